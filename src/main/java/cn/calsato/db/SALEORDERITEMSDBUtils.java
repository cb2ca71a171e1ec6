/*
 * Stores the line items of a sale order through a greenDAO DAO and then runs the follow-up work
 * for each ordering flow: opening a desk, menu saves, adding and transferring dishes, withdrawal,
 * refunds and settlement. Most save methods follow one order. They insert the items, clear or trim
 * the shopping cart, decide which of receipt, kitchen ticket and food label to print, reset or
 * load the desk, customer and employee state held on the App singleton, report self-service orders
 * through App.checkOrder, and finally post screen updates to the main thread. Printing choices
 * pass through the static PrintVars.ifcontinuousprinting flag and through switches read from
 * RemarkDialog or the settle fragment, so save, save_ordermenu and save_settle reset that flag to
 * 0 before their print calls.
 */
package cn.calsato.db;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.AreaBean;
import cn.calsato.bean.Desk_noBean;
import cn.calsato.conndevices.PrintFoodLabelUtils;
import cn.calsato.conndevices.PrintKitchenUtils;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERITEMSDao;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.net.Api;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SelfOrderActivity;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.LogUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.PrinterUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.variables.DesknoVars;
import cn.calsato.variables.PrintVars;
import cn.calsato.widget.dialog.RemarkDialog;

import com.orhanobut.dialogplus.DialogPlus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.greendao.rx.RxDao;

/**
 * Holds one DAO for the sale order item table, taken from the App's DAO session when the object is
 * built. Callers normally use getInstance, but the public constructor also allows separate
 * instances, each with its own DAO reference.
 */
public class SALEORDERITEMSDBUtils {
    /**
     * Plain greenDAO DAO used for every insert, update and delete in this class. Its session also
     * supplies the async session that updateSelfOrderitem runs in.
     */
    private SALEORDERITEMSDao saleorderitemsDao;
    /**
     * RxJava view of the same DAO, created by saleorderitemsDao.rx() in the constructor, so it
     * works on the same session.
     */
    private RxDao<SALEORDERITEMS, Long> rxsaleorderitemsDao;
    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static SALEORDERITEMSDBUtils instance;

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test under the class lock stops two threads that both saw null from each building
     * one.
     */
    public static SALEORDERITEMSDBUtils getInstance() {
        if (instance == null) {
            synchronized (SALEORDERITEMSDBUtils.class) {
                if (instance == null) {
                    instance = new SALEORDERITEMSDBUtils();
                }
            }
        }
        return instance;
    }

    /**
     * App.getInstance() and its DAO session must be ready here, because the DAO is fetched once at
     * construction and kept for the object's lifetime.
     */
    public SALEORDERITEMSDBUtils() {
        saleorderitemsDao = App.getInstance().getDaoSession().getSALEORDERITEMSDao();
        rxsaleorderitemsDao = saleorderitemsDao.rx();
    }

