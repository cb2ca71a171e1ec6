/*
 * Shows a shop's takeout orders, lets staff filter them and act on the selected one. Order lists
 * come in through updatetakeoutfoodAdapter, which builds or refreshes the list fragments, resets
 * the status spinner and recounts the totals. The adapter of the first fragment holds the current
 * selection, and every action button reads the order from it when clicked. updateShoporderData
 * fills the detail panel for one order, choosing which buttons show from the type code in its
 * stored JSON and the store's contract type. The private filter helpers, each matching type codes,
 * back the fragments, the spinner, the search button and the counters.
 */
package cn.calsato.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.net.model.ElemeOrderModel;
import cn.calsato.presenter.TakeoutfoodPresenter;
import cn.calsato.ui.adapter.Spinner_TypeAdapter;
import cn.calsato.ui.adapter.TakeoutfoodAdapter;
import cn.calsato.ui.adapter.TakeoutfooditemsAdapter;
import cn.calsato.ui.fragment.TakeoutfoodAdapterFragment;
import cn.calsato.ui.fragment.TakeoutfoodAdapter_ProcessingFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.LogUtil;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.RemarkDialog;
import cn.calsato.widget.dialog.ShoporderDialog;
import cn.calsato.widget.dialog.TakeoutfoodDialog;
import cn.calsato.widget.popupwindow.TakeoutfoodDetailPopupwindow;

import com.orhanobut.dialogplus.DialogPlus;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 描述：我的外卖订单
 */

public class TakeoutfoodActivity extends XActivity<TakeoutfoodPresenter> {
    /**
     * Returns the activity while it is alive. initData sets the static field and onDestroy sets it
     * back to null, so callers get null before creation and after teardown and must check for it.
     */
    public static TakeoutfoodActivity getInstance() {
        return instance;
    }

