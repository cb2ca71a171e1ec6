/*
 * One key string whose value matches its field name.
 */
package cn.calsato.constants;

public class ActivityConstants {
    public static final String ActivityConstants_SETTINGS_INDEXTOFRAGMENT="ActivityConstants_SETTINGS_INDEXTOFRAGMENT";
}
