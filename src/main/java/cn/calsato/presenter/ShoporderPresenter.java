/*
 * Drives the micro-sale order screen. getMicroSaleOrders loads the order list into the activity's
 * adapter, while sendMicroSaleOrder and cancelMicroSaleOrder post a shipment or a cancellation for
 * one order. Each request carries the login token and is bound to the activity's DESTROY event.
 * After a successful send or cancel, the presenter rewrites the trade status of the adapter's
 * selected order, refreshes the list and detail views, and dismisses the dialog.
 */
package cn.calsato.presenter;

import android.view.View;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.GetMicroSaleOrdersModel;
import cn.calsato.ui.activity.ShoporderActivity;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.dialogplus.DialogPlus;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

public class ShoporderPresenter extends XPresent<ShoporderActivity> {

    //获取微商城订单
    public void getMicroSaleOrders(){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token",App.getInstance().getLoginModel().getData().getToken());

        // The call is bound to ActivityEvent.DESTROY, so responses arriving after the activity is
        // destroyed are dropped and never touch getV().
        Api.getShoporderService().getMicroSaleOrders(map)
                .compose(XApi.<GetMicroSaleOrdersModel>getApiTransformer())
                .compose(XApi.<GetMicroSaleOrdersModel>getScheduler())
                .compose(getV().<GetMicroSaleOrdersModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetMicroSaleOrdersModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Failures go to the activity's showError; a response with a code other
                        // than 200 leaves the list unchanged.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(GetMicroSaleOrdersModel getMicroSaleOrdersModel) {
                        if(getMicroSaleOrdersModel.getCode() == 200){
                            // Passes the response's micro_sale_orders list to the activity to
                            // refresh its adapter.
                            getV().updateShoporderAdapter(getMicroSaleOrdersModel.getData().getMicro_sale_orders());
                        }
                    }
                });
    }

    //发货
    public void sendMicroSaleOrder(GetMicroSaleOrdersModel.DataBean.MicroSaleOrdersBean model, String kuaidiText, final String kuaidiTextContent,
                                                                      final DialogPlus dialog, final View view){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token",App.getInstance().getLoginModel().getData().getToken());
        // The numeric id is sent as text through string concatenation; for example, id 57 becomes
        // "57".
        map.put("micro_sale_order_id",""+model.getId());
        map.put("carrier",kuaidiText);
        map.put("tracking_no",kuaidiTextContent);

        Api.getShoporderService().sendMicroSaleOrder(map)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                        // Every path in this callback re-enables view: on failure, on 200 and on
                        // any other code. It is therefore not left disabled once a response or
                        // error arrives.
                        view.setEnabled(true);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        if(baseModel.getCode() == 200){
                            dialog.dismiss();
                            // The status is written to the order at the adapter's current
                            // selection, not to the model argument, so the selection must still
                            // point at that order when the response arrives. A shipped order gets
                            // trade status 2.
                            getV().getShoporderAdapter().getmicroSaleOrdersBeans().get(getV().getShoporderAdapter().getSelected()).setTrade_status(2);
                            getV().updateShoporderAdapter(getV().getShoporderAdapter().getmicroSaleOrdersBeans());

                            // The detail view is refreshed from the same selected entry after the
                            // list update.
                            getV().updateShoporderData(getV().getShoporderAdapter().getmicroSaleOrdersBeans()
                                    .get(getV().getShoporderAdapter().getSelected()));

                            view.setEnabled(true);
                            ToastUtils.showToastShort(R.string.postsuccessfully);
                        }else{
                            // On a non-200 code the dialog stays open and no toast appears.
                            view.setEnabled(true);
                        }
                    }
                });
    }


    //取消
    public void cancelMicroSaleOrder(GetMicroSaleOrdersModel.DataBean.MicroSaleOrdersBean model,final String content,
                                                                        final DialogPlus dialog, final View view){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token",App.getInstance().getLoginModel().getData().getToken());
        map.put("micro_sale_order_id",""+model.getId());
        map.put("reason",content);

        Api.getShoporderService().cancelMicroSaleOrder(map)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // As in sendMicroSaleOrder, failures show the error and re-enable view
                        // while the dialog stays open.
                        getV().showError(error);
                        view.setEnabled(true);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        if(baseModel.getCode() == 200){
                            dialog.dismiss();
                            // This follows the same pattern as the send callback, but the selected
                            // order gets trade status -1 after cancellation.
                            getV().getShoporderAdapter().getmicroSaleOrdersBeans().get(getV().getShoporderAdapter().getSelected()).setTrade_status(-1);
                            getV().updateShoporderAdapter(getV().getShoporderAdapter().getmicroSaleOrdersBeans());

                            getV().updateShoporderData(getV().getShoporderAdapter().getmicroSaleOrdersBeans()
                                    .get(getV().getShoporderAdapter().getSelected()));

                            view.setEnabled(true);
                            ToastUtils.showToastShort(R.string.cancelsuccessfully);
                        }else{
                            view.setEnabled(true);
                        }
                    }
                });

    }


}
