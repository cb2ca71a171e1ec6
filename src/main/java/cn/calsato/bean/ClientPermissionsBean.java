/*
 * Keeps a client's front-end feature switches in a String-to-Boolean map in which an absent key
 * counts as enabled. Each is...Enabled getter looks up its own key and returns true when the
 * lookup gives null, else the stored value; each matching setter puts an explicit value under that
 * same key. setClientPermissionsmap swaps in a whole map at once, and every getter and setter then
 * works on that map. A getter and its setter must use the identical key string, or a written value
 * is never read back.
 */
package cn.calsato.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * A fresh instance starts with an empty HashMap, so every switch reads true until a setter or a
 * replacement map says otherwise.
 */
public class ClientPermissionsBean {
    //前台权限Map(map里没有的值视为true，后台需要修改值的话再修改）
    Map<String, Boolean> clientPermissionsmap = new HashMap<>();

    //是否启用结账 isSettleEnabled
    public boolean isSettleEnabled() {
        // Example: an empty map gives true; after setSettleEnabled(false) this returns false.
        return clientPermissionsmap.get("isSettleEnabled") == null ? true : clientPermissionsmap.get("isSettleEnabled");
    }

    //是否启用单品调价 isSinglePriceChangeEnabled
    public boolean isSinglePriceChangeEnabled() {
        // Two lookups: the first tests for null, and the second is unboxed to the result.
        return clientPermissionsmap.get("isSinglePriceChangeEnabled") == null ? true : clientPermissionsmap.get("isSinglePriceChangeEnabled");
    }

    //是否启用单品赠送 isSinglePriceGiftEnabled
    public boolean isSinglePriceGiftEnabled() {
        // Only an explicit false under isSinglePriceGiftEnabled turns this off.
        return clientPermissionsmap.get("isSinglePriceGiftEnabled") == null ? true : clientPermissionsmap.get("isSinglePriceGiftEnabled");
    }

    //是否启用整单折扣 isWholeOrderDiscountEnabled
    public boolean isWholeOrderDiscountEnabled() {
        // A key mapped to a null value also reads as true, since HashMap allows null values.
        return clientPermissionsmap.get("isWholeOrderDiscountEnabled") == null ? true : clientPermissionsmap.get("isWholeOrderDiscountEnabled");
    }

    //是否启用批零切换 isWholesaleRetailEnabled
    public boolean isWholesaleRetailEnabled() {
        // A missing isWholesaleRetailEnabled entry defaults to enabled, not disabled.
        return clientPermissionsmap.get("isWholesaleRetailEnabled") == null ? true : clientPermissionsmap.get("isWholesaleRetailEnabled");
    }

    //是否启用退货 isRefundEnabled()
    public boolean isRefundEnabled() {
        // Example: the map {isRefundEnabled=false} returns false, and {} returns true.
        return clientPermissionsmap.get("isRefundEnabled") == null ? true : clientPermissionsmap.get("isRefundEnabled");
    }

    //是否启用重印 boolean isReprintEnabled()
    public boolean isReprintEnabled() {
        // A stored true and a missing key give the same result here.
        return clientPermissionsmap.get("isReprintEnabled") == null ? true : clientPermissionsmap.get("isReprintEnabled");
    }

    //是否启用营业外收支 isNonoperatingrevenueandexpenditureEnabled
    public boolean isNonoperatingrevenueandexpenditureEnabled() {
        // The key must match the one written by setNonoperatingrevenueandexpenditureEnabled
        // exactly, including its lowercase run of words.
        return clientPermissionsmap.get("isNonoperatingrevenueandexpenditureEnabled") == null ? true : clientPermissionsmap.get("isNonoperatingrevenueandexpenditureEnabled");
    }

    //是否启用销售历史 isSaleHistoryEnabled
    public boolean isSaleHistoryEnabled() {
        // Returns the stored value for isSaleHistoryEnabled, else true.
        return clientPermissionsmap.get("isSaleHistoryEnabled") == null ? true : clientPermissionsmap.get("isSaleHistoryEnabled");
    }

