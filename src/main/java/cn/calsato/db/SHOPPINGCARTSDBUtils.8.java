package cn.calsato.db;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Switch;

import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.entity.SHOPPINGCARTSDao;
import cn.calsato.net.Api;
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

public class SHOPPINGCARTSDBUtils {
    private SHOPPINGCARTSDao shoppingcartsDao = App.getInstance().getDaoSession().getSHOPPINGCARTSDao();

    //   只包含指定的套餐/菜品id
    public void register_turndishes(List<SHOPPINGCARTS> s, Context context, SALEORDERS item_saleorder, SHOPPINGCARTS shoppingcarts, String deskno, DialogPlus confirmDialog) {
        List<SHOPPINGCARTS> shoppingcarts1 = new ArrayList<SHOPPINGCARTS>();
        shoppingcarts1.add(shoppingcarts);
        for (int j = 0; j < shoppingcarts1.size(); j++) {
            //    为了防止存在这种情况:选中多个套餐/菜品，但是有的套餐/菜品下具备可选菜品
            s.add(shoppingcarts1.get(j));
            // The caller's list is extended in place: the chosen row is added first, then every
            // row whose Parent_seq equals its id, so a set meal always travels with its optional
            // dishes. This list holds one row, so the loop runs once.
            s.addAll(shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcarts1.get(j).getId())).list());
        }
        //保存订单至数据库
        SALEORDERS saleorder = new SALEORDERS();
        // The id stays null so that saving inserts a new row with a fresh key.
        saleorder.setId(null);
        saleorder.setCompany_id(SettingsConstants.company_id);
        saleorder.setOutlet_id(SettingsConstants.outlet_id);
        // The order number, employee, customer, sale type, sequence and desk data are copied from
        // the source order, so the moved dishes stay under that order's identity rather than
        // getting a new number.
        saleorder.setSale_order_no(item_saleorder.getSale_order_no());
        saleorder.setUsername(item_saleorder.getUsername());
        saleorder.setEmployee_id(item_saleorder.getEmployee_id());
        saleorder.setEmployee_name(item_saleorder.getEmployee_name());
        saleorder.setCustomer_code(item_saleorder.getCustomer_code());
        saleorder.setCustomer_id(item_saleorder.getCustomer_id());
        saleorder.setSale_type(item_saleorder.getSale_type());


        //  需要分开计算各个总价
        double total_amount = 0;
        double total_points = 0;
        double total_qty = 0;
        double total_commission = 0;
        for (int i = 0; i < s.size(); i++) {
            // Every subtotal, points and commission string must parse as a number. An empty or
            // null value makes Double.valueOf throw before anything is saved.
            total_amount = CalculationUtils.add(total_amount, Double.valueOf(s.get(i).getSubtotal()));
            total_points = CalculationUtils.add(total_points, Double.valueOf(s.get(i).getSubtotal_points()));
            total_qty = CalculationUtils.add(total_qty, s.get(i).getQty());
            total_commission = CalculationUtils.add(total_commission, Double.valueOf(s.get(i).getSubtotal_commission()));
        }

        // Only Total_amount is rounded half up to two places; Total_real_amount below takes the
        // unrounded sum. For example, a raw sum of 12.345 gives 12.35 here but "12.345" there.
        saleorder.setTotal_amount(NumberUtils.round2half_up(total_amount));
        saleorder.setTotal_qty(total_qty + "");
        saleorder.setTotal_points(total_points + "");
        saleorder.setTotal_commission(total_commission + "");
        saleorder.setPay("0");
        saleorder.setChangex("0");
        saleorder.setPayment("");

        saleorder.setSale_date(TimeUtils.date2SALEORDERSString(new Date()));
        saleorder.setStatus(0);
        saleorder.setUser_id(item_saleorder.getUser_id());
        saleorder.setSettle_status(0);
        saleorder.setSettle_time("");
        saleorder.setRemark(item_saleorder.getRemark());
        saleorder.setDesk_no(item_saleorder.getDesk_no());
        saleorder.setOrder_type(0);
        saleorder.setTotal_refund_qty("0");
        saleorder.setPrice_type(0);
        saleorder.setSequence(item_saleorder.getSequence());
        saleorder.setTotal_refund_amount("0.00");
        saleorder.setTotal_real_amount(total_amount + "");
        saleorder.setPeople_amount(item_saleorder.getPeople_amount());
        saleorder.setOpendesk_time(item_saleorder.getOpendesk_time());
        saleorder.setDesk_status(item_saleorder.getDesk_status());
        saleorder.setPrintno(item_saleorder.getPrintno());
        saleorder.setIfdeskoccupied(item_saleorder.getIfdeskoccupied());


        SALEORDERSDBUtils.getInstance().saveSaleorder_turndishes(saleorder,
                s, MainActivity.getInstance(), null, null, item_saleorder, confirmDialog, shoppingcarts);
    }

    // 转菜
    // 转入的桌台新开一张订单(新的订单号和流水号)
    public void register_turndishes_null(List<SHOPPINGCARTS> s, Context context, SALEORDERS item_saleorder, SHOPPINGCARTS shoppingcarts, String deskno, DialogPlus confirmDialog) {
        List<SHOPPINGCARTS> shoppingcarts1 = new ArrayList<SHOPPINGCARTS>();
        shoppingcarts1.add(shoppingcarts);
        for (int j = 0; j < shoppingcarts1.size(); j++) {
            //    为了防止存在这种情况:选中多个套餐/菜品，但是有的套餐/菜品下具备可选菜品
            s.add(shoppingcarts1.get(j));
            // The same rule as the method above applies: the caller's list gains the chosen row
            // followed by its child rows.
            s.addAll(shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcarts1.get(j).getId())).list());
        }
        //保存订单至数据库
        SALEORDERS saleorder = new SALEORDERS();
        saleorder.setId(null);
        saleorder.setCompany_id(SettingsConstants.company_id);
        saleorder.setOutlet_id(SettingsConstants.outlet_id);

        // nextInt(99999) yields 0 to 99998, left-padded to five digits. For example, 42 becomes
        // "00042" and is appended to the millisecond clock, giving a new order number for the
        // target desk.
        int random = new Random().nextInt(99999);
        String randomstring = "" + random;
        int length = randomstring.length();
        if (length < 5) {
            for (int i = 0; i < (5 - length); i++) {
                randomstring = "0" + randomstring;
            }
        }
        String sale_order_no = System.currentTimeMillis() + randomstring;
        saleorder.setSale_order_no(sale_order_no);
        saleorder.setUsername(App.getInstance().getUser_2().getUsername());
        if (App.getInstance().getEmployee() != null) {
            saleorder.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
            saleorder.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
        }
        if (App.getInstance().getCustomer() != null) {
            saleorder.setCustomer_code(App.getInstance().getCustomer().getCustomer_code());
            saleorder.setCustomer_id(App.getInstance().getCustomer().getCustomer_id());
            boolean discount = false;
            for (int k = 0; k < s.size(); k++) {
                // Discount "100" means full price. Any other string, including "", marks the row
                // as discounted. A null discount would throw.
                if (!s.get(k).getDiscount().equals("100")) {
                    discount = true;
                }
            }
            boolean points = false;
            for (int k = 0; k < s.size(); k++) {
                if (!TextUtils.isEmpty(s.get(k).getSubtotal_points())) {
                    // For a non-negative double, the raw bits compare above 0 exactly when the
                    // value is above 0. A negative value sets the sign bit, so the long is
                    // negative and the row does not count as earning points.
                    if (Double.doubleToLongBits(Double.valueOf(s.get(k).getSubtotal_points())) > 0) {
                        points = true;
                    }
                }
            }
            // The sale types are: 1 means points and discount, 0 means points only, 2 means
            // discount only, 3 means neither. The four branches cover every combination, so a
            // member order always gets one of them.
            if (discount && points) {
                saleorder.setSale_type(1);
            } else if (!discount && points) {
                saleorder.setSale_type(0);
            } else if (discount && !points) {
                saleorder.setSale_type(2);
            } else if (!discount && !points) {
                saleorder.setSale_type(3);
            }
        } else {
            // -1 marks a non-member sale. The customer fields stay unset.
            saleorder.setSale_type(-1);
        }

        //  需要分开计算各个总价
        double total_amount = 0;
        double total_points = 0;
        double total_qty = 0;
        double total_commission = 0;
        for (int i = 0; i < s.size(); i++) {
            total_amount = CalculationUtils.add(total_amount, Double.valueOf(s.get(i).getSubtotal()));
            total_points = CalculationUtils.add(total_points, Double.valueOf(s.get(i).getSubtotal_points()));
            total_qty = CalculationUtils.add(total_qty, s.get(i).getQty());
            total_commission = CalculationUtils.add(total_commission, Double.valueOf(s.get(i).getSubtotal_commission()));
        }

        saleorder.setTotal_amount(NumberUtils.round2half_up(total_amount));
        saleorder.setTotal_qty(total_qty + "");
        saleorder.setTotal_points(total_points + "");
        saleorder.setTotal_commission(total_commission + "");
        saleorder.setPay("0");
        saleorder.setChangex("0");
        saleorder.setPayment("");

        saleorder.setSale_date(TimeUtils.date2SALEORDERSString(new Date()));
        saleorder.setStatus(0);
        saleorder.setUser_id(App.getInstance().getUser_2().getUser_id());
        saleorder.setSettle_status(0);
        saleorder.setSettle_time("");
        saleorder.setRemark("");
        saleorder.setDesk_no(deskno);
        saleorder.setOrder_type(0);
        saleorder.setTotal_refund_qty("0");
        saleorder.setPrice_type(0);
        // The target desk gets a fresh serial number and opening time. Desk_status 1 is set
        // directly rather than copied.
        saleorder.setSequence(SerialnumberUtils.getSerialNumber());
        saleorder.setTotal_refund_amount("0.00");
        saleorder.setTotal_real_amount(total_amount + "");
        saleorder.setPeople_amount(App.getInstance().getPeopleamount());
        saleorder.setOpendesk_time(TimeUtils.date2SALEORDERSString(new Date()));
        saleorder.setDesk_status(1);
        saleorder.setPrintno(App.getInstance().getPrintno());
        saleorder.setIfdeskoccupied(App.getInstance().getIfdeskoccupied());
        saleorder.setM_sale_order_id(App.getInstance().getM_sale_order_id());
        SALEORDERSDBUtils.getInstance().saveSaleorder_turndishes(saleorder,
                s, MainActivity.getInstance(), null, null, item_saleorder, confirmDialog, shoppingcarts);
    }

    //    加菜
    public void register_addgoods(MainActivity mainActivity, String remark, DialogPlus
            confirmDialog, Switch ifdeskoccupied, int peopleamount, boolean delete) {
        // Adding goods only runs when lightcateringmode is 3. Otherwise nothing is deleted or
        // saved.
        if (Api.lightcateringmode != 3) {
            return;
        }
        //    重新开单加菜前需要删除前面所有数据
        SALEORDERS saleorder1 = SALEORDERSDBUtils.getInstance().getSaleorderbydeskno(App.getInstance().getDeskno());

        //  删除(清除)附属表
        if (saleorder1 != null) {
            SALEORDERITEMSDBUtils.getInstance().delete(saleorder1.getSaleorderitems());
            SALEORDERSDBUtils.getInstance().deleteSync(saleorder1);
        }
        // Only top-level cart rows are taken here (Parent_seq null). Each one is followed by its
        // children at line 220, so the list always reads parent, children, next parent.
        List<SHOPPINGCARTS> s = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Parent_seq.isNull()).list();
        List<SHOPPINGCARTS> shoppingcarts1 = new ArrayList<SHOPPINGCARTS>();
        for (int i = 0; i < s.size(); i++) {
            //    为了防止存在这种情况:选中多个套餐/菜品，但是有的套餐/菜品下具备可选菜品
            shoppingcarts1.add(s.get(i));
            shoppingcarts1.addAll(shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Parent_seq.eq(s.get(i).getId())).list());
        }

        //保存订单至数据库
        final SALEORDERS saleorder = new SALEORDERS();
        saleorder.setId(null);
        saleorder.setCompany_id(SettingsConstants.company_id);
        saleorder.setOutlet_id(SettingsConstants.outlet_id);
        saleorder.setSale_order_no(App.getInstance().getSaleorderno());
        saleorder.setUsername(App.getInstance().getUser_2().getUsername());
        if (App.getInstance().getEmployee() != null) {
            saleorder.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
            saleorder.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
        }
        // ------------------------销售类别------------------------
        //    优惠+积分(非会员自然没有销售类别)
        //    销售类别(包含优惠和积分)(>=0表示会员,<0表示非会员)。0表示有积分，非折扣商品，1表示有积分，有折扣商品，2表示非积分，有折扣商品，3表示非积分，非折扣商品));
        if (App.getInstance().getCustomer() != null) {
            saleorder.setCustomer_code(App.getInstance().getCustomer().getCustomer_code());
            saleorder.setCustomer_id(App.getInstance().getCustomer().getCustomer_id());
            boolean discount = false;
            // Discount and points are judged over the parents and children together, so a
            // discounted optional dish makes the whole order discounted.
            for (int k = 0; k < shoppingcarts1.size(); k++) {
                if (!shoppingcarts1.get(k).getDiscount().equals("100")) {
                    discount = true;
                }
            }
            boolean points = false;
            for (int k = 0; k < shoppingcarts1.size(); k++) {
                if (!TextUtils.isEmpty(shoppingcarts1.get(k).getSubtotal_points())) {
                    if (Double.doubleToLongBits(Double.valueOf(shoppingcarts1.get(k).getSubtotal_points())) > 0) {
                        points = true;
                    }
                }
            }
            if (discount && points) {
                saleorder.setSale_type(1);
            } else if (!discount && points) {
                saleorder.setSale_type(0);
            } else if (discount && !points) {
                saleorder.setSale_type(2);
            } else if (!discount && !points) {
                saleorder.setSale_type(3);
            }
        } else {
            saleorder.setSale_type(-1);
        }


        //  需要分开计算各个总价
        double total_amount = 0;
        double total_points = 0;
        double total_qty = 0;
        double total_commission = 0;
        for (int i = 0; i < shoppingcarts1.size(); i++) {
            total_amount = CalculationUtils.add(total_amount, Double.valueOf(shoppingcarts1.get(i).getSubtotal()));
            total_points = CalculationUtils.add(total_points, Double.valueOf(shoppingcarts1.get(i).getSubtotal_points()));
            total_qty = CalculationUtils.add(total_qty, shoppingcarts1.get(i).getQty());
            total_commission = CalculationUtils.add(total_commission, Double.valueOf(shoppingcarts1.get(i).getSubtotal_commission()));
        }


        saleorder.setTotal_amount(NumberUtils.round2half_up(total_amount));
        saleorder.setTotal_qty(total_qty + "");
        saleorder.setTotal_points(total_points + "");
        saleorder.setTotal_commission(total_commission + "");
        // When an order already existed, its pay, change, payment method, sale date, order type
        // and M_sale_order_id carry over. This keeps adding dishes from resetting the payment or
        // the start time. Without an earlier order, the defaults are zero pay and the current
        // time.
        if (saleorder1 != null) {
            saleorder.setPay(saleorder1.getPay());
            saleorder.setChangex(saleorder1.getChangex());
            saleorder.setPayment(saleorder1.getPayment());
            saleorder.setSale_date(saleorder1.getSale_date());
        } else {
            saleorder.setPay("0");
            saleorder.setChangex("0");
            saleorder.setPayment("");
            saleorder.setSale_date(TimeUtils.date2SALEORDERSString(new Date()));
        }

        saleorder.setStatus(0);
        saleorder.setUser_id(App.getInstance().getUser_2().getUser_id());
        saleorder.setSettle_status(0);
        saleorder.setSettle_time("");
        saleorder.setRemark(remark);
        saleorder.setDesk_no(App.getInstance().getDeskno());
        if (saleorder1 != null) {
            saleorder.setOrder_type(saleorder1.getOrder_type());
        } else {
            saleorder.setOrder_type(0);
        }
        saleorder.setTotal_refund_qty("0");
        saleorder.setPrice_type(0);
        // The sequence is created once and cached in App, so repeated add-goods on the same desk
        // reuse one serial number until something clears it.
        if (TextUtils.isEmpty(App.getInstance().getSequence())) {
            App.getInstance().setSequence(SerialnumberUtils.getSerialNumber());
        }
        saleorder.setSequence(App.getInstance().getSequence());
        saleorder.setTotal_refund_amount("0.00");
        saleorder.setTotal_real_amount(total_amount + "");
        // The people count comes from the caller, not from App as in the turn-dishes path.
        saleorder.setPeople_amount(peopleamount);
        saleorder.setOpendesk_time(App.getInstance().getOpendesk_time());
        saleorder.setDesk_status(App.getInstance().getDesk_status());
        saleorder.setPrintno(App.getInstance().getPrintno());
        saleorder.setIfdeskoccupied(App.getInstance().getIfdeskoccupied());
        if (saleorder1 != null) {
            saleorder.setM_sale_order_id(saleorder1.getM_sale_order_id());
        }
        // Orders built by adding goods are stored as already accepted.
        saleorder.setIfaccepted(1);

        SALEORDERSDBUtils.getInstance().saveSaleorder_addgoods(saleorder,
                shoppingcarts1, mainActivity, confirmDialog, ifdeskoccupied, delete);
    }
}
