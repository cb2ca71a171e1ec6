/*
 * Three string keys named for fragment settings, each value spelled exactly like its field name.
 */
package cn.calsato.constants;

public class FragmentsConstants {
    public static final String FragmentConstant_TEXTORIMAGE ="FragmentConstant_TEXTORIMAGE";
    public static final String FragmentConstant_FROM ="FragmentConstant_FROM";
    public static final String FragmentConstant_CATEGORY_POSITION = "FragmentConstant_CATEGORY_POSITION";

}
