/*
 * Presents the transfer-out-of-stock screen: it hands scanned barcodes to the product database
 * helper, and it submits a stock change order to the server as a move-out. Before sending, the
 * order's items are flattened into several parallel comma-separated strings. On a 200 response the
 * dialog is closed, the order's status is set to 4, the view's buttons are refreshed, and every
 * order still at status 3 is saved to Hawk under a key built from the company and outlet ids. The
 * triggering view is re-enabled after a failure and after every response.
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
import cn.calsato.ui.activity.TransferoutofstockActivity;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransferoutofstockPresenter extends XPresent<TransferoutofstockActivity> {
    public void addproduct(String product_barcodes){
        // The view is passed along so the database helper can work with the activity while adding
        // the product for the given barcodes.
        PRODUCTSDBUtils.getInstance().addProductTransferoutofstock(getV(), product_barcodes);
    }
    /**
     * @description  发送移仓出库单
     **/
    public void sendStockChange(final GetStockChangesModel.DataBean.StockChangesBean stockChangesBean, final int diff0, final DialogPlus dialogPlus, final View view) {
        // All form fields are sent as strings, so numeric ids are turned into text with + "".
        Map<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("stock_change_no", stockChangesBean.getStock_change_no());
        // The source outlet is the device's configured outlet, and the destination is the outlet
        // of the order's in-warehouse.
        map.put("out_outlet_id", SettingsConstants.outlet_id + "");
        map.put("in_outlet_id", stockChangesBean.getInWarehouse().getOutletId() + "");
        map.put("trans_date", stockChangesBean.getTrans_date());
        map.put("checkup","1");
        // Each of these strings holds one entry per item in the same order, so position i in every
        // list refers to the same item.
        String product_ids = "", qtys = "", book_qtys = "", diff_qtys = "", barcodes = "", supply_prices = "";
        double book_countnum = 0;
        for (int i = 0; i < stockChangesBean.getStock_change_items().size(); i++
        ) {
            book_countnum = CalculationUtils.add(book_countnum, Double.valueOf(stockChangesBean.getStock_change_items().get(i).getQty()));
            //diff_qty一直传0
            if (TextUtils.isEmpty(product_ids)) {
                product_ids = stockChangesBean.getStock_change_items().get(i).getProduct_id() + "";
                qtys = stockChangesBean.getStock_change_items().get(i).getQty() + "";
                // A null or empty book quantity is sent as "0", so the lists stay the same length.
                book_qtys = TextUtils.isEmpty(stockChangesBean.getStock_change_items().get(i).getBook_qty()) ? "0" : stockChangesBean.getStock_change_items().get(i).getBook_qty() + "";
                diff_qtys = "0";
                barcodes = stockChangesBean.getStock_change_items().get(i).getBarcode() + "";
                supply_prices = TextUtils.isEmpty(stockChangesBean.getStock_change_items().get(i).getSupply_price()) ? "0" : stockChangesBean.getStock_change_items().get(i).getSupply_price();
            } else {
                product_ids += "," + stockChangesBean.getStock_change_items().get(i).getProduct_id();
                qtys += "," + stockChangesBean.getStock_change_items().get(i).getQty();
                book_qtys += "," + (TextUtils.isEmpty(stockChangesBean.getStock_change_items().get(i).getBook_qty()) ? "0" : stockChangesBean.getStock_change_items().get(i).getBook_qty());
                diff_qtys += ",0";
                barcodes += "," + stockChangesBean.getStock_change_items().get(i).getBarcode();
                supply_prices += "," + (TextUtils.isEmpty(stockChangesBean.getStock_change_items().get(i).getSupply_price()) ? "0" : stockChangesBean.getStock_change_items().get(i).getSupply_price());
            }

        }
        map.put("product_ids",product_ids);
        // diff0 from the caller is sent as check_type, written as a decimal string.
        map.put("check_type", diff0+"");
        map.put("book_qtys",book_qtys);
        map.put("diff_qtys",diff_qtys);
        map.put("barcodes",barcodes);
        map.put("supply_prices",supply_prices);
        map.put("qtys",qtys);
        // The request is bound to the activity's DESTROY event, so no callback runs after the
        // activity is destroyed.
        Api.getStockchangesService().saveStockMoveOut(map)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                        // Re-enabling the view lets the user try again after a network or API
                        // error.
                        view.setEnabled(true);
                    }

                    @Override
                    public void onNext(BaseModel data) {
                        // Only code 200 counts as success. Any other code re-enables the view and
                        // shows nothing.
                        if (data.getCode()==200){
                            dialogPlus.dismiss();
                            // Setting the status to 4 takes this order out of the status-3 filter
                            // below.
                            stockChangesBean.setStatus(4);//发送成功后状态设为4
                            getV().updateButtons(getV().getStockChangesAdapter().getstockChangesBeans());
                            //保存状态为3的移仓单
                            List<GetStockChangesModel.DataBean.StockChangesBean> listData = new ArrayList<>();
                            // This rebuilds the saved list from the adapter's current orders,
                            // keeping only those still at status 3.
                            for (int i = 0; i < getV().getStockChangesAdapter().getstockChangesBeans().size(); i++
                            ) {

                                if (getV().getStockChangesAdapter().getstockChangesBeans().get(i).getStatus() == 3) {
                                    listData.add(getV().getStockChangesAdapter().getstockChangesBeans().get(i));
                                }
                            }
                            // The key joins the prefix with the company and outlet ids, so
                            // company_id 1 with outlet_id 23 gives "HAWK_TRANSFEROUTOFSTOCK123".
                            Hawk.put("HAWK_TRANSFEROUTOFSTOCK" + SettingsConstants.company_id + SettingsConstants.outlet_id, listData);
                            ToastUtils.showToastShort(R.string.sendsuccessfully);
                            view.setEnabled(true);
                        }else {
                            view.setEnabled(true);
                        }
                    }
                });

    }
}
