/*
 * Looks up sale orders for a refund screen and loads the lines and payments of a chosen order.
 * Three online searches (by order number, by customer with dates, by barcode with dates) fetch
 * pages of ten orders. Each one converts the server rows into SALEORDERS entities and fills the
 * RefundbybarcodeAdapter passed in by the caller. The type argument picks the mode: 1 replaces the
 * list (refresh) and 2 appends a page (load-more). When a refresh fails or finds nothing, the
 * matching search in the local database helper runs instead. getsaleorderitems then fetches one
 * order's items and pay records, hands the items to the fragment and stores the pay records in the
 * fragment's static field.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetSaleOrderDetailsModel;
import cn.calsato.net.model.GetSaleOrdersModel;
import cn.calsato.ui.adapter.RefundbybarcodeAdapter;
import cn.calsato.ui.adapter.RefundbysaleordernoAdapter;
import cn.calsato.ui.fragment.RefundBySaleordernoFragment;
import cn.calsato.utils.ToastUtils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter bound to RefundBySaleordernoFragment; getV() returns that attached fragment, and every
 * view update below goes through it.
 */
public class RefundBySaleordernoPresenter extends XPresent<RefundBySaleordernoFragment> {
    /**
     * Local lookup by order number, used directly and as the offline fallback for the order-number
     * search. Unlike the other local lookups it takes the view as an argument instead of reading
     * getV().
     */
    public void querysaleorder(String saleorderno, RefundBySaleordernoFragment view, RefundbybarcodeAdapter saleordersAdapter) {
        SALEORDERSDBUtils.getInstance().querysaleorder(saleorderno, view, saleordersAdapter);
    }

    /**
     * Local search by barcode over a date range; the database helper fills the adapter and
     * receives the current fragment as its last argument.
     */
    public void getSaleOrdersbybarcodeanddate(String barcode, String startdate, String enddate, RefundbybarcodeAdapter saleordersAdapter) {
        SALEORDERSDBUtils.getInstance().getSaleOrdersbybarcodeanddate(barcode, startdate, enddate, saleordersAdapter, getV());
    }

    /**
     * Local search by customer over a date range. The online customer search calls it with the
     * same customer text and dates when its refresh fails or returns nothing.
     */
    public void getSaleOrdersbycustomeranddate(String customerinfo, String startdate, String enddate, RefundbybarcodeAdapter saleordersAdapter) {
        SALEORDERSDBUtils.getInstance().getSaleOrdersbycustomeranddate(customerinfo, startdate, enddate, saleordersAdapter, getV());
    }

