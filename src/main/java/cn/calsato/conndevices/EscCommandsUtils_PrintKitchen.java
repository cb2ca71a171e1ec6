package cn.calsato.conndevices;
import android.widget.EditText;

import cn.calsato.App;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.net.model.GetDepositProductsModel;
import cn.calsato.net.model.GetTimecardProductSettingModel;
import cn.calsato.net.model.SaveTimecardProductsModel;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.ui.adapter.RefundPaymentAdapter;
import cn.calsato.ui.fragment.ExchangeFragment;
import cn.calsato.ui.fragment.RechargeFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.TimeUtils;

import com.gprinter.command.EscCommand;
import com.gprinter.command.LabelCommand;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import android.text.TextUtils;
import android.util.Log;
import cn.calsato.widget.dialog.TimeCardDialog;
import android.graphics.Bitmap;
import android.util.Base64;
import cn.calsato.R;
import cn.calsato.net.Api;
import cn.calsato.utils.ConvertUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.widget.popupwindow.ShiftRecordsPopupWindow;

/**
 * Builders and the helpers they call keep all per-receipt data in instance fields of the single
 * shared object, so one receipt must be completely built before the next builder starts. If a
 * builder were called from another thread while one was still running, the second call would
 * overwrite the inputs, column counters and item buffer the first is still reading in the middle
 * of a line.
 */
public class EscCommandsUtils_PrintKitchen {
    /**
     * Tag for the Log.e call in resolute, which logs the whole remaining template text each time
     * it starts on a new line.
     */
    private String TAG = "EscCommandsUtils";
    private static EscCommandsUtils_PrintKitchen instance;

    /**
     * Returns the single shared builder and creates it on first use. The second null check inside
     * the synchronized block stops two threads that both saw null outside it from each
     * constructing an instance, so only one is stored.
     */
    public static EscCommandsUtils_PrintKitchen getInstance(){
        if(instance==null){
            synchronized (EscCommandsUtils_PrintKitchen.class){
                if(instance==null){
                    instance = new EscCommandsUtils_PrintKitchen();
                }
            }
        }
        return instance;
    }

    /**
     * These fields describe the receipt being built. Every public builder resets or reassigns all
     * of them, so values from an earlier receipt of another kind are not carried into the next
     * one.
     */
    //用于对齐的填充空格数
    private int spacenumber ;
    /**
     * True while resolute is between an opening and a closing #item# marker. While it is set,
     * every processed line is also stored in itemlist so that the closing marker can replay the
     * block for the remaining items.
     */
    private boolean ifloop;
    /**
     * Characters per printed line: 32 for a 58 mm template and 48 for an 80 mm one. With any other
     * width it keeps the value set by the previous call.
     */
    //一行打印字符数
    //一行能打印的字符数（48或32）
    private int charnumbers = 0;
    /**
     * Lines of the current #item# block, each with its trailing newline, followed by the closing
     * marker line. A line already present is not added again, so two identical lines inside one
     * block are replayed only once. Every receipt builder clears it, and resolute clears it after
     * each block has been replayed.
     */
    private List<String> itemlist = new ArrayList<>();
    /**
     * When a placeholder handler sets this to false, resolute leaves out the newline after that
     * line and then sets it back to true. Handlers use it to drop a line whose value is absent,
     * such as a member line without a customer, a payment method that was not used, or an empty
     * header.
     */
    private boolean ifn = true;
    /**
     * mymodel holds the template of the sale, return, time card consumption or kitchen builder;
     * printwith2 compares it with one fixed template text to choose the column offsets of the
     * total line. fullline is only written, by the used-times case of printwith2.
     */
    private String mymodel, fullline;
    /**
     * Display column where the previous column of the current item line ended. printwith3,
     * printwith4 and printwith5 set it in one switch and read it in the next, so the placeholders
     * of a line must appear in the order those switches expect, or the value left by an earlier
     * line is used.
     */
    private int firstlength;
    /**
     * Amount fields of a combined payment. Entry k belongs to the k-th element of the adapter's
     * getCheckedrecords(), so both lists must keep the same order. Every field that is read must
     * hold a number, because Double.valueOf throws NumberFormatException on empty or non-numeric
     * text.
     */
    private EditText[] editTexts;
    /**
     * Order printed by the sale, return and time card consumption receipts. The other builders set
     * it to null, so the placeholders that read it must not appear in their templates.
     */
    private SALEORDERS saleorder_origin;
    /**
     * Items of that order, indexed by the item position resolute passes down. Its size sets how
     * often an #item# block is replayed, and resolute checks it before every other list.
     */
    private List<SALEORDERITEMS> saleorderitems_origin;
    /**
     * Member on the receipt. Several single-placeholder cases in print drop their line when it is
     * null, while the pickup, mailing and time card refund cases call its getters without a check.
     */
    private CUSTOMERS customer;
    /**
     * Set only by getEsc and the time card consumption builder. A non-null value marks a sale:
     * quantities and amounts print as stored, and its selection or checked records decide which
     * payment lines appear.
     */
    private PaymentAdapter paymentAdapter;
    /**
     * Set only by getEsc_refund. With paymentAdapter null, positive quantities, amounts and card,
     * coupon, stored value, Alipay and WeChat values on the return receipt go through
     * NumberUtils.getContraryNumber before printing.
     */
    private RefundPaymentAdapter paymentAdapterrefund;
    /**
     * Discount text printed by the discount placeholder after round2half_up. The sale and return
     * builders take it from the caller; the time card consumption builder derives it from the
     * order.
     */
    private String save;

    /**
     * Source of the paid, total, gift, gift point and payment values for the member recharge
     * receipt. printwith2 and print call its getters without a null check, so those placeholders
     * only belong in that template.
     */
    private RechargeFragment rechargeFragment;
    /**
     * Source of the exchanged points and amount for the point exchange receipt, read through
     * getPointExchangeFragment().
     */
    private ExchangeFragment exchangeFragment;

    private List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList;//购买的次卡
    private String paymentaype;//次卡充值的付款方式
    private SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean;//创建的次卡
    private String refundamount;//退款金额
    //寄件凭条 mailing
    private List<PRODUCTS> products;
    /**
     * Quantities parallel to products: entry i is the count mailed for products.get(i), and the
     * sum of all entries is the total quantity printed on the last line.
     */
    private List<Integer> mailingnumberslist;
    /**
     * Items picked up. Each supplies name, barcode, price and getPickuppartsnumbers(), and the
     * list size drives the item replay when the lists resolute checks before it are null.
     */
    private List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts;
    //私人领域
    private SALEORDERS saleorderbean;
    /**
     * Kitchen ticket items, read by the placeholders ending in k. It is the last list resolute
     * checks for the replay count, so all the others must be null for a kitchen ticket.
     */
    private List<SALEORDERITEMS> saleorderitems;
    private boolean ifgettimes;


