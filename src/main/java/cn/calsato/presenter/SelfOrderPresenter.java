/*
 * Connects SelfOrderActivity to three remote order services (shop orders, the takeout service
 * behind Api.getElemeService(), and the self-order service) and to the local SALEORDERS store.
 * Each public method builds a parameter map carrying the login token, sends it through the same Rx
 * chain bound to the activity lifecycle, and handles the result in an ApiSubscriber. Network
 * failures go to the view's showError. Code 200 counts as success; takeout calls then also check
 * an embedded error before writing a new order type through SALEORDERSDBUtils, showing a toast and
 * closing any dialog. Controls passed in are re-enabled in the callbacks or handed on to
 * SALEORDERSDBUtils.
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
import cn.calsato.ui.activity.SelfOrderActivity;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.TakeoutfoodDetailPopupwindow;

import com.orhanobut.dialogplus.DialogPlus;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

/**
 * Every request is built against the attached SelfOrderActivity from getV(), so methods must run
 * while a view is attached. Every request also reads the token through App's login model without
 * null checks, so login data must already be stored.
 */
public class SelfOrderPresenter extends XPresent<SelfOrderActivity> {
	//微商城 - 获取订单
	public void getMicroSaleOrders() {
		// The shop-order list request carries nothing but the session token.
		Map<String, Object> map = new HashMap<>();
		map.put("token", App.getInstance().getLoginModel().getData().getToken());
		// All methods apply the same three compose steps in this order: the library's API
		// transformer, its scheduler, and a binding that disposes the subscription on
		// ActivityEvent.DESTROY, so no callback touches views of a destroyed activity.
		Api.getShoporderService().getMicroSaleOrders(map)
				.compose(XApi.getApiTransformer())
				.compose(XApi.getScheduler())
				.compose(getV().<GetMicroSaleOrdersModel>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ApiSubscriber<GetMicroSaleOrdersModel>() {
					@Override
					protected void onFail(NetError error) {
						getV().showError(error);
					}

					@Override
					public void onNext(GetMicroSaleOrdersModel microSaleOrdersModel) {
						switch (microSaleOrdersModel.getCode()) {
							case 200:
								break;
							default:
								break;
						}
					}
				});
	}
	//微商城 - 订单发货
	public void sendMicroSaleOrder(GetMicroSaleOrdersModel.DataBean.MicroSaleOrdersBean saleorders, String carrier, String trackingNo, final DialogPlus dialog, final View v) {
		// Sends the order id with the carrier name and tracking number chosen in the dialog.
		Map map = new HashMap<>();
		map.put("token", App.getInstance().getLoginModel().getData().getToken());
		// Appending an empty string turns the id into its string form, so the map holds only
		// strings.
		map.put("micro_sale_order_id", saleorders.getId() + "");
		map.put("carrier", carrier);
		map.put("tracking_no", trackingNo);
		Api.getShoporderService().sendMicroSaleOrder(map)
				.compose(XApi.getApiTransformer())
				.compose(XApi.getScheduler())
				.compose(getV().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ApiSubscriber<BaseModel>() {
					@Override
					protected void onFail(NetError error) {
						// The failure path shows the error and re-enables the control, leaving the
						// dialog open so the user can retry.
						getV().showError(error);
						v.setEnabled(true);
					}

					@Override
					public void onNext(BaseModel baseModel) {
						// Only code 200 dismisses the dialog and shows the success toast; any
						// other code just re-enables the control and keeps the dialog up, with no
						// message.
						switch (baseModel.getCode()) {
							case 200:
								dialog.dismiss();
								v.setEnabled(true);
								ToastUtils.showToastShort(R.string.postsuccessfully);
								break;
							default:
								v.setEnabled(true);
								break;
						}
					}
				});
	}

	//微商城 - 订单取消
	public void cancelMicroSaleOrder(GetMicroSaleOrdersModel.DataBean.MicroSaleOrdersBean saleorders, String reason, final DialogPlus dialog, final View v) {
		// Same shape as sendMicroSaleOrder, but the map carries a cancellation reason instead of
		// carrier and tracking number.
		Map map = new HashMap<>();
		map.put("token", App.getInstance().getLoginModel().getData().getToken());
		map.put("micro_sale_order_id", saleorders.getId() + "");
		map.put("reason", reason);
		Api.getShoporderService().cancelMicroSaleOrder(map)
				.compose(XApi.getApiTransformer())
				.compose(XApi.getScheduler())
				.compose(getV().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ApiSubscriber<BaseModel>() {
					@Override
					protected void onFail(NetError error) {
						getV().showError(error);
						v.setEnabled(true);
					}

					@Override
					public void onNext(BaseModel baseModel) {
						// Success dismisses the dialog and toasts; other codes only re-enable the
						// control.
						switch (baseModel.getCode()) {
							case 200:
								dialog.dismiss();
								v.setEnabled(true);
								ToastUtils.showToastShort(R.string.cancelsuccessfully);
								break;
							default:
								v.setEnabled(true);
								break;
						}
					}
				});
	}

