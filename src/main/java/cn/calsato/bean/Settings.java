/*
 * Carries store and merchant configuration as one mutable bean: identity codes and names, pricing,
 * rounding, discount and payment choices, many switches held as ints, and three nested value types
 * for a theme and two lists of graded entries. Nothing here validates, converts or links fields;
 * each accessor reads or writes exactly one field. The theme object and both lists are stored and
 * returned by reference, so a caller that changes a list it got from a getter changes this
 * object's state.
 */
package cn.calsato.bean;

import java.util.List;

/**
 * Accessors upper-case the letter after get/set (getCId, getOName), so JavaBeans introspection
 * reports properties named CId and OName while the fields are cId and oName; binding by field and
 * binding by accessor expect different keys, which matters when renaming either side.
 */
public class Settings {

    /**
     * These ints hold codes and switches whose allowed values are never checked here; each reads 0
     * until set, so an absent value and an explicit 0 look the same.
     */
    private int cPriceType;                 //商品零售价
    private int cId;
    private int oId;
    private String oCode;                   //门店编号
    private String oName;                   //门店名称
    private int isMainShop;                //是否总店
    private String cCode;                   //商家编号
    private String cName;                   //商家名称
    /**
     * Rounding settings are text, not numbers; no rounding happens in this class, so whoever
     * applies them must parse the strings.
     */
    private String cRound;
    private String cRoundType;
    /**
     * Free text with no check that cDefaultPayment appears in cPayment.
     */
    private String cPayment;
    private String cDefaultPayment;       //默认界面显示的支付方式
    /**
     * Both discount settings are plain ints with no range check, so any value a caller sets is
     * stored as given.
     */
    private int cAllDiscountType;
    private int cMinDiscount;
    private int cMergeProduct;         //收款界面是否合并同款的商品，全局控制
    private int cParkRemark;              //挂单商品是否备注
    private int cZeroStockDisabled;       //0库存是否可卖
    private int free;
    private int posDisabled;                //PC如收银端
    private int netShopEnabled;           //是否可直接在商城下单
    private int cVipPriceType;           //商品VIP价
    private int itemGuideEnabled;       //收银界面条形码是否有语音

    /**
     * The field starts with a capital while its accessors are getIndustry/setIndustry, so
     * introspection names the property industry, whereas field-based binding looks for Industry.
     */
    private String Industry;           //店类型
    /**
     * getSCALE_OPTION keeps the property name SCALE_OPTION under introspection, because its first
     * two letters are capitals.
     */
    private String SCALE_OPTION;
    /**
     * These snake_case fields keep the same spelling in their accessors (getVerify_code_enabled),
     * unlike the camelCase fields above.
     */
    private int verify_code_enabled;
    private int notice_enabled;
    private int wx_notice_enabled;
    /**
     * An int count with no bound, so a negative number is stored as given.
     */
    private int sms_qty;
    /**
     * The two grade switches are separate from the lists they relate to; nothing ties a 0 switch
     * to an empty list or the reverse, so readers should check both.
     */
    private int rechargeGradeEnabled;
    private int pointExchangeGradeEnabled;
    private int stockNotifyEnabled;
    private int birthdayReminder;
    private int timeCardEnabled;
    private int parkPrintEnabled;
    private int wholesale_enabled;  //开单界面是否同步了批发价(wholesale_price)
    /**
     * Object fields start null and no default instance or empty list is created, so theme_type,
     * rechargeGrade and pointExchangeGrade need a null check before use.
     */
    private ThemeTypeBean theme_type;
    /**
     * The setter keeps the caller's list itself rather than a copy, and the getter hands that same
     * list back, so both sides share one list.
     */
    private List<RechargeGradeBean> rechargeGrade;
    private List<PointExchangeGradeBean> pointExchangeGrade;

    public int getCId() {
        return cId;
    }

    public void setCId(int cId) {
        this.cId = cId;
    }