    /*Timecard card refund*/
    public EscCommand getEsc_CustomerRefundTimecard(CUSTOMERS customer, String refundamount, String paymentmethod) {
        // Builds the member card refund slip from an inline template. It stores the customer and
        // the refund amount, clears the inputs of the other receipt kinds so their placeholders
        // cannot pick up stale data, resolves the template and adds a drawer pulse when the refund
        // was paid in cash.
        spacenumber = 0;
        ifloop = false;
        itemlist.clear();
        firstlength = 0;
        saleorder_origin = null;
        saleorderitems_origin=null;
        // The refund template reads customer through several placeholders without a null check, so
        // a customer is required here.
        this.customer=customer;
        this.rechargeFragment = null;
        this.exchangeFragment = null;
        this.selectedList=null;
        this.timeCardProductsBean=null;
        // Kept as text; print rounds it, shows it through getContraryNumber on the paid line, and
        // adds it to the current time card balance to rebuild the balance before the refund.
        this.refundamount=refundamount;
        this.products=null;
        this.mailingnumberslist=null;
        this.pickuppartsproducts=null;
        this.saleorderbean=null;
        this.saleorderitems=null;


        // Initializing first clears modes such as font and justification left over from an earlier
        // job, so this job starts from the printer's defaults.
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        String content = "";
        // Only widths 58 and 80 are handled. With any other width content stays empty, resolute
        // prints nothing and charnumbers keeps the value of the previous call, so the slip is only
        // the feed, optional cut and status query.
        if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58) {// if choose 58mm
            charnumbers = 32;
            content = "            退卡凭条            \n" +
                    "\n" +
                    "          欢迎再次光临          \n" +
                    "--------------------------------\n" +
                    "充值时间:{{充值时间t}}\n" +
                    "操作人员:{{操作人员t}}\n" +
                    "会员号:{{会员号t}}\n" +
                    "会员名:{{会员名t}}\n" +
                    "退款金额:{{退款金额t}}\n" +
                    "支付金额:{{支付金额t}}\n" +
                    "支付前余额:{{支付前余额t}}\n" +
                    "支付后余额:{{支付后余额t}}\n" +
                    "充值前积分:{{充值前积分t}}\n" +
                    "充值后积分:{{充值后积分t}}\n";
        } else if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 80) {// if choose 80mm
            charnumbers = 48;
            content = "                    退卡凭条                    \n" +
                    "\n" +
                    "                  欢迎再次光临                  \n" +
                    "------------------------------------------------\n" +
                    "充值时间:{{充值时间t}}\n" +
                    "操作人员:{{操作人员t}}\n" +
                    "会员号:{{会员号t}}\n" +
                    "会员名:{{会员名t}}\n" +
                    "退款金额:{{退款金额t}}\n" +
                    "支付金额:{{支付金额t}}\n" +
                    "支付前余额:{{支付前余额t}}\n" +
                    "支付后余额:{{支付后余额t}}\n" +
                    "充值前积分:{{充值前积分t}}\n" +
                    "充值后积分:{{充值后积分t}}\n";
        }
        // Item position 0 is passed because this template has no #item# block; every placeholder
        // here has exactly one per line and is handled by print, which pads its value to the right
        // edge.
        resolute(esc, content, 0);

        // The drawer pulse is added only when the cash box option is 1 and paymentmethod is
        // exactly CASH. paymentmethod must not be null when the option is 1, since equals is
        // called on it.
        if (App.getInstance().getCashbox_optionBean().getCashbox() == 1) {
            if (paymentmethod.equals("CASH")) {
                // Sends a pulse on drawer connector F5 with both timing arguments at 255; every
                // drawer opening in this class uses the same call.
                esc.addGeneratePlus(LabelCommand.FOOT.F5, (byte) 255, (byte) 255);
            }
        }
        // Feeds five lines so the printed text moves past the tear or cut position before the
        // optional cut.
        esc.addPrintAndFeedLines((byte) 5);
        // The cut is added only when the receipt printer's settings enable it; the kitchen ticket
        // checks the kitchen printer's setting instead.
        if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()) {
            esc.addCutPaper();
        }
        // Appended last so the printer reports its status after it has handled everything before
        // it in the job.
        esc.addQueryPrinterStatus();
        return esc;
    }


    public EscCommand getEsc(SALEORDERS saleorder_origin, List<SALEORDERITEMS> saleorderitems_origin, CUSTOMERS customer, EditText[] editTexts, PaymentAdapter paymentAdapter, String save, boolean ifreprint) {
        // Builds the sale receipt from the template selected in the receipt settings. editTexts
        // and paymentAdapter describe how the customer paid and feed the payment, balance and
        // points lines; save is the discount text; ifreprint switches the drawer pulse for a
        // reprint banner.
        spacenumber = 0;
        ifloop = false;
        itemlist.clear();
        firstlength = 0;
        this.saleorder_origin = saleorder_origin;
        this.saleorderitems_origin = saleorderitems_origin;
        this.customer = customer;
        this.editTexts = editTexts;
        this.paymentAdapter = paymentAdapter;
        // Cleared so the return branches in the fill methods, which test paymentAdapterrefund,
        // stay off for a sale.
        this.paymentAdapterrefund=null;
        this.save = save;

        this.rechargeFragment = null;
        this.exchangeFragment = null;
        this.selectedList=null;
        this.timeCardProductsBean=null;
        this.refundamount=null;
        this.products=null;
        this.mailingnumberslist=null;
        this.pickuppartsproducts=null;
        this.saleorderbean=null;
        this.saleorderitems=null;

        // A new command object is made for every receipt, so commands from an earlier job are
        // never carried into this one.
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        mymodel = "";
        if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58) {// if choose 58mm
            charnumbers = 32;
            // The template text comes from DictionaryConstants.templatemap, keyed by the
            // configured template. A missing key yields null, and TextUtils.isEmpty(null) is true,
            // so resolute then prints nothing.
            mymodel = DictionaryConstants.templatemap.get(App.getInstance().getPrinter_rcp().getReceipt_template().getTemplate());

        } else if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 80) {// if choose 80mm
            charnumbers = 48;
            mymodel = DictionaryConstants.templatemap.get(App.getInstance().getPrinter_rcp().getReceipt_template().getTemplate());

        }
        // The body is resolved first; the reprint banner or drawer pulse and then the feed, cut
        // and status query follow it.
        resolute(esc, mymodel, 0);
        // A reprint gets a centered banner and the current time and never opens the drawer; a
        // first print may open it.
        if (ifreprint) {
            // Each banner string is padded with spaces on both sides to center it in a 32 or 48
            // character line; with any other width no banner is added.
            if (charnumbers == 32) {
                esc.addText("\n");
                esc.addText("            重打小票            ");
                esc.addText("\n");
            } else if (charnumbers == 48) {
                esc.addText("\n");
                esc.addText("                    重打小票                    ");
                esc.addText("\n");
            }
            // The time printed under the banner is the moment of reprinting, formatted by
            // TimeUtils.date2SALEORDERSString.
            String myprintingtime = TimeUtils.date2SALEORDERSString(new Date());
            // Justification is set back to LEFT right after the time so the following commands are
            // not centered.
            esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
            esc.addText(myprintingtime + "\n");
            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        } else {
            // The pulse is added only when the cash box option is 1, paymentAdapter is non-null
            // and position 0 of its payment list is among the checked records.
            if (App.getInstance().getCashbox_optionBean().getCashbox() == 1) {
                if (paymentAdapter != null) {
                    if (paymentAdapter.getCheckedrecords().contains(0)) {
                        esc.addGeneratePlus(LabelCommand.FOOT.F5, (byte) 255, (byte) 255);
                    }
                }
            }
        }
        // Same ending as every receipt builder: five lines of feed, then the optional cut and the
        // status query.
        esc.addPrintAndFeedLines((byte) 5);
        if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()) {
            esc.addCutPaper();
        }
        esc.addQueryPrinterStatus();
        return esc;
    }

    //退货
    public EscCommand getEsc_refund(SALEORDERS saleorder_origin, List<SALEORDERITEMS> saleorderitems_origin, CUSTOMERS customer, EditText[] editTexts, RefundPaymentAdapter paymentAdapterrefund, String save, boolean ifreprint) {
        // Builds the return receipt. It mirrors getEsc but stores a RefundPaymentAdapter and nulls
        // paymentAdapter, which switches the quantity, amount and payment handlers to their return
        // branches.
        spacenumber = 0;
        ifloop = false;
        itemlist.clear();
        firstlength = 0;
        this.saleorder_origin = saleorder_origin;
        this.saleorderitems_origin = saleorderitems_origin;
        this.customer = customer;
        this.editTexts = editTexts;
        // Nulling paymentAdapter is what turns on the return handling: several fill methods test
        // it first and only fall back to paymentAdapterrefund when it is null.
        this.paymentAdapter = null;
        this.paymentAdapterrefund=paymentAdapterrefund;
        this.save = save;

        this.rechargeFragment = null;
        this.exchangeFragment = null;
        this.selectedList=null;
        this.timeCardProductsBean=null;
        this.refundamount=null;
        this.products=null;
        this.mailingnumberslist=null;
        this.pickuppartsproducts=null;
        this.saleorderbean=null;
        this.saleorderitems=null;

        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        mymodel = "";
        if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58) {// if choose 58mm
            charnumbers = 32;
            mymodel = DictionaryConstants.templatemap.get(App.getInstance().getPrinter_rcp().getReceipt_template().getTemplate());

        } else if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 80) {// if choose 80mm
            charnumbers = 48;
            mymodel = DictionaryConstants.templatemap.get(App.getInstance().getPrinter_rcp().getReceipt_template().getTemplate());

        }
        resolute(esc, mymodel, 0);
        if (ifreprint) {
            if (charnumbers == 32) {
                esc.addText("\n");
                esc.addText("            重打小票            ");
                esc.addText("\n");
            } else if (charnumbers == 48) {
                esc.addText("\n");
                esc.addText("                    重打小票                    ");
                esc.addText("\n");
            }
            String myprintingtime = TimeUtils.date2SALEORDERSString(new Date());
            esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
            esc.addText(myprintingtime + "\n");
            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        } else {
            if (App.getInstance().getCashbox_optionBean().getCashbox() == 1) {
                // Unlike getEsc there is no null check here, so paymentAdapterrefund must be
                // non-null whenever the cash box option is 1 and this is not a reprint.
                if (paymentAdapterrefund.getCheckedrecords().contains(0)) {
                    esc.addGeneratePlus(LabelCommand.FOOT.F5, (byte) 255, (byte) 255);
                }
            }
        }
        esc.addPrintAndFeedLines((byte) 5);
        if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()) {
            esc.addCutPaper();
        }
        esc.addQueryPrinterStatus();
        return esc;
    }

    public EscCommand getEsc_CustomerTimecardConsumption (SALEORDERS saleorder_origin, List<SALEORDERITEMS> saleorderitems_origin, CUSTOMERS customer, SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean) {
        // Builds the receipt for a purchase settled with a time card. The configured sale template
        // is reused with a PaymentAdapter created here, so the placeholders take their sale
        // branches, and the card passed in supplies the remaining and used times.
        spacenumber = 0;
        ifloop = false;
        itemlist.clear();
        firstlength = 0;
        this.saleorder_origin = saleorder_origin;
        this.saleorderitems_origin = saleorderitems_origin;
        this.customer = customer;
        // editTexts is null, so nothing on this receipt may take a combined-payment branch; the
        // adapter below is set to a single payment to keep that so.
        this.editTexts = null;
        // The adapter is never shown; it only answers the payment questions. Selection index 3
        // decides which payment lines appear, and combined payment is off.
        this.paymentAdapter = new PaymentAdapter(MainActivity.getInstance(), null);
        this.paymentAdapter.setSelection(3);
        this.paymentAdapter.setIfcombinepay(false);
        // Discount is the price of the first item times the order's total quantity minus the
        // order's total amount, computed with CalculationUtils and passed through round2half_up.
        // Example: price 30, total quantity 2 and total amount 50 give 30 × 2 − 50 = 10 before
        // rounding. saleorderitems_origin must hold at least one item.
        this.save = NumberUtils.round2half_up("" + CalculationUtils.sub(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(0).getPrice()), Double.valueOf(saleorder_origin.getTotal_qty())), Double.valueOf(saleorder_origin.getTotal_amount())));

        this.rechargeFragment = null;
        this.exchangeFragment = null;
        this.selectedList=null;
        // The passed card is checked before the static card of TimeCardDialog by the
        // remaining-times and used-times placeholders.
        this.timeCardProductsBean=timeCardProductsBean;
        this.refundamount=null;
        this.products=null;
        this.mailingnumberslist=null;
        this.pickuppartsproducts=null;
        this.saleorderbean=null;
        this.saleorderitems=null;

        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        mymodel = "";
        if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58) {// if choose 58mm
            charnumbers = 32;
            mymodel = DictionaryConstants.templatemap.get(App.getInstance().getPrinter_rcp().getReceipt_template().getTemplate());

        } else if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 80) {// if choose 80mm
            charnumbers = 48;
            mymodel = DictionaryConstants.templatemap.get(App.getInstance().getPrinter_rcp().getReceipt_template().getTemplate());
        }
        // No reprint banner and no drawer pulse are added on this receipt; the body goes straight
        // to the feed, cut and status query.
        resolute(esc, mymodel, 0);
        esc.addPrintAndFeedLines((byte) 5);
        if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()) {
            esc.addCutPaper();
        }
        esc.addQueryPrinterStatus();
        return esc;
    }

    //customerrecharge
    public EscCommand getEsc_customerrecharge(CUSTOMERS customer, RechargeFragment rechargeFragment, String paymentmethod) {
        // Builds the member recharge receipt from an inline template. The amounts are read from
        // rechargeFragment while the template is resolved, and paymentmethod decides whether the
        // drawer opens.
        spacenumber = 0;
        ifloop = false;
        itemlist.clear();
        firstlength = 0;
        saleorder_origin = null;
        saleorderitems_origin=null;
        this.customer=customer;
        // Must be non-null: the paid, gift, total, gift point and payment placeholders of this
        // template call its getters without a check.
        this.rechargeFragment=rechargeFragment;
        this.exchangeFragment = null;
        this.selectedList=null;
        this.timeCardProductsBean=null;
        this.refundamount=null;
        this.products=null;
        this.mailingnumberslist=null;
        this.pickuppartsproducts=null;
        this.saleorderbean=null;
        this.saleorderitems=null;
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        String content = "";
        // Lines with two placeholders, such as paid amount with gift amount, go to printwith2,
        // which fills the second one, then pads the first on its right so the second label and
        // value end at the line edge.
        if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58) {
            charnumbers = 32;
            content = "           会员卡充值           \n" +
                    "\n" +
                    "[[店铺名称]]\n"+
                    "--------------------------------\n" +
                    "充值时间:{{充值时间}}\n" +
                    "收银员:{{收银员}}\n" +
                    "\n" +
                    "会员号:{{会员号}}\n" +
                    "会员名:{{会员名}}\n" +
                    "付款方式:{{付款方式R}}\n" +
                    "支付金额:{{支付金额}}赠送金额:{{赠送金额}}\n" +
                    "充值金额:{{充值金额}}赠送积分:{{赠送积分}}\n" +
                    "余额:{{余额}}积分:{{积分}}\n";
        } else if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 80) {
            charnumbers = 48;
            content = "                   会员卡充值                   \n" +
                    "\n" +
                    "[[店铺名称]]\n"+
                    "------------------------------------------------\n" +
                    "充值时间:{{充值时间}}\n" +
                    "收银员:{{收银员}}\n" +
                    "\n" +
                    "会员号:{{会员号}}\n" +
                    "会员名:{{会员名}}\n" +
                    "付款方式:{{付款方式R}}\n" +
                    "支付金额:{{支付金额}}赠送金额:{{赠送金额}}\n" +
                    "充值金额:{{充值金额}}赠送积分:{{赠送积分}}\n" +
                    "余额:{{余额}}积分:{{积分}}\n";
        }
        // The template has no #item# block, so item position 0 is the only one used.
        resolute(esc, content, 0);

        // Same rule as the refund slip: the pulse needs the cash box option 1 and paymentmethod
        // exactly CASH, and paymentmethod must not be null when the option is 1.
        if (App.getInstance().getCashbox_optionBean().getCashbox() == 1) {
            if (paymentmethod.equals("CASH")) {
                esc.addGeneratePlus(LabelCommand.FOOT.F5, (byte) 255, (byte) 255);
            }
        }
        esc.addPrintAndFeedLines((byte) 5);
        if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()) {
            esc.addCutPaper();
        }
        esc.addQueryPrinterStatus();
        return esc;
    }
    //积分兑换
    public EscCommand getEsc_customerpointexchange(CUSTOMERS customer, ExchangeFragment exchangeFragment) {
        // Builds the point exchange receipt from an inline template. The exchanged points and
        // amount are read from exchangeFragment through getPointExchangeFragment(), and this
        // receipt never opens the drawer.
        spacenumber = 0;
        ifloop = false;
        itemlist.clear();
        firstlength = 0;
        saleorder_origin = null;
        saleorderitems_origin=null;
        this.customer=customer;
        this.rechargeFragment=null;
        // Must be non-null: printwith2 reads the exchanged points and amount from it without a
        // check.
        this.exchangeFragment=exchangeFragment;
        this.selectedList=null;
        this.timeCardProductsBean=null;
        this.refundamount=null;
        this.products=null;
        this.mailingnumberslist=null;
        this.pickuppartsproducts=null;
        this.saleorderbean=null;
        this.saleorderitems=null;
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        String content = "";
        if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58) {
            charnumbers = 32;
            content = "            积分兑换            \n" +
                    "\n" +
                    "[[店铺名称]]\n"+
                    "--------------------------------\n" +
                    "兑换时间:{{兑换时间}}\n" +
                    "收银员:{{收银员}}\n" +
                    "会员号:{{会员号}}\n" +
                    "会员名:{{会员名}}\n" +
                    "兑换积分:{{兑换积分}}兑换金额:{{兑换金额}}\n" +
                    "余额:{{余额}}积分:{{积分}}\n";
        } else if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 80) {
            charnumbers = 48;
            content = "                    积分兑换                    \n" +
                    "\n" +
                    "[[店铺名称]]\n"+
                    "------------------------------------------------\n" +
                    "兑换时间:{{兑换时间}}\n" +
                    "收银员:{{收银员}}\n" +
                    "会员号:{{会员号}}\n" +
                    "会员名:{{会员名}}\n" +
                    "兑换积分:{{兑换积分}}兑换金额:{{兑换金额}}\n" +
                    "余额:{{余额}}积分:{{积分}}\n";
        }
        resolute(esc, content, 0);
        esc.addPrintAndFeedLines((byte) 5);
        if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()) {
            esc.addCutPaper();
        }
        esc.addQueryPrinterStatus();
        return esc;
    }


	public EscCommand getEsc_customerrechargetimecard(CUSTOMERS customer,List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList,String paymentaype) {
		// Builds the time card recharge receipt. The #item# block prints once per purchased card
		// in selectedList, and the drawer opens when the cash box option is 1 and paymentaype is
		// CASH.
		spacenumber = 0;
		ifloop = false;
		itemlist.clear();
		firstlength = 0;
		saleorder_origin = null;
		saleorderitems_origin = null;
		this.customer = customer;
		exchangeFragment = null;
		rechargeFragment = null;
		// resolute checks saleorderitems_origin before selectedList, so the null assigned to
		// saleorderitems_origin above is what lets this list set the replay count.
		this.selectedList = selectedList;
		timeCardProductsBean = null;
		// Printed as the payment method of every card row through the payment dictionary, and
		// tested for CASH below.
		this.paymentaype = paymentaype;
		refundamount = null;
		products =null;
		mailingnumberslist=null;
		pickuppartsproducts = null;
		saleorderbean = null;
		saleorderitems = null;
		EscCommand command = new EscCommand();
		command.addInitializePrinter();
		String template = "";
		//58打印机模板
		if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58) {
			// Per card the block prints the card name, the card product and the payment method
			// through print, then a line whose times, unit and amount go through printwith3.
			charnumbers = 32;
			template = "            次卡充值            \n" +
					"\n" +
					"[[店铺名称]]\n" +
					"--------------------------------\n" +
					"充值时间:{{充值时间}}\n" +
					"收银员:{{收银员}}\n" +
					"\n" +
					"会员号:{{会员号}}\n" +
					"会员名:{{会员名}}\n" +
					"#item#\n" +
					"次卡名称:{{次卡名称}}\n" +
					"次卡商品:{{次卡商品}}\n" +
					"付款方式:{{付款方式RC}}\n" +
					"次数:{{次数}}{{单位}}金额:{{金额}}\n" +
					"#item#\n";
		}
		//80打印机模板
		else if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 80) {
			charnumbers = 48;
			template = "                    次卡充值                    \n" +
					"\n" +
					"[[店铺名称]]\n" +
					"------------------------------------------------\n" +
					"充值时间:{{充值时间}}\n" +
					"收银员:{{收银员}}\n" +
					"\n" +
					"会员号:{{会员号}}\n" +
					"会员名:{{会员名}}\n" +
					"#item#\n" +
					"次卡名称:{{次卡名称}}\n" +
					"次卡商品:{{次卡商品}}\n" +
					"付款方式:{{付款方式RC}}\n" +
					"次数:{{次数}}{{单位}}金额:{{金额}}\n" +
					"#item#\n";
		}


		resolute(command,template,0);
		// paymentaype must be non-null when the cash box option is 1; the && evaluates the option
		// first, but equals is called whenever the option is 1.
		if ((App.getInstance().getCashbox_optionBean().getCashbox() == 1) && (paymentaype.equals("CASH"))) {
			//打开钱箱
			command.addGeneratePlus(LabelCommand.FOOT.F5, (byte) 255, (byte) 255);
		}
		//打印走纸并切刀
		command.addPrintAndFeedLines((byte) 5);
		if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()) {
			//切刀
			command.addCutPaper();
		}
		//查询打印机状态
		command.addQueryPrinterStatus();
		return command;
	}
	//取件
	public EscCommand getEsc_customerpickupparts(List<GetDepositProductsModel.DataBean.TimeCardProductsBean> partsproducts,CUSTOMERS customer) {
		// Builds the pickup slip: a header with time, operator and member, one block per picked-up
		// item with name, barcode, price and count, and a total line with the price sum and count
		// sum.
		spacenumber = 0;
		ifloop = false;
		itemlist.clear();
		firstlength = 0;
		saleorder_origin = null;
		saleorderitems_origin = null;
		this.customer = customer;
		exchangeFragment = null;
		rechargeFragment = null;
		selectedList = null;
		timeCardProductsBean = null;
		refundamount = null;
		products =null;
		mailingnumberslist = null;
		// resolute checks saleorderitems_origin, selectedList and products before this list; all
		// three are null here, so this list sets the item replay count.
		this.pickuppartsproducts = partsproducts;
		saleorderbean = null;
		saleorderitems = null;
		EscCommand command = new EscCommand();
		command.addInitializePrinter();
		String template = "";
		//58打印机模板
		if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58) {
			charnumbers = 32;
			// Each item takes two lines: the name alone, then barcode, price and count placed by
			// printwith3 so the price starts at column 20 and the count ends at the right edge.
			template = "            取件凭条            \n"
					+ "\n"
					+ "          欢迎再次光临          \n"
					+ "\n"
					+ "--------------------------------\n"
					+ "取件时间:{{取件时间q}}\n"
					+ "操作人员:{{操作人员q}}\n"
					+ "会员号:{{会员号q}}\n"
					+ "会员名:{{会员名q}}\n"
					+ "\n"
					+ "--------------------------------\n"
					+ "品名/条码           标价    数量\n"
					+ "#item#\n"
					+ "{{品名q}}\n"
					+ "{{条码q}}{{标价q}}{{数量q}}\n"
					+ "#item#\n"
					+ "--------------------------------\n"
					+ "合计{{合计标价q}}{{合计数量q}}\n"
			;
		}
		//80打印机模板
		else if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 80) {
			charnumbers = 48;
			template = 
					"                    取件凭条                    \n"
					+ "\n"
					+ "                  欢迎再次光临                  \n"
					+ "\n"
					+ "------------------------------------------------\n"
					+ "取件时间:{{取件时间q}}\n"
					+ "操作人员:{{操作人员q}}\n"
					+ "会员号:{{会员号q}}\n"
					+ "会员名:{{会员名q}}\n"
					+ "\n"
					+ "------------------------------------------------\n"
					+ "品名/条码           标价                    数量\n"
					+ "#item#\n"
					+ "{{品名q}}\n"
					+ "{{条码q}}{{标价q}}{{数量q}}\n"
					+ "#item#\n"
					+ "------------------------------------------------\n"
					+ "合计{{合计标价q}}{{合计数量q}}\n" ;
		}


		// The customer must be non-null, since the member code and name cases for this slip call
		// its getters without a check.
		resolute(command,template,0);
		//打印走纸并切刀
		command.addPrintAndFeedLines((byte) 5);
		if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()) {
			//切刀
			command.addCutPaper();
		}
		//查询打印机状态
		command.addQueryPrinterStatus();
		return command;
	}
	//弹钱箱命令
	public EscCommand getEsc_popcashbox() {
		// Builds a job that only opens the cash drawer. It reads and writes none of the shared
		// fields and adds no feed or cut, only the pulse and a status query.
		EscCommand command = new EscCommand();
		command.addInitializePrinter();
		//打开钱箱
		command.addGeneratePlus(LabelCommand.FOOT.F5, (byte) 255, (byte) 255);
		//查询打印机状态
		command.addQueryPrinterStatus();
		return command;
	}
	public EscCommand getEsc_customermail(List<PRODUCTS> products,CUSTOMERS customer,List<Integer> mailingnumberslist) {
		// Builds the mailing slip. products and mailingnumberslist must have the same length,
		// because entry i of each is read together for item i.
		spacenumber = 0;
		ifloop = false;
		itemlist.clear();
		firstlength = 0;
		saleorder_origin = null;
		saleorderitems_origin = null;
		this.customer = customer;
		exchangeFragment = null;
		rechargeFragment = null;
		selectedList = null;
		timeCardProductsBean = null;
		refundamount = null;
		// resolute checks products before pickuppartsproducts and mailingnumberslist, so this list
		// sets the replay count on the mailing slip.
		this.products = products;
		// Read by the count case of printwith3 for each item and summed by the total line in
		// printwith2.
		this.mailingnumberslist = mailingnumberslist;
		saleorderbean = null;
		saleorderitems = null;
		EscCommand command = new EscCommand();
		command.addInitializePrinter();
		String template = "";
		//58打印机模板
		if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58) {
			charnumbers = 32;
			// Same layout as the pickup slip; the placeholders end in j and read products and
			// mailingnumberslist instead of pickuppartsproducts.
			template = "            寄件凭条            \n"
					+ "\n"
					+ "          欢迎再次光临          \n"
					+ "\n"
					+ "--------------------------------\n"
					+ "寄件时间:{{寄件时间j}}\n"
					+ "操作人员:{{操作人员j}}\n"
					+ "会员号:{{会员号j}}\n"
					+ "会员名:{{会员名j}}\n"
					+ "\n"
					+ "--------------------------------\n"
					+ "品名/条码           标价    数量\n"
					+ "#item#\n"
					+ "{{品名j}}\n"
					+ "{{条码j}}{{标价j}}{{数量j}}\n"
					+ "#item#\n"
					+ "--------------------------------\n"
					+ "合计{{合计标价j}}{{合计数量j}}\n"
			;
		}
		//80打印机模板
		else if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 80) {
			charnumbers = 48;
			template = 
					"                    寄件凭条                    \n"
							+ "\n"
							+ "                  欢迎再次光临                  \n"
							+ "\n"
							+ "------------------------------------------------\n"
							+ "寄件时间:{{寄件时间j}}\n"
							+ "操作人员:{{操作人员j}}\n"
							+ "会员号:{{会员号j}}\n"
							+ "会员名:{{会员名j}}\n"
							+ "\n"
							+ "------------------------------------------------\n"
							+ "品名/条码           标价                    数量\n"
							+ "#item#\n"
							+ "{{品名j}}\n"
							+ "{{条码j}}{{标价j}}{{数量j}}\n"
							+ "#item#\n"
							+ "------------------------------------------------\n"
							+ "合计{{合计标价j}}{{合计数量j}}\n" ;
		}


		resolute(command,template,0);
		//打印走纸并切刀
		command.addPrintAndFeedLines((byte) 5);
		if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()) {
			//切刀
			command.addCutPaper();
		}
		//查询打印机状态
		command.addQueryPrinterStatus();
		return command;
	}
	//换班结算清单
	public EscCommand getEsc_shiftrecords(boolean reprint) {
		// Builds the shift settlement list. Apart from the cashier name, every value comes from
		// static fields of ShiftRecordsPopupWindow, which must be filled before this is called;
		// reprint adds the centered banner and time.
		spacenumber = 0;
		ifloop = false;
		itemlist.clear();
		firstlength = 0;
		saleorder_origin = null;
		saleorderitems_origin = null;
		// No customer is shown on this list, and none of its placeholders read one.
		customer = null;
		exchangeFragment = null;
		rechargeFragment = null;
		selectedList = null;
		timeCardProductsBean = null;
		refundamount = null;
		products =null;
		mailingnumberslist=null;
		saleorderbean = null;
		saleorderitems = null;
		EscCommand command = new EscCommand();
		command.addInitializePrinter();
		String template = "";
		//58打印机模板
		if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58) {
			charnumbers = 32;
			// Start and end times are each padded with half their spare width, so they sit near
			// the middle, around the dash line between them.
			template = "          换班结算清单          \n"
					+ "收银员{{收银员h}}\n"
					+ "{{开始时间h}}\n"
					+ "               -                \n"
					+ "{{结束时间h}}\n"
					+ "销售额{{销售额h}}\n"
					+ "会员充值{{会员充值h}}\n"
					+ "会员充值赠送{{会员充值赠送h}}\n"
					+ "非营业收支{{非营业收支h}}\n"
					+ "\n"
					+ "总现金{{总现金h}}\n"
					+ "-备用金{{备用金h}}\n"
					+ "-销售{{销售h}}\n"
					+ "-充值{{充值h}}\n"
					+ "-非营业收支{{非营业收支h2}}\n"
					+ "\n"
					+ "收银合计(减去退货金额){{收银合计(减去退货金额h)}}\n"
					+ "-销售笔数{{销售笔数h}}\n"
					+ "-退货笔数{{退货笔数h}}\n"
					+ "-退货金额{{退货金额h}}\n"
					+ "-现金{{现金h}}\n"
					+ "-刷卡{{刷卡h}}\n"
					+ "-券{{券h}}\n"
					+ "-会员卡{{会员卡h}}\n"
					+ "-支付宝{{支付宝h}}\n"
					+ "-微信支付{{微信支付h}}\n"
					+ "-现金(充值){{现金(充值)h}}\n"
					+ "-刷卡(充值){{刷卡(充值)h}}\n"
					+ "-支付宝(充值){{支付宝(充值)h}}\n"
					+ "-微信支付(充值){{微信支付(充值)h}}\n";
		}
		//80打印机模板
		else if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 80) {
			charnumbers = 48;
			template = "                  换班结算清单                  \n"
					+ "收银员{{收银员h}}\n"
					+ "{{开始时间h}}\n"
					+ "                       -                       \n"
					+ "{{结束时间h}}\n"
					+ "销售额{{销售额h}}\n"
					+ "会员充值{{会员充值h}}\n"
					+ "会员充值赠送{{会员充值赠送h}}\n"
					+ "非营业收支{{非营业收支h}}\n"
					+ "\n"
					+ "总现金{{总现金h}}\n"
					+ "-备用金{{备用金h}}\n"
					+ "-销售{{销售h}}\n"
					+ "-充值{{充值h}}\n"
					+ "-非营业收支{{非营业收支h2}}\n"
					+ "\n"
					+ "收银合计(减去退货金额){{收银合计(减去退货金额h)}}\n"
					+ "-销售笔数{{销售笔数h}}\n"
					+ "-退货笔数{{退货笔数h}}\n"
					+ "-退货金额{{退货金额h}}\n"
					+ "-现金{{现金h}}\n"
					+ "-刷卡{{刷卡h}}\n"
					+ "-券{{券h}}\n"
					+ "-会员卡{{会员卡h}}\n"
					+ "-支付宝{{支付宝h}}\n"
					+ "-微信支付{{微信支付h}}\n"
					+ "-现金(充值){{现金(充值)h}}\n"
					+ "-刷卡(充值){{刷卡(充值)h}}\n"
					+ "-支付宝(充值){{支付宝(充值)h}}\n"
					+ "-微信支付(充值){{微信支付(充值)h}}\n";
		}


		// The template has no #item# block; every line has a single placeholder handled by print.
		resolute(command,template,0);
		// A reprint gets the same centered banner and current time as a reprinted sale receipt;
		// this list never opens the drawer.
		if (reprint) {
			if (charnumbers==32) {
				command.addText("\n");
				command.addText("            重打小票            ");
				command.addText("\n");
			}else if (charnumbers == 48) {
				command.addText("\n");
				command.addText("                    重打小票                    ");
				command.addText("\n");
			}
			String string = TimeUtils.date2SALEORDERSString(new Date());
			command.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
			command.addText(string+"\n");
			command.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
		}
		//打印走纸并切刀
		command.addPrintAndFeedLines((byte) 5);
		if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()) {
			//切刀
			command.addCutPaper();
		}
		//查询打印机状态
		command.addQueryPrinterStatus();
		return command;
	}

    // Builds kitchen print tickets from a text template.

    public EscCommand getEsc_kitchenprintticket(SALEORDERS saleorderbean, List<SALEORDERITEMS> saleorderitems) {
        // Builds a kitchen ticket for one order. Width and paper cut come from the kitchen printer
        // settings, not the receipt printer, and saleorderbean with saleorderitems feeds the
        // placeholders ending in k.
        spacenumber = 0;
        ifloop = false;
        itemlist.clear();
        firstlength = 0;
        saleorder_origin = null;
        saleorderitems_origin = null;
        customer = null;
        exchangeFragment = null;
        rechargeFragment = null;
        selectedList = null;
        timeCardProductsBean = null;
        refundamount = null;
        products = null;
        mailingnumberslist = null;
        pickuppartsproducts = null;
        // The order supplies sequence, table number, dining mode, order number and order time;
        // print reads it without a null check.
        this.saleorderbean = saleorderbean;
        this.saleorderitems = saleorderitems;
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        mymodel = "";
        // Only the kitchen printer's width decides charnumbers here. With a width other than 58 or
        // 80 the ticket body is empty.
        if (App.getInstance().getPrinter_kitchenBean().getReceipt_template().getWidth() == 58) {
            charnumbers = 32;
            // Per item the block prints a blank line, quantity and name through printwith2, then
            // the indented taste line and the remark through print; the first line shows the
            // sequence number only when sequence numbers are enabled.
            mymodel = "取餐号:{{流水号}}\n" +
                    "桌号:{{桌号k}}\n" +
                    "就餐方式:{{就餐方式k}}\n" 
                    +"\n"+
                    "单号:{{单号k}}\n" +
                    "下单时间:{{下单时间k}}\n" +
                    "--------------------------------\n" +
                    "#item#\n" +
                    "\n"+
                    "{{数量k}} x {{品名k}}\n" +
                    "      {{口味k}}\n" +
                    "#item#\n"+
                    "--------------------------------\n" +
                    "{{备注}}\n";
        } else if (App.getInstance().getPrinter_kitchenBean().getReceipt_template().getWidth() == 80) {
            charnumbers = 48;
            mymodel = "取餐号:{{流水号}}\n" +
                    "桌号:{{桌号k}}\n" +
                    "就餐方式:{{就餐方式k}}\n" 
                    +"\n"+
                    "单号:{{单号k}}\n" +
                    "下单时间:{{下单时间k}}\n" +
                    "------------------------------------------------\n" +
                    "#item#\n" +
                    "\n"+
                    "{{数量k}} x {{品名k}}\n" +
                    "      {{口味k}}\n" +
                    "#item#\n"+
                    "------------------------------------------------\n" +
                    "{{备注}}\n";
        }
        // After this pass the block has been printed once for item 0 and replayed for items 1 to
        // saleorderitems.size() − 1.
        resolute(esc, mymodel, 0);
        esc.addPrintAndFeedLines((byte) 5);
        // The cut follows the kitchen printer's paper cut setting rather than the receipt
        // printer's.
        if (App.getInstance().getPrinter_kitchenBean().getPrinter().isPaper_cut()) {
            esc.addCutPaper();
        }
        esc.addQueryPrinterStatus();
        return esc;
    }


    /**
     * Prints the template line by line; lines between two #item# markers are collected and
     * repeated for every further item.
     */
    private void resolute(EscCommand esc, String template, final int itemposition) {
        // Each pass handles the text up to the next newline, so the template must end with a
        // newline, as the inline templates do; otherwise indexOf returns −1 and substring(0, −1)
        // throws StringIndexOutOfBoundsException.
        while (!TextUtils.isEmpty(template)) {
            // Logs the remaining template before each line, at error level.
            Log.e(TAG, template);
            // The line without its newline; the fill methods replace placeholders in this text and
            // print it whole.
            String fullStringline = template.substring(0, template.indexOf("\n"));
            // Lines seen inside an item block are stored with their newline for replay. The
            // contains check matters because ifloop is true again during the second and later
            // replays, after the closing marker has been replayed once.
            if (ifloop) {
                if (!itemlist.contains(template.substring(0, template.indexOf("\n") + 1))) {
                    itemlist.add(template.substring(0, template.indexOf("\n") + 1));
                }
            }
            // strings collects the placeholders of this line in order; the loop below cuts
            // restline after each one it finds.
            List<String> strings = new ArrayList<>();
            String restline = fullStringline;
            int i = 0;
            // The first pass (i == 0) also decides whether the line is literal text or a marker;
            // later passes only extract further placeholders. A line with a placeholder must end
            // with one, because a later pass that finds no marker leaves restline unchanged and
            // the loop never ends.
            while (!TextUtils.isEmpty(restline)) {
                if (i == 0) {
                    String placeholder = null;
                    int s = restline.indexOf("{{");
                    int t = restline.indexOf("}}");
                    // Each pass keeps at most one placeholder: when a {{...}} and, after it, a
                    // [[...]] are both found, the second overwrites the first in placeholder. A
                    // line may mix both kinds only if one pass never finds both.
                    if (s != -1 && t != -1) {
                        placeholder = restline.substring(s, t + 2);
                        restline = restline.substring(t + 2);
                    }
                    int m = restline.indexOf("[[");
                    int n = restline.indexOf("]]");
                    if (m != -1 && n != -1) {
                        placeholder = restline.substring(m, n + 2);
                        restline = restline.substring(n + 2);
                    }
                    if (placeholder != null) {
                        strings.add(placeholder);
                    }
                    // Only a line without any placeholder is printed here, as literal text; lines
                    // with placeholders are printed whole by the fill methods below, so their
                    // literal text is not added twice.
                    if (s == -1 && t == -1 && m == -1 && n == -1) {
                        if (!restline.contains("#item#")) {
                            esc.addText(restline);
                            restline = restline.substring(restline.length());
                        } else {
                            // The first #item# marker opens a block. The second closes it and
                            // replays the stored lines for items 1 onward, because item 0 was
                            // printed while the block was first being read.
                            if (!ifloop) {
                                ifloop = true;
                            } else {
                                // Cleared before the replay so that the first replay does not
                                // store the lines again; later replays rely on the contains check
                                // instead.
                                ifloop = false;
                                if (saleorderitems_origin != null) {
                                    // Only the first non-null source list sets the repeat count.
                                    // The lists are checked in this order: saleorderitems_origin,
                                    // selectedList, products, pickuppartsproducts,
                                    // mailingnumberslist, saleorderitems.
                                    // getEsc_kitchenprintticket nulls all of them except
                                    // saleorderitems. A list of size 0 or 1 adds no repeats.
                                    for (int u = 1; u < saleorderitems_origin.size(); u++) {
                                        // Clearing ifloop just before the last stored line, which
                                        // is the closing marker, makes the replayed marker take
                                        // the opening branch, so it does not start a nested
                                        // replay. Each replayed marker sets ifloop back to true,
                                        // so after replaying two or more items ifloop stays true
                                        // and following lines are stored until the next marker.
                                        // Example: with 3 items and a block of lines A and B, item
                                        // 0 prints A and B while reading, u = 1 replays A and B, u
                                        // = 2 replays them again.
                                        for (int o = 0; o < itemlist.size(); o++) {
                                            if (o == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            // u is passed as the item position, so the fill
                                            // methods index the u-th element of the list that set
                                            // the count.
                                            resolute(esc, itemlist.get(o), u);
                                        }
                                    }
                                } else if (selectedList != null) {
                                    // Time card recharge receipts replay the block once per
                                    // further purchased card.
                                    for (int u = 1; u < selectedList.size(); u++) {
                                        for (int o = 0; o < itemlist.size(); o++) {
                                            if (o == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            resolute(esc, itemlist.get(o), u);
                                        }
                                    }
                                } else if (products != null) {
                                    // Mailing slips replay the block once per further product.
                                    for (int u = 1; u < products.size(); u++) {
                                        for (int o = 0; o < itemlist.size(); o++) {
                                            if (o == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            resolute(esc, itemlist.get(o), u);
                                        }
                                    }
                                }else if (pickuppartsproducts != null) {
                                    // Pickup slips replay the block once per further picked-up
                                    // item.
                                    for (int u = 1; u < pickuppartsproducts.size(); u++) {
                                        for (int o = 0; o < itemlist.size(); o++) {
                                            if (o == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            resolute(esc, itemlist.get(o), u);
                                        }
                                    }
                                } else if (mailingnumberslist != null) {
                                    // Reached only when products is null, which none of the
                                    // builders shown combine with a non-null mailingnumberslist.
                                    for (int u = 1; u < mailingnumberslist.size(); u++) {
                                        for (int o = 0; o < itemlist.size(); o++) {
                                            if (o == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            resolute(esc, itemlist.get(o), u);
                                        }
                                    }
                                } else if (saleorderitems != null) {
                                    // Kitchen tickets replay the block once per further order
                                    // item.
                                    for (int u = 1; u < saleorderitems.size(); u++) {
                                        for (int o = 0; o < itemlist.size(); o++) {
                                            if (o == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            resolute(esc, itemlist.get(o), u);
                                        }
                                    }
                                }
                                // Emptied so the next block starts with a fresh list.
                                itemlist.clear();
                            }
                            // The marker line itself prints nothing, and resolute adds no newline
                            // for it.
                            restline = restline.substring(restline.length());
                        }
                    }
                } else {
                    // Later passes pick up the second and further placeholders of the same line,
                    // with the same one-placeholder-per-pass rule as the first.
                    int s = restline.indexOf("{{");
                    int t = restline.indexOf("}}");
                    String placeholder = null;
                    if (s != -1 && t != -1) {
                        placeholder = restline.substring(s, t + 2);
                        restline = restline.substring(t + 2);
                    }
                    int m = restline.indexOf("[[");
                    int n = restline.indexOf("]]");
                    if (m != -1 && n != -1) {
                        placeholder = restline.substring(m, n + 2);
                        restline = restline.substring(n + 2);
                    }
                    if (placeholder != null) {
                        strings.add(placeholder);
                    }
                }
                // i only separates the first pass from the later ones; its value beyond 1 is not
                // used.
                i++;
            }

            // The placeholder count picks the fill method. A line with six or more placeholders
            // prints nothing, and a line with none was already printed as literal text.
            if (strings.size() == 1) {
                // itemposition is passed through so the fill methods index the current item;
                // outside an item block it is 0.
                print(esc, fullStringline, strings.get(0), itemposition);
            } else if (strings.size() == 2) {
                printwith2(esc, fullStringline, strings, itemposition);
            } else if (strings.size() == 3) {
                printwith3(esc, fullStringline, strings, itemposition);
            } else if (strings.size() == 4) {
                printwith4(esc, fullStringline, strings, itemposition);
            } else if (strings.size() == 5) {
                printwith5(esc, fullStringline, strings, itemposition);
            }
            // No newline is added after lines whose handler prints its own newline, an image or
            // nothing at all (shop name, header, footer, pictures, remark, item markers), nor
            // after a line whose handler set ifn to false.
            if (
                    !fullStringline.contains("{{图片一}}")
                            && !fullStringline.contains("[[店铺名称]]")
                            && !fullStringline.contains("{{页眉}}")
                            && !fullStringline.contains("#item#")
                            && !fullStringline.contains("{{页脚}}")
                            && !fullStringline.contains("{{备注}}")
                            && !fullStringline.contains("{{图片二}}")
                            && ifn) {
                // Every other line, including one whose handler printed nothing without clearing
                // ifn, ends here and so leaves an empty line.
                esc.addText("\n");
            }
            // Reset so the suppression applies to one line only.
            if (!ifn) {
                ifn = true;
            }
            // Drops the processed line together with its newline.
            template = template.substring(template.indexOf("\n") + 1);
        }

    }


    /**
     * Fills the five-column item line (list price, sale price, discount, quantity, amount) for
     * item itemposition and prints it once the amount is placed. Each column's padding is computed
     * in the next column's case from the previous value, with spacenumber and firstlength carrying
     * the position from one switch to the next.
     */
    private void printwith5(EscCommand esc, String fullStringline, List<String> strings, int itemposition) {
        // 标价 售价 折扣 数量 金额
        String number = "";
        // The first column is replaced only when it is the list price placeholder; any other first
        // placeholder stays in the line text.
        switch (strings.get(0)) {
            case "{{标价}}":
                fullStringline = fullStringline.replace(strings.get(0),
                        NumberUtils.round2half_up(saleorderitems_origin.get(itemposition).getPrice()));
                break;
        }
        switch (strings.get(1)) {
            case "{{售价}}":
                switch (strings.get(0)) {
                    case "{{标价}}":
                        // List price is treated as a 10-wide column: the sale price gets 10 minus
                        // the list price width in front, so it starts at column 10. Example: list
                        // price width 5 gives 5 spaces.
                        spacenumber = 10 - PrintStringUtils.getStringlength(
                                NumberUtils.round2half_up(saleorderitems_origin.get(itemposition).getPrice()));
                        // firstlength is reassigned by the discount and quantity cases before it
                        // is read, so this value is only left over for a line without a discount
                        // placeholder.
                        firstlength = 20;
                        break;
                }
                // When the first placeholder is not the list price, spacenumber keeps whatever
                // value the previous line left.
                number = NumberUtils.round2half_up(saleorderitems_origin.get(itemposition).getSale_price());
                for (int i = 0; i < spacenumber; i++) {
                    number = " " + number;
                }
                fullStringline = fullStringline.replace(strings.get(1), number);
                break;
        }
        switch (strings.get(2)) {
            case "{{折扣}}":
                switch (strings.get(1)) {
                    case "{{售价}}":
                        // Discount ends at column 27: counting 18 from where the sale price
                        // starts, minus the sale price width, the discount width and 1. Example on
                        // a 48 line with list price, sale price and discount widths 5, 5 and 6: 18
                        // − 5 − 6 − 1 = 6 spaces, and 5 + 5 + 5 + 6 + 6 = 27.
                        spacenumber = 18 - PrintStringUtils.getStringlength(
                                NumberUtils.round2half_up(saleorderitems_origin.get(itemposition).getSale_price()))
                                - PrintStringUtils.getStringlength(
                                NumberUtils.round2half_up(saleorderitems_origin.get(itemposition).getDiscount()) + "%")
                                - 1;
                        // 28 is the column after the discount plus the single space that is put in
                        // front of the quantity.
                        firstlength = 28;
                        break;
                }
                number = NumberUtils.round2half_up(saleorderitems_origin.get(itemposition).getDiscount()) + "%";
                for (int i = 0; i < spacenumber; i++) {
                    number = " " + number;
                }
                fullStringline = fullStringline.replace(strings.get(2), number);
                break;
        }
        switch (strings.get(3)) {
            case "{{数量}}":
                // Sales print the stored quantity. With no sale adapter, a positive quantity goes
                // through getContraryNumber on a return, and every other quantity prints as
                // stored.
                if (paymentAdapter != null) {
                    number = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(itemposition).getQty()));
                } else {
                    if (Double.valueOf(saleorderitems_origin.get(itemposition).getQty()) > 0) {
                        if (paymentAdapterrefund != null) {
                            number = NumberUtils.formatTotalqty(Double.valueOf(
                                    NumberUtils.getContraryNumber(saleorderitems_origin.get(itemposition).getQty())));
                        } else {
                            number = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(itemposition).getQty()));
                        }
                    } else {
                        number = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(itemposition).getQty()));
                    }
                }
                // The quantity is left-aligned in a column ending at 38: one space in front and
                // trailing spaces after it. Example: quantity width 1 gives 38 − 28 − 1 = 9
                // trailing spaces, so the column runs from 27 to 38.
                spacenumber = 38 - firstlength - PrintStringUtils.getStringlength(number);
                firstlength = 38;
                number = " " + number;
                for (int i = 0; i < spacenumber; i++) {
                    number = number + " ";
                }
                fullStringline = fullStringline.replace(strings.get(3), number);
                break;
        }
        switch (strings.get(4)) {
            case "{{金额}}":
                // The amount is sale price times quantity through CalculationUtils.mul, with the
                // same sale and return sign rule as the quantity.
                if (paymentAdapter != null) {
                    number = NumberUtils.round2half_up(
                            CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemposition).getSale_price()),
                                    Double.valueOf(saleorderitems_origin.get(itemposition).getQty())) + "");
                } else {
                    if ((CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemposition).getSale_price()),
                            Double.valueOf(saleorderitems_origin.get(itemposition).getQty()))) > 0) {
                        if (paymentAdapterrefund != null) {
                            number = NumberUtils.round2half_up(NumberUtils.getContraryNumber(
                                    CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemposition).getSale_price()),
                                            Double.valueOf(saleorderitems_origin.get(itemposition).getQty())) + ""));
                        } else {
                            number = NumberUtils
                                    .round2half_up(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemposition).getSale_price()),
                                            Double.valueOf(saleorderitems_origin.get(itemposition).getQty())) + "");
                        }
                    } else {
                        number = NumberUtils
                                .round2half_up(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemposition).getSale_price()),
                                        Double.valueOf(saleorderitems_origin.get(itemposition).getQty())) + "");
                    }
                }
                // The amount is right-aligned to the line end. Example on a 48 line: amount width
                // 5 gives 48 − 38 − 5 = 5 leading spaces, filling the line to 48.
                spacenumber = charnumbers - firstlength
                        - PrintStringUtils.getStringlength(number);
                for (int i = 0; i < spacenumber; i++) {
                    number = " " + number;
                }
                fullStringline = fullStringline.replace(strings.get(4), number);
                // The line is printed only here, so it prints only when the fifth placeholder is
                // the amount.
                esc.addText(fullStringline);
                break;
        }

    }

    /**
     * Same scheme as printwith5 without the list price column: sale price, discount ending at
     * column 21, a quantity column ending at 31, and the amount right-aligned to the line end.
     */
    private void printwith4(EscCommand esc, String fullStringline, List<String> strings, int itemposition) {
        // 售价 折扣 数量 金额
        String number = "";
        // The sale price is inserted without padding, so it starts wherever the template puts the
        // placeholder.
        switch (strings.get(0)) {
            case "{{售价}}":
                fullStringline = fullStringline.replace(strings.get(0),
                        NumberUtils.round2half_up(saleorderitems_origin.get(itemposition).getSale_price()));
                break;
        }
        switch (strings.get(1)) {
            case "{{折扣}}":
                switch (strings.get(0)) {
                    case "{{售价}}":
                        // The discount padding makes sale price, spaces and discount total 21.
                        // Example: widths 5 and 6 give 21 − 5 − 6 = 10 spaces.
                        spacenumber = 21 - PrintStringUtils.getStringlength(
                                NumberUtils.round2half_up(saleorderitems_origin.get(itemposition).getSale_price()))
                                - PrintStringUtils.getStringlength(
                                NumberUtils.round2half_up(saleorderitems_origin.get(itemposition).getDiscount()) + "%");
                        firstlength = 21;
                        break;
                }
                number = NumberUtils.round2half_up(saleorderitems_origin.get(itemposition).getDiscount()) + "%";
                for (int i = 0; i < spacenumber; i++) {
                    number = " " + number;
                }
                fullStringline = fullStringline.replace(strings.get(1), number);
                break;
        }
        switch (strings.get(2)) {
            case "{{数量}}":
                // Same sign rule as printwith5: sales print as stored, positive quantities on
                // returns go through getContraryNumber.
                if (paymentAdapter != null) {
                    number = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(itemposition).getQty()));
                } else {
                    if (Double.valueOf(saleorderitems_origin.get(itemposition).getQty()) > 0) {
                        if (paymentAdapterrefund != null) {
                            number = NumberUtils.formatTotalqty(Double.valueOf(
                                    NumberUtils.getContraryNumber(saleorderitems_origin.get(itemposition).getQty())));
                        } else {
                            number = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(itemposition).getQty()));
                        }
                    } else {
                        number = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(itemposition).getQty()));
                    }
                }
                // One space in front and trailing spaces after close the quantity column at 31.
                // Example: quantity width 1 gives 31 − 21 − 1 − 1 = 8, so a space, the quantity
                // and 8 spaces run from 21 to 31.
                spacenumber = 31 - firstlength - PrintStringUtils.getStringlength(number) - 1;
                firstlength = 31;
                number = " " + number;
                for (int i = 0; i < spacenumber; i++) {
                    number = number + " ";
                }
                fullStringline = fullStringline.replace(strings.get(2), number);
                break;
        }
        switch (strings.get(3)) {
            case "{{金额}}":
                if (paymentAdapter != null) {
                    number = NumberUtils.round2half_up(
                            CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemposition).getSale_price()),
                                    Double.valueOf(saleorderitems_origin.get(itemposition).getQty())) + "");
                } else {
                    if ((CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemposition).getSale_price()),
                            Double.valueOf(saleorderitems_origin.get(itemposition).getQty()))) > 0) {
                        if (paymentAdapterrefund != null) {
                            number = NumberUtils.round2half_up(NumberUtils.getContraryNumber(
                                    CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemposition).getSale_price()),
                                            Double.valueOf(saleorderitems_origin.get(itemposition).getQty())) + ""));
                        } else {
                            number = NumberUtils
                                    .round2half_up(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemposition).getSale_price()),
                                            Double.valueOf(saleorderitems_origin.get(itemposition).getQty())) + "");
                        }
                    } else {
                        number = NumberUtils
                                .round2half_up(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemposition).getSale_price()),
                                        Double.valueOf(saleorderitems_origin.get(itemposition).getQty())) + "");
                    }
                }
                // Example on a 48 line: amount width 5 gives 48 − 31 − 5 = 12 leading spaces.
                spacenumber = charnumbers - firstlength
                        - PrintStringUtils.getStringlength(number);
                for (int i = 0; i < spacenumber; i++) {
                    number = " " + number;
                }
                fullStringline = fullStringline.replace(strings.get(3), number);
                // As in printwith5, the line is printed only in the amount case, so a fourth
                // placeholder other than the amount prints nothing.
                esc.addText(fullStringline);
                break;
        }

    }


    /**
     * Fills three-placeholder lines: sale item rows (code, name or sale price, then quantity and
     * amount), time card rows (times, unit, amount) and mailing and pickup rows (barcode, price,
     * count). The case of the first placeholder sets the width used to place the second, and the
     * third is padded so the line fills charnumbers.
     */
    private void printwith3(EscCommand esc, String template, List<String> universelablelist, int i) {
        switch (universelablelist.get(0)) {
            // The cases read from different lists (sale items, selectedList, products,
            // pickuppartsproducts), so a template must only use placeholders whose list its
            // builder filled; the others are null.
            case "{{\u6761\u7801}}":
                template = template.replace(universelablelist.get(0), saleorderitems_origin.get(i).getBarcode());
                break;
            case "{{\u54c1\u540d}}":
                // Top-level items (parent_seq null or 0) get their unit in parentheses when
                // have_cust_prop is 1; child items are indented by two spaces instead. Names wider
                // than 11 on a 32 line or 22 on a 48 line are cut with subTextString to 9 or 20.
                String productname;
                if (saleorderitems_origin.get(i).getParent_seq() == null || saleorderitems_origin.get(i).getParent_seq() == 0) {
                    productname = saleorderitems_origin.get(i).getProduct_name()
                            + (saleorderitems_origin.get(i).getHave_cust_prop() == null ? "" : (saleorderitems_origin.get(i).getHave_cust_prop() == 1 ? "(" + saleorderitems_origin.get(i).getUnit() + ")" : ""));
                } else {
                    productname = "  " + saleorderitems_origin.get(i).getProduct_name();
                }
                if (charnumbers == 32) {
                    if (PrintStringUtils.getStringlength(productname) > 11) {
                        productname = PrintStringUtils.subTextString(productname, 9);
                    }
                } else if (charnumbers == 48) {
                    if (PrintStringUtils.getStringlength(productname) > 22) {
                        productname = PrintStringUtils.subTextString(productname, 20);
                    }
                }
                template = template.replace(universelablelist.get(0), productname);
                break;
            case "{{\u552e\u4ef7}}":
                template = template.replace(universelablelist.get(0), NumberUtils.round2half_up(saleorderitems_origin.get(i).getSale_price()));
                break;
            // Time card rows take the number of times of the selectedList entry at this position.
            case "{{\u6b21\u6570}}":
                template = template.replace(universelablelist.get(0), selectedList.get(i).getTimes() + "");
                break;
            // Mailing rows take the barcode from products, pickup rows from pickuppartsproducts.
            case "{{\u6761\u7801j}}":
                template = template.replace(universelablelist.get(0), products.get(i).getBarcode());
                break;
            case "{{\u6761\u7801q}}":
                template = template.replace(universelablelist.get(0), pickuppartsproducts.get(i).getBarcode());
                break;
        }
        // qty is reused by the count cases in the third switch.
        String qty;
        switch (universelablelist.get(1)) {
            case "{{\u6570\u91cf}}":
                // The return check uses Double.doubleToLongBits(x) > 0, which holds for positive
                // x: a negative double has the sign bit set and gives a negative long, and 0.0
                // gives 0.
                if (paymentAdapter != null) {
                    qty = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(i).getQty()));
                } else if (Double.doubleToLongBits(Double.valueOf(saleorderitems_origin.get(i).getQty())) > 0 && paymentAdapterrefund != null) {//反结账单
                    qty = NumberUtils.formatTotalqty(Double.valueOf(NumberUtils.getContraryNumber(saleorderitems_origin.get(i).getQty())));
                } else {
                    qty = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(i).getQty()));
                }
                // The first column is treated as 11 wide (22 for names on 48 lines); the quantity
                // gets the spaces left in that column in front, and firstlength records where the
                // quantity ends. Example on a 32 line: name width 7 and quantity width 1 give 4
                // spaces and firstlength 12.
                switch (universelablelist.get(0)) {
                    case "{{\u6761\u7801}}":
                        spacenumber = 11 - PrintStringUtils.getStringlength(saleorderitems_origin.get(i).getBarcode());
                        firstlength = 11 + PrintStringUtils.getStringlength(qty);
                        break;
                    case "{{\u552e\u4ef7}}":
                        spacenumber = 11 - PrintStringUtils.getStringlength(NumberUtils.round2half_up(saleorderitems_origin.get(i).getSale_price()));
                        firstlength = 11 + PrintStringUtils.getStringlength(qty);
                        break;
                    case "{{\u54c1\u540d}}":
                        // The name is rebuilt and measured with the same cut as in the first
                        // switch, so the padding matches the text that was inserted.
                        String productname;
                        if (saleorderitems_origin.get(i).getParent_seq() == null || saleorderitems_origin.get(i).getParent_seq() == 0) {
                            productname = saleorderitems_origin.get(i).getProduct_name()
                                    + (saleorderitems_origin.get(i).getHave_cust_prop() == null ? "" : (saleorderitems_origin.get(i).getHave_cust_prop() == 1 ? "(" + saleorderitems_origin.get(i).getUnit() + ")" : ""));
                        } else {
                            productname = "  " + saleorderitems_origin.get(i).getProduct_name();
                        }
                        if (charnumbers == 32) {
                            // The ternary measures the cut name when the full name is wider than
                            // 11, matching what the first switch inserted.
                            spacenumber = 11 - PrintStringUtils.getStringlength(PrintStringUtils.getStringlength(productname) > 11 ? PrintStringUtils.subTextString(productname, 9) : productname);
                            firstlength = 11 + PrintStringUtils.getStringlength(qty);
                        } else if (charnumbers == 48) {
                            spacenumber = 22 - PrintStringUtils.getStringlength(PrintStringUtils.getStringlength(productname) > 22 ? PrintStringUtils.subTextString(productname, 20) : productname);
                            firstlength = 22 + PrintStringUtils.getStringlength(qty);
                        }
                        break;
                }
                for (int j = 0; j < spacenumber; j++) {
                    qty = " " + qty;
                }
                template = template.replace(universelablelist.get(1), qty);
                break;
            case "{{\u6807\u4ef7j}}":
                // Mailing rows: the price starts at column 20 on both widths, right after the
                // barcode and its padding. Example: barcode width 13 gives 7 spaces.
                String price = NumberUtils.round2half_up(products.get(i).getPrice());
                switch (universelablelist.get(0)) {
                    case "{{\u6761\u7801j}}":
                        String barcode_validnum = products.get(i).getBarcode();
                        if (charnumbers == 32) {
                            // Both branches use 20; with a width other than 32 or 48, spacenumber
                            // keeps the value of the previous line.
                            spacenumber = 20 - PrintStringUtils.getStringlength(barcode_validnum);
                            firstlength = 20;
                        } else if (charnumbers == 48) {
                            spacenumber = 20 - PrintStringUtils.getStringlength(barcode_validnum);
                            firstlength = 20;
                        }
                        break;
                    default:
                        break;
                }
                for (int j = 0; j < spacenumber; j++) {
                    price = " " + price;
                }
                template = template.replace(universelablelist.get(1), price);
                break;
            case "{{\u6807\u4ef7q}}":
                // Pickup rows use the same layout as mailing rows, reading pickuppartsproducts
                // instead of products.
                String pickuppartsprice = NumberUtils.round2half_up(pickuppartsproducts.get(i).getPrice());
                switch (universelablelist.get(0)) {
                    case "{{\u6761\u7801q}}":
                        String barcode_validnum = pickuppartsproducts.get(i).getBarcode();
                        if (charnumbers == 32) {
                            spacenumber = 20 - PrintStringUtils.getStringlength(barcode_validnum);
                            firstlength = 20;
                        } else if (charnumbers == 48) {
                            spacenumber = 20 - PrintStringUtils.getStringlength(barcode_validnum);
                            firstlength = 20;
                        }
                        break;
                    default:
                        break;
                }
                for (int j = 0; j < spacenumber; j++) {
                    pickuppartsprice = " " + pickuppartsprice;
                }
                template = template.replace(universelablelist.get(1), pickuppartsprice);
                break;
            // Time card rows: after the unit is inserted, firstlength becomes the width of the
            // line with the label-and-placeholder text that the amount case replaces removed.
            case "{{\u5355\u4f4d}}":
                template = template.replace(universelablelist.get(1), selectedList.get(i).getUnit());
                firstlength = PrintStringUtils.getStringlength(template.replace("\u91d1\u989d:{{\u91d1\u989d}}", ""));
                break;
        }
        switch (universelablelist.get(2)) {
            // For sale and return rows the amount is sale price times quantity; for time card rows
            // it is the card price with its label.
            case "{{\u91d1\u989d}}":
                //计算金额
                String str;
                // selectedList null means a sale or return row; non-null means a time card row.
                if (selectedList == null) {
                    if (paymentAdapter != null) {
                        str = NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(i).getSale_price()).doubleValue(), Double.valueOf(saleorderitems_origin.get(i).getQty()).doubleValue()) + "");
                    } else if (Double.doubleToLongBits(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(i).getSale_price()).doubleValue(), Double.valueOf(saleorderitems_origin.get(i).getQty()).doubleValue())) > 0 && paymentAdapterrefund != null) {//反结账单
                        str = NumberUtils.round2half_up(NumberUtils.getContraryNumber(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(i).getSale_price()).doubleValue(), Double.valueOf(saleorderitems_origin.get(i).getQty()).doubleValue()) + ""));
                    } else {
                        str = NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(i).getSale_price()).doubleValue(), Double.valueOf(saleorderitems_origin.get(i).getQty()).doubleValue()) + "");
                    }
                    // Example on a 32 line: firstlength 12 and amount width 5 give 15 leading
                    // spaces, filling the line to 32.
                    spacenumber = charnumbers - firstlength - PrintStringUtils.getStringlength(str);
                    for (int j = 0; j < spacenumber; j++) {
                        str = " " + str;
                    }
                    esc.addText(template.replace(universelablelist.get(2), str));
                    // For industry setting 1003, tastes and remark print after the row, but only
                    // at the end of a group: when the next item is top-level (parent_seq non-null
                    // and 0) or when this is the last item. A next item whose parent_seq is null
                    // triggers nothing.
                    if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                        if (saleorderitems_origin.size() > i + 1 && saleorderitems_origin.get(i + 1).getParent_seq() != null && saleorderitems_origin.get(i + 1).getParent_seq() == 0) {
                            boolean noadd = false;
                            // parent_seq is treated as a 1-based position in the item list, so a
                            // child with parent_seq 2 prints the tastes and remark of item index
                            // 1; an item whose parent_seq matches no position prints its own.
                            for (int j = 0; j < saleorderitems_origin.size(); j++) {
                                if (saleorderitems_origin.get(i).getParent_seq() != null && saleorderitems_origin.get(i).getParent_seq() == j + 1) {
                                    if (!TextUtils.isEmpty(saleorderitems_origin.get(j).getTastes())) {
                                        esc.addText("\n" + saleorderitems_origin.get(j).getTastes());//口味
                                    }
                                    if (!TextUtils.isEmpty(saleorderitems_origin.get(j).getRemark())) {
                                        esc.addText("\n" + saleorderitems_origin.get(j).getRemark());//备注
                                    }
                                    noadd = true;
                                }
                            }
                            // noadd false means no parent was found, so the item's own tastes and
                            // remark are used.
                            if (!noadd) {
                                if (!TextUtils.isEmpty(saleorderitems_origin.get(i).getTastes())) {
                                    esc.addText("\n" + saleorderitems_origin.get(i).getTastes());//口味
                                }
                                if (!TextUtils.isEmpty(saleorderitems_origin.get(i).getRemark())) {
                                    esc.addText("\n" + saleorderitems_origin.get(i).getRemark());//备注
                                }
                            }
                        } else if (saleorderitems_origin.size() == i + 1) {
                            // Same lookup for the last item of the list, which has no next item to
                            // test.
                            boolean noadd = false;
                            for (int j = 0; j < saleorderitems_origin.size(); j++) {
                                if (saleorderitems_origin.get(i).getParent_seq() != null && saleorderitems_origin.get(i).getParent_seq() == j + 1) {
                                    if (!TextUtils.isEmpty(saleorderitems_origin.get(j).getTastes())) {
                                        esc.addText("\n" + saleorderitems_origin.get(j).getTastes());//口味
                                    }
                                    if (!TextUtils.isEmpty(saleorderitems_origin.get(j).getRemark())) {
                                        esc.addText("\n" + saleorderitems_origin.get(j).getRemark());//备注
                                    }
                                    noadd = true;
                                }
                            }
                            if (!noadd) {
                                if (!TextUtils.isEmpty(saleorderitems_origin.get(i).getTastes())) {
                                    esc.addText("\n" + saleorderitems_origin.get(i).getTastes());//口味
                                }
                                if (!TextUtils.isEmpty(saleorderitems_origin.get(i).getRemark())) {
                                    esc.addText("\n" + saleorderitems_origin.get(i).getRemark());//备注
                                }
                            }
                        }
                    }
                } else {
                    // Time card rows print the label together with the card price and replace
                    // label and placeholder at once, so the label moves right with the padding.
                    // Example on a 32 line: firstlength 14 and a label-plus-price width of 10 give
                    // 8 spaces.
                    str = "\u91d1\u989d:" + NumberUtils.round2half_up(selectedList.get(i).getPrice() + "");
                    spacenumber = charnumbers - firstlength - PrintStringUtils.getStringlength(str);
                    for (int j = 0; j < spacenumber; j++) {
                        str = " " + str;
                    }
                    esc.addText(template.replace("\u91d1\u989d:" + universelablelist.get(2), str));
                }
                break;
            case "{{\u6570\u91cfj}}":
                // The count of the mailed item. The padding subtracts count plus price width
                // because the line already holds the price from column 20. Example on a 32 line:
                // price width 4 and count width 1 give 32 − 20 − 5 = 7 spaces.
                qty = NumberUtils.formatTotalqty((double) mailingnumberslist.get(i).intValue()) + "";
                spacenumber = charnumbers - firstlength - PrintStringUtils.getStringlength(qty + NumberUtils.round2half_up(products.get(i).getPrice()));
                for (int j = 0; j < spacenumber; j++) {
                    qty = " " + qty;
                }
                esc.addText(template.replace(universelablelist.get(2), qty));
                break;
            case "{{\u6570\u91cfq}}":
                // Pickup rows: the count is getPickuppartsnumbers(), placed with the same
                // arithmetic as mailing rows.
                qty = NumberUtils.formatTotalqty((double) pickuppartsproducts.get(i).getPickuppartsnumbers()) + "";
                spacenumber = charnumbers - firstlength - PrintStringUtils.getStringlength(qty + NumberUtils.round2half_up(pickuppartsproducts.get(i).getPrice()));
                for (int j = 0; j < spacenumber; j++) {
                    qty = " " + qty;
                }
                esc.addText(template.replace(universelablelist.get(2), qty));
                break;
        }
    }


    /**
     * Fills lines with two placeholders in two steps. The first switch, on the second placeholder,
     * replaces it and sometimes prints; the second switch, on the first placeholder, replaces that
     * one, usually pads it so the line fills charnumbers, and prints. A line prints only when one
     * of the two switches has a printing case for its placeholders.
     */
    private void printwith2(EscCommand esc, String fullline, List<String> mylist, int n) {
        switch (mylist.get(1)) {
            // Only replaced here, with the unit in parentheses when have_cust_prop is 1; the
            // quantity case of the second switch prints the line.
            case "{{品名k}}":
                //打印品名，有自定义属性时加上单位
                fullline = fullline.replace(mylist.get(1), saleorderitems.get(n).getProduct_name() + ((saleorderitems.get(n).getHave_cust_prop() != null && saleorderitems.get(n).getHave_cust_prop() == 1) ? ("(" + saleorderitems.get(n).getUnit() + ")") : "") + "");
                break;
            // Points are replaced only with a customer; without one the balance case in the second
            // switch drops the whole line.
            case "{{积分}}"://积分
                if (customer != null) {
                    fullline = fullline.replace(mylist.get(1), "" + NumberUtils.round3half_up(Double.valueOf(customer.getPoint())));
                }
                break;
            // saleorder_origin must be set whenever a customer is present and this placeholder is
            // used.
            case "{{本次积分}}":
                if (customer != null) {
                    fullline = fullline.replace(mylist.get(1), "" + NumberUtils.round3half_up(Double.valueOf(saleorder_origin.getTotal_points())));
                }
                break;
            case "{{付款方式}}"://付款方式
                // The payment code is looked up in DictionaryConstants.payment; the first
                // placeholder's case prints the line.
                fullline = fullline.replace(mylist.get(1), DictionaryConstants.payment.get(saleorder_origin.getPayment()));
                break;
            // An empty exchange amount prints as 0.00 instead of going through round2half_up.
            case "{{兑换金额}}":
                //判断兑换金额是否为空
                String pointExchangeMoney = (TextUtils.isEmpty(exchangeFragment.getPointExchangeFragment().getAmount()) ? "0.00" : NumberUtils.round2half_up(exchangeFragment.getPointExchangeFragment().getAmount()) + "");
                fullline = fullline.replace(mylist.get(1), pointExchangeMoney);
                break;
            // An empty gift amount prints as 0.00; the paid amount case in the second switch
            // prints the line.
            case "{{赠送金额}}":
                //判断赠送金额是否为空
                String addGift = (TextUtils.isEmpty(rechargeFragment.getGift()) ? "0.00" : NumberUtils.round2half_up(rechargeFragment.getGift()) + "");
                fullline = fullline.replace(mylist.get(1), addGift);
                break;
            // Empty gift points fall back to 0.000; non-empty ones go through round3half_up.
            case "{{赠送积分}}":
                //判断赠送积分是否为空
                String givePoint = (TextUtils.isEmpty(rechargeFragment.getPoint()) ? "0.000" : NumberUtils.round3half_up(Double.valueOf(rechargeFragment.getPoint())) + "");
                fullline = fullline.replace(mylist.get(1), givePoint);
                break;
            // The guide name is cut to 7 when wider than 9, and a null name prints as empty; the
            // cashier case in the second switch prints the line.
            case "{{导购员}}":
                String prefix = "";
                if (!TextUtils.isEmpty(saleorder_origin.getEmployee_name())) {
                    prefix = saleorder_origin.getEmployee_name();
                }
                if (PrintStringUtils.getStringlength(prefix) > 9) {
                    prefix = PrintStringUtils.subTextString(prefix, 7);
                }
                fullline = fullline.replace(mylist.get(1), saleorder_origin.getEmployee_name() == null ? "" : prefix);
                break;
            case "{{已用次数}}":
                //整行模板保存到成员变量
                this.fullline = fullline;
                // Falls back to the static card held by TimeCardDialog when no card was passed in.
                // With neither, the placeholder stays in the line, and the remaining-times case
                // prints nothing either.
                if (timeCardProductsBean != null) {
                    fullline = fullline.replace(mylist.get(1), timeCardProductsBean.getUsed_times() + "");
                } else if (TimeCardDialog.timeCardProductsBean != null) {
                    fullline = fullline.replace(mylist.get(1), TimeCardDialog.timeCardProductsBean.getUsed_times() + "");
                }
                break;
            // Pickup total line. The total price is the plain sum of item prices, not price times
            // count, placed 16 spaces after the label on both widths.
            case "{{合计数量q}}":
                //设置合计数量位数
                if (charnumbers == 48) {
                    spacenumber = 16;
                } else if (charnumbers == 32) {
                    spacenumber = 16;
                }
                double sum0 = 0;
                for (int i = 0; i < pickuppartsproducts.size(); i++) {
                    sum0 = CalculationUtils.add(sum0, Double.valueOf(pickuppartsproducts.get(i).getPrice()));
                }
                String product_qty0 = "" + NumberUtils.round2half_up(sum0);
                for (int h = 0; h < spacenumber; h++) {
                    product_qty0 = " " + product_qty0;
                }
                fullline = fullline.replace(mylist.get(0), product_qty0);

                // The total count sums getPickuppartsnumbers(). The 20 in its padding covers the
                // label and the 16 spaces, so the count ends at the right edge. Example on a 32
                // line: total price width 5 and count width 1 give 32 − 20 − 5 − 1 = 6 spaces.
                int mysum0 = 0;
                for (int i = 0; i < pickuppartsproducts.size(); i++) {
                    mysum0 += pickuppartsproducts.get(i).getPickuppartsnumbers();
                }
                //合计数量
                String wholenumbers = "" + NumberUtils.formatTotalqty((double) mysum0);
                //判断长度
                if (charnumbers == 48) {
                    spacenumber = charnumbers - 20 - PrintStringUtils.getStringlength("" + NumberUtils.round2half_up(sum0)) - PrintStringUtils.getStringlength(wholenumbers);
                } else if (charnumbers == 32) {
                    spacenumber = charnumbers - 20 - PrintStringUtils.getStringlength("" + NumberUtils.round2half_up(sum0)) - PrintStringUtils.getStringlength(wholenumbers);
                }
                for (int i = 0; i < spacenumber; i++) {
                    wholenumbers = " " + wholenumbers;
                }
                esc.addText(fullline.replace(mylist.get(1), wholenumbers));
                break;
            // Mailing total line, built the same way as the pickup total from products and
            // mailingnumberslist.
            case "{{合计数量j}}":
                //设置合计数量位数
                if (charnumbers == 48) {
                    spacenumber = 16;
                } else if (charnumbers == 32) {
                    spacenumber = 16;
                }
                double sum = 0;
                for (int i = 0; i < products.size(); i++) {
                    sum = CalculationUtils.add(sum, Double.valueOf(products.get(i).getPrice()));
                }
                String product_qty = "" + NumberUtils.round2half_up(sum);
                for (int h = 0; h < spacenumber; h++) {
                    product_qty = " " + product_qty;
                }
                fullline = fullline.replace(mylist.get(0), product_qty);

                //合计数量
                double mysum = 0;
                // Quantities come from mailingnumberslist and are summed as doubles with
                // CalculationUtils.add before formatTotalqty.
                for (int i = 0; i < mailingnumberslist.size(); i++) {
                    mysum = CalculationUtils.add(mysum, mailingnumberslist.get(i));
                }
                //合计数量
                String wholenumber = "" + NumberUtils.formatTotalqty(mysum);
                //判断长度
                if (charnumbers == 48) {
                    spacenumber = charnumbers - 20 - PrintStringUtils.getStringlength("" + NumberUtils.round2half_up(sum)) - PrintStringUtils.getStringlength(wholenumber);
                } else if (charnumbers == 32) {
                    spacenumber = charnumbers - 20 - PrintStringUtils.getStringlength("" + NumberUtils.round2half_up(sum)) - PrintStringUtils.getStringlength(wholenumber);
                }
                for (int i = 0; i < spacenumber; i++) {
                    wholenumber = " " + wholenumber;
                }
                esc.addText(fullline.replace(mylist.get(1), wholenumber));
                break;
            // Total line: the first placeholder is the order's total quantity, padded on the left
            // by a fixed count; the second is the total amount with the optional currency symbol,
            // right-aligned.
            case "{{合计金额}}":
                //合计金额
                String ctotal_amount = NumberUtils.formatTotalqty(Double.valueOf(saleorder_origin.getTotal_qty()));
                //为了实现对齐，设置空格的数量
                if (charnumbers == 48) {
                    // On 48 lines the one fixed default sale template puts the quantity 23 spaces
                    // after the label and any other template gets 17; on 32 lines it is 6. The
                    // comparison needs mymodel to be non-null, as the sale, return and consumption
                    // builders set it.
                    if (mymodel.equals("{{图片一}}\n" +
                            "\n" +
                            "[[店铺名称]]\n" +
                            "{{页眉}}\n" +
                            "\n" +
                            "单号:{{单号}}\n" +
                            "交易时间:{{交易时间}}\n" +
                            "合计金额:{{合计金额}}\n" +
                            "付款方式:{{付款方式}}\n" +
                            "收银员:{{收银员}}导购员:{{导购员}}\n" +
                            "------------------------------------------------\n" +
                            "标价      售价      折扣    数量            金额\n" +
                            "#item#\n" +
                            "{{条码}}\n" +
                            "{{品名}}\n" +
                            "{{标价}}{{售价}}{{折扣}}{{数量}}{{金额}}\n" +
                            "#item#\n" +
                            "------------------------------------------------\n" +
                            "合计:{{总数}}{{合计金额}}\n" +
                            "原价:{{原价}}\n" +
                            "优惠金额:{{优惠金额}}\n" +
                            " 现金{{现金}}\n" +
                            " 刷卡{{刷卡}}\n" +
                            " 券{{券}}\n" +
                            " 储值卡{{储值卡}}\n" +
                            " 支付宝{{支付宝}}\n" +
                            " 微信支付{{微信支付}}\n" +
                            "收现:{{收现}}\n" +
                            "找零:{{找零}}\n" +
                            "\n" +
                            "会员号:{{会员号}}\n" +
                            "余额:{{余额}}积分:{{积分}}\n" +
                            "本次扣款:{{本次扣款}}\n" +
                            "本次积分:{{本次积分}}\n" +
                            "剩余次数:{{剩余次数}}已用次数:{{已用次数}}\n" +
                            "\n" +
                            "{{页脚}}\n" +
                            "\n" +
                            "\n" +
                            "{{备注}}\n" +
                            "\n" +
                            "{{图片二}}\n")) {
                        spacenumber = 23;
                    } else {
                        spacenumber = 17;
                    }
                } else if (charnumbers == 32) {
                    spacenumber = 6;
                }
                //左侧用空格填充以对齐
                for (int h = 0; h < spacenumber; h++) {
                    ctotal_amount = " " + ctotal_amount;
                }
                fullline = fullline.replace(mylist.get(0), ctotal_amount);

                String sum_amount = (App.getInstance().getPrinter_rcp().isShow_currency_symbol() ? App.getInstance().getPrinter_rcp().getCurrency_symbol() : "") + NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                //为了实现对齐，设置空格的数量
                if (charnumbers == 48) {
                    if (mymodel.equals("{{图片一}}\n" +
                            "\n" +
                            "[[店铺名称]]\n" +
                            "{{页眉}}\n" +
                            "\n" +
                            "单号:{{单号}}\n" +
                            "交易时间:{{交易时间}}\n" +
                            "合计金额:{{合计金额}}\n" +
                            "付款方式:{{付款方式}}\n" +
                            "收银员:{{收银员}}导购员:{{导购员}}\n" +
                            "------------------------------------------------\n" +
                            "标价      售价      折扣    数量            金额\n" +
                            "#item#\n" +
                            "{{条码}}\n" +
                            "{{品名}}\n" +
                            "{{标价}}{{售价}}{{折扣}}{{数量}}{{金额}}\n" +
                            "#item#\n" +
                            "------------------------------------------------\n" +
                            "合计:{{总数}}{{合计金额}}\n" +
                            "原价:{{原价}}\n" +
                            "优惠金额:{{优惠金额}}\n" +
                            " 现金{{现金}}\n" +
                            " 刷卡{{刷卡}}\n" +
                            " 券{{券}}\n" +
                            " 储值卡{{储值卡}}\n" +
                            " 支付宝{{支付宝}}\n" +
                            " 微信支付{{微信支付}}\n" +
                            "收现:{{收现}}\n" +
                            "找零:{{找零}}\n" +
                            "\n" +
                            "会员号:{{会员号}}\n" +
                            "余额:{{余额}}积分:{{积分}}\n" +
                            "本次扣款:{{本次扣款}}\n" +
                            "本次积分:{{本次积分}}\n" +
                            "剩余次数:{{剩余次数}}已用次数:{{已用次数}}\n" +
                            "\n" +
                            "{{页脚}}\n" +
                            "\n" +
                            "\n" +
                            "{{备注}}\n" +
                            "\n" +
                            "{{图片二}}\n")) {
                        // Each subtracted constant is the quantity padding plus 5: 28 = 23 + 5, 22
                        // = 17 + 5 and 11 = 6 + 5, the 5 being the width the code allows for the
                        // label. Example for the default template with quantity width 1 and amount
                        // width 6: 48 − 28 − 1 − 6 = 13 spaces.
                        spacenumber = charnumbers - 14 - 14 - PrintStringUtils.getStringlength(NumberUtils.formatTotalqty(Double.valueOf(saleorder_origin.getTotal_qty()))) - PrintStringUtils.getStringlength(sum_amount);
                    } else {
                        spacenumber = charnumbers - 8 - 14 - PrintStringUtils.getStringlength(NumberUtils.formatTotalqty(Double.valueOf(saleorder_origin.getTotal_qty()))) - PrintStringUtils.getStringlength(sum_amount);
                    }
                } else if (charnumbers == 32) {
                    spacenumber = charnumbers - 11 - PrintStringUtils.getStringlength(NumberUtils.formatTotalqty(Double.valueOf(saleorder_origin.getTotal_qty()))) - PrintStringUtils.getStringlength(sum_amount);
                }
                for (int i = 0; i < spacenumber; i++) {
                    sum_amount = " " + sum_amount;
                }
                esc.addText(fullline.replace(mylist.get(1), sum_amount));
                break;
            case "{{品名}}":
                switch (mylist.get(0)) {
                    // Barcode and name line: the name gets the width left after the barcode and
                    // one space, and at most that width minus 2 so that a '..' mark fits.
                    case "{{条码}}":
                        //打印条码
                        fullline = fullline.replace(mylist.get(0), saleorderitems_origin.get(n).getBarcode());
                        //打印品名，有自定义属性时加上单位
                        String saleproduct_name = saleorderitems_origin.get(n).getProduct_name() + ((saleorderitems_origin.get(n).getHave_cust_prop() != null && saleorderitems_origin.get(n).getHave_cust_prop() == 1) ? ("(" + saleorderitems_origin.get(n).getUnit() + ")") : "") + "";
                        boolean ifadd = false;
                        // When the name is wider than the room, one character is dropped and '..'
                        // is added after trimming; the while loop cuts the name to at most the
                        // room minus 2 in both cases. Example on a 32 line: barcode width 13
                        // leaves 18, and a name of width 25 is cut to at most 16 and ends with
                        // '..'.
                        if ((charnumbers - 1 - PrintStringUtils.getStringlength(saleorderitems_origin.get(n).getBarcode())) < PrintStringUtils.getStringlength(saleproduct_name)) {
                            saleproduct_name = saleproduct_name.substring(0, saleproduct_name.length() - 1);
                            ifadd = true;
                        }
                        while (PrintStringUtils.getStringlength(saleproduct_name) > (charnumbers - 1 - PrintStringUtils.getStringlength(saleorderitems_origin.get(n).getBarcode())) - 2) {
                            saleproduct_name = saleproduct_name.substring(0, saleproduct_name.length() - 1);
                        }
                        if (ifadd) {
                            saleproduct_name = saleproduct_name + "..";
                        }
                        esc.addText(fullline.replace(mylist.get(1), " " + saleproduct_name));
                        break;
                    // Same trimming with the item number in place of the barcode; an empty item
                    // number prints as empty and takes no width.
                    case "{{货号}}":
                        //打印货号
                        if (TextUtils.isEmpty(saleorderitems_origin.get(n).getItem_no())) {
                            fullline = fullline.replace(mylist.get(0), "");
                        } else {
                            fullline = fullline.replace(mylist.get(0), saleorderitems_origin.get(n).getItem_no());
                        }
                        //打印品名，有自定义属性时加上单位
                        String saleproduct_name2 = saleorderitems_origin.get(n).getProduct_name() + ((saleorderitems_origin.get(n).getHave_cust_prop() != null && saleorderitems_origin.get(n).getHave_cust_prop() == 1) ? ("(" + saleorderitems_origin.get(n).getUnit() + ")") : "") + "";
                        boolean ifadd2 = false;
                        int twolength;
                        if (TextUtils.isEmpty(saleorderitems_origin.get(n).getItem_no())) {
                            twolength = PrintStringUtils.getStringlength("");
                        } else {
                            twolength = PrintStringUtils.getStringlength(saleorderitems_origin.get(n).getItem_no());
                        }
                        if ((charnumbers - 1 - twolength) < PrintStringUtils.getStringlength(saleproduct_name2)) {
                            saleproduct_name2 = saleproduct_name2.substring(0, saleproduct_name2.length() - 1);
                            ifadd2 = true;
                        }
                        while (PrintStringUtils.getStringlength(saleproduct_name2) > (charnumbers - 1 - twolength) - 2) {
                            saleproduct_name2 = saleproduct_name2.substring(0, saleproduct_name2.length() - 1);
                        }
                        if (ifadd2) {
                            saleproduct_name2 = saleproduct_name2 + "..";
                        }
                        esc.addText(fullline.replace(mylist.get(1), " " + saleproduct_name2));
                        break;
                }
                break;
            // The first placeholder takes the raw stored price, not rounded, and the discount with
            // '%' is padded by 11 minus the price width.
            case "{{折扣}}":
                //打印折扣
                String discount1 = saleorderitems_origin.get(n).getPrice();
                fullline = fullline.replace(mylist.get(0), discount1);
                spacenumber = 11 - PrintStringUtils.getStringlength(discount1);
                String discount = saleorderitems_origin.get(n).getDiscount() + "%";
                for (int h = 0; h < spacenumber; h++) {
                    discount = " " + discount;
                }
                esc.addText(fullline.replace(mylist.get(1), discount));
                break;
        }
        // Second step: the first placeholder decides how the line is finished and printed.
        switch (mylist.get(0)) {
            case "\u6761\u7801":
                esc.addText(fullline.replace(mylist.get(0), saleorderitems_origin.get(n).getBarcode()));
                break;
            // Kitchen item line: the quantity replaces the first placeholder after the first
            // switch placed the name, then the line is printed.
            case "{{数量k}}":
                //打印数量
                esc.addText(fullline.replace(mylist.get(0), NumberUtils.formatTotalqty(Double.valueOf(saleorderitems.get(n).getQty()))));
                break;
            // Pads the value on its right so the second label and value end at the line edge.
            // Example: if the line with the value measures 26 on a 32 line, 6 spaces follow the
            // value.
            case "{{充值金额}}":
                //判断充值金额是否为空
                String noreplenishment = (TextUtils.isEmpty(rechargeFragment.getTotal()) ? "0.00" : NumberUtils.round2half_up(rechargeFragment.getTotal()) + "");
                //判断长度
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(mylist.get(0), noreplenishment));
                for (int h = 0; h < spacenumber; h++) {
                    noreplenishment += " ";
                }
                esc.addText(fullline.replace(mylist.get(0), noreplenishment));
                break;
            // An empty exchanged point value prints as 0.000 and is padded on its right like the
            // recharge amount.
            case "{{兑换积分}}":
                //判断兑换积分是否为空
                String MoreLessExchanged = (TextUtils.isEmpty(exchangeFragment.getPointExchangeFragment().getPoint()) ? "0.000" : NumberUtils.round3half_up(Double.valueOf(exchangeFragment.getPointExchangeFragment().getPoint())) + "");
                //判断长度
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(mylist.get(0), MoreLessExchanged));
                for (int h = 0; h < spacenumber; h++) {
                    MoreLessExchanged += " ";
                }
                esc.addText(fullline.replace(mylist.get(0), MoreLessExchanged));
                break;
            // Total amount with the optional currency symbol, padded on its right.
            case "{{合计金额}}":
                //合计金额
                String sumtotal_amount = (App.getInstance().getPrinter_rcp().isShow_currency_symbol() ? App.getInstance().getPrinter_rcp().getCurrency_symbol() : "") + NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                //判断长度
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(mylist.get(0), sumtotal_amount));
                for (int h = 0; h < spacenumber; h++) {
                    sumtotal_amount += " ";
                }
                esc.addText(fullline.replace(mylist.get(0), sumtotal_amount));
                break;
            // An empty paid amount prints as 0.00 and is padded on its right.
            case "{{支付金额}}":
                //判断支付金额是否为空
                String MoreLessPaied = (TextUtils.isEmpty(rechargeFragment.getPay()) ? "0.00" : NumberUtils.round2half_up(rechargeFragment.getPay()) + "");
                //判断长度
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(mylist.get(0), MoreLessPaied));
                for (int h = 0; h < spacenumber; h++) {
                    MoreLessPaied += " ";
                }
                esc.addText(fullline.replace(mylist.get(0), MoreLessPaied));
                break;
            case "{{余额}}":
                // Without a customer the line is dropped; ifn false also leaves out its newline.
                if (customer == null) {
                    ifn = false;
                } else {
                    String balance = NumberUtils.round2half_up(customer.getBalance());
                    //判断长度
                    spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(mylist.get(0), balance));
                    for (int h = 0; h < spacenumber; h++) {
                        balance += " ";
                    }
                    esc.addText(fullline.replace(mylist.get(0), balance));
                }
                break;
            case "{{剩余次数}}":
                // The remaining times come from the passed card, else the static TimeCardDialog
                // card; with neither, nothing is printed but the line still gets its newline.
                if (timeCardProductsBean != null) {
                    //判断长度
                    spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(mylist.get(0), timeCardProductsBean.getTimes() + ""));
                    String balance = timeCardProductsBean.getTimes() + "";
                    for (int h = 0; h < spacenumber; h++) {
                        balance += " ";
                    }
                    esc.addText(fullline.replace(mylist.get(0), balance));
                } else if (TimeCardDialog.timeCardProductsBean != null) {
                    //判断长度
                    spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(mylist.get(0), TimeCardDialog.timeCardProductsBean.getTimes() + ""));
                    String balance = TimeCardDialog.timeCardProductsBean.getTimes() + "";
                    for (int h = 0; h < spacenumber; h++) {
                        balance += " ";
                    }
                    esc.addText(fullline.replace(mylist.get(0), balance));
                }
                break;
            case "{{本次扣款}}":
                // Balance deduction: a single BALANCE payment takes the order total, a combined
                // payment takes the last positive field whose checked payment is BALANCE, and
                // otherwise it stays 0.00.
                String balance = "0.00";
                //判断支付方式是否有“余额”选项，区分是否联合支付
                if (customer == null) {
                    ifn = false;
                } else {
                    if (paymentAdapter != null) {
                        if (paymentAdapter.isIfcombinepay() == false) {
                            if (paymentAdapter.getList().get(paymentAdapter.getSelected()).equals("BALANCE")) {
                                balance = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            }
                        } else {
                            balance = "0.00";
                            for (int k = 0; k < paymentAdapter.getCheckedrecords().size(); k++) {
                                // Field k is paired with checked record k, so editTexts must
                                // follow the adapter's checked order.
                                String content = editTexts[k].getText().toString();
                                if (Double.doubleToLongBits(Double.valueOf(content)) > 0 && paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(k)).equals("BALANCE")) {
                                    balance = NumberUtils.round2half_up(editTexts[k].getText().toString());
                                }
                            }
                        }
                    } else if (paymentAdapterrefund != null) {
                        if (paymentAdapterrefund.isIfcombinepay() == false) {
                            if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).equals("BALANCE")) {
                                balance = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            }
                        } else {
                            balance = "0.00";
                            for (int k = 0; k < paymentAdapterrefund.getCheckedrecords().size(); k++) {
                                String content = editTexts[k].getText().toString();
                                if (Double.doubleToLongBits(Double.valueOf(content)) > 0 && paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(k)).equals("BALANCE")) {
                                    balance = NumberUtils.round2half_up(editTexts[k].getText().toString());
                                }
                            }
                        }
                    }
                    //判断长度
                    spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(mylist.get(0), balance));
                    for (int h = 0; h < spacenumber; h++) {
                        balance += " ";
                    }
                    esc.addText(fullline.replace(mylist.get(0), balance));
                }
                break;
            case "{{收银员}}":
                String cashier;
                // The cashier is the order's username, cut to 7 when wider than 9.
                if (PrintStringUtils.getStringlength(saleorder_origin.getUsername()) > 9) {
                    cashier = PrintStringUtils.subTextString(saleorder_origin.getUsername(), 7);
                } else {
                    cashier = saleorder_origin.getUsername();
                }
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(mylist.get(0), saleorder_origin.getUsername()));
                for (int h = 0; h < spacenumber; h++) {
                    cashier += " ";
                }
                esc.addText(fullline.replace(mylist.get(0), cashier));
                break;
        }
    }


    // Replaces one template placeholder in the line with its value and adds it to the ESC command
    private void print(EscCommand esc, String printvalue, String tmp, int countbitmap) {
        // Each case computes its value, usually puts spaces in front so the line measures
        // charnumbers, and adds the text. Cases with nothing to show set ifn to false to drop the
        // line; cases that only break without printing leave an empty line.
        switch (tmp) {
            case "{{单号}}":
                String sale_order_no=saleorder_origin.getSale_order_no();
                // Right-aligns by measuring the whole line with the value inserted. Example: if
                // the line with the order number measures 20 on a 32 line, 12 spaces go before the
                // number; when it is wider than the line, no spaces are added.
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,sale_order_no));
                for(int k=0;k<spacenumber;k++){
                    sale_order_no=" "+sale_order_no;
                }
                esc.addText(printvalue.replace(tmp, sale_order_no));
                break;
            case "{{流水号}}":
                // The sequence prints only when it is non-empty and the seq_enabled setting is 1;
                // any literal text null is removed from it first.
                if (!TextUtils.isEmpty(saleorderbean.getSequence())&& App.getInstance().getGetSettingModel().getData().getSeq_enabled().equals("1")) {
                String sequence=saleorderbean.getSequence().replace("null","");
                esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
                // Switches to font B with three mode flags on for the sequence, then back to font
                // A with all flags off and to left alignment, so the following lines print
                // normally.
                esc.addSelectPrintModes(EscCommand.FONT.FONTB,
                        EscCommand.ENABLE.ON, EscCommand.ENABLE.ON,
                        EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                esc.addText(printvalue.replace(tmp, sequence));
                esc.addSelectPrintModes(EscCommand.FONT.FONTA,
                        EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                        EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
            }
                break;
            case "{{交易时间}}":
                String sale_date=saleorder_origin.getSale_date();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,sale_date));
                for(int k=0;k<spacenumber;k++){
                    sale_date=" "+sale_date;
                }
                esc.addText(printvalue.replace(tmp, sale_date));
                break;
            case "{{品名}}":
                // Industry settings 1001 and 1002 print the name followed by cust_props. When that
                // is too wide only the name is cut, to charnumbers minus the props width minus 3,
                // so the props stay whole.
                if(App.getInstance().getGetSettingModel().getData().getIndustry().equals("1001")||App.getInstance().getGetSettingModel().getData().getIndustry().equals("1002")){
                    String productname=(TextUtils.isEmpty(saleorderitems_origin.get(countbitmap).getProduct_name())?"":saleorderitems_origin.get(countbitmap).getProduct_name())+" "+(TextUtils.isEmpty(saleorderitems_origin.get(countbitmap).getCust_props()) ? "" : saleorderitems_origin.get(countbitmap).getCust_props());
                    if(PrintStringUtils.getStringlength(productname)>charnumbers){
                        int length=PrintStringUtils.getStringlength(TextUtils.isEmpty(saleorderitems_origin.get(countbitmap).getCust_props()) ? "" : saleorderitems_origin.get(countbitmap).getCust_props());
                        productname=PrintStringUtils.subTextString(TextUtils.isEmpty(saleorderitems_origin.get(countbitmap).getProduct_name()) ? "" : saleorderitems_origin.get(countbitmap).getProduct_name(),charnumbers-length-3)+" "+(TextUtils.isEmpty(saleorderitems_origin.get(countbitmap).getCust_props()) ? "" : saleorderitems_origin.get(countbitmap).getCust_props());
                    }
                    esc.addText(printvalue.replace(tmp,productname));
                }else {
                    // Other industries add the unit in parentheses when have_cust_prop is 1. By
                    // operator precedence an empty name gives an empty string without the unit.
                    // Names wider than the line are cut to charnumbers − 2.
                    String productname2=TextUtils.isEmpty(saleorderitems_origin.get(countbitmap).getProduct_name()) ? "" : saleorderitems_origin.get(countbitmap).getProduct_name() + ((saleorderitems_origin.get(countbitmap).getHave_cust_prop()!=null && saleorderitems_origin.get(countbitmap).getHave_cust_prop().intValue() == 1) ? ("(" + saleorderitems_origin.get(countbitmap).getUnit() + ")") : "");
                    if(PrintStringUtils.getStringlength(productname2)>charnumbers){
                        productname2=PrintStringUtils.subTextString(TextUtils.isEmpty(saleorderitems_origin.get(countbitmap).getProduct_name()) ? "" : saleorderitems_origin.get(countbitmap).getProduct_name() + ((saleorderitems_origin.get(countbitmap).getHave_cust_prop()!=null && saleorderitems_origin.get(countbitmap).getHave_cust_prop().intValue() == 1) ? ("(" + saleorderitems_origin.get(countbitmap).getUnit() + ")") : ""),charnumbers-2);
                    }
                    esc.addText(printvalue.replace(tmp,productname2));
                }
                break;
            case "{{口味k}}":
                // The tastes replace the placeholder on the indented line, and the remark follows
                // after its own newline. With no tastes the line text is skipped, but resolute
                // still adds the newline.
                if (!TextUtils.isEmpty(saleorderitems.get(countbitmap).getTastes()))
                    esc.addText(printvalue.replace(tmp, saleorderitems.get(countbitmap).getTastes()));
                if (!TextUtils.isEmpty(saleorderitems.get(countbitmap).getRemark()))
                    esc.addText("\n" + saleorderitems.get(countbitmap).getRemark());
                break;
            case "{{原价}}":
                String printer_rcp = App.getInstance().getPrinter_rcp().isShow_currency_symbol() ? App.getInstance().getPrinter_rcp().getCurrency_symbol() : "";
                double totalprice=0.0;
                // The original price sums list price times quantity over all items with plain
                // double arithmetic, then rounds once with round2half_up.
                for(int i = 0; i< saleorderitems_origin.size(); i++){
                    totalprice=totalprice+Double.valueOf(saleorderitems_origin.get(i).getPrice())* Double.valueOf(saleorderitems_origin.get(i).getQty());
                }
                printer_rcp = printer_rcp + NumberUtils.round2half_up(totalprice);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,printer_rcp));
                for(int k=0;k<spacenumber;k++){
                    printer_rcp=" "+printer_rcp;
                }
                esc.addText(printvalue.replace(tmp, printer_rcp));
                break;
            case "{{优惠金额}}":
                String printersave = App.getInstance().getPrinter_rcp().isShow_currency_symbol() ? App.getInstance().getPrinter_rcp().getCurrency_symbol() : "";
                // save must be set by the builder; it is printed after round2half_up with the
                // optional currency symbol.
                printersave = printersave+ NumberUtils.round2half_up(save);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,printersave));
                for(int k=0;k<spacenumber;k++){
                    printersave=" "+printersave;
                }
                esc.addText(printvalue.replace(tmp, printersave));
                break;
            case "{{现金}}":
                // The cash line shows the order's pay amount whenever cash was used, in a single
                // or a combined payment, and is dropped otherwise. Unlike the card and other
                // payment lines, no getContraryNumber step is applied on returns.
                String receivemoney="0";
                boolean ifreceivemoney=false;
                if(paymentAdapter!=null) {
                    if (!paymentAdapter.isIfcombinepay()) {
                        if (paymentAdapter.getList().get(paymentAdapter.getSelected()).equals("CASH")) {
                            receivemoney = NumberUtils.round2half_up(saleorder_origin.getPay());
                            ifreceivemoney = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                            // Combined payments scan the entered fields: field i belongs to
                            // checked record i, and only amounts above zero count.
                            if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > Double.doubleToLongBits(0)) {
                                if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).equals("CASH")) {
                                    receivemoney = NumberUtils.round2half_up(saleorder_origin.getPay());
                                    ifreceivemoney = true;
                                }
                            }
                        }
                    }
                }else if(paymentAdapterrefund!=null) {
                    if (!paymentAdapterrefund.isIfcombinepay()) {
                        if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).equals("CASH")) {
                            receivemoney = NumberUtils.round2half_up(saleorder_origin.getPay());
                            ifreceivemoney = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapterrefund.getCheckedrecords().size(); i++) {
                            // Like the card, coupon, balance, Alipay and WeChat refund loops,
                            // this only accepts amounts above zero.
                            if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > Double.doubleToLongBits(0)) {
                                if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(i)).equals("CASH")) {
                                    receivemoney = NumberUtils.round2half_up(saleorder_origin.getPay());
                                    ifreceivemoney = true;
                                }
                            }
                        }
                    }
                }

                if(ifreceivemoney){
                    spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,receivemoney));
                    for(int k=0;k<spacenumber;k++){
                        receivemoney=" "+receivemoney;
                    }
                    esc.addText(printvalue.replace(tmp, receivemoney));
                }else {
                    ifn=false;
                }
                break;
            case "{{刷卡}}":
                // Card: a single payment shows the order total, a combined payment the entered
                // amount; the last matching positive field wins.
                String cardvave="0";
                boolean ifcard=false;
                if(paymentAdapter!=null) {
                    if (!paymentAdapter.isIfcombinepay()) {
                        if (paymentAdapter.getList().get(paymentAdapter.getSelected()).equals("CARD")) {
                            cardvave = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            ifcard = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                            if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > Double.doubleToLongBits(0)) {
                                if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).equals("CARD")) {
                                    cardvave = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    ifcard = true;
                                }
                            }
                        }
                    }
                }else if(paymentAdapterrefund!=null) {
                    if (!paymentAdapterrefund.isIfcombinepay()) {
                        if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).equals("CARD")) {
                            cardvave = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            ifcard = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapterrefund.getCheckedrecords().size(); i++) {
                            if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > Double.doubleToLongBits(0)) {
                                if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(i)).equals("CARD")) {
                                    cardvave = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    ifcard = true;
                                }
                            }
                        }
                    }
                }

                // paymentAdapter null means a return receipt here, so a positive value goes
                // through getContraryNumber; zero and negative values are left as they are.
                if(paymentAdapter == null){
                    if(Double.doubleToLongBits(Double.valueOf(cardvave)) > Double.doubleToLongBits(0)){
                        cardvave=NumberUtils.getContraryNumber(cardvave);
                    }
                }

                if(ifcard){
                    spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,cardvave));
                    for(int k=0;k<spacenumber;k++){
                        cardvave=" "+cardvave;
                    }
                    esc.addText(printvalue.replace(tmp,cardvave));
                }else {
                    ifn=false;
                }
                break;
            case "{{收现}}":
                // Received cash: the order's pay amount with the optional currency symbol, printed
                // on every receipt whose template has the placeholder.
                String receivecash = App.getInstance().getPrinter_rcp().isShow_currency_symbol() ? App.getInstance().getPrinter_rcp().getCurrency_symbol() : "";
                receivecash = receivecash + NumberUtils.round2half_up(saleorder_origin.getPay());
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,receivecash));
                for(int k=0;k<spacenumber;k++){
                    receivecash=" "+receivecash;
                }
                esc.addText(printvalue.replace(tmp, receivecash));
                break;
            case "{{找零}}":
                // Change: getChangex() of the order with the optional currency symbol.
                String returnchange = App.getInstance().getPrinter_rcp().isShow_currency_symbol() ? App.getInstance().getPrinter_rcp().getCurrency_symbol() : "";
                returnchange = returnchange + NumberUtils.round2half_up(saleorder_origin.getChangex());
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,returnchange));
                for(int k=0;k<spacenumber;k++){
                    returnchange=" "+returnchange;
                }
                esc.addText(printvalue.replace(tmp, returnchange));
                break;
            case "{{券}}":
                // Coupon line: same rules as the card line, matched by the exact code COUPON.
                String ticket="0";
                boolean ifticket=false;
                if(paymentAdapter!=null) {
                    if (!paymentAdapter.isIfcombinepay()) {
                        if (paymentAdapter.getList().get(paymentAdapter.getSelected()).equals("COUPON")) {
                            ticket = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            ifticket = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                            if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > Double.doubleToLongBits(0)) {
                                if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).equals("COUPON")) {
                                    ticket = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    ifticket = true;
                                }
                            }
                        }
                    }
                }else if(paymentAdapterrefund!=null){
                    if (!paymentAdapterrefund.isIfcombinepay()) {
                        if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).equals("COUPON")) {
                            ticket = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            ifticket = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapterrefund.getCheckedrecords().size(); i++) {
                            if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > Double.doubleToLongBits(0)) {
                                if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(i)).equals("COUPON")) {
                                    ticket = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    ifticket = true;
                                }
                            }
                        }
                    }
                }

                if(paymentAdapter == null){
                    if(Double.doubleToLongBits(Double.valueOf(ticket)) > Double.doubleToLongBits(0)){
                        ticket=NumberUtils.getContraryNumber(ticket);
                    }
                }

                if(ifticket){
                    spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,ticket));
                    for(int k=0;k<spacenumber;k++){
                        ticket=" "+ticket;
                    }
                    esc.addText(printvalue.replace(tmp,ticket));
                }else {
                    ifn=false;
                }
                break;
            case "{{储值卡}}":
                // Stored value line: same rules, matched by the exact code BALANCE.
                String storedvalue="0";
                boolean ifstored=false;
                if(paymentAdapter!=null) {
                    if (!paymentAdapter.isIfcombinepay()) {
                        if (paymentAdapter.getList().get(paymentAdapter.getSelected()).equals("BALANCE")) {
                            storedvalue = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            ifstored = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                            if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > Double.doubleToLongBits(0)) {
                                if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).equals("BALANCE")) {
                                    storedvalue = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    ifstored = true;
                                }
                            }
                        }
                    }
                }else if(paymentAdapterrefund!=null){
                    if (!paymentAdapterrefund.isIfcombinepay()) {
                        if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).equals("BALANCE")) {
                            storedvalue = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            ifstored = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapterrefund.getCheckedrecords().size(); i++) {
                            if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > Double.doubleToLongBits(0)) {
                                if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(i)).equals("BALANCE")) {
                                    storedvalue = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    ifstored = true;
                                }
                            }
                        }
                    }
                }

                if(paymentAdapter == null){
                    if(Double.doubleToLongBits(Double.valueOf(storedvalue)) > Double.doubleToLongBits(0)){
                        storedvalue=NumberUtils.getContraryNumber(storedvalue);
                    }
                }

                if(ifstored){
                    spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,storedvalue));
                    for(int k=0;k<spacenumber;k++){
                        storedvalue=" "+storedvalue;
                    }
                    esc.addText(printvalue.replace(tmp,storedvalue));
                }else {
                    ifn=false;
                }
                break;
            case "{{支付宝}}":
                // The Alipay line matches any payment code containing ALIPAY, not only an exact
                // match; otherwise it follows the card rules.
                String alipay="0";
                boolean ifalipay=false;
                if(paymentAdapter!=null) {
                    if (!paymentAdapter.isIfcombinepay()) {
                        if (paymentAdapter.getList().get(paymentAdapter.getSelected()).contains("ALIPAY")) {
                            alipay = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            ifalipay = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                            if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > Double.doubleToLongBits(0)) {
                                if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).contains("ALIPAY")) {
                                    alipay = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    ifalipay = true;
                                }
                            }
                        }
                    }
                }else if(paymentAdapterrefund!=null) {
                    if (!paymentAdapterrefund.isIfcombinepay()) {
                        if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).contains("ALIPAY")) {
                            alipay = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            ifalipay = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapterrefund.getCheckedrecords().size(); i++) {
                            if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > Double.doubleToLongBits(0)) {
                                if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(i)).contains("ALIPAY")) {
                                    alipay = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    ifalipay = true;
                                }
                            }
                        }
                    }
                }

                if(paymentAdapter == null){
                    if(Double.doubleToLongBits(Double.valueOf(alipay)) > Double.doubleToLongBits(0)){
                        alipay=NumberUtils.getContraryNumber(alipay);
                    }
                }

                if(ifalipay){
                    spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,alipay));
                    for(int k=0;k<spacenumber;k++){
                        alipay=" "+alipay;
                    }
                    esc.addText(printvalue.replace(tmp,alipay));
                }else {
                    ifn=false;
                }
                break;
            case "{{微信支付}}":
                // The WeChat line matches any payment code containing WEIXIN.
                String weixin="0";
                boolean ifweixin=false;
                if(paymentAdapter!=null) {
                    if (!paymentAdapter.isIfcombinepay()) {
                        if (paymentAdapter.getList().get(paymentAdapter.getSelected()).contains("WEIXIN")) {
                            weixin = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            ifweixin = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                            if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > Double.doubleToLongBits(0)) {
                                if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).contains("WEIXIN")) {
                                    weixin = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    ifweixin = true;
                                }
                            }
                        }
                    }
                }else if(paymentAdapterrefund!=null) {
                    if (!paymentAdapterrefund.isIfcombinepay()) {
                        if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).contains("WEIXIN")) {
                            weixin = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            ifweixin = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapterrefund.getCheckedrecords().size(); i++) {
                            if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > Double.doubleToLongBits(0)) {
                                if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(i)).contains("WEIXIN")) {
                                    weixin = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    ifweixin = true;
                                }
                            }
                        }
                    }
                }

                if(paymentAdapter == null){
                    if(Double.doubleToLongBits(Double.valueOf(weixin)) > Double.doubleToLongBits(0)){
                        weixin=NumberUtils.getContraryNumber(weixin);
                    }
                }

                if(ifweixin){
                    spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,weixin));
                    for(int k=0;k<spacenumber;k++){
                        weixin=" "+weixin;
                    }
                    esc.addText(printvalue.replace(tmp,weixin));
                }else {
                    ifn=false;
                }
                break;
            case "{{合计金额}}":
                // Single-placeholder total: the rounded total amount without a currency symbol.
                String allprice = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,allprice));
                for(int k=0;k<spacenumber;k++){
                    allprice=" "+allprice;
                }
                esc.addText(printvalue.replace(tmp, allprice));
                break;
            case "{{会员名}}":
                // Member name: a null name prints as empty, and no customer drops the line.
                if(customer!=null){
                    String customername=customer.getCustomer_name()==null?"":customer.getCustomer_name();;
                    spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customername));
                    for(int k=0;k<spacenumber;k++){
                        customername=" "+customername;
                    }
                    esc.addText(printvalue.replace(tmp, customername));
                }else{
                    ifn=false;
                }
                break;
            case "{{会员号}}":
                if(customer!=null){
                    String customercode=customer.getCustomer_code()==null?"":customer.getCustomer_code();
                    spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customercode));
                    for(int k=0;k<spacenumber;k++){
                        customercode=" "+customercode;
                    }
                    esc.addText(printvalue.replace(tmp, customercode));
                }else{
                    ifn=false;
                }
                break;
            case "{{本次积分}}":
                if(customer!=null){
                    // Without a sale adapter, as on returns, the points earned print as 0.000.
                    String customerscorelast=paymentAdapter!=null?NumberUtils.round3half_up(Double.valueOf(saleorder_origin.getTotal_points())):"0.000";
                    spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customerscorelast));
                    for(int k=0;k<spacenumber;k++){
                        customerscorelast=" "+customerscorelast;
                    }
                    esc.addText(printvalue.replace(tmp, customerscorelast));
                }else{
                    ifn=false;
                }
                break;
            case "{{本次扣款}}":
                if(customer!=null){
                    // Same rules as the balance deduction in printwith2; with neither adapter the
                    // raw, unrounded total amount is used.
                    String customeramount="0.00";
                    if(paymentAdapter!=null) {
                        if (!paymentAdapter.isIfcombinepay()) {
                            if (paymentAdapter.getList().get(paymentAdapter.getSelected()).equals("BALANCE")) {
                                customeramount = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            }
                        } else {
                            for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                                if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > Double.doubleToLongBits(0)) {
                                    if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).equals("BALANCE")) {
                                        customeramount = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    }
                                }
                            }
                        }
                    }else if(paymentAdapterrefund!=null) {
                        if (!paymentAdapterrefund.isIfcombinepay()) {
                            if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).equals("BALANCE")) {
                                customeramount = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            }
                        } else {
                            for (int i = 0; i < paymentAdapterrefund.getCheckedrecords().size(); i++) {
                                if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > Double.doubleToLongBits(0)) {
                                    if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(i)).equals("BALANCE")) {
                                        customeramount = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    }
                                }
                            }
                        }
                    }else {
                        customeramount=saleorder_origin.getTotal_amount();
                    }

                    spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customeramount));
                    for(int k=0;k<spacenumber;k++){
                        customeramount=" "+customeramount;
                    }
                    esc.addText(printvalue.replace(tmp, customeramount));
                }else{
                    ifn=false;
                }
                break;
            case "{{付款方式}}":

                // Payment codes missing from the dictionary map to null and print as an empty
                // value.
                String payment=DictionaryConstants.payment.get(saleorder_origin.getPayment());
                payment=payment==null?"":payment;

                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,payment));
                for(int k=0;k<spacenumber;k++){
                    payment=" "+payment;
                }
                esc.addText(printvalue.replace(tmp, payment));

                break;
            case "{{付款方式R}}":
            case "{{付款方式RC}}":
                // A member card recharge holds its payment in rechargeFragment, a time card
                // recharge in paymentaype.
                String rechargepayment=DictionaryConstants.payment.get(tmp.equals("{{付款方式R}}")?rechargeFragment.getPayment():paymentaype);
                rechargepayment=rechargepayment==null?"":rechargepayment;
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,rechargepayment));
                for(int k=0;k<spacenumber;k++){
                    rechargepayment=" "+rechargepayment;
                }
                esc.addText(printvalue.replace(tmp, rechargepayment));
                break;
            case "{{收银员}}":
                // The cashier here is the logged-in user from App, not the order's username used
                // by printwith2.
                String operator=App.getInstance().getUser_2().getUsername();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,operator));
                for(int k=0;k<spacenumber;k++){
                    operator=" "+operator;
                }
                esc.addText(printvalue.replace(tmp, operator));
                break;

            case "{{分割线}}":
                // Prints exactly charnumbers dashes; any other text on the line is dropped.
                for(int k=0;k<charnumbers;k++){
                    esc.addText("-");
                }
                break;
            case "[[店铺名称]]":
                esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
                // The shop name prints centered, in the large mode when isBigOutletName is set,
                // and ends with its own newline, which is why resolute adds none for it.
                if(App.getInstance().getPrinter_rcp().isBigOutletName()){
                    esc.addSelectPrintModes(EscCommand.FONT.FONTB,
                            EscCommand.ENABLE.ON, EscCommand.ENABLE.ON,
                            EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                    esc.addText(printvalue.replace(tmp, App.getInstance().getPrinter_rcp().getOutlet_name()+"\n"));
                    esc.addSelectPrintModes(EscCommand.FONT.FONTA,
                            EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                            EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                }else{
                    esc.addText(printvalue.replace(tmp, App.getInstance().getPrinter_rcp().getOutlet_name()+"\n"));
                }
                esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
                break;
            case "{{页脚}}":
                // Footer and header print centered with their own newline; when their text is
                // empty the line is dropped.
                if(!TextUtils.isEmpty(App.getInstance().getPrinter_rcp().getFooter_text())){
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
                    esc.addText(printvalue.replace(tmp, App.getInstance().getPrinter_rcp().getFooter_text()+"\n"));
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
                }else{
                    ifn=false;
                }
                break;
            case "{{页眉}}":
                if(!TextUtils.isEmpty(App.getInstance().getPrinter_rcp().getHeader_text())){
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
                    esc.addText(printvalue.replace(tmp, App.getInstance().getPrinter_rcp().getHeader_text()+"\n"));
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
                }else{
                    ifn=false;
                }
                break;
            case "{{桌号}}":
                String desk_no;
                // In light catering mode 1 the table number is skipped, which leaves an empty
                // line.
                if(Api.lightcateringmode == 1){
                    break;
                }
                if(saleorder_origin.getDesk_no() == null){
                    desk_no = "";
                }else{
                    desk_no =  saleorder_origin.getDesk_no();
                }
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,desk_no));
                for(int k=0;k<spacenumber;k++){
                    desk_no=" "+desk_no;
                }
                esc.addText(printvalue.replace(tmp, desk_no));
                break;
            case "{{单号k}}":
                // Kitchen order number, right-aligned like the sale order number.
                String numbering=saleorderbean.getSale_order_no();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,numbering));
                for(int k=0;k<spacenumber;k++){
                    numbering=" "+numbering;
                }
                esc.addText(printvalue.replace(tmp, numbering));
                break;
            // The same mode-1 skip applies to the kitchen table number, which otherwise prints in
            // the large mode.
            case "{{桌号k}}":if(Api.lightcateringmode == 1){
                break;
            }
                String ordernumber;
                if(saleorderbean.getDesk_no() == null){
                    ordernumber = "";
                }else{
                    ordernumber =  saleorderbean.getDesk_no();
                }
                spacenumber=charnumbers-(PrintStringUtils.getStringlength(printvalue.replace(tmp,ordernumber)));

                esc.addSelectPrintModes(EscCommand.FONT.FONTB,
                        EscCommand.ENABLE.ON, EscCommand.ENABLE.ON,
                        EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                esc.addText(printvalue.replace(tmp, ordernumber));
                // In mode 3, when getPrintno() is non-null, the order's getEleme_id() is empty,
                // the order type is not 5 and the dining style is null or 1, a second line shows
                // getPrintno() + 1 formatted into R.string.printnostring.
                if(Api.lightcateringmode == 3){
                    if(App.getInstance().getPrintno() != null){
                        if(TextUtils.isEmpty(saleorderbean.getEleme_id())){
                            if(saleorderbean.getOrder_type() != 5) {
                                if (saleorderbean.getDinnigStyle() == null || saleorderbean.getDinnigStyle() == 1) {
                                    esc.addText("\n"+String.format(cn.calsato.utils.StringUtils.getString(R.string.printnostring),(App.getInstance().getPrintno()+1)+""));
                                }
                            }
                        }
                    }
                }
                esc.addSelectPrintModes(EscCommand.FONT.FONTA,
                        EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                        EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                break;
            case "{{下单时间k}}":
                String ordersaletime=saleorderbean.getSale_date();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,ordersaletime));
                for(int k=0;k<spacenumber;k++){
                    ordersaletime=" "+ordersaletime;
                }
                esc.addText(printvalue.replace(tmp, ordersaletime));
                break;
            case "{{就餐方式k}}":
                // Dining mode: a non-empty getEleme_id() or order type 5 prints the takeoutfood
                // string. Otherwise dining style 1 (also when null) prints meal and 2 prints
                // outercover, all in the large mode; any other style prints nothing but keeps the
                // newline.
                if(!TextUtils.isEmpty(saleorderbean.getEleme_id())){
                    esc.addSelectPrintModes(EscCommand.FONT.FONTB,
                            EscCommand.ENABLE.ON, EscCommand.ENABLE.ON,
                            EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                    esc.addText(printvalue.replace(tmp, StringUtils.getString(R.string.takeoutfood)));
                    esc.addSelectPrintModes(EscCommand.FONT.FONTA,
                            EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                            EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                }else {
                    if (saleorderbean.getOrder_type() == 5) {
                        esc.addSelectPrintModes(EscCommand.FONT.FONTB,
                                EscCommand.ENABLE.ON, EscCommand.ENABLE.ON,
                                EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                        esc.addText(printvalue.replace(tmp, StringUtils.getString(R.string.takeoutfood)));
                        esc.addSelectPrintModes(EscCommand.FONT.FONTA,
                                EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                                EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                    } else {
                        int dinnigstyle = saleorderbean.getDinnigStyle() == null ? 1 : saleorderbean.getDinnigStyle();
                        if (dinnigstyle == 1) {
                            esc.addSelectPrintModes(EscCommand.FONT.FONTB,
                                    EscCommand.ENABLE.ON, EscCommand.ENABLE.ON,
                                    EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                            esc.addText(printvalue.replace(tmp, StringUtils.getString(R.string.meal)));
                            esc.addSelectPrintModes(EscCommand.FONT.FONTA,
                                    EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                                    EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                        } else if (dinnigstyle == 2) {
                            esc.addSelectPrintModes(EscCommand.FONT.FONTB,
                                    EscCommand.ENABLE.ON, EscCommand.ENABLE.ON,
                                    EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                            esc.addText(printvalue.replace(tmp, StringUtils.getString(R.string.outercover)));
                            esc.addSelectPrintModes(EscCommand.FONT.FONTA,
                                    EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                                    EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                        }
                    }
                }
                break;
            case "{{取件时间q}}":
                // Pickup, recharge, exchange and mailing times print the current time from
                // TimeUtils.date2SALEORDERSString, not a stored time.
                String getitemstime=TimeUtils.date2SALEORDERSString(new Date());
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,getitemstime));
                for(int k=0;k<spacenumber;k++){
                    getitemstime=" "+getitemstime;
                }
                esc.addText(printvalue.replace(tmp, getitemstime));
                break;
            case "{{操作人员q}}":
                String getitemstimeoperatorq=App.getInstance().getUser_2().getUsername();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,getitemstimeoperatorq));
                for(int k=0;k<spacenumber;k++){
                    getitemstimeoperatorq=" "+getitemstimeoperatorq;
                }
                esc.addText(printvalue.replace(tmp, getitemstimeoperatorq));
                break;
            case "{{品名q}}":
                // The pickup name is cut to charnumbers − 2 when wider than the line and is never
                // padded.
                String packname=pickuppartsproducts.get(countbitmap).getProduct_name();
                esc.addText(printvalue.replace(tmp, (PrintStringUtils.getStringlength(packname)>charnumbers?PrintStringUtils.subTextString(pickuppartsproducts.get(countbitmap).getProduct_name(),charnumbers-2):packname)));
                break;
            case "{{次卡名称}}":
                // Time card name: when the line would overflow, the name is cut to charnumbers −
                // 11 and not padded, since spacenumber is then negative.
                String time_card_name = selectedList.get(countbitmap).getTime_card_name();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,time_card_name));
                if(spacenumber<0){
                    time_card_name = PrintStringUtils.subTextString(time_card_name,charnumbers - 9 -2);
                }
                for(int k=0;k<spacenumber;k++){
                    time_card_name=" "+time_card_name;
                }
                esc.addText(printvalue.replace(tmp, time_card_name));
                break;
            case "{{次卡商品}}":
                // The card product uses the same overflow cut as the card name.
                String bonus_product_name = selectedList.get(countbitmap).getProduct_name();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,bonus_product_name));
                if(spacenumber<0){
                    bonus_product_name = PrintStringUtils.subTextString(bonus_product_name,charnumbers - 9 -2);
                }
                for(int k=0;k<spacenumber;k++){
                    bonus_product_name=" "+bonus_product_name;
                }
                esc.addText(printvalue.replace(tmp, bonus_product_name));
                break;
            case "{{品名j}}":
                // The mailing name uses the same cut as the pickup name.
                String packname2=products.get(countbitmap).getProduct_name();
                esc.addText(printvalue.replace(tmp, (PrintStringUtils.getStringlength(packname2)>charnumbers?PrintStringUtils.subTextString(products.get(countbitmap).getProduct_name(),charnumbers-2):packname2)));
                break;
            case "{{充值时间}}":
                String chargetime=TimeUtils.date2SALEORDERSString(new Date());
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,chargetime));
                for(int k=0;k<spacenumber;k++){
                    chargetime=" "+chargetime;
                }
                esc.addText(printvalue.replace(tmp, chargetime));
                break;
            case "{{充值时间t}}":
                String chargetimeq=TimeUtils.date2SALEORDERSString(new Date());
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,chargetimeq));
                for(int k=0;k<spacenumber;k++){
                    chargetimeq=" "+chargetimeq;
                }
                esc.addText(printvalue.replace(tmp, chargetimeq));
                break;
            case "{{兑换时间}}":
                String changetime=TimeUtils.date2SALEORDERSString(new Date());
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,changetime));
                for(int k=0;k<spacenumber;k++){
                    changetime=" "+changetime;
                }
                esc.addText(printvalue.replace(tmp, changetime));
                break;
            case "{{寄件时间j}}":
                String sendbackttime=TimeUtils.date2SALEORDERSString(new Date());
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,sendbackttime));
                for(int k=0;k<spacenumber;k++){
                    sendbackttime=" "+sendbackttime;
                }
                esc.addText(printvalue.replace(tmp, sendbackttime));
                break;
            case "{{条码}}":
                // The barcode is printed as stored, without padding.
                esc.addText(printvalue.replace(tmp,saleorderitems_origin.get(countbitmap).getBarcode()));
                break;
            case "{{图片一}}":
                // Header logo: the base64 text is decoded, turned black and white by
                // ImageFilter.binaryzation and added as a raster image, centered; with no logo the
                // line is dropped.
                if(!TextUtils.isEmpty(App.getInstance().getPrinter_rcp().getHeader_logo())){
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
                    Bitmap bitmap = ConvertUtils.bytes2Bitmap(Base64.decode(App.getInstance().getPrinter_rcp().getHeader_logo(), Base64.DEFAULT));
                    Bitmap bitmap1= ImageFilter.binaryzation(bitmap);
                    esc.addRastBitImage(bitmap1, 352, 0);
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
                }else{
                    ifn=false;
                }
                break;
            case "{{图片二}}":
                // The QR code image is handled like the header logo, from getQr_code().
                if(!TextUtils.isEmpty(App.getInstance().getPrinter_rcp().getQr_code())){
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
                    Bitmap bitmap = ConvertUtils.bytes2Bitmap(Base64.decode(App.getInstance().getPrinter_rcp().getQr_code(), Base64.DEFAULT));
                    Bitmap bitmap1= ImageFilter.binaryzation(bitmap);
                    esc.addRastBitImage(bitmap1, 352, 0);
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
                }else{
                    ifn=false;
                }
                break;
            case "{{会员号q}}":
                // The pickup, mailing and time card refund member cases call customer's getters
                // without a null check, so those builders need a customer.
                String customerId=customer.getCustomer_code();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customerId));
                for(int k=0;k<spacenumber;k++){
                    customerId=" "+customerId;
                }
                esc.addText(printvalue.replace(tmp, customerId));
                break;
            case "{{会员名q}}":
                String customername=customer.getCustomer_name();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customername));
                for(int k=0;k<spacenumber;k++){
                    customername=" "+customername;
                }
                esc.addText(printvalue.replace(tmp, customername));
                break;
            case "{{会员号t}}":
                String customerIdt=customer.getCustomer_code();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customerIdt));
                for(int k=0;k<spacenumber;k++){
                    customerIdt=" "+customerIdt;
                }
                esc.addText(printvalue.replace(tmp, customerIdt));
                break;
            case "{{会员名t}}":
                String customernameq=customer.getCustomer_name();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customernameq));
                for(int k=0;k<spacenumber;k++){
                    customernameq=" "+customernameq;
                }
                esc.addText(printvalue.replace(tmp, customernameq));
                break;
            case "{{退款金额t}}":
                // The refund amount is rounded for display; the paid line shows it through
                // getContraryNumber.
                String customerrefund= NumberUtils.round2half_up(refundamount);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customerrefund));
                for(int k=0;k<spacenumber;k++){
                    customerrefund=" "+customerrefund;
                }
                esc.addText(printvalue.replace(tmp, customerrefund));
                break;
            case "{{支付金额t}}":
                String customerpay= NumberUtils.round2half_up(NumberUtils.getContraryNumber(refundamount));
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customerpay));
                for(int k=0;k<spacenumber;k++){
                    customerpay=" "+customerpay;
                }
                esc.addText(printvalue.replace(tmp, customerpay));
                break;
            case "{{支付前余额t}}":
                // The balance before the refund is the current time card balance plus the refund
                // amount. Example: balance 50 and refund 20 give 70.
                String customerbeforepay= NumberUtils.round2half_up(CalculationUtils.add(Double.valueOf(customer.getTc_balance()),Double.valueOf(refundamount))).toString();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customerbeforepay));
                for(int k=0;k<spacenumber;k++){
                    customerbeforepay=" "+customerbeforepay;
                }
                esc.addText(printvalue.replace(tmp, customerbeforepay));
                break;
            case "{{支付后余额t}}":
                // The balance after the refund is the customer's current time card balance.
                String customerafterpay= NumberUtils.round2half_up(customer.getTc_balance());
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customerafterpay));
                for(int k=0;k<spacenumber;k++){
                    customerafterpay=" "+customerafterpay;
                }
                esc.addText(printvalue.replace(tmp, customerafterpay));
                break;
            case "{{充值前积分t}}":
                // The points before and after both show the customer's current points.
                String customerbeforerechargepoint= NumberUtils.round3half_up(Double.valueOf(customer.getPoint()));
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customerbeforerechargepoint));
                for(int k=0;k<spacenumber;k++){
                    customerbeforerechargepoint=" "+customerbeforerechargepoint;
                }
                esc.addText(printvalue.replace(tmp, customerbeforerechargepoint));
                break;
            case "{{充值后积分t}}":
                String customerafterrechargepoint= NumberUtils.round3half_up(Double.valueOf(customer.getPoint()));
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customerafterrechargepoint));
                for(int k=0;k<spacenumber;k++){
                    customerafterrechargepoint=" "+customerafterrechargepoint;
                }
                esc.addText(printvalue.replace(tmp, customerafterrechargepoint));
                break;
            case "{{操作人员j}}":
                String operatorj=App.getInstance().getUser_2().getUsername();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,operatorj));
                for(int k=0;k<spacenumber;k++){
                    operatorj=" "+operatorj;
                }
                esc.addText(printvalue.replace(tmp, operatorj));
                break;
            case "{{会员号j}}":
                String customerno=customer.getCustomer_code();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customerno));
                for(int k=0;k<spacenumber;k++){
                    customerno=" "+customerno;
                }
                esc.addText(printvalue.replace(tmp, customerno));
                break;
            case "{{会员名j}}":
                String customernamej=customer.getCustomer_name();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customernamej));
                for(int k=0;k<spacenumber;k++){
                    customernamej=" "+customernamej;
                }
                esc.addText(printvalue.replace(tmp, customernamej));
                break;
            case "{{现金(充值)h}}":
                // The shift values are read from static fields of ShiftRecordsPopupWindow and
                // rounded with round2half_up.
                String cashqh= NumberUtils.round2half_up(ShiftRecordsPopupWindow.cashrecharge);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,cashqh));
                for(int k=0;k<spacenumber;k++){
                    cashqh=" "+cashqh;
                }
                esc.addText(printvalue.replace(tmp, cashqh));
                break;
            case "{{刷卡(充值)h}}":
                String cardcz= NumberUtils.round2half_up(ShiftRecordsPopupWindow.cardrecharge);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,cardcz));
                for(int k=0;k<spacenumber;k++){
                    cardcz=" "+cardcz;
                }
                esc.addText(printvalue.replace(tmp, cardcz));
                break;
            case "{{支付宝(充值)h}}":
                String alipayrecharge= NumberUtils.round2half_up(ShiftRecordsPopupWindow.alipayrecharge);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,alipayrecharge));
                for(int k=0;k<spacenumber;k++){
                    alipayrecharge=" "+alipayrecharge;
                }
                esc.addText(printvalue.replace(tmp, alipayrecharge));
                break;
            case "{{微信支付(充值)h}}":
                String weixinrechargeq= NumberUtils.round2half_up(ShiftRecordsPopupWindow.wechatpayrecharge);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,weixinrechargeq));
                for(int k=0;k<spacenumber;k++){
                    weixinrechargeq=" "+weixinrechargeq;
                }
                esc.addText(printvalue.replace(tmp, weixinrechargeq));
                break;
            case "{{操作人员t}}":
                String operatort=App.getInstance().getUser_2().getUsername();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,operatort));
                for(int k=0;k<spacenumber;k++){
                    operatort=" "+operatort;
                }
                esc.addText(printvalue.replace(tmp, operatort));
                break;
            case "{{非营业收支h2}}":
                String nonoperatingrevenueandexpenditureh2= NumberUtils.round2half_up(ShiftRecordsPopupWindow.nonoperatingrevenueandexpenditure);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,nonoperatingrevenueandexpenditureh2));
                for(int k=0;k<spacenumber;k++){
                    nonoperatingrevenueandexpenditureh2=" "+nonoperatingrevenueandexpenditureh2;
                }
                esc.addText(printvalue.replace(tmp, nonoperatingrevenueandexpenditureh2));
                break;
            case "{{收银合计(减去退货金额h)}}":
                String cashregistertotalh= NumberUtils.round2half_up(ShiftRecordsPopupWindow.cashregistertotal);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,cashregistertotalh));
                for(int k=0;k<spacenumber;k++){
                    cashregistertotalh=" "+cashregistertotalh;
                }
                esc.addText(printvalue.replace(tmp, cashregistertotalh));
                break;
            case "{{退货金额h}}":
                String refundamounth= NumberUtils.round2half_up(ShiftRecordsPopupWindow.refundamount);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,refundamounth));
                for(int k=0;k<spacenumber;k++){
                    refundamounth=" "+refundamounth;
                }
                esc.addText(printvalue.replace(tmp, refundamounth));
                break;
            case "{{退货笔数h}}":
                // Sale and return counts are printed as stored, without rounding.
                String refundquantityh = ShiftRecordsPopupWindow.refundquantity;
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,refundquantityh));
                for(int k=0;k<spacenumber;k++){
                    refundquantityh=" "+refundquantityh;
                }
                esc.addText(printvalue.replace(tmp, refundquantityh));
                break;
            case "{{销售笔数h}}":
                String venditionh = ShiftRecordsPopupWindow.vendition;
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,venditionh));
                for(int k=0;k<spacenumber;k++){
                    venditionh=" "+venditionh;
                }
                esc.addText(printvalue.replace(tmp, venditionh));
                break;
            case "{{销售h}}":
                // The sales cash line adds cash and cash recharge with CalculationUtils.add.
                String salehd = ""+NumberUtils.round2half_up(CalculationUtils.add(Double.valueOf(ShiftRecordsPopupWindow.cash),Double.valueOf(ShiftRecordsPopupWindow.cashrecharge)));
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,salehd));
                for(int k=0;k<spacenumber;k++){
                    salehd=" "+salehd;
                }
                esc.addText(printvalue.replace(tmp, salehd));
                break;
            case "{{充值h}}":
                String rechargeh = NumberUtils.round2half_up(ShiftRecordsPopupWindow.cashrecharge);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,rechargeh));
                for(int k=0;k<spacenumber;k++){
                    rechargeh=" "+rechargeh;
                }
                esc.addText(printvalue.replace(tmp, rechargeh));
                break;
            case "{{现金h}}":
                String cashh= NumberUtils.round2half_up(ShiftRecordsPopupWindow.cash);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,cashh));
                for(int k=0;k<spacenumber;k++){
                    cashh=" "+cashh;
                }
                esc.addText(printvalue.replace(tmp, cashh));
                break;
            case "{{刷卡h}}":
                String cardh= NumberUtils.round2half_up(ShiftRecordsPopupWindow.card);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,cardh));
                for(int k=0;k<spacenumber;k++){
                    cardh=" "+cardh;
                }
                esc.addText(printvalue.replace(tmp, cardh));
                break;
            case "{{券h}}":
                String couponh = NumberUtils.round2half_up(ShiftRecordsPopupWindow.coupon);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,couponh));
                for(int k=0;k<spacenumber;k++){
                    couponh=" "+couponh;
                }
                esc.addText(printvalue.replace(tmp, couponh));
                break;
            case "{{会员卡h}}":
                String customercardh = NumberUtils.round2half_up(ShiftRecordsPopupWindow.customercard);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customercardh));
                for(int k=0;k<spacenumber;k++){
                    customercardh=" "+customercardh;
                }
                esc.addText(printvalue.replace(tmp, customercardh));
                break;
            case "{{支付宝h}}":
                String alipayh = NumberUtils.round2half_up(ShiftRecordsPopupWindow.alipay);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,alipayh));
                for(int k=0;k<spacenumber;k++){
                    alipayh=" "+alipayh;
                }
                esc.addText(printvalue.replace(tmp, alipayh));
                break;
            case "{{微信支付h}}":
                String wechatpay = NumberUtils.round2half_up(ShiftRecordsPopupWindow.wechatpay);
                spacenumber=charnumbers- PrintStringUtils.getStringlength(printvalue.replace(tmp,wechatpay));
                for(int k=0;k<spacenumber;k++){
                    wechatpay=" "+wechatpay;
                }
                esc.addText(printvalue.replace(tmp, wechatpay));
                break;
            case "{{备用金h}}":
                String secondaryfund = NumberUtils.round2half_up(ShiftRecordsPopupWindow.backupcash);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,secondaryfund));
                for(int k=0;k<spacenumber;k++){
                    secondaryfund=" "+secondaryfund;
                }
                esc.addText(printvalue.replace(tmp, secondaryfund));
                break;
            case "{{总现金h}}":
                String totalcash = NumberUtils.round2half_up(ShiftRecordsPopupWindow.totalcash);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,totalcash));
                for(int k=0;k<spacenumber;k++){
                    totalcash=" "+totalcash;
                }
                esc.addText(printvalue.replace(tmp, totalcash));
                break;

            case "{{非营业收支h}}":
                String nonoperatingrevenueandexpenditurehz= NumberUtils.round2half_up(ShiftRecordsPopupWindow.nonoperatingrevenueandexpenditure);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,nonoperatingrevenueandexpenditurehz));
                for(int k=0;k<spacenumber;k++){
                    nonoperatingrevenueandexpenditurehz=" "+nonoperatingrevenueandexpenditurehz;
                }
                esc.addText(printvalue.replace(tmp, nonoperatingrevenueandexpenditurehz));
                break;

            case "{{会员充值赠送h}}":
                String gifth = NumberUtils.round2half_up(ShiftRecordsPopupWindow.customergift);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,gifth));
                for(int k=0;k<spacenumber;k++){
                    gifth=" "+gifth;
                }
                esc.addText(printvalue.replace(tmp, gifth));
                break;
            case "{{会员充值h}}":
                String customerrechargeamounth = NumberUtils.round2half_up(ShiftRecordsPopupWindow.customerrechargeamount);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customerrechargeamounth));
                for(int k=0;k<spacenumber;k++){
                    customerrechargeamounth=" "+customerrechargeamounth;
                }
                esc.addText(printvalue.replace(tmp, customerrechargeamounth));
                break;
            case "{{销售额h}}":
                String saleamounth = NumberUtils.round2half_up(ShiftRecordsPopupWindow.saleamount);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,saleamounth));
                for(int k=0;k<spacenumber;k++){
                    saleamounth=" "+saleamounth;
                }
                esc.addText(printvalue.replace(tmp, saleamounth));
                break;
            case "{{结束时间h}}":
                String endtimel = ShiftRecordsPopupWindow.end_time;
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,endtimel));
                // Only half the spare width is used, which places the time near the middle.
                // Example: a line of width 19 on a 32 line leaves 13, so 6 spaces go in front.
                for(int k=0;k<spacenumber/2;k++){
                    endtimel=" "+endtimel;
                }
                esc.addText(printvalue.replace(tmp, endtimel));
                break;

            case "{{开始时间h}}":
                String starttimel = ShiftRecordsPopupWindow.start_time;
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,starttimel));
                for(int k=0;k<spacenumber/2;k++){
                    starttimel=" "+starttimel;
                }
                esc.addText(printvalue.replace(tmp, starttimel));
                break;

            case "{{收银员h}}":
                // The shift cashier is the logged-in user from App.
                String useroperator =App.getInstance().getUser_2().getUsername();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,useroperator));
                for(int k=0;k<spacenumber;k++){
                    useroperator=" "+useroperator;
                }
                esc.addText(printvalue.replace(tmp, useroperator));
                break;
            // The remark and any unknown placeholder print nothing. Remark lines also get no
            // newline; other unknown placeholders leave an empty line.
            case "{{备注}}":
            default:
                break;
        }
    }
}