	/**
	 * Pure local read with no network call: SALEORDERSDBUtils receives the view itself, the
	 * takeout flag and the list position, and works with the activity directly.
	 */
	public void getTakeoutfoodData(boolean if_takeoutfood, final int position) {
		SALEORDERSDBUtils.getInstance().getTakeoutfoodData(getV(), if_takeoutfood, position);
	}


	//饿了么接口 - getOrder
	public void getOrder(String orderId) {
		// Single-order lookup by id on the takeout service.
		Map<String, Object> map = new HashMap<>();
		map.put("order_id", orderId);
		map.put("token", App.getInstance().getLoginModel().getData().getToken());
		Api.getElemeService().getOrder(map)
				.compose(XApi.getApiTransformer())
				.compose(XApi.getScheduler())
				.compose(getV().<GetOrderModel>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ApiSubscriber<GetOrderModel>() {
					@Override
					protected void onFail(NetError error) {
						getV().showError(error);
					}

					@Override
					public void onNext(GetOrderModel getOrderModel) {
						switch (getOrderModel.getCode()) {
							case 200:
								break;
							default:
								break;
						}
					}
				});
	}
	//饿了么接口 - getAllOrders
	public void getAllOrders(String shopid, int page, int pageSize) {
		Map<String, Object> map = new HashMap<>();
		map.put("token", App.getInstance().getLoginModel().getData().getToken());
		Api.getElemeService().getAllOrders(map)
				.compose(XApi.getApiTransformer())
				.compose(XApi.getScheduler())
				.compose(getV().<GetAllOrdersModel>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ApiSubscriber<GetAllOrdersModel>() {
					@Override
					protected void onFail(NetError error) {
						getV().showError(error);
					}

					@Override
					public void onNext(GetAllOrdersModel getAllOrdersModel) {
						switch (getAllOrdersModel.getCode()) {
							case 200:
								break;
							default:
								break;
						}
					}
				});
	}
	//饿了么接口 - getUnprocessOrders
	public void getUnprocessOrders() {
		// Requests the unprocessed-order list with the token alone.
		Map<String, Object> map = new HashMap<>();
		map.put("token", App.getInstance().getLoginModel().getData().getToken());
		Api.getElemeService().getUnprocessOrders(map)
				.compose(XApi.getApiTransformer())
				.compose(XApi.getScheduler())
				.compose(getV().<GetUnprocessOrdersModel>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ApiSubscriber<GetUnprocessOrdersModel>() {
					@Override
					protected void onFail(NetError error) {
						getV().showError(error);
					}

					@Override
					public void onNext(GetUnprocessOrdersModel getUnprocessOrdersModel) {
						switch (getUnprocessOrdersModel.getCode()) {
							case 200:
								break;
							default:
								break;
						}
					}
				});
	}
	//饿了么接口 - confirmOrderLite
	public void confirmOrderLite(final String order_id, final View v) {
		// Confirms a takeout order. On success the local record's type becomes "12", but only
		// after both the HTTP code and the embedded error check pass.
		Map<String, Object> map = new HashMap<>();
		map.put("token", App.getInstance().getLoginModel().getData().getToken());
		map.put("order_id", order_id);
		Api.getElemeService().confirmOrderLite(map)
				.compose(XApi.getApiTransformer())
				.compose(XApi.getScheduler())
				.compose(getV().<ElemeBaseModel>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ApiSubscriber<ElemeBaseModel>() {
					@Override
					protected void onFail(NetError error) {
						// The control is re-enabled before the error is shown, matching every
						// other takeout callback.
						v.setEnabled(true);
						getV().showError(error);
					}

					@Override
					public void onNext(ElemeBaseModel baseModel) {
						switch (baseModel.getCode()) {
							case 200:
								// Re-enabling comes before the embedded error check because that
								// check can return early, and the control must stay usable on that
								// path too.
								v.setEnabled(true);
								// A 200 reply can still carry a rejection: a non-empty errorX code
								// means the takeout service refused. Its message is shown and the
								// method returns before any local write, so the local store only
								// changes when the remote side accepted.
								if(!TextUtils.isEmpty(baseModel.getData().getErrorX().getCodeX())){
									ToastUtils.showToastShort(baseModel.getData().getErrorX().getMessageX());
									return;
								}
								SALEORDERSDBUtils.getInstance().updateSaleorderType(order_id, "12");
								ToastUtils.showToastShort(R.string.confirmsuccessfully);
								break;
							default:
								v.setEnabled(true);
								break;
						}
					}
				});
	}
	//饿了么接口 - cancelOrderLite
	public void cancelOrderLite(final String order_id, String reason, String remark, final DialogPlus dialogPlus, final View v) {
		// Cancels a takeout order with a reason and a free-text remark.
		Map<String, Object> map = new HashMap<>();
		map.put("token", App.getInstance().getLoginModel().getData().getToken());
		map.put("order_id", order_id);
		map.put("reason", reason);
		map.put("remark", remark);
		Api.getElemeService().cancelOrderLite(map)
				.compose(XApi.getApiTransformer())
				.compose(XApi.getScheduler())
				.compose(getV().<ElemeBaseModel>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ApiSubscriber<ElemeBaseModel>() {
					@Override
					protected void onFail(NetError error) {
						v.setEnabled(true);
						getV().showError(error);
					}

					@Override
					public void onNext(ElemeBaseModel baseModel) {
						switch (baseModel.getCode()) {
							case 200:
								v.setEnabled(true);
								// Same embedded-error guard as the other takeout calls; on
								// rejection the dialog stays open.
								if(!TextUtils.isEmpty(baseModel.getData().getErrorX().getCodeX())){
									ToastUtils.showToastShort(baseModel.getData().getErrorX().getMessageX());
									return;
								}
								ToastUtils.showToastShort(R.string.cancelsuccessfully);
								// The local type "17" is written only after the success toast. The
								// dialog is optional, so callers without one pass null.
								SALEORDERSDBUtils.getInstance().updateSaleorderType(order_id, "17");
								if (dialogPlus != null) {
									dialogPlus.dismiss();
								}
								break;
							default:
								v.setEnabled(true);
								break;
						}
					}
				});
	}

