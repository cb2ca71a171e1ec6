package cn.calsato.db;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.PROMOTIONS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.entity.SHOPPINGCARTSDao;
import cn.calsato.net.Api;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.LogUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.SerialnumberUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.variables.DesknoVars;

import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.rx.RxDao;

public class SHOPPINGCARTSDBUtils {
	private SHOPPINGCARTSDao shoppingcartsDao = App.getInstance().getDaoSession().getSHOPPINGCARTSDao();
	private RxDao<SHOPPINGCARTS, Long> rxshoppingcartsDao = shoppingcartsDao.rx();

	public void settle(
			final MainActivity v,
			final String payment,
			final String oddchange,
			final String cash,
			final String remark,
			final String total_amount,
			final EditText[] editTexts,
			final PaymentAdapter paymentAdapter,
			final String sale_order_no,
			final boolean noprint_nopreview,
			final String disconutPercent) {
		rxshoppingcartsDao.getDao().getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				List<SHOPPINGCARTS> shoppingcartss = shoppingcartsDao.queryBuilder()
						.where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
								SHOPPINGCARTSDao.Properties.Parent_seq.isNull()).list();

				/**
				 * 选择了非100的折扣时，按该折扣重新计算可打折的商品
				 *
				 * 必须先进行折扣计算然后才能进行其他的计算
				 */
				if (!TextUtils.isEmpty(disconutPercent) && !disconutPercent.equals("100")) {
					// Only top-level lines (no parent_seq) are re-priced here; child lines
					// gathered later keep their stored prices, discounts and points.
					for (int i = 0; i < shoppingcartss.size(); i++) {
						SHOPPINGCARTS s = shoppingcartss.get(i);
						// 可以进行折扣
						if (s.getDiscount_enabled() == 1) {
							//打折后的单价
							double discounted_price = CalculationUtils.div(CalculationUtils.mul(Double.valueOf(s.getPrice()), Double.valueOf(disconutPercent)), 100);
							//折扣
							double discount = Double.valueOf(disconutPercent);
							//此行的总额()
							double subtotal = CalculationUtils.mul(discounted_price, s.getQty().doubleValue());
							s.setSale_price(discounted_price + "");
							// The discount is stored as a rounded integer string, so "85.5" is
							// saved as a whole number, while the price above uses the exact
							// percent.
							s.setDiscount(NumberUtils.toroundint(discount)+"");
							s.setSubtotal(subtotal + "");
							//此行总积分
							switch (s.getPoint_enabled()) {
								case 0://不积分
									s.setSubtotal_points("0");
									break;

								case 1://积分
									// Reads the subtotal just written on line 75, so points follow
									// the discounted amount; assigning the subtotal after this
									// would base points on the old value.
									s.setSubtotal_points(CalculationUtils.mul(Double.valueOf(s.getPoint_rate()), Double.valueOf(s.getSubtotal())) + "");
									break;
							}
							// Commission types other than 0, 1, 2 and 6 leave subtotal_commission
							// as it was before this discount.
							switch (s.getCommission_type()) {
								case 0:
									s.setSubtotal_commission("0");
									break;
								case 1://固定
									// Fixed commission scales with quantity only and ignores the
									// discount.
									s.setSubtotal_commission(CalculationUtils.mul(Double.valueOf(s.getCommission_amount()), s.getQty().doubleValue()) + "");
									break;
								case 2://百分比
									s.setSubtotal_commission(CalculationUtils.div(
											CalculationUtils.mul(Double.valueOf(s.getSubtotal()), Double.valueOf(s.getCommission_rate()))
											, 100) + "");
									break;
								case 6://批发价
									s.setSubtotal_commission(CalculationUtils.div(
											CalculationUtils.mul(Double.valueOf(s.getSubtotal()), Double.valueOf(s.getCommission_rate()))
											, 100) + "");
									break;
							}

							// This helper receives the line after its subtotal, points and
							// commission are set, and its return value is given the update date.
							WrapPriceUtils.wrapPriceandDiscount_discounts_fulldiscounts(s, Double.valueOf(disconutPercent))
									.setUpdate_date(TimeUtils.date2String(new Date()));
						}

					}
					// Persist the re-priced lines before the order totals are built below, which
					// read back these same cart entities.
					shoppingcartsDao.updateInTx(shoppingcartss);
				}


