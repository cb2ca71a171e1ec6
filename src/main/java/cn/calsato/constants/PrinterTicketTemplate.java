/*
 * Holds fixed text layouts for thermal-printer slips as public static final String constants. The
 * class has no methods or mutable state. Each layout is a run of literal lines joined with +. In
 * them, {{name}} marks a value slot, [[店铺名称]] marks the shop-name slot with square brackets, and
 * two #item# lines enclose the per-item fields, set apart from the order-level fields around them.
 * Most layouts come as a 58 and an 80 pair whose dash rules are 32 and 48 characters wide. Their
 * headers and centred titles are padded to those widths, counting each Chinese character as two
 * columns.
 */
package cn.calsato.constants;

/**
 * 本文件存放各类热敏打印模板;
 *
 */
public class PrinterTicketTemplate {

    /**
     * This layout differs from the numbered sales layouts. Its rules come from a {{分割线}} slot
     * rather than literal dashes, and it opens with {{logo}} and closes with {{二维码}}. It uses the
     * keys 总数量, 会员余额 and 会员积分 where the others use 总数, 余额 and 积分, so the keys differ between them
     * as strings. The 合计金额 and 收银员 literals end without \n, so the total and the payment method
     * print on one line, as do cashier and guide. Its price header totals 4+6+4+14+4 = 32 columns.
     */
    public static final String model_test
            = "{{logo}}\n" +
            "\n" +
            "--------------------------------\n" +
            "[[店铺名称]]\n" +
            "{{页眉}}\n" +
            "\n" +
            "桌号:{{桌号}}\n" +
            "单号:{{单号}}\n" +
            "下单时间:{{交易时间}}\n" +
            "合计金额:{{合计金额}}" +
            "付款方式:{{付款方式}}\n" +
            "收银员:{{收银员}}" +
            "导购员:{{导购员}}\n" +
            "{{分割线}}\n" +
            "标价      折扣\n" +
            "售价      数量              金额\n" +
            "#item#\n" +
            "{{条码}}\n" +
            "{{品名}}\n" +
            "{{标价}}{{折扣}}\n" +
            "{{售价}}{{数量}}{{金额}}\n" +
            "#item#\n" +
            "{{分割线}}\n" +
            "合计:{{总数量}}{{合计金额}}\n" +
            "优惠金额:{{优惠金额}}\n" +
            " 现金:{{现金}}\n" +
            " 刷卡:{{刷卡}}\n" +
            " 券{{券}}\n" +
            " 储值卡{{储值卡}}\n" +
            " 支付宝{{支付宝}}\n" +
            " 微信支付{{微信支付}}\n" +
            "收现:{{收现}}\n" +
            "找零:{{找零}}\n" +
            "\n" +
            "会员号:{{会员号}}\n" +
            "余额:{{会员余额}}积分:{{会员积分}}\n" +
            "本次扣款:{{本次扣款}}本次积分:{{本次积分}}\n" +
            "剩余次数:{{剩余次数}}已用次数:{{已用次数}}\n" +
            "\n" +
            "\n" +
            "{{页脚}}\n" +
            "\n" +
            "\n" +
            "{{备注}}\n" +
            "--------------------------------\n" +
            "{{二维码}}\n";

    public static final String oem_info = "";

    /**
     * Base 58 sales layout. Each order-level field ends in \n except 收银员, so cashier and guide
     * share a line. Each item prints barcode, name, and price/quantity/amount on three separate
     * lines. The header "售价       数量             金额" counts 4+7+4+13+4 = 32 columns, the width of
     * the dash rule. 本次扣款 and 本次积分 sit on separate lines here, unlike the 58_3 variant. The text
     * between its #item# markers is identical to printerTicketTemplate_58_2_food.
     */
    public static final String printerTicketTemplate_58_2
            = "{{图片一}}\n" +
            "\n" +
            "[[店铺名称]]\n" +
            "{{页眉}}\n" +
            "\n" +
            "单号:{{单号}}\n" +
            "交易时间:{{交易时间}}\n" +
            "合计金额:{{合计金额}}\n" +
            "付款方式:{{付款方式}}\n" +
            "收银员:{{收银员}}" +
            "导购员:{{导购员}}\n" +
            "--------------------------------\n" +
            "售价       数量             金额\n" +
            "#item#\n" +
            "{{条码}}\n" +
            "{{品名}}\n" +
            "{{售价}}{{数量}}{{金额}}\n" +
            "#item#\n" +
            "--------------------------------\n" +
            "合计:{{总数}}{{合计金额}}\n" +
            "原价:{{原价}}\n" +
            "优惠金额:{{优惠金额}}\n" +
            " 现金{{现金}}\n" +
            " 刷卡{{刷卡}}\n" +
            " 券{{券}}\n" +
            " 储值卡{{储值卡}}\n" +
            " 支付宝{{支付宝}}\n" +
            " 微信支付{{微信支付}}\n" +
            "收现:{{收现}}\n" +
            "找零:{{找零}}\n" +
            "\n" +
            "会员号:{{会员号}}\n" +
            "余额:{{余额}}积分:{{积分}}\n" +
            "本次扣款:{{本次扣款}}\n" +
            "本次积分:{{本次积分}}\n" +
            "剩余次数:{{剩余次数}}已用次数:{{已用次数}}\n" +
            "\n" +
            "{{页脚}}\n" +
            "\n" +
            "\n" +
            "{{备注}}\n" +
            "\n" +
            "{{图片二}}\n";