    //保存订单商品并打印
    @SuppressLint("CheckResult")
    public void save(
            SALEORDERS saleorder,
            final List<SALEORDERITEMS> saleorderitemslist,
            final MainActivity mainActivity,
            final DialogPlus booklistdia, Switch s_printreceiptekitchenaftersettle) {

        // Each item is inserted with its own call, so if one insert throws, the items before it
        // stay stored and the cart below is not cleared.
        for (int i = 0; i < saleorderitemslist.size(); i++) {
            saleorderitemsDao.insert(saleorderitemslist.get(i));
        }
        //清空购物车数据
        SHOPPINGCARTSDBUtils.getInstance().clearShoppingcarts();
        //计算正负金额合计
        double saleordersold_amount = 0;
        // Two totals are built over the same items: the sum of the stored line subtotals, and the
        // sum of price times quantity. An empty list leaves both at 0, so the display string below
        // becomes "0.00".
        double saleorders_subtotal_price = 0;
        for (int i = 0; i < saleorderitemslist.size(); i++) {
            saleorders_subtotal_price = CalculationUtils.add(saleorders_subtotal_price, Double.valueOf(saleorderitemslist.get(i).getSubtotal_price()));
            saleordersold_amount = CalculationUtils.add(saleordersold_amount, CalculationUtils.mul(Double.valueOf(saleorderitemslist.get(i).getPrice()), Double.valueOf(saleorderitemslist.get(i).getQty())));
        }
        // Only the subtotal sum is passed through NumberUtils.round2half_up and parsed back to a
        // double; the price-times-quantity sum is left unrounded.
        saleorders_subtotal_price = Double.valueOf(NumberUtils.round2half_up(saleorders_subtotal_price));
        // The difference is the price-times-quantity total minus the rounded subtotal total.
        // Example: items 10 × 3 with subtotal 29 and 5 × 1 with subtotal 5 give 35 − 34 = 1,
        // formatted below as "1.00". When subtotals exceed price times quantity, the result is
        // negative.
        double saleorderstiny_change_price = CalculationUtils.sub(saleordersold_amount, saleorders_subtotal_price);
        // String.format uses the default locale, so the decimal separator follows the device
        // language. This string is passed to every printTicket call in this method.
        String receivecash_onscreen_displaydouble = String.format("%.2f", saleorderstiny_change_price);

        // The flag is reset to 0 on every call, so a value left by an earlier print does not carry
        // over. It is raised to 2 only on the shared-printer path below.
        PrintVars.ifcontinuousprinting = 0;//串口连续打印识别标志。
        if (s_printreceiptekitchenaftersettle != null && s_printreceiptekitchenaftersettle.isChecked()) {
            // The receipt alone is printed when the dialog's kitchen switch is missing, off or
            // not visible, or the industry is not "1003". Otherwise the next block prints it with
            // the kitchen ticket, so exactly one receipt is printed.
            if (!RemarkDialog.printsKitchenWithReceipt()) {
                // The retry count is set on MainActivity immediately before each printTicket call,
                // as every print path in this class does.
                MainActivity.getInstance().setRetrytimes(5, false);
                MainActivity.getInstance().printTicket(saleorder, saleorderitemslist, App.getInstance().getCustomer(), null, null, receivecash_onscreen_displaydouble, false);
            }
            // If the dialog switch is on and visible and the industry is "1003", the receipt is
            // printed here together with the kitchen ticket.
            if (RemarkDialog.printsKitchenWithReceipt()) {//餐饮
                // When receipt and kitchen share one printer, only printTicket is called, with the
                // flag at 2, and no separate kitchen call is made. On separate printers the
                // receipt is printed first and the kitchen ticket after it.
                if (PrinterUtils.ifTICKETANDKITCHENSamePrinter()) {//相同
                    PrintVars.ifcontinuousprinting = 2;//连续打印标志
                    MainActivity.getInstance().setRetrytimes(5, false);
                    MainActivity.getInstance().printTicket(saleorder, saleorderitemslist, App.getInstance().getCustomer(), null, null, receivecash_onscreen_displaydouble, false);
                } else {//不同
                    MainActivity.getInstance().setRetrytimes(5, false);
                    MainActivity.getInstance().printTicket(saleorder, saleorderitemslist, App.getInstance().getCustomer(), null, null, receivecash_onscreen_displaydouble, false);
                    //顺序打印
                    PrintKitchenUtils.getInstance().setRetrytimes(5, true);
                    // The kitchen job gets its own retry setting with true as the second argument,
                    // while the receipt calls above pass false.
                    PrintKitchenUtils.getInstance().printKitchenTicket(saleorder, saleorderitemslist);
                }
            }
        }
        //打印小票关闭
        if (s_printreceiptekitchenaftersettle != null && !s_printreceiptekitchenaftersettle.isChecked() &&
                RemarkDialog.printsKitchenWithReceipt()) {//餐饮
            // If the switch exists but is off and the same kitchen check passes, only the kitchen
            // ticket is printed, with no receipt. A null switch skips both this block and the one
            // above.
            PrintKitchenUtils.getInstance().setRetrytimes(5, true);
            PrintKitchenUtils.getInstance().printKitchenTicket(saleorder, saleorderitemslist);
        }

        // Food labels depend on RemarkDialog's static label switch, not on a parameter: it must
        // exist, be on and be visible, and the setting's industry must be "1003". This check runs
        // whatever the receipt switch says.
        if (RemarkDialog.s_printlabelaftersettle != null && RemarkDialog.s_printlabelaftersettle.isChecked() &&//开
                RemarkDialog.s_printlabelaftersettle.getVisibility() == View.VISIBLE &&
                App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {//餐饮
            PrintFoodLabelUtils.getInstance().setRetrytimes(5, true);
            PrintFoodLabelUtils.getInstance().printFoodLabel(saleorder, saleorderitemslist);
        }

        // App session state is cleared only after all print calls, because printTicket above is
        // passed App.getInstance().getCustomer() and would otherwise receive the cleared value.
        App.getInstance().setEmployee(null);
        App.getInstance().setCustomer(null);
        App.getInstance().setDeskno(null);//桌号清空
        App.getInstance().setSequence(null);
        App.getInstance().setDesk_status(null);
        App.getInstance().setIfdeskoccupied(null);
        // A one-shot Observable that emits once and never completes, observed on the Android main
        // thread. The screen updates below therefore run on the UI thread after this method has
        // queued them, even when save is called from another thread.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                emitter.onNext(true);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            // Refreshes the cart, withdrawal count, employee and customer views in that order. The
            // cart clear and App resets above have already happened, so these views show the
            // emptied state.
            @Override
            public void onNext(Object value) {
                //更新购物车展示
                mainActivity.updateShoppingcarts();
                //更新代处理按钮数量
                mainActivity.updateWithdrawalcount();
                //更新员工名字
                mainActivity.updateEmployeeName();
                //更新客户名字和余额
                mainActivity.updateCustomerNameBalance();

                // The dialog is optional; a null booklistdia just skips the dismiss.
                if (booklistdia != null) {
                    booklistdia.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 厨房修改提示
     */
    @SuppressLint("CheckResult")
    public void save_kitchen_changed_inform(
            SALEORDERS saleorder,
            final List<SALEORDERITEMS> saleorderitemslist,
            final MainActivity mainActivity,
            final DialogPlus booklistdia, Switch printreceiptekitchenaftersettle) {

        //计算正负金额合计
        double saleordersold_amount = 0;
        // Computes the same totals and display string as save, but nothing is inserted, the cart
        // is kept and no App state is reset.
        double saleorders_subtotal_price = 0;
        for (int i = 0; i < saleorderitemslist.size(); i++) {
            saleorders_subtotal_price = CalculationUtils.add(saleorders_subtotal_price, Double.valueOf(saleorderitemslist.get(i).getSubtotal_price()));
            saleordersold_amount = CalculationUtils.add(saleordersold_amount, CalculationUtils.mul(Double.valueOf(saleorderitemslist.get(i).getPrice()), Double.valueOf(saleorderitemslist.get(i).getQty())));
        }
        saleorders_subtotal_price = Double.valueOf(NumberUtils.round2half_up(saleorders_subtotal_price));
        double saleorderstiny_change_price = CalculationUtils.sub(saleordersold_amount, saleorders_subtotal_price);
        String receivecash_onscreen_displaydouble = String.format("%.2f", saleorderstiny_change_price);


        // Only the kitchen ticket is printed, whatever the switch argument is.
        // PrintVars.ifcontinuousprinting is not touched here, so it keeps the value the last print
        // flow left.
        PrintKitchenUtils.getInstance().setRetrytimes(5, true);
        PrintKitchenUtils.getInstance().printKitchenTicket(saleorder, saleorderitemslist);
    }

    //自助结账。结账时打印小票和厨房单的基础上增加打印食品标签
    public void printSelfOrder(
            SALEORDERS saleorder,
            final List<SALEORDERITEMS> saleorderitemslist) {
        //计算正负金额合计
        double saleordersold_amount = 0;
        // Same totals as save; the resulting string goes to printTicket below.
        double saleorders_subtotal_price = 0;
        for (int i = 0; i < saleorderitemslist.size(); i++) {
            saleorders_subtotal_price = CalculationUtils.add(saleorders_subtotal_price, Double.valueOf(saleorderitemslist.get(i).getSubtotal_price()));
            saleordersold_amount = CalculationUtils.add(saleordersold_amount, CalculationUtils.mul(Double.valueOf(saleorderitemslist.get(i).getPrice()), Double.valueOf(saleorderitemslist.get(i).getQty())));
        }
        saleorders_subtotal_price = Double.valueOf(NumberUtils.round2half_up(saleorders_subtotal_price));
        double saleorderstiny_change_price = CalculationUtils.sub(saleordersold_amount, saleorders_subtotal_price);
        String receivecash_onscreen_displaydouble = String.format("%.2f", saleorderstiny_change_price);

        // Replaces RemarkDialog's static receipt-and-kitchen switch with a new visible, checked
        // Switch built on MainActivity, so any later code reading that static sees it as on.
        // MainActivity.getInstance() must be non-null here because it serves as the Context.
        RemarkDialog.s_printreceiptekitchenaftersettle = new Switch(MainActivity.getInstance());
        RemarkDialog.s_printreceiptekitchenaftersettle.setVisibility(View.VISIBLE);
        RemarkDialog.s_printreceiptekitchenaftersettle.setChecked(true);
        // The receipt is always printed, and the kitchen ticket is printed either through the
        // shared-printer flag 2 or by a second call. Unlike save, the flag is not reset to 0
        // first, so on the separate-printer path it keeps its previous value.
        if (PrinterUtils.ifTICKETANDKITCHENSamePrinter()) {//相同
            PrintVars.ifcontinuousprinting = 2;//连续打印标志
            MainActivity.getInstance().setRetrytimes(5, false);
            MainActivity.getInstance().printTicket(saleorder, saleorderitemslist, App.getInstance().getCustomer(), null, null, receivecash_onscreen_displaydouble, false);
        } else {//不同
            MainActivity.getInstance().setRetrytimes(5, false);
            MainActivity.getInstance().printTicket(saleorder, saleorderitemslist, App.getInstance().getCustomer(), null, null, receivecash_onscreen_displaydouble, false);
            //顺序打印
            PrintKitchenUtils.getInstance().setRetrytimes(5, true);
            PrintKitchenUtils.getInstance().printKitchenTicket(saleorder, saleorderitemslist);
        }
        // The food label is printed on every call, with no switch or industry check.
        PrintFoodLabelUtils.getInstance().setRetrytimes(5, true);
        PrintFoodLabelUtils.getInstance().printFoodLabel(saleorder, saleorderitemslist);
    }

    /**
     * 点菜中心保存数据。
     *
     * @param saleorder
     * @param saleorderitemslist
     * @param mainActivity
     * @param booklistdia
     * @param printreceiptekitchenaftersettle
     */

    @SuppressLint("CheckResult")
    public void save_ordermenu(
            SALEORDERS saleorder,
            final List<SALEORDERITEMS> saleorderitemslist,
            final MainActivity mainActivity,
            final DialogPlus booklistdia, Switch printreceiptekitchenaftersettle, boolean iftomenu) {
        //计算正负金额合计
        double saleordersold_amount = 0;
        // Unlike save, this method neither inserts items nor clears the cart; it computes the same
        // totals only for the receipt string.
        double saleorders_subtotal_price = 0;
        for (int i = 0; i < saleorderitemslist.size(); i++) {
            saleorders_subtotal_price = CalculationUtils.add(saleorders_subtotal_price, Double.valueOf(saleorderitemslist.get(i).getSubtotal_price()));
            saleordersold_amount = CalculationUtils.add(saleordersold_amount, CalculationUtils.mul(Double.valueOf(saleorderitemslist.get(i).getPrice()), Double.valueOf(saleorderitemslist.get(i).getQty())));
        }
        saleorders_subtotal_price = Double.valueOf(NumberUtils.round2half_up(saleorders_subtotal_price));
        double saleorderstiny_change_price = CalculationUtils.sub(saleordersold_amount, saleorders_subtotal_price);
        String receivecash_onscreen_displaydouble = String.format("%.2f", saleorderstiny_change_price);

        // The printing blocks below match save's. The switch argument and RemarkDialog's kitchen
        // check drive the receipt and kitchen ticket, and RemarkDialog's static label switch
        // drives the label.
        PrintVars.ifcontinuousprinting = 0;//串口连续打印识别标志。
        if (printreceiptekitchenaftersettle != null && printreceiptekitchenaftersettle.isChecked()) {
            if (!RemarkDialog.printsKitchenWithReceipt()) {
                MainActivity.getInstance().setRetrytimes(5, false);
                MainActivity.getInstance().printTicket(saleorder, saleorderitemslist, App.getInstance().getCustomer(), null, null, receivecash_onscreen_displaydouble, false);
            }
            if (RemarkDialog.printsKitchenWithReceipt()) {//餐饮
                if (PrinterUtils.ifTICKETANDKITCHENSamePrinter()) {//相同
                    PrintVars.ifcontinuousprinting = 2;//连续打印标志
                    MainActivity.getInstance().setRetrytimes(5, false);
                    MainActivity.getInstance().printTicket(saleorder, saleorderitemslist, App.getInstance().getCustomer(), null, null, receivecash_onscreen_displaydouble, false);
                } else {//不同
                    MainActivity.getInstance().setRetrytimes(5, false);
                    MainActivity.getInstance().printTicket(saleorder, saleorderitemslist, App.getInstance().getCustomer(), null, null, receivecash_onscreen_displaydouble, false);
                    //顺序打印
                    PrintKitchenUtils.getInstance().setRetrytimes(5, true);
                    PrintKitchenUtils.getInstance().printKitchenTicket(saleorder, saleorderitemslist);
                }
            }
        }
        //打印小票关闭
        if (printreceiptekitchenaftersettle != null && !printreceiptekitchenaftersettle.isChecked() &&
                RemarkDialog.printsKitchenWithReceipt()) {//餐饮
            PrintKitchenUtils.getInstance().setRetrytimes(5, true);
            PrintKitchenUtils.getInstance().printKitchenTicket(saleorder, saleorderitemslist);
        }

        if (RemarkDialog.s_printlabelaftersettle != null && RemarkDialog.s_printlabelaftersettle.isChecked() &&//开
                RemarkDialog.s_printlabelaftersettle.getVisibility() == View.VISIBLE &&
                App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {//餐饮
            PrintFoodLabelUtils.getInstance().setRetrytimes(5, true);
            PrintFoodLabelUtils.getInstance().printFoodLabel(saleorder, saleorderitemslist);
        }

        // Looks up the stored order for the desk currently held in App. If that desk has no order,
        // no self-service report is sent.
        SALEORDERS saleorders = SALEORDERSDBUtils.getInstance().getSaleorderbydeskno(App.getInstance().getDeskno());
        if (saleorders != null) {
            // Self-service reporting rule, when is_self_service is 1: with is_self_order 1, an
            // order of type 3 is always reported, and type 0 only when is_self_checkout is 1; with
            // is_self_order not 1, only type 0 with is_self_checkout 1 is reported. Example:
            // is_self_order 0 with type 3 sends nothing. The fetched order's own item list is
            // sent, not the argument list.
            if (App.getInstance().getGetSettingModel().getData().getIs_self_service() == 1) {
                if (App.getInstance().getGetSettingModel().getData().getIs_self_order() == 1) {
                    if (saleorders.getOrder_type() == 3) {
                        App.getInstance().checkOrder(saleorders, saleorders.getSaleorderitems());
                    } else if (saleorders.getOrder_type() == 0) {
                        if (App.getInstance().getGetSettingModel().getData().getIs_self_checkout() == 1) {
                            App.getInstance().checkOrder(saleorders, saleorders.getSaleorderitems());
                        }
                    }
                } else {
                    if (saleorders.getOrder_type() == 0) {
                        if (App.getInstance().getGetSettingModel().getData().getIs_self_checkout() == 1) {
                            App.getInstance().checkOrder(saleorders, saleorders.getSaleorderitems());
                        }
                    }
                }
            }
        }

        // Screen work happens only when iftomenu is true; otherwise the emitted value is consumed
        // with no effect.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                emitter.onNext(true);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object value) {
                //更新餐桌状态并跳转到点菜界面
                if (iftomenu) {
                    // The desk status is updated before the menu screen starts, and the dialog is
                    // dismissed only on this path.
                    SALEORDERSDBUtils.getInstance().updateDesk_status();
                    mainActivity.starttoMenuUi();

                    if (booklistdia != null) {
                        booklistdia.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 开桌
     *
     * @param saleorder
     * @param saleorderitemslist
     * @param mainActivity
     * @param opendeskdia
     */
    @SuppressLint("CheckResult")
    public void save_opendesk(
            SALEORDERS saleorder,
            final List<SALEORDERITEMS> saleorderitemslist,
            final MainActivity mainActivity,
            final DialogPlus opendeskdia, Switch isradiochecked) {
        // Items are inserted and the cart cleared before the desk details are copied into App
        // below.
        for (int i = 0; i < saleorderitemslist.size(); i++) {
            saleorderitemsDao.insert(saleorderitemslist.get(i));
        }
        //清空购物车数据
        SHOPPINGCARTSDBUtils.getInstance().clearShoppingcarts();

        double saleordersold_amount = 0;
        double saleorders_subtotal_price = 0;
        for (int i = 0; i < saleorderitemslist.size(); i++) {
            saleorders_subtotal_price = CalculationUtils.add(saleorders_subtotal_price, Double.valueOf(saleorderitemslist.get(i).getSubtotal_price()));
            saleordersold_amount = CalculationUtils.add(saleordersold_amount, CalculationUtils.mul(Double.valueOf(saleorderitemslist.get(i).getPrice()), Double.valueOf(saleorderitemslist.get(i).getQty())));
        }
        saleorders_subtotal_price = Double.valueOf(NumberUtils.round2half_up(saleorders_subtotal_price));
        double saleorderstiny_change_price = CalculationUtils.sub(saleordersold_amount, saleorders_subtotal_price);
        String receivecash_onscreen_displaydouble = String.format("%.2f", saleorderstiny_change_price);

        // Clears the customer, then copies from the saved order into App the desk number, order
        // number, people count, open time, sequence, both desk statuses and print number, so later
        // reads of App see this desk.
        App.getInstance().setCustomer(null);
//桌号本地化
        App.getInstance().setDeskno(saleorder.getDesk_no());
        App.getInstance().setSaleorderno(saleorder.getSale_order_no());
        App.getInstance().setPeopleamount(saleorder.getPeople_amount());
//设置开台时间
        App.getInstance().setOpendesk_time(saleorder.getOpendesk_time());
        App.getInstance().setSequence(saleorder.getSequence());
//设置服务餐桌状态
        App.getInstance().setDesk_status(saleorder.getDesk_status());
        App.getInstance().setPrintno(saleorder.getPrintno());
//设置收银餐桌状态
        App.getInstance().setIfdeskoccupied(saleorder.getIfdeskoccupied());

        // Posted to the main thread like the other flows. The branch inside depends on
        // DesknoVars.iffromselforder, which this method only ever resets, never sets.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                emitter.onNext(true);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object value) {
//更新客户名字和余额
                mainActivity.updateCustomerNameBalance();
//开台完成后跳转到点菜界面
                if (!DesknoVars.iffromselforder) {
                    // Normal open: marks that the menu was reached by opening a desk and starts
                    // the menu screen.
                    DesknoVars.iffromopendesk = true;
                    mainActivity.starttoMenuUi();
                } else {
                    // Coming from a self order: both flags are cleared, so a later open takes the
                    // normal branch, and the menu center is shown with code 1012 instead of
                    // starting the menu screen.
                    DesknoVars.iffromopendesk = false;
                    DesknoVars.iffromselforder = false;
                    mainActivity.updateMenuUi(1012);
                }

                if (opendeskdia != null) {
                    opendeskdia.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 点菜界面保存数据
     *
     * @param saleorder
     * @param saleorderitemslist
     * @param mainActivity
     * @param opendeskdia
     */

    @SuppressLint("CheckResult")
    public void save_menu(
            SALEORDERS saleorder,
            final List<SALEORDERITEMS> saleorderitemslist,
            final MainActivity mainActivity,
            final DialogPlus opendeskdia, Switch isradiochecked, int ifsavedata) {
//ifsavedata不为0时保存商品数据
        if (ifsavedata != 0) {
            // Items are stored only when ifsavedata is not 0. With 0 the cart below is still
            // cleared, so its contents are dropped without being saved.
            for (int i = 0; i < saleorderitemslist.size(); i++) {
                saleorderitemsDao.insert(saleorderitemslist.get(i));
            }
        }
//清空购物车数据
        SHOPPINGCARTSDBUtils.getInstance().clearShoppingcarts();
//初始化desknoposition
        DesknoVars.desknoposition = -1;
        // The desk position marker is reset to -1, and the customer and desk number are cleared.
        // Employee, sequence and desk status in App are left as they are.
        App.getInstance().setCustomer(null);

//清空桌号
        App.getInstance().setDeskno(null);

        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                emitter.onNext(true);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            // Both UI calls run on the main thread; 1012 is the same menu center code used by
            // save_opendesk and save_settle.
            @Override
            public void onNext(Object value) {
                //更新客户名字和余额
                mainActivity.updateCustomerNameBalance();
                //回到点菜中心
                mainActivity.updateMenuUi(1012);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 加单
     *
     * @param saleorder
     * @param saleorderitemslist
     * @param mainActivity
     * @param opendeskdia
     * @param isradiochecked
     */

    @SuppressLint("CheckResult")
    public void save_addgoods(
            SALEORDERS saleorder,
            final List<SALEORDERITEMS> saleorderitemslist,
            final MainActivity mainActivity,
            final DialogPlus opendeskdia, Switch isradiochecked,                                    boolean openselfordertfromsystem) {
        // Inserts the added items. Unlike the other saves, it does not clear the cart, print or
        // post any screen update.
        for (int i = 0; i < saleorderitemslist.size(); i++) {
            saleorderitemsDao.insert(saleorderitemslist.get(i));
        }
        double saleordersold_amount = 0;
        double saleorders_subtotal_price = 0;
        for (int i = 0; i < saleorderitemslist.size(); i++) {
            saleorders_subtotal_price = CalculationUtils.add(saleorders_subtotal_price, Double.valueOf(saleorderitemslist.get(i).getSubtotal_price()));
            saleordersold_amount = CalculationUtils.add(saleordersold_amount, CalculationUtils.mul(Double.valueOf(saleorderitemslist.get(i).getPrice()), Double.valueOf(saleorderitemslist.get(i).getQty())));
        }
        saleorders_subtotal_price = Double.valueOf(NumberUtils.round2half_up(saleorders_subtotal_price));
        double saleorderstiny_change_price = CalculationUtils.sub(saleordersold_amount, saleorders_subtotal_price);
        String receivecash_onscreen_displaydouble = String.format("%.2f", saleorderstiny_change_price);

        // Reporting happens only for a non-null order and when openselfordertfromsystem is true.
        // The checks inside follow the same self-service rule as save_ordermenu, but the argument
        // item list is sent.
        if (saleorder != null) {
            if (openselfordertfromsystem) {
                if (App.getInstance().getGetSettingModel().getData().getIs_self_service() == 1) {
                    if (App.getInstance().getGetSettingModel().getData().getIs_self_order() == 1) {
                        if (saleorder.getOrder_type() == 3) {
                            App.getInstance().checkOrder(saleorder, saleorderitemslist);
                        } else if (saleorder.getOrder_type() == 0) {
                            if (App.getInstance().getGetSettingModel().getData().getIs_self_checkout() == 1) {
                                App.getInstance().checkOrder(saleorder, saleorderitemslist);
                            }
                        }
                    } else {
                        if (saleorder.getOrder_type() == 0) {
                            if (App.getInstance().getGetSettingModel().getData().getIs_self_checkout() == 1) {
                                App.getInstance().checkOrder(saleorder, saleorderitemslist);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 转菜
     *
     * @param saleorder
     * @param saleorderitemslist
     * @param mainActivity
     * @param opendeskdia
     * @param isradiochecked
     * @param desknodiafortransfertotalrepertory
     * @param shoppingcarts
     */

    @SuppressLint("CheckResult")
    public void save_turndishes(
            SALEORDERS saleorder,
            final List<SALEORDERITEMS> saleorderitemslist,
            final MainActivity mainActivity,
            final DialogPlus opendeskdia, Switch isradiochecked,
            final DialogPlus desknodiafortransfertotalrepertory,
            List<SHOPPINGCARTS> shoppingcarts
    ) {
        // Items are inserted before the transferred cart rows are removed, so a failing insert
        // leaves the cart untouched.
        for (int i = 0; i < saleorderitemslist.size(); i++) {
            saleorderitemsDao.insert(saleorderitemslist.get(i));
        }

//计算正负金额合计
        double saleordersold_amount = 0;
        double saleorders_subtotal_price = 0;
        for (int i = 0; i < saleorderitemslist.size(); i++) {
            saleorders_subtotal_price = CalculationUtils.add(saleorders_subtotal_price, Double.valueOf(saleorderitemslist.get(i).getSubtotal_price()));
            saleordersold_amount = CalculationUtils.add(saleordersold_amount, CalculationUtils.mul(Double.valueOf(saleorderitemslist.get(i).getPrice()), Double.valueOf(saleorderitemslist.get(i).getQty())));
        }
        saleorders_subtotal_price = Double.valueOf(NumberUtils.round2half_up(saleorders_subtotal_price));
        double saleorderstiny_change_price = CalculationUtils.sub(saleordersold_amount, saleorders_subtotal_price);
        String receivecash_onscreen_displaydouble = String.format("%.2f", saleorderstiny_change_price);

//删除已转的购物车商品
        for (int i = 0; i < shoppingcarts.size(); i++) {
            // Only the listed cart rows are deleted, one by one; other cart rows stay, unlike
            // save's full clear. An empty list deletes nothing.
            SHOPPINGCARTSDBUtils.getInstance().deleteShoppingcart(shoppingcarts.get(i));
        }

        // Main-thread step that runs after the inserts and deletes above have finished on the
        // calling thread.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                emitter.onNext(true);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object value) {
                // The dialog dismissed here is desknodiafortransfertotalrepertory, not the one
                // passed as opendeskdia; the menu screen starts after it.
                if (desknodiafortransfertotalrepertory != null) {
                    desknodiafortransfertotalrepertory.dismiss();
                }

                mainActivity.starttoMenuUi();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /***
     * 结账保存
     *
     * @param saleorderitemslist  保存saleorderitem数据
     * @param mainActivity
     * @param eds
     * @param paymentAdapter
     * @param saleorder_origin
     * @param printreceiptekitchenaftersettle 控制是否选择打印小票打印厨房单
     */

    @SuppressLint("CheckResult")
    public void save_settle(
            final List<SALEORDERITEMS> saleorderitemslist,
            final MainActivity mainActivity,
            final EditText[] eds,
            final PaymentAdapter paymentAdapter,
            SALEORDERS saleorder_origin, boolean printreceiptekitchenaftersettle) {

        // Settlement starts by inserting all items. The receipt amount string is then taken from
        // MainActivity.getSave() rather than computed from the items as in the other flows.
        for (int i = 0; i < saleorderitemslist.size(); i++) {
            saleorderitemsDao.insert(saleorderitemslist.get(i));
        }


        String receivecash_onscreen_displaydouble = MainActivity.getInstance().getSave();
        //清空购物车数据
        SHOPPINGCARTSDBUtils.getInstance().clearShoppingcarts();
        //保存支付记录
        PAYRECORDSDBUtils.getInstance().savePayrecords(saleorder_origin, eds, paymentAdapter);
//串口连续打印标志
        PrintVars.ifcontinuousprinting = 0;
        // The boolean argument decides whether a receipt is printed. The settle fragment's
        // receipt-and-kitchen switch then decides whether a kitchen ticket goes with it: if the
        // switch is off or GONE, only the receipt prints; if it is on and visible and the industry
        // is "1003", both print.
        if (printreceiptekitchenaftersettle) {
            if (!MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().isChecked() ||
                    MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().getVisibility() == View.GONE) {
                MainActivity.getInstance().setRetrytimes(5, true);
                mainActivity.printTicket(saleorder_origin, saleorderitemslist, App.getInstance().getCustomer(), eds, paymentAdapter, receivecash_onscreen_displaydouble, false);
            }
            if (MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().isChecked() &&//开
                    MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().getVisibility() == View.VISIBLE &&
                    App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {//餐饮
                if (PrinterUtils.ifTICKETANDKITCHENSamePrinter()) {
                    // On the shared-printer path the flag is set to 1, not the 2 used by save and
                    // save_ordermenu. Unlike the other flows, printTicket here gets eds and
                    // paymentAdapter instead of null.
                    PrintVars.ifcontinuousprinting = 1;//连续打印标志
                    MainActivity.getInstance().setRetrytimes(5, true);
                    mainActivity.printTicket(saleorder_origin, saleorderitemslist, App.getInstance().getCustomer(), eds, paymentAdapter, receivecash_onscreen_displaydouble, false);
                } else {//不同
                    //打印小票
                    MainActivity.getInstance().setRetrytimes(5, true);
                    mainActivity.printTicket(saleorder_origin, saleorderitemslist, App.getInstance().getCustomer(), eds, paymentAdapter, receivecash_onscreen_displaydouble, false);
                    //打印厨房单
                    PrintKitchenUtils.getInstance().setRetrytimes(5, true);
                    PrintKitchenUtils.getInstance().printKitchenTicket(saleorder_origin, saleorderitemslist);
                }
            }
        } else {
            // When no receipt is requested, the cash box is opened only if the cash box option is
            // 1 and the checked payment records contain 0, marked in the code as cash.
            if (App.getInstance().getCashbox_optionBean().getCashbox() == 1) {//有钱箱
                if (paymentAdapter.getCheckedrecords().contains(0)) {//现金
                    MainActivity.getInstance().printTicketpopcashbox();
                }
            }
        }

        // With the receipt off but the switch on and visible and the industry "1003", only the
        // kitchen ticket prints.
        if (!printreceiptekitchenaftersettle) {
            if (MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().isChecked() &&
                    //开
                    MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().getVisibility() == View.VISIBLE &&
                    App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {//餐饮
//打印厨房单
                PrintKitchenUtils.getInstance().setRetrytimes(5, true);
                PrintKitchenUtils.getInstance().printKitchenTicket(saleorder_origin, saleorderitemslist);
            }
        }

        //打印标签
        if (MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().isChecked() &&//开
                MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().getVisibility() == View.VISIBLE &&
                App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {//餐饮
            // Labels follow the fragment's label switch and the industry, independently of both
            // the receipt and kitchen decisions.
            PrintFoodLabelUtils.getInstance().setRetrytimes(5, true);
            PrintFoodLabelUtils.getInstance().printFoodLabel(saleorder_origin, saleorderitemslist);
        }

        //餐桌状态为2且订单未占用餐桌时，从餐桌设置中移除该餐桌并设为空闲
        if (App.getInstance().getDesk_status() != null) {
            // The desk is released only when App's desk status is 2 and the order does not occupy
            // the desk; a null status skips this block.
            if (App.getInstance().getDesk_status() == 2) {
                if (saleorder_origin.getIfdeskoccupied() == 0) {
                    // Finds the index of the area whose desk list contains the current desk
                    // number. If several areas match, the last one wins; if none match, the index
                    // stays 0 and the first area is used.
                    int position = 0;
                    for (int i = 0; i < MainActivity.getInstance().getAreaAdapter().getList().size(); i++) {
                        for (int j = 0; j < MainActivity.getInstance().getAreaAdapter().getList().get(i).getDesk_nolist().size(); j++) {
                            if (App.getInstance().getDeskno().equals(MainActivity.getInstance().getAreaAdapter().getList().get(i).getDesk_nolist().get(j))) {
                                position = i;
                            }
                        }
                    }
                    AreaBean areaBean = MainActivity.getInstance().getAreaAdapter().getList().get(position);
                    List<String> desk_nolist = areaBean.getDesk_nolist();
                    // The area bean comes from the adapter's list, while desknoBean is parsed
                    // fresh from the stored setting JSON. The index found in the adapter list is
                    // applied to desknoBean's list for that area, so both lists must keep desks in
                    // the same order.
                    Desk_noBean desknoBean = GsonUtils.fromJsonString(App.getInstance().getDesknomodel().getData().getSetting(), Desk_noBean.class);
                    DesknoVars.desknoposition = -1;
                    //获取该餐桌在区域中的位置
                    int pos = 0;
                    // Index of the current desk within that area's list; the last match wins, and
                    // it defaults to 0.
                    for (int i = 0; i < desk_nolist.size(); i++) {
                        if (desk_nolist.get(i).equals(App.getInstance().getDeskno())) {
                            pos = i;
                        }
                    }
                    //设置为空闲餐桌
                    DesknoVars.assembledeskmap.put(desknoBean.getDesk_nos().get(areaBean.getArea()).get(pos).getName(), false);
                    // Example: for a desk at position 2 in its area, entry 2 of that area in
                    // desknoBean is marked false in assembledeskmap by its name and then removed.
                    // The whole bean is then written back as JSON and passed to
                    // setDesknomodelchanged.
                    desknoBean.getDesk_nos().get(areaBean.getArea()).remove(pos);
                    //更新餐桌设置
                    String s_desknoBean = GsonUtils.toJsonString(desknoBean);
                    App.getInstance().getDesknomodel().getData().setSetting(s_desknoBean);
                    App.getInstance().setDesknomodelchanged(App.getInstance().getDesknomodel());
                }
            }
        }
//更新订单为未占用
        if (saleorder_origin.getIfdeskoccupied() == 0) {
            // Whatever the desk status, an order with ifdeskoccupied 0 leads to the
            // SALEORDERSDBUtils.updateSaleorderstoNotoccupied call.
            SALEORDERSDBUtils.getInstance().updateSaleorderstoNotoccupied();
        }
//清空缓存中的客户、员工、桌号和人数等
        App.getInstance().setCustomer(null);
        // Clearing App state comes after the prints and the desk release above, which read the
        // customer and desk number. The desk number is put back later in onNext when the desk
        // stays occupied.
        App.getInstance().setEmployee(null);
        App.getInstance().setDeskno(null);
        App.getInstance().clearPeopleamount();
        App.getInstance().setSequence(null);
        App.getInstance().setDesk_status(null);
        App.getInstance().setIfdeskoccupied(null);
        // The customer display is reset to "0.00" only when its bean's clear flag is set.
        if (App.getInstance().getCustomer_displayBean().isIfclearguestshow()) {
//清空顾客显示屏数据
            MainActivity.getInstance().getGuestShow().clear("0.00");
        }

        if (saleorder_origin != null) {
            // Same self-service rule as save_ordermenu, with setselfordersettled called after each
            // checkOrder.
            if (App.getInstance().getGetSettingModel().getData().getIs_self_service() == 1) {
                if (App.getInstance().getGetSettingModel().getData().getIs_self_order() == 1) {
                    if (saleorder_origin.getOrder_type() == 3) {
                        App.getInstance().checkOrder(saleorder_origin, saleorderitemslist);
                        App.getInstance().setselfordersettled(saleorder_origin);
                    } else if (saleorder_origin.getOrder_type() == 0) {
                        if (App.getInstance().getGetSettingModel().getData().getIs_self_checkout() == 1) {
                            App.getInstance().checkOrder(saleorder_origin, saleorderitemslist);
                            App.getInstance().setselfordersettled(saleorder_origin);
                        }
                    }
                } else {
                    if (saleorder_origin.getOrder_type() == 0) {
                        if (App.getInstance().getGetSettingModel().getData().getIs_self_checkout() == 1) {
                            App.getInstance().checkOrder(saleorder_origin, saleorderitemslist);
                            App.getInstance().setselfordersettled(saleorder_origin);
                        }
                    }
                }
            }
        }

        // Written to the log file with the order number, before the main-thread step logs the next
        // stage.
        LogUtils.file("结账第三步save_settle方法执行完成" + saleorder_origin.getSale_order_no());

        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                emitter.onNext(true);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object value) {
                // Runs on the main thread after this method has returned. It uploads only when
                // XApi.ifusenetwork is true, then shows the success toast and refreshes views that
                // were already emptied above.
                LogUtils.file("结账第四步save_settle方法执行开启上传 关闭页面" + saleorder_origin.getSale_order_no());
//上传数据
                if (XApi.ifusenetwork) {
                    UploadDBUtils.uploadData(mainActivity);
                }

                ToastUtils.showToastShort(R.string.checkoutsucceed);

//更新购物车展示
                mainActivity.updateShoppingcarts();
//更新客户名字和余额
                mainActivity.updateCustomerNameBalance();
//更新员工名字
                mainActivity.updateEmployeeName();

                mainActivity.closeSecondWindow();

                // If DesknoVars.ifdeskoccupied is 1, the same desk is reopened: its number is put
                // back into App and opendesk_occupied is called with the order's people count. If
                // it is 0, the menu center reopens only in light catering mode 3; other values do
                // nothing.
                if (DesknoVars.ifdeskoccupied == 1) {
                    App.getInstance().setDeskno(saleorder_origin.getDesk_no());
                    SHOPPINGCARTSDBUtils.getInstance().opendesk_occupied(MainActivity.getInstance(), null, null, null, saleorder_origin.getPeople_amount(), 1);
                } else if (DesknoVars.ifdeskoccupied == 0) {
                    if (Api.lightcateringmode == 3) {
                        MainActivity.getInstance().updateMenuUi(1012);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 删除订单商品
     *
     * @param saleorderitemslist
     */
    public void delete(List<SALEORDERITEMS> saleorderitemslist) {
        // Deletes each given item as an entity; an empty list does nothing.
        for (int i = 0; i < saleorderitemslist.size(); i++) {
            saleorderitemsDao.delete(saleorderitemslist.get(i));
        }
    }

    /**
     * 保存订单商品并清空购物车
     *
     * @param saleorderitemslist
     * @param mainActivity
     * @param desknodia
     * @param opendeskdia
     */
    @SuppressLint("CheckResult")
    public void save_withdrawal(
            final List<SALEORDERITEMS> saleorderitemslist,
            final MainActivity mainActivity,
            final SALEORDERS desknodia,
            final DialogPlus opendeskdia) {

        // Items are stored and the cart cleared before withdrawalsteplastnext continues with the
        // order and the dialog; the order arrives in the parameter named desknodia.
        for (int i = 0; i < saleorderitemslist.size(); i++) {
            saleorderitemsDao.insert(saleorderitemslist.get(i));
        }

//清空购物车数据
        SHOPPINGCARTSDBUtils.getInstance().clearShoppingcarts();

        SHOPPINGCARTSDBUtils.getInstance().withdrawalsteplastnext(mainActivity, desknodia, opendeskdia);
    }

    /**
     * 保存退货商品。
     *
     * @param saleorderitemslist
     */
    public void saveSaleorderitems_refund(List<SALEORDERITEMS> saleorderitemslist) {
        // Stores refund items only, with no cart change, printing or screen update.
        for (int i = 0; i < saleorderitemslist.size(); i++) {
            saleorderitemsDao.insert(saleorderitemslist.get(i));
        }
    }

    /**
     * Toggles an item's cancelled flag inside a greenDAO async-session transaction, so this method
     * returns before the update runs, and the change happens on the async session's worker thread.
     */
    public void updateSelfOrderitem(final SALEORDERITEMS saleorderitems) {
        saleorderitemsDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // A null or 0 flag becomes 1, and any other value becomes 0. Example: 1 becomes 0,
                // and null becomes 1.
                if (saleorderitems.getIfcancelled() != null && saleorderitems.getIfcancelled() != 0) {
                    saleorderitems.setIfcancelled(0);
                } else {
                    saleorderitems.setIfcancelled(1);
                }
                // The update is made on the same object the caller passed, so the caller's
                // reference also carries the new flag once this has run.
                saleorderitemsDao.update(saleorderitems);

                // The screen refresh is moved from the async worker to the main thread, and it
                // happens only when SelfOrderActivity exists and isIfenter() returns true.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        emitter.onNext(true);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object value) {
                        if (SelfOrderActivity.getInstance() != null) {
                            if (SelfOrderActivity.getInstance().isIfenter()) {
                                SelfOrderActivity.getInstance().getTakeoutfoodData(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        });
    }

}
