/*
 * Holds the settings payload as a plain serializable object tree. GetSettingModel wraps a single
 * DataBean. DataBean carries store-level values, two lists of tier beans (RechargeGradeBean and
 * PointExchangeGradeBean), an outlet list typed by a bean nested in GetPassportModel, and a
 * RoleAuthsBean of permission flags. Every method only reads or writes one field, so all meaning,
 * defaults and checks live with the callers. Fields typed int read 0 when never set, while the
 * Integer, Long, String and List fields read null, so the getter's declared type decides what an
 * absent value looks like.
 */
package cn.calsato.net.model;

import java.io.Serializable;
import java.util.List;

//getsetting"的JSON返回数据
public class GetSettingModel extends BaseModel implements Serializable {
    /**
     * Java deserialization compares this value with the one in the stream, so changing it makes
     * previously serialized instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1709115153524087605L;
    /**
     * The wrapper's only own state. It stays null until setData runs or a deserializer fills it,
     * so getData can return null and callers should check before reaching into it.
     */
    private DataBean data;


    /**
     * Returns the stored reference and not a copy, so any changes made through it are seen by
     * every holder of this model.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Stores the caller's object as is, with no copy and no validation, so later changes to that
     * object show up here too.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Settings body. No field depends on any other, so contradictory combinations, such as a flag
     * at 0 beside a filled list it appears to govern, are kept exactly as given.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = -8403449381156257798L;
        /**
         * Read and written through getBirthday_reminder and setBirthday_reminder, so bean-property
         * tools see a property named birthday_reminder. Field access and Java serialization use
         * the name birthday_notify_enabled.
         */
        private int birthday_notify_enabled;
        private int sms_qty;
        private String currency;
        private String industry;
        /**
         * These Integer flags, unlike the int ones, can be null when unset. Assigning their
         * getter's result to an int unboxes it and throws NullPointerException in that case.
         */
        private Integer is_self_service;
        private Integer is_self_order;
        private Integer is_self_checkout;
        private Integer is_take_away;
        private int free;
        /**
         * Held as text, like several other flags here, so a caller must compare strings or parse
         * it, and it can be null where an int flag would read 0.
         */
        private String zero_stock_disabled;
        private int pos_disabled;
        private String scale_option;
        private int notice_enabled;
        private String tastes_enabled;
        private String seq_enabled;//流水号显形设置
        private String merge_product;
        private String all_discount_type;
        /**
         * seq_num and the seq_time_* values are Strings. Any arithmetic on them needs a parse
         * step, which throws NumberFormatException on null or non-numeric text.
         */
        private String seq_num;
        private String seq_time_from;
        private String seq_time_type;
        private String seq_suffix;//流水号后缀显示
        /**
         * Boxed, so unset means null. It has no link to scale_option or any other field, and each
         * is stored independently.
         */
        private Integer weighting_enabled;
        private String eleme_agreement_enable;
        private String contract_type;
        /**
         * An Integer, while default_payment and payment are Strings. Nothing here relates the
         * numeric pay_type to those texts.
         */
        private Integer pay_type;
        private String default_payment;
        private String payment;
        private int verify_code_enabled;
        /**
         * Boxed Long, so an absent shop id is null rather than 0. Unboxing it into a long throws
         * NullPointerException.
         */
        private Long shop_id;
        private String park_print_enabled;
        private String park_remark;
        private int wx_notice_enabled;
        private int is_mainshop;
        private String item_guide_enabled;
        /**
         * Exposed through getNet_shop_enabled and setNet_shop_enabled, so the bean property name
         * gains an underscore that the field name lacks.
         */
        private int netshop_enabled;//微商城是否开启
        /**
         * A discount bound kept as a String. Comparing it with a number needs parsing first, and
         * nothing here checks its range or format.
         */
        private String min_discount;
        /**
         * Integer rather than int, so null (unset) and 0 are distinct states for callers to tell
         * apart.
         */
        private Integer on_account_enabled;
        /**
         * Null until setRole_auths runs. The defaults of 1 inside RoleAuthsBean exist only once an
         * instance does, so calling a permission getter through a null role_auths throws
         * NullPointerException.
         */
        private RoleAuthsBean role_auths;
        public String getSeq_suffix() {
            return seq_suffix;
        }

