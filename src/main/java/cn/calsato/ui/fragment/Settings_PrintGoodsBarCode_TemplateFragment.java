/*
 * Shows the label templates of the parent Settings_PrintGoodsBarCodeFragment's printer_lblBean in
 * a list, and lets the user pick one as the default. Setup runs in a fixed order: the adapter is
 * built, then listeners are attached, then the list is filled from the parent. A tap on an item
 * rewrites the default flags in the parent's bean, saves that bean through SETTINGSDBUtils and
 * asks the parent to refresh, which in turn can call updateSettings here. The sync and back
 * buttons hand off to the presenter. Every action assumes the parent fragment is a
 * Settings_PrintGoodsBarCodeFragment; any other parent makes the cast throw.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.bean.PRINTER_LBLBean;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.presenter.Settings_PrintGoodsBarCode_TemplatePresenter;
import cn.calsato.ui.adapter.SettingsTemplateAdapter;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class Settings_PrintGoodsBarCode_TemplateFragment extends XFragment<Settings_PrintGoodsBarCode_TemplatePresenter> {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rv_template)
    RecyclerView rv_template;
    @BindView(R.id.b_synctemplate)
    Button b_synctemplate;
    private SettingsTemplateAdapter settingstemplateAdapter;
    /**
     * Starts empty so initViews can hand the adapter a non-null list before updateSettings swaps
     * in the parent's templates.
     */
    private List<PRINTER_LBLBean.TemplatesBean> templatelist=new ArrayList<>();


    @Override
    public Settings_PrintGoodsBarCode_TemplatePresenter newP() {
        return new Settings_PrintGoodsBarCode_TemplatePresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initViews has to run before initListeners and updateSettings, because both use the
        // adapter that initViews creates.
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
        b_synctemplate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Settings_PrintGoodsBarCodeFragment settings_printgoodsbarcodeFragment = (Settings_PrintGoodsBarCodeFragment)getParentFragment();
                // Passes the parent's current bean so the presenter fetches templates for that
                // printer configuration.
                getP().getTemplate( settings_printgoodsbarcodeFragment.printer_lblBean);
            }
        });
        settingstemplateAdapter.setOnItemClickListener(new SettingsTemplateAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, final int position) {
                // Marks only the tapped index as default; with three templates and position 1, the
                // flags become 0, 1, 0.
                for(int i=0;i<((Settings_PrintGoodsBarCodeFragment)getParentFragment()).printer_lblBean.getTemplates().size();i++){
                    if(i==position){
                        ((Settings_PrintGoodsBarCodeFragment)getParentFragment()).printer_lblBean.getTemplates().get(i).setDefaultX(1);
                    }else{
                        ((Settings_PrintGoodsBarCodeFragment)getParentFragment()).printer_lblBean.getTemplates().get(i).setDefaultX(0);
                    }
                }
                // Saves the whole bean, then asks the parent to redraw so its summary reflects the
                // new default.
                SETTINGSDBUtils.getInstance().savePrinter_LBL(((Settings_PrintGoodsBarCodeFragment)getParentFragment()).printer_lblBean);
                ((Settings_PrintGoodsBarCodeFragment)getParentFragment()).updateSettings();
            }
        });
    }


    private void initData() {
    }

    private void initViews() {
        //模板列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_template.setLayoutManager(layoutManager);
        settingstemplateAdapter=new SettingsTemplateAdapter(getActivity());
        rv_template.setAdapter(settingstemplateAdapter);
        // Shows the still-empty list until updateSettings supplies the real one.
        settingstemplateAdapter.updateData(templatelist);
    }

    public void updateSettings() {
        // Takes the parent's own list object, so the adapter and the parent share the same
        // template instances.
        this.templatelist = ((Settings_PrintGoodsBarCodeFragment)getParentFragment()).printer_lblBean.getTemplates();
        settingstemplateAdapter.updateData(templatelist);
        // setSelection is called for every template whose flag is 1; if no template has the flag,
        // it is never called.
        for(int i=0;i<templatelist.size();i++){
            if(templatelist.get(i).getDefaultX()==1)
                settingstemplateAdapter.setSelection(i);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_printgoodsbarcode_template;
    }
}
