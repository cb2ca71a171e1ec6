/*
 * Supplies the sale-history screen with sale orders and their line items. Orders come either from
 * the local database through SALEORDERSDBUtils or from the server, a page of ten at a time. Each
 * server row is copied into a SALEORDERS entity, with numeric fields turned into strings, before
 * the adapter and view are updated. A refresh (type 1) replaces the list and selects its first
 * order, while a load-more (type 2) appends to it. Selecting an order loads its items the same
 * way, and a refund query opens as a separate activity whose result returns to the history screen.
 */
package cn.calsato.presenter;

import android.content.Intent;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.IntentConstants;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetSaleOrderDetailsModel;
import cn.calsato.net.model.GetSaleOrdersModel;
import cn.calsato.ui.activity.RefundQueryFromSaleHistoryActivity;
import cn.calsato.ui.activity.SaleHistoryActivity;
import cn.calsato.ui.adapter.SaleorderitemsAdapter;
import cn.calsato.ui.adapter.SaleordersAdapter;
import cn.calsato.utils.ToastUtils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view is SaleHistoryActivity, which getV() also supplies as the Context for intents.
 */
public class SaleHistoryPresenter extends XPresent<SaleHistoryActivity> {

    /**
     * 获取本地销售单
     *
     * @param startdate
     * @param enddate
     * @param saleordersAdapter
     */
    public void getSaleorders_salehistory(String startdate, String enddate, SaleordersAdapter saleordersAdapter) {
        // The query is delegated entirely; the database helper receives the adapter and the
        // activity and fills them itself.
        SALEORDERSDBUtils.getInstance().getSaleorders_salehistory(startdate, enddate, saleordersAdapter, getV());
    }


    /**
     * 展示退款单查询选项
     *
     * @param sale_order_no
     */
    public void showRefundDialog(String sale_order_no) {
        // The activity from getV() serves as the Context for the intent.
        Intent intent = new Intent(getV(), RefundQueryFromSaleHistoryActivity.class);
        // The refund screen has to read the order number under this same extra key.
        intent.putExtra("SALEHISTORY_SALEORDERNO", sale_order_no);
        // The activity is started for a result, so the refund screen's outcome comes back to
        // onActivityResult under this request code.
        getV().startActivityForResult(intent, IntentConstants.REQUEST_CODE_STARTTOREFUNDACTIVITYFROMSALEHISTORY);
    }