	//饿了么接口 - deliveryHandling
	public void deliveryHandling(final String order_id, final String type, final DialogPlus dialogCancellationoforder, final View v) {
		// Handles delivery for an order. The type value both goes to the server and selects which
		// local type is written on success.
		Map<String, Object> map = new HashMap<>();
		map.put("token", App.getInstance().getLoginModel().getData().getToken());
		map.put("order_id", order_id);
		map.put("type", type);
		Api.getElemeService().deliveryHandling(map)
				.compose(XApi.getApiTransformer())
				.compose(XApi.getScheduler())
				.compose(getV().<ElemeBaseModel>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ApiSubscriber<ElemeBaseModel>() {
					@Override
					protected void onFail(NetError error) {
						v.setEnabled(true);
						getV().showError(error);
					}

					@Override
					public void onNext(ElemeBaseModel baseModel) {
						switch (baseModel.getCode()) {
							case 200:
								v.setEnabled(true);
								// Rejection returns before the type mapping below, so the local
								// record stays unchanged.
								if(!TextUtils.isEmpty(baseModel.getData().getErrorX().getCodeX())){
									ToastUtils.showToastShort(baseModel.getData().getErrorX().getMessageX());
									return;
								}
								ToastUtils.showToastShort(R.string.processsuccessfully);
								// type is compared with equals, so it must not be null. Example:
								// type "1" writes "71" and type "2" writes "72". Any other value
								// still gets the success toast and dialog dismissal but leaves the
								// local type as it was.
								if(type.equals("1")){
									SALEORDERSDBUtils.getInstance().updateSaleorderType(order_id, "71");
								}else if(type.equals("2")){
									SALEORDERSDBUtils.getInstance().updateSaleorderType(order_id, "72");
								}
								if (dialogCancellationoforder != null) {
									dialogCancellationoforder.dismiss();
								}
								break;
							default:
								v.setEnabled(true);
								break;
						}
					}
				});
	}
	//饿了么接口 - callDelivery
	public void callDelivery(final String order_id, int fee, final DialogPlus dialogCancellationoforder, final View v) {
		// Requests a courier for the order; fee is optional.
		Map<String, Object> map = new HashMap<>();
		map.put("token", App.getInstance().getLoginModel().getData().getToken());
		map.put("order_id", order_id);
		// -1 means no fee: the key is left out of the map entirely, while any other value,
		// including 0, is sent as an Integer. Example: fee 500 adds fee=500; fee -1 sends only
		// token and order_id.
		if(fee != -1){
			map.put("fee", fee);
		}
		Api.getElemeService().callDelivery(map)
				.compose(XApi.getApiTransformer())
				.compose(XApi.getScheduler())
				.compose(getV().<ElemeBaseModel>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ApiSubscriber<ElemeBaseModel>() {
					@Override
					protected void onFail(NetError error) {
						v.setEnabled(true);
						getV().showError(error);
					}

					@Override
					public void onNext(ElemeBaseModel baseModel) {
						switch (baseModel.getCode()) {
							case 200:
								v.setEnabled(true);
								if(!TextUtils.isEmpty(baseModel.getData().getErrorX().getCodeX())){
									ToastUtils.showToastShort(baseModel.getData().getErrorX().getMessageX());
									return;
								}
								ToastUtils.showToastShort(R.string.callsuccessfully);
								// Success writes local type "130" and then closes the dialog if
								// one was passed.
								SALEORDERSDBUtils.getInstance().updateSaleorderType(order_id, "130");
								if (dialogCancellationoforder != null) {
									dialogCancellationoforder.dismiss();
								}
								break;
							default:
								v.setEnabled(true);
								break;
						}
					}
				});
	}
	//饿了么接口 - cancelDelivery
	public void cancelDelivery(final String order_id, final Button b_canceldelivery) {
		// Unlike its siblings, this takes the concrete Button rather than a View, and has no
		// dialog to close.
		Map<String, Object> map = new HashMap<>();
		map.put("token", App.getInstance().getLoginModel().getData().getToken());
		map.put("order_id", order_id);
		Api.getElemeService().cancelDelivery(map)
				.compose(XApi.getApiTransformer())
				.compose(XApi.getScheduler())
				.compose(getV().<ElemeBaseModel>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ApiSubscriber<ElemeBaseModel>() {
					@Override
					protected void onFail(NetError error) {
						b_canceldelivery.setEnabled(true);
						getV().showError(error);
					}

					@Override
					public void onNext(ElemeBaseModel baseModel) {
						switch (baseModel.getCode()) {
							case 200:
								b_canceldelivery.setEnabled(true);
								if(!TextUtils.isEmpty(baseModel.getData().getErrorX().getCodeX())){
									ToastUtils.showToastShort(baseModel.getData().getErrorX().getMessageX());
									return;
								}
								// Local type "57" is recorded before the toast, and only when the
								// embedded error code is empty.
								SALEORDERSDBUtils.getInstance().updateSaleorderType(order_id, "57");
								ToastUtils.showToastShort(R.string.canceldeliverysuccessfully);
								break;
							default:
								b_canceldelivery.setEnabled(true);
								break;
						}
					}
				});
	}
	//饿了么接口 - startDeliveryBySelf
	public void startDeliveryBySelf(final String order_id, String phone, final DialogPlus dialogCancellationoforder, final View v) {
		// Starts delivery by the shop itself; the phone number goes to the server with the order
		// id.
		Map<String, Object> map = new HashMap<>();
		map.put("token", App.getInstance().getLoginModel().getData().getToken());
		map.put("order_id", order_id);
		map.put("phone", phone);
		Api.getElemeService().startDeliveryBySelf(map)
				.compose(XApi.getApiTransformer())
				.compose(XApi.getScheduler())
				.compose(getV().<ElemeBaseModel>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ApiSubscriber<ElemeBaseModel>() {
					@Override
					protected void onFail(NetError error) {
						v.setEnabled(true);
						getV().showError(error);
					}

					@Override
					public void onNext(ElemeBaseModel baseModel) {
						switch (baseModel.getCode()) {
							case 200:
								v.setEnabled(true);
								if(!TextUtils.isEmpty(baseModel.getData().getErrorX().getCodeX())){
									ToastUtils.showToastShort(baseModel.getData().getErrorX().getMessageX());
									return;
								}
								// Writes the same local type "71" that deliveryHandling writes for
								// type "1".
								SALEORDERSDBUtils.getInstance().updateSaleorderType(order_id, "71");
								ToastUtils.showToastShort(R.string.startdeliversuccessfully);
								if (dialogCancellationoforder != null) {
									dialogCancellationoforder.dismiss();
								}
								break;
							default:
								v.setEnabled(true);
								break;
						}
					}
				});
	}
	//饿了么接口 - completeDeliveryBySelf
	public void completeDeliveryBySelf(final String order_id, String phone, final DialogPlus dialogCancellationoforder, final View v) {
		// Marks delivery by the shop itself as finished, again sending the phone number.
		Map<String, Object> map = new HashMap<>();
		map.put("token", App.getInstance().getLoginModel().getData().getToken());
		map.put("order_id", order_id);
		map.put("phone", phone);
		Api.getElemeService().completeDeliveryBySelf(map)
				.compose(XApi.getApiTransformer())
				.compose(XApi.getScheduler())
				.compose(getV().<ElemeBaseModel>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ApiSubscriber<ElemeBaseModel>() {
					@Override
					protected void onFail(NetError error) {
						v.setEnabled(true);
						getV().showError(error);
					}

					@Override
					public void onNext(ElemeBaseModel baseModel) {
						switch (baseModel.getCode()) {
							case 200:
								v.setEnabled(true);
								if(!TextUtils.isEmpty(baseModel.getData().getErrorX().getCodeX())){
									ToastUtils.showToastShort(baseModel.getData().getErrorX().getMessageX());
									return;
								}
								// Success writes local type "56" and dismisses the dialog when one
								// is given.
								SALEORDERSDBUtils.getInstance().updateSaleorderType(order_id, "56");
								ToastUtils.showToastShort(R.string.completedeliversuccessfully);
								if (dialogCancellationoforder != null) {
									dialogCancellationoforder.dismiss();
								}
								break;
							default:
								v.setEnabled(true);
								break;
						}
					}
				});
	}
	//饿了么接口 - getDeliveryStateRecord
	public void getDeliveryStateRecord(String order_id, String deliverLogisticsId) {
		// Fetches the delivery state history for an order.
		Map<String, Object> map = new HashMap<>();
		map.put("token", App.getInstance().getLoginModel().getData().getToken());
		map.put("order_id", order_id);
		Api.getElemeService().getDeliveryStateRecord(map)
				.compose(XApi.getApiTransformer())
				.compose(XApi.getScheduler())
				.compose(getV().<GetDeliveryStateRecordModel>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ApiSubscriber<GetDeliveryStateRecordModel>() {
					@Override
					protected void onFail(NetError error) {
						getV().showError(error);
					}

					@Override
					public void onNext(GetDeliveryStateRecordModel getDeliveryStateRecordModel) {
						switch (getDeliveryStateRecordModel.getCode()) {
							case 200:
								break;
							default:
								break;
						}
					}
				});
	}
	//饿了么接口 - agreeRefundLite
	public void agreeRefundLite(String order_id, final Button b_agreeRefundLite, final SALEORDERS saleorders, final TakeoutfoodDetailPopupwindow takeoutfoodDetailPopupwindow) {
		// Accepts a refund request. The local update goes through the SALEORDERS object instead of
		// the order id string.
		Map<String, Object> map = new HashMap<>();
		map.put("token", App.getInstance().getLoginModel().getData().getToken());
		map.put("order_id", order_id);
		Api.getElemeService().agreeRefundLite(map)
				.compose(XApi.getApiTransformer())
				.compose(XApi.getScheduler())
				.compose(getV().<ElemeBaseModel>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ApiSubscriber<ElemeBaseModel>() {
					@Override
					protected void onFail(NetError error) {
						b_agreeRefundLite.setEnabled(true);
						getV().showError(error);
					}

					@Override
					public void onNext(ElemeBaseModel baseModel) {
						switch (baseModel.getCode()) {
							case 200:
								b_agreeRefundLite.setEnabled(true);
								if(!TextUtils.isEmpty(baseModel.getData().getErrorX().getCodeX())){
									ToastUtils.showToastShort(baseModel.getData().getErrorX().getMessageX());
									return;
								}
								// The DB helper receives the whole SALEORDERS entity and the
								// marker "agree". Only then is the detail popup closed; the popup
								// may be null.
								SALEORDERSDBUtils.getInstance().updateSaleorderType(saleorders, "agree");
								if(takeoutfoodDetailPopupwindow!=null)
									takeoutfoodDetailPopupwindow.dismiss();
								ToastUtils.showToastShort(R.string.agreeRefundLitesuccessfully);
								break;
							default:
								b_agreeRefundLite.setEnabled(true);
								break;
						}
					}
				});
	}
	//饿了么接口 - disagreeRefundLite
	public void disagreeRefundLite(String order_id, String reason, BasePopupWindow dialogCancellationoforder, final View v, final SALEORDERS saleorders, final TakeoutfoodDetailPopupwindow takeoutfoodDetailPopupwindow) {
		// Rejects a refund request with a reason. The dialog here is a BasePopupWindow, not a
		// DialogPlus, so callers can pass either a popup-based dialog or null.
		Map<String, Object> map = new HashMap<>();
		map.put("token", App.getInstance().getLoginModel().getData().getToken());
		map.put("order_id", order_id);
		map.put("reason", reason);
		Api.getElemeService().disagreeRefundLite(map)
				.compose(XApi.getApiTransformer())
				.compose(XApi.getScheduler())
				.compose(getV().<ElemeBaseModel>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ApiSubscriber<ElemeBaseModel>() {
					@Override
					protected void onFail(NetError error) {
						v.setEnabled(true);
						getV().showError(error);
					}

					@Override
					public void onNext(ElemeBaseModel baseModel) {
						switch (baseModel.getCode()) {
							case 200:
								v.setEnabled(true);
								if(!TextUtils.isEmpty(baseModel.getData().getErrorX().getCodeX())){
									ToastUtils.showToastShort(baseModel.getData().getErrorX().getMessageX());
									return;
								}
								// Mirrors agreeRefundLite but writes the marker "disagree".
								SALEORDERSDBUtils.getInstance().updateSaleorderType(saleorders, "disagree");
								ToastUtils.showToastShort(R.string.disagreeRefundLitesuccessfully);
								// Two windows may be open at this point, the reason dialog and the
								// order detail popup; each is closed independently and only if
								// non-null.
								if (dialogCancellationoforder != null) {
									dialogCancellationoforder.dismiss();
								}
								if(takeoutfoodDetailPopupwindow!=null)
									takeoutfoodDetailPopupwindow.dismiss();
								break;
							default:
								v.setEnabled(true);
								break;
						}
					}
				});
	}
	//饿了么接口 - replyReminder
	public void replyReminder(String remindType, String content, DialogPlus dialogCancellationoforder, final View v, String remindId) {
		// Replies to a customer reminder. The request is keyed by remind_id and remind_type, with
		// no order id.
		Map<String, Object> map = new HashMap<>();
		map.put("token", App.getInstance().getLoginModel().getData().getToken());
		map.put("remind_type", remindType);
		map.put("remind_id", remindId);
		// Typed text is sent only when remindType is "1"; every other type sends an empty content
		// value. remindType must not be null because equals is called on it.
		if(remindType.equals("1")){
			map.put("content", content);
		}else{
			map.put("content", "");
		}
		Api.getElemeService().replyReminder(map)
				.compose(XApi.getApiTransformer())
				.compose(XApi.getScheduler())
				.compose(getV().<ElemeBaseModel>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ApiSubscriber<ElemeBaseModel>() {
					@Override
					protected void onFail(NetError error) {
						v.setEnabled(true);
						getV().showError(error);
					}

					@Override
					public void onNext(ElemeBaseModel baseModel) {
						switch (baseModel.getCode()) {
							case 200:
								v.setEnabled(true);
								if(!TextUtils.isEmpty(baseModel.getData().getErrorX().getCodeX())){
									ToastUtils.showToastShort(baseModel.getData().getErrorX().getMessageX());
									return;
								}
								// Success only toasts and closes the dialog; reminders have no
								// local record to update.
								ToastUtils.showToastShort(R.string.replyremindersuccessfully);
								if (dialogCancellationoforder != null) {
									dialogCancellationoforder.dismiss();
								}
								break;
							default:
								v.setEnabled(true);
								break;
						}
					}
				});
	}
	//饿了么接口 - setOrderPrepared
	public void setOrderPrepared(final String order_id, final View v) {
		// Marks a takeout order as prepared and, on success, writes local type "55".
		Map<String, Object> map = new HashMap<>();
		map.put("token", App.getInstance().getLoginModel().getData().getToken());
		map.put("order_id", order_id);
		Api.getElemeService().setOrderPrepared(map)
				.compose(XApi.getApiTransformer())
				.compose(XApi.getScheduler())
				.compose(getV().<ElemeBaseModel>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ApiSubscriber<ElemeBaseModel>() {
					@Override
					protected void onFail(NetError error) {
						v.setEnabled(true);
						getV().showError(error);
					}

					@Override
					public void onNext(ElemeBaseModel baseModel) {
						switch (baseModel.getCode()) {
							case 200:
								v.setEnabled(true);
								if(!TextUtils.isEmpty(baseModel.getData().getErrorX().getCodeX())){
									ToastUtils.showToastShort(baseModel.getData().getErrorX().getMessageX());
									return;
								}
								ToastUtils.showToastShort(R.string.markhavebeensentoutsuccessfully);
								SALEORDERSDBUtils.getInstance().updateSaleorderType(order_id, "55");
								break;
							default:
								v.setEnabled(true);
								break;
						}
					}
				});
	}