    //是否启用交班记录 isShiftRecordEnabled
    public boolean isShiftRecordEnabled() {
        // Unrelated keys in the map never affect this result.
        return clientPermissionsmap.get("isShiftRecordEnabled") == null ? true : clientPermissionsmap.get("isShiftRecordEnabled");
    }

    //是否启用新增会员 isCustomerNewEnabled
    public boolean isCustomerNewEnabled() {
        // True unless isCustomerNewEnabled was explicitly stored as false.
        return clientPermissionsmap.get("isCustomerNewEnabled") == null ? true : clientPermissionsmap.get("isCustomerNewEnabled");
    }

    //是否启用编辑会员 isCustomerEditEnabled
    public boolean isCustomerEditEnabled() {
        // Uses the same key that setCustomerEditEnabled writes, so the two stay paired.
        return clientPermissionsmap.get("isCustomerEditEnabled") == null ? true : clientPermissionsmap.get("isCustomerEditEnabled");
    }

    //是否启用充值 isCustomerRechargeEnabled
    public boolean isCustomerRechargeEnabled() {
        // Defaults to true when the map lacks isCustomerRechargeEnabled.
        return clientPermissionsmap.get("isCustomerRechargeEnabled") == null ? true : clientPermissionsmap.get("isCustomerRechargeEnabled");
    }

    //是否启用负余额充值 isNegativeRefillingEnabled()
    public boolean isNegativeRefillingEnabled() {
        // Returns false only after a false is stored under isNegativeRefillingEnabled.
        return clientPermissionsmap.get("isNegativeRefillingEnabled") == null ? true : clientPermissionsmap.get("isNegativeRefillingEnabled");
    }

    //是否启用积分兑换 isPointExchangeEnabled
    public boolean isPointExchangeEnabled() {
        // Example: after setPointExchangeEnabled(true) this returns true, the same as when unset.
        return clientPermissionsmap.get("isPointExchangeEnabled") == null ? true : clientPermissionsmap.get("isPointExchangeEnabled");
    }

    //是否启用赠品兑换 isGiftExchangeEnabled
    public boolean isGiftExchangeEnabled() {
        // Replacing the map with one that lacks isGiftExchangeEnabled resets this to true.
        return clientPermissionsmap.get("isGiftExchangeEnabled") == null ? true : clientPermissionsmap.get("isGiftExchangeEnabled");
    }

    //是否启用修改会员密码 isChangeCustomerPasswordEnabled
    public boolean isChangeCustomerPasswordEnabled() {
        // A missing or null entry for isChangeCustomerPasswordEnabled yields true.
        return clientPermissionsmap.get("isChangeCustomerPasswordEnabled") == null ? true : clientPermissionsmap.get("isChangeCustomerPasswordEnabled");
    }

    //是否启用查询历史 isCustomerHistoryQueryEnabled
    public boolean isCustomerHistoryQueryEnabled() {
        // Key isCustomerHistoryQueryEnabled is read here and written only by its matching setter.
        return clientPermissionsmap.get("isCustomerHistoryQueryEnabled") == null ? true : clientPermissionsmap.get("isCustomerHistoryQueryEnabled");
    }

    //是否启用查询无卡号 isNoCustomerCardQueryEnabled
    public boolean isNoCustomerCardQueryEnabled() {
        // True unless isNoCustomerCardQueryEnabled holds false.
        return clientPermissionsmap.get("isNoCustomerCardQueryEnabled") == null ? true : clientPermissionsmap.get("isNoCustomerCardQueryEnabled");
    }

    //是否启用计时充值 isTimeCardRechargeEnabled
    public boolean isTimecardRechargeEnabled() {
        // The key spells TimeCard with a capital C, unlike the method name;
        // setTimecardRechargeEnabled writes the same spelling, so both must change together.
        return clientPermissionsmap.get("isTimeCardRechargeEnabled") == null ? true : clientPermissionsmap.get("isTimeCardRechargeEnabled");
    }

    //是否启用计时退款 isTimecardRefundEnabled
    public boolean isTimecardRefundEnabled() {
        // This key uses a lowercase c in Timecard, matching its setter.
        return clientPermissionsmap.get("isTimecardRefundEnabled") == null ? true : clientPermissionsmap.get("isTimecardRefundEnabled");
    }