    /**
     * These three lines match the block between the #item# markers of printerTicketTemplate_58_2
     * character for character. An edit to either leaves the two differing unless it is repeated in
     * the other.
     */
    public static final String printerTicketTemplate_58_2_food
            = "{{条码}}\n"
            + "{{品名}}\n"
            + "{{售价}}{{数量}}{{金额}}\n";

    /**
     * Differs from 58_2 in three joins. The 合计金额 literal lacks \n, so the payment method follows
     * on the same line. {{条码}} lacks \n, so barcode and name share one line per item. 本次扣款 and
     * 本次积分 share one line. The header row and summary keys are the same as 58_2.
     */
    public static final String printerTicketTemplate_58_3
            = "{{图片一}}\n" +
            "\n" +
            "[[店铺名称]]\n" +
            "{{页眉}}\n" +
            "\n" +
            "单号:{{单号}}\n" +
            "交易时间:{{交易时间}}\n" +
            "合计金额:{{合计金额}}" +
            "付款方式:{{付款方式}}\n" +
            "收银员:{{收银员}}" +
            "导购员:{{导购员}}\n" +
            "--------------------------------\n" +
            "售价       数量             金额\n" +
            "#item#\n" +
            "{{条码}}" +
            "{{品名}}\n" +
            "{{售价}}{{数量}}{{金额}}\n" +
            "#item#\n" +
            "--------------------------------\n" +
            "合计:{{总数}}{{合计金额}}\n" +
            "原价:{{原价}}\n" +
            "优惠金额:{{优惠金额}}\n" +
            " 现金{{现金}}\n" +
            " 刷卡{{刷卡}}\n" +
            " 券{{券}}\n" +
            " 储值卡{{储值卡}}\n" +
            " 支付宝{{支付宝}}\n" +
            " 微信支付{{微信支付}}\n" +
            "收现:{{收现}}\n" +
            "找零:{{找零}}\n" +
            "\n" +
            "会员号:{{会员号}}\n" +
            "余额:{{余额}}积分:{{积分}}\n" +
            "本次扣款:{{本次扣款}}本次积分:{{本次积分}}\n" +
            "剩余次数:{{剩余次数}}已用次数:{{已用次数}}\n" +
            "\n" +
            "{{页脚}}\n" +
            "\n" +
            "\n" +
            "{{备注}}\n" +
            "\n" +
            "{{图片二}}\n";

    /**
     * Builds on 58_3, keeping its joined total/payment line and barcode/name line, and adds a
     * 标价/折扣 header row and a {{标价}}{{折扣}} line in each item. The header row is split over two
     * literals: "标价       折扣" plus 17 spaces gives 4+7+4+17 = 32 columns, padding it to the full
     * rule width.
     */
    public static final String printerTicketTemplate_58_4
            = "{{图片一}}\n" +
            "\n" +
            "[[店铺名称]]\n" +
            "{{页眉}}\n" +
            "\n" +
            "单号:{{单号}}\n" +
            "交易时间:{{交易时间}}\n" +
            "合计金额:{{合计金额}}" +
            "付款方式:{{付款方式}}\n" +
            "收银员:{{收银员}}" +
            "导购员:{{导购员}}\n" +
            "--------------------------------\n" +
            "标价       折扣" +
            "                 \n" +
            "售价       数量             金额\n" +
            "#item#\n" +
            "{{条码}}" +
            "{{品名}}\n" +
            "{{标价}}{{折扣}}\n" +
            "{{售价}}{{数量}}{{金额}}\n" +
            "#item#\n" +
            "--------------------------------\n" +
            "合计:{{总数}}{{合计金额}}\n" +
            "原价:{{原价}}\n" +
            "优惠金额:{{优惠金额}}\n" +
            " 现金{{现金}}\n" +
            " 刷卡{{刷卡}}\n" +
            " 券{{券}}\n" +
            " 储值卡{{储值卡}}\n" +
            " 支付宝{{支付宝}}\n" +
            " 微信支付{{微信支付}}\n" +
            "收现:{{收现}}\n" +
            "找零:{{找零}}\n" +
            "\n" +
            "会员号:{{会员号}}\n" +
            "余额:{{余额}}积分:{{积分}}\n" +
            "本次扣款:{{本次扣款}}本次积分:{{本次积分}}\n" +
            "剩余次数:{{剩余次数}}已用次数:{{已用次数}}\n" +
            "\n" +
            "{{页脚}}\n" +
            "\n" +
            "\n" +
            "{{备注}}\n" +
            "\n" +
            "{{图片二}}\n";

    /**
     * 58_2 with the list-price/discount row added. Every order-level field keeps its own line and
     * each item shows barcode, name, list price/discount, then price/quantity/amount on four
     * lines. The padded 标价/折扣 header is built the same way as in 58_4. Its item block is identical
     * to printerTicketTemplate_58_5_food.
     */
    public static final String printerTicketTemplate_58_5
            = "{{图片一}}\n" +
            "\n" +
            "[[店铺名称]]\n" +
            "{{页眉}}\n" +
            "\n" +
            "单号:{{单号}}\n" +
            "交易时间:{{交易时间}}\n" +
            "合计金额:{{合计金额}}\n" +
            "付款方式:{{付款方式}}\n" +
            "收银员:{{收银员}}" +
            "导购员:{{导购员}}\n" +
            "--------------------------------\n" +
            "标价       折扣" +
            "                 \n" +
            "售价       数量             金额\n" +
            "#item#\n" +
            "{{条码}}\n" +
            "{{品名}}\n" +
            "{{标价}}{{折扣}}\n" +
            "{{售价}}{{数量}}{{金额}}\n" +
            "#item#\n" +
            "--------------------------------\n" +
            "合计:{{总数}}{{合计金额}}\n" +
            "原价:{{原价}}\n" +
            "优惠金额:{{优惠金额}}\n" +
            " 现金{{现金}}\n" +
            " 刷卡{{刷卡}}\n" +
            " 券{{券}}\n" +
            " 储值卡{{储值卡}}\n" +
            " 支付宝{{支付宝}}\n" +
            " 微信支付{{微信支付}}\n" +
            "收现:{{收现}}\n" +
            "找零:{{找零}}\n" +
            "\n" +
            "会员号:{{会员号}}\n" +
            "余额:{{余额}}积分:{{积分}}\n" +
            "本次扣款:{{本次扣款}}\n" +
            "本次积分:{{本次积分}}\n" +
            "剩余次数:{{剩余次数}}已用次数:{{已用次数}}\n" +
            "\n" +
            "{{页脚}}\n" +
            "\n" +
            "\n" +
            "{{备注}}\n" +
            "\n" +
            "{{图片二}}\n";

