/*
 * Edits the electronic scale settings on a working copy of App's bean. Each switch or baud-rate
 * change writes the whole bean through SETTINGSDBUtils, and b_save hands it to the presenter
 * instead. Type and port choices open in one child page that writes into the same public bean and
 * then calls updateSettings. b_readweight opens a serial connection whose readings update
 * tv_weight. Zero and tare act on that connection, which is closed on hide, on destroy and before
 * any new read.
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
import cn.calsato.bean.ELECTRONIC_SCALEBean;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.presenter.Settings_ElectronicScalePresenter;
import cn.calsato.ui.adapter.SettingsradioAdapter;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import com.evvitor.serialport.ElectronicScale;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Settings screen for the electronic scale: on/off, automatic weighing, scale type, serial port
 * and baud rate, plus a live reading with zero and tare. Every change is saved locally at once;
 * b_save uploads the setting. The type and port lists open as child pages in
 * fl_settings_electronicscale.
 */
public class Settings_ElectronicScaleFragment extends XFragment<Settings_ElectronicScalePresenter> {

    @BindView(R.id.s_enabled)
    Switch s_enabled;
    @BindView(R.id.s_autoscale)
    Switch s_autoscale;
    @BindView(R.id.ll_scaletype)
    LinearLayout ll_scaletype;
    @BindView(R.id.tv_scaletypevalue)
    TextView tv_scaletypevalue;
    @BindView(R.id.ll_port)
    LinearLayout ll_port;
    @BindView(R.id.tv_portvalue)
    TextView tv_portvalue;
    @BindView(R.id.rv_baudrate)
    RecyclerView rv_baudrate;
    @BindView(R.id.tv_weight)
    TextView tv_weight;
    @BindView(R.id.b_readweight)
    Button b_readweight;
    @BindView(R.id.b_zero)
    Button b_zero;
    @BindView(R.id.b_tare)
    Button b_tare;
    @BindView(R.id.b_save)
    Button b_save;

