/*
 * Sends stock-change requests for a customer's deposited items. One overload picks up the
 * time-card items selected in the pickup fragment after checking the member's password; the other
 * sends a single product for mailing with no password step. Both put a JSON item list,
 * URL-encoded, into the data field and sign the map. On success each can print a ticket, closes
 * any dialogs passed in, reloads the deposit products and posts a customer refresh event. The view
 * v is re-enabled in every callback outcome, so it can be tapped again.
 */
package cn.calsato.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.Switch;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.event.RefurbishCustomerActEvent;
import cn.calsato.net.Api;
import cn.calsato.net.model.CheckMemberPasswordModel;
import cn.calsato.net.model.GetDepositProductsModel;
import cn.calsato.net.model.SaveDepositOrCollectModel;
import cn.calsato.ui.activity.CustomerDepositActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.SignUtil;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.MailingPopupWindow;
import cn.calsato.widget.popupwindow.PickuppartsPopupWindow;

import com.orhanobut.dialogplus.DialogPlus;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomerDepositPresenter extends XPresent<CustomerDepositActivity>{

    /**
     * Pickup flow: first checks the member password, then sends the selected time-card items with
     * type "8014".
     */
    public void saveDepositOrCollect(final CustomerDepositActivity activity, final CUSTOMERS customer, String shopguide_password,
                                     final DialogPlus dialog, final Switch sb_ifprint, final View v, final PickuppartsPopupWindow pickuppartsPopupWindow){

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        // The customer id is sent as text.
        map.put("customer_id",customer.getCustomer_id()+"");
        map.put("password", shopguide_password);

        Api.getCustomerService().checkMemberPassword(map).compose(XApi.<CheckMemberPasswordModel>getApiTransformer())
                .compose(XApi.<CheckMemberPasswordModel>getScheduler())
                .compose(getV().<CheckMemberPasswordModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<CheckMemberPasswordModel>() {

                               @Override
                               protected void onFail(NetError error) {
                                   // Errors are shown through the view; the dialogs stay open so
                                   // the user can retry.
                                   getV().showError(error);
                                   v.setEnabled(true);
                               }

                               @Override
                               public void onNext(CheckMemberPasswordModel checkMemberPasswordModel) {
                                   // Code 104 is shown as the customer not existing; no save
                                   // request is made.
                                   if (checkMemberPasswordModel.getCode() == 104){
                                       ToastUtils.showToastShort(R.string.customernotexist);
                                       v.setEnabled(true);
                                   }else if (checkMemberPasswordModel.getCode() == 200){
                                       // A wrong password falls through to the toast in the else
                                       // branch below, and nothing is saved.
                                       if (checkMemberPasswordModel.getData().isIs_right()) {

                                           Map<String, Object> map = new HashMap<String, Object>();
                                           map.put("token", App.getInstance().getLoginModel().getData().getToken());
                                           map.put("customer_id",customer.getCustomer_id()+"");
                                           // The pickup request uses type code "8014"; the mailing
                                           // overload uses "8013".
                                           map.put("stock_change_type","8014");
                                           List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
                                           // Each selected time-card product becomes one entry,
                                           // with the keys kept in insertion order.
                                           for (int i = 0; i < activity.getPickuppartsFragment().getPickupparts_timecardAdapter().getSelectedList().size(); i++) {
                                               GetDepositProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean = activity.getPickuppartsFragment().getPickupparts_timecardAdapter().getSelectedList().get(i);

                                               Map<String, Object> productsmap = new LinkedHashMap<>();
                                               productsmap.put("product_id", timeCardProductsBean.getProduct_id());
                                               // The pickup count goes through CalculationUtils.mul
                                               // with 1 and is then cast to int, which drops any
                                               // fraction, before being sent as text.
                                               productsmap.put("qty", (int) CalculationUtils.mul(timeCardProductsBean.getPickuppartsnumbers(), 1) + "");
                                               productsmap.put("time_card_id", timeCardProductsBean.getId());

                                               mapList.add(productsmap);
                                           }

                                           try {
                                               // The item list is serialized to JSON and then
                                               // URL-encoded as UTF-8. Since the sign is computed
                                               // afterwards, it covers the encoded text. Java
                                               // always supports UTF-8, so the catch branch is not
                                               // reached in practice.
                                               map.put("data", URLEncoder.encode(GsonUtils.toJsonString(mapList), "utf-8"));
                                           } catch (UnsupportedEncodingException e) {
                                               e.printStackTrace();
                                           }

                                           map.put("sign",SignUtil.getSign(map));

                                           Api.getCustomerService().saveDepositOrCollect(map).compose(XApi.<SaveDepositOrCollectModel>getApiTransformer())
                                                   .compose(XApi.<SaveDepositOrCollectModel>getScheduler())
                                                   .compose(getV().<SaveDepositOrCollectModel>bindUntilEvent(ActivityEvent.DESTROY))
                                                   .subscribe(new ApiSubscriber<SaveDepositOrCollectModel>() {

                                                                  @Override
                                                                  protected void onFail(NetError error) {
                                                                      getV().showError(error);
                                                                      v.setEnabled(true);
                                                                  }

                                                                  @Override
                                                                  public void onNext(SaveDepositOrCollectModel saveDepositOrCollectModel) {
                                                                      if (saveDepositOrCollectModel.getCode() == 104){
                                                                          ToastUtils.showToastShort(R.string.customernotexist);
                                                                          v.setEnabled(true);
                                                                      }else if (saveDepositOrCollectModel.getCode() == 200){
                                                                          // A ticket is printed only when the print switch is
                                                                          // checked. The retry count is set before printing,
                                                                          // and the printed items come from the same selected
                                                                          // list that was sent.
                                                                          if (sb_ifprint.isChecked()) {
                                                                              MainActivity.getInstance().setRetrytimes(5,false);
                                                                              MainActivity.getInstance().printTicketPickupparts(activity.getPickuppartsFragment().getPickupparts_timecardAdapter().getSelectedList(),customer);
                                                                          }

                                                                          ToastUtils.showToastShort(R.string.tip_pickuppartssuccessfully);
                                                                          // The dialog and the popup may each be null;
                                                                          // whichever is present is closed.
                                                                          if (dialog != null){
                                                                              dialog.dismiss();
                                                                          }
                                                                          if (pickuppartsPopupWindow != null) {
                                                                              pickuppartsPopupWindow.dismiss();
                                                                          }
                                                                          // The deposit products are reloaded after the save,
                                                                          // and then a refresh event carrying this customer is
                                                                          // posted.
                                                                          activity.getPickuppartsFragment().getDepositProducts();
                                                                          BusProvider.getBus().post(new RefurbishCustomerActEvent(activity,customer));
                                                                          v.setEnabled(true);
                                                                          // getV() is cast to Activity here only in order to
                                                                          // hide the soft keyboard.
                                                                          KeyboardUtils.hideSoftInput((Activity) getV());
                                                                      }else{
                                                                          v.setEnabled(true);
                                                                      }
                                                                  }
                                                              }
                                                   );


                                       }else{
                                           ToastUtils.showToastShort(R.string.tip_login_user_loginfailed_passwordincorrect);
                                           v.setEnabled(true);
                                       }
                                   }else{
                                       // Any other password-check code only re-enables the view.
                                       v.setEnabled(true);
                                   }
                               }
                           }
                );



    }


    /**
     * Mailing flow: no password check; sends one product and its quantity with type "8013".
     */
    public void saveDepositOrCollect(final CustomerDepositActivity activity, final PRODUCTS product, final CUSTOMERS customer, final Switch sb_ifprint, final View v, final String etQty, final MailingPopupWindow mailingPopupWindow, final DialogPlus dialog){

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("customer_id",customer.getCustomer_id()+"");
        map.put("stock_change_type","8013");
        List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();

        Map<String, Object> productsmap = new LinkedHashMap<>();
        productsmap.put("product_id", product.getProduct_id()+"");
        // The quantity text is parsed as a double and truncated, so "2.9" is sent as "2". Text
        // that is not a number throws NumberFormatException here, before any request is sent.
        productsmap.put("qty", Double.valueOf(etQty).intValue()+"");

        mapList.add(productsmap);

        try {
            // Same order as the pickup flow: JSON, then URL-encoding, then signing over the
            // encoded value.
            map.put("data",URLEncoder.encode(GsonUtils.toJsonString(mapList),"utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        map.put("sign",SignUtil.getSign(map));

        Api.getCustomerService().saveDepositOrCollect(map).compose(XApi.<SaveDepositOrCollectModel>getApiTransformer())
                .compose(XApi.<SaveDepositOrCollectModel>getScheduler())
                .compose(getV().<SaveDepositOrCollectModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<SaveDepositOrCollectModel>() {

                               @Override
                               protected void onFail(NetError error) {
                                   getV().showError(error);
                                   v.setEnabled(true);
                               }

                               @Override
                               public void onNext(SaveDepositOrCollectModel saveDepositOrCollectModel) {
                                   if (saveDepositOrCollectModel.getCode() == 104){
                                       ToastUtils.showToastShort(R.string.customernotexist);
                                       v.setEnabled(true);
                                   }else if (saveDepositOrCollectModel.getCode() == 200){
                                       // The print call takes parallel lists, so the single
                                       // product and its quantity are each wrapped in a
                                       // one-element list.
                                       if (sb_ifprint.isChecked()) {
                                           MainActivity.getInstance().setRetrytimes(5,false);
                                           List<PRODUCTS> products=new ArrayList<>();
                                           products.add(product);
                                           List<Integer> numbers=new ArrayList<>();
                                           // Here etQty is parsed and truncated the same way as in
                                           // the request above, so the printed quantity matches
                                           // what was sent.
                                           numbers.add(Double.valueOf(etQty).intValue());
                                           MainActivity.getInstance().printTicketMailing(products,numbers,customer);
                                       }
                                       if (mailingPopupWindow != null) {
                                           mailingPopupWindow.dismiss();
                                       }
                                       if (dialog != null) {
                                           dialog.dismiss();
                                       }
                                       ToastUtils.showToastShort(R.string.tip_mailingsuccessfully);
                                       // The same refresh sequence as the pickup flow: reload the
                                       // deposit products, post the customer refresh, hide the
                                       // keyboard, then re-enable the view.
                                       activity.getPickuppartsFragment().getDepositProducts();
                                       BusProvider.getBus().post(new RefurbishCustomerActEvent(activity,customer));
                                       KeyboardUtils.hideSoftInput((Activity) getV());
                                       v.setEnabled(true);
                                   }else{
                                       // Any other code only re-enables the view, with no message.
                                       v.setEnabled(true);
                                   }
                               }
                           }
                );

    }

}