    /**
     * These four lines match the text between the #item# markers of printerTicketTemplate_58_5,
     * including the {{标价}}{{折扣}} line that 58_2_food lacks.
     */
    public static final String printerTicketTemplate_58_5_food
            = "{{条码}}\n"
            + "{{品名}}\n"
            + "{{标价}}{{折扣}}\n"
            + "{{售价}}{{数量}}{{金额}}\n";

    /**
     * Follows 58_3 line for line, with the joined total/payment line and joined code/name line,
     * but the item code slot is {{货号}} instead of {{条码}}. So this layout and 58_3 ask for
     * different keys for that position.
     */
    public static final String printerTicketTemplate_58_9
            = "{{图片一}}\n" +
            "\n" +
            "[[店铺名称]]\n" +
            "{{页眉}}\n" +
            "\n" +
            "单号:{{单号}}\n" +
            "交易时间:{{交易时间}}\n" +
            "合计金额:{{合计金额}}" +
            "付款方式:{{付款方式}}\n" +
            "收银员:{{收银员}}" +
            "导购员:{{导购员}}\n" +
            "--------------------------------\n" +
            "售价       数量              金额\n" +
            "#item#\n" +
            "{{货号}}" +
            "{{品名}}\n" +
            "{{售价}}{{数量}}{{金额}}\n" +
            "#item#\n" +
            "--------------------------------\n" +
            "合计:{{总数}}{{合计金额}}\n" +
            "原价:{{原价}}\n" +
            "优惠金额:{{优惠金额}}\n" +
            " 现金{{现金}}\n" +
            " 刷卡{{刷卡}}\n" +
            " 券{{券}}\n" +
            " 储值卡{{储值卡}}\n" +
            " 支付宝{{支付宝}}\n" +
            " 微信支付{{微信支付}}\n" +
            "收现:{{收现}}\n" +
            "找零:{{找零}}\n" +
            "\n" +
            "会员号:{{会员号}}\n" +
            "余额:{{余额}}积分:{{积分}}\n" +
            "本次扣款:{{本次扣款}}本次积分:{{本次积分}}\n" +
            "剩余次数:{{剩余次数}}已用次数:{{已用次数}}\n" +
            "\n" +
            "{{页脚}}\n" +
            "\n" +
            "\n" +
            "{{备注}}\n" +
            "\n" +
            "{{图片二}}\n";

    /**
     * Base 80 sales layout with 48-dash rules. Its header "售价          折扣    数量
     * 金额" counts 4+10+4+4+4+18+4 = 48 columns. Each item fits on two lines: barcode joined to
     * name, then price, discount, quantity and amount. Unlike 58_3, the 合计金额 and 付款方式 fields keep
     * separate lines. The item block matches printerTicketTemplate_80_2_food.
     */
    public static final String printerTicketTemplate_80_2
            = "{{图片一}}\n" +
            "\n" +
            "[[店铺名称]]\n" +
            "{{页眉}}\n" +
            "\n" +
            "单号:{{单号}}\n" +
            "交易时间:{{交易时间}}\n" +
            "合计金额:{{合计金额}}\n" +
            "付款方式:{{付款方式}}\n" +
            "收银员:{{收银员}}" +
            "导购员:{{导购员}}\n" +
            "------------------------------------------------\n" +
            "售价          折扣    数量                  金额\n" +
            "#item#\n" +
            "{{条码}}{{品名}}\n" +
            "{{售价}}{{折扣}}{{数量}}{{金额}}\n" +
            "#item#\n" +
            "------------------------------------------------\n" +
            "合计:{{总数}}{{合计金额}}\n" +
            "原价:{{原价}}\n" +
            "优惠金额:{{优惠金额}}\n" +
            " 现金{{现金}}\n" +
            " 刷卡{{刷卡}}\n" +
            " 券{{券}}\n" +
            " 储值卡{{储值卡}}\n" +
            " 支付宝{{支付宝}}\n" +
            " 微信支付{{微信支付}}\n" +
            "收现:{{收现}}\n" +
            "找零:{{找零}}\n" +
            "\n" +
            "会员号:{{会员号}}\n" +
            "余额:{{余额}}积分:{{积分}}\n" +
            "本次扣款:{{本次扣款}}\n" +
            "本次积分:{{本次积分}}\n" +
            "剩余次数:{{剩余次数}}已用次数:{{已用次数}}\n" +
            "\n" +
            "{{页脚}}\n" +
            "\n" +
            "\n" +
            "{{备注}}\n" +
            "\n" +
            "{{图片二}}\n";

    /**
     * These two lines match the block between the #item# markers of printerTicketTemplate_80_2.
     */
    public static final String printerTicketTemplate_80_2_food
            = "{{条码}}{{品名}}\n"
            + "{{售价}}{{折扣}}{{数量}}{{金额}}\n";

