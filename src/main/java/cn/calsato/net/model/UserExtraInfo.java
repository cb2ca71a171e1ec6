/*
 * Holds the giver phone and greeting attached to a gifted card.
 */
package cn.calsato.net.model;

import com.google.gson.annotations.SerializedName;

public class UserExtraInfo {
    /**
     * Read from giver_phone or giverPhone and written as giver_phone; greeting has no annotation,
     * so its key is the field name itself.
     */
    @SerializedName(value = "giver_phone",alternate = "giverPhone")
    private String giverPhone;//赠送卡手机号

    private String greeting;//祝福语

    public String getGiverPhone() {
        return giverPhone;
    }

    public void setGiverPhone(String giverPhone) {
        this.giverPhone = giverPhone;
    }

    public String getGreeting() {
        return greeting;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }
}
