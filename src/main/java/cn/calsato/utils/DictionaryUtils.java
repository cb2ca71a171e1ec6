/*
 * Maps sale mode 0 or 1 to a fixed label; any other code gives null.
 */
package cn.calsato.utils;

public class DictionaryUtils {
    public static String getSalemode(Integer salemode) {
        if (salemode == 0) {
            return "零售";
        } else if (salemode == 1) {
            return "批发";
        }
        return null;
    }
}
