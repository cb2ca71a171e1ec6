/*
 * Saves the electronic-scale options as an outlet setting under the name ELECTRONIC_SCALE. The
 * bean becomes JSON through GsonUtils, is URL-encoded as UTF-8, and is posted with register_id
 * "1". Results appear only as toasts.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.ELECTRONIC_SCALEBean;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.ui.fragment.Settings_ElectronicScaleFragment;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.ToastUtils;

import com.trello.rxlifecycle2.android.FragmentEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class Settings_ElectronicScalePresenter extends XPresent<Settings_ElectronicScaleFragment> {

    /**
     * The parameter shares its type's name, so inside this method that name means the argument.
     */
    public void saveElectronicScale(ELECTRONIC_SCALEBean ELECTRONIC_SCALEBean){
        Map<String, Object> params = new HashMap<>();
        params.put("token", App.getInstance().getLoginModel().getData().getToken());
        params.put("name", "ELECTRONIC_SCALE");
        String json= null;
        try {
            // Percent-encoding turns, for example, "{" into "%7B" and a space into "+". UTF-8
            // support is required on every Java platform, so the catch exists only to handle the
            // checked exception.
            json = URLEncoder.encode(GsonUtils.toJsonString(ELECTRONIC_SCALEBean),"utf-8") ;
            params.put("setting", json);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // register_id is fixed at "1".
        params.put("register_id", "1");
        Api.getSettingsService().saveOutletSetting(params)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        // Failures show the generic network-error toast, not the view's error
                        // display.
                        ToastUtils.showToastShort(R.string.neterror);
                    }

                    @Override
                    public void onNext(BaseModel model) {
                        // Any code other than 200 ends silently.
                        if (model.getCode() == 200) {
                            ToastUtils.showToastShort(R.string.tip_save_success);
                        }
                    }
                });
    }
}