    /**
     * Five-column 80 layout. Its header counts 4+6+4+6+4+4+4+12+4 = 48 columns for 标价, 售价, 折扣, 数量,
     * 金额. Unlike 80_2, barcode and name each take their own line, and the price row adds {{标价}}
     * ahead of {{售价}}. The item block matches printerTicketTemplate_80_3_4_food.
     */
    public static final String printerTicketTemplate_80_3_4
            = "{{图片一}}\n" +
            "\n" +
            "[[店铺名称]]\n" +
            "{{页眉}}\n" +
            "\n" +
            "单号:{{单号}}\n" +
            "交易时间:{{交易时间}}\n" +
            "合计金额:{{合计金额}}\n" +
            "付款方式:{{付款方式}}\n" +
            "收银员:{{收银员}}" +
            "导购员:{{导购员}}\n" +
            "------------------------------------------------\n" +
            "标价      售价      折扣    数量            金额\n" +
            "#item#\n" +
            "{{条码}}\n" +
            "{{品名}}\n" +
            "{{标价}}{{售价}}{{折扣}}{{数量}}{{金额}}\n" +
            "#item#\n" +
            "------------------------------------------------\n" +
            "合计:{{总数}}{{合计金额}}\n" +
            "原价:{{原价}}\n" +
            "优惠金额:{{优惠金额}}\n" +
            " 现金{{现金}}\n" +
            " 刷卡{{刷卡}}\n" +
            " 券{{券}}\n" +
            " 储值卡{{储值卡}}\n" +
            " 支付宝{{支付宝}}\n" +
            " 微信支付{{微信支付}}\n" +
            "收现:{{收现}}\n" +
            "找零:{{找零}}\n" +
            "\n" +
            "会员号:{{会员号}}\n" +
            "余额:{{余额}}积分:{{积分}}\n" +
            "本次扣款:{{本次扣款}}\n" +
            "本次积分:{{本次积分}}\n" +
            "剩余次数:{{剩余次数}}已用次数:{{已用次数}}\n" +
            "\n" +
            "{{页脚}}\n" +
            "\n" +
            "\n" +
            "{{备注}}\n" +
            "\n" +
            "{{图片二}}\n";
    /**
     * These three lines match the block between the #item# markers of
     * printerTicketTemplate_80_3_4.
     */
    public static final String printerTicketTemplate_80_3_4_food
            = "{{条码}}\n"
            + "{{品名}}\n"
            + "{{标价}}{{售价}}{{折扣}}{{数量}}{{金额}}\n";
    /**
     * Same as 80_2, including its 48-column header, except that each item leads with {{货号}} rather
     * than {{条码}} before the name.
     */
    public static final String printerTicketTemplate_80_5
            = "{{图片一}}\n" +
            "\n" +
            "[[店铺名称]]\n" +
            "{{页眉}}\n" +
            "\n" +
            "单号:{{单号}}\n" +
            "交易时间:{{交易时间}}\n" +
            "合计金额:{{合计金额}}\n" +
            "付款方式:{{付款方式}}\n" +
            "收银员:{{收银员}}" +
            "导购员:{{导购员}}\n" +
            "------------------------------------------------\n" +
            "售价          折扣    数量                  金额\n" +
            "#item#\n" +
            "{{货号}}{{品名}}\n" +
            "{{售价}}{{折扣}}{{数量}}{{金额}}\n" +
            "#item#\n" +
            "------------------------------------------------\n" +
            "合计:{{总数}}{{合计金额}}\n" +
            "原价:{{原价}}\n" +
            "优惠金额:{{优惠金额}}\n" +
            " 现金{{现金}}\n" +
            " 刷卡{{刷卡}}\n" +
            " 券{{券}}\n" +
            " 储值卡{{储值卡}}\n" +
            " 支付宝{{支付宝}}\n" +
            " 微信支付{{微信支付}}\n" +
            "收现:{{收现}}\n" +
            "找零:{{找零}}\n" +
            "\n" +
            "会员号:{{会员号}}\n" +
            "余额:{{余额}}积分:{{积分}}\n" +
            "本次扣款:{{本次扣款}}\n" +
            "本次积分:{{本次积分}}\n" +
            "剩余次数:{{剩余次数}}已用次数:{{已用次数}}\n" +
            "\n" +
            "{{页脚}}\n" +
            "\n" +
            "\n" +
            "{{备注}}\n" +
            "\n" +
            "{{图片二}}\n";
    /**
     * These two lines match the block between the #item# markers of printerTicketTemplate_80_5,
     * with {{货号}} where 80_2_food has {{条码}}.
     */
    public static final String printerTicketTemplate_80_5_food
            = "{{货号}}{{品名}}\n"
            + "{{售价}}{{折扣}}{{数量}}{{金额}}\n";
    /**
     * Complete 80 receipt with a pickup-number line filled from {{流水号}} near the top and a {{桌号}}
     * line before 单号. Each item is reduced to a single line of name, quantity and amount, with no
     * barcode or price slot. Its header "品名/口味             数量                  金额" counts
     * 9+13+4+18+4 = 48 columns.
     */
    public static final String printerTicketTemplate_80_food
            = "{{图片一}}\n" +
            "\n" +
            "[[店铺名称]]\n" +
            "\n" +
            "取餐号:{{流水号}}\n" +
            "\n" +
            "{{页眉}}\n" +
            "\n" +
            "桌号:{{桌号}}\n" +
            "单号:{{单号}}\n" +
            "交易时间:{{交易时间}}\n" +
            "合计金额:{{合计金额}}\n" +
            "付款方式:{{付款方式}}\n" +
            "收银员:{{收银员}}" +
            "导购员:{{导购员}}\n" +
            "------------------------------------------------\n" +
            "品名/口味             数量                  金额\n" +
            "#item#\n" +
            "{{品名}}{{数量}}{{金额}}\n" +
            "#item#\n" +
            "------------------------------------------------\n" +
            "合计:{{总数}}{{合计金额}}\n" +
            "原价:{{原价}}\n" +
            "优惠金额:{{优惠金额}}\n" +
            " 现金{{现金}}\n" +
            " 刷卡{{刷卡}}\n" +
            " 券{{券}}\n" +
            " 储值卡{{储值卡}}\n" +
            " 支付宝{{支付宝}}\n" +
            " 微信支付{{微信支付}}\n" +
            "收现:{{收现}}\n" +
            "找零:{{找零}}\n" +
            "\n" +
            "会员号:{{会员号}}\n" +
            "余额:{{余额}}积分:{{积分}}\n" +
            "本次扣款:{{本次扣款}}\n" +
            "本次积分:{{本次积分}}\n" +
            "剩余次数:{{剩余次数}}已用次数:{{已用次数}}\n" +
            "\n" +
            "{{页脚}}\n" +
            "\n" +
            "\n" +
            "{{备注}}\n" +
            "\n" +
            "{{图片二}}\n";
    /**
     * 58 counterpart of 80_food, with header columns 9+7+4+8+4 = 32. Its item and total slots use
     * the k-suffixed keys 品名k, 总数k and 合计金额k. 品名k is the same string the kitchen templates use,
     * while the header line still asks for the unsuffixed {{合计金额}}. {{流水号}} is unsuffixed here, as
     * in 80_food and the kitchen slips, so one value under that key fits all of them.
     */
    public static final String printerTicketTemplate_58_food
            = "{{图片一}}\n" +
            "\n" +
            "[[店铺名称]]\n" +
            "\n" +
            "取餐号:{{流水号}}\n" +
            "\n" +
            "{{页眉}}\n" +
            "\n" +
            "桌号:{{桌号}}\n" +
            "单号:{{单号}}\n" +
            "交易时间:{{交易时间}}\n" +
            "合计金额:{{合计金额}}\n" +
            "付款方式:{{付款方式}}\n" +
            "收银员:{{收银员}}" +
            "导购员:{{导购员}}\n" +
            "--------------------------------\n" +
            "品名/口味       数量        金额\n" +
            "#item#\n" +
            "{{品名k}}{{数量}}{{金额}}\n" +
            "#item#\n" +
            "--------------------------------\n" +
            "合计:{{总数k}}{{合计金额k}}\n" +
            "原价:{{原价}}\n" +
            "优惠金额:{{优惠金额}}\n" +
            " 现金{{现金}}\n" +
            " 刷卡{{刷卡}}\n" +
            " 券{{券}}\n" +
            " 储值卡{{储值卡}}\n" +
            " 支付宝{{支付宝}}\n" +
            " 微信支付{{微信支付}}\n" +
            "收现:{{收现}}\n" +
            "找零:{{找零}}\n" +
            "\n" +
            "会员号:{{会员号}}\n" +
            "余额:{{余额}}积分:{{积分}}\n" +
            "本次扣款:{{本次扣款}}\n" +
            "本次积分:{{本次积分}}\n" +
            "剩余次数:{{剩余次数}}已用次数:{{已用次数}}\n" +
            "\n" +
            "{{页脚}}\n" +
            "\n" +
            "\n" +
            "{{备注}}\n" +
            "\n" +
            "{{图片二}}\n";


