/*
 * Shows a list of shop orders beside a detail panel for the order the user taps, and lets the user
 * ship or cancel an order through dialogs. initData builds both lists, wires the listeners and
 * then asks the presenter to load the orders. updateShoporderAdapter replaces the order list, and
 * updateShoporderData fills the detail fields and the line-item list from one order.
 * sendMicroSaleOrder and cancelMicroSaleOrder hand the order at the adapter's selected index to
 * the presenter. On an integrated machine, the hardware Enter and Escape keys confirm or close
 * whichever ship or cancel dialog is open.
 */
package cn.calsato.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.R;
import cn.calsato.net.model.GetMicroSaleOrdersModel;
import cn.calsato.presenter.ShoporderPresenter;
import cn.calsato.ui.adapter.ShoporderAdapter;
import cn.calsato.ui.adapter.ShoporderitemsAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.ShoporderDialog;

import com.orhanobut.dialogplus.DialogPlus;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class ShoporderActivity extends XActivity<ShoporderPresenter> {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rv_shoporder)
    RecyclerView rv_shoporder;
    @BindView(R.id.tv_OnlineStoreOrderNumber)
    TextView tv_OnlineStoreOrderNumber;
    @BindView(R.id.tv_Ordertime)
    TextView tv_Ordertime;
    @BindView(R.id.tv_Paymentmethod)
    TextView tv_Paymentmethod;
    @BindView(R.id.tv_MemberID)
    TextView tv_MemberID;
    @BindView(R.id.tv_Membername)
    TextView tv_Membername;
    @BindView(R.id.tv_MembershipMobileNumber)
    TextView tv_MembershipMobileNumber;
    @BindView(R.id.tv_orderstatus)
    TextView tv_orderstatus;
    @BindView(R.id.tv_quantity)
    TextView tv_quantity;
    @BindView(R.id.tv_producttotalprice)
    TextView tv_producttotalprice;
    @BindView(R.id.tv_freight)
    TextView tv_freight;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.tv_Consignee)
    TextView tv_Consignee;
    @BindView(R.id.tv_Receivingmobilephonenumber)
    TextView tv_Receivingmobilephonenumber;
    @BindView(R.id.tv_Receivingaddress)
    TextView tv_Receivingaddress;
    @BindView(R.id.rv_shoporderitem)
    RecyclerView rv_shoporderitem;
    @BindView(R.id.b_Delivergoods)
    Button b_Delivergoods;
    @BindView(R.id.b_Cancellationoforder)
    Button b_Cancellationoforder;

    /**
     * Holds the order list; its items and its selected index are the source for both the detail
     * panel and the ship and cancel actions.
     */
    private ShoporderAdapter shoporderAdapter;
    /**
     * Shows the line items of the order currently in the detail panel; each updateShoporderData
     * call replaces its contents in full.
     */
    private ShoporderitemsAdapter shoporderitemsAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shoporder;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Order matters: initViews creates both adapters, and initListeners dereferences
        // shoporderAdapter, so swapping the two calls would throw a NullPointerException. The load
        // is requested last so the list already exists when orders arrive.
        initViews();
        initListeners();
        doP();
    }

    /**
     * Every network error gets the same short toast, and the error's details are not shown.
     */
    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    private void doP() {
        //获取微店订单
        getP().getMicroSaleOrders();
    }

    private void initViews() {
        // Each list gets its own layout manager, because a RecyclerView rejects a layout manager
        // that is already attached to another one.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rv_shoporder.setLayoutManager(mLayoutManager);
        shoporderAdapter = new ShoporderAdapter(this);
        rv_shoporder.setAdapter(shoporderAdapter);
        // Draws a one-pixel divider after every row, including the last one.
        rv_shoporder.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());

        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(this);
        rv_shoporderitem.setLayoutManager(mLayoutManager1);
        shoporderitemsAdapter = new ShoporderitemsAdapter(this);
        rv_shoporderitem.setAdapter(shoporderitemsAdapter);
        rv_shoporderitem.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        shoporderAdapter.setOnItemClickListener(new ShoporderAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // position indexes the adapter's current list, so the detail panel shows the bean
                // stored at that index.
                updateShoporderData(shoporderAdapter.getmicroSaleOrdersBeans().get(position));
            }
        });

        b_Delivergoods.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                ShoporderDialog.showDelivergoodsDialog(ShoporderActivity.this);
            }
        });

        b_Cancellationoforder.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                ShoporderDialog.showCancellationoforder(ShoporderActivity.this);
            }
        });
    }

    @Override
    public ShoporderPresenter newP() {
        return new ShoporderPresenter();
    }

    /**
     * Only the list is replaced; the detail panel is not refreshed here and may still show an
     * order from the previous list.
     */
    public void updateShoporderAdapter(List<GetMicroSaleOrdersModel.DataBean.MicroSaleOrdersBean> microSaleOrdersBeans) {
        shoporderAdapter.updateView(microSaleOrdersBeans);
    }

    public void updateShoporderData(GetMicroSaleOrdersModel.DataBean.MicroSaleOrdersBean microSaleOrdersBean) {
        tv_OnlineStoreOrderNumber.setText(microSaleOrdersBean.getTrade_id());
        tv_Ordertime.setText(microSaleOrdersBean.getSale_date());
        tv_Paymentmethod.setText(microSaleOrdersBean.getPayment_name());

        tv_MemberID.setText(microSaleOrdersBean.getCustomer_code());
        tv_Membername.setText(microSaleOrdersBean.getCustomer_name());

        // The status decides which actions stay on screen. -1 (cancelled), 2 (shipped) and 3
        // (finished) hide both buttons, 0 (to be paid) shows only cancel, and 1 (to be shipped)
        // shows both. Any other value leaves the status text and the button visibility as the
        // previously shown order set them.
        switch (microSaleOrdersBean.getTrade_status()) {
            case -1:
                tv_orderstatus.setText(R.string.status_Cancellationoforder);
                // INVISIBLE rather than GONE keeps the buttons' space, so the layout does not
                // shift when switching between orders.
                b_Cancellationoforder.setVisibility(View.INVISIBLE);
                b_Delivergoods.setVisibility(View.INVISIBLE);
                break;
            case 0:
                tv_orderstatus.setText(R.string.status_Tobepayed);
                b_Cancellationoforder.setVisibility(View.VISIBLE);
                b_Delivergoods.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tv_orderstatus.setText(R.string.status_Tobeshipped);
                b_Cancellationoforder.setVisibility(View.VISIBLE);
                b_Delivergoods.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_orderstatus.setText(R.string.status_Shipped);
                b_Cancellationoforder.setVisibility(View.INVISIBLE);
                b_Delivergoods.setVisibility(View.INVISIBLE);
                break;
            case 3:
                tv_orderstatus.setText(R.string.status_finished);
                b_Cancellationoforder.setVisibility(View.INVISIBLE);
                b_Delivergoods.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }

        // Appending an empty string makes each argument a String, so a numeric result is shown as
        // text and is never taken by setText as a resource id.
        tv_quantity.setText(NumberUtils.formatTotalqty(Double.valueOf(microSaleOrdersBean.getTotal_qty())) + "");
        tv_producttotalprice.setText(NumberUtils.round2half_up(microSaleOrdersBean.getTotal_price()) + "");
        tv_freight.setText(NumberUtils.round2half_up(microSaleOrdersBean.getFreight()) + "");
        // The total is the order amount plus freight, summed before rounding so the rounding is
        // applied only once. For example, an amount of 30 and freight of 5 pass 35 to the rounding
        // call.
        tv_total.setText(NumberUtils.round2half_up(microSaleOrdersBean.getTotal_amount() + microSaleOrdersBean.getFreight()) + "");

        // With no address object, the consignee and the phone number are shown blank rather than
        // throwing.
        tv_Consignee.setText(microSaleOrdersBean.getAddress() == null ? "" : microSaleOrdersBean.getAddress().getName());
        tv_Receivingmobilephonenumber.setText(microSaleOrdersBean.getAddress() == null ? "" : microSaleOrdersBean.getAddress().getPhone_number());
        // A missing address object or empty street text shows the selfaccess string. Otherwise
        // state, city and street are joined with no separator, so "A", "B" and "C" become "ABC".
        tv_Receivingaddress.setText((microSaleOrdersBean.getAddress() == null || TextUtils.isEmpty(microSaleOrdersBean.getAddress().getAddress())) ?
                StringUtils.getString(R.string.selfaccess) :
                microSaleOrdersBean.getAddress().getState() + microSaleOrdersBean.getAddress().getCity() + microSaleOrdersBean.getAddress().getAddress());

        // Replaces the item list with this order's items, so items from the previous order never
        // remain.
        shoporderitemsAdapter.updateView(microSaleOrdersBean.getOrder_items());
    }

    public void sendMicroSaleOrder(String status_desc, String reason, DialogPlus dialog, View view) {
        // Acts on the order at the adapter's selected index, not necessarily the one last shown in
        // the panel. That index must be valid for the current list, or get throws
        // IndexOutOfBoundsException; the dialog and view are passed through to the presenter
        // unchanged.
        getP().sendMicroSaleOrder(shoporderAdapter.getmicroSaleOrdersBeans().get(shoporderAdapter.getSelected()), status_desc, reason, dialog, view);
    }

    public void cancelMicroSaleOrder(String reason, DialogPlus dialog, View view) {
        // Uses the same selected-index lookup, with the same index precondition, as
        // sendMicroSaleOrder.
        getP().cancelMicroSaleOrder(shoporderAdapter.getmicroSaleOrdersBeans().get(shoporderAdapter.getSelected()), reason, dialog, view);
    }

    public ShoporderAdapter getShoporderAdapter() {
        return shoporderAdapter;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key handling applies only to events from a physical device on an integrated machine.
        // Soft-keyboard events, and every event on other machines, go straight to the default
        // dispatch.
        if (event.getDeviceId() != KeyCharacterMap.VIRTUAL_KEYBOARD && BaseApp.getBaseInstance().isIfIntegratedmachine()) {
            // Only key-down is handled, so one press triggers one action; key-up still reaches the
            // default dispatch.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                        // confirm the dialog that is currently open
                        if (ShoporderDialog.dialogDelivergoods != null && ShoporderDialog.dialogDelivergoods.isShowing()) {
                            // Enter clicks the dialog's own confirm button so the same handler
                            // runs as for a tap, unless it is disabled while its request is
                            // pending; the deliver dialog is checked first if both are showing.
                            if (ShoporderDialog.dialogDelivergoods.findViewById(R.id.b_Delivergoods).isEnabled()) {
                                ShoporderDialog.dialogDelivergoods.findViewById(R.id.b_Delivergoods).performClick();
                            }
                            // The key is consumed even when the button is disabled, so Enter never
                            // reaches the dialog's other views while it is open.
                            return true;
                        }
                        if (ShoporderDialog.dialogCancellationoforder != null && ShoporderDialog.dialogCancellationoforder.isShowing()) {
                            if (ShoporderDialog.dialogCancellationoforder.findViewById(R.id.b_Cancellationoforder).isEnabled()) {
                                ShoporderDialog.dialogCancellationoforder.findViewById(R.id.b_Cancellationoforder).performClick();
                            }
                            return true;
                        }
                        // With neither dialog showing, Enter falls through to the default
                        // dispatch.
                        break;
                    case KeyEvent.KEYCODE_ESCAPE:
                        // close the open dialog, otherwise leave the screen
                        if (ShoporderDialog.dialogDelivergoods != null && ShoporderDialog.dialogDelivergoods.isShowing()) {
                            // Each Escape press closes only the first showing dialog, checked in
                            // the same order as Enter.
                            ShoporderDialog.dialogDelivergoods.dismiss();
                            return true;
                        }
                        if (ShoporderDialog.dialogCancellationoforder != null && ShoporderDialog.dialogCancellationoforder.isShowing()) {
                            ShoporderDialog.dialogCancellationoforder.dismiss();
                            return true;
                        }
                        // With no dialog open, Escape leaves the screen, and the key is consumed.
                        finish();
                        return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
