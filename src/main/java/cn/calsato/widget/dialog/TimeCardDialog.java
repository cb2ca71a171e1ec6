/*
 * Builds and shows three time-card dialogs for a customer: recharge (pay for one or more card
 * products), consumption (deduct uses from the first card in the list) and withdrawal (refund what
 * is left). Each show method resets the shared static state, inflates a DialogPlus layout, wires
 * its spinners, switches and buttons, and sends a signed request through Api.getCustomerService()
 * when confirm is pressed. Requests are bound to the hosting XActivity until it is destroyed. On
 * success the code updates local records, may print a ticket, and refreshes the tabs that
 * tabs(context) returns. The payment choice, employee and dialog handles live in static fields, so
 * only one dialog of each kind is tracked at a time.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.CUSTOMERSDBUtils;
import cn.calsato.db.EMPLOYEESDBUtils;
import cn.calsato.db.PAYRECORDSDBUtils;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.event.RefundSuccessfromCustomerHistoryEvent;
import cn.calsato.net.Api;
import cn.calsato.net.model.CheckMemberPasswordModel;
import cn.calsato.net.model.DepositTimecardProductsModel;
import cn.calsato.net.model.GetTimecardProductSettingModel;
import cn.calsato.net.model.GetTimecardProductsModel;
import cn.calsato.net.model.RemoveTimecardProductsModel;
import cn.calsato.net.model.SaveTimecardProductsModel;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.ui.activity.CustomerTimecardActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.Spinner_PaymentAdapter;
import cn.calsato.ui.fragment.Consumption_TimecardFragment;
import cn.calsato.ui.fragment.Recharge_TimecardFragment;
import cn.calsato.ui.fragment.Withdraw_TimeCardFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.SignUtil;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.PayAlipayRechargeTimecardWindow;
import cn.calsato.widget.popupwindow.PayWeixinPayRechargeTimecardWindow;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * 次卡充值、消费、退卡对话框工具类
 */

public class TimeCardDialog {
    /**
     * Each show method replaces its dialog in these fields, so listeners and the handlers it is
     * passed to always dismiss the most recently created dialog.
     */
    public static DialogPlus dialogTimecardRecharge;
    public static DialogPlus dialogTimecardConsumption;
    public static DialogPlus dialogTimecardWithdraw;
    /**
     * Recharge and withdrawal share this list. Each of them clears it before adding its own
     * payment codes, so the list holds only the options of the dialog opened last.
     */
    private static List<String> paymentlist=new ArrayList<>();
    /**
     * The quantity text as it was just before the latest edit. The quantity watcher puts it back
     * when new input is rejected.
     */
    private static String before;//保留上一条数量
    /**
     * Set from the payment spinner's selection. The recharge and withdrawal dialogs reset it to ""
     * when they open, and it stays "" until the spinner reports a selection.
     */
    private static String payment;//付款方式
    /**
     * Assigned only through setEmployee. The recharge and withdrawal dialogs reset it to null, and
     * a null value is sent as an empty employee_id.
     */
    private static EMPLOYEES employee;//店员
    /**
     * After a successful consumption, this holds the product returned by the server whose id
     * equals the consumed card's id. It is reset to null each time the consumption dialog opens,
     * and it stays null if no returned product matches.
     */
    public static  SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean;

    /**
     * The time-card tabs that a finished recharge, consumption or withdrawal refreshes: the
     * TimecardFragment of CustomerActivity, or the CustomerTimecardActivity screen itself.
     */
    public interface TimecardTabs {
        Consumption_TimecardFragment getConsumption_timecardFragment();

        Recharge_TimecardFragment getRecharge_timecardFragment();

        Withdraw_TimeCardFragment getWithdraw_timeCardFragment();

        /**
         * The tab bar whose first tab is selected after a consumption or withdrawal succeeds.
         */
        TabLayout getTimecardopratetypeAdapter();
    }

    /** The time-card tabs of the screen that hosts the dialogs. */
    public static TimecardTabs tabs(Context context) {
        // The conditional expression only compiles because CustomerTimecardActivity implements
        // TimecardTabs. Any other context falls back to the fragment returned by
        // CustomerActivity's static accessor, whatever screen is showing.
        return context instanceof CustomerTimecardActivity ? (CustomerTimecardActivity) context : CustomerActivity.getTimecardFragment();
    }


