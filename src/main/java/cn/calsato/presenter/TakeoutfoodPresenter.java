/*
 * Turns takeout-order screen actions into token-authenticated HTTP requests and applies each
 * result to the screen and the local sale-order store. Each method builds a parameter map that
 * starts with the login token and calls an endpoint on either the shop-order service or the
 * platform order service. Every call is piped through the library's API transformer, its
 * scheduler, and a binding that ends the subscription when the activity is destroyed. Failures go
 * to the activity's showError, and the action methods re-enable the control that triggered them on
 * every outcome. For platform actions, success needs both code 200 and an empty nested error code;
 * only then is the local order record changed, a toast shown and any dialog or popup closed.
 */
package cn.calsato.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.ElemeBaseModel;
import cn.calsato.net.model.GetAllOrdersModel;
import cn.calsato.net.model.GetDeliveryStateRecordModel;
import cn.calsato.net.model.GetMicroSaleOrdersModel;
import cn.calsato.net.model.GetOrderModel;
import cn.calsato.net.model.GetShopModel;
import cn.calsato.net.model.GetUnprocessOrdersModel;
import cn.calsato.ui.activity.TakeoutfoodActivity;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.TakeoutfoodDetailPopupwindow;

import com.orhanobut.dialogplus.DialogPlus;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

import razerdp.basepopup.BasePopupWindow;

/**
 * Presenter attached to the takeout activity; getV() returns that activity, which supplies
 * showError and the lifecycle binding used by every request. The class holds no fields of its own:
 * state comes from the login and settings models held by App, the views and dialogs passed into
 * each method, and the local store reached through SALEORDERSDBUtils.
 */
public class TakeoutfoodPresenter extends XPresent<TakeoutfoodActivity> {

