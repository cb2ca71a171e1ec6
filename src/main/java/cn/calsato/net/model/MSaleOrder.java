/*
 * Models a sale order with its line items, ids, totals, payment, dates and delivery details. It
 * computes nothing, so total_price and total_qty are stored as given rather than summed from the
 * items, and keeping them consistent is up to whoever fills the object. Boxed types let each value
 * be null, which separates unset from zero. Each accessor puts the field name straight after get
 * or set, so bean introspection sees property names equal to the fields, except item, which is
 * exposed as items. Being Serializable, it needs MSaleOrderItem to stay Serializable so that the
 * list serializes too.
 */
package cn.calsato.net.model;

import java.io.Serializable;
import java.util.List;

public class MSaleOrder implements Serializable {

    private static final long serialVersionUID = 9179112908269771760L;

    /**
     * The line items are stored and returned by reference, and the list may be null. Lines with
     * qty 1.0 and 2.0 add to 3.0, yet total_qty keeps whatever was set.
     */
    private List<MSaleOrderItem> item;

    /**
     * order_type, pay_status, dining_style and trade_status are Integer codes whose values are not
     * mapped in this class, and null means not set.
     */
    private Integer order_type;
    //桌号
    private String desk_no;
    //客户数
    private Integer customer_num;

    private Integer pay_status;

    private String serial_no;

    private Integer dining_style;

    private String sale_order_no; //*
    private String customer_code; //*
    /**
     * id stays null until set, so unboxing it into a long throws NullPointerException.
     */
    private Long id;
    private Long company_id; //*
    private Long outlet_id; //*
    private Long customer_id;
    /**
     * total_price, total_amount and freight are independent Doubles, and the class never checks
     * that 100.0 plus 8.0 freight equals a total_amount of 108.0.
     */
    private Double total_price; //*
    private Double total_qty; //*
    private Double total_points;
    private Double total_commission;
    private Double total_profit;
    private Double total_amount;
    private Double freight;
    // 0 retail order, 1 wholesale order
    private Byte sale_type; //*
    private String payment; //*
    private String remark;
    /**
     * The dates are plain strings with no format enforced, so sorting them as text matches time
     * order only if every value uses the same fixed-width layout.
     */
    private String sale_date; //*
    private String update_date;
    private String create_date;
    private String open_id;
    private String address;
    private String company_name;
    private String outlet_name;
    /**
     * carrier and tracking_no are free text kept exactly as given.
     */
    private String carrier;
    private String tracking_no;
    private Integer trade_status;

    public MSaleOrder() {
    }

    public Integer getDining_style() {
        return dining_style;
    }

    public void setDining_style(Integer dining_style) {
        this.dining_style = dining_style;
    }

    public String getSerial_no() {
        return serial_no;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }

    public Integer getPay_status() {
        return pay_status;
    }

    public void setPay_status(Integer pay_status) {
        this.pay_status = pay_status;
    }

    /**
     * The pair getitems and setitems exposes the field item. Reflection on fields sees item, while
     * bean introspection reports a property named items.
     */
    public List<MSaleOrderItem> getitems() {
        return item;
    }

    public void setitems(List<MSaleOrderItem> item) {
        this.item = item;
    }

    /**
     * Returns the Integer itself, so assigning the result to an int throws NullPointerException
     * when it is unset.
     */
    public Integer getorder_type() {
        return order_type;
    }

    public void setorder_type(Integer order_type) {
        this.order_type = order_type;
    }

    public String getdesk_no() {
        return desk_no;
    }

    public void setdesk_no(String desk_no) {
        this.desk_no = desk_no;
    }

    public Integer getcustomer_num() {
        return customer_num;
    }

    public void setcustomer_num(Integer customer_num) {
        this.customer_num = customer_num;
    }

    public Long getid() {
        return id;
    }

    public void setid(Long id) {
        this.id = id;
    }

    public String getsale_order_no() {
        return sale_order_no;
    }

    public void setsale_order_no(String sale_order_no) {
        this.sale_order_no = sale_order_no;
    }

    public Long getcompany_id() {
        return company_id;
    }

    public void setcompany_id(Long company_id) {
        this.company_id = company_id;
    }

    public String getcompany_name() {
        return company_name;
    }

    public void setcompany_name(String company_name) {
        this.company_name = company_name;
    }

    public Long getoutlet_id() {
        return outlet_id;
    }

    public void setoutlet_id(Long outlet_id) {
        this.outlet_id = outlet_id;
    }

    public String getoutlet_name() {
        return outlet_name;
    }

    public void setoutlet_name(String outlet_name) {
        this.outlet_name = outlet_name;
    }

    public Long getcustomer_id() {
        return customer_id;
    }

    public void setcustomer_id(Long customer_id) {
        this.customer_id = customer_id;
    }

    public String getcustomer_code() {
        return customer_code;
    }

    public void setcustomer_code(String customer_code) {
        this.customer_code = customer_code;
    }

    public Byte getsale_type() {
        return sale_type;
    }

    public void setsale_type(Byte sale_type) {
        this.sale_type = sale_type;
    }

    public Double gettotal_price() {
        return total_price;
    }

    public void settotal_price(Double total_price) {
        this.total_price = total_price;
    }

    public Double gettotal_qty() {
        return total_qty;
    }

    public void settotal_qty(Double total_qty) {
        this.total_qty = total_qty;
    }

    public String getpayment() {
        return payment;
    }

    public void setpayment(String payment) {
        this.payment = payment;
    }

    public String getsale_date() {
        return sale_date;
    }

    public void setsale_date(String sale_date) {
        this.sale_date = sale_date;
    }

    public String getupdate_date() {
        return update_date;
    }

    public void setupdate_date(String update_date) {
        this.update_date = update_date;
    }

    public String getremark() {
        return remark;
    }

    public void setremark(String remark) {
        this.remark = remark;
    }

    public Double gettotal_points() {
        return total_points;
    }

    public void settotal_points(Double total_points) {
        this.total_points = total_points;
    }

    public Double gettotal_commission() {
        return total_commission;
    }

    public void settotal_commission(Double total_commission) {
        this.total_commission = total_commission;
    }

    public Double gettotal_profit() {
        return total_profit;
    }

    public void settotal_profit(Double total_profit) {
        this.total_profit = total_profit;
    }

    public String getcreate_date() {
        return create_date;
    }

    public void setcreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getopen_id() {
        return open_id;
    }

    public void setopen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getaddress() {
        return address;
    }

    public void setaddress(String address) {
        this.address = address;
    }

    public Double getfreight() {
        return freight;
    }

    public void setfreight(Double freight) {
        this.freight = freight;
    }

    public Double gettotal_amount() {
        return total_amount;
    }

    public void settotal_amount(Double total_amount) {
        this.total_amount = total_amount;
    }

    public String getcarrier() {
        return carrier;
    }

    public void setcarrier(String carrier) {
        this.carrier = carrier;
    }

    public String gettracking_no() {
        return tracking_no;
    }

    public void settracking_no(String tracking_no) {
        this.tracking_no = tracking_no;
    }

    /**
     * trade_status follows the same rule, as null must be checked before unboxing.
     */
    public Integer gettrade_status() {
        return trade_status;
    }

    public void settrade_status(Integer trade_status) {
        this.trade_status = trade_status;
    }
}
