package cn.calsato.conndevices;

import android.text.TextUtils;
import android.widget.EditText;

import cn.calsato.App;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.net.model.ElemeOrderModel;
import cn.calsato.net.model.GetDepositProductsModel;
import cn.calsato.net.model.GetTimecardProductSettingModel;
import cn.calsato.net.model.SaveTimecardProductsModel;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.ui.adapter.RefundPaymentAdapter;
import cn.calsato.ui.fragment.ExchangeFragment;
import cn.calsato.ui.fragment.RechargeFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.TimeUtils;
import com.gprinter.command.EscCommand;
import com.gprinter.command.LabelCommand;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// Builds ESC/POS print commands for receipts, refunds, recharges and timecard slips.
public class EscCommandsUtils {
    /**
     * Holds the template text of the current job. It is overwritten at the start of each getEsc*
     * method, so state from one print job never reaches the next.
     */
    private String mymodel;
    private boolean ifn=true;
    /**
     * Characters per printed line, set from the template width. 58 mm paper gives 32 and 80 mm
     * paper gives 48. Any other width keeps the value from the previous job.
     */
    private int charnumbers=0;
    private int spacenumber;
    private boolean ifgettimes;
    private int firstlength;
    private String fullline;
    private boolean ifloop;
    private List<String> itemlist=new ArrayList<>();
    private SALEORDERS saleorder_origin;
    private List<SALEORDERITEMS> saleorderitems_origin;
    private EditText[] editTexts;
    private PaymentAdapter paymentAdapter;
    private RefundPaymentAdapter paymentAdapterrefund;
    private String save;
    private String refundamount;
    private List<PRODUCTS> products;
    private List<Integer> mailingnumberslist;
    private List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts;
    private SALEORDERS saleorderbean;
    private List<SALEORDERITEMS> saleorderitems;
    private RechargeFragment rechargeFragment;
    private ExchangeFragment exchangeFragment;
    private CUSTOMERS customer;
    private SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean;
    private String payment;
    private ElemeOrderModel elemeOrderModel;
    private List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList;
    /**
     * This is a single shared instance whose fields are rewritten by every getEsc* call. Two jobs
     * built at the same time would overwrite each other's order, customer and adapters.
     */
    private static  EscCommandsUtils instance = null;

    /**
     * This uses double-checked locking. The field is not volatile, so only the synchronized inner
     * check stops a second instance from being created.
     */
    public static EscCommandsUtils getInstance(){
        if(instance==null){
            synchronized (EscCommandsUtils.class) {
                if(instance==null)
                    instance = new EscCommandsUtils();
            }
        }
        return instance;
    }
    private String TAG=EscCommandsUtils.class.getSimpleName();