	//饿了么接口 - 获取店铺信息
	public void getshop(final TextView tv_status, final Button b_openorclose,final ImageView iv_shopstatus) {
		// Reads the shop's current state. The shop id comes from the settings model in App, so
		// settings must already be loaded.
		Map<String, Object> map = new HashMap<>();
		map.put("token", App.getInstance().getLoginModel().getData().getToken());
		map.put("shop_id", App.getInstance().getGetSettingModel().getData().getShop_id());
		Api.getElemeService().getShop(map)
				.compose(XApi.getApiTransformer())
				.compose(XApi.getScheduler())
				.compose(getV().<GetShopModel>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ApiSubscriber<GetShopModel>() {
					@Override
					protected void onFail(NetError error) {
						getV().showError(error);
					}

					@Override
					public void onNext(GetShopModel getShopModel) {
						switch (getShopModel.getCode()) {
							case 200:
								// Here the rejection check runs with no control to re-enable,
								// since this call is not triggered through a disabled button.
								if(!TextUtils.isEmpty(getShopModel.getData().getErrorX().getCodeX())){
									ToastUtils.showToastShort(getShopModel.getData().getErrorX().getMessageX());
									return;
								}
								// Maps the shop's busy level onto three views at once. Free shows
								// the open text, a close-shop button label and the open icon, and
								// tags the icon 1. Closed shows the reverse and tags it 0. Any
								// other level leaves the views as they were.
								switch (getShopModel.getData().getShop().getBusyLevel()){
									case busyLevelFree:
										tv_status.setText(R.string.statusisopen);
										b_openorclose.setText(R.string.closeshop);
										iv_shopstatus.setImageResource(R.drawable.icon_shop_open);
										iv_shopstatus.setTag(1);
										break;
									case busyLevelClosed:
										tv_status.setText(R.string.statusisclose);
										b_openorclose.setText(R.string.openshop);
										iv_shopstatus.setImageResource(R.drawable.icon_shop_closed);
										iv_shopstatus.setTag(0);
										break;
								}
								// The status icon is made visible after the mapping for any busy
								// level, including ones the switch does not match.
								iv_shopstatus.setVisibility(View.VISIBLE);
								break;
							default:
								break;
						}
					}
				});
	}
	//饿了么接口 - 修改店铺状态
	public void updateshop(final TextView tv_status, final Button b_openorclose, final String is_open, final View v, final ImageView iv_shopstatus) {
		// Opens or closes the shop, sending is_open alongside the shop id from settings.
		Map<String, Object> map = new HashMap<>();
		map.put("token", App.getInstance().getLoginModel().getData().getToken());
		map.put("shop_id", App.getInstance().getGetSettingModel().getData().getShop_id());
		map.put("is_open", is_open);
		Api.getElemeService().updateShop(map)
				.compose(XApi.getApiTransformer())
				.compose(XApi.getScheduler())
				.compose(getV().<ElemeBaseModel>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ApiSubscriber<ElemeBaseModel>() {
					@Override
					protected void onFail(NetError error) {
						v.setEnabled(true);
						getV().showError(error);
					}

					@Override
					public void onNext(ElemeBaseModel baseModel) {
						switch (baseModel.getCode()) {
							case 200:
								v.setEnabled(true);
								if(!TextUtils.isEmpty(baseModel.getData().getErrorX().getCodeX())){
									ToastUtils.showToastShort(baseModel.getData().getErrorX().getMessageX());
									return;
								}
								// The views are updated from the requested is_open value, not from
								// anything in the response. Example: "1" switches them to the open
								// state with icon tag 1; a value other than "1" or "0" leaves them
								// unchanged.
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
								break;
							default:
								v.setEnabled(true);
								break;
						}
					}
				});
	}

