/*
 * Records how one sale's payment splits across six methods, one double per method, and renders the
 * split as a single labelled line.
 */
package cn.calsato.bean;

public class SalepaydetailsBean {
    /**
     * All six amounts start at 0.0, so a method that was never set still appears in the printed
     * line as 0.0.
     */
    private double CASH;//现金
    private double CARD;//银行卡
    private double COUPON;//券
    private double BALANCE;//会员卡
    private double ALIPAY;//支付宝
    private double WEIXIN;//微信

    public double getCASH() {
        return CASH;
    }

    public void setCASH(double CASH) {
        this.CASH = CASH;
    }

    public double getCARD() {
        return CARD;
    }

    public void setCARD(double CARD) {
        this.CARD = CARD;
    }

    public double getCOUPON() {
        return COUPON;
    }

    public void setCOUPON(double COUPON) {
        this.COUPON = COUPON;
    }

    public double getBALANCE() {
        return BALANCE;
    }

    public void setBALANCE(double BALANCE) {
        this.BALANCE = BALANCE;
    }

    public double getALIPAY() {
        return ALIPAY;
    }

    public void setALIPAY(double ALIPAY) {
        this.ALIPAY = ALIPAY;
    }

    public double getWEIXIN() {
        return WEIXIN;
    }

    public void setWEIXIN(double WEIXIN) {
        this.WEIXIN = WEIXIN;
    }

    /**
     * Labels each amount in field order with full-width punctuation and prints each double with
     * Java's default conversion, so CASH 10 and WEIXIN 2.5 give "现金：10.0，…，微信：2.5"; no total is
     * computed.
     */
    @Override
    public String toString() {
        return "现金："+CASH+"，银行卡："+CARD+"，券："+COUPON+"，会员卡："+BALANCE+"，支付宝："+ALIPAY+"，微信："+WEIXIN;
    }
}
