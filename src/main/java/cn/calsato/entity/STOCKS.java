package cn.calsato.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class STOCKS {
    @Id
    private Long stock_id;
    private Long company_id;
    private Long outlet_id;
    private Long product_id;
    private String qty;
    private String trans_date;
    @Generated(hash = 660621903)
    public STOCKS(Long stock_id, Long company_id, Long outlet_id,
            Long product_id, String qty, String trans_date) {
        this.stock_id = stock_id;
        this.company_id = company_id;
        this.outlet_id = outlet_id;
        this.product_id = product_id;
        this.qty = qty;
        this.trans_date = trans_date;
    }
    @Generated(hash = 312468330)
    public STOCKS() {
    }
    public Long getStock_id() {
        return this.stock_id;
    }
    public void setStock_id(Long stock_id) {
        this.stock_id = stock_id;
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
    public Long getProduct_id() {
        return this.product_id;
    }
    public void setProduct_id(Long product_id) {
        this.product_id = product_id;
    }
    public String getQty() {
        return this.qty;
    }
    public void setQty(String qty) {
        this.qty = qty;
    }
    public String getTrans_date() {
        return this.trans_date;
    }
    public void setTrans_date(String trans_date) {
        this.trans_date = trans_date;
    }
}
