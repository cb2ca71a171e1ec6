/*
 * Edits the receipt footer text kept in printer_rcp, a record owned by the parent
 * Settings_PrintTicketFragment and shared with its sibling settings screens. When the view is set
 * up, the edit field is filled from that record. Each edit writes the new text back into the same
 * record, saves it through SETTINGSDBUtils and asks the parent to refresh its own display. The
 * back icon hands navigation to the presenter's goback. Every access casts getParentFragment(), so
 * this fragment only works when nested inside a Settings_PrintTicketFragment.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.presenter.Settings_PrintTicket_FooterPresenter;
import cn.calsato.utils.NoDoubleClickListener;

public class Settings_PrintTicket_FooterFragment extends XFragment<Settings_PrintTicket_FooterPresenter> {
    @BindView(R.id.iv_back)
    ImageView iv_back ;
    @BindView(R.id.et_settings_printticket_footer)
    EditText et_settings_printticket_footer ;
    /**
     * Listeners are attached before updateSettings runs, so the setText call there already fires
     * afterTextChanged. That writes the loaded footer back into the record and the database once
     * each time the screen opens.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initData();
        initViews();
        initListeners();
        updateSettings();
    }

    private void updateSettings() {
        et_settings_printticket_footer.setText(((Settings_PrintTicketFragment)getParentFragment()).printer_rcp
                .getFooter_text());
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().goback();
            }
        });
        et_settings_printticket_footer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit, including each typed character. The shared record is updated
            // first so that both the save and the parent's refresh see the new text.
            @Override
            public void afterTextChanged(Editable s) {
                ((Settings_PrintTicketFragment)getParentFragment()).printer_rcp
                        .setFooter_text(s.toString());
                SETTINGSDBUtils.getInstance().savePrinter_RCP(((Settings_PrintTicketFragment)getParentFragment()).printer_rcp);
                ((Settings_PrintTicketFragment)getParentFragment()).updateSettings();
            }
        });
    }

    @Override
    public Settings_PrintTicket_FooterPresenter newP() {
        return new Settings_PrintTicket_FooterPresenter();
    }

    private void initData() {
    }
    private void initViews() {

    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_printticket_footer;
    }
}
