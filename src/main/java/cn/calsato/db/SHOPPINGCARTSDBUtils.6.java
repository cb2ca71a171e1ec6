package cn.calsato.db;
import android.text.TextUtils;
import android.widget.Switch;

import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.entity.SHOPPINGCARTSDao;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.SerialnumberUtils;
import cn.calsato.utils.TimeUtils;

import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Builds a sale order from the shopping cart rows of the current outlet and hands it to
 * SALEORDERSDBUtils to save. The three public methods differ in where the top-level rows come
 * from, where the order number and total come from, and which save method they call.
 */
public class SHOPPINGCARTSDBUtils {

    private SHOPPINGCARTSDao shoppingcartsDao = App.getInstance().getDaoSession().getSHOPPINGCARTSDao();

    /**
     * 立即结账：把当前门店购物车里的商品（连同子产品）生成销售单并保存
     * @param mainActivity
     * @param register_msg
     * @param dialogPlus
     * @param s_ifprint
     */
    public void register(final MainActivity mainActivity, final String register_msg, final DialogPlus dialogPlus, final Switch s_ifprint) {
        // The queries, the order build and the save call all run in one greenDAO transaction. If
        // anything throws inside the Runnable, the writes made in it are rolled back.
        shoppingcartsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Rows with a null Parent_seq are the top-level products. Child rows point at
                // their parent through Parent_seq and are fetched separately below.
                List<SHOPPINGCARTS> shoppingcartsproducts_notincloudchild = shoppingcartsDao.queryBuilder()
                        .where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                                , SHOPPINGCARTSDao.Properties.Parent_seq.isNull()).list();
                List<SHOPPINGCARTS> shoppingcartsproducts = new ArrayList<>();
                // Keeps each parent directly followed by its own children, so the saved line order
                // is parent, children, next parent. A cart with no top-level rows gives an empty
                // list, and all the totals below stay 0.
                for (int i=0;i<shoppingcartsproducts_notincloudchild.size();i++){
                    shoppingcartsproducts.add(shoppingcartsproducts_notincloudchild.get(i));

                    //先加主产品，再把它的子产品加在后面
                    List<SHOPPINGCARTS> childshoppingcartsproducts= shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                            ,SHOPPINGCARTSDao.Properties.Parent_seq.eq((long) shoppingcartsproducts_notincloudchild.get(i).getId())).list();
                    shoppingcartsproducts.addAll(childshoppingcartsproducts);
                }

                SALEORDERS s = new SALEORDERS();
                s.setId(null);
                s.setCompany_id(SettingsConstants.company_id);
                s.setOutlet_id(SettingsConstants.outlet_id);
                // nextInt(99999) returns 0 to 99998, which is left-padded to five digits. For
                // example 42 becomes "00042".
                String sorder="" + new Random().nextInt(99999);
                int lsorder=sorder.length();
                for (int z=0;z<(5-lsorder);z++){
                    sorder="0"+sorder;
                }
                // The order number is the current epoch milliseconds followed by the five padded
                // digits, for example "1700000000000" + "00042". Only this method makes a new
                // number; the other two reuse App's stored one.
                s.setSale_order_no(""+System.currentTimeMillis()+sorder);
                s.setUsername(App.getInstance().getUser_2().getUsername());

                // Employee fields are only filled when an employee is selected; otherwise they
                // stay unset.
                if (App.getInstance().getEmployee()!=null){
                    s.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
                    s.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
                }

                if (App.getInstance().getCustomer()!=null){//客戶資料不為null
                    s.setCustomer_code(App.getInstance().getCustomer().getCustomer_code());
                    s.setCustomer_id(App.getInstance().getCustomer().getCustomer_id());

                    // Any row whose discount string is not exactly "100" counts as discounted.
                    // Every row must therefore have a non-null discount.
                    boolean havediscount = false;
                    for (int i = 0; i < shoppingcartsproducts.size(); i++) {
                        if (!shoppingcartsproducts.get(i).getDiscount().equals("100")) {
                            havediscount = true;
                        }
                    }

                    boolean havepoints = false;
                    for (int i = 0; i < shoppingcartsproducts.size(); i++) {
                        // Comparing the raw bits of a double with 0 is true for positive values.
                        // Zero and negative values fail because their bit pattern is 0 or has the
                        // sign bit set.
                        if (!TextUtils.isEmpty(shoppingcartsproducts.get(i).getSubtotal_points())&&Double.doubleToLongBits(Double.valueOf(shoppingcartsproducts.get(i).getSubtotal_points()))>0) {//不为空并且大于0，才算积分
                            havepoints = true;
                        }
                    }

                    // Sale type codes: 1 is discount and points, 0 is points only, 2 is discount
                    // only, 3 is neither. -1, set below, means no customer is attached.
                    if (havediscount&&havepoints){//存在折扣和积分兑换
                        s.setSale_type(1);
                    } else if (!havediscount&&havepoints){//不存在折扣，但存在积分兑换
                        s.setSale_type(0);
                    } else if (havediscount&&!havepoints){//存在折扣，但不存在积分兑换
                        s.setSale_type(2);
                    } else if (!havediscount&&!havepoints){//不存在折扣，也不存在积分兑换
                        s.setSale_type(3);
                    }
                } else {//不存在客戶資料
                    s.setSale_type(-1);
                }

                // These sums include child rows as well as parents. Subtotal, points and
                // commission are parsed with Double.valueOf, so each must be a numeric string or
                // the transaction is aborted.
                double subtotal_amount = 0;
                double subtotal_points_amount = 0;
                double total_qty = 0;
                double total_commission = 0;
                for (int i = 0; i < shoppingcartsproducts.size(); i++) {
                    subtotal_amount = CalculationUtils.add(subtotal_amount,Double.valueOf(shoppingcartsproducts.get(i).getSubtotal()));
                    subtotal_points_amount = CalculationUtils.add(subtotal_points_amount,Double.valueOf(shoppingcartsproducts.get(i).getSubtotal_points()));
                    total_qty = CalculationUtils.add(total_qty,shoppingcartsproducts.get(i).getQty());
                    total_commission = CalculationUtils.add(total_commission,Double.valueOf(shoppingcartsproducts.get(i).getSubtotal_commission()));
                }

                // The stored total comes from the subtotal shown on screen, with its first
                // character dropped and then rounded half up. For example "$12.345" becomes
                // "12.345" before rounding. Total_real_amount below is the unrounded sum of the
                // cart rows.
                s.setTotal_amount(NumberUtils.round2half_up(mainActivity.getSubTotalAmount().getText().toString().substring(1)));//取界面显示的小计（去掉首字符），四舍五入
                s.setTotal_qty(total_qty + "");
                s.setTotal_points(subtotal_points_amount + "");
                s.setTotal_commission(total_commission + "");
                s.setPay("0");
                s.setChangex("0");
                s.setPayment("");
                s.setSale_date(TimeUtils.date2SALEORDERSString(new Date()));
                s.setStatus(0);
                s.setUser_id(App.getInstance().getUser_2().getUser_id());
                s.setSettle_status(0);
                s.setSettle_time("");
                s.setRemark(register_msg);
                s.setDesk_no(App.getInstance().getDeskno());
                s.setPeople_amount(App.getInstance().getPeopleamount());
                s.setOrder_type(0);
                s.setTotal_refund_qty("0");
                s.setPrice_type(0);
                // An existing sequence is kept, so every save for the same order carries the same
                // sequence. A new one is only generated when App holds none.
                if(TextUtils.isEmpty(App.getInstance().getSequence())){//为空才生成新的订单编号
                    String sequence = SerialnumberUtils.getSerialNumber();//获取一下这个单子的订单号
                    App.getInstance().setSequence(sequence);
                }
                s.setSequence(App.getInstance().getSequence());

                s.setTotal_refund_amount("0.00");
                s.setTotal_real_amount(subtotal_amount+"");
                s.setOpendesk_time(App.getInstance().getOpendesk_time());
                s.setDesk_status(App.getInstance().getDesk_status());
                s.setPrintno(App.getInstance().getPrintno());
                s.setIfdeskoccupied(App.getInstance().getIfdeskoccupied());
                s.setM_sale_order_id(App.getInstance().getM_sale_order_id());

                // People_amount was copied onto the order above, so clearing it in App afterwards
                // does not change this order.
                SALEORDERSDBUtils.getInstance().saveSaleorder(s, shoppingcartsproducts,mainActivity,dialogPlus,s_ifprint);
                // Only this checkout path resets the people count; the other two methods leave it
                // as it is.
                App.getInstance().setPeopleamount(0);
            }
        });
    }

    /**
     * 订单中修改了（数量，总价，附加项），需要对厨房下单，厨房需要知道变化
     * @param mainActivity
     * @param register_msg
     * @param dialogPlus
     * @param s_ifprint
     * @param shoppingcartsproducts_notincloudchild_all
     */
    public void kitchen_changed_inform(final MainActivity mainActivity, final String register_msg, final DialogPlus dialogPlus, final Switch s_ifprint, List<SHOPPINGCARTS> shoppingcartsproducts_notincloudchild_all) {
        shoppingcartsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                List<SHOPPINGCARTS> shoppingcartsproducts = new ArrayList<>();
                for (int i=0;i<shoppingcartsproducts_notincloudchild_all.size();i++){
                    shoppingcartsproducts.add(shoppingcartsproducts_notincloudchild_all.get(i));

                    //先加主产品，再把它的子产品加在后面
                    List<SHOPPINGCARTS> childshoppingcartsproducts= shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                            ,SHOPPINGCARTSDao.Properties.Parent_seq.eq((long) shoppingcartsproducts_notincloudchild_all.get(i).getId())).list();
                    shoppingcartsproducts.addAll(childshoppingcartsproducts);
                }

                SALEORDERS s = new SALEORDERS();
                s.setId(null);
                s.setCompany_id(SettingsConstants.company_id);
                s.setOutlet_id(SettingsConstants.outlet_id);
                // Reuses the order number held in App, so the kitchen update refers to the order
                // already placed.
                s.setSale_order_no(App.getInstance().getSaleorderno());
                s.setUsername(App.getInstance().getUser_2().getUsername());

                if (App.getInstance().getEmployee()!=null){
                    s.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
                    s.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
                }

                // Same customer and sale type rules as register: a row counts as discounted when
                // its discount is not "100", and as using points when its points are positive.
                if (App.getInstance().getCustomer()!=null){//客戶資料不為null
                    s.setCustomer_code(App.getInstance().getCustomer().getCustomer_code());
                    s.setCustomer_id(App.getInstance().getCustomer().getCustomer_id());

                    boolean havediscount = false;
                    for (int i = 0; i < shoppingcartsproducts.size(); i++) {
                        if (!shoppingcartsproducts.get(i).getDiscount().equals("100")) {
                            havediscount = true;
                        }
                    }

                    boolean havepoints = false;
                    for (int i = 0; i < shoppingcartsproducts.size(); i++) {
                        if (!TextUtils.isEmpty(shoppingcartsproducts.get(i).getSubtotal_points())&&Double.doubleToLongBits(Double.valueOf(shoppingcartsproducts.get(i).getSubtotal_points()))>0) {//不为空并且大于0，才算积分
                            havepoints = true;
                        }
                    }

                    if (havediscount&&havepoints){//存在折扣和积分兑换
                        s.setSale_type(1);
                    } else if (!havediscount&&havepoints){//不存在折扣，但存在积分兑换
                        s.setSale_type(0);
                    } else if (havediscount&&!havepoints){//存在折扣，但不存在积分兑换
                        s.setSale_type(2);
                    } else if (!havediscount&&!havepoints){//不存在折扣，也不存在积分兑换
                        s.setSale_type(3);
                    }
                } else {//不存在客戶資料
                    s.setSale_type(-1);
                }

                // Parents and children are summed together. Every subtotal, points and commission
                // value must be a numeric string.
                double subtotal_amount = 0;
                double subtotal_points_amount = 0;
                double total_qty = 0;
                double subtotal_commission = 0;
                for (int i = 0; i < shoppingcartsproducts.size(); i++) {
                    subtotal_amount = CalculationUtils.add(subtotal_amount,Double.valueOf(shoppingcartsproducts.get(i).getSubtotal()));
                    subtotal_points_amount = CalculationUtils.add(subtotal_points_amount,Double.valueOf(shoppingcartsproducts.get(i).getSubtotal_points()));
                    total_qty = CalculationUtils.add(total_qty,shoppingcartsproducts.get(i).getQty());
                    subtotal_commission = CalculationUtils.add(subtotal_commission,Double.valueOf(shoppingcartsproducts.get(i).getSubtotal_commission()));
                }

                // As in register, the total is taken from the on-screen subtotal, not from the row
                // sums.
                s.setTotal_amount(NumberUtils.round2half_up(mainActivity.getSubTotalAmount().getText().toString().substring(1)));//取界面显示的小计（去掉首字符），四舍五入
                s.setTotal_qty(total_qty + "");
                s.setTotal_points(subtotal_points_amount + "");//总积分
                s.setTotal_commission(subtotal_commission + "");//总提成
                s.setPay("0");
                s.setChangex("0");
                s.setPayment("");
                s.setSale_date(TimeUtils.date2SALEORDERSString(new Date()));
                s.setStatus(0);
                s.setUser_id(App.getInstance().getUser_2().getUser_id());
                s.setSettle_status(0);
                s.setSettle_time("");
                s.setRemark(register_msg);
                s.setDesk_no(App.getInstance().getDeskno());
                s.setOrder_type(0);
                s.setTotal_refund_qty("0");
                s.setPrice_type(0);
                if(TextUtils.isEmpty(App.getInstance().getSequence())){//为空才生成新的订单编号
                    String sequence = SerialnumberUtils.getSerialNumber();//获取一下这个单子的订单号
                    App.getInstance().setSequence(sequence);
                }
                s.setSequence(App.getInstance().getSequence());
                s.setTotal_refund_amount("0.00");
                s.setTotal_real_amount(subtotal_amount+"");//购物车小计之和
                s.setPeople_amount(App.getInstance().getPeopleamount());
                s.setOpendesk_time(App.getInstance().getOpendesk_time());
                s.setDesk_status(App.getInstance().getDesk_status());
                s.setPrintno(App.getInstance().getPrintno());
                s.setIfdeskoccupied(App.getInstance().getIfdeskoccupied());
                s.setM_sale_order_id(App.getInstance().getM_sale_order_id());

                // Saved through the kitchen-change path rather than the normal checkout save.
                SALEORDERSDBUtils.getInstance().saveSaleorder_kitchen_changed_inform(s, shoppingcartsproducts,mainActivity,dialogPlus,s_ifprint);
            }
        });
    }

    /**
     * 暫不結帳
     * @param mainActivity
     * @param register_msg
     * @param dialogPlus
     * @param s_ifprint
     * @param shoppingcartsproducts_notincloudchild_all
     * @param ifprint
     */
    public void register_ordermenu(final MainActivity mainActivity, final String register_msg, final DialogPlus dialogPlus, final Switch s_ifprint,List<SHOPPINGCARTS> shoppingcartsproducts_notincloudchild_all,boolean ifprint) {
        shoppingcartsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                List<SHOPPINGCARTS> shoppingcartsproducts = new ArrayList<>();
                for (int i=0;i<shoppingcartsproducts_notincloudchild_all.size();i++){
                    shoppingcartsproducts.add(shoppingcartsproducts_notincloudchild_all.get(i));

                    //先加主产品，再把它的子产品加在后面
                    List<SHOPPINGCARTS> childshoppingcartsproducts= shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                            ,SHOPPINGCARTSDao.Properties.Parent_seq.eq((long) shoppingcartsproducts_notincloudchild_all.get(i).getId())).list();
                    shoppingcartsproducts.addAll(childshoppingcartsproducts);
                }

                SALEORDERS s = new SALEORDERS();
                s.setId(null);
                s.setCompany_id(SettingsConstants.company_id);
                s.setOutlet_id(SettingsConstants.outlet_id);
                // The order number comes from App, like the kitchen update, instead of being
                // generated here.
                s.setSale_order_no(App.getInstance().getSaleorderno());
                s.setUsername(App.getInstance().getUser_2().getUsername());

                if (App.getInstance().getEmployee()!=null){
                    s.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
                    s.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
                }

                // Sale type follows the same mapping: 1, 0, 2 and 3 by discount and points, or -1
                // without a customer.
                if (App.getInstance().getCustomer()!=null){//客戶資料不為null
                    s.setCustomer_code(App.getInstance().getCustomer().getCustomer_code());
                    s.setCustomer_id(App.getInstance().getCustomer().getCustomer_id());

                    boolean havediscount = false;
                    for (int i = 0; i < shoppingcartsproducts.size(); i++) {
                        if (!shoppingcartsproducts.get(i).getDiscount().equals("100")) {
                            havediscount = true;
                        }
                    }

                    boolean havepoints = false;
                    for (int i = 0; i < shoppingcartsproducts.size(); i++) {
                        if (!TextUtils.isEmpty(shoppingcartsproducts.get(i).getSubtotal_points())&&Double.doubleToLongBits(Double.valueOf(shoppingcartsproducts.get(i).getSubtotal_points()))>0) {//不为空并且大于0，才算积分
                            havepoints = true;
                        }
                    }

                    if (havediscount&&havepoints){//存在折扣和积分兑换
                        s.setSale_type(1);
                    } else if (!havediscount&&havepoints){//不存在折扣，但存在积分兑换
                        s.setSale_type(0);
                    } else if (havediscount&&!havepoints){//存在折扣，但不存在积分兑换
                        s.setSale_type(2);
                    } else if (!havediscount&&!havepoints){//不存在折扣，也不存在积分兑换
                        s.setSale_type(3);
                    }
                } else {//不存在客戶資料
                    s.setSale_type(-1);
                }

                // Child rows are included in every sum. Each numeric field must parse as a double.
                double subtotal_amount = 0;
                double subtotal_points_amount = 0;
                double total_qty = 0;
                double subtotal_commission = 0;
                for (int i = 0; i < shoppingcartsproducts.size(); i++) {
                    subtotal_amount = CalculationUtils.add(subtotal_amount,Double.valueOf(shoppingcartsproducts.get(i).getSubtotal()));
                    subtotal_points_amount = CalculationUtils.add(subtotal_points_amount,Double.valueOf(shoppingcartsproducts.get(i).getSubtotal_points()));
                    total_qty = CalculationUtils.add(total_qty,shoppingcartsproducts.get(i).getQty());
                    subtotal_commission = CalculationUtils.add(subtotal_commission,Double.valueOf(shoppingcartsproducts.get(i).getSubtotal_commission()));
                }

                //总金额按购物车小计累加计算，不取界面显示的值
                s.setTotal_amount(NumberUtils.round2half_up(subtotal_amount));//四舍五入
                s.setTotal_qty(total_qty + "");
                s.setTotal_points(subtotal_points_amount + "");
                s.setTotal_commission(subtotal_commission + "");
                s.setPay("0");
                s.setChangex("0");
                s.setPayment("");
                s.setSale_date(TimeUtils.date2SALEORDERSString(new Date()));
                s.setStatus(0);
                s.setUser_id(App.getInstance().getUser_2().getUser_id());
                s.setSettle_status(0);
                s.setSettle_time("");
                s.setRemark(register_msg);
                s.setDesk_no(App.getInstance().getDeskno());
                s.setOrder_type(0);
                s.setTotal_refund_qty("0");
                s.setPrice_type(0);

                //已有订单号就沿用之前的订单号，为空才生成新的
                if(TextUtils.isEmpty(App.getInstance().getSequence())){
                    String sequence = SerialnumberUtils.getSerialNumber();//获取一下这个单子的订单号
                    App.getInstance().setSequence(sequence);
                }
                s.setSequence(App.getInstance().getSequence());

                s.setTotal_refund_amount("0.00");
                // Total_amount is the same sum rounded half up, while this field keeps it
                // unrounded. For example a sum of 10.005 is stored here as "10.005".
                s.setTotal_real_amount(subtotal_amount+"");//实际应收=应收金额 无现金折扣

                s.setPeople_amount(App.getInstance().getPeopleamount());
                s.setOpendesk_time(App.getInstance().getOpendesk_time());
                s.setDesk_status(App.getInstance().getDesk_status());
                s.setPrintno(App.getInstance().getPrintno());
                s.setIfdeskoccupied(App.getInstance().getIfdeskoccupied());
                s.setM_sale_order_id(App.getInstance().getM_sale_order_id());

                // Both the Switch and the separate ifprint flag are forwarded; this method does
                // not read either of them.
                SALEORDERSDBUtils.getInstance().saveSaleorder_ordermenu(s, shoppingcartsproducts,mainActivity,dialogPlus,s_ifprint,ifprint);
            }
        });
    }


}
