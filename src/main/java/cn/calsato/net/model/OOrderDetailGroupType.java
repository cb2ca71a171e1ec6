/*
 * Lists the kinds of order detail group; each constant stores its own name, for example "combo",
 * as its description string.
 */
package cn.calsato.net.model;

import com.google.gson.annotations.SerializedName;

public enum  OOrderDetailGroupType {
    normal("normal"),//正常
    extra("extra"),//加料单
    discount("discount"),//优惠
    combo("combo");//套餐主单
    private OOrderDetailGroupType(String orderDesc){
        this.orderDesc = orderDesc;
    }
    @SerializedName(value = "order_desc",alternate = {"orderDesc"})
    private String orderDesc;
}
