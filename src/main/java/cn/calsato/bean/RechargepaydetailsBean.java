/*
 * Holds five integer amounts of a recharge, split by payment type, and formats them as one
 * labelled line.
 */
package cn.calsato.bean;

public class RechargepaydetailsBean {

    private int CASH;
    private int CARD;
    private int ALIPAY;
    private int WEIXIN;
    private int COUPON;

    public int getCASH() {
        return CASH;
    }

    public void setCASH(int CASH) {
        this.CASH = CASH;
    }

    public int getCARD() {
        return CARD;
    }

    public void setCARD(int CARD) {
        this.CARD = CARD;
    }

    public int getALIPAY() {
        return ALIPAY;
    }

    public void setALIPAY(int ALIPAY) {
        this.ALIPAY = ALIPAY;
    }

    public int getWEIXIN() {
        return WEIXIN;
    }

    public void setWEIXIN(int WEIXIN) {
        this.WEIXIN = WEIXIN;
    }

    public int getCOUPON() {
        return COUPON;
    }

    public void setCOUPON(int COUPON) {
        this.COUPON = COUPON;
    }

    @Override
    public String toString() {
        // The output order is CASH, CARD, COUPON, ALIPAY, WEIXIN, not the field order; e.g.
        // CASH=100 with the others at 0 prints 现金：100，银行卡：0，券：0，支付宝：0，微信：0.
        return "现金："+CASH+"，银行卡："+CARD+"，券："+COUPON+"，支付宝："+ALIPAY+"，微信："+WEIXIN;
    }
}
