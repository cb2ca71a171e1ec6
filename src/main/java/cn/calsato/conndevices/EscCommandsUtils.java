/*
 * Turns receipt templates into ESC/POS command lists for a gprinter device: sale and refund
 * receipts, kitchen tickets, member recharge, point exchange, time-card purchase, consumption and
 * refund slips, pickup and mailing slips, shift reports, and a bare cash-drawer pulse. Every
 * public builder except getEsc_popcashbox resets the shared fields, stores its own data sources,
 * picks a 32- or 48-character template by paper width and hands it to resolute. resolute walks the
 * template line by line, collects {{...}} and [[...]] tags, repeats #item# blocks once per row,
 * and passes each line to print or printwith2..printwith5 by tag count; those methods substitute
 * and pad the values and add the text. All state lives in fields of one shared instance, so one
 * build must finish before the next one starts.
 */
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
import android.util.Log;
import cn.calsato.R;
import cn.calsato.utils.StringUtils;
import cn.calsato.widget.dialog.TimeCardDialog;
import android.graphics.Bitmap;
import android.util.Base64;
import cn.calsato.net.Api;
import cn.calsato.net.model.OGoodsItem;
import cn.calsato.utils.ConvertUtils;
import cn.calsato.widget.popupwindow.ShiftRecordsPopupWindow;
import com.alibaba.fastjson.JSONObject;

// Builds ESC/POS print commands for receipts, refunds, recharges and timecard slips.
public class EscCommandsUtils {
    /**
     * Template text of the current receipt. printwith2 compares this field with one literal 80 mm
     * template to choose padding widths. getEsc, getEsc_refund, getEsc_CustomerTimecardConsumption
     * and getEsc_kitchenprintticket assign it; the other builders use a local variable and leave
     * the field as it was.
     */
    private String mymodel;
    /**
     * Newline switch for the current template line. print and printwith2 set it to false when a
     * placeholder has nothing to show; resolute then skips that line's trailing newline and sets
     * it back to true, so suppression never spills into the next line.
     */
    private boolean ifn=true;
    /**
     * Characters per printed line: 32 for 58 mm paper and 48 for 80 mm. Every right-alignment
     * subtracts widths from it. A width other than 58 or 80 leaves the value from the previous
     * build in place.
     */
    private int charnumbers=0;
    //对齐时需要补的空格数
    private int spacenumber;
    private boolean ifgettimes;
    /**
     * Column where the next field starts in multi-column item rows. printwith3, printwith4 and
     * printwith5 set it while filling the left fields and read it when right-aligning the last
     * field, so the fields of one row must be filled left to right.
     */
    private int firstlength;
    /**
     * Scratch copy of a template line used only by the {{已用次数}} case in printwith2; the local
     * variables named fullline in resolute and printwith2 shadow it everywhere else.
     */
    private String fullline;
    /**
     * True while resolute is reading the lines between an opening and a closing #item# marker;
     * such lines are printed for row 0 and also stored in itemlist for the later rows.
     */
    private boolean ifloop;
    //#item#中间的内容
    private List<String> itemlist=new ArrayList<>();
    /**
     * Order behind a sale, refund or time-card consumption receipt; order-level placeholders such
     * as {{单号}}, {{合计金额}}, {{收现}} and {{找零}} read it.
     */
    private SALEORDERS saleorder_origin;
    /**
     * Item rows of that order. When non-null it is the first list resolute checks, so it alone
     * sets how many times an #item# block repeats; the EC path nulls it so the delivery groups are
     * used instead.
     */
    private List<SALEORDERITEMS> saleorderitems_origin;
    /**
     * Amount boxes of a combined payment. Box j is read together with entry j of the adapter's
     * checked records, so both must be in the same order and the array must be at least as long as
     * the checked records.
     */
    private EditText[] editTexts;
    /**
     * Non-null only for a sale. The printers use it to tell a sale from a refund: with it null and
     * paymentAdapterrefund set, positive quantities and amounts are printed as negatives.
     */
    private PaymentAdapter paymentAdapter;
    /**
     * Refund screen's payment state, set only by getEsc_refund; read by the payment placeholders
     * when paymentAdapter is null.
     */
    private RefundPaymentAdapter paymentAdapterrefund;
    /**
     * Discount amount as text, printed by {{优惠金额}} after rounding;
     * getEsc_CustomerTimecardConsumption computes it instead of receiving it.
     */
    private String save;
    /**
     * Time-card refund amount as text. {{退款金额t}} prints it, {{支付金额t}} prints it negated and
     * {{支付前余额t}} adds it to the member's tc_balance.
     */
    private String refundamount;
    /**
     * Products of a mailing slip. Row i reads products.get(i) together with
     * mailingnumberslist.get(i), so the two lists must have the same order and length; products
     * sets the row count.
     */
    private List<PRODUCTS> products;
    /**
     * Quantity mailed for each product row, summed by {{合计数量j}} and printed per row by {{数量j}}.
     */
    private List<Integer> mailingnumberslist;
    /**
     * Rows of a pickup slip: name, barcode, price and getPickuppartsnumbers for each picked-up
     * product.
     */
    private List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts;
    /**
     * Order header of a kitchen ticket; {{桌号k}}, {{单号k}} and {{下单时间k}} read it, and {{流水号}} and
     * {{备注}} fall back to it when saleorder_origin is null.
     */
    private SALEORDERS saleorderbean;
    /**
     * Item rows of a kitchen ticket, read by {{数量k}}, {{品名k}} in printwith2 and {{口味k}}.
     */
    private List<SALEORDERITEMS> saleorderitems;
    /**
     * Recharge screen whose getters supply payment code, paid, gift, total and points; the values
     * are read when each line is filled, not when the builder is called.
     */
    private RechargeFragment rechargeFragment;
    /**
     * Point-exchange screen; its child point-exchange fragment supplies the exchanged points and
     * amount at fill time.
     */
    private ExchangeFragment exchangeFragment;
    private CUSTOMERS customer;
    /**
     * Time card behind a consumption receipt. When it is null, {{剩余次数}} and {{已用次数}} fall back to
     * the static TimeCardDialog.timeCardProductsBean.
     */
    private SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean;
    /**
     * Payment code of a time-card purchase, looked up in DictionaryConstants.payment by {{付款方式RC}}
     * and compared with "CASH" for the drawer pulse.
     */
    private String payment;
    /**
     * Parsed delivery order behind the EC template; its groups become the rows of the #item# block
     * and the other EC placeholders read its fields.
     */
    private ElemeOrderModel elemeOrderModel;
    /**
     * Time cards bought in one purchase; each one is a row of the #item# block, and {{金额}} in
     * printwith3 switches to the time-card layout while this list is non-null.
     */
    private List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList;
    /**
     * The single shared instance handed out by getInstance.
     */
    private static  EscCommandsUtils instance = null;