    /**
     * Static so other code can find the open screen without holding a reference to it. Only
     * initData and onDestroy write it, which means at most one instance is reachable at a time.
     */
    private static TakeoutfoodActivity instance = null;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tl_takeoutfood)
    TabLayout tl_takeoutfood;//选项卡容器
    /**
     * Tab titles. initData adds one entry, and updatetakeoutfoodAdapter creates one fragment per
     * entry, so the size of this list sets how many fragments are built and updated.
     */
    private List<String> tabs = new ArrayList<>();//选项卡
    /**
     * Empty until the first call to updatetakeoutfoodAdapter, which fills it once; after that the
     * same fragments are reused. That method uses emptiness to tell a first build from a refresh.
     * Element 0 is the list whose saleorders field feeds search, spinner filtering and nothing
     * else.
     */
    private List<Fragment> takeoutfoodAdapterFragments = new ArrayList<>();//订单列表Fragment

    @BindView(R.id.b_print)
    ImageButton b_print;//打印
    @BindView(R.id.b_openorclose)
    Button b_openorclose;//我的开店信息
    @BindView(R.id.iv_shopstatus)
    ImageView iv_shopstatus;
    @BindView(R.id.tv_OnlineStoreOrderNumber)
    TextView tv_OnlineStoreOrderNumber;//网络订单号
    @BindView(R.id.tv_Ordertime)
    TextView tv_Ordertime;//下单时间
    @BindView(R.id.tv_Paymentmethod)
    TextView tv_Paymentmethod;//支付方式
    @BindView(R.id.tv_Consignee)
    TextView tv_Consignee;//收货人
    @BindView(R.id.tv_Receivingmobilephonenumber)
    TextView tv_Receivingmobilephonenumber;//接单手机号码
    @BindView(R.id.tv_Receivingaddress)
    TextView tv_Receivingaddress;//接单地址
    @BindView(R.id.tv_totalquantity)
    TextView tv_totalquantity;//商品总数
    @BindView(R.id.tv_totalamount)
    TextView tv_totalamount;//商品总价
    @BindView(R.id.tv_deliveryfee)
    TextView tv_deliveryfee;//运费

    /**
     * The order list adapter that all action buttons read, each taking the order at
     * getsaleorders().get(getSelected()). It stays null until setTakeoutfoodAdapter or
     * updatetakeoutfoodAdapter assigns it, and that is why the spinner listener waits for it
     * before filtering.
     */
    private TakeoutfoodAdapter takeoutfoodAdapter;
    /**
     * Public setter for the list adapter. It and the assignment from fragment 0 in
     * updatetakeoutfoodAdapter write the same field, so whichever runs last decides which adapter
     * the buttons and filters use.
     */
    public void setTakeoutfoodAdapter(TakeoutfoodAdapter takeoutfoodAdapter) {
        this.takeoutfoodAdapter = takeoutfoodAdapter;
    }

    @BindView(R.id.rv_shoporderitem)
    RecyclerView rv_shoporderitem;
    /**
     * Line items of the order in the detail panel. initViews creates it, updateShoporderData fills
     * it from the order's saleorderitems, and updateShoporderDatanull empties it.
     */
    private TakeoutfooditemsAdapter takeoutfooditemsAdapter;
    @BindView(R.id.tv_quantity)
    TextView tv_quantity;//商品数量
    @BindView(R.id.tv_producttotalprice)
    TextView tv_producttotalprice;//商品总价
    @BindView(R.id.tv_freight)
    TextView tv_freight;//运费
    @BindView(R.id.tv_total)
    TextView tv_total;//合计
    @BindView(R.id.tv_orderstatus)
    TextView tv_orderstatus;//当前状态说明

    @BindView(R.id.b_confirmorder)
    Button b_confirmorder;//确认接单
    @BindView(R.id.b_Cancellationoforder)
    Button b_Cancellationoforder;//取消订单
    @BindView(R.id.b_deliveryhandling)
    Button b_deliveryhandling;//重新配送
    @BindView(R.id.b_calldelivery)
    Button b_calldelivery;//呼叫配送
    @BindView(R.id.b_canceldelivery)
    Button b_canceldelivery;//取消配送
    @BindView(R.id.b_startdeliverybyself)
    Button b_startdeliverybyself;//开始自配送
    @BindView(R.id.b_completedeliverybyself)
    Button b_completedeliverybyself;//完成自配送
    @BindView(R.id.b_agreeRefundLite)
    Button b_agreeRefundLite;//同意退单
    @BindView(R.id.b_disagreeRefundLite)
    Button b_disagreeRefundLite;//不同意退单
    @BindView(R.id.b_RefundLitedetail)
    Button b_RefundLitedetail;//退单详情
    @BindView(R.id.b_replyreminder)
    Button b_replyreminder;//回复催单
    @BindView(R.id.b_markhavebeensentout)
    Button b_markhavebeensentout;//标记已送出
    /**
     * Courier section. Each type case in updateShoporderData sets its visibility, and
     * tv_deliveryname and tv_deliveryphone are filled from the order's delivery record when one is
     * present.
     */
    @BindView(R.id.ll_deliveryinfo)
    LinearLayout ll_deliveryinfo;
    @BindView(R.id.tv_deliveryname)
    TextView tv_deliveryname;
    @BindView(R.id.tv_deliveryphone)
    TextView tv_deliveryphone;

    /**
     * Wrapper around the action buttons. At the end of updateShoporderData it is hidden when every
     * checked button is GONE and shown otherwise.
     */
    @BindView(R.id.v_buttons)
    View v_buttons;
    /**
     * Order number entered for search. b_search compares it for exact equality with
     * getSale_order_no. It is cleared when updatetakeoutfoodAdapter rebuilds the lists and
     * whenever a spinner selection is handled.
     */
    @BindView(R.id.et_orderno)
    EditText et_orderno;
    /**
     * Status filter. Its positions follow the order of the types list, and the switches in
     * b_search and in the spinner listener map those positions to filter helpers. Its adapter and
     * listener are replaced on every list update.
     */
    @BindView(R.id.s_type)
    Spinner s_type;
    @BindView(R.id.b_search)
    Button b_search;
    @BindView(R.id.tv_Membername)
    TextView tv_Membername;//会员姓名
    @BindView(R.id.tv_MemberID)
    TextView tv_MemberID;//会员ID
    @BindView(R.id.tv_MembershipMobileNumber)
    TextView tv_MembershipMobileNumber;//会员手机号码

    @BindView(R.id.tv_allnumbers)
    TextView tv_allnumbers;//全部订单数量
    @BindView(R.id.tv_processingnumbers)
    TextView tv_processingnumbers;//正在处理的订单
    @BindView(R.id.tv_newordernumbers)
    TextView tv_newordernumbers;//新订单数量
    //订单状态列表
    private List<String> types = new ArrayList<>();
    /**
     * Guard for the spinner listener. While it is true, onItemSelected clears it and does nothing
     * else, so no filter runs and et_orderno is kept. b_search raises it for the length of its
     * handler, and updatetakeoutfoodAdapter raises it while it installs the adapter and resets the
     * selection.
     */
    private boolean ifsearch = false;
    /**
     * True from initData until onDestroy. isIfenter exposes it so other code can tell whether this
     * screen is currently open.
     */
    private boolean ifenter;

    public boolean isIfenter() {
        return ifenter;
    }

    /**
     * XActivity setup hook; the saved state is not used. The order matters: instance and ifenter
     * are set first, the tab and status lists are filled before doP starts the presenter requests
     * whose results read them, and views and listeners are wired before those requests begin.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        instance = this;
        ifenter = true;
        initData();
        initViews();
        initListeners();
        doP();
    }

    /**
     * Builds one tab title and seven status labels. The order of types must match the switch cases
     * on spinner position: 0 all, 1 processing, 2 new, 3 delivery exception, 4 reminder, 5
     * cancelled, 6 refund. Inserting or reordering a label shifts every case after it.
     */
    private void initData() {
        tabs.add(StringUtils.getString(R.string.orderqueryall));
        
        types.add(StringUtils.getString(R.string.orderqueryall));
        types.add(StringUtils.getString(R.string.orderqueryprocessing));
        types.add(StringUtils.getString(R.string.neworder));
        types.add(StringUtils.getString(R.string.deliveryexception));
        types.add(StringUtils.getString(R.string.reminder));
        types.add(StringUtils.getString(R.string.orderofcancellation));
        types.add(StringUtils.getString(R.string.refundmoney));
    }

    /**
     * Clears the static reference and ifenter before the base teardown, so getInstance and
     * isIfenter stop reporting a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        instance = null;
        ifenter = false;
        super.onDestroy();
    }

    /**
     * Network error callback. Any error gives the same short toast; the NetError itself is not
     * inspected.
     */
    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    /**
     * Starts the two first loads: order data with resetadapter true, then the shop's open or
     * closed state.
     */
    private void doP() {
        //获取外卖信息
        getTakeoutfoodData(true);
        //获取开店状态
        getshop();
    }

    /**
     * Asks the presenter for the shop status and hands it the status text, the open/close button
     * and the status icon to update. The Integer tag on iv_shopstatus is what the icon's click
     * handler later reads.
     */
    public void getshop() {
        getP().getshop(tv_status, b_openorclose, iv_shopstatus);
    }

    /**
     * Hides the print button and prepares the item list with a vertical layout, the items adapter
     * and a divider drawn under every row, including the last.
     */
    private void initViews() {
        b_print.setVisibility(View.INVISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_shoporderitem.setLayoutManager(layoutManager);
        //商品列表
        takeoutfooditemsAdapter = new TakeoutfooditemsAdapter(this);
        rv_shoporderitem.setAdapter(takeoutfooditemsAdapter);
        //设置灰色分隔线
        rv_shoporderitem.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .drawable(R.drawable.drawable_colordivider_sub)
                        .size(1)//分割线大小
                        .showLastDivider()//显示列表最后一条分隔条
                        .build());
    }

    /**
     * Forwards acceptance of the order with this id to the presenter, together with b_confirmorder
     * and the switch that says whether to print.
     */
    public void confirmOrderLite(String id, Switch ifprint) {
        getP().confirmOrderLite(id, b_confirmorder, ifprint);//确认接单
    }

    /**
     * Makes no network call. It sets the stored order's type to "12" in the local database through
     * SALEORDERSDBUtils and passes the print switch along.
     */
    public void reprint(Switch ifprint, String id) {
        SALEORDERSDBUtils.getInstance().updateSaleorderType(id, "12", ifprint);
    }

    /**
     * Wires all click handlers, each wrapped in NoDoubleClickListener. Order actions look up the
     * selected order in takeoutfoodAdapter at click time, not at wiring time, so they need that
     * adapter assigned and a valid selection when pressed.
     */
    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                TakeoutfoodActivity.this.finish();
            }
        });
        b_confirmorder.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only opens the RemarkDialog print-choice dialog for the selected order's
                // getEleme_id; nothing is sent to the presenter here.
                RemarkDialog.showOrderElemeifPrintDialog(context, takeoutfoodAdapter.getsaleorders().get(takeoutfoodAdapter.getSelected()).getEleme_id());
            }
        });
        //取消订单
        b_Cancellationoforder.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the cancellation dialog for the selected order. The reason is gathered
                // there, and cancelorder below is the method that forwards a reason and an extra
                // reason to the presenter.
                TakeoutfoodDialog.showCancellationoforder(TakeoutfoodActivity.this, takeoutfoodAdapter.getsaleorders().get(takeoutfoodAdapter.getSelected()).getEleme_id());
            }
        });
        //呼叫配送
        b_calldelivery.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the call-delivery dialog for the selected order; calldelivery below takes
                // the delivery channel as an int together with the dialog and its view.
                TakeoutfoodDialog.showcallDelivery(TakeoutfoodActivity.this, takeoutfoodAdapter.getsaleorders().get(takeoutfoodAdapter.getSelected()).getEleme_id());
            }
        });

        //取消配送
        b_canceldelivery.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Disabled before the request, so further presses do nothing until something
                // enables it again. The same button is passed to the presenter with the selected
                // order's id.
                b_canceldelivery.setEnabled(false);
                getP().cancelDelivery(takeoutfoodAdapter.getsaleorders().get(takeoutfoodAdapter.getSelected()).getEleme_id(), b_canceldelivery);
            }
        });

        //开始自配送
        b_startdeliverybyself.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the dialog for starting self-delivery on the selected order;
                // startdeliverybyself below forwards the courier name that the dialog supplies.
                TakeoutfoodDialog.showStartDeliveryBySelf(TakeoutfoodActivity.this, takeoutfoodAdapter.getsaleorders().get(takeoutfoodAdapter.getSelected()).getEleme_id());
            }
        });

        //完成自配送
        b_completedeliverybyself.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the dialog for finishing self-delivery; completedeliverybyself below
                // forwards the same kind of arguments as the start action.
                TakeoutfoodDialog.showCompleteDeliveryBySelf(TakeoutfoodActivity.this, takeoutfoodAdapter.getsaleorders().get(takeoutfoodAdapter.getSelected()).getEleme_id());
            }
        });
        
        //同意外卖退单
        b_agreeRefundLite.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
            }
        });
        //不同意外卖退单
        b_disagreeRefundLite.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
            }
        });
        //重新配送
        b_deliveryhandling.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the redelivery dialog for the selected order; deliveryhandling below
                // forwards a delivery type string with the dialog and view.
                TakeoutfoodDialog.showdeliveryHandling(TakeoutfoodActivity.this, takeoutfoodAdapter.getsaleorders().get(takeoutfoodAdapter.getSelected()).getEleme_id());
            }
        });
        //查询
        b_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Raised for the length of this handler and lowered at its end, so a spinner
                // callback handled in between only resets the flag.
                ifsearch = true;
                // Always starts from fragment 0's full list, so repeated searches never narrow an
                // earlier result. Example: with three orders loaded, each search begins from all
                // three.
                List<SALEORDERS> saleorders = ((TakeoutfoodAdapterFragment) takeoutfoodAdapterFragments.get(0)).saleorders;
                // Only position 1 (getprocessing) and position 2 (getneworders) narrow the list in
                // this handler.
                switch (s_type.getSelectedItemPosition()) {
                    case 0:
                        break;
                    case 1://正在处理的订单
                        saleorders = getprocessing(saleorders);
                        break;
                    case 2://新订单
                        saleorders = getneworders(saleorders);
                        break;
                    case 3://配送异常
                        break;
                    case 4://催单
                        break;
                    case 5://取消的订单
                        break;
                    case 6://退款
                        break;
                }
                // With empty search text, the status-filtered list is shown as it is. Otherwise
                // only orders whose getSale_order_no equals the text exactly are kept: "A1" keeps
                // order A1 but not A10, and no match gives an empty list.
                if (TextUtils.isEmpty(et_orderno.getText().toString())) {
                    takeoutfoodAdapter.updateView(saleorders, false);
                } else {
                    List<SALEORDERS> result = new ArrayList<>();
                    for (int index = 0; index < saleorders.size(); index++) {
                        if (saleorders.get(index).getSale_order_no().equals(et_orderno.getText().toString())) {//核对外卖流水号
                            result.add(saleorders.get(index));
                        }
                    }
                    takeoutfoodAdapter.updateView(result, false);
                }
                ifsearch = false;
            }
        });

        //回复催单
        b_replyreminder.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The reminder message is not stored as a field. The selected order's stored JSON
                // is parsed into ElemeOrderModel, and getMessage from that model is what the reply
                // dialog shows.
                ElemeOrderModel elemeOrderModel = GsonUtils.fromJsonString(takeoutfoodAdapter.getsaleorders().get(takeoutfoodAdapter.getSelected()).getEleme_json(), ElemeOrderModel.class);
                TakeoutfoodDialog.showReplyreminder(TakeoutfoodActivity.this, elemeOrderModel.getMessage());
            }
        });
        
        //退单详情
        b_RefundLitedetail.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Passes the selected order's getEleme_id to SALEORDERSDBUtils.getrefundorder;
                // this handler does nothing with any result.
                SALEORDERSDBUtils.getInstance().getrefundorder(takeoutfoodAdapter.getsaleorders().get(takeoutfoodAdapter.getSelected()).getEleme_id());
            }
        });


        //标记已送出
        b_markhavebeensentout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Disabled before setOrderPrepared is sent for the selected order, so repeat
                // presses are ignored until it is enabled again; the button goes to the presenter
                // with the request.
                b_markhavebeensentout.setEnabled(false);
                getP().setOrderPrepared(takeoutfoodAdapter.getsaleorders().get(takeoutfoodAdapter.getSelected()).getEleme_id(), b_markhavebeensentout);
            }
        });
        //我的开店信息
        b_openorclose.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The button's own label, not a stored flag, decides the direction: a label equal
                // to openshop sends "1" and one equal to closeshop sends "0". If the label matches
                // neither, no request is sent and the button stays disabled. b_openorclose is
                // passed in two argument positions.
                b_openorclose.setEnabled(false);
                if (b_openorclose.getText().toString().equals(StringUtils.getString(R.string.openshop))) {
                    getP().updateshop(tv_status, b_openorclose, "1", b_openorclose, iv_shopstatus);//开店
                } else if (b_openorclose.getText().toString().equals(StringUtils.getString(R.string.closeshop))) {
                    getP().updateshop(tv_status, b_openorclose, "0", b_openorclose, iv_shopstatus);//关店
                }
            }
        });
        // Same open/close switch, driven by the icon's Integer tag and a confirmation dialog. A
        // tag of 0 offers to open, a tag of 1 offers to close, and any other tag, or none, does
        // nothing.
        iv_shopstatus.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //开店状态
                if (Integer.valueOf(0).equals(iv_shopstatus.getTag())) {//若状态是关店
                    // Takes the b_confirm button of the dialog just shown and replaces its
                    // listener. Confirming sends "1" and then dismisses the shared
                    // DialogUtils.dialogconfirm.
                    DialogUtils.showConfirmLightcateringDialog(context, StringUtils.getString(R.string.openshop), StringUtils.getString(R.string.areyousurethatyouwanttoopenshop)).findViewById(R.id.b_confirm)
                            .setOnClickListener(new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    getP().updateshop(tv_status, b_openorclose, "1", b_openorclose, iv_shopstatus);//开店
                                    DialogUtils.dialogconfirm.dismiss();
                                }
                            });
                } else if (Integer.valueOf(1).equals(iv_shopstatus.getTag())) {//若状态是开店
                    // Mirror of the open branch: confirming sends "0" through the same updateshop
                    // call and dismisses the shared confirmation dialog.
                    DialogUtils.showConfirmLightcateringDialog(context, StringUtils.getString(R.string.closeshop), StringUtils.getString(R.string.areyousurethatyouwanttocloseshop)).findViewById(R.id.b_confirm)
                            .setOnClickListener(new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    getP().updateshop(tv_status, b_openorclose, "0", b_openorclose, iv_shopstatus);//关店
                                    DialogUtils.dialogconfirm.dismiss();
                                }
                            });
                }

            }
        });
    }

    @Override
    public TakeoutfoodPresenter newP() {
        // Presenter factory for XActivity; every getP() call in this class reaches the instance
        // created here.
        return new TakeoutfoodPresenter();
    }

    /**
     * Takes the full order list and either builds the fragments and tabs (first call) or pushes
     * freshly filtered lists into the existing fragments (later calls). Either way it then resets
     * the status spinner and search text and recounts the totals. resetAdapterData only matters on
     * later calls, where it goes to each fragment's updateData.
     */
    public void updatetakeoutfoodAdapter(List<SALEORDERS> saleorders, boolean resetAdapterData) {
        // Logs the whole list as JSON on every call, so the log grows with the number and size of
        // orders.
        LogUtil.e("updatetakeoutfoodAdapter", GsonUtils.toJsonString(saleorders));

        // An empty fragment list marks the first call. The fragments, the tab listener and the
        // adapter lookup below are therefore set up only once.
        if (takeoutfoodAdapterFragments.size() == 0) {//判断是否以前页面有数据
            //fragments
            for (int i = 0; i < tabs.size(); i++) {
                if (i == 1) {//正在处理的订单
                    TakeoutfoodAdapter_ProcessingFragment fragment = new TakeoutfoodAdapter_ProcessingFragment();
                    fragment.setSaleorders(saleorders);
                    takeoutfoodAdapterFragments.add(fragment);
                } else {
                    TakeoutfoodAdapterFragment fragment = new TakeoutfoodAdapterFragment();
                    switch (i) {
                        case 0:
                            fragment.setSaleorders(saleorders);
                            break;
                        case 1:
                            fragment.setSaleorders(getdeliveryexception(saleorders));
                            break;
                        case 2:
                            fragment.setSaleorders(getfinished(saleorders));
                            break;
                        case 3:
                            fragment.setSaleorders(getorderofcancellationorrefund(saleorders));
                            break;
                        case 4:
                            fragment.setSaleorders(getmealisslow(saleorders));
                            break;
                    }
                    takeoutfoodAdapterFragments.add(fragment);
                }
            }
            //tablayout
            tl_takeoutfood.setTabMode(TabLayout.MODE_FIXED);
            tl_takeoutfood.setTabTextColors(ContextCompat.getColor(this, R.color.colorPrimary),
                    ContextCompat.getColor(this, R.color.white_background));//选中状态颜色
            tl_takeoutfood.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary));
            ViewCompat.setElevation(tl_takeoutfood, 10);//阴影
            // Only one tab is added, labelled with the all-orders string.
            tl_takeoutfood.addTab(tl_takeoutfood.newTab().setText(R.string.orderqueryall));
            //显示
            FragmentUtils.add(getSupportFragmentManager(), takeoutfoodAdapterFragments, R.id.fl_takeoutfood, 0);
            //切换
            tl_takeoutfood.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    FragmentUtils.showHide(tab.getPosition(), takeoutfoodAdapterFragments);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // Takes the adapter from fragment 0. It can still be null here if that fragment has
            // not created its adapter yet, which is the case the wait loop in the spinner listener
            // covers.
            takeoutfoodAdapter = ((TakeoutfoodAdapterFragment) takeoutfoodAdapterFragments.get(0)).getTakeoutfoodAdapter();
        } else {
            //fragments
            for (int i = 0; i < tabs.size(); i++) {
                if (i == 1) {//正在处理的订单
                    TakeoutfoodAdapter_ProcessingFragment fragment = (TakeoutfoodAdapter_ProcessingFragment) takeoutfoodAdapterFragments.get(i);
                    fragment.setSaleorders(saleorders);
                    fragment.updateData(resetAdapterData);
                } else {
                    TakeoutfoodAdapterFragment fragment = (TakeoutfoodAdapterFragment) takeoutfoodAdapterFragments.get(i);
                    switch (i) {
                        case 0:
                            fragment.setSaleorders(saleorders);
                            break;
                        case 1:
                            fragment.setSaleorders(getdeliveryexception(saleorders));
                            break;
                        case 2:
                            fragment.setSaleorders(getfinished(saleorders));
                            break;
                        case 3:
                            fragment.setSaleorders(getorderofcancellationorrefund(saleorders));
                            break;
                        case 4:
                            fragment.setSaleorders(getmealisslow(saleorders));
                            break;
                    }
                    fragment.updateData(resetAdapterData);
                }
            }
        }

        //状态筛选初始化
        ifsearch = true;
        // A new adapter over the seven labels and a new listener are installed on every update;
        // each replaces the previous one.
        Spinner_TypeAdapter spinner_typeAdapter = new Spinner_TypeAdapter(context, types);
        s_type.setAdapter(spinner_typeAdapter);
        s_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // While ifsearch is false, a selection refilters the list and clears the search
                // text; while it is true, the callback only clears the flag.
                if (!ifsearch) {
                    // The filter runs in two steps: on an io thread it waits until
                    // takeoutfoodAdapter is non-null, then the list work happens on the main
                    // thread.
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> e) throws Exception {
                            //等待列表适配器初始化
                            while (takeoutfoodAdapter == null) {
                                // Polls every 10 ms. The loop ends only once the field becomes
                                // non-null, so a selection made before any adapter is assigned
                                // keeps this io thread waiting until then.
                                Thread.sleep(10);
                            }
                            // Emits a single value and never completes, so onNext runs exactly
                            // once per selection and onComplete never runs.
                            e.onNext(true);
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Object value) {
                                    // Reads fragment 0's list when the callback runs, not when the
                                    // selection was made, so a refresh in between is reflected in
                                    // the result.
                                    List<SALEORDERS> saleorders = ((TakeoutfoodAdapterFragment) takeoutfoodAdapterFragments.get(0)).saleorders;
                                    // Clearing the search text keeps the order-number search from
                                    // appearing applied to a list it no longer filters.
                                    et_orderno.setText("");
                                    List<SALEORDERS> result = new ArrayList<>();
                                    // Positions 0 to 6 follow the types list; 0 shows the full
                                    // list, and each later position passes the list through its
                                    // helper. Example: position 4 with orders of types "45", "12"
                                    // and "45" shows the two "45" orders.
                                    switch (position) {
                                        case 0:
                                            takeoutfoodAdapter.updateView(saleorders, false);
                                            break;
                                        case 1://正在处理的订单
                                            result = getprocessing(saleorders);
                                            takeoutfoodAdapter.updateView(result, false);
                                            break;
                                        case 2://新订单
                                            result = getneworders(saleorders);
                                            takeoutfoodAdapter.updateView(result, false);
                                            break;
                                        case 3://配送异常
                                            result = getdeliveryexception(saleorders);
                                            takeoutfoodAdapter.updateView(result, false);
                                            break;
                                        case 4://催单
                                            result = getreminder(saleorders);
                                            takeoutfoodAdapter.updateView(result, false);
                                            break;
                                        case 5://取消的订单
                                            result = getorderofcancellation(saleorders);
                                            takeoutfoodAdapter.updateView(result, false);
                                            break;
                                        case 6://退款
                                            result = getrefundmoney(saleorders);
                                            takeoutfoodAdapter.updateView(result, false);
                                            break;
                                        case 7:
                                            result = getfinished(saleorders);
                                            takeoutfoodAdapter.updateView(result, false);
                                            break;
                                        case 8:
                                            result = getorderofcancellationorrefund(saleorders);
                                            takeoutfoodAdapter.updateView(result, false);
                                            break;
                                        case 9:
                                            result = getmealisslow(saleorders);
                                            takeoutfoodAdapter.updateView(result, false);
                                            break;
                                    }

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                } else {
                    ifsearch = false;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        // Resets the search text and selects position 0 while ifsearch is still true, then lowers
        // the flag so the user's next selection filters.
        et_orderno.setText("");
        s_type.setSelection(0);
        ifsearch = false;

        // Counts are taken from the list given to this call, not from the displayed list. Example:
        // five orders typed "10", "10", "126", "12" and "15" show 5 in all, 1 processing (only
        // "12") and 3 new ("10", "10", "126").
        tv_allnumbers.setText(String.format(StringUtils.getString(R.string.allis), "" + saleorders.size()));
        tv_processingnumbers.setText(String.format(StringUtils.getString(R.string.processingis), "" + getprocessing(saleorders).size()));
        tv_newordernumbers.setText(String.format(StringUtils.getString(R.string.neworderis), "" + getneworders(saleorders).size()));
    }

    /**
     * Fills the detail panel for one order. Most fields come from the JSON in getEleme_json parsed
     * into ElemeOrderModel; the date, payment, totals and items come from the SALEORDERS row. The
     * type code picks the status text and the visibility of each action button and of the courier
     * section, and the store's contract type refines some of those choices.
     */
    public void updateShoporderData(SALEORDERS data) {
        // Parsed again on every call; the panel reads its id, type, fee, consignee, phones,
        // address, total price and delivery record from this object.
        ElemeOrderModel data2 = GsonUtils.fromJsonString(data.getEleme_json(), ElemeOrderModel.class);
        tv_OnlineStoreOrderNumber.setText(data2.getId());
        tv_Ordertime.setText(data.getSale_date());
        // A payment string equal to "ELEME" shows the elemepay label; any other value shows
        // currencysymbol_other.
        tv_Paymentmethod.setText(StringUtils.getString(data.getPayment().equals("ELEME") ? R.string.elemepay : R.string.currencysymbol_other));
        // The member ID and name fields are cleared and not refilled, so they stay blank for every
        // order.
        tv_MemberID.setText("");
        tv_Membername.setText("");
        // An empty or null type skips the switch, as does a code that has no case. The status text
        // and button visibility then stay as the previous order left them.
        if (!TextUtils.isEmpty(data2.getType())) {
            // Every case sets all twelve buttons and ll_deliveryinfo, so a matched case fully
            // replaces the previous order's state. Codes that share the same visible set are
            // grouped in the comments that follow.
            switch (data2.getType()) {
                // Confirm and cancel are the only buttons shown; "126" shows the same pair. The
                // courier section is hidden.
                case "10":
                    tv_orderstatus.setText(R.string.elemetype10);//待确认
                    b_confirmorder.setVisibility(View.VISIBLE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                // Cancel is always shown. The other three choices depend on the contract type:
                // call delivery only when it is "2", start self-delivery when it is "2" or "3",
                // mark-sent-out only when it is "1". Example: with "3", cancel and start
                // self-delivery show. Courier info is hidden.
                case "12":
                    tv_orderstatus.setText(R.string.elemetype12);//待处理
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    if (App.getInstance().getGetSettingModel().getData().getContract_type().equals("2")) {//接单神器
                        b_calldelivery.setVisibility(View.VISIBLE);
                    } else {
                        b_calldelivery.setVisibility(View.GONE);
                    }
                    b_canceldelivery.setVisibility(View.GONE);
                    if (App.getInstance().getGetSettingModel().getData().getContract_type().equals("3") ||
                            App.getInstance().getGetSettingModel().getData().getContract_type().equals("2")) {//自配送
                        b_startdeliverybyself.setVisibility(View.VISIBLE);
                    } else {
                        b_startdeliverybyself.setVisibility(View.GONE);
                    }
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    if (App.getInstance().getGetSettingModel().getData().getContract_type().equals("1")) {//餐厅全责
                        b_markhavebeensentout.setVisibility(View.VISIBLE);
                    } else {
                        b_markhavebeensentout.setVisibility(View.GONE);
                    }
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                // Every button and the courier section are hidden; "15", "17", "18", "21" to "26",
                // "31" to "36", "72", "91", "93", "100", "105", "122" to "125", "127" and "129" do
                // the same.
                case "14":
                    tv_orderstatus.setText(R.string.elemetype14);//待支付
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "15":
                    tv_orderstatus.setText(R.string.elemetype15);//已完成
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "17":
                    tv_orderstatus.setText(R.string.elemetype17);//退单完成
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "18":
                    tv_orderstatus.setText(R.string.elemetype18);//订单取消完成
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                // Only the refund details button is shown; "30" behaves the same way.
                case "20":
                    tv_orderstatus.setText(R.string.elemetype20);//订单有退单申请
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.VISIBLE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "21":
                    tv_orderstatus.setText(R.string.elemetype21);//申请退单达等待时间订单流转到已取消状态
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "22":
                    tv_orderstatus.setText(R.string.elemetype22);//用户市场订单
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "23":
                    tv_orderstatus.setText(R.string.elemetype23);//用户取消订单
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "24":
                    tv_orderstatus.setText(R.string.elemetype24);//客服取消订单
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "25":
                    tv_orderstatus.setText(R.string.elemetype25);//交易信息异常订单被取消
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "26":
                    tv_orderstatus.setText(R.string.elemetype26);//超过三天未处理
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "30":
                    tv_orderstatus.setText(R.string.elemetype30);//商家同意申请退单
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.VISIBLE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "31":
                    tv_orderstatus.setText(R.string.elemetype31);//游标支付成功
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "32":
                    tv_orderstatus.setText(R.string.elemetype32);//游标已订桌
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "33":
                    tv_orderstatus.setText(R.string.elemetype33);//游标已等位
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "34":
                    tv_orderstatus.setText(R.string.elemetype34);//游标已预约
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "35":
                    tv_orderstatus.setText(R.string.elemetype35);//游标已成单
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "36":
                    tv_orderstatus.setText(R.string.elemetype36);//游标等位订单结束
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                // Cancel, finish self-delivery and reply-to-reminder are shown. This is the only
                // case that shows b_replyreminder, and the courier section stays hidden.
                case "45":
                    tv_orderstatus.setText(R.string.elemetype45);//催单
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.VISIBLE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.VISIBLE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                // Cancel is shown, and cancel-delivery only when the contract type is "2". The
                // courier section is shown; "52" is identical.
                case "51":
                    tv_orderstatus.setText(R.string.elemetype51);//呼叫配送
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    if (App.getInstance().getGetSettingModel().getData().getContract_type().equals("2")) {//接单神器
                        b_canceldelivery.setVisibility(View.VISIBLE);
                    } else {
                        b_canceldelivery.setVisibility(View.GONE);
                    }
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.VISIBLE);
                    break;
                case "52":
                    tv_orderstatus.setText(R.string.elemetype52);//配送已接单
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    if (App.getInstance().getGetSettingModel().getData().getContract_type().equals("2")) {//接单神器
                        b_canceldelivery.setVisibility(View.VISIBLE);
                    } else {
                        b_canceldelivery.setVisibility(View.GONE);
                    }
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.VISIBLE);
                    break;
                // Cancel is the only button, with the courier section shown; "54" and "55" match
                // this case.
                case "53":
                    tv_orderstatus.setText(R.string.elemetype53);//配送取货中
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.VISIBLE);
                    break;
                case "54":
                    tv_orderstatus.setText(R.string.elemetype54);//配送配送中
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.VISIBLE);
                    break;
                case "55":
                    tv_orderstatus.setText(R.string.elemetype55);//配送已送达
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.VISIBLE);
                    break;
                // No action buttons, but the courier section is shown, unlike the other all-hidden
                // cases.
                case "56":
                    tv_orderstatus.setText(R.string.elemetype56);//配送异常
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.VISIBLE);
                    break;
                // Same contract-type rules as "12" for call delivery and start self-delivery, but
                // mark-sent-out stays hidden and the courier section is shown. "58" and "59" are
                // identical.
                case "57":
                    tv_orderstatus.setText(R.string.elemetype57);//配送异常上报
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    if (App.getInstance().getGetSettingModel().getData().getContract_type().equals("2")) {//接单神器
                        b_calldelivery.setVisibility(View.VISIBLE);
                    } else {
                        b_calldelivery.setVisibility(View.GONE);
                    }
                    b_canceldelivery.setVisibility(View.GONE);
                    if (App.getInstance().getGetSettingModel().getData().getContract_type().equals("3") ||
                            App.getInstance().getGetSettingModel().getData().getContract_type().equals("2")) {//自配送
                        b_startdeliverybyself.setVisibility(View.VISIBLE);
                    } else {
                        b_startdeliverybyself.setVisibility(View.GONE);
                    }
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.VISIBLE);
                    break;
                case "58":
                    tv_orderstatus.setText(R.string.elemetype58);//配送异常然取消
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    if (App.getInstance().getGetSettingModel().getData().getContract_type().equals("2")) {//接单神器
                        b_calldelivery.setVisibility(View.VISIBLE);
                    } else {
                        b_calldelivery.setVisibility(View.GONE);
                    }
                    b_canceldelivery.setVisibility(View.GONE);
                    if (App.getInstance().getGetSettingModel().getData().getContract_type().equals("3") ||
                            App.getInstance().getGetSettingModel().getData().getContract_type().equals("2")) {//自配送
                        b_startdeliverybyself.setVisibility(View.VISIBLE);
                    } else {
                        b_startdeliverybyself.setVisibility(View.GONE);
                    }
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.VISIBLE);
                    break;
                case "59":
                    tv_orderstatus.setText(R.string.elemetype59);//饿加派单
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    if (App.getInstance().getGetSettingModel().getData().getContract_type().equals("2")) {//接单神器
                        b_calldelivery.setVisibility(View.VISIBLE);
                    } else {
                        b_calldelivery.setVisibility(View.GONE);
                    }
                    b_canceldelivery.setVisibility(View.GONE);
                    if (App.getInstance().getGetSettingModel().getData().getContract_type().equals("3") ||
                            App.getInstance().getGetSettingModel().getData().getContract_type().equals("2")) {//自配送
                        b_startdeliverybyself.setVisibility(View.VISIBLE);
                    } else {
                        b_startdeliverybyself.setVisibility(View.GONE);
                    }
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.VISIBLE);
                    break;
                // Cancel and redelivery are shown with the courier section; every case from "60"
                // to "70" uses this set.
                case "60":
                    tv_orderstatus.setText(R.string.elemetype60);//配送待接单
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.VISIBLE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.VISIBLE);
                    break;
                case "61":
                    tv_orderstatus.setText(R.string.elemetype61);//配送待接单上报
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.VISIBLE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.VISIBLE);
                    break;
                case "62":
                    tv_orderstatus.setText(R.string.elemetype62);//配送重新派单
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.VISIBLE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.VISIBLE);
                    break;
                case "63":
                    tv_orderstatus.setText(R.string.elemetype63);//配送配送中上报
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.VISIBLE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.VISIBLE);
                    break;
                case "64":
                    tv_orderstatus.setText(R.string.elemetype64);//配送确认送达上报
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.VISIBLE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.VISIBLE);
                    break;
                case "65":
                    tv_orderstatus.setText(R.string.elemetype65);//配送异常上报
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.VISIBLE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.VISIBLE);
                    break;
                case "66":
                    tv_orderstatus.setText(R.string.elemetype66);//确认订单成功
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.VISIBLE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.VISIBLE);
                    break;
                case "67":
                    tv_orderstatus.setText(R.string.elemetype67);//申请取消订单成功
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.VISIBLE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.VISIBLE);
                    break;
                case "68":
                    tv_orderstatus.setText(R.string.elemetype68);//同意退单成功
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.VISIBLE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.VISIBLE);
                    break;
                case "69":
                    tv_orderstatus.setText(R.string.elemetype69);//同意催单
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.VISIBLE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.VISIBLE);
                    break;
                case "70":
                    tv_orderstatus.setText(R.string.elemetype70);//开始配送上报
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.VISIBLE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.VISIBLE);
                    break;
                // Cancel and finish self-delivery are shown with the courier section.
                case "71":
                    tv_orderstatus.setText(R.string.elemetype71);//已签到确认到店
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.VISIBLE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.VISIBLE);
                    break;
                case "72":
                    tv_orderstatus.setText(R.string.elemetype72);//已标记已送出
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                // Cancel and redelivery as in "60" to "70", but with the courier section hidden;
                // "74", "75" and "76" are the same.
                case "73":
                    tv_orderstatus.setText(R.string.elemetype73);//准备完成通知
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.VISIBLE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "74":
                    tv_orderstatus.setText(R.string.elemetype74);//检查外卖平台订单状态接口
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.VISIBLE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "75":
                    tv_orderstatus.setText(R.string.elemetype75);//饿加订单被餐厅拒绝上报接口
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.VISIBLE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "76":
                    tv_orderstatus.setText(R.string.elemetype76);//开放平台修改封装的数据接口
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.VISIBLE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "91":
                    tv_orderstatus.setText(R.string.elemetype91);//同意超时退单
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "93":
                    tv_orderstatus.setText(R.string.elemetype93);//超时退单成功
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "100":
                    tv_orderstatus.setText(R.string.elemetype100);//门店已设置营业
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "105":
                    tv_orderstatus.setText(R.string.elemetype105);//门店已设置非营业
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                // Cancel only, with the courier section hidden.
                case "110":
                    tv_orderstatus.setText(R.string.elemetype110);//已下单成功，等待支付
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                // Same contract-type rules as "12" except that mark-sent-out stays hidden; "128"
                // repeats this case exactly.
                case "120":
                    tv_orderstatus.setText(R.string.elemetype120);//已支付，等待确认
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    if (App.getInstance().getGetSettingModel().getData().getContract_type().equals("2")) {//接单神器
                        b_calldelivery.setVisibility(View.VISIBLE);
                    } else {
                        b_calldelivery.setVisibility(View.GONE);
                    }
                    b_canceldelivery.setVisibility(View.GONE);
                    if (App.getInstance().getGetSettingModel().getData().getContract_type().equals("3") ||
                            App.getInstance().getGetSettingModel().getData().getContract_type().equals("2")) {//自配送
                        b_startdeliverybyself.setVisibility(View.VISIBLE);
                    } else {
                        b_startdeliverybyself.setVisibility(View.GONE);
                    }
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                // Cancel only, but with the courier section shown.
                case "121":
                    tv_orderstatus.setText(R.string.elemetype121);//已配送，等待确认送达配送订单确认
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.VISIBLE);
                    break;
                case "122":
                    tv_orderstatus.setText(R.string.elemetype122);//已送达，订单流转到已完成
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "123":
                    tv_orderstatus.setText(R.string.elemetype123);//用户取消订单流转到客服
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "124":
                    tv_orderstatus.setText(R.string.elemetype124);//客服确认取消，订单流转到已取消
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "125":
                    tv_orderstatus.setText(R.string.elemetype125);//交易信息异常，订单流转到已取消
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "126":
                    tv_orderstatus.setText(R.string.elemetype126);//支付完成，等待商家接单
                    b_confirmorder.setVisibility(View.VISIBLE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "127":
                    tv_orderstatus.setText(R.string.elemetype127);//确认退单，订单流转到已取消
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "128":
                    tv_orderstatus.setText(R.string.elemetype128);//取消订单申请成功，等待客服确认
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    if (App.getInstance().getGetSettingModel().getData().getContract_type().equals("2")) {//接单神器
                        b_calldelivery.setVisibility(View.VISIBLE);
                    } else {
                        b_calldelivery.setVisibility(View.GONE);
                    }
                    b_canceldelivery.setVisibility(View.GONE);
                    if (App.getInstance().getGetSettingModel().getData().getContract_type().equals("3") ||
                            App.getInstance().getGetSettingModel().getData().getContract_type().equals("2")) {//自配送
                        b_startdeliverybyself.setVisibility(View.VISIBLE);
                    } else {
                        b_startdeliverybyself.setVisibility(View.GONE);
                    }
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                case "129":
                    tv_orderstatus.setText(R.string.elemetype129);//取消订单完成
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.GONE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    b_canceldelivery.setVisibility(View.GONE);
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
                // Cancel, plus cancel-delivery when the contract type is "2", with the courier
                // section hidden, unlike "51" and "52".
                case "130":
                    tv_orderstatus.setText(R.string.elemetype130);//配送取货失败，待处理
                    b_confirmorder.setVisibility(View.GONE);
                    b_Cancellationoforder.setVisibility(View.VISIBLE);
                    b_deliveryhandling.setVisibility(View.GONE);
                    b_calldelivery.setVisibility(View.GONE);
                    if (App.getInstance().getGetSettingModel().getData().getContract_type().equals("2")) {//接单神器
                        b_canceldelivery.setVisibility(View.VISIBLE);
                    } else {
                        b_canceldelivery.setVisibility(View.GONE);
                    }
                    b_startdeliverybyself.setVisibility(View.GONE);
                    b_completedeliverybyself.setVisibility(View.GONE);
                    b_RefundLitedetail.setVisibility(View.GONE);
                    b_agreeRefundLite.setVisibility(View.GONE);
                    b_disagreeRefundLite.setVisibility(View.GONE);
                    b_replyreminder.setVisibility(View.GONE);
                    b_markhavebeensentout.setVisibility(View.GONE);
                    ll_deliveryinfo.setVisibility(View.GONE);
                    break;
            }
        }
        // Quantity here comes from the row's Total_qty, while tv_totalquantity below is summed
        // from the items. The two can differ if the stored total and the item lines disagree.
        tv_quantity.setText("" + NumberUtils.formatTotalqty(Double.valueOf(data.getTotal_qty())));
        tv_producttotalprice.setText("" + NumberUtils.round2half_up(Double.valueOf(data.getTotal_amount()).doubleValue()));
        tv_freight.setText("" + NumberUtils.round2half_up(data2.getDeliverFee()));
        // Total is the row's amount plus the JSON delivery fee, added by CalculationUtils and then
        // rounded. Example: amount "25.5" and fee 4.0 give 29.5 before formatting.
        tv_total.setText("" + NumberUtils.round2half_up(CalculationUtils.add(Double.valueOf(data.getTotal_amount()).doubleValue(), Double.valueOf(data2.getDeliverFee()).doubleValue())));
        tv_Consignee.setText(data2.getConsignee());
        // Shows the first consignee phone, or an empty string when the list is null or empty.
        tv_Receivingmobilephonenumber.setText(data2.getConsigneePhones() != null && data2.getConsigneePhones().size() > 0 ? data2.getConsigneePhones().get(0) : "");
        tv_Receivingaddress.setText(data2.getAddress());
        takeoutfooditemsAdapter.updateView(data.getSaleorderitems());
        // Shows the same delivery fee as tv_freight, through the same rounding call.
        tv_deliveryfee.setText(NumberUtils.round2half_up(data2.getDeliverFee()));
        // Sums the Qty of each item parsed as a double. Example: items with "2" and "1.5" give
        // 3.5; an order with no items gives 0.
        double totalquantity=0;
        for (int index = 0; index < data.getSaleorderitems().size(); index++) {
            totalquantity += Double.valueOf(data.getSaleorderitems().get(index).getQty());
        }
        tv_totalquantity.setText(NumberUtils.formatTotalqty(totalquantity));
        // Comes from the JSON total price, whereas tv_producttotalprice above uses the row's
        // Total_amount.
        tv_totalamount.setText(NumberUtils.round2half_up(data2.getTotalPrice()));
        //若按钮都隐藏，则隐藏外部视图
        if (b_confirmorder.getVisibility() == View.GONE && b_Cancellationoforder.getVisibility() == View.GONE
                && b_deliveryhandling.getVisibility() == View.GONE && b_calldelivery.getVisibility() == View.GONE
                && b_canceldelivery.getVisibility() == View.GONE && b_startdeliverybyself.getVisibility() == View.GONE
                && b_completedeliverybyself.getVisibility() == View.GONE && b_RefundLitedetail.getVisibility() == View.GONE
                && b_agreeRefundLite.getVisibility() == View.GONE && b_disagreeRefundLite.getVisibility() == View.GONE
                && b_replyreminder.getVisibility() == View.GONE) {
            // Eleven buttons are checked; b_markhavebeensentout is not among them, so its
            // visibility alone never keeps the wrapper shown.
            v_buttons.setVisibility(View.GONE);
        } else {
            v_buttons.setVisibility(View.VISIBLE);
        }
        //配送
        if (data2.getoDeliveryRecord() != null) {
            // Name and phone are written only when non-empty. Otherwise, like an order without a
            // delivery record, the previous order's courier text stays in the views.
            if(!TextUtils.isEmpty(data2.getoDeliveryRecord().getDeliverName())) {
                tv_deliveryname.setText(data2.getoDeliveryRecord().getDeliverName());
            }
            if(!TextUtils.isEmpty(data2.getoDeliveryRecord().getDeliverPhone())) {
                tv_deliveryphone.setText(data2.getoDeliveryRecord().getDeliverPhone());
            }
        }
    }

    /**
     * Blanks the detail panel when no order is selected: text fields, status, all twelve buttons
     * and the item list. v_buttons, ll_deliveryinfo, the courier fields, tv_totalquantity,
     * tv_totalamount, tv_deliveryfee and the member phone keep their last values.
     */
    public void updateShoporderDatanull() {
        tv_OnlineStoreOrderNumber.setText("");
        tv_Ordertime.setText("");
        tv_Paymentmethod.setText("");
        tv_MemberID.setText("");
        tv_Membername.setText("");
        tv_orderstatus.setText("");
        b_confirmorder.setVisibility(View.GONE);
        b_Cancellationoforder.setVisibility(View.GONE);
        b_deliveryhandling.setVisibility(View.GONE);
        b_calldelivery.setVisibility(View.GONE);
        b_canceldelivery.setVisibility(View.GONE);
        b_startdeliverybyself.setVisibility(View.GONE);
        b_completedeliverybyself.setVisibility(View.GONE);
        b_agreeRefundLite.setVisibility(View.GONE);
        b_disagreeRefundLite.setVisibility(View.GONE);
        b_RefundLitedetail.setVisibility(View.GONE);
        b_replyreminder.setVisibility(View.GONE);
        b_markhavebeensentout.setVisibility(View.GONE);
        tv_quantity.setText("");
        tv_producttotalprice.setText("");
        tv_freight.setText("");
        tv_total.setText("");
        tv_Consignee.setText("");
        tv_Receivingmobilephonenumber.setText("");
        tv_Receivingaddress.setText("");
        takeoutfooditemsAdapter.updateView(new ArrayList<SALEORDERITEMS>());
    }

    /**
     * Hardware keys act on the open shop-order dialog or the screen. This applies only on an
     * integrated machine and only to key-down events from a device other than the virtual keyboard
     * (id -1); anything else goes to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getDeviceId() != -1 && BaseApp.getBaseInstance().isIfIntegratedmachine()) {//非虚拟设备
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    // Enter presses the primary button of whichever shop-order dialog is showing,
                    // unless it is disabled while its request is pending. Having the deliver dialog
                    // checked first gives it priority when both are open.
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                        if (ShoporderDialog.dialogDelivergoods != null && ShoporderDialog.dialogDelivergoods.isShowing()) {
                            if (ShoporderDialog.dialogDelivergoods.findViewById(R.id.b_Delivergoods).isEnabled()) {
                                ShoporderDialog.dialogDelivergoods.findViewById(R.id.b_Delivergoods).performClick();
                            }
                            return true;
                        } else if (ShoporderDialog.dialogCancellationoforder != null && ShoporderDialog.dialogCancellationoforder.isShowing()) {
                            if (ShoporderDialog.dialogCancellationoforder.findViewById(R.id.b_Cancellationoforder).isEnabled()) {
                                ShoporderDialog.dialogCancellationoforder.findViewById(R.id.b_Cancellationoforder).performClick();
                            }
                            return true;
                        }
                        // Enter with neither dialog showing is not consumed and reaches the
                        // default handling.
                        break;
                    // Escape closes the deliver dialog first, otherwise the cancellation dialog,
                    // otherwise the activity itself. The key is consumed in all three cases.
                    case KeyEvent.KEYCODE_ESCAPE:
                        if (ShoporderDialog.dialogDelivergoods != null && ShoporderDialog.dialogDelivergoods.isShowing()) {
                            ShoporderDialog.dialogDelivergoods.dismiss();
                        } else if (ShoporderDialog.dialogCancellationoforder != null && ShoporderDialog.dialogCancellationoforder.isShowing()) {
                            ShoporderDialog.dialogCancellationoforder.dismiss();
                        } else {
                            TakeoutfoodActivity.this.finish();
                        }
                        return true;
                }
            }
        }
        // All other keys, and every key-up event, go to the default handling.
        return super.dispatchKeyEvent(event);
    }

    /**
     * 获取外卖信息
     */
    public void getTakeoutfoodData(boolean resetadapter) {
        // Requests a fresh order list from the presenter. doP passes true; resetadapter is handed
        // on unchanged.
        getP().getTakeoutfoodData(resetadapter);
    }

    public void cancelorder(String saleorderno, String reason, String otherreason, DialogPlus dialog, View view) {
        // This and the following one-line methods are public entry points that forward to the
        // matching presenter call, passing the dialog and its view so the presenter can act on
        // them.
        getP().cancelOrderLite(saleorderno, reason, otherreason, dialog, view);
    }

    public void calldelivery(String saleorderno, int deliveryChannel, DialogPlus dialog, View view) {
        getP().callDelivery(saleorderno, deliveryChannel, dialog, view);
    }

    public void startdeliverybyself(String saleorderno, String deliverName, DialogPlus dialog, View view) {
        getP().startDeliveryBySelf(saleorderno, deliverName, dialog, view);
    }

    public void completedeliverybyself(String saleorderno, String deliverName, DialogPlus dialog, View view) {
        getP().completeDeliveryBySelf(saleorderno, deliverName, dialog, view);
    }

    public void disagreeRefundLite(String saleorderno, String remark, BasePopupWindow dialog, View view,
                                   SALEORDERS orderToPrint, TakeoutfoodDetailPopupwindow popupwindow) {
        // Also passes the order to print and the detail popup window, so this call works with
        // popup windows instead of a DialogPlus.
        getP().disagreeRefundLite(saleorderno, remark, dialog, view, orderToPrint, popupwindow);
    }

    public void deliveryhandling(String saleorderno, String deliverType, DialogPlus dialog, View view) {
        getP().deliveryHandling(saleorderno, deliverType, dialog, view);
    }

    public void replyreminder(String saleorderno, String message, DialogPlus dialog, View view, String rejection) {
        // rejection is forwarded as a separate string from the reply message.
        getP().replyReminder(saleorderno, message, dialog, view, rejection);
    }

    /**
     * 正在处理的订单
     */
    private List<SALEORDERS> getprocessing(List<SALEORDERS> saleorders) {
        // Builds a new list and leaves the input untouched; a null or empty input gives an empty
        // list. Each order's JSON is parsed again on every call, so calling this for the counters
        // costs a full parse of the list.
        List<SALEORDERS> result = new ArrayList<>();
        if (saleorders != null && saleorders.size() > 0) {
            for (int index = 0; index < saleorders.size(); index++) {
                ElemeOrderModel elemeOrderModel = GsonUtils.fromJsonString(saleorders.get(index).getEleme_json(), ElemeOrderModel.class);
                // String.valueOf turns a null type into "null", which matches no case, so such
                // orders are left out. Codes here overlap with other helpers: "21" is also a
                // cancellation, and "127" also a refund.
                switch (String.valueOf(elemeOrderModel.getType())) {
                    case "12"://待处理
                    case "57"://配送异常上报
                    case "58"://配送异常然取消
                    case "59"://饿加派单
                    case "60"://配送待接单
                    case "61"://配送待接单上报
                    case "62"://配送重新派单
                    case "63"://配送配送中上报
                    case "64"://配送确认送达上报
                    case "65"://配送异常上报
                    case "66"://确认订单成功
                    case "67"://申请取消订单成功
                    case "68"://同意退单成功
                    case "69"://同意催单
                    case "70"://开始配送上报
                    case "73"://准备完成通知
                    case "74"://检查外卖平台订单状态接口
                    case "75"://饿加订单被餐厅拒绝上报接口
                    case "76"://开放平台修改封装的数据接口
                    case "45"://催单
                    case "20"://订单有退单申请
                    case "21"://申请退单达等待时间订单流转到已取消状态
                    case "22"://用户市场订单
                    case "23"://用户取消订单
                    case "24"://客服取消订单
                    case "25"://交易信息异常订单被取消
                    case "26"://超过三天未处理
                    case "30"://商家同意申请退单
                    case "31"://游标支付成功
                    case "32"://游标已订桌
                    case "33"://游标已等位
                    case "34"://游标已预约
                    case "35"://游标已成单
                    case "36"://游标等位订单结束
                    case "120"://已支付，等待确认
                    case "122"://已送达，订单流转到已完成
                    case "127"://确认退单，订单流转到已取消
                    case "128"://取消订单申请成功，等待客服确认
                    case "130"://配送取货失败，待处理
                        // Any code in the grouped cases adds the order; the order of the input
                        // list is kept.
                        result.add(saleorders.get(index));
                        break;
                }
            }
        }
        return result;
    }

    /**
     * 已处理
     */
    private List<SALEORDERS> getfinished(List<SALEORDERS> saleorders) {
        // Keeps only type "18", with the same null and empty handling as getprocessing.
        List<SALEORDERS> result = new ArrayList<>();
        if (saleorders != null && saleorders.size() > 0) {
            for (int index = 0; index < saleorders.size(); index++) {
                ElemeOrderModel elemeOrderModel = GsonUtils.fromJsonString(saleorders.get(index).getEleme_json(), ElemeOrderModel.class);
                switch (String.valueOf(elemeOrderModel.getType())) {
                    case "18"://订单取消完成
                        result.add(saleorders.get(index));
                        break;
                }
            }
        }
        return result;
    }

    /**
     * 订单取消/退单
     */
    private List<SALEORDERS> getorderofcancellationorrefund(List<SALEORDERS> saleorders) {
        // Includes "14" and "15" as well as cancellation codes. Several codes ("21" to "26", "31"
        // to "36") also appear in getprocessing, so an order can sit in both lists.
        List<SALEORDERS> result = new ArrayList<>();
        if (saleorders != null && saleorders.size() > 0) {
            for (int index = 0; index < saleorders.size(); index++) {
                ElemeOrderModel elemeOrderModel = GsonUtils.fromJsonString(saleorders.get(index).getEleme_json(), ElemeOrderModel.class);
                switch (String.valueOf(elemeOrderModel.getType())) {
                    case "14"://待支付
                    case "15"://已完成
                    case "17"://退单完成
                    case "21"://申请退单达等待时间订单流转到已取消状态
                    case "22"://用户市场订单
                    case "23"://用户取消订单
                    case "24"://客服取消订单
                    case "25"://交易信息异常订单被取消
                    case "26"://超过三天未处理
                    case "31"://游标支付成功
                    case "32"://游标已订桌
                    case "33"://游标已等位
                    case "34"://游标已预约
                    case "35"://游标已成单
                    case "36"://游标等位订单结束
                        result.add(saleorders.get(index));
                        break;
                }
            }
        }
        return result;
    }

    /**
     * 餐慢
     */
    private List<SALEORDERS> getmealisslow(List<SALEORDERS> saleorders) {
        // Keeps only type "61", which getdeliveryexception and getprocessing also include.
        List<SALEORDERS> result = new ArrayList<>();
        if (saleorders != null && saleorders.size() > 0) {
            for (int index = 0; index < saleorders.size(); index++) {
                ElemeOrderModel elemeOrderModel = GsonUtils.fromJsonString(saleorders.get(index).getEleme_json(), ElemeOrderModel.class);
                switch (String.valueOf(elemeOrderModel.getType())) {
                    case "61":
                        result.add(saleorders.get(index));
                        break;
                }
            }
        }
        return result;
    }

    /**
     * 新订单
     */
    private List<SALEORDERS> getneworders(List<SALEORDERS> saleorders) {
        // Keeps types "10" and "126", the same two codes for which updateShoporderData shows the
        // confirm button.
        List<SALEORDERS> result = new ArrayList<>();
        if (saleorders != null && saleorders.size() > 0) {
            for (int index = 0; index < saleorders.size(); index++) {
                ElemeOrderModel elemeOrderModel = GsonUtils.fromJsonString(saleorders.get(index).getEleme_json(), ElemeOrderModel.class);
                switch (String.valueOf(elemeOrderModel.getType())) {
                    case "10"://待确认
                    case "126"://支付完成，等待商家接单
                        result.add(saleorders.get(index));
                        break;
                }
            }
        }
        return result;
    }

    /**
     * 配送异常
     */
    private List<SALEORDERS> getdeliveryexception(List<SALEORDERS> saleorders) {
        // Codes "57" to "70" and "73" to "76"; "56" is not among them, and all of these also count
        // as processing.
        List<SALEORDERS> result = new ArrayList<>();
        if (saleorders != null && saleorders.size() > 0) {
            for (int index = 0; index < saleorders.size(); index++) {
                ElemeOrderModel elemeOrderModel = GsonUtils.fromJsonString(saleorders.get(index).getEleme_json(), ElemeOrderModel.class);
                switch (String.valueOf(elemeOrderModel.getType())) {
                    case "57"://配送异常上报
                    case "58"://配送异常然取消
                    case "59"://饿加派单
                    case "60"://配送待接单
                    case "61"://配送待接单上报
                    case "62"://配送重新派单
                    case "63"://配送配送中上报
                    case "64"://配送确认送达上报
                    case "65"://配送异常上报
                    case "66"://确认订单成功
                    case "67"://申请取消订单成功
                    case "68"://同意退单成功
                    case "69"://同意催单
                    case "70"://开始配送上报
                    case "73"://准备完成通知
                    case "74"://检查外卖平台订单状态接口
                    case "75"://饿加订单被餐厅拒绝上报接口
                    case "76"://开放平台修改封装的数据接口
                        result.add(saleorders.get(index));
                        break;
                }
            }
        }
        return result;
    }

    /**
     * 催单
     */
    private List<SALEORDERS> getreminder(List<SALEORDERS> saleorders) {
        // Keeps only type "45", the one code for which the reply-to-reminder button appears.
        List<SALEORDERS> result = new ArrayList<>();
        if (saleorders != null && saleorders.size() > 0) {
            for (int index = 0; index < saleorders.size(); index++) {
                ElemeOrderModel elemeOrderModel = GsonUtils.fromJsonString(saleorders.get(index).getEleme_json(), ElemeOrderModel.class);
                switch (String.valueOf(elemeOrderModel.getType())) {
                    case "45":
                        result.add(saleorders.get(index));
                        break;
                }
            }
        }
        return result;
    }

    /**
     * 取消的订单
     */
    private List<SALEORDERS> getorderofcancellation(List<SALEORDERS> saleorders) {
        // Codes "20" to "26"; "20" is the only one here that getorderofcancellationorrefund does
        // not also include.
        List<SALEORDERS> result = new ArrayList<>();
        if (saleorders != null && saleorders.size() > 0) {
            for (int index = 0; index < saleorders.size(); index++) {
                ElemeOrderModel elemeOrderModel = GsonUtils.fromJsonString(saleorders.get(index).getEleme_json(), ElemeOrderModel.class);
                switch (String.valueOf(elemeOrderModel.getType())) {
                    case "20"://订单有退单申请
                    case "21"://申请退单达等待时间订单流转到已取消状态
                    case "22"://用户市场订单
                    case "23"://用户取消订单
                    case "24"://客服取消订单
                    case "25"://交易信息异常订单被取消
                    case "26"://超过三天未处理
                        result.add(saleorders.get(index));
                        break;
                }
            }
        }
        return result;
    }

    /**
     * 退款
     */
    private List<SALEORDERS> getrefundmoney(List<SALEORDERS> saleorders) {
        // Codes "30" to "36" and "127". Every one of them also appears in getprocessing.
        List<SALEORDERS> result = new ArrayList<>();
        if (saleorders != null && saleorders.size() > 0) {
            for (int index = 0; index < saleorders.size(); index++) {
                ElemeOrderModel elemeOrderModel = GsonUtils.fromJsonString(saleorders.get(index).getEleme_json(), ElemeOrderModel.class);
                switch (String.valueOf(elemeOrderModel.getType())) {
                    case "30"://商家同意申请退单
                    case "31"://游标支付成功
                    case "32"://游标已订桌
                    case "33"://游标已等位
                    case "34"://游标已预约
                    case "35"://游标已成单
                    case "36"://游标等位订单结束
                    case "127"://确认退单，订单流转到已取消
                        result.add(saleorders.get(index));
                        break;
                }
            }
        }
        return result;
    }

    /**
     * 同意外卖退单
     */
    public void agreeRefundLite(Button button, TakeoutfoodDetailPopupwindow popupwindow) {
        // Uses the selected order twice: its getEleme_id for the request and the whole order
        // object, passed with the button and popup window.
        getP().agreeRefundLite(takeoutfoodAdapter.getsaleorders().get(takeoutfoodAdapter.getSelected()).getEleme_id(), button,
                takeoutfoodAdapter.getsaleorders().get(takeoutfoodAdapter.getSelected()), popupwindow);
    }

    public void cancelMicroSaleOrder(String saleorderno, DialogPlus dialog, View view) {

    }

    @Override
    public int getLayoutId() {
        // Layout inflated for this screen; every view bound above must exist in it with the
        // matching id.
        return R.layout.activity_takeoutfood;
    }

    public void sendMicroSaleOrder(String saleorderno, String date, DialogPlus dialog, View view) {

    }
}
