/*
 * Presents the shop-window settings screen. Most actions hand the fragment to SETTINGSDBUtils or
 * CategoryDialog, which do the work. saveshopwindowsettingonline instead loads the outlet's
 * QUICKKEYS settings row and merges in the caller's layout, text-or-image, promotion and
 * high-contrast values. It copies those values into static SettingsConstants fields and uploads
 * the JSON through saveOutletSetting. SettingsConstants is the shared state: it also supplies the
 * company and outlet ids used in the query.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.ShopWindowSettingBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.entity.SETTINGS;
import cn.calsato.entity.SETTINGSDao;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.ui.fragment.Settings_ShopWindowFragment;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.JsonUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.CategoryDialog;

import com.trello.rxlifecycle2.android.FragmentEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class Settings_ShopWindowPresenter extends XPresent<Settings_ShopWindowFragment> {

    /**
     * The singleton is fetched once when the presenter is built; the save and restore methods
     * fetch it again through getInstance.
     */
    private SETTINGSDBUtils settingsdbUtils = SETTINGSDBUtils.getInstance();

    public void getCategories(){
        // Loading is left to the DB helper, which receives the fragment itself rather than
        // returning a list.
        settingsdbUtils.getShopWindowCategories(getV());
    }

    public void showAddCategoryDialog(List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeanslist){
        CategoryDialog.showAddCategoryDialog(getV().getActivity(),getV(),quickkeysBeanslist);
    }

    public void saveshopwindowsetting(String shopwindow_enable,String textorimage,int promotionqkenabled,int highcontrastdisplayenable){
        // This is a local save only; the online copy is written by saveshopwindowsettingonline,
        // which takes the same four values.
        SETTINGSDBUtils.getInstance().saveshopwindowsetting(shopwindow_enable,textorimage,promotionqkenabled,highcontrastdisplayenable,getV());
    }

    public void clearcategories(){
        CategoryDialog.showClearCategoriesDialog(getV().getActivity(),getV());
    }

    public void restoreshopwindowsetting(){
        SETTINGSDBUtils.getInstance().restoreshopwindowsetting(getV());
    }

    public void saveshopwindowsettingonline(final String shopwindow_enable, final String textorimage, final int promotionqkenabled, final int highcontrastdisplayenable){
        // The query filters on company id, outlet id and key QUICKKEYS. unique() emits the single
        // match or null, and observeOn moves the callback to the main thread before the bean is
        // built.
        App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),SETTINGSDao.Properties.Key.eq("QUICKKEYS"))
                .rx().unique().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SETTINGS>() {
                    @Override
                    public void call(SETTINGS settings) {
                        ShopWindowSettingBean shopWindowSettingBean = null;
                        if(settings != null){
                            String json = settings.getJson();
                            // Stored JSON passes through restoreShopWindowSettingBeanJson before
                            // Gson parses it; if parsing yields null, the default branch below
                            // runs just as it does for a missing row.
                            json = JsonUtils.restoreShopWindowSettingBeanJson(json);
                            shopWindowSettingBean = GsonUtils.fromJsonString(json,ShopWindowSettingBean.class);
                        }

                        // A new default bean takes the caller's values, with a single
                        // empty category.
                        if(shopWindowSettingBean == null){
                            shopWindowSettingBean = new ShopWindowSettingBean();

                            shopWindowSettingBean.setOutlet_id(SettingsConstants.outlet_id);

                            shopWindowSettingBean.setLayout(shopwindow_enable);
                            shopWindowSettingBean.setTextOrImage(textorimage);
                            shopWindowSettingBean.setPromotionQKEnabled(promotionqkenabled);

                            List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> list = new ArrayList<ShopWindowSettingBean.QuickkeysBean.CategoryBean>();

                            List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeanslist = new ArrayList<ShopWindowSettingBean.QuickkeysBean>();
                            ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                            // LinkedHashMap keeps category names in insertion order; here it holds
                            // one key mapped to an empty item list.
                            LinkedHashMap<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> categoryBeanMap = new LinkedHashMap<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>>();
                            categoryBeanMap.put("临时橱窗", list);
                            quickkeysBean.setCategoryBeanMap(categoryBeanMap);
                            quickkeysBeanslist.add(quickkeysBean);

                            shopWindowSettingBean.setQuickkeys(quickkeysBeanslist);
                            shopWindowSettingBean.setHighContrast(highcontrastdisplayenable);

                        }else{
                            // An existing record also takes the caller's values; its quick keys
                            // are kept as stored.
                            shopWindowSettingBean.setLayout(shopwindow_enable);
                            shopWindowSettingBean.setTextOrImage(textorimage);
                            shopWindowSettingBean.setPromotionQKEnabled(promotionqkenabled);
                            shopWindowSettingBean.setHighContrast(highcontrastdisplayenable);
                        }

                        // The static SettingsConstants copies are updated before the upload
                        // starts, so the running app uses the new values even if the network save
                        // fails.
                        SettingsConstants.ShopWindowEnable = shopWindowSettingBean.getLayout();
                        SettingsConstants.TextOrImage= shopWindowSettingBean.getTextOrImage();
                        SettingsConstants.PromotionQKEnable = shopWindowSettingBean.getPromotionQKEnabled();
                        SettingsConstants.HighContrastEnable = shopWindowSettingBean.getHighContrast();

                        //保存在线的橱窗设置
                        String json = JsonUtils.getShopWindowSettingBeanJson(shopWindowSettingBean);
                        // The request carries the login token, the setting name QUICKKEYS, the
                        // URL-encoded JSON and register_id fixed at "1".
                        Map<String,Object> map = new HashMap<String,Object>();
                        map.put("token", App.getInstance().getLoginModel().getData().getToken());
                        map.put("name","QUICKKEYS");
                        try {
                            // URLEncoder turns the JSON into form-encoded text; for example, a
                            // space becomes + and a brace becomes %7B. Every Java platform
                            // supports utf-8, so the catch does not run in practice.
                            map.put("setting",URLEncoder.encode(json,"utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        map.put("register_id","1");

                        // XApi's transformer and scheduler are applied first.
                        // bindUntilEvent(DESTROY) then drops the subscription when the fragment is
                        // destroyed, so the callbacks below do not run on a destroyed view.
                        Api.getSettingsService().saveOutletSetting(map)
                               .compose(XApi.<BaseModel>getApiTransformer())
                               .compose(XApi.<BaseModel>getScheduler())
                               .compose(getV().<BaseModel>bindUntilEvent(FragmentEvent.DESTROY))
                               .subscribe(new ApiSubscriber<BaseModel>() {
                                   @Override
                                   protected void onFail(NetError error) {
                                       // Network failures show a generic toast; the
                                       // SettingsConstants values already changed stay changed.
                                       ToastUtils.showToastShort(R.string.neterror);
                                   }

                                   @Override
                                   public void onNext(BaseModel baseModel) {
                                       // Only code 200 shows the success toast; any other code in
                                       // a delivered response gives no feedback.
                                       if (baseModel.getCode() == 200) {
                                           ToastUtils.showToastShort(R.string.tip_save_success);
                                       }
                                   }
                               });
                    }
                });

    }
}