    /**
     * Creates the instance on first use; the second null check inside the class lock makes two
     * first callers receive the same object.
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
     * Builds a sale receipt, or its reprint, from the order, its items, the optional member and
     * the payment screen state; save is the discount text for {{优惠金额}}. A reprint adds a centred
     * banner and the current time and never opens the drawer; otherwise the drawer pulse is sent
     * when the cashbox option is 1, paymentAdapter is non-null and its checked records contain
     * index 0.
     */
    public EscCommand getEsc(SALEORDERS saleorder_origin, List<SALEORDERITEMS> saleorderitems_origin, CUSTOMERS customer, EditText[] editTexts, PaymentAdapter paymentAdapter, String save, boolean ifreprint){

        // Resets the per-build layout state: a leftover itemlist or ifloop from an earlier build
        // would otherwise replay old #item# lines into this receipt.
        spacenumber=0;
        ifloop=false;
        itemlist.clear();
        firstlength=0;
        this.saleorder_origin =saleorder_origin;
        this.saleorderitems_origin =saleorderitems_origin;
        this.customer = customer;
        this.editTexts=editTexts;
        this.paymentAdapter=paymentAdapter;
        // Every source this receipt does not use is nulled, because resolute repeats #item# blocks
        // over the first non-null list in a fixed order and the placeholder cases read whichever
        // fields are set.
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
        // Each build starts from a new command list whose first command resets the printer to its
        // default modes.
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        // Stays empty when the paper width is neither 58 nor 80, and resolute then adds no
        // template lines at all.
        mymodel="";
        // Width comes from the receipt printer's template settings; 58 means 32 characters per
        // line and 80 means 48.
        if(App.getInstance().getPrinter_rcp().getReceipt_template().getWidth()==58){
            charnumbers=32;
            if(!TextUtils.isEmpty(this.saleorder_origin.getEleme_id())&&this.saleorder_origin.getOrder_type()==2){//是饿了么订单，打印饿了么模板
                // Parses the order's eleme_json with Gson into the model read by every EC
                // placeholder; this must happen before resolute runs.
                elemeOrderModel= GsonUtils.fromJsonString(this.saleorder_origin.getEleme_json(),ElemeOrderModel.class);
                // Dropping the item list makes resolute's row loop fall through to
                // elemeOrderModel's groups; with the sale items still set, they would be checked
                // first and decide the row count.
                this.saleorderitems_origin =null;
                // Built-in EC layout: each line ends with \n as resolute requires, and the #item#
                // markers wrap only {{分组名称EC}}, which prints one group and all its goods per row.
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
                // The configured template key selects the text in DictionaryConstants.templatemap;
                // a missing key gives null, which resolute treats like an empty template.
                mymodel = DictionaryConstants.templatemap.get(App.getInstance().getPrinter_rcp().getReceipt_template().getTemplate());
            }
        }else if(App.getInstance().getPrinter_rcp().getReceipt_template().getWidth()==80){
            charnumbers=48;
            if(!TextUtils.isEmpty(this.saleorder_origin.getEleme_id())&&this.saleorder_origin.getOrder_type()==2){//是饿了么订单，打印饿了么模板
                elemeOrderModel= GsonUtils.fromJsonString(this.saleorder_origin.getEleme_json(),ElemeOrderModel.class);
                this.saleorderitems_origin =null;
                // Same EC layout as the 58 mm one, with 48-dash separators to match the
                // 48-character line.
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

        // resolute fills the template for row index 0; any #item# block reaches the later rows by
        // replaying itself.
        resolute(esc, mymodel,0);
        if(ifreprint){
            // The banner is padded with spaces on both sides to centre it by hand, so it works
            // without a justification command; the 32 and 48 versions differ only in padding.
            if(charnumbers==32){
                esc.addText("\n");
                esc.addText("            重打小票            ");
                esc.addText("\n");
            }else if(charnumbers==48){
                esc.addText("\n");
                esc.addText("                    重打小票                    ");
                esc.addText("\n");
            }

            // The reprint stamp is the current time, not the sale time; left justification is
            // restored afterwards so the following commands are not centred.
            String posnamenew=TimeUtils.date2SALEORDERSString(new Date());
            esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
            esc.addText(posnamenew+"\n");
            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        }else {
            // All three conditions must hold for the pulse: the cashbox option is 1, a payment
            // adapter exists, and its checked records contain index 0.
            if(App.getInstance().getCashbox_optionBean().getCashbox()==1&&paymentAdapter!=null&&paymentAdapter.getCheckedrecords().contains(0)){
                // Sends the drawer pulse on the F5 pin with both timing bytes set to 255.
                esc.addGeneratePlus(LabelCommand.FOOT.F5, (byte) 255, (byte) 255);
            }
        }
        // Feeds five lines so the last printed text clears the tear or cut position before the
        // optional cut.
        esc.addPrintAndFeedLines((byte) 5);
        // The cut is added only when the receipt printer's settings enable it.
        if(App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()){
            esc.addCutPaper();
        }
        // Ends every job with a status request so the printer reports its state once the job is
        // done.
        esc.addQueryPrinterStatus();
        return esc;
    }

    /**
     * Builds a refund receipt with the configured template. Setting paymentAdapter to null and
     * paymentAdapterrefund to the refund screen is what makes the placeholders show positive
     * quantities and amounts as negatives and read refund payment entries.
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
        // Unlike getEsc, a refund never switches to the EC template, whatever the order's eleme id
        // and type.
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
            // paymentAdapterrefund is dereferenced here, so a refund that is not a reprint must
            // come with a refund adapter when the cashbox option is 1.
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
     * Builds a member's time-card refund slip. refundamount is text parsed later by the 't'
     * placeholders; the drawer opens when the cashbox option is 1 and payway equals "CASH", and
     * equals is called on payway so it must not be null.
     */
    public EscCommand getEsc_CustomerRefundTimecard(CUSTOMERS customer, String refundamount,String payway){
        spacenumber=0;
        ifloop=false;
        itemlist.clear();
        firstlength=0;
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

        // This local mymodel shadows the field, which keeps its earlier value; none of these lines
        // reach the printwith2 cases that read the field.
        String mymodel="";
        if(App.getInstance().getPrinter_rcp().getReceipt_template().getWidth()==58){
            charnumbers=32;
            // Each line holds at most one tag, so print fills every line; times and the operator
            // are taken at print time, balances and points from customer and refundamount.
            mymodel="            退卡凭条            \n\n          欢迎再次光临          \n--------------------------------\n充值时间:{{充值时间t}}\n操作人员:{{操作人员t}}\n会员号:{{会员号t}}\n会员名:{{会员名t}}\n退款金额:{{退款金额t}}\n支付金额:{{支付金额t}}\n支付前余额:{{支付前余额t}}\n支付后余额:{{支付后余额t}}\n充值前积分:{{充值前积分t}}\n充值后积分:{{充值后积分t}}\n";
        }else if(App.getInstance().getPrinter_rcp().getReceipt_template().getWidth()==80){
            charnumbers=48;
            mymodel="                    退卡凭条                    \n\n                  欢迎再次光临                  \n------------------------------------------------\n充值时间:{{充值时间t}}\n操作人员:{{操作人员t}}\n会员号:{{会员号t}}\n会员名:{{会员名t}}\n退款金额:{{退款金额t}}\n支付金额:{{支付金额t}}\n支付前余额:{{支付前余额t}}\n支付后余额:{{支付后余额t}}\n充值前积分:{{充值前积分t}}\n充值后积分:{{充值后积分t}}\n";
        }


        resolute(esc, mymodel,0);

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
     * Builds a receipt for a purchase paid from a time card. The payment state is made up here
     * rather than received, and editTexts is null, so only the non-combined payment branches may
     * run for this receipt.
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
        // A new PaymentAdapter is built against the main activity; its checked records are reset
        // to the single entry 3 and that entry is made the selection.
        this.paymentAdapter=new PaymentAdapter(MainActivity.getInstance(),null);
        this.paymentAdapter.setSelection(3);
        this.paymentAdapter.getCheckedrecords().clear();
        this.paymentAdapter.getCheckedrecords().add(3);
        // Non-combined mode makes the payment placeholders read only the selected entry. The next
        // line derives save: a first-item price of 30, total_qty 5 and total_amount 120 give 150 −
        // 120 = 30 before NumberUtils.round2half_up.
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
        // Unlike getEsc, no reprint banner and no drawer pulse are added for this receipt.
        resolute(esc, mymodel,0);


        esc.addPrintAndFeedLines((byte) 5);
        if(App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()){
            esc.addCutPaper();
        }
        esc.addQueryPrinterStatus();
        return esc;
    }
    /**
     * Builds a member recharge slip. Amounts come from rechargeFragment's getters when the lines
     * are filled, so the fragment must still hold the entered values here; payway "CASH" with
     * cashbox option 1 opens the drawer.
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
            // Three lines carry two tags each; printwith2 fills the right tag first and then pads
            // the left value with trailing spaces, so the right value ends at the line edge.
            mymodel="           会员卡充值           \n\n[[店铺名称]]\n--------------------------------\n充值时间:{{充值时间}}\n收银员:{{收银员}}\n\n会员号:{{会员号}}\n会员名:{{会员名}}\n付款方式:{{付款方式R}}\n支付金额:{{支付金额}}赠送金额:{{赠送金额}}\n充值金额:{{充值金额}}赠送积分:{{赠送积分}}\n余额:{{余额}}积分:{{积分}}\n";
        }else if(App.getInstance().getPrinter_rcp().getReceipt_template().getWidth()==80){
            charnumbers=48;
            mymodel="                   会员卡充值                   \n\n[[店铺名称]]\n------------------------------------------------\n充值时间:{{充值时间}}\n收银员:{{收银员}}\n\n会员号:{{会员号}}\n会员名:{{会员名}}\n付款方式:{{付款方式R}}\n支付金额:{{支付金额}}赠送金额:{{赠送金额}}\n充值金额:{{充值金额}}赠送积分:{{赠送积分}}\n余额:{{余额}}积分:{{积分}}\n";
        }





        resolute(esc, mymodel,0);
        // payway is compared with "CASH" by calling equals on it, so a null payway is not
        // accepted.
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


    /**
     * 顾客扫码兑换打印
     * @param customer
     * @param exchangeFragment
     * @return
     */
    public EscCommand getEsc_customerpointexchange(CUSTOMERS customer, ExchangeFragment exchangeFragment){
        // Point-exchange slip. Points and amount are read from exchangeFragment's point-exchange
        // child when the lines are filled; the member's balance and points come from customer, and
        // no drawer pulse is sent.
        spacenumber = 0;
        ifloop = false;
        itemlist.clear();
        firstlength = 0;
        saleorder_origin = null;
        saleorderitems_origin = null;
        this.customer = customer;
        rechargeFragment = null;
        this.exchangeFragment = exchangeFragment;
        selectedList = null;
        timeCardProductsBean = null;
        refundamount = null;
        products = null;
        mailingnumberslist = null;
        pickuppartsproducts = null;
        saleorderbean = null;
        saleorderitems = null;
        elemeOrderModel = null;

        EscCommand mEscCommand = new EscCommand();
        mEscCommand.addInitializePrinter();
        String content = "";
        if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58){
            charnumbers = 32;
            // "兑换积分:{{兑换积分}}兑换金额:{{兑换金额}}" is a two-tag line: printwith2 fills the amount first
            // and then pads the points so the amount ends at the line edge.
            content = "            积分兑换            \n" +
                    "\n" +
                    "[[店铺名称]]\n" +
                    "--------------------------------\n" +
                    "兑换时间:{{兑换时间}}\n" +
                    "收银员:{{收银员}}\n" +
                    "会员号:{{会员号}}\n" +
                    "会员名:{{会员名}}\n" +
                    "兑换积分:{{兑换积分}}兑换金额:{{兑换金额}}\n" +
                    "余额:{{余额}}积分:{{积分}}\n" +
                    "";
        } else if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 80){
            charnumbers = 48;
            content = "                    积分兑换                    \n" +
                    "\n" +
                    "[[店铺名称]]\n" +
                    "------------------------------------------------\n" +
                    "兑换时间:{{兑换时间}}\n" +
                    "收银员:{{收银员}}\n" +
                    "会员号:{{会员号}}\n" +
                    "会员名:{{会员名}}\n" +
                    "兑换积分:{{兑换积分}}兑换金额:{{兑换金额}}\n" +
                    "余额:{{余额}}积分:{{积分}}\n" +
                    "";
        }
        // Unlike the sale builders, no reprint option exists here; the slip is filled, fed and
        // optionally cut.
        resolute(mEscCommand, content, 0);
        mEscCommand.addPrintAndFeedLines((byte) 5);

        if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()){
            mEscCommand.addCutPaper(); //切纸
        }
        mEscCommand.addQueryPrinterStatus(); // 打印查询打印机状态指令
        return mEscCommand;
    }

    /**
     * 顾客购买次卡充值
     * @param customer
     * @param selectedList
     * @param payment
     * @return
     */
    public EscCommand getEsc_customerrechargetimecard(CUSTOMERS customer, List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList, String payment){
        // Time-card purchase slip with one #item# row per card in selectedList; payment is stored
        // for {{付款方式RC}} and tested for the drawer pulse.
        spacenumber = 0;
        ifloop = false;
        itemlist.clear();
        firstlength = 0;
        saleorder_origin = null;
        saleorderitems_origin = null;
        this.customer = customer;
        exchangeFragment = null;
        rechargeFragment = null;
        this.selectedList = selectedList;
        timeCardProductsBean = null;
        refundamount = null;
        products = null;
        mailingnumberslist = null;
        pickuppartsproducts = null;
        saleorderbean = null;
        saleorderitems = null;
        elemeOrderModel = null;
        this.payment = payment;

        EscCommand mEscCommand = new EscCommand();
        mEscCommand.addInitializePrinter();
        String content = "";
        if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58){
            charnumbers = 32;
            // The count line has three tags ({{次数}}, {{单位}}, {{金额}}), so printwith3 fills it:
            // count, then unit, then the label and price right-aligned together.
            content = "            次卡充值            \n" +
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
                    "#item#\n" +
                    "";
        } else if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 80){
            charnumbers = 48;
            content = "                    次卡充值                    \n" +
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
                    "#item#\n" +
                    "";
        }
        // Row 0 of selectedList is filled while the block is first read; rows 1 onward come from
        // the replay at the closing #item# marker.
        resolute(mEscCommand, content, 0);
        //现金并且开着钱箱
        if (App.getInstance().getCashbox_optionBean().getCashbox() == 1&& payment.equals("CASH")) {
            mEscCommand.addGeneratePlus(LabelCommand.FOOT.F5, (byte) 255, (byte) 255);
        }
        mEscCommand.addPrintAndFeedLines((byte) 5);

        if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()){
            mEscCommand.addCutPaper(); //切纸
        }
        mEscCommand.addQueryPrinterStatus(); // 打印查询打印机状态指令
        return mEscCommand;
    }

    /**
     * 顾客取件
     * @param pickuppartsproducts
     * @param customer
     * @return
     */
    public EscCommand getEsc_customerpickupparts(List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts, CUSTOMERS customer){
        // Pickup slip: each row prints the product name line and a barcode/price/quantity line,
        // and the totals line sums prices and pickup counts over all rows.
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
        products = null;
        mailingnumberslist = null;
        this.pickuppartsproducts = pickuppartsproducts;
        saleorderbean = null;
        saleorderitems = null;
        elemeOrderModel = null;

        EscCommand mEscCommand = new EscCommand();
        mEscCommand.addInitializePrinter();
        String content = "";
        if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58){
            charnumbers = 32;
            // The column header assumes the 20-column barcode field that printwith3 pads the
            // {{条码q}} value to, with the price following it and the quantity right-aligned.
            content = "            取件凭条            \n" +
                    "\n" +
                    "          欢迎再次光临          \n" +
                    "\n" +
                    "--------------------------------\n" +
                    "取件时间:{{取件时间q}}\n" +
                    "操作人员:{{操作人员q}}\n" +
                    "会员号:{{会员号q}}\n" +
                    "会员名:{{会员名q}}\n" +
                    "\n" +
                    "--------------------------------\n" +
                    "品名/条码           标价    数量\n" +
                    "#item#\n" +
                    "{{品名q}}\n" +
                    "{{条码q}}{{标价q}}{{数量q}}\n" +
                    "#item#\n" +
                    "--------------------------------\n" +
                    "合计{{合计标价q}}{{合计数量q}}\n" +
                    "";
        } else if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 80){
            charnumbers = 48;
            content = "                    取件凭条                    \n" +
                    "\n" +
                    "                  欢迎再次光临                  \n" +
                    "\n" +
                    "------------------------------------------------\n" +
                    "取件时间:{{取件时间q}}\n" +
                    "操作人员:{{操作人员q}}\n" +
                    "会员号:{{会员号q}}\n" +
                    "会员名:{{会员名q}}\n" +
                    "\n" +
                    "------------------------------------------------\n" +
                    "品名/条码           标价                    数量\n" +
                    "#item#\n" +
                    "{{品名q}}\n" +
                    "{{条码q}}{{标价q}}{{数量q}}\n" +
                    "#item#\n" +
                    "------------------------------------------------\n" +
                    "合计{{合计标价q}}{{合计数量q}}\n" +
                    "";
        }
        // resolute reads pickuppartsproducts for the rows because every list checked before it in
        // the row loop is null for this slip.
        resolute(mEscCommand, content, 0);
        mEscCommand.addPrintAndFeedLines((byte) 5);

        if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()){
            mEscCommand.addCutPaper(); //切纸
        }
        mEscCommand.addQueryPrinterStatus(); // 打印查询打印机状态指令
        return mEscCommand;
    }

    /**
     * 开钱箱
     */
    public EscCommand getEsc_popcashbox(){
        // Only initializes the printer and sends the drawer pulse, with no text, feed, cut or
        // template; the shared fields are left untouched.
        EscCommand mEscCommand = new EscCommand();

        mEscCommand.addInitializePrinter();
        mEscCommand.addGeneratePlus(LabelCommand.FOOT.F5, (byte) 255, (byte) 255);
        mEscCommand.addQueryPrinterStatus(); // 打印查询打印机状态指令
        return mEscCommand;
    }

    /**
     * 顾客邮寄凭条
     * @param customer
     * @param mailingnumberslist
     * @return
     */
    public EscCommand getEsc_customermail(List<PRODUCTS> products, CUSTOMERS customer, List<Integer> mailingnumberslist){
        // Mailing slip. products and mailingnumberslist must have the same length: products is
        // checked first in the row loop and so sets the row count, while row i reads both lists.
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
        this.products = products;
        this.mailingnumberslist = mailingnumberslist;
        saleorderbean = null;
        saleorderitems = null;
        elemeOrderModel = null;

        EscCommand mEscCommand = new EscCommand();
        mEscCommand.addInitializePrinter();
        String content = "";
        if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58){
            charnumbers = 32;
            // Same layout as the pickup slip with the 'j' placeholders, which read products and
            // mailingnumberslist instead of pickuppartsproducts.
            content = "            寄件凭条            \n" +
                    "\n" +
                    "          欢迎再次光临          \n" +
                    "\n" +
                    "--------------------------------\n" +
                    "寄件时间:{{寄件时间j}}\n" +
                    "操作人员:{{操作人员j}}\n" +
                    "会员号:{{会员号j}}\n" +
                    "会员名:{{会员名j}}\n" +
                    "\n" +
                    "--------------------------------\n" +
                    "品名/条码           标价    数量\n" +
                    "#item#\n" +
                    "{{品名j}}\n" +
                    "{{条码j}}{{标价j}}{{数量j}}\n" +
                    "#item#\n" +
                    "--------------------------------\n" +
                    "合计{{合计标价j}}{{合计数量j}}\n" +
                    "";
        } else if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 80){
            charnumbers = 48;
            content = "                    寄件凭条                    \n" +
                    "\n" +
                    "                  欢迎再次光临                  \n" +
                    "\n" +
                    "------------------------------------------------\n" +
                    "寄件时间:{{寄件时间j}}\n" +
                    "操作人员:{{操作人员j}}\n" +
                    "会员号:{{会员号j}}\n" +
                    "会员名:{{会员名j}}\n" +
                    "\n" +
                    "------------------------------------------------\n" +
                    "品名/条码           标价                    数量\n" +
                    "#item#\n" +
                    "{{品名j}}\n" +
                    "{{条码j}}{{标价j}}{{数量j}}\n" +
                    "#item#\n" +
                    "------------------------------------------------\n" +
                    "合计{{合计标价j}}{{合计数量j}}\n" +
                    "";
        }
        resolute(mEscCommand, content, 0);
        mEscCommand.addPrintAndFeedLines((byte) 5);

        if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()){
            mEscCommand.addCutPaper(); //切纸
        }
        mEscCommand.addQueryPrinterStatus(); // 打印查询打印机状态指令
        return mEscCommand;
    }

    /**
     * 打印交班小票
     * @param isreprint 是否是重打印小票
     * @return
     */
    public EscCommand getEsc_shiftrecords(boolean isreprint){
        // Shift report. Every value comes from static fields of ShiftRecordsPopupWindow, so those
        // fields must be filled before this runs; the template has no #item# block and each value
        // line holds a single tag.
        spacenumber = 0;
        ifloop = false;
        itemlist.clear();
        firstlength = 0;
        saleorder_origin = null;
        saleorderitems_origin = null;
        this.customer = null;
        exchangeFragment = null;
        rechargeFragment = null;
        selectedList = null;
        timeCardProductsBean = null;
        refundamount = null;
        products = null;
        mailingnumberslist = null;
        saleorderbean = null;
        saleorderitems = null;
        elemeOrderModel = null;

        EscCommand mEscCommand = new EscCommand();
        mEscCommand.addInitializePrinter();
        String content = "";
        if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58){
            charnumbers = 32;
            // The title and the single dash are plain text; {{开始时间h}} and {{结束时间h}} are centred by
            // print with half of the spare width, the other values are right-aligned.
            content = "          换班结算清单          \n" +
                    "收银员{{收银员h}}\n" +
                    "{{开始时间h}}\n" +
                    "               -                \n" +
                    "{{结束时间h}}\n" +
                    "销售额{{销售额h}}\n" +
                    "会员充值{{会员充值h}}\n" +
                    "会员充值赠送{{会员充值赠送h}}\n" +
                    "非营业收支{{非营业收支h}}\n" +
                    "\n" +
                    "总现金{{总现金h}}\n" +
                    "-备用金{{备用金h}}\n" +
                    "-销售{{销售h}}\n" +
                    "-充值{{充值h}}\n" +
                    "-非营业收支{{非营业收支h2}}\n" +
                    "\n" +
                    "收银合计(减去退货金额){{收银合计(减去退货金额h)}}\n" +
                    "-销售笔数{{销售笔数h}}\n" +
                    "-退货笔数{{退货笔数h}}\n" +
                    "-退货金额{{退货金额h}}\n" +
                    "-现金{{现金h}}\n" +
                    "-刷卡{{刷卡h}}\n" +
                    "-券{{券h}}\n" +
                    "-会员卡{{会员卡h}}\n" +
                    "-支付宝{{支付宝h}}\n" +
                    "-微信支付{{微信支付h}}\n" +
                    "-现金(充值){{现金(充值)h}}\n" +
                    "-刷卡(充值){{刷卡(充值)h}}\n" +
                    "-支付宝(充值){{支付宝(充值)h}}\n" +
                    "-微信支付(充值){{微信支付(充值)h}}\n" +
                    "";
        } else if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 80){
            charnumbers = 48;
            content = "                  换班结算清单                  \n" +
                    "收银员{{收银员h}}\n" +
                    "{{开始时间h}}\n" +
                    "                       -                       \n" +
                    "{{结束时间h}}\n" +
                    "销售额{{销售额h}}\n" +
                    "会员充值{{会员充值h}}\n" +
                    "会员充值赠送{{会员充值赠送h}}\n" +
                    "非营业收支{{非营业收支h}}\n" +
                    "\n" +
                    "总现金{{总现金h}}\n" +
                    "-备用金{{备用金h}}\n" +
                    "-销售{{销售h}}\n" +
                    "-充值{{充值h}}\n" +
                    "-非营业收支{{非营业收支h2}}\n" +
                    "\n" +
                    "收银合计(减去退货金额){{收银合计(减去退货金额h)}}\n" +
                    "-销售笔数{{销售笔数h}}\n" +
                    "-退货笔数{{退货笔数h}}\n" +
                    "-退货金额{{退货金额h}}\n" +
                    "-现金{{现金h}}\n" +
                    "-刷卡{{刷卡h}}\n" +
                    "-券{{券h}}\n" +
                    "-会员卡{{会员卡h}}\n" +
                    "-支付宝{{支付宝h}}\n" +
                    "-微信支付{{微信支付h}}\n" +
                    "-现金(充值){{现金(充值)h}}\n" +
                    "-刷卡(充值){{刷卡(充值)h}}\n" +
                    "-支付宝(充值){{支付宝(充值)h}}\n" +
                    "-微信支付(充值){{微信支付(充值)h}}\n" +
                    "";
        }
        resolute(mEscCommand, content, 0);
        // A reprint adds the centred banner and the current time after the report, as getEsc does
        // for receipts.
        if (isreprint){
            if (charnumbers == 32){
                mEscCommand.addText("\n");
                mEscCommand.addText("            重打小票            ");
                mEscCommand.addText("\n");
            } else if (charnumbers == 48){
                mEscCommand.addText("\n");
                mEscCommand.addText("                    重打小票                    ");
                mEscCommand.addText("\n");
            }
            String timeString = TimeUtils.date2SALEORDERSString(new Date());
            mEscCommand.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
            mEscCommand.addText(timeString + "\n");
            mEscCommand.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        }
        mEscCommand.addPrintAndFeedLines((byte) 5);

        if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()){
            mEscCommand.addCutPaper(); //切纸
        }
        mEscCommand.addQueryPrinterStatus(); // 打印查询打印机状态指令
        return mEscCommand;
    }

    /**
     * @param saleorderbean  主单
     * @param saleorderitems 明细单
     */
    public EscCommand getEsc_kitchenprintticket(SALEORDERS saleorderbean, List<SALEORDERITEMS> saleorderitems) {
        // Kitchen ticket for saleorderbean with rows from saleorderitems. Width and cut setting
        // come from the kitchen printer, not the receipt printer; saleorder_origin is null, so
        // {{流水号}} and {{备注}} fall back to saleorderbean.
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
        this.saleorderbean = saleorderbean;
        this.saleorderitems = saleorderitems;
        elemeOrderModel = null;
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        mymodel="";
        if (App.getInstance().getPrinter_kitchenBean().getReceipt_template().getWidth() == 58) {
            charnumbers=32;
            // "{{数量k}} x {{品名k}}" has two tags: printwith2 fills the name from saleorderitems
            // first, then the quantity; {{口味k}} prints the item's tastes and, on a new line, its
            // remark.
            mymodel = "取餐号:{{流水号}}\n" +
                    "桌号:{{桌号k}}\n" +
                    "就餐方式:{{就餐方式k}}\n" +
                    "\n" +
                    "单号:{{单号k}}\n" +
                    "下单时间:{{下单时间k}}\n" +
                    "--------------------------------\n" +
                    "#item#\n" +
                    "\n" +
                    "{{数量k}} x {{品名k}}\n" +
                    "      {{口味k}}\n" +
                    "#item#\n" +
                    "--------------------------------\n" +
                    "{{备注}}\n";

        } else if (App.getInstance().getPrinter_kitchenBean().getReceipt_template().getWidth() == 80) {
            charnumbers=48;
            mymodel = "取餐号:{{流水号}}\n" +
                    "桌号:{{桌号k}}\n" +
                    "就餐方式:{{就餐方式k}}\n" +
                    "\n" +
                    "单号:{{单号k}}\n" +
                    "下单时间:{{下单时间k}}\n" +
                    "------------------------------------------------\n" +
                    "#item#\n" +
                    "\n" +
                    "{{数量k}} x {{品名k}}\n" +
                    "      {{口味k}}\n" +
                    "#item#\n" +
                    "------------------------------------------------\n" +
                    "{{备注}}\n";
        }
        // The #item# block repeats over saleorderitems, because every list checked before it in
        // resolute's row loop is null here.
        resolute(esc, mymodel,0);
        esc.addPrintAndFeedLines((byte) 5);//末尾走纸5行
        if (App.getInstance().getPrinter_kitchenBean().getPrinter().isPaper_cut()) {
            //如果打开切纸
            esc.addCutPaper();
        }
        esc.addQueryPrinterStatus();
        return esc;
    }
    /**
     * Prints a template one \n-terminated line per pass. For each line it collects up to five
     * {{...}} or [[...]] tags and hands the line to print or printwith2..printwith5 by tag count,
     * passing itemsize as the row index; a line without tags is added as it stands. Lines between
     * two #item# markers are printed for the current row and stored, then replayed through
     * recursive calls for rows 1 to size-1. Every line must end with \n, or substring(0, -1)
     * throws.
     */
    private void resolute(EscCommand esc, String mymodel,int itemsize) {
        // The loop ends when the remaining template is empty; TextUtils.isEmpty also treats a null
        // template as empty, so nothing is printed for it.
        while (!TextUtils.isEmpty(mymodel)){
            Log.e(TAG,mymodel);
            //当前行直接要打印的内容
            String itemlinetrim = mymodel.substring(0,mymodel.indexOf("\n"));
            //收集#item#中间的小票内容，用于循环打印
            if (ifloop) {
                // ifloop is still true when the closing #item# line is read, so that marker line
                // is stored too and is the last entry. The contains check stops lines that are
                // read again during the recursive replay, where ifloop can be true, from being
                // stored a second time.
                if (!itemlist.contains(mymodel.substring(0, mymodel.indexOf("\n") + 1))) {
                    itemlist.add(mymodel.substring(0, mymodel.indexOf("\n") + 1));
                }
            }
            // Tags of this line in order of appearance, braces included; their count selects the
            // method that fills and prints the line.
            List<String> mylist = new ArrayList<String>();
            // Pass counter for the inner loop; only the first pass may print tagless text or
            // handle an #item# marker.
            int itemlines = 0;
            //提取一行内的所有标签
            String fullline = itemlinetrim;
//                查找{{}}和[[]]区间的内容
            while (!TextUtils.isEmpty(fullline)) {
                // Each pass removes at most one {{...}} pair and then one [[...]] pair from the
                // front of fullline. Passes after the first consume text only up to the end of a
                // tag, so every tagged template line ends with a tag.
                itemlines++;
                String lineone = null;
                if (itemlines == 1) {
                    int templeft = fullline.indexOf("{{");
                    int tempright = fullline.indexOf("}}");
                    if (templeft != -1 && tempright != -1) {
                        // lineone keeps the braces, e.g. "{{单号}}", which is the exact form the
                        // case labels in print and printwithN match.
                        lineone = fullline.substring(templeft, tempright + 2);
                        fullline = fullline.substring(tempright + 2);
                    }

                    int templeft1 = fullline.indexOf("[[");
                    int tempright1 = fullline.indexOf("]]");
                    if (templeft1 != -1 && tempright1 != -1) {
                        lineone = fullline.substring(templeft1, tempright1 + 2);
                        fullline = fullline.substring(tempright1 + 2);
                    }

                    if (lineone != null) mylist.add(lineone);
                    //将除去标签集合外剩下的文字打印出来
                    if (templeft == -1 && tempright == -1 && templeft1 == -1 && tempright1 == -1) {
                        if (!fullline.contains("#item#")) {
                            // Plain text such as a heading, label or dash line is added as it
                            // stands, and fullline is emptied to end the inner loop.
                            esc.addText(fullline);
                            fullline = fullline.substring(fullline.length());
                        } else {
                            if (!ifloop) {
                                //false,代表#item#第一次出现
                                ifloop = true;
                            } else {
                                //true,代表#item#第二次出现
                                ifloop = false;
                                //打印明细表内容
                                if (saleorderitems_origin != null) {
                                    // Rows start at 1 because row 0 was printed while the block
                                    // was first read; for a list of three items rows 1 and 2 are
                                    // replayed, each running every stored line in order.
                                    for (int j = 1; j < saleorderitems_origin.size(); j++) {
                                        for (int h = 0; h < itemlist.size(); h++) {
                                            // Before the last stored line, which is the closing
                                            // #item# marker, ifloop is cleared so the replayed
                                            // marker takes the opening branch and sets ifloop
                                            // again instead of starting a nested replay.
                                            if (h == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            if (saleorderitems_origin.size() > 0) {
                                                resolute(esc,itemlist.get(h), j);
                                            }
                                        }
                                    }
                                } else if (selectedList != null) {
                                    for (int j = 1; j < selectedList.size(); j++) {
                                        for (int h = 0; h < itemlist.size(); h++) {
                                            if (h == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            resolute(esc,itemlist.get(h), j);
                                        }
                                    }
                                } else if (products != null) {
                                    for (int j = 1; j < products.size(); j++) {
                                        for (int h = 0; h < itemlist.size(); h++) {
                                            if (h == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            resolute(esc,itemlist.get(h), j);
                                        }
                                    }
                                } else if (pickuppartsproducts != null) {
                                    for (int j = 1; j < pickuppartsproducts.size(); j++) {
                                        for (int h = 0; h < itemlist.size(); h++) {
                                            if (h == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            resolute(esc,itemlist.get(h), j);
                                        }
                                    }
                                }else if (mailingnumberslist != null) {
                                    for (int j = 1; j < mailingnumberslist.size(); j++) {
                                        for (int h = 0; h < itemlist.size(); h++) {
                                            if (h == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            resolute(esc,itemlist.get(h), j);
                                        }
                                    }
                                } else if (saleorderitems != null) {
                                    for (int j = 1; j < saleorderitems.size(); j++) {
                                        for (int h = 0; h < itemlist.size(); h++) {
                                            if (h == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            resolute(esc,itemlist.get(h), j);
                                        }
                                    }
                                } else if (elemeOrderModel != null) {
                                    // An EC receipt repeats over elemeOrderModel's groups; the row
                                    // index passed down is the group index read by {{分组名称EC}}.
                                    for (int j = 1; j < elemeOrderModel.getGroups().size(); j++) {
                                        for (int h = 0; h < itemlist.size(); h++) {
                                            if (h == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            resolute(esc,itemlist.get(h), j);
                                        }
                                    }
                                }
                                // Clearing itemlist after the replay lets a later #item# block in
                                // the same template collect only its own lines.
                                itemlist.clear();
                            }
                            // The marker line adds no text; emptying fullline ends the inner loop
                            // for it.
                            fullline = fullline.substring(fullline.length());
                        }
                    }
                } else {
                    // Later passes only extract tags; text between tags stays in itemlinetrim and
                    // is printed by the method that fills the line.
                    int templeft = fullline.indexOf("{{");
                    int tempright = fullline.indexOf("}}");
                    if (templeft != -1 && tempright != -1) {
                        lineone = fullline.substring(templeft, tempright + 2);
                        fullline = fullline.substring(tempright + 2);
                    }
                    int templeft1 = fullline.indexOf("[[");
                    int tempright1 = fullline.indexOf("]]");
                    if (templeft1 != -1 && tempright1 != -1) {
                        lineone = fullline.substring(templeft1, tempright1 + 2);
                        fullline = fullline.substring(tempright1 + 2);
                    }
                    if (lineone != null) mylist.add(lineone);
                }
            }

            // One to five tags select a method, and each method adds its own text; a line with
            // more than five tags adds nothing.
            if (mylist.size() == 1) {
                print(esc, itemlinetrim, mylist.get(0), itemsize);
            } else if (mylist.size() == 2) {
                printwith2(esc, itemlinetrim, mylist, itemsize);
            } else if (mylist.size() == 3) {
                printwith3(esc, itemlinetrim, mylist, itemsize);
            }else if (mylist.size() == 4) {
                printwith4(esc, itemlinetrim, mylist, itemsize);
            }else if (mylist.size() == 5) {
                printwith5(esc, itemlinetrim, mylist, itemsize);
            }
            // The listed tags never get a newline from here: header, footer, shop name and EC
            // group cases add their own \n, while the images and the remark add none. A cleared
            // ifn also suppresses it, so an absent value leaves no blank line.
            if (!itemlinetrim.contains("{{图片一}}") && !itemlinetrim.contains("[[店铺名称]]") && !itemlinetrim.contains("{{页眉}}") && !itemlinetrim.contains("#item#") && !itemlinetrim.contains("{{页脚}}") && !itemlinetrim.contains("{{备注}}") && !itemlinetrim.contains("{{图片二}}") && !itemlinetrim.contains("{{分组名称EC}}") && ifn) {
                esc.addText("\n");
            }
            // ifn is restored after every line, so a suppression covers only the line whose
            // placeholder cleared it.
            if (!ifn) {
                ifn = true;
            }
            // Drops the handled line, including its \n, from the remaining template.
            mymodel = mymodel.substring(mymodel.indexOf("\n") + 1);

        }
    }

    /**
     * Fills the row {{标价}}{{售价}}{{折扣}}{{数量}}{{金额}} for item itemsize of saleorderitems_origin.
     * List price takes 10 columns, sale price and discount end at column 27, the quantity field
     * ends at 38 and the amount is right-aligned to charnumbers. Only the amount step adds the
     * text, so a row whose fifth tag is not {{金额}} prints nothing.
     */
    private void printwith5(EscCommand esc, String itemlintrim, List<String> mylist, int itemsize) {
        String tag1 = mylist.get(0);
        // The starting value is never 0, so match1 becomes 0 only when the tag's hashCode equals
        // the case constant and equals confirms the text; any other tag is left in the line
        // unchanged.
        char match1 = 65535;
        switch (tag1.hashCode()) {
            case 152806096:
                if (tag1.equals("{{标价}}")) {
                    match1 = 0;
                }
                break;
        }
        switch (match1) {
            case 0:
                // List price, rounded by NumberUtils.round2half_up, written at the start of the
                // row with no padding.
                itemlintrim = itemlintrim.replace(mylist.get(0), NumberUtils.round2half_up(saleorderitems_origin.get(itemsize).getPrice()));
                break;
        }

        String tag2 = mylist.get(1);
        char match2 = 65535;
        switch (tag2.hashCode()) {
            case 9064521:
                if (tag2.equals("{{售价}}")) {
                    match2 = 0;
                }
                break;
        }
        switch (match2) {
            case 0:
                String prevtag = mylist.get(0);
                char prevmatch = 65535;
                switch (prevtag.hashCode()) {
                    case 152806096:
                        if (prevtag.equals("{{标价}}")) {
                            prevmatch = 0;
                        }
                        break;
                }
                switch (prevmatch) {
                    case 0:
                        // Spaces before the sale price make it start at column 10: a list price of
                        // width 5 gives 10 - 5 = 5 spaces.
                        spacenumber = 10 - PrintStringUtils.getStringlength(NumberUtils.round2half_up(saleorderitems_origin.get(itemsize).getPrice()));
                        firstlength = 20;
                        break;
                }
                // The padding computed from the previous field is placed in front of this field's
                // value, so each field's position depends on the one before it.
                String mysaleprice = NumberUtils.round2half_up(saleorderitems_origin.get(itemsize).getSale_price());
                for (int i = 0; i < spacenumber; i++) {
                    mysaleprice = " " + mysaleprice;
                }
                itemlintrim = itemlintrim.replace(mylist.get(1), mysaleprice);
                break;
        }

        String tag3 = mylist.get(2);
        char match3 = 65535;
        switch (tag3.hashCode()) {
            case 116144907:
                if (tag3.equals("{{折扣}}")) {
                    match3 = 0;
                }
                break;
        }
        switch (match3) {
            case 0:
                String prevtag = mylist.get(1);
                char prevmatch = 65535;
                switch (prevtag.hashCode()) {
                    case 9064521:
                        if (prevtag.equals("{{售价}}")) {
                            prevmatch = 0;
                        }
                        break;
                }
                switch (prevmatch) {
                    case 0:
                        // Places the discount so it ends at column 27: a sale price of width 5 and
                        // a discount text of width 6 leave 18 - 5 - 6 - 1 = 6 spaces, and 10 + 5 +
                        // 6 + 6 = 27.
                        spacenumber = 18 - PrintStringUtils.getStringlength(NumberUtils.round2half_up(saleorderitems_origin.get(itemsize).getSale_price()))
                                - PrintStringUtils.getStringlength(NumberUtils.round2half_up(saleorderitems_origin.get(itemsize).getDiscount()) + "%") - 1;
                        // firstlength 28 accounts for the single space the quantity step puts
                        // before the quantity.
                        firstlength = 28;
                        break;
                }
                String myrate = NumberUtils.round2half_up(saleorderitems_origin.get(itemsize).getDiscount()) + "%";
                for (int i = 0; i < spacenumber; i++) {
                    myrate = " " + myrate;
                }
                itemlintrim = itemlintrim.replace(mylist.get(2), myrate);
                break;
        }

        String tag4 = mylist.get(3);
        char match4 = 65535;
        switch (tag4.hashCode()) {
            case 149499295:
                if (tag4.equals("{{数量}}")) {
                    match4 = 0;
                }
                break;
        }
        switch (match4) {
            case 0:
                String myqty;
                if (paymentAdapter != null) {
                    myqty = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(itemsize).getQty()));
                } else {
                    // A null paymentAdapter with a refund adapter means a refund, so a positive
                    // quantity is printed negated. doubleToLongBits(x) > 0 holds for positive
                    // numbers and not for zero or negatives, whose sign bit makes the long
                    // negative.
                    if (Double.doubleToLongBits(Double.valueOf(saleorderitems_origin.get(itemsize).getQty())) > 0 && paymentAdapterrefund != null) {
                        myqty = NumberUtils.formatTotalqty(Double.valueOf(NumberUtils.getContraryNumber(saleorderitems_origin.get(itemsize).getQty())));
                    } else {
                        myqty = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(itemsize).getQty()));
                    }
                }
                // The quantity field is a space, the quantity and trailing spaces up to column 38:
                // a quantity of width 1 gives 38 - 28 - 1 = 9 trailing spaces, and 27 + 1 + 1 + 9
                // = 38.
                spacenumber = 38 - firstlength - PrintStringUtils.getStringlength(myqty);
                firstlength = 38;
                String myqty1 = " " + myqty;
                for (int i = 0; i < spacenumber; i++) {
                    myqty1 = myqty1 + " ";
                }
                itemlintrim = itemlintrim.replace(mylist.get(3), myqty1);
                break;
        }

        String tag5 = mylist.get(4);
        char match5 = 65535;
        switch (tag5.hashCode()) {
            case 489628908:
                if (tag5.equals("{{金额}}")) {
                    match5 = 0;
                }
                break;
        }
        switch (match5) {
            case 0:
                String mytotalpay;
                if (paymentAdapter != null) {
                    // Amount is sale_price times qty through CalculationUtils.mul, turned into
                    // text and rounded by round2half_up.
                    mytotalpay = NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemsize).getSale_price()), Double.valueOf(saleorderitems_origin.get(itemsize).getQty())) + "");
                } else {
                    if (Double.doubleToLongBits(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemsize).getSale_price()), Double.valueOf(saleorderitems_origin.get(itemsize).getQty()))) > 0 && paymentAdapterrefund != null) {
                        mytotalpay = NumberUtils.round2half_up(NumberUtils.getContraryNumber(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemsize).getSale_price()), Double.valueOf(saleorderitems_origin.get(itemsize).getQty())) + ""));
                    } else {
                        mytotalpay = NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemsize).getSale_price()), Double.valueOf(saleorderitems_origin.get(itemsize).getQty())) + "");
                    }
                }
                // Right-aligns the amount: on 48 columns an amount of width 6 gets 48 - 38 - 6 = 4
                // spaces, so it ends at the line edge. This is the only place the row is added to
                // esc.
                spacenumber = charnumbers - firstlength - PrintStringUtils.getStringlength(mytotalpay);
                for (int i = 0; i < spacenumber; i++) {
                    mytotalpay = " " + mytotalpay;
                }
                esc.addText(itemlintrim.replace(mylist.get(4), mytotalpay));
                break;
        }
    }

    /**
     * Fills the row {{售价}}{{折扣}}{{数量}}{{金额}}: sale price at the start, discount ending at column
     * 21, quantity field ending at column 31 and amount right-aligned to charnumbers. As in
     * printwith5, the text is added only in the amount step.
     */
    private void printwith4(EscCommand esc, String itemlintrim, List<String> mylist, int itemsize) {
        String tag1 = mylist.get(0);
        char match1 = 65535;
        switch (tag1.hashCode()) {
            case 9064521:
                if (tag1.equals("{{售价}}")) {
                    match1 = 0;
                }
                break;
        }
        switch (match1) {
            case 0:
                // Sale price written at the start of the row with no padding; later fields measure
                // from it.
                itemlintrim = itemlintrim.replace(mylist.get(0), NumberUtils.round2half_up(saleorderitems_origin.get(itemsize).getSale_price()));
                break;
        }

        String tag2 = mylist.get(1);
        char match2 = 65535;
        switch (tag2.hashCode()) {
            case 116144907:
                if (tag2.equals("{{折扣}}")) {
                    match2 = 0;
                }
                break;
        }
        switch (match2) {
            case 0:
                String prevtag = mylist.get(0);
                char prevmatch = 65535;
                switch (prevtag.hashCode()) {
                    case 9064521:
                        if (prevtag.equals("{{售价}}")) {
                            prevmatch = 0;
                        }
                        break;
                }
                switch (prevmatch) {
                    case 0:
                        // Ends the discount at column 21: a sale price of width 5 and a discount
                        // text of width 6 leave 21 - 5 - 6 = 10 spaces before the discount.
                        spacenumber = 21 - PrintStringUtils.getStringlength(NumberUtils.round2half_up(saleorderitems_origin.get(itemsize).getSale_price()))
                                - PrintStringUtils.getStringlength(NumberUtils.round2half_up(saleorderitems_origin.get(itemsize).getDiscount()) + "%");
                        firstlength = 21;
                        break;
                }
                String myrate = NumberUtils.round2half_up(saleorderitems_origin.get(itemsize).getDiscount()) + "%";
                for (int i = 0; i < spacenumber; i++) {
                    myrate = " " + myrate;
                }
                itemlintrim = itemlintrim.replace(mylist.get(1), myrate);
                break;
        }

        String tag3 = mylist.get(2);
        char match3 = 65535;
        switch (tag3.hashCode()) {
            case 149499295:
                if (tag3.equals("{{数量}}")) {
                    match3 = 0;
                }
                break;
        }
        switch (match3) {
            case 0:
                String myqty;
                if (paymentAdapter != null) {
                    myqty = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(itemsize).getQty()));
                } else {
                    // Same refund rule as in printwith5: with no sale adapter and a refund adapter
                    // set, a positive quantity is negated.
                    if (Double.doubleToLongBits(Double.valueOf(saleorderitems_origin.get(itemsize).getQty())) > 0 && paymentAdapterrefund != null) {
                        myqty = NumberUtils.formatTotalqty(Double.valueOf(NumberUtils.getContraryNumber(saleorderitems_origin.get(itemsize).getQty())));
                    } else {
                        myqty = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(itemsize).getQty()));
                    }
                }
                // The quantity field is one space, the quantity and trailing spaces up to column
                // 31: width 1 gives 31 - 21 - 1 - 1 = 8 spaces, and 21 + 1 + 1 + 8 = 31.
                spacenumber = 31 - firstlength - PrintStringUtils.getStringlength(myqty) - 1;
                firstlength = 31;
                String myqty1 = " " + myqty;
                for (int i = 0; i < spacenumber; i++) {
                    myqty1 = myqty1 + " ";
                }
                itemlintrim = itemlintrim.replace(mylist.get(2), myqty1);
                break;
        }

        String tag4 = mylist.get(3);
        char match4 = 65535;
        switch (tag4.hashCode()) {
            case 489628908:
                if (tag4.equals("{{金额}}")) {
                    match4 = 0;
                }
                break;
        }
        switch (match4) {
            case 0:
                String mytotalpay;
                if (paymentAdapter != null) {
                    mytotalpay = NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemsize).getSale_price()), Double.valueOf(saleorderitems_origin.get(itemsize).getQty())) + "");
                } else {
                    if (Double.doubleToLongBits(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemsize).getSale_price()), Double.valueOf(saleorderitems_origin.get(itemsize).getQty()))) > 0 && paymentAdapterrefund != null) {
                        mytotalpay = NumberUtils.round2half_up(NumberUtils.getContraryNumber(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemsize).getSale_price()), Double.valueOf(saleorderitems_origin.get(itemsize).getQty())) + ""));
                    } else {
                        mytotalpay = NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemsize).getSale_price()), Double.valueOf(saleorderitems_origin.get(itemsize).getQty())) + "");
                    }
                }
                // Right-aligns the amount from column 31: on 48 columns an amount of width 5 gets
                // 48 - 31 - 5 = 12 spaces.
                spacenumber = charnumbers - firstlength - PrintStringUtils.getStringlength(mytotalpay);
                for (int i = 0; i < spacenumber; i++) {
                    mytotalpay = " " + mytotalpay;
                }
                esc.addText(itemlintrim.replace(mylist.get(3), mytotalpay));
                break;
        }
    }


    /**
     * 按模板拼接一行三栏的商品数据并加入打印命令。
     *
     * @param esc      打印命令
     * @param template 行模板
     * @param left     三栏的占位符
     * @param position 商品下标
     */
    private void printwith3(EscCommand esc, String template, List<String> left, int position) {
        //处理左边栏的数据
        switch (left.get(0)) {
            // Left column: the first tag is replaced by the row's value from the list it belongs
            // to; the 'j' tags read products, the 'q' tags read pickuppartsproducts, {{次数}} reads
            // selectedList, and the rest read saleorderitems_origin.
            case "{{条码}}":
                template = template.replace(left.get(0), saleorderitems_origin.get(position).getBarcode());
                break;
            case "{{售价}}":
                template = template.replace(left.get(0), NumberUtils.round2half_up(saleorderitems_origin.get(position).getSale_price()));
                break;
            case "{{次数}}":
                template = template.replace(left.get(0), "" + selectedList.get(position).getTimes());
                break;
            case "{{条码j}}":
                template = template.replace(left.get(0), products.get(position).getBarcode());
                break;
            case "{{条码q}}":
                template = template.replace(left.get(0), pickuppartsproducts.get(position).getBarcode());
                break;
            case "{{品名}}":
                //如果有套餐或加工，就再之前加上"  "什么都不加
                if (saleorderitems_origin.get(position).getParent_seq() != null && saleorderitems_origin.get(position).getParent_seq() != 0) {
                    template = template.replace(left.get(0), "  " + saleorderitems_origin.get(position).getProduct_name());
                } else {//「商品名称(单位)」
                    // The unit in parentheses is added only when have_cust_prop is 1. On 32
                    // columns a name wider than 11 is cut by subTextString to 9, on 48 columns one
                    // wider than 22 is cut to 20, leaving room for the quantity and amount.
                    String nameunit = saleorderitems_origin.get(position).getProduct_name() + ((saleorderitems_origin.get(position).getHave_cust_prop() != null && saleorderitems_origin.get(position).getHave_cust_prop() == 1) ? "(" + saleorderitems_origin.get(position).getUnit() + ")" : "");
                    //先判断字符串长度
                    if (charnumbers == 32) {
                        if (PrintStringUtils.getStringlength(nameunit) > 11) {
                            nameunit = PrintStringUtils.subTextString(nameunit, 9);
                        }
                    } else if (charnumbers == 48) {
                        if (PrintStringUtils.getStringlength(nameunit) > 22) {
                            nameunit = PrintStringUtils.subTextString(nameunit, 20);
                        }
                    }
                    template = template.replace(left.get(0), nameunit);
                }
                break;
            case "{{品名k}}":
                // This tag is filled only while position lies inside saleorderitems_origin; past
                // it the template is set to empty, so no placeholder remains to be replaced.
                if (position + 1 <= saleorderitems_origin.size()) {
                    if (saleorderitems_origin.get(position).getParent_seq() != null && saleorderitems_origin.get(position).getParent_seq() != 0) {
                        template = template.replace(left.get(0), "  " + saleorderitems_origin.get(position).getProduct_name());
                    } else {//「商品名称(单位)」
                        String nameunit = saleorderitems_origin.get(position).getProduct_name() + ((saleorderitems_origin.get(position).getHave_cust_prop() != null && saleorderitems_origin.get(position).getHave_cust_prop() == 1) ? "(" + saleorderitems_origin.get(position).getUnit() + ")" : "");
                        //先判断字符串长度
                        if (charnumbers == 32) {
                            // Names in this layout get wider limits on 32 columns: a name wider
                            // than 16 is cut to 14; 48 columns keep the 22/20 rule.
                            if (PrintStringUtils.getStringlength(nameunit) > 16) {
                                nameunit = PrintStringUtils.subTextString(nameunit, 14);
                            }
                        } else if (charnumbers == 48) {
                            if (PrintStringUtils.getStringlength(nameunit) > 22) {
                                nameunit = PrintStringUtils.subTextString(nameunit, 20);
                            }
                        }
                        template = template.replace(left.get(0), nameunit);
                    }
                } else {
                    template = "";
                }
                break;
        }
        // Middle column. Each case pads its value from the width of the left value and records in
        // firstlength where this field ends, for the right-column step.
        switch (left.get(1)) {
            case "{{数量}}"://数量
                String prder = "";
                if (paymentAdapter != null) {
                    // With a sale adapter an empty item list gives a single space instead of a
                    // quantity.
                    if (saleorderitems_origin.size() > 0) {
                        prder = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(position).getQty()));
                    } else {
                        prder = " ";
                    }
                } else {
                    // A refund, marked by a null sale adapter and a non-null refund adapter,
                    // prints positive quantities negated, as in printwith5.
                    if (Double.doubleToLongBits(Double.valueOf(saleorderitems_origin.get(position).getQty())) > 0 && paymentAdapterrefund != null) {
                        prder = NumberUtils.formatTotalqty(Double.valueOf(NumberUtils.getContraryNumber(saleorderitems_origin.get(position).getQty())));
                    } else {
                        prder = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(position).getQty()));
                    }
                }
                // The padding depends on which tag fills the left column: the quantity starts at
                // column 11 after a barcode or sale price, and at 11 or 22 after a name by paper
                // width; firstlength is where the quantity ends.
                switch (left.get(0)) {
                    case "{{条码}}"://条码
                        // An 8-character barcode gives 11 - 8 = 3 spaces before the quantity; with
                        // a quantity of width 1, firstlength becomes 12.
                        spacenumber = 11 - PrintStringUtils.getStringlength(saleorderitems_origin.get(position).getBarcode());
                        firstlength = PrintStringUtils.getStringlength(prder) + 11;
                        break;
                    case "{{售价}}":
                        spacenumber = 11 - PrintStringUtils.getStringlength(NumberUtils.round2half_up(saleorderitems_origin.get(position).getSale_price()));
                        firstlength = PrintStringUtils.getStringlength(prder) + 11;
                        break;
                    case "{{品名}}"://品名
                        // The name is rebuilt with the same prefix, unit and cutting rules as the
                        // left column, so the padding is measured on the text actually printed
                        // there.
                        String nameunit;
                        if (saleorderitems_origin.get(position).getParent_seq() != null && saleorderitems_origin.get(position).getParent_seq() != 0) {
                            nameunit = "  " + saleorderitems_origin.get(position).getProduct_name();
                        } else {//「商品名称(单位)」
                            nameunit = saleorderitems_origin.get(position).getProduct_name() + ((saleorderitems_origin.get(position).getHave_cust_prop() != null && saleorderitems_origin.get(position).getHave_cust_prop() == 1) ? "(" + saleorderitems_origin.get(position).getUnit() + ")" : "");
                        }
                        //先判断字符串长度
                        if (charnumbers == 32) {
                            nameunit = (PrintStringUtils.getStringlength(nameunit) > 11) ? PrintStringUtils.subTextString(nameunit, 9) : nameunit;
                            spacenumber = 11 - PrintStringUtils.getStringlength(nameunit);
                            firstlength = PrintStringUtils.getStringlength(prder) + 11;
                        } else if (charnumbers == 48) {
                            nameunit = (PrintStringUtils.getStringlength(nameunit) > 22) ? PrintStringUtils.subTextString(nameunit, 20) : nameunit;
                            spacenumber = 22 - PrintStringUtils.getStringlength(nameunit);
                            firstlength = PrintStringUtils.getStringlength(prder) + 22;
                        }
                        break;
                    case "{{品名k}}":
                        String nameunitk;
                        if (saleorderitems_origin.size() > 0) {
                            if (saleorderitems_origin.get(position).getParent_seq() != null && saleorderitems_origin.get(position).getParent_seq() != 0) {
                                nameunitk = "  " + saleorderitems_origin.get(position).getProduct_name();
                            } else {//「商品名称(单位)」
                                nameunitk = saleorderitems_origin.get(position).getProduct_name() + ((saleorderitems_origin.get(position).getHave_cust_prop() != null && saleorderitems_origin.get(position).getHave_cust_prop() == 1) ? "(" + saleorderitems_origin.get(position).getUnit() + ")" : "");
                            }
                        } else {
                            nameunitk = "";
                        }
                        //先判断字符串长度
                        if (charnumbers == 32) {
                            // Kitchen layout: on 32 columns the name column is 16 wide, cut to 14
                            // when wider; on 48 columns it is 22 wide, cut to 20.
                            nameunitk = (PrintStringUtils.getStringlength(nameunitk) > 16) ? PrintStringUtils.subTextString(nameunitk, 14) : nameunitk;
                            spacenumber = 16 - PrintStringUtils.getStringlength(nameunitk);
                            firstlength = PrintStringUtils.getStringlength(prder) + 16;
                        } else if (charnumbers == 48) {
                            nameunitk = (PrintStringUtils.getStringlength(nameunitk) > 22) ? PrintStringUtils.subTextString(nameunitk, 20) : nameunitk;
                            spacenumber = 22 - PrintStringUtils.getStringlength(nameunitk);
                            firstlength = PrintStringUtils.getStringlength(prder) + 22;
                        }
                        break;
                }
                //加空格 让数量靠右
                for (int k = 0; k < spacenumber; k++) {
                    prder = " " + prder;
                }
                template = template.replace(left.get(1), prder);
                break;
            // Price column of a mailing row: the barcode field is padded to 20 columns on either
            // paper width and the price follows; a 13-character barcode gives 7 spaces.
            case "{{标价j}}"://标价
                prder = NumberUtils.round2half_up(products.get(position).getPrice());
                switch (left.get(0)) {
                    case "{{条码j}}"://条码
                        String barcode = products.get(position).getBarcode();
                        //先判断字符串长度
                        if (charnumbers == 32) {
                            spacenumber = 20 - PrintStringUtils.getStringlength(barcode);
                            firstlength = 20;
                        } else if (charnumbers == 48) {
                            spacenumber = 20 - PrintStringUtils.getStringlength(barcode);
                            firstlength = 20;
                        }
                        break;
                }
                //加空格 让标价靠右
                for (int k = 0; k < spacenumber; k++) {
                    prder = " " + prder;
                }
                template = template.replace(left.get(1), prder);
                break;
            // Same layout for pickup rows, reading the price and barcode from pickuppartsproducts.
            case "{{标价q}}":
                prder = NumberUtils.round2half_up(pickuppartsproducts.get(position).getPrice());
                switch (left.get(0)) {
                    case "{{条码q}}"://条码
                        String barcode = pickuppartsproducts.get(position).getBarcode();
                        //先判断字符串长度
                        if (charnumbers == 32) {
                            spacenumber = 20 - PrintStringUtils.getStringlength(barcode);
                            firstlength = 20;
                        } else if (charnumbers == 48) {
                            spacenumber = 20 - PrintStringUtils.getStringlength(barcode);
                            firstlength = 20;
                        }
                        break;
                }
                //加空格 让标价靠右
                for (int k = 0; k < spacenumber; k++) {
                    prder = " " + prder;
                }
                template = template.replace(left.get(1), prder);
                break;
            // Time-card unit follows the count; firstlength becomes the width of the filled line
            // without its "金额:{{金额}}" part, which is where the right-aligned amount may begin.
            case "{{单位}}":
                prder = selectedList.get(position).getUnit();
                template = template.replace(left.get(1), prder);
                firstlength = PrintStringUtils.getStringlength(template.replace("金额:{{金额}}", ""));
                break;

        }
        //处理右边栏的数据
        switch (left.get(2)) {
            case "{{金额}}"://金额

                // Without selectedList this is an item row: amount = sale_price × qty, negated on
                // a refund, padded from firstlength so it ends at charnumbers; on 48 columns
                // firstlength 23 and width 5 give 20 spaces.
                if (selectedList == null) {
                    String total = "";
                    if (saleorderitems_origin.size() > 0) {
                        if (paymentAdapter != null) {
                            total = NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(position).getSale_price()), Double.valueOf(saleorderitems_origin.get(position).getQty())) + "");
                        } else if (Double.doubleToLongBits(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(position).getSale_price()), Double.valueOf(saleorderitems_origin.get(position).getQty()))) > 0 && paymentAdapterrefund != null) {
                            total = NumberUtils.round2half_up(NumberUtils.getContraryNumber(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(position).getSale_price()), Double.valueOf(saleorderitems_origin.get(position).getQty())) + ""));
                        } else {
                            //计算金额,就是单价*数量
                            total = NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(position).getSale_price()), Double.valueOf(saleorderitems_origin.get(position).getQty())) + "");
                        }
                    }
                    spacenumber = charnumbers - firstlength - PrintStringUtils.getStringlength(total);
                    for (int k = 0; k < spacenumber; k++) {
                        total = " " + total;
                    }
                    esc.addText(template.replace(left.get(2), total));
                    // For industry "1003" the row is followed by tastes and remarks, printed only
                    // when the next item's parent_seq is 0 or this is the last item. An item
                    // followed by a child row therefore gets none here, and the block appears
                    // after the last child; a null parent_seq on the next row prints nothing.
                    if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                        if (saleorderitems_origin.size() > position + 1 && saleorderitems_origin.get(position+1).getParent_seq() != null && saleorderitems_origin.get(position+1).getParent_seq() == 0) {
                            boolean flag=false;
                            for (int i = 0; i < saleorderitems_origin.size(); i++) {
                                // parent_seq is treated as a 1-based index into the list, so item
                                // i + 1 is the parent. The parent's tastes and remarks are printed
                                // instead of this item's own. A null parent_seq matches no parent.
                                if (saleorderitems_origin.get(position).getParent_seq() != null && saleorderitems_origin.get(position).getParent_seq() == i+1) {
                                    flag=true;
                                    //parent_seq 对应的商品
                                    if (!TextUtils.isEmpty(saleorderitems_origin.get(i).getTastes())) {
                                        esc.addText("\n" + saleorderitems_origin.get(i).getTastes());
                                    }

                                    if (!TextUtils.isEmpty(saleorderitems_origin.get(i).getRemark())) {
                                        esc.addText("\n" + saleorderitems_origin.get(i).getRemark());
                                    }
                                }
                            }
                            // When no item's position matches parent_seq, as for a top-level item,
                            // the item's own tastes and remarks follow it.
                            if (!flag){
                                //自身
                                if (!TextUtils.isEmpty(saleorderitems_origin.get(position).getTastes())) {
                                    esc.addText("\n" + saleorderitems_origin.get(position).getTastes());
                                }
                                if (!TextUtils.isEmpty(saleorderitems_origin.get(position).getRemark())) {
                                    esc.addText("\n" + saleorderitems_origin.get(position).getRemark());
                                }
                            }

                        } else if (saleorderitems_origin.size() == position + 1) {
                            // The last item gets the same treatment: its parent's tastes and
                            // remarks when parent_seq matches, otherwise its own.
                            boolean flag=false;
                            for (int i = 0; i < saleorderitems_origin.size(); i++) {
                                if (saleorderitems_origin.get(position).getParent_seq() != null && saleorderitems_origin.get(position).getParent_seq() == i+1) {
                                    flag=true;
                                    //parent_seq 对应的商品
                                    if (!TextUtils.isEmpty(saleorderitems_origin.get(i).getTastes())) {
                                        esc.addText("\n" + saleorderitems_origin.get(i).getTastes());
                                    }

                                    if (!TextUtils.isEmpty(saleorderitems_origin.get(i).getRemark())) {
                                        esc.addText("\n" + saleorderitems_origin.get(i).getRemark());
                                    }
                                }
                            }
                            if (!flag){
                                //自身
                                if (!TextUtils.isEmpty(saleorderitems_origin.get(position).getTastes())) {
                                    esc.addText("\n" + saleorderitems_origin.get(position).getTastes());
                                }
                                if (!TextUtils.isEmpty(saleorderitems_origin.get(position).getRemark())) {
                                    esc.addText("\n" + saleorderitems_origin.get(position).getRemark());
                                }
                            }
                        }
                    }
                } else {
                    // Time-card row: the label and price are right-aligned together, so the padded
                    // text replaces "金额:" plus the tag and the label moves with the value.
                    String prder1 = "金额:" + NumberUtils.round2half_up(selectedList.get(position).getPrice() + "");
                    spacenumber = charnumbers - firstlength - PrintStringUtils.getStringlength(prder1);
                    for (int k = 0; k < spacenumber; k++) {
                        prder1 = " " + prder1;
                    }
                    esc.addText(template.replace("金额:" + left.get(2), prder1));
                }
                break;
            case "{{数量j}}"://数量，右侧留出标价的宽度
                // The mailed count is an Integer, cast to double for formatTotalqty.
                String prder = "" + NumberUtils.formatTotalqty((double) mailingnumberslist.get(position));
                // On 32 columns, price width 5 and count width 1 give 32 - 20 - 6 = 6 spaces
                // before the count, so the row ends exactly at the edge.
                spacenumber = charnumbers - firstlength - PrintStringUtils.getStringlength((prder + NumberUtils.round2half_up(products.get(position).getPrice())));
                for (int k = 0; k < spacenumber; k++) {
                    prder = " " + prder;
                }
                esc.addText(template.replace(left.get(2), prder));
                break;
            case "{{数量q}}"://数量，右侧留出标价的宽度
                // Pickup count from getPickuppartsnumbers, padded the same way so it ends at the
                // line edge after the price.
                prder = "" + NumberUtils.formatTotalqty((double) pickuppartsproducts.get(position).getPickuppartsnumbers());
                spacenumber = charnumbers - firstlength - PrintStringUtils.getStringlength((prder + NumberUtils.round2half_up(pickuppartsproducts.get(position).getPrice())));
                for (int k = 0; k < spacenumber; k++) {
                    prder = " " + prder;
                }
                esc.addText(template.replace(left.get(2), prder));
                break;
        }
    }


    /**
     * Fills one template line that holds two placeholders with order, payment and member values
     * and adds the resulting text to the printer command.
     */
    private void printwith2( EscCommand esc,String line,List<String> list,int count) {
        // fullline starts as the raw line. The first switch, on the second tag, either stores the
        // line with that tag filled or prints the whole line itself; the second switch, on the
        // first tag, fills that tag into fullline and adds the text. A line is printed only when
        // some case calls addText.
        String fullline=line;
        switch (list.get(1)){
            case "{{流水号EC}}":
                // These mode commands wrap no text; the line is printed later in the {{LOGOEC}}
                // case, under that case's double-size mode.
                esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON,
                        EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);// 设置为倍高倍宽
                fullline=line.replace(list.get(1),"#"+elemeOrderModel.getDaySn());

                esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                        EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                break;
            case "{{品名k}}":
                // Kitchen product name from saleorderitems, with the unit in parentheses when
                // have_cust_prop is 1.
                fullline=line.replace(list.get(1),saleorderitems.get(count).getProduct_name()+(saleorderitems.get(count).getHave_cust_prop() !=null  &&saleorderitems.get(count).getHave_cust_prop()==1?"("+saleorderitems.get(count).getUnit()+")":""));
                break;
            case  "{{兑换金额}}":
                String exchargemoney;
                // An empty exchange amount prints as "0.00" instead of being passed to the
                // rounding helper.
                if(TextUtils.isEmpty(exchangeFragment.getPointExchangeFragment().getAmount())){
                    exchargemoney="0.00";
                }
                else{
                    exchargemoney= NumberUtils.round2half_up(exchangeFragment.getPointExchangeFragment().getAmount());
                }

                fullline=line.replace(list.get(1),exchargemoney);
                break;
            case "{{赠送金额}}":
                String rechargegift;
                // An empty gift amount prints as "0.00"; otherwise the entered text is rounded to
                // two places by round2half_up.
                if(TextUtils.isEmpty(rechargeFragment.getGift())){
                    rechargegift="0.00";
                }
                else{
                    rechargegift=NumberUtils.round2half_up(rechargeFragment.getGift());
                }
                fullline=line.replace(list.get(1),rechargegift);
                break;
            case "{{赠送积分}}":
                String rechargepoints;
                // Points use three decimals: an empty value prints "0.000", otherwise the text is
                // parsed and rounded by round3half_up.
                if(TextUtils.isEmpty(rechargeFragment.getPoint())){
                    rechargepoints="0.000";
                }
                else{
                    rechargepoints=NumberUtils.round3half_up(Double.valueOf(rechargeFragment.getPoint()));
                }
                fullline=line.replace(list.get(1),rechargepoints);
                break;
            case "{{付款方式}}":
                // Payment name looked up in DictionaryConstants.payment by the order's payment
                // code.
                fullline=line.replace(list.get(1),DictionaryConstants.payment.get(saleorder_origin.getPayment()));
                break;
            case "{{导购员}}":
                String shopmoney1;
                if(!TextUtils.isEmpty(saleorder_origin.getEmployee_name())){
                    shopmoney1=saleorder_origin.getEmployee_name();
                }
                else{
                    shopmoney1="";
                }

                // An employee name wider than 9 is cut to 7; an order with a null employee name
                // prints nothing for the tag.
                shopmoney1=PrintStringUtils.getStringlength(shopmoney1)>9? PrintStringUtils.subTextString(shopmoney1,7):shopmoney1;
                fullline=line.replace(list.get(1),saleorder_origin.getEmployee_name()==null?"":shopmoney1);
                break;
            case "{{合计金额}}":
                String totalqty=NumberUtils.formatTotalqty(Double.valueOf(saleorder_origin.getTotal_qty()));
                // Quantity before the total gets fixed leading spaces: 23 for the one built-in 80
                // mm template matched below, 17 for other 80 mm templates and 6 on 32 columns.
                // mymodel here is the field set by getEsc or getEsc_refund, not resolute's
                // parameter.
                if(charnumbers==48){
                    if(mymodel.equals("{{图片一}}\n" +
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
                            "{{图片二}}\n"
                    )) {
                        spacenumber=23;
                    }
                    else{
                        spacenumber=17;
                    }
                }
                else if(charnumbers==32){
                    spacenumber=6;
                }
                for(int i=0;i<spacenumber;i++){
                    totalqty=" "+totalqty;
                }
                // The quantity replaces the first tag, whatever it is; the total then replaces the
                // second tag in the same line.
                fullline=line.replace(list.get(0),totalqty);

                // The currency symbol precedes the total only when the receipt settings enable it,
                // and its width counts in the padding below.
                String totalmoney=(App.getInstance().getPrinter_rcp().isShow_currency_symbol()?App.getInstance().getPrinter_rcp().getCurrency_symbol():"")+NumberUtils.round2half_up(saleorder_origin.getTotal_amount());//合计金额

                if(charnumbers==48){
                    if(mymodel.equals("{{图片一}}\n" +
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
                            "{{图片二}}\n"
                    )) {
                        // Each offset (28, 22, 11) is five more than the matching quantity padding
                        // (23, 17, 6), so the line fills charnumbers when the text before the
                        // quantity measures 5. On 32 columns with quantity width 1 and total width
                        // 5: 32 - 11 - 1 - 5 = 15 spaces.
                        spacenumber=charnumbers-28-PrintStringUtils.getStringlength(NumberUtils.formatTotalqty(Double.valueOf(saleorder_origin.getTotal_qty())))-PrintStringUtils.getStringlength(totalmoney);
                    }
                    else{
                        spacenumber=charnumbers-22-PrintStringUtils.getStringlength(NumberUtils.formatTotalqty(Double.valueOf(saleorder_origin.getTotal_qty())))-PrintStringUtils.getStringlength(totalmoney);
                    }

                }
                else if(charnumbers==32){
                    spacenumber=charnumbers-11-PrintStringUtils.getStringlength(NumberUtils.formatTotalqty(Double.valueOf(saleorder_origin.getTotal_qty())))-PrintStringUtils.getStringlength(totalmoney);
                }
                for(int i=0;i<spacenumber;i++){
                    totalmoney=" "+totalmoney;
                }
                esc.addText(fullline.replace(list.get(1),totalmoney));
                break;
            // Same as {{合计金额}} except on 32 columns: 11 leading spaces before the quantity and an
            // offset of 16 for the total, again five apart.
            case "{{合计金额k}}":
                String totalqtyk=NumberUtils.formatTotalqty(Double.valueOf(saleorder_origin.getTotal_qty()));
                if(charnumbers==48){
                    if(mymodel.equals("{{图片一}}\n" +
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
                            "{{图片二}}\n"
                    )) {
                        spacenumber=23;
                    }
                    else{
                        spacenumber=17;
                    }
                }
                else if(charnumbers==32){
                    spacenumber=11;
                }
                for(int i=0;i<spacenumber;i++){
                    totalqtyk=" "+totalqtyk;
                }
                fullline=line.replace(list.get(0),totalqtyk);

                String totalmoneyk=(App.getInstance().getPrinter_rcp().isShow_currency_symbol()?App.getInstance().getPrinter_rcp().getCurrency_symbol():"")+NumberUtils.round2half_up(saleorder_origin.getTotal_amount());//合计金额

                if(charnumbers==48){
                    if(mymodel.equals("{{图片一}}\n" +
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
                            "{{图片二}}\n"
                    )) {
                        spacenumber=charnumbers-28-PrintStringUtils.getStringlength(NumberUtils.formatTotalqty(Double.valueOf(saleorder_origin.getTotal_qty())))-PrintStringUtils.getStringlength(totalmoneyk);
                    }
                    else{
                        spacenumber=charnumbers-22-PrintStringUtils.getStringlength(NumberUtils.formatTotalqty(Double.valueOf(saleorder_origin.getTotal_qty())))-PrintStringUtils.getStringlength(totalmoneyk);
                    }

                }
                else if(charnumbers==32){
                    spacenumber=charnumbers-16-PrintStringUtils.getStringlength(NumberUtils.formatTotalqty(Double.valueOf(saleorder_origin.getTotal_qty())))-PrintStringUtils.getStringlength(totalmoneyk);
                }
                for(int i=0;i<spacenumber;i++){
                    totalmoneyk=" "+totalmoneyk;
                }
                esc.addText(fullline.replace(list.get(1),totalmoneyk));
                break;
            // The first tag gets the sum of the products' prices with 16 leading spaces on either
            // width; the second gets the sum of mailed counts, padded from charnumbers - 20 less
            // both widths. On 48 columns a price sum of width 6 and count width 1 give 48 - 20 - 6
            // - 1 = 21 spaces.
            case "{{合计数量j}}":
                if(charnumbers==48){
                    spacenumber=16;
                }
                else if(charnumbers==32){
                    spacenumber=16;
                }
                double totalbuyqty=0.0;
                for(int i=0;i<products.size();i++){
                    // CalculationUtils.add accumulates the parsed prices, so each price text must
                    // parse as a double.
                    totalbuyqty= CalculationUtils.add(totalbuyqty,Double.valueOf(products.get(i).getPrice()));
                }
                String returnqty=NumberUtils.round2half_up(totalbuyqty)+"";
                for(int i=0;i<spacenumber;i++){
                    returnqty=" "+returnqty;
                }
                fullline=line.replace(list.get(0),returnqty);

                double totalreturnqty=0.0;
                for(int i=0;i<mailingnumberslist.size();i++){
                    totalreturnqty= CalculationUtils.add(totalreturnqty,mailingnumberslist.get(i));
                }
                String returnqty2=NumberUtils.formatTotalqty(totalreturnqty)+"";
                if(charnumbers==48){
                    spacenumber=charnumbers-20-PrintStringUtils.getStringlength(NumberUtils.round2half_up(totalbuyqty)+"")-PrintStringUtils.getStringlength(returnqty2);
                }
                else if(charnumbers==32){
                    spacenumber=charnumbers-20-PrintStringUtils.getStringlength(NumberUtils.round2half_up(totalbuyqty)+"")-PrintStringUtils.getStringlength(returnqty2);
                }

                for(int i=0;i<spacenumber;i++){
                    returnqty2=" "+returnqty2;
                }
                esc.addText(fullline.replace(list.get(1),returnqty2));
                break;
            // Same layout for pickup slips: the price sum over pickuppartsproducts, then the
            // integer sum of getPickuppartsnumbers.
            case "{{合计数量q}}":
                if(charnumbers==48){
                    spacenumber=16;
                }
                else if(charnumbers==32){
                    spacenumber=16;
                }
                double totalmailingnumberbuyqty=0.0;
                for(int i=0;i<pickuppartsproducts.size();i++){
                    totalmailingnumberbuyqty=CalculationUtils.add(totalmailingnumberbuyqty,Double.valueOf(pickuppartsproducts.get(i).getPrice()));
                }
                String mailingnumberbuyprice=NumberUtils.round2half_up(totalmailingnumberbuyqty)+"";
                for(int i=0;i<spacenumber;i++){
                    mailingnumberbuyprice=" "+mailingnumberbuyprice;
                }
                fullline=line.replace(list.get(0),mailingnumberbuyprice);

                int totalmailingnumberbuynums=0;
                for(int i=0;i<pickuppartsproducts.size();i++){
                    totalmailingnumberbuynums=totalmailingnumberbuynums+pickuppartsproducts.get(i).getPickuppartsnumbers();
                }
                String mailingnumberbuynums=NumberUtils.formatTotalqty((double) totalmailingnumberbuynums)+"";

                if(charnumbers==48){
                    spacenumber=charnumbers-20-PrintStringUtils.getStringlength(NumberUtils.round2half_up(totalmailingnumberbuyqty)+"")-PrintStringUtils.getStringlength(mailingnumberbuynums);
                }
                else if(charnumbers==32){
                    spacenumber=charnumbers-20-PrintStringUtils.getStringlength(NumberUtils.round2half_up(totalmailingnumberbuyqty)+"")-PrintStringUtils.getStringlength(mailingnumberbuynums);
                }

                for(int i=0;i<spacenumber;i++){
                    mailingnumberbuynums=" "+mailingnumberbuynums;
                }

                esc.addText(fullline.replace(list.get(1),mailingnumberbuynums));
                break;
            // Only stores the line with the member's points filled; the {{余额}} case in the second
            // switch prints it. Without a member the tag is left as is and {{余额}} suppresses the
            // whole line.
            case "{{积分}}":
                if(customer!=null){
                    fullline=line.replace(list.get(1),NumberUtils.round3half_up(Double.valueOf(customer.getPoint())));
                }
                break;
            // Stores the line with the order's total points to three decimals, for the first tag's
            // case to print.
            case "{{本次积分}}":
                if(customer!=null){
                    fullline=line.replace(list.get(1),NumberUtils.round3half_up(Double.valueOf(saleorder_origin.getTotal_points())));
                }
                break;
            // Used times come from the bound time card, else from the static TimeCardDialog card;
            // with neither the tag stays unfilled. The {{剩余次数}} case then prints the line.
            case "{{已用次数}}":
                this.fullline=line;
                if(timeCardProductsBean!=null){
                    fullline=line.replace(list.get(1),timeCardProductsBean.getUsed_times()+"");
                }
                else{
                    if(TimeCardDialog.timeCardProductsBean!=null){
                        this.fullline=this.fullline.replace(list.get(1),TimeCardDialog.timeCardProductsBean.getUsed_times()+"");
                        fullline=this.fullline;
                    }
                }

                break;
            // A barcode or item number and the name share one line: the name may use charnumbers -
            // 1 less the left value's width, and a name that does not fit is cut and marked with
            // "..".
            case "{{品名}}":
                String myname;
                String myqty;
                switch (list.get(0)){
                    case "{{货号}}":
                        if(TextUtils.isEmpty(saleorderitems_origin.get(count).getItem_no())){
                            fullline=line.replace(list.get(0),"");
                        }
                        else{
                            fullline=line.replace(list.get(0),saleorderitems_origin.get(count).getItem_no());
                        }

                        // The name with its unit in parentheses when have_cust_prop is 1; an empty
                        // item number counts as width 0 below.
                        myqty=saleorderitems_origin.get(count).getProduct_name()+(saleorderitems_origin.get(count).getHave_cust_prop() !=null  &&saleorderitems_origin.get(count).getHave_cust_prop()==1?"("+saleorderitems_origin.get(count).getUnit()+")":"");
                        int spacenumber1;

                        if(TextUtils.isEmpty(saleorderitems_origin.get(count).getItem_no())){
                            spacenumber1=charnumbers-1- PrintStringUtils.getStringlength("");
                        }
                        else{
                            spacenumber1=charnumbers-1- PrintStringUtils.getStringlength(saleorderitems_origin.get(count).getItem_no());
                        }

                        boolean flag=false;
                        // Dropping one character and setting flag marks a name that did not fit;
                        // the loop then trims every name to at most the room minus 2, so the ".."
                        // always fits when added.
                        if(spacenumber1<PrintStringUtils.getStringlength(myqty)){
                            myqty = myqty.substring(0,myqty.length()-1);
                            flag=true;
                        }

                        while(PrintStringUtils.getStringlength(myqty)>spacenumber1-2){
                            myqty = myqty.substring(0,myqty.length()-1);
                        }
                        if(flag){
                            myqty=myqty+"..";
                        }
                        myqty=" "+myqty;

                        esc.addText(fullline.replace(list.get(1),myqty));
                        break;
                    case "{{条码}}":

                        fullline=line.replace(list.get(0),saleorderitems_origin.get(count).getBarcode());

                        myname=saleorderitems_origin.get(count).getProduct_name()+(saleorderitems_origin.get(count).getHave_cust_prop() !=null  &&saleorderitems_origin.get(count).getHave_cust_prop()==1?"("+saleorderitems_origin.get(count).getUnit()+")":"");//品名
                        // On 32 columns a 13-character barcode leaves 18; a name of width 25 is
                        // cut to at most 16, gets "..", then a leading space, filling up to 13 + 1
                        // + 18 = 32.
                        int spacenumber2=charnumbers-1- PrintStringUtils.getStringlength(saleorderitems_origin.get(count).getBarcode());

                        boolean flag2=false;
                        if(spacenumber2<PrintStringUtils.getStringlength(myname)){
                            myname = myname.substring(0,myname.length()-1);
                            flag2=true;
                        }
                        while(PrintStringUtils.getStringlength(myname)>spacenumber2-2){
                            myname = myname.substring(0,myname.length()-1);
                        }
                        if(flag2){
                            myname=myname+"..";
                        }
                        myname=" "+myname;

                        esc.addText(fullline.replace(list.get(1), myname));
                        break;
                }
                break;
            case "{{折扣}}":
                String discount;
                // The first tag, whatever it is, receives the item's list price; the discount with
                // "%" then starts at column 11, so a price of width 5 gives 6 spaces.
                discount=saleorderitems_origin.get(count).getPrice();
                fullline=line.replace(list.get(0),discount);

                spacenumber=11-PrintStringUtils.getStringlength(discount);
                discount=saleorderitems_origin.get(count).getDiscount()+"%";//折扣
                for(int i=0;i<spacenumber;i++){
                    discount=" "+discount;
                }

                esc.addText(fullline.replace(list.get(1),discount));
                break;
        }
        // Second pass, on the first tag: fills it into fullline, which may already hold the second
        // tag's value, and adds the finished line.
        switch (list.get(0)){
            case "{{数量k}}":
                // Kitchen quantity from saleorderitems, formatted by formatTotalqty, printed
                // before " x " and the name.
                String mailingnumberscombineqty_cbvalue2=NumberUtils.formatTotalqty(Double.valueOf(saleorderitems.get(count).getQty()));
                esc.addText(fullline.replace(list.get(0),mailingnumberscombineqty_cbvalue2));

                break;
            case "{{本次扣款}}":
                // Deducted balance: "0.00" unless BALANCE is the single selected method (then the
                // order total) or a checked combined entry with a positive amount (then that
                // entry's amount, the last match winning). Without a member the line is
                // suppressed.
                String confirmpayamount="";
                if(customer!=null){//如果已经选会员
                    confirmpayamount="0.00";
                    if(paymentAdapter!=null){
                        if( paymentAdapter.isIfcombinepay()){//组合支付
                            for(int i=0;i<paymentAdapter.getCheckedrecords().size();i++){
                                if(Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString()))>0&&paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).equals("BALANCE")){
                                    confirmpayamount=NumberUtils.round2half_up(editTexts[i].getText().toString());
                                }
                            }

                        }
                        else{//单选
                            if(paymentAdapter.getList().get(paymentAdapter.getSelected()).equals("BALANCE")){
                                confirmpayamount=NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            }
                        }
                    }
                    else if(paymentAdapterrefund!=null){
                        if( paymentAdapterrefund.isIfcombinepay()){//组合支付
                            for(int i=0;i<paymentAdapterrefund.getCheckedrecords().size();i++){
                                if(Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString()))>0&&paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(i)).equals("BALANCE")){
                                    confirmpayamount=NumberUtils.round2half_up(editTexts[i].getText().toString());
                                }
                            }

                        }
                        else{//单选
                            if(paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).equals("BALANCE")){
                                confirmpayamount=NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            }
                        }
                    }

                    // Trailing spaces push the second value to the right edge: if the filled line
                    // measures 20 on 32 columns, 12 spaces follow the first value.
                    spacenumber=charnumbers-PrintStringUtils.getStringlength(fullline.replace(list.get(0),confirmpayamount));
                    for(int i=0;i<spacenumber;i++){
                        confirmpayamount=confirmpayamount+" ";
                    }
                    esc.addText(fullline.replace(list.get(0),confirmpayamount));

                }
                else{
                    ifn=false;
                }
                break;
            case "{{余额}}":
                String remain="";
                if(customer!=null){
                    // Member balance rounded to two places, padded like the other first-tag values
                    // so the points end at the edge.
                    remain=NumberUtils.round2half_up(customer.getBalance());//会员余额
                    spacenumber=charnumbers-PrintStringUtils.getStringlength(fullline.replace(list.get(0),remain));
                    for(int i=0;i<spacenumber;i++){
                        remain=remain+" ";
                    }
                    esc.addText(fullline.replace(list.get(0),remain));

                }
                else{
                    ifn=false;
                }
                break;
            case "{{支付金额}}":
                String pay12;
                // An empty paid amount from the recharge screen prints as "0.00"; the gift amount
                // is already in fullline from the first switch.
                if(TextUtils.isEmpty(rechargeFragment.getPay())){
                    pay12="0.00";
                }
                else{
                    pay12=NumberUtils.round2half_up(rechargeFragment.getPay());
                }
                spacenumber=charnumbers-PrintStringUtils.getStringlength(fullline.replace(list.get(0),pay12));
                for(int i=0;i<spacenumber;i++){
                    pay12=pay12+" ";
                }
                esc.addText(fullline.replace(list.get(0),pay12));
                break;
            case "{{兑换积分}}":
                String pay12not;
                // Exchanged points, "0.000" when empty, otherwise parsed and rounded to three
                // places.
                if(TextUtils.isEmpty(exchangeFragment.getPointExchangeFragment().getPoint())){
                    pay12not="0.000";
                }
                else{
                    pay12not=NumberUtils.round3half_up(Double.valueOf(exchangeFragment.getPointExchangeFragment().getPoint()));
                }
                spacenumber=charnumbers-PrintStringUtils.getStringlength(fullline.replace(list.get(0),pay12not));
                for(int i=0;i<spacenumber;i++){
                    pay12not=pay12not+" ";
                }
                esc.addText(fullline.replace(list.get(0),pay12not));
                break;
            case "{{充值金额}}":
                String total1;
                // An empty recharge total prints as "0.00"; the gifted points were filled by the
                // first switch.
                if(TextUtils.isEmpty(rechargeFragment.getTotal())){
                    total1="0.00";
                }
                else{
                    total1=NumberUtils.round2half_up(rechargeFragment.getTotal());
                }

                spacenumber=charnumbers-PrintStringUtils.getStringlength(fullline.replace(list.get(0),total1));
                for(int i=0;i<spacenumber;i++){
                    total1=total1+" ";
                }
                esc.addText(fullline.replace(list.get(0),total1));
                break;
            case "{{剩余次数}}":
                String pickuppartscurrentnumber2;

                // Remaining times from the bound time card, else from the static TimeCardDialog
                // card; with neither, nothing is printed and ifn stays true.
                if(timeCardProductsBean!=null){

                    spacenumber=charnumbers-PrintStringUtils.getStringlength(fullline.replace(list.get(0),timeCardProductsBean.getTimes()+""));
                    pickuppartscurrentnumber2=timeCardProductsBean.getTimes()+"";
                    for(int i=0;i<spacenumber;i++){
                        pickuppartscurrentnumber2=pickuppartscurrentnumber2+" ";
                    }
                    esc.addText(fullline.replace(list.get(0),pickuppartscurrentnumber2));

                }
                else{
                    if(TimeCardDialog.timeCardProductsBean!=null){

                        spacenumber=charnumbers-PrintStringUtils.getStringlength(fullline.replace(list.get(0),TimeCardDialog.timeCardProductsBean.getTimes()+""));
                        pickuppartscurrentnumber2= TimeCardDialog.timeCardProductsBean.getTimes()+"";
                        for(int i=0;i<spacenumber;i++){
                            pickuppartscurrentnumber2=pickuppartscurrentnumber2+" ";
                        }
                        esc.addText(fullline.replace(list.get(0),pickuppartscurrentnumber2));
                    }


                }
                break;
            case "{{收银员}}":
                String salesame2;
                String salesame22=saleorder_origin.getUsername();
                // Cashier name from the order, cut to width 7 when wider than 9, then followed by
                // spaces so the second value moves right.
                salesame2=PrintStringUtils.getStringlength(salesame22)>9? PrintStringUtils.subTextString(salesame22,7):salesame22;
                spacenumber=charnumbers-PrintStringUtils.getStringlength(fullline.replace(list.get(0),saleorder_origin.getUsername()));
                for(int i=0;i<spacenumber;i++){
                    salesame2=salesame2+" ";
                }
                esc.addText(fullline.replace(list.get(0),salesame2));


                break;
            case "{{合计金额}}":
                String discount2;
                // Total with the optional currency symbol, followed by spaces so the second tag's
                // value ends at the line edge.
                discount2=(App.getInstance().getPrinter_rcp().isShow_currency_symbol()?App.getInstance().getPrinter_rcp().getCurrency_symbol():"")+NumberUtils.round2half_up(saleorder_origin.getTotal_amount());//合计金额

                spacenumber=charnumbers-PrintStringUtils.getStringlength(fullline.replace(list.get(0), discount2));
                for(int i=0;i<spacenumber;i++){
                    discount2=discount2+" ";
                }
                esc.addText(fullline.replace(list.get(0), discount2));

                break;
            case "{{LOGOEC}}":
                // Prints the whole line, with the day sequence filled by the first switch, in
                // double size, then restores the normal font so later lines are unaffected.
                esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON,
                        EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                esc.addText(fullline.replace(list.get(0),StringUtils.getString(R.string.eleme)));
                esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                        EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                break;
            case "条码":
                esc.addText(fullline.replace(list.get(0),saleorderitems_origin.get(count).getBarcode()));
                break;
        }
    }




	/**
	 * Fills a line holding a single tag; i is the row index inside #item# blocks. Most cases
	 * right-align the value: spacenumber is charnumbers minus the width of the filled line, and
	 * that many spaces go before the value, e.g. a filled line of width 24 on 32 columns gets 8.
	 * Cases whose value is absent set ifn false and add nothing, so resolute skips the newline
	 * too.
	 */
	private void print(EscCommand command, String printheaderstr, String print, int i) {
		switch (print){
			case "{{桌号}}":
				// In light catering mode 1 the table line adds no text, but ifn stays true, so
				// resolute still adds a newline for it.
				if (Api.lightcateringmode==1){

				}else
				{
					// A null desk number prints as an empty value, still right-aligned.
					String desk_nostr="";
					if (saleorder_origin.getDesk_no()==null)
					{
						desk_nostr="";
					}else
					{
						desk_nostr=saleorder_origin.getDesk_no();
					}
					spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, desk_nostr));
					for (int j= 0; j < spacenumber; j++) {
						desk_nostr=" "+desk_nostr;
					}
					command.addText(printheaderstr.replace(print, desk_nostr));
				}
				break;
			case "{{桌号k}}":
				if (Api.lightcateringmode==1){

				}else
				{
					String desk_nostr="";
					// Kitchen variant reading the desk number from saleorderbean.
					if (saleorderbean.getDesk_no()==null)
					{
						desk_nostr="";
					}else
					{
						desk_nostr=saleorderbean.getDesk_no();
					}
					spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, desk_nostr));
					for (int j= 0; j < spacenumber; j++) {
						desk_nostr=" "+desk_nostr;
					}
					command.addText(printheaderstr.replace(print, desk_nostr));
				}
				break;
			case "{{收银员}}":
				// The cashier here is the logged-in user from App, not the user stored on the
				// order.
				String cashname=App.getInstance().getUser_2().getUsername();
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, cashname));
				for (int j= 0; j < spacenumber; j++) {
					cashname=" "+cashname;
				}
				command.addText(printheaderstr.replace(print, cashname));
				break;
			case "{{收银员h}}":
				String shiftcashname=App.getInstance().getUser_2().getUsername();
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, shiftcashname));
				for (int j= 0; j < spacenumber; j++) {
					shiftcashname=" "+shiftcashname;
				}
				command.addText(printheaderstr.replace(print, shiftcashname));
				break;
			case "{{页眉}}":
				// Header text is centred and ends with its own \n; an empty header suppresses the
				// line.
				if (!TextUtils.isEmpty(App.getInstance().getPrinter_rcp().getHeader_text())) {
					command.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
					command.addText(printheaderstr.replace(print,App.getInstance().getPrinter_rcp().getHeader_text()+"\n"));
					command.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
				}
				else
				{
					ifn =false;
				}
				break;
			case "[[店铺名称]]":
				command.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
				// With the big outlet name setting, the name prints in font B with the enlarged
				// modes on, and the normal modes are restored right after.
				if (App.getInstance().getPrinter_rcp().isBigOutletName()){
					command.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
					command.addText(printheaderstr.replace(print,App.getInstance().getPrinter_rcp().getOutlet_name()+"\n"));
					command.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
				}else
				{
					command.addText(printheaderstr.replace(print,App.getInstance().getPrinter_rcp().getOutlet_name()+"\n"));
				}
				command.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
				break;
			case "{{图片一}}":
				if (!TextUtils.isEmpty(App.getInstance().getPrinter_rcp().getHeader_logo())) {
					command.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
					// The Base64 logo is decoded, turned into a bitmap, reduced to black and white
					// by ImageFilter.binaryzation and sent as a raster image with width argument
					// 352; justification returns to left afterwards.
					byte[] headerImage = Base64.decode(App.getInstance().getPrinter_rcp().getHeader_logo(), Base64.DEFAULT);
					Bitmap bitmapheader = ConvertUtils.bytes2Bitmap(headerImage);
					Bitmap layoutheaderBitmap = ImageFilter.binaryzation(bitmapheader);
					command.addRastBitImage(layoutheaderBitmap, 352, 0); //打印图片
					command.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
				}
				else
				{
					ifn =false;
				}
				break;
			case "{{图片二}}":
				// Same steps for the QR code image; an empty setting suppresses the line.
				if (!TextUtils.isEmpty(App.getInstance().getPrinter_rcp().getQr_code())) {
					command.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
					byte[] qrcodeImage = Base64.decode(App.getInstance().getPrinter_rcp().getQr_code(), Base64.DEFAULT);
					Bitmap bitmapqrcode = ConvertUtils.bytes2Bitmap(qrcodeImage);
					Bitmap layoutqrcodeBitmap = ImageFilter.binaryzation(bitmapqrcode);
					command.addRastBitImage(layoutqrcodeBitmap, 352, 0); //打印图片
					command.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
				}
				else
				{
					ifn =false;
				}
				break;
			case "{{次卡商品}}":
				String str4=selectedList.get(i).getProduct_name();
				// A value too wide for the line is cut to charnumbers - 11; spacenumber is then
				// negative, so no padding is added.
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, str4));
				if (spacenumber<0)
				{
					str4=PrintStringUtils.subTextString(str4,charnumbers-9-2);
				}
				for (int j= 0; j < spacenumber; j++) {
					str4=" "+str4;
				}
				command.addText(printheaderstr.replace(print, str4));
				break;
			case "{{次卡名称}}":
				String str3=selectedList.get(i).getTime_card_name();
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, str3));
				if (spacenumber<0)
				{
					str3=PrintStringUtils.subTextString(str3,charnumbers-9-2);
				}
				for (int j= 0; j < spacenumber; j++) {
					str3=" "+str3;
				}
				command.addText(printheaderstr.replace(print, str3));
				break;
			case "{{现金}}":
				// Shows the order's pay value when CASH is the single selected method, or when a
				// checked combined entry for CASH has a positive amount on a sale or a negative
				// amount on a refund. The printed value is always the order's pay, not an entry's
				// amount; otherwise the line is suppressed.
				String PayAmount="0";
				boolean ifadd=false;
				if (paymentAdapter!=null){
					if (!paymentAdapter.isIfcombinepay()){
						if (paymentAdapter.getList().get(paymentAdapter.getSelected()).equals("CASH")) {
							ifadd=true;
							PayAmount=NumberUtils.round2half_up(saleorder_origin.getPay());
						}
					}else
					{
						for (int j=0;j<paymentAdapter.getCheckedrecords().size();j++) {
							if (!TextUtils.isEmpty(editTexts[j].getText().toString())&& Double.doubleToLongBits(Double.valueOf(editTexts[j].getText().toString()))>0&&paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(j)).equals("CASH")){
								ifadd=true;
								PayAmount=NumberUtils.round2half_up(saleorder_origin.getPay());
							}
						}
					}
				}else if (paymentAdapterrefund!=null)//退款
				{
					if (!paymentAdapterrefund.isIfcombinepay()){
						if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).equals("CASH")) {
							ifadd=true;
							PayAmount=NumberUtils.round2half_up(saleorder_origin.getPay());
						}
					}else
					{
						for (int j=0;j<paymentAdapterrefund.getCheckedrecords().size();j++) {
							if (Double.doubleToLongBits(Double.valueOf(editTexts[j].getText().toString()))<0&&paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(j)).equals("CASH")){
								ifadd=true;
								PayAmount=NumberUtils.round2half_up(saleorder_origin.getPay());
							}
						}
					}
				}
				if (ifadd){
					spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, PayAmount));
					for (int j= 0; j < spacenumber; j++) {
						PayAmount=" "+PayAmount;
					}
					command.addText(printheaderstr.replace(print, PayAmount));
				}else
				{
					ifn =false;
				}
				break;
			case "{{刷卡}}":
				// Single method: the order total; combined: the matching entry's amount, the last
				// positive match winning. The refund branch below turns a positive amount into a
				// negative one before printing.
				String CARDamount="0";
				ifadd=false;
				if (paymentAdapter!=null){
					if (!paymentAdapter.isIfcombinepay()){
						if (paymentAdapter.getList().get(paymentAdapter.getSelected()).equals("CARD")) {
							ifadd=true;
							CARDamount=NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
						}
					}else
					{
						for (int j=0;j<paymentAdapter.getCheckedrecords().size();j++) {
							if (Double.doubleToLongBits(Double.valueOf(editTexts[j].getText().toString()))>0&&paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(j)).equals("CARD")){
								ifadd=true;
								CARDamount=NumberUtils.round2half_up(editTexts[j].getText().toString());
							}
						}
					}
				}else if (paymentAdapterrefund!=null)//退款
				{
					if (!paymentAdapterrefund.isIfcombinepay()){
						if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).equals("CARD")) {
							ifadd=true;
							CARDamount=NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
						}
					}else
					{
						for (int j=0;j<paymentAdapterrefund.getCheckedrecords().size();j++) {
							if (Double.doubleToLongBits(Double.valueOf(editTexts[j].getText().toString()))>0&&paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(j)).equals("CARD")){
								ifadd=true;
								CARDamount=NumberUtils.round2half_up(editTexts[j].getText().toString());
							}
						}
					}
				}
				if (paymentAdapter==null&&Double.doubleToLongBits(Double.valueOf(CARDamount))>0)
				{
					CARDamount=NumberUtils.getContraryNumber(CARDamount);//取负数
				}
				if (ifadd){
					spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, CARDamount));
					for (int j= 0; j < spacenumber; j++) {
						CARDamount=" "+CARDamount;
					}
					command.addText(printheaderstr.replace(print, CARDamount));
				}else
				{
					ifn =false;
				}
				break;
			case "{{优惠金额}}":
				// Discount from save, rounded, with the currency symbol when the receipt settings
				// enable it.
				String discountamount=(App.getInstance().getPrinter_rcp().isShow_currency_symbol()?App.getInstance().getPrinter_rcp().getCurrency_symbol():"")+NumberUtils.round2half_up(save);
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, discountamount));
				for (int j= 0; j < spacenumber; j++) {
					discountamount=" "+discountamount;
				}
				command.addText(printheaderstr.replace(print, discountamount));
				break;
			case "{{原价}}":
				String shouldpayamount = App.getInstance().getPrinter_rcp().isShow_currency_symbol()?App.getInstance().getPrinter_rcp().getCurrency_symbol():"";
				// Sums list price × qty over all items: 12.00 × 2 plus 5.50 × 1 gives 29.5,
				// printed rounded as the original price.
				double originprice=0;
				for (int j= 0; j < saleorderitems_origin.size(); j++) {
					originprice += Double.valueOf(saleorderitems_origin.get(j).getPrice())*Double.valueOf(saleorderitems_origin.get(j).getQty());
				}
				shouldpayamount+=NumberUtils.round2half_up(originprice);
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, shouldpayamount));
				for (int j= 0; j < spacenumber; j++) {
					shouldpayamount=" "+shouldpayamount;
				}
				command.addText(printheaderstr.replace(print, shouldpayamount));
				break;
			case "{{品名}}":
				String productcontent;
				// For industry "1001" or "1002" the name is followed by its custom properties; if
				// too wide, only the name is cut, to charnumbers minus the properties' width minus
				// 3, so the properties stay whole.
				if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1001")||App.getInstance().getGetSettingModel().getData().getIndustry().equals("1002")) {
					productcontent=(TextUtils.isEmpty(saleorderitems_origin.get(i).getProduct_name())?"": saleorderitems_origin.get(i).getProduct_name())+" "+(TextUtils.isEmpty(saleorderitems_origin.get(i).getCust_props())?"": saleorderitems_origin.get(i).getCust_props());
					if (PrintStringUtils.getStringlength(productcontent)>charnumbers){
						int specListZise=PrintStringUtils.getStringlength(TextUtils.isEmpty(saleorderitems_origin.get(i).getCust_props())?"":saleorderitems_origin.get(i).getCust_props());
						productcontent=PrintStringUtils.subTextString(TextUtils.isEmpty(saleorderitems_origin.get(i).getProduct_name())?"": saleorderitems_origin.get(i).getProduct_name(),charnumbers-specListZise-3)+" "+(TextUtils.isEmpty(saleorderitems_origin.get(i).getCust_props())?"": saleorderitems_origin.get(i).getCust_props());
					}
				}else {
					// Other industries print the name with its unit when have_cust_prop is 1; a
					// line wider than charnumbers is cut to charnumbers - 2. An empty name prints
					// nothing, unit included.
					productcontent=TextUtils.isEmpty(saleorderitems_origin.get(i).getProduct_name())?"": saleorderitems_origin.get(i).getProduct_name()+(null!=saleorderitems_origin.get(i).getHave_cust_prop()&&saleorderitems_origin.get(i).getHave_cust_prop()==1?("("+saleorderitems_origin.get(i).getUnit()+")"):"");
					if (PrintStringUtils.getStringlength(productcontent)>charnumbers){
						productcontent=PrintStringUtils.subTextString(TextUtils.isEmpty(saleorderitems_origin.get(i).getProduct_name())?"": saleorderitems_origin.get(i).getProduct_name()+(null!=saleorderitems_origin.get(i).getHave_cust_prop()&&saleorderitems_origin.get(i).getHave_cust_prop()==1?("("+saleorderitems_origin.get(i).getUnit()+")"):""),charnumbers-2);

					}
				}
				command.addText(printheaderstr.replace(print, productcontent));
				break;
			case "{{分割线}}":
				// Draws a full-width dash line of charnumbers characters; resolute then ends the
				// line.
				for (int j= 0; j < charnumbers; j++) {
					command.addText("-");
				}
				break;
			case "{{单号}}":
				// Sale order number, right-aligned; the kitchen variant below reads saleorderbean
				// instead.
				String sale_order_no=saleorder_origin.getSale_order_no();
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, sale_order_no));
				for (int j= 0; j < spacenumber; j++) {
					sale_order_no=" "+sale_order_no;
				}
				command.addText(printheaderstr.replace(print, sale_order_no));
				break;
			case "{{单号k}}":
				String sale_order_noh=saleorderbean.getSale_order_no();
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, sale_order_noh));
				for (int j= 0; j < spacenumber; j++) {
					sale_order_noh=" "+sale_order_noh;
				}
				command.addText(printheaderstr.replace(print, sale_order_noh));
				break;
			case "{{交易时间}}":
				String sale_date=saleorder_origin.getSale_date();
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, sale_date));
				for (int j= 0; j < spacenumber; j++) {
					sale_date=" "+sale_date;
				}
				command.addText(printheaderstr.replace(print, sale_date));
				break;
			case "{{下单时间k}}":
				String sale_dateh=saleorderbean.getSale_date();
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, sale_dateh));
				for (int j= 0; j < spacenumber; j++) {
					sale_dateh=" "+sale_dateh;
				}
				command.addText(printheaderstr.replace(print, sale_dateh));
				break;
			case "{{兑换时间}}":
				// Exchange time is the moment of printing, formatted by
				// TimeUtils.date2SALEORDERSString.
				String currentTime= TimeUtils.date2SALEORDERSString(new Date());
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, currentTime));
				for (int j= 0; j < spacenumber; j++) {
					currentTime=" "+currentTime;
				}
				command.addText(printheaderstr.replace(print, currentTime));
				break;
			case "{{充值时间}}":
				String currenttime= TimeUtils.date2SALEORDERSString(new Date());
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, currenttime));
				for (int j= 0; j < spacenumber; j++) {
					currenttime=" "+currenttime;
				}
				command.addText(printheaderstr.replace(print, currenttime));
				break;
			case "{{储值卡}}":
				// Stored-value payment: the entry code "BALANCE" selects it; single method prints
				// the order total, combined prints the matching entry's amount; a refund negates a
				// positive amount.
				String stored_value_card_consume = "0";
				ifadd=false;
				if (paymentAdapter!=null){
					if (!paymentAdapter.isIfcombinepay()){
						if (paymentAdapter.getList().get(paymentAdapter.getSelected()).equals("BALANCE")) {
							ifadd=true;
							stored_value_card_consume=NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
						}
					}else
					{
						for (int j=0;j<paymentAdapter.getCheckedrecords().size();j++) {
							if (Double.doubleToLongBits(Double.valueOf(editTexts[j].getText().toString()))>0&&paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(j)).equals("BALANCE")){
								ifadd=true;
								stored_value_card_consume=NumberUtils.round2half_up(editTexts[j].getText().toString());
							}
						}
					}
				}else if (paymentAdapterrefund!=null)//退款
				{
					if (!paymentAdapterrefund.isIfcombinepay()){
						if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).equals("BALANCE")) {
							ifadd=true;
							stored_value_card_consume=NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
						}
					}else
					{
						for (int j=0;j<paymentAdapterrefund.getCheckedrecords().size();j++) {
							if (Double.doubleToLongBits(Double.valueOf(editTexts[j].getText().toString()))>0&&paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(j)).equals("BALANCE")){
								ifadd=true;
								stored_value_card_consume=NumberUtils.round2half_up(editTexts[j].getText().toString());
							}
						}
					}
				}
				if (paymentAdapter==null&&Double.doubleToLongBits(Double.valueOf(stored_value_card_consume))>0)
				{
					stored_value_card_consume=NumberUtils.getContraryNumber(stored_value_card_consume);//取负数
				}
				if (ifadd){
					spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, stored_value_card_consume));
					for (int j= 0; j < spacenumber; j++) {
						stored_value_card_consume=" "+stored_value_card_consume;
					}
					command.addText(printheaderstr.replace(print, stored_value_card_consume));
				}else
				{
					ifn =false;
				}

				break;
			case "{{券}}":
				// Coupon payment follows the same rules as the card and stored-value cases,
				// matching the code "COUPON".
				String coupon_deposit_settlement = "0";
				ifadd=false;
				if (paymentAdapter!=null){
					if (!paymentAdapter.isIfcombinepay()){
						if (paymentAdapter.getList().get(paymentAdapter.getSelected()).equals("COUPON")) {
							ifadd=true;
							coupon_deposit_settlement=NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
						}
					}else
					{
						for (int j=0;j<paymentAdapter.getCheckedrecords().size();j++) {
							if (Double.doubleToLongBits(Double.valueOf(editTexts[j].getText().toString()))>0&&paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(j)).equals("COUPON")){
								ifadd=true;
								coupon_deposit_settlement=NumberUtils.round2half_up(editTexts[j].getText().toString());
							}
						}
					}
				}else if (paymentAdapterrefund!=null)//退款
				{
					if (!paymentAdapterrefund.isIfcombinepay()){
						if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).equals("COUPON")) {
							ifadd=true;
							coupon_deposit_settlement=NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
						}
					}else
					{
						for (int j=0;j<paymentAdapterrefund.getCheckedrecords().size();j++) {
							if (Double.doubleToLongBits(Double.valueOf(editTexts[j].getText().toString()))>0&&paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(j)).equals("COUPON")){
								ifadd=true;
								coupon_deposit_settlement=NumberUtils.round2half_up(editTexts[j].getText().toString());
							}
						}
					}
				}
				if (paymentAdapter==null&&Double.doubleToLongBits(Double.valueOf(coupon_deposit_settlement))>0)
				{
					coupon_deposit_settlement=NumberUtils.getContraryNumber(coupon_deposit_settlement);//取负数
				}
				if (ifadd){
					spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, coupon_deposit_settlement));
					for (int j= 0; j < spacenumber; j++) {
						coupon_deposit_settlement=" "+coupon_deposit_settlement;
					}
					command.addText(printheaderstr.replace(print, coupon_deposit_settlement));
				}else
				{
					ifn =false;
				}
				break;
			case "{{支付宝}}":
				String alipay_settlement="0";
				ifadd=false;
				if (paymentAdapter!=null){
					if (!paymentAdapter.isIfcombinepay()){
						// contains is used rather than equals, so any payment code holding
						// "ALIPAY" counts for this line.
						if (paymentAdapter.getList().get(paymentAdapter.getSelected()).contains("ALIPAY")) {
							ifadd=true;
							alipay_settlement=NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
						}
					}else
					{
						for (int j=0;j<paymentAdapter.getCheckedrecords().size();j++) {
							if (Double.doubleToLongBits(Double.valueOf(editTexts[j].getText().toString()))>0&&paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(j)).contains("ALIPAY")){
								ifadd=true;
								alipay_settlement=NumberUtils.round2half_up(editTexts[j].getText().toString());
							}
						}
					}
				}else if (paymentAdapterrefund!=null)//退款
				{
					if (!paymentAdapterrefund.isIfcombinepay()){
						if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).contains("ALIPAY")) {
							ifadd=true;
							alipay_settlement=NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
						}
					}else
					{
						for (int j=0;j<paymentAdapterrefund.getCheckedrecords().size();j++) {
							if (Double.doubleToLongBits(Double.valueOf(editTexts[j].getText().toString()))>0&&paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(j)).contains("ALIPAY")){
								ifadd=true;
								alipay_settlement=NumberUtils.round2half_up(editTexts[j].getText().toString());
							}
						}
					}
				}
				if (paymentAdapter==null&&Double.doubleToLongBits(Double.valueOf(alipay_settlement))>0)
				{
					alipay_settlement=NumberUtils.getContraryNumber(alipay_settlement);//取负数
				}
				if (ifadd){
					spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, alipay_settlement));
					for (int j= 0; j < spacenumber; j++) {
						alipay_settlement=" "+alipay_settlement;
					}
					command.addText(printheaderstr.replace(print, alipay_settlement));
				}else
				{
					ifn =false;
				}
				break;
			case "{{微信支付}}":
				String wechat_settlement="0";
				ifadd=false;
				if (paymentAdapter!=null){
					if (!paymentAdapter.isIfcombinepay()){
						// Likewise any payment code holding "WEIXIN" counts for this line.
						if (paymentAdapter.getList().get(paymentAdapter.getSelected()).contains("WEIXIN")) {
							ifadd=true;
							wechat_settlement=NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
						}
					}else
					{
						for (int j=0;j<paymentAdapter.getCheckedrecords().size();j++) {
							if (Double.doubleToLongBits(Double.valueOf(editTexts[j].getText().toString()))>0&&paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(j)).contains("WEIXIN")){
								ifadd=true;
								wechat_settlement=NumberUtils.round2half_up(editTexts[j].getText().toString());
							}
						}
					}
				}else if (paymentAdapterrefund!=null)//退款
				{
					if (!paymentAdapterrefund.isIfcombinepay()){
						if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).contains("WEIXIN")) {
							ifadd=true;
							wechat_settlement=NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
						}
					}else
					{
						for (int j=0;j<paymentAdapterrefund.getCheckedrecords().size();j++) {
							if (Double.doubleToLongBits(Double.valueOf(editTexts[j].getText().toString()))>0&&paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(j)).contains("WEIXIN")){
								ifadd=true;
								wechat_settlement=NumberUtils.round2half_up(editTexts[j].getText().toString());
							}
						}
					}
				}
				if (paymentAdapter==null&&Double.doubleToLongBits(Double.valueOf(wechat_settlement))>0)
				{
					wechat_settlement=NumberUtils.getContraryNumber(wechat_settlement);//取负数
				}
				if (ifadd){
					spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, wechat_settlement));
					for (int j= 0; j < spacenumber; j++) {
						wechat_settlement=" "+wechat_settlement;
					}
					command.addText(printheaderstr.replace(print, wechat_settlement));
				}else
				{
					ifn =false;
				}
				break;
			case "{{收现}}":
				String thischazhi= App.getInstance().getPrinter_rcp().isShow_currency_symbol()?App.getInstance().getPrinter_rcp().getCurrency_symbol():"";
				// Cash received is the order's pay value with the optional currency symbol.
				thischazhi+=NumberUtils.round2half_up(saleorder_origin.getPay());
				spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, thischazhi));
				for (int j= 0; j < spacenumber; j++) {
					thischazhi=" "+thischazhi;
				}
				command.addText(printheaderstr.replace(print, thischazhi));
				break;
			case "{{找零}}":
				String currentchange= App.getInstance().getPrinter_rcp().isShow_currency_symbol()?App.getInstance().getPrinter_rcp().getCurrency_symbol():"";
				// Change given, from the order's changex value, right-aligned with the optional
				// symbol.
				currentchange+=NumberUtils.round2half_up(saleorder_origin.getChangex());
				spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, currentchange));
				for (int j= 0; j < spacenumber; j++) {
					currentchange=" "+currentchange;
				}
				command.addText(printheaderstr.replace(print, currentchange));
				// When the order carries an address, its JSON is parsed and the consignee's name,
				// phone and address print in enlarged mode after the change line; null state, city
				// or address parts print as empty.
				if (!TextUtils.isEmpty(saleorder_origin.getAddress()))
				{
					JSONObject jsonObject=JSONObject.parseObject(saleorder_origin.getAddress());
					command.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
					command.addText(StringUtils.getString(R.string.Consignee)+"："+jsonObject.getString("name")+"\n");
					command.addText(StringUtils.getString(R.string.Receivingmobilephonenumber)+"："+jsonObject.getString("phone_number")+"\n");
					command.addText(StringUtils.getString(R.string.Receivingaddress)+"："+(jsonObject.getString("state")==null?"":jsonObject.getString("state"))+ (jsonObject.getString("city")==null?"":jsonObject.getString("city"))+(jsonObject.getString("address")==null?"":jsonObject.getString("address"))+"\n");
					command.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
				}
				break;
			case "{{会员号}}":
				if (customer!=null){
					// A null member code prints as an empty value; with no member at all the line
					// is suppressed.
					String customercode=customer.getCustomer_code()==null?"":customer.getCustomer_code();
					spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, customercode));
					for (int j= 0; j < spacenumber; j++) {
						customercode=" "+customercode;
					}
					command.addText(printheaderstr.replace(print, customercode));
				}else
				{
					ifn =false;
				}
				break;
			case "{{会员名}}":
				if (customer!=null){
					String customername=customer.getCustomer_name()==null?"":customer.getCustomer_name();
					spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, customername));
					for (int j= 0; j < spacenumber; j++) {
						customername=" "+customername;
					}
					command.addText(printheaderstr.replace(print, customername));
				}else
				{
					ifn =false;
				}
				break;
			case "{{页脚}}":
				// Footer text is centred and ends with its own \n; an empty footer suppresses the
				// line.
				if (!TextUtils.isEmpty(App.getInstance().getPrinter_rcp().getFooter_text())) {
					command.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
					command.addText(printheaderstr.replace(print,App.getInstance().getPrinter_rcp().getFooter_text()+"\n"));
					command.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
				}
				else
				{
					ifn =false;
				}
				break;
			case "{{备注}}":
				// With no remark, the placeholder becomes an empty string, so no label is printed
				// either. A kitchen ticket holds its order in saleorderbean.
				SALEORDERS remarkorder = saleorder_origin != null ? saleorder_origin : saleorderbean;
				// The remark is added without a trailing newline, since {{备注}} is one of the tags
				// resolute does not end with one.
				command.addText(printheaderstr.replace(print, TextUtils.isEmpty(remarkorder.getRemark())?"":StringUtils.getString(R.string.remark_trim)+":"+remarkorder.getRemark()));
				break;
			case "{{条码}}":
				// Barcode of the row, written with no padding.
				command.addText(printheaderstr.replace(print, saleorderitems_origin.get(i).getBarcode()));
				break;
			case "{{口味k}}":
				// Tastes print only when present; a remark follows on a new line, so an item with
				// a remark but no tastes still prints the remark.
				if (!TextUtils.isEmpty(saleorderitems.get(i).getTastes())){
					command.addText(printheaderstr.replace(print, saleorderitems.get(i).getTastes()));
				}
				if (!TextUtils.isEmpty(saleorderitems.get(i).getRemark())){
					command.addText("\n"+saleorderitems.get(i).getRemark());
				}
				break;
			case "{{销售h}}":
				// Sales cash is the shift's cash plus its cash recharge, parsed from the popup's
				// static text fields and added with CalculationUtils.add.
				String saletotal= ""+NumberUtils.round2half_up(CalculationUtils.add(Double.valueOf
						(ShiftRecordsPopupWindow.cash),Double.valueOf(ShiftRecordsPopupWindow.cashrecharge)));
				spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, saletotal));
				for (int j= 0; j < spacenumber; j++) {
					saletotal=" "+saletotal;
				}
				command.addText(printheaderstr.replace(print, saletotal));
				break;
			case "{{非营业收支h2}}":
				// Both non-operating lines print the same static value,
				// ShiftRecordsPopupWindow.nonoperatingrevenueandexpenditure.
				String nonoperatingrevenueandexpenditureone= NumberUtils.round2half_up(ShiftRecordsPopupWindow.nonoperatingrevenueandexpenditure);
				spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, nonoperatingrevenueandexpenditureone));
				for (int j= 0; j < spacenumber; j++) {
					nonoperatingrevenueandexpenditureone=" "+nonoperatingrevenueandexpenditureone;
				}
				command.addText(printheaderstr.replace(print, nonoperatingrevenueandexpenditureone));
				break;
			case "{{非营业收支h}}":
				String nonoperatingrevenueandexpenditurec= NumberUtils.round2half_up(ShiftRecordsPopupWindow.nonoperatingrevenueandexpenditure);
				spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, nonoperatingrevenueandexpenditurec));
				for (int j= 0; j < spacenumber; j++) {
					nonoperatingrevenueandexpenditurec=" "+nonoperatingrevenueandexpenditurec;
				}
				command.addText(printheaderstr.replace(print, nonoperatingrevenueandexpenditurec));
				break;
			case "{{总现金h}}":
				String totalcash= NumberUtils.round2half_up(ShiftRecordsPopupWindow.totalcash);
				spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, totalcash));
				for (int j= 0; j < spacenumber; j++) {
					totalcash=" "+totalcash;
				}
				command.addText(printheaderstr.replace(print, totalcash));
				break;
			case "{{备用金h}}":
				String backupcashh= NumberUtils.round2half_up(ShiftRecordsPopupWindow.backupcash);
				spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, backupcashh));
				for (int j= 0; j < spacenumber; j++) {
					backupcashh=" "+backupcashh;
				}
				command.addText(printheaderstr.replace(print, backupcashh));
				break;
			case "{{现金h}}":
				String cashltotalcash= NumberUtils.round2half_up(ShiftRecordsPopupWindow.cash);
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, cashltotalcash));
				for (int j= 0; j < spacenumber; j++) {
					cashltotalcash=" "+cashltotalcash;
				}
				command.addText(printheaderstr.replace(print, cashltotalcash));
				break;
			case "{{充值h}}":
				String chongzhih= NumberUtils.round2half_up(ShiftRecordsPopupWindow.cashrecharge);
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, chongzhih));
				for (int j= 0; j < spacenumber; j++) {
					chongzhih=" "+chongzhih;
				}
				command.addText(printheaderstr.replace(print, chongzhih));
				break;
			case "{{销售额h}}":
				// A null sale amount is treated as "0" before rounding.
				String venditionh= NumberUtils.round2half_up(ShiftRecordsPopupWindow.saleamount==null?"0":ShiftRecordsPopupWindow.saleamount);
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, venditionh));
				for (int j= 0; j < spacenumber; j++) {
					venditionh=" "+venditionh;
				}
				command.addText(printheaderstr.replace(print, venditionh));
				break;
			case "{{退货金额h}}":
				String refundamounth= NumberUtils.round2half_up(ShiftRecordsPopupWindow.refundamount);
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, refundamounth));
				for (int j= 0; j < spacenumber; j++) {
					refundamounth=" "+refundamounth;
				}
				command.addText(printheaderstr.replace(print, refundamounth));
				break;
			case "{{收银合计(减去退货金额h)}}":
				String cashprecisethetotalvalue= NumberUtils.round2half_up(ShiftRecordsPopupWindow.cashregistertotal);
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, cashprecisethetotalvalue));
				for (int j= 0; j < spacenumber; j++) {
					cashprecisethetotalvalue=" "+cashprecisethetotalvalue;
				}
				command.addText(printheaderstr.replace(print, cashprecisethetotalvalue));
				break;
			case "{{退货笔数h}}":
				// Counts are printed as the popup's text, without rounding.
				String refundquantityh= ShiftRecordsPopupWindow.refundquantity;
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, refundquantityh));
				for (int j= 0; j < spacenumber; j++) {
					refundquantityh=" "+refundquantityh;
				}
				command.addText(printheaderstr.replace(print, refundquantityh));
				break;
			case "{{销售笔数h}}":
				String venditionq= ShiftRecordsPopupWindow.vendition;
				spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, venditionq));
				for (int j= 0; j < spacenumber; j++) {
					venditionq=" "+venditionq;
				}
				command.addText(printheaderstr.replace(print, venditionq));
				break;
			case "{{开始时间h}}":
				// The start time is centred: only half of the spare width goes before it, so 12
				// spare columns give 6 spaces.
				String start=ShiftRecordsPopupWindow.start_time;
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, start));
				for (int j= 0; j < spacenumber/2; j++) {
					start=" "+start;
				}
				command.addText(printheaderstr.replace(print, start));
				break;
			case "{{结束时间h}}":
				// The end time is centred the same way, below the plain dash line of the template.
				String end=ShiftRecordsPopupWindow.end_time;
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, end));
				for (int j= 0; j <spacenumber/2; j++) {
					end=" "+end;
				}
				command.addText(printheaderstr.replace(print, end));
				break;
			case "{{刷卡h}}":
				String card= NumberUtils.round2half_up(ShiftRecordsPopupWindow.card);
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, card));
				for (int j= 0; j < spacenumber; j++) {
					card=" "+card;
				}
				command.addText(printheaderstr.replace(print, card));
				break;
			case "{{券h}}":
				String coupon= NumberUtils.round2half_up(ShiftRecordsPopupWindow.coupon);
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, coupon));
				for (int j= 0; j < spacenumber; j++) {
					coupon=" "+coupon;
				}
				command.addText(printheaderstr.replace(print, coupon));
				break;
			case "{{会员卡h}}":
				String customercard= NumberUtils.round2half_up(ShiftRecordsPopupWindow.customercard);
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, customercard));
				for (int j= 0; j < spacenumber; j++) {
					customercard=" "+customercard;
				}
				command.addText(printheaderstr.replace(print, customercard));
				break;
			case "{{支付宝h}}":
				String Alipay= NumberUtils.round2half_up(ShiftRecordsPopupWindow.alipay);
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, Alipay));
				for (int j= 0; j < spacenumber; j++) {
					Alipay=" "+Alipay;
				}
				command.addText(printheaderstr.replace(print, Alipay));
				break;
			case "{{微信支付h}}":
				String wechat= NumberUtils.round2half_up(ShiftRecordsPopupWindow.wechatpay);
				spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, wechat));
				for (int j= 0; j < spacenumber; j++) {
					wechat=" "+wechat;
				}
				command.addText(printheaderstr.replace(print, wechat));
				break;
			case "{{刷卡(充值)h}}":
				String brushreload= NumberUtils.round2half_up(ShiftRecordsPopupWindow.cardrecharge);
				spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, brushreload));
				for (int j= 0; j < spacenumber; j++) {
					brushreload=" "+brushreload;
				}
				command.addText(printheaderstr.replace(print, brushreload));
				break;
			case "{{现金(充值)h}}":
				String cashrecharge= NumberUtils.round2half_up(ShiftRecordsPopupWindow.cashrecharge);
				spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, cashrecharge));
				for (int j= 0; j < spacenumber; j++) {
					cashrecharge=" "+cashrecharge;
				}
				command.addText(printheaderstr.replace(print, cashrecharge));
				break;
			case "{{支付宝(充值)h}}":
				String Alipayrecharge= NumberUtils.round2half_up(ShiftRecordsPopupWindow.alipayrecharge);
				spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, Alipayrecharge));
				for (int j= 0; j < spacenumber; j++) {
					Alipayrecharge=" "+Alipayrecharge;
				}
				command.addText(printheaderstr.replace(print, Alipayrecharge));
				break;
			case "{{微信支付(充值)h}}":
				String wechatpayrecharge= NumberUtils.round2half_up(ShiftRecordsPopupWindow.wechatpayrecharge);
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, wechatpayrecharge));
				for (int j= 0; j < spacenumber; j++) {
					wechatpayrecharge=" "+wechatpayrecharge;
				}
				command.addText(printheaderstr.replace(print, wechatpayrecharge));
				break;
			case "{{会员充值h}}":
				String rechargea= NumberUtils.round2half_up(ShiftRecordsPopupWindow.customerrechargeamount);
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, rechargea));
				for (int j= 0; j < spacenumber; j++) {
					rechargea=" "+rechargea;
				}
				command.addText(printheaderstr.replace(print, rechargea));
				break;
			case "{{会员充值赠送h}}":
				String customerrecharge= NumberUtils.round2half_up(ShiftRecordsPopupWindow.customergift);
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, customerrecharge));
				for (int j= 0; j < spacenumber; j++) {
					customerrecharge=" "+customerrecharge;
				}
				command.addText(printheaderstr.replace(print, customerrecharge));
				break;

			case "{{充值时间t}}":
				// The 't' slip is stamped with the current time, not a stored recharge time.
				String rechargetime= TimeUtils.date2SALEORDERSString(new Date());
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, rechargetime));
				for (int j= 0; j < spacenumber; j++) {
					rechargetime=" "+rechargetime;
				}
				command.addText(printheaderstr.replace(print, rechargetime));
				break;
			case "{{操作人员t}}":
				String Operator=App.getInstance().getUser_2().getUsername();
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, Operator));
				for (int j= 0; j < spacenumber; j++) {
					Operator=" "+Operator;
				}
				command.addText(printheaderstr.replace(print, Operator));
				break;
			case "{{会员号t}}":
				// customer must be non-null for the 't' cases; the code and name are printed as
				// stored.
				String customeid=customer.getCustomer_code();
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, customeid));
				for (int j= 0; j < spacenumber; j++) {
					customeid=" "+customeid;
				}
				command.addText(printheaderstr.replace(print, customeid));
				break;
			case "{{会员名t}}":
				String nm=customer.getCustomer_name();
				spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, nm));
				for (int j= 0; j < spacenumber; j++) {
					nm=" "+nm;
				}
				command.addText(printheaderstr.replace(print, nm));
				break;
			case "{{充值前积分t}}":
				// Both the before and after points lines print the member's current points, three
				// decimals.
				String cusrechargepoint= NumberUtils.round3half_up(Double.valueOf(customer.getPoint()));
				spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, cusrechargepoint));
				for (int j= 0; j < spacenumber; j++) {
					cusrechargepoint=" "+cusrechargepoint;
				}
				command.addText(printheaderstr.replace(print, cusrechargepoint));
				break;
			case "{{充值后积分t}}":
				String customerpoint= NumberUtils.round3half_up(Double.valueOf(customer.getPoint()));
				spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, customerpoint));
				for (int j= 0; j < spacenumber; j++) {
					customerpoint=" "+customerpoint;
				}
				command.addText(printheaderstr.replace(print, customerpoint));
				break;
			case "{{支付后余额t}}":
				// Balance after the refund is the member's tc_balance.
				String cusbalance= NumberUtils.round2half_up(customer.getTc_balance());
				spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, cusbalance));
				for (int j= 0; j < spacenumber; j++) {
					cusbalance=" "+cusbalance;
				}
				command.addText(printheaderstr.replace(print, cusbalance));
				break;
			case "{{支付前余额t}}":
				// Balance before is tc_balance plus the refund: a tc_balance of 50 and a refund of
				// 30 print 80.
				String customerRemainingSum= ""+NumberUtils.round2half_up(CalculationUtils.add(Double.valueOf(customer.getTc_balance()),Double.valueOf(refundamount)));
				spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, customerRemainingSum));
				for (int j= 0; j < spacenumber; j++) {
					customerRemainingSum=" "+customerRemainingSum;
				}
				command.addText(printheaderstr.replace(print, customerRemainingSum));
				break;
			case "{{支付金额t}}":
				// The paid amount is the refund amount negated, then rounded.
				String customerpayAmount= NumberUtils.round2half_up(NumberUtils.getContraryNumber(refundamount));
				spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, customerpayAmount));
				for (int j= 0; j < spacenumber; j++) {
					customerpayAmount=" "+customerpayAmount;
				}
				command.addText(printheaderstr.replace(print, customerpayAmount));
				break;
			case "{{退款金额t}}":
				// Refund amount rounded to two places and right-aligned.
				String customerrefundamount= NumberUtils.round2half_up(refundamount);
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, customerrefundamount));
				for (int j= 0; j < spacenumber; j++) {
					customerrefundamount=" "+customerrefundamount;
				}
				command.addText(printheaderstr.replace(print, customerrefundamount));
				break;
			case "{{会员名q}}":
				String qname=customer.getCustomer_name();
				spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, qname));
				for (int j= 0; j < spacenumber; j++) {
					qname=" "+qname;
				}
				command.addText(printheaderstr.replace(print, qname));
				break;
			case "{{会员号q}}":
				String cuscode=customer.getCustomer_code();
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, cuscode));
				for (int j= 0; j < spacenumber; j++) {
					cuscode=" "+cuscode;
				}
				command.addText(printheaderstr.replace(print, cuscode));
				break;
			case "{{操作人员q}}":
				String users=App.getInstance().getUser_2().getUsername();
				spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, users));
				for (int j= 0; j < spacenumber; j++) {
					users=" "+users;
				}
				command.addText(printheaderstr.replace(print, users));
				break;
			case "{{取件时间q}}":
				String timee= TimeUtils.date2SALEORDERSString(new Date());
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, timee));
				for (int j= 0; j < spacenumber; j++) {
					timee=" "+timee;
				}
				command.addText(printheaderstr.replace(print, timee));
				break;
			case "{{品名q}}":
				String detailsname=pickuppartsproducts.get(i).getProduct_name();
				// A pickup product name wider than the line is cut to charnumbers - 2; the name
				// line is not padded.
				command.addText(printheaderstr.replace(print, PrintStringUtils.getStringlength(detailsname)>charnumbers?PrintStringUtils.subTextString(pickuppartsproducts.get(i).getProduct_name(),charnumbers-2):detailsname));
				break;
			case "{{品名j}}":
				String details2=products.get(i).getProduct_name();
				// Mailing product name with the same cut rule as the pickup name.
				command.addText(printheaderstr.replace(print, PrintStringUtils.getStringlength(details2)>charnumbers?PrintStringUtils.subTextString(products.get(i).getProduct_name(),charnumbers-2):details2));
				break;
			case "{{会员名j}}":
				String cuslname=customer.getCustomer_name();
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, cuslname));
				for (int j= 0; j < spacenumber; j++) {
					cuslname=" "+cuslname;
				}
				command.addText(printheaderstr.replace(print, cuslname));
				break;
			case "{{会员号j}}":
				String cusleid=customer.getCustomer_code();
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, cusleid));
				for (int j= 0; j < spacenumber; j++) {
					cusleid=" "+cusleid;
				}
				command.addText(printheaderstr.replace(print, cusleid));
				break;
			case "{{操作人员j}}":
				String usereq=App.getInstance().getUser_2().getUsername();
				spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, usereq));
				for (int j= 0; j < spacenumber; j++) {
					usereq=" "+usereq;
				}
				command.addText(printheaderstr.replace(print, usereq));
				break;
			case "{{寄件时间j}}":
				// The mailing time is the moment of printing.
				String timea= TimeUtils.date2SALEORDERSString(new Date());
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, timea));
				for (int j= 0; j < spacenumber; j++) {
					timea=" "+timea;
				}
				command.addText(printheaderstr.replace(print, timea));
				break;
			case "{{备注EC}}":
				command.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
				// The delivery order's description prints after the remark label in enlarged mode;
				// normal modes are restored after it.
				command.addText(printheaderstr.replace(print,StringUtils.getString(R.string.remarkis)+ elemeOrderModel.getDescription()));
				command.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
				break;
			case "{{发票EC}}":
				// Prints the invoice text when the order is invoiced, otherwise the "none" string
				// resource.
				if (elemeOrderModel.getInvoiced()){
					command.addText(printheaderstr.replace(print, elemeOrderModel.getInvoice()));
				}else
				{
					command.addText(printheaderstr.replace(print, StringUtils.getString(R.string.none)));
				}
				break;
			case "{{下单时间EC}}":
				// The EC order time comes from saleorder_origin, not from the delivery model.
				command.addText(printheaderstr.replace(print, saleorder_origin.getSale_date()));
				break;
			case "{{分组名称EC}}":
				String groupname=elemeOrderModel.getGroups().get(i).getName();
				// Centres the group name with dashes: half of the spare width goes on the left and
				// the rest fills the right, e.g. name width 8 on 32 columns gives 12 dashes on
				// each side.
				spacenumber = (charnumbers-PrintStringUtils.getStringlength(groupname))/2;
				for (int j= 0; j < spacenumber; j++) {
					groupname="-"+groupname;
				}
				spacenumber = (charnumbers-PrintStringUtils.getStringlength(groupname));
				for (int j= 0; j < spacenumber; j++) {
					groupname=groupname+"-";
				}
				command.addText(printheaderstr.replace(print, groupname)+"\n");
				List<OGoodsItem> items = elemeOrderModel.getGroups().get(i).getItems();
				for (int j= 0; j < items.size(); j++) {
					OGoodsItem item=items.get(j);
					String thistotal=NumberUtils.round2half_up(item.getTotal());
					// Each goods total is right-aligned in 8 columns: "25.00" gets 3 spaces, then
					// "x" and the quantity go in front, e.g. "x2   25.00".
					spacenumber = 8-PrintStringUtils.getStringlength(thistotal);
					String quantity;
					for (int k= 0; k < spacenumber; k++) {
						thistotal=" "+thistotal;
					}
					quantity="x"+item.getQuantity()+thistotal;
					String name=item.getName();
					spacenumber =charnumbers-PrintStringUtils.getStringlength(quantity)-PrintStringUtils.getStringlength(name);
					// If name and quantity fit, they share one line with the quantity pushed
					// right; otherwise the name takes its own line and the quantity is
					// right-aligned on the next.
					if (spacenumber>0){//同一行
						String productname;
						for (int k= 0; k < spacenumber; k++) {
							quantity=" "+quantity;
						}
						productname=name+quantity;
						command.addText(productname+"\n");
					}else
					{
						spacenumber = charnumbers-PrintStringUtils.getStringlength(quantity);
						command.addText(name+"\n");
						for (int k= 0; k < spacenumber; k++) {
							quantity=" "+quantity;
						}
						command.addText(quantity+"\n");
					}

				}
				break;

			case "{{收餐人EC}}":
				command.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
				// Consignee prints in enlarged mode; the next placeholder line sets its own modes.
				command.addText(printheaderstr.replace(print,elemeOrderModel.getConsignee()));
				break;
			case "{{会员EC}}":
				command.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
				// Membership tag in brackets by the order's super-VIP kind; a kind outside the
				// three cases adds no text, and the normal font is restored either way.
				switch (elemeOrderModel.getSuperVip()){
					case NOT_VIP:
						command.addText(printheaderstr.replace(print,"["+StringUtils.getString(R.string.NOT_VIP)+"]"));
						break;
					case ELEME_SUPER_VIP:
						command.addText(printheaderstr.replace(print,"["+StringUtils.getString(R.string.ELEME_SUPER_VIP)+"]"));
						break;
					case BAIDU_SUPER_VIP:
						command.addText(printheaderstr.replace(print,"["+StringUtils.getString(R.string.BAIDU_SUPER_VIP)+"]"));//百度超级会员
						break;
				}
				command.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
				break;
			case "{{手机号码EC}}":
				command.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
				// First consignee phone, or empty when the list is null or empty.
				command.addText(printheaderstr.replace(print, elemeOrderModel.getConsigneePhones()!=null&&elemeOrderModel.getConsigneePhones().size()>0?elemeOrderModel.getConsigneePhones().get(0):""));
				command.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
				break;
			case "{{收货地址EC}}":
				command.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
				command.addText(printheaderstr.replace(print,elemeOrderModel.getAddress()));
				command.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
				break;
			case "{{配送费EC}}":
				String  deliverFee= NumberUtils.round2half_up(elemeOrderModel.getDeliverFee());
				// Right-aligns the delivery fee: on 32 columns a fee of width 4 gets 32 - 4 - 2 -
				// 4 = 22 spaces.
				spacenumber = charnumbers-4-2-PrintStringUtils.getStringlength(deliverFee);
				for (int j= 0; j < spacenumber; j++) {
					deliverFee=" "+deliverFee;
				}
				command.addText(printheaderstr.replace(print, deliverFee));
				break;
			case "{{餐盒费用EC}}":
				String  packageFee= NumberUtils.round2half_up(elemeOrderModel.getPackageFee());
				// Package fee right-aligned in a fixed 8-column field.
				spacenumber = 8-PrintStringUtils.getStringlength(packageFee);
				for (int j= 0; j < spacenumber; j++) {
					packageFee=" "+packageFee;
				}
				command.addText(printheaderstr.replace(print, packageFee));
				break;
			case "{{应付EC}}":
				String  totalPrice= NumberUtils.round2half_up(elemeOrderModel.getTotalPrice());
				// Total payable right-aligned: on 48 columns a total of width 6 gets 48 - 4 - 6 =
				// 38 spaces.
				spacenumber = charnumbers-4-PrintStringUtils.getStringlength(totalPrice);
				for (int j= 0; j < spacenumber; j++) {
					totalPrice=" "+totalPrice;
				}
				command.addText(printheaderstr.replace(print, totalPrice));
				break;
			case "{{订单号EC}}":
				command.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
				// The sale order number is centred with its label; the template line text around
				// the tag is not printed.
				command.addText(StringUtils.getString(R.string.saleordernois)+saleorder_origin.getSale_order_no()+"\n");
				command.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
				break;
			case "{{流水号完EC}}":
				// Centres "#", the day sequence and the end text with asterisks: width 10 on 32
				// columns gives 11 on the left and 11 on the right.
				String daysn="#"+elemeOrderModel.getDaySn()+StringUtils.getString(R.string.over);
				spacenumber = (charnumbers-PrintStringUtils.getStringlength(daysn))/2;
				for (int j= 0; j < spacenumber; j++) {
					daysn="*"+daysn;
				}
				spacenumber = charnumbers-PrintStringUtils.getStringlength(daysn);
				for (int j= 0; j < spacenumber; j++) {
					daysn=daysn+"*";
				}
				command.addText(printheaderstr.replace(print, daysn)+"\n");
				break;
			case "{{取餐类型EC}}":
				command.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
				// Business type 0 prints the paid or unpaid text by getOnlinePaid, 1 adds the
				// pickup number in double size on its own centred line, and 2 prints its own text;
				// other values print nothing.
				switch (elemeOrderModel.getOrderBusinessType()) {
					case 0:
						if (elemeOrderModel.getOnlinePaid()){
							command.addText(printheaderstr.replace(print,"--"+StringUtils.getString(R.string.orderBusinessType0_true)+"--"));
						}else
						{
							command.addText(printheaderstr.replace(print,"--"+StringUtils.getString(R.string.orderBusinessType0_false)+"--"));
						}
						break;
					case 1:
						command.addText(printheaderstr.replace(print,"--"+StringUtils.getString(R.string.orderBusinessType1)+"--"));
						command.addText("\n");
						command.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
						command.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
						command.addText(elemeOrderModel.getPickUpNumber()+"");
						command.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
						command.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
						break;
					case 2:
						command.addText(printheaderstr.replace(print,"--"+StringUtils.getString(R.string.orderBusinessType2)+"--"));
						break;
				}
				command.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
				break;
			case "{{餐厅名称EC}}":
				command.addText(printheaderstr.replace(print,  elemeOrderModel.getShopName()));
				break;
			case "{{合计金额}}":
				// Order total without a currency symbol, right-aligned.
				String cashreceiptsum= NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, cashreceiptsum));
				for (int j= 0; j < spacenumber; j++) {
					cashreceiptsum=" "+cashreceiptsum;
				}
				command.addText(printheaderstr.replace(print, cashreceiptsum));
				break;
			case "{{付款方式}}":
				String paytype= DictionaryConstants.payment.get(saleorder_origin.getPayment());
				// An unknown payment code maps to null and prints as empty instead.
				if (paytype==null)paytype="";
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, paytype));
				for (int j= 0; j < spacenumber; j++) {
					paytype=" "+paytype;
				}
				command.addText(printheaderstr.replace(print, paytype));
				break;
			case "{{付款方式R}}":
				String rechargepaytype= DictionaryConstants.payment.get(rechargeFragment.getPayment());
				// Padding here is measured on the value alone minus 9, not on the filled line: on
				// 32 columns a payment name of width 4 gets 32 - 4 - 9 = 19 spaces.
				spacenumber = charnumbers-PrintStringUtils.getStringlength(rechargepaytype)-9;
				for (int j= 0; j < spacenumber; j++) {
					rechargepaytype=" "+rechargepaytype;
				}
				command.addText(printheaderstr.replace(print, rechargepaytype));
				break;
			case "{{付款方式RC}}":
				String paytypeRC= DictionaryConstants.payment.get(payment);
				// Same rule for a time-card purchase, using the stored payment code.
				spacenumber = charnumbers-PrintStringUtils.getStringlength(paytypeRC)-9;
				for (int j= 0; j < spacenumber; j++) {
					paytypeRC=" "+paytypeRC;
				}
				command.addText(printheaderstr.replace(print, paytypeRC));
				break;
			case "{{流水号}}":
				// The sequence prints only when the setting seq_enabled is "1". Any literal "null"
				// text inside the sequence is removed first. A kitchen ticket holds its order in
				// saleorderbean.
				SALEORDERS seqorder = saleorder_origin != null ? saleorder_origin : saleorderbean;
				// With sequencing enabled and a sequence present, it prints centred in double
				// size, and the normal font and left alignment are restored.
				if (!TextUtils.isEmpty(seqorder.getSequence())&&App.getInstance().getGetSettingModel().getData().getSeq_enabled().equals("1")){
					String sequence=seqorder.getSequence().replace("null","");
					command.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
					command.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
					command.addText(printheaderstr.replace(print, sequence));
					command.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
					command.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
				}
				break;
			case "{{本次扣款}}":
				if (customer!=null){
					// Deducted balance for the member: as in printwith2, the single BALANCE method
					// gives the order total and a combined BALANCE entry gives its amount; with no
					// adapter at all, the raw total_amount text is used without rounding.
					String currentamount="0.00";
					if (paymentAdapter!=null){
						if (!paymentAdapter.isIfcombinepay()){
							if (paymentAdapter.getList().get(paymentAdapter.getSelected()).equals("BALANCE")) {
								currentamount= NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
							}
						}else
						{
							for (int j=0;j<paymentAdapter.getCheckedrecords().size();j++) {
								if (Double.doubleToLongBits(Double.valueOf(editTexts[j].getText().toString()))>0&&paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(j)).equals("BALANCE")){
									currentamount= NumberUtils.round2half_up(editTexts[j].getText().toString());
								}
							}
						}
					}else if (paymentAdapterrefund!=null)//退款
					{
						if (!paymentAdapterrefund.isIfcombinepay()){
							if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).equals("BALANCE")) {
								currentamount= NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
							}
						}else
						{
							for (int j=0;j<paymentAdapterrefund.getCheckedrecords().size();j++) {
								if (Double.doubleToLongBits(Double.valueOf(editTexts[j].getText().toString()))>0&&paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(j)).equals("BALANCE")){
									currentamount= NumberUtils.round2half_up(editTexts[j].getText().toString());
								}
							}
						}
					}else
					{
						currentamount=saleorder_origin.getTotal_amount();
					}
					spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, currentamount));
					for (int j= 0; j < spacenumber; j++) {
						currentamount=" "+currentamount;
					}
					command.addText(printheaderstr.replace(print, currentamount));
				}else
				{
					ifn =false;
				}
				break;
			case "{{本次积分}}":
				if (customer!=null){
					String integral="0.000";
					// Points earned are printed only on a sale; a refund or an adapter-less
					// receipt shows "0.000", and without a member the line is suppressed.
					if (paymentAdapter!=null){
						integral= NumberUtils.round3half_up(Double.valueOf(saleorder_origin.getTotal_points()));
					}
					spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, integral));
					for (int j= 0; j < spacenumber; j++) {
						integral=" "+integral;
					}
					command.addText(printheaderstr.replace(print, integral));
				}else
				{
					ifn =false;
				}
				break;


		}
	}
}