    /**
     * Member-card recharge slip with no #item# block, so it holds one set of values per slip. The
     * title is centred as 11 spaces + 10 columns for 会员卡充值 + 11 spaces = 32. The payment slot key
     * is 付款方式R, a separate string from the sales layouts' 付款方式. 收银员, 会员号, 余额 and 积分 are the same
     * unsuffixed keys the sales and point-exchange layouts use.
     */
    public static final String printerTicketTemplate_customerrecharge_58
            = "           会员卡充值           \n" +
            "\n" +
            "[[店铺名称]]\n" +
            "--------------------------------\n" +
            "充值时间:{{充值时间}}\n" +
            "收银员:{{收银员}}\n" +
            "\n" +
            "会员号:{{会员号}}\n" +
            "会员名:{{会员名}}\n" +
            "付款方式:{{付款方式R}}\n" +
            "支付金额:{{支付金额}}赠送金额:{{赠送金额}}\n" +
            "充值金额:{{充值金额}}赠送积分:{{赠送积分}}\n" +
            "余额:{{余额}}积分:{{积分}}\n";

    /**
     * Same lines as the 58 recharge slip. Only the title padding, 19 + 10 + 19 = 48, and the
     * 48-dash rule change for the wider paper.
     */
    public static final String printerTicketTemplate_customerrecharge_80
            = "                   会员卡充值                   \n" +
            "\n" +
            "[[店铺名称]]\n" +
            "------------------------------------------------\n" +
            "充值时间:{{充值时间}}\n" +
            "收银员:{{收银员}}\n" +
            "\n" +
            "会员号:{{会员号}}\n" +
            "会员名:{{会员名}}\n" +
            "付款方式:{{付款方式R}}\n" +
            "支付金额:{{支付金额}}赠送金额:{{赠送金额}}\n" +
            "充值金额:{{充值金额}}赠送积分:{{赠送积分}}\n" +
            "余额:{{余额}}积分:{{积分}}\n";