    /**
     * 在线加载销售单数据，类型：type1,刷新，2，加载更多
     *
     * @param startTime
     * @param endTime
     * @param saleordersAdapter
     */
    public void getSaleorders_salehistory_online(String startTime, String endTime, final SaleordersAdapter saleordersAdapter, int currentPageNo, final TwinklingRefreshLayout refreshLayout, final int type) {
        // The token is read from the login model held by App, so this needs a completed login with
        // data.
        Map<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("start_date", startTime);
        map.put("end_date", endTime);
        map.put("outlet_id", SettingsConstants.outlet_id + "");
        // Page size is fixed at 10, and the page number is sent as text, so page 3 becomes "3".
        // The caller decides which page to ask for.
        map.put("page_size", "10");
        map.put("current_page", currentPageNo + "");
        // The query parameter is always sent, as an empty string.
        map.put("query", "");

        Api.getCustomerService()
                .getSaleOrders(map)
                .compose(XApi.<GetSaleOrdersModel>getApiTransformer())
                .compose(XApi.<GetSaleOrdersModel>getScheduler())
                .compose(getV().<GetSaleOrdersModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetSaleOrdersModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(GetSaleOrdersModel response) {
                        // A code other than 200 is ignored silently, but the refresh or load-more
                        // indicator is still stopped in that case.
                        if (response.getCode() == 200) {
                            // For a type other than 1 or 2, this list is built and then not used,
                            // and no indicator is stopped.
                            List<SALEORDERS> saleordersList = new ArrayList<>();
                            // Each server row is copied field by field into a new SALEORDERS.
                            // Numeric values become strings by concatenation, so a total_price of
                            // 12.5 is stored as "12.5".
                            for (int i = 0; i < response.getData().getSale_order_list().getList().size(); i++) {
                                // Each element of the returned list is cast to ListBean before its
                                // fields are read.
                                GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean listBean = (GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean) response.getData().getSale_order_list().getList().get(i);
                                SALEORDERS saleorders = new SALEORDERS();
                                saleorders.setId(listBean.getId());
                                saleorders.setCompany_id(listBean.getCompany_id());
                                saleorders.setOutlet_id(listBean.getOutlet_id());
                                saleorders.setUser_id(listBean.getUser_id());
                                saleorders.setCustomer_id(listBean.getCustomer_id());
                                // Some names differ between the two types: total_price fills
                                // total_amount and change fills changex.
                                saleorders.setTotal_amount(listBean.getTotal_price() + "");
                                saleorders.setTotal_qty(listBean.getTotal_qty() + "");
                                saleorders.setPay(listBean.getPay() + "");
                                saleorders.setChangex(listBean.getChange() + "");
                                saleorders.setPayment(listBean.getPayment());
                                saleorders.setSale_date(listBean.getSale_date() + "");
                                saleorders.setStatus(listBean.getStatus());
                                saleorders.setSale_order_no(listBean.getSale_order_no());
                                saleorders.setCustomer_code(listBean.getCustomer_code());
                                saleorders.setSale_type(listBean.getSale_type());
                                saleorders.setUsername(listBean.getUsername());
                                saleorders.setTotal_points(listBean.getTotal_points() + "");
                                saleorders.setRemark(listBean.getRemark());
                                saleorders.setOrder_type(listBean.getOrder_type());
                                saleorders.setPrice_type(listBean.getPrice_type());
                                saleorders.setTotal_refund_qty(listBean.getTotal_refund_qty() + "");
                                saleorders.setTotal_commission(listBean.getTotal_commission() + "");
                                saleorders.setTotal_refund_amount(listBean.getTotal_refund_amount() + "");
                                saleorders.setEmployee_name(listBean.getEmployee_name());
                                saleordersList.add(saleorders);
                            }

                            //获取数据成功
                            if (type == 1) {
                                // An empty refresh clears the list and hides the details. The
                                // rest must stay guarded, because get(0) below would throw on an
                                // empty list.
                                if (response.getData().getSale_order_list().getList().size() != 0) {
                                    //是刷新
                                    saleordersAdapter.updateView(saleordersList);
                                    // Marks the shown data as online and copies the server's
                                    // last-page flag, which the view receives to know whether more
                                    // pages exist.
                                    getV().setifonlinedata(true);
                                    getV().setislastpage(response.getData().getSale_order_list().isIs_last_page());
                                    getV().updateSaleorders(saleordersAdapter.getList());
                                    // The adapter now holds the new list, so the first order is
                                    // selected and its details are shown right away.
                                    saleordersAdapter.setSelection(0);
                                    getV().updateData(saleordersAdapter.getList().get(0));
                                } else {
                                    // The empty list is still passed to the adapter so the old
                                    // rows are cleared.
                                    saleordersAdapter.updateView(saleordersList);
                                    getV().hidedetail();
                                    getV().updateSaleorders(saleordersAdapter.getList());
                                }
                                // Stops the refresh spinner after either branch above.
                                refreshLayout.finishRefreshing();

                            } else if (type == 2) {
                                if (response.getData().getSale_order_list().getList().size() == 0) {
                                    //是网络加载失败或者没有数据了
                                    getV().loadmorefailed();
                                } else {
                                    //是加载更多
                                    saleordersAdapter.getList().addAll(saleordersList);
                                    // The rows were appended in place to the adapter's own list,
                                    // which does not notify it, so the change is announced here.
                                    saleordersAdapter.notifyDataSetChanged();
                                }
                                // These run whether or not the page was empty, so an empty page
                                // still updates the last-page flag and the view's list.
                                getV().setifonlinedata(true);
                                getV().setislastpage(response.getData().getSale_order_list().isIs_last_page());
                                getV().updateSaleorders(saleordersAdapter.getList());
                                refreshLayout.finishLoadmore();
                            }
                        } else if (type == 1) {
                            refreshLayout.finishRefreshing();
                        } else if (type == 2) {
                            refreshLayout.finishLoadmore();
                        }
                    }
                });

    }


    /**
     * 获取销售单的商品信息
     *
     * @param saleorders
     * @param saleorderitemsAdapter
     */
    public void getsaleorderitems(SALEORDERS saleorders, final SaleorderitemsAdapter saleorderitemsAdapter) {
        // Only the order's id is sent, as text, together with the login token.
        Map<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("sale_order_id", saleorders.getId() + "");

        Api.getCustomerService()
                .getSaleOrderDetails(map)
                .compose(XApi.<GetSaleOrderDetailsModel>getApiTransformer())
                .compose(XApi.<GetSaleOrderDetailsModel>getScheduler())
                .compose(getV().<GetSaleOrderDetailsModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetSaleOrderDetailsModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // A failure here shows only a short network-error toast and leaves the
                        // item list as it was. The order requests above go through showError
                        // instead.
                        ToastUtils.showToastShort(R.string.neterror);
                    }

                    @Override
                    public void onNext(GetSaleOrderDetailsModel response) {
                        // A response code other than 200 leaves the item adapter unchanged and
                        // skips the refund check.
                        if (response.getCode() == 200) {
                            List<SALEORDERITEMS> dataList = new ArrayList<>();
                            // Each item is copied like the orders above. Numeric prices,
                            // quantities, rates and subtotals become strings, and the other fields
                            // are set as returned.
                            for (int i = 0; i < response.getData().getItems().size(); i++) {
                                GetSaleOrderDetailsModel.DataBean.ItemsBean itemsBean = response.getData().getItems().get(i);
                                SALEORDERITEMS saleorderitems = new SALEORDERITEMS();
                                saleorderitems.setId(itemsBean.getId());
                                saleorderitems.setSeq(itemsBean.getSeq());
                                saleorderitems.setParent_seq(itemsBean.getParent_seq());
                                saleorderitems.setRelated_seq(itemsBean.getRelated_seq());
                                saleorderitems.setGift_flag(itemsBean.getGift_flag());
                                saleorderitems.setSale_order_id(itemsBean.getSale_order_id());
                                saleorderitems.setProduct_id(itemsBean.getProduct_id());
                                saleorderitems.setSale_price(itemsBean.getSale_price() + "");
                                saleorderitems.setQty(itemsBean.getQty() + "");
                                saleorderitems.setRefund_qty(itemsBean.getRefund_qty() + "");
                                saleorderitems.setDiscount_enabled(itemsBean.getDiscount_enabled());
                                saleorderitems.setDiscount(itemsBean.getDiscount() + "");
                                saleorderitems.setSubtotal_price(itemsBean.getSubtotal_price() + "");
                                saleorderitems.setCategory_id(itemsBean.getCategory_id());
                                saleorderitems.setBrand_id(itemsBean.getBrand_id());
                                saleorderitems.setSupplier_id(itemsBean.getSupplier_id());
                                saleorderitems.setCategory_name(itemsBean.getCategory_name());
                                saleorderitems.setBrand_name(itemsBean.getBrand_name());
                                saleorderitems.setSupplier_name(itemsBean.getSupplier_name());
                                saleorderitems.setSale_order_no(itemsBean.getSale_order_no());
                                saleorderitems.setProduct_name(itemsBean.getProduct_name());
                                saleorderitems.setBarcode(itemsBean.getBarcode());
                                saleorderitems.setSize(itemsBean.getSize());
                                saleorderitems.setUnit(itemsBean.getUnit());
                                saleorderitems.setSupply_price(itemsBean.getSupply_price() + "");
                                saleorderitems.setPrice(itemsBean.getPrice() + "");
                                saleorderitems.setWholesale_price(itemsBean.getWholesale_price() + "");
                                saleorderitems.setVip_price(itemsBean.getVip_price() + "");
                                saleorderitems.setCust_props(itemsBean.getCust_props());
                                saleorderitems.setPoint_enabled(itemsBean.getPoint_enabled());
                                saleorderitems.setPoint_rate(itemsBean.getPoint_rate() + "");
                                saleorderitems.setSubtotal_points(itemsBean.getSubtotal_points() + "");
                                saleorderitems.setSubtotal_refund_amount(itemsBean.getSubtotal_refund_amount() + "");
                                saleorderitems.setCompany_id(itemsBean.getCompany_id());
                                saleorderitems.setOutlet_id(itemsBean.getOutlet_id());
                                saleorderitems.setSubtotal_commission(itemsBean.getSubtotal_commission() + "");
                                saleorderitems.setEmployee_id(itemsBean.getEmployee_id());
                                saleorderitems.setEmployee_name(itemsBean.getEmployee_name());
                                dataList.add(saleorderitems);
                            }

                            // Replaces the adapter's items with this order's items, so items of a
                            // previously selected order are not kept.
                            saleorderitemsAdapter.updateView(dataList);


                            // This runs only after a 200 response, once the adapter already holds
                            // the new items.
                            getV().judgeifcanberefund();

                        }
                    }
                });
    }
}
