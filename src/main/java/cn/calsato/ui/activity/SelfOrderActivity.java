/*
 * Lists self-service orders and shows the details of the one selected, for either dine-in (type 1)
 * or takeaway (type 2), and passes every order action to SelfOrderPresenter through getP().
 * initData(Bundle) runs the setup in order: it publishes the static instance, fills the label
 * lists, prepares the views, registers the listeners, subscribes to settings changes, and then
 * asks the presenter to load orders for the current type. A loaded list is passed to
 * updatetakeoutfoodAdapter, which builds or refreshes the order-list fragments, the filter spinner
 * and the counters. updateShoporderData then fills the detail pane for one order and decides which
 * action buttons it shows. reprint recomputes an order's discount, rebuilds its payment breakdown
 * from the stored pay records, and sends receipt, kitchen and label print jobs according to the
 * switches held by RemarkDialog.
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
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.conndevices.PrintFoodLabelUtils;
import cn.calsato.conndevices.PrintKitchenUtils;
import cn.calsato.db.CUSTOMERSDBUtils;
import cn.calsato.db.PAYRECORDSDBUtils;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.net.model.ElemeOrderModel;
import cn.calsato.presenter.SelfOrderPresenter;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.ui.adapter.RefundPaymentAdapter;
import cn.calsato.ui.adapter.Spinner_TypeAdapter;
import cn.calsato.ui.adapter.TakeoutfoodAdapter;
import cn.calsato.ui.adapter.TakeoutfooditemsAdapter;
import cn.calsato.ui.fragment.TakeoutfoodAdapterFragment;
import cn.calsato.ui.fragment.TakeoutfoodAdapter_ProcessingFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.LogUtil;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.PrinterUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.variables.PrintVars;
import cn.calsato.widget.dialog.RemarkDialog;
import cn.calsato.widget.dialog.ShoporderDialog;
import cn.calsato.widget.popupwindow.TakeoutfoodDetailPopupwindow;

import com.alibaba.fastjson.JSONObject;
import com.blankj.rxbus.RxBus;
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
import java.util.Collections;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * XActivity is parameterised with SelfOrderPresenter, so each getP() call below goes to the
 * presenter that newP creates.
 */
public class SelfOrderActivity extends XActivity<SelfOrderPresenter> {