    /**
     * Time-card recharge slip; its title is padded 12 + 8 + 12 = 32. Member and time fields sit
     * above the #item# block, while card name, card product, payment (key 付款方式RC) and count, unit
     * and amount are enclosed in it. The text ends right after the closing marker, with no footer.
     */
    public static final String printerTicketTemplate_customerrechargetimecard_58
            = "            次卡充值            \n" +
            "\n" +
            "[[店铺名称]]\n" +
            "--------------------------------\n" +
            "充值时间:{{充值时间}}\n" +
            "收银员:{{收银员}}\n" +
            "\n" +
            "会员号:{{会员号}}\n" +
            "会员名:{{会员名}}\n" +
            "#item#\n" +
            "次卡名称:{{次卡名称}}\n" +
            "次卡商品:{{次卡商品}}\n" +
            "付款方式:{{付款方式RC}}\n" +
            "次数:{{次数}}{{单位}}金额:{{金额}}\n" +
            "#item#\n";

    /**
     * Same lines as the 58 time-card slip, with the title padded 20 + 8 + 20 = 48 and a 48-dash
     * rule.
     */
    public static final String printerTicketTemplate_customerrechargetimecard_80
            = "                    次卡充值                    \n" +
            "\n" +
            "[[店铺名称]]\n" +
            "------------------------------------------------\n" +
            "充值时间:{{充值时间}}\n" +
            "收银员:{{收银员}}\n" +
            "\n" +
            "会员号:{{会员号}}\n" +
            "会员名:{{会员名}}\n" +
            "#item#\n" +
            "次卡名称:{{次卡名称}}\n" +
            "次卡商品:{{次卡商品}}\n" +
            "付款方式:{{付款方式RC}}\n" +
            "次数:{{次数}}{{单位}}金额:{{金额}}\n" +
            "#item#\n";


    /**
     * Send slip whose every slot key ends in j, so none of its keys equals a key of another layout
     * here. Both title lines are centred to 32: 12 + 8 + 12 for 寄件凭条 and 10 + 12 + 10 for 欢迎再次光临.
     * The header counts 9+11+4+4+4 = 32. Each item prints its name alone, then barcode, list price
     * and quantity on one line, and the totals follow after the closing rule.
     */
    public static final String printerTicketTemplate_mail_58
            = "            寄件凭条            \n" +
            "\n" +
            "          欢迎再次光临          \n" +
            "\n" +
            "--------------------------------\n" +
            "寄件时间:{{寄件时间j}}\n" +
            "操作人员:{{操作人员j}}\n" +
            "会员号:{{会员号j}}\n" +
            "会员名:{{会员名j}}\n" +
            "\n" +
            "--------------------------------\n" +
            "品名/条码           标价    数量\n" +
            "#item#\n" +
            "{{品名j}}\n" +
            "{{条码j}}{{标价j}}{{数量j}}\n" +
            "#item#\n" +
            "--------------------------------\n" +
            "合计{{合计标价j}}{{合计数量j}}\n";

    /**
     * Same lines as the 58 send slip. The titles are padded to 48, and the header widens the gap
     * before 数量 to 20 spaces: 9+11+4+20+4 = 48.
     */
    public static final String printerTicketTemplate_mail_80
            = "                    寄件凭条                    \n" +
            "\n" +
            "                  欢迎再次光临                  \n" +
            "\n" +
            "------------------------------------------------\n" +
            "寄件时间:{{寄件时间j}}\n" +
            "操作人员:{{操作人员j}}\n" +
            "会员号:{{会员号j}}\n" +
            "会员名:{{会员名j}}\n" +
            "\n" +
            "------------------------------------------------\n" +
            "品名/条码           标价                    数量\n" +
            "#item#\n" +
            "{{品名j}}\n" +
            "{{条码j}}{{标价j}}{{数量j}}\n" +
            "#item#\n" +
            "------------------------------------------------\n" +
            "合计{{合计标价j}}{{合计数量j}}\n";

    /**
     * Pickup slip laid out exactly like the 58 send slip, but with 取件 labels and every slot key
     * ending in q instead of j. The two slips need separate value sets even where the labels
     * match.
     */
    public static final String printerTicketTemplate_pickupparts_58
            = "            取件凭条            \n" +
            "\n" +
            "          欢迎再次光临          \n" +
            "\n" +
            "--------------------------------\n" +
            "取件时间:{{取件时间q}}\n" +
            "操作人员:{{操作人员q}}\n" +
            "会员号:{{会员号q}}\n" +
            "会员名:{{会员名q}}\n" +
            "\n" +
            "--------------------------------\n" +
            "品名/条码           标价    数量\n" +
            "#item#\n" +
            "{{品名q}}\n" +
            "{{条码q}}{{标价q}}{{数量q}}\n" +
            "#item#\n" +
            "--------------------------------\n" +
            "合计{{合计标价q}}{{合计数量q}}\n";

    /**
     * 80 pickup slip, matching the 80 send slip layout with q-suffixed keys and 48-column padding.
     */
    public static final String printerTicketTemplate_pickupparts_80
            = "                    取件凭条                    \n" +
            "\n" +
            "                  欢迎再次光临                  \n" +
            "\n" +
            "------------------------------------------------\n" +
            "取件时间:{{取件时间q}}\n" +
            "操作人员:{{操作人员q}}\n" +
            "会员号:{{会员号q}}\n" +
            "会员名:{{会员名q}}\n" +
            "\n" +
            "------------------------------------------------\n" +
            "品名/条码           标价                    数量\n" +
            "#item#\n" +
            "{{品名q}}\n" +
            "{{条码q}}{{标价q}}{{数量q}}\n" +
            "#item#\n" +
            "------------------------------------------------\n" +
            "合计{{合计标价q}}{{合计数量q}}\n";

