/*
 * Lets the user draft, temporarily store, delete and send transfer-out stock change records.
 * Stored records are a list kept in Hawk under a key built from the company and outlet ids. One
 * RecyclerView lists the records and a second one lists the items of the selected record, while
 * text views show that record's number, outlet, total quantity, status, destination and date.
 * Status values 2, 3 and 4 decide which buttons are enabled or visible. Adding products and
 * sending go through the presenter and StockChangesDialog dialogs, and on integrated machines
 * hardware Enter and Escape keys drive those dialogs.
 */
package cn.calsato.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.net.model.GetStockChangesModel;
import cn.calsato.presenter.TransferoutofstockPresenter;
import cn.calsato.ui.adapter.StockChangesAdapter;
import cn.calsato.ui.adapter.StockChangesItemsAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.StockChangesDialog;

import com.blankj.rxbus.RxBus;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.hawk.Hawk;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TransferoutofstockActivity extends XActivity<TransferoutofstockPresenter> {

    @BindView(R.id.rv_stockchanges)
    RecyclerView rv_stockchanges;
    @BindView(R.id.rv_stockChangeItems)
    RecyclerView rv_stockChangeItems;
    @BindView(R.id.b_new)
    Button b_new;
    @BindView(R.id.b_delete)
    Button b_delete;
    @BindView(R.id.b_add)
    Button b_add;
    @BindView(R.id.et_barcode)
    EditText et_barcode;
    @BindView(R.id.b_batchadd)
    Button b_batchadd;
    @BindView(R.id.b_temporarystorage)
    Button b_temporarystorage;
    @BindView(R.id.b_send)
    Button b_send;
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
    @BindView(R.id.iv_back)
    ImageView iv_back;

    /**
     * initData replaces this list with the one read from Hawk, and a missing entry becomes a new
     * empty list, so it is never null afterwards. The storage and delete handlers work on fresh
     * Hawk reads and on the adapter's list, not on this field, so it can fall behind what is
     * stored; getStockChangesBeanList hands out this same reference.
     */
    private List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeanList=new ArrayList<>();
    /**
     * Both adapters are created in initViews; initListeners and updateButtons dereference them, so
     * they must not run before it.
     */
    private StockChangesAdapter stockChangesAdapter;
    private StockChangesItemsAdapter stockChangesItemsAdapter;


    /**
     * The order matters: data is loaded first, initViews builds the adapters that initListeners
     * attaches a click listener to, and updateButtons needs both adapters and the loaded list
     * before it fills the panel.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initData();
        initViews();
        initListeners();
        updateButtons(stockChangesBeanList);
        initEvents();
    }

    private void initEvents () {
        // The subscription is tagged with this activity so that unregister(this) in onDestroy
        // removes it; only flag 28 is acted on and other flags are ignored.
        RxBus.getDefault().subscribe(this, "clientpermissions", new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer flag) {
                if (flag == 28) {
                    if (!App.getInstance().getClientPermissionsBean().isCargoflowMakeOrderEnabled()) {
                        //没有调拨开单权限时关闭页面
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from keeping and calling back into an activity that has been
        // destroyed.
        RxBus.getDefault().unregister(this);
    }

    private void initData() {
        // The key concatenates a fixed prefix with company_id and outlet_id, so each company and
        // outlet pair keeps its own list; the storage and delete handlers rebuild the same key and
        // all copies must stay identical.
        stockChangesBeanList = Hawk.get("HAWK_TRANSFEROUTOFSTOCK" + SettingsConstants.company_id + SettingsConstants.outlet_id);
        if(stockChangesBeanList==null){
            stockChangesBeanList=new ArrayList<>();
        }
    }

    /**
     * Every network error shows the same short toast; details of the error are not shown.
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

        b_new.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                StockChangesDialog.showchoosetotransfertostoresDialog(TransferoutofstockActivity.this);
            }
        });

        b_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The barcode text is passed as typed, including an empty string; the presenter
                // decides what to do with it.
                getP().addproduct(et_barcode.getText().toString());
            }
        });

        stockChangesAdapter.setOnItemClickListener(new StockChangesAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {

                // The detail panel is filled from the clicked position, repeating the same steps
                // updateButtons uses for index 0.
                GetStockChangesModel.DataBean.StockChangesBean stockChange=stockChangesAdapter.getstockChangesBeans().get(position);
                tv_saleorderno_detail.setText(stockChange.getStock_change_no());
                tv_storehouse.setText(App.getInstance().getLoginModel().getData().getLogined_outlet().getOutlet_name());
                //计算总数量
                double totalqty = 0.0;
                for(int i=0;i<stockChange.getStock_change_items().size();i++){
                    // Quantities are summed with CalculationUtils.add; for items of qty 2 and 1.5
                    // the total is 3.5, which NumberUtils.formatTotalqty then formats for display.
                    totalqty= CalculationUtils.add(totalqty,new Double(stockChange.getStock_change_items().get(i).getQty()).doubleValue());
                }
                tv_totalquantity_detail.setText(NumberUtils.formatTotalqty(totalqty)+"");

                // A status outside 2, 3 and 4 leaves both the status text and the enabled state of
                // the new and send buttons as they were from the previous record.
                switch (stockChange.getStatus()) {
                    case 2:
                        tv_status_detail.setText(R.string.notsaved);
                        b_new.setEnabled(false);
                        b_send.setEnabled(false);
                        break;
                    case 3:
                        tv_status_detail.setText(R.string.notsended);
                        b_new.setEnabled(true);
                        b_send.setEnabled(true);
                        break;
                    case 4:
                        tv_status_detail.setText(R.string.sended);
                        b_new.setEnabled(true);
                        b_send.setEnabled(false);
                        break;
                }

                // Status 4 hides the storing and batch-add buttons; every other status shows them.
                if(stockChange.getStatus()==4){
                    b_temporarystorage.setVisibility(View.GONE);
                    b_batchadd.setVisibility(View.GONE);
                }else{
                    b_temporarystorage.setVisibility(View.VISIBLE);
                    b_batchadd.setVisibility(View.VISIBLE);
                }

                tv_warehouses.setText(stockChange.getInWarehouse().getOutletName());
                tv_updatedate.setText(stockChange.getTrans_date());


                stockChangesItemsAdapter.updateView(stockChangesAdapter.getstockChangesBeans().get(position));

                // Delete visibility is read from the adapter's selected index, not from the
                // clicked position; delete is shown only for status 3.
                if(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStatus()==3){
                    b_delete.setVisibility(View.VISIBLE);
                }else{
                    b_delete.setVisibility(View.GONE);
                }

            }
        });

        b_temporarystorage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Nothing is stored when the selected record has no items; null and empty item
                // lists are treated the same.
                if(stockChangesItemsAdapter.getstockChangeItemsBeans()==null||stockChangesItemsAdapter.getstockChangeItemsBeans().size()==0){
                    ToastUtils.showToastShort(R.string.notaddgoodsyet);
                    return;
                }

                // Storage is read again here rather than using the field, so the check runs
                // against what is stored right now; null means nothing is stored yet.
                List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeans = Hawk.get("HAWK_TRANSFEROUTOFSTOCK" + SettingsConstants.company_id + SettingsConstants.outlet_id);
                if(stockChangesBeans==null){
                    stockChangesBeans=new ArrayList<>();
                }

                for(int i=0;i<stockChangesBeans.size();i++){
                    // Records are matched by stock_change_no and only the first match is replaced,
                    // keeping its place in the list. The status is set on the adapter's object,
                    // which is the same object put into the stored list, so the stored record
                    // carries status 3.
                    if(stockChangesBeans.get(i).getStock_change_no().equals(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStock_change_no())){
                        //表示已经有了相同的
                        stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).setStatus(3);
                        stockChangesBeans.set(i,stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()));
                        Hawk.put("HAWK_TRANSFEROUTOFSTOCK" + SettingsConstants.company_id + SettingsConstants.outlet_id, stockChangesBeans);
                        updateButtons(stockChangesBeans);
                        ToastUtils.showToastShort(R.string.transferoutofstock_temporarystoragesuccessfully);
                        return;
                    }
                }

                // A record not yet stored gets status 3 and is inserted at index 0; updateButtons
                // then selects index 0, so this record stays selected.
                stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).setStatus(3);
                stockChangesBeans.add(0,stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()));
                Hawk.put("HAWK_TRANSFEROUTOFSTOCK" + SettingsConstants.company_id + SettingsConstants.outlet_id, stockChangesBeans);
                // The stored list is handed to the adapter and selection resets to the first
                // record.
                updateButtons(stockChangesBeans);
                ToastUtils.showToastShort(R.string.transferoutofstock_temporarystoragesuccessfully);
            }
        });

        b_delete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The first stored record whose number equals the selected one is removed and the
                // list is written back, then the selected index is removed from the adapter's
                // list. When no stored record matches, neither storage nor the adapter changes.
                List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeans = Hawk.get("HAWK_TRANSFEROUTOFSTOCK" + SettingsConstants.company_id + SettingsConstants.outlet_id);
                for(int i=0;i<stockChangesBeans.size();i++){
                    if(stockChangesBeans.get(i).getStock_change_no().equals(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStock_change_no())){
                        //表示已经有了相同的
                        stockChangesBeans.remove(i);
                        Hawk.put("HAWK_TRANSFEROUTOFSTOCK" + SettingsConstants.company_id + SettingsConstants.outlet_id,stockChangesBeans);
                        stockChangesAdapter.getstockChangesBeans().remove(stockChangesAdapter.getSelected());
                        stockChangesAdapter.notifyDataSetChanged();
                        // The panel is rebuilt from what remains in the adapter with index 0
                        // selected; an empty list blanks the details and hides the action buttons.
                        updateButtons(stockChangesAdapter.getstockChangesBeans());
                        return;
                    }
                }
            }
        });

        b_batchadd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                StockChangesDialog.showAddGoodDialog(TransferoutofstockActivity.this);
            }
        });

        b_send.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Sending needs at least one item on the selected record; null and empty item
                // lists both show the same toast.
                if(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStock_change_items()==null||stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStock_change_items().size()==0){
                    ToastUtils.showToastShort(R.string.productscannotbenull);
                    return;
                }

                // The dialog receives the selected record object itself.
                StockChangesDialog.showchooseTypeofCallinOrderAuditDialog(TransferoutofstockActivity.this, stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()));

            }
        });

    }

    private void initViews() {

        LinearLayoutManager linearLayoutManager_orders=new LinearLayoutManager(this);
        rv_stockchanges.setLayoutManager(linearLayoutManager_orders);
        stockChangesAdapter=new StockChangesAdapter(this);
        rv_stockchanges.setAdapter(stockChangesAdapter);
        // Both lists use the same 1-pixel divider drawable, also drawn after the last row.
        HorizontalDividerItemDecoration stockchangesItemDecoration=new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build();
        rv_stockchanges.addItemDecoration(stockchangesItemDecoration);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        rv_stockChangeItems.setLayoutManager(linearLayoutManager);
        stockChangesItemsAdapter=new StockChangesItemsAdapter(this);
        rv_stockChangeItems.setAdapter(stockChangesItemsAdapter);
        HorizontalDividerItemDecoration orderItemsItemDecoration=new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build();
        rv_stockChangeItems.addItemDecoration(orderItemsItemDecoration);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transferoutofstock;
    }

    @Override
    public TransferoutofstockPresenter newP() {
        return new TransferoutofstockPresenter();
    }

    /**
     * Returns the live list, so changes made by a caller show up here as well.
     */
    public List<GetStockChangesModel.DataBean.StockChangesBean> getStockChangesBeanList(){
       return stockChangesBeanList;
    }

    /**
     * Returns the live adapter, including its current selection.
     */
    public StockChangesAdapter getStockChangesAdapter(){
         return stockChangesAdapter;
    }

    /**
     * Rebuilds the whole panel from the given list and selects the first record. For an empty list
     * the four action buttons are hidden, the item list is reset with a new empty record and the
     * six detail texts are blanked, while the new button keeps its enabled state. For a non-empty
     * list the delete button is hidden first and shown again below only for status 3.
     */
    public void updateButtons(List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeans) {

        if(stockChangesBeans.size()==0){
            b_delete.setVisibility(View.GONE);
            b_batchadd.setVisibility(View.GONE);
            b_temporarystorage.setVisibility(View.GONE);
            b_send.setVisibility(View.GONE);
            stockChangesItemsAdapter.updateView(new GetStockChangesModel.DataBean.StockChangesBean());
            tv_saleorderno_detail.setText("");
            tv_storehouse.setText("");
            tv_totalquantity_detail.setText("");
            tv_status_detail.setText("");
            tv_warehouses.setText("");
            tv_updatedate.setText("");
        }else {
            b_delete.setVisibility(View.GONE);
            b_batchadd.setVisibility(View.VISIBLE);
            b_temporarystorage.setVisibility(View.VISIBLE);
            b_send.setVisibility(View.VISIBLE);

            stockChangesAdapter.updateView(stockChangesBeans);
            // Selection is set to 0 before getSelected is read below, so those checks and
            // stockChange refer to the same first record.
            stockChangesAdapter.setSelection(0);

            GetStockChangesModel.DataBean.StockChangesBean stockChange=stockChangesAdapter.getstockChangesBeans().get(0);

            tv_saleorderno_detail.setText(stockChange.getStock_change_no());
            tv_storehouse.setText(App.getInstance().getLoginModel().getData().getLogined_outlet().getOutlet_name());
            //计算总数量
            double totalqty = 0.0;
            for(int i=0;i<stockChange.getStock_change_items().size();i++){
                totalqty= CalculationUtils.add(totalqty,new Double(stockChange.getStock_change_items().get(i).getQty()).doubleValue());
            }
            tv_totalquantity_detail.setText(NumberUtils.formatTotalqty(totalqty)+"");

            switch (stockChange.getStatus()) {
                case 2:
                    tv_status_detail.setText(R.string.notsaved);
                    b_new.setEnabled(false);
                    b_send.setEnabled(false);
                    break;
                case 3:
                    tv_status_detail.setText(R.string.notsended);
                    b_new.setEnabled(true);
                    b_send.setEnabled(true);
                    break;
                case 4:
                    tv_status_detail.setText(R.string.sended);
                    b_new.setEnabled(true);
                    b_send.setEnabled(false);
                    break;
            }

            tv_warehouses.setText(stockChange.getInWarehouse().getOutletName());
            tv_updatedate.setText(stockChange.getTrans_date());

            stockChangesItemsAdapter.updateView(stockChangesAdapter.getstockChangesBeans().get(0));

            if(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStatus()==3){
                b_delete.setVisibility(View.VISIBLE);
            }else{
                b_delete.setVisibility(View.GONE);
            }

            // Status 4 hides storing and batch add; the visibility set just above is overridden
            // for every other status too.
            if(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStatus()==4){
                b_temporarystorage.setVisibility(View.GONE);
                b_batchadd.setVisibility(View.GONE);
            }else{
                b_temporarystorage.setVisibility(View.VISIBLE);
                b_batchadd.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Does the same as updateButtons but keeps the adapter's current selection instead of
     * resetting it to 0. The selected index must still be valid in the new list, otherwise the get
     * call throws IndexOutOfBoundsException.
     */
    public void updateButtonswithoutselected(List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeans) {
        if(stockChangesBeans.size()==0){
            b_delete.setVisibility(View.GONE);
            b_batchadd.setVisibility(View.GONE);
            b_temporarystorage.setVisibility(View.GONE);
            b_send.setVisibility(View.GONE);
            stockChangesItemsAdapter.updateView(new GetStockChangesModel.DataBean.StockChangesBean());
            tv_saleorderno_detail.setText("");
            tv_storehouse.setText("");
            tv_totalquantity_detail.setText("");
            tv_status_detail.setText("");
            tv_warehouses.setText("");
            tv_updatedate.setText("");
        }else {
            b_delete.setVisibility(View.GONE);
            b_batchadd.setVisibility(View.VISIBLE);
            b_temporarystorage.setVisibility(View.VISIBLE);
            b_send.setVisibility(View.VISIBLE);

            stockChangesAdapter.updateView(stockChangesBeans);

            // The details come from the selected record, not from index 0 as in updateButtons.
            GetStockChangesModel.DataBean.StockChangesBean stockChange=stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected());


            tv_saleorderno_detail.setText(stockChange.getStock_change_no());
            tv_storehouse.setText(App.getInstance().getLoginModel().getData().getLogined_outlet().getOutlet_name());
            //计算总数量
            double totalqty = 0.0;
            for(int i=0;i<stockChange.getStock_change_items().size();i++){
                totalqty= CalculationUtils.add(totalqty,new Double(stockChange.getStock_change_items().get(i).getQty()).doubleValue());
            }
            tv_totalquantity_detail.setText(NumberUtils.formatTotalqty(totalqty)+"");

            switch (stockChange.getStatus()) {
                case 2:
                    tv_status_detail.setText(R.string.notsaved);
                    b_new.setEnabled(false);
                    b_send.setEnabled(false);
                    break;
                case 3:
                    tv_status_detail.setText(R.string.notsended);
                    b_new.setEnabled(true);
                    b_send.setEnabled(true);
                    break;
                case 4:
                    tv_status_detail.setText(R.string.sended);
                    b_new.setEnabled(true);
                    b_send.setEnabled(false);
                    break;
            }

            tv_warehouses.setText(stockChange.getInWarehouse().getOutletName());
            tv_updatedate.setText(stockChange.getTrans_date());

            stockChangesItemsAdapter.updateView(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()));

            if(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStatus()==3){
                b_delete.setVisibility(View.VISIBLE);
            }else{
                b_delete.setVisibility(View.GONE);
            }

            if(stockChangesAdapter.getstockChangesBeans().get(stockChangesAdapter.getSelected()).getStatus()==4){
                b_temporarystorage.setVisibility(View.GONE);
                b_batchadd.setVisibility(View.GONE);
            }else{
                b_temporarystorage.setVisibility(View.VISIBLE);
                b_batchadd.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Forwards the record, the chosen status, the dialog and its view to the presenter unchanged.
     */
    public void sendStockChange(GetStockChangesModel.DataBean.StockChangesBean selectedStockChangesBean, int status, DialogPlus dialogchooseTypeofCallinOrderAudit, View customerView) {
        getP().sendStockChange(selectedStockChangesBean,status,dialogchooseTypeofCallinOrderAudit,customerView);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only hardware keys on an integrated machine get this routing; every other event goes
        // straight to the default dispatch at the end.
        if (event.getDeviceId() != -1&&BaseApp.getBaseInstance().isIfIntegratedmachine()) {//id为-1时为虚拟按键事件
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ENTER:
                // Key code 160 is handled the same as Enter.
                case 160:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Dialogs are checked in a fixed order (add goods, then audit type, then
                        // store choice), and only the first one showing gets the key.
                        if (StockChangesDialog.dialogaddgood!=null&&StockChangesDialog.dialogaddgood.isShowing()) {
                            View et_productname = StockChangesDialog.dialogaddgood.findViewById(R.id.et_productname);
                            // Enter inside the product-name field goes through normal dispatch so
                            // the field receives it; anywhere else Enter clicks the dialog's
                            // confirm button.
                            if (getCurrentFocus()!=null&&getCurrentFocus().getId()==et_productname.getId()){
                                return super.dispatchKeyEvent(event);
                            }else {
                                StockChangesDialog.dialogaddgood.findViewById(R.id.b_confirm).performClick();
                                return true;
                            }
                        }else if(StockChangesDialog.dialogchooseTypeofCallinOrderAudit!=null&&StockChangesDialog.dialogchooseTypeofCallinOrderAudit.isShowing()){
                            StockChangesDialog.dialogchooseTypeofCallinOrderAudit.findViewById(R.id.b_confirm).performClick();
                            return true;
                        }else if(StockChangesDialog.dialogchoosetotransfertostores!=null&&StockChangesDialog.dialogchoosetotransfertostores.isShowing()){
                            StockChangesDialog.dialogchoosetotransfertostores.findViewById(R.id.b_confirm).performClick();
                            return true;
                        }
                    }
                    // Enter on key up, or with no dialog showing, falls through to the default
                    // dispatch.
                    break;
                case KeyEvent.KEYCODE_ESCAPE:
                    // On key down Escape dismisses the first showing dialog in the same order, or
                    // closes the activity when none is showing. On key up it falls into the
                    // default case and reaches the default dispatch.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if(StockChangesDialog.dialogaddgood!=null&&StockChangesDialog.dialogaddgood.isShowing()){
                            StockChangesDialog.dialogaddgood.dismiss();
                            return true;
                        }else if(StockChangesDialog.dialogchooseTypeofCallinOrderAudit!=null&&StockChangesDialog.dialogchooseTypeofCallinOrderAudit.isShowing()){
                            StockChangesDialog.dialogchooseTypeofCallinOrderAudit.dismiss();
                            return true;
                        }else if(StockChangesDialog.dialogchoosetotransfertostores!=null&&StockChangesDialog.dialogchoosetotransfertostores.isShowing()){
                            StockChangesDialog.dialogchoosetotransfertostores.dismiss();
                            return true;
                        }
                        finish();
                        return true;
                    }

                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

}
