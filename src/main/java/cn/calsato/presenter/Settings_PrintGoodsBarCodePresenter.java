/*
 * Saves the goods barcode printer settings by posting them to the server under the setting name
 * PRINTER_BARCODE, then shows a toast with the result. The bean becomes JSON, which is URL-encoded
 * as UTF-8 because it travels as a plain parameter next to the login token and register_id. The
 * subscription is tied to the fragment's lifecycle and ends at DESTROY.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.PRINTER_LBLBean;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.ui.fragment.Settings_PrintGoodsBarCodeFragment;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.ToastUtils;

import com.trello.rxlifecycle2.android.FragmentEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class Settings_PrintGoodsBarCodePresenter extends XPresent<Settings_PrintGoodsBarCodeFragment> {

    public void savePrinter_LBL(PRINTER_LBLBean bean) {

        Map<String, Object> params = new HashMap<>();
        params.put("token", App.getInstance().getLoginModel().getData().getToken());
        // The name picks which server entry is written, and it is PRINTER_BARCODE here even though
        // the method and bean are named for LBL.
        params.put("name", "PRINTER_BARCODE");
        try {
            params.put("setting", URLEncoder.encode(GsonUtils.toJsonString(bean), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("register_id", "1");
        Api.getSettingsService()
                .saveOutletSetting(params)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Any failure delivered to onFail shows the generic network error toast.
                        ToastUtils.showToastShort(R.string.neterror);
                    }

                    @Override
                    public void onNext(BaseModel model) {
                        // A response with a code other than 200 is ignored without any message.
                        if (model.getCode() == 200) {
                            ToastUtils.showToastShort(R.string.tip_save_success);
                        }
                    }
                });
    }
}