        public void setSeq_suffix(String seq_suffix) {
            this.seq_suffix = seq_suffix;
        }
        public Integer getIs_self_service() {
            return is_self_service;
        }

        public void setIs_self_service(Integer is_self_service) {
            this.is_self_service = is_self_service;
        }

        public Integer getIs_self_order() {
            return is_self_order;
        }

        public void setIs_self_order(Integer is_self_order) {
            this.is_self_order = is_self_order;
        }

        public Integer getIs_self_checkout() {
            return is_self_checkout;
        }

        public void setIs_self_checkout(Integer is_self_checkout) {
            this.is_self_checkout = is_self_checkout;
        }

        public Integer getIs_take_away() {
            return is_take_away;
        }

        public void setIs_take_away(Integer is_take_away) {
            this.is_take_away = is_take_away;
        }


        public Integer getPay_type() {
            return pay_type;
        }

        public void setPay_type(Integer pay_type) {
            this.pay_type = pay_type;
        }


        public Long getShop_id() {
            return shop_id;
        }

        public void setShop_id(Long shop_id) {
            this.shop_id = shop_id;
        }

        public String getEleme_agreement_enable() {
            return eleme_agreement_enable;
        }

        public void setEleme_agreement_enable(String eleme_agreement_enable) {
            this.eleme_agreement_enable = eleme_agreement_enable;
        }

        public String getContract_type() {
            return contract_type;
        }

        public void setContract_type(String contract_type) {
            this.contract_type = contract_type;
        }

        /**
         * The element type is declared inside GetPassportModel, so changes there change this
         * payload's shape. Java serialization of a DataBean also writes this list, so the list and
         * its elements must be serializable or writing fails with NotSerializableException.
         */
        private List<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean> outlets;//相当于getPassport中的outlets


        /**
         * Returns the live list reference. Adding or removing elements through it changes this
         * bean, and the result is null when no list was set.
         */
        public List<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean> getOutlets() {
            return outlets;
        }

        public void setOutlets(List<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean> outlets) {
            this.outlets = outlets;
        }

        public String getSeq_num() {
            return seq_num;
        }

        public void setSeq_num(String seq_num) {
            this.seq_num = seq_num;
        }

        public String getSeq_time_from() {
            return seq_time_from;
        }

        public void setSeq_time_from(String seq_time_from) {
            this.seq_time_from = seq_time_from;
        }

        public String getSeq_time_type() {
            return seq_time_type;
        }

