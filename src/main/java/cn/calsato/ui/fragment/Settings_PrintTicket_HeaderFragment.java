/*
 * Edits the receipt header text stored in printer_rcp, the record held by the parent
 * Settings_PrintTicketFragment. It follows the same pattern as the footer screen. On setup the
 * field shows the record's current header text. Each edit copies the text into the record, saves
 * it through SETTINGSDBUtils and triggers the parent's updateSettings. Back navigation goes
 * through the presenter. The parent is cast on every use, so the fragment must be hosted inside a
 * Settings_PrintTicketFragment.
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
import cn.calsato.presenter.Settings_PrintTicket_HeaderPresenter;
import cn.calsato.utils.NoDoubleClickListener;

public class Settings_PrintTicket_HeaderFragment extends XFragment<Settings_PrintTicket_HeaderPresenter> {
    @BindView(R.id.iv_back)
    ImageView iv_back ;
    @BindView(R.id.et_settings_printticket_header)
    EditText et_settings_printticket_header ;
    /**
     * Because initListeners runs before updateSettings, filling the field from the record already
     * fires the watcher. The unchanged header is therefore saved once and the parent refreshed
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
        et_settings_printticket_header.setText(((Settings_PrintTicketFragment)getParentFragment()).printer_rcp
                .getHeader_text());
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().goback();
            }
        });
        et_settings_printticket_header.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Called after each change to the text. The record is updated before saving, so
            // SETTINGSDBUtils persists the new header and the parent's updateSettings reads it.
            @Override
            public void afterTextChanged(Editable s) {
                ((Settings_PrintTicketFragment)getParentFragment()).printer_rcp
                        .setHeader_text(s.toString());
                SETTINGSDBUtils.getInstance().savePrinter_RCP(((Settings_PrintTicketFragment)getParentFragment()).printer_rcp);
                ((Settings_PrintTicketFragment)getParentFragment()).updateSettings();
            }
        });
    }

    @Override
    public Settings_PrintTicket_HeaderPresenter newP() {
        return new Settings_PrintTicket_HeaderPresenter();
    }

    private void initData() {
    }
    private void initViews() {

    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_printticket_header;
    }
}