    /**
     * Point-exchange slip with no item block. The title is padded 12 + 8 + 12 = 32. Apart from
     * 兑换时间, 兑换积分 and 兑换金额, its keys are the same unsuffixed strings as in the member recharge
     * slips.
     */
    public static final String printerTicketTemplate_pointexchange_58
            = "            积分兑换            \n" +
            "\n" +
            "[[店铺名称]]\n" +
            "--------------------------------\n" +
            "兑换时间:{{兑换时间}}\n" +
            "收银员:{{收银员}}\n" +
            "会员号:{{会员号}}\n" +
            "会员名:{{会员名}}\n" +
            "兑换积分:{{兑换积分}}兑换金额:{{兑换金额}}\n" +
            "余额:{{余额}}积分:{{积分}}\n";

    /**
     * Same lines as the 58 point-exchange slip, with the title padded 20 + 8 + 20 = 48 and a
     * 48-dash rule.
     */
    public static final String printerTicketTemplate_pointexchange_80
            = "                    积分兑换                    \n" +
            "\n" +
            "[[店铺名称]]\n" +
            "------------------------------------------------\n" +
            "兑换时间:{{兑换时间}}\n" +
            "收银员:{{收银员}}\n" +
            "会员号:{{会员号}}\n" +
            "会员名:{{会员名}}\n" +
            "兑换积分:{{兑换积分}}兑换金额:{{兑换金额}}\n" +
            "余额:{{余额}}积分:{{积分}}\n";

    /**
     * Card-refund slip whose slot keys all end in t, separate from the unsuffixed recharge keys
     * even where the labels 充值时间, 会员号 and 会员名 repeat. Unlike the send and pickup slips, no blank
     * line separates the greeting from the rule.
     */
    public static final String printerTicketTemplate_refundtimecard_58
            = "            退卡凭条            \n" +
            "\n" +
            "          欢迎再次光临          \n" +
            "--------------------------------\n" +
            "充值时间:{{充值时间t}}\n" +
            "操作人员:{{操作人员t}}\n" +
            "会员号:{{会员号t}}\n" +
            "会员名:{{会员名t}}\n" +
            "退款金额:{{退款金额t}}\n" +
            "支付金额:{{支付金额t}}\n" +
            "支付前余额:{{支付前余额t}}\n" +
            "支付后余额:{{支付后余额t}}\n" +
            "充值前积分:{{充值前积分t}}\n" +
            "充值后积分:{{充值后积分t}}\n";

    /**
     * Same lines as the 58 refund slip, with its two title lines centred to 48 columns and a
     * 48-dash rule.
     */
    public static final String printerTicketTemplate_refundtimecard_80
            = "                    退卡凭条                    \n" +
            "\n" +
            "                  欢迎再次光临                  \n" +
            "------------------------------------------------\n" +
            "充值时间:{{充值时间t}}\n" +
            "操作人员:{{操作人员t}}\n" +
            "会员号:{{会员号t}}\n" +
            "会员名:{{会员名t}}\n" +
            "退款金额:{{退款金额t}}\n" +
            "支付金额:{{支付金额t}}\n" +
            "支付前余额:{{支付前余额t}}\n" +
            "支付后余额:{{支付后余额t}}\n" +
            "充值前积分:{{充值前积分t}}\n" +
            "充值后积分:{{充值后积分t}}\n";

    /**
     * Shift-settlement slip whose keys end in h, with no shop-name slot and no item block. Its
     * title is padded 10 + 12 + 10 = 32, and a lone dash padded with 15 and 16 spaces (32 columns)
     * separates the start and end time slots. The distinct keys 非营业收支h and 非营业收支h2 let the same
     * label print under both 非营业收支 and 总现金. Some keys contain parentheses, and in
     * {{收银合计(减去退货金额h)}} the h sits inside them, so a key must match that exact string.
     */
    public static final String printerTicketTemplate_shiftrecords_58
            = "          换班结算清单          \n" +
            "收银员{{收银员h}}\n" +
            "{{开始时间h}}\n" +
            "               -                \n" +
            "{{结束时间h}}\n" +
            "销售额{{销售额h}}\n" +
            "会员充值{{会员充值h}}\n" +
            "会员充值赠送{{会员充值赠送h}}\n" +
            "非营业收支{{非营业收支h}}\n" +
            "\n" +
            "总现金{{总现金h}}\n" +
            "-备用金{{备用金h}}\n" +
            "-销售{{销售h}}\n" +
            "-充值{{充值h}}\n" +
            "-非营业收支{{非营业收支h2}}\n" +
            "\n" +
            "收银合计(减去退货金额){{收银合计(减去退货金额h)}}\n" +
            "-销售笔数{{销售笔数h}}\n" +
            "-退货笔数{{退货笔数h}}\n" +
            "-退货金额{{退货金额h}}\n" +
            "-现金{{现金h}}\n" +
            "-刷卡{{刷卡h}}\n" +
            "-券{{券h}}\n" +
            "-会员卡{{会员卡h}}\n" +
            "-支付宝{{支付宝h}}\n" +
            "-微信支付{{微信支付h}}\n" +
            "-现金(充值){{现金(充值)h}}\n" +
            "-刷卡(充值){{刷卡(充值)h}}\n" +
            "-支付宝(充值){{支付宝(充值)h}}\n" +
            "-微信支付(充值){{微信支付(充值)h}}\n";

