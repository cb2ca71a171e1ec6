/*
 * Edits the customer display settings on a working copy of App's bean. Every switch or baud-rate
 * change writes the whole bean through SETTINGSDBUtils, while b_save passes it to the presenter.
 * The port page opens as the only child page and works on the same public bean. onHiddenChanged
 * drops that page on hide and, on show, rebuilds the copy and the widgets.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.CUSTOMER_DISPLAYBean;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.presenter.Settings_GuestDisplayPresenter;
import cn.calsato.ui.adapter.SettingsradioAdapter;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Settings screen for the serial customer display (客显): on/off, serial port, baud rate and
 * whether the display is cleared after a sale. Every change is saved locally at once; b_save
 * uploads the setting. The port list opens as a child page in fl_settings_guestdisplay.
 */
public class Settings_GuestDisplayFragment extends XFragment<Settings_GuestDisplayPresenter> {

    @BindView(R.id.s_enabled)
    Switch s_enabled;
    @BindView(R.id.s_clearguestshow)
    Switch s_clearguestshow;
    @BindView(R.id.ll_port)
    LinearLayout ll_port;
    @BindView(R.id.tv_portvalue)
    TextView tv_portvalue;
    @BindView(R.id.rv_baudrate)
    RecyclerView rv_baudrate;
    @BindView(R.id.b_save)
    Button b_save;

    /**
     * Working copy that the port page reads and writes through getParentFragment().
     */
    public CUSTOMER_DISPLAYBean customer_displayBean;
    /**
     * The child page currently shown; the port page's presenter empties it on going back.
     */
    public List<Fragment> fragments = new ArrayList<>();

    private List<String> baudratelist = new ArrayList<>();
    private SettingsradioAdapter baudrateAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        initData();
        initViews();
        initListeners();
        updateSettings();
    }

    private void initData() {
        // Each call replaces customer_displayBean with a bean parsed from App's current one, so
        // edits not yet saved are discarded.
        customer_displayBean = GsonUtils.fromJsonString(GsonUtils.toJsonString(App.getInstance().getCustomer_displayBean()), CUSTOMER_DISPLAYBean.class);
        // The list is cleared before refilling, since initData also runs each time the screen is
        // shown again. Without it the list would grow by four each time.
        baudratelist.clear();
        Collections.addAll(baudratelist, "2400", "4800", "9600", "19200");
    }

    private void initViews() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_baudrate.setLayoutManager(manager);
        baudrateAdapter = new SettingsradioAdapter(getActivity());
        rv_baudrate.setAdapter(baudrateAdapter);
        baudrateAdapter.updateData(baudratelist);
    }

    /**
     * Pushes the bean into the widgets; the port page calls it after it saves a new port.
     */
    public void updateSettings() {
        // Listeners are attached before this runs, so a setChecked that changes a switch's state
        // also saves the bean again.
        s_enabled.setChecked(customer_displayBean.isCdEnabled());
        s_clearguestshow.setChecked(customer_displayBean.isIfclearguestshow());
        tv_portvalue.setText(customer_displayBean.getPortName());
        // Unlike the scale screen, the baud rate is stored as text and matched directly: "9600"
        // gives index 2. A rate not in the list gives -1, and the selection is left unchanged.
        int index = baudratelist.indexOf(customer_displayBean.getBaudRate());
        if (index >= 0) {
            baudrateAdapter.setSelection(index);
        }
    }

    private void initListeners() {
        s_enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                customer_displayBean.setCdEnabled(b);
                // The whole bean is written, so any earlier unsaved field changes are stored along
                // with the switch.
                SETTINGSDBUtils.getInstance().saveCUSTOMER_DISPLAY(customer_displayBean, Settings_GuestDisplayFragment.this);
            }
        });
        s_clearguestshow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                customer_displayBean.setIfclearguestshow(b);
                SETTINGSDBUtils.getInstance().saveCUSTOMER_DISPLAY(customer_displayBean, Settings_GuestDisplayFragment.this);
            }
        });
        baudrateAdapter.setOnItemClickListener(new SettingsradioAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // The row position indexes baudratelist, so position 3 stores "19200".
                customer_displayBean.setBaudRate(baudratelist.get(position));
                SETTINGSDBUtils.getInstance().saveCUSTOMER_DISPLAY(customer_displayBean, Settings_GuestDisplayFragment.this);
            }
        });
        ll_port.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Any open child page is removed first, so repeated taps keep only one port page,
                // at index 0.
                for (int i = 0; i < fragments.size(); i++) {
                    FragmentUtils.remove(fragments.get(i));
                }
                fragments.clear();
                fragments.add(new Settings_GuestDisplay_PortFragment());
                FragmentUtils.add(getChildFragmentManager(), fragments, R.id.fl_settings_guestdisplay, 0);
            }
        });
        b_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only this button hands the bean to the presenter; the listeners above save
                // locally only.
                getP().saveCUSTOMER_DISPLAY(customer_displayBean);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding drops the open child page; showing again reloads the copy from App.
        if (hidden) {
            FragmentUtils.removeAll(getChildFragmentManager());
            fragments.clear();
        } else {
            // The list is rebuilt and handed to the adapter again before updateSettings looks up
            // the baud rate in it.
            initData();
            baudrateAdapter.updateData(baudratelist);
            updateSettings();
        }
    }

    @Override
    public Settings_GuestDisplayPresenter newP() {
        return new Settings_GuestDisplayPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_guestdisplay;
    }
}
