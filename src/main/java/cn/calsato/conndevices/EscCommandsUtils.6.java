package cn.calsato.conndevices;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.net.Api;
import cn.calsato.net.model.ElemeOrderModel;
import cn.calsato.net.model.GetDepositProductsModel;
import cn.calsato.net.model.GetTimecardProductSettingModel;
import cn.calsato.net.model.OGoodsItem;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.ui.adapter.RefundPaymentAdapter;
import cn.calsato.ui.fragment.RechargeFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.ConvertUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.widget.popupwindow.ShiftRecordsPopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.gprinter.command.EscCommand;
import java.util.Date;
import java.util.List;

/**
 * Fills one receipt template line at a time. The fields hold the order, payment, customer and
 * adapter state that a placeholder reads, and print() works on them. charnumbers is the line width
 * in printer columns. spacenumber is scratch space for padding, and ifn is cleared when a
 * placeholder produces nothing.
 */
public class EscCommandsUtils {

	/**
	 * Starts true and is only ever set to false inside print(), never back to true. After a call
	 * it records whether any optional placeholder was skipped.
	 */
	private boolean ifn = true;
	private int spacenumber,charnumbers = 0;
	private SALEORDERS saleorderbean;
	private SALEORDERS saleorder_origin;
	private List<SALEORDERITEMS> saleorderitems;
	private List<SALEORDERITEMS> saleorderitems_origin;
	private ElemeOrderModel elemeOrderModel;
	private String payment;
	private CUSTOMERS customer;
	private RefundPaymentAdapter paymentAdapterrefund;
	private PaymentAdapter paymentAdapter;
	private EditText[] editTexts;
	private String refundamount;
	private List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts;
	private List<PRODUCTS> products;
	private RechargeFragment rechargeFragment;
	private List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList;
	private String save;



