/*
 * Integer flags: discount on is 1 and off is 0, and the spinner kinds are category 1, supplier 2
 * and brand 3.
 */
package cn.calsato.constants;

public class AdapterConstants {
    public static final int Discount_Enabled =1;
    public static final int Discount_Disabled =0;
    public static final int Adapter_Spinner_Category=1;
    public static final int Adapter_Spinner_Supplier=2;
    public static final int Adapter_Spinner_Brand=3;
}
