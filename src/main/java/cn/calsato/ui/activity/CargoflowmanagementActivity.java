/*
 * Shows stock-change orders of several types, the details and items of the chosen order, and lets
 * the user build request orders of type "8011" that are kept on the device. The spinner choice
 * sets cargotype. For "8011" the full list is read from Hawk under a key made from the company and
 * outlet ids; for any other type the presenter's getStockChanges is called. updateButtons and
 * updateButtonsselected store a full list and call a filter that rebuilds the left list and fills
 * the right detail pane. Button clicks pass barcodes, audits and sends to the presenter, or save
 * and delete request orders in Hawk, and dispatchKeyEvent maps scanner Enter and Escape keys onto
 * these buttons.
 */
package cn.calsato.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.net.model.GetStockChangesModel.DataBean.StockChangesBean;
import cn.calsato.presenter.CargoflowmanagementPresenter;
import cn.calsato.ui.adapter.Spinner_CargoTypeAdapter;
import cn.calsato.ui.adapter.StockChangesAdapter;
import cn.calsato.ui.adapter.StockChangesItemsAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.StockChangesDialog;

import com.blankj.rxbus.RxBus;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.hawk.Hawk;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class CargoflowmanagementActivity extends XActivity<CargoflowmanagementPresenter> {


    /**
     * Built in initData with setCancelable(false), so the back key cannot close it, and its
     * dismiss listener hides the soft keyboard. Because it is static, other classes can reach it
     * without a reference to this screen, and each new instance of this screen replaces it when
     * initData runs.
     */
    public static DialogPlus progressDialog;//通用進度旋轉框
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rv_stockchanges)
    RecyclerView rv_stockchanges;
    @BindView(R.id.rv_stockChangeItems)
    RecyclerView rv_stockChangeItems;
    @BindView(R.id.tv_saleorderno_detail)
    TextView tv_saleorderno_detail;
    @BindView(R.id.tv_storehouse)
    TextView tv_storehouse;
    @BindView(R.id.tv_totalquantity_detail)
    TextView tv_totalquantity_detail;
    @BindView(R.id.tv_status_detail)
    TextView tv_status_detail;
    @BindView(R.id.tv_warehouses)
    TextView tv_warehouses;
    @BindView(R.id.tv_updatedate)
    TextView tv_updatedate;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_supplier)
    TextView tv_supplier;
    @BindView(R.id.b_add)
    Button b_add;
    @BindView(R.id.b_new_order)
    Button b_new_order;
    @BindView(R.id.b_send_order)
    Button b_send_order;
    @BindView(R.id.et_barcode)
    EditText et_barcode;
    @BindView(R.id.b_batchadd)
    Button b_batchadd;
    @BindView(R.id.s_type)
    Spinner s_type;
    @BindView(R.id.b_examine)
    Button b_examine;
    @BindView(R.id.b_delete_order)
    Button b_delete_order;
    @BindView(R.id.ll_supplier)
    LinearLayout ll_supplier;
    @BindView(R.id.ll_cargo)
    LinearLayout ll_cargo;
    @BindView(R.id.ll_order)
    LinearLayout ll_order;
    @BindView(R.id.b_add_order)
    Button b_add_order;
    @BindView(R.id.b_temporarystorage_order)
    Button b_temporarystorage_order;
    @BindView(R.id.et_barcode_order)
    EditText et_barcode_order;
    @BindView(R.id.b_batchadd_order)
    Button b_batchadd_order;


    private StockChangesAdapter stockChangesAdapter;
    private StockChangesItemsAdapter stockChangesItemsAdapter;
    /**
     * Full, unfiltered list for the current mode. Both filter methods read from it, and
     * updateButtons and updateButtonsselected replace it, so it must never be null when a filter
     * runs.
     */
    private List<StockChangesBean> stockChangesBeanList=new ArrayList<>();//获取到的所有进出货单 存储起来 方面在不同进出货单类型之间切换
    /**
     * Codes shown by the spinner. A spinner position is used as an index into this list, so the
     * order of the entries decides which code each position selects.
     */
    private List<String> cargotypelist = new ArrayList<String>();
    /**
     * Code of the type now shown. "all" turns filtering off, and "8011" switches the screen to the
     * request-order panel and to the orders stored in Hawk.
     */
    private String cargotype = "8001";//默认采购入库类型进出货单


    /**
     * The order of the calls matters. initData() must fill cargotypelist before initViews builds
     * the spinner adapter from it. initViews must create stockChangesAdapter before initListeners
     * attaches a click listener to it.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        progressDialog = DialogPlus.newDialog(this).setContentHolder(new ViewHolder(R.layout.dialog_progress)).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialog) {
                KeyboardUtils.hideSoftInput(context);//顺便收起键盘
            }
        }).setExpanded(true,  LinearLayout.LayoutParams.WRAP_CONTENT).setGravity(Gravity.CENTER).setBackgroundColorResId(R.color.transparent).setCancelable(false).create();
        initData();
        initViews();
        initListeners();
        initEvents();
    }


    /**
     * Listens for Integer events tagged "clientpermissions". Only code 27 is handled: it rechecks
     * the audit permission and closes the screen if that permission is now off. Any other code is
     * ignored.
     */
    private void initEvents() {
        RxBus.getDefault().subscribe(this, "clientpermissions", new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer p) {
                switch (p) {
                    case 27:
                        if (!App.getInstance().getClientPermissionsBean().isCargoflowExamineOrderEnabled()) {
                            finish();
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering releases the subscription made in initEvents, so the bus stops sending
        // events to this destroyed screen.
        RxBus.getDefault().unregister(this);
    }

    /**
     * Also loads the request orders stored for this company and outlet, so that
     * stockChangesBeanList holds data before the spinner's first selection arrives.
     */
    private void initData() {
        cargotypelist.add("all");
        cargotypelist.add("8001");
        cargotypelist.add("8006");
        // Types 8012 and 8011 are offered only when the current shop is not the main shop (is_mainshop == 0).
        // The order of this list fixes the spinner positions, and "all" is always first.
        if (App.getInstance().getGetSettingModel().getData().getIs_mainshop() == 0) {
            cargotypelist.add("8012");//只有不是在总店才有局部出货单
            cargotypelist.add("8011");
        }
        // The key is the fixed prefix followed by the company id and the outlet id, so each
        // company-and-outlet pair has its own saved list. The same key is rebuilt wherever this
        // list is read or written.
        stockChangesBeanList = Hawk.get("HAWK_KEY_CARGOORDER"+SettingsConstants.company_id+SettingsConstants.outlet_id);
        // Hawk returns null when nothing has been saved yet. An empty list takes its place so that
        // later size() calls work.
        if (stockChangesBeanList==null){
            stockChangesBeanList=new ArrayList<StockChangesBean>();
        }
    }


    /**
     * A network error only produces a short toast. The lists and views stay as they were.
     */
    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }


    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // The barcode text goes to the presenter exactly as typed, including an empty string. This
        // button is in the normal order panel, and b_add_order does the same in the request-order
        // panel.
        b_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().addproduct(et_barcode.getText().toString());
            }
        });

        // Fills the detail pane from the clicked row. There are two branches. For types other than
        // "8011", the source warehouse comes from out_warehouse. For request orders it is always
        // the main shop, and the void button is shown or hidden by status.
        stockChangesAdapter.setOnItemClickListener(new StockChangesAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder viewHolder, int position) {
                if (!cargotype.equals("8011")) {
                    final StockChangesBean changesBean = stockChangesAdapter.getstockChangesBeans().get(position);
                    tv_saleorderno_detail.setText(changesBean.getStock_change_no());
                    // Despite its name, this adds up item quantities. For example, qty strings "2"
                    // and "1.5" give 3.5. Double.valueOf throws a NumberFormatException if a qty
                    // string is not a number.
                    double priceTotal = 0.00;
                    for (int i = 0; i < changesBean.getStock_change_items().size(); i++) {
                        priceTotal = CalculationUtils.add(priceTotal, Double.valueOf(changesBean.getStock_change_items().get(i).getQty()));
                    }
                    tv_totalquantity_detail.setText(NumberUtils.formatTotalqty(priceTotal) + "");
                    // Statuses 0 (unaudited) and 1 (audited) show or hide the batch-add and audit
                    // buttons. Statuses 2 (not saved), 3 (saved, not sent) and 4 (sent) enable or
                    // disable the new-order and send buttons. Any other value leaves all of these
                    // views unchanged.
                    switch (changesBean.getStatus()) {
                        case 0:
                            tv_status_detail.setText(R.string.Unaudited);
                            b_batchadd.setVisibility(View.VISIBLE);
                            b_examine.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            tv_status_detail.setText(R.string.Audited);
                            b_batchadd.setVisibility(View.INVISIBLE);
                            b_examine.setVisibility(View.INVISIBLE);
                            break;
                        case 2:
                            tv_status_detail.setText(R.string.notsaved);
                            b_new_order.setEnabled(false);
                            b_send_order.setEnabled(false);
                            break;
                        case 3:
                            tv_status_detail.setText(R.string.notsended);
                            b_new_order.setEnabled(true);
                            b_send_order.setEnabled(true);
                            break;
                        case 4:
                            tv_status_detail.setText(R.string.sended);
                            b_new_order.setEnabled(true);
                            b_send_order.setEnabled(false);
                            break;
                    }
                    // A missing target warehouse shows an empty field instead of the name from the
                    // previous order.
                    if (changesBean.getInWarehouse()==null){
                            tv_warehouses.setText("");
                        }else {
                            tv_warehouses.setText(changesBean.getInWarehouse().getOutletName());
                        }
                    if (changesBean.getOut_warehouse()==null){
                        tv_storehouse.setText("");
                    }else {
                        tv_storehouse.setText(changesBean.getOut_warehouse().getOutlet_name());
                    }
                    tv_updatedate.setText(changesBean.getTrans_date());
                    // The supplier row is visible only for purchase type "8001". INVISIBLE keeps
                    // its space in the layout, so the rows below it do not move. An unknown code
                    // leaves the previous label in place.
                    switch (changesBean.getStock_change_type()) {
                        case "8001":
                            tv_type.setText(StringUtils.getString(R.string.Purchaseandwarehousing));
                            ll_supplier.setVisibility(View.VISIBLE);
                            break;
                        case "8006":
                            tv_type.setText(StringUtils.getString(R.string.Allocationandwarehousing));
                            ll_supplier.setVisibility(View.INVISIBLE);
                            break;
                        case "8012":
                            tv_type.setText(StringUtils.getString(R.string.Distributionwarehousingbranchonly));
                            ll_supplier.setVisibility(View.INVISIBLE);
                            break;
                        case "8011":
                            tv_type.setText(StringUtils.getString(R.string.Requestlistbranchonly));
                            ll_supplier.setVisibility(View.INVISIBLE);
                            break;
                    }
                    tv_supplier.setText(changesBean.getSupplier_name());
                    // The item list on the right is replaced with the items of the clicked order.
                    stockChangesItemsAdapter.updateView(stockChangesAdapter.getstockChangesBeans().get(position));//更新右侧局部出货单items
                } else {//请货 单
                    final StockChangesBean changesBean = stockChangesAdapter.getstockChangesBeans().get(position);
                    tv_saleorderno_detail.setText(changesBean.getStock_change_no());
                    // Request orders are always shown as coming from the main shop, whatever the
                    // order itself holds.
                    tv_storehouse.setText(App.getInstance().getOutletsBean_Mainshop().getOutlet_name());
                    double priceTotal = 0.00;
                    for (int i = 0; i < changesBean.getStock_change_items().size(); i++) {
                        priceTotal = CalculationUtils.add(priceTotal, Double.valueOf(changesBean.getStock_change_items().get(i).getQty()));
                    }
                    tv_totalquantity_detail.setText(NumberUtils.formatTotalqty(priceTotal) + "");
                    // Same status mapping as the other branch, except that statuses 0 and 1 do not
                    // change the batch-add and audit buttons, because those belong to the hidden
                    // cargo panel.
                    switch (changesBean.getStatus()) {
                        case 0:
                            tv_status_detail.setText(R.string.Unaudited);
                            break;
                        case 1:
                            tv_status_detail.setText(R.string.Audited);
                            break;
                        case 2:
                            tv_status_detail.setText(R.string.notsaved);
                            b_new_order.setEnabled(false);
                            b_send_order.setEnabled(false);
                            break;
                        case 3:
                            tv_status_detail.setText(R.string.notsended);
                            b_new_order.setEnabled(true);
                            b_send_order.setEnabled(true);
                            break;
                        case 4:
                            tv_status_detail.setText(R.string.sended);
                            b_new_order.setEnabled(true);
                            b_send_order.setEnabled(false);
                            break;
                    }
                    if (changesBean.getInWarehouse()==null){
                        tv_warehouses.setText("");
                    }else {
                        tv_warehouses.setText(changesBean.getInWarehouse().getOutletName());
                    }
                    tv_updatedate.setText(changesBean.getTrans_date());
                    switch (changesBean.getStock_change_type()) {
                        case "8001":
                            tv_type.setText(StringUtils.getString(R.string.Purchaseandwarehousing));
                            ll_supplier.setVisibility(View.VISIBLE);
                            break;
                        case "8006":
                            tv_type.setText(StringUtils.getString(R.string.Allocationandwarehousing));
                            ll_supplier.setVisibility(View.INVISIBLE);
                            break;
                        case "8012":
                            tv_type.setText(StringUtils.getString(R.string.Distributionwarehousingbranchonly));
                            ll_supplier.setVisibility(View.INVISIBLE);
                            break;
                        case "8011":
                            tv_type.setText(StringUtils.getString(R.string.Requestlistbranchonly));
                            ll_supplier.setVisibility(View.INVISIBLE);
                            break;
                    }
                    tv_supplier.setText(changesBean.getSupplier_name());
                    stockChangesItemsAdapter.updateView(stockChangesAdapter.getstockChangesBeans().get(position));//更新右侧局部出货单items
                    // Uses the adapter's selected index, not the clicked position. Only a request
                    // order saved but not sent (status 3) can be voided.
                    if (stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStatus()==3){
                        b_delete_order.setVisibility(View.VISIBLE);
                    }else{
                        b_delete_order.setVisibility(View.GONE);
                    }
                }
            }
        });


        // The button is disabled before anything else, so a quick second tap cannot start a second
        // audit. On the empty-items path it is enabled again here. Otherwise the button is passed
        // to the presenter along with the selected order.
        b_examine.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                b_examine.setEnabled(false);//防止再次点击
                // The selected order must have a non-null item list with at least one entry before
                // it is sent for audit.
                if (stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStock_change_items() != null && stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStock_change_items().size() != 0) {
                    getP().checkStockChanges(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()), b_examine);
                } else {
                    ToastUtils.showToastShort(R.string.productscannotbenull);
                    b_examine.setEnabled(true);
                }
            }
        });

        // Opens the shared add-goods dialog. The dialog is also checked by dispatchKeyEvent to
        // route scanner keys.
        b_batchadd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                StockChangesDialog.showAddGoodDialog(CargoflowmanagementActivity.this);
            }
        });

        // Builds a new request order in memory only: type "8011", status 2 (not saved), the
        // current time as its date, and the logged-in outlet as its target. Nothing is written to
        // Hawk until the temporary-storage button is pressed.
        b_new_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //请货单新建
                StockChangesBean changesBean =  new StockChangesBean();
                StockChangesBean.InWarehouseBean in = new StockChangesBean.InWarehouseBean();
                in.setOutletId(Long.valueOf(App.getInstance().getLoginModel().getData().getLogined_outlet().getOutlet_id()));
                in.setOutletName(App.getInstance().getLoginModel().getData().getLogined_outlet().getOutlet_name());
                changesBean.setInWarehouse(in);
                List<StockChangesBean.StockChangeItemsBean> stockChangeItems = new ArrayList<>();
                changesBean.setStock_change_items(stockChangeItems);
                // nextInt(99999) returns 0 to 99998, and the loop pads the result on the left to
                // five digits. For example, 42 becomes "00042" and 12345 stays as it is. The order
                // number is then the current millisecond clock followed by exactly five digits.
                String stock_change_no_suffix=new Random().nextInt(99999)+"";
                int length=stock_change_no_suffix.length();
                for (int i =0;i<5-length;i++){
                    stock_change_no_suffix="0"+stock_change_no_suffix;
                }
                String stock_change_no= System.currentTimeMillis()+stock_change_no_suffix;
                changesBean.setStock_change_no(stock_change_no);
                changesBean.setStatus(2);//订单新建的时候等于未保存的
                changesBean.setTrans_date(TimeUtils.date2SALEORDERSString(new Date()));//订单新建的时候等于当前时间
                changesBean.setStock_change_type("8011");
                // The new order goes to the head of the adapter's list. updateButtons then takes
                // that list as the full list and filters it. Since cargotype is "8011" here, the
                // new order passes the filter and is selected at index 0.
                getStockChangesAdapter().getstockChangesBeans().add(0,changesBean);
                updateButtons(getStockChangesAdapter().getstockChangesBeans());

            }
        });

        // Same as b_add, but reads the barcode field of the request-order panel.
        b_add_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().addproduct(et_barcode_order.getText().toString());
            }
        });

        // Saves the selected request order to Hawk with status 3. If an order with the same number
        // is already stored, it is replaced in place; if not, the order is added at the head.
        // Either way the screen is then reloaded from the stored list.
        b_temporarystorage_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An order whose item list is empty or null is not stored. A toast is shown
                // instead.
                if (stockChangesItemsAdapter.getstockChangeItemsBeans()!=null&&stockChangesItemsAdapter.getstockChangeItemsBeans().size()!=0){

                    // The list is read again from Hawk instead of using the in-memory list,
                    // because the in-memory list may hold unsaved new orders that must not be
                    // written.
                    List<StockChangesBean> stockChangesBeans=Hawk.get("HAWK_KEY_CARGOORDER"+SettingsConstants.company_id+SettingsConstants.outlet_id);
                    if (stockChangesBeans==null){
                        stockChangesBeans=new ArrayList<StockChangesBean>();
                    }
                    for (int i=0;i<stockChangesBeans.size();i++){
                        // Orders are matched only by stock_change_no. The number built in
                        // b_new_order makes each new order distinct.
                        if (stockChangesBeans.get(i).getStock_change_no().equals(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStock_change_no())){
                            stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).setStatus(3);
                            // The object from the adapter is stored itself, so its new status 3 is
                            // saved along with its items.
                            stockChangesBeans.set(i,stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()));
                            Hawk.put("HAWK_KEY_CARGOORDER"+SettingsConstants.company_id+SettingsConstants.outlet_id,stockChangesBeans);
                            updateButtons(stockChangesBeans);//更新列表
                            ToastUtils.showToastShort(R.string.transferoutofstock_temporarystoragesuccessfully);
                            // Returning here keeps the fall-through code below from also adding a
                            // second copy of the order at the head.
                            return;
                        }
                    }
                    //如果没有 则另起一个单
                    stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).setStatus(3);
                    stockChangesBeans.add(0,stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()));
                    Hawk.put("HAWK_KEY_CARGOORDER"+SettingsConstants.company_id+SettingsConstants.outlet_id,stockChangesBeans);
                    updateButtons(stockChangesBeans);//更新列表
                    ToastUtils.showToastShort(R.string.transferoutofstock_temporarystoragesuccessfully);


                }else{
                    ToastUtils.showToastShort(R.string.notaddgoodsyet);
                }
            }
        });

        // Removes the selected request order from Hawk and from the adapter's list, matching it by
        // order number. If no stored entry matches, nothing is changed. The button is shown only
        // for status-3 orders, which are always in storage.
        b_delete_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                List<StockChangesBean> stockChangesBeans=Hawk.get("HAWK_KEY_CARGOORDER"+SettingsConstants.company_id+SettingsConstants.outlet_id);
                for (int i=0;i<stockChangesBeans.size();i++){
                    if (stockChangesBeans.get(i).getStock_change_no().equals(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStock_change_no())){
                        stockChangesBeans.remove(i);
                        Hawk.put("HAWK_KEY_CARGOORDER"+SettingsConstants.company_id+SettingsConstants.outlet_id,stockChangesBeans);
                        // remove(int) removes by index, so this drops the selected row, not an
                        // object equal to it.
                        stockChangesAdapter.getstockChangesBeans().remove(stockChangesAdapter.getSelected());
                        // Rebuilds the list from what is left in the adapter. Filtering moves the
                        // selection back to the first row.
                        updateButtons(getStockChangesAdapter().getstockChangesBeans());//更新全局列表
                        return;
                    }
                }
            }
        });

        b_batchadd_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                StockChangesDialog.showAddGoodDialog(CargoflowmanagementActivity.this);
            }
        });

        // The tapped view is disabled at once so a double tap cannot send twice, and it is passed
        // to the presenter along with the selected order.
        b_send_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                v.setEnabled(false);//防止再次点击
                getP().sendStockChange(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()),v);
            }
        });
    }


    private void initViews() {
        // Left list of orders. Its adapter must exist before initListeners runs.
        LinearLayoutManager stockchangesManager = new LinearLayoutManager(this);
        rv_stockchanges.setLayoutManager(stockchangesManager);
        stockChangesAdapter = new StockChangesAdapter(this);
        rv_stockchanges.setAdapter(stockChangesAdapter);
        rv_stockchanges.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());

        // Right list showing the items of the selected order.
        LinearLayoutManager stockchangeitemsManager = new LinearLayoutManager(this);
        rv_stockChangeItems.setLayoutManager(stockchangeitemsManager);
        stockChangesItemsAdapter = new StockChangesItemsAdapter(this);
        rv_stockChangeItems.setAdapter(stockChangesItemsAdapter);
        rv_stockChangeItems.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());


        // The adapter gets cargotypelist, so spinner positions match the order set in initData. An
        // Android Spinner also reports its first selection, so the first load of the list normally
        // comes from this listener.
        final Spinner_CargoTypeAdapter spinner_cargoTypeAdapter = new Spinner_CargoTypeAdapter(context, cargotypelist);
        s_type.setAdapter(spinner_cargoTypeAdapter);
        s_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (spinner_cargoTypeAdapter.getmList() != null) {
                    // The code picked here stays in cargotype and is used later by the filters,
                    // the click handler and dispatchKeyEvent.
                    cargotype = spinner_cargoTypeAdapter.getmList().get(position);
                    if (cargotype.equals("8011")) {//请货单
                        ll_cargo.setVisibility(View.GONE);
                        ll_order.setVisibility(View.VISIBLE);
                        // Request orders exist only in local storage. The list is reloaded from
                        // Hawk each time this type is chosen, which also drops any new orders that
                        // were not saved.
                        stockChangesBeanList=Hawk.get("HAWK_KEY_CARGOORDER"+SettingsConstants.company_id+SettingsConstants.outlet_id);
                        if (stockChangesBeanList==null){
                            stockChangesBeanList=new ArrayList<StockChangesBean>();
                        }
                        updateButtons(stockChangesBeanList);
                    } else {//进出货单
                        ll_order.setVisibility(View.GONE);
                        ll_cargo.setVisibility(View.VISIBLE);
                        // For every other code, including "all", loading is passed to the
                        // presenter, which owns the request and its result.
                        getP().getStockChanges();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Builds the visible list from stockChangesBeanList, selects the first row, and fills the
     * detail pane from it. If nothing matches, the detail fields and the item list are cleared.
     */
    private void filterStockChanges(String cargotype) {

        List<StockChangesBean> stockChangesBeans = new ArrayList<>();
        for (int i=0;i< stockChangesBeanList.size();i++) {
            // For example, full-list types ["8001", "8006", "8001"] with cargotype "8001" keep
            // entries 0 and 2. With "all", all three are kept.
            if ( stockChangesBeanList.get(i).getStock_change_type().equals(cargotype)||cargotype.equals("all") ) {
                stockChangesBeans.add( stockChangesBeanList.get(i));
            }
        }
        stockChangesAdapter.updateView(stockChangesBeans);
        // The selection is reset before the detail pane is filled, so the pane always shows row 0.
        stockChangesAdapter.setSelection(0);//每次刷新ui item定位在第一个
        if (stockChangesBeans.size() > 0) {
            final StockChangesBean changesBean = stockChangesAdapter.getstockChangesBeans().get(0);
            tv_saleorderno_detail.setText(changesBean.getStock_change_no());
            // Unlike the click handler for other types, this always shows the main shop as the
            // source, whatever the order's out_warehouse holds.
            tv_storehouse.setText(App.getInstance().getOutletsBean_Mainshop().getOutlet_name());
            double priceTotal = 0.00;
            // The same quantity sum as in the click handler. The item list must not be null, or
            // size() throws.
            for (int i = 0; i < changesBean.getStock_change_items().size(); i++) {
                priceTotal = CalculationUtils.add(priceTotal, Double.valueOf(changesBean.getStock_change_items().get(i).getQty()));
            }
            tv_totalquantity_detail.setText(NumberUtils.formatTotalqty(priceTotal) + "");
            switch (changesBean.getStatus()) {
                case 0:
                    tv_status_detail.setText(R.string.Unaudited);
                    b_batchadd.setVisibility(View.VISIBLE);
                    b_examine.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    tv_status_detail.setText(R.string.Audited);
                    b_batchadd.setVisibility(View.INVISIBLE);
                    b_examine.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    tv_status_detail.setText(R.string.notsaved);
                    b_new_order.setEnabled(false);
                    b_send_order.setEnabled(false);
                    break;
                case 3:
                    tv_status_detail.setText(R.string.notsended);
                    b_new_order.setEnabled(true);
                    b_send_order.setEnabled(true);
                    break;
                case 4:
                    tv_status_detail.setText(R.string.sended);
                    b_new_order.setEnabled(true);
                    b_send_order.setEnabled(false);
                    break;
            }
            if (changesBean.getInWarehouse()==null){
                tv_warehouses.setText("");
            }else {
                tv_warehouses.setText(changesBean.getInWarehouse().getOutletName());
            }
            tv_updatedate.setText(changesBean.getTrans_date());
            switch (changesBean.getStock_change_type()) {
                case "8001":
                    tv_type.setText(StringUtils.getString(R.string.Purchaseandwarehousing));
                    ll_supplier.setVisibility(View.VISIBLE);
                    break;
                case "8006":
                    tv_type.setText(StringUtils.getString(R.string.Allocationandwarehousing));
                    ll_supplier.setVisibility(View.INVISIBLE);
                    break;
                case "8012":
                    tv_type.setText(StringUtils.getString(R.string.Distributionwarehousingbranchonly));
                    ll_supplier.setVisibility(View.INVISIBLE);
                    break;
                case "8011":
                    tv_type.setText(StringUtils.getString(R.string.Requestlistbranchonly));
                    ll_supplier.setVisibility(View.INVISIBLE);
                    break;
            }
            tv_supplier.setText(changesBean.getSupplier_name());
            stockChangesItemsAdapter.updateView(stockChangesAdapter.getstockChangesBeans().get(0));//更新右侧局部出货单items，选中第一个
            // After setSelection(0) this reads row 0, so the void button follows the status of the
            // first order.
            if (stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStatus()==3){
                b_delete_order.setVisibility(View.VISIBLE);
            }else{
                b_delete_order.setVisibility(View.GONE);
            }
        } else {
            //清空所有按钮 以及右侧改变过的控件
            b_batchadd.setVisibility(View.INVISIBLE);
            b_examine.setVisibility(View.INVISIBLE);
            // Clears the fields the detail pane may have filled, so no data from an earlier list
            // stays on screen.
            tv_saleorderno_detail.setText("");
            tv_storehouse.setText("");
            tv_totalquantity_detail.setText("");
            tv_status_detail.setText("");
            tv_warehouses.setText("");
            tv_updatedate.setText("");
            tv_type.setText("");
            tv_supplier.setText("");
            // An empty bean clears the item list on the right.
            stockChangesItemsAdapter.updateView(new StockChangesBean());
        }
    }

    @Override
    public CargoflowmanagementPresenter newP() {
        return new CargoflowmanagementPresenter();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_cargoflowmanagement;
    }


    /**
     * Gives outside callers, such as the presenter, the full list as last stored by updateButtons
     * or initData.
     */
    public List<StockChangesBean> getStockChangesBeanList() {
        return stockChangesBeanList;
    }

    /**
     * Gives outside callers the left list's adapter, which holds the filtered orders and the
     * selected index.
     */
    public StockChangesAdapter getStockChangesAdapter() {
        return stockChangesAdapter;
    }


    /**
     * Stores the given list as the full list, shows or hides the action buttons depending on
     * whether it is empty, then filters it. The filter's status handling runs last, so it can hide
     * the batch-add and audit buttons again. The void button is always hidden here, and only the
     * filter can show it.
     */
    public void updateButtons(List<StockChangesBean> stockChangesBeanList){
        this.stockChangesBeanList=stockChangesBeanList;
        // With an empty list, both lists on screen are cleared here as well. The filter then finds
        // no match and clears the detail fields.
        if (stockChangesBeanList.size()==0) {
            b_batchadd.setVisibility(View.GONE);
            b_examine.setVisibility(View.INVISIBLE);
            b_delete_order.setVisibility( View.GONE);//作废按钮先不显示
            b_batchadd_order.setVisibility(View.GONE);
            b_temporarystorage_order.setVisibility(View.GONE);
            //清空列表、明细数据
            stockChangesAdapter.updateView(new ArrayList<StockChangesBean>());
            stockChangesItemsAdapter.updateView(new StockChangesBean());
        } else {
            b_batchadd.setVisibility(View.VISIBLE);
            b_examine.setVisibility(View.VISIBLE);
            b_delete_order.setVisibility( View.GONE);//作废按钮先不显示
            b_batchadd_order.setVisibility(View.VISIBLE);
            b_temporarystorage_order.setVisibility(View.VISIBLE);
        }
        filterStockChanges(cargotype);//更新全局列表
    }


    /**
     * Same as updateButtons, but keeps the row already selected instead of going back to the first
     * one.
     */
    public void updateButtonsselected(List<StockChangesBean> stockChangesBeanList){
        this.stockChangesBeanList=stockChangesBeanList;
        if (stockChangesBeanList.size()==0) {
            b_batchadd.setVisibility(View.GONE);
            b_examine.setVisibility(View.INVISIBLE);
            b_delete_order.setVisibility( View.GONE);//作废按钮先不显示
            b_batchadd_order.setVisibility(View.GONE);
            b_temporarystorage_order.setVisibility(View.GONE);
            //清空列表、明细数据
            stockChangesAdapter.updateView(new ArrayList<StockChangesBean>());
            stockChangesItemsAdapter.updateView(new StockChangesBean());
        } else {
            b_batchadd.setVisibility(View.VISIBLE);
            b_examine.setVisibility(View.VISIBLE);
            b_delete_order.setVisibility( View.GONE);//作废按钮先不显示
            b_batchadd_order.setVisibility(View.VISIBLE);
            b_temporarystorage_order.setVisibility(View.VISIBLE);
        }
        filterStockChangesselected(cargotype);//更新全局列表
    }

    /**
     * Works like filterStockChanges but keeps the adapter's current selected index. That index
     * must still be below the size of the new filtered list, or the list lookups below throw
     * IndexOutOfBoundsException.
     */
    private void filterStockChangesselected(String cargotype) {

        List<StockChangesBean> stockChangesBeans = new ArrayList<>();
        for (int i=0;i< stockChangesBeanList.size();i++) {
            if ( stockChangesBeanList.get(i).getStock_change_type().equals(cargotype)||cargotype.equals("all") ) {
                stockChangesBeans.add( stockChangesBeanList.get(i));
            }
        }
        stockChangesAdapter.updateView(stockChangesBeans);
        // The selection is set again to its own value after updateView, so the new list data shows
        // the same row as before.
        stockChangesAdapter.setSelection(stockChangesAdapter.getSelected());//刷新后保持当前选中项
        if (stockChangesBeans.size() > 0) {
            final StockChangesBean changesBean = stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected());
            tv_saleorderno_detail.setText(changesBean.getStock_change_no());
            tv_storehouse.setText(App.getInstance().getOutletsBean_Mainshop().getOutlet_name());
            double priceTotal = 0.00;
            for (int i = 0; i < changesBean.getStock_change_items().size(); i++) {
                priceTotal = CalculationUtils.add(priceTotal, Double.valueOf(changesBean.getStock_change_items().get(i).getQty()));
            }
            tv_totalquantity_detail.setText(NumberUtils.formatTotalqty(priceTotal) + "");
            switch (changesBean.getStatus()) {
                case 0:
                    tv_status_detail.setText(R.string.Unaudited);
                    b_batchadd.setVisibility(View.VISIBLE);
                    b_examine.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    tv_status_detail.setText(R.string.Audited);
                    b_batchadd.setVisibility(View.INVISIBLE);
                    b_examine.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    tv_status_detail.setText(R.string.notsaved);
                    b_new_order.setEnabled(false);
                    b_send_order.setEnabled(false);
                    break;
                case 3:
                    tv_status_detail.setText(R.string.notsended);
                    b_new_order.setEnabled(true);
                    b_send_order.setEnabled(true);
                    break;
                case 4:
                    tv_status_detail.setText(R.string.sended);
                    b_new_order.setEnabled(true);
                    b_send_order.setEnabled(false);
                    break;
            }
            if (changesBean.getInWarehouse()==null){
                tv_warehouses.setText("");
            }else {
                tv_warehouses.setText(changesBean.getInWarehouse().getOutletName());
            }
            tv_updatedate.setText(changesBean.getTrans_date());
            switch (changesBean.getStock_change_type()) {
                case "8001":
                    tv_type.setText(StringUtils.getString(R.string.Purchaseandwarehousing));
                    ll_supplier.setVisibility(View.VISIBLE);
                    break;
                case "8006":
                    tv_type.setText(StringUtils.getString(R.string.Allocationandwarehousing));
                    ll_supplier.setVisibility(View.INVISIBLE);
                    break;
                case "8012":
                    tv_type.setText(StringUtils.getString(R.string.Distributionwarehousingbranchonly));
                    ll_supplier.setVisibility(View.INVISIBLE);
                    break;
                case "8011":
                    tv_type.setText(StringUtils.getString(R.string.Requestlistbranchonly));
                    ll_supplier.setVisibility(View.INVISIBLE);
                    break;
            }
            tv_supplier.setText(changesBean.getSupplier_name());
            stockChangesItemsAdapter.updateView(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()));//更新右侧局部出货单items
            if (stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStatus()==3){
                b_delete_order.setVisibility(View.VISIBLE);
            }else{
                b_delete_order.setVisibility(View.GONE);
            }
        } else {
            //清空所有按钮 以及右侧改变过的控件
            b_batchadd.setVisibility(View.INVISIBLE);
            b_examine.setVisibility(View.INVISIBLE);
            tv_saleorderno_detail.setText("");
            tv_storehouse.setText("");
            tv_totalquantity_detail.setText("");
            tv_status_detail.setText("");
            tv_warehouses.setText("");
            tv_updatedate.setText("");
            tv_type.setText("");
            tv_supplier.setText("");
            stockChangesItemsAdapter.updateView(new StockChangesBean());
        }
    }

    /**
     * Public entry point so outside callers can reload orders through this screen's presenter.
     */
    public void getStockChanges(){
        getP().getStockChanges();
    }

    /**
     * Handles keys only on an integrated machine, and only from a real device; a device id of -1
     * is the virtual keyboard. Only key-down events are handled, so key-up events and other keys
     * go through the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //一体机上的扫码枪与按键事件处理
        if (event.getDeviceId() != -1 && BaseApp.getBaseInstance().isIfIntegratedmachine()) {
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    switch (event.getKeyCode()) {
                        // Numpad Enter has no break, so it falls through to the same handling as
                        // the main Enter key.
                        case KeyEvent.KEYCODE_NUMPAD_ENTER:
                        // A scanner ends each scan with Enter. With the add-goods dialog open, it
                        // confirms unless focus is in the product-name field, where Enter passes
                        // through for typing. Otherwise it starts an audit of the selected order,
                        // if one is listed and it is not a request order.
                        case KeyEvent.KEYCODE_ENTER://扫描结束的键盘事件
                            // The add-goods dialog is checked first, so a scan while the dialog is
                            // open confirms the dialog instead of auditing an order.
                            if (StockChangesDialog.dialogaddgood!=null&&StockChangesDialog.dialogaddgood.isShowing()){
                                // getCurrentFocus can be null. That case counts as focus outside
                                // the name field, so Enter confirms the dialog.
                                if (getCurrentFocus()==null||getCurrentFocus().getId()!=StockChangesDialog.dialogaddgood.findViewById(R.id.et_productname).getId()){
                                    //扫描结束后触发保存按钮
                                    StockChangesDialog.dialogaddgood.findViewById(R.id.b_confirm).performClick();
                                    return true;
                                }
                            }else{
                                //扫描结束后触发审核按钮
                                if (stockChangesAdapter.getstockChangesBeans().size() > 0 && !cargotype.equals("8011")) {
                                    // The audit is started through the button, so it gets the same
                                    // disable-and-check steps as a tap. It does not run in
                                    // request-order mode or when the list is empty, but the Enter
                                    // key is consumed either way.
                                    b_examine.performClick();
                                }
                                return true;
                            }
                            // Reached only when the dialog is open and focus is in the
                            // product-name field, so Enter is delivered there as normal typing.
                            return super.dispatchKeyEvent(event);
                        // Escape closes the add-goods dialog if it is open; otherwise it leaves
                        // the screen. Either way the key is consumed.
                        case KeyEvent.KEYCODE_ESCAPE:
                            if (StockChangesDialog.dialogaddgood!=null&&StockChangesDialog.dialogaddgood.isShowing()){
                                StockChangesDialog.dialogaddgood.dismiss();//关闭添加商品弹窗
                            }else{
                                finish();//退出界面
                            }
                            return true;

                        default:
                            return super.dispatchKeyEvent(event);
                    }
                // Key actions other than down, such as up, are not handled here.
                default:
                    return super.dispatchKeyEvent(event);
            }
        }else{
            // Events from the virtual keyboard, and all events on devices that are not integrated
            // machines, always use the default dispatch.
            return super.dispatchKeyEvent(event);
        }
    }
}
