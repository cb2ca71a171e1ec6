/*
 * Holds app-wide settings as mutable static fields and parses a built-in JSON settings document
 * into a Settings object once, when the class is first initialized.
 */
package cn.calsato.constants;

import cn.calsato.bean.Settings;

import com.google.gson.Gson;

public class SettingsConstants {
    /**
     * These static fields are plain defaults that any code may overwrite; they are not filled from
     * the JSON below.
     */
    public static String TextOrImage="0";
    public static String ShopWindowEnable="QK";
    public static int PromotionQKEnable=0;
    public static int HighContrastEnable=0;
    /**
     * The value 100 matches cId and oId in the JSON, but the two are kept apart, so changing one
     * does not change the other; these ids also form customer image names.
     */
    public static Long company_id = 100L;
    public static Long outlet_id = 100L;
    public static String outlet_name = "";
    //参数设置实体类
    public static Settings settingsbean;
    /**
     * This initializer must run before the static block, which textual order guarantees;
     * theme_type mixes string and number values.
     */
    public static String settings = "{\n" +
            "    \"cId\":100,\n" +
            "    \"cName\":\"POSBOX演示店\",\n" +
            "    \"cCode\":\"88888888\",\n" +
            "    \"Industry\":\"1002\",\n" +
            "    \"oId\":100,\n" +
            "    \"oName\":\"POSBOX演示\",\n" +
            "    \"oCode\":\"88888888\",\n" +
            "    \"isMainShop\":1,\n" +
            "    \"posDisabled\":0,\n" +
            "    \"netShopEnabled\":2,\n" +
            "    \"cVipPriceType\":0,\n" +
            "    \"SCALE_OPTION\":\"\",\n" +
            "    \"timeCardEnabled\":0,\n" +
            "    \"birthdayReminder\":0,\n" +
            "    \"stockNotifyEnabled\":0,\n" +
            "    \"rechargeGradeEnabled\":1,\n" +
            "    \"rechargeGrade\":[\n" +
            "        {\n" +
            "            \"pay\":\"1\",\n" +
            "            \"gift\":\"1\",\n" +
            "            \"point\":\"1\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"pay\":\"10000\",\n" +
            "            \"gift\":\"0\",\n" +
            "            \"point\":\"0\"\n" +
            "        }\n" +
            "    ],\n" +
            "    \"pointExchangeGradeEnabled\":1,\n" +
            "    \"pointExchangeGrade\":[\n" +
            "        {\n" +
            "            \"point\":\"1\",\n" +
            "            \"amount\":\"1\"\n" +
            "        }\n" +
            "    ],\n" +
            "    \"wholesale_enabled\":1,\n" +
            "    \"cPriceType\":0,\n" +
            "    \"cRound\":\"FEN\",\n" +
            "    \"cRoundType\":\"ROUND\",\n" +
            "    \"cAllDiscountType\":1,\n" +
            "    \"cMinDiscount\":50,\n" +
            "    \"cMergeProduct\":0,\n" +
            "    \"cParkRemark\":1,\n" +
            "    \"parkPrintEnabled\":0,\n" +
            "    \"cZeroStockDisabled\":0,\n" +
            "    \"itemGuideEnabled\":0,\n" +
            "    \"cPayment\":\"CASH,CARD,COUPON,BALANCE\",\n" +
            "    \"cDefaultPayment\":\"CASH\",\n" +
            "    \"notice_enabled\":1,\n" +
            "    \"verify_code_enabled\":0,\n" +
            "    \"wx_notice_enabled\":1,\n" +
            "    \"sms_qty\":0,\n" +
            "    \"free\":0,\n" +
            "    \"theme_type\":{\n" +
            "        \"user_34449\":\"1\",\n" +
            "        \"user_2070\":\"1\",\n" +
            "        \"user_100\":2\n" +
            "    }\n" +
            "}\n" +
            "\n";
    static {
        // Runs once at class initialization; malformed JSON here would make Gson throw, and the
        // class would then fail to initialize with ExceptionInInitializerError.
        settingsbean = new Gson().fromJson(settings, Settings.class);
    }



}
