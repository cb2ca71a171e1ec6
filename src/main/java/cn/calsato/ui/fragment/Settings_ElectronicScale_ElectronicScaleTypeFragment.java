/*
 * Lists the known scale types by display name and marks the one stored in the parent's bean. A tap
 * writes that type code into the parent's bean, saves it and refreshes the parent's labels.
 * getTypeName is also used by the parent to label the stored code.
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
import cn.calsato.presenter.Settings_ElectronicScale_ElectronicScaleTypePresenter;
import cn.calsato.ui.adapter.SettingsInterfaceAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Child page of Settings_ElectronicScaleFragment that picks the scale type. The chosen type code
 * is written into the parent's electronic_scaleBean and saved at once.
 */
public class Settings_ElectronicScale_ElectronicScaleTypeFragment extends XFragment<Settings_ElectronicScale_ElectronicScaleTypePresenter> {

    @BindView(R.id.rv_scaletype)
    RecyclerView rv_scaletype;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    /**
     * Type codes as stored in ELECTRONIC_SCALE; "da_hua" is the protocol ElectronicScale reads.
     */
    private static final String[] TYPES = {"da_hua"};
    /**
     * These are parallel to TYPES: TYPENAMES[i] names TYPES[i], so both arrays must keep the same
     * length and order.
     */
    private static final int[] TYPENAMES = {R.string.scaletype_da_hua};

    private SettingsInterfaceAdapter scaletypeAdapter;

    /**
     * Display name of a stored type code; an unknown code is shown as it is.
     */
    public static String getTypeName(String type) {
        // For example, "da_hua" matches at index 0 and returns the scaletype_da_hua string. A null
        // type matches nothing, because equals(null) is false, and null is returned.
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(type)) {
                return StringUtils.getString(TYPENAMES[i]);
            }
        }
        return type;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        List<String> typelist = new ArrayList<>();
        for (int i = 0; i < TYPES.length; i++) {
            typelist.add(StringUtils.getString(TYPENAMES[i]));
        }
        rv_scaletype.setLayoutManager(new LinearLayoutManager(getActivity()));
        scaletypeAdapter = new SettingsInterfaceAdapter(getActivity());
        rv_scaletype.setAdapter(scaletypeAdapter);
        scaletypeAdapter.updateData(typelist);

        // The cast requires this page to be a child of Settings_ElectronicScaleFragment; any other
        // parent throws ClassCastException here.
        final Settings_ElectronicScaleFragment parent = (Settings_ElectronicScaleFragment) getParentFragment();
        for (int i = 0; i < TYPES.length; i++) {
            // A stored code that matches no entry leaves every row unselected.
            if (TYPES[i].equals(parent.electronic_scaleBean.getType())) {
                scaletypeAdapter.setSelection(i);
            }
        }

        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().goback();
            }
        });
        scaletypeAdapter.setOnItemClickListener(new SettingsInterfaceAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Rows were built from TYPENAMES in TYPES order, so the row position indexes TYPES
                // directly.
                parent.electronic_scaleBean.setType(TYPES[position]);
                SETTINGSDBUtils.getInstance().saveELECTRONIC_SCALE(parent.electronic_scaleBean, parent);
                parent.updateSettings();
            }
        });
    }

    @Override
    public Settings_ElectronicScale_ElectronicScaleTypePresenter newP() {
        return new Settings_ElectronicScale_ElectronicScaleTypePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_electronicscale_electronicscaletype;
    }
}