    /**
     * Shows the recharge dialog for one or more time-card products of a customer. The list must
     * not be empty, because the name and product labels come from its first element. The amount
     * shown is the sum of all prices, rounded half up to 2 decimals; for example, 100 plus 50.5
     * shows 150.5. The context is the hosting screen, CustomerActivity or
     * CustomerTimecardActivity.
     */
    public static void showTimecardRechargeDialog (final Context context , final CUSTOMERS customer, final List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> list){
        // These resets keep an earlier dialog's payment list, payment code or employee from
        // leaking into this recharge.
        paymentlist.clear();
        employee=null;
        payment="";
        // The dialog cannot be cancelled by back or outside touch, so the close icon and Escape
        // are the ways out. The dismiss listener casts the context to Activity, so the context
        // must be an Activity.
        dialogTimecardRecharge= DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_timecardrecharge))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true,WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false).
                        setBackgroundColorResId(R.color.transparent).create();

        TextView tv_timecardproductname=(TextView) dialogTimecardRecharge.findViewById(R.id.tv_timecardproductname);
        tv_timecardproductname.setText(list.get(0).getTime_card_name());

        TextView tv_product=(TextView) dialogTimecardRecharge.findViewById(R.id.tv_product);
        tv_product.setText(list.get(0).getProduct_name());

        Switch s_ifprint=(Switch) dialogTimecardRecharge.findViewById(R.id.s_ifprint);
        // The print choice is remembered under its own Hawk key and defaults to on the first time.
        s_ifprint.setChecked(Hawk.get("HAWK_KEY_showTimecardRechargeDialog",true));

        s_ifprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Hawk.put("HAWK_KEY_showTimecardRechargeDialog",isChecked);
            }
        });

        Button b_confirm=(Button) dialogTimecardRecharge.findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);
        TextView tv_title=(TextView) dialogTimecardRecharge.findViewById(R.id.tv_title);
        tv_title.setText(R.string.timecardrecharge);


        final TextView tv_rechargeamount=(TextView) dialogTimecardRecharge.findViewById(R.id.tv_rechargeamount);
        double price=0;
        for (int i=0;i<list.size();i++){
            price= CalculationUtils.add(price,list.get(i).getPrice());
        }

        // The shown total is read back later as the text for both deposit and pay, so the request
        // sends exactly what the user sees.
        tv_rechargeamount.setText(""+NumberUtils.round2half_up(price));


        final Spinner s_paymothod=(Spinner) dialogTimecardRecharge.findViewById(R.id.s_paymothod);
        final Spinner s_employee=(Spinner) dialogTimecardRecharge.findViewById(R.id.s_employee);
        final EditText et_remark=(EditText) dialogTimecardRecharge.findViewById(R.id.et_remark);

        // The spinner position maps to these codes in this order, and the confirm handler branches
        // on the selected code.
        paymentlist.add("CASH");
        paymentlist.add("CARD");
        paymentlist.add("ALIPAY");
        paymentlist.add("WEIXIN");

        final Spinner_PaymentAdapter spinner_paymentAdapter = new Spinner_PaymentAdapter(context,paymentlist);
        s_paymothod.setAdapter(spinner_paymentAdapter);
        s_paymothod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 2 selects "ALIPAY", for example, which sends confirm to the Alipay
                // window instead of a direct deposit.
                if (spinner_paymentAdapter.getmList()!=null){
                    payment=spinner_paymentAdapter.getmList().get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // EMPLOYEESDBUtils fills this spinner from the local employee table.
        EMPLOYEESDBUtils.getInstance().getEmployeesforrechargetimecard(context,s_employee);

        dialogTimecardRecharge.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogTimecardRecharge.dismiss();
            }
        });

        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(final View v) {
                // Disabled first so that a second press cannot send a second request. Every
                // network outcome below turns it back on, and the pay windows receive the button
                // as well.
                v.setEnabled(false);
                // Alipay and WeChat hand the whole flow to a payment window. That window gets the
                // views, the dialog, the employee and the button, so it can read the amount and
                // remark and finish the recharge itself.
                if (payment.contains("ALIPAY")){
                    dialogTimecardRecharge.dismiss();
                    new PayAlipayRechargeTimecardWindow(context,customer,list,tv_rechargeamount,et_remark,payment,dialogTimecardRecharge,employee,s_ifprint,v);
                }else if (payment.contains("WEIXIN")){
                    dialogTimecardRecharge.dismiss();
                    new PayWeixinPayRechargeTimecardWindow(context,customer,list,tv_rechargeamount,et_remark,payment,dialogTimecardRecharge,employee,s_ifprint,v);
                }else{
                    // The order number is the current time in milliseconds followed by a
                    // five-digit random suffix. nextInt(99999) gives 0 to 99998, and the loop
                    // left-pads it, so 42 becomes "00042".
                    String strRandom =  "" + (new Random().nextInt(99999));
                    int j = strRandom.length();
                    for (int i = 0; i < 5 - j; i++) {
                        strRandom = "0" + strRandom;
                    }
                    final String sale_order_no=System.currentTimeMillis() + strRandom;

                    Map map = new HashMap();
                    map.put("token", App.getInstance().getLoginModel().getData().getToken());
                    map.put("customer_id", customer.getCustomer_id()+"");
                    // One entry is added per selected product, each holding only its time_card_id,
                    // for example [{"time_card_id":"7"},{"time_card_id":"9"}].
                    List<Map> ids=new ArrayList<>(   );
                    for (int i=0;i<list.size();i++){
                        Map map1=new LinkedHashMap();
                        map1.put("time_card_id",list.get(i).getId()+"");
                        ids.add(map1);
                    }
                    try {
                        // The JSON list is URL-encoded as UTF-8 before it is put in the map. If
                        // encoding throws, the ids key is left out.
                        map.put("ids", URLEncoder.encode(GsonUtils.toJsonString(ids),"utf-8" ));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Cash and card recharges are sent with deposit type "200".
                    map.put("deposit_type", "200");
                    map.put("deposit", tv_rechargeamount.getText().toString());
                    map.put("pay", tv_rechargeamount.getText().toString());
                    map.put("remark", et_remark.getText().toString());
                    map.put("payment", payment);
                    map.put("employee_id", employee==null?"":(employee.getEmployee_id()+""));
                    // The sign is computed over the map as filled so far, so it must be the last
                    // entry added. A field put after this line would not be covered by it.
                    map.put("sign", SignUtil.getSign(map));

                    // The API transformer and the scheduler run before the lifecycle binding. The
                    // cast requires the context to be an XActivity, and the request is dropped
                    // when that activity is destroyed.
                    Api.getCustomerService().depositTimecardProducts(map)
                            .compose(XApi.<DepositTimecardProductsModel>getApiTransformer())
                            .compose(XApi.<DepositTimecardProductsModel>getScheduler())
                            .compose(((XActivity) context).<DepositTimecardProductsModel>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiSubscriber<DepositTimecardProductsModel>() {
                                @Override
                                protected void onFail(NetError error) {
                                    ToastUtils.showToastShort(R.string.neterror);
                                    v.setEnabled(true);
                                }
                                @Override
                                public void onNext(DepositTimecardProductsModel Orderby_CancelSaleOrderModel) {
                                    // Only code 200 records the payment locally. The generated
                                    // order number, the amount text and the print switch are
                                    // passed on so the local record and the ticket match the
                                    // request.
                                    if (Orderby_CancelSaleOrderModel.getCode()==200){
                                        PAYRECORDSDBUtils.getInstance().saveRechargeTimecardPayrecords(context,tv_rechargeamount.getText().toString(),payment,dialogTimecardRecharge,sale_order_no,customer,list,s_ifprint);                                    v.setEnabled(true);
                                    }else{
                                        v.setEnabled(true);
                                    }
                                }
                            });
                }
            }
        });

        et_remark.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter and numpad Enter press confirm on key-down only. The key-up is consumed
                // too, so one key press never confirms twice.
                if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER||keyCode==KeyEvent.KEYCODE_ENTER) {//键盘的回车键、小键盘的回车键
                    if(event.getAction()==KeyEvent.ACTION_DOWN){
                        b_confirm.performClick();
                    }
                    return true;
                }else{
                    // Escape on key-down closes the dialog. Any other key goes through to the
                    // field.
                    if (keyCode==KeyEvent.KEYCODE_ESCAPE&& event.getAction()==KeyEvent.ACTION_DOWN){
                        dialogTimecardRecharge.dismiss();
                        return true;
                    }else{
                        return  false;  // Do not consume the event
                    }
                }
            }
        });

        // Show happens only after every view and listener is wired.
        dialogTimecardRecharge.show();

    }

    /**
     * Stores the employee who receives this recharge. The deposit request reads this value when
     * confirm is pressed.
     */
    public static void setEmployee(EMPLOYEES employee) {
        TimeCardDialog.employee = employee;
    }

    public static void showTimecardConsumptionDialog(final Context context,final CUSTOMERS customer, final List<GetTimecardProductsModel.DataBean.TimeCardProductsBean> list){
        // Clearing here means a failed or abandoned consumption never leaves the product from an
        // earlier success in place.
        timeCardProductsBean=null;
        dialogTimecardConsumption= DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_timecardconsumption))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true,WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false).
                        setBackgroundColorResId(R.color.transparent).create();

        Button b_confirm=(Button) dialogTimecardConsumption.findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);
        TextView tv_title=(TextView) dialogTimecardConsumption.findViewById(R.id.tv_title);
        tv_title.setText(R.string.timecardconsumption);

        final EditText et_quantity=(EditText) dialogTimecardConsumption.findViewById(R.id.et_quantity);
        TextView tv_timecardproductname=(TextView) dialogTimecardConsumption.findViewById(R.id.tv_timecardproductname);
        TextView tv_product=(TextView) dialogTimecardConsumption.findViewById(R.id.tv_product);
        TextView tv_availabletimes=(TextView) dialogTimecardConsumption.findViewById(R.id.tv_availabletimes);
        // Names and the remaining times come from the first card only. Later elements only count
        // toward the unused sum below.
        tv_timecardproductname.setText(list.get(0).getName());
        tv_product.setText(list.get(0).getProduct_name());
        tv_availabletimes.setText(""+list.get(0).getTimes());

        final TextView tv_deductionamount=(TextView) dialogTimecardConsumption.findViewById(R.id.tv_deductionamount);
        double amount=0;
        for (int i=0;i<list.size();i++){
            amount= CalculationUtils.add(amount,list.get(i).getDeduction_amount());
        }

        // This first amount is computed from whatever text the layout gives the quantity field.
        // The watcher recomputes it when the field is set to "1" further down.
        tv_deductionamount.setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(list.get(0).getUnit_price()),Double.valueOf(et_quantity.getText().toString()))));


        dialogTimecardConsumption.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogTimecardConsumption.dismiss();
            }
        });

        final Switch sb_ifprint=(Switch) dialogTimecardConsumption.findViewById(R.id.sb_ifprint);
        // The consumption switch starts in its layout state. Toggling it still stores the choice
        // under a key of its own.
        sb_ifprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Hawk.put("HAWK_KEY_showTimecardConsumptionDialog",isChecked);
            }
        });

        et_quantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The previous text is captured before each edit, so a rejected value can be
                // rolled back to it.
                before = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field means zero uses, so the deduction is shown as 0 and both the
                // times and the amount on the first card are zeroed.
                if (TextUtils.isEmpty(s.toString())){
                    tv_deductionamount.setText(NumberUtils.round2half_up(0));
                    list.get(0).setDeduction_times(Integer.valueOf("0"));
                    list.get(0).setDeduction_amount(Double.valueOf("0"));
                }else{
                    // A value above the remaining times is replaced by the previous text. That
                    // setText fires this watcher again with a valid value, and the return skips
                    // updating the bean for the rejected one. The field is parsed as an integer,
                    // so text that is not a whole number is rolled back the same way.
                    if (!TextUtils.isDigitsOnly(s)){
                        et_quantity.setText(before);
                        return;
                    }
                    if (Integer.valueOf(s.toString())>list.get(0).getTimes()){
                        et_quantity.setText(before);
                        ToastUtils.showToastShort(R.string.deducttimescannotbemorethantimesleft);
                        return;
                    }else{
                        // The amount is the unit price times the quantity, rounded half up to 2
                        // places. A unit price of 12.5 and quantity 3 gives 37.5, and that shown
                        // text is stored back on the card as its deduction amount.
                        tv_deductionamount.setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(list.get(0).getUnit_price()),Double.valueOf(s.toString()))));
                        list.get(0).setDeduction_times(Integer.valueOf(et_quantity.getText().toString()));
                        list.get(0).setDeduction_amount(Double.valueOf(tv_deductionamount.getText().toString()));
                    }
                }
            }
        });

        // This is set after the watcher is attached, so the watcher runs once and fills the
        // deduction for one use.
        et_quantity.setText("1");

        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(final View v) {
                // An empty field, or a value equal to zero such as "0" or "00", is refused before
                // any request is built.
                if (TextUtils.isEmpty(et_quantity.getText().toString())||Double.doubleToLongBits(Double.valueOf(et_quantity.getText().toString()))==Double.doubleToLongBits(0.0)){
                    ToastUtils.showToastShort(R.string.refund_tip_quantitycannotbezero);
                    return;
                }
                v.setEnabled(false);
                Map map = new HashMap();
                map.put("token", App.getInstance().getLoginModel().getData().getToken());
                // The request always deducts from the first card in the list, using the quantity
                // text as it stands.
                map.put("time_card_id", list.get(0).getId());
                map.put("times", et_quantity.getText().toString()+"");
                map.put("sign", SignUtil.getSign(map));

                Api.getCustomerService().saveTimecardProducts(map)
                        .compose(XApi.<SaveTimecardProductsModel>getApiTransformer())
                        .compose(XApi.<SaveTimecardProductsModel>getScheduler())
                        .compose(((XActivity) context).<SaveTimecardProductsModel>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new ApiSubscriber<SaveTimecardProductsModel>() {
                            @Override
                            protected void onFail(NetError error) {
                                ToastUtils.showToastShort(R.string.neterror);
                                v.setEnabled(true);
                            }
                            @Override
                            public void onNext(SaveTimecardProductsModel Orderby_CancelSaleOrderModel) {
                                if (Orderby_CancelSaleOrderModel.getCode()==200){
                                    // The last returned product whose id equals the consumed
                                    // card's id becomes timeCardProductsBean. The full returned
                                    // list is also passed to the local sale-order write.
                                    for (int i=0;i<Orderby_CancelSaleOrderModel.getData().getTime_card_products().size();i++){
                                        if (list.get(0).getId().equals(Orderby_CancelSaleOrderModel.getData().getTime_card_products().get(i).getId())){
                                            timeCardProductsBean=Orderby_CancelSaleOrderModel.getData().getTime_card_products().get(i);
                                        }
                                    }
                                    SALEORDERSDBUtils.getInstance().consumption(list.get(0),customer,sb_ifprint,list.get(0).getId(), Orderby_CancelSaleOrderModel.getData().getTime_card_products());
                                    ToastUtils.showToastShort(R.string.consumetimecardsuccessfully);
                                    // The consumption adapter is rebuilt and redrawn, the first
                                    // tab is selected, and the fragment's views and listeners are
                                    // set up again.
                                    tabs(context).getConsumption_timecardFragment().getConsumption_timecardAdapter().init();
                                    tabs(context).getConsumption_timecardFragment().getConsumption_timecardAdapter().notifyDataSetChanged();

                                    tabs(context).getTimecardopratetypeAdapter().getTabAt(0).select();
                                    tabs(context).getConsumption_timecardFragment().initViews();
                                    tabs(context).getConsumption_timecardFragment().initListeners();
                                    // The withdrawal list is reloaded only if that fragment is
                                    // already added, since it also shows the remaining times.
                                    if (tabs(context).getWithdraw_timeCardFragment().isAdded()){
                                        tabs(context).getWithdraw_timeCardFragment().getTimecardProducts();
                                    }
                                    // Other screens listening on the bus refresh their history
                                    // when this event arrives.
                                    BusProvider.getBus().post(new RefundSuccessfromCustomerHistoryEvent());
                                    dialogTimecardConsumption.dismiss();
                                }else{
                                    v.setEnabled(true);
                                }
                            }
                        });
            }
        });

        final Button button=(Button) dialogTimecardConsumption.findViewById(R.id.b_subquantity);
        final Button button1=(Button) dialogTimecardConsumption.findViewById(R.id.b_addquantity);

        button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(et_quantity.getText().toString())){
                    et_quantity.setText("0");
                }

                // For non-negative doubles, comparing the raw bits orders them the same way as
                // comparing the values. So the field drops by one only from 2 or more: 3 becomes
                // 2, while 1 stays 1. An empty field becomes "0" first and then stays at 0.
                if (Double.doubleToLongBits(Double.valueOf(et_quantity.getText().toString()))>Double.doubleToLongBits(1.0)){
                    et_quantity.setText(NumberUtils.formatTotalqty(CalculationUtils.sub(Double.valueOf(et_quantity.getText().toString()),1)));
                }
            }
        });

        button1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(et_quantity.getText().toString())){
                    et_quantity.setText("0");
                }

                // Adding one goes through the quantity watcher, so a result above the remaining
                // times is rolled back with a toast.
                et_quantity.setText(NumberUtils.formatTotalqty(CalculationUtils.add(Double.valueOf(et_quantity.getText().toString()),1)));
            }
        });



        // Enter in the quantity field confirms the consumption, and Escape closes the dialog, the
        // same way as in the recharge dialog.
        et_quantity.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER||keyCode==KeyEvent.KEYCODE_ENTER) {//键盘的回车键、小键盘的回车键
                    if(event.getAction()==KeyEvent.ACTION_DOWN){
                        b_confirm.performClick();
                    }
                    return true;
                }else{
                    if (keyCode==KeyEvent.KEYCODE_ESCAPE&& event.getAction()==KeyEvent.ACTION_DOWN){
                        dialogTimecardConsumption.dismiss();
                        return true;
                    }else{
                        return  false;  // Do not consume the event
                    }
                }
            }
        });

        dialogTimecardConsumption.show();
    }

    public static void showTimecardWithdrawDialog(final Context context,final CUSTOMERS customer, final List<GetTimecardProductsModel.DataBean.TimeCardProductsBean> list){
        // The same resets as for recharge, so the refund starts with an empty payment code and no
        // employee.
        paymentlist.clear();
        employee=null;
        payment="";
        dialogTimecardWithdraw= DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_timecardwithdraw))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true,WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false).
                        setBackgroundColorResId(R.color.transparent).create();

        Button b_confirm=(Button) dialogTimecardWithdraw.findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);
        TextView tv_title=(TextView) dialogTimecardWithdraw.findViewById(R.id.tv_title);
        tv_title.setText(R.string.timecardwithdraw);


        TextView tv_timecardproductname=(TextView) dialogTimecardWithdraw.findViewById(R.id.tv_timecardproductname);
        TextView tv_product=(TextView) dialogTimecardWithdraw.findViewById(R.id.tv_product);
        TextView tv_availabletimes=(TextView) dialogTimecardWithdraw.findViewById(R.id.tv_availabletimes);
        tv_timecardproductname.setText(list.get(0).getName());
        tv_product.setText(list.get(0).getProduct_name());
        tv_availabletimes.setText(""+list.get(0).getTimes());

        final TextView tv_withdrawamount=(TextView) dialogTimecardWithdraw.findViewById(R.id.tv_withdrawamount);
        double price=0;
        for (int i=0;i<list.size();i++){
            // Each card refunds its price minus the unit price times the times already used. A
            // price of 100, a unit price of 10 and 3 used gives 70, and the totals of all cards
            // are summed before rounding to 2 places.
            price= CalculationUtils.add(price, CalculationUtils.sub(Double.valueOf(list.get(i).getPrice()),CalculationUtils.mul(list.get(i).getUnit_price(),list.get(i).getUsed_times())));
        }

        tv_withdrawamount.setText(""+NumberUtils.round2half_up(price));

        final Spinner s_paymothod=(Spinner) dialogTimecardWithdraw.findViewById(R.id.s_paymothod);

        // A refund offers only CASH and CARD, so positions 0 and 1 are the only choices.
        paymentlist.add("CASH");
        paymentlist.add("CARD");

        final Spinner_PaymentAdapter spinner_paymentAdapter = new Spinner_PaymentAdapter(context,paymentlist);
        s_paymothod.setAdapter(spinner_paymentAdapter);
        s_paymothod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spinner_paymentAdapter.getmList()!=null){
                    payment=spinner_paymentAdapter.getmList().get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dialogTimecardWithdraw.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogTimecardWithdraw.dismiss();
            }
        });

        final EditText et_customercardpassword=(EditText) dialogTimecardWithdraw.findViewById(R.id.et_customercardpassword);
        final LinearLayout ll_customerpassword=(LinearLayout)dialogTimecardWithdraw.findViewById( R.id.ll_customerpassword);

        // The password row is shown when password_enabled is 1 and hidden when it is 0. Any other
        // value leaves the row as the layout sets it.
        if (customer.getPassword_enabled() == 1) {
            ll_customerpassword.setVisibility(View.VISIBLE);
        } else if (customer.getPassword_enabled() == 0) {
            ll_customerpassword.setVisibility(View.GONE);
        }

        final Switch s_ifprint=(Switch) dialogTimecardWithdraw.findViewById(R.id.s_ifprint);
        // The withdrawal print choice defaults to on and is kept under its own Hawk key.
        s_ifprint.setChecked(Hawk.get("HAWK_KEY_showTimecardWithdrawDialog",true));

        s_ifprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Hawk.put("HAWK_KEY_showTimecardWithdrawDialog",isChecked);
            }
        });

        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(final View v) {
                v.setEnabled(false);
                // An empty password is refused locally only while the row is visible.
                if (ll_customerpassword.getVisibility()==View.VISIBLE){
                    if (TextUtils.isEmpty(et_customercardpassword.getText().toString())){
                        ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordcannotbenull);
                        v.setEnabled(true);
                        return;
                    }
                }

                Map map = new HashMap();
                map.put("token", App.getInstance().getLoginModel().getData().getToken());
                map.put("customer_id", customer.getCustomer_id()+"");
                map.put("password", et_customercardpassword.getText().toString());

                // The password check runs on every confirm. Only its is_right answer decides
                // whether the removal request is sent, and it is sent without a sign.
                Api.getCustomerService().checkMemberPassword(map)
                        .compose(XApi.<CheckMemberPasswordModel>getApiTransformer())
                        .compose(XApi.<CheckMemberPasswordModel>getScheduler())
                        .compose(((XActivity) context).<CheckMemberPasswordModel>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new ApiSubscriber<CheckMemberPasswordModel>() {
                            @Override
                            protected void onFail(NetError error) {
                                ToastUtils.showToastShort(R.string.neterror);
                                v.setEnabled(true);
                            }
                            @Override
                            public void onNext(CheckMemberPasswordModel Orderby_CancelSaleOrderModel) {
                                if (Orderby_CancelSaleOrderModel.getCode()==200){
                                    if (Orderby_CancelSaleOrderModel.getData().isIs_right()){
                                        Map map1 = new HashMap();
                                        map1.put("token", App.getInstance().getLoginModel().getData().getToken());
                                        map1.put("customer_id", customer.getCustomer_id()+"");

                                        // The card ids are joined with commas and no trailing
                                        // separator, so cards 7 and 9 give "7,9".
                                        String id="";
                                        for (int i=0;i<list.size();i++){
                                            if (TextUtils.isEmpty(id)){
                                                id=list.get(i).getId();
                                            }else{
                                                id=id+","+list.get(i).getId();
                                            }

                                        }

                                        map1.put("time_card_ids",id);
                                        map1.put("amount", tv_withdrawamount.getText().toString());
                                        map1.put("payment", payment);
                                        // password_enabled is always sent as "1" here, together
                                        // with whatever the password field holds.
                                        map1.put("password_enabled", "1");
                                        map1.put("password", et_customercardpassword.getText().toString());
                                        map1.put("sign", SignUtil.getSign(map1));


                                        Api.getCustomerService().removeTimecardProducts(map1)
                                                .compose(XApi.<RemoveTimecardProductsModel>getApiTransformer())
                                                .compose(XApi.<RemoveTimecardProductsModel>getScheduler())
                                                .compose(((XActivity) context).<RemoveTimecardProductsModel>bindUntilEvent(ActivityEvent.DESTROY))
                                                .subscribe(new ApiSubscriber<RemoveTimecardProductsModel>() {
                                                    @Override
                                                    protected void onFail(NetError error) {
                                                        ToastUtils.showToastShort(R.string.neterror);
                                                        v.setEnabled(true);
                                                    }
                                                    @Override
                                                    public void onNext(RemoveTimecardProductsModel Orderby_CancelSaleOrderModel) {
                                                        if (Orderby_CancelSaleOrderModel.getCode()==200){

                                                            // The refunded amount is taken off the customer's
                                                            // cached time-card balance, and the customer is then
                                                            // saved locally. A balance of 200 with a refund of
                                                            // 70 leaves 130.
                                                            customer.setTc_balance(CalculationUtils.sub(Double.valueOf(customer.getTc_balance()),Double.valueOf(tv_withdrawamount.getText().toString()))+"");
                                                            CUSTOMERSDBUtils.getInstance().saveCustomersync(customer);

                                                            // With printing on, the retry count is set to 5
                                                            // before the refund ticket is printed. With printing
                                                            // off, the cash box opens only when the cash-box
                                                            // option is 1 and the payment is CASH.
                                                            if (s_ifprint.isChecked()){
                                                                MainActivity.getInstance().setRetrytimes(5,false);
                                                                MainActivity.getInstance().printticketCustomerRefundTimecard(customer,tv_withdrawamount.getText().toString(),payment);
                                                            }else {
                                                                if (App.getInstance().getCashbox_optionBean().getCashbox()==1&&payment.equals("CASH")){
                                                                    // 开钱箱
                                                                    MainActivity.getInstance().printTicketpopcashbox();
                                                                }
                                                            }

                                                            ToastUtils.showToastShort(R.string.withdrawtimecardsuccessfully);
                                                            // The withdrawal list is reloaded and rewired, then
                                                            // the first tab is selected and the consumption
                                                            // fragment is rebuilt, so both tabs reflect the
                                                            // removed cards.
                                                            tabs(context).getWithdraw_timeCardFragment().getTimecardProducts();
                                                            tabs(context).getWithdraw_timeCardFragment().initViews();
                                                            tabs(context).getWithdraw_timeCardFragment().initListeners();

                                                            tabs(context).getTimecardopratetypeAdapter().getTabAt(0).select();
                                                            tabs(context).getConsumption_timecardFragment().initViews();
                                                            tabs(context).getConsumption_timecardFragment().initListeners();
                                                            // The same bus event as after a consumption is
                                                            // posted, so the customer history refreshes.
                                                            BusProvider.getBus().post(new RefundSuccessfromCustomerHistoryEvent());
                                                            dialogTimecardWithdraw.dismiss();
                                                        }else{
                                                            v.setEnabled(true);
                                                        }
                                                    }
                                                });
                                    }else{
                                        ToastUtils.showToastShort(R.string.tip_login_user_loginfailed_passwordincorrect);
                                        v.setEnabled(true);
                                    }
                                }else{
                                    v.setEnabled(true);
                                }
                            }
                        });
            }
        });

        // Enter in the password field confirms the withdrawal, and Escape closes the dialog.
        et_customercardpassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER||keyCode==KeyEvent.KEYCODE_ENTER) {//键盘的回车键、小键盘的回车键
                    if(event.getAction()==KeyEvent.ACTION_DOWN){
                        b_confirm.performClick();
                    }
                    return true;
                }else{
                    if (keyCode==KeyEvent.KEYCODE_ESCAPE&& event.getAction()==KeyEvent.ACTION_DOWN){
                        dialogTimecardWithdraw.dismiss();
                        return true;
                    }else{
                        return  false;  // Do not consume the event
                    }
                }
            }
        });

        // Show happens only after every view and listener is wired, as in the other two dialogs.
        dialogTimecardWithdraw.show();
    }
}
