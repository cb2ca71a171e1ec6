/*
 * Lists shop busy levels. Each constant stores a description equal to its own name in shopDesc,
 * which Gson annotates as shop_desc.
 */
package cn.calsato.net.model;

import com.google.gson.annotations.SerializedName;

public enum OBusyLevel {
    others("others"),
    busyLevelFree("busyLevelFree"),
    busyLevelClosed("busyLevelClosed"),
    busyLevelNetworkUnstable("busyLevelNetworkUnstable"),
    busyLevelHoliday("busyLevelHoliday");

    @SerializedName("shop_desc")
    private String shopDesc;

    OBusyLevel(String shopDesc) {
        this.shopDesc = shopDesc;
    }
}