    //是否启用计时消费 isTimecardConsumptionEnabled
    public boolean isTimecardConsumptionEnabled() {
        // Defaults to true when isTimecardConsumptionEnabled is unset.
        return clientPermissionsmap.get("isTimecardConsumptionEnabled") == null ? true : clientPermissionsmap.get("isTimecardConsumptionEnabled");
    }

    //是否启用客户查询 isCustomerQueryEnabled
    public boolean isCustomerQueryEnabled() {
        // Example: {isCustomerQueryEnabled=false, isCustomerMailEnabled=false} makes this false.
        return clientPermissionsmap.get("isCustomerQueryEnabled") == null ? true : clientPermissionsmap.get("isCustomerQueryEnabled");
    }

    //是否启用客户邮件 isCustomerMailEnabled()
    public boolean isCustomerMailEnabled() {
        // Independent of the query switch above; it reads only isCustomerMailEnabled.
        return clientPermissionsmap.get("isCustomerMailEnabled") == null ? true : clientPermissionsmap.get("isCustomerMailEnabled");
    }

    //是否启用客户接收 isCustomerGetEnabled
    public boolean isCustomerGetEnabled() {
        // A missing isCustomerGetEnabled entry means enabled.
        return clientPermissionsmap.get("isCustomerGetEnabled") == null ? true : clientPermissionsmap.get("isCustomerGetEnabled");
    }

    //是否启用货运审核 isCargoflowExamineOrderEnabled
    public boolean isCargoflowExamineOrderEnabled() {
        // Follows the same null-means-true rule as every other switch.
        return clientPermissionsmap.get("isCargoflowExamineOrderEnabled") == null ? true : clientPermissionsmap.get("isCargoflowExamineOrderEnabled");
    }

    //是否启用货运制单 isCargoflowMakeOrderEnabled
    public boolean isCargoflowMakeOrderEnabled() {
        // Uses a separate key from the examine switch; both default to true.
        return clientPermissionsmap.get("isCargoflowMakeOrderEnabled") == null ? true : clientPermissionsmap.get("isCargoflowMakeOrderEnabled");
    }

    //是否启用库存查询 isStockQueryEnabled
    public boolean isStockQueryEnabled() {
        // Returns the stored isStockQueryEnabled value, or true if absent.
        return clientPermissionsmap.get("isStockQueryEnabled") == null ? true : clientPermissionsmap.get("isStockQueryEnabled");
    }

    //是否启用商品档案 isProductandStocksEnabled
    public boolean isProductandStocksEnabled() {
        // Reads the lowercase "and" spelling that its setter also uses.
        return clientPermissionsmap.get("isProductandStocksEnabled") == null ? true : clientPermissionsmap.get("isProductandStocksEnabled");
    }

    //是否启用弹出钱箱 isCashboxPopupEnabled
    public boolean isCashboxPopupEnabled() {
        // True until setCashboxPopupEnabled(false) stores an explicit false.
        return clientPermissionsmap.get("isCashboxPopupEnabled") == null ? true : clientPermissionsmap.get("isCashboxPopupEnabled");
    }

    //是否启用小票打印 isPrintRCP
    public boolean isPrintRCPEnabled() {
        // The key is isPrintRCPEnabled, the exact string its setter writes.
        return clientPermissionsmap.get("isPrintRCPEnabled") == null ? true : clientPermissionsmap.get("isPrintRCPEnabled");
    }

    //是否启用厨房打印 isPrintKitchen
    public boolean isPrintKitchenEnabled() {
        // When isPrintKitchenEnabled is absent this switch stays on.
        return clientPermissionsmap.get("isPrintKitchenEnabled") == null ? true : clientPermissionsmap.get("isPrintKitchenEnabled");
    }

    //是否启用标签打印 isPrintTAG
    public boolean isPrintTAGEnabled() {
        // Returns false only for an explicit false under isPrintTAGEnabled.
        return clientPermissionsmap.get("isPrintTAGEnabled") == null ? true : clientPermissionsmap.get("isPrintTAGEnabled");
    }

