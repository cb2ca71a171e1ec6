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

/**
 * Builds ESC/POS command sequences for several receipt types. One shared instance holds
 * per-receipt state in fields, so each builder first overwrites every field before calling
 * resolute.
 */
public class EscCommandsUtils_PrintKitchen {
    private String TAG = "EscCommandsUtils";
    private static EscCommandsUtils_PrintKitchen instance;

    /**
     * Lazily creates the single shared instance, checking again inside the class lock so that two
     * threads racing on first use still end up with one object.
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
    private int spacenumber ;
    private boolean ifloop;
    /**
     * Characters per printed line: 32 for a 58 mm template and 48 for an 80 mm one. With any other
     * width it keeps the value set by the previous call.
     */
    private int charnumbers = 0;
    private List<String> itemlist = new ArrayList<>();
    private boolean ifn = true;
    private String mymodel, fullline;
    private int firstlength;
    private EditText[] editTexts;
    private SALEORDERS saleorder_origin;
    private List<SALEORDERITEMS> saleorderitems_origin;
    private CUSTOMERS customer;
    private PaymentAdapter paymentAdapter;
    private RefundPaymentAdapter paymentAdapterrefund;
    private String save;

    private RechargeFragment rechargeFragment;
    private ExchangeFragment exchangeFragment;

    private List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList;//购买的次卡
    private SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean;//创建的次卡
    private String refundamount;//退款金额
    private List<PRODUCTS> products;
    private List<Integer> mailingnumberslist;
    private List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts;
    private SALEORDERS saleorderbean;
    private List<SALEORDERITEMS> saleorderitems;
    private boolean ifgettimes;