	//自助点单 - 确认自助点单
	public void confirmselforder(final SALEORDERS m_sale_order_id, final Button b_confirmorder, final Switch s_ifprint) {
		// Confirms a self-service order by updating its trade status. pay_status is the order's
		// own status in string form.
		Map map = new HashMap<>();
		map.put("token", App.getInstance().getLoginModel().getData().getToken());
		map.put("order_id", m_sale_order_id.getM_sale_order_id() + "");
		map.put("pay_status", m_sale_order_id.getStatus() + "");
		// trade_status depends on the local status. Example: status 1 sends pay_status "1" with
		// trade_status "6"; status 0 sends pay_status "0" with trade_status "1".
		if (m_sale_order_id.getStatus() == 1) {
			map.put("trade_status", "6");
		} else {
			map.put("trade_status", "1");
		}
		Api.getSelfOrderService().updateOrder(map)
				.compose(XApi.getApiTransformer())
				.compose(XApi.getScheduler())
				.compose(getV().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ApiSubscriber<BaseModel>() {
					@Override
					protected void onFail(NetError error) {
						// The button is re-enabled only on failure or a non-200 code; on success
						// it is handed to the DB helper instead.
						b_confirmorder.setEnabled(true);
						getV().showError(error);
					}

					@Override
					public void onNext(BaseModel baseModel) {
						switch (baseModel.getCode()) {
							case 200:
								// On success the local store, the confirm button and the print
								// switch all go to SALEORDERSDBUtils, which takes over the
								// button's state and any print handling from here.
								SALEORDERSDBUtils.getInstance().confirmselforder(m_sale_order_id.getM_sale_order_id(), b_confirmorder, s_ifprint);
								break;
							default:
								b_confirmorder.setEnabled(true);
								break;
						}
					}
				});
	}

