package cn.calsato.db;
import android.text.TextUtils;
import android.widget.Switch;

import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.entity.SHOPPINGCARTSDao;
import cn.calsato.entity.SHOPPINGCARTSDao.Properties;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.SerialnumberUtils;
import cn.calsato.utils.TimeUtils;

import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class SHOPPINGCARTSDBUtils {
	private SHOPPINGCARTSDao shoppingcartsDao = App.getInstance().getDaoSession().getSHOPPINGCARTSDao();
	/**
	 * 自助点餐下单
	 * @param remark 备注
	 * @param dialog 收银对话框
	 */
	public void updateSelfOrder(final MainActivity act, final String remark,
			final DialogPlus dialog, final Switch ifprint, final List<SHOPPINGCARTS> shoppingcartsproducts_reverse, boolean isSubmit) {
		// All reads and the hand-off to updateselforder_step2 run in one database transaction, so
		// a failure part-way rolls the session work back.
		shoppingcartsDao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				//倒转
				Collections.reverse(shoppingcartsproducts_reverse);
				List<SHOPPINGCARTS> shoppingcarts = new ArrayList<SHOPPINGCARTS>();
				// Each row from the caller is followed by its child rows for this outlet
				// (Parent_seq equal to its id), giving parent-then-children order; getId() must
				// not be null.
				for(int i = 0; i < shoppingcartsproducts_reverse.size();i++){
					shoppingcarts.add(shoppingcartsproducts_reverse.get(i));
					shoppingcarts.addAll(shoppingcartsDao.queryBuilder().where(
							Properties.Outlet_id.eq(SettingsConstants.outlet_id),
							Properties.Parent_seq.eq(shoppingcartsproducts_reverse.get(i).getId().longValue())
							).list());
				}
				//转存成saleorder
				SALEORDERS saleorder = new SALEORDERS();
				saleorder.setId(null);
				saleorder.setCompany_id(SettingsConstants.company_id);
				saleorder.setOutlet_id(SettingsConstants.outlet_id);
				saleorder.setSale_order_no(App.getInstance().getSaleorderno());
				saleorder.setUsername(App.getInstance().getUser_2().getUsername());
				if (App.getInstance().getEmployee()!=null) {
					saleorder.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
					saleorder.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
				}
				if (App.getInstance().getCustomer()!=null) {
					saleorder.setCustomer_code(App.getInstance().getCustomer().getCustomer_code());
					saleorder.setCustomer_id(App.getInstance().getCustomer().getCustomer_id());
					
					boolean ifvip = false;//是否存在vip打折商品
					// Any line whose discount is not exactly "100" counts as a discounted line; a
					// null discount throws.
					for (int i = 0; i < shoppingcarts.size(); i++) {
						if (!shoppingcarts.get(i).getDiscount().equals("100"))
							ifvip = true;
					}
					
					boolean ifpointsproduct = false;//是否存在换购商品
					for (int i = 0; i < shoppingcarts.size(); i++) {
						// Points count only when the string is non-empty and greater than 0.
						if (!TextUtils.isEmpty(shoppingcarts.get(i).getSubtotal_points())&&Double.valueOf(shoppingcarts.get(i).getSubtotal_points())>0)
							ifpointsproduct = true;
					}
					
					//设置vip分类
					if (ifvip&&ifpointsproduct) 
						saleorder.setSale_type(1);//1打折购物+换购
					else if(!ifvip&&ifpointsproduct)
						saleorder.setSale_type(0); //0换购
					else if(ifvip&&!ifpointsproduct) 
						saleorder.setSale_type(2);//2打折
					else if(!ifvip&&!ifpointsproduct) 
						saleorder.setSale_type(3);//3普通
				}else {
					saleorder.setSale_type(-1);//-1非会员
				}
				
				double total_amount = 0;
				double total_points = 0;
				double total_qty = 0;
				double total_commission = 0;
				// Sums use CalculationUtils.add on parsed strings; subtotal, points and commission
				// must all parse as numbers or Double.valueOf throws. Example: subtotals "12.5"
				// and "7.25" give 19.75.
				for (int i=0; i<shoppingcarts.size(); i++) {
					total_amount = CalculationUtils.add(total_amount, Double.valueOf(shoppingcarts.get(i).getSubtotal()));
					total_points = CalculationUtils.add(total_points, Double.valueOf(shoppingcarts.get(i).getSubtotal_points()));
					total_qty = CalculationUtils.add(total_qty, shoppingcarts.get(i).getQty());
					total_commission = CalculationUtils.add(total_commission, Double.valueOf(shoppingcarts.get(i).getSubtotal_commission()));
				}
				// Only total_amount is rounded half-up to 2 places; total_real_amount below gets
				// the raw sum as a string.
				saleorder.setTotal_amount(NumberUtils.round2half_up(total_amount));
				// Totals are stored through string concatenation of doubles, so a quantity of 3 is
				// saved as "3.0".
				saleorder.setTotal_qty(total_qty+"");
				saleorder.setTotal_points(total_points+"");
				saleorder.setTotal_commission(total_commission+"");
				saleorder.setPay("0");
				saleorder.setChangex("0");
				saleorder.setPayment("");
				saleorder.setSale_date(TimeUtils.date2SALEORDERSString(new Date()));
				saleorder.setStatus(0);
				saleorder.setUser_id(App.getInstance().getUser_2().getUser_id());
				saleorder.setSettle_status(0);
				saleorder.setSettle_time("");
				saleorder.setRemark(remark);
				saleorder.setDesk_no(App.getInstance().getDeskno());
				saleorder.setOrder_type(0);
				saleorder.setTotal_refund_qty("0");
				saleorder.setPrice_type(0);
				//赋值序列号
				if (TextUtils.isEmpty(App.getInstance().getSequence())) {
					App.getInstance().setSequence(SerialnumberUtils.getSerialNumber());
				}
				saleorder.setSequence(App.getInstance().getSequence());
				saleorder.setTotal_refund_amount("0.00");
				saleorder.setTotal_real_amount(total_amount+"");
				saleorder.setPeople_amount(App.getInstance().getPeopleamount());
				saleorder.setOpendesk_time(App.getInstance().getOpendesk_time());
				saleorder.setDesk_status(App.getInstance().getDesk_status());
				saleorder.setPrintno(App.getInstance().getPrintno());
				saleorder.setIfdeskoccupied(App.getInstance().getIfdeskoccupied());
				saleorder.setM_sale_order_id(App.getInstance().getM_sale_order_id());
				//更新saleorder_
				SALEORDERSDBUtils.getInstance().updateselforder_step2(saleorder, shoppingcarts,act, dialog, ifprint, isSubmit);
			}
		});
	}
	/**
	 * 开台
	 */
	public void opendesk(final MainActivity act, final String remark,
			final DialogPlus dialog, final Switch ifprint, final int people_amout,final int desk_status) {
		shoppingcartsDao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				// The customer is cleared before the membership check below, so within this method
				// that check is always false and sale_type always ends as -1.
				App.getInstance().setCustomer(null);
				// Opening a desk records an order with no items, so the list stays empty and all
				// the totals below stay 0.
				List<SHOPPINGCARTS> shoppingcarts = new ArrayList<SHOPPINGCARTS>();
				//转存成saleorder
				SALEORDERS saleorder = new SALEORDERS();
				saleorder.setId(null);
				saleorder.setCompany_id(SettingsConstants.company_id);
				saleorder.setOutlet_id(SettingsConstants.outlet_id);
				// nextInt(99999) yields 0..99998; the loop below left-pads to exactly 5 digits,
				// e.g. 42 becomes "00042", so the order number is always the millisecond timestamp
				// followed by 5 digits.
				String rnd = new Random().nextInt(99999)+"";
		        int length = rnd.length();
		        for(int i=0; i<(5-length) ; i++)
		            rnd = "0" + rnd;
				saleorder.setSale_order_no(System.currentTimeMillis()+rnd);
				saleorder.setUsername(App.getInstance().getUser_2().getUsername());
				if (App.getInstance().getEmployee()!=null) {
					saleorder.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
					saleorder.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
				}
				if (App.getInstance().getCustomer()!=null) {
					saleorder.setCustomer_code(App.getInstance().getCustomer().getCustomer_code());
					saleorder.setCustomer_id(App.getInstance().getCustomer().getCustomer_id());
					
					boolean ifvip = false;//是否存在vip打折商品
					for (int i = 0; i < shoppingcarts.size(); i++) {
						if (!shoppingcarts.get(i).getDiscount().equals("100"))
							ifvip = true;
					}
					
					boolean ifpointsproduct = false;//是否存在换购商品
					for (int i = 0; i < shoppingcarts.size(); i++) {
						if (!TextUtils.isEmpty(shoppingcarts.get(i).getSubtotal_points())&&Double.valueOf(shoppingcarts.get(i).getSubtotal_points())>0)
							ifpointsproduct = true;
					}
					
					//设置vip分类
					if (ifvip&&ifpointsproduct) 
						saleorder.setSale_type(1);//1打折购物+换购
					else if(!ifvip&&ifpointsproduct)
						saleorder.setSale_type(0); //0换购
					else if(ifvip&&!ifpointsproduct) 
						saleorder.setSale_type(2);//2打折
					else if(!ifvip&&!ifpointsproduct) 
						saleorder.setSale_type(3);//3普通
				}else {
					saleorder.setSale_type(-1);//-1非会员
				}

				double total_amount = 0;
				double total_points = 0;
				double total_qty = 0;
				double total_commission = 0;
				for (int i=0; i<shoppingcarts.size(); i++) {
					total_amount = CalculationUtils.add(total_amount, Double.valueOf(shoppingcarts.get(i).getSubtotal()));
					total_points = CalculationUtils.add(total_points, Double.valueOf(shoppingcarts.get(i).getSubtotal_points()));
					total_qty = CalculationUtils.add(total_qty, shoppingcarts.get(i).getQty());
					total_commission = CalculationUtils.add(total_commission, Double.valueOf(shoppingcarts.get(i).getSubtotal_commission()));
				}
				saleorder.setTotal_amount(NumberUtils.round2half_up(total_amount));
				saleorder.setTotal_qty(total_qty+"");
				saleorder.setTotal_points(total_points+"");
				saleorder.setTotal_commission(total_commission+"");
				saleorder.setPay("0");
				saleorder.setChangex("0");
				saleorder.setPayment("");
				// The sale date is set one second ahead of now, while the open-desk time below
				// uses the current time.
				saleorder.setSale_date(TimeUtils.millis2StringSALEORDERS(TimeUtils.date2Millis(new Date())+1000));//时间+1秒
				saleorder.setStatus(0);
				saleorder.setUser_id(App.getInstance().getUser_2().getUser_id());
				saleorder.setSettle_status(0);
				saleorder.setSettle_time("");
				saleorder.setRemark(remark);
				saleorder.setDesk_no(App.getInstance().getDeskno());
				saleorder.setOrder_type(0);
				saleorder.setTotal_refund_qty("0");
				saleorder.setPrice_type(0);
				// Unlike self orders, opening a desk always generates a fresh sequence rather than
				// reusing the App one.
				saleorder.setSequence(SerialnumberUtils.getSerialNumber());
				saleorder.setTotal_refund_amount("0.00");
				saleorder.setTotal_real_amount(total_amount+"");
				saleorder.setPeople_amount(people_amout);
				saleorder.setOpendesk_time(TimeUtils.date2SALEORDERSString(new Date()));
				saleorder.setDesk_status(desk_status);
				saleorder.setPrintno(0);
				saleorder.setIfdeskoccupied(0);
				//保存saleorder
				SALEORDERSDBUtils.getInstance().saveSaleorder_opendesk(saleorder, shoppingcarts, act, dialog, ifprint);
			}
		});
	}
	/**
	 * 开台同时并占台
	 */
	public void opendesk_occupied(final MainActivity act, final String remark,
			final DialogPlus dialog, final Switch ifprint, final int people_amout,final int desk_status) {
		shoppingcartsDao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				// The customer is cleared first, so the membership branch below never runs here
				// and sale_type is always -1.
				App.getInstance().setCustomer(null);
				// The list stays empty, so the totals stay 0; this method differs from opendesk
				// only in setting ifdeskoccupied to 1.
				List<SHOPPINGCARTS> shoppingcarts = new ArrayList<SHOPPINGCARTS>();
				//转存成saleorder
				SALEORDERS saleorder = new SALEORDERS();
				saleorder.setId(null);
				saleorder.setCompany_id(SettingsConstants.company_id);
				saleorder.setOutlet_id(SettingsConstants.outlet_id);
				String rnd = new Random().nextInt(99999)+"";
		        int length = rnd.length();
		        for(int i=0; i<(5-length) ; i++)
		            rnd = "0" + rnd;
				saleorder.setSale_order_no(System.currentTimeMillis()+rnd);
				saleorder.setUsername(App.getInstance().getUser_2().getUsername());
				if (App.getInstance().getEmployee()!=null) {
					saleorder.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
					saleorder.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
				}
				if (App.getInstance().getCustomer()!=null) {
					saleorder.setCustomer_code(App.getInstance().getCustomer().getCustomer_code());
					saleorder.setCustomer_id(App.getInstance().getCustomer().getCustomer_id());
					
					boolean ifvip = false;//是否存在vip打折商品
					for (int i = 0; i < shoppingcarts.size(); i++) {
						if (!shoppingcarts.get(i).getDiscount().equals("100"))
							ifvip = true;
					}
					
					boolean ifpointsproduct = false;//是否存在换购商品
					for (int i = 0; i < shoppingcarts.size(); i++) {
						if (!TextUtils.isEmpty(shoppingcarts.get(i).getSubtotal_points())&&Double.valueOf(shoppingcarts.get(i).getSubtotal_points())>0)
							ifpointsproduct = true;
					}
					
					//设置vip分类
					if (ifvip&&ifpointsproduct) 
						saleorder.setSale_type(1);//1打折购物+换购
					else if(!ifvip&&ifpointsproduct)
						saleorder.setSale_type(0); //0换购
					else if(ifvip&&!ifpointsproduct) 
						saleorder.setSale_type(2);//2打折
					else if(!ifvip&&!ifpointsproduct) 
						saleorder.setSale_type(3);//3普通
				}else {
					saleorder.setSale_type(-1);//-1非会员
				}
				
				double total_amount = 0;
				double total_points = 0;
				double total_qty = 0;
				double total_commission = 0;
				for (int i=0; i<shoppingcarts.size(); i++) {
					total_amount = CalculationUtils.add(total_amount, Double.valueOf(shoppingcarts.get(i).getSubtotal()));
					total_points = CalculationUtils.add(total_points, Double.valueOf(shoppingcarts.get(i).getSubtotal_points()));
					total_qty = CalculationUtils.add(total_qty, shoppingcarts.get(i).getQty());
					total_commission = CalculationUtils.add(total_commission, Double.valueOf(shoppingcarts.get(i).getSubtotal_commission()));
				}
				saleorder.setTotal_amount(NumberUtils.round2half_up(total_amount));
				saleorder.setTotal_qty(total_qty+"");
				saleorder.setTotal_points(total_points+"");
				saleorder.setTotal_commission(total_commission+"");
				saleorder.setPay("0");
				saleorder.setChangex("0");
				saleorder.setPayment("");
				saleorder.setSale_date(TimeUtils.millis2StringSALEORDERS(TimeUtils.date2Millis(new Date())+1000));//时间+1秒
				saleorder.setStatus(0);
				saleorder.setUser_id(App.getInstance().getUser_2().getUser_id());
				saleorder.setSettle_status(0);
				saleorder.setSettle_time("");
				saleorder.setRemark(remark);
				saleorder.setDesk_no(App.getInstance().getDeskno());
				saleorder.setOrder_type(0);
				saleorder.setTotal_refund_qty("0");
				saleorder.setPrice_type(0);
				saleorder.setSequence(SerialnumberUtils.getSerialNumber());
				saleorder.setTotal_refund_amount("0.00");
				saleorder.setTotal_real_amount(total_amount+"");
				saleorder.setPeople_amount(people_amout);
				saleorder.setOpendesk_time(TimeUtils.date2SALEORDERSString(new Date()));
				saleorder.setDesk_status(desk_status);
				saleorder.setPrintno(0);
				// 1 marks the desk as occupied at opening; opendesk sets 0.
				saleorder.setIfdeskoccupied(1);
				//保存saleorder
				SALEORDERSDBUtils.getInstance().saveSaleorder_opendesk(saleorder, shoppingcarts, act, dialog, ifprint);
			}
		});
	}
	/**
	 * 菜单登记
	 */
	public void register_menu(final MainActivity act, final String remark,
			final DialogPlus dialog, final Switch ifprint, final int people_amout) {
		shoppingcartsDao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				//首先看看是否有相应的订单，有就先删除订单相应的细项，避免遗留
				SALEORDERS saleorder_u = SALEORDERSDBUtils.getInstance().getSaleorderbydeskno(App.getInstance().getDeskno());
				// The old item count is passed on to saveSaleorder_menu as its last argument.
				int size = 0;//原订单细项数
				if(saleorder_u!=null){
					List<SALEORDERITEMS> saleorderitems = saleorder_u.getSaleorderitems();
					size = saleorderitems.size();
					// The old items and the old order are removed only when the order has at least
					// one item; an order with no items is left in place, while its fields are
					// still copied below.
					if(size!=0){
						SALEORDERITEMSDBUtils.getInstance().delete(saleorderitems);
						SALEORDERSDBUtils.getInstance().deleteSync(saleorder_u);
					}
				}
				
				// Only top-level cart rows (no Parent_seq) are fetched; each one is followed by
				// its children, so every child comes right after its parent.
				List<SHOPPINGCARTS> shoppingcarts_parent = shoppingcartsDao.queryBuilder().where(
						Properties.Outlet_id.eq(SettingsConstants.outlet_id),
						Properties.Parent_seq.isNull()
						).list();
				List<SHOPPINGCARTS> shoppingcartsproducts_reverse = new ArrayList<SHOPPINGCARTS>();
				for(int i = 0; i < shoppingcarts_parent.size();i++){
					shoppingcartsproducts_reverse.add(shoppingcarts_parent.get(i));
					shoppingcartsproducts_reverse.addAll(shoppingcartsDao.queryBuilder().where(
							Properties.Outlet_id.eq(SettingsConstants.outlet_id),
							Properties.Parent_seq.eq(shoppingcarts_parent.get(i).getId().longValue())
							).list());
				}
				
				//转存成saleorder
				SALEORDERS saleorder = new SALEORDERS();
				saleorder.setId(null);
				saleorder.setCompany_id(SettingsConstants.company_id);
				saleorder.setOutlet_id(SettingsConstants.outlet_id);
				String rnd = new Random().nextInt(99999)+"";
		        int length = rnd.length();
		        for(int i=0; i<(5-length) ; i++)
		            rnd = "0" + rnd;
		        // Keeping the old order number makes the rebuilt order replace the deleted one
		        // under the same number; the random suffix above is used only for a new order.
		        if(saleorder_u!=null)
		        	saleorder.setSale_order_no(saleorder_u.getSale_order_no());
		        else
		        	saleorder.setSale_order_no(System.currentTimeMillis()+rnd);
				saleorder.setUsername(App.getInstance().getUser_2().getUsername());
				if (App.getInstance().getEmployee()!=null) {
					saleorder.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
					saleorder.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
				}
				if (App.getInstance().getCustomer()!=null) {
					saleorder.setCustomer_code(App.getInstance().getCustomer().getCustomer_code());
					saleorder.setCustomer_id(App.getInstance().getCustomer().getCustomer_id());
					
					boolean ifvip = false;//是否存在vip打折商品
					// The vip and points checks cover both parents and children; any discount
					// other than "100" counts as discounted.
					for (int i = 0; i < shoppingcartsproducts_reverse.size(); i++) {
						if (!shoppingcartsproducts_reverse.get(i).getDiscount().equals("100"))
							ifvip = true;
					}
					
					boolean ifpointsproduct = false;//是否存在换购商品
					for (int i = 0; i < shoppingcartsproducts_reverse.size(); i++) {
						// An empty points string is skipped here, but the totals loop below still
						// parses it with Double.valueOf and would throw NumberFormatException.
						if (!TextUtils.isEmpty(shoppingcartsproducts_reverse.get(i).getSubtotal_points())&&Double.valueOf(shoppingcartsproducts_reverse.get(i).getSubtotal_points())>0)
							ifpointsproduct = true;
					}
					
					//设置vip分类
					if (ifvip&&ifpointsproduct) 
						saleorder.setSale_type(1);//1打折购物+换购
					else if(!ifvip&&ifpointsproduct)
						saleorder.setSale_type(0); //0换购
					else if(ifvip&&!ifpointsproduct) 
						saleorder.setSale_type(2);//2打折
					else if(!ifvip&&!ifpointsproduct) 
						saleorder.setSale_type(3);//3普通
				}else {
					saleorder.setSale_type(-1);//-1非会员
				}
				
				double total_amount = 0;
				double total_points = 0;
				double total_qty = 0;
				double total_commission = 0;
				for (int i=0; i<shoppingcartsproducts_reverse.size(); i++) {
					total_amount = CalculationUtils.add(total_amount, Double.valueOf(shoppingcartsproducts_reverse.get(i).getSubtotal()));
					total_points = CalculationUtils.add(total_points, Double.valueOf(shoppingcartsproducts_reverse.get(i).getSubtotal_points()));
					total_qty = CalculationUtils.add(total_qty, shoppingcartsproducts_reverse.get(i).getQty());
					total_commission = CalculationUtils.add(total_commission, Double.valueOf(shoppingcartsproducts_reverse.get(i).getSubtotal_commission()));
				}
				saleorder.setTotal_amount(NumberUtils.round2half_up(total_amount));
				saleorder.setTotal_qty(total_qty+"");
				saleorder.setTotal_points(total_points+"");
				saleorder.setTotal_commission(total_commission+"");
				if(saleorder_u!=null){
					saleorder.setPay(saleorder_u.getPay());
					saleorder.setChangex(saleorder_u.getChangex());
					saleorder.setPayment(saleorder_u.getPayment());
					saleorder.setSale_date(saleorder_u.getSale_date());
				}else{
					saleorder.setPay("0");
					saleorder.setChangex("0");
					saleorder.setPayment("");
					saleorder.setSale_date(TimeUtils.date2SALEORDERSString(new Date()));
				}
				if(saleorder_u!=null)
					saleorder.setStatus(saleorder_u.getStatus());
				else
					saleorder.setStatus(0);
				saleorder.setUser_id(App.getInstance().getUser_2().getUser_id());
				saleorder.setSettle_status(0);
				saleorder.setSettle_time("");
				saleorder.setRemark(remark);
				saleorder.setDesk_no(App.getInstance().getDeskno());
				if(saleorder_u!=null)
					saleorder.setOrder_type(saleorder_u.getOrder_type());
				else 
					saleorder.setOrder_type(0);
				saleorder.setTotal_refund_qty("0");
				saleorder.setPrice_type(0);
				//赋值序列号
				if (TextUtils.isEmpty(App.getInstance().getSequence())) {
					App.getInstance().setSequence(SerialnumberUtils.getSerialNumber());
				}
				saleorder.setSequence(App.getInstance().getSequence());
				saleorder.setTotal_refund_amount("0.00");
				saleorder.setTotal_real_amount(total_amount+"");
				saleorder.setPeople_amount(people_amout);
				saleorder.setOpendesk_time(App.getInstance().getOpendesk_time());
				saleorder.setDesk_status(App.getInstance().getDesk_status());
				saleorder.setPrintno(App.getInstance().getPrintno());
				saleorder.setIfdeskoccupied(App.getInstance().getIfdeskoccupied());
				//是否接受订单
				saleorder.setIfaccepted(1);
				if(saleorder_u!=null)
					saleorder.setM_sale_order_id(saleorder_u.getM_sale_order_id());
				//保存saleorder
				SALEORDERSDBUtils.getInstance().saveSaleorder_menu(saleorder, shoppingcartsproducts_reverse, act, dialog, ifprint,size);
			}
		});
	}
}
