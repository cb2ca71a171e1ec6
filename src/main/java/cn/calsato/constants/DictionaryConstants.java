/*
 * Holds fixed lookup tables for a point-of-sale client: sale-type codes as int constants, and maps
 * from codes or shown labels to labels, codes, rounding settings, receipt print templates and
 * shortcut-key help. Every map is filled once, in the static block, when the class is first
 * loaded, and nothing here changes it afterwards. Each value read through StringUtils.getString is
 * stored as the text returned at that moment, so these labels stay fixed for as long as the class
 * stays loaded. Several tables are pairs that must be edited together: templatevaluemap and
 * templatenamemap, templatemap and chargingsvaluemap, industry and industrylist.
 */
package cn.calsato.constants;

import cn.calsato.R;
import cn.calsato.utils.StringUtils;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DictionaryConstants {
    /**
     * Sale-type codes compared as plain ints; all eight values differ, so a new code must not
     * reuse any of them.
     */
    public final static int Ordinarysales = 0;
    public final static int Saleofsecondarycard = 1;
    public final static int Secondarycardrecharge = 100;
    public final static int Giftcardrecharge = 101;
    public final static int Generalrecharge = 10;
    public final static int Generalrechargegift = 11;
    public final static int reserve = 20;
    public final static int Nonoperatingcashreceiptsandpayments = 21;
    /**
     * final fixes only the map references; callers can still put or remove entries. HashMap
     * iteration order is unspecified, so code that lists any of these maps gets no fixed order.
     */
    public final static Map<String, String> payment = new HashMap<>();
    public final static Map<String, String> doubleformat = new HashMap<>();
    public final static Map<String, Integer> cRound = new HashMap<>();
    public final static Map<String, RoundingMode> cRoundType = new HashMap<>();
    public final static Map<String, String> industry = new HashMap<>();
    public final static List<String> industrylist = new ArrayList<>();
    public final static Map<String, String> cargotypemap = new HashMap<>();
    public final static Map<String, String> templatemap = new HashMap<>();
    public final static Map<String, String> templatevaluemap = new HashMap<>();
    public final static Map<String, String> templatenamemap = new HashMap<>();
    public final static Map<String, String> chargingsvaluemap = new HashMap<>();
    public final static Map<String, String> quickkeyshelpmap = new HashMap<>();
    public final static Map<String, String> takeoutfoodcancelreasonmap = new HashMap<>();
    public final static Map<String, Integer> takeoutfoodcalldeliverymap = new HashMap<>();
    public final static Map<String, String> deliveryhandlingmap = new HashMap<>();
    public final static Map<String, String> syncmodelmap = new HashMap<>();

    static {
        // Keys here are literal strings, not resource lookups, so they stay the same in every
        // locale. Each value is a comma-separated list of names with no spaces: splitting the
        // first one on "," gives four names.
        syncmodelmap.put("商品数据", "product,stock,promotion,price_list");
        syncmodelmap.put("会员数据", "customer");
        syncmodelmap.put("员工数据", "user,employee");

        // Maps a payment key to its label. ALIPAY and ALIPAY_1 share one label, as do WEIXIN and
        // WEIXIN_1, so looking up a key from its label cannot tell those pairs apart.
        payment.put("CASH", StringUtils.getString(R.string.cash_settle));
        payment.put("CARD", StringUtils.getString(R.string.card_settle));
        payment.put("COUPON", StringUtils.getString(R.string.coupon_settle_trim));
        payment.put("BALANCE", StringUtils.getString(R.string.customercard_settle));
        payment.put("ALIPAY", StringUtils.getString(R.string.alipay_settle));
        payment.put("WEIXIN_1", StringUtils.getString(R.string.wechatpay_settle));
        payment.put("COMP", StringUtils.getString(R.string.combinepay_settle));
        payment.put("ALIPAY_1", StringUtils.getString(R.string.alipay_settle));
        payment.put("WEIXIN", StringUtils.getString(R.string.wechatpay_settle));
        payment.put("ELEME", StringUtils.getString(R.string.eleme));

        // doubleformat, cRound and cRoundType share the unit keys, so one unit setting picks both
        // a format and a decimal scale: JIAO gives "%.1f" and scale 1.
        doubleformat.put("YUAN", "%.0f");
        doubleformat.put("JIAO", "%.1f");
        doubleformat.put("FEN", "%.2f");

        cRound.put("YUAN", 0);
        cRound.put("JIAO", 1);
        cRound.put("FEN", 2);

        // Rounding rule names mapped to java.math modes. At scale 1, HALF_UP turns 12.35 into
        // 12.4, CEILING turns -12.35 into -12.3, and FLOOR turns -12.35 into -12.4.
        // String.format's %f always rounds half-up, so a CEIL or FLOOR result has to be rounded
        // with this mode before it is formatted.
        cRoundType.put("ROUND", RoundingMode.HALF_UP);
        cRoundType.put("CEIL", RoundingMode.CEILING);
        cRoundType.put("FLOOR", RoundingMode.FLOOR);


        // industry and industrylist hold the same single code; adding a code to one without the
        // other makes them disagree.
        industry.put("1003", StringUtils.getString(R.string.lightrestaurantversion));

        industrylist.add("1003");


        // The "all" key holds the choose-a-type entry, not a real cargo type; every other key is a
        // numeric code string.
        cargotypemap.put("all", StringUtils.getString(R.string.choosecargotype));
        cargotypemap.put("8001", StringUtils.getString(R.string.Purchaseandwarehousing));
        cargotypemap.put("8006", StringUtils.getString(R.string.Allocationandwarehousing));
        cargotypemap.put("8012", StringUtils.getString(R.string.Distributionwarehousingbranchonly));
        cargotypemap.put("8011", StringUtils.getString(R.string.Requestlistbranchonly));

        // Keys start with the paper width. The 58 templates use 32-dash rules and the 80 templates
        // use 48-dash rules, and each column header is padded with spaces to that width. Fields in
        // {{...}} are placeholders, the shop-name line uses [[...]] instead, and the text between
        // the two #item# markers is the block printed once per sold item.
        templatemap.put("58-2", "{{图片一}}\n\n[[店铺名称]]\n{{页眉}}\n\n单号:{{单号}}\n交易时间:{{交易时间}}\n合计金额:{{合计金额}}\n付款方式:{{付款方式}}\n收银员:{{收银员}}导购员:{{导购员}}\n--------------------------------\n售价       数量             金额\n#item#\n{{条码}}\n{{品名}}\n{{售价}}{{数量}}{{金额}}\n#item#\n--------------------------------\n合计:{{总数}}{{合计金额}}\n原价:{{原价}}\n优惠金额:{{优惠金额}}\n 现金{{现金}}\n 刷卡{{刷卡}}\n 券{{券}}\n 储值卡{{储值卡}}\n 支付宝{{支付宝}}\n 微信支付{{微信支付}}\n收现:{{收现}}\n找零:{{找零}}\n\n会员号:{{会员号}}\n余额:{{余额}}积分:{{积分}}\n本次扣款:{{本次扣款}}\n本次积分:{{本次积分}}\n剩余次数:{{剩余次数}}已用次数:{{已用次数}}\n\n{{页脚}}\n\n\n{{备注}}\n\n{{图片二}}\n");
        templatemap.put("58-5", "{{图片一}}\n\n[[店铺名称]]\n{{页眉}}\n\n单号:{{单号}}\n交易时间:{{交易时间}}\n合计金额:{{合计金额}}\n付款方式:{{付款方式}}\n收银员:{{收银员}}导购员:{{导购员}}\n--------------------------------\n标价       折扣                 \n售价       数量             金额\n#item#\n{{条码}}\n{{品名}}\n{{标价}}{{折扣}}\n{{售价}}{{数量}}{{金额}}\n#item#\n--------------------------------\n合计:{{总数}}{{合计金额}}\n原价:{{原价}}\n优惠金额:{{优惠金额}}\n 现金{{现金}}\n 刷卡{{刷卡}}\n 券{{券}}\n 储值卡{{储值卡}}\n 支付宝{{支付宝}}\n 微信支付{{微信支付}}\n收现:{{收现}}\n找零:{{找零}}\n\n会员号:{{会员号}}\n余额:{{余额}}积分:{{积分}}\n本次扣款:{{本次扣款}}\n本次积分:{{本次积分}}\n剩余次数:{{剩余次数}}已用次数:{{已用次数}}\n\n{{页脚}}\n\n\n{{备注}}\n\n{{图片二}}\n");
        templatemap.put("80-2", "{{图片一}}\n\n[[店铺名称]]\n{{页眉}}\n\n单号:{{单号}}\n交易时间:{{交易时间}}\n合计金额:{{合计金额}}\n付款方式:{{付款方式}}\n收银员:{{收银员}}导购员:{{导购员}}\n------------------------------------------------\n售价          折扣    数量                  金额\n#item#\n{{条码}}{{品名}}\n{{售价}}{{折扣}}{{数量}}{{金额}}\n#item#\n------------------------------------------------\n合计:{{总数}}{{合计金额}}\n原价:{{原价}}\n优惠金额:{{优惠金额}}\n 现金{{现金}}\n 刷卡{{刷卡}}\n 券{{券}}\n 储值卡{{储值卡}}\n 支付宝{{支付宝}}\n 微信支付{{微信支付}}\n收现:{{收现}}\n找零:{{找零}}\n\n会员号:{{会员号}}\n余额:{{余额}}积分:{{积分}}\n本次扣款:{{本次扣款}}\n本次积分:{{本次积分}}\n剩余次数:{{剩余次数}}已用次数:{{已用次数}}\n\n{{页脚}}\n\n\n{{备注}}\n\n{{图片二}}\n");
        templatemap.put("80-4", "{{图片一}}\n\n[[店铺名称]]\n{{页眉}}\n\n单号:{{单号}}\n交易时间:{{交易时间}}\n合计金额:{{合计金额}}\n付款方式:{{付款方式}}\n收银员:{{收银员}}导购员:{{导购员}}\n------------------------------------------------\n标价      售价      折扣    数量            金额\n#item#\n{{条码}}\n{{品名}}\n{{标价}}{{售价}}{{折扣}}{{数量}}{{金额}}\n#item#\n------------------------------------------------\n合计:{{总数}}{{合计金额}}\n原价:{{原价}}\n优惠金额:{{优惠金额}}\n 现金{{现金}}\n 刷卡{{刷卡}}\n 券{{券}}\n 储值卡{{储值卡}}\n 支付宝{{支付宝}}\n 微信支付{{微信支付}}\n收现:{{收现}}\n找零:{{找零}}\n\n会员号:{{会员号}}\n余额:{{余额}}积分:{{积分}}\n本次扣款:{{本次扣款}}\n本次积分:{{本次积分}}\n剩余次数:{{剩余次数}}已用次数:{{已用次数}}\n\n{{页脚}}\n\n\n{{备注}}\n\n{{图片二}}\n");
        templatemap.put("80-5", "{{图片一}}\n\n[[店铺名称]]\n{{页眉}}\n\n单号:{{单号}}\n交易时间:{{交易时间}}\n合计金额:{{合计金额}}\n付款方式:{{付款方式}}\n收银员:{{收银员}}导购员:{{导购员}}\n------------------------------------------------\n售价          折扣    数量                  金额\n#item#\n{{货号}}{{品名}}\n{{售价}}{{折扣}}{{数量}}{{金额}}\n#item#\n------------------------------------------------\n合计:{{总数}}{{合计金额}}\n原价:{{原价}}\n优惠金额:{{优惠金额}}\n 现金{{现金}}\n 刷卡{{刷卡}}\n 券{{券}}\n 储值卡{{储值卡}}\n 支付宝{{支付宝}}\n 微信支付{{微信支付}}\n收现:{{收现}}\n找零:{{找零}}\n\n会员号:{{会员号}}\n余额:{{余额}}积分:{{积分}}\n本次扣款:{{本次扣款}}\n本次积分:{{本次积分}}\n剩余次数:{{剩余次数}}已用次数:{{已用次数}}\n\n{{页脚}}\n\n\n{{备注}}\n\n{{图片二}}\n");
        // The two food templates differ in their item block and totals line. The 58 form uses
        // three placeholders that end in k, and the 80 form uses the plain names.
        templatemap.put("58-food", "{{图片一}}\n\n[[店铺名称]]\n\n取餐号:{{流水号}}\n\n{{页眉}}\n\n桌号:{{桌号}}\n单号:{{单号}}\n交易时间:{{交易时间}}\n合计金额:{{合计金额}}\n付款方式:{{付款方式}}\n收银员:{{收银员}}导购员:{{导购员}}\n--------------------------------\n品名/口味       数量        金额\n#item#\n{{品名k}}{{数量}}{{金额}}\n#item#\n--------------------------------\n合计:{{总数k}}{{合计金额k}}\n原价:{{原价}}\n优惠金额:{{优惠金额}}\n 现金{{现金}}\n 刷卡{{刷卡}}\n 券{{券}}\n 储值卡{{储值卡}}\n 支付宝{{支付宝}}\n 微信支付{{微信支付}}\n收现:{{收现}}\n找零:{{找零}}\n\n会员号:{{会员号}}\n余额:{{余额}}积分:{{积分}}\n本次扣款:{{本次扣款}}\n本次积分:{{本次积分}}\n剩余次数:{{剩余次数}}已用次数:{{已用次数}}\n\n{{页脚}}\n\n\n{{备注}}\n\n{{图片二}}\n");
        templatemap.put("80-food", "{{图片一}}\n\n[[店铺名称]]\n\n取餐号:{{流水号}}\n\n{{页眉}}\n\n桌号:{{桌号}}\n单号:{{单号}}\n交易时间:{{交易时间}}\n合计金额:{{合计金额}}\n付款方式:{{付款方式}}\n收银员:{{收银员}}导购员:{{导购员}}\n------------------------------------------------\n品名/口味             数量                  金额\n#item#\n{{品名}}{{数量}}{{金额}}\n#item#\n------------------------------------------------\n合计:{{总数}}{{合计金额}}\n原价:{{原价}}\n优惠金额:{{优惠金额}}\n 现金{{现金}}\n 刷卡{{刷卡}}\n 券{{券}}\n 储值卡{{储值卡}}\n 支付宝{{支付宝}}\n 微信支付{{微信支付}}\n收现:{{收现}}\n找零:{{找零}}\n\n会员号:{{会员号}}\n余额:{{余额}}积分:{{积分}}\n本次扣款:{{本次扣款}}\n本次积分:{{本次积分}}\n剩余次数:{{剩余次数}}已用次数:{{已用次数}}\n\n{{页脚}}\n\n\n{{备注}}\n\n{{图片二}}\n");

        // Turns a shown template label into its templatemap key. It is the inverse of
        // templatenamemap over the same seven keys, so a new template needs an entry in both. If
        // two resources gave the same text, the later put would replace the earlier one, and one
        // template could no longer be chosen by label.
        templatevaluemap.put(StringUtils.getString(R.string.tickettemplate58_1), "58-2");
        templatevaluemap.put(StringUtils.getString(R.string.tickettemplate58_2), "58-5");
        templatevaluemap.put(StringUtils.getString(R.string.tickettemplate80_1), "80-2");
        templatevaluemap.put(StringUtils.getString(R.string.tickettemplate80_2), "80-4");
        templatevaluemap.put(StringUtils.getString(R.string.tickettemplate80_3), "80-5");
        templatevaluemap.put(StringUtils.getString(R.string.tickettemplate58_food), "58-food");
        templatevaluemap.put(StringUtils.getString(R.string.tickettemplate80_food), "80-food");

        templatenamemap.put("58-2", StringUtils.getString(R.string.tickettemplate58_1));
        templatenamemap.put("58-5", StringUtils.getString(R.string.tickettemplate58_2));
        templatenamemap.put("80-2", StringUtils.getString(R.string.tickettemplate80_1));
        templatenamemap.put("80-4", StringUtils.getString(R.string.tickettemplate80_2));
        templatenamemap.put("80-5", StringUtils.getString(R.string.tickettemplate80_3));
        templatenamemap.put("58-food", StringUtils.getString(R.string.tickettemplate58_food));
        templatenamemap.put("80-food", StringUtils.getString(R.string.tickettemplate80_food));


        // Each string is exactly the text between the #item# markers of the templatemap entry with
        // the same key. For example, templatemap582 matches the item block of "58-2", so editing
        // an item block in one place means editing it in the other.
        String templatemap582 = "{{条码}}\n{{品名}}\n{{售价}}{{数量}}{{金额}}\n";
        String templatemap585 = "{{条码}}\n{{品名}}\n{{标价}}{{折扣}}\n{{售价}}{{数量}}{{金额}}\n";
        String templatemap802 = "{{条码}}{{品名}}\n{{售价}}{{折扣}}{{数量}}{{金额}}\n";
        String templatemap804 = "{{条码}}\n{{品名}}\n{{标价}}{{售价}}{{折扣}}{{数量}}{{金额}}\n";
        String templatemap805 = "{{货号}}{{品名}}\n{{售价}}{{折扣}}{{数量}}{{金额}}\n";

        // Only the five non-food keys are filled, so get("58-food") or get("80-food") returns
        // null.
        chargingsvaluemap.put("58-2", templatemap582);
        chargingsvaluemap.put("58-5", templatemap585);
        chargingsvaluemap.put("80-2", templatemap802);
        chargingsvaluemap.put("80-4", templatemap804);
        chargingsvaluemap.put("80-5", templatemap805);

        // Key names map to the help text in the string resource of the same name; 26 keys in all,
        // F1 to F9, navigation keys and single letters.
        quickkeyshelpmap.put("F1", StringUtils.getString(R.string.F1));
        quickkeyshelpmap.put("F2", StringUtils.getString(R.string.F2));
        quickkeyshelpmap.put("F3", StringUtils.getString(R.string.F3));
        quickkeyshelpmap.put("F4", StringUtils.getString(R.string.F4));
        quickkeyshelpmap.put("F5", StringUtils.getString(R.string.F5));
        quickkeyshelpmap.put("F6", StringUtils.getString(R.string.F6));
        quickkeyshelpmap.put("F7", StringUtils.getString(R.string.F7));
        quickkeyshelpmap.put("F8", StringUtils.getString(R.string.F8));
        quickkeyshelpmap.put("F9", StringUtils.getString(R.string.F9));
        quickkeyshelpmap.put("Esc", StringUtils.getString(R.string.Esc));
        quickkeyshelpmap.put("UP", StringUtils.getString(R.string.UP));
        quickkeyshelpmap.put("DOWN", StringUtils.getString(R.string.DOWN));
        quickkeyshelpmap.put("HOME", StringUtils.getString(R.string.HOME));
        quickkeyshelpmap.put("END", StringUtils.getString(R.string.END));
        quickkeyshelpmap.put("S", StringUtils.getString(R.string.S));
        quickkeyshelpmap.put("D", StringUtils.getString(R.string.D));
        quickkeyshelpmap.put("C", StringUtils.getString(R.string.C));
        quickkeyshelpmap.put("K", StringUtils.getString(R.string.K));
        quickkeyshelpmap.put("DEL", StringUtils.getString(R.string.DEL));
        quickkeyshelpmap.put("A", StringUtils.getString(R.string.A));
        quickkeyshelpmap.put("R", StringUtils.getString(R.string.R));
        quickkeyshelpmap.put("T", StringUtils.getString(R.string.T));
        quickkeyshelpmap.put("F", StringUtils.getString(R.string.F));

        // Three further letters; their resources are read the same way as the keys above.
        quickkeyshelpmap.put("Q", StringUtils.getString(R.string.Q));
        quickkeyshelpmap.put("V", StringUtils.getString(R.string.V));
        quickkeyshelpmap.put("Z", StringUtils.getString(R.string.Z));


        // Keyed by the shown reason text, not by the code, so a lookup needs the exact label
        // string; each label maps to a code string from "1" to "13". Two equal labels would
        // collapse into one entry and lose a code.
        takeoutfoodcancelreasonmap.put(StringUtils.getString(R.string.takeoutfoodcancelreason1), "1");
        takeoutfoodcancelreasonmap.put(StringUtils.getString(R.string.takeoutfoodcancelreason2), "2");
        takeoutfoodcancelreasonmap.put(StringUtils.getString(R.string.takeoutfoodcancelreason3), "3");
        takeoutfoodcancelreasonmap.put(StringUtils.getString(R.string.takeoutfoodcancelreason4), "4");
        takeoutfoodcancelreasonmap.put(StringUtils.getString(R.string.takeoutfoodcancelreason5), "5");
        takeoutfoodcancelreasonmap.put(StringUtils.getString(R.string.takeoutfoodcancelreason6), "6");
        takeoutfoodcancelreasonmap.put(StringUtils.getString(R.string.takeoutfoodcancelreason7), "7");
        takeoutfoodcancelreasonmap.put(StringUtils.getString(R.string.takeoutfoodcancelreason8), "8");
        takeoutfoodcancelreasonmap.put(StringUtils.getString(R.string.takeoutfoodcancelreason9), "9");
        takeoutfoodcancelreasonmap.put(StringUtils.getString(R.string.takeoutfoodcancelreason10), "10");
        takeoutfoodcancelreasonmap.put(StringUtils.getString(R.string.takeoutfoodcancelreason11), "11");
        takeoutfoodcancelreasonmap.put(StringUtils.getString(R.string.takeoutfoodcancelreason12), "12");
        takeoutfoodcancelreasonmap.put(StringUtils.getString(R.string.takeoutfoodcancelreason13), "13");


        // Maps the code strings "1" to "8" to the same numbers as Integers. A key outside that
        // range returns null, and unboxing that null into an int throws NullPointerException.
        takeoutfoodcalldeliverymap.put("1", 1);
        takeoutfoodcalldeliverymap.put("2", 2);
        takeoutfoodcalldeliverymap.put("3", 3);
        takeoutfoodcalldeliverymap.put("4", 4);
        takeoutfoodcalldeliverymap.put("5", 5);
        takeoutfoodcalldeliverymap.put("6", 6);
        takeoutfoodcalldeliverymap.put("7", 7);
        takeoutfoodcalldeliverymap.put("8", 8);

        // Like the cancel reasons, keyed by shown label: the two delivery choices map to the code
        // strings "1" and "2".
        deliveryhandlingmap.put(StringUtils.getString(R.string.selfdelivery), "1");
        deliveryhandlingmap.put(StringUtils.getString(R.string.nodeliveryanymore), "2");


    }

}
