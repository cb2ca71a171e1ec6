/*
 * Drives the stock-change order screen against the stock-changes web service and the local product
 * store. Scanned codes go to PRODUCTSDBUtils. getStockChanges loads the order list into the view's
 * buttons. checkStockChanges and sendStockChange post one order as its total quantity plus
 * comma-joined product ids and quantities. A successful audit reloads the list from the server. A
 * successful send marks the order locally, redraws from the adapter and caches in Hawk the other
 * orders still at status 3. Every request carries the login token and is bound to the activity's
 * DESTROY event, so no callback reaches a destroyed activity.
 */
package cn.calsato.presenter;

import android.text.TextUtils;
import android.view.View;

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
import cn.calsato.ui.activity.OrderGoodsActivity;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderGoodsPresenter extends XPresent<OrderGoodsActivity> {
    /**
     * Hands the view and the scanned code string to the product DB helper, which does the lookup
     * and the adding.
     */
    public void addproduct(String getUPCEANS) {

        PRODUCTSDBUtils.getInstance().addProductTransferoutofstock(getV(), getUPCEANS);
    }

    public void getStockChanges() {
        Map<String, Object> param = new HashMap<>();
        param.put("token", App.getInstance().getLoginModel().getData().getToken());
        // The XApi transformers apply the library's response handling and threading.
        // bindUntilEvent ends the subscription when the activity is destroyed.
        Api.getStockchangesService().getStockChanges(param)
                .compose(XApi.<GetStockChangesModel>getApiTransformer())
                .compose(XApi.<GetStockChangesModel>getScheduler())
                .compose(getV().<GetStockChangesModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetStockChangesModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(GetStockChangesModel getStockChangesModel) {
                        // Any code other than 200 is ignored, so the buttons keep their previous
                        // state.
                        if (getStockChangesModel.getCode() == 200) {

                            // A missing list becomes an empty list, so updateButtons always gets a
                            // list and clears the buttons instead of failing.
                            if (getStockChangesModel.getData().getStock_changes() == null) {
                                getV().updateButtons(new ArrayList());
                            } else {
                                getV().updateButtons(getStockChangesModel.getData().getStock_changes());

                            }
                        }
                    }
                });
    }

    /**
     * Audits one order, forwarding the order's own type and its receiving outlet's id taken from
     * getInWarehouse.
     */
    public void checkStockChanges(final GetStockChangesModel.DataBean.StockChangesBean stockChangesBean) {
        Map<String, Object> param = new HashMap<>();
        param.put("token", App.getInstance().getLoginModel().getData().getToken());
        param.put("stock_change_id", "" + stockChangesBean.getStock_change_id());
        param.put("stock_change_type", stockChangesBean.getStock_change_type());
        param.put("in_outlet_id", "" + stockChangesBean.getInWarehouse().getOutletId());
        double total_qty = 0;
        String product_ids = "";
        String qtys = "";
        // Sums the quantities and joins ids and quantities in the same item order. For items with
        // ids 5 and 9 and quantities 2 and 1.5, product_ids is "5,9", qtys lists the two
        // quantities separated by a comma, and total_qty is 3.5. An empty item list sends "0.0"
        // and two empty strings.
        for (int i = 0; i < stockChangesBean.getStock_change_items().size(); i++) {
            total_qty = CalculationUtils.add(total_qty, Double.valueOf(stockChangesBean.getStock_change_items().get(i).getQty()));
            // An empty product_ids marks the first item, so the joined strings start without a
            // leading comma.
            if (TextUtils.isEmpty(product_ids)) {
                product_ids = "" + stockChangesBean.getStock_change_items().get(i).getProduct_id();
                qtys = "" + stockChangesBean.getStock_change_items().get(i).getQty();
            } else {
                product_ids = product_ids + "," + stockChangesBean.getStock_change_items().get(i).getProduct_id();
                qtys = qtys + "," + stockChangesBean.getStock_change_items().get(i).getQty();
            }
        }
        param.put("total_qty", "" + total_qty);
        param.put("product_ids", product_ids);
        param.put("qtys", qtys);
        Api.getStockchangesService().checkStockChanges(param)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // After a successful audit the list is fetched again, so the new status
                        // comes from the server rather than being set here.
                        if (baseModel.getCode() == 200) {
                            ToastUtils.showToastShort(R.string.auditsuccess);
                            getV().getStockChanges();
                        }
                    }
                });
    }

    /**
     * The caller disables the button before calling; failure and a non-200 code turn it back on,
     * while on success the refreshed view sets it from the shown order's status.
     */
    public void sendStockChange(final GetStockChangesModel.DataBean.StockChangesBean stockChangesBean, final View view) {

        Map<String, Object> param = new HashMap<>();
        param.put("token", App.getInstance().getLoginModel().getData().getToken());
        param.put("stock_change_no", stockChangesBean.getStock_change_no());
        // The type is fixed at "8011" instead of the order's own type. The sending outlet is
        // always the main shop held by App.
        param.put("stock_change_type", "8011");
        param.put("out_outlet_id", App.getInstance().getOutletsBean_Mainshop().getOutlet_id());
        param.put("in_outlet_id", "" + stockChangesBean.getInWarehouse().getOutletId());
        double total_qty = 0;
        String product_ids = "";
        String qtys = "";
        // Builds the same total and comma-joined lists as checkStockChanges; the two loops must
        // keep the same format.
        for (int i = 0; i < stockChangesBean.getStock_change_items().size(); i++) {
            total_qty = CalculationUtils.add(total_qty, Double.valueOf(stockChangesBean.getStock_change_items().get(i).getQty()));
            if (TextUtils.isEmpty(product_ids)) {
                product_ids = "" + stockChangesBean.getStock_change_items().get(i).getProduct_id();
                qtys = "" + stockChangesBean.getStock_change_items().get(i).getQty();
            } else {
                product_ids = product_ids + "," + stockChangesBean.getStock_change_items().get(i).getProduct_id();
                qtys = qtys + "," + stockChangesBean.getStock_change_items().get(i).getQty();
            }
        }
        param.put("total_qty", "" + total_qty);
        param.put("product_ids", product_ids);
        param.put("qtys", qtys);
        param.put("check_type", "0");
        Api.getStockchangesService().sendStockChange(param)
                .compose(XApi.<BaseModel>getApiTransformer())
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

                            // Collects every adapter entry at status 3 except the selected index,
                            // before the sent order's status changes. With statuses [3, 3, 4] and
                            // selection 1, temp holds only entry 0.
                            List<GetStockChangesModel.DataBean.StockChangesBean> temp = new ArrayList();
                            for (int i = 0; i < getV().getStockChangesAdapter().getstockChangesBeans().size(); i++) {
                                if (i != getV().getStockChangesAdapter().getSelected()) {
                                    if (getV().getStockChangesAdapter().getstockChangesBeans().get(i).getStatus() == 3) {
                                        temp.add(getV().getStockChangesAdapter().getstockChangesBeans().get(i));
                                    }
                                }
                            }

                            stockChangesBean.setStatus(4);//change status to sent
                            // The buttons are rebuilt from the adapter's current list; the server
                            // is not asked again.
                            getV().updateButtons(getV().getStockChangesAdapter().getstockChangesBeans());

                            // The key joins the company id and outlet id, so each outlet keeps its
                            // own cached list of pending orders.
                            Hawk.put("HAWK_KEY_ORDERGOODS" + SettingsConstants.company_id + SettingsConstants.outlet_id, temp);
                            ToastUtils.showToastShort(R.string.sendsuccessfully);

                        } else {
                            view.setEnabled(true);
                        }
                    }
                });
    }
}
