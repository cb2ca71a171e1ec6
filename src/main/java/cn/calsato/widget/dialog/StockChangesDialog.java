/*
 * Builds and shows four DialogPlus popups for stock-change screens. The first picks a destination
 * outlet and starts a new transfer record. The second picks products from the local product
 * database and appends them as items to the selected record. The third reads a switch into the
 * ifinform flag and hands a record to the activity's sendStockChange, and the fourth lists what
 * the server returns for a barcode. Each show method builds a fresh dialog into a static field
 * that its own listeners read, and casts the Context to the activity it calls back into, so each
 * must be opened from the matching activity.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.PRODUCTSDBUtils;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.STOCKS;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetPassportModel;
import cn.calsato.net.model.GetStockByBarcodeModel;
import cn.calsato.net.model.GetStockChangesModel;
import cn.calsato.ui.activity.CargoflowmanagementActivity;
import cn.calsato.ui.activity.OrderGoodsActivity;
import cn.calsato.ui.activity.TransferoutofstockActivity;
import cn.calsato.ui.adapter.AddGoodsAdapter;
import cn.calsato.ui.adapter.GetStockByBarcodeAdapter;
import cn.calsato.ui.adapter.Spinner_ChoosetotransfertostoresAdapter;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.SortUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 新增商品 dialog
 * 选择商品 dialog
 */

public class StockChangesDialog {

    /**
     * Latest add-goods dialog; every call to showAddGoodDialog replaces it, and the confirm, close
     * and Escape handlers dismiss whatever it holds at that moment.
     */
    public static DialogPlus dialogaddgood;
    /**
     * Adapter of the add-goods list, kept static so all() and inverse() can reach it; it is null
     * until showAddGoodDialog has run once.
     */
    private static AddGoodsAdapter addGoodsAdapter;
    /**
     * Destination outlet picked in the transfer dialog's spinner; null means no pick has been made
     * since the dialog was opened.
     */
    private static GetPassportModel.DataBean.LoginedOutletBean.OutletsBean outletsBean;

    public static DialogPlus dialogchoosetotransfertostores;
    public static DialogPlus dialogchooseTypeofCallinOrderAudit;
    /**
     * Switch state of the send dialog as 0 (off) or 1 (on), passed unchanged to sendStockChange.
     */
    private static int ifinform = 0;


