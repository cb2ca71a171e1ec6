package cn.calsato.conndevices;

import cn.calsato.App;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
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
 * Builds ESC/POS command streams for kitchen-side receipts. Per-print state lives in fields that
 * resolute reads, so one instance must not build two receipts at once.
 */
public class EscCommandsUtils_PrintKitchen {
	private CUSTOMERS customer;
	private String refundamount;
	private ExchangeFragment exchangeFragment;
	private RechargeFragment rechargeFragment;
	private SALEORDERS saleorder_origin;
	private boolean ifloop;
	private int spacenumber;
	private List<String> itemlist = new ArrayList<String>();
	private int firstlength;
	private int charnumbers = 0;
	private List<SALEORDERITEMS> saleorderitems_origin;
	private SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean;
	private List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList;
	//私人领域
	private SALEORDERS saleorderbean;
	private List<SALEORDERITEMS> saleorderitems;

	/**
	 * Prints a time-card recharge slip for each selected card; the cash drawer opens only when the
	 * drawer option is 1 and the payment type is "CASH".
	 */
	public EscCommand getEsc_customerrechargetimecard(CUSTOMERS customer,List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList,String paymentaype) {
		// Every print entry point resets all shared fields first, so that leftover data from the
		// previous receipt type cannot leak into this template.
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
		// These fields are declared further down; Java allows forward references to fields inside
		// methods.
		products =null;
		mailingnumberslist=null;
		pickuppartsproducts = null;
		saleorderbean = null;
		saleorderitems = null;
		EscCommand command = new EscCommand();
		command.addInitializePrinter();
		// If the template width is neither 58 nor 80, the template stays empty and charnumbers
		// keeps its previous value, so only the init, feed, cut and status commands are sent.
		String template = "";
		//58打印机模板
		if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58) {
			// Line width in half-width characters: 32 on 58 mm paper and 48 on 80 mm paper. The
			// title and divider lines are padded to exactly this width.
			charnumbers = 32;
			// Text between the #item# markers repeats once per entry in the list handed to
			// resolute; {{...}} placeholders are filled from the fields set above.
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
		// paymentaype must not be null here, because equals is called on it.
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
	/**
	 * Parts being picked up; set only by getEsc_customerpickupparts and cleared by the other entry
	 * points.
	 */
	private List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts;
	//取件
	public EscCommand getEsc_customerpickupparts(List<GetDepositProductsModel.DataBean.TimeCardProductsBean> partsproducts,CUSTOMERS customer) {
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
		this.pickuppartsproducts = partsproducts;
		saleorderbean = null;
		saleorderitems = null;
		EscCommand command = new EscCommand();
		command.addInitializePrinter();
		String template = "";
		//58打印机模板
		if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58) {
			charnumbers = 32;
			// The header row "品名/条码 标价 数量" is padded by hand to 32 columns here and to 48 in the
			// 80 mm version. Its spacing must stay aligned with how resolute places the price and
			// quantity.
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
			// The "q" suffix on the placeholders selects the pick-up data set, as opposed to "j"
			// for mailing and "h" for the shift list.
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
		EscCommand command = new EscCommand();
		command.addInitializePrinter();
		//打开钱箱
		command.addGeneratePlus(LabelCommand.FOOT.F5, (byte) 255, (byte) 255);
		//查询打印机状态
		command.addQueryPrinterStatus();
		return command;
	}
	//寄件凭条 mailing
	private List<PRODUCTS> products;
	private List<Integer> mailingnumberslist;
	/**
	 * Mailing slip. It has the same layout as the pick-up slip but uses placeholders with the "j"
	 * suffix.
	 */
	public EscCommand getEsc_customermail(List<PRODUCTS> products,CUSTOMERS customer,List<Integer> mailingnumberslist) {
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
		EscCommand command = new EscCommand();
		command.addInitializePrinter();
		String template = "";
		//58打印机模板
		if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58) {
			charnumbers = 32;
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
			// The lone "-" line sits between the start time and the end time to show a range. It
			// is centred by hand for the 32-column width.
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


		resolute(command,template,0);
		if (reprint) {
			// The banner width is chosen from charnumbers as set above. If the width was neither
			// 58 nor 80, the value comes from an earlier print, or is 0 on the first use, which
			// prints no banner.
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
			// Justification is switched back to LEFT afterwards, because the setting persists on
			// the printer for any text sent later.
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
}
