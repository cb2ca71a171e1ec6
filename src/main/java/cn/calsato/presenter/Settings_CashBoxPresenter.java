/*
 * Saves cash-box options as an outlet setting. The bean is turned into JSON with GsonUtils,
 * URL-encoded as UTF-8, and sent under the name CASHBOX_OPTION. The outcome shows only as a toast,
 * and the fragment is not updated.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.CASHBOX_OPTIONBean;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.ui.fragment.Settings_CashBoxFragment;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.ToastUtils;

import com.trello.rxlifecycle2.android.FragmentEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class Settings_CashBoxPresenter extends XPresent<Settings_CashBoxFragment> {
    /**
     * The parameter has the same name as its type, so within this method that name refers to the
     * argument.
     */
    public void saveCASHBOX_OPTION(CASHBOX_OPTIONBean CASHBOX_OPTIONBean){
        Map<String, Object> params = new HashMap<>();
        params.put("token", App.getInstance().getLoginModel().getData().getToken());
        params.put("name", "CASHBOX_OPTION");
        String json= null;
        try {
            // The JSON is percent-encoded before it goes into the map; for example "{" becomes
            // "%7B" and a space becomes "+". Every Java platform must support UTF-8, so the catch
            // is there only for the checked exception.
            json = URLEncoder.encode(GsonUtils.toJsonString(CASHBOX_OPTIONBean),"utf-8") ;
            params.put("setting", json);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // register_id is fixed at "1" for this save.
        params.put("register_id", "1");
        Api.getSettingsService().saveOutletSetting(params)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        // Any failure shows the generic network-error toast instead of the view's
                        // error display.
                        ToastUtils.showToastShort(R.string.neterror);
                    }

                    @Override
                    public void onNext(BaseModel model) {
                        // A reply with any code other than 200 gives no feedback.
                        if (model.getCode() == 200) {
                            ToastUtils.showToastShort(R.string.tip_save_success);
                        }
                    }
                });
    }
}
