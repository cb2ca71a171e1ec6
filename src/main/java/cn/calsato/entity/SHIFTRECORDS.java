package cn.calsato.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class SHIFTRECORDS {
    @Id
    private Long id;
    private Long company_id;
    private Long outlet_id;
    private String shift_no;
    private String start_time;
    private String end_time;
    private Long user_id;
    private String username;
    private String name;
    private String total_cash;
    private String sale_amount;
    private String sell_pay_record;
    private String deposit_amount;
    private String gift_amount;
    private String deposit_pay_record;
    private String create_date;
    private String roe_cash;
    private String pretty_cash;
    private int upload_flag;
    @Generated(hash = -210494743)
    public SHIFTRECORDS(Long id, Long company_id, Long outlet_id,
            String shift_no, String start_time, String end_time, Long user_id,
            String username, String name, String total_cash, String sale_amount,
            String sell_pay_record, String deposit_amount, String gift_amount,
            String deposit_pay_record, String create_date, String roe_cash,
            String pretty_cash, int upload_flag) {
        this.id = id;
        this.company_id = company_id;
        this.outlet_id = outlet_id;
        this.shift_no = shift_no;
        this.start_time = start_time;
        this.end_time = end_time;
        this.user_id = user_id;
        this.username = username;
        this.name = name;
        this.total_cash = total_cash;
        this.sale_amount = sale_amount;
        this.sell_pay_record = sell_pay_record;
        this.deposit_amount = deposit_amount;
        this.gift_amount = gift_amount;
        this.deposit_pay_record = deposit_pay_record;
        this.create_date = create_date;
        this.roe_cash = roe_cash;
        this.pretty_cash = pretty_cash;
        this.upload_flag = upload_flag;
    }
    @Generated(hash = 771682791)
    public SHIFTRECORDS() {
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
    public String getShift_no() {
        return this.shift_no;
    }
    public void setShift_no(String shift_no) {
        this.shift_no = shift_no;
    }
    public String getStart_time() {
        return this.start_time;
    }
    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
    public String getEnd_time() {
        return this.end_time;
    }
    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
    public Long getUser_id() {
        return this.user_id;
    }
    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }
    public String getUsername() {
        return this.username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getTotal_cash() {
        return this.total_cash;
    }
    public void setTotal_cash(String total_cash) {
        this.total_cash = total_cash;
    }
    public String getSale_amount() {
        return this.sale_amount;
    }
    public void setSale_amount(String sale_amount) {
        this.sale_amount = sale_amount;
    }
    public String getSell_pay_record() {
        return this.sell_pay_record;
    }
    public void setSell_pay_record(String sell_pay_record) {
        this.sell_pay_record = sell_pay_record;
    }
    public String getDeposit_amount() {
        return this.deposit_amount;
    }
    public void setDeposit_amount(String deposit_amount) {
        this.deposit_amount = deposit_amount;
    }
    public String getGift_amount() {
        return this.gift_amount;
    }
    public void setGift_amount(String gift_amount) {
        this.gift_amount = gift_amount;
    }
    public String getDeposit_pay_record() {
        return this.deposit_pay_record;
    }
    public void setDeposit_pay_record(String deposit_pay_record) {
        this.deposit_pay_record = deposit_pay_record;
    }
    public String getCreate_date() {
        return this.create_date;
    }
    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }
    public String getRoe_cash() {
        return this.roe_cash;
    }
    public void setRoe_cash(String roe_cash) {
        this.roe_cash = roe_cash;
    }
    public String getPretty_cash() {
        return this.pretty_cash;
    }
    public void setPretty_cash(String pretty_cash) {
        this.pretty_cash = pretty_cash;
    }
    public int getUpload_flag() {
        return this.upload_flag;
    }
    public void setUpload_flag(int upload_flag) {
        this.upload_flag = upload_flag;
    }
}
