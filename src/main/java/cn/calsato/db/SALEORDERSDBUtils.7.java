package cn.calsato.db;
import android.content.Context;
import android.widget.ImageView;
import android.widget.Switch;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.net.model.GetTimecardProductsModel;
import cn.calsato.net.model.SaveTimecardProductsModel;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.variables.CustomerVars;
import cn.calsato.variables.DesknoVars;
import cn.calsato.widget.dialog.Desk_noDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SALEORDERSDBUtils{
	private SALEORDERSDao saleordersDao=App.getInstance().getDaoSession().getSALEORDERSDao();

	/**
	 *
     * 计次消费
     * 直接按计次卡的数据开单，生成一条订单和一条订单明细，扣除余额并保存消费记录
     */
    public void consumption(final GetTimecardProductsModel.DataBean.TimeCardProductsBean timecard_product, final CUSTOMERS customer, final Switch sb_ifprint, final String id, final List<SaveTimecardProductsModel.DataBean.TimeCardProductsBean> time_card_products) {
        // Every step runs in one database transaction, so an exception in any of them, including
        // in stock, customer or pay record saving, rolls back the order and the item inserted
        // before it.
        saleordersDao.getSession().runInTx(new Runnable() {
			
			@Override
			public void run() {
//				1.获取商品信息
				PRODUCTS product=App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder().where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),PRODUCTSDao.Properties.Product_id.eq(timecard_product.getProduct_id()),PRODUCTSDao.Properties.Del_flag.eq(0),PRODUCTSDao.Properties.Active.eq("ON")).unique();
				
//				2.插入1条saleorders数据
				SALEORDERS saleorder=new SALEORDERS();
//				首先是序列自增长的列，插入null即可
				saleorder.setId(null);
				saleorder.setCompany_id(SettingsConstants.company_id);
				saleorder.setOutlet_id(SettingsConstants.outlet_id);
				
				// The suffix is a random value in 0..99998, left-padded with zeros to exactly five
				// digits; for example 42 becomes "00042".
				String order_no_suffix=""+new Random().nextInt(99999);
				int order_no_suffix_length=order_no_suffix.length();
				for(int i=0;i<5-order_no_suffix_length;i++){
					order_no_suffix="0"+order_no_suffix;
				}
				// The order number is "C", then the current epoch milliseconds, then the
				// five-digit suffix, so two orders made in the same millisecond collide only if
				// their random suffixes also match.
				saleorder.setSale_order_no("C"+System.currentTimeMillis()+order_no_suffix);
				saleorder.setUsername(App.getInstance().getUser_2().getUsername());
				if(App.getInstance().getEmployee()!=null){
					saleorder.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
					saleorder.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
				}
				if(customer!=null){
					saleorder.setCustomer_code(customer.getCustomer_code());
					saleorder.setCustomer_id(customer.getCustomer_id());
				}
				/*
				 * 这个计次订单的最大的不同之处就在于saletype要改成-1
				 */
				saleorder.setSale_type(-1);
				// The order total and the paid amount both equal the card's deduction amount, and
				// the quantity equals the number of deducted uses.
				saleorder.setTotal_amount("" + timecard_product.getDeduction_amount());
				saleorder.setTotal_qty(""+timecard_product.getDeduction_times());
				/*
				 * 计算积分，要看商品的积分设置
				 */
				String total_points=null;
				// A product with a point setting other than 0 or 1 leaves total_points null, and
				// line 122 then stores the text "null".
				switch (product.getPoint_enabled()) {
					case 0:
//						没有积分
						total_points="0";
						break;
					case 1:
//						按照销售额计分
						total_points=""+CalculationUtils.mul(Double.valueOf(product.getPoint_rate()), Double.valueOf(saleorder.getTotal_amount()));
						break;
					default:
						break;
				}
				
//				佣金
				String total_commission=null;
				// Any commission type that no case matches leaves total_commission null, and line
				// 123 then stores the text "null".
				switch (product.getCommission_type()) {
					case 0:
						total_commission="0";
						break;
					case 1:
//						按份提成是1，按销售额提成是2.
						total_commission=""+CalculationUtils.mul(Double.valueOf(product.getCommission_amount()), Double.valueOf(saleorder.getTotal_qty()));
						break;
					case 2:
						// Types 2 and 6 take a percentage of the amount; for example, a rate of 10
						// on 50 gives 50 * 10 / 100 = 5.
						total_commission=""+CalculationUtils.div(CalculationUtils.mul(Double.valueOf(saleorder.getTotal_amount()),Double.valueOf(product.getCommission_rate())),100D);
						break;
					case 6:
						total_commission=""+CalculationUtils.div(CalculationUtils.mul(Double.valueOf(saleorder.getTotal_amount()),Double.valueOf(product.getCommission_rate())),100D);
						break;
					default:
						break;
				}
				saleorder.setTotal_points(""+total_points);
				saleorder.setTotal_commission(""+total_commission);
				
				saleorder.setPay(""+timecard_product.getDeduction_amount());
				saleorder.setChangex("0.00");
				saleorder.setPayment("BALANCE");
				saleorder.setSale_date(TimeUtils.date2SALEORDERSString(new Date()));
				saleorder.setStatus(1);

				saleorder.setUser_id(App.getInstance().getUser_2().getUser_id());
				saleorder.setSettle_status(0);
				saleorder.setSettle_time("");
				saleorder.setRemark("");
				saleorder.setDesk_no("");
				saleorder.setOrder_type(0);
				saleorder.setTotal_refund_qty("0");
				saleorder.setPrice_type(0);
				saleorder.setSequence("");
				saleorder.setTotal_refund_amount("0.00");
				saleorder.setTotal_real_amount(""+timecard_product.getDeduction_amount());
				saleordersDao.insert(saleorder);
				
				// The row is read back by its order number to get the id the database assigned,
				// and this read relies on that number being unique; if it matched two rows,
				// unique() would throw inside the transaction.
				SALEORDERS sale_order_insert=saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Sale_order_no.eq(saleorder.getSale_order_no())).unique();
				
//				3.插入1条saleorderitems数据
				SALEORDERITEMS saleorderitems=new SALEORDERITEMS();
				saleorderitems.setId(null);
				saleorderitems.setCompany_id(SettingsConstants.company_id);
				saleorderitems.setOutlet_id(SettingsConstants.outlet_id);
				saleorderitems.setSale_order_id(sale_order_insert.getId());
				saleorderitems.setSale_order_no(sale_order_insert.getSale_order_no());
				saleorderitems.setCategory_id(product.getCategory_id());
				saleorderitems.setCategory_name(product.getCategory_name());
				saleorderitems.setBrand_id(product.getBrand_id());
				saleorderitems.setBrand_name(product.getBrand_name());
				saleorderitems.setSupplier_id(product.getSupplier_id());
				saleorderitems.setSupplier_name(product.getSupplier_name());
				saleorderitems.setProduct_id(product.getProduct_id());
				saleorderitems.setProduct_name(product.getProduct_name());
				saleorderitems.setBarcode(product.getBarcode());
				saleorderitems.setSize(product.getSize());
				saleorderitems.setCust_props(product.getCust_props());
				saleorderitems.setUnit(product.getUnit());
				saleorderitems.setSupply_price(product.getSupply_price());
				saleorderitems.setPrice(product.getPrice());
				saleorderitems.setWholesale_price(product.getWholesale_price());
				saleorderitems.setVip_price(product.getVip_price());
				/*
				 * 售价取计次卡的单价
				 */
				saleorderitems.setSale_price(""+timecard_product.getUnit_price());
				/*
				 * 数量就是扣除的次数
				 */
				saleorderitems.setQty(sale_order_insert.getTotal_qty());
				saleorderitems.setDiscount_enabled(product.getDiscount_enabled());
				saleorderitems.setVip_discount_type(product.getVip_discount_type());
				saleorderitems.setCommission_type(product.getCommission_type());
				saleorderitems.setCommission_rate(product.getCommission_rate());
				saleorderitems.setCommission_amount(product.getCommission_amount());
//				按单价和原价反算出的折扣
				saleorderitems.setDiscount(""+NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(timecard_product.getUnit_price(),Double.valueOf(product.getPrice())),100D)));
				
				saleorderitems.setPoint_enabled(product.getPoint_enabled());
				//原价积分率
				saleorderitems.setPoint_rate(""+product.getPoint_rate());
				saleorderitems.setSubtotal_price(sale_order_insert.getTotal_amount());
				saleorderitems.setSubtotal_points(sale_order_insert.getTotal_points());
				saleorderitems.setSubtotal_commission(sale_order_insert.getTotal_commission());
				
				saleorderitems.setRefund_flag(0);
				saleorderitems.setScale_flag(product.getScale_flag());
				saleorderitems.setTastes(null);
				saleorderitems.setRemark(null);
				saleorderitems.setRefund_qty("0");
				saleorderitems.setEmployee_id(null);
				saleorderitems.setEmployee_name(null);
				saleorderitems.setItem_no(product.getItem_no());
				/*
				 * 只有这一个商品，SEQ为1
				 */
				saleorderitems.setSeq(1L);
				saleorderitems.setSubtotal_refund_amount("0");
				saleorderitems.setRelated_seq(0L);
				saleorderitems.setParent_seq(0L);
				saleorderitems.setGift_flag(0);
				saleorderitems.setGift_enabled(product.getGift_enabled());
				saleorderitems.setSale_date(sale_order_insert.getSale_date());
				
				saleorderitems.setImg_url(product.getImg_url());
				saleorderitems.setUpdate_time(product.getUpdate_time());
				saleorderitems.setCust_prop1(product.getCust_prop1());
				saleorderitems.setCust_prop2(product.getCust_prop2());
				saleorderitems.setShared(product.getShared());
				saleorderitems.setMin_purchase_quantity(product.getMin_purchase_quantity());
				saleorderitems.setHave_cust_prop(product.getHave_cust_prop());

                //更新库存

                STOCKSDBUtils.getInstance().updateStockSellout(saleorderitems.getProduct_id(), saleorderitems.getQty());
                App.getInstance().getDaoSession().getSALEORDERITEMSDao().insert(saleorderitems);


