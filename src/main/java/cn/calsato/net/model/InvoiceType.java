/*
 * Enumerates two invoice kinds, each holding a description string equal to its own constant name.
 */
package cn.calsato.net.model;

import com.google.gson.annotations.SerializedName;

public enum InvoiceType {
    personal("personal"),

    company("company");

    @SerializedName(alternate = {"orderDesc"}, value = "order_desc")
    private String orderDesc;

    InvoiceType(String orderDesc) {
        this.orderDesc = orderDesc;
    }
}