    /**
     * Lets the user pick another outlet and, on confirm, puts a new empty stock-change record at
     * the top of the TransferoutofstockActivity list; the context must be that activity, since the
     * confirm handler casts to it.
     */
    public static void showchoosetotransfertostoresDialog(Context context) {


        // All four dialogs share this setup: not cancelable, so only the close icon, confirm or
        // code dismisses them; pinned to the top; and the keyboard hidden on dismiss, which needs
        // the context to be an Activity.
        dialogchoosetotransfertostores = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_choosetotransfertostores))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        // The confirm button is made visible explicitly before its click handler is attached
        // below.
        final Button button = (Button) dialogchoosetotransfertostores.findViewById(R.id.b_confirm);
        button.setVisibility(View.VISIBLE);
        ((TextView) dialogchoosetotransfertostores.findViewById(R.id.tv_title)).setText(R.string.choosetotransfertostores);
        dialogchoosetotransfertostores.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogchoosetotransfertostores.dismiss();
            }
        });


        // Cleared on every open because the field is static; otherwise an outlet picked in an
        // earlier dialog would still pass the null check on confirm.
        outletsBean = null;
        final Spinner spinner = (Spinner) dialogchoosetotransfertostores.findViewById(R.id.s_choosetotransfertostores);

        // Only outlets other than the current one are offered; ids are compared as strings, so
        // with SettingsConstants.outlet_id 12 the entry whose id is "12" is skipped.
        List<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean> outlets = new ArrayList<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean>();
        for (int j = 0; j < App.getInstance().getGetSettingModel().getData().getOutlets().size(); j++) {
            if (!App.getInstance().getGetSettingModel().getData().getOutlets().get(j).getOutlet_id().equals(SettingsConstants.outlet_id + "")) {
                outlets.add( App.getInstance().getGetSettingModel().getData().getOutlets().get(j));
            }
        }

        //排序
        outlets = SortUtils.bubbleSort(outlets);

        // The spinner shows the filtered, sorted list, and spinner positions index into the list
        // the adapter returns from getmList().
        final Spinner_ChoosetotransfertostoresAdapter spinner_choosetotransfertostoresAdapter = new Spinner_ChoosetotransfertostoresAdapter(context, outlets);
        spinner.setAdapter(spinner_choosetotransfertostoresAdapter);  //这个数组对象里面保存的就是分店
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // arg2 is the selected spinner position; the null check skips the lookup when the
                // adapter has no list.
                if (spinner_choosetotransfertostoresAdapter.getmList() != null)
                    outletsBean = spinner_choosetotransfertostoresAdapter.getmList().get(arg2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // The record is built only when confirm is pressed, so closing the dialog leaves
                // the activity's list untouched.
                GetStockChangesModel.DataBean.StockChangesBean stockChangesBean1 = new GetStockChangesModel.DataBean.StockChangesBean();
                GetStockChangesModel.DataBean.StockChangesBean.InWarehouseBean warehouse = new GetStockChangesModel.DataBean.StockChangesBean.InWarehouseBean();
                // outletsBean is only set by the spinner's selection callback; if the list of
                // other outlets is empty nothing is ever selected, so only a toast is shown.
                if (outletsBean == null) {
                    ToastUtils.showToastShort(R.string.selecteditemcannotbeempty);
                    return;
                }
                // The outlet id is held as a string in the settings model and parsed to a Long
                // here; a non-numeric id would throw NumberFormatException.
                warehouse.setOutletId(Long.valueOf(outletsBean.getOutlet_id()));
                warehouse.setOutletName(outletsBean.getOutlet_name());
                stockChangesBean1.setInWarehouse(warehouse);
                // Starts with an empty, non-null item list so the add-goods dialog can append to
                // it directly.
                stockChangesBean1.setStock_change_items(new ArrayList<GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean>());
                // Builds a 5-digit suffix: nextInt(99999) gives 0 to 99998; for x = 42, y is "42",
                // z is 2, and three zeros are prepended to give "00042", which follows the current
                // millisecond time in the record number.
                Random random = new Random();
                int x = random.nextInt(99999);//保证5位，不够前面补0
                String y = x + "";
                int z = y.length();
                for (int i = 0; i < 5 - z; i++) {
                    y = "0" + y;
                }

                //库存单号
                stockChangesBean1.setStock_change_no(System.currentTimeMillis() + y);
                //单据状态
                stockChangesBean1.setStatus(2);//设定 新建状态 为  2
                //交易日期
                stockChangesBean1.setTrans_date(TimeUtils.date2SALEORDERSString(new Date()));
                //单据类型

                stockChangesBean1.setStock_change_type("8003");

                // When the adapter has no list yet, one is created holding just this record;
                // otherwise the record goes in at index 0 so it shows first.
                if (((TransferoutofstockActivity) context).getStockChangesAdapter().getstockChangesBeans() == null) {
                    List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeans = new ArrayList<>();
                    stockChangesBeans.add(stockChangesBean1);
                    ((TransferoutofstockActivity) context).getStockChangesAdapter().setShoppingcarts(stockChangesBeans);
                } else {
                    ((TransferoutofstockActivity) context).getStockChangesAdapter().getstockChangesBeans().add(0, stockChangesBean1);
                }


                ((TransferoutofstockActivity) context).updateButtons(((TransferoutofstockActivity) context).getStockChangesAdapter().getstockChangesBeans());

                // Dismissed only after the activity has its new record and updated buttons, so the
                // dialog stays open if any of those calls throws.
                dialogchoosetotransfertostores.dismiss();

            }
        });

        dialogchoosetotransfertostores.show();

    }

    /**
     * Lets the user search local products, tick some and append them as items to the selected
     * record of a TransferoutofstockActivity, CargoflowmanagementActivity or OrderGoodsActivity;
     * the context must be an Activity because of the keyboard handling.
     */
    public static void showAddGoodDialog(final Context context) {

        dialogaddgood = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_addgood))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();

        ((TextView) dialogaddgood.findViewById(R.id.tv_title)).setText(R.string.addgood);

        //取出商品名称
        final EditText et_productname = (EditText) dialogaddgood.findViewById(R.id.et_productname);
        final Spinner s_category = (Spinner) dialogaddgood.findViewById(R.id.s_category);
        final Spinner s_supplier = (Spinner) dialogaddgood.findViewById(R.id.s_supplier);
        final Spinner s_brand = (Spinner) dialogaddgood.findViewById(R.id.s_brand);
        final LinearLayout ll_addgoods = (LinearLayout) dialogaddgood.findViewById(R.id.ll_addgoods);
        // The confirm button starts hidden; it is handed to getGoods together with the list
        // container and the search inputs.
        final Button b_confirm = (Button) dialogaddgood.findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.GONE);
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // This checks the whole product list, not the ticked items: with products listed
                // but none ticked, it goes on, appends nothing and just dismisses.
                if (addGoodsAdapter.getProducts() == null || addGoodsAdapter.getProducts().size() == 0) {
                    ToastUtils.showToastShort(R.string.selecteditemcannotbeempty);
                    return;
                }

                // The three branches differ only in the activity cast and the update method called
                // after each append; a context of any other type adds nothing, but the dialog is
                // still dismissed.
                if (context instanceof TransferoutofstockActivity) {

                    List<PRODUCTS> products = addGoodsAdapter.getSelectedList();
                    // Items go into the record at the adapter's getSelected() index, so a record
                    // must be selected and the record list must exist before confirm.
                    List<GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean> mList = ((TransferoutofstockActivity) context).getStockChangesAdapter().getstockChangesBeans().get(((TransferoutofstockActivity) context).getStockChangesAdapter().getSelected()).getStock_change_items();
                    for (int i = 0; i < products.size(); i++) {
                        PRODUCTS products1 = products.get(i);


                        //保存订单项
                        GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean shoppingcartItemsBean1 = new GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean();
                        shoppingcartItemsBean1.setCategory_name(products1.getCategory_name());
                        shoppingcartItemsBean1.setProduct_name(products1.getProduct_name());
                        // The product id passes through its string form into an Integer; an id
                        // beyond int range would throw NumberFormatException.
                        shoppingcartItemsBean1.setProduct_id(Integer.valueOf("" + products1.getProduct_id()));
                        shoppingcartItemsBean1.setBarcode(products1.getBarcode());
                        shoppingcartItemsBean1.setUnit(products1.getUnit());
                        //库存
                        products1.resetStocks();

                        // The book quantity comes from the first STOCKS entry only, formatted by
                        // NumberUtils; a product with no stock rows gets "0".
                        List<STOCKS> stocks = products1.getStocks();
                        if (stocks == null || stocks.size() == 0) {
                            shoppingcartItemsBean1.setBook_qty(0 + "");
                        } else {
                            shoppingcartItemsBean1.setBook_qty("" + NumberUtils.formatTotalqty(Double.valueOf(stocks.get(0).getQty())));
                        }
                        // Each new item starts at quantity 1, and ticking a product that is
                        // already in the record adds a second item for it rather than merging.
                        shoppingcartItemsBean1.setQty(1 + "");
                        shoppingcartItemsBean1.setSupply_price(products1.getSupply_price());
                        mList.add(shoppingcartItemsBean1);

                        ((TransferoutofstockActivity) context).updateButtonswithoutselected(((TransferoutofstockActivity) context).getStockChangesAdapter().getstockChangesBeans());

                    }

                } else if (context instanceof CargoflowmanagementActivity) {

                    List<PRODUCTS> products = addGoodsAdapter.getSelectedList();
                    // Same mapping as the transfer branch, but against the
                    // CargoflowmanagementActivity adapter's selected record.
                    List<GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean> mList = ((CargoflowmanagementActivity) context).getStockChangesAdapter().getstockChangesBeans().get(((CargoflowmanagementActivity) context).getStockChangesAdapter().getSelected()).getStock_change_items();
                    for (int i = 0; i < products.size(); i++) {
                        PRODUCTS products1 = products.get(i);

                        //保存订单项
                        GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean shoppingcartItemsBean1 = new GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean();
                        shoppingcartItemsBean1.setCategory_name(products1.getCategory_name());
                        shoppingcartItemsBean1.setProduct_name(products1.getProduct_name());
                        shoppingcartItemsBean1.setProduct_id(Integer.valueOf("" + products1.getProduct_id()));
                        shoppingcartItemsBean1.setBarcode(products1.getBarcode());
                        shoppingcartItemsBean1.setUnit(products1.getUnit());
                        //库存
                        products1.resetStocks();

                        List<STOCKS> stocks = products1.getStocks();
                        if (stocks == null || stocks.size() == 0) {
                            shoppingcartItemsBean1.setBook_qty(0 + "");
                        } else {
                            shoppingcartItemsBean1.setBook_qty("" + NumberUtils.formatTotalqty(Double.valueOf(stocks.get(0).getQty())));
                        }
                        shoppingcartItemsBean1.setQty(1 + "");
                        shoppingcartItemsBean1.setSupply_price(products1.getSupply_price());
                        // This branch calls updateButtonsselected after each append, while the
                        // other two call updateButtonswithoutselected.
                        mList.add(shoppingcartItemsBean1);
                        ((CargoflowmanagementActivity) context).updateButtonsselected(((CargoflowmanagementActivity) context).getStockChangesAdapter().getstockChangesBeans());


                    }

                } else if (context instanceof OrderGoodsActivity) {

                    List<PRODUCTS> products = addGoodsAdapter.getSelectedList();
                    // Same mapping again for OrderGoodsActivity, which also uses
                    // updateButtonswithoutselected.
                    List<GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean> mList = ((OrderGoodsActivity) context).getStockChangesAdapter().getstockChangesBeans().get(((OrderGoodsActivity) context).getStockChangesAdapter().getSelected()).getStock_change_items();
                    for (int i = 0; i < products.size(); i++) {
                        PRODUCTS products1 = products.get(i);


                        //保存订单项
                        GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean shoppingcartItemsBean1 = new GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean();
                        shoppingcartItemsBean1.setCategory_name(products1.getCategory_name());
                        shoppingcartItemsBean1.setProduct_name(products1.getProduct_name());
                        shoppingcartItemsBean1.setProduct_id(Integer.valueOf("" + products1.getProduct_id()));
                        shoppingcartItemsBean1.setBarcode(products1.getBarcode());
                        shoppingcartItemsBean1.setUnit(products1.getUnit());
                        //库存
                        products1.resetStocks();

                        List<STOCKS> stocks = products1.getStocks();
                        if (stocks == null || stocks.size() == 0) {
                            shoppingcartItemsBean1.setBook_qty(0 + "");
                        } else {
                            shoppingcartItemsBean1.setBook_qty("" + NumberUtils.formatTotalqty(Double.valueOf(stocks.get(0).getQty())));
                        }
                        shoppingcartItemsBean1.setQty(1 + "");
                        shoppingcartItemsBean1.setSupply_price(products1.getSupply_price());
                        mList.add(shoppingcartItemsBean1);

                        ((OrderGoodsActivity) context).updateButtonswithoutselected(((OrderGoodsActivity) context).getStockChangesAdapter().getstockChangesBeans());

                    }


                }
                // Closing here hides the keyboard through the dismiss listener set when the dialog
                // was built.
                dialogaddgood.dismiss();
            }
        });

        // Checking runs all(); unchecking runs inverse(), which flips each row rather than
        // clearing, so with 3 rows, all() and then one row unticked by hand, unchecking leaves
        // only that one row selected.
        final CheckBox checkBox = (CheckBox) dialogaddgood.findViewById(R.id.cb_good);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    all();
                } else {
                    inverse();
                }
            }
        });


        // The results area stays hidden until a search; ll_addgoods is one of the views handed to
        // getGoods.
        ll_addgoods.setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) dialogaddgood.findViewById(R.id.rv_goods);
        // Replacing the static adapter here points all() and inverse() at this dialog's list.
        addGoodsAdapter = new AddGoodsAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));//列表样式
        recyclerView.setAdapter(addGoodsAdapter);
        // 添加每一项的分割线
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
        addGoodsAdapter.setOnItemClickListener(new AddGoodsAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder itemView, int position) {
                // A row click flips its flag in isSelected and redraws just that row;
                // get(position) is unboxed, so each row's position needs an entry in the map.
                if (!addGoodsAdapter.isSelected.get(position)) {
                    addGoodsAdapter.isSelected.put(position, true);
                    addGoodsAdapter.notifyItemChanged(position);
                } else {
                    addGoodsAdapter.isSelected.put(position, false);
                    addGoodsAdapter.notifyItemChanged(position);
                }
            }
        });

        dialogaddgood.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogaddgood.dismiss();
            }
        });

        // Search passes the three spinners, the trimmed name text, the adapter, the list and the
        // confirm button to getGoods, then hides the keyboard.
        dialogaddgood.findViewById(R.id.b_search).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                PRODUCTSDBUtils.getInstance().getGoods(s_category, s_supplier, s_brand, addGoodsAdapter, ll_addgoods, et_productname.getText().toString().trim(), recyclerView, b_confirm);
                KeyboardUtils.hideSoftInput((Activity) context);
            }
        });

        //取出相应的属性
        PRODUCTSDBUtils.getInstance().getCategories(context, s_category, s_supplier, s_brand);

        // The spinners are filled from the local database in order: categories with all three
        // spinners, then suppliers with the supplier and brand spinners, then brands alone.
        PRODUCTSDBUtils.getInstance().getSuppliers(context, s_supplier, s_brand, null);

        PRODUCTSDBUtils.getInstance().getbrands(context, s_brand, null, null);


        // 监听物理键盘事件
        et_productname.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter or numpad Enter runs a search only on key down, but both down and up are
                // consumed so the EditText never receives the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialogaddgood.findViewById(R.id.b_search).performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Escape closes the dialog on key down; any other key returns false and is
                    // handled normally by the EditText.
                    dialogaddgood.dismiss();
                    return true;
                }
                return false;
            }
        });


        dialogaddgood.show();
    }

    /**
     * Marks every row index from 0 to the product count minus one as selected, then redraws the
     * whole list; it needs showAddGoodDialog to have set the adapter and getProducts() to be
     * non-null.
     */
    public static void all() {
        for (int i = 0; i < addGoodsAdapter.getProducts().size(); i++) {
            addGoodsAdapter.isSelected.put(i, true);
        }
        addGoodsAdapter.notifyDataSetChanged();
    }


    /**
     * Flips each row's flag in place, so the result depends on the current ticks; as in all(),
     * each index must already have an entry in isSelected before it is unboxed.
     */
    public static void inverse() {
        for (int i = 0; i < addGoodsAdapter.getProducts().size(); i++) {
            if (addGoodsAdapter.isSelected.get(i)) {
                addGoodsAdapter.isSelected.put(i, false);
            } else
                addGoodsAdapter.isSelected.put(i, true);
        }
        addGoodsAdapter.notifyDataSetChanged();
    }


    /**
     * Asks for the ifinform choice and passes the given record to
     * TransferoutofstockActivity.sendStockChange; the context must be that activity.
     */
    public static void showchooseTypeofCallinOrderAuditDialog(final Context context, final GetStockChangesModel.DataBean.StockChangesBean stockChangesBean) {

        dialogchooseTypeofCallinOrderAudit = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_sendstockchanges))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        Button button = (Button) dialogchooseTypeofCallinOrderAudit.findViewById(R.id.b_confirm);
        button.setVisibility(View.VISIBLE);
        ((TextView) dialogchooseTypeofCallinOrderAudit.findViewById(R.id.tv_title)).setText(R.string.TypeofCallinOrderAudit);
        dialogchooseTypeofCallinOrderAudit.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogchooseTypeofCallinOrderAudit.dismiss();
            }
        });

        Switch s_inform = (Switch) dialogchooseTypeofCallinOrderAudit.findViewById(R.id.s_inform);

        // 设置开关监听
        ifinform = 0;
        // ifinform is static, so it is reset to 0 above on each open; the listener only fires on
        // changes, so it stays 0 unless the switch is toggled.
        s_inform.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                // 获取开关状态
                if (arg1) {
                    ifinform = 1;
                } else {
                    ifinform = 0;
                }
            }
        });
        button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The button is disabled before sending so repeated taps cannot start a second
                // send; nothing here re-enables it or dismisses the dialog, and both the button
                // and the dialog are passed to sendStockChange.
                v.setEnabled(false);

                ((TransferoutofstockActivity) context).sendStockChange( stockChangesBean, ifinform, dialogchooseTypeofCallinOrderAudit, v);


            }
        });

        dialogchooseTypeofCallinOrderAudit.show();

    }

    /**
     * Latest barcode stock dialog; each call to showGetStockByBarcodeDialog replaces it, and the
     * close icon dismisses whatever it holds.
     */
    public static DialogPlus dialogGetStockByBarcode;

    /**
     * Shows an initially empty list and fills it from a server request for the given barcode; the
     * context must be an XActivity because the request is bound to its lifecycle.
     */
    public static void showGetStockByBarcodeDialog(final Context context, String barcode) {

        dialogGetStockByBarcode = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_getstockbybarcode))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();

        ((TextView) dialogGetStockByBarcode.findViewById(R.id.tv_title)).setText(R.string.inventorydistribution);

        RecyclerView recyclerView = (RecyclerView) dialogGetStockByBarcode.findViewById(R.id.rv_getstockbybarcode);
        final GetStockByBarcodeAdapter getStockByBarcodeAdapter = new GetStockByBarcodeAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));//列表样式
        recyclerView.setAdapter(getStockByBarcodeAdapter);
        // 添加每一项的分割线
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());

        // The request carries the login token and the barcode as a parameter map; the login model
        // must already hold data, or getData() here will fail.
        Map<String, Object> paramsmap = new HashMap<>();
        paramsmap.put("token", App.getInstance().getLoginModel().getData().getToken());

        paramsmap.put("barcode", barcode);


        // The API transformer and the scheduler are applied, and then the subscription is bound to
        // the activity's DESTROY event, so a late response is dropped once the activity is gone.
        Api.getStockchangesService().getStockByBarcode(paramsmap)
                .compose(XApi.<GetStockByBarcodeModel>getApiTransformer())
                .compose(XApi.<GetStockByBarcodeModel>getScheduler())
                .compose(((XActivity) context).<GetStockByBarcodeModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetStockByBarcodeModel>() {
                    @Override
                    protected void onFail(NetError error) {

                        ToastUtils.showToastShort(R.string.neterror);

                    }

                    @Override
                    public void onNext(GetStockByBarcodeModel getStockByBarcodeModel3) {
                        // Only code 200 fills the list; any other code leaves it empty without a
                        // message, while transport errors reach onFail and show the network-error
                        // toast.
                        if (getStockByBarcodeModel3.getCode() == 200) {
                            List<GetStockByBarcodeModel.DataBean> dataBeans = getStockByBarcodeModel3.getData();

                            getStockByBarcodeAdapter.updateView(dataBeans);

                        }
                    }
                });


        dialogGetStockByBarcode.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogGetStockByBarcode.dismiss();
            }
        });

        // The dialog opens right away while the request is still running, and the rows appear when
        // onNext updates the adapter.
        dialogGetStockByBarcode.show();
    }


}