    /**
     * Working copy that the type and port pages read and write through getParentFragment().
     */
    public ELECTRONIC_SCALEBean electronic_scaleBean;
    /**
     * The child page currently shown; the child presenters empty it on going back.
     */
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Baud rates as text in display order; a row's position is its index here.
     */
    private List<String> baudratelist = new ArrayList<>();
    private SettingsradioAdapter baudrateAdapter;
    /**
     * Open only while a reading runs; closed when the section is hidden or destroyed.
     */
    private ElectronicScale electronicScale;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The order matters: listeners are attached before updateSettings, so a setChecked there
        // that changes a switch's state also runs save() and writes the values back.
        initData();
        initViews();
        initListeners();
        updateSettings();
    }

    private void initData() {
        // Builds the working bean by serializing App's current bean and parsing the result. Each
        // call replaces electronic_scaleBean, so unsaved edits made before it are dropped.
        electronic_scaleBean = GsonUtils.fromJsonString(GsonUtils.toJsonString(App.getInstance().getElectronic_scaleBean()), ELECTRONIC_SCALEBean.class);
        // The parsed bean can lack its option. A default OptionBean is put in so that
        // updateSettings and the baud-rate listener can call getOption() without a null check.
        if (electronic_scaleBean.getOption() == null) {
            electronic_scaleBean.setOption(new ELECTRONIC_SCALEBean.OptionBean());
        }
        // The list is cleared first because onHiddenChanged runs initData again; without it, the
        // list would grow to 8, then 12 entries.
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
     * Pushes the bean into the widgets; the child pages call it after they save.
     */
    public void updateSettings() {
        s_enabled.setChecked(electronic_scaleBean.isIsOpen());
        s_autoscale.setChecked(electronic_scaleBean.isAutoScale());
        tv_scaletypevalue.setText(Settings_ElectronicScale_ElectronicScaleTypeFragment.getTypeName(electronic_scaleBean.getType()));
        tv_portvalue.setText(electronic_scaleBean.getPort());
        // The baud rate is an int, so it is turned into text to find its row: 9600 becomes "9600"
        // at index 2. A rate not in the list, such as 115200, gives -1 and leaves the previous
        // selection as it was.
        int index = baudratelist.indexOf(electronic_scaleBean.getOption().getBaudrate() + "");
        if (index >= 0) {
            baudrateAdapter.setSelection(index);
        }
    }

    private void save() {
        SETTINGSDBUtils.getInstance().saveELECTRONIC_SCALE(electronic_scaleBean, Settings_ElectronicScaleFragment.this);
    }

    private void showChild(Fragment fragment) {
        // Any child page already shown is removed first, so fragments never holds more than the
        // one page added at index 0.
        for (int i = 0; i < fragments.size(); i++) {
            FragmentUtils.remove(fragments.get(i));
        }
        fragments.clear();
        fragments.add(fragment);
        FragmentUtils.add(getChildFragmentManager(), fragments, R.id.fl_settings_electronicscale, 0);
    }

    private void initListeners() {
        s_enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                electronic_scaleBean.setIsOpen(b);
                save();
            }
        });
        s_autoscale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                electronic_scaleBean.setAutoScale(b);
                save();
            }
        });
        baudrateAdapter.setOnItemClickListener(new SettingsradioAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // The row position maps back to the list: position 1 gives "4800", which is stored
                // as the int 4800.
                electronic_scaleBean.getOption().setBaudrate(Integer.valueOf(baudratelist.get(position)));
                save();
            }
        });
        ll_scaletype.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showChild(new Settings_ElectronicScale_ElectronicScaleTypeFragment());
            }
        });
        ll_port.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showChild(new Settings_GuestDisplay_PortFragment());
            }
        });
        b_readweight.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Any connection from an earlier tap is closed first, so repeated taps never leave
                // two ports open.
                closeScale();
                electronicScale = new ElectronicScale();
                // The connection uses the port and baud rate in the working bean, so unsaved edits
                // take effect here too.
                boolean opened = electronicScale.open_con(electronic_scaleBean.getPort(), electronic_scaleBean.getOption().getBaudrate(), new ElectronicScale.OnDataReceivedListener() {
                    @Override
                    public boolean onDataReceived(final String data) {
                        // Readings arrive on the scale's read thread; the text is set on the main
                        // thread. Returning false keeps the port open for further readings.
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                // By the time the posted text arrives, unbind may have nulled
                                // tv_weight; the check skips the update then.
                                if (tv_weight != null) {
                                    tv_weight.setText(data);
                                }
                            }
                        });
                        return false;
                    }
                });
                // On failure the reference is dropped, so zero and tare stay inactive until a read
                // succeeds.
                if (!opened) {
                    electronicScale = null;
                    ToastUtils.showToastShort(R.string.settings_electronicscale_openfailed);
                }
            }
        });
        b_zero.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Zero and tare do nothing unless a reading connection is open.
                if (electronicScale != null) {
                    electronicScale.zero();
                }
            }
        });
        b_tare.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (electronicScale != null) {
                    electronicScale.shelling();
                }
            }
        });
        b_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only this button passes the bean to the presenter; the other listeners save
                // locally only.
                getP().saveElectronicScale(electronic_scaleBean);
            }
        });
    }

    private void closeScale() {
        if (electronicScale != null) {
            // top() is called to stop the connection. Nulling the field afterwards means
            // closeScale can be called any number of times.
            electronicScale.top();
            electronicScale = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            closeScale();
            FragmentUtils.removeAll(getChildFragmentManager());
            fragments.clear();
        } else {
            initData();
            // The adapter gets the rebuilt list again; it holds the same four rates.
            baudrateAdapter.updateData(baudratelist);
            updateSettings();
        }
    }

    @Override
    public void onDestroy() {
        // The connection is closed before the base class is torn down, so the port is not left
        // open after the screen goes away.
        closeScale();
        super.onDestroy();
    }

    @Override
    public Settings_ElectronicScalePresenter newP() {
        return new Settings_ElectronicScalePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_electronicscale;
    }
}