    /**
     * Builds a sale receipt. Every field that another kind of job might have set is reset to null
     * here, because resolute reads these fields to decide which placeholders it can fill.
     */
    public EscCommand getEsc(SALEORDERS saleorder_origin, List<SALEORDERITEMS> saleorderitems_origin, CUSTOMERS customer, EditText[] editTexts, PaymentAdapter paymentAdapter, String save, boolean ifreprint){

        spacenumber=0;
        ifloop=false;
        itemlist.clear();
        firstlength=0;
        this.saleorder_origin =saleorder_origin;
        this.saleorderitems_origin =saleorderitems_origin;
        this.customer = customer;
        this.editTexts=editTexts;
        this.paymentAdapter=paymentAdapter;
        this.paymentAdapterrefund=null;
        this.save=save;
        this.rechargeFragment=null;
        this.exchangeFragment=null;
        this.selectedList=null;
        this.timeCardProductsBean=null;
        this.refundamount=null;
        this.products =null;
        this.mailingnumberslist=null;
        this.pickuppartsproducts=null;
        this.saleorderbean=null;
        this.saleorderitems =null;
        this.elemeOrderModel=null;
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        mymodel="";
        // A width other than 58 or 80 leaves mymodel empty and charnumbers unchanged. The printout
        // is then only the trailer commands.
        if(App.getInstance().getPrinter_rcp().getReceipt_template().getWidth()==58){
            charnumbers=32;
            // An Eleme order (order_type 2 with an Eleme id) ignores the configured template. It
            // prints from the order's stored JSON instead.
            if(!TextUtils.isEmpty(this.saleorder_origin.getEleme_id())&&this.saleorder_origin.getOrder_type()==2){//是饿了么订单，打印饿了么模板
                elemeOrderModel= GsonUtils.fromJsonString(this.saleorder_origin.getEleme_json(),ElemeOrderModel.class);
                // Item rows come from the Eleme model. The local items are dropped so resolute
                // does not print them a second time.
                this.saleorderitems_origin =null;
                // Each rule line is exactly 32 dashes, which fills one line at charnumbers 32.
                mymodel = "{{LOGOEC}}{{流水号EC}}\n{{餐厅名称EC}}\n\n{{取餐类型EC}}\n\n"+
                        "--------------------------------\n"+
                        "下单时间:{{下单时间EC}}\n{{备注EC}}\n"+
                        "发票:{{发票EC}}\n#item#\n{{分组名称EC}}\n#item#\n"+
                        "--------------------------------\n"+
                        "配送费{{配送费EC}}\n" +
                        "--------------------------------\n" +
                        "应付{{应付EC}}\n" +
                        "--------------------------------\n" +
                        "{{收货地址EC}}\n{{收餐人EC}}\n{{会员EC}}\n{{手机号码EC}}\n{{电话EC}}\n{{失效时间EC}}\n{{订单号EC}}\n{{流水号完EC}}\n";
            }else{
                mymodel = DictionaryConstants.templatemap.get(App.getInstance().getPrinter_rcp().getReceipt_template().getTemplate());
            }
        }else if(App.getInstance().getPrinter_rcp().getReceipt_template().getWidth()==80){
            charnumbers=48;
            if(!TextUtils.isEmpty(this.saleorder_origin.getEleme_id())&&this.saleorder_origin.getOrder_type()==2){//是饿了么订单，打印饿了么模板
                elemeOrderModel= GsonUtils.fromJsonString(this.saleorder_origin.getEleme_json(),ElemeOrderModel.class);
                this.saleorderitems_origin =null;
                // Same as the 58 mm layout, but each rule line is 48 dashes.
                mymodel = "{{LOGOEC}}{{流水号EC}}\n{{餐厅名称EC}}\n\n{{取餐类型EC}}\n\n"+
                        "------------------------------------------------\n"+
                        "下单时间:{{下单时间EC}}\n{{备注EC}}\n"+
                        "发票:{{发票EC}}\n#item#\n{{分组名称EC}}\n#item#\n"+
                        "------------------------------------------------\n"+
                        "配送费{{配送费EC}}\n" +
                        "------------------------------------------------\n" +
                        "应付{{应付EC}}\n" +
                        "------------------------------------------------\n" +
                        "{{收货地址EC}}\n{{收餐人EC}}\n{{会员EC}}\n{{手机号码EC}}\n{{电话EC}}\n{{失效时间EC}}\n{{订单号EC}}\n{{流水号完EC}}\n";
            }else{
                mymodel = DictionaryConstants.templatemap.get(App.getInstance().getPrinter_rcp().getReceipt_template().getTemplate());
            }
        }

        // This fills the template. The reprint banner and the cash-drawer pulse below must come
        // after it, so they print at the bottom of the slip.
        resolute(esc, mymodel,0);
        if(ifreprint){
            if(charnumbers==32){
                esc.addText("\n");
                // The padding centres the text in 32 columns: 12 spaces, then 4 double-width
                // characters (8 columns), then 12 spaces.
                esc.addText("            重打小票            ");
                esc.addText("\n");
            }else if(charnumbers==48){
                esc.addText("\n");
                // The padding centres the text in 48 columns: 20 + 8 + 20.
                esc.addText("                    重打小票                    ");
                esc.addText("\n");
            }

            String posnamenew=TimeUtils.date2SALEORDERSString(new Date());
            // Justification stays in effect until it is changed, so it is set back to LEFT right
            // after the timestamp.
            esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
            esc.addText(posnamenew+"\n");
            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        }else {
            // The cash drawer opens only on a first print, never on a reprint. It also needs the
            // drawer option enabled and payment record 0 among the checked payments.
            if(App.getInstance().getCashbox_optionBean().getCashbox()==1&&paymentAdapter!=null&&paymentAdapter.getCheckedrecords().contains(0)){
                // This is a drawer-kick pulse on the F5 pin with the longest on and off times that
                // fit in a byte.
                esc.addGeneratePlus(LabelCommand.FOOT.F5, (byte) 255, (byte) 255);
            }
        }
        // Feeding 5 lines moves the last printed line past the cutter before the cut.
        esc.addPrintAndFeedLines((byte) 5);
        if(App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()){
            esc.addCutPaper();
        }
        // A status query is appended, so each job ends with a printer status check.
        esc.addQueryPrinterStatus();
        return esc;
    }

