package cn.calsato.db;
import android.text.TextUtils;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SaleHistoryActivity;
import cn.calsato.ui.adapter.RefundbybarcodeAdapter;
import cn.calsato.ui.adapter.SaleordersAdapter;
import cn.calsato.ui.adapter.Saleorders_CustomerHistoryAdapter;
import cn.calsato.ui.fragment.CustomerHistoryFragment;
import cn.calsato.ui.fragment.RefundBySaleordernoFragment;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SALEORDERSDBUtils {
    private SALEORDERSDao saleordersDao = App.getInstance().getDaoSession().getSALEORDERSDao();

    /**
     * Saves a sale order together with its items, which are built from shopping cart rows. A
     * non-empty sale order number is needed so the stored row can be found again.
     */
    public void saveSaleorder_withdrawal(SALEORDERS saleorder, List<SHOPPINGCARTS> saleorderitems, final MainActivity mainActivity, SALEORDERS withDrawalOrder, DialogPlus mDialogPlus) {
        saleordersDao.insert(saleorder);
        // The order is inserted and then read back by its sale order number, so the items below
        // are linked to the row as it is stored. This relies on Sale_order_no matching exactly one
        // row; greenDAO's unique() throws if it matches more than one and returns null if it
        // matches none.
        SALEORDERS mSaleorders = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Sale_order_no.eq(saleorder.getSale_order_no())).unique();
        //子项list
        final List<SALEORDERITEMS> salelist = new ArrayList<>();
        for (int i = 0; i < saleorderitems.size(); i++) {
            SALEORDERITEMS saleorderitemscreate = new SALEORDERITEMS();
            SHOPPINGCARTS shoppingcartscreate = saleorderitems.get(i);
            saleorderitemscreate.setId(null);
            saleorderitemscreate.setCompany_id(SettingsConstants.company_id);
            saleorderitemscreate.setOutlet_id(SettingsConstants.outlet_id);
            saleorderitemscreate.setSale_order_id(mSaleorders.getId());
            saleorderitemscreate.setSale_order_no(mSaleorders.getSale_order_no());
            saleorderitemscreate.setCategory_id(shoppingcartscreate.getCategory_id());
            saleorderitemscreate.setCategory_name(shoppingcartscreate.getCategory_name());
            saleorderitemscreate.setBrand_id(shoppingcartscreate.getBrand_id());
            saleorderitemscreate.setBrand_name(shoppingcartscreate.getBrand_name());
            saleorderitemscreate.setSupplier_id(shoppingcartscreate.getSupplier_id());
            saleorderitemscreate.setSupplier_name(shoppingcartscreate.getSupplier_name());
            saleorderitemscreate.setProduct_id(shoppingcartscreate.getProduct_id());
            saleorderitemscreate.setProduct_name(shoppingcartscreate.getProduct_name());
            saleorderitemscreate.setBarcode(shoppingcartscreate.getBarcode());
            saleorderitemscreate.setSize(shoppingcartscreate.getSize());
            saleorderitemscreate.setCust_props(shoppingcartscreate.getCust_props());
            saleorderitemscreate.setUnit(shoppingcartscreate.getUnit());
            saleorderitemscreate.setSupply_price(shoppingcartscreate.getSupply_price());
            saleorderitemscreate.setPrice(shoppingcartscreate.getPrice());
            saleorderitemscreate.setWholesale_price(shoppingcartscreate.getWholesale_price());
            saleorderitemscreate.setVip_price(shoppingcartscreate.getVip_price());
            saleorderitemscreate.setSale_price(shoppingcartscreate.getSale_price());
            // Items store qty as text, so the cart's numeric qty is converted with string
            // concatenation.
            saleorderitemscreate.setQty(shoppingcartscreate.getQty() + "");
            saleorderitemscreate.setDiscount_enabled(shoppingcartscreate.getDiscount_enabled());
            saleorderitemscreate.setVip_discount_type(shoppingcartscreate.getVip_discount_type());
            saleorderitemscreate.setCommission_type(shoppingcartscreate.getCommission_type());
            saleorderitemscreate.setCommission_rate(shoppingcartscreate.getCommission_rate());
            saleorderitemscreate.setCommission_amount(shoppingcartscreate.getCommission_amount());
            saleorderitemscreate.setDiscount(shoppingcartscreate.getDiscount());
            saleorderitemscreate.setPoint_enabled(shoppingcartscreate.getPoint_enabled());
            saleorderitemscreate.setPoint_rate(shoppingcartscreate.getPoint_rate());
            saleorderitemscreate.setSubtotal_price(shoppingcartscreate.getSubtotal());
            saleorderitemscreate.setSubtotal_points(shoppingcartscreate.getSubtotal_points());
            saleorderitemscreate.setSubtotal_commission(shoppingcartscreate.getSubtotal_commission());
            saleorderitemscreate.setRefund_flag(shoppingcartscreate.getRefund_flag());
            saleorderitemscreate.setScale_flag(shoppingcartscreate.getScale_flag());
            saleorderitemscreate.setTastes(shoppingcartscreate.getTastes());
            saleorderitemscreate.setRemark(shoppingcartscreate.getRemark());
            // A new sale starts with nothing refunded, both in quantity and in amount.
            saleorderitemscreate.setRefund_qty("0");
            saleorderitemscreate.setEmployee_id(shoppingcartscreate.getEmployee_id());
            saleorderitemscreate.setEmployee_name(shoppingcartscreate.getEmployee_name());
            saleorderitemscreate.setItem_no(shoppingcartscreate.getItem_no());
            // Seq is 1-based and follows cart order; the parent_seq mapping below depends on that
            // numbering.
            saleorderitemscreate.setSeq(i + 1l);
            saleorderitemscreate.setSubtotal_refund_amount("0");
            saleorderitemscreate.setRelated_seq(shoppingcartscreate.getRelated_seq());
            saleorderitemscreate.setParent_seq(0l);
            for (int j = 0; j < saleorderitems.size(); j++) {
                // Parent_seq on a cart row holds the cart row id of its parent, but on the saved
                // item it must point at the parent's 1-based seq within this order. So every cart
                // row is scanned, and the position j of the row whose id matches becomes j + 1.
                // For example, if the parent is the third cart row, parent_seq is 3. If nothing
                // matches, or the cart row has no parent, the 0 set above remains. If two rows
                // share the id, the last match wins.
                if (shoppingcartscreate.getParent_seq() != null && shoppingcartscreate.getParent_seq().longValue() == saleorderitems.get(j).getId().longValue()) {
                    saleorderitemscreate.setParent_seq(j + 1l);
                }
            }
            saleorderitemscreate.setGift_flag(shoppingcartscreate.getGift_flag());
            saleorderitemscreate.setGift_enabled(shoppingcartscreate.getGift_enabled());
            // Every item takes its sale date from the order header, not from the cart row, so
            // header and items always agree.
            saleorderitemscreate.setSale_date(saleorder.getSale_date());
            saleorderitemscreate.setImg_url(shoppingcartscreate.getImg_url());
            saleorderitemscreate.setUpdate_time(shoppingcartscreate.getUpdate_time());
            saleorderitemscreate.setServedishes_time(shoppingcartscreate.getServedishes_time());
            saleorderitemscreate.setServedishes_status(shoppingcartscreate.getServedishes_status());
            saleorderitemscreate.setOrigin_id(shoppingcartscreate.getOrigin_id());
            saleorderitemscreate.setCust_prop1(shoppingcartscreate.getCust_prop1());
            saleorderitemscreate.setCust_prop2(shoppingcartscreate.getCust_prop2());
            saleorderitemscreate.setShared(shoppingcartscreate.getShared());
            saleorderitemscreate.setMin_purchase_quantity(shoppingcartscreate.getMin_purchase_quantity());
            saleorderitemscreate.setHave_cust_prop(shoppingcartscreate.getHave_cust_prop());
            salelist.add(saleorderitemscreate);
        }
        // Persisting the items and the follow-up steps for the withdrawal order and dialog are
        // delegated here.
        SALEORDERITEMSDBUtils.getInstance().save_withdrawal(salelist, mainActivity, withDrawalOrder, mDialogPlus);
    }

    /**
     * Lists the current user's completed orders in this company and outlet between two dates,
     * newest first. It then feeds them to the adapter and to the calling screen, based on that
     * screen's type.
     */
    public void getSaleorders_salehistory(final String date_start, String date_end, final SaleordersAdapter mSaleordersAdapter, final Object activity) {
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_date.ge(TimeUtils.date2SALEORDERSString(TimeUtils.string2SALEHISTORYDate(date_start))),
                SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEORDERSString(TimeUtils.millis2Date(TimeUtils.date2Millis(TimeUtils.string2SALEHISTORYDate(date_end)) + 86400 * 1000 - 1000))),
                SALEORDERSDao.Properties.Status.eq(1),
                SALEORDERSDao.Properties.User_id.eq(App.getInstance().getUser_2().getUser_id()))
                .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),
                        SALEORDERSDao.Properties.Ifaccepted.eq(1),
                        SALEORDERSDao.Properties.Ifaccepted.eq(6))
                .orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SALEORDERS>>() {
                    @Override
                    public void call(List<SALEORDERS> saleorders) {
                        // With results, the newest order is selected and, on the sale history
                        // screen, shown in detail.
                        if (saleorders.size() > 0) {
                            mSaleordersAdapter.updateView(saleorders);
                            mSaleordersAdapter.setSelection(0);
                            //如果在销售历史界面，就动态改变销售历史界面的item
                            if (activity instanceof SaleHistoryActivity) {
                                ((SaleHistoryActivity) mSaleordersAdapter.getContext()).updateSaleorders(saleorders);
                                ((SaleHistoryActivity) mSaleordersAdapter.getContext()).updateData(saleorders.get(0));
                            } else if (activity instanceof CustomerHistoryFragment) {
                                ((CustomerHistoryFragment) activity).updateSaleorders(saleorders);
                            }
                        } else {
                            // With no results, only the sale history screen also hides its detail
                            // pane and clears its own list.
                            if (activity instanceof SaleHistoryActivity) {
                                mSaleordersAdapter.updateView(new ArrayList<SALEORDERS>());
                                ((SaleHistoryActivity) mSaleordersAdapter.getContext()).hidedetail();
                                ((SaleHistoryActivity) mSaleordersAdapter.getContext()).updateSaleorders(new ArrayList<SALEORDERS>());
                            } else if (activity instanceof CustomerHistoryFragment) {
                                mSaleordersAdapter.updateView(new ArrayList<SALEORDERS>());
                            }
                        }
                    }
                });
    }

    /**
     * Searches customer history for one customer code. When no order number is given, the date
     * range is not used at all.
     */
    public void getSaleorders_salehistory(String date_start, String date_end, final Saleorders_CustomerHistoryAdapter mSaleordersAdapter, final Object activity, String sale_order_no, String customer_code) {
        //如果销售单编号为空，则手动查询的时候，没有填销售单号
        if (TextUtils.isEmpty(sale_order_no)) {
            // This branch has no date or user filter; it matches every completed order of the
            // customer in this outlet.
            saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    SALEORDERSDao.Properties.Status.eq(1),
                    SALEORDERSDao.Properties.Customer_code.eq(customer_code))
                    .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),
                            SALEORDERSDao.Properties.Ifaccepted.eq(1),
                            SALEORDERSDao.Properties.Ifaccepted.eq(6))
                    .orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<SALEORDERS>>() {
                        @Override
                        public void call(List<SALEORDERS> saleorders) {
                            if (saleorders.size() > 0) {
                                mSaleordersAdapter.updateView(saleorders);
                                mSaleordersAdapter.setSelection(0);
                                //如果在销售历史界面，就动态改变销售历史界面的item
                                if (activity instanceof SaleHistoryActivity) {
                                    ((SaleHistoryActivity) mSaleordersAdapter.getContext()).updateSaleorders(saleorders);
                                    ((SaleHistoryActivity) mSaleordersAdapter.getContext()).updateData(saleorders.get(0));
                                } else if (activity instanceof CustomerHistoryFragment) {
                                    ((CustomerHistoryFragment) activity).updateSaleorders(saleorders);
                                }
                            } else {
                                // An empty result only shows a toast, and the adapter keeps
                                // whatever it showed before.
                                ToastUtils.showToastShort(cn.calsato.R.string.refund_salehistorynoresult);
                            }
                        }
                    });
        } else {
            // With an order number, the date window, the order number and the customer code must
            // all match.
            saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    SALEORDERSDao.Properties.Sale_date.ge(TimeUtils.date2SALEORDERSString(TimeUtils.string2SALEHISTORYDate(date_start))),
                    SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEORDERSString(TimeUtils.millis2Date(TimeUtils.date2Millis(TimeUtils.string2SALEHISTORYDate(date_end)) + 86400 * 1000 - 1000))),
                    SALEORDERSDao.Properties.Status.eq(1),
                    SALEORDERSDao.Properties.Sale_order_no.eq(sale_order_no),
                    SALEORDERSDao.Properties.Customer_code.eq(customer_code))
                    .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),
                            SALEORDERSDao.Properties.Ifaccepted.eq(1),
                            SALEORDERSDao.Properties.Ifaccepted.eq(6))
                    .orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<SALEORDERS>>() {
                        @Override
                        public void call(List<SALEORDERS> saleorders) {
                            if (saleorders.size() > 0) {
                                mSaleordersAdapter.updateView(saleorders);
                                mSaleordersAdapter.setSelection(0);
                                //如果在销售历史界面，就动态改变销售历史界面的item
                                if (activity instanceof SaleHistoryActivity) {
                                    ((SaleHistoryActivity) mSaleordersAdapter.getContext()).updateSaleorders(saleorders);
                                    ((SaleHistoryActivity) mSaleordersAdapter.getContext()).updateData(saleorders.get(0));
                                } else if (activity instanceof CustomerHistoryFragment) {
                                    ((CustomerHistoryFragment) activity).updateSaleorders(saleorders);
                                }
                            } else {
                                ToastUtils.showToastShort(cn.calsato.R.string.refund_salehistorynoresult);
                            }
                        }
                    });
        }
    }

    //退货/退款页，销售单号查询
    public void querysaleorder(String sale_order_no, final RefundBySaleordernoFragment mRefundFragment, final RefundbybarcodeAdapter refundbybarcodeAdapter) {
        //查询本地数据库
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_order_no.eq(sale_order_no),
                SALEORDERSDao.Properties.Status.eq(1))
                .orderDesc(SALEORDERSDao.Properties.Sale_date)
                .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),
                        SALEORDERSDao.Properties.Ifaccepted.eq(1),
                        SALEORDERSDao.Properties.Ifaccepted.eq(6))
                .rx().unique()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SALEORDERS>() {
                    @Override
                    public void call(SALEORDERS saleorder) {
                        if (saleorder == null) {
                            // The result comes from the local database, so the online-data flag is
                            // cleared on both paths.
                            mRefundFragment.setifonlinedata(false);
                            //清空列表
                            refundbybarcodeAdapter.updateView(new ArrayList<SALEORDERS>());
                            mRefundFragment.refreshui(false);
                            ToastUtils.showToastShort(cn.calsato.R.string.refund_salehistorynoresult);
                        } else {
                            mRefundFragment.setifonlinedata(false);
                            List<SALEORDERS> saleorderslist = new ArrayList<>();
                            saleorderslist.add(saleorder);
                            refundbybarcodeAdapter.updateView(saleorderslist);
                            refundbybarcodeAdapter.setSelection(0);
                            mRefundFragment.refreshui(true);
                            mRefundFragment.updateSaleorder(saleorder);
                            KeyboardUtils.hideSoftInput(mRefundFragment.getActivity());
                            // When the network is off, a tip is shown that the result comes from
                            // local data only.
                            if (!XApi.ifusenetwork) {
                                ToastUtils.showToastShort(cn.calsato.R.string.refundquery_tip);
                            }
                        }
                    }
                });
    }

    //用于销售退货/退款，根据商品条码查询
    public void getSaleOrdersbybarcodeanddate(final String barcode, String date_start, String date_end, final RefundbybarcodeAdapter refundbybarcodeAdapter, final RefundBySaleordernoFragment mRefundFragment) {
        // Filters the orders in the date window down to those with at least one item carrying the
        // given barcode.
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_date.ge(TimeUtils.date2SALEORDERSString(TimeUtils.string2SALEHISTORYDate(date_start))),
                SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEORDERSString(TimeUtils.millis2Date(TimeUtils.date2Millis(TimeUtils.string2SALEHISTORYDate(date_end)) + 86400 * 1000))),
                SALEORDERSDao.Properties.Status.eq(1))
                .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),
                        SALEORDERSDao.Properties.Ifaccepted.eq(1),
                        SALEORDERSDao.Properties.Ifaccepted.eq(6))
                .orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list()
                .map(new Func1<List<SALEORDERS>, List<SALEORDERS>>() {
                    @Override
                    public List<SALEORDERS> call(List<SALEORDERS> saleorderses) {
                        // The iterator's remove is used so orders can be dropped while looping
                        // over the same list.
                        for (Iterator<SALEORDERS> iterator = saleorderses.iterator(); iterator.hasNext(); ) {
                            SALEORDERS value = iterator.next();
                            List<SALEORDERITEMS> saleorderitems = value.getSaleorderitems();
                            boolean ifhasthisbarcode = false;
                            for (int i = 0; i < saleorderitems.size(); i++) {
                                SALEORDERITEMS mSALEORDERITEMS = saleorderitems.get(i);
                                // Items with a null barcode never match; once one item matches,
                                // the order is kept.
                                if (mSALEORDERITEMS.getBarcode() != null && mSALEORDERITEMS.getBarcode().equals(barcode)) {
                                    ifhasthisbarcode = true;
                                }
                            }
                            if (!ifhasthisbarcode) {
                                iterator.remove();
                            }
                        }
                        return saleorderses;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SALEORDERS>>() {
                    @Override
                    public void call(List<SALEORDERS> saleorderslist) {
                        if (saleorderslist.size() == 0) {
                            mRefundFragment.setifonlinedata(false);
                            //清空列表
                            refundbybarcodeAdapter.updateView(new ArrayList<SALEORDERS>());
                            mRefundFragment.refreshui(false);
                            ToastUtils.showToastShort(cn.calsato.R.string.refund_salehistorynoresult);
                        } else {
                            mRefundFragment.setifonlinedata(false);
                            refundbybarcodeAdapter.updateView(saleorderslist);
                            refundbybarcodeAdapter.setSelection(0);
                            // This branch is reached only for a non-empty list, so the argument is
                            // always true here.
                            mRefundFragment.refreshui(saleorderslist.size() != 0);
                            mRefundFragment.updateSaleorder(saleorderslist.get(0));
                            // The adapter's context is cast to XActivity so the soft keyboard can
                            // be hidden.
                            KeyboardUtils.hideSoftInput((XActivity) refundbybarcodeAdapter.getContext());
                            if (!XApi.ifusenetwork) {
                                ToastUtils.showToastShort(cn.calsato.R.string.refundquery_tip);
                            }
                        }
                    }
                });
    }

    //一次性查询了本地数据库
    public List<SALEORDERS> getSaleordersSync(String sale_order_no) {
        List<SALEORDERS> saleorders = saleordersDao.queryBuilder().where(
                SALEORDERSDao.Properties.Sale_order_no.eq(sale_order_no), SALEORDERSDao.Properties.Status.eq(1))
                .list();
        return saleorders;
    }


    //用于销售退货/退款，根据客户联系方式查询
    public void getSaleOrdersbycustomeranddate(final String customer, final String date_start, String date_end, final RefundbybarcodeAdapter refundbybarcodeAdapter, final RefundBySaleordernoFragment mRefundFragment) {
        // The order query and the customer lookup run inside one database transaction on the
        // calling thread.
        saleordersDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                List<SALEORDERS> saleorderses = saleordersDao.queryBuilder().where(
                        SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Sale_date.ge(TimeUtils.date2SALEORDERSString(TimeUtils.string2SALEHISTORYDate(date_start))),
                        SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEORDERSString(TimeUtils.millis2Date(TimeUtils.date2Millis(TimeUtils.string2SALEHISTORYDate(date_end)) + 86400 * 1000))),
                        SALEORDERSDao.Properties.Status.eq(1))
                        .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),
                                SALEORDERSDao.Properties.Ifaccepted.eq(1),
                                SALEORDERSDao.Properties.Ifaccepted.eq(6))
                        .orderDesc(SALEORDERSDao.Properties.Sale_date).list();
                // An empty customer list removes every order, which leads to the "no result"
                // branch.
                List<CUSTOMERS> customerses = CUSTOMERSDBUtils.getInstance().getCustomers_RefundQuerySync(customer);
                for (Iterator<SALEORDERS> iterator = saleorderses.iterator(); iterator.hasNext(); ) {
                    //如果不是这里面的，就删掉
                    SALEORDERS value = iterator.next();
                    boolean ifinthiscustomerslist = false;
                    for (int i = 0; i < customerses.size(); i++) {
                        // The customer's code is the receiver of equals, so an order with a null
                        // customer code just fails to match.
                        if (customerses.get(i).getCustomer_code().equals(value.getCustomer_code())) {
                            ifinthiscustomerslist = true;
                        }
                    }
                    if (!ifinthiscustomerslist) {
                        iterator.remove();
                    }
                }
                //在线程中不让更新ui，切回主线程
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Object o) {
                                if (saleorderses.size() == 0) {
                                    mRefundFragment.setifonlinedata(false);
                                    //清空列表
                                    refundbybarcodeAdapter.updateView(new ArrayList<SALEORDERS>());
                                    mRefundFragment.refreshui(false);
                                    ToastUtils.showToastShort(cn.calsato.R.string.refund_salehistorynoresult);
                                } else {
                                    // Unlike the other refund searches, this path does not clear
                                    // the online-data flag when results exist.
                                    refundbybarcodeAdapter.updateView(saleorderses);
                                    refundbybarcodeAdapter.setSelection(0);
                                    mRefundFragment.refreshui(saleorderses.size() != 0);
                                    mRefundFragment.updateSaleorder(saleorderses.get(0));
                                    KeyboardUtils.hideSoftInput((XActivity) refundbybarcodeAdapter.getContext());
                                    if (!XApi.ifusenetwork) {
                                        ToastUtils.showToastShort(cn.calsato.R.string.refundquery_tip);
                                    }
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
}