	//还有个（外卖接单）
	public void confirmselforder_takeoutfood(final SALEORDERS m_sale_order_id, final Button b_confirmorder, final Switch s_ifprint) {
		// Takeout variant of confirmation. It sends trade_status "1" whatever the order status,
		// and includes no pay_status.
		Map map = new HashMap<>();
		map.put("token", App.getInstance().getLoginModel().getData().getToken());
		map.put("order_id", m_sale_order_id.getM_sale_order_id() + "");
		if (m_sale_order_id.getStatus() == 1) {
			map.put("trade_status", "1");
		} else {
			map.put("trade_status", "1");
		}
		Api.getSelfOrderService().updateOrder(map)
				.compose(XApi.getApiTransformer())
				.compose(XApi.getScheduler())
				.compose(getV().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ApiSubscriber<BaseModel>() {
					@Override
					protected void onFail(NetError error) {
						b_confirmorder.setEnabled(true);
						getV().showError(error);
					}

					@Override
					public void onNext(BaseModel baseModel) {
						switch (baseModel.getCode()) {
							case 200:
								// Uses the takeout-specific DB helper, which receives the same
								// button and print switch.
								SALEORDERSDBUtils.getInstance().confirmselforder_takeoutfood(m_sale_order_id.getM_sale_order_id(), b_confirmorder, s_ifprint);
								break;
							default:
								b_confirmorder.setEnabled(true);
								break;
						}
					}
				});
	}

