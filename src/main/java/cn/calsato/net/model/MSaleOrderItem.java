/*
 * Models one line of a sale order. It carries its own company, outlet, order, category, brand,
 * supplier and product references alongside several price columns, quantity, discount, points and
 * commission figures. Every value is a boxed type, so null marks a missing value and unboxing a
 * null throws NullPointerException. No field is derived from another: subtotal_price,
 * subtotal_points and subtotal_commission are stored as given rather than computed from sale_price
 * and qty. Its lowercase accessor names mean bean introspection sees property names equal to the
 * field names.
 */
package cn.calsato.net.model;

import java.io.Serializable;

public class MSaleOrderItem implements Serializable {

    /**
     * Changing this constant breaks reading back items serialized under the old value.
     */
    private static final long serialVersionUID = 3699592660956803287L;
    /**
     * seq, parent_seq and related_seq are three Long values with no relation enforced in this
     * class, and any of them may be null.
     */
    private Long seq;
    private Long parent_seq;
    private Long related_seq;

    private Long id;

    private Long company_id;

    private Long outlet_id;//*

    /**
     * sale_order_id and sale_order_no hold order identifiers like those in MSaleOrder, but nothing
     * here keeps the two in step.
     */
    private Long sale_order_id;

    private String sale_order_no;

    private Long category_id;

    private String category_name;

    private Long brand_id;

    private String brand_name;

    private Long supplier_id;

    private String supplier_name;

    private Long product_id;//*

    private String product_name;

    private String barcode;

    private String unit;

    private String size;

    /**
     * price, wholesale_price, vip_price and supply_price are separate Doubles, and which one
     * becomes sale_price is not decided in this class.
     */
    private Double price;

    private Double wholesale_price;

    private Double vip_price;

    private Double supply_price;

    /**
     * cust_props is opaque text kept as given.
     */
    private String cust_props;

    /**
     * A sale_price of 2.5 and a qty of 4.0 suggest 10.0, but subtotal_price holds whatever was
     * set, so a reader who wants the product must compute it.
     */
    private Double sale_price;//*

    private Double qty;//*

    /**
     * No range is checked on discount, so this class does not fix whether it is a fraction or a
     * percentage.
     */
    private Double discount;

    // 0 false 1 true
    private Integer discount_enabled;

    private Double subtotal_price;

    private Double subtotal_points;

    private Double subtotal_commission;

    /**
     * point_enabled is an Integer flag like discount_enabled, but no value mapping is given for it
     * here.
     */
    private Integer point_enabled;

    /**
     * point_rate is a Float, unlike the Double amounts. Mixing it into Double arithmetic widens
     * it, so 0.1f becomes 0.10000000149011612.
     */
    private Float point_rate;

    /**
     * update_date and create_date are unparsed text with no format enforced.
     */
    private String update_date;

    private String create_date;

    public MSaleOrderItem() {
    }

    public Long getseq() {
        return seq;
    }

    public void setseq(Long seq) {
        this.seq = seq;
    }

    public Long getparent_seq() {
        return parent_seq;
    }

    public void setparent_seq(Long parent_seq) {
        this.parent_seq = parent_seq;
    }

    public Long getrelated_seq() {
        return related_seq;
    }

    public void setrelated_seq(Long related_seq) {
        this.related_seq = related_seq;
    }

    public Long getid() {
        return id;
    }

    public void setid(Long id) {
        this.id = id;
    }

    public Long getcompany_id() {
        return company_id;
    }

    public void setcompany_id(Long company_id) {
        this.company_id = company_id;
    }

    public Long getoutlet_id() {
        return outlet_id;
    }

    public void setoutlet_id(Long outlet_id) {
        this.outlet_id = outlet_id;
    }

    public Long getsale_order_id() {
        return sale_order_id;
    }

    public void setsale_order_id(Long sale_order_id) {
        this.sale_order_id = sale_order_id;
    }