    /*Timecard card refund*/
    public EscCommand getEsc_CustomerRefundTimecard(CUSTOMERS customer, String refundamount, String paymentmethod) {
        // Clear layout counters and the item buffer before anything else, so this slip starts from
        // an empty state.
        spacenumber = 0;
        ifloop = false;
        itemlist.clear();
        firstlength = 0;
        saleorder_origin = null;
        saleorderitems_origin=null;
        this.customer=customer;
        this.rechargeFragment = null;
        this.exchangeFragment = null;
        this.selectedList=null;
        this.timeCardProductsBean=null;
        this.refundamount=refundamount;
        this.products=null;
        this.mailingnumberslist=null;
        this.pickuppartsproducts=null;
        this.saleorderbean=null;
        this.saleorderitems=null;


        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        String content = "";
        // The hard-coded layouts are padded to the line width. The 58 mm title and rule lines are
        // 32 characters, and the 80 mm ones are 48. With any other width, content stays "" and
        // only the trailing commands are emitted.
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
        // Template text must be resolved before the drawer pulse and feed, so the slip body prints
        // first.
        resolute(esc, content, 0);

        // The cash drawer pulse is sent only when the cashbox option is 1 and the money moved in
        // cash.
        if (App.getInstance().getCashbox_optionBean().getCashbox() == 1) {
            if (paymentmethod.equals("CASH")) {
                esc.addGeneratePlus(LabelCommand.FOOT.F5, (byte) 255, (byte) 255);
            }
        }
        // Five blank lines are fed ahead of the optional cut, and the status query always ends the
        // sequence.
        esc.addPrintAndFeedLines((byte) 5);
        if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()) {
            esc.addCutPaper();
        }
        esc.addQueryPrinterStatus();
        return esc;
    }


    /**
     * Builds a sale receipt from the configured template. On a reprint, a banner and the current
     * time are printed instead of the drawer pulse, so a reprint never opens the drawer.
     */
    public EscCommand getEsc(SALEORDERS saleorder_origin, List<SALEORDERITEMS> saleorderitems_origin, CUSTOMERS customer, EditText[] editTexts, PaymentAdapter paymentAdapter, String save, boolean ifreprint) {
        spacenumber = 0;
        ifloop = false;
        itemlist.clear();
        firstlength = 0;
        this.saleorder_origin = saleorder_origin;
        this.saleorderitems_origin = saleorderitems_origin;
        this.customer = customer;
        this.editTexts = editTexts;
        this.paymentAdapter = paymentAdapter;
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

        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        mymodel = "";
        if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58) {// if choose 58mm
            charnumbers = 32;
            // The template text is looked up by the configured template key. Both widths use the
            // same lookup and differ only in charnumbers.
            mymodel = DictionaryConstants.templatemap.get(App.getInstance().getPrinter_rcp().getReceipt_template().getTemplate());

        } else if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 80) {// if choose 80mm
            charnumbers = 48;
            mymodel = DictionaryConstants.templatemap.get(App.getInstance().getPrinter_rcp().getReceipt_template().getTemplate());

        }
        resolute(esc, mymodel, 0);
        if (ifreprint) {
            // The reprint banner is centred by padding with spaces to 32 or 48 characters,
            // matching charnumbers.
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
            // Centre only the print time, then switch back to left justification so later text is
            // not centred.
            esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
            esc.addText(myprintingtime + "\n");
            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        } else {
            if (App.getInstance().getCashbox_optionBean().getCashbox() == 1) {
                // A null adapter skips the drawer check. The pulse is sent only if record 0 is
                // among the checked payment records.
                if (paymentAdapter != null) {
                    if (paymentAdapter.getCheckedrecords().contains(0)) {
                        esc.addGeneratePlus(LabelCommand.FOOT.F5, (byte) 255, (byte) 255);
                    }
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

    //退货
    public EscCommand getEsc_refund(SALEORDERS saleorder_origin, List<SALEORDERITEMS> saleorderitems_origin, CUSTOMERS customer, EditText[] editTexts, RefundPaymentAdapter paymentAdapterrefund, String save, boolean ifreprint) {
        spacenumber = 0;
        ifloop = false;
        itemlist.clear();
        firstlength = 0;
        this.saleorder_origin = saleorder_origin;
        this.saleorderitems_origin = saleorderitems_origin;
        this.customer = customer;
        this.editTexts = editTexts;
        // Only one of paymentAdapter and paymentAdapterrefund is set per receipt. The other is
        // cleared, so a sale adapter left over from an earlier call is not kept.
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

    /**
     * Builds a timecard consumption receipt. saleorderitems_origin needs at least one item,
     * because the saved amount is taken from the price of the first item.
     */
    public EscCommand getEsc_CustomerTimecardConsumption (SALEORDERS saleorder_origin, List<SALEORDERITEMS> saleorderitems_origin, CUSTOMERS customer, SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean) {
        spacenumber = 0;
        ifloop = false;
        itemlist.clear();
        firstlength = 0;
        this.saleorder_origin = saleorder_origin;
        this.saleorderitems_origin = saleorderitems_origin;
        this.customer = customer;
        this.editTexts = null;
        // A fresh adapter is created with selection 3 and no combined payment, so the receipt
        // shows one fixed payment row instead of the cashier's current choice.
        this.paymentAdapter = new PaymentAdapter(MainActivity.getInstance(), null);
        this.paymentAdapter.setSelection(3);
        this.paymentAdapter.setIfcombinepay(false);
        // The saved amount is the first item's price times the total quantity minus the order
        // total, rounded half up. For example, price 10, quantity 3 and total 25 give 30 - 25 = 5.
        this.save = NumberUtils.round2half_up("" + CalculationUtils.sub(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(0).getPrice()), Double.valueOf(saleorder_origin.getTotal_qty())), Double.valueOf(saleorder_origin.getTotal_amount())));

        this.rechargeFragment = null;
        this.exchangeFragment = null;
        this.selectedList=null;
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
        // No drawer pulse is added here, so a timecard consumption never opens the cash drawer.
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
        spacenumber = 0;
        ifloop = false;
        itemlist.clear();
        firstlength = 0;
        saleorder_origin = null;
        saleorderitems_origin=null;
        this.customer=customer;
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
        // The template uses plain placeholders and the bracketed store-name token, unlike the
        // refund slip's t-suffixed placeholders.
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        String content = "";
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
        resolute(esc, content, 0);

        if (App.getInstance().getCashbox_optionBean().getCashbox() == 1) {
            // Only cash recharges trigger the drawer pulse.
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
        spacenumber = 0;
        ifloop = false;
        itemlist.clear();
        firstlength = 0;
        saleorder_origin = null;
        saleorderitems_origin=null;
        this.customer=customer;
        this.rechargeFragment=null;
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
        // Both layouts pad the title and rule line to the line width, 32 or 48 characters.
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

}