	//取消自助点单
	public void cancelselforder(final SALEORDERS m_sale_order_id, final Button b_Cancellationoforder) {
		// Cancels a self-service order by sending trade_status "-1" together with the current pay
		// status.
		Map map = new HashMap<>();
		map.put("token", App.getInstance().getLoginModel().getData().getToken());
		map.put("order_id", m_sale_order_id.getM_sale_order_id() + "");
		map.put("pay_status", m_sale_order_id.getStatus() + "");
		map.put("trade_status", "-1");
		Api.getSelfOrderService().updateOrder(map)
				.compose(XApi.getApiTransformer())
				.compose(XApi.getScheduler())
				.compose(getV().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ApiSubscriber<BaseModel>() {
					@Override
					protected void onFail(NetError error) {
						b_Cancellationoforder.setEnabled(true);
						getV().showError(error);
					}

					@Override
					public void onNext(BaseModel baseModel) {
						switch (baseModel.getCode()) {
							case 200:
								// The local cancellation runs only after code 200, and the cancel
								// button is passed along rather than re-enabled here.
								SALEORDERSDBUtils.getInstance().cancelselforder(m_sale_order_id.getM_sale_order_id(), b_Cancellationoforder);
								break;
							default:
								b_Cancellationoforder.setEnabled(true);
								break;
						}
					}
				});
	}

