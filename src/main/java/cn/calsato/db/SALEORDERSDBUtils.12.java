package cn.calsato.db;
import android.text.TextUtils;
import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.net.model.MSaleOrder;
import cn.calsato.net.model.MSaleOrderItem;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SelfOrderActivity;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.variables.DesknoVars;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Stores self-order sale orders pulled from the server into the local database. It inserts new
 * orders, replaces unconfirmed ones and extends confirmed ones, then refreshes the desk and
 * self-order screens.
 */
public class SALEORDERSDBUtils {

    /**
     * The DAO is taken from the app's shared session when this object is created, so App must
     * already be initialized at that point.
     */
    private SALEORDERSDao saleordersDao = App.getInstance().getDaoSession().getSALEORDERSDao();

    /**
     * 批量新增或修改
     * @param selfordersaleorders  需要新增和修改的集合
     * @param sync_date 最后更新的时间
     */
    public void batchinsertorupdateSALEORDERS_selforder(final List<MSaleOrder> selfordersaleorders, final Long sync_date, final boolean ifspeak) {
    	//用时间戳来标识本次同步，按加入顺序依次执行
    	final long synctime=System.currentTimeMillis();
    	// The timestamp is appended before the worker thread starts, so batches run one at a time
    	// in the order their calls arrived. Each thread waits until its own timestamp is at the
    	// head of the app-wide list.
    	App.getInstance().getSelfordertimelist().add(synctime);
    	new Thread(new Runnable() {
    		// A one-element list is used as a mutable boolean that the anonymous class can change.
    		// Only this worker thread reads or writes it.
    		private List ifruning=new ArrayList();
    		{
    			ifruning.add(false);
    		}
			@Override
			public void run() {
				// The loop runs until the queue is empty. An exit from inside the loop happens
				// once this batch is no longer at the head of the queue.
				while (App.getInstance().getSelfordertimelist().size()!=0) {
					// Proceed only when this batch is at the head of the queue and has not already
					// been started. The size check is repeated because another sync may have
					// emptied the list since the loop condition ran.
					if (App.getInstance().getSelfordertimelist().size()!=0 && App.getInstance().getSelfordertimelist().get(0)==synctime && !(Boolean) ifruning.get(0)) {
						// This flag is set before the async transaction is queued. The outer loop
						// keeps polling, and without the flag the same batch would be submitted
						// again while its transaction is still running.
						ifruning.set(0,true);
						// All lookups, deletes, inserts and updates for the whole batch run in one
						// async transaction, off the polling thread. The polling thread returns
						// here right after queueing it, not after the transaction has finished.
						App.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
	                        @Override
	                        public void run() {
	                        	for (int i = 0; i < selfordersaleorders.size(); i++) {
	                        		MSaleOrder saleorders_node=selfordersaleorders.get(i);
	    							// An order is matched by its sale order number, limited to
	    							// order types 0, 3 and 5. These are the only local types this
	    							// method writes, from incoming types 2, 1 and 5. unique()
	    							// expects at most one match.
	    							SALEORDERS saleorders= saleordersDao.queryBuilder()
    		                            	.where(SALEORDERSDao.Properties.Sale_order_no.eq(saleorders_node.getsale_order_no()))
    		                            	.whereOr(SALEORDERSDao.Properties.Order_type.eq(0),SALEORDERSDao.Properties.Order_type.eq(3),SALEORDERSDao.Properties.Order_type.eq(5)).unique();
	    							// There is no local copy yet, so the order is built from the
	    							// incoming data and inserted together with all of its items.
	    							if (saleorders == null) {
	    								saleorders = new SALEORDERS();
	    			                    // A null id lets the database assign the primary key on
	    			                    // insert.
	    			                    saleorders.setId(null);
	    			                    saleorders.setCompany_id(SettingsConstants.company_id);
	    			                    saleorders.setOutlet_id(SettingsConstants.outlet_id);
	    			                    saleorders.setSale_order_no(saleorders_node.getsale_order_no());
	    			                    saleorders.setUsername(App.getInstance().getUser_2().getUsername());//只保存username明文
	    			                    // Self-orders are always stored with sale type −1.
	    			                    saleorders.setSale_type(-1);
	    			                    //销售商品明细添加，并计算总金额等总值
	    			                    List<SALEORDERITEMS> saleorderitems_list = new ArrayList<>();
	    			                    if (saleorders_node.getitems()!=null) {
	    			                        // These running sums are accumulated but never read.
	    			                        // The order totals are taken from the incoming order,
	    			                        // not from the item sums.
	    			                        double total_price_dou=0,total_points_dou=0,total_qty_dou=0,total_commission_dou=0;
	    					                for (int j = 0; j < saleorders_node.getitems().size(); j++) {
	    					                    MSaleOrderItem m = saleorders_node.getitems().get(j);
	    					                    total_price_dou=CalculationUtils.add(total_price_dou,m.getsubtotal_price()==null?0:m.getsubtotal_price());
	    					                    total_points_dou=CalculationUtils.add(total_points_dou,m.getsubtotal_points()==null?0:m.getsubtotal_points());
	    					                    total_qty_dou=CalculationUtils.add(total_qty_dou,m.getqty()==null?0:m.getqty());
	    					                    total_commission_dou=CalculationUtils.add(total_commission_dou,m.getsubtotal_commission()==null?0:m.getsubtotal_commission());

	    					                    SALEORDERITEMS saleorderitems = new SALEORDERITEMS();
	    					                    saleorderitems.setId(null);
	    					                    saleorderitems.setCompany_id(SettingsConstants.company_id);
	    					                    saleorderitems.setOutlet_id(SettingsConstants.outlet_id);
	    					                    saleorderitems.setSale_order_no(saleorders_node.getsale_order_no());
	    					                    // The product is looked up only when the item has a
	    					                    // product id. It must also be undeleted, active, and
	    					                    // belong to this company and outlet. If several rows
	    					                    // match, the first one supplies the extra product
	    					                    // fields.
	    					                    List<PRODUCTS> pro_list=null;
	    							            if (m.getproduct_id()!=null) {
	    											pro_list=App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder()
	    													.where(PRODUCTSDao.Properties.Del_flag.eq(0),
	    															PRODUCTSDao.Properties.Active.eq("ON"),
	    															PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
	    															PRODUCTSDao.Properties.Product_id.eq(m.getproduct_id())).list();
	    			    			    }
	    							    PRODUCTS p = null;
	    							    if (pro_list!=null && pro_list.size()>0) {
	    			    					p=pro_list.get(0);
	    			    	            }
    					                saleorderitems.setCategory_id(m.getcategory_id());
	    					            saleorderitems.setCategory_name(m.getcategory_name());
	    					            saleorderitems.setBrand_id(m.getbrand_id());
	    					            saleorderitems.setBrand_name(m.getbrand_name());
	    					            saleorderitems.setSupplier_id(m.getsupplier_id());
	    					            saleorderitems.setSupplier_name(m.getsupplier_name());
	    					            saleorderitems.setProduct_id(m.getproduct_id());
	    					            saleorderitems.setProduct_name(m.getproduct_name());
	    					            saleorderitems.setBarcode(m.getbarcode());
	    					            saleorderitems.setSize(m.getsize());
	    					            saleorderitems.setCust_props(m.getcust_props());
	    					            saleorderitems.setUnit(m.getunit());
	    					            saleorderitems.setSupply_price(m.getsupply_price()+"");
	    					            saleorderitems.setPrice(m.getprice()+"");
	    					            saleorderitems.setWholesale_price(m.getwholesale_price()+"");
	    					            saleorderitems.setVip_price(m.getvip_price()+"");
	    					            // A missing sale price is stored as "0". Other numeric
	    					            // fields are stored as the string form of whatever value
	    					            // arrives.
	    					            saleorderitems.setSale_price(m.getsale_price()==null?"0":m.getsale_price()+"");
	    					            saleorderitems.setQty(m.getqty()+"");
	    					            saleorderitems.setDiscount_enabled(m.getdiscount_enabled());
	    					            saleorderitems.setVip_discount_type(2);
	    					            saleorderitems.setCommission_type(0);
	    					            saleorderitems.setCommission_rate("0");
	    					            saleorderitems.setCommission_amount("0");
	    					            saleorderitems.setDiscount(m.getdiscount()+"");
	    					            saleorderitems.setPoint_enabled(m.getpoint_enabled());
	    					            saleorderitems.setPoint_rate(m.getpoint_rate()+"");
	    					            saleorderitems.setSubtotal_price(m.getsubtotal_price()==null?"0":m.getsubtotal_price()+"");
	    					            saleorderitems.setSubtotal_points("0");
	    					            saleorderitems.setSubtotal_commission("0");
	    					            saleorderitems.setRefund_flag(0);
	    					            saleorderitems.setScale_flag(0);
	    					            saleorderitems.setRemark("");
	    					            saleorderitems.setRefund_qty("0");
	    					            saleorderitems.setEmployee_id(0L);
	    					            saleorderitems.setEmployee_name("");
	    					            saleorderitems.setItem_no("");
	    					            saleorderitems.setSeq(m.getseq());
	    					            saleorderitems.setSubtotal_refund_amount("0");
	    					            saleorderitems.setRelated_seq(m.getrelated_seq());
	    					            saleorderitems.setParent_seq(m.getparent_seq());
	    					            saleorderitems.setGift_flag(0);
	    					            saleorderitems.setGift_enabled(1);
	    					            saleorderitems.setSale_date(saleorders_node.getsale_date());
	    					            // Items written by this sync always carry img_url "HAVE".
	    					            saleorderitems.setImg_url("HAVE");
	    					            saleorderitems.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
	    					            saleorderitems.setServedishes_time(null);
	    					            saleorderitems.setServedishes_status(null);
	    					            saleorderitems.setOrigin_id(m.getid());//原生id，来源电商外卖，同桌，单个
										//口味问题，现要解析口味并保存在口味那一栏用于显示
										saleorderitems.setTastes(TextUtils.isEmpty(m.getcust_props())?"":(m.getcust_props().contains("+")? m.getcust_props().split("\\+")[1] : (m.getcust_props().contains("")?"":m.getcust_props())));

										// The five product-derived fields are set only when an
										// active local product was found. Otherwise they keep the
										// entity's defaults.
										if (p!=null) {
							                saleorderitems.setCust_prop1(p.getCust_prop1());
							                saleorderitems.setCust_prop2(p.getCust_prop2());
							                saleorderitems.setShared(p.getShared());
							                saleorderitems.setMin_purchase_quantity(p.getMin_purchase_quantity());
							                saleorderitems.setHave_cust_prop(p.getHave_cust_prop());
							            }
										saleorderitems_list.add(saleorderitems);
	    					            }
	    						    }
	    			                saleorders.setTotal_amount(saleorders_node.gettotal_amount()+"");
	    			                saleorders.setTotal_qty(saleorders_node.gettotal_qty()+"");
	    			                saleorders.setTotal_points(saleorders_node.gettotal_points()+"");
	    			                saleorders.setTotal_commission(saleorders_node.gettotal_commission()+"");
	    			                saleorders.setPayment(saleorders_node.getpayment());
	    			                saleorders.setSale_date(saleorders_node.getsale_date());
	    			                // A missing pay status or trade status is stored as 0, which
	    			                // means unpaid and unconfirmed.
	    			                saleorders.setStatus(saleorders_node.getPay_status()==null?0:saleorders_node.getPay_status());	//支付状态
	    			                saleorders.setIfaccepted(saleorders_node.gettrade_status()==null?0:saleorders_node.gettrade_status()); //收到订单 0：未确认 1：已确认
									// Any non-null, non-zero pay status counts as paid, and the
									// full order amount is recorded as paid.
									if (saleorders_node.getPay_status()!=null && saleorders_node.getPay_status()!=0) {
										saleorders.setPay(saleorders_node.gettotal_amount()+"");	//已支付
									}else {
										saleorders.setPay("0");	//支付金额
									}
			                        saleorders.setChangex("0");
			                        saleorders.setUser_id(App.getInstance().getUser_2().getUser_id());
			                        saleorders.setSettle_status(0);
			                        saleorders.setSettle_time("");
			                        saleorders.setRemark(saleorders_node.getremark());
			                        saleorders.setDesk_no(saleorders_node.getdesk_no());
			                        // Incoming order types are remapped to local types: 1 becomes
			                        // 3, 2 becomes 0, and 5 stays 5. Any other value leaves the
			                        // order type unset. Such an order would then fall outside the
			                        // type filter used by the lookups that follow.
			                        if (saleorders_node.getorder_type()==1) {
								    	saleorders.setOrder_type(3);
								    } else if (saleorders_node.getorder_type()==2) {
								    	saleorders.setOrder_type(0);
								    } else if (saleorders_node.getorder_type()==5) {
								    	saleorders.setOrder_type(5);
								    }
			                        saleorders.setTotal_refund_qty("0");
			                        saleorders.setPrice_type(0);	//0零售价，1大客户，2会员，买断模式
			                        saleorders.setSequence(saleorders_node.getSerial_no());
			                        saleorders.setTotal_refund_amount("0");
			                        saleorders.setTotal_real_amount("0");
			                        saleorders.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
			                        saleorders.setM_sale_order_id(saleorders_node.getid());	//如果是来源与电商或者同桌，__id存放该电商订单或者同桌订单
			                        saleorders.setPeople_amount(saleorders_node.getcustomer_num());
			                        // Every self-order is stored with desk status 1, meaning the
			                        // desk is open.
			                        saleorders.setDesk_status(1);	//自助点餐单算开台了
			                        saleorders.setOpendesk_time(saleorders_node.getcreate_date());	//开台时间同创建时间
			                        saleorders.setAddress(saleorders_node.getaddress());	//添加地址字段
			                        // Scan-to-order orders (type 5) are always stored as dine-in
			                        // style 1, whatever the incoming dining style says.
			                        if (saleorders_node.getorder_type()==5) {
								        //扫码点餐默认堂食
			                            saleorders.setDinnigStyle(1);
								    } else {
								        saleorders.setDinnigStyle(saleorders_node.getDining_style());
								    }
	    			                // The row is read back after insert to get its generated id,
	    			                // which every item needs as its sale_order_id. This re-query
	    			                // uses the same company, outlet, number and type filter, so
	    			                // the order type must be 0, 3 or 5 for it to find the row.
	    			                saleordersDao.insert(saleorders);
	    			                //查询该订单
	    			                SALEORDERS sa=saleordersDao.queryBuilder()
	    			                        .where(SALEORDERSDao.Properties.Company_id.eq(saleorders.getCompany_id()),SALEORDERSDao.Properties.Outlet_id.eq(saleorders.getOutlet_id()),SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no()))
	    			                        .whereOr(SALEORDERSDao.Properties.Order_type.eq(0),SALEORDERSDao.Properties.Order_type.eq(3),SALEORDERSDao.Properties.Order_type.eq(5)).unique();
	    							for (int j = 0; j < saleorderitems_list.size(); j++) {
	    				                saleorderitems_list.get(j).setSale_order_id(sa.getId());
	    				            }
	    							// Items are inserted first so that they receive their own ids.
	    							// Origin_id is then overwritten with each item's own id and
	    							// saved in a second pass. The incoming item id set earlier is
	    							// therefore kept only until this update.
	    							App.getInstance().getDaoSession().getSALEORDERITEMSDao().insertInTx(saleorderitems_list);
	    							//对新插入的记录，原生id等于本身的id
						            for (int j = 0; j < saleorderitems_list.size(); j++) {
						                saleorderitems_list.get(j).setOrigin_id(saleorderitems_list.get(j).getId());
						            }
						            App.getInstance().getDaoSession().getSALEORDERITEMSDao().updateInTx(saleorderitems_list);
	    						    // The new-order prompt is spoken three times, and only when
	    						    // the order is still unconfirmed and speaking was requested.
	    						    if (sa.getIfaccepted() == 0 && ifspeak) {
	    						        for(int j=0;j<3;j++) {
	    						        	MainActivity.getInstance().speak(StringUtils.getString(cn.calsato.R.string.youhavenewselforderpleaseprocessintime));
	    						        }
	    						    }

	    							}else {
										// An order that is both paid (status 1) and confirmed
										// (accepted 1) is not synced again.
										if (saleorders.getStatus().intValue()==1 && saleorders.getIfaccepted().intValue()==1) {
											break;
										}
										saleorders.getStatus().intValue();
										// Orders that are neither confirmed (1) nor paid through
										// self-order (6) are replaced completely. The old items
										// and order are deleted, then the order is rebuilt from
										// the incoming data, exactly as on first insert.
										if (saleorders.getIfaccepted().intValue()!=1 && saleorders.getIfaccepted().intValue()!=6) {
											//未接单的订单，删除后重新插入
											SALEORDERITEMSDBUtils.getInstance().delete(saleorders.getSaleorderitems());
											// The old items are deleted before the order itself. A
											// new order object is then created, so the insert gets
											// a fresh id instead of reusing the deleted row.
											deleteSync(saleorders);
											saleorders = new SALEORDERS();
	    			                        saleorders.setId(null);
	    			                        saleorders.setCompany_id(SettingsConstants.company_id);
	    			                        saleorders.setOutlet_id(SettingsConstants.outlet_id);
	    			                        saleorders.setSale_order_no(saleorders_node.getsale_order_no());
	    			                        saleorders.setUsername(App.getInstance().getUser_2().getUsername());//只保存username明文
	    			                        saleorders.setSale_type(-1);
	    			                        //销售商品明细添加，并计算总金额等总值
	    			                        List<SALEORDERITEMS> saleorderitems_list = new ArrayList<>();
	    			                        if (saleorders_node.getitems()!=null) {
	    			                            double total_price_dou=0,total_points_dou=0,total_qty_dou=0,total_commission_dou=0;
	    					                    for (int j = 0; j < saleorders_node.getitems().size(); j++) {
	    					                        MSaleOrderItem m = saleorders_node.getitems().get(j);
	    					                        total_price_dou=CalculationUtils.add(total_price_dou,m.getsubtotal_price()==null?0:m.getsubtotal_price());
	    					                        total_points_dou=CalculationUtils.add(total_points_dou,m.getsubtotal_points()==null?0:m.getsubtotal_points());
	    					                        total_qty_dou=CalculationUtils.add(total_qty_dou,m.getqty()==null?0:m.getqty());
	    					                        total_commission_dou=CalculationUtils.add(total_commission_dou,m.getsubtotal_commission()==null?0:m.getsubtotal_commission());

	    					                        SALEORDERITEMS saleorderitems = new SALEORDERITEMS();
	    					                        saleorderitems.setId(null);
	    					                        saleorderitems.setCompany_id(SettingsConstants.company_id);
	    					                        saleorderitems.setOutlet_id(SettingsConstants.outlet_id);
	    					                        saleorderitems.setSale_order_no(saleorders_node.getsale_order_no());
	    					                        List<PRODUCTS> pro_list=null;
	    							                if (m.getproduct_id()!=null) {
	    												pro_list=App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder()
	    														.where(PRODUCTSDao.Properties.Del_flag.eq(0),
	    																PRODUCTSDao.Properties.Active.eq("ON"),
	    																PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
	    																PRODUCTSDao.Properties.Product_id.eq(m.getproduct_id())).list();
	    			    			        }
	    							        PRODUCTS p = null;
	    							        if (pro_list!=null && pro_list.size()>0) {
	    			    						p=pro_list.get(0);
	    			    	                }
    					                    saleorderitems.setCategory_id(m.getcategory_id());
	    					                saleorderitems.setCategory_name(m.getcategory_name());
	    					                saleorderitems.setBrand_id(m.getbrand_id());
	    					                saleorderitems.setBrand_name(m.getbrand_name());
	    					                saleorderitems.setSupplier_id(m.getsupplier_id());
	    					                saleorderitems.setSupplier_name(m.getsupplier_name());
	    					                saleorderitems.setProduct_id(m.getproduct_id());
	    					                saleorderitems.setProduct_name(m.getproduct_name());
	    					                saleorderitems.setBarcode(m.getbarcode());
	    					                saleorderitems.setSize(m.getsize());
	    					                saleorderitems.setCust_props(m.getcust_props());
	    					                saleorderitems.setUnit(m.getunit());
	    					                saleorderitems.setSupply_price(m.getsupply_price()+"");
	    					                saleorderitems.setPrice(m.getprice()+"");
	    					                saleorderitems.setWholesale_price(m.getwholesale_price()+"");
	    					                saleorderitems.setVip_price(m.getvip_price()+"");
	    					                saleorderitems.setSale_price(m.getsale_price()==null?"0":m.getsale_price()+"");
	    					                saleorderitems.setQty(m.getqty()+"");
	    					                saleorderitems.setDiscount_enabled(m.getdiscount_enabled());
	    					                saleorderitems.setVip_discount_type(2);
	    					                saleorderitems.setCommission_type(0);
	    					                saleorderitems.setCommission_rate("0");
	    					                saleorderitems.setCommission_amount("0");
	    					                saleorderitems.setDiscount(m.getdiscount()+"");
	    					                saleorderitems.setPoint_enabled(m.getpoint_enabled());
	    					                saleorderitems.setPoint_rate(m.getpoint_rate()+"");
	    					                saleorderitems.setSubtotal_price(m.getsubtotal_price()==null?"0":m.getsubtotal_price()+"");
	    					                saleorderitems.setSubtotal_points("0");
	    					                saleorderitems.setSubtotal_commission("0");
	    					                saleorderitems.setRefund_flag(0);
	    					                saleorderitems.setScale_flag(0);
	    					                saleorderitems.setRemark("");
	    					                saleorderitems.setRefund_qty("0");
	    					                saleorderitems.setEmployee_id(0L);
	    					                saleorderitems.setEmployee_name("");
	    					                saleorderitems.setItem_no("");
	    					                saleorderitems.setSeq(m.getseq());
	    					                saleorderitems.setSubtotal_refund_amount("0");
	    					                saleorderitems.setRelated_seq(m.getrelated_seq());
	    					                saleorderitems.setParent_seq(m.getparent_seq());
	    					                saleorderitems.setGift_flag(0);
	    					                saleorderitems.setGift_enabled(1);
	    					                saleorderitems.setSale_date(saleorders_node.getsale_date());
	    					                saleorderitems.setImg_url("HAVE");
	    					                saleorderitems.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
	    					                saleorderitems.setServedishes_time(null);
	    					                saleorderitems.setServedishes_status(null);
	    					                saleorderitems.setOrigin_id(m.getid());//原生id，来源电商外卖，同桌，单个
											//口味问题，现要解析口味并保存在口味那一栏用于显示
											saleorderitems.setTastes(TextUtils.isEmpty(m.getcust_props())?"":(m.getcust_props().contains("+")? m.getcust_props().split("\\+")[1] : (m.getcust_props().contains("")?"":m.getcust_props())));

											if (p!=null) {
							                    saleorderitems.setCust_prop1(p.getCust_prop1());
							                    saleorderitems.setCust_prop2(p.getCust_prop2());
							                    saleorderitems.setShared(p.getShared());
							                    saleorderitems.setMin_purchase_quantity(p.getMin_purchase_quantity());
							                    saleorderitems.setHave_cust_prop(p.getHave_cust_prop());
							                }
											saleorderitems_list.add(saleorderitems);
	    					                }
	    						        }
	    			                    saleorders.setTotal_amount(saleorders_node.gettotal_amount()+"");
	    			                    saleorders.setTotal_qty(saleorders_node.gettotal_qty()+"");
	    			                    saleorders.setTotal_points(saleorders_node.gettotal_points()+"");
	    			                    saleorders.setTotal_commission(saleorders_node.gettotal_commission()+"");
	    			                    saleorders.setPayment(saleorders_node.getpayment());
	    			                    saleorders.setSale_date(saleorders_node.getsale_date());
	    			                    saleorders.setStatus(saleorders_node.getPay_status()==null?0:saleorders_node.getPay_status());	//支付状态
	    			                    saleorders.setIfaccepted(saleorders_node.gettrade_status()==null?0:saleorders_node.gettrade_status()); //收到订单 0：未确认 1：已确认
										if (saleorders_node.getPay_status()!=null && saleorders_node.getPay_status()!=0) {
											saleorders.setPay(saleorders_node.gettotal_amount()+"");	//已支付
										}else {
											saleorders.setPay("0");	//支付金额
										}
			                            saleorders.setChangex("0");
			                            saleorders.setUser_id(App.getInstance().getUser_2().getUser_id());
			                            saleorders.setSettle_status(0);
			                            saleorders.setSettle_time("");
			                            saleorders.setRemark(saleorders_node.getremark());
			                            saleorders.setDesk_no(saleorders_node.getdesk_no());
			                            if (saleorders_node.getorder_type()==1) {
								    		saleorders.setOrder_type(3);
								    	} else if (saleorders_node.getorder_type()==2) {
								    		saleorders.setOrder_type(0);
								    	} else if (saleorders_node.getorder_type()==5) {
								    		saleorders.setOrder_type(5);
								    	}
			                            saleorders.setTotal_refund_qty("0");
			                            saleorders.setPrice_type(0);	//0零售价，1大客户，2会员，买断模式
			                            saleorders.setSequence(saleorders_node.getSerial_no());
			                            saleorders.setTotal_refund_amount("0");
			                            saleorders.setTotal_real_amount("0");
			                            saleorders.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
			                            saleorders.setM_sale_order_id(saleorders_node.getid());	//如果是来源与电商或者同桌，__id存放该电商订单或者同桌订单
			                            saleorders.setPeople_amount(saleorders_node.getcustomer_num());
			                            saleorders.setDesk_status(1);	//自助点餐单算开台了
			                            saleorders.setOpendesk_time(saleorders_node.getcreate_date());	//开台时间同创建时间
			                            saleorders.setAddress(saleorders_node.getaddress());	//添加地址字段
			                            if (saleorders_node.getorder_type()==5) {
								         	//扫码点餐默认堂食
			                            	saleorders.setDinnigStyle(1);
								        } else {
								        	saleorders.setDinnigStyle(saleorders_node.getDining_style());
								        }
	    			                    saleordersDao.insert(saleorders);
	    			                    //查询该订单
	    			                    SALEORDERS sa=saleordersDao.queryBuilder()
	    			                            .where(SALEORDERSDao.Properties.Company_id.eq(saleorders.getCompany_id()),SALEORDERSDao.Properties.Outlet_id.eq(saleorders.getOutlet_id()),SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no()))
	    			                            .whereOr(SALEORDERSDao.Properties.Order_type.eq(0),SALEORDERSDao.Properties.Order_type.eq(3),SALEORDERSDao.Properties.Order_type.eq(5)).unique();
	    								for (int j = 0; j < saleorderitems_list.size(); j++) {
	    				                    saleorderitems_list.get(j).setSale_order_id(sa.getId());
	    				                }
	    								App.getInstance().getDaoSession().getSALEORDERITEMSDao().insertInTx(saleorderitems_list);
	    								//对新插入的记录，原生id等于本身的id
						                for (int j = 0; j < saleorderitems_list.size(); j++) {
						                	saleorderitems_list.get(j).setOrigin_id(saleorderitems_list.get(j).getId());
						                }
						                App.getInstance().getDaoSession().getSALEORDERITEMSDao().updateInTx(saleorderitems_list);
	    						        // A replaced order triggers a single "order changed"
	    						        // prompt, unlike the three prompts given for a new order.
	    						        if (ifspeak) {
	    						        	MainActivity.getInstance().speak(StringUtils.getString(cn.calsato.R.string.haveselforderchangedpleaseprocessintime));
	    						        }
										}else {
									        //已确认或已被自助支付的订单，只追加新的明细
									        List<Object> u_item_list=new ArrayList<Object>();
									        for (int j = 0; j < saleorders.getSaleorderitems().size(); j++) {
											    SALEORDERITEMS item=saleorders.getSaleorderitems().get(j);
											    u_item_list.add(item.getSeq());
										    }
									        // Company, outlet and user fields are refreshed on the
									        // existing order before the update.
									        saleorders.setCompany_id(SettingsConstants.company_id);
											saleorders.setOutlet_id(SettingsConstants.outlet_id);
											saleorders.setSale_order_no(saleorders_node.getsale_order_no());
											saleorders.setUsername(App.getInstance().getUser_2().getUsername());//只保存username明文
											saleorders.setSale_type(-1);
											//销售商品明细添加，并计算总金额等总值
											List<SALEORDERITEMS> saleorderitems_list = new ArrayList<>();
								 			if (saleorders_node.getitems()!=null) {
								 			    double total_price_dou=0,total_points_dou=0,total_qty_dou=0,total_commission_dou=0;
								 				for (int j = 0; j < saleorders_node.getitems().size(); j++) {
								 				    // Matching uses List.contains, which relies on
								 				    // equals between the stored seq and the incoming
								 				    // seq. Two seqs only match if they have the same
								 				    // boxed type and value.
								 				    if (!u_item_list.contains(saleorders_node.getitems().get(j).getseq())) {
								 				        MSaleOrderItem m = saleorders_node.getitems().get(j);
								 				        total_price_dou=CalculationUtils.add(total_price_dou,m.getsubtotal_price()==null?0:m.getsubtotal_price());
								 		                total_points_dou=CalculationUtils.add(total_points_dou,m.getsubtotal_points()==null?0:m.getsubtotal_points());
								 		                total_qty_dou=CalculationUtils.add(total_qty_dou,m.getqty()==null?0:m.getqty());
								 		                total_commission_dou=CalculationUtils.add(total_commission_dou,m.getsubtotal_commission()==null?0:m.getsubtotal_commission());

								 		                SALEORDERITEMS saleorderitems = new SALEORDERITEMS();
								 	                    saleorderitems.setId(null);
								 	                    saleorderitems.setCompany_id(SettingsConstants.company_id);
								 	                    saleorderitems.setOutlet_id(SettingsConstants.outlet_id);
								 	                    saleorderitems.setSale_order_no(saleorders_node.getsale_order_no());
								 	                    List<PRODUCTS> pro_list=null;
								 						if (m.getproduct_id()!=null) {
								 							pro_list=App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder()
								 									.where(PRODUCTSDao.Properties.Del_flag.eq(0),
																		PRODUCTSDao.Properties.Active.eq("ON"),
																		PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
																		PRODUCTSDao.Properties.Product_id.eq(m.getproduct_id())).list();
								 						}
													    PRODUCTS p = null;
													    if (pro_list!=null && pro_list.size()>0) {
												 			p=pro_list.get(0);
												 	    }
								 	                    saleorderitems.setCategory_id(m.getcategory_id());
								 						saleorderitems.setCategory_name(m.getcategory_name());
								 						saleorderitems.setBrand_id(m.getbrand_id());
								 						saleorderitems.setBrand_name(m.getbrand_name());
								 						saleorderitems.setSupplier_id(m.getsupplier_id());
								 						saleorderitems.setSupplier_name(m.getsupplier_name());
								 						saleorderitems.setProduct_id(m.getproduct_id());
								 						saleorderitems.setProduct_name(m.getproduct_name());
								 						saleorderitems.setBarcode(m.getbarcode());
								 						saleorderitems.setSize(m.getsize());
								 						saleorderitems.setCust_props(m.getcust_props());
								 						saleorderitems.setUnit(m.getunit());
								 						saleorderitems.setSupply_price(m.getsupply_price()+"");
								 						saleorderitems.setPrice(m.getprice()+"");
								 						saleorderitems.setWholesale_price(m.getwholesale_price()+"");
								 						saleorderitems.setVip_price(m.getvip_price()+"");
								 						saleorderitems.setSale_price(m.getsale_price()==null?"0":m.getsale_price()+"");
								 						saleorderitems.setQty(m.getqty()+"");
								 						saleorderitems.setDiscount_enabled(m.getdiscount_enabled());
								 						saleorderitems.setVip_discount_type(2);
								 						saleorderitems.setCommission_type(0);
								 						saleorderitems.setCommission_rate("0");
								 						saleorderitems.setCommission_amount("0");
								 						saleorderitems.setDiscount(m.getdiscount()+"");
								 						saleorderitems.setPoint_enabled(m.getpoint_enabled());
								 						saleorderitems.setPoint_rate(m.getpoint_rate()+"");
								 						saleorderitems.setSubtotal_price(m.getsubtotal_price()==null?"0":m.getsubtotal_price()+"");
								 						saleorderitems.setSubtotal_points("0");
								 						saleorderitems.setSubtotal_commission("0");
								 						saleorderitems.setRefund_flag(0);
								 						saleorderitems.setScale_flag(0);
								 						saleorderitems.setRemark("");
								 						saleorderitems.setRefund_qty("0");
								 						saleorderitems.setEmployee_id(0L);
								 						saleorderitems.setEmployee_name("");
								 						saleorderitems.setItem_no("");
								 						saleorderitems.setSeq(m.getseq());
								 						saleorderitems.setSubtotal_refund_amount("0");
								 						saleorderitems.setRelated_seq(m.getrelated_seq());
								 						saleorderitems.setParent_seq(m.getparent_seq());
								 						saleorderitems.setGift_flag(0);
								 						saleorderitems.setGift_enabled(1);
								 						saleorderitems.setSale_date(saleorders_node.getsale_date());
								 						saleorderitems.setImg_url("HAVE");
								 						saleorderitems.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
								 						saleorderitems.setServedishes_time(null);
								 						saleorderitems.setServedishes_status(null);
								 						saleorderitems.setOrigin_id(m.getid());//原生id，来源电商外卖，同桌，单个
								 						//口味问题，现要解析口味并保存在口味那一栏用于显示
							 	                   		saleorderitems.setTastes(TextUtils.isEmpty(m.getcust_props()) ? "" : (m.getcust_props().contains("+") ? m.getcust_props().split("\\+")[1] : (m.getcust_props().contains("") ? "" : m.getcust_props())));
								 						if (p!=null) {
								 						    saleorderitems.setCust_prop1(p.getCust_prop1());
								 						    saleorderitems.setCust_prop2(p.getCust_prop2());
								 						    saleorderitems.setShared(p.getShared());
								 						    saleorderitems.setMin_purchase_quantity(p.getMin_purchase_quantity());
								 						    saleorderitems.setHave_cust_prop(p.getHave_cust_prop());
								 						}
								 	                    saleorderitems_list.add(saleorderitems);
								 		            }
								 	            }
								 	        }
								 			saleorders.setTotal_amount(saleorders_node.gettotal_amount()+"");
								 	        saleorders.setTotal_qty(saleorders_node.gettotal_qty()+"");
								 	        saleorders.setTotal_points(saleorders_node.gettotal_points()+"");
								 	        saleorders.setTotal_commission(saleorders_node.gettotal_commission()+"");
								 	        saleorders.setPayment(saleorders_node.getpayment());
								 	        saleorders.setSale_date(saleorders_node.getsale_date());
								 	        //本次同步中由未支付变为已支付
								 	        boolean ifnewlypaid = saleorders.getStatus().intValue()==0 && saleorders_node.getPay_status()!=null && saleorders_node.getPay_status().intValue()==1;
								 	        saleorders.setStatus(saleorders_node.getPay_status()==null?0:saleorders_node.getPay_status());	//支付状态
								 	        saleorders.setIfaccepted(saleorders_node.gettrade_status()==null?0:saleorders_node.gettrade_status());	//收到订单 0：未确认 1：已确认
								 			if (saleorders_node.getPay_status()!=null && saleorders_node.getPay_status()!=0) {
								 				saleorders.setPay(saleorders_node.gettotal_amount()+"");	//已支付
								 			}else {
								 				saleorders.setPay("0");	//支付金额
								 			}
								 			saleorders.setChangex("0");
									        saleorders.setUser_id(App.getInstance().getUser_2().getUser_id());
									        saleorders.setSettle_status(0);
									        saleorders.setSettle_time("");
									        saleorders.setRemark(saleorders_node.getremark());
									        saleorders.setDesk_no(saleorders_node.getdesk_no());
									        if (saleorders_node.getorder_type()==1) {
										    	saleorders.setOrder_type(3);
										    } else if (saleorders_node.getorder_type()==2) {
										    	saleorders.setOrder_type(0);
										    } else if (saleorders_node.getorder_type()==5) {
										    	saleorders.setOrder_type(5);
										    }
									        saleorders.setTotal_refund_qty("0");
									        saleorders.setPrice_type(0);	//0零售价，1大客户，2会员，买断模式
									        saleorders.setSequence(saleorders_node.getSerial_no());
									        saleorders.setTotal_refund_amount("0");
									        saleorders.setTotal_real_amount("0");
									        saleorders.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
									        saleorders.setM_sale_order_id(saleorders_node.getid());	//如果是来源与电商或者同桌，__id存放该电商订单或者同桌订单
									        saleorders.setPeople_amount(saleorders_node.getcustomer_num());
									        saleorders.setDesk_status(1);	//自助点餐单算开台了
									        // Unlike the insert paths, the open-desk time is not
									        // reset here, so an existing order keeps its original
									        // opening time.
									        saleorders.setAddress(saleorders_node.getaddress());	//添加地址字段
									        if (saleorders_node.getorder_type()==5) {
									            //扫码点餐默认堂食
									            saleorders.setDinnigStyle(1);
									        } else {
									            saleorders.setDinnigStyle(saleorders_node.getDining_style());
									        }
										    // update() is used because this object was loaded from
										    // the DAO and already has its id. Insert would create
										    // a second row.
										    saleordersDao.update(saleorders);
										    //查询该订单
		    			                    SALEORDERS sa=saleordersDao.queryBuilder()
		    			                            .where(SALEORDERSDao.Properties.Company_id.eq(saleorders.getCompany_id()),SALEORDERSDao.Properties.Outlet_id.eq(saleorders.getOutlet_id()),SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no()))
		    			                            .whereOr(SALEORDERSDao.Properties.Order_type.eq(0),SALEORDERSDao.Properties.Order_type.eq(3),SALEORDERSDao.Properties.Order_type.eq(5)).unique();
		    		    					for (int j = 0; j < saleorderitems_list.size(); j++) {
		    		                            saleorderitems_list.get(j).setSale_order_id(sa.getId());
		    		                        }
		    		                        App.getInstance().getDaoSession().getSALEORDERITEMSDao().insertInTx(saleorderitems_list);
		    		                        //对新插入的记录，原生id等于本身的id
			    						    for (int j = 0; j < saleorderitems_list.size(); j++) {
			    						        saleorderitems_list.get(j).setOrigin_id(saleorderitems_list.get(j).getId());
			    						    }
			    						    App.getInstance().getDaoSession().getSALEORDERITEMSDao().updateInTx(saleorderitems_list);
		    							    //重新查询更新后的订单，刚被支付时开台并提示
										    SALEORDERS s=saleordersDao.queryBuilder()
			    			                        .where(SALEORDERSDao.Properties.Company_id.eq(sa.getCompany_id()),SALEORDERSDao.Properties.Outlet_id.eq(sa.getOutlet_id()),SALEORDERSDao.Properties.Sale_order_no.eq(sa.getSale_order_no()))
			    			                        .whereOr(SALEORDERSDao.Properties.Order_type.eq(0),SALEORDERSDao.Properties.Order_type.eq(3),SALEORDERSDao.Properties.Order_type.eq(5)).unique();
											// When an order has just been paid through self-order,
											// its accepted state becomes 6. Its desk is marked
											// occupied, a payment record is saved and uploaded,
											// and the desk is opened on the main screen.
											if (ifnewlypaid) {
												//被自助下单支付
												s.setIfaccepted(6);
												// The desk is marked occupied for every order except
												// a type-5 order with dining style 2. That case is
												// left empty on purpose.
												if (s.getOrder_type().intValue()==5 && s.getDinnigStyle()!=null && s.getDinnigStyle()==2) {
								                }else {
								                    s.setIfdeskoccupied(1);
								                }
											    saleordersDao.update(s);
												//上传自助点餐支付记录
												PAYRECORDSDBUtils.getInstance().savePayrecords_selforder(s);
												// The upload runs right after the payment record is
												// saved, so the new record is included in it.
												UploadDBUtils.uploadData(MainActivity.getInstance());

												// The current desk number and the self-order flag
												// are set before opening the desk, and
												// opendesk_occupied is called with these values in
												// place.
												App.getInstance().setDeskno(s.getDesk_no());
												DesknoVars.iffromselforder=true;
												SHOPPINGCARTSDBUtils.getInstance().opendesk_occupied(MainActivity.getInstance(), null,null,null,s.getPeople_amount(),1);

												if (ifspeak) {
												    MainActivity.getInstance().speak(s.getDesk_no()+StringUtils.getString(cn.calsato.R.string.desknohasselforderpayedover));
							    				}
								    		}
									    }
	    							}
	                        	}
	        					// The last sync time is stored per company and outlet, and only
	        					// when the caller supplies one. A null value leaves the previous
	        					// mark unchanged.
	        					if(sync_date!=null) {
	        						//保存最后同步时间
	        						Hawk.put("HAWK_SELFORDERLAST_SYNC_DATE"+SettingsConstants.company_id+SettingsConstants.outlet_id,sync_date);
	        					}

	                        	//本次同步结束，移出队列
	               				if(App.getInstance().getSelfordertimelist().size()!=0)App.getInstance().getSelfordertimelist().remove(0);

	               				// UI refresh has to run on the Android main thread, so a one-shot
	               				// emission is observed there.
	               				Observable.create(new ObservableOnSubscribe<Object>() {

		               								@Override
		               								public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
		               									//切换到主线程刷新界面
		               									emitter.onNext(true);
		               								}
		               				})
		               				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
		               				.subscribe(new Observer<Object>() {
		               					@Override
		               					public void onSubscribe(Disposable d) {

		               					}

		               					@Override
		               					public void onNext(Object o) {
		               						// The self-order list is reloaded only when that
		               						// screen exists and is in its entered state.
		               						if (SelfOrderActivity.getInstance()!=null && SelfOrderActivity.getInstance().isIfenter()) {
		               							SelfOrderActivity.getInstance().getTakeoutfoodData(true);
			               					}
		               						// Only the desk tiles whose desk number appears in
		               						// this batch are redrawn. This compares each incoming
		               						// desk_no with the adapter's list entries by equals.
		               						for (int j = 0; j < selfordersaleorders.size(); j++) {
		               							for (int k = 0; k < MainActivity.getInstance().getDesknoAdapter().getList().size(); k++) {
		               								if (selfordersaleorders.get(j).getdesk_no().equals(MainActivity.getInstance().getDesknoAdapter().getList().get(k))) {
			               								MainActivity.getInstance().getDesknoAdapter().notifyItemChanged(k);
													}
											    }
											}
	               							// Desk summary info is refreshed after the tiles, once
	               							// per batch.
	               							MainActivity.getInstance().updateDesksinfo();
		               					}

		               					@Override
		               					public void onError(Throwable e) {

		               					}

		               					@Override
		               					public void onComplete() {

		               					}
		               				});

									//统计最近三天未确认的自助订单数
									Date now=new Date();
									// This counts unconfirmed orders with sale dates from three
									// days before now up to the end of today. For example, with
									// 3*24*60*60*1000 = 259200000 ms, a sync at noon on day D
									// counts from noon on D−3 through 23:59:59 on D.
									saleordersDao.queryBuilder()
			    			                 .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
			    			                		 SALEORDERSDao.Properties.Ifaccepted.eq(0),
			    			                		 SALEORDERSDao.Properties.Sale_date.ge(TimeUtils.millis2StringSALEORDERS(TimeUtils.string2Millis_SALEORDERS(TimeUtils.date2SALEORDERSString(now))-3*24*60*60*1000)),
			    			                		 SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEHISTORYString(now)+" 23:59:59")).rx().list()
			    			           .observeOn(AndroidSchedulers.mainThread())
			    			           		   .subscribe(new rx.Observer<List<SALEORDERS>>() {
			    						                @Override
			    						                public void onCompleted() {

			    						                }

			    						                @Override
			    						                public void onError(Throwable e) {

			    						                }

			    						                @Override
			    						                public void onNext(List<SALEORDERS> s) {
			    											// An empty or null result clears the badge text
			    											// instead of showing "0".
			    											if (s!=null && s.size()!=0) {
						    				                	// The badge shows the count as text.
						    				                	MainActivity.getInstance().setSelfOrdercount(s.size()+"");
						    				                }else {
						    				                	MainActivity.getInstance().setSelfOrdercount("");
						    				                }
			    						                }

			    						            });

	                        }
	                    });

						//本次同步已不在队首或队列已空时结束线程
	               		if((App.getInstance().getSelfordertimelist().size()!=0 && App.getInstance().getSelfordertimelist().get(0)!=synctime) || App.getInstance().getSelfordertimelist().size()==0) break;
					}
					try {
						// Polling every 500 ms keeps the wait for earlier batches from spinning
						// the CPU.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						// An interrupt is only logged, and the polling loop carries on.
						e.printStackTrace();
					}
				}

			}
		}).start();
    }

}
