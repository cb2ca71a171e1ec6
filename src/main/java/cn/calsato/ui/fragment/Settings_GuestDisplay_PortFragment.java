/*
 * Lists the serial devices found by SerialPortFinder, lets the user pick one, and stores that
 * device's path in the parent fragment's settings. A tap writes the path into the parent's
 * settings bean, saves it through SETTINGSDBUtils and asks the parent to refresh. The parent may
 * be the guest display screen or the electronic scale screen. updateSettings then highlights the
 * row that matches the port the parent holds.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.presenter.Settings_GuestDisplay_PortPresenter;
import cn.calsato.ui.adapter.SettingsInterfaceAdapter;
import cn.calsato.utils.NoDoubleClickListener;

import com.gprinter.utils.SerialPortFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Settings_GuestDisplay_PortFragment extends XFragment<Settings_GuestDisplay_PortPresenter> {
    @BindView(R.id.rv_port)
    RecyclerView rv_port;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    private SerialPortFinder mSerialPortFinder;
    private String[] entries;
    private String[] entryValues;
    private List<String> portlist = new ArrayList<>();
    private SettingsInterfaceAdapter settingsportAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Order matters: initData fills portlist before initViews hands it to the adapter, and
        // initListeners needs the adapter that initViews creates.
        initData();
        initViews();
        initListeners();
        updateSettings();
    }

    private void initListeners() {

        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().goback();
            }
        });
        settingsportAdapter.setOnItemClickListener(new SettingsInterfaceAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // The parent's type decides which bean and field receive the path; under any other
                // parent a tap does nothing.
                if (getParentFragment() instanceof Settings_GuestDisplayFragment) {
                    ((Settings_GuestDisplayFragment) getParentFragment()).customer_displayBean.setPortName(entryValues[position]);
                    // The bean is saved before the parent refreshes, so the parent shows the
                    // stored value.
                    SETTINGSDBUtils.getInstance().saveCUSTOMER_DISPLAY(((Settings_GuestDisplayFragment) getParentFragment()).customer_displayBean, ((Settings_GuestDisplayFragment) getParentFragment()));
                    ((Settings_GuestDisplayFragment) getParentFragment()).updateSettings();
                } else if (getParentFragment() instanceof Settings_ElectronicScaleFragment) {
                    ((Settings_ElectronicScaleFragment) getParentFragment()).electronic_scaleBean.setPort(entryValues[position]);
                    SETTINGSDBUtils.getInstance().saveELECTRONIC_SCALE(((Settings_ElectronicScaleFragment) getParentFragment()).electronic_scaleBean, ((Settings_ElectronicScaleFragment) getParentFragment()));
                    ((Settings_ElectronicScaleFragment) getParentFragment()).updateSettings();
                }
            }
        });

    }

    private void initData() {
        //设备初始化
        mSerialPortFinder = new SerialPortFinder();
        // entries holds device names and entryValues holds device paths; both are read by the same
        // index.
        entries = mSerialPortFinder.getAllDevices();
        entryValues = mSerialPortFinder.getAllDevicesPath();

        // portlist keeps the order of entries, so a clicked row position also indexes entryValues.
        Collections.addAll(portlist, entries);
    }

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_port.setLayoutManager(layoutManager);
        settingsportAdapter = new SettingsInterfaceAdapter(getActivity());
        rv_port.setAdapter(settingsportAdapter);
        settingsportAdapter.updateData(portlist);
    }

    public void updateSettings() {
        // If no row matches, the adapter keeps its current selection.
        for (int i = 0; i < settingsportAdapter.getList().size(); i++) {
            if (getParentFragment() instanceof Settings_GuestDisplayFragment) {
                // The stored path loses its "/dev/" prefix and is matched as a substring, so
                // "/dev/ttyS1" becomes "ttyS1" and also matches "ttyS10". The loop does not break,
                // so the last matching row is selected.
                if (settingsportAdapter.getList().get(i).contains(((Settings_GuestDisplayFragment) getParentFragment()).customer_displayBean.getPortName().replace("/dev/", ""))) {
                    settingsportAdapter.setSelection(i);
                }
            } else if (getParentFragment() instanceof Settings_ElectronicScaleFragment) {
                // Same substring match as above, using the scale bean's port.
                if (settingsportAdapter.getList().get(i).contains(((Settings_ElectronicScaleFragment) getParentFragment()).electronic_scaleBean.getPort().replace("/dev/", ""))) {
                    settingsportAdapter.setSelection(i);
                }
            }
        }
    }

    @Override
    public Settings_GuestDisplay_PortPresenter newP() {
        return new Settings_GuestDisplay_PortPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_guestdisplay_port;
    }

}