    //是否启用LBL打印 isPrintLBL
    public boolean isPrintLBLEnabled() {
        // Applies the same default-true lookup to key isPrintLBLEnabled.
        return clientPermissionsmap.get("isPrintLBLEnabled") == null ? true : clientPermissionsmap.get("isPrintLBLEnabled");
    }

    //是否启用副屏显示 isGuestDisplayEnabled
    public boolean isGuestDisplayEnabled() {
        // Example: after setClientPermissionsmap(new HashMap<>()) this returns true.
        return clientPermissionsmap.get("isGuestDisplayEnabled") == null ? true : clientPermissionsmap.get("isGuestDisplayEnabled");
    }

    //是否启用电子秤 isElectronicscaleEnabled
    public boolean isElectronicscaleEnabled() {
        // True when the isElectronicscaleEnabled entry is missing.
        return clientPermissionsmap.get("isElectronicscaleEnabled") == null ? true : clientPermissionsmap.get("isElectronicscaleEnabled");
    }

    //是否启用橱窗 isShopwindowEnabled
    public boolean isShopwindowEnabled() {
        // Reads isShopwindowEnabled with the same null-means-true rule.
        return clientPermissionsmap.get("isShopwindowEnabled") == null ? true : clientPermissionsmap.get("isShopwindowEnabled");
    }

    //是否启用副屏广告 isVicescreenadEnabled
    public boolean isVicescreenadEnabled() {
        // Returns the stored value of isVicescreenadEnabled, defaulting to true.
        return clientPermissionsmap.get("isVicescreenadEnabled") == null ? true : clientPermissionsmap.get("isVicescreenadEnabled");
    }

    //是否启用副屏配置 isSceneSettingEnabled
    public boolean isSceneSettingEnabled() {
        // A new switch needs a getter and a setter that share one key string, as this pair does.
        return clientPermissionsmap.get("isSceneSettingEnabled") == null ? true : clientPermissionsmap.get("isSceneSettingEnabled");
    }

    /**
     * Replaces the whole switch map; the argument must be non-null, since every getter and setter
     * dereferences it.
     */
    public void setClientPermissionsmap(Map<String, Boolean> clientPermissionsmap) {
        // Stores the caller's map itself, so later setter calls write into that map, and outside
        // changes to it show up in the getters.
        this.clientPermissionsmap = clientPermissionsmap;
    }

    /**
     * Pairs with isSettleEnabled(); overwrites any earlier value under the same key.
     */
    public void setSettleEnabled(boolean settleEnabled) {
        clientPermissionsmap.put("isSettleEnabled", settleEnabled);
    }

    /**
     * Storing true here has the same effect as leaving the key absent.
     */
    public void setSinglePriceChangeEnabled(boolean singlePriceChangeEnabled) {
        clientPermissionsmap.put("isSinglePriceChangeEnabled", singlePriceChangeEnabled);
    }

    /**
     * The value stored here is read back unchanged by isSinglePriceGiftEnabled().
     */
    public void setSinglePriceGiftEnabled(boolean singlePriceGiftEnabled) {
        clientPermissionsmap.put("isSinglePriceGiftEnabled", singlePriceGiftEnabled);
    }

    /**
     * A later call replaces the previous entry rather than adding a second one.
     */
    public void setWholeOrderDiscountEnabled(boolean wholeOrderDiscountEnabled) {
        clientPermissionsmap.put("isWholeOrderDiscountEnabled", wholeOrderDiscountEnabled);
    }

    /**
     * Pairs with isWholesaleRetailEnabled() through one shared key.
     */
    public void setWholesaleRetailEnabled(boolean wholesaleRetailEnabled) {
        clientPermissionsmap.put("isWholesaleRetailEnabled", wholesaleRetailEnabled);
    }

    /**
     * Example: setRefundEnabled(false) makes isRefundEnabled() return false.
     */
    public void setRefundEnabled(boolean refundEnabled) {
        clientPermissionsmap.put("isRefundEnabled", refundEnabled);
    }

    /**
     * Writes into whichever map is currently held, including one passed to
     * setClientPermissionsmap.
     */
    public void setReprintEnabled(boolean reprintEnabled) {
        clientPermissionsmap.put("isReprintEnabled", reprintEnabled);
    }

