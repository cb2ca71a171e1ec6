/*
 * Holds one payment record as plain fields with a getter and setter for each. Every field except
 * upload_flag is an object type and may be null.
 */
package cn.calsato.entity;

public class PAYRECORDS {
    private Long id;
    private Long company_id;
    private Long outlet_id;
    private Integer record_type;
    private String sale_order_no;
    private Long cashier_id;
    private String cashier_name;
    /**
     * Payment, amount and real_amount are kept as text, so any arithmetic has to parse them first;
     * this class does no checking of their format.
     */
    private String payment;
    private String amount;
    private String real_amount;
    private String create_date;
    /**
     * 修改日期
     */
    private String update_date;
    /**
     * 结账状态
     */
    private String settle_status;
    /**
     * 是否为预结班记录
     */
    private Integer shift_flag;
    /**
     * 预结班时间
     */
    private String shift_time;
    private String remark;
    /**
     * This is the only primitive field, so it can never be null and starts at 0 when the
     * no-argument constructor is used.
     */
    private int upload_flag;
    private Long sale_order_id;

    /**
     * All eighteen fields are set by position, in declaration order. A caller that swaps two
     * arguments of the same type, such as amount and real_amount, compiles without error and
     * stores wrong values.
     */
    public PAYRECORDS(Long id, Long company_id, Long outlet_id, Integer record_type, String sale_order_no, Long cashier_id, String cashier_name, String payment, String amount, String real_amount, String create_date, String update_date, String settle_status, Integer shift_flag, String shift_time, String remark, int upload_flag, Long sale_order_id) {
        this.id = id;
        this.company_id = company_id;
        this.outlet_id = outlet_id;
        this.record_type = record_type;
        this.sale_order_no = sale_order_no;
        this.cashier_id = cashier_id;
        this.cashier_name = cashier_name;
        this.payment = payment;
        this.amount = amount;
        this.real_amount = real_amount;
        this.create_date = create_date;
        this.update_date = update_date;
        this.settle_status = settle_status;
        this.shift_flag = shift_flag;
        this.shift_time = shift_time;
        this.remark = remark;
        this.upload_flag = upload_flag;
        this.sale_order_id = sale_order_id;
    }

    /**
     * Leaves every object field null and upload_flag at 0, for code that fills the record through
     * its setters.
     */
    public PAYRECORDS() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCompany_id() {
        return this.company_id;
    }

    public void setCompany_id(Long company_id) {
        this.company_id = company_id;
    }

    public Long getOutlet_id() {
        return this.outlet_id;
    }

    public void setOutlet_id(Long outlet_id) {
        this.outlet_id = outlet_id;
    }

    public Integer getRecord_type() {
        return this.record_type;
    }

    public void setRecord_type(Integer record_type) {
        this.record_type = record_type;
    }

    public String getSale_order_no() {
        return this.sale_order_no;
    }

    public void setSale_order_no(String sale_order_no) {
        this.sale_order_no = sale_order_no;
    }

    public Long getCashier_id() {
        return this.cashier_id;
    }

    public void setCashier_id(Long cashier_id) {
        this.cashier_id = cashier_id;
    }

    public String getCashier_name() {
        return this.cashier_name;
    }

    public void setCashier_name(String cashier_name) {
        this.cashier_name = cashier_name;
    }

    public String getPayment(){
        return payment;
    }
    public void setPayment(String payment){
        this.payment = payment;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getReal_amount() {
        return this.real_amount;
    }

    public void setReal_amount(String real_amount) {
        this.real_amount = real_amount;
    }

    public String getCreate_date() {
        return this.create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getUpdate_date() {
        return this.update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public String getSettle_status() {
        return this.settle_status;
    }

    public void setSettle_status(String settle_status) {
        this.settle_status = settle_status;
    }

    public Integer getShift_flag() {
        return this.shift_flag;
    }

    public void setShift_flag(Integer shift_flag) {
        this.shift_flag = shift_flag;
    }

    public String getShift_time() {
        return this.shift_time;
    }

    public void setShift_time(String shift_time) {
        this.shift_time = shift_time;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns a primitive int, so callers compare it directly without a null check.
     */
    public int getUpload_flag() {
        return this.upload_flag;
    }

    public void setUpload_flag(int upload_flag) {
        this.upload_flag = upload_flag;
    }


    /**
     * sale_order_id and sale_order_no are set independently; nothing in this class keeps them
     * consistent with each other.
     */
    public Long getSale_order_id() {
        return this.sale_order_id;
    }

    public void setSale_order_id(Long sale_order_id) {
        this.sale_order_id = sale_order_id;
    }

}