    /**
     * Builds a refund receipt. It mirrors getEsc, except that payments come from the refund
     * adapter and there is no Eleme branch.
     */
    public EscCommand getEsc_refund(SALEORDERS saleorder_origin, List<SALEORDERITEMS> saleorderitems_origin, CUSTOMERS customer, EditText[] editTexts, RefundPaymentAdapter paymentAdapterrefund, String save, boolean ifreprint){
        spacenumber=0;
        ifloop=false;
        itemlist.clear();
        firstlength=0;
        this.saleorder_origin =saleorder_origin;
        this.saleorderitems_origin =saleorderitems_origin;
        this.customer = customer;
        this.editTexts=editTexts;
        this.paymentAdapter=null;
        this.paymentAdapterrefund=paymentAdapterrefund;
        this.save=save;
        this.rechargeFragment=null;
        this.exchangeFragment=null;
        this.selectedList=null;
        this.timeCardProductsBean=null;
        this.refundamount=null;
        this.products=null;
        this.mailingnumberslist=null;
        this.pickuppartsproducts=null;
        this.saleorderbean=null;
        this.saleorderitems=null;
        this.elemeOrderModel=null;
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();

        mymodel="";
        if(App.getInstance().getPrinter_rcp().getReceipt_template().getWidth()==58){
            charnumbers=32;
            mymodel = DictionaryConstants.templatemap.get(App.getInstance().getPrinter_rcp().getReceipt_template().getTemplate());
        }else if(App.getInstance().getPrinter_rcp().getReceipt_template().getWidth()==80){
            charnumbers=48;
            mymodel = DictionaryConstants.templatemap.get(App.getInstance().getPrinter_rcp().getReceipt_template().getTemplate());
        }
        resolute(esc, mymodel,0);

        if(ifreprint){
            if(charnumbers==32){
                esc.addText("\n");
                esc.addText("            重打小票            ");
                esc.addText("\n");
            }else if(charnumbers==48){
                esc.addText("\n");
                esc.addText("                    重打小票                    ");
                esc.addText("\n");
            }

            String posnamenew=TimeUtils.date2SALEORDERSString(new Date());
            esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
            esc.addText(posnamenew+"\n");
            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        }else {
            // paymentAdapterrefund is dereferenced without a null check here, unlike the sale
            // path. A refund that is not a reprint must supply the adapter.
            if(App.getInstance().getCashbox_optionBean().getCashbox()==1&&paymentAdapterrefund.getCheckedrecords().contains(0)){
                esc.addGeneratePlus(LabelCommand.FOOT.F5, (byte) 255, (byte) 255);
            }
        }
        esc.addPrintAndFeedLines((byte) 5);
        if(App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()){
            esc.addCutPaper();
        }
        esc.addQueryPrinterStatus();
        return esc;
    }
    /**
     * Builds the slip for returning a timecard. It uses a fixed inline template rather than the
     * configured one.
     */
    public EscCommand getEsc_CustomerRefundTimecard(CUSTOMERS customer, String refundamount,String payway){
        spacenumber=0;
        ifloop=false;
        itemlist.clear();
        firstlength=0;
        // editTexts, paymentAdapter, paymentAdapterrefund and save are not reset here. They keep
        // whatever values the previous job left behind.
        this.saleorder_origin =null;
        this.saleorderitems_origin =null;
        this.customer = customer;
        this.rechargeFragment=null;
        this.exchangeFragment=null;
        this.selectedList=null;
        this.timeCardProductsBean=null;
        this.refundamount=refundamount;
        this.products=null;
        this.mailingnumberslist=null;
        this.pickuppartsproducts=null;
        this.saleorderbean=null;
        this.saleorderitems=null;
        this.elemeOrderModel=null;
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();

        String mymodel="";
        if(App.getInstance().getPrinter_rcp().getReceipt_template().getWidth()==58){
            charnumbers=32;
            mymodel="            退卡凭条            \n\n          欢迎再次光临          \n--------------------------------\n充值时间:{{充值时间t}}\n操作人员:{{操作人员t}}\n会员号:{{会员号t}}\n会员名:{{会员名t}}\n退款金额:{{退款金额t}}\n支付金额:{{支付金额t}}\n支付前余额:{{支付前余额t}}\n支付后余额:{{支付后余额t}}\n充值前积分:{{充值前积分t}}\n充值后积分:{{充值后积分t}}\n";
        }else if(App.getInstance().getPrinter_rcp().getReceipt_template().getWidth()==80){
            charnumbers=48;
            mymodel="                    退卡凭条                    \n\n                  欢迎再次光临                  \n------------------------------------------------\n充值时间:{{充值时间t}}\n操作人员:{{操作人员t}}\n会员号:{{会员号t}}\n会员名:{{会员名t}}\n退款金额:{{退款金额t}}\n支付金额:{{支付金额t}}\n支付前余额:{{支付前余额t}}\n支付后余额:{{支付后余额t}}\n充值前积分:{{充值前积分t}}\n充值后积分:{{充值后积分t}}\n";
        }


        resolute(esc, mymodel,0);

        // The drawer opens only when the refund is paid out in cash. payway must be non-null.
        if(App.getInstance().getCashbox_optionBean().getCashbox()==1&&payway.equals("CASH")){
            esc.addGeneratePlus(LabelCommand.FOOT.F5, (byte) 255, (byte) 255);
        }
        esc.addPrintAndFeedLines((byte) 5);
        if(App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()){
            esc.addCutPaper();
        }
        esc.addQueryPrinterStatus();
        return esc;
    }

