/*
 * Holds one integer cashbox setting, read and written through plain accessors.
 */
package cn.calsato.bean;

public class CASHBOX_OPTIONBean {

    private int cashbox;

    public int getCashbox() {
        return cashbox;
    }

    public void setCashbox(int cashbox) {
        this.cashbox = cashbox;
    }
}