        public void setSeq_time_type(String seq_time_type) {
            this.seq_time_type = seq_time_type;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public Integer getOn_account_enabled() {
            return on_account_enabled;
        }

        public void setOn_account_enabled(Integer on_account_enabled) {
            this.on_account_enabled = on_account_enabled;
        }

        public String getScale_option() {
            return scale_option;
        }

        public void setScale_option(String scale_option) {
            this.scale_option = scale_option;
        }

        public Integer getWeighting_enabled() {
            return weighting_enabled;
        }

        public void setWeighting_enabled(Integer weighting_enabled) {
            this.weighting_enabled = weighting_enabled;
        }

        /**
         * Returns netshop_enabled unchanged. As an int it reads 0 when the value was never set,
         * with no null case to handle.
         */
        public int getNet_shop_enabled() {
            return netshop_enabled;
        }

        public void setNet_shop_enabled(int netshop_enabled) {
            this.netshop_enabled = netshop_enabled;
        }

        /**
         * Declared among the accessors rather than with the fields above. Its position changes
         * nothing for access or for Java serialization, which orders fields by type and name, not
         * by source position.
         */
        private String desk_no_enabled;

        public String getDesk_no_enabled() {
            return desk_no_enabled;
        }

        public void setDesk_no_enabled(String desk_no_enabled) {
            this.desk_no_enabled = desk_no_enabled;
        }

        /**
         * A plain int, so an unset value is indistinguishable from an explicit 0.
         */
        private int time_card_enabled;

        public int getTime_card_enabled() {
            return time_card_enabled;
        }

        public void setTime_card_enabled(int time_card_enabled) {
            this.time_card_enabled = time_card_enabled;
        }


        public int getWx_notice_enabled() {
            return wx_notice_enabled;
        }

        public void setWx_notice_enabled(int wx_notice_enabled) {
            this.wx_notice_enabled = wx_notice_enabled;
        }


        public String getIndustry() {
            return industry;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }


        /**
         * An int, while price_type further down is a String. They are separate fields and nothing
         * here keeps them consistent.
         */
        private int vip_price_type;

        public int getVip_price_type() {
            return vip_price_type;
        }

        public void setVip_price_type(int vip_price_type) {
            this.vip_price_type = vip_price_type;
        }


        public String getSeq_enabled() {
            return seq_enabled;
        }

        public void setSeq_enabled(String seq_enabled) {
            this.seq_enabled = seq_enabled;
        }


        /**
         * The only int flag here whose name says disabled. The getter passes the raw value through
         * without inverting it, so callers must read it with that phrasing.
         */
        public int getPos_disabled() {
            return pos_disabled;
        }

        public void setPos_disabled(int pos_disabled) {
            this.pos_disabled = pos_disabled;
        }


        public int getVerify_code_enabled() {
            return verify_code_enabled;
        }

        public void setVerify_code_enabled(int verify_code_enabled) {
            this.verify_code_enabled = verify_code_enabled;
        }


        public int getNotice_enabled() {
            return notice_enabled;
        }

        public void setNotice_enabled(int notice_enabled) {
            this.notice_enabled = notice_enabled;
        }

        /**
         * int, defaulting to 0 and independent of sms_qty and every other notify setting.
         */
        private int stock_notify_enabled;
        public int getStock_notify_enabled() {
            return stock_notify_enabled;
        }

        public void setStock_notify_enabled(int stock_notify_enabled) {
            this.stock_notify_enabled = stock_notify_enabled;
        }


        /**
         * Stored apart from the point_exchange_grade list. Setting this to 0 does not clear the
         * list, and an empty list does not reset this flag.
         */
        private int point_exchange_grade_enabled;
        public int getPoint_exchange_grade_enabled() {
            return point_exchange_grade_enabled;
        }

        public void setPoint_exchange_grade_enabled(int point_exchange_grade_enabled) {
            this.point_exchange_grade_enabled = point_exchange_grade_enabled;
        }



        public String getTastes_enabled() {
            return tastes_enabled;
        }

        public void setTastes_enabled(String tastes_enabled) {
            this.tastes_enabled = tastes_enabled;
        }

        public int getIs_mainshop() {
            return is_mainshop;
        }

        public void setIs_mainshop(int is_mainshop) {
            this.is_mainshop = is_mainshop;
        }


        /**
         * Independent of the recharge_grade list in the same way. The flag and the list can
         * disagree, and nothing here reconciles them.
         */
        private int recharge_grade_enabled;

        public int getRecharge_grade_enabled() {
            return recharge_grade_enabled;
        }

        public void setRecharge_grade_enabled(int recharge_grade_enabled) {
            this.recharge_grade_enabled = recharge_grade_enabled;
        }

        public int getFree() {
            return free;
        }

        public void setFree(int free) {
            this.free = free;
        }

        /**
         * Reads birthday_notify_enabled. The getter and setter names are the only place the
         * birthday_reminder name appears.
         */
        public int getBirthday_reminder() {
            return birthday_notify_enabled;
        }

        public void setBirthday_reminder(int birthday_notify_enabled) {
            this.birthday_notify_enabled = birthday_notify_enabled;
        }

        public int getSms_qty() {
            return sms_qty;
        }

        public void setSms_qty(int sms_qty) {
            this.sms_qty = sms_qty;
        }

        /**
         * Both lists stay null until set. An empty list and a missing one are different states, so
         * iterating needs a null check first.
         */
        private List<RechargeGradeBean> recharge_grade;
        private List<PointExchangeGradeBean> point_exchange_grade;

        /**
         * Returns the stored list itself, so sorting or editing the result reorders or changes
         * this bean's tiers.
         */
        public List<RechargeGradeBean> getRecharge_grade() {
            return recharge_grade;
        }

        public void setRecharge_grade(List<RechargeGradeBean> recharge_grade) {
            this.recharge_grade = recharge_grade;
        }

        public List<PointExchangeGradeBean> getPoint_exchange_grade() {
            return point_exchange_grade;
        }

        public void setPoint_exchange_grade(List<PointExchangeGradeBean> point_exchange_grade) {
            this.point_exchange_grade = point_exchange_grade;
        }

        private String wholesale_enabled;

        public String getWholesale_enabled() {
            return wholesale_enabled;
        }

        public void setWholesale_enabled(String wholesale_enabled) {
            this.wholesale_enabled = wholesale_enabled;
        }

        private String price_type;

        public String getPrice_type() {
            return price_type;
        }

        public void setPrice_type(String price_type) {
            this.price_type = price_type;
        }
        /**
         * round and round_type are both free text. Nothing here checks that one is set when the
         * other is, or that either holds a recognised value.
         */
        private String round;
        private String round_type;

        public String getRound() {
            return round;
        }

        public void setRound(String round) {
            this.round = round;
        }

        public String getRound_type() {
            return round_type;
        }

        public void setRound_type(String round_type) {
            this.round_type = round_type;
        }
        public String getAll_discount_type() {
            return all_discount_type;
        }

        public void setAll_discount_type(String all_discount_type) {
            this.all_discount_type = all_discount_type;
        }
        /**
         * Returns the raw text. A null or empty string passes through untouched, so any parsing
         * and range checks belong to the caller.
         */
        public String getMin_discount() {
            return min_discount;
        }

        public void setMin_discount(String min_discount) {
            this.min_discount = min_discount;
        }
        public String getMerge_product() {
            return merge_product;
        }

        public void setMerge_product(String merge_product) {
            this.merge_product = merge_product;
        }


        public String getPark_remark() {
            return park_remark;
        }

        public void setPark_remark(String park_remark) {
            this.park_remark = park_remark;
        }

        /**
         * park_print_enabled and park_remark are stored independently. A remark can be present
         * while printing is off, and the reverse.
         */
        public String getPark_print_enabled() {
            return park_print_enabled;
        }

        public void setPark_print_enabled(String park_print_enabled) {
            this.park_print_enabled = park_print_enabled;
        }

        /**
         * One row of a point-to-amount table. Because both sides are text, sorting or comparing
         * rows needs numeric parsing first, and a row with only one side filled is stored as is.
         */
        public static class PointExchangeGradeBean implements Serializable {
            private static final long serialVersionUID = -4239945039534735028L;
            private String point;//所有对象和参数的String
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

        /**
         * One recharge tier. pay, gift and point are separate fields, so a tier may carry a gift
         * without points, points without a gift, or neither.
         */
        public static class RechargeGradeBean implements Serializable {
            private static final long serialVersionUID = -5179354099450684088L;
            private String pay;//所有对象和参数的String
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
         * A String flag phrased as disabled, unlike the int pos_disabled. Callers testing it
         * compare text and must allow for null.
         */
        public String getZero_stock_disabled() {
            return zero_stock_disabled;
        }

        public void setZero_stock_disabled(String zero_stock_disabled) {
            this.zero_stock_disabled = zero_stock_disabled;
        }

        public String getItem_guide_enabled() {
            return item_guide_enabled;
        }

        public void setItem_guide_enabled(String item_guide_enabled) {
            this.item_guide_enabled = item_guide_enabled;
        }

        public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        /**
         * Not checked against payment, so the default may name something absent from that value.
         * Any lookup should handle a miss.
         */
        public String getDefault_payment() {
            return default_payment;
        }

        public void setDefault_payment(String default_payment) {
            this.default_payment = default_payment;
        }

        /**
         * Permission flags as ints. Each field's initializer sets it to 1, so a RoleAuthsBean
         * built with new reports 1 for every flag until a setter writes another value.
         */
        public static class RoleAuthsBean implements Serializable {
            private static final long serialVersionUID = -1866557754226544630L;
            private int isVicescreenad = 1;
            private int isTimecardRefund = 1;
            private int isPrintTAG = 1;
            private int isStockQuery = 1;
            private int isWholeOrderDiscount = 1;
            private int isProductandStocks = 1;
            private int isCustomerNew = 1;
            private int isTimeCardRecharge = 1;
            private int isPrintRCP = 1;
            private int isCargoflowExamineOrder = 1;
            private int isCustomerEdit = 1;
            private int isNegativeRefilling = 1;
            private int isElectronicscale = 1;
            private int isCargoflowMakeOrder = 1;
            private int isCustomerGet = 1;
            private int isWholesaleRetail = 1;
            private int isReprint = 1;
            private int isPrintLBL = 1;
            private int isPointExchange = 1;
            private int isGiftExchange = 1;
            private int isSettle = 1;
            private int isSinglePriceGift = 1;
            private int isShiftRecord = 1;
            private int isPrintKitchen = 1;
            private int isGuestDisplay = 1;
            private int isCustomerRecharge = 1;
            private int isNonOperatingRevenueAndExpenditure = 1;
            private int isSaleHistory = 1;
            private int isNoCustomerCardQuery = 1;
            private int isCashboxPopup = 1;
            private int isSinglePriceChange = 1;
            private int isChangeCustomerPassword = 1;
            private int isCustomerQuery = 1;
            private int isRefund = 1;
            private int isCustomerMail = 1;
            private int isCustomerHistoryQuery = 1;
            private int isTimecardConsumption = 1; //以上表明是否显示某一权限

            /**
             * Declared apart from the block above and given accessors first. They still start at 1
             * like every other flag in this bean.
             */
            private int isNetShopEnabled = 1;
            private int isTakeoutfoodEnabled = 1;
            private int isSmartResEnabled = 1;

            public int getIsNetShopEnabled() {
                return isNetShopEnabled;
            }

            public void setIsNetShopEnabled(int isNetShopEnabled) {
                this.isNetShopEnabled = isNetShopEnabled;
            }

            public int getIsTakeoutfoodEnabled() {
                return isTakeoutfoodEnabled;
            }

            public void setIsTakeoutfoodEnabled(int isTakeoutfoodEnabled) {
                this.isTakeoutfoodEnabled = isTakeoutfoodEnabled;
            }

            public int getIsSmartResEnabled() {
                return isSmartResEnabled;
            }

            public void setIsSmartResEnabled(int isSmartResEnabled) {
                this.isSmartResEnabled = isSmartResEnabled;
            }

            public int getIsVicescreenad() {
                return isVicescreenad;
            }

            public void setIsVicescreenad(int isVicescreenad) {
                this.isVicescreenad = isVicescreenad;
            }
            public int getIsTimecardRefund() {
                return isTimecardRefund;
            }

            public void setIsTimecardRefund(int isTimecardRefund) {
                this.isTimecardRefund = isTimecardRefund;
            }
            public int getIsPrintTAG() {
                return isPrintTAG;
            }

            public void setIsPrintTAG(int isPrintTAG) {
                this.isPrintTAG = isPrintTAG;
            }

            public int getIsStockQuery() {
                return isStockQuery;
            }

            public void setIsStockQuery(int isStockQuery) {
                this.isStockQuery = isStockQuery;
            }

            public int getIsWholeOrderDiscount() {
                return isWholeOrderDiscount;
            }

            public void setIsWholeOrderDiscount(int isWholeOrderDiscount) {
                this.isWholeOrderDiscount = isWholeOrderDiscount;
            }

            public int getIsProductandStocks() {
                return isProductandStocks;
            }

            public void setIsProductandStocks(int isProductandStocks) {
                this.isProductandStocks = isProductandStocks;
            }

            public int getIsCustomerNew() {
                return isCustomerNew;
            }

            public void setIsCustomerNew(int isCustomerNew) {
                this.isCustomerNew = isCustomerNew;
            }

            public int getIsTimeCardRecharge() {
                return isTimeCardRecharge;
            }

            public void setIsTimeCardRecharge(int isTimeCardRecharge) {
                this.isTimeCardRecharge = isTimeCardRecharge;
            }

            public int getIsPrintRCP() {
                return isPrintRCP;
            }

            public void setIsPrintRCP(int isPrintRCP) {
                this.isPrintRCP = isPrintRCP;
            }

            public int getIsCargoflowExamineOrder() {
                return isCargoflowExamineOrder;
            }

            public void setIsCargoflowExamineOrder(int isCargoflowExamineOrder) {
                this.isCargoflowExamineOrder = isCargoflowExamineOrder;
            }

            public int getIsCustomerEdit() {
                return isCustomerEdit;
            }

            public void setIsCustomerEdit(int isCustomerEdit) {
                this.isCustomerEdit = isCustomerEdit;
            }

            public int getIsNegativeRefilling() {
                return isNegativeRefilling;
            }

            public void setIsNegativeRefilling(int isNegativeRefilling) {
                this.isNegativeRefilling = isNegativeRefilling;
            }

            /**
             * The accessor name drops the Is prefix used elsewhere, so bean-property tools see
             * SElectronicscale while the field is isElectronicscale.
             */
            public int getSElectronicscale() {
                return isElectronicscale;
            }

            public void setSElectronicscale(int isElectronicscale) {
                this.isElectronicscale = isElectronicscale;
            }

            public int getIsCargoflowMakeOrder() {
                return isCargoflowMakeOrder;
            }

            public void setIsCargoflowMakeOrder(int isCargoflowMakeOrder) {
                this.isCargoflowMakeOrder = isCargoflowMakeOrder;
            }

            public int getIsCustomerGet() {
                return isCustomerGet;
            }

            public void setIsCustomerGet(int isCustomerGet) {
                this.isCustomerGet = isCustomerGet;
            }

            public int getIsWholesaleRetail() {
                return isWholesaleRetail;
            }

            public void setIsWholesaleRetail(int isWholesaleRetail) {
                this.isWholesaleRetail = isWholesaleRetail;
            }

            public int getIsReprint() {
                return isReprint;
            }

            public void setIsReprint(int isReprint) {
                this.isReprint = isReprint;
            }

            public int getIsPrintLBL() {
                return isPrintLBL;
            }

            public void setIsPrintLBL(int isPrintLBL) {
                this.isPrintLBL = isPrintLBL;
            }

            public int getIsPointExchange() {
                return isPointExchange;
            }

            public void setIsPointExchange(int isPointExchange) {
                this.isPointExchange = isPointExchange;
            }

            public int getIsGiftExchange() {
                return isGiftExchange;
            }

            public void setIsGiftExchange(int isGiftExchange) {
                this.isGiftExchange = isGiftExchange;
            }

            public int getIsSettle() {
                return isSettle;
            }

            public void setIsSettle(int isSettle) {
                this.isSettle = isSettle;
            }

            public int getIsSinglePriceGift() {
                return isSinglePriceGift;
            }

            public void setIsSinglePriceGift(int isSinglePriceGift) {
                this.isSinglePriceGift = isSinglePriceGift;
            }

            public int getIsShiftRecord() {
                return isShiftRecord;
            }

            public void setIsShiftRecord(int isShiftRecord) {
                this.isShiftRecord = isShiftRecord;
            }

            public int getIsPrintKitchen() {
                return isPrintKitchen;
            }

            public void setIsPrintKitchen(int isPrintKitchen) {
                this.isPrintKitchen = isPrintKitchen;
            }

            public int getIsGuestDisplay() {
                return isGuestDisplay;
            }

            public void setIsGuestDisplay(int isGuestDisplay) {
                this.isGuestDisplay = isGuestDisplay;
            }

            public int getIsCustomerRecharge() {
                return isCustomerRecharge;
            }

            public void setIsCustomerRecharge(int isCustomerRecharge) {
                this.isCustomerRecharge = isCustomerRecharge;
            }

            public int getIsNonOperatingRevenueAndExpenditure() {
                return isNonOperatingRevenueAndExpenditure;
            }

            public void setIsNonOperatingRevenueAndExpenditure(int isNonOperatingRevenueAndExpenditure) {
                this.isNonOperatingRevenueAndExpenditure = isNonOperatingRevenueAndExpenditure;
            }

            public int getIsSaleHistory() {
                return isSaleHistory;
            }

            public void setIsSaleHistory(int isSaleHistory) {
                this.isSaleHistory = isSaleHistory;
            }

            public int getIsNoCustomerCardQuery() {
                return isNoCustomerCardQuery;
            }

            public void setIsNoCustomerCardQuery(int isNoCustomerCardQuery) {
                this.isNoCustomerCardQuery = isNoCustomerCardQuery;
            }

            public int getIsCashboxPopup() {
                return isCashboxPopup;
            }

            public void setIsCashboxPopup(int isCashboxPopup) {
                this.isCashboxPopup = isCashboxPopup;
            }

            public int getIsSinglePriceChange() {
                return isSinglePriceChange;
            }

            public void setIsSinglePriceChange(int isSinglePriceChange) {
                this.isSinglePriceChange = isSinglePriceChange;
            }

            public int getIsChangeCustomerPassword() {
                return isChangeCustomerPassword;
            }

            public void setIsChangeCustomerPassword(int isChangeCustomerPassword) {
                this.isChangeCustomerPassword = isChangeCustomerPassword;
            }

            public int getIsCustomerQuery() {
                return isCustomerQuery;
            }

            public void setIsCustomerQuery(int isCustomerQuery) {
                this.isCustomerQuery = isCustomerQuery;
            }

            public int getIsRefund() {
                return isRefund;
            }

            public void setIsRefund(int isRefund) {
                this.isRefund = isRefund;
            }

            public int getIsCustomerMail() {
                return isCustomerMail;
            }

            public void setIsCustomerMail(int isCustomerMail) {
                this.isCustomerMail = isCustomerMail;
            }

            public int getIsCustomerHistoryQuery() {
                return isCustomerHistoryQuery;
            }

            public void setIsCustomerHistoryQuery(int isCustomerHistoryQuery) {
                this.isCustomerHistoryQuery = isCustomerHistoryQuery;
            }

            public int getIsTimecardConsumption() {
                return isTimecardConsumption;
            }

            public void setIsTimecardConsumption(int isTimecardConsumption) {
                this.isTimecardConsumption = isTimecardConsumption;
            }
        }

        /**
         * Returns the stored reference, which is null until a RoleAuthsBean has been set.
         */
        public RoleAuthsBean getRole_auths() {
            return role_auths;
        }

        /**
         * Replaces the whole permission set at once. Passing null removes every flag, including
         * the defaults of 1.
         */
        public void setRole_auths(RoleAuthsBean role_auths) {
            this.role_auths = role_auths;
        }
    }

}
