/*
 * Shows a customer's sale-order history in two ways: from the local database through
 * SALEORDERSDBUtils, or from the server one page at a time. The online path has two modes. Type 1
 * refreshes the list and finishes the refresh spinner. Type 2 appends the next page and finishes
 * load-more. After a 200 response the view always gets the last-page flag and the adapter's full
 * list, so it can decide whether to allow more paging.
 */
package cn.calsato.presenter;

import android.util.Log;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetSaleOrdersModel;
import cn.calsato.ui.activity.CustomerHistoryActivity;
import cn.calsato.ui.adapter.Saleorders_CustomerHistoryAdapter;
import cn.calsato.ui.adapter.Saleorders_CustomerHistory_OnlineAdapter;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

public class CustomerHistoryPresenter extends XPresent<CustomerHistoryActivity> {
    /**
     * Local query only: the work is done by SALEORDERSDBUtils, which gets the adapter, the current
     * view and the filters.
     */
    public void getSaleorders_salehistory(String start_date, String end_date, Saleorders_CustomerHistoryAdapter saleorders_customerHistoryAdapter,String customer_id,String ordernumbersaleordersearch) {
        SALEORDERSDBUtils.getInstance().getSaleorders_salehistory(start_date, end_date, saleorders_customerHistoryAdapter, getV(),customer_id,ordernumbersaleordersearch);
    }
    /**
     * The first two string arguments are sent as start_date and end_date, and the session token
     * comes from the logged-in model. Pass type 1 for a pull-to-refresh and type 2 for load-more;
     * other values update no rows and finish no spinner.
     */
    public void getSaleorders_salehistory_online(String token, String customer_code, Saleorders_CustomerHistory_OnlineAdapter saleorders_customerHistory_onlineAdapter,String ordernumber,Long customer_id,int current_page,final TwinklingRefreshLayout refreshLayout,final int type) {
        Map<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getLoginModel().getData().getToken());
        params.put("start_date", token);
        params.put("end_date", customer_code);
        params.put("outlet_id", SettingsConstants.outlet_id+"");
        params.put("customer_id", customer_id+"");
        // The page size is fixed at 10, so current_page 3 asks the server for rows 21 to 30.
        params.put("page_size", "10");
        params.put("current_page", current_page+"");
        params.put("query", ordernumber);
        Log.d("--- rowan->", "执行getSaleorders_salehistory_online()");
        // The subscription is bound to the activity's DESTROY event, so a response that arrives
        // after the screen is gone does not touch the adapter or the view.
        Api.getCustomerService().getSaleOrders(params)
                .compose(XApi.<GetSaleOrdersModel>getApiTransformer())
                .compose(XApi.<GetSaleOrdersModel>getScheduler())
                .compose(getV().<GetSaleOrdersModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetSaleOrdersModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(GetSaleOrdersModel getSaleordersmodel) {
                        // Any code other than 200 leaves the data as is, but refresh or
                        // load-more is still finished in that case.
                        if (getSaleordersmodel.getCode() == 200) {
                            if(type==1){
                                // An empty first page clears the rows already shown.
                                if(getSaleordersmodel.getData().getSale_order_list().getList().size() != 0) {
                                    // A non-empty first page goes to the adapter's updateView, and
                                    // the adapter applies it.
                                    saleorders_customerHistory_onlineAdapter.updateView(getSaleordersmodel.getData().getSale_order_list().getList());
                                } else {
                                    saleorders_customerHistory_onlineAdapter.getList().clear();
                                    saleorders_customerHistory_onlineAdapter.notifyDataSetChanged();
                                }
                                refreshLayout.finishRefreshing();
                            }else  if(type==2){
                                if(getSaleordersmodel.getData().getSale_order_list().getList().size()!=0){
                                    // Load-more appends to the rows already held. For example, 10
                                    // rows plus a second page of 10 leaves 20 rows in the
                                    // adapter's list.
                                    saleorders_customerHistory_onlineAdapter.getList().addAll(getSaleordersmodel.getData().getSale_order_list().getList());
                                    saleorders_customerHistory_onlineAdapter.notifyDataSetChanged();
                                }else if(getSaleordersmodel.getData().getSale_order_list().getList().size()==0){
                                    // A 200 response with an empty page during load-more is
                                    // reported to the view as a failed load.
                                    getV().loadmorefailed();
                                }
                                refreshLayout.finishLoadmore();
                            }
                            // The last-page flag comes from the server. It is sent after both
                            // refresh and load-more, so the view can stop further paging.
                            getV().setislastpage(getSaleordersmodel.getData().getSale_order_list().isIs_last_page());
                            // The view receives the adapter's own list, not just the new page.
                            getV().updateSaleordersOnline(saleorders_customerHistory_onlineAdapter.getList());
                        } else if (type == 1) {
                            refreshLayout.finishRefreshing();
                        } else if (type == 2) {
                            refreshLayout.finishLoadmore();
                        }

                    }
                });
    }
}