    /**
     * Online search by sale order number. page is sent as current_page unchanged; type 1 means
     * refresh (replace the list, select the first order) and type 2 means load-more (append to the
     * list). Any other type value takes the refresh path on failure but does nothing on success.
     */
    public void getSaleorders_salehistory_onlinebysaleorderno(String date_start, String date_end, final String saleorderno, final RefundbybarcodeAdapter saleordersAdapter, int page, final TwinklingRefreshLayout refreshLayout, final int type) {
        Map<String, String> param = new HashMap<>();
        // The token comes from the stored login model, so a login must have filled that model
        // before any online search is started.
        param.put("token", App.getInstance().getLoginModel().getData().getToken());
        param.put("start_date", "");
        param.put("end_date", "");
        // The outlet id and the page number are turned into strings with + "" because the request
        // parameters are a String-to-String map.
        param.put("outlet_id", SettingsConstants.outlet_id + "");
        // Page size is fixed at ten orders per request; the load-more path relies on the returned
        // is_last_page flag, not on counting rows, to know when to stop.
        param.put("page_size", "10");
        param.put("current_page", page + "");
        param.put("query", saleorderno);
        // The API transformer, then the scheduler transformer, then a lifecycle binding that ends
        // the subscription when the fragment reaches DESTROY, so no callback reaches a destroyed
        // view.
        Api.getCustomerService().getSaleOrders(param)
                .compose(XApi.<GetSaleOrdersModel>getApiTransformer())
                .compose(XApi.<GetSaleOrdersModel>getScheduler())
                .compose(getV().<GetSaleOrdersModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetSaleOrdersModel>() {
                    // On a network or API error, the error is shown first. A failed refresh then
                    // searches the same order number locally, so the user still gets results offline.
                    @Override
                    protected void onFail(NetError error) {

                        // The error is shown before finishFailed so the user sees why the list may
                        // switch to local results.
                        getV().showError(error);
                        finishFailed();

                    }

                    // A failed load-more reports the failure; a failed refresh searches locally.
                    private void finishFailed() {
                        // Only type 2 is treated as load-more; every other type value, including
                        // 1, takes the refresh branch and falls back to the local search.
                        if (type == 2) {
                            // A failed load-more leaves the rows already shown in place and only
                            // tells the fragment the page could not be loaded.
                            getV().loadmorefailed();
                            refreshLayout.finishLoadmore();
                        } else {
                            // The refresh indicator is finished after the local search is started,
                            // in the same order as the successful refresh path.
                            querysaleorder(saleorderno, getV(), saleordersAdapter);
                            refreshLayout.finishRefreshing();
                        }
                    }

                    @Override
                    public void onNext(GetSaleOrdersModel bean) {
                        // Responses with a code other than 200 show an error and finish the
                        // indicator. A failed refresh falls back to the local database.
                        if (bean.getCode() != 200) {
                            // The toast is the only message for a non-200 code, because onFail and
                            // its showError call are not involved here.
                            ToastUtils.showToastShort(R.string.neterror);
                            finishFailed();
                            return;
                        }
                        if (bean.getCode() == 200) {
                            // Each server row is copied field by field into a SALEORDERS entity,
                            // the same type the local database search produces, so the adapter
                            // shows online and local results alike. Numeric values become strings
                            // with + "", for example a total_qty of 3 becomes "3".
                            List<SALEORDERS> saleorders = new ArrayList<SALEORDERS>();
                            for (int i = 0; i < bean.getData().getSale_order_list().getList().size(); i++) {
                                GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean originsaleorder = bean.getData().getSale_order_list().getList().get(i);
                                SALEORDERS each = new SALEORDERS();
                                each.setId(originsaleorder.getId());
                                each.setCompany_id(originsaleorder.getCompany_id());
                                each.setOutlet_id(originsaleorder.getOutlet_id());
                                each.setUser_id(originsaleorder.getUser_id());
                                each.setCustomer_id(originsaleorder.getCustomer_id());
                                each.setTotal_amount(originsaleorder.getTotal_price() + "");
                                each.setTotal_qty(originsaleorder.getTotal_qty() + "");
                                each.setPay(originsaleorder.getPay() + "");
                                each.setChangex(originsaleorder.getChange() + "");
                                each.setPayment(originsaleorder.getPayment());
                                each.setSale_date(originsaleorder.getSale_date() + "");
                                each.setStatus(originsaleorder.getStatus());
                                each.setSale_order_no(originsaleorder.getSale_order_no());
                                each.setCustomer_code(originsaleorder.getCustomer_code());
                                each.setSale_type(originsaleorder.getSale_type());
                                each.setUsername(originsaleorder.getUsername());
                                each.setTotal_points(originsaleorder.getTotal_points() + "");
                                each.setRemark(originsaleorder.getRemark());
                                each.setOrder_type(originsaleorder.getOrder_type());
                                each.setPrice_type(originsaleorder.getPrice_type());
                                each.setTotal_refund_qty(originsaleorder.getTotal_refund_qty() + "");
                                each.setTotal_commission(originsaleorder.getTotal_commission() + "");
                                // setTotal_amount was already called above with getTotal_price;
                                // this later call with getTotal_amount overwrites it, so the
                                // stored total_amount is the server's total_amount.
                                each.setTotal_amount(originsaleorder.getTotal_amount() + "");
                                each.setTotal_refund_amount(originsaleorder.getTotal_refund_amount() + "");
                                each.setEmployee_name(originsaleorder.getEmployee_name());

                                saleorders.add(each);
                            }

                            // Refresh mode: the adapter's content is replaced by this page.
                            if (type == 1) {
                                if (bean.getData().getSale_order_list().getList().size() == 0) {
                                    // The adapter is first cleared with the empty list so rows
                                    // from an earlier search do not stay visible while the local
                                    // lookup fills it.
                                    saleordersAdapter.updateView(saleorders);
                                    // An empty online result is not shown as final; the same order
                                    // number is then searched in the local database.
                                    querysaleorder(saleorderno, getV(), saleordersAdapter);
                                } else {
                                    saleordersAdapter.updateView(saleorders);
                                    // The fragment is told these rows came from the server and
                                    // whether more pages exist, which governs later load-more
                                    // requests.
                                    getV().setifonlinedata(true);
                                    getV().setislastpage(bean.getData().getSale_order_list().isIs_last_page());
                                    // The list is non-empty in this branch, so index 0 exists; the
                                    // first order is both highlighted in the adapter and passed to
                                    // the fragment as the current order.
                                    saleordersAdapter.setSelection(0);
                                    getV().updateSaleorder(saleordersAdapter.getList().get(0));
                                }
                                // The refresh indicator is finished in both branches, after the
                                // adapter has been updated.
                                refreshLayout.finishRefreshing();

                            } else if (type == 2) {
                                // Load-more mode: an empty page is reported through
                                // loadmorefailed, but the online and last-page flags below are
                                // still updated from the response.
                                if (bean.getData().getSale_order_list().getList().size() == 0) {
                                    getV().loadmorefailed();
                                } else {

                                    // New rows are appended to the adapter's own list, and
                                    // notifyDataSetChanged redraws it; the current selection and
                                    // current order are not changed on load-more.
                                    saleordersAdapter.getList().addAll(saleorders);
                                    saleordersAdapter.notifyDataSetChanged();
                                }
                                // With page size ten, a second page whose is_last_page is true
                                // stops further load-more requests once the fragment reads this
                                // flag.
                                getV().setifonlinedata(true);
                                getV().setislastpage(bean.getData().getSale_order_list().isIs_last_page());
                                refreshLayout.finishLoadmore();
                            }
                        }
                    }
                });
    }