    /**
     * The key spelling here must match the getter's exactly.
     */
    public void setNonoperatingrevenueandexpenditureEnabled(boolean nonoperatingrevenueandexpenditureEnabled) {
        clientPermissionsmap.put("isNonoperatingrevenueandexpenditureEnabled", nonoperatingrevenueandexpenditureEnabled);
    }

    /**
     * Changes only the sale-history key; other entries are untouched.
     */
    public void setSaleHistoryEnabled(boolean saleHistoryEnabled) {
        clientPermissionsmap.put("isSaleHistoryEnabled", saleHistoryEnabled);
    }

    /**
     * Pairs with isShiftRecordEnabled().
     */
    public void setShiftRecordEnabled(boolean shiftRecordEnabled) {
        clientPermissionsmap.put("isShiftRecordEnabled", shiftRecordEnabled);
    }

    /**
     * Puts an explicit value that overrides the default-true reading.
     */
    public void setCustomerNewEnabled(boolean customerNewEnabled) {
        clientPermissionsmap.put("isCustomerNewEnabled", customerNewEnabled);
    }

    /**
     * Writes the exact key that isCustomerEditEnabled() reads.
     */
    public void setCustomerEditEnabled(boolean customerEditEnabled) {
        clientPermissionsmap.put("isCustomerEditEnabled", customerEditEnabled);
    }

    /**
     * Replaces any earlier isCustomerRechargeEnabled entry.
     */
    public void setCustomerRechargeEnabled(boolean customerRechargeEnabled) {
        clientPermissionsmap.put("isCustomerRechargeEnabled", customerRechargeEnabled);
    }

    /**
     * False is the only value that changes what the getter returns.
     */
    public void setNegativeRefillingEnabled(boolean negativeRefillingEnabled) {
        clientPermissionsmap.put("isNegativeRefillingEnabled", negativeRefillingEnabled);
    }

    /**
     * Pairs with isPointExchangeEnabled().
     */
    public void setPointExchangeEnabled(boolean pointExchangeEnabled) {
        clientPermissionsmap.put("isPointExchangeEnabled", pointExchangeEnabled);
    }

    /**
     * Pairs with isGiftExchangeEnabled().
     */
    public void setGiftExchangeEnabled(boolean giftExchangeEnabled) {
        clientPermissionsmap.put("isGiftExchangeEnabled", giftExchangeEnabled);
    }

    /**
     * Pairs with isChangeCustomerPasswordEnabled().
     */
    public void setChangeCustomerPasswordEnabled(boolean changeCustomerPasswordEnabled) {
        clientPermissionsmap.put("isChangeCustomerPasswordEnabled", changeCustomerPasswordEnabled);
    }

    /**
     * Pairs with isCustomerHistoryQueryEnabled().
     */
    public void setCustomerHistoryQueryEnabled(boolean customerHistoryQueryEnabled) {
        clientPermissionsmap.put("isCustomerHistoryQueryEnabled", customerHistoryQueryEnabled);
    }

    /**
     * Pairs with isNoCustomerCardQueryEnabled().
     */
    public void setNoCustomerCardQueryEnabled(boolean noCustomerCardQueryEnabled) {
        clientPermissionsmap.put("isNoCustomerCardQueryEnabled", noCustomerCardQueryEnabled);
    }

    /**
     * Writes the capital-C key isTimeCardRechargeEnabled, matching its getter.
     */
    public void setTimecardRechargeEnabled(boolean timecardRechargeEnabled) {
        clientPermissionsmap.put("isTimeCardRechargeEnabled", timecardRechargeEnabled);
    }

    /**
     * Uses the lowercase-c key, like its getter.
     */
    public void setTimecardRefundEnabled(boolean timecardRefundEnabled) {
        clientPermissionsmap.put("isTimecardRefundEnabled", timecardRefundEnabled);
    }

    /**
     * Pairs with isTimecardConsumptionEnabled().
     */
    public void setTimecardConsumptionEnabled(boolean timecardConsumptionEnabled) {
        clientPermissionsmap.put("isTimecardConsumptionEnabled", timecardConsumptionEnabled);
    }

    /**
     * Pairs with isCustomerQueryEnabled().
     */
    public void setCustomerQueryEnabled(boolean customerQueryEnabled) {
        clientPermissionsmap.put("isCustomerQueryEnabled", customerQueryEnabled);
    }