    /**
     * Same lines and keys as the 58 shift slip. The title is padded 18 + 12 + 18 = 48, and the
     * dash line between the time slots is widened.
     */
    public static final String printerTicketTemplate_shiftrecords_80
            = "                  换班结算清单                  \n" +
            "收银员{{收银员h}}\n" +
            "{{开始时间h}}\n" +
            "                       -                       \n" +
            "{{结束时间h}}\n" +
            "销售额{{销售额h}}\n" +
            "会员充值{{会员充值h}}\n" +
            "会员充值赠送{{会员充值赠送h}}\n" +
            "非营业收支{{非营业收支h}}\n" +
            "\n" +
            "总现金{{总现金h}}\n" +
            "-备用金{{备用金h}}\n" +
            "-销售{{销售h}}\n" +
            "-充值{{充值h}}\n" +
            "-非营业收支{{非营业收支h2}}\n" +
            "\n" +
            "收银合计(减去退货金额){{收银合计(减去退货金额h)}}\n" +
            "-销售笔数{{销售笔数h}}\n" +
            "-退货笔数{{退货笔数h}}\n" +
            "-退货金额{{退货金额h}}\n" +
            "-现金{{现金h}}\n" +
            "-刷卡{{刷卡h}}\n" +
            "-券{{券h}}\n" +
            "-会员卡{{会员卡h}}\n" +
            "-支付宝{{支付宝h}}\n" +
            "-微信支付{{微信支付h}}\n" +
            "-现金(充值){{现金(充值)h}}\n" +
            "-刷卡(充值){{刷卡(充值)h}}\n" +
            "-支付宝(充值){{支付宝(充值)h}}\n" +
            "-微信支付(充值){{微信支付(充值)h}}\n";

    /**
     * Delivery customer slip where every slot key ends in EC. {{LOGOEC}} and {{流水号EC}} share the
     * first line, and {{流水号完EC}} at the end is a different key. The #item# block holds only
     * {{分组名称EC}}. Three 32-dash rules set the 配送费 and 应付 lines apart from the items and the
     * recipient slots below.
     */
    public static final String printerElemeTemplate_58_customer
            = "{{LOGOEC}}{{流水号EC}}\n" +
            "{{餐厅名称EC}}\n" +
            "\n" +
            "{{取餐类型EC}}\n" +
            "\n" +
            "--------------------------------\n" +
            "下单时间:{{下单时间EC}}\n" +
            "{{备注EC}}\n" +
            "发票:{{发票EC}}\n" +
            "#item#\n" +
            "{{分组名称EC}}\n" +
            "#item#\n" +
            "--------------------------------\n" +
            "配送费{{配送费EC}}\n" +
            "--------------------------------\n" +
            "应付{{应付EC}}\n" +
            "--------------------------------\n" +
            "{{收货地址EC}}\n" +
            "{{收餐人EC}}\n" +
            "{{会员EC}}\n" +
            "{{手机号码EC}}\n" +
            "{{电话EC}}\n" +
            "{{失效时间EC}}\n" +
            "{{订单号EC}}\n" +
            "{{流水号完EC}}\n";

    /**
     * Same slots and order as the 58 delivery customer slip; only the four rules are 48 dashes
     * wide.
     */
    public static final String printerElemeTemplate_80_customer
            = "{{LOGOEC}}{{流水号EC}}\n" +
            "{{餐厅名称EC}}\n" +
            "\n" +
            "{{取餐类型EC}}\n" +
            "\n" +
            "------------------------------------------------\n" +
            "下单时间:{{下单时间EC}}\n" +
            "{{备注EC}}\n" +
            "发票:{{发票EC}}\n" +
            "#item#\n" +
            "{{分组名称EC}}\n" +
            "#item#\n" +
            "------------------------------------------------\n" +
            "配送费{{配送费EC}}\n" +
            "------------------------------------------------\n" +
            "应付{{应付EC}}\n" +
            "------------------------------------------------\n" +
            "{{收货地址EC}}\n" +
            "{{收餐人EC}}\n" +
            "{{会员EC}}\n" +
            "{{手机号码EC}}\n" +
            "{{电话EC}}\n" +
            "{{失效时间EC}}\n" +
            "{{订单号EC}}\n" +
            "{{流水号完EC}}\n";

    /**
     * Kitchen slip with no prices or payment fields. It opens with the unsuffixed {{流水号}}, the
     * same key as the food receipts, and its other header keys end in k. Each item starts with a
     * blank line, then quantity, a literal " x " and name, with {{口味k}} on the next line indented
     * six spaces. The closing {{备注}} is unsuffixed, the same key the sales layouts use.
     */
    public static final String printerKitchenTemplate_58_1
            = "取餐号:{{流水号}}\n" +
            "桌号:{{桌号k}}\n" +
            "就餐方式:{{就餐方式k}}\n" +
            "\n" +
            "单号:{{单号k}}\n" +
            "下单时间:{{下单时间k}}\n" +
            "--------------------------------\n" +
            "#item#\n" +
            "\n" +
            "{{数量k}} x {{品名k}}\n" +
            "      {{口味k}}\n" +
            "#item#\n" +
            "--------------------------------\n" +
            "{{备注}}\n";

    /**
     * Same lines and keys as the 58 kitchen slip; only the two rules are widened to 48 dashes.
     */
    public static final String printerKitchenTemplate_80_1
            = "取餐号:{{流水号}}\n" +
            "桌号:{{桌号k}}\n" +
            "就餐方式:{{就餐方式k}}\n" +
            "\n" +
            "单号:{{单号k}}\n" +
            "下单时间:{{下单时间k}}\n" +
            "------------------------------------------------\n" +
            "#item#\n" +
            "\n" +
            "{{数量k}} x {{品名k}}\n" +
            "      {{口味k}}\n" +
            "#item#\n" +
            "------------------------------------------------\n" +
            "{{备注}}\n";

}