    /**
     * Online search by customer text inside a date range; unlike the order-number search, both
     * dates are sent to the server and reused by the local fallback.
     */
    public void getSaleorders_salehistory_onlinebyCustomer(String date_start, String date_end, final String customerinfo, final RefundbybarcodeAdapter saleordersAdapter, int page, final TwinklingRefreshLayout refreshLayout, final int type) {
        Map<String, String> param = new HashMap<>();
        param.put("token", App.getInstance().getLoginModel().getData().getToken());
        // Dates are passed to the server exactly as the caller gives them; no parsing or
        // validation happens here.
        param.put("start_date", date_start);
        param.put("end_date", date_end);
        param.put("outlet_id", SettingsConstants.outlet_id + "");
        param.put("page_size", "10");
        param.put("current_page", page + "");
        param.put("query", customerinfo);
        // Same transformer chain as the other searches, ending the subscription when the fragment
        // is destroyed.
        Api.getCustomerService().getSaleOrdersByCustomer(param)
                .compose(XApi.<GetSaleOrdersModel>getApiTransformer())
                .compose(XApi.<GetSaleOrdersModel>getScheduler())
                .compose(getV().<GetSaleOrdersModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetSaleOrdersModel>() {
                    // On a failed refresh, the local customer search is run with the same date
                    // range after the error is shown.
                    @Override
                    protected void onFail(NetError error) {
                        // The error is displayed first; finishFailed then either reports a failed
                        // page or starts the local customer search.
                        getV().showError(error);
                        finishFailed();
                    }

                    // A failed load-more reports the failure; a failed refresh searches locally.
                    private void finishFailed() {
                        // Type 2 is load-more; any other type goes to the refresh fallback.
                        if (type == 2) {
                            getV().loadmorefailed();
                            refreshLayout.finishLoadmore();
                        } else {
                            // The fallback uses the same customer text and date range, so local
                            // results match the online query's scope.
                            getSaleOrdersbycustomeranddate(customerinfo, date_start, date_end, saleordersAdapter);
                            refreshLayout.finishRefreshing();
                        }
                    }

                    @Override
                    public void onNext(GetSaleOrdersModel bean) {
                        // Non-200 responses show an error and finish the refresh or load-more
                        // indicator. A failed refresh falls back to the local search.
                        if (bean.getCode() != 200) {
                            // A non-200 code ends the request the same way as a network failure,
                            // minus the showError call.
                            ToastUtils.showToastShort(R.string.neterror);
                            finishFailed();
                            return;
                        }
                        if (bean.getCode() == 200) {
                            // Server rows are converted into SALEORDERS entities exactly as in the
                            // order-number search, including the two setTotal_amount calls where
                            // the second one wins.
                            List<SALEORDERS> saleorders = new ArrayList<SALEORDERS>();
                            for (int i = 0; i < bean.getData().getSale_order_list().getList().size(); i++) {
                                GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean originsaleorder = bean.getData().getSale_order_list().getList().get(i);
                                SALEORDERS each = new SALEORDERS();
                                each.setId(originsaleorder.getId());
                                each.setCompany_id(originsaleorder.getCompany_id());
                                each.setOutlet_id(originsaleorder.getOutlet_id());
                                each.setUser_id(originsaleorder.getUser_id());
                                each.setCustomer_id(originsaleorder.getCustomer_id());
                                each.setTotal_amount(originsaleorder.getTotal_price() + "");
                                each.setTotal_qty(originsaleorder.getTotal_qty() + "");
                                each.setPay(originsaleorder.getPay() + "");
                                each.setChangex(originsaleorder.getChange() + "");
                                each.setPayment(originsaleorder.getPayment());
                                each.setSale_date(originsaleorder.getSale_date() + "");
                                each.setStatus(originsaleorder.getStatus());
                                each.setSale_order_no(originsaleorder.getSale_order_no());
                                each.setCustomer_code(originsaleorder.getCustomer_code());
                                each.setSale_type(originsaleorder.getSale_type());
                                each.setUsername(originsaleorder.getUsername());
                                each.setTotal_points(originsaleorder.getTotal_points() + "");
                                each.setRemark(originsaleorder.getRemark());
                                each.setOrder_type(originsaleorder.getOrder_type());
                                each.setPrice_type(originsaleorder.getPrice_type());
                                each.setTotal_refund_qty(originsaleorder.getTotal_refund_qty() + "");
                                each.setTotal_commission(originsaleorder.getTotal_commission() + "");
                                each.setTotal_amount(originsaleorder.getTotal_amount() + "");
                                each.setTotal_refund_amount(originsaleorder.getTotal_refund_amount() + "");
                                each.setEmployee_name(originsaleorder.getEmployee_name());

                                saleorders.add(each);
                            }

                            // On refresh, an empty page clears the list and triggers the local
                            // customer search; a non-empty page replaces the list and selects its
                            // first order.
                            if (type == 1) {
                                if (bean.getData().getSale_order_list().getList().size() == 0) {
                                    saleordersAdapter.updateView(saleorders);
                                    // The adapter has already been cleared by updateView, so the
                                    // local helper fills it from an empty state.
                                    getSaleOrdersbycustomeranddate(customerinfo, date_start, date_end, saleordersAdapter);
                                } else {
                                    saleordersAdapter.updateView(saleorders);
                                    getV().setifonlinedata(true);
                                    getV().setislastpage(bean.getData().getSale_order_list().isIs_last_page());
                                    saleordersAdapter.setSelection(0);
                                    // The list holds at least one row here, so get(0) returns the
                                    // first order of the page just loaded.
                                    getV().updateSaleorder(saleordersAdapter.getList().get(0));
                                }
                                refreshLayout.finishRefreshing();

                            } else if (type == 2) {
                                // On load-more, an empty page calls loadmorefailed, yet the online
                                // flag and is_last_page are still passed to the fragment.
                                if (bean.getData().getSale_order_list().getList().size() == 0) {
                                    getV().loadmorefailed();
                                } else {
                                    // Appending keeps earlier pages in the adapter, so page 3 adds
                                    // rows 21 to 30 after the twenty already shown.
                                    saleordersAdapter.getList().addAll(saleorders);
                                    saleordersAdapter.notifyDataSetChanged();
                                }
                                getV().setifonlinedata(true);
                                getV().setislastpage(bean.getData().getSale_order_list().isIs_last_page());
                                refreshLayout.finishLoadmore();
                            }
                        }
                    }
                });
    }