    public String getsale_order_no() {
        return sale_order_no;
    }

    public void setsale_order_no(String sale_order_no) {
        this.sale_order_no = sale_order_no;
    }

    public Long getcategory_id() {
        return category_id;
    }

    public void setcategory_id(Long category_id) {
        this.category_id = category_id;
    }

    public String getcategory_name() {
        return category_name;
    }

    public void setcategory_name(String category_name) {
        this.category_name = category_name;
    }

    public Long getbrand_id() {
        return brand_id;
    }

    public void setbrand_id(Long brand_id) {
        this.brand_id = brand_id;
    }

    public String getbrand_name() {
        return brand_name;
    }

    public void setbrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public Long getsupplier_id() {
        return supplier_id;
    }

    public void setsupplier_id(Long supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getsupplier_name() {
        return supplier_name;
    }

    public void setsupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public Long getproduct_id() {
        return product_id;
    }

    public void setproduct_id(Long product_id) {
        this.product_id = product_id;
    }

    public Double getsale_price() {
        return sale_price;
    }

    public void setsale_price(Double sale_price) {
        this.sale_price = sale_price;
    }

    public Double getqty() {
        return qty;
    }

    public void setqty(Double qty) {
        this.qty = qty;
    }

    public Integer getdiscount_enabled() {
        return discount_enabled;
    }

    public void setdiscount_enabled(Integer discount_enabled) {
        this.discount_enabled = discount_enabled;
    }

    public Double getdiscount() {
        return discount;
    }

    public void setdiscount(Double discount) {
        this.discount = discount;
    }

    public Double getsubtotal_price() {
        return subtotal_price;
    }

    public void setsubtotal_price(Double subtotal_price) {
        this.subtotal_price = subtotal_price;
    }

    public String getupdate_date() {
        return update_date;
    }

    public void setupdate_date(String update_date) {
        this.update_date = update_date;
    }

    public String getproduct_name() {
        return product_name;
    }

    public void setproduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getbarcode() {
        return barcode;
    }

    public void setbarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getsize() {
        return size;
    }

    public void setsize(String size) {
        this.size = size;
    }

    public String getunit() {
        return unit;
    }

    public void setunit(String unit) {
        this.unit = unit;
    }

    public Double getprice() {
        return price;
    }

    public void setprice(Double price) {
        this.price = price;
    }

    public Double getwholesale_price() {
        return wholesale_price;
    }

    public void setwholesale_price(Double wholesale_price) {
        this.wholesale_price = wholesale_price;
    }

    public Double getvip_price() {
        return vip_price;
    }

    public void setvip_price(Double vip_price) {
        this.vip_price = vip_price;
    }

    public Double getsupply_price() {
        return supply_price;
    }

    public void setsupply_price(Double supply_price) {
        this.supply_price = supply_price;
    }

    public String getcust_props() {
        return cust_props;
    }

    public void setcust_props(String cust_props) {
        this.cust_props = cust_props;
    }

    public Integer getpoint_enabled() {
        return point_enabled;
    }

    public void setpoint_enabled(Integer point_enabled) {
        this.point_enabled = point_enabled;
    }

    /**
     * Returns the Float itself, so assigning the result to a float throws NullPointerException
     * when it is null.
     */
    public Float getpoint_rate() {
        return point_rate;
    }

    public void setpoint_rate(Float point_rate) {
        this.point_rate = point_rate;
    }

    public Double getsubtotal_points() {
        return subtotal_points;
    }

    public void setsubtotal_points(Double subtotal_points) {
        this.subtotal_points = subtotal_points;
    }

    public Double getsubtotal_commission() {
        return subtotal_commission;
    }

    public void setsubtotal_commission(Double subtotal_commission) {
        this.subtotal_commission = subtotal_commission;
    }

    public String getcreate_date() {
        return create_date;
    }

    public void setcreate_date(String create_date) {
        this.create_date = create_date;
    }
}