    public String getCName() {
        return cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public String getCCode() {
        return cCode;
    }

    public void setCCode(String cCode) {
        this.cCode = cCode;
    }

    public String getIndustry() {
        return Industry;
    }

    public void setIndustry(String Industry) {
        this.Industry = Industry;
    }

    public int getOId() {
        return oId;
    }

    public void setOId(int oId) {
        this.oId = oId;
    }

    public String getOName() {
        return oName;
    }

    public void setOName(String oName) {
        this.oName = oName;
    }

    public String getOCode() {
        return oCode;
    }

    public void setOCode(String oCode) {
        this.oCode = oCode;
    }

    public int getIsMainShop() {
        return isMainShop;
    }

    public void setIsMainShop(int isMainShop) {
        this.isMainShop = isMainShop;
    }

    public int getPosDisabled() {
        return posDisabled;
    }

    public void setPosDisabled(int posDisabled) {
        this.posDisabled = posDisabled;
    }

    public int getNetShopEnabled() {
        return netShopEnabled;
    }

    public void setNetShopEnabled(int netShopEnabled) {
        this.netShopEnabled = netShopEnabled;
    }

    public int getCVipPriceType() {
        return cVipPriceType;
    }

    public void setCVipPriceType(int cVipPriceType) {
        this.cVipPriceType = cVipPriceType;
    }

    public String getSCALE_OPTION() {
        return SCALE_OPTION;
    }

    public void setSCALE_OPTION(String SCALE_OPTION) {
        this.SCALE_OPTION = SCALE_OPTION;
    }

    public int getTimeCardEnabled() {
        return timeCardEnabled;
    }

    public void setTimeCardEnabled(int timeCardEnabled) {
        this.timeCardEnabled = timeCardEnabled;
    }

    public int getBirthdayReminder() {
        return birthdayReminder;
    }

    public void setBirthdayReminder(int birthdayReminder) {
        this.birthdayReminder = birthdayReminder;
    }

    public int getStockNotifyEnabled() {
        return stockNotifyEnabled;
    }

    public void setStockNotifyEnabled(int stockNotifyEnabled) {
        this.stockNotifyEnabled = stockNotifyEnabled;
    }

    public int getRechargeGradeEnabled() {
        return rechargeGradeEnabled;
    }

    public void setRechargeGradeEnabled(int rechargeGradeEnabled) {
        this.rechargeGradeEnabled = rechargeGradeEnabled;
    }

    public int getPointExchangeGradeEnabled() {
        return pointExchangeGradeEnabled;
    }

    public void setPointExchangeGradeEnabled(int pointExchangeGradeEnabled) {
        this.pointExchangeGradeEnabled = pointExchangeGradeEnabled;
    }

    public int getWholesale_enabled() {
        return wholesale_enabled;
    }

    public void setWholesale_enabled(int wholesale_enabled) {
        this.wholesale_enabled = wholesale_enabled;
    }

    public int getCPriceType() {
        return cPriceType;
    }

    public void setCPriceType(int cPriceType) {
        this.cPriceType = cPriceType;
    }

    public String getCRound() {
        return cRound;
    }

    public void setCRound(String cRound) {
        this.cRound = cRound;
    }

    public String getCRoundType() {
        return cRoundType;
    }

    public void setCRoundType(String cRoundType) {
        this.cRoundType = cRoundType;
    }

    public int getCAllDiscountType() {
        return cAllDiscountType;
    }

    public void setCAllDiscountType(int cAllDiscountType) {
        this.cAllDiscountType = cAllDiscountType;
    }

    public int getCMinDiscount() {
        return cMinDiscount;
    }

    public void setCMinDiscount(int cMinDiscount) {
        this.cMinDiscount = cMinDiscount;
    }

    public int getCMergeProduct() {
        return cMergeProduct;
    }

    public void setCMergeProduct(int cMergeProduct) {
        this.cMergeProduct = cMergeProduct;
    }

    public int getCParkRemark() {
        return cParkRemark;
    }

    public void setCParkRemark(int cParkRemark) {
        this.cParkRemark = cParkRemark;
    }

    public int getParkPrintEnabled() {
        return parkPrintEnabled;
    }

    public void setParkPrintEnabled(int parkPrintEnabled) {
        this.parkPrintEnabled = parkPrintEnabled;
    }

    public int getCZeroStockDisabled() {
        return cZeroStockDisabled;
    }

    public void setCZeroStockDisabled(int cZeroStockDisabled) {
        this.cZeroStockDisabled = cZeroStockDisabled;
    }

    public int getItemGuideEnabled() {
        return itemGuideEnabled;
    }

    public void setItemGuideEnabled(int itemGuideEnabled) {
        this.itemGuideEnabled = itemGuideEnabled;
    }

    public String getCPayment() {
        return cPayment;
    }

    public void setCPayment(String cPayment) {
        this.cPayment = cPayment;
    }

    public String getCDefaultPayment() {
        return cDefaultPayment;
    }

    public void setCDefaultPayment(String cDefaultPayment) {
        this.cDefaultPayment = cDefaultPayment;
    }

    public int getNotice_enabled() {
        return notice_enabled;
    }

    public void setNotice_enabled(int notice_enabled) {
        this.notice_enabled = notice_enabled;
    }

    public int getVerify_code_enabled() {
        return verify_code_enabled;
    }

    public void setVerify_code_enabled(int verify_code_enabled) {
        this.verify_code_enabled = verify_code_enabled;
    }

    public int getWx_notice_enabled() {
        return wx_notice_enabled;
    }

    public void setWx_notice_enabled(int wx_notice_enabled) {
        this.wx_notice_enabled = wx_notice_enabled;
    }

    public int getSms_qty() {
        return sms_qty;
    }

    public void setSms_qty(int sms_qty) {
        this.sms_qty = sms_qty;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public ThemeTypeBean getTheme_type() {
        return theme_type;
    }

    public void setTheme_type(ThemeTypeBean theme_type) {
        this.theme_type = theme_type;
    }

    public List<RechargeGradeBean> getRechargeGrade() {
        return rechargeGrade;
    }

    public void setRechargeGrade(List<RechargeGradeBean> rechargeGrade) {
        this.rechargeGrade = rechargeGrade;
    }

    public List<PointExchangeGradeBean> getPointExchangeGrade() {
        return pointExchangeGrade;
    }

    public void setPointExchangeGrade(List<PointExchangeGradeBean> pointExchangeGrade) {
        this.pointExchangeGrade = pointExchangeGrade;
    }


    /**
     * Static nested, so instances exist without an enclosing Settings object; it mixes one int
     * with two strings and has no logic.
     */
    public static class ThemeTypeBean {

        /**
         * Each field matches its accessor one to one; user_100 is the only numeric one and reads 0
         * until set.
         */
        private int user_100;
        private String user_2070;
        private String user_34449;

        public String getUser_34449() {
            return user_34449;
        }

        public void setUser_34449(String user_34449) {
            this.user_34449 = user_34449;
        }

        public String getUser_2070() {
            return user_2070;
        }

        public void setUser_2070(String user_2070) {
            this.user_2070 = user_2070;
        }

        public int getUser_100() {
            return user_100;
        }

        public void setUser_100(int user_100) {
            this.user_100 = user_100;
        }
    }

    /**
     * One tier entry whose pay, gift and point are all text; nothing parses or compares them, so
     * sorting or summing across tiers is left to callers.
     */
    public static class RechargeGradeBean {

        /**
         * Because the values stay strings, "100" and "100.00" are different text here even though
         * they are equal as numbers.
         */
        private String pay;
        private String gift;
        private String point;

        public String getPay() {
            return pay;
        }

        public void setPay(String pay) {
            this.pay = pay;
        }

        public String getGift() {
            return gift;
        }

        public void setGift(String gift) {
            this.gift = gift;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }
    }

    /**
     * Pairs a point figure with an amount, both as text; like the other tier type it has no
     * equals, so two entries with the same values are distinct objects to collections.
     */
    public static class PointExchangeGradeBean {

        private String point;
        private String amount;

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
