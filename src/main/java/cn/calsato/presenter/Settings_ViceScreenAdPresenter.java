/*
 * Uploads the SECOND_SCREEN outlet setting. saveSECOND_SCREEN serializes the given bean to JSON
 * with Gson, URL-encodes it and posts it with the login token and register_id "1". It then reports
 * the outcome with a toast.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.SECOND_SCREENBean;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.ui.fragment.Settings_ViceScreenAdFragment;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.ToastUtils;

import com.trello.rxlifecycle2.android.FragmentEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class Settings_ViceScreenAdPresenter extends XPresent<Settings_ViceScreenAdFragment> {

    public void saveSECOND_SCREEN(SECOND_SCREENBean bean){
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("name","SECOND_SCREEN");
        try {
            // If encoding failed, the map would lack the setting entry. However, utf-8 is
            // supported on every Java platform, so this catch does not run in practice.
            map.put("setting",URLEncoder.encode(GsonUtils.toJsonString(bean),"utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        map.put("register_id","1");
        // The call is bound to FragmentEvent.DESTROY, so a response arriving after the fragment is
        // destroyed is dropped.
        Api.getSettingsService().saveOutletSetting(map)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToastShort(R.string.neterror);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // Codes other than 200 end silently; network failures get the generic
                        // error toast instead.
                        if (baseModel.getCode() == 200) {
                            ToastUtils.showToastShort(R.string.tip_save_success);
                        }
                    }
                });
    }
}
