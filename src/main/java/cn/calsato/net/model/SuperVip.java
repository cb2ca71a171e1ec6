/*
 * Lists the membership kinds an order can carry, plain or one of two super member kinds; each
 * constant stores its own name as its description.
 */
package cn.calsato.net.model;

import com.google.gson.annotations.SerializedName;

public enum  SuperVip {
    NOT_VIP("NOT_VIP"),//普通订单
    ELEME_SUPER_VIP("ELEME_SUPER_VIP"),//饿了么超级会员订单
    BAIDU_SUPER_VIP("BAIDU_SUPER_VIP");//百度会员超级返现订单
    private SuperVip(String orderDesc){
        this.orderDesc = orderDesc;
    }
    @SerializedName(value = "order_desc",alternate = {"orderDesc"})
    private String orderDesc;
}
