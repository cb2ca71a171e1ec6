/*
 * String keys in one place for saved app state such as sync dates, login data, customer and
 * employee records, order data and print choices; every value except one equals its field name.
 */
package cn.calsato.constants;

public class HawkConstants {
    //key of HawkConstants_NAME sets
    public static final String HAWK_BOOLEAN_IFCOPYDB = "HAWK_BOOLEAN_IFCOPYDB";
    /**
     * The value leaves BOOLEAN_ out of the field name, so lookups must use this constant rather
     * than retype the name.
     */
    public static final String HAWK_BOOLEAN_IFFIRSTTIMESYNCDB="HAWK_IFFIRSTTIMESYNCDB";//数据库第一次同步成功时调用
    public static final String HAWK_RESETSERIALNUMBER_TIME = "HAWK_RESETSERIALNUMBER_TIME";
    public static final String HAWK_SERIAL_NUMBER = "HAWK_SERIAL_NUMBER";
    /**
     * There are two separate last-sync keys, one general and one named for self orders, and each
     * keeps its own value.
     */
    public static final String HAWK_LAST_SYNC_DATE = "HAWK_LAST_SYNC_DATE";
    public static final String HAWK_SELFORDERLAST_SYNC_DATE = "HAWK_SELFORDERLAST_SYNC_DATE";
    public static final String HAWK_CUSTOMER = "HAWK_CUSTOMER";
    /**
     * Keys must stay unique, because two constants with the same string would read and write one
     * shared entry.
     */
    public static final String HAWK_LOGINWHOLEDATA = "HAWK_LOGINWHOLEDATA";
    public static final String HAWK_USER_ID = "HAWK_USER_ID";
    public static final String HAWK_IFDESKNOCHANGED = "HAWK_IFDESKNOCHANGED";//主要用于自动统计台号并及时改变台号的变量
    public static final String HAWK_KEY_IFALLOWDISCOUNT = "HAWK_KEY_IFALLOWDISCOUNT";//用户是否允许使用折扣
    public static final String HAWK_KEY_IFALLOWPOINT = "HAWK_KEY_IFALLOWPOINT";//用户是否允许使用积分
    public static final String HAWK_GOODS_ITEM_CONUT ="HAWK_GOODS_ITEM_CONUT";//用于存储商品总数
    public static final String HAWK_IFFIRSTTIMEINSTALLTOSETBTDEVICE = "HAWK_IFFIRSTTIMEINSTALLTOSETBTDEVICE";//首次运行软件设置蓝牙设备
    public static final String HAWK_IFFIRSTIMEINSTALLTOONEKEYGENERATEPRODUCTS = "HAWK_IFFIRSTIMEINSTALLTOONEKEYGENERATEPRODUCTS";//首次使用一键生成货品
    public static final String HAWK_KEY_ORDERGOODS = "HAWK_KEY_ORDERGOODS";//用于存储菜单点餐数据
    /**
     * Desk number key, separate from HAWK_IFDESKNOCHANGED, which by its note tracks desk number
     * changes.
     */
    public static final String HAWK_KEY_DESKNO="HAWK_KEY_DESKNO";
    public static final String HAWK_KEY_SETTLE = "HAWK_KEY_SETTLE";
    public static final String HAWK_KEY_LOGINMODEL = "HAWK_KEY_LOGINMODEL";
    public static final String HAWK_LOGINTIME = "HAWK_LOGINTIME";
    /**
     * The four customer keys differ only by suffix; each is an independent key, not an index into
     * one list.
     */
    public static final String HAWK_KEY_CUSTOMER21="HAWK_KEY_CUSTOMER21";
    public static final String HAWK_KEY_CUSTOMER51="HAWK_KEY_CUSTOMER51";
    public static final String HAWK_KEY_CUSTOMER52="HAWK_KEY_CUSTOMER52";
    public static final String HAWK_KEY_CUSTOMER1="HAWK_KEY_CUSTOMER1";
    public static final String HAWK_KEY_IS_MAINSHOP="HAWK_KEY_IS_MAINSHOP";
    /**
     * The next five keys are named after dialogs and a popup window, one key each.
     */
    public static final String HAWK_KEY_RefundPopupWindow = "HAWK_KEY_RefundPopupWindow";
    public static final String HAWK_KEY_showTimecardConsumptionDialog = "HAWK_KEY_showTimecardConsumptionDialog";
    public static final String HAWK_KEY_showTimecardRechargeDialog = "HAWK_KEY_showTimecardRechargeDialog";
    public static final String HAWK_KEY_showTimecardWithdrawDialog = "HAWK_KEY_showTimecardWithdrawDialog";
    public static final String HAWK_KEY_showRemarkDialog = "HAWK_KEY_showRemarkDialog";
    public static final String HAWK_KEY_GETSETTING = "HAWK_KEY_GETSETTING";
    public static final String HAWK_KEY_CARGOORDER = "HAWK_KEY_CARGOORDER";
    public static final String HAWK_KEY_NEVERNOTIFYBIRTHDAYAGAIN = "HAWK_KEY_NEVERNOTIFYBIRTHDAYAGAIN";
    /**
     * Employee key, distinct from HAWK_USER_ID and HAWK_LOGINWHOLEDATA; nothing here ties them
     * together.
     */
    public static final String HAWK_EMPLOYEE="HAWK_EMPLOYEE";
    public static final String HAWK_TRANSFEROUTOFSTOCK="HAWK_TRANSFEROUTOFSTOCK";
    //用于存储打印小票的设置
    public static final String HAWK_KEY_PRINTLABELAFTERSETTLE="HAWK_KEY_PRINTLABELAFTERSETTLE";
    /**
     * Together with HAWK_KEY_PRINTLABELAFTERSETTLE these form four switches: label or kitchen
     * ticket, each after settle or after register.
     */
    public static final String HAWK_KEY_PRINTKITCHENTICKETAFTERSETTLE="HAWK_KEY_PRINTKITCHENTICKETAFTERSETTLE";
    public static final String HAWK_KEY_PRINTLABELAFTERREGISTER="HAWK_KEY_PRINTLABELAFTERREGISTER";
    public static final String HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER="HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER";
}