    /**
     * Pairs with isCustomerMailEnabled().
     */
    public void setCustomerMailEnabled(boolean customerMailEnabled) {
        clientPermissionsmap.put("isCustomerMailEnabled", customerMailEnabled);
    }

    /**
     * Pairs with isCustomerGetEnabled().
     */
    public void setCustomerGetEnabled(boolean customerGetEnabled) {
        clientPermissionsmap.put("isCustomerGetEnabled", customerGetEnabled);
    }

    /**
     * The parameter name differs, but the key written is isCargoflowExamineOrderEnabled.
     */
    public void setCargoflowExamineOrderEnabled(boolean cargoflowOrderEnabled) {
        clientPermissionsmap.put("isCargoflowExamineOrderEnabled", cargoflowOrderEnabled);
    }

    /**
     * Pairs with isCargoflowMakeOrderEnabled().
     */
    public void setCargoflowMakeOrderEnabled(boolean cargoflowMakeOrderEnabled) {
        clientPermissionsmap.put("isCargoflowMakeOrderEnabled", cargoflowMakeOrderEnabled);
    }

    /**
     * Pairs with isStockQueryEnabled().
     */
    public void setStockQueryEnabled(boolean stockQueryEnabled) {
        clientPermissionsmap.put("isStockQueryEnabled", stockQueryEnabled);
    }

    /**
     * Pairs with isProductandStocksEnabled().
     */
    public void setProductandStocksEnabled(boolean productandStocksEnabled) {
        clientPermissionsmap.put("isProductandStocksEnabled", productandStocksEnabled);
    }

    /**
     * Pairs with isCashboxPopupEnabled().
     */
    public void setCashboxPopupEnabled(boolean cashboxPopupEnabled) {
        clientPermissionsmap.put("isCashboxPopupEnabled", cashboxPopupEnabled);
    }

    /**
     * Pairs with isPrintRCPEnabled().
     */
    public void setPrintRCPEnabled(boolean printRCPEnabled) {
        clientPermissionsmap.put("isPrintRCPEnabled", printRCPEnabled);
    }

    /**
     * Pairs with isPrintKitchenEnabled().
     */
    public void setPrintKitchenEnabled(boolean printKitchenEnabled) {
        clientPermissionsmap.put("isPrintKitchenEnabled", printKitchenEnabled);
    }

    /**
     * Pairs with isPrintTAGEnabled().
     */
    public void setPrintTAGEnabled(boolean printTAGEnabled) {
        clientPermissionsmap.put("isPrintTAGEnabled", printTAGEnabled);
    }

    /**
     * Pairs with isPrintLBLEnabled().
     */
    public void setPrintLBLEnabled(boolean printLBLEnabled) {
        clientPermissionsmap.put("isPrintLBLEnabled", printLBLEnabled);
    }

    /**
     * Pairs with isGuestDisplayEnabled().
     */
    public void setGuestDisplayEnabled(boolean guestDisplayEnabled) {
        clientPermissionsmap.put("isGuestDisplayEnabled", guestDisplayEnabled);
    }

    /**
     * Pairs with isElectronicscaleEnabled().
     */
    public void setElectronicscaleEnabled(boolean electronicscaleEnabled) {
        clientPermissionsmap.put("isElectronicscaleEnabled", electronicscaleEnabled);
    }

    /**
     * Pairs with isShopwindowEnabled().
     */
    public void setShopwindowEnabled(boolean shopwindowEnabled) {
        clientPermissionsmap.put("isShopwindowEnabled", shopwindowEnabled);
    }

    /**
     * Pairs with isVicescreenadEnabled().
     */
    public void setVicescreenadEnabled(boolean vicescreenadEnabled) {
        clientPermissionsmap.put("isVicescreenadEnabled", vicescreenadEnabled);
    }

    /**
     * Pairs with isSceneSettingEnabled(), the last key in the set.
     */
    public void setSceneSettingEnabled(boolean sceneSettingEnabled) {
        clientPermissionsmap.put("isSceneSettingEnabled", sceneSettingEnabled);
    }
}
