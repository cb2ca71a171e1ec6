/*
 * Lists the sources an order can come from; each constant passes its own name to the constructor
 * as its description string.
 */
package cn.calsato.net.model;

import com.google.gson.annotations.SerializedName;

public enum OrderSourceTag {
    ELEME("ELEME"),//饿了么
    STAR_PICK("STAR_PICK"),//百度外卖
    KOUBEI_APP("KOUBEI_APP"),//口碑app
    KOUBEI_ALIPAY("KOUBEI_ALIPAY"),//口碑支付宝
    WECHAT_ORDER("WECHAT_ORDER");//微信
    private OrderSourceTag(String orderDesc){
        this.orderDesc = orderDesc;
    }
    @SerializedName(value = "order_desc",alternate = {"orderDesc"})
    private String orderDesc;
}
