package cn.calsato.bean;

/**
 * The quantity and amount to refund for one item of the original order, as text.
 */
public class RefundbysaleordernoEditBean {

    private String quantity;
    private String amount;

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
