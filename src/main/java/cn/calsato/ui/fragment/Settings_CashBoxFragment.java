package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.CASHBOX_OPTIONBean;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.presenter.Settings_CashBoxPresenter;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.NoDoubleClickListener;

/**
 * Settings screen for the cash box. The switch stores cashbox 1 (the drawer opens on cash
 * payments) or 0, saved locally at once; b_save uploads the setting, and b_popcashbox opens the
 * drawer through the receipt printer as a test.
 */
public class Settings_CashBoxFragment extends XFragment<Settings_CashBoxPresenter> {

    @BindView(R.id.s_enabled)
    Switch s_enabled;
    @BindView(R.id.b_popcashbox)
    Button b_popcashbox;
    @BindView(R.id.b_save)
    Button b_save;

    /**
     * Working copy of the App bean; edits are saved through SETTINGSDBUtils.
     */
    public CASHBOX_OPTIONBean cashbox_optionBean;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The copy must exist before the listeners and updateSettings use it.
        initData();
        initListeners();
        updateSettings();
    }

    private void initData() {
        // The JSON round trip gives a separate copy, so App's bean changes only when it is saved.
        cashbox_optionBean = GsonUtils.fromJsonString(GsonUtils.toJsonString(App.getInstance().getCashbox_optionBean()), CASHBOX_OPTIONBean.class);
    }

    public void updateSettings() {
        // The listener is already set, so a change of checked state here runs it and saves the
        // same value back locally.
        s_enabled.setChecked(cashbox_optionBean.getCashbox() == 1);
    }

    private void initListeners() {
        s_enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Any stored value other than 1 shows as off; toggling always writes back 0 or 1.
                cashbox_optionBean.setCashbox(b ? 1 : 0);
                SETTINGSDBUtils.getInstance().saveCASHBOX_OPTION(cashbox_optionBean, Settings_CashBoxFragment.this);
            }
        });

        b_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // This sends the working copy as it stands; the local save already happened when
                // the switch changed.
                getP().saveCASHBOX_OPTION(cashbox_optionBean);
            }
        });

        b_popcashbox.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Unlike the switch, this test does not depend on the cashbox setting.
                MainActivity.getInstance().setRetrytimes(5, false);
                MainActivity.getInstance().printTicketpopcashbox();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the section again reloads the copy from App, dropping nothing unsaved since
        // every change is saved at once.
        if (!hidden) {
            initData();
            updateSettings();
        }
    }

    @Override
    public Settings_CashBoxPresenter newP() {
        return new Settings_CashBoxPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_cashbox;
    }
}