	/**
	 * Replaces the placeholder `print` inside the template line `printheaderstr` and appends the
	 * result to `command`. `i` is the row index for per-item placeholders. Most cases right-align
	 * the value: they add leading spaces until the whole substituted line is charnumbers columns
	 * wide. For example, with charnumbers 32, "Cash:12.50" is 10 columns, so 22 spaces are added
	 * before the amount. When the line is already too wide, spacenumber is negative, the padding
	 * loop never runs and the text is printed unpadded. An unknown placeholder matches no case and
	 * emits nothing.
	 */
	private void print(EscCommand command, String printheaderstr, String print, int i) {
		switch (print){
			case "{{桌号}}":
				// In light catering mode the desk number prints nothing, and ifn is left
				// unchanged.
				if (Api.lightcateringmode==1){

				}else
				{
					String desk_nostr="";
					if (saleorder_origin.getDesk_no()==null)
					{
						desk_nostr="";
					}else
					{
						desk_nostr=saleorder_origin.getDesk_no();
					}
					// Width is measured with PrintStringUtils.getStringlength rather than
					// String.length, so characters that take more than one column are counted
					// correctly. Padding is measured on the fully substituted line, so any label
					// text in the template counts toward the width.
					spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, desk_nostr));
					for (int j= 0; j < spacenumber; j++) {
						desk_nostr=" "+desk_nostr;
					}
					command.addText(printheaderstr.replace(print, desk_nostr));
				}
				break;
			// The "k" variant reads saleorderbean instead of saleorder_origin. Otherwise it
			// matches the desk number case above.
			case "{{桌号k}}":
				if (Api.lightcateringmode==1){

				}else
				{
					String desk_nostr="";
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
				if (!TextUtils.isEmpty(App.getInstance().getPrinter_rcp().getHeader_text())) {
					command.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
					command.addText(printheaderstr.replace(print,App.getInstance().getPrinter_rcp().getHeader_text()+"\n"));
					command.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
				}
				else
				{
					// With no header text configured, nothing is printed and ifn records the skip.
					ifn =false;
				}
				break;
			case "[[店铺名称]]":
				command.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
				if (App.getInstance().getPrinter_rcp().isBigOutletName()){
					// The outlet name is printed in the large emphasised font B. Font A with all
					// modes off is restored right after, so the lines that follow are not
					// enlarged.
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
					// The logo is stored as Base64 text. It is decoded, turned into a bitmap and
					// reduced to black and white by binaryzation before it is sent as a raster
					// image 352 dots wide. Justification goes back to LEFT afterwards, so it does
					// not leak into later lines.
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
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, str4));
				// If the card line overflows, the name is cut to charnumbers - 11 columns.
				// spacenumber stays negative in that case, so no padding is added.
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
			// The cash line prints only if cash is among the methods used. The single-method path
			// takes the selected entry. The combined-pay path checks every checked entry, where
			// editTexts[j] holds the amount for the j-th checked record. The amount printed is
			// always the order's pay value, not the typed amount.
			case "{{现金}}":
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
							// doubleToLongBits(x) > 0 holds for any positive x. For zero the bits
							// are 0, and for negative values the sign bit makes the long negative,
							// so both fail. Combined-pay entries that are blank or zero are
							// therefore skipped.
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
							// For a refund, a cash entry counts only when its typed amount is
							// negative, since negative values have a negative bit pattern.
							if (Double.doubleToLongBits(Double.valueOf(editTexts[j].getText().toString()))<0&&paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(j)).equals("CASH")){
								ifadd=true;
								PayAmount=NumberUtils.round2half_up(saleorder_origin.getPay());
							}
						}
					}
				}
				// When no cash entry matched, nothing is printed and ifn records the skip.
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
						// In combined pay, the typed amount of the matching entry is printed. If
						// several entries match, the last one wins.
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
				// A null paymentAdapter means this is the refund path (or neither adapter is set),
				// so a positive amount is printed negated. For example, "12.50" becomes "-12.50".
				// A "0" default is not positive and stays as it is.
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
				// save is the discount amount, prefixed with the currency symbol only when the
				// printer setting enables it.
				String discountamount=(App.getInstance().getPrinter_rcp().isShow_currency_symbol()?App.getInstance().getPrinter_rcp().getCurrency_symbol():"")+NumberUtils.round2half_up(save);
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, discountamount));
				for (int j= 0; j < spacenumber; j++) {
					discountamount=" "+discountamount;
				}
				command.addText(printheaderstr.replace(print, discountamount));
				break;
			case "{{原价}}":
				String shouldpayamount = App.getInstance().getPrinter_rcp().isShow_currency_symbol()?App.getInstance().getPrinter_rcp().getCurrency_symbol():"";
				// The original price is the sum of price × qty over the original items. For
				// example, 3.50×2 + 4.00×1 gives 11.00. It is rounded only after summing.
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
				// For industries 1001 and 1002, the name is followed by the custom properties. On
				// overflow only the name is truncated, to charnumbers - propsLength - 3, so the
				// properties stay whole.
				if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1001")||App.getInstance().getGetSettingModel().getData().getIndustry().equals("1002")) {
					productcontent=(TextUtils.isEmpty(saleorderitems_origin.get(i).getProduct_name())?"": saleorderitems_origin.get(i).getProduct_name())+" "+(TextUtils.isEmpty(saleorderitems_origin.get(i).getCust_props())?"": saleorderitems_origin.get(i).getCust_props());
					if (PrintStringUtils.getStringlength(productcontent)>charnumbers){
						int specListZise=PrintStringUtils.getStringlength(TextUtils.isEmpty(saleorderitems_origin.get(i).getCust_props())?"":saleorderitems_origin.get(i).getCust_props());
						productcontent=PrintStringUtils.subTextString(TextUtils.isEmpty(saleorderitems_origin.get(i).getProduct_name())?"": saleorderitems_origin.get(i).getProduct_name(),charnumbers-specListZise-3)+" "+(TextUtils.isEmpty(saleorderitems_origin.get(i).getCust_props())?"": saleorderitems_origin.get(i).getCust_props());
					}
				}else {
					// The unit is appended in parentheses only when have_cust_prop is exactly 1. A
					// null flag is treated as absent. An empty name prints an empty string,
					// without the unit.
					productcontent=TextUtils.isEmpty(saleorderitems_origin.get(i).getProduct_name())?"": saleorderitems_origin.get(i).getProduct_name()+(null!=saleorderitems_origin.get(i).getHave_cust_prop()&&saleorderitems_origin.get(i).getHave_cust_prop()==1?("("+saleorderitems_origin.get(i).getUnit()+")"):"");
					if (PrintStringUtils.getStringlength(productcontent)>charnumbers){
						productcontent=PrintStringUtils.subTextString(TextUtils.isEmpty(saleorderitems_origin.get(i).getProduct_name())?"": saleorderitems_origin.get(i).getProduct_name()+(null!=saleorderitems_origin.get(i).getHave_cust_prop()&&saleorderitems_origin.get(i).getHave_cust_prop()==1?("("+saleorderitems_origin.get(i).getUnit()+")"):""),charnumbers-2);

					}
				}
				command.addText(printheaderstr.replace(print, productcontent));
				break;
			case "{{分割线}}":
				// Prints charnumbers dashes with no trailing newline.
				for (int j= 0; j < charnumbers; j++) {
					command.addText("-");
				}
				break;
			case "{{单号}}":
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
						// ALIPAY uses contains rather than equals, so every payment code that
						// includes ALIPAY is totalled under this line.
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
						// WEIXIN uses contains as well, so all WEIXIN variants match.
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
				thischazhi+=NumberUtils.round2half_up(saleorder_origin.getPay());
				spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, thischazhi));
				for (int j= 0; j < spacenumber; j++) {
					thischazhi=" "+thischazhi;
				}
				command.addText(printheaderstr.replace(print, thischazhi));
				break;
			case "{{找零}}":
				String currentchange= App.getInstance().getPrinter_rcp().isShow_currency_symbol()?App.getInstance().getPrinter_rcp().getCurrency_symbol():"";
				// After the change line, a delivery address stored as JSON text prints recipient
				// details in the large font. Missing state, city or address parts print as blanks,
				// and font A is restored afterwards.
				currentchange+=NumberUtils.round2half_up(saleorder_origin.getChangex());
				spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, currentchange));
				for (int j= 0; j < spacenumber; j++) {
					currentchange=" "+currentchange;
				}
				command.addText(printheaderstr.replace(print, currentchange));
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
				// The member lines print only when a customer is attached. Otherwise ifn records
				// the skip.
				if (customer!=null){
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
				// either.
				command.addText(printheaderstr.replace(print, TextUtils.isEmpty(saleorder_origin.getRemark())?"":StringUtils.getString(R.string.remark_trim)+":"+saleorder_origin.getRemark()));
				break;
			case "{{条码}}":
				command.addText(printheaderstr.replace(print, saleorderitems_origin.get(i).getBarcode()));
				break;
			case "{{口味k}}":
				// The taste and the item remark are printed independently. The remark goes on its
				// own line after a newline.
				if (!TextUtils.isEmpty(saleorderitems.get(i).getTastes())){
					command.addText(printheaderstr.replace(print, saleorderitems.get(i).getTastes()));
				}
				if (!TextUtils.isEmpty(saleorderitems.get(i).getRemark())){
					command.addText("\n"+saleorderitems.get(i).getRemark());
				}
				break;
			case "{{销售h}}":
				// The shift sales figure here is cash plus cash recharge, both read from the
				// shared ShiftRecordsPopupWindow fields.
				String saletotal= ""+NumberUtils.round2half_up(CalculationUtils.add(Double.valueOf
						(ShiftRecordsPopupWindow.cash),Double.valueOf(ShiftRecordsPopupWindow.cashrecharge)));
				spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, saletotal));
				for (int j= 0; j < spacenumber; j++) {
					saletotal=" "+saletotal;
				}
				command.addText(printheaderstr.replace(print, saletotal));
				break;
			case "{{非营业收支h2}}":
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
				// A null sale amount is printed as 0.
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
				String start=ShiftRecordsPopupWindow.start_time;
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, start));
				// Only half the free width is padded, which centres the time instead of
				// right-aligning it. For example, with 32 columns and a 19-column line, 13 are
				// free and 6 spaces are added.
				for (int j= 0; j < spacenumber/2; j++) {
					start=" "+start;
				}
				command.addText(printheaderstr.replace(print, start));
				break;
			case "{{结束时间h}}":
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
				// The points before and after recharge are both read from the same
				// customer.getPoint(), with 3 decimals.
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
				String cusbalance= NumberUtils.round2half_up(customer.getTc_balance());
				spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, cusbalance));
				for (int j= 0; j < spacenumber; j++) {
					cusbalance=" "+cusbalance;
				}
				command.addText(printheaderstr.replace(print, cusbalance));
				break;
			case "{{支付前余额t}}":
				// The balance before payment is the current balance plus refundamount. For
				// example, 80 plus 20 prints 100.00.
				String customerRemainingSum= ""+NumberUtils.round2half_up(CalculationUtils.add(Double.valueOf(customer.getTc_balance()),Double.valueOf(refundamount)));
				spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, customerRemainingSum));
				for (int j= 0; j < spacenumber; j++) {
					customerRemainingSum=" "+customerRemainingSum;
				}
				command.addText(printheaderstr.replace(print, customerRemainingSum));
				break;
			case "{{支付金额t}}":
				// The payment amount is refundamount with its sign flipped.
				String customerpayAmount= NumberUtils.round2half_up(NumberUtils.getContraryNumber(refundamount));
				spacenumber =charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, customerpayAmount));
				for (int j= 0; j < spacenumber; j++) {
					customerpayAmount=" "+customerpayAmount;
				}
				command.addText(printheaderstr.replace(print, customerpayAmount));
				break;
			case "{{退款金额t}}":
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
				// Pickup and send product names are cut to charnumbers - 2 columns when too wide.
				// They are not padded.
				command.addText(printheaderstr.replace(print, PrintStringUtils.getStringlength(detailsname)>charnumbers?PrintStringUtils.subTextString(pickuppartsproducts.get(i).getProduct_name(),charnumbers-2):detailsname));
				break;
			case "{{品名j}}":
				String details2=products.get(i).getProduct_name();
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
				String timea= TimeUtils.date2SALEORDERSString(new Date());
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, timea));
				for (int j= 0; j < spacenumber; j++) {
					timea=" "+timea;
				}
				command.addText(printheaderstr.replace(print, timea));
				break;
			case "{{备注EC}}":
				command.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
				command.addText(printheaderstr.replace(print,StringUtils.getString(R.string.remarkis)+ elemeOrderModel.getDescription()));
				command.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
				break;
			case "{{发票EC}}":
				if (elemeOrderModel.getInvoiced()){
					command.addText(printheaderstr.replace(print, elemeOrderModel.getInvoice()));
				}else
				{
					command.addText(printheaderstr.replace(print, StringUtils.getString(R.string.none)));
				}
				break;
			case "{{下单时间EC}}":
				command.addText(printheaderstr.replace(print, saleorder_origin.getSale_date()));
				break;
			case "{{分组名称EC}}":
				String groupname=elemeOrderModel.getGroups().get(i).getName();
				// The group name is centred between dashes. First half of the free width is added
				// on the left, then the rest on the right. For example, with 32 columns and a
				// 6-column name, 13 dashes go on each side, and any odd column falls on the right.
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
					// The item total is right-aligned in a fixed 8-column field, then prefixed
					// with "x" and the quantity.
					String thistotal=NumberUtils.round2half_up(item.getTotal());
					spacenumber = 8-PrintStringUtils.getStringlength(thistotal);
					String quantity;
					for (int k= 0; k < spacenumber; k++) {
						thistotal=" "+thistotal;
					}
					quantity="x"+item.getQuantity()+thistotal;
					String name=item.getName();
					spacenumber =charnumbers-PrintStringUtils.getStringlength(quantity)-PrintStringUtils.getStringlength(name);
					// If the name and quantity fit on one line with at least one column to spare,
					// they share a line. Otherwise the name prints alone and the quantity line is
					// right-aligned on the next line.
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
				command.addText(printheaderstr.replace(print,elemeOrderModel.getConsignee()));
				break;
			case "{{会员EC}}":
				command.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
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
				// This padding ignores the template text. It assumes 6 columns are taken outside
				// the amount, where the total line below assumes 4, and the package fee uses a
				// fixed 8-column field.
				spacenumber = charnumbers-4-2-PrintStringUtils.getStringlength(deliverFee);
				for (int j= 0; j < spacenumber; j++) {
					deliverFee=" "+deliverFee;
				}
				command.addText(printheaderstr.replace(print, deliverFee));
				break;
			case "{{餐盒费用EC}}":
				String  packageFee= NumberUtils.round2half_up(elemeOrderModel.getPackageFee());
				spacenumber = 8-PrintStringUtils.getStringlength(packageFee);
				for (int j= 0; j < spacenumber; j++) {
					packageFee=" "+packageFee;
				}
				command.addText(printheaderstr.replace(print, packageFee));
				break;
			case "{{应付EC}}":
				String  totalPrice= NumberUtils.round2half_up(elemeOrderModel.getTotalPrice());
				spacenumber = charnumbers-4-PrintStringUtils.getStringlength(totalPrice);
				for (int j= 0; j < spacenumber; j++) {
					totalPrice=" "+totalPrice;
				}
				command.addText(printheaderstr.replace(print, totalPrice));
				break;
			case "{{订单号EC}}":
				command.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
				command.addText(StringUtils.getString(R.string.saleordernois)+saleorder_origin.getSale_order_no()+"\n");
				command.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
				break;
			case "{{流水号完EC}}":
				String daysn="#"+elemeOrderModel.getDaySn()+StringUtils.getString(R.string.over);
				// The day serial is centred between asterisks, using the same half-left,
				// rest-right split as the group name.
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
				// Business type 0 picks its label by whether the order was paid online. Type 1
				// also prints the pickup number in the large font, then restores font A and LEFT.
				// Other values print only the justification change.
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
				String cashreceiptsum= NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, cashreceiptsum));
				for (int j= 0; j < spacenumber; j++) {
					cashreceiptsum=" "+cashreceiptsum;
				}
				command.addText(printheaderstr.replace(print, cashreceiptsum));
				break;
			case "{{付款方式}}":
				String paytype= DictionaryConstants.payment.get(saleorder_origin.getPayment());
				// A payment code with no dictionary entry prints as blank, not as "null".
				if (paytype==null)paytype="";
				spacenumber = charnumbers-PrintStringUtils.getStringlength(printheaderstr.replace(print, paytype));
				for (int j= 0; j < spacenumber; j++) {
					paytype=" "+paytype;
				}
				command.addText(printheaderstr.replace(print, paytype));
				break;
			case "{{付款方式R}}":
				String rechargepaytype= DictionaryConstants.payment.get(rechargeFragment.getPayment());
				// For the recharge payment lines, padding uses only the value's width plus a fixed
				// 9 columns, not the substituted line.
				spacenumber = charnumbers-PrintStringUtils.getStringlength(rechargepaytype)-9;
				for (int j= 0; j < spacenumber; j++) {
					rechargepaytype=" "+rechargepaytype;
				}
				command.addText(printheaderstr.replace(print, rechargepaytype));
				break;
			case "{{付款方式RC}}":
				String paytypeRC= DictionaryConstants.payment.get(payment);
				spacenumber = charnumbers-PrintStringUtils.getStringlength(paytypeRC)-9;
				for (int j= 0; j < spacenumber; j++) {
					paytypeRC=" "+paytypeRC;
				}
				command.addText(printheaderstr.replace(print, paytypeRC));
				break;
			case "{{流水号}}":
				// The sequence prints only when the setting seq_enabled is "1". Any literal "null"
				// text inside the sequence is removed first.
				if (!TextUtils.isEmpty(saleorder_origin.getSequence())&&App.getInstance().getGetSettingModel().getData().getSeq_enabled().equals("1")){
					String sequence=saleorder_origin.getSequence().replace("null","");
					command.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
					command.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
					command.addText(printheaderstr.replace(print, sequence));
					command.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
					command.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
				}
				break;
			case "{{本次扣款}}":
				if (customer!=null){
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
						// With neither adapter set, the raw total amount is printed without
						// rounding.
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
					// Points are filled in only on the sale path, where paymentAdapter is set.
					// Otherwise "0.000" is printed.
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
