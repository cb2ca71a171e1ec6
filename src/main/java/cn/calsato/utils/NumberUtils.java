/*
 * Rounds numbers for display. Most methods turn the double into a BigDecimal through its string
 * form, round with HALF_UP and print a fixed number of decimals. roundsubtotal_all takes its rules
 * from the app settings instead, and getQuantity chooses whole-number or three-decimal output by
 * item type.
 */
package cn.calsato.utils;

import cn.calsato.App;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.net.model.GetSaleOrderDetailsModel;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtils {
    /**
     * 四舍五入
     *
     * @param obj old value
     * @return new string
     */
    public static String round2half_up(String obj) {
        // Building the BigDecimal from the decimal text keeps the short form of the number. So
        // 2.675 rounds to 2.68, rather than to the 2.67 that its exact binary value would give.
        BigDecimal b = new BigDecimal(Double.valueOf(obj) + "");
        double f1 = b.setScale(2, RoundingMode.HALF_UP).doubleValue();
        return String.format("%.2f", f1);
    }

    public static String round2half_up(double obj) {
        BigDecimal b = new BigDecimal(obj + "");
        double f1 = b.setScale(2, RoundingMode.HALF_UP).doubleValue();
        return String.format("%.2f", f1);
    }

    /**
     * Returns a double rather than a string. HALF_UP rounds away from zero, so 2.5 gives 3.0 and
     * -2.5 gives -3.0.
     */
    public static double round0half_up(double obj) {
        BigDecimal b = new BigDecimal(obj + "");
        double f1 = b.setScale(0, RoundingMode.HALF_UP).doubleValue();
        return f1;
    }

    public static String round3half_up(double obj) {
        BigDecimal b = new BigDecimal(obj + "");
        double f1 = b.setScale(3, RoundingMode.HALF_UP).doubleValue();
        return String.format("%.3f", f1);
    }

    /**
     * Math.round rounds halves upward, so -2.5 gives -2, unlike the HALF_UP methods here.
     */
    public static long rounddoubletolong(double obj) {
        long f1 = Math.round(obj);
        return f1;
    }

    public static String roundsubtotal_all(double obj) {
        BigDecimal b = new BigDecimal(obj + "");
        // Scale and rounding mode are looked up in DictionaryConstants maps, keyed by the
        // settings' round and round_type values. The same round value also selects the format
        // pattern on the next line.
        double f2 = b.setScale(DictionaryConstants.cRound.get(App.getInstance().getGetSettingModel().getData().getRound()), DictionaryConstants.cRoundType.get(App.getInstance().getGetSettingModel().getData().getRound_type())).doubleValue();
        String formatstring = DictionaryConstants.doubleformat.get(App.getInstance().getGetSettingModel().getData().getRound());
        String f1 = String.format(formatstring, f2);
        return f1;
    }


    public static String roundCustomerPointhalf_up(double obj) {
        BigDecimal b = new BigDecimal(obj + "");
        double f1 = b.setScale(3, RoundingMode.HALF_UP).doubleValue();
        return String.format("%.3f", f1);
    }

    public static String toroundint(double obj) {
        BigDecimal b = new BigDecimal(obj + "");
        double f1 = b.setScale(0, RoundingMode.HALF_UP).intValue();
        return (int) f1 + "";
    }

    public static String getQuantity(Object object, String quantity) {
        if (object instanceof SALEORDERITEMS) {
            SALEORDERITEMS saleorderitems = (SALEORDERITEMS) object;
            // Scale flags 1 and 2 get three decimals, so 1.2344 becomes "1.234". A null or any
            // other flag rounds to a whole number, so "2.5" becomes "3". Any other object type
            // gives "".
            if (saleorderitems.getScale_flag() != null && (saleorderitems.getScale_flag() == 1 || saleorderitems.getScale_flag() == 2)) {
                return round3half_up(Double.valueOf(quantity));
            } else {
                return toroundint(Double.valueOf(quantity));
            }
        } else if (object instanceof GetSaleOrderDetailsModel.DataBean.ItemsBean) {
            return formatTotalqty(Double.valueOf(quantity));
        } else {
            return "";
        }
    }

    public static String formatTotalqty(Double totalamt) {
        String result = "";
        // When CalculationUtils.sub reports no difference between the integer part and the value,
        // the value prints with no decimals, so 5.0 gives "5". Otherwise it gets three decimals,
        // so 2.5 gives "2.500".
        if (Double.doubleToLongBits(CalculationUtils.sub(totalamt.intValue(), totalamt)) == 0) {
            result = totalamt.intValue() + "";
        } else {
            result = NumberUtils.round3half_up(totalamt);
        }
        return result;
    }

    public static String getContraryNumber(String value) {
        return CalculationUtils.mul(Double.valueOf(value), -1) + "";
    }

}
