/*
 * Lists the two refund kinds, whole order and batch; each constant stores its own name, such as
 * "part", as its description.
 */
package cn.calsato.net.model;

import com.google.gson.annotations.SerializedName;

public enum ORefundType {
    normal("normal"),//整单退款
    part("part");//批量退款
    private ORefundType(String orderDesc){
        this.orderDesc = orderDesc;
    }
    @SerializedName(value = "order_desc",alternate = {"orderDesc"})
    private String orderDesc;
}
