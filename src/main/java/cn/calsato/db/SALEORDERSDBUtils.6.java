package cn.calsato.db;

import android.widget.TextView;
import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.entity.SHIFTRECORDS;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.widget.popupwindow.ShiftRecordsPopupWindow;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Builds the shift-summary figures (sales amount, order count, cash-register total with refunds)
 * from SALEORDERS rows and writes them both into a TextView and into static fields of
 * ShiftRecordsPopupWindow. Each figure comes as a live variant bounded by login time and now, and
 * a "query" variant bounded by a stored shift's start and end times.
 */
public class SALEORDERSDBUtils {

    private SALEORDERSDao saleordersDao = App.getInstance().getDaoSession().getSALEORDERSDao();

    public void getsaleamount(final TextView tv_shiftrecords_saleamount) {
        // Live window: only orders of the configured company and outlet with status 1, dated from
        // the login time up to now. The whereOr adds one more AND-ed condition, so an order must
        // also have Ifaccepted null, 1 or 6; the three Ifaccepted options are OR-ed only with each
        // other.
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_date.ge(App.getInstance().getLogintime()),
                SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEORDERSString(new Date())),
                SALEORDERSDao.Properties.Status.eq(1))
                .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),
                        SALEORDERSDao.Properties.Ifaccepted.eq(1),
                        SALEORDERSDao.Properties.Ifaccepted.eq(6))
                .orderDesc(SALEORDERSDao.Properties.Sale_date)
                .rx().list().map(new Func1<List<SALEORDERS>, Double>() {
            @Override
            public Double call(List<SALEORDERS> orders) {
                double amount = 0;
                for (int i = 0; i < orders.size(); i++) {
                    // Total_amount is parsed with Double.valueOf, so a null or non-numeric value
                    // throws inside the map and the subscriber's text is never set. An empty
                    // result leaves the amount at 0.
                    amount = CalculationUtils.add(amount, Double.valueOf(orders.get(i).getTotal_amount()));
                }
                // The unrounded sum is stored for the popup, while the TextView shows the rounded
                // figure; the tag also keeps the unrounded value for later reads.
                ShiftRecordsPopupWindow.saleamount = amount + "";
                return amount;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double amount) {
                tv_shiftrecords_saleamount.setText(String.format(StringUtils.getString(cn.calsato.R.string.shiftrecords_saleamount), NumberUtils.round2half_up(amount) + ""));
                tv_shiftrecords_saleamount.setTag(amount + "");
                // count is only incremented by the live variants, once per finished figure, so the
                // popup can tell when all three live results have arrived. The query variants
                // leave it unchanged.
                ShiftRecordsPopupWindow.count++;
            }
        });
    }

    public void getsaleamountquery(final TextView tv_shiftrecords_saleamount, final SHIFTRECORDS shiftrecords) {
        // Same filter as the live sales query, but bounded by the given shift's start and end
        // times instead of login time and now.
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_date.ge(shiftrecords.getStart_time()),
                SALEORDERSDao.Properties.Sale_date.le(shiftrecords.getEnd_time()),
                SALEORDERSDao.Properties.Status.eq(1))
                .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),
                        SALEORDERSDao.Properties.Ifaccepted.eq(1),
                        SALEORDERSDao.Properties.Ifaccepted.eq(6))
                .orderDesc(SALEORDERSDao.Properties.Sale_date)
                .rx().list().map(new Func1<List<SALEORDERS>, Double>() {
            @Override
            public Double call(List<SALEORDERS> orders) {
                double amount = 0;
                for (int i = 0; i < orders.size(); i++) {
                    amount = CalculationUtils.add(amount, Double.valueOf(orders.get(i).getTotal_amount()));
                }
                ShiftRecordsPopupWindow.saleamount = amount + "";
                return amount;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double amount) {
                // Unlike the live variant, the amount shown here is the raw double, not passed
                // through round2half_up.
                tv_shiftrecords_saleamount.setText(String.format(StringUtils.getString(cn.calsato.R.string.shiftrecords_saleamount), "" + amount));
                tv_shiftrecords_saleamount.setTag(amount + "");
            }
        });
    }

    /**
     * Counts qualifying orders in the live window; no map step is needed because only the list
     * size is used.
     */
    public void getvendition(final TextView tv_shiftrecords_vendition) {
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_date.ge(App.getInstance().getLogintime()),
                SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEORDERSString(new Date())),
                SALEORDERSDao.Properties.Status.eq(1))
                .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),
                        SALEORDERSDao.Properties.Ifaccepted.eq(1),
                        SALEORDERSDao.Properties.Ifaccepted.eq(6))
                .orderDesc(SALEORDERSDao.Properties.Sale_date)
                .rx().list().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SALEORDERS>>() {
                    @Override
                    public void call(List<SALEORDERS> orders) {
                        // The count is also kept as a string in the popup's static field,
                        // overwriting any earlier value from either variant.
                        ShiftRecordsPopupWindow.vendition = orders.size() + "";
                        tv_shiftrecords_vendition.setText(String.format(StringUtils.getString(cn.calsato.R.string.shiftrecords_vendition), orders.size() + ""));
                        ShiftRecordsPopupWindow.count++;
                    }
                });
    }

    /**
     * Shift-bounded order count; writes the same static field as the live count but does not touch
     * count.
     */
    public void getvenditionquery(final TextView tv_shiftrecords_vendition, SHIFTRECORDS shiftrecords) {
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_date.ge(shiftrecords.getStart_time()),
                SALEORDERSDao.Properties.Sale_date.le(shiftrecords.getEnd_time()),
                SALEORDERSDao.Properties.Status.eq(1))
                .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),
                        SALEORDERSDao.Properties.Ifaccepted.eq(1),
                        SALEORDERSDao.Properties.Ifaccepted.eq(6))
                .orderDesc(SALEORDERSDao.Properties.Sale_date)
                .rx().list().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SALEORDERS>>() {
                    @Override
                    public void call(List<SALEORDERS> orders) {
                        ShiftRecordsPopupWindow.vendition = orders.size() + "";
                        tv_shiftrecords_vendition.setText(String.format(StringUtils.getString(cn.calsato.R.string.shiftrecords_vendition), orders.size() + ""));
                    }
                });
    }

    /**
     * Sums all qualifying orders into the register total and, separately, counts and sums refunds
     * for orders whose type is 1.
     */
    public void getcashregistertotal(final TextView tv_shiftrecords_cashregistertotal) {
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_date.ge(App.getInstance().getLogintime()),
                SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEORDERSString(new Date())),
                SALEORDERSDao.Properties.Status.eq(1))
                .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),
                        SALEORDERSDao.Properties.Ifaccepted.eq(1),
                        SALEORDERSDao.Properties.Ifaccepted.eq(6))
                .orderDesc(SALEORDERSDao.Properties.Sale_date)
                .rx().list().map(new Func1<List<SALEORDERS>, String>() {
            @Override
            public String call(List<SALEORDERS> orders) {
                double amount = 0;
                int refundquantity = 0;
                double refundamount = 0;
                for (int i = 0; i < orders.size(); i++) {
                    amount = CalculationUtils.add(amount, Double.valueOf(orders.get(i).getTotal_amount()));
                    // Refund orders are still added to amount above; refunds are reported
                    // alongside the total, not subtracted from it.
                    if (orders.get(i).getOrder_type() == 1) {
                        refundquantity++;
                        // Only orders with type 1 read Total_refund_amount, so that value needs to
                        // parse only for those rows. For example, orders of 10.00 (type 0) and
                        // 5.00 (type 1, refund 5.00) give total 15.0, 1 refund, refund amount 5.0.
                        refundamount = CalculationUtils.add(refundamount, Double.valueOf(orders.get(i).getTotal_refund_amount()));
                    }
                }
                // The popup fields hold unrounded values, while the returned text uses
                // round2half_up for both sums.
                ShiftRecordsPopupWindow.cashregistertotal = amount + "";
                ShiftRecordsPopupWindow.refundquantity = refundquantity + "";
                ShiftRecordsPopupWindow.refundamount = refundamount + "";
                // The format string must take three %s arguments in this order: total, refund
                // count, refund amount.
                return String.format(StringUtils.getString(cn.calsato.R.string.shiftrecords_cashregistertotal), NumberUtils.round2half_up(amount) + "", refundquantity + "", NumberUtils.round2half_up(refundamount) + "");
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String string) {
                tv_shiftrecords_cashregistertotal.setText(string);
                ShiftRecordsPopupWindow.count++;
            }
        });
    }

    /**
     * Shift-bounded version of the register total; same arithmetic and static fields, without
     * incrementing count.
     */
    public void getcashregistertotalquery(final TextView tv_shiftrecords_cashregistertotal, SHIFTRECORDS shiftrecords) {
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_date.ge(shiftrecords.getStart_time()),
                SALEORDERSDao.Properties.Sale_date.le(shiftrecords.getEnd_time()),
                SALEORDERSDao.Properties.Status.eq(1))
                .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),
                        SALEORDERSDao.Properties.Ifaccepted.eq(1),
                        SALEORDERSDao.Properties.Ifaccepted.eq(6))
                .orderDesc(SALEORDERSDao.Properties.Sale_date)
                .rx().list().map(new Func1<List<SALEORDERS>, String>() {
            @Override
            public String call(List<SALEORDERS> orders) {
                double amount = 0;
                int refundquantity = 0;
                double refundamount = 0;
                for (int i = 0; i < orders.size(); i++) {
                    amount = CalculationUtils.add(amount, Double.valueOf(orders.get(i).getTotal_amount()));
                    if (orders.get(i).getOrder_type() == 1) {
                        refundquantity++;
                        refundamount = CalculationUtils.add(refundamount, Double.valueOf(orders.get(i).getTotal_refund_amount()));
                    }
                }
                ShiftRecordsPopupWindow.cashregistertotal = amount + "";
                ShiftRecordsPopupWindow.refundquantity = refundquantity + "";
                ShiftRecordsPopupWindow.refundamount = refundamount + "";
                return String.format(StringUtils.getString(cn.calsato.R.string.shiftrecords_cashregistertotal), NumberUtils.round2half_up(amount) + "", refundquantity + "", NumberUtils.round2half_up(refundamount) + "");
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String string) {
                tv_shiftrecords_cashregistertotal.setText(string);
            }
        });
    }

}
