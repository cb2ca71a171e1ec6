/*
 * Presenter for the cargo-flow activity: it loads pending stock changes, audits one, and sends one
 * out. Each request follows the same path: build a parameter map holding the login token, apply
 * the XApi transformer and scheduler, bind to the activity's DESTROY event, then hand the result
 * to the view. getStockChanges shows the view's progress dialog and hides it on either outcome.
 * checkStockChanges and sendStockChange instead re-enable the button or view passed to them. Both
 * of those work on the adapter's list of stock-change beans: the audit marks a bean in place, and
 * the send removes the bean and saves the shortened list with Hawk.
 */
package cn.calsato.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.PRODUCTSDBUtils;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.GetStockChangesModel;
import cn.calsato.ui.activity.CargoflowmanagementActivity;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CargoflowmanagementPresenter extends XPresent<CargoflowmanagementActivity> {
    /**
     * Passes the product string and the activity to the database helper; nothing here checks the
     * string first.
     */
    public void addproduct(String product) {
        PRODUCTSDBUtils.getInstance().addProductTransferoutofstock(getV(), product);
    }

    public void getStockChanges() {
        getV().progressDialog.show();

        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());

        // Binding until DESTROY drops the subscription when the activity is destroyed, so neither
        // callback runs against a destroyed view.
        Api.getStockchangesService().getStockChanges(map).compose(XApi.<GetStockChangesModel>getApiTransformer())
                .compose(XApi.<GetStockChangesModel>getScheduler())
                .compose(getV().<GetStockChangesModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetStockChangesModel>() {

                    @Override
                    protected void onFail(NetError error) {

                        getV().showError(error);
                        // The null and isShowing guard lets the failure path run even if the
                        // dialog was already closed.
                        if (getV().progressDialog != null && getV().progressDialog.isShowing()) {

                            getV().progressDialog.dismiss();
                        }


                    }

                    @Override
                    public void onNext(GetStockChangesModel getStockChangesModel) {

                        if (getV().progressDialog != null && getV().progressDialog.isShowing()) {

                            getV().progressDialog.dismiss();
                        }
                        // Only code 200 refreshes the buttons; any other code leaves them
                        // unchanged, although the dialog has already been dismissed above.
                        if (getStockChangesModel.getCode() == 200) {
                            // A null list becomes an empty ArrayList, so updateButtons always
                            // receives a list and clears the buttons when there are no changes.
                            if (getStockChangesModel.getData().getStock_changes() == null) {
                                getV().updateButtons(new ArrayList<>());
                            } else {
                                getV().updateButtons(getStockChangesModel.getData().getStock_changes());

                            }

                        }

                    }
                });
    }

    /**
     * Audits an existing stock change. Every outcome below re-enables b_examine, so the button
     * cannot stay disabled after a reply.
     */
    public void checkStockChanges(final GetStockChangesModel.DataBean.StockChangesBean stockChangesBean, final Button b_examine) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("stock_change_id", stockChangesBean.getStock_change_id() + "");
        map.put("stock_change_type", stockChangesBean.getStock_change_type());
        map.put("in_outlet_id", stockChangesBean.getInWarehouse().getOutletId() + "");
        double total_qty = 0;
        String product_ids = "";
        String qtys = "";

        // Builds two parallel comma-separated strings and a running total. Items (product 5, qty
        // 2) and (product 9, qty 1.5) give product_ids "5,9", qtys "2,1.5" and total_qty 3.5.
        for (int i = 0; i < stockChangesBean.getStock_change_items().size(); i++) {
            total_qty = CalculationUtils.add(total_qty, Double.valueOf(stockChangesBean.getStock_change_items().get(i).getQty()));
            // An empty product_ids marks the first item, so the joined strings get no leading
            // comma.
            if (TextUtils.isEmpty(product_ids)) {
                product_ids = stockChangesBean.getStock_change_items().get(i).getProduct_id() + "";
                qtys = stockChangesBean.getStock_change_items().get(i).getQty() + "";
            } else {
                product_ids = product_ids + "," + stockChangesBean.getStock_change_items().get(i).getProduct_id();
                qtys = qtys + "," + stockChangesBean.getStock_change_items().get(i).getQty();
            }

        }
        // The double is turned into text by concatenation, so a whole total is sent as "3.0", not
        // "3".
        map.put("total_qty", total_qty + "");
        map.put("product_ids", product_ids);
        map.put("qtys", qtys);
        Api.getStockchangesService().checkStockChanges(map).compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {

                    @Override
                    protected void onFail(NetError error) {

                        getV().showError(error);
                        b_examine.setEnabled(true);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // After a successful audit, the redraw uses the adapter's current list
                        // instead of fetching it again from the server.
                        if (baseModel.getCode() == 200) {
                            ToastUtils.showToastShort(R.string.auditsuccess);
                            // The bean is changed in place, so the redraw only shows status 1 if
                            // this object is the one held in the adapter's list.
                            stockChangesBean.setStatus(1);
                            b_examine.setEnabled(true);

                            //更新stockChangesAdapter
                            getV().updateButtonsselected(getV().getStockChangesAdapter().getstockChangesBeans());

                        } else {
                            b_examine.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * Sends a stock change by its number, with a fixed type code. The outgoing outlet comes from
     * the app's main shop and the receiving outlet from the bean's warehouse.
     */
    public void sendStockChange(final GetStockChangesModel.DataBean.StockChangesBean stockChangesBean, final View view) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("stock_change_no", stockChangesBean.getStock_change_no());
        map.put("stock_change_type", "8011");
        map.put("out_outlet_id", App.getInstance().getOutletsBean_Mainshop().getOutlet_id());
        map.put("in_outlet_id", stockChangesBean.getInWarehouse().getOutletId() + "");
        double total_qty = 0;
        String product_ids = "";
        String qtys = "";

        // Same aggregation as in checkStockChanges: product_ids and qtys stay aligned by position,
        // and total_qty is their sum.
        for (int i = 0; i < stockChangesBean.getStock_change_items().size(); i++) {
            total_qty = CalculationUtils.add(total_qty, Double.valueOf(stockChangesBean.getStock_change_items().get(i).getQty()));
            if (TextUtils.isEmpty(product_ids)) {
                product_ids = stockChangesBean.getStock_change_items().get(i).getProduct_id() + "";
                qtys = stockChangesBean.getStock_change_items().get(i).getQty() + "";
            } else {
                product_ids = product_ids + "," + stockChangesBean.getStock_change_items().get(i).getProduct_id();
                qtys = qtys + "," + stockChangesBean.getStock_change_items().get(i).getQty();
            }

        }
        map.put("total_qty", total_qty + "");
        map.put("product_ids", product_ids);
        map.put("qtys", qtys);
        // check_type is always sent as an empty string.
        map.put("check_type", "");
        Api.getStockchangesService().sendStockChange(map).compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {

                    @Override
                    protected void onFail(NetError error) {

                        getV().showError(error);
                        view.setEnabled(true);

                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        if (baseModel.getCode() == 200) {
                            // The sent bean is removed from the adapter's list. The buttons are
                            // then redrawn from that list and the list is saved, so the cache
                            // matches the screen.
                            getV().getStockChangesAdapter().getstockChangesBeans().remove(stockChangesBean);
                            getV().updateButtons(getV().getStockChangesAdapter().getstockChangesBeans());
                            // The key joins the prefix, the company id and the outlet id with no
                            // separator; company 3 and outlet 12 give "HAWK_KEY_CARGOORDER312".
                            Hawk.put("HAWK_KEY_CARGOORDER" + SettingsConstants.company_id + SettingsConstants.outlet_id, getV().getStockChangesAdapter().getstockChangesBeans());
                            ToastUtils.showToastShort(R.string.sendsuccessfully);
                            view.setEnabled(true);
                        } else {
                            view.setEnabled(true);
                        }

                    }
                });
    }


}