    //获取订单列表
    public void getMicroSaleOrders() {
        // The request carries only the token; no paging or filter keys are added.
        HashMap<String,Object> requestMap=new HashMap<>();
        // The token is read from the login model on every call rather than cached, so a login with
        // non-null data must exist before any method here runs; the same lookup opens every
        // request in this class.
        requestMap.put("token",App.getInstance().getLoginModel().getData().getToken());
        // Transformer, scheduler and lifecycle binding are composed in this order for every
        // request here; binding to DESTROY ends the subscription when the activity goes away, so
        // no callback runs against a destroyed screen.
        Api.getShoporderService().getMicroSaleOrders(requestMap)
                .compose(XApi.<GetMicroSaleOrdersModel>getApiTransformer())
                .compose(XApi.<GetMicroSaleOrdersModel>getScheduler())
                .compose(getV().<GetMicroSaleOrdersModel> bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetMicroSaleOrdersModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Network and parse failures are routed to the activity's showError; the
                        // same routing appears in every onFail below.
                        getV().showError(error);

                    }

                    @Override
                    public void onNext(GetMicroSaleOrdersModel model) {
                        // Success is decided by the code field inside the response body, and 200
                        // is the only value treated as success anywhere in this class.
                        if(model.getCode()==200) {

                        }
                    }
                });
    }

    //订单派送
    public void sendMicroSaleOrder(GetMicroSaleOrdersModel.DataBean.MicroSaleOrdersBean data, String carrier, String tracking_no, DialogPlus dialog, View view) {
        // Builds the dispatch request for one shop order: its id, the carrier name and the
        // tracking number.
        HashMap requestMap=new HashMap();
        requestMap.put("token",App.getInstance().getLoginModel().getData().getToken());
        // Concatenating with a string literal stores the id's text form in the map, so the server
        // receives a string whatever the getter's type.
        requestMap.put("micro_sale_order_id",data.getId()+"");
        requestMap.put("carrier",carrier);
        requestMap.put("tracking_no",tracking_no);
        Api.getShoporderService().sendMicroSaleOrder(requestMap)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel> bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                        // The passed view is re-enabled on failure and on both response branches,
                        // so a caller that disables it to block double submits always gets it
                        // back.
                        view.setEnabled(true);

                    }
                    @Override
                    public void onNext(BaseModel model) {
                        if(model.getCode()==200) {
                            // On code 200 the dialog is closed, then the toast is shown; on any
                            // other code the dialog stays open with the view re-enabled, so the
                            // user can correct the input and retry.
                            dialog.dismiss();
                            view.setEnabled(true);
                            ToastUtils.showToastShort(R.string.postsuccessfully);
                        }else{
                            view.setEnabled(true);
                        }
                    }
                });
    }

    //取消订单
    public void cancelMicroSaleOrder(GetMicroSaleOrdersModel.DataBean.MicroSaleOrdersBean data, String reason, DialogPlus dialog, View view) {
        // Cancel request for one shop order, carrying the order id and the reason text; the dialog
        // and view follow the same rules as in sendMicroSaleOrder.
        HashMap requestMap=new HashMap();
        requestMap.put("token",App.getInstance().getLoginModel().getData().getToken());
        requestMap.put("micro_sale_order_id",data.getId()+"");
        requestMap.put("reason",reason);
        Api.getShoporderService().cancelMicroSaleOrder(requestMap)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel> bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);

                        view.setEnabled(true);

                    }
                    @Override
                    public void onNext(BaseModel model) {
                        if(model.getCode()==200) {
                            // Success closes the dialog and shows the cancel toast; no local
                            // record is written for shop orders, unlike the platform cancel
                            // further down.
                            dialog.dismiss();
                            view.setEnabled(true);
                            ToastUtils.showToastShort(R.string.cancelsuccessfully);

                        }else{
                            view.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * Reads takeout orders from the local store instead of the network, handing it the activity
     * and the loading-bar flag unchanged; how results reach the screen is decided inside
     * SALEORDERSDBUtils.
     */
    public void getTakeoutfoodData(boolean needLoadingBar) {
        SALEORDERSDBUtils.getInstance().getTakeoutfoodData(getV(),needLoadingBar);
    }
    //饿了么
    public void getOrder(String order_id){
        // Fetches one platform order; the request holds only order_id and the token.
        HashMap requestMap=new HashMap();
        requestMap.put("order_id",order_id);
        requestMap.put("token",App.getInstance().getLoginModel().getData().getToken());
        Api.getElemeService().getOrder(requestMap)
                .compose(XApi.<GetOrderModel>getApiTransformer())
                .compose(XApi.<GetOrderModel>getScheduler())
                .compose(getV().<GetOrderModel> bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetOrderModel>(){

                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);


                    }

                    @Override
                    public void onNext(GetOrderModel model) {
                        if(model.getCode()==200){


                        }
                    }
                });


    }
    /**
     * Platform order-list request built from the token alone, sent through the same transformer,
     * scheduler and lifecycle chain as the other calls.
     */
    public void getAllOrders(String state, int limit, int offset) {
        HashMap requestMap=new HashMap();
        requestMap.put("token",App.getInstance().getLoginModel().getData().getToken());
        Api.getElemeService().getAllOrders(requestMap)
                .compose(XApi.<GetAllOrdersModel>getApiTransformer())
                .compose(XApi.<GetAllOrdersModel>getScheduler())
                .compose(getV().<GetAllOrdersModel> bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetAllOrdersModel>(){

                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);


                    }

                    @Override
                    public void onNext(GetAllOrdersModel model) {
                        if(model.getCode()==200){

                        }
                    }
                });

    }
    /**
     * Token-only request to the platform endpoint for orders not yet processed.
     */
    public void getUnprocessOrders() {
        HashMap requestMap=new HashMap();
        requestMap.put("token",App.getInstance().getLoginModel().getData().getToken());

        Api.getElemeService().getUnprocessOrders(requestMap)
                .compose(XApi.<GetUnprocessOrdersModel>getApiTransformer())
                .compose(XApi.<GetUnprocessOrdersModel>getScheduler())
                .compose(getV().<GetUnprocessOrdersModel> bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetUnprocessOrdersModel>(){

                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);


                    }

                    @Override
                    public void onNext(GetUnprocessOrdersModel model) {
                        if(model.getCode()==200){

                        }
                    }
                });

    }
    /**
     * Confirms a platform order. After full success the local record for order_id gets type code
     * "12" and the print switch is passed on to that update; the view is re-enabled on every
     * outcome.
     */
    public void confirmOrderLite(String order_id, View view, Switch s_ifprint) {
        HashMap requestMap=new HashMap();
        requestMap.put("token",App.getInstance().getLoginModel().getData().getToken());
        requestMap.put("order_id",order_id);
        Api.getElemeService().confirmOrderLite(requestMap)
                .compose(XApi.<ElemeBaseModel>getApiTransformer())
                .compose(XApi.<ElemeBaseModel>getScheduler())
                .compose(getV().<ElemeBaseModel> bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ElemeBaseModel>(){

                    @Override
                    protected void onFail(NetError error) {
                        // Here the view is re-enabled before showError, the reverse of the
                        // shop-order methods; both steps run either way.
                        view.setEnabled(true);

                        getV().showError(error);


                    }

                    @Override
                    public void onNext(ElemeBaseModel model) {
                        if(model.getCode()==200){
                            view.setEnabled(true);
                            // Code 200 only means the request reached the platform; a non-empty
                            // nested error code means the platform refused it, and its message is
                            // shown instead of changing anything. Example: code 200 with an error
                            // code set shows that error message and leaves the local record as it
                            // was.
                            if (!TextUtils.isEmpty(model.getData().getErrorX().getCodeX())){
                                ToastUtils.showToastShort(model.getData().getErrorX().getMessageX());
                            }else{
                                // The local write happens only after both checks pass, so the
                                // stored type never moves ahead of the platform's own state.
                                SALEORDERSDBUtils.getInstance().updateSaleorderType(order_id,"12",s_ifprint);
                                ToastUtils.showToastShort( R.string.confirmsuccessfully);
                            }

                        }else{
                            // A code other than 200 re-enables the view but shows no message and
                            // leaves the store untouched.
                            view.setEnabled(true);
                        }

                    }
                });
    }
    /**
     * Cancels a platform order with a reason and a free-text remark. After full success the local
     * record becomes type "17" and the cancellation dialog is closed if one was passed.
     */
    public void cancelOrderLite(String order_id, String reason, String remark, DialogPlus dialogCancellationoforder, View view) {
        HashMap requestMap=new HashMap();
        requestMap.put("token",App.getInstance().getLoginModel().getData().getToken());
        requestMap.put("order_id",order_id);
        requestMap.put("reason",reason);
        requestMap.put("remark",remark);
        Api.getElemeService().cancelOrderLite(requestMap)
                .compose(XApi.<ElemeBaseModel>getApiTransformer())
                .compose(XApi.<ElemeBaseModel>getScheduler())
                .compose(getV().<ElemeBaseModel> bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ElemeBaseModel>(){

                    @Override
                    protected void onFail(NetError error) {
                        view.setEnabled(true);
                        getV().showError(error);


                    }

                    @Override
                    public void onNext(ElemeBaseModel model) {
                        if(model.getCode()==200){
                            view.setEnabled(true);
                            if (!TextUtils.isEmpty(model.getData().getErrorX().getCodeX())){
                                ToastUtils.showToastShort(model.getData().getErrorX().getMessageX());
                            }else{
                                ToastUtils.showToastShort( R.string.cancelsuccessfully);
                                // The toast comes before the local update here; the dialog is
                                // closed last and may be null, which the check below allows.
                                SALEORDERSDBUtils.getInstance().updateSaleorderType(order_id,"17");


                                if (dialogCancellationoforder!=null){
                                    dialogCancellationoforder.dismiss();
                                }
                            }

                        }else{
                            view.setEnabled(true);
                        }

                    }
                });
    }
    /**
     * Sends a delivery-handling choice for an order; type is sent as given and also selects the
     * local code written afterwards.
     */
    public void deliveryHandling(String order_id, String type, DialogPlus dialogCancellationoforder, View view) {
        HashMap requestMap=new HashMap();
        requestMap.put("token",App.getInstance().getLoginModel().getData().getToken());
        requestMap.put("order_id",order_id);
        requestMap.put("type",type);
        Api.getElemeService().deliveryHandling(requestMap)
                .compose(XApi.<ElemeBaseModel>getApiTransformer())
                .compose(XApi.<ElemeBaseModel>getScheduler())
                .compose(getV().<ElemeBaseModel> bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ElemeBaseModel>(){

                    @Override
                    protected void onFail(NetError error) {
                        view.setEnabled(true);
                        getV().showError(error);

                    }

                    @Override
                    public void onNext(ElemeBaseModel model) {
                        if(model.getCode()==200){
                            view.setEnabled(true);
                            if (!TextUtils.isEmpty(model.getData().getErrorX().getCodeX())){
                                ToastUtils.showToastShort(model.getData().getErrorX().getMessageX());
                            }else{
                                ToastUtils.showToastShort(R.string.processsuccessfully);
                                // Maps the handling type to a local code: "1" stores "71", "2"
                                // stores "72", and any other type shows the success toast without
                                // touching the store. Example: type "2" for order A stores "72"
                                // for A. type must not be null, since equals is called on it.
                                if (type.equals("1")){
                                    SALEORDERSDBUtils.getInstance().updateSaleorderType(order_id,"71");
                                }else if (type.equals("2")){
                                    SALEORDERSDBUtils.getInstance().updateSaleorderType(order_id,"72");
                                }


                                if (dialogCancellationoforder!=null){
                                    dialogCancellationoforder.dismiss();
                                }
                            }

                        }else{
                            view.setEnabled(true);
                        }

                    }
                });
    }
    /**
     * Asks the platform to call a courier for an order, with an optional fee; the dialog and view
     * follow the same rules as the other platform actions.
     */
    public void callDelivery(String order_id, int fee, DialogPlus dialogCancellationoforder, View view) {
        HashMap requestMap=new HashMap();
        requestMap.put("token",App.getInstance().getLoginModel().getData().getToken());
        requestMap.put("order_id",order_id);
        // -1 marks "no fee": callDelivery(id, -1, …) sends only token and order_id, while
        // callDelivery(id, 500, …) also sends fee, boxed as the Integer 500 rather than as a
        // string like the other values.
        if (fee!=-1){
            requestMap.put("fee",fee);
        }
        Api.getElemeService().callDelivery(requestMap)
                .compose(XApi.<ElemeBaseModel>getApiTransformer())
                .compose(XApi.<ElemeBaseModel>getScheduler())
                .compose(getV().<ElemeBaseModel> bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ElemeBaseModel>(){

                    @Override
                    protected void onFail(NetError error) {
                        view.setEnabled(true);
                        getV().showError(error);


                    }

                    @Override
                    public void onNext(ElemeBaseModel model) {
                        if(model.getCode()==200){
                            view.setEnabled(true);
                            if (!TextUtils.isEmpty(model.getData().getErrorX().getCodeX())){
                                ToastUtils.showToastShort(model.getData().getErrorX().getMessageX());
                            }else{
                                ToastUtils.showToastShort(R.string.callsuccessfully);
                                // Full success stores local type "130" and then closes the dialog
                                // if one was given.
                                SALEORDERSDBUtils.getInstance().updateSaleorderType(order_id,"130");



                                if (dialogCancellationoforder!=null){
                                    dialogCancellationoforder.dismiss();
                                }
                            }

                        }else{
                            view.setEnabled(true);
                        }

                    }
                });
    }
    /**
     * Cancels a called delivery. It takes the button itself instead of a generic view and no
     * dialog, so nothing is dismissed; full success stores local type "57".
     */
    public void cancelDelivery(String order_id, Button b_canceldelivery) {
        HashMap requestMap=new HashMap();
        requestMap.put("token",App.getInstance().getLoginModel().getData().getToken());
        requestMap.put("order_id",order_id);
        Api.getElemeService().cancelDelivery(requestMap)
                .compose(XApi.<ElemeBaseModel>getApiTransformer())
                .compose(XApi.<ElemeBaseModel>getScheduler())
                .compose(getV().<ElemeBaseModel> bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ElemeBaseModel>(){

                    @Override
                    protected void onFail(NetError error) {
                        b_canceldelivery.setEnabled(true);
                        getV().showError(error);


                    }

                    @Override
                    public void onNext(ElemeBaseModel model) {
                        if(model.getCode()==200){
                            b_canceldelivery.setEnabled(true);
                            if (!TextUtils.isEmpty(model.getData().getErrorX().getCodeX())){
                                ToastUtils.showToastShort(model.getData().getErrorX().getMessageX());
                            }else{
                                // The store is written before the success toast, the reverse of
                                // callDelivery's order.
                                SALEORDERSDBUtils.getInstance().updateSaleorderType(order_id,"57");


                                ToastUtils.showToastShort(R.string.canceldeliverysuccessfully);
                            }

                        }else{
                            b_canceldelivery.setEnabled(true);
                        }

                    }
                });
    }
    /**
     * Starts delivery by the shop itself, sending the given phone number. Full success stores type
     * "71", the same code deliveryHandling writes for type "1", and closes the dialog if one was
     * passed.
     */
    public void startDeliveryBySelf(String order_id, String phone, DialogPlus dialogCancellationoforder, View view) {
        HashMap requestMap=new HashMap();
        requestMap.put("token",App.getInstance().getLoginModel().getData().getToken());
        requestMap.put("order_id",order_id);
        requestMap.put("phone",phone);
        Api.getElemeService().startDeliveryBySelf(requestMap)
                .compose(XApi.<ElemeBaseModel>getApiTransformer())
                .compose(XApi.<ElemeBaseModel>getScheduler())
                .compose(getV().<ElemeBaseModel> bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ElemeBaseModel>(){

                    @Override
                    protected void onFail(NetError error) {
                        view.setEnabled(true);
                        getV().showError(error);


                    }

                    @Override
                    public void onNext(ElemeBaseModel model) {
                        if(model.getCode()==200){
                            view.setEnabled(true);
                            if (!TextUtils.isEmpty(model.getData().getErrorX().getCodeX())){
                                ToastUtils.showToastShort(model.getData().getErrorX().getMessageX());
                            }else{
                                SALEORDERSDBUtils.getInstance().updateSaleorderType(order_id,"71");

                                ToastUtils.showToastShort(R.string.startdeliversuccessfully);


                                if (dialogCancellationoforder!=null){
                                    dialogCancellationoforder.dismiss();
                                }
                            }

                        }else{
                            view.setEnabled(true);
                        }

                    }
                });
    }
    /**
     * Same request shape as startDeliveryBySelf, sent to the completion endpoint; full success
     * stores type "56" and closes the dialog if one was passed.
     */
    public void completeDeliveryBySelf(String order_id, String phone, DialogPlus dialogCancellationoforder, View view) {
        HashMap requestMap=new HashMap();
        requestMap.put("token",App.getInstance().getLoginModel().getData().getToken());
        requestMap.put("order_id",order_id);
        requestMap.put("phone",phone);
        Api.getElemeService().completeDeliveryBySelf(requestMap)
                .compose(XApi.<ElemeBaseModel>getApiTransformer())
                .compose(XApi.<ElemeBaseModel>getScheduler())
                .compose(getV().<ElemeBaseModel> bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ElemeBaseModel>(){

                    @Override
                    protected void onFail(NetError error) {
                        view.setEnabled(true);
                        getV().showError(error);


                    }

                    @Override
                    public void onNext(ElemeBaseModel model) {
                        if(model.getCode()==200){
                            view.setEnabled(true);
                            if (!TextUtils.isEmpty(model.getData().getErrorX().getCodeX())){
                                ToastUtils.showToastShort(model.getData().getErrorX().getMessageX());
                            }else{
                                SALEORDERSDBUtils.getInstance().updateSaleorderType(order_id,"56");

                                ToastUtils.showToastShort(R.string.completedeliversuccessfully);


                                if (dialogCancellationoforder!=null){
                                    dialogCancellationoforder.dismiss();
                                }
                            }

                        }else{
                            view.setEnabled(true);
                        }

                    }
                });
    }
    /**
     * Fetches the delivery state record for an order; only the token and order_id go into the
     * request.
     */
    public void getDeliveryStateRecord(String order_id, String phone) {
        HashMap requestMap=new HashMap();
        requestMap.put("token",App.getInstance().getLoginModel().getData().getToken());
        requestMap.put("order_id",order_id);
        Api.getElemeService().getDeliveryStateRecord(requestMap)
                .compose(XApi.<GetDeliveryStateRecordModel>getApiTransformer())
                .compose(XApi.<GetDeliveryStateRecordModel>getScheduler())
                .compose(getV().<GetDeliveryStateRecordModel> bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetDeliveryStateRecordModel>(){

                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);


                    }

                    @Override
                    public void onNext(GetDeliveryStateRecordModel model) {
                        if(model.getCode()==200){

                        }
                    }
                });
    }
    /**
     * Accepts a refund request. Unlike the calls above, the local update is keyed by the
     * SALEORDERS entity with the marker "agree" instead of an id and numeric code, and full
     * success closes the order detail popup if one was passed.
     */
    public void agreeRefundLite(String order_id, Button b_agreeRefundLite, SALEORDERS saleorders, TakeoutfoodDetailPopupwindow takeoutfoodDetailPopupwindow) {
        HashMap requestMap=new HashMap();
        requestMap.put("token",App.getInstance().getLoginModel().getData().getToken());
        requestMap.put("order_id",order_id);
        Api.getElemeService().agreeRefundLite(requestMap)
                .compose(XApi.<ElemeBaseModel>getApiTransformer())
                .compose(XApi.<ElemeBaseModel>getScheduler())
                .compose(getV().<ElemeBaseModel> bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ElemeBaseModel>(){

                    @Override
                    protected void onFail(NetError error) {
                        b_agreeRefundLite.setEnabled(true);
                        getV().showError(error);


                    }

                    @Override
                    public void onNext(ElemeBaseModel model) {
                        if(model.getCode()==200){
                            b_agreeRefundLite.setEnabled(true);
                            if (!TextUtils.isEmpty(model.getData().getErrorX().getCodeX())){
                                ToastUtils.showToastShort(model.getData().getErrorX().getMessageX());
                            }else{
                                // The request uses order_id while the store update uses the
                                // entity, so both are expected to describe the same order.
                                SALEORDERSDBUtils.getInstance().updateSaleorderType(saleorders,"agree");


                                if (takeoutfoodDetailPopupwindow!=null){
                                    takeoutfoodDetailPopupwindow.dismiss();
                                }
                                ToastUtils.showToastShort(R.string.agreeRefundLitesuccessfully);

                            }

                        }else{
                            b_agreeRefundLite.setEnabled(true);
                        }

                    }
                });
    }
    /**
     * Rejects a refund with a reason. The reason window here is a BasePopupWindow rather than a
     * DialogPlus; full success marks the entity "disagree" and closes both the reason window and
     * the detail popup, each only if non-null.
     */
    public void disagreeRefundLite(String order_id, String reason, BasePopupWindow dialogCancellationoforder, View view, SALEORDERS saleorders, TakeoutfoodDetailPopupwindow takeoutfoodDetailPopupwindow) {
        HashMap requestMap=new HashMap();
        requestMap.put("token",App.getInstance().getLoginModel().getData().getToken());
        requestMap.put("order_id",order_id);
        requestMap.put("reason",reason);
        Api.getElemeService().disagreeRefundLite(requestMap)
                .compose(XApi.<ElemeBaseModel>getApiTransformer())
                .compose(XApi.<ElemeBaseModel>getScheduler())
                .compose(getV().<ElemeBaseModel> bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ElemeBaseModel>(){

                    @Override
                    protected void onFail(NetError error) {
                        view.setEnabled(true);
                        getV().showError(error);


                    }

                    @Override
                    public void onNext(ElemeBaseModel model) {
                        if(model.getCode()==200){
                            view.setEnabled(true);
                            if (!TextUtils.isEmpty(model.getData().getErrorX().getCodeX())){
                                ToastUtils.showToastShort(model.getData().getErrorX().getMessageX());
                            }else{
                                SALEORDERSDBUtils.getInstance().updateSaleorderType(saleorders,"disagree");

                                ToastUtils.showToastShort(R.string.disagreeRefundLitesuccessfully);


                                // The reason window is closed before the detail popup, so both go
                                // away in one success path.
                                if (dialogCancellationoforder!=null){
                                    dialogCancellationoforder.dismiss();
                                }
                                if (takeoutfoodDetailPopupwindow!=null){
                                    takeoutfoodDetailPopupwindow.dismiss();
                                }
                            }

                        }else{
                            view.setEnabled(true);
                        }

                    }
                });
    }
    /**
     * Replies to a customer reminder; the request is keyed by remind_id and remind_type, and
     * success writes nothing to the local store.
     */
    public void replyReminder(String remind_type, String content, DialogPlus dialogCancellationoforder, View view,String remindId) {
        HashMap requestMap=new HashMap();
        requestMap.put("token",App.getInstance().getLoginModel().getData().getToken());

        requestMap.put("remind_type",remind_type);
        requestMap.put("remind_id",remindId);
        // Custom text is sent only for remind_type "1"; any other type sends the empty string
        // literal as content, so text passed with another type is dropped. Example: type "2" with
        // some typed text sends an empty content value. remind_type must not be null, since equals
        // is called on it.
        if (remind_type.equals("1")){
            requestMap.put("content",content);
        }else{
            requestMap.put("content","");
        }
        Api.getElemeService().replyReminder(requestMap)
                .compose(XApi.<ElemeBaseModel>getApiTransformer())
                .compose(XApi.<ElemeBaseModel>getScheduler())
                .compose(getV().<ElemeBaseModel> bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ElemeBaseModel>(){

                    @Override
                    protected void onFail(NetError error) {
                        view.setEnabled(true);
                        getV().showError(error);


                    }

                    @Override
                    public void onNext(ElemeBaseModel model) {
                        if(model.getCode()==200){
                            view.setEnabled(true);
                            if (!TextUtils.isEmpty(model.getData().getErrorX().getCodeX())){
                                ToastUtils.showToastShort(model.getData().getErrorX().getMessageX());
                            }else{
                                ToastUtils.showToastShort(R.string.replyremindersuccessfully);

                                if (dialogCancellationoforder!=null){
                                    dialogCancellationoforder.dismiss();
                                }
                            }

                        }else{
                            view.setEnabled(true);
                        }

                    }
                });
    }
    /**
     * Marks an order as prepared; full success shows the sent-out toast and stores local type
     * "55", and no dialog is involved.
     */
    public void setOrderPrepared(String order_id, View view) {
        HashMap requestMap=new HashMap();
        requestMap.put("token",App.getInstance().getLoginModel().getData().getToken());
        requestMap.put("order_id",order_id);
        Api.getElemeService().setOrderPrepared(requestMap)
                .compose(XApi.<ElemeBaseModel>getApiTransformer())
                .compose(XApi.<ElemeBaseModel>getScheduler())
                .compose(getV().<ElemeBaseModel> bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ElemeBaseModel>(){

                    @Override
                    protected void onFail(NetError error) {
                        view.setEnabled(true);
                        getV().showError(error);


                    }

                    @Override
                    public void onNext(ElemeBaseModel model) {
                        if(model.getCode()==200){
                            view.setEnabled(true);
                            if (!TextUtils.isEmpty(model.getData().getErrorX().getCodeX())){
                                ToastUtils.showToastShort(model.getData().getErrorX().getMessageX());
                            }else{
                                ToastUtils.showToastShort(R.string.markhavebeensentoutsuccessfully);
                                // The toast is shown before the store is updated; a failed or
                                // refused call leaves the stored type as it was.
                                SALEORDERSDBUtils.getInstance().updateSaleorderType(order_id,"55");
                            }

                        }else{
                            view.setEnabled(true);
                        }

                    }
                });
    }
    /**
     * Reads the shop's state and reflects it in the status text, the open/close button label and
     * the shop icon. Failures only reach showError, and no control is re-enabled because none is
     * passed as a trigger.
     */
    public void getshop(TextView tv_status,Button b_openorclose,ImageView iv_shopstatus) {
        HashMap requestMap=new HashMap();
        requestMap.put("token",App.getInstance().getLoginModel().getData().getToken());
        // shop_id comes from the settings model, so settings must be loaded before this method or
        // updateshop is called.
        requestMap.put("shop_id",App.getInstance().getGetSettingModel().getData().getShop_id());

        Api.getElemeService().getShop(requestMap)
                .compose(XApi.<GetShopModel>getApiTransformer())
                .compose(XApi.<GetShopModel>getScheduler())
                .compose(getV().<GetShopModel> bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetShopModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);

                    }

                    @Override
                    public void onNext(GetShopModel model) {
                        if(model.getCode()==200){
                            if (!TextUtils.isEmpty(model.getData().getErrorX().getCodeX())){
                                ToastUtils.showToastShort(model.getData().getErrorX().getMessageX());
                            }else{
                                // busyLevel is an enum; only the free and closed levels change the
                                // views, and any other level leaves text, label and icon as they
                                // were.
                                switch (model.getData().getShop().getBusyLevel()){
                                    case busyLevelFree:
                                        tv_status.setText(R.string.statusisopen);
                                        b_openorclose.setText(R.string.closeshop);
                                        iv_shopstatus.setImageResource(R.drawable.icon_shop_open);
                                        // The icon's tag stores 1 for open and 0 for closed, the
                                        // same encoding updateshop writes, so the current state
                                        // can be read back from the view.
                                        iv_shopstatus.setTag(1);
                                        break;
                                    case busyLevelClosed:
                                        tv_status.setText(R.string.statusisclose);
                                        b_openorclose.setText(R.string.openshop);
                                        iv_shopstatus.setImageResource(R.drawable.icon_shop_closed);
                                        iv_shopstatus.setTag(0);
                                        break;
                                }
                                // The icon is shown after any accepted response, even when the
                                // level matched neither case.
                                iv_shopstatus.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }
    /**
     * Opens or closes the shop with is_open set to "1" or "0". After full success the views are
     * updated from the requested value, not from data in the response.
     */
    public void updateshop(TextView tv_status, Button b_openorclose, String is_open, View view,ImageView iv_shopstatus) {
        HashMap requestMap=new HashMap();
        requestMap.put("token",App.getInstance().getLoginModel().getData().getToken());
        requestMap.put("shop_id",App.getInstance().getGetSettingModel().getData().getShop_id());
        requestMap.put("is_open",is_open);

        Api.getElemeService().updateShop(requestMap)
                .compose(XApi.<ElemeBaseModel>getApiTransformer())
                .compose(XApi.<ElemeBaseModel>getScheduler())
                .compose(getV().<ElemeBaseModel> bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ElemeBaseModel>(){

                    @Override
                    protected void onFail(NetError error) {
                        view.setEnabled(true);
                        getV().showError(error);


                    }

                    @Override
                    public void onNext(ElemeBaseModel model) {
                        if(model.getCode()==200){
                            view.setEnabled(true);
                            if (!TextUtils.isEmpty(model.getData().getErrorX().getCodeX())){
                                ToastUtils.showToastShort(model.getData().getErrorX().getMessageX());
                            }else{

                                // A switch on the String: "1" shows the open state with tag 1, "0"
                                // the closed state with tag 0, and any other value changes
                                // nothing. is_open must be non-null, because a switch on a null
                                // String throws NullPointerException.
                                switch (is_open){
                                    case "1":
                                        tv_status.setText(R.string.statusisopen);
                                        b_openorclose.setText(R.string.closeshop);
                                        iv_shopstatus.setImageResource(R.drawable.icon_shop_open);
                                        iv_shopstatus.setTag(1);
                                        break;
                                    case "0":
                                        tv_status.setText(R.string.statusisclose);
                                        b_openorclose.setText(R.string.openshop);
                                        iv_shopstatus.setImageResource(R.drawable.icon_shop_closed);
                                        iv_shopstatus.setTag(0);
                                        break;
                                }

                            }

                        }else{
                            view.setEnabled(true);
                        }

                    }
                });
    }

}
