/*
 * Backs the barcode template screen with two actions: closing it and refreshing its label
 * templates from the server. goback empties the fragments list of whichever of four printer
 * settings screens hosts this one, then hides the keyboard. getTemplate fetches the PRINTER_LBL
 * outlet setting and parses it as a list of templates. It keeps the horizontal and vertical
 * offsets that the caller's bean already holds for matching ids, puts the merged list into the
 * bean, saves the bean to the local settings database and asks the fragment to refresh.
 */
package cn.calsato.presenter;

import android.support.v4.app.Fragment;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.bean.PRINTER_LBLBean;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetOutletSettingModel;
import cn.calsato.ui.fragment.Settings_KitchenPrintFragment;
import cn.calsato.ui.fragment.Settings_PrintGoodsBarCodeFragment;
import cn.calsato.ui.fragment.Settings_PrintGoodsBarCode_TemplateFragment;
import cn.calsato.ui.fragment.Settings_PrintLabelFragment;
import cn.calsato.ui.fragment.Settings_PrintTicketFragment;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.KeyboardUtils;

import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Settings_PrintGoodsBarCode_TemplatePresenter extends XPresent<Settings_PrintGoodsBarCode_TemplateFragment> {

    public void goback() {
        // The parent is tested against the ticket, kitchen, label and goods barcode screens in
        // that order; the first match wins, and with no match nothing is removed.
        if (getV().getParentFragment() instanceof Settings_PrintTicketFragment) {
            List<Fragment> fragments = ((Settings_PrintTicketFragment) getV().getParentFragment()).fragments;
            for (int i = 0; i < fragments.size(); i++) {
                FragmentUtils.remove(fragments.get(i));
            }
            ((Settings_PrintTicketFragment) getV().getParentFragment()).fragments.clear();

        } else if (getV().getParentFragment() instanceof Settings_KitchenPrintFragment) {
            List<Fragment> fragments = ((Settings_KitchenPrintFragment) getV().getParentFragment()).fragments;
            for (int i = 0; i < fragments.size(); i++) {
                FragmentUtils.remove(fragments.get(i));
            }
            ((Settings_KitchenPrintFragment) getV().getParentFragment()).fragments.clear();

        } else if (getV().getParentFragment() instanceof Settings_PrintLabelFragment) {
            List<Fragment> fragments = ((Settings_PrintLabelFragment) getV().getParentFragment()).fragments;
            for (int i = 0; i < fragments.size(); i++) {
                FragmentUtils.remove(fragments.get(i));
            }
            ((Settings_PrintLabelFragment) getV().getParentFragment()).fragments.clear();

        } else if (getV().getParentFragment() instanceof Settings_PrintGoodsBarCodeFragment) {
            List<Fragment> fragments = ((Settings_PrintGoodsBarCodeFragment) getV().getParentFragment()).fragments;
            for (int i = 0; i < fragments.size(); i++) {
                FragmentUtils.remove(fragments.get(i));
            }
            ((Settings_PrintGoodsBarCodeFragment) getV().getParentFragment()).fragments.clear();
        }
        // Runs after whichever branch ran, and also when none did.
        KeyboardUtils.hideSoftInput(getV().getActivity());
    }

    /**
     * The bean passed in holds the locally saved templates; it is changed in place and then
     * persisted, so the caller's object changes too.
     */
    public void getTemplate(PRINTER_LBLBean bean) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", App.getInstance().getLoginModel().getData().getToken());
        params.put("name", "PRINTER_LBL");
        Api.getSettingsService()
                .getOutletSetting(params)
                .compose(XApi.<GetOutletSettingModel>getApiTransformer())
                .compose(XApi.<GetOutletSettingModel>getScheduler())
                .compose(getV().<GetOutletSettingModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetOutletSettingModel>() {
                    // A failure is swallowed: there is no toast, and the bean and the database
                    // stay as they were.
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(GetOutletSettingModel model) {
                        if (model.getCode() == 200) {
                            // A TypeToken keeps the generic element type, which erasure would
                            // otherwise lose, so Gson can build TemplatesBean elements.
                            Type type = new TypeToken<List<PRINTER_LBLBean.TemplatesBean>>() {
                            }.getType();
                            // The setting string is parsed as a JSON array of templates rather
                            // than as a whole bean.
                            List<PRINTER_LBLBean.TemplatesBean> templates = (List<PRINTER_LBLBean.TemplatesBean>) GsonUtils.fromJsonString(model.getData().getSetting(), type);

                            // ids of the templates saved locally
                            List<String> templates_ids = new ArrayList<>();
                            for (int i = 0; i < bean.getTemplates().size(); i++) {
                                templates_ids.add(bean.getTemplates().get(i).getId());
                            }
                            // carry over saved offsets; templates not saved locally start at zero
                            for (int i = 0; i < bean.getTemplates().size(); i++) {
                                // If the bean has no templates, neither loop runs and each server
                                // template keeps the offsets it was parsed with.
                                for (int j = 0; j < templates.size(); j++) {
                                    // Example: the local template with id A has offsets 3 and 5,
                                    // and the server lists A and B; A takes 3 and 5 from the local
                                    // copy, while B is not among the local ids and is set to 0 and
                                    // 0.
                                    if (bean.getTemplates().get(i).getId().equals(templates.get(j).getId())) {
                                        templates.get(j).setH_offset(bean.getTemplates().get(i).getH_offset());
                                        templates.get(j).setV_offset(bean.getTemplates().get(i).getV_offset());
                                    }
                                    if (!templates_ids.contains(templates.get(j).getId())) {
                                        templates.get(j).setH_offset(0);
                                        templates.get(j).setV_offset(0);
                                    }
                                }
                            }

                            // The server list replaces the local list, so templates that exist
                            // only locally are dropped.
                            bean.setTemplates(templates);
                            // The merged bean is stored only in the local settings database;
                            // nothing is sent back to the server here.
                            SETTINGSDBUtils.getInstance().savePrinter_LBL(bean);
                            getV().updateSettings();
                        }
                    }
                });
    }
}
