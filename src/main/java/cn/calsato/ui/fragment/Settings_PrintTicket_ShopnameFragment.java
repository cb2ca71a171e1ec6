/*
 * Edits the outlet name and its large-print flag in printer_rcp, the record held by the parent
 * Settings_PrintTicketFragment. The text field and the checkbox are filled from the record on
 * setup. A text edit updates the record, saves it through SETTINGSDBUtils and refreshes the
 * parent. A checkbox change updates and saves the record but does not refresh the parent. The back
 * icon defers to the presenter. The parent cast on every access requires this fragment to be
 * nested in a Settings_PrintTicketFragment.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.presenter.Settings_PrintTicket_ShopnamePresenter;
import cn.calsato.utils.NoDoubleClickListener;

public class Settings_PrintTicket_ShopnameFragment extends XFragment<Settings_PrintTicket_ShopnamePresenter> {
    @BindView(R.id.iv_back)
    ImageView iv_back ;
    @BindView(R.id.et_settings_printticket_shopname)
    EditText et_settings_printticket_shopname ;
    @BindView(R.id.cb_bigoutletname)
    CheckBox cb_bigoutletname ;
    /**
     * Listeners are registered before updateSettings fills the views, so filling the text field
     * already fires afterTextChanged and re-saves the unchanged name.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initData();
        initViews();
        initListeners();
        updateSettings();
    }

    private void updateSettings() {
        et_settings_printticket_shopname.setText(((Settings_PrintTicketFragment)getParentFragment()).printer_rcp
                .getOutlet_name());
        // setChecked notifies the listener only when the checked state actually changes. A flag
        // that already matches the checkbox triggers no save.
        cb_bigoutletname.setChecked(((Settings_PrintTicketFragment)getParentFragment()).printer_rcp
                .isBigOutletName());
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().goback();
            }
        });
        et_settings_printticket_shopname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit to the name. The record changes first so the save and the
            // parent's refresh both use the new text.
            @Override
            public void afterTextChanged(Editable s) {
                ((Settings_PrintTicketFragment)getParentFragment()).printer_rcp
                        .setOutlet_name(s.toString());
                SETTINGSDBUtils.getInstance().savePrinter_RCP(((Settings_PrintTicketFragment)getParentFragment()).printer_rcp);
                ((Settings_PrintTicketFragment)getParentFragment()).updateSettings();
            }
        });
        // Unlike the name watcher, this saves the flag without calling the parent's
        // updateSettings.
        cb_bigoutletname.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((Settings_PrintTicketFragment)getParentFragment()).printer_rcp
                        .setBigOutletName(isChecked);
                SETTINGSDBUtils.getInstance().savePrinter_RCP(((Settings_PrintTicketFragment)getParentFragment()).printer_rcp);
            }
        });
    }
    @Override
    public Settings_PrintTicket_ShopnamePresenter newP() {
        return new Settings_PrintTicket_ShopnamePresenter();
    }

    private void initData() {
    }
    private void initViews() {
        
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_printticket_shopname;
    }
}