    /**
     * Builds a receipt for a sale paid with a timecard. A synthetic adapter marks payment index 3
     * as the only selected, non-combined payment, so the template shows that payment method.
     */
    public EscCommand getEsc_CustomerTimecardConsumption(SALEORDERS saleorder_origin, List<SALEORDERITEMS> saleorderitems_origin, CUSTOMERS customer, SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean){
        spacenumber=0;
        ifloop=false;
        itemlist.clear();
        firstlength=0;
        this.saleorder_origin =saleorder_origin;
        this.saleorderitems_origin =saleorderitems_origin;
        this.customer = customer;
        this.editTexts=null;
        this.paymentAdapter=new PaymentAdapter(MainActivity.getInstance(),null);
        this.paymentAdapter.setSelection(3);
        this.paymentAdapter.getCheckedrecords().clear();
        this.paymentAdapter.getCheckedrecords().add(3);
        this.paymentAdapter.setIfcombinepay(false);
        // saving = unit price * quantity - amount actually charged
        this.save=NumberUtils.round2half_up(CalculationUtils.sub(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(0).getPrice()).doubleValue(),Double.valueOf(saleorder_origin.getTotal_qty()).doubleValue()),Double.valueOf(saleorder_origin.getTotal_amount()).doubleValue())+"");
        this.rechargeFragment=null;
        this.exchangeFragment=null;
        this.selectedList=null;
        this.timeCardProductsBean=timeCardProductsBean;
        this.refundamount=null;
        this.products=null;
        this.mailingnumberslist=null;
        this.pickuppartsproducts=null;
        this.saleorderbean=null;
        this.saleorderitems=null;
        this.elemeOrderModel=null;
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();

        mymodel="";
        if(App.getInstance().getPrinter_rcp().getReceipt_template().getWidth()==58){
            charnumbers=32;
            mymodel = DictionaryConstants.templatemap.get(App.getInstance().getPrinter_rcp().getReceipt_template().getTemplate());
        }else if(App.getInstance().getPrinter_rcp().getReceipt_template().getWidth()==80){
            charnumbers=48;
            mymodel = DictionaryConstants.templatemap.get(App.getInstance().getPrinter_rcp().getReceipt_template().getTemplate());
        }
        resolute(esc, mymodel,0);


        // No cash-drawer pulse is sent, because a timecard payment involves no cash.
        esc.addPrintAndFeedLines((byte) 5);
        if(App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()){
            esc.addCutPaper();
        }
        esc.addQueryPrinterStatus();
        return esc;
    }
    /**
     * Builds a membership top-up slip from the values held by rechargeFragment.
     */
    public EscCommand getEsc_customerrecharge(CUSTOMERS customer, RechargeFragment rechargeFragment,String payway) {
        spacenumber=0;
        ifloop=false;
        itemlist.clear();
        firstlength=0;
        this.saleorder_origin =null;
        this.saleorderitems_origin =null;
        this.customer = customer;
        this.rechargeFragment=rechargeFragment;
        this.exchangeFragment=null;
        this.selectedList=null;
        this.timeCardProductsBean=null;
        this.refundamount=null;
        this.products=null;
        this.mailingnumberslist=null;
        this.pickuppartsproducts=null;
        this.saleorderbean=null;
        this.saleorderitems=null;
        this.elemeOrderModel=null;
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();

        String mymodel="";
        if(App.getInstance().getPrinter_rcp().getReceipt_template().getWidth()==58){
            charnumbers=32;
            // [[...]] placeholders are handled separately from {{...}} ones by resolute. The shop
            // name has its own line.
            mymodel="           会员卡充值           \n\n[[店铺名称]]\n--------------------------------\n充值时间:{{充值时间}}\n收银员:{{收银员}}\n\n会员号:{{会员号}}\n会员名:{{会员名}}\n付款方式:{{付款方式R}}\n支付金额:{{支付金额}}赠送金额:{{赠送金额}}\n充值金额:{{充值金额}}赠送积分:{{赠送积分}}\n余额:{{余额}}积分:{{积分}}\n";
        }else if(App.getInstance().getPrinter_rcp().getReceipt_template().getWidth()==80){
            charnumbers=48;
            mymodel="                   会员卡充值                   \n\n[[店铺名称]]\n------------------------------------------------\n充值时间:{{充值时间}}\n收银员:{{收银员}}\n\n会员号:{{会员号}}\n会员名:{{会员名}}\n付款方式:{{付款方式R}}\n支付金额:{{支付金额}}赠送金额:{{赠送金额}}\n充值金额:{{充值金额}}赠送积分:{{赠送积分}}\n余额:{{余额}}积分:{{积分}}\n";
        }





        resolute(esc, mymodel,0);
        // As with the card refund, the drawer opens only for a cash payment.
        if (App.getInstance().getCashbox_optionBean().getCashbox() == 1 && payway.equals("CASH")) {
            esc.addGeneratePlus(LabelCommand.FOOT.F5, (byte) 255, (byte) 255);
        }


        esc.addPrintAndFeedLines((byte) 5);
        if(App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()){
            esc.addCutPaper();
        }
        esc.addQueryPrinterStatus();
        return esc;
    }

}