    /**
     * Online search by product barcode inside a date range. The paging, refresh and load-more
     * rules match the customer search, and the local fallback is the barcode search.
     */
    public void getSaleorders_salehistory_onlinebyproduct(String date_start, String date_end, final String barcode, final RefundbybarcodeAdapter saleordersAdapter, int page, final TwinklingRefreshLayout refreshLayout, final int type) {

        Map<String, String> param = new HashMap<>();
        param.put("token", App.getInstance().getLoginModel().getData().getToken());
        param.put("start_date", date_start);
        param.put("end_date", date_end);
        param.put("outlet_id", SettingsConstants.outlet_id + "");
        param.put("page_size", "10");
        param.put("current_page", page + "");
        param.put("query", barcode);
        // Requests go to the by-product endpoint; the result model is the same GetSaleOrdersModel
        // as the other two searches, so the same conversion applies.
        Api.getCustomerService().getSaleOrdersByProduct(param)
                .compose(XApi.<GetSaleOrdersModel>getApiTransformer())
                .compose(XApi.<GetSaleOrdersModel>getScheduler())
                .compose(getV().<GetSaleOrdersModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetSaleOrdersModel>() {
                    // On a failed refresh, the barcode is searched locally over the same date range
                    // after the error is shown.
                    @Override
                    protected void onFail(NetError error) {
                        // showError runs before finishFailed, matching the other two searches.
                        getV().showError(error);
                        finishFailed();
                    }

                    // A failed load-more reports the failure; a failed refresh searches locally.
                    private void finishFailed() {
                        // Load-more failures leave the list as it is; refresh failures hand over
                        // to the local barcode search.
                        if (type == 2) {
                            getV().loadmorefailed();
                            refreshLayout.finishLoadmore();
                        } else {
                            // The local barcode search receives the same barcode and dates that
                            // were sent to the server.
                            getSaleOrdersbybarcodeanddate(barcode, date_start, date_end, saleordersAdapter);
                            refreshLayout.finishRefreshing();
                        }
                    }

                    @Override
                    public void onNext(GetSaleOrdersModel bean) {

                        // Non-200 responses show an error and finish the refresh indicators. A
                        // failed refresh falls back to the local barcode search.
                        if (bean.getCode() != 200) {
                            // A non-200 code gets a generic network-error toast and then the same
                            // handling as a failed request.
                            ToastUtils.showToastShort(R.string.neterror);
                            finishFailed();
                            return;
                        }
                        if (bean.getCode() == 200) {
                            // Each returned row becomes a SALEORDERS entity the adapter can show,
                            // with numeric fields converted to strings.
                            List<SALEORDERS> saleorders = new ArrayList<SALEORDERS>();
                            for (int i = 0; i < bean.getData().getSale_order_list().getList().size(); i++) {
                                GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean originsaleorder = bean.getData().getSale_order_list().getList().get(i);
                                SALEORDERS each = new SALEORDERS();
                                each.setId(originsaleorder.getId());
                                each.setCompany_id(originsaleorder.getCompany_id());
                                each.setOutlet_id(originsaleorder.getOutlet_id());
                                each.setUser_id(originsaleorder.getUser_id());
                                each.setCustomer_id(originsaleorder.getCustomer_id());
                                each.setTotal_amount(originsaleorder.getTotal_price() + "");
                                each.setTotal_qty(originsaleorder.getTotal_qty() + "");
                                each.setPay(originsaleorder.getPay() + "");
                                each.setChangex(originsaleorder.getChange() + "");
                                each.setPayment(originsaleorder.getPayment());
                                each.setSale_date(originsaleorder.getSale_date() + "");
                                each.setStatus(originsaleorder.getStatus());
                                each.setSale_order_no(originsaleorder.getSale_order_no());
                                each.setCustomer_code(originsaleorder.getCustomer_code());
                                each.setSale_type(originsaleorder.getSale_type());
                                each.setUsername(originsaleorder.getUsername());
                                each.setTotal_points(originsaleorder.getTotal_points() + "");
                                each.setRemark(originsaleorder.getRemark());
                                each.setOrder_type(originsaleorder.getOrder_type());
                                each.setPrice_type(originsaleorder.getPrice_type());
                                each.setTotal_refund_qty(originsaleorder.getTotal_refund_qty() + "");
                                each.setTotal_commission(originsaleorder.getTotal_commission() + "");
                                each.setTotal_amount(originsaleorder.getTotal_amount() + "");
                                each.setTotal_refund_amount(originsaleorder.getTotal_refund_amount() + "");
                                each.setEmployee_name(originsaleorder.getEmployee_name());

                                saleorders.add(each);
                            }
                            // Refresh mode replaces the adapter's content; an empty result falls
                            // through to the local barcode search.
                            if (type == 1) {
                                if (bean.getData().getSale_order_list().getList().size() == 0) {
                                    saleordersAdapter.updateView(saleorders);
                                    getSaleOrdersbybarcodeanddate(barcode, date_start, date_end, saleordersAdapter);
                                } else {
                                    saleordersAdapter.updateView(saleorders);
                                    getV().setifonlinedata(true);
                                    getV().setislastpage(bean.getData().getSale_order_list().isIs_last_page());
                                    saleordersAdapter.setSelection(0);
                                    // The first order of a non-empty page becomes the fragment's
                                    // current order.
                                    getV().updateSaleorder(saleordersAdapter.getList().get(0));
                                }
                                refreshLayout.finishRefreshing();

                            } else if (type == 2) {
                                // An empty load-more page is reported as a failure, while the
                                // last-page flag from the response is still applied.
                                if (bean.getData().getSale_order_list().getList().size() == 0) {
                                    getV().loadmorefailed();
                                } else {
                                    // The new page is added after the rows already in the adapter,
                                    // and notifyDataSetChanged redraws the list.
                                    saleordersAdapter.getList().addAll(saleorders);
                                    saleordersAdapter.notifyDataSetChanged();
                                }
                                getV().setifonlinedata(true);
                                getV().setislastpage(bean.getData().getSale_order_list().isIs_last_page());
                                refreshLayout.finishLoadmore();
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the items and pay records of one sale order by its id. A network failure only shows
     * a toast, and a response with a code other than 200 changes nothing, so the fragment keeps
     * whatever it showed before. There is no local fallback here, unlike the order searches.
     */
    public void getsaleorderitems(SALEORDERS saleorder, RefundbysaleordernoAdapter saleorderitemsAdapter) {
        Map<String, String> param = new HashMap<>();
        param.put("token", App.getInstance().getLoginModel().getData().getToken());
        // The server is queried by the order's id, not its order number; the id is turned into a
        // string for the parameter map.
        param.put("sale_order_id", saleorder.getId() + "");
        // Same transformer chain as the searches, so a reply that arrives after the fragment is
        // destroyed is not delivered.
        Api.getCustomerService().getSaleOrderDetails(param)
                .compose(XApi.<GetSaleOrderDetailsModel>getApiTransformer())
                .compose(XApi.<GetSaleOrderDetailsModel>getScheduler())
                .compose(getV().<GetSaleOrderDetailsModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetSaleOrderDetailsModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToastShort(R.string.neterror);
                    }

                    @Override
                    public void onNext(GetSaleOrderDetailsModel bean) {
                        // Items and pay records are only converted and handed over on code 200.
                        if (bean.getCode() == 200) {
                            List<SALEORDERITEMS> saleorderitems = new ArrayList<SALEORDERITEMS>();
                            // Each server item becomes a SALEORDERITEMS entity; prices,
                            // quantities, discounts, points, refund amounts and commission become
                            // strings with + "", and ids, names and flags are copied as they are.
                            for (int i = 0; i < bean.getData().getItems().size(); i++) {
                                GetSaleOrderDetailsModel.DataBean.ItemsBean originsaleorderitem = bean.getData().getItems().get(i);
                                SALEORDERITEMS each = new SALEORDERITEMS();
                                each.setId(originsaleorderitem.getId());
                                each.setSeq(originsaleorderitem.getSeq());
                                each.setParent_seq(originsaleorderitem.getParent_seq());
                                each.setRelated_seq(originsaleorderitem.getRelated_seq());
                                each.setGift_flag(originsaleorderitem.getGift_flag());
                                each.setSale_order_id(originsaleorderitem.getSale_order_id());
                                each.setProduct_id(originsaleorderitem.getProduct_id());
                                each.setSale_price(originsaleorderitem.getSale_price() + "");
                                each.setQty(originsaleorderitem.getQty() + "");
                                each.setRefund_qty(originsaleorderitem.getRefund_qty() + "");
                                each.setDiscount_enabled(originsaleorderitem.getDiscount_enabled());
                                each.setDiscount(originsaleorderitem.getDiscount() + "");
                                each.setSubtotal_price(originsaleorderitem.getSubtotal_price() + "");
                                each.setCategory_id(originsaleorderitem.getCategory_id());
                                each.setBrand_id(originsaleorderitem.getBrand_id());
                                each.setSupplier_id(originsaleorderitem.getSupplier_id());
                                each.setCategory_name(originsaleorderitem.getCategory_name());
                                each.setBrand_name(originsaleorderitem.getBrand_name());
                                each.setSupplier_name(originsaleorderitem.getSupplier_name());
                                each.setSale_order_no(originsaleorderitem.getSale_order_no());
                                each.setProduct_name(originsaleorderitem.getProduct_name());
                                each.setBarcode(originsaleorderitem.getBarcode());
                                each.setSize(originsaleorderitem.getSize());
                                each.setUnit(originsaleorderitem.getUnit());
                                each.setSupply_price(originsaleorderitem.getSupply_price() + "");
                                each.setPrice(originsaleorderitem.getPrice() + "");
                                each.setWholesale_price(originsaleorderitem.getWholesale_price() + "");
                                each.setVip_price(originsaleorderitem.getVip_price() + "");
                                each.setCust_props(originsaleorderitem.getCust_props());
                                each.setPoint_enabled(originsaleorderitem.getPoint_enabled());
                                each.setPoint_rate(originsaleorderitem.getPoint_rate() + "");
                                each.setSubtotal_points(originsaleorderitem.getSubtotal_points() + "");
                                each.setSubtotal_refund_amount(originsaleorderitem.getSubtotal_refund_amount() + "");
                                each.setCompany_id(originsaleorderitem.getCompany_id());
                                each.setOutlet_id(originsaleorderitem.getOutlet_id());
                                each.setSubtotal_commission(originsaleorderitem.getSubtotal_commission() + "");
                                each.setEmployee_id(originsaleorderitem.getEmployee_id());
                                each.setEmployee_name(originsaleorderitem.getEmployee_name());
                                saleorderitems.add(each);
                            }
                            // Pay records are converted after the items, into a separate list that
                            // goes to the fragment's static field rather than to the view call.
                            List<PAYRECORDS> payrecordsList = new ArrayList<PAYRECORDS>();
                            for (int i = 0; i < bean.getData().getPay_records().size(); i++) {
                                GetSaleOrderDetailsModel.DataBean.PayRecordsBean originpayrecord = bean.getData().getPay_records().get(i);
                                PAYRECORDS each = new PAYRECORDS();
                                each.setId(originpayrecord.getId());
                                each.setSale_order_no(originpayrecord.getSale_order_no());
                                each.setCashier_id(originpayrecord.getCashier_id());
                                each.setCashier_name(originpayrecord.getCashier_name());
                                each.setPayment(originpayrecord.getPayment());
                                // A null amount is stored as "0" instead of being concatenated, so
                                // a missing amount becomes "0" while 12.5 becomes "12.5";
                                // settle_status and real_amount below are treated the same way.
                                each.setAmount((originpayrecord.getAmount() == null ? "0" : originpayrecord.getAmount() + ""));
                                each.setSettle_status((originpayrecord.getSettle_status() == null ? "0" : originpayrecord.getSettle_status() + ""));
                                each.setRecord_type(originpayrecord.getRecord_type());
                                each.setShift_flag(originpayrecord.getShift_flag());
                                each.setReal_amount((originpayrecord.getReal_amount() == null ? "0" : originpayrecord.getReal_amount() + ""));
                                each.setRemark(originpayrecord.getRemark());
                                each.setCompany_id(originpayrecord.getCompany_id());
                                // The outlet id of a pay record is read through getOutlet_idX,
                                // while the other mapped types here use getOutlet_id.
                                each.setOutlet_id(originpayrecord.getOutlet_idX());
                                each.setSale_order_id(originpayrecord.getSale_order_id());
                                payrecordsList.add(each);
                            }

                            // The static field is shared by every instance of the fragment and is
                            // replaced as a whole on each successful load. It is assigned before
                            // the two fragment calls below, so any read of it during those calls
                            // sees this order's records.
                            RefundBySaleordernoFragment.payrecords = payrecordsList;

                            // The converted items are handed to the fragment's
                            // filtersaleorderitems method, which decides what is shown.
                            getV().filtersaleorderitems(saleorderitems);
                            // refreshui(true) is called only after both the items and the pay
                            // records are in place.
                            getV().refreshui(true);
                        }
                    }
                });

    }


}