				SALEORDERS saleorder_origin=null;
				/**
				 * 轻餐饮模式下同一桌台只保留一个订单
				 */
				int orderType=-1;
				// In mode 3 the desk's earlier order and its items are deleted inside the same
				// transaction, so only one order per desk remains; its order type and
				// m_sale_order_id carry over to the new order.
				if (Api.lightcateringmode==3){
					 saleorder_origin=SALEORDERSDBUtils.getInstance().getSaleorderbydeskno(App.getInstance().getDeskno());
					if (saleorder_origin!=null){
						orderType=saleorder_origin.getOrder_type();
						SALEORDERITEMSDBUtils.getInstance().delete(saleorder_origin.getSaleorderitems());
						SALEORDERSDBUtils.getInstance().deleteSync(saleorder_origin);
					}
				}
				// Builds the flat list saved with the order: each parent line directly followed by
				// its children. This is one query per parent, and children of children are not
				// fetched.
				List<SHOPPINGCARTS> shoppingcartss1 = new ArrayList<>();
				for (int i = 0; i < shoppingcartss.size(); i++) {
					shoppingcartss1.add(shoppingcartss.get(i));
					// Children are matched by parent_seq equal to the parent's database id.
					List<SHOPPINGCARTS> ss = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(
							SettingsConstants.outlet_id),
							SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcartss.get(i).getId())).list();
					shoppingcartss1.addAll(ss);
				}
				/**
				 * 即将要保存的saleorder
				 */
				SALEORDERS saleorder = new SALEORDERS();
				saleorder.setId(null);
				saleorder.setCompany_id(SettingsConstants.company_id);
				saleorder.setOutlet_id(SettingsConstants.outlet_id);
				/**
				 * 单据编号sale_order_no：轻餐饮模式使用全局的单据编号
				 */
				if (Api.lightcateringmode==3){
					saleorder.setSale_order_no(App.getInstance().getSaleorderno());

				}else{
					saleorder.setSale_order_no(sale_order_no);
				}
				saleorder.setUsername(App.getInstance().getUser_2().getUsername());
				if (App.getInstance().getEmployee() != null) {
					saleorder.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
					saleorder.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
				}
				Log.e("customer",(App.getInstance().getCustomer()==null)+"");

				if (App.getInstance().getCustomer() != null) {
					saleorder.setCustomer_code(App.getInstance().getCustomer().getCustomer_code());
					saleorder.setCustomer_id(App.getInstance().getCustomer().getCustomer_id());

					// Any line whose discount string is not exactly "100" counts as a VIP
					// discount. A null discount here would throw.
					boolean has_vip_discount = false;
					for (int i = 0; i < shoppingcartss1.size(); i++) {
						if (!shoppingcartss1.get(i).getDiscount().equals("100")) {
							has_vip_discount = true;
						}
					}

					boolean has_vip_point = false;
					for (int i = 0; i < shoppingcartss1.size(); i++) {
						if (!TextUtils.isEmpty(shoppingcartss1.get(i).getSubtotal_points())) {
							// doubleToLongBits(x) > 0 holds for positive values but also for NaN,
							// and is false for -0.0 and negatives.
							if (Double.doubleToLongBits(Double.valueOf(shoppingcartss1.get(i).getSubtotal_points()))>0) {
								has_vip_point=true;
							}
						}
					}
					// Sale type for a member sale: 1 = discount and points, 0 = points only, 2 =
					// discount only, 3 = neither. A sale without a customer is -1.
					if (has_vip_discount && has_vip_point) {
						saleorder.setSale_type(1);
					} else if (!has_vip_discount && has_vip_point) {
						saleorder.setSale_type(0);
					} else if (has_vip_discount && !has_vip_point) {
						saleorder.setSale_type(2);
					} else if (!has_vip_discount && !has_vip_point) {
						saleorder.setSale_type(3);
					}
				} else {
					saleorder.setSale_type(-1);
				}


				Double total_qty = 0.0;
				Double total_points = 0.0;
				Double total_real_amount = 0.0;
				Double total_commission=0.0;
				for (int i = 0; i < shoppingcartss1.size(); i++) {
					// Every line, child lines included, must carry numeric subtotal,
					// subtotal_points and subtotal_commission strings; an empty or null value
					// makes Double.valueOf throw and the whole transaction fails.
					total_real_amount = CalculationUtils.add(total_real_amount, Double.valueOf(shoppingcartss1.get(i).getSubtotal()));
					total_points = CalculationUtils.add(total_points, Double.valueOf(shoppingcartss1.get(i).getSubtotal_points()));
					total_qty = CalculationUtils.add(total_qty, shoppingcartss1.get(i).getQty());
					total_commission=CalculationUtils.add(total_commission,Double.valueOf(shoppingcartss1.get(i).getSubtotal_commission()));
				}

				// The stored total is the caller's total_amount rounded half-up to two places, not
				// the summed line subtotals, which go into total_real_amount instead.
				saleorder.setTotal_amount(NumberUtils.round2half_up(total_amount));
				saleorder.setTotal_qty(total_qty + "");
				saleorder.setTotal_points(total_points + "");
				saleorder.setTotal_commission(total_commission+"");

				boolean if_has_paymethod_cash = false;
				// The checked records hold indexes into the adapter's payment list.
				for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
					String string = (String) paymentAdapter.getList().get((Integer) paymentAdapter.getCheckedrecords().get(i));
					if (string.equals("CASH")) {
						if_has_paymethod_cash = true;
					}
				}
				// With no cash method the amount paid equals the total and the change is zero.
				if (if_has_paymethod_cash) {//如果使用现金支付，则记录实收现金和找零
					saleorder.setPay(cash);
					saleorder.setChangex(oddchange);
				} else {
					saleorder.setPay(total_amount);
					saleorder.setChangex("0.00");
				}

				// A payment string containing ALIPAY or WEIXIN is normalised to a single method,
				// with the "_1" variant used when the shop settings list it; mixed strings lose
				// the other methods.
				if (payment.contains("ALIPAY")){
					if (App.getInstance().getGetSettingModel().getData()
							.getPayment().contains("ALIPAY_1")){
						saleorder.setPayment("ALIPAY_1");
					}else{
						saleorder.setPayment("ALIPAY");
					}
				}else if (payment.contains("WEIXIN")){
					if (App.getInstance().getGetSettingModel().getData()
							.getPayment().contains("WEIXIN_1")){
						saleorder.setPayment("WEIXIN_1");
					}else{
						saleorder.setPayment("WEIXIN");
					}
				}else{
					saleorder.setPayment(payment);
				}

				saleorder.setSale_date(TimeUtils.date2SALEORDERSString(new Date()));
				saleorder.setStatus(1);
				saleorder.setUser_id(App.getInstance().getUser_2().getUser_id());
				saleorder.setSettle_status(0);
				saleorder.setSettle_time("");
				saleorder.setRemark(remark);
				saleorder.setDesk_no(App.getInstance().getDeskno());
				/**沿用桌台原订单的类型，没有原订单时为0*/
				if (orderType!=-1){
					saleorder.setOrder_type(orderType);
				}else{
					saleorder.setOrder_type(0);
				}
				saleorder.setTotal_refund_qty("0");
				saleorder.setPrice_type(0);
				// A sequence is generated only once and then reused from App state until something
				// clears it.
				if (TextUtils.isEmpty(App.getInstance().getSequence())){
					App.getInstance().setSequence(SerialnumberUtils.getSerialNumber());
				}
				saleorder.setSequence(App.getInstance().getSequence());
				saleorder.setTotal_refund_amount("0.00");
				saleorder.setTotal_real_amount(total_real_amount+"");
				saleorder.setIfdeskoccupied(DesknoVars.ifdeskoccupied);
				saleorder.setPeople_amount(App.getInstance().getPeopleamount());
				saleorder.setOpendesk_time(App.getInstance().getOpendesk_time());
				saleorder.setDesk_status(App.getInstance().getDesk_status());
				saleorder.setPrintno(App.getInstance().getPrintno());
				if (saleorder_origin!=null){
					saleorder.setM_sale_order_id(saleorder_origin.getM_sale_order_id());
				}
				saleorder.setIfaccepted(6);

				LogUtils.file("结账第一步settle方法执行完成"+saleorder.getSale_order_no());
				// Saving runs inside this same transaction, so a failure there also rolls back the
				// cart re-pricing and the deletion of the desk's earlier order.
				SALEORDERSDBUtils.getInstance().saveSaleorder_settle(saleorder,shoppingcartss1,v,editTexts,paymentAdapter,noprint_nopreview);
			}
		});
	}

	public void clearShoppingcarts() {
		// Deletes every cart row for the outlet, children included. Entities already loaded are
		// not detached and may still sit in the session cache.
		shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(
				SettingsConstants.outlet_id
		)).buildDelete().executeDeleteWithoutDetachingEntities();
	}

	public void withdrawal(final SALEORDERS saleorder_origin, final Context context, final DialogPlus dialog) {
		// context must be a MainActivity or the cast throws ClassCastException.
		register_withdrawal((MainActivity) context, saleorder_origin, dialog);
	}

	/**
	 * 将此saleorder所有的item复制到shoppingcarts并保存
	 *
	 * @param saleorder_origin
	 * @param context
	 */
	public void withdrawalsteplast(final Context context, final SALEORDERS saleorder_origin, final DialogPlus dialog) {
		shoppingcartsDao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				// Copies each order item one to one into a new cart row with a new id. parent_seq
				// and related_seq are copied as they are and are not remapped to the new ids.
				List<SALEORDERITEMS> list = saleorder_origin.getSaleorderitems();
				List<SHOPPINGCARTS> shoppingcartss = new ArrayList<>();
				for (int i = 0; i < list.size(); i++) {
					SALEORDERITEMS saleorderitems = list.get(i);
					SHOPPINGCARTS shoppingcarts = new SHOPPINGCARTS();
					shoppingcarts.setId(null);
					shoppingcarts.setOutlet_id(saleorderitems.getOutlet_id());
					shoppingcarts.setCategory_id(saleorderitems.getCategory_id());
					shoppingcarts.setCategory_name(saleorderitems.getCategory_name());
					shoppingcarts.setBrand_id(saleorderitems.getBrand_id());
					shoppingcarts.setBrand_name(saleorderitems.getBrand_name());

					shoppingcarts.setSupplier_id(saleorderitems.getSupplier_id());
					shoppingcarts.setSupplier_name(saleorderitems.getSupplier_name());
					shoppingcarts.setProduct_id(saleorderitems.getProduct_id());
					shoppingcarts.setProduct_name(saleorderitems.getProduct_name());
					shoppingcarts.setBarcode(saleorderitems.getBarcode());

					shoppingcarts.setSize(saleorderitems.getSize());
					shoppingcarts.setCust_props(saleorderitems.getCust_props());
					shoppingcarts.setUnit(saleorderitems.getUnit());
					shoppingcarts.setSupply_price(saleorderitems.getSupply_price());
					shoppingcarts.setPrice(saleorderitems.getPrice());

					shoppingcarts.setWholesale_price(saleorderitems.getWholesale_price());
					shoppingcarts.setVip_price(saleorderitems.getVip_price());
					shoppingcarts.setDiscount_enabled(saleorderitems.getDiscount_enabled());
					shoppingcarts.setVip_discount_type(saleorderitems.getVip_discount_type());
					shoppingcarts.setCommission_type(saleorderitems.getCommission_type());

					shoppingcarts.setCommission_rate(saleorderitems.getCommission_rate());
					shoppingcarts.setCommission_amount(saleorderitems.getCommission_amount());
					shoppingcarts.setDiscount(saleorderitems.getDiscount());
					shoppingcarts.setSale_price(saleorderitems.getSale_price());
					// Item qty is a string here; a non-numeric value throws inside the
					// transaction.
					shoppingcarts.setQty(Double.valueOf(saleorderitems.getQty()));

					// The cart subtotal takes the item's subtotal_price.
					shoppingcarts.setSubtotal(saleorderitems.getSubtotal_price());
					shoppingcarts.setPoint_enabled(saleorderitems.getPoint_enabled());
					shoppingcarts.setPoint_rate(saleorderitems.getPoint_rate());
					shoppingcarts.setSubtotal_points(saleorderitems.getSubtotal_points());
					shoppingcarts.setSubtotal_commission(saleorderitems.getSubtotal_commission());

					shoppingcarts.setRefund_flag(saleorderitems.getRefund_flag());
					shoppingcarts.setScale_flag(saleorderitems.getScale_flag());
					shoppingcarts.setUpdate_date(TimeUtils.date2String(new Date()));
					shoppingcarts.setTastes(saleorderitems.getTastes());
					shoppingcarts.setRemark(saleorderitems.getRemark());

					shoppingcarts.setEmployee_id(saleorderitems.getEmployee_id());
					shoppingcarts.setEmployee_name(saleorderitems.getEmployee_name());
					shoppingcarts.setItem_no(saleorderitems.getItem_no());
					shoppingcarts.setRelated_seq(saleorderitems.getRelated_seq());
					shoppingcarts.setParent_seq(saleorderitems.getParent_seq());

					// Promotion fields come from the current promotion for the product, not from
					// the order item. With no promotion they are cleared and double discount is
					// turned off.
					PROMOTIONS promotions = PROMOTIONSDBUtils.getInstance().getPromotion(saleorderitems.getProduct_id() + "");
					if (promotions == null) {
						shoppingcarts.setProm_type(null);
						shoppingcarts.setProm_id(null);
						shoppingcarts.setAllow_double_discount(0);
					} else {
						shoppingcarts.setProm_type(promotions.getProm_type());
						shoppingcarts.setProm_id(promotions.getPromotion_id());
						shoppingcarts.setAllow_double_discount(promotions.getAllow_double_discount());
					}

					shoppingcarts.setGift_enabled(saleorderitems.getGift_enabled());
					shoppingcarts.setGift_flag(saleorderitems.getGift_flag());
					shoppingcarts.setImg_url(saleorderitems.getImg_url());
					shoppingcarts.setUpdate_time(saleorderitems.getUpdate_time());
					shoppingcarts.setServedishes_time(saleorderitems.getServedishes_time());
					shoppingcarts.setServedishes_status(saleorderitems.getServedishes_status());
					shoppingcarts.setOrigin_id(saleorderitems.getOrigin_id());
					shoppingcarts.setCust_prop1(saleorderitems.getCust_prop1());
					shoppingcarts.setCust_prop2(saleorderitems.getCust_prop2());
					shoppingcarts.setShared(saleorderitems.getShared());
					shoppingcarts.setMin_purchase_quantity(saleorderitems.getMin_purchase_quantity());
					shoppingcarts.setHave_cust_prop(saleorderitems.getHave_cust_prop());
					shoppingcartss.add(shoppingcarts);
				}
				// Saving runs inside this transaction, so a failure rolls back every row copied
				// here.
				saveShoppingcarts(shoppingcartss, context, dialog, saleorder_origin);
			}
		});
	}
}