//			4.扣除用户余额
                customer.setTc_balance("" +  CalculationUtils.sub(Double.valueOf(customer.getTc_balance()),Double.valueOf(timecard_product.getDeduction_amount())));

//			5.保存用户的余额
                CUSTOMERSDBUtils.getInstance().saveCustomersync(customer);


//			6.保存payrecord消费记录
                PAYRECORDSDBUtils.getInstance().savePayrecords(sale_order_insert, customer);


//			7.需要时打印计次消费小票
                List<SALEORDERITEMS> saleorderitems_s=new ArrayList<>();
                saleorderitems_s.add(saleorderitems);
				// Only the card entry whose id equals the given id is printed, and the reprint
				// attempts are set to 5 before each print.
				if (sb_ifprint.isChecked()) {
				    for(int i=0;i<time_card_products.size();i++){
				        if(time_card_products.get(i).getId().equals(id)){
                            MainActivity.getInstance().setRetrytimes(5,false);
                            MainActivity.getInstance().printTicketCustomerTimecardConsumption(sale_order_insert,saleorderitems_s,CustomerVars.customer_consumption,time_card_products.get(i));
                        }
                    }
                }

//			在主线程上传数据
                Observable.create(new ObservableOnSubscribe<Object>() {

                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(Object o) {
                        // The upload starts only when network use is turned on.
                        if(XApi.ifusenetwork){
                            UploadDBUtils.uploadData(MainActivity.getInstance());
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

	/**
	 * Shows the open-table dialog when the table has no open order (status 0); otherwise it opens
	 * the menu screen. Ifaccepted and DinnigStyle must each be null or 1.
	 */
	public void judgeifopen(String desk_no) {
		saleordersDao.queryBuilder()
				.where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),SALEORDERSDao.Properties.Status.eq(0),SALEORDERSDao.Properties.Desk_no.eq(desk_no))
				/*
				 * Ifaccepted 和 DinnigStyle 为空或为1
				 */
				.whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),SALEORDERSDao.Properties.Ifaccepted.eq(1))
				.whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(),SALEORDERSDao.Properties.DinnigStyle.eq(1))
				.rx()
				.unique()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new rx.Observer<SALEORDERS>() {
					@Override
					public void onNext(SALEORDERS saleorders) {
						if (saleorders==null){
							/*
							 * 桌台没有订单时弹出开台对话框
							 */
							Desk_noDialog.showOpenDesknoDialog(MainActivity.getInstance());
						}else{
							MainActivity.getInstance().starttoMenuUi();
						}
					}

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable error) {
						CrashReport.postCatchedException(error);
					}
				});
	}

	/**
	 * Restores the open order for the current table into the shopping cart, or clears the menu
	 * cart when there is none, and sets the completed flag.
	 */
	public void getDesknoSaleorder(final Context context,final ImageView mImageView_back) {
		saleordersDao.queryBuilder()
				.where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),SALEORDERSDao.Properties.Status.eq(0),SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno()))
				.whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),SALEORDERSDao.Properties.Ifaccepted.eq(1))
				.whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(),SALEORDERSDao.Properties.DinnigStyle.eq(1))
				.rx()
				.unique()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new rx.Observer<SALEORDERS>() {
					@Override
					public void onNext(SALEORDERS saleorders) {
						if(saleorders!=null){
							DesknoVars.ifcompleted=saleorders.getStatus();
//							根据获得的desk_no获得对应的saleorder对象,生成对应的购物车数据！
							SHOPPINGCARTSDBUtils.getInstance().withdrawalsteplastmenu(context,saleorders,mImageView_back);
						}else{
							DesknoVars.ifcompleted=0;
							((MainActivity) context).updateShoppingcarts_Menu();
						}
					}

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable error) {
					}
				});
	}


	/**
	 * 按当前桌台和订单号查询订单，生成对应的购物车数据
	 *
	 */
	public void getDesknoSaleorder(final Context context,final ImageView mImageView_back,final String sale_order_no) {
		// This query has no status or Ifaccepted filters, so an order that is already settled can
		// also be loaded; its status is then stored in the completed flag.
		saleordersDao.queryBuilder()
				.where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno()),SALEORDERSDao.Properties.Sale_order_no.eq(sale_order_no))
				.rx()
				.unique()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new rx.Observer<SALEORDERS>() {
					@Override
					public void onNext(SALEORDERS saleorders) {
						if(saleorders!=null){
							DesknoVars.ifcompleted=saleorders.getStatus();
//							根据获得的saleorder对象,生成对应的购物车数据！
							SHOPPINGCARTSDBUtils.getInstance().withdrawalsteplastmenu(context,saleorders,mImageView_back);
						}else{
							DesknoVars.ifcompleted=0;
							((MainActivity) context).updateShoppingcarts_Menu();
						}
					}

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable error) {
						CrashReport.postCatchedException(error);
					}
				});
	}

	/*
	 * 并订单：找到桌台对应的未结订单，再生成本地的shoppingcarts数据
	 */
	public void combineorder(final Context context, final ImageView tick, final String sale_order_no_combine) {
		saleordersDao.queryBuilder()
				.where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
						SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
				SALEORDERSDao.Properties.Status.eq(0), SALEORDERSDao.Properties.Desk_no
						.eq(sale_order_no_combine)).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1))
				.whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(),SALEORDERSDao.Properties.DinnigStyle.eq(1)).rx().unique()
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new rx.Observer<SALEORDERS>() {
			@Override
			public void onNext(SALEORDERS saleorders) {
				if(saleorders!=null){
					SHOPPINGCARTSDBUtils.getInstance().withdrawalsteplast_combineorder(context,saleorders,tick);
				}
			}
			@Override
			public void onCompleted() {

			}
			@Override
			public void onError(Throwable error) {

			}
		});
	}

	/**
	 * When the target table has an open order, the dish is moved into it; otherwise a new order is
	 * created for the target table, starting from an empty cart list.
	 */
	public void turndishes(final Context context, final SHOPPINGCARTS shoppingcarts, final String desk_no_goal, final DialogPlus dialogdesk_no) {
		saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
				SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
				SALEORDERSDao.Properties.Status.eq(0), SALEORDERSDao.Properties.Desk_no.eq(desk_no_goal))
				.whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1))
				.whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(), SALEORDERSDao.Properties.DinnigStyle.eq(1)).rx()
				.unique().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new rx.Observer<SALEORDERS>() {
			@Override
			public void onNext(SALEORDERS saleorders) {
				if(saleorders!=null){
					SHOPPINGCARTSDBUtils.getInstance().withdrawalstep_turndishes(context,saleorders,shoppingcarts,desk_no_goal,dialogdesk_no);
				}else{
					/*
					 * 目标桌台没有sale_order，就新创建一个。
					 */
					ArrayList<SHOPPINGCARTS> info_adddesknocallShoppingCarts_widthSaleOrder=new ArrayList<SHOPPINGCARTS>();
					SHOPPINGCARTSDBUtils.getInstance().register_turndishes_null(info_adddesknocallShoppingCarts_widthSaleOrder,context,null,shoppingcarts,desk_no_goal,dialogdesk_no);
				}
			}
			@Override
			public void onCompleted() {

			}
			@Override
			public void onError(Throwable error) {

			}
		});
	}
}
