/*
 * Pushes the ticket printer settings to the server as the outlet setting PRINTER_RCP and shows a
 * toast with the result. The bean is serialized with Gson, URL-encoded as UTF-8 and posted with
 * the login token and register_id. The call runs through the shared error and thread transformers
 * and is unsubscribed at the fragment's DESTROY event.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.PRINTER_RCPBean;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.ui.fragment.Settings_PrintTicketFragment;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.ToastUtils;

import com.trello.rxlifecycle2.android.FragmentEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class Settings_PrintTicketPresenter extends XPresent<Settings_PrintTicketFragment> {

    public void savePrinter_RCP(PRINTER_RCPBean bean) {

        Map<String, Object> params = new HashMap<>();
        params.put("token", App.getInstance().getLoginModel().getData().getToken());
        params.put("name", "PRINTER_RCP");
        try {
            params.put("setting", URLEncoder.encode(GsonUtils.toJsonString(bean), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("register_id", "1");
        // Because of the DESTROY binding, a response that arrives after the fragment is gone
        // triggers no toast.
        Api.getSettingsService()
                .saveOutletSetting(params)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Every failure shows the same network error string, whatever its cause.
                        ToastUtils.showToastShort(R.string.neterror);
                    }

                    @Override
                    public void onNext(BaseModel model) {
                        // Codes other than 200 leave the user without any message.
                        if (model.getCode() == 200) {
                            ToastUtils.showToastShort(R.string.tip_save_success);
                        }
                    }
                });
    }
}
