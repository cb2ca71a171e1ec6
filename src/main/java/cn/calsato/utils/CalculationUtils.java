package cn.calsato.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额计算: each double is taken by its decimal text (Double.toString), so 0.1 + 0.2 gives 0.3
 * and not the binary 0.30000000000000004. Results come back as double.
 */
public class CalculationUtils {

    /**
     * Digits kept by div; the last one is rounded half up, e.g. 1 / 3 = 0.3333333333.
     */
    private static final int DIV_SCALE = 10;

    public static double add(double v1, double v2) {
        return decimal(v1).add(decimal(v2)).doubleValue();
    }

    /**
     * The amount is a decimal string such as "12.50"; an empty or non-numeric string throws
     * NumberFormatException.
     */
    public static double add(double v1, String v2) {
        return decimal(v1).add(new BigDecimal(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return decimal(v1).subtract(decimal(v2)).doubleValue();
    }

    public static double mul(double v1, double v2) {
        // The exact product is only rounded when it turns back into a double.
        return decimal(v1).multiply(decimal(v2)).doubleValue();
    }

    /**
     * A zero divisor throws ArithmeticException, so callers check it first.
     */
    public static double div(double v1, double v2) {
        // Ten digits, rounded half up: 2 / 3 gives 0.6666666667.
        return decimal(v1).divide(decimal(v2), DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    private static BigDecimal decimal(double v) {
        // new BigDecimal(0.1) would keep the binary expansion 0.1000000000000000055...; the text
        // keeps 0.1.
        return new BigDecimal(Double.toString(v));
    }
}