	//已发货请输入快递单号
	public void confirmsentoutselforder(final SALEORDERS m_sale_order_id, final Button b_confirmorder, final Switch s_ifprint, String carrier, String phoneNumber) {
		// Records shipment of a self-service order with trade_status "3", the carrier and a
		// contact phone number.
		Map map = new HashMap<>();
		map.put("token", App.getInstance().getLoginModel().getData().getToken());
		map.put("order_id", m_sale_order_id.getM_sale_order_id() + "");
		map.put("pay_status", m_sale_order_id.getStatus() + "");
		map.put("carrier", carrier);
		map.put("phone_number", phoneNumber);
		map.put("trade_status", "3");
		Api.getSelfOrderService().updateOrder(map)
				.compose(XApi.getApiTransformer())
				.compose(XApi.getScheduler())
				.compose(getV().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ApiSubscriber<BaseModel>() {
					@Override
					protected void onFail(NetError error) {
						b_confirmorder.setEnabled(true);
						getV().showError(error);
					}

					@Override
					public void onNext(BaseModel baseModel) {
						switch (baseModel.getCode()) {
							case 200:
								// The local update for shipment goes through its own DB method,
								// again receiving the button and print switch.
								SALEORDERSDBUtils.getInstance().confirmsentoutselforder(m_sale_order_id.getM_sale_order_id(), b_confirmorder, s_ifprint);
								break;
							default:
								b_confirmorder.setEnabled(true);
								break;
						}
					}
				});
	}

	//已到店或确认收货
	public void confirmarrivedselforder(final SALEORDERS m_sale_order_id, final Button b_confirmorder, final Switch s_ifprint) {
		// Marks a self-service order as arrived or received. The status mapping matches
		// confirmselforder (status 1 sends "6", otherwise "1"); only the local DB method called on
		// success differs.
		Map map = new HashMap<>();
		map.put("token", App.getInstance().getLoginModel().getData().getToken());
		map.put("order_id", m_sale_order_id.getM_sale_order_id() + "");
		map.put("pay_status", m_sale_order_id.getStatus() + "");
		if (m_sale_order_id.getStatus() == 1) {
			map.put("trade_status", "6");
		} else {
			map.put("trade_status", "1");
		}
		Api.getSelfOrderService().updateOrder(map)
				.compose(XApi.getApiTransformer())
				.compose(XApi.getScheduler())
				.compose(getV().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ApiSubscriber<BaseModel>() {
					@Override
					protected void onFail(NetError error) {
						b_confirmorder.setEnabled(true);
						getV().showError(error);
					}

					@Override
					public void onNext(BaseModel baseModel) {
						switch (baseModel.getCode()) {
							case 200:
								// Success hands the order id, button and print switch to the DB
								// helper for the arrival update.
								SALEORDERSDBUtils.getInstance().confirmarrivedselforder(m_sale_order_id.getM_sale_order_id(), b_confirmorder, s_ifprint);
								break;
							default:
								b_confirmorder.setEnabled(true);
								break;
						}
					}
				});
	}
}
