/*
 * Lets the user pick an operating scene from a horizontal list and flip two switches, saving each
 * change to the settings database at once through SETTINGSDBUtils.saveScene. Setup copies the
 * app-wide SceneBean, builds the scene labels, fills the adapter, attaches listeners and then
 * shows the stored values. All of these steps work on the one copy held in sceneBean. Scenes are
 * stored 1-based while list positions are 0-based, so each conversion adds or subtracts one.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.SceneBean;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.presenter.Settings_CashBoxPresenter;
import cn.calsato.ui.adapter.SettingsradioAdapter;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Settings_SceneFragment extends XFragment {


    /**
     * Filled by Settings_SceneFragment_ViewBinding by id and set back to null when it unbinds.
     */
    @BindView(R.id.rv_scene)
    RecyclerView rv_scene;
    @BindView(R.id.s_autoconfirmorder)
    Switch s_autoconfirmorder;
    @BindView(R.id.b_save)
    Button b_save;
    @BindView(R.id.s_ifdefaultoccupy)
    Switch s_ifdefaultoccupy;

    private SettingsradioAdapter interfacetypeAdapter;

    /**
     * Working copy that every listener edits and passes to saveScene.
     */
    private SceneBean sceneBean;

    private boolean iffirsttime = true;

    /**
     * Scene labels in display order, where index i is scene i + 1; the list holds one entry, or
     * three when desk numbers are enabled.
     */
    List<String> scenelist = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        // Order matters: sceneBean and scenelist must be filled before initViews gives the list to
        // the adapter, and updateSettings needs both the adapter and the bean.
        initData();
        initViews();
        initListeners();
        updateSettings();
    }

    private void initViews() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        //横向排列
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_scene.setLayoutManager(manager);
        //设置适配器
        interfacetypeAdapter = new SettingsradioAdapter(getActivity());
        rv_scene.setAdapter(interfacetypeAdapter);

        interfacetypeAdapter.updateData(scenelist);

    }


    private void updateSettings() {
        // Stored scene 3 selects position 2, the third label (havedeskpayafter).
        interfacetypeAdapter.setSelection(sceneBean.getScene() - 1);
        // Listeners are already attached, so a setChecked that changes a switch fires its listener
        // and saves the same value back.
        s_autoconfirmorder.setChecked(sceneBean.getAutoconfirmorder() == 1);
        iffirsttime = false;
        s_ifdefaultoccupy.setChecked(sceneBean.getIfdefaultoccupy() == 1);
    }

    private void initListeners() {

        interfacetypeAdapter.setOnItemClickListener(new SettingsradioAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Only a real scene change calls clearwithdrawalsaleordersandsaleorderitems and
                // resets the people amount to 1; tapping the scene already selected just saves it
                // again.
                if ((position + 1) != sceneBean.getScene()) {
                    SALEORDERSDBUtils.getInstance().clearwithdrawalsaleordersandsaleorderitems();
                    App.getInstance().setPeopleamount(1);
                }
                sceneBean.setScene(position + 1);
                // Scene 3 with is_self_service at 1 fetches self-orders when either is_self_order
                // or is_take_away is 1.
                if ((position + 1) == 3 && App.getInstance().getGetSettingModel().getData().getIs_self_service() == 1) {
                    if (App.getInstance().getGetSettingModel().getData().getIs_self_order() == 1 ||
                            App.getInstance().getGetSettingModel().getData().getIs_take_away() == 1) {
                        App.getInstance().getAllOrders_selforder();
                    }
                }
                SETTINGSDBUtils.getInstance().saveScene(sceneBean, Settings_SceneFragment.this);
            }
        });

        s_autoconfirmorder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored as 1 or 0, the encoding updateSettings reads back with == 1.
                sceneBean.setAutoconfirmorder(isChecked ? 1 : 0);
                SETTINGSDBUtils.getInstance().saveScene(sceneBean, Settings_SceneFragment.this);
            }
        });

        b_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
            }
        });



        s_ifdefaultoccupy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sceneBean.setIfdefaultoccupy(isChecked ? 1 : 0);
                SETTINGSDBUtils.getInstance().saveScene(sceneBean, Settings_SceneFragment.this);
            }
        });

    }


    private void initData() {
        // deep copy so edits don't touch the app-wide bean until saved
        sceneBean = GsonUtils.fromJsonString(GsonUtils.toJsonString(App.getInstance().getSceneBean()), SceneBean.class);
        // Always present, so position 0 (scene 1) exists even without desk numbers.
        scenelist.add(StringUtils.getString(R.string.nodeskpayfirst));
        // The null checks let a missing setting model skip the desk scenes; desk_no_enabled is a
        // string, and only the exact value "1" adds them.
        if (App.getInstance().getGetSettingModel() != null && App.getInstance().getGetSettingModel().getData() != null &&
                App.getInstance().getGetSettingModel().getData().getDesk_no_enabled().equals("1")) {
            scenelist.add(StringUtils.getString(R.string.havedeskpayfirst));
            scenelist.add(StringUtils.getString(R.string.havedeskpayafter));
        }

    }

    @Override
    public Settings_CashBoxPresenter newP() {
        return new Settings_CashBoxPresenter();
    }


    @Override
    public int getLayoutId() {
        // The layout must contain the four ids that the binding class looks up.
        return R.layout.fragment_settings_scene;
    }

}