    /**
     * Set at the start of initData(Bundle) and cleared in onDestroy, so getInstance returns null
     * before the activity is set up and after it is destroyed; callers must check for null.
     */
    private static SelfOrderActivity instance=null;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.tv_freight)
    TextView tv_freight;
    @BindView(R.id.b_search)
    Button b_search;
    @BindView(R.id.b_openorclose)
    Button b_openorclose;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.iv_shopstatus)
    ImageView iv_shopstatus;
    @BindView(R.id.b_Cancellationoforder)
    Button b_Cancellationoforder;
    @BindView(R.id.b_confirmorder)
    Button b_confirmorder;
    @BindView(R.id.b_deliveryhandling)
    Button b_deliveryhandling;
    @BindView(R.id.b_calldelivery)
    Button b_calldelivery;
    @BindView(R.id.b_canceldelivery)
    Button b_canceldelivery;
    @BindView(R.id.b_startdeliverybyself)
    Button b_startdeliverybyself;
    @BindView(R.id.b_completedeliverybyself)
    Button b_completedeliverybyself;
    @BindView(R.id.b_RefundLitedetail)
    Button b_RefundLitedetail;
    @BindView(R.id.b_agreeRefundLite)
    Button b_agreeRefundLite;
    @BindView(R.id.b_disagreeRefundLite)
    Button b_disagreeRefundLite;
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
    /**
     * initViews relabels this caption to the desk-number string, so the row it heads shows a desk
     * number instead of a payment method.
     */
    @BindView(R.id.tv_Paymentmethod_item)
    TextView tv_Paymentmethod_item;
    @BindView(R.id.tv_quantity)
    TextView tv_quantity;
    @BindView(R.id.tv_producttotalprice)
    TextView tv_producttotalprice;
    @BindView(R.id.tv_orderstatus)
    TextView tv_orderstatus;
    @BindView(R.id.tv_Consignee)
    TextView tv_Consignee;
    @BindView(R.id.b_replyreminder)
    Button b_replyreminder;
    @BindView(R.id.tv_Receivingmobilephonenumber)
    TextView tv_Receivingmobilephonenumber;
    @BindView(R.id.tv_Receivingaddress)
    TextView tv_Receivingaddress;
    @BindView(R.id.tv_deliveryname)
    TextView tv_deliveryname;
    @BindView(R.id.tv_deliveryphone)
    TextView tv_deliveryphone;
    @BindView(R.id.tv_deliveryfee)
    TextView tv_deliveryfee;
    @BindView(R.id.tv_deskno)
    TextView tv_deskno;
    @BindView(R.id.tv_newordernumbers)
    TextView tv_newordernumbers;
    @BindView(R.id.tv_processingnumbers)
    TextView tv_processingnumbers;
    /**
     * Text typed here is matched exactly, not by substring, against sale order numbers when
     * b_search is pressed; the spinner handler clears it each time it applies a filter.
     */
    @BindView(R.id.et_orderno)
    EditText et_orderno;
    /**
     * The selected position picks a filter case, both in the b_search handler and in the
     * onItemSelected handler built in updatetakeoutfoodAdapter; its labels come from the types
     * list.
     */
    @BindView(R.id.s_type)
    Spinner s_type;
    @BindView(R.id.ll_receivinginfo)
    LinearLayout ll_receivinginfo;
    @BindView(R.id.ll_deliveryinfo)
    LinearLayout ll_deliveryinfo;
    @BindView(R.id.ll_deskno)
    LinearLayout ll_deskno;
    @BindView(R.id.ll_dinningstyle)
    LinearLayout ll_dinningstyle;
    @BindView(R.id.tv_dinningstyle)
    TextView tv_dinningstyle;
    @BindView(R.id.b_markhavebeensentout)
    Button b_markhavebeensentout;

    @BindView(R.id.tv_totalamount)
    TextView tv_totalamount;
    @BindView(R.id.tv_totalquantity)
    TextView tv_totalquantity;

    @BindView(R.id.tl_takeoutfood)
    TabLayout tl_takeoutfood;
    @BindView(R.id.rv_shoporderitem)
    RecyclerView rv_shoporderitem;

    @BindView(R.id.iv_yesorno)
    ImageView iv_yesorno;
    @BindView(R.id.tv_allnumbers)
    TextView tv_allnumbers;

    @BindView(R.id.b_agreechange)
    Button b_agreechange;
    @BindView(R.id.b_refusechange)
    Button b_refusechange;

    @BindView(R.id.tv_sequence)
    TextView tv_sequence;
    @BindView(R.id.tv_MembershipMobileNumber)
    TextView tv_MembershipMobileNumber;

    /**
     * Container of the action buttons; updateShoporderData hides it when all listed buttons are
     * GONE for the selected order.
     */
    @BindView(R.id.v_buttons)
    View v_buttons;
    @BindView(R.id.b_print)
    ImageButton b_print;

    @BindView(R.id.rb_meal)
    RadioButton rb_meal;
    @BindView(R.id.rb_takeoutfood)
    RadioButton rb_takeoutfood;
    /**
     * Checking rb_meal or rb_takeoutfood sets type to 1 or 2 and reloads the order list, through
     * the listener in initListeners.
     */
    @BindView(R.id.rg_type)
    RadioGroup rg_type;

    /**
     * 1 for dine-in (rb_meal) and 2 for takeaway (rb_takeoutfood). It is sent to the presenter on
     * every load, and initData adds a fourth spinner label only when it is 2.
     */
    private int type=1;

    /**
     * Not created here: it is taken from the first fragment after the fragments are built, or set
     * through setTakeoutfoodAdapter. It can be null until then, which is why the spinner handler
     * waits for it. Most button handlers read the selected order from it, using getsaleorders() at
     * getSelected().
     */
    private TakeoutfoodAdapter takeoutfoodAdapter;
    /**
     * Created in initViews; shows the line items of the order currently shown in the detail pane,
     * and is emptied when no order is shown or the loaded list is empty.
     */
    private TakeoutfooditemsAdapter takeoutfooditemsAdapter;

    /**
     * Its size sets how many fragments updatetakeoutfoodAdapter builds and refreshes. initData
     * puts one label in it, so one fragment at index 0 is built, and it holds the full order list.
     */
    private List<String> tabs = new ArrayList<String>();
    /**
     * Kept in step with tabs by index. Index 0 is cast to TakeoutfoodAdapterFragment in several
     * places, and its saleorders field is the full list that searches and filters start from.
     */
    private List<Fragment> takeoutfoodAdapterFragments = new ArrayList<>();

    /**
     * Labels for s_type. Their positions index the filter cases in the spinner handlers, so
     * reordering the labels changes which filter each one picks.
     */
    private List<String> types = new ArrayList<String>();

    /**
     * While true, the next onItemSelected call from s_type does no filtering and only resets the
     * flag to false. updatetakeoutfoodAdapter sets it around the spinner reset, and the b_search
     * handler sets it for the length of its own filtering.
     */
    private boolean ifsearch=false;

    /**
     * True from initData(Bundle) until onDestroy; callers outside read it through isIfenter.
     */
    private boolean ifenter;

    public boolean isIfenter(){
        return ifenter;
    }

    /**
     * Returns the activity set by initData(Bundle), or null before that or after onDestroy.
     */
    public static SelfOrderActivity getInstance(){
        return instance;
    }

    /**
     * The order matters. instance is set first so code reached during setup can find the activity.
     * initViews checks rb_meal before initListeners registers the radio-group listener, so that
     * first check does not trigger a load. If the settings then force rb_takeoutfood on inside
     * initListeners, the listener does fire, sets type to 2 and loads. doP then loads once more
     * with whatever type is current.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        instance=this;

        ifenter=true;

        initData();
        initViews();
        initListeners();
        initEvents();
        doP();
    }

    /**
     * Reacts to RxBus events tagged "getsettingchanged" by re-reading the settings model. The
     * activity closes when self-service is off, or when it is on but self-order and take-away are
     * both 0. Otherwise the disabled mode's radio button is hidden and the other one is checked;
     * when that changes the checked button, the rg_type listener updates type and reloads. The
     * subscription is removed in onDestroy.
     */
    private void initEvents(){
        RxBus.getDefault().subscribe(this, "getsettingchanged", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String o) {
                // Example: self-service 1, self-order 0, take-away 1 hides rb_meal and checks
                // rb_takeoutfood, while rb_takeoutfood stays visible; neither finish() call is
                // reached.
                if(App.getInstance().getGetSettingModel().getData().getIs_self_service()== 1){
                    if(App.getInstance().getGetSettingModel().getData().getIs_self_order()==1
                            || App.getInstance().getGetSettingModel().getData().getIs_take_away()==1){
                        if(App.getInstance().getGetSettingModel().getData().getIs_self_order()==1){
                            rb_meal.setVisibility(View.VISIBLE);
                        }else{
                            rb_meal.setVisibility(View.GONE);
                            rb_takeoutfood.setChecked(true);
                        }
                        if(App.getInstance().getGetSettingModel().getData().getIs_take_away()==1){
                            rb_takeoutfood.setVisibility(View.VISIBLE);
                        }else{
                            rb_takeoutfood.setVisibility(View.GONE);
                            rb_meal.setChecked(true);
                        }
                    }
                    if(App.getInstance().getGetSettingModel().getData().getIs_self_order()==0
                            && App.getInstance().getGetSettingModel().getData().getIs_take_away()==0){
                        finish();
                    }
                }else{
                    finish();
                }
            }
        });
    }

    /**
     * Rebuilds both label lists from scratch. updatetakeoutfoodAdapter calls it again on each
     * load, and clearing first keeps repeated calls from adding duplicates. The spinner labels
     * follow the current type: type 1 gives three (all, processing, new order) and type 2 adds a
     * fourth.
     */
    private void initData(){
        tabs.clear();
        tabs.add(StringUtils.getString(R.string.orderqueryall));

        types.clear();
        types.add(StringUtils.getString(R.string.orderqueryall));
        types.add(StringUtils.getString(R.string.orderqueryprocessing));
        types.add(StringUtils.getString(R.string.neworder));
        if(type==2){
            types.add(StringUtils.getString(R.string.distributing));
        }
    }

    /**
     * instance and ifenter are cleared before the superclass teardown, so from this point
     * getInstance returns null. The RxBus subscription made in initEvents is released after the
     * superclass teardown.
     */
    @Override
    protected void onDestroy() {
        instance=null;
        ifenter=false;
        super.onDestroy();

        RxBus.getDefault().unregister(this);
    }

    /**
     * Any network error shows the same short toast; the NetError details are not used.
     */
    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    /**
     * Each load started from inside this activity asks for a refresh; getTakeoutfoodData passes
     * the current type along.
     */
    private void doP() {
        getTakeoutfoodData(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_selforder;
    }

    @Override
    public SelfOrderPresenter newP() {
        return new SelfOrderPresenter();
    }

    /**
     * The presenter receives the status text, the open/close button and the status icon, and works
     * on them directly.
     */
    public void getshop(){
        getP().getshop(tv_status,b_openorclose,iv_shopstatus);
    }

    public TakeoutfoodAdapter getTakeoutfoodAdapter(){
        return takeoutfoodAdapter;
    }

    /**
     * rb_meal is checked here, before any radio-group listener exists, so this starting selection
     * does not reload the list. b_print is made INVISIBLE rather than GONE, so it keeps its space
     * in the layout.
     */
    private void initViews(){

        rb_meal.setChecked(true);

        tv_Paymentmethod_item.setText(R.string.deskno);
        b_print.setVisibility(View.INVISIBLE);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_shoporderitem.setLayoutManager(manager);
        takeoutfooditemsAdapter=new TakeoutfooditemsAdapter(this);
        rv_shoporderitem.setAdapter(takeoutfooditemsAdapter);
        // Adds a one-pixel divider drawn with drawable_colordivider_sub between line items,
        // including after the last one.
        rv_shoporderitem.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .drawable(R.drawable.drawable_colordivider_sub)
                .size(1)
                .showLastDivider()
                .build());

    }

    /**
     * Confirmation for dine-in orders; the presenter receives the button and the print switch so
     * it can act on them.
     */
    public void print(SALEORDERS saleorder, Button but, Switch printSwitch){
        getP().confirmselforder(saleorder,but,printSwitch);
    }

    /**
     * Same as print but calls the presenter's takeaway confirmation method.
     */
    public void print_takeoutfood(SALEORDERS saleorder, Button but, Switch printSwitch){
        getP().confirmselforder_takeoutfood(saleorder,but,printSwitch);
    }

    /**
     * Chooses one of three paths. If the order is not in accepted state 1 or 6, or its status is
     * not 1, a plain receipt is printed with the app's current customer and no payment breakdown.
     * Otherwise, an order number containing "T" anywhere prints a refund ticket, and any other
     * number prints a normal ticket; both rebuild the payment breakdown from the stored pay
     * records and look the customer up by the order's customer code. Every path ends with the same
     * kitchen-ticket and food-label checks.
     */
    public void reprint(SALEORDERS saleorder, Button b,Switch printSwitch){

        if((saleorder.getIfaccepted()!=1 && saleorder.getIfaccepted()!=6) || saleorder.getStatus()!=1){
            // Reset before any job is queued. It is set to 2 only when the receipt and kitchen
            // tickets share one printer.
            PrintVars.ifcontinuousprinting=0;
            List<SALEORDERITEMS> saleorderitems=saleorder.getSaleorderitems();
            double tempdiscountamount=0.0;
            double tempoldtotal_amount=0.0;
            // Sums the discounted subtotals and the undiscounted price times quantity over all
            // items; the discount is their difference, formatted to two places. Example: item A
            // with price 10, qty 2 and subtotal 18, plus item B with price 5, qty 1 and subtotal
            // 5, gives 23 and 25, so the discount is 25 - 23.00 = "2.00". An empty item list gives
            // "0.00".
            for(int k=0;k<saleorderitems.size();k++){
                /*优惠后金额*/
                double discount= CalculationUtils.add(tempdiscountamount,Double.valueOf(saleorderitems.get(k).getSubtotal_price()));
                tempdiscountamount=discount;
                /*优惠前金额*/
                double oldtotal_amount= CalculationUtils.add(tempoldtotal_amount,
                        CalculationUtils.mul(Double.valueOf(saleorderitems.get(k).getPrice()),Double.valueOf(saleorderitems.get(k).getQty())));
                tempoldtotal_amount=oldtotal_amount;
            }
            /*优惠*/
            String discountamount=String.format("%.2f",CalculationUtils.sub(tempoldtotal_amount, Double.valueOf(NumberUtils.round2half_up(tempdiscountamount))));

            // With a null printSwitch, neither this block nor the kitchen-only block below runs,
            // so only the food-label check can still print.
            if(printSwitch!=null && printSwitch.isChecked()){
                // The receipt is printed alone only when the kitchen-after-settle switch is
                // absent, unchecked or not visible, or the industry is not "1003". Otherwise the
                // branch below prints it together with the kitchen ticket, so the receipt is never
                // printed twice.
                if(!RemarkDialog.printsKitchenWithReceipt()){
                    // Each print job gets five retries set just before it is queued; the receipt
                    // uses false here, while the kitchen and label jobs use true.
                    MainActivity.getInstance().setRetrytimes(5,false);
                    MainActivity.getInstance().printTicket(saleorder,saleorderitems, App.getInstance().getCustomer(), null,null,discountamount,true);
                }

                if(RemarkDialog.printsKitchenWithReceipt()){

                    // On a shared printer only printTicket is called, with the flag set to 2, and
                    // no separate kitchen job is queued. On separate printers the receipt and the
                    // kitchen ticket are queued one after the other.
                    if(PrinterUtils.ifTICKETANDKITCHENSamePrinter()){
                        PrintVars.ifcontinuousprinting=2;
                        MainActivity.getInstance().setRetrytimes(5,false);
                        MainActivity.getInstance().printTicket(saleorder,saleorderitems, App.getInstance().getCustomer(), null,null,discountamount,true);
                    }else{
                        MainActivity.getInstance().setRetrytimes(5,false);
                        MainActivity.getInstance().printTicket(saleorder,saleorderitems, App.getInstance().getCustomer(), null,null,discountamount,true);
                        PrintKitchenUtils.getInstance().setRetrytimes(5,true);
                        PrintKitchenUtils.getInstance().printKitchenTicket(saleorder,saleorderitems);
                    }
                }
            }

            // When the receipt switch is off but the kitchen-after-settle setting is on, the
            // kitchen ticket is still printed on its own.
            if(printSwitch!=null && !printSwitch.isChecked() && RemarkDialog.printsKitchenWithReceipt()){
                PrintKitchenUtils.getInstance().setRetrytimes(5,true);
                PrintKitchenUtils.getInstance().printKitchenTicket(saleorder,saleorderitems);
            }

            // The food label depends only on RemarkDialog's label switch (present, checked and
            // visible) and on the industry code being "1003", not on printSwitch.
            if(RemarkDialog.s_printlabelaftersettle!=null && RemarkDialog.s_printlabelaftersettle.isChecked() && RemarkDialog.s_printlabelaftersettle.getVisibility()==View.VISIBLE
                    && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")){
                PrintFoodLabelUtils.getInstance().setRetrytimes(5,true);
                PrintFoodLabelUtils.getInstance().printFoodLabel(saleorder,saleorderitems);
            }
        }else{
            // Any "T" in the order number, at any position, selects the refund ticket path.
            if(saleorder.getSale_order_no().contains("T")){
                EditText[] editTexts= new EditText[2];
                // Pay records are reversed before use, so the slots in editTexts and the order of
                // checkedrecords follow the reversed list.
                List<PAYRECORDS> payrecords = PAYRECORDSDBUtils.getInstance().getPayRecords(saleorder.getSale_order_no());
                Collections.reverse(payrecords);//倒序
                RefundPaymentAdapter paymentadapter=new RefundPaymentAdapter(this,saleorder);
                // With one record, single-payment mode is used and only the selection index is
                // set: CASH 0, CARD 1, COUPON 2, BALANCE 3, ALIPAY 4, WEIXIN 5. A payment name
                // outside these six sets nothing. Both slots of editTexts stay null.
                if(payrecords.size()==1){
                    paymentadapter.setIfcombinepay(false);
                    switch (payrecords.get(0).getPayment()){
                        case "CASH":
                            paymentadapter.setSelection(0);
                            break;
                        case "CARD":
                            paymentadapter.setSelection(1);
                            break;
                        case "COUPON":
                            paymentadapter.setSelection(2);
                            break;
                        case "BALANCE":
                            paymentadapter.setSelection(3);
                            break;
                        case "ALIPAY":
                            paymentadapter.setSelection(4);
                            break;
                        case "WEIXIN":
                            paymentadapter.setSelection(5);
                            break;
                    }
                }else{
                    // With several records, combined mode is used. Each known payment gets an
                    // EditText holding its rounded amount, placed at the record's position k, and
                    // its index is added to checkedrecords. setSelection is called for every
                    // record, so the last known one stays selected.
                    paymentadapter.setIfcombinepay(true);
                    List<Integer> checkedrecords=new ArrayList<>();
                    for(int k=0;k<payrecords.size();k++){
                        switch (payrecords.get(k).getPayment()){
                            case "CASH":
                                paymentadapter.setSelection(0);
                                EditText editText=new EditText(this);
                                editText.setText(NumberUtils.round2half_up(payrecords.get(k).getAmount()));
                                editTexts[k]=editText;
                                checkedrecords.add(0);
                                break;
                            case "CARD":
                                paymentadapter.setSelection(1);
                                EditText editText1=new EditText(this);
                                // Unlike the CASH case above, which uses the stored amount
                                // unchanged, CARD, COUPON, BALANCE, ALIPAY and WEIXIN amounts are
                                // multiplied by -1 before rounding; a stored "-12.5" is shown as
                                // 12.5 rounded half up.
                                editText1.setText(NumberUtils.round2half_up(""+CalculationUtils.mul(Double.valueOf(payrecords.get(k).getAmount()),-1)));
                                editTexts[k]=editText1;
                                checkedrecords.add(1);
                                break;
                            case "COUPON":
                                paymentadapter.setSelection(2);
                                EditText editText2=new EditText(this);
                                editText2.setText(NumberUtils.round2half_up(""+CalculationUtils.mul(Double.valueOf(payrecords.get(k).getAmount()),-1)));
                                editTexts[k]=editText2;
                                checkedrecords.add(2);
                                break;
                            case "BALANCE":
                                paymentadapter.setSelection(3);
                                EditText editText3=new EditText(this);
                                editText3.setText(NumberUtils.round2half_up(""+CalculationUtils.mul(Double.valueOf(payrecords.get(k).getAmount()),-1)));
                                editTexts[k]=editText3;
                                checkedrecords.add(3);
                                break;
                            case "ALIPAY":
                                paymentadapter.setSelection(4);
                                EditText editText4=new EditText(this);
                                editText4.setText(NumberUtils.round2half_up(""+CalculationUtils.mul(Double.valueOf(payrecords.get(k).getAmount()),-1)));
                                editTexts[k]=editText4;
                                checkedrecords.add(4);
                                break;
                            case "WEIXIN":
                                paymentadapter.setSelection(5);
                                EditText editText5=new EditText(this);
                                editText5.setText(NumberUtils.round2half_up(""+CalculationUtils.mul(Double.valueOf(payrecords.get(k).getAmount()),-1)));
                                editTexts[k]=editText5;
                                checkedrecords.add(5);
                                break;
                        }
                    }
                    paymentadapter.setCheckedrecords(checkedrecords);
                }

                // The same discount computation as in the first branch, repeated after the payment
                // breakdown is built.
                PrintVars.ifcontinuousprinting=0;
                List<SALEORDERITEMS> saleorderitems=saleorder.getSaleorderitems();
                double tempdiscountamount=0.0;
                double tempoldtotal_amount=0.0;
                for(int k=0;k<saleorderitems.size();k++){
                    /*优惠后金额*/
                    double discount= CalculationUtils.add(tempdiscountamount,Double.valueOf(saleorderitems.get(k).getSubtotal_price()));
                    tempdiscountamount=discount;
                    /*优惠前金额*/
                    double oldtotal_amount= CalculationUtils.add(tempoldtotal_amount,
                            CalculationUtils.mul(Double.valueOf(saleorderitems.get(k).getPrice()),Double.valueOf(saleorderitems.get(k).getQty())));
                    tempoldtotal_amount=oldtotal_amount;
                }
                /*优惠*/
                String discountamount=String.format("%.2f",CalculationUtils.sub(tempoldtotal_amount, Double.valueOf(NumberUtils.round2half_up(tempdiscountamount))));

                if(printSwitch!=null && printSwitch.isChecked()){
                    if(!RemarkDialog.printsKitchenWithReceipt()){
                        MainActivity.getInstance().setRetrytimes(5,false);
                        // Refund tickets are given the customer looked up by the order's customer
                        // code, together with the rebuilt amounts and the refund payment adapter.
                        MainActivity.getInstance().printTicketrefund(saleorder,saleorder.getSaleorderitems(),CUSTOMERSDBUtils.getInstance().getCustomerSync(saleorder.getCustomer_code()),editTexts,paymentadapter,discountamount,true);
                    }

                    if(RemarkDialog.printsKitchenWithReceipt()){

                        if(PrinterUtils.ifTICKETANDKITCHENSamePrinter()){
                            PrintVars.ifcontinuousprinting=2;
                            MainActivity.getInstance().setRetrytimes(5,false);
                            MainActivity.getInstance().printTicketrefund(saleorder,saleorder.getSaleorderitems(),CUSTOMERSDBUtils.getInstance().getCustomerSync(saleorder.getCustomer_code()),editTexts,paymentadapter,discountamount,true);
                        }else{
                            MainActivity.getInstance().setRetrytimes(5,false);
                            MainActivity.getInstance().printTicketrefund(saleorder,saleorder.getSaleorderitems(),CUSTOMERSDBUtils.getInstance().getCustomerSync(saleorder.getCustomer_code()),editTexts,paymentadapter,discountamount,true);
                            PrintKitchenUtils.getInstance().setRetrytimes(5,true);
                            PrintKitchenUtils.getInstance().printKitchenTicket(saleorder,saleorderitems);
                        }
                    }
                }

                if(printSwitch!=null && !printSwitch.isChecked() && RemarkDialog.printsKitchenWithReceipt()){
                    PrintKitchenUtils.getInstance().setRetrytimes(5,true);
                    PrintKitchenUtils.getInstance().printKitchenTicket(saleorder,saleorderitems);
                }

                if(RemarkDialog.s_printlabelaftersettle!=null && RemarkDialog.s_printlabelaftersettle.isChecked() && RemarkDialog.s_printlabelaftersettle.getVisibility()==View.VISIBLE
                        && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")){
                    PrintFoodLabelUtils.getInstance().setRetrytimes(5,true);
                    PrintFoodLabelUtils.getInstance().printFoodLabel(saleorder,saleorderitems);
                }
            }else{
                // Normal (non-refund) path: the breakdown is built in the same way with a
                // PaymentAdapter, but every amount, CASH included, is rounded as stored, without a
                // sign change.
                EditText[] editTexts= new EditText[2];
                PaymentAdapter paymentadapter=new PaymentAdapter(this, null);

                List<PAYRECORDS> payrecords = PAYRECORDSDBUtils.getInstance().getPayRecords(saleorder.getSale_order_no());
                Collections.reverse(payrecords);//倒序
                if(payrecords.size()==1){
                    paymentadapter.setIfcombinepay(false);
                    switch (payrecords.get(0).getPayment()){
                        case "CASH":
                            paymentadapter.setSelection(0);
                            break;
                        case "CARD":
                            paymentadapter.setSelection(1);
                            break;
                        case "COUPON":
                            paymentadapter.setSelection(2);
                            break;
                        case "BALANCE":
                            paymentadapter.setSelection(3);
                            break;
                        case "ALIPAY":
                            paymentadapter.setSelection(4);
                            break;
                        case "WEIXIN":
                            paymentadapter.setSelection(5);
                            break;
                    }
                }else{
                    paymentadapter.setIfcombinepay(true);
                    List<Integer> checkedrecords=new ArrayList<>();
                    // Same mapping as the refund branch: payment name to index 0-5, with one
                    // EditText per record at position k.
                    for(int k=0;k<payrecords.size();k++){
                        switch (payrecords.get(k).getPayment()){
                            case "CASH":
                                paymentadapter.setSelection(0);
                                EditText editText=new EditText(this);
                                editText.setText(NumberUtils.round2half_up(payrecords.get(k).getAmount()));
                                editTexts[k]=editText;
                                checkedrecords.add(0);
                                break;
                            case "CARD":
                                paymentadapter.setSelection(1);
                                EditText editText1=new EditText(this);
                                editText1.setText(NumberUtils.round2half_up(payrecords.get(k).getAmount()));
                                editTexts[k]=editText1;
                                checkedrecords.add(1);
                                break;
                            case "COUPON":
                                paymentadapter.setSelection(2);
                                EditText editText2=new EditText(this);
                                editText2.setText(NumberUtils.round2half_up(payrecords.get(k).getAmount()));
                                editTexts[k]=editText2;
                                checkedrecords.add(2);
                                break;
                            case "BALANCE":
                                paymentadapter.setSelection(3);
                                EditText editText3=new EditText(this);
                                editText3.setText(NumberUtils.round2half_up(payrecords.get(k).getAmount()));
                                editTexts[k]=editText3;
                                checkedrecords.add(3);
                                break;
                            case "ALIPAY":
                                paymentadapter.setSelection(4);
                                EditText editText4=new EditText(this);
                                editText4.setText(NumberUtils.round2half_up(payrecords.get(k).getAmount()));
                                editTexts[k]=editText4;
                                checkedrecords.add(4);
                                break;
                            case "WEIXIN":
                                paymentadapter.setSelection(5);
                                EditText editText5=new EditText(this);
                                editText5.setText(NumberUtils.round2half_up(payrecords.get(k).getAmount()));
                                editTexts[k]=editText5;
                                checkedrecords.add(5);
                                break;
                        }
                    }
                    paymentadapter.setCheckedrecords(checkedrecords);
                }

                // The same discount computation as the other two branches.
                PrintVars.ifcontinuousprinting=0;
                List<SALEORDERITEMS> saleorderitems=saleorder.getSaleorderitems();
                double tempdiscountamount=0.0;
                double tempoldtotal_amount=0.0;
                for(int k=0;k<saleorderitems.size();k++){
                    /*优惠后金额*/
                    double discount= CalculationUtils.add(tempdiscountamount,Double.valueOf(saleorderitems.get(k).getSubtotal_price()));
                    tempdiscountamount=discount;
                    /*优惠前金额*/
                    double oldtotal_amount= CalculationUtils.add(tempoldtotal_amount,
                            CalculationUtils.mul(Double.valueOf(saleorderitems.get(k).getPrice()),Double.valueOf(saleorderitems.get(k).getQty())));
                    tempoldtotal_amount=oldtotal_amount;
                }
                /*优惠*/
                String discountamount=String.format("%.2f",CalculationUtils.sub(tempoldtotal_amount, Double.valueOf(NumberUtils.round2half_up(tempdiscountamount))));

                if(printSwitch!=null && printSwitch.isChecked()){
                    if(!RemarkDialog.printsKitchenWithReceipt()){
                        MainActivity.getInstance().setRetrytimes(5,false);
                        // Same receipt, kitchen and label logic as the other branches, using
                        // printTicket with the rebuilt breakdown.
                        MainActivity.getInstance().printTicket(saleorder,saleorder.getSaleorderitems(),CUSTOMERSDBUtils.getInstance().getCustomerSync(saleorder.getCustomer_code()),editTexts,paymentadapter,discountamount,true);
                    }

                    if(RemarkDialog.printsKitchenWithReceipt()){

                        if(PrinterUtils.ifTICKETANDKITCHENSamePrinter()){
                            PrintVars.ifcontinuousprinting=2;
                            MainActivity.getInstance().setRetrytimes(5,false);
                            MainActivity.getInstance().printTicket(saleorder,saleorder.getSaleorderitems(),CUSTOMERSDBUtils.getInstance().getCustomerSync(saleorder.getCustomer_code()),editTexts,paymentadapter,discountamount,true);
                        }else{
                            MainActivity.getInstance().setRetrytimes(5,false);
                            MainActivity.getInstance().printTicket(saleorder,saleorder.getSaleorderitems(),CUSTOMERSDBUtils.getInstance().getCustomerSync(saleorder.getCustomer_code()),editTexts,paymentadapter,discountamount,true);
                            PrintKitchenUtils.getInstance().setRetrytimes(5,true);
                            PrintKitchenUtils.getInstance().printKitchenTicket(saleorder,saleorderitems);
                        }
                    }
                }

                if(printSwitch!=null && !printSwitch.isChecked() && RemarkDialog.printsKitchenWithReceipt()){
                    PrintKitchenUtils.getInstance().setRetrytimes(5,true);
                    PrintKitchenUtils.getInstance().printKitchenTicket(saleorder,saleorderitems);
                }

                if(RemarkDialog.s_printlabelaftersettle!=null && RemarkDialog.s_printlabelaftersettle.isChecked() && RemarkDialog.s_printlabelaftersettle.getVisibility()==View.VISIBLE
                        && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")){
                    PrintFoodLabelUtils.getInstance().setRetrytimes(5,true);
                    PrintFoodLabelUtils.getInstance().printFoodLabel(saleorder,saleorderitems);
                }
            }
        }
    }

    /**
     * Wires the buttons, the search and the dine-in/takeaway switch. Handlers that act on the
     * current order read it from takeoutfoodAdapter at its selected index, so they expect the
     * adapter to be set and a row to be selected. The settings check at the end can check a radio
     * button, which fires the listener registered just before it.
     */
    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Default confirm action for dine-in. updateShoporderData replaces this listener with the
        // dine-in or the takeaway dialog, depending on the order type.
        b_confirmorder.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                RemarkDialog.showSelfOrderifPrintDialog(context, takeoutfoodAdapter.getsaleorders().get(takeoutfoodAdapter.getSelected()));
            }
        });
        b_Cancellationoforder.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Disabled before the request so repeated taps cannot send a second cancellation;
                // the button itself is handed to the presenter.
                b_Cancellationoforder.setEnabled(false);
                getP().cancelselforder(takeoutfoodAdapter.getsaleorders().get(takeoutfoodAdapter.getSelected()),b_Cancellationoforder);
            }
        });
        b_startdeliverybyself.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only opens the delivery-clerk dialog; confirmsentoutselforder is the method that
                // sends the clerk's name and phone for the selected order.
                RemarkDialog.showEditDeliveryClerkDialog(context);
            }
        });
        b_completedeliverybyself.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                /*完成配送*/
                getP().confirmarrivedselforder(takeoutfoodAdapter.getsaleorders().get(takeoutfoodAdapter.getSelected()),b_startdeliverybyself,null);
            }
        });
        // Filters the full list from fragment 0 by spinner position (0 all, 1 processing, 2 new;
        // any other position keeps the full list), then, if the order-number box has text, keeps
        // only exact matches. Example: position 2 with "A001" shows the new orders whose number
        // equals "A001". The result replaces what the shared adapter shows, and the fragment's own
        // list is not changed.
        b_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ifsearch=true;
                List<SALEORDERS> saleorders=((TakeoutfoodAdapterFragment)(takeoutfoodAdapterFragments.get(0))).saleorders;
                switch (s_type.getSelectedItemPosition()){
                    case 0:
                        /*全部订单*/
                        break;
                    case 1:
                        /*处理中*/
                        saleorders=getprocessing(saleorders);
                        break;
                    case 2:
                        /*新订单*/
                        saleorders=getneworders(saleorders);
                        break;
                }
                if(TextUtils.isEmpty(et_orderno.getText().toString())){
                    takeoutfoodAdapter.updateView(saleorders,false);
                }else{
                    List<SALEORDERS> temps=new ArrayList<>();
                    for(int k=0;k<saleorders.size();k++){
                        if(saleorders.get(k).getSale_order_no().equals(et_orderno.getText().toString())){
                            temps.add(saleorders.get(k));
                        }
                    }
                    takeoutfoodAdapter.updateView(temps,false);
                }
                ifsearch=false;
            }
        });

        // Switching mode changes type and reloads with refresh. updatetakeoutfoodAdapter then
        // rebuilds the spinner labels for the new type.
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id==R.id.rb_meal){
                    type=1;
                    doP();
                }else if(id==R.id.rb_takeoutfood){
                    type=2;
                    doP();
                }
            }
        });

        /*供应了部分功能*/
        if(App.getInstance().getGetSettingModel().getData().getIs_self_service()==1){
            // Same visibility and check logic as the RxBus handler in initEvents, but it never
            // closes the activity; when self-service is not 1 both buttons keep their layout
            // state.
            if(App.getInstance().getGetSettingModel().getData().getIs_self_order()==1){
                rb_meal.setVisibility(View.VISIBLE);
            }else{
                rb_meal.setVisibility(View.GONE);
                rb_takeoutfood.setChecked(true);
            }
            if(App.getInstance().getGetSettingModel().getData().getIs_take_away()==1){
                rb_takeoutfood.setVisibility(View.VISIBLE);
            }else{
                rb_takeoutfood.setVisibility(View.GONE);
                rb_meal.setChecked(true);
            }
        }
    }

    /**
     * Sends the clerk's name and phone for the order currently selected in the shared adapter,
     * together with the start-delivery button.
     */
    public void confirmsentoutselforder(String deliveryname, String deliveryphone){
        getP().confirmsentoutselforder(takeoutfoodAdapter.getsaleorders().get(takeoutfoodAdapter.getSelected()),b_startdeliverybyself,null,deliveryname,deliveryphone);
    }

    /**
     * On the first call it builds one fragment per tab label, adds them to fl_takeoutfood with
     * index 0 shown, and takes the shared adapter from fragment 0. On later calls it hands each
     * existing fragment its filtered list and calls updateData with ifrefreash. After either path
     * it rebuilds the filter spinner, resets the search box and selection, and refreshes the all,
     * processing and new-order counters.
     */
    public void updatetakeoutfoodAdapter(List<SALEORDERS> saleorders, boolean ifrefreash){
        initData();
        LogUtil.e("updatetakeoutfoodAdapter", GsonUtils.toJsonString(saleorders));
        // An empty fragment list marks the first call; the fragments are built only once and
        // reused on each later load.
        if(takeoutfoodAdapterFragments.size()==0){
            for(int k=0;k<tabs.size();k++){
                // Index 1 would use the processing fragment type, and indices 0 and 2-4 get
                // differently filtered lists. How many indices exist depends on the tabs list.
                if(k==1){
                    TakeoutfoodAdapter_ProcessingFragment takeoutfoodAdapterFragment=new TakeoutfoodAdapter_ProcessingFragment();
                    takeoutfoodAdapterFragment.setSaleorders(saleorders);
                    takeoutfoodAdapterFragments.add(takeoutfoodAdapterFragment);
                }else{
                    TakeoutfoodAdapterFragment takeoutfoodAdapterFragment=new TakeoutfoodAdapterFragment();
                    switch (k){
                        case 0:
                            takeoutfoodAdapterFragment.setSaleorders(saleorders);
                            break;
                        case 1:
                            //配送异常
                            takeoutfoodAdapterFragment.setSaleorders(getdeliveryexception(saleorders));
                            break;
                        case 2:
                            //已完成
                            takeoutfoodAdapterFragment.setSaleorders(getfinished(saleorders));
                            break;
                        case 3:
                            //取消单退款单
                            takeoutfoodAdapterFragment.setSaleorders(getorderofcancellationorrefund(saleorders));
                            break;
                        case 4:
                            //出餐慢
                            takeoutfoodAdapterFragment.setSaleorders(getmealisslow(saleorders));
                            break;
                    }
                    takeoutfoodAdapterFragments.add(takeoutfoodAdapterFragment);
                }
            }
            tl_takeoutfood.setTabMode(TabLayout.MODE_FIXED);
            tl_takeoutfood.setTabTextColors(ContextCompat.getColor(this,R.color.colorPrimary),ContextCompat.getColor(this,R.color.white_background));
            tl_takeoutfood.setSelectedTabIndicatorColor(ContextCompat.getColor(this,R.color.colorPrimary));
            ViewCompat.setElevation(tl_takeoutfood, 10);
            //动态添加TabItem
            tl_takeoutfood.addTab(tl_takeoutfood.newTab().setText(R.string.orderqueryall));
            // Adds every fragment to the container and shows the one at index 0; the tab listener
            // below later shows the fragment whose index matches the selected tab.
            FragmentUtils.add(getSupportFragmentManager(), takeoutfoodAdapterFragments, R.id.fl_takeoutfood,0);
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
            // If fragment 0 returns null here, the field stays null until setTakeoutfoodAdapter
            // sets it; the spinner handler below waits for a non-null value.
            takeoutfoodAdapter=(((TakeoutfoodAdapterFragment)takeoutfoodAdapterFragments.get(0)).getTakeoutfoodAdapter());
        }else{
            // Each fragment receives a new list first, then updateData, so the refresh flag
            // applies to the new data.
            for(int k=0;k<tabs.size();k++){
                if(k==1){
                    TakeoutfoodAdapter_ProcessingFragment takeoutfoodAdapterFragment=(TakeoutfoodAdapter_ProcessingFragment)takeoutfoodAdapterFragments.get(k);
                    takeoutfoodAdapterFragment.setSaleorders(saleorders);
                    takeoutfoodAdapterFragment.updateData(ifrefreash);
                }else{
                    TakeoutfoodAdapterFragment takeoutfoodAdapterFragment=(TakeoutfoodAdapterFragment)takeoutfoodAdapterFragments.get(k);
                    switch (k){
                        case 0:
                            takeoutfoodAdapterFragment.setSaleorders(saleorders);
                            break;
                        case 1:
                            //配送异常
                            takeoutfoodAdapterFragment.setSaleorders(getdeliveryexception(saleorders));
                            break;
                        case 2:
                            //已完成
                            takeoutfoodAdapterFragment.setSaleorders(getfinished(saleorders));
                            break;
                        case 3:
                            //取消单退款单
                            takeoutfoodAdapterFragment.setSaleorders(getorderofcancellationorrefund(saleorders));
                            break;
                        case 4:
                            //出餐慢
                            takeoutfoodAdapterFragment.setSaleorders(getmealisslow(saleorders));
                            break;
                    }
                    takeoutfoodAdapterFragment.updateData(ifrefreash);
                }
            }
        }
        // Raised while the spinner's adapter and selection are replaced, so a selection event seen
        // while it is true is dropped. It is lowered again at the end of the reset.
        ifsearch=true;
        // A new adapter is built on every call, so the label count follows the types list rebuilt
        // by initData.
        Spinner_TypeAdapter spinner_adapter = new Spinner_TypeAdapter(context, types);
        s_type.setAdapter(spinner_adapter);
        s_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, final View view, final int position, long l) {
                // Filtering runs only when the event is not marked as part of the programmatic
                // reset. Otherwise the flag is cleared and the event is ignored.
                if(!ifsearch){
                    // A background io thread spins until takeoutfoodAdapter is non-null, then
                    // emits once. The filtering then runs on the main thread because it touches
                    // views.
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> e) throws Exception {
                            while (true){
                                if(takeoutfoodAdapter!=null){//防止拿不到takeoutfoodAdapter制空引起的bug
                                    break;
                                }
                            }
                            e.onNext(true);
                        }
                    }).subscribeOn(Schedulers.io())               //被观察者在子线程
                            .observeOn(AndroidSchedulers.mainThread())  //观察者在主线程
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Object boo) {
                                    // Always starts from the full list held by fragment 0 and
                                    // clears the order-number box, so a spinner choice replaces
                                    // any earlier number search.
                                    List<SALEORDERS> temp=((TakeoutfoodAdapterFragment)takeoutfoodAdapterFragments.get(0)).saleorders;
                                    et_orderno.setText("");
                                    List<SALEORDERS> temp1=new ArrayList<>();
                                    // Position to filter: 0 all, 1 processing, 2 new, 3 delivery
                                    // state 3, 4 type 45, 5 cancellation types, 6 refund types, 7
                                    // type 18, 8 cancellation-or-refund types, 9 type 61.
                                    switch (position) {
                                        case 0:
                                        /*全部订单*/
                                            takeoutfoodAdapter.updateView(temp, false);
                                            break;
                                        case 1:
                                        /*处理中*/
                                            temp = getprocessing(temp);
                                            takeoutfoodAdapter.updateView(temp, false);
                                            break;
                                        case 2:
                                        /*新订单*/
                                            temp = getneworders(temp);
                                            takeoutfoodAdapter.updateView(temp, false);
                                            break;
                                        case 3:
                                            //配送异常
                                            temp = getdeliveryexception(temp);
                                            takeoutfoodAdapter.updateView(temp, false);
                                            break;
                                        case 4:
                                            //催单
                                            temp = getreminder(temp);
                                            takeoutfoodAdapter.updateView(temp, false);
                                            break;
                                        case 5:
                                            //取消单
                                            temp = getorderofcancellation(temp);
                                            takeoutfoodAdapter.updateView(temp, false);
                                            break;
                                        case 6:
                                            //退款
                                            temp = getrefundmoney(temp);
                                            takeoutfoodAdapter.updateView(temp, false);
                                            break;
                                        case 7:
                                            //已完成
                                            temp = getfinished(temp);
                                            takeoutfoodAdapter.updateView(temp, false);
                                            break;
                                        case 8:
                                            //取消单退款单
                                            temp = getorderofcancellationorrefund(temp);
                                            takeoutfoodAdapter.updateView(temp, false);
                                            break;
                                        case 9:
                                            //出餐慢
                                            temp = getmealisslow(temp);
                                            takeoutfoodAdapter.updateView(temp, false);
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
                }else{
                    ifsearch=false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Resets the search box and the spinner to "all" after each load, so a new list is never
        // shown through an old filter.
        et_orderno.setText("");
        s_type.setSelection(0);
        ifsearch=false;
        // A null list counts as 0 here; getprocessing and getneworders also return empty lists for
        // null, so all three counters can be set without a null check.
        tv_allnumbers.setText(String.format(StringUtils.getString(R.string.allis),""+(saleorders==null?0:saleorders.size())));
        tv_processingnumbers.setText(String.format(StringUtils.getString(R.string.processingis),""+getprocessing(saleorders).size()));
        tv_newordernumbers.setText(String.format(StringUtils.getString(R.string.neworderis),""+getneworders(saleorders).size()));

        // An empty or null load clears the line items and hides the receiving block. The other
        // detail fields keep their earlier text unless updateShoporderDatanull is called.
        if(saleorders==null || saleorders.size()==0){
            takeoutfooditemsAdapter.updateView(new ArrayList<SALEORDERITEMS>());
            ll_receivinginfo.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the detail pane from one order and then sets which action buttons are visible from its
     * order type and acceptance state. The last step hides the whole button bar when all listed
     * buttons ended up GONE.
     */
    public void updateShoporderData(SALEORDERS salesaleorders){
        LogUtil.e("xdroid","m_sale_order_id="+salesaleorders.getM_sale_order_id());

        // The desk row is shown only for a non-empty desk number; an empty string hides it just as
        // null does.
        if(!TextUtils.isEmpty(salesaleorders.getDesk_no())){
            tv_deskno.setText(salesaleorders.getDesk_no());
            ll_deskno.setVisibility(View.VISIBLE);
        }else{
            ll_deskno.setVisibility(View.GONE);
        }

        tv_sequence.setText(salesaleorders.getSequence());
        tv_OnlineStoreOrderNumber.setText(salesaleorders.getSale_order_no());
        tv_Ordertime.setText(salesaleorders.getSale_date());
        // Member ID and name are always cleared and never filled from the order in this method.
        tv_MemberID.setText("");
        tv_Membername.setText("");
        // The address is a JSON object read with fastjson. Name and phone go to their own fields,
        // and state, city and address are joined with no separator, a missing part counting as
        // empty. Example: state "X", city missing, address "Y" gives "XY". Without an address the
        // receiving block is hidden.
        if(!TextUtils.isEmpty(salesaleorders.getAddress())){
            JSONObject temp= JSONObject.parseObject(salesaleorders.getAddress());
            String Consignee=temp.getString("name");
            String Receivingmobilephonenumber=temp.getString("phone_number");
            String Receivingaddress=(temp.getString("state")==null?"":temp.getString("state"))+
                    (temp.getString("city")==null?"":temp.getString("city"))+
                    (temp.getString("address")==null?"":temp.getString("address"));
            tv_Consignee.setText(Consignee);
            tv_Receivingmobilephonenumber.setText(Receivingmobilephonenumber);
            tv_Receivingaddress.setText(Receivingaddress);
            tv_Consignee.setVisibility(View.VISIBLE);
            tv_Receivingmobilephonenumber.setVisibility(View.VISIBLE);
            tv_Receivingaddress.setVisibility(View.VISIBLE);
            ll_receivinginfo.setVisibility(View.VISIBLE);
        }else{
            tv_Consignee.setVisibility(View.GONE);
            tv_Receivingmobilephonenumber.setVisibility(View.GONE);
            tv_Receivingaddress.setVisibility(View.GONE);
            ll_receivinginfo.setVisibility(View.GONE);
        }

        /*商品数量 = 商品总数*/
        tv_quantity.setText(""+ NumberUtils.formatTotalqty(Double.valueOf(salesaleorders.getTotal_qty())));
        /*商品总价 = 商品总金额*/
        tv_producttotalprice.setText(""+NumberUtils.round2half_up(Double.valueOf(salesaleorders.getTotal_amount()).doubleValue()));
        /*实付金额*/
        tv_total.setText(""+ NumberUtils.round2half_up(Double.valueOf(salesaleorders.getTotal_amount()).doubleValue()));

        // tv_quantity uses the order's total_qty, while tv_totalquantity below sums the line-item
        // quantities itself; the product price, the paid amount and tv_totalamount all come from
        // total_amount.
        takeoutfooditemsAdapter.updateView(salesaleorders.getSaleorderitems());

        // Adds each item's quantity parsed as a double. Example: quantities "2" and "1.5" give
        // 3.5, which formatTotalqty then formats.
        double countcount=0.0;
        for(int k=0;k<salesaleorders.getSaleorderitems().size();k++){
            countcount+=Double.valueOf(salesaleorders.getSaleorderitems().get(k).getQty());
        }

        /*商品总数*/
        tv_totalquantity.setText(NumberUtils.formatTotalqty(countcount));
        /*支付金额*/
        tv_totalamount.setText(NumberUtils.round2half_up(salesaleorders.getTotal_amount()));

        // Order type 5 takes the takeaway button set and hides the dining-style row; any other
        // type takes the dine-in set.
        if(salesaleorders.getOrder_type()==5){
            ll_dinningstyle.setVisibility(View.GONE);

            // New takeaway orders show confirm and cancel, and the confirm listener is swapped to
            // the takeaway print dialog.
            if(salesaleorders.getIfaccepted()==0){
                b_confirmorder.setVisibility(View.VISIBLE);
                b_Cancellationoforder.setVisibility(View.VISIBLE);

                b_confirmorder.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        RemarkDialog.showSelfOrderifPrint_TakeoutfoodDialog(context, takeoutfoodAdapter.getsaleorders().get(takeoutfoodAdapter.getSelected()));
                    }
                });

                b_startdeliverybyself.setVisibility(View.GONE);
                b_completedeliverybyself.setVisibility(View.GONE);
            }else if(salesaleorders.getIfaccepted()==1){
                b_confirmorder.setVisibility(View.GONE);
                b_Cancellationoforder.setVisibility(View.VISIBLE);
                b_startdeliverybyself.setVisibility(View.VISIBLE);
                b_completedeliverybyself.setVisibility(View.GONE);
            }else if(salesaleorders.getIfaccepted()==3){
                b_confirmorder.setVisibility(View.GONE);
                b_Cancellationoforder.setVisibility(View.GONE);
                b_startdeliverybyself.setVisibility(View.GONE);
                b_completedeliverybyself.setVisibility(View.VISIBLE);
            }else if(salesaleorders.getIfaccepted()==6){
                b_confirmorder.setVisibility(View.GONE);
                b_Cancellationoforder.setVisibility(View.GONE);
                b_startdeliverybyself.setVisibility(View.GONE);
                b_completedeliverybyself.setVisibility(View.GONE);
            }
        }else{
            ll_dinningstyle.setVisibility(View.VISIBLE);

            // A missing dining style counts as 1 (meal); 2 shows the other label, and any other
            // value leaves the previous text.
            if(salesaleorders.getDinnigStyle()==null || salesaleorders.getDinnigStyle()==1){
                tv_dinningstyle.setText(R.string.meal);
            }else if(salesaleorders.getDinnigStyle()==2){
                tv_dinningstyle.setText(R.string.outercover);
            }

            if(salesaleorders.getIfaccepted()==0){
                // Without a desk number, confirm is shown at once. With one,
                // SALEORDERSDBUtils.getDesknoifexists is given the button and decides its
                // visibility.
                if(TextUtils.isEmpty(salesaleorders.getDesk_no())){
                    b_confirmorder.setVisibility(View.VISIBLE);
                }else if(salesaleorders.getDesk_no()!=null && !TextUtils.isEmpty(salesaleorders.getDesk_no())){
                    SALEORDERSDBUtils.getInstance().getDesknoifexists(salesaleorders.getDesk_no(),b_confirmorder);
                }

                // The dine-in listener is set again here because a takeaway order shown earlier
                // may have swapped in the takeaway dialog.
                b_confirmorder.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        RemarkDialog.showSelfOrderifPrintDialog(context, takeoutfoodAdapter.getsaleorders().get(takeoutfoodAdapter.getSelected()));
                    }
                });

                b_Cancellationoforder.setVisibility(View.VISIBLE);
                b_startdeliverybyself.setVisibility(View.GONE);
                b_completedeliverybyself.setVisibility(View.GONE);
            }else if(salesaleorders.getIfaccepted()==1 || salesaleorders.getIfaccepted()==-1){
                b_confirmorder.setVisibility(View.GONE);
                b_Cancellationoforder.setVisibility(View.GONE);
                b_startdeliverybyself.setVisibility(View.GONE);
                b_completedeliverybyself.setVisibility(View.GONE);
            }
        }

        // The button bar is hidden only when every action button is GONE. This check reads
        // visibility after the branches above set it for this order.
        if(b_confirmorder.getVisibility()==View.GONE &&
                b_Cancellationoforder.getVisibility()==View.GONE &&
                b_deliveryhandling.getVisibility()==View.GONE &&
                b_calldelivery.getVisibility()==View.GONE &&
                b_canceldelivery.getVisibility()==View.GONE &&
                b_startdeliverybyself.getVisibility()==View.GONE &&
                b_completedeliverybyself.getVisibility()==View.GONE &&
                b_RefundLitedetail.getVisibility()==View.GONE &&
                b_agreeRefundLite.getVisibility()==View.GONE &&
                b_disagreeRefundLite.getVisibility()==View.GONE &&
                b_replyreminder.getVisibility()==View.GONE){
            // Hiding the container removes the empty button row when the selected order allows no
            // action.
            v_buttons.setVisibility(View.GONE);
        }else{
            v_buttons.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the detail text fields, hides nine action buttons and empties the line items. It
     * leaves b_RefundLitedetail, b_replyreminder, v_buttons and the desk and dining-style rows as
     * they were.
     */
    public void updateShoporderDatanull(){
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
     * Lets a fragment supply the shared adapter. This also unblocks a spinner handler waiting for
     * a non-null adapter.
     */
    public void setTakeoutfoodAdapter(TakeoutfoodAdapter takeoutfoodAdapter){
        this.takeoutfoodAdapter=takeoutfoodAdapter;
    }

    /**
     * Handles hardware keys only on the integrated machine and only on key-down, so one press acts
     * once. Keys from the virtual keyboard, and keys not handled below, go to the default
     * dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getDeviceId() != KeyCharacterMap.VIRTUAL_KEYBOARD) {
            if(BaseApp.getBaseInstance().isIfIntegratedmachine()){
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_NUMPAD_ENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            // The deliver-goods dialog is checked before the cancellation dialog,
                            // so if both were open, Enter would act on the deliver-goods one.
                            if(ShoporderDialog.dialogDelivergoods!=null && ShoporderDialog.dialogDelivergoods.isShowing()){
                                if(ShoporderDialog.dialogDelivergoods.findViewById(R.id.b_Delivergoods).isEnabled())
                                    ShoporderDialog.dialogDelivergoods.findViewById(R.id.b_Delivergoods).performClick();
                                // Enter is consumed only when a dialog is open; a disabled button
                                // is not clicked. Otherwise it breaks out of the switch and reaches
                                // the default dispatch.
                                return true;
                            }else if(ShoporderDialog.dialogCancellationoforder!=null && ShoporderDialog.dialogCancellationoforder.isShowing()){
                                // The same rule for the cancellation dialog: its button is clicked
                                // only when enabled, and Enter is consumed while the dialog is
                                // showing.
                                if(ShoporderDialog.dialogCancellationoforder.findViewById(R.id.b_Cancellationoforder).isEnabled())
                                    ShoporderDialog.dialogCancellationoforder.findViewById(R.id.b_Cancellationoforder).performClick();
                                return true;
                            }
                            break;
                        // Escape closes whichever dialog is showing, with the same priority as
                        // Enter; with none showing it closes the activity. It is always consumed.
                        case KeyEvent.KEYCODE_ESCAPE:
                            if(ShoporderDialog.dialogDelivergoods!=null && ShoporderDialog.dialogDelivergoods.isShowing()){
                                ShoporderDialog.dialogDelivergoods.dismiss();
                            }else if(ShoporderDialog.dialogCancellationoforder!=null && ShoporderDialog.dialogCancellationoforder.isShowing()){
                                ShoporderDialog.dialogCancellationoforder.dismiss();
                            }else{
                                SelfOrderActivity.this.finish();
                            }
                            return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The current type goes with each request, so a load reflects whichever mode is checked at
     * call time.
     */
    public void getTakeoutfoodData(boolean ifrefresh) {
        getP().getTakeoutfoodData(ifrefresh,type);
    }

    /**
     * Each of these public methods passes its arguments straight to the matching presenter method,
     * including the dialog and view that opened the action.
     */
    public void cancelorder(String saleorderid,String c_cancel_refund_lite_order,String reasoncode,DialogPlus dialogFrom, View dFrom) {
        getP().cancelOrderLite(saleorderid,c_cancel_refund_lite_order,reasoncode,dialogFrom,dFrom);
    }

    public void calldelivery(String saleorderid,int sendtype,DialogPlus dialogFrom, View dFrom) {
        getP().callDelivery(saleorderid,sendtype,dialogFrom,dFrom);
    }

    public void cancelMicroSaleOrder(String saleorderid,DialogPlus dialogFrom, View dFrom) {

    }

    public void startdeliverybyself(String eleme_order_id,String deliveryname,DialogPlus dialogFrom, View dFrom) {
        getP().startDeliveryBySelf(eleme_order_id,deliveryname,dialogFrom,dFrom);
    }

    public void completedeliverybyself(String eleme_order_id,String deliveryname,DialogPlus dialogFrom, View dFrom) {
        getP().completeDeliveryBySelf(eleme_order_id,deliveryname,dialogFrom,dFrom);
    }

    /**
     * Also passes the order being refunded and the detail popup so the presenter can update them.
     */
    public void disagreeRefundLite(String saleorderid,String reason,BasePopupWindow dialogFrom, View dFrom, SALEORDERS refundsaleorder,TakeoutfoodDetailPopupwindow takeoutfoodDetailPopupwindow) {
        getP().disagreeRefundLite(saleorderid,reason,dialogFrom,dFrom,refundsaleorder,takeoutfoodDetailPopupwindow);
    }

    public void sendMicroSaleOrder(String eleme_order_id,String courier_name,DialogPlus dialogFrom, View dFrom) {

    }

    public void deliveryhandling(String eleme_order_id,String deliveryname,DialogPlus dialogFrom, View dFrom) {
        getP().deliveryHandling(eleme_order_id,deliveryname,dialogFrom,dFrom);
    }

    public void replyreminder(String eleme_id,String address,DialogPlus dialogFrom, View dFrom,String formdeliveryout) {
        getP().replyReminder(eleme_id,address,dialogFrom,dFrom,formdeliveryout);
    }

    /**
     * Processing means accepted state 1 with status 0. A null or empty input gives a new empty
     * list, and the input list itself is never modified.
     */
    private List<SALEORDERS> getprocessing(List<SALEORDERS> saleorders){
        /*处理中*/
        List<SALEORDERS> temps1=new ArrayList<>();
        if(saleorders!=null && saleorders.size()>0){
            for(int k=0;k<saleorders.size();k++){
                if(saleorders.get(k).getIfaccepted()==1
                        && saleorders.get(k).getStatus()==0){
                    temps1.add(saleorders.get(k));
                }
            }
        }
        return temps1;
    }

    private List<SALEORDERS> getfinished(List<SALEORDERS> saleorders){
        List<SALEORDERS> temps1=new ArrayList<>();
        if(saleorders!=null && saleorders.size()>0){
            for(int k=0;k<saleorders.size();k++){
                // Each record's eleme_json is parsed into ElemeOrderModel, and its type is
                // compared as a string, so a type of 18 becomes "18" and matches. Only type 18 is
                // kept.
                ElemeOrderModel eleme_json = GsonUtils.fromJsonString(saleorders.get(k).getEleme_json(),ElemeOrderModel.class);
                // A record whose eleme_json parses to null throws here, and the same applies to
                // the other eleme_json filters. A null type matches no case.
                switch (String.valueOf(eleme_json.getType())){
                    case "18":
                        temps1.add(saleorders.get(k));
                        break;
                }
            }
        }
        return temps1;
    }

    private List<SALEORDERS> getorderofcancellationorrefund(List<SALEORDERS> saleorders){
        List<SALEORDERS> temps1=new ArrayList<>();
        if(saleorders!=null && saleorders.size()>0){
            for(int k=0;k<saleorders.size();k++){
                ElemeOrderModel eleme_json = GsonUtils.fromJsonString(saleorders.get(k).getEleme_json(),ElemeOrderModel.class);
                // Keeps types 14, 15, 17, 21-26 and 31-36. These overlap with the cancellation
                // filter (21-26) and the refund filter (31-36), so one order can appear under
                // several spinner choices.
                switch (String.valueOf(eleme_json.getType())){
                    case "14":
                    case "15":
                    case "17":
                    case "21":
                    case "22":
                    case "23":
                    case "24":
                    case "25":
                    case "26":
                    case "31":
                    case "32":
                    case "33":
                    case "34":
                    case "35":
                    case "36":
                        temps1.add(saleorders.get(k));
                        break;
                }
            }
        }
        return temps1;
    }

    private List<SALEORDERS> getrefundmoney(List<SALEORDERS> saleorders){
        List<SALEORDERS> temps1=new ArrayList<>();
        if(saleorders!=null && saleorders.size()>0){
            for(int k=0;k<saleorders.size();k++){
                ElemeOrderModel eleme_json = GsonUtils.fromJsonString(saleorders.get(k).getEleme_json(),ElemeOrderModel.class);
                // Keeps types 30-36 and 127.
                switch (String.valueOf(eleme_json.getType())){
                    case "30":
                    case "31":
                    case "32":
                    case "33":
                    case "34":
                    case "35":
                    case "36":
                    case "127":
                        temps1.add(saleorders.get(k));
                        break;

                }
            }
        }
        return temps1;
    }

    private List<SALEORDERS> getorderofcancellation(List<SALEORDERS> saleorders){
        List<SALEORDERS> temps1=new ArrayList<>();
        if(saleorders!=null && saleorders.size()>0){
            for(int k=0;k<saleorders.size();k++){
                ElemeOrderModel eleme_json = GsonUtils.fromJsonString(saleorders.get(k).getEleme_json(),ElemeOrderModel.class);
                // Keeps types 20-26.
                switch (String.valueOf(eleme_json.getType())){
                    case "20":
                    case "21":
                    case "22":
                    case "23":
                    case "24":
                    case "25":
                    case "26":
                        temps1.add(saleorders.get(k));
                        break;
                }
            }
        }
        return temps1;
    }

    private List<SALEORDERS> getmealisslow(List<SALEORDERS> saleorders){
        List<SALEORDERS> temps1=new ArrayList<>();
        if(saleorders!=null && saleorders.size()>0){
            for(int k=0;k<saleorders.size();k++){
                ElemeOrderModel eleme_json = GsonUtils.fromJsonString(saleorders.get(k).getEleme_json(),ElemeOrderModel.class);
                // Keeps only type 61.
                switch (String.valueOf(eleme_json.getType())){
                    case "61":
                        temps1.add(saleorders.get(k));
                        break;
                }
            }
        }
        return temps1;
    }

    /**
     * Filters on acceptance state 3 rather than on eleme_json. Unlike getprocessing and
     * getneworders, it checks for a null state first, so records without a state are skipped.
     */
    private List<SALEORDERS> getdeliveryexception(List<SALEORDERS> saleorders){
        List<SALEORDERS> temps1=new ArrayList<>();
        if(saleorders!=null && saleorders.size()>0){
            for(int k=0;k<saleorders.size();k++){
                if(saleorders.get(k).getIfaccepted()!=null && saleorders.get(k).getIfaccepted()==3){
                    temps1.add(saleorders.get(k));
                }
            }
        }
        return temps1;
    }

    /**
     * New orders are those with acceptance state 0, whatever their status.
     */
    private List<SALEORDERS> getneworders(List<SALEORDERS> saleorders){
        /*新订单*/
        List<SALEORDERS> temps1=new ArrayList<>();
        if(saleorders!=null && saleorders.size()>0){
            for(int k=0;k<saleorders.size();k++){
                if(saleorders.get(k).getIfaccepted()==0){
                    temps1.add(saleorders.get(k));
                }
            }
        }
        return temps1;
    }

    private List<SALEORDERS> getreminder(List<SALEORDERS> saleorders){
        List<SALEORDERS> temps1=new ArrayList<>();
        if(saleorders!=null && saleorders.size()>0){
            for(int k=0;k<saleorders.size();k++){
                ElemeOrderModel eleme_json = GsonUtils.fromJsonString(saleorders.get(k).getEleme_json(),ElemeOrderModel.class);
                // Keeps only type 45.
                switch (String.valueOf(eleme_json.getType())){
                    case "45":
                        temps1.add(saleorders.get(k));
                        break;
                }
            }
        }
        return temps1;
    }

    /**
     * Reads the selected order from the shared adapter twice, once for its eleme id and once for
     * the whole order, so the selection must not change between the two reads.
     */
    public void agreeRefundLite(Button b,TakeoutfoodDetailPopupwindow takeoutfoodDetailPopupwindow) {
        getP().agreeRefundLite(takeoutfoodAdapter.getsaleorders().get(takeoutfoodAdapter.getSelected()).getEleme_id(),b,takeoutfoodAdapter.getsaleorders().get(takeoutfoodAdapter.getSelected()),takeoutfoodDetailPopupwindow);
    }

}
