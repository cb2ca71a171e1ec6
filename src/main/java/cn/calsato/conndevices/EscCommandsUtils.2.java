package cn.calsato.conndevices;

import cn.calsato.App;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.net.model.ElemeOrderModel;
import cn.calsato.net.model.GetDepositProductsModel;
import cn.calsato.net.model.GetTimecardProductSettingModel;
import cn.calsato.net.model.SaveTimecardProductsModel;
import cn.calsato.ui.fragment.ExchangeFragment;
import cn.calsato.ui.fragment.RechargeFragment;
import cn.calsato.utils.TimeUtils;
import com.gprinter.command.EscCommand;
import com.gprinter.command.LabelCommand;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Builds ESC/POS receipts from fixed text templates; each getEsc_ method resets the shared fields,
 * chooses a template by paper width and hands it to resolute. Because the fields persist between
 * calls, one instance must not build two receipts at once.
 */
public class EscCommandsUtils {
    private CUSTOMERS customer;
    private ElemeOrderModel elemeOrderModel;
    private ExchangeFragment exchangeFragment;
    private int firstlength;
    private boolean ifloop;
    private List<Integer> mailingnumberslist;
    private String payment;
    private List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts;
    private List<PRODUCTS> products;
    private RechargeFragment rechargeFragment;
    private String refundamount;
    private SALEORDERS saleorder_origin;
    private SALEORDERS saleorderbean;
    private List<SALEORDERITEMS> saleorderitems;
    private List<SALEORDERITEMS> saleorderitems_origin;
    private List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList;
    private int spacenumber;
    private SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean;
    private List<String> itemlist = new ArrayList<>();
    /**
     * Characters per printed line: 32 for 58 mm paper, 48 for 80 mm paper. Each builder sets it
     * from the template width before resolute runs, and the reprint banner in getEsc_shiftrecords
     * picks its padding from it.
     */
    private int charnumbers = 0;

    /**
     * 顾客扫码兑换打印
     * @param customer
     * @param exchangeFragment
     * @return
     */
    public EscCommand getEsc_customerpointexchange(CUSTOMERS customer, ExchangeFragment exchangeFragment){
        // Every field resolute might read is cleared first, so a receipt printed earlier cannot
        // leak its customer, items or amounts into this one. Fields that are not reset here, such
        // as payment, keep whatever value the last builder left.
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
        // Only widths 58 and 80 get a template. Any other width leaves content empty and
        // charnumbers at its old value, so the receipt prints only the feed, cut and status
        // commands.
        if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58){
            charnumbers = 32;
            // The title is padded with spaces to 32 columns, assuming each CJK character takes two
            // columns: 12 spaces plus 4 characters times 2 plus 12 spaces comes to 32. [[...]] and
            // {{...}} are placeholders that resolute fills in.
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
            // Same receipt for 48 columns: 20 spaces plus 8 columns of title plus 20 spaces comes
            // to 48. Placeholder names must match the 58 mm template, since resolute fills both
            // the same way.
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
        // The final argument 0 is handed to resolute on every receipt here.
        resolute(mEscCommand, content, 0);
        // Feeds 5 lines so the printed text clears the cutter or tear bar before the cut.
        mEscCommand.addPrintAndFeedLines((byte) 5);

        if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()){
            mEscCommand.addCutPaper(); //切纸
        }
        // Appended last so the printer reports its status once the whole job has been sent.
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
        // payment is set here and not cleared by the other builders, so it still holds this value
        // when they run.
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
            // The block between the two #item# markers repeats once per entry in selectedList. The
            // first and closing markers must stay paired for resolute to find the block.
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
        // The cash drawer pulse goes after the printed content and before the feed and cut.
        resolute(mEscCommand, content, 0);
        //现金并且开着钱箱
        if (App.getInstance().getCashbox_optionBean().getCashbox() == 1&& payment.equals("CASH")) {
            // Sends a pulse on drawer pin F5 with both timing bytes at 255.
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
        // Unlike the other builders, this one does not clear payment, and it sets
        // pickuppartsproducts itself.
        this.pickuppartsproducts = pickuppartsproducts;
        saleorderbean = null;
        saleorderitems = null;
        elemeOrderModel = null;

        EscCommand mEscCommand = new EscCommand();
        mEscCommand.addInitializePrinter();
        String content = "";
        if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58){
            charnumbers = 32;
            // Placeholders end in q to keep them apart from the mailing receipt's j placeholders,
            // which share the same layout.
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
        // Drawer only: no text, feed or cut. Unlike the builders above, this one touches no shared
        // field.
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
        // pickuppartsproducts and payment are not reset here, so they keep the values from the
        // last builder that set them.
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
        // products and mailingnumberslist are used together when the item rows are filled, so they
        // are expected to describe the same goods.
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
            // Placeholders end in j; apart from that this matches the pickup receipt, so any
            // layout change should go into both.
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
        // The shift report reads no customer or order fields, so all of them are cleared, while
        // pickuppartsproducts and payment still keep older values.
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
            // Some placeholders, such as 非营业收支h and 非营业收支h2, differ only by a suffix, because the
            // same heading appears in two sections and each needs its own value.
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
        if (isreprint){
            // Only 32 and 48 are handled. For any other width the banner text is skipped, but the
            // timestamp below still prints.
            if (charnumbers == 32){
                mEscCommand.addText("\n");
                // Centred with spaces instead of the justification command: 12 spaces plus 8
                // columns of 重打小票 plus 12 spaces comes to 32.
                mEscCommand.addText("            重打小票            ");
                mEscCommand.addText("\n");
            } else if (charnumbers == 48){
                mEscCommand.addText("\n");
                mEscCommand.addText("                    重打小票                    ");
                mEscCommand.addText("\n");
            }
            // Shows when the reprint was made, not the shift's own times, which come from the
            // template.
            String timeString = TimeUtils.date2SALEORDERSString(new Date());
            mEscCommand.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
            mEscCommand.addText(timeString + "\n");
            // Justification is set back to LEFT so any text added after this stays left-aligned.
            // Without it, CENTER would still apply.
            mEscCommand.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        }
        mEscCommand.addPrintAndFeedLines((byte) 5);

        if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()){
            mEscCommand.addCutPaper(); //切纸
        }
        mEscCommand.addQueryPrinterStatus(); // 打印查询打印机状态指令
        return mEscCommand;
    }


}
