/*
 * Lists stock-change documents of the type picked in a spinner and shows the selected one in a
 * detail panel with its item list. Drafts of type 8011 are kept on the device with Hawk; the other
 * types are requested from the server through the presenter. Each list change goes through
 * updateButtons, which stores the full list in stockChangesBeanList, sets the buttons and calls a
 * filter method. The filter method puts the entries of the current cargotype into
 * stockChangesAdapter and fills the detail fields from the selected entry. The adapters are
 * created in initViews, so initViews must run before initListeners and before the first
 * updateButtons call.
 */
package cn.calsato.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import cn.calsato.net.model.GetStockChangesModel;
import cn.calsato.presenter.OrderGoodsPresenter;
import cn.calsato.ui.adapter.Spinner_CargoTypeAdapter;
import cn.calsato.ui.adapter.StockChangesAdapter;
import cn.calsato.ui.adapter.StockChangesItemsAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.StockChangesDialog;

import com.blankj.rxbus.RxBus;
import com.orhanobut.hawk.Hawk;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 订货单列表页
 */

public class OrderGoodsActivity extends XActivity<OrderGoodsPresenter> {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rv_stockchanges)
    RecyclerView rv_stockchanges;
    @BindView(R.id.b_add)
    Button b_add;
    @BindView(R.id.et_barcode)
    EditText et_barcode;
    @BindView(R.id.b_examine)
    Button b_examine;
    @BindView(R.id.b_batchadd)
    Button b_batchadd;
    @BindView(R.id.tv_supplier)
    TextView tv_supplier;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_updatedate)
    TextView tv_updatedate;
    @BindView(R.id.tv_warehouses)
    TextView tv_warehouses;
    @BindView(R.id.tv_status_detail)
    TextView tv_status_detail;
    @BindView(R.id.tv_totalquantity_detail)
    TextView tv_totalquantity_detail;
    @BindView(R.id.tv_saleorderno_detail)
    TextView tv_saleorderno_detail;
    @BindView(R.id.rv_stockChangeItems)
    RecyclerView rv_stockChangeItems;
    @BindView(R.id.b_send_order)
    Button b_send_order;
    @BindView(R.id.b_delete_order)
    Button b_delete_order;
    @BindView(R.id.b_temporarystorage_order)
    Button b_temporarystorage_order;
    @BindView(R.id.b_add_order)
    Button b_add_order;
    @BindView(R.id.et_barcode_order)
    EditText et_barcode_order;
    @BindView(R.id.b_batchadd_order)
    Button b_batchadd_order;
    @BindView(R.id.tv_storehouse)
    TextView tv_storehouse;
    @BindView(R.id.s_type)
    Spinner s_type;
    @BindView(R.id.b_new_order)
    Button b_new_order;
    /**
     * Full list of documents last passed to updateButtons; the filter methods copy only the
     * entries whose type equals cargotype into the adapter. Starts empty so updateButtons has a
     * non-null list before anything is loaded.
     */
    private List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeanList=new ArrayList<>();
    /**
     * Type codes shown in the s_type spinner, in spinner order; a spinner position is turned back
     * into a code through this list.
     */
    private List<String> cargotypelist=new ArrayList<>();
    private StockChangesAdapter stockChangesAdapter;//订货单列表适配器
    private StockChangesItemsAdapter stockChangesItemsAdapter;//订货单详情适配器
    /**
     * Panels that take turns: ll_cargo is shown for server document types, ll_order for the 8011
     * drafts.
     */
    @BindView(R.id.ll_cargo) LinearLayout ll_cargo;
    @BindView(R.id.ll_order) LinearLayout ll_order;
    /**
     * Currently selected document type; every filter call uses it. Starts at 8011, which matches
     * the first entry added to cargotypelist.
     */
    private String cargotype="8011";

    @Override
    public int getLayoutId() {
        return R.layout.activity_ordergoods;
    }

    @Override
    public OrderGoodsPresenter newP() {
        return new OrderGoodsPresenter();
    }

    /**
     * The order is required: initData fills cargotypelist and loads the drafts, initViews builds
     * the adapters and spinner, and initListeners registers a listener on stockChangesAdapter,
     * which must already exist. updateButtons then shows the loaded drafts under the starting 8011
     * type.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initData();
        initViews();
        initListeners();
        updateButtons(stockChangesBeanList);
        initEvents();
    }

    /**
     * Listens on the "clientpermissions" RxBus topic. Only the value 28 is handled: the permission
     * flag is read again, and the screen closes when the make-order flag is off. All other values
     * are ignored.
     */
    private void initEvents() {
        RxBus.getDefault().subscribe(this, "clientpermissions", new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer integer) {
                switch (integer) {
                    case 28:
                        if (!App.getInstance().getClientPermissionsBean().isCargoflowMakeOrderEnabled()) {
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
        // Removes this activity's RxBus subscriptions, so the callback registered in initEvents is
        // not kept after the activity is destroyed.
        RxBus.getDefault().unregister(this);
    }

    private void initData() {
        // The order drafts (8011) come first, as cargotype starts; then the server documents, as
        // the cargo flow screen lists them.
        cargotypelist.add("8011");
        cargotypelist.add("8001");
        cargotypelist.add("8006");
        // The 8012 type is offered only when the setting is_mainshop equals 0; for any other value
        // the spinner has three entries.
        if (App.getInstance().getGetSettingModel().getData().getIs_mainshop() == 0) {
            cargotypelist.add("8012");
        }
        // Drafts are stored under one Hawk key built from the company id and outlet id, so each
        // company/outlet pair keeps its own list. The later reads and writes in this class all use
        // the same key.
        stockChangesBeanList= Hawk.get("HAWK_KEY_ORDERGOODS"+ SettingsConstants.company_id+ SettingsConstants.outlet_id);
        // Hawk returns null when nothing has been stored under the key yet; an empty list keeps
        // the later size() and loop calls valid.
        if(stockChangesBeanList==null){
            stockChangesBeanList=new ArrayList<>();
        }
    }

    /**
     * Shows only a short generic network-error toast; the contents of the NetError are not used.
     */
    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });

        // Passes the barcode text, possibly empty, to the presenter's addproduct; this handler
        // does no checking of its own.
        b_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().addproduct(et_barcode.getText().toString());
            }
        });

        // Fills the detail panel for the row that was tapped. There are two branches. For server
        // types, the storehouse comes from the row's out-warehouse, and statuses 0 and 1 also
        // toggle the batch-add and examine buttons. For 8011 drafts, the storehouse is the main
        // shop's outlet name, and the delete button is shown only for status 3.
        stockChangesAdapter.setOnItemClickListener(new StockChangesAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                if(!cargotype.equals("8011")){
                    GetStockChangesModel.DataBean.StockChangesBean stockChangesBean =stockChangesAdapter.getstockChangesBeans().get(position);
                    tv_saleorderno_detail.setText(stockChangesBean.getStock_change_no());
                    // Adds up the quantity of every item: each qty is parsed with Double.valueOf
                    // and summed with CalculationUtils.add. For example, quantities 2 and 1.5 give
                    // 3.5; an item list with no entries gives 0.
                    double totalqyt=0;
                    for(int i=0;i< stockChangesBean.getStock_change_items().size();i++){
                        totalqyt= CalculationUtils.add(totalqyt,Double.valueOf(stockChangesBean.getStock_change_items().get(i).getQty()));

                    }
                    tv_totalquantity_detail.setText( NumberUtils.formatTotalqty(totalqyt)+"");
                    // Statuses 0 and 1 only set the label and the batch-add and examine buttons.
                    // Statuses 2 to 4 set the new-order and send buttons. For example, status 3
                    // shows the notsended label and enables both, while status 4 enables only
                    // new-order. Any other value leaves the previous label and button states in
                    // place.
                    switch (stockChangesBean.getStatus()) {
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
                    // A document without an in-warehouse shows an empty field instead of keeping
                    // the previous row's value.
                    if(stockChangesBean.getInWarehouse()==null){
                        tv_warehouses.setText( "");
                    }else {
                        tv_warehouses.setText(stockChangesBean.getInWarehouse().getOutletName());
                    }
                    if(stockChangesBean.getOut_warehouse()==null){
                        tv_storehouse.setText( "");
                    }else {
                        tv_storehouse.setText(stockChangesBean.getOut_warehouse().getOutlet_name());
                    }

                    tv_updatedate.setText(stockChangesBean.getTrans_date());
                    String stock_change_type = stockChangesBean.getStock_change_type();
                    // Turns the type code into a string resource. A code outside these four cases
                    // leaves tv_type with the text from the previously shown document.
                    switch (stock_change_type){
                        case "8001":
                            tv_type.setText(StringUtils.getString(R.string.Purchaseandwarehousing));
                            break;
                        case "8006":
                            tv_type.setText(StringUtils.getString(R.string.Allocationandwarehousing));
                            break;
                        case "8012":
                            tv_type.setText(StringUtils.getString(R.string.Distributionwarehousingbranchonly));
                            break;
                        case "8011":
                            tv_type.setText(StringUtils.getString(R.string.Requestlistbranchonly));
                            break;
                    }
                    tv_supplier.setText( stockChangesBean.getSupplier_name());

                    // Rebuilds the item list from the same document whose fields were just filled
                    // in.
                    stockChangesItemsAdapter.updateView(stockChangesAdapter.getstockChangesBeans().get(position));
                }else {
                    GetStockChangesModel.DataBean.StockChangesBean stockChangesBean =stockChangesAdapter.getstockChangesBeans().get(position);
                    tv_saleorderno_detail.setText(stockChangesBean.getStock_change_no());
                    // Draft rows have no out-warehouse field to read, so the storehouse always
                    // shows the main shop's outlet name.
                    tv_storehouse.setText(App.getInstance().getOutletsBean_Mainshop().getOutlet_name());
                    double totalqyt=0;
                    for(int i=0;i< stockChangesBean.getStock_change_items().size();i++){
                        totalqyt= CalculationUtils.add(totalqyt,Double.valueOf(stockChangesBean.getStock_change_items().get(i).getQty()));

                    }
                    tv_totalquantity_detail.setText( NumberUtils.formatTotalqty(totalqyt)+"");
                    // Same mapping as in the server branch, except that statuses 0 and 1 do not
                    // touch the batch-add and examine buttons here.
                    switch (stockChangesBean.getStatus()) {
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
                    if(stockChangesBean.getInWarehouse()==null){
                        tv_warehouses.setText( "");
                    }else {
                        tv_warehouses.setText(stockChangesBean.getInWarehouse().getOutletName());
                    }

                    tv_updatedate.setText(stockChangesBean.getTrans_date());
                    String stock_change_type = stockChangesBean.getStock_change_type();
                    switch (stock_change_type){
                        case "8001":
                            tv_type.setText(StringUtils.getString(R.string.Purchaseandwarehousing));
                            break;
                        case "8006":
                            tv_type.setText(StringUtils.getString(R.string.Allocationandwarehousing));
                            break;
                        case "8012":
                            tv_type.setText(StringUtils.getString(R.string.Distributionwarehousingbranchonly));
                            break;
                        case "8011":
                            tv_type.setText(StringUtils.getString(R.string.Requestlistbranchonly));
                            break;
                    }
                    tv_supplier.setText( stockChangesBean.getSupplier_name());

                    stockChangesItemsAdapter.updateView(stockChangesAdapter.getstockChangesBeans().get(position));
                    //订货单为已生成，不是退回，才展示删除按钮
                    if(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStatus()==3){
                        b_delete_order.setVisibility(View.VISIBLE);
                    }else {
                        b_delete_order.setVisibility(View.GONE);
                    }
                }
            }
        });

        b_examine.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Sends the document at the adapter's current selection, not the last tapped
                // position, to the presenter's checkStockChanges.
                getP().checkStockChanges(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()));
            }
        });

        b_batchadd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The same add-goods dialog is opened from both panels; dispatchKeyEvent reads
                // this dialog through StockChangesDialog.dialogaddgood.
                StockChangesDialog.showAddGoodDialog(OrderGoodsActivity.this);
            }
        });

        // Builds a new empty draft in memory. Its in-warehouse is the logged-in outlet, it has an
        // empty item list and a generated number, its status is 2 and its type is 8011. It is
        // stored in Hawk only when temporary storage is pressed.
        b_new_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                GetStockChangesModel.DataBean.StockChangesBean stockChange=new GetStockChangesModel.DataBean.StockChangesBean();

                GetStockChangesModel.DataBean.StockChangesBean.InWarehouseBean outlet=new GetStockChangesModel.DataBean.StockChangesBean.InWarehouseBean();
                outlet.setOutletId(Long.valueOf(App.getInstance().getLoginModel().getData().getLogined_outlet().getOutlet_id()));
                outlet.setOutletName(App.getInstance().getLoginModel().getData().getLogined_outlet().getOutlet_name());

                stockChange.setInWarehouse(outlet);
                stockChange.setStock_change_items(new ArrayList<GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean>());
                // nextInt(99999) gives 0 to 99998, so the number has at most five digits, and the
                // loop pads it to exactly five with leading zeros. For example, 42 has length 2,
                // so three zeros are added, giving "00042".
                String sales_order_no = new Random().nextInt(99999)+"";
                int length = sales_order_no.length();
                for(int i = 0; i< 5-length; i++)
                {
                    sales_order_no = "0"+sales_order_no;
                }
                //订货单号：当前时间加上5位随机数
                sales_order_no = System.currentTimeMillis()+ sales_order_no;
                stockChange.setStock_change_no(sales_order_no);
                // Status 2 shows the notsaved label, and the filter step then disables the
                // new-order and send buttons until the draft is stored.
                stockChange.setStatus(2);
                stockChange.setTrans_date(TimeUtils.date2SALEORDERSString(new Date()));
                stockChange.setStock_change_type("8011");

                // The draft is inserted at index 0. updateButtons then takes the adapter's list as
                // the full list, and the filter resets the selection to 0, so the new draft
                // becomes the selected row.
                getStockChangesAdapter().getstockChangesBeans().add(0,stockChange);
                updateButtons(getStockChangesAdapter().getstockChangesBeans());
            }
        });

        b_add_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().addproduct(et_barcode_order.getText().toString());
            }
        });

        b_temporarystorage_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Refuses to store a document with no items and shows a toast; a null item list is
                // treated the same as an empty one.
                if(stockChangesItemsAdapter.getstockChangeItemsBeans()==null || stockChangesItemsAdapter.getstockChangeItemsBeans().size()==0){
                    ToastUtils.showToastShort(R.string.notaddgoodsyet);
                    return;
                }
                // A sent order (status 4) is no longer a draft, so it is not stored again.
                if(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStatus()==4){
                    return;
                }

                // The stored list is read from Hawk again, not taken from the screen, so the write
                // below keeps the other stored drafts whether or not they are currently shown.
                List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeans= Hawk.get("HAWK_KEY_ORDERGOODS"+ SettingsConstants.company_id+ SettingsConstants.outlet_id);
                if(stockChangesBeans==null){
                    stockChangesBeans=new ArrayList<>();
                }

                //判断订货单是否已经有存储了
                for(int i=0;i<stockChangesBeans.size();i++){
                    // Drafts are matched by stock_change_no alone. When a match is found, the
                    // stored entry is replaced in place at the same index and the handler returns
                    // without reaching the insert below.
                    if(stockChangesBeans.get(i).getStock_change_no().equals(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStock_change_no())){
                        // The status is set to 3 before the entry is written, so the stored copy
                        // and the on-screen copy both carry the notsended status. That status
                        // enables sending and shows the delete button.
                        stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).setStatus(3);
                        stockChangesBeans.set(i, stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()));
                        Hawk.put("HAWK_KEY_ORDERGOODS"+ SettingsConstants.company_id+ SettingsConstants.outlet_id,stockChangesBeans);
                        // The screen now shows the stored list. A status-2 draft that was never
                        // stored is not in this list, so it is no longer shown.
                        updateButtons(stockChangesBeans);
                        ToastUtils.showToastShort(R.string.transferoutofstock_temporarystoragesuccessfully);
                        return;
                    }
                }
                //没有存储则新增
                stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).setStatus(3);
                // A draft not stored before goes to the front. The filter's reset to selection 0
                // then keeps it selected after the refresh.
                stockChangesBeans.add(0,stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()));
                Hawk.put("HAWK_KEY_ORDERGOODS"+ SettingsConstants.company_id+ SettingsConstants.outlet_id,stockChangesBeans);

                updateButtons(stockChangesBeans);
                ToastUtils.showToastShort(R.string.transferoutofstock_temporarystoragesuccessfully);
            }
        });

        // Removes the selected draft from both the Hawk list and the adapter's list, matching by
        // stock_change_no. The delete button is shown only for status 3, which the storage handler
        // sets when it stores a draft. If no stored entry has the number, nothing changes.
        b_delete_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeans = Hawk.get("HAWK_KEY_ORDERGOODS"+ SettingsConstants.company_id+ SettingsConstants.outlet_id);
                //寻找要删除的单子位置
                for(int i=0;i<stockChangesBeans.size();i++){
                    if(stockChangesBeans.get(i).getStock_change_no().equals(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStock_change_no())){
                        stockChangesBeans.remove(i);
                        Hawk.put("HAWK_KEY_ORDERGOODS"+ SettingsConstants.company_id+ SettingsConstants.outlet_id,stockChangesBeans);

                        // The adapter entry is removed by the selected index, after the stored
                        // entry has been removed by matching number; updateButtons then refilters
                        // and resets the selection to 0.
                        stockChangesAdapter.getstockChangesBeans().remove(stockChangesAdapter.getSelected());
                        updateButtons(stockChangesAdapter.getstockChangesBeans());
                        return;
                    }
                }
            }
        });

        b_batchadd_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                StockChangesDialog.showAddGoodDialog(OrderGoodsActivity.this);
            }
        });

        b_send_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The button is disabled first so that a second tap cannot send the same document
                // twice. It is enabled again here only when the check fails; otherwise the button
                // is handed to sendStockChange, and this handler does not enable it again.
                v.setEnabled(false);
                // A null or empty item list blocks sending and shows the productscannotbenull
                // toast.
                if(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStock_change_items()==null
                        ||stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStock_change_items().size()==0){
                    ToastUtils.showToastShort(R.string.productscannotbenull);
                    v.setEnabled(true);
                    return;
                }
                getP().sendStockChange(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()),v);
            }
        });

    }

    /**
     * Both lists use a vertical LinearLayoutManager with a 1-pixel divider, and the divider is
     * also drawn after the last row.
     */
    private void initViews() {
        //初始化订货单列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_stockchanges.setLayoutManager(linearLayoutManager);
        stockChangesAdapter 				= new StockChangesAdapter(this);
        rv_stockchanges.setAdapter(stockChangesAdapter);
        rv_stockchanges.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());

        //初始化订货单详情
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        rv_stockChangeItems.setLayoutManager(linearLayoutManager1);
        stockChangesItemsAdapter 				    = new StockChangesItemsAdapter(this);
        rv_stockChangeItems.setAdapter(stockChangesItemsAdapter);
        rv_stockChangeItems.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());

        /**
         *单据类型spinner
         */
        final Spinner_CargoTypeAdapter spinner_cargoTypeAdapter=new Spinner_CargoTypeAdapter(context,cargotypelist);
        s_type.setAdapter(spinner_cargoTypeAdapter);
        s_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Changing the type switches panels. For 8011, the drafts are read again from Hawk
                // and shown through updateButtons. For other types, ll_cargo is shown and the
                // presenter's getStockChanges is called.
                if(spinner_cargoTypeAdapter.getmList()!=null){
                    cargotype =spinner_cargoTypeAdapter.getmList().get(position);
                    //如果选中订货单、就加载本地订货单列表，并且关闭其他的单据列表
                    if (cargotype.equals("8011")){
                        ll_cargo.setVisibility(View.GONE);
                        ll_order.setVisibility(View.VISIBLE);

                        // Reading from Hawk again means that switching back to drafts shows only
                        // what is stored. An unstored status-2 draft created before the switch is
                        // not shown again.
                        stockChangesBeanList= Hawk.get("HAWK_KEY_ORDERGOODS"+ SettingsConstants.company_id+ SettingsConstants.outlet_id);
                        if(stockChangesBeanList==null){
                            stockChangesBeanList=new ArrayList<>();
                        }
                        updateButtons(stockChangesBeanList);
                    }else {
                        ll_order.setVisibility(View.GONE);
                        ll_cargo.setVisibility(View.VISIBLE);
                        getP().getStockChanges();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    /**
     * 筛选出类型为cargotype的单据,并重置选中状态
     */
    private void filterStockChanges(String cargotype) {
        List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesbeans = new ArrayList<>();
        for(int i=0;i< stockChangesBeanList.size();i++){
            // Compares with equals called on the entry's own type, so each entry in the list needs
            // a non-null stock_change_type.
            if(stockChangesBeanList.get(i).getStock_change_type().equals( cargotype)){
                stockChangesbeans.add(stockChangesBeanList.get(i));
            }
        }
        stockChangesAdapter.updateView(stockChangesbeans);
        //重置选中状态
        stockChangesAdapter.setSelection(0);

        if(stockChangesbeans.size()>0){
            GetStockChangesModel.DataBean.StockChangesBean stockChangesBean =stockChangesAdapter.getstockChangesBeans().get(0);
            tv_saleorderno_detail.setText(stockChangesBean.getStock_change_no());
            // Unlike the row-click handler, this sets the storehouse to the main shop's outlet
            // name for every type, including server documents.
            tv_storehouse.setText(App.getInstance().getOutletsBean_Mainshop().getOutlet_name());
            double totalqyt=0;
            for(int i=0;i< stockChangesBean.getStock_change_items().size();i++){
                totalqyt= CalculationUtils.add(totalqyt,Double.valueOf(stockChangesBean.getStock_change_items().get(i).getQty()));

            }
            tv_totalquantity_detail.setText( NumberUtils.formatTotalqty(totalqyt)+"");
            switch (stockChangesBean.getStatus()) {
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
            if(stockChangesBean.getInWarehouse()==null){
                tv_warehouses.setText( "");
            }else {
                tv_warehouses.setText(stockChangesBean.getInWarehouse().getOutletName());
            }

            tv_updatedate.setText(stockChangesBean.getTrans_date());
            String stock_change_type = stockChangesBean.getStock_change_type();
            switch (stock_change_type){
                case "8001":
                    tv_type.setText(StringUtils.getString(R.string.Purchaseandwarehousing));
                    break;
                case "8006":
                    tv_type.setText(StringUtils.getString(R.string.Allocationandwarehousing));
                    break;
                case "8012":
                    tv_type.setText(StringUtils.getString(R.string.Distributionwarehousingbranchonly));
                    break;
                case "8011":
                    tv_type.setText(StringUtils.getString(R.string.Requestlistbranchonly));
                    break;
            }
            tv_supplier.setText( stockChangesBean.getSupplier_name());

            stockChangesItemsAdapter.updateView(stockChangesAdapter.getstockChangesBeans().get(0));

            //订货单为已生成，不是退回，才展示删除按钮
            if(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStatus()==3){
                b_delete_order.setVisibility(View.VISIBLE);
            }else {
                b_delete_order.setVisibility(View.GONE);

            }
        }else {
            b_batchadd.setVisibility(View.INVISIBLE);
            b_examine.setVisibility(View.INVISIBLE);
            tv_saleorderno_detail.setText("");
            tv_storehouse.setText("");
            tv_totalquantity_detail.setText( "");
            tv_status_detail.setText("");
            tv_warehouses.setText("");
            tv_updatedate.setText("");
            tv_type.setText("");
            tv_supplier.setText("");
            // An empty, newly built document clears the item list without a null being passed to
            // the adapter.
            stockChangesItemsAdapter.updateView(new GetStockChangesModel.DataBean.StockChangesBean());
        }

    }

    /**
     * 筛选出action为cargotype的订货单,不重置选中状态
     */
    private void filterStockChangeswithoutselected(String cargotype) {
        List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesbeans = new ArrayList<>();
        for(int i=0;i< stockChangesBeanList.size();i++){
            if(stockChangesBeanList.get(i).getStock_change_type().equals( cargotype)){
                stockChangesbeans.add(stockChangesBeanList.get(i));
            }
        }
        stockChangesAdapter.updateView(stockChangesbeans);

        if(stockChangesbeans.size()>0){
            // Fills the fields from the entry at the kept selection instead of index 0, so a
            // refresh does not move the user back to the first row.
            GetStockChangesModel.DataBean.StockChangesBean stockChangesBean =stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected());
            tv_saleorderno_detail.setText(stockChangesBean.getStock_change_no());
            tv_storehouse.setText(App.getInstance().getOutletsBean_Mainshop().getOutlet_name());
            double totalqyt=0;
            for(int i=0;i< stockChangesBean.getStock_change_items().size();i++){
                totalqyt= CalculationUtils.add(totalqyt,Double.valueOf(stockChangesBean.getStock_change_items().get(i).getQty()));

            }
            tv_totalquantity_detail.setText( NumberUtils.formatTotalqty(totalqyt)+"");
            switch (stockChangesBean.getStatus()) {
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
            if(stockChangesBean.getInWarehouse()==null){
                tv_warehouses.setText( "");
            }else {
                tv_warehouses.setText(stockChangesBean.getInWarehouse().getOutletName());
            }

            tv_updatedate.setText(stockChangesBean.getTrans_date());
            String stock_change_type = stockChangesBean.getStock_change_type();
            switch (stock_change_type){
                case "8001":
                    tv_type.setText(StringUtils.getString(R.string.Purchaseandwarehousing));
                    break;
                case "8006":
                    tv_type.setText(StringUtils.getString(R.string.Allocationandwarehousing));
                    break;
                case "8012":
                    tv_type.setText(StringUtils.getString(R.string.Distributionwarehousingbranchonly));
                    break;
                case "8011":
                    tv_type.setText(StringUtils.getString(R.string.Requestlistbranchonly));
                    break;
            }
            tv_supplier.setText( stockChangesBean.getSupplier_name());

            stockChangesItemsAdapter.updateView(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()));

            //订货单为已生成，不是退回，才展示删除按钮
            if(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStatus()==3){
                b_delete_order.setVisibility(View.VISIBLE);
            }else {
                b_delete_order.setVisibility(View.GONE);

            }
        }else {
            b_batchadd.setVisibility(View.INVISIBLE);
            b_examine.setVisibility(View.INVISIBLE);
            tv_saleorderno_detail.setText("");
            tv_storehouse.setText("");
            tv_totalquantity_detail.setText( "");
            tv_status_detail.setText("");
            tv_warehouses.setText("");
            tv_updatedate.setText("");
            tv_type.setText("");
            tv_supplier.setText("");
            stockChangesItemsAdapter.updateView(new GetStockChangesModel.DataBean.StockChangesBean());
        }

    }

    public List<GetStockChangesModel.DataBean.StockChangesBean> getStockChangesBeanList() {
        return stockChangesBeanList;
    }

    public StockChangesAdapter getStockChangesAdapter() {
        return stockChangesAdapter;
    }

    /**
     * 当整单的数据更新时，刷新界面
     */
    public  void updateButtons(List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeanList ){
        this.stockChangesBeanList=stockChangesBeanList;
        if (stockChangesBeanList.size()==0){
            // In the empty case the filter runs first, to clear the adapter and the detail fields.
            // The lines after it then set the final button states: batch-add is GONE where the
            // filter left it INVISIBLE, and new-order is enabled so that a first draft can be
            // created.
            filterStockChanges(cargotype);
            b_new_order.setEnabled(true);
            b_batchadd.setVisibility(View.GONE);
            b_examine.setVisibility(View.INVISIBLE);
            b_delete_order.setVisibility(View.GONE);

            b_batchadd_order.setVisibility(View.GONE);
            b_temporarystorage_order.setVisibility(View.GONE);
            b_send_order.setVisibility(View.GONE);
            //调货单明细页重置
            stockChangesItemsAdapter.updateView(new GetStockChangesModel.DataBean.StockChangesBean());
        }else {
            b_batchadd.setVisibility(View.VISIBLE);
            b_examine.setVisibility(View.VISIBLE);
            b_delete_order.setVisibility(View.GONE);

            b_batchadd_order.setVisibility(View.VISIBLE);
            b_temporarystorage_order.setVisibility(View.VISIBLE);
            b_send_order.setVisibility(View.VISIBLE);

            // 根据类型更新列表
            filterStockChanges(cargotype);
        }
    }

    /**
     * 当整单的数据更新时，刷新界面,不会重置选中行
     */
    public  void updateButtonswithoutselected(List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeanList ){
        this.stockChangesBeanList=stockChangesBeanList;
        if (stockChangesBeanList.size()==0){
            b_batchadd.setVisibility(View.GONE);
            b_examine.setVisibility(View.INVISIBLE);
            b_delete_order.setVisibility(View.GONE);

            b_batchadd_order.setVisibility(View.GONE);
            b_temporarystorage_order.setVisibility(View.GONE);
            b_send_order.setVisibility(View.GONE);
            //调货单明细页重置
            stockChangesItemsAdapter.updateView(new GetStockChangesModel.DataBean.StockChangesBean());
        }else {
            b_batchadd.setVisibility(View.VISIBLE);
            b_examine.setVisibility(View.VISIBLE);
            b_delete_order.setVisibility(View.GONE);

            b_batchadd_order.setVisibility(View.VISIBLE);
            b_temporarystorage_order.setVisibility(View.VISIBLE);
            b_send_order.setVisibility(View.VISIBLE);

            // 根据类型更新列表
            filterStockChangeswithoutselected(cargotype);
        }
    }

    /**
     * Public entry point that hands the server document request to the presenter.
     */
    public void getStockChanges(){
        getP().getStockChanges();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // deviceId为-1的按键事件不处理
        if(event.getDeviceId()==-1)
        {
            return super.dispatchKeyEvent(event);
        }
        // 一体机上处理ESC键和回车键
        if(BaseApp.getBaseInstance().isIfIntegratedmachine()){
            if (event.getAction() == KeyEvent.ACTION_DOWN)
            {
                int keyCode = event.getKeyCode();
                switch (keyCode)
                {
                    case KeyEvent.KEYCODE_ESCAPE:// ESC键
                        // ESC first closes the add-goods dialog if it is showing, and closes the
                        // screen only when no dialog is open. The key is consumed either way.
                        if(StockChangesDialog.dialogaddgood!=null&&StockChangesDialog.dialogaddgood.isShowing()){
                            StockChangesDialog.dialogaddgood.dismiss();
                        }else {
                            OrderGoodsActivity.this.finish();
                        }
                        return true;
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:// 回车键


                        // While the add-goods dialog is open, Enter in the product-name field is
                        // passed on as normal input. From any other focus, Enter clicks the
                        // dialog's confirm button. With no dialog open, the key leaves the switch
                        // and goes to the default dispatch.
                        if(StockChangesDialog.dialogaddgood!=null&&StockChangesDialog.dialogaddgood.isShowing()){
                            int nowFocus = getCurrentFocus() == null ? View.NO_ID : getCurrentFocus().getId();// 当前聚焦view的id
                            if(nowFocus==StockChangesDialog.dialogaddgood.findViewById(R.id.et_productname).getId()){
                                return super.dispatchKeyEvent(event);
                            }else {
                                StockChangesDialog.dialogaddgood.findViewById(R.id.b_confirm).performClick();
                                return true;
                            }
                        }
                        break;
                    default:
                        return super.dispatchKeyEvent(event);
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }
}
