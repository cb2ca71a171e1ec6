package cn.calsato.entity;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

@Entity
public class SALEORDERS {
    @Id
    private Long id;
    private Long company_id;
    private Long outlet_id;
    private String sale_order_no;
    private String username;
    private Long employee_id;
    private String employee_name;
    private String customer_code;
    private Integer sale_type;
    private String total_amount;
    private String total_qty;
    private String total_points;
    private String total_commission;
    private String pay;
    private String changex;
    private String payment;
    private String sale_date;
    private Integer status;
    private Long user_id;
    private Integer settle_status;
    private String settle_time;
    private String remark;
    private String desk_no;
    private Integer order_type;
    private String total_refund_qty;
    private String related_no;
    private Integer price_type;
    private String sequence;
    private String total_refund_amount;
    private String total_real_amount;
    private int upload_flag;
    private Long customer_id;
    private Integer people_amount;
    private String opendesk_time;
    private Integer desk_status;
    private String eleme_id;
    private String eleme_json;
    private String update_time;
    private String type;
    private Double deliverfee;
    private String consignee;
    private String consigneephone;
    private String address;
    private Integer printno;
    private Integer ifdeskoccupied;
    private Integer ifaccepted;
    private Long m_sale_order_id;
    private Integer dinnigStyle;
    @ToMany(referencedJoinProperty = "sale_order_id")
    private List<SALEORDERITEMS> saleorderitems;
    @Generated(hash = -390213479)
    public SALEORDERS(Long id, Long company_id, Long outlet_id,
            String sale_order_no, String username, Long employee_id,
            String employee_name, String customer_code, Integer sale_type,
            String total_amount, String total_qty, String total_points,
            String total_commission, String pay, String changex, String payment,
            String sale_date, Integer status, Long user_id,
            Integer settle_status, String settle_time, String remark,
            String desk_no, Integer order_type, String total_refund_qty,
            String related_no, Integer price_type, String sequence,
            String total_refund_amount, String total_real_amount,
            int upload_flag, Long customer_id, Integer people_amount,
            String opendesk_time, Integer desk_status, String eleme_id,
            String eleme_json, String update_time, String type,
            Double deliverfee, String consignee, String consigneephone,
            String address, Integer printno, Integer ifdeskoccupied,
            Integer ifaccepted, Long m_sale_order_id, Integer dinnigStyle) {
        this.id = id;
        this.company_id = company_id;
        this.outlet_id = outlet_id;
        this.sale_order_no = sale_order_no;
        this.username = username;
        this.employee_id = employee_id;
        this.employee_name = employee_name;
        this.customer_code = customer_code;
        this.sale_type = sale_type;
        this.total_amount = total_amount;
        this.total_qty = total_qty;
        this.total_points = total_points;
        this.total_commission = total_commission;
        this.pay = pay;
        this.changex = changex;
        this.payment = payment;
        this.sale_date = sale_date;
        this.status = status;
        this.user_id = user_id;
        this.settle_status = settle_status;
        this.settle_time = settle_time;
        this.remark = remark;
        this.desk_no = desk_no;
        this.order_type = order_type;
        this.total_refund_qty = total_refund_qty;
        this.related_no = related_no;
        this.price_type = price_type;
        this.sequence = sequence;
        this.total_refund_amount = total_refund_amount;
        this.total_real_amount = total_real_amount;
        this.upload_flag = upload_flag;
        this.customer_id = customer_id;
        this.people_amount = people_amount;
        this.opendesk_time = opendesk_time;
        this.desk_status = desk_status;
        this.eleme_id = eleme_id;
        this.eleme_json = eleme_json;
        this.update_time = update_time;
        this.type = type;
        this.deliverfee = deliverfee;
        this.consignee = consignee;
        this.consigneephone = consigneephone;
        this.address = address;
        this.printno = printno;
        this.ifdeskoccupied = ifdeskoccupied;
        this.ifaccepted = ifaccepted;
        this.m_sale_order_id = m_sale_order_id;
        this.dinnigStyle = dinnigStyle;
    }
    @Generated(hash = 2111850769)
    public SALEORDERS() {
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
    public String getSale_order_no() {
        return this.sale_order_no;
    }
    public void setSale_order_no(String sale_order_no) {
        this.sale_order_no = sale_order_no;
    }
    public String getUsername() {
        return this.username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public Long getEmployee_id() {
        return this.employee_id;
    }
    public void setEmployee_id(Long employee_id) {
        this.employee_id = employee_id;
    }
    public String getEmployee_name() {
        return this.employee_name;
    }
    public void setEmployee_name(String employee_name) {
        this.employee_name = employee_name;
    }
    public String getCustomer_code() {
        return this.customer_code;
    }
    public void setCustomer_code(String customer_code) {
        this.customer_code = customer_code;
    }
    public Integer getSale_type() {
        return this.sale_type;
    }
    public void setSale_type(Integer sale_type) {
        this.sale_type = sale_type;
    }
    public String getTotal_amount() {
        return this.total_amount;
    }
    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }
    public String getTotal_qty() {
        return this.total_qty;
    }
    public void setTotal_qty(String total_qty) {
        this.total_qty = total_qty;
    }
    public String getTotal_points() {
        return this.total_points;
    }
    public void setTotal_points(String total_points) {
        this.total_points = total_points;
    }
    public String getTotal_commission() {
        return this.total_commission;
    }
    public void setTotal_commission(String total_commission) {
        this.total_commission = total_commission;
    }
    public String getPay() {
        return this.pay;
    }
    public void setPay(String pay) {
        this.pay = pay;
    }
    public String getChangex() {
        return this.changex;
    }
    public void setChangex(String changex) {
        this.changex = changex;
    }
    public String getPayment() {
        return this.payment;
    }
    public void setPayment(String payment) {
        this.payment = payment;
    }
    public String getSale_date() {
        return this.sale_date;
    }
    public void setSale_date(String sale_date) {
        this.sale_date = sale_date;
    }
    public Integer getStatus() {
        return this.status;
    }
    public void setStatus(Integer status) {
        this.status = status;
    }
    public Long getUser_id() {
        return this.user_id;
    }
    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }
    public Integer getSettle_status() {
        return this.settle_status;
    }
    public void setSettle_status(Integer settle_status) {
        this.settle_status = settle_status;
    }
    public String getSettle_time() {
        return this.settle_time;
    }
    public void setSettle_time(String settle_time) {
        this.settle_time = settle_time;
    }
    public String getRemark() {
        return this.remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public String getDesk_no() {
        return this.desk_no;
    }
    public void setDesk_no(String desk_no) {
        this.desk_no = desk_no;
    }
    public Integer getOrder_type() {
        return this.order_type;
    }
    public void setOrder_type(Integer order_type) {
        this.order_type = order_type;
    }
    public String getTotal_refund_qty() {
        return this.total_refund_qty;
    }
    public void setTotal_refund_qty(String total_refund_qty) {
        this.total_refund_qty = total_refund_qty;
    }
    public String getRelated_no() {
        return this.related_no;
    }
    public void setRelated_no(String related_no) {
        this.related_no = related_no;
    }
    public Integer getPrice_type() {
        return this.price_type;
    }
    public void setPrice_type(Integer price_type) {
        this.price_type = price_type;
    }
    public String getSequence() {
        return this.sequence;
    }
    public void setSequence(String sequence) {
        this.sequence = sequence;
    }
    public String getTotal_refund_amount() {
        return this.total_refund_amount;
    }
    public void setTotal_refund_amount(String total_refund_amount) {
        this.total_refund_amount = total_refund_amount;
    }
    public String getTotal_real_amount() {
        return this.total_real_amount;
    }
    public void setTotal_real_amount(String total_real_amount) {
        this.total_real_amount = total_real_amount;
    }
    public int getUpload_flag() {
        return this.upload_flag;
    }
    public void setUpload_flag(int upload_flag) {
        this.upload_flag = upload_flag;
    }
    public Long getCustomer_id() {
        return this.customer_id;
    }
    public void setCustomer_id(Long customer_id) {
        this.customer_id = customer_id;
    }
    public Integer getPeople_amount() {
        return this.people_amount;
    }
    public void setPeople_amount(Integer people_amount) {
        this.people_amount = people_amount;
    }
    public String getOpendesk_time() {
        return this.opendesk_time;
    }
    public void setOpendesk_time(String opendesk_time) {
        this.opendesk_time = opendesk_time;
    }
    public Integer getDesk_status() {
        return this.desk_status;
    }
    public void setDesk_status(Integer desk_status) {
        this.desk_status = desk_status;
    }
    public String getEleme_id() {
        return this.eleme_id;
    }
    public void setEleme_id(String eleme_id) {
        this.eleme_id = eleme_id;
    }
    public String getEleme_json() {
        return this.eleme_json;
    }
    public void setEleme_json(String eleme_json) {
        this.eleme_json = eleme_json;
    }
    public String getUpdate_time() {
        return this.update_time;
    }
    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
    public String getType() {
        return this.type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public Double getDeliverfee() {
        return this.deliverfee;
    }
    public void setDeliverfee(Double deliverfee) {
        this.deliverfee = deliverfee;
    }
    public String getConsignee() {
        return this.consignee;
    }
    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }
    public String getConsigneephone() {
        return this.consigneephone;
    }
    public void setConsigneephone(String consigneephone) {
        this.consigneephone = consigneephone;
    }
    public String getAddress() {
        return this.address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public Integer getPrintno() {
        return this.printno;
    }
    public void setPrintno(Integer printno) {
        this.printno = printno;
    }
    public Integer getIfdeskoccupied() {
        return this.ifdeskoccupied;
    }
    public void setIfdeskoccupied(Integer ifdeskoccupied) {
        this.ifdeskoccupied = ifdeskoccupied;
    }
    public Integer getIfaccepted() {
        return this.ifaccepted;
    }
    public void setIfaccepted(Integer ifaccepted) {
        this.ifaccepted = ifaccepted;
    }
    public Long getM_sale_order_id() {
        return this.m_sale_order_id;
    }
    public void setM_sale_order_id(Long m_sale_order_id) {
        this.m_sale_order_id = m_sale_order_id;
    }
    public Integer getDinnigStyle() {
        return this.dinnigStyle;
    }
    public void setDinnigStyle(Integer dinnigStyle) {
        this.dinnigStyle = dinnigStyle;
    }
    /** Used to resolve relations */
    @Generated(hash = -1338292317)
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    @Generated(hash = -500532947)
    private transient SALEORDERSDao myDao;
    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = -1697815194)
    public List<SALEORDERITEMS> getSaleorderitems() {
        if (saleorderitems == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SALEORDERITEMSDao targetDao = daoSession.getSALEORDERITEMSDao();
            List<SALEORDERITEMS> saleorderitemsNew = targetDao._querySALEORDERS_Saleorderitems(id);
            synchronized (this) {
                if (saleorderitems == null) {
                    saleorderitems = saleorderitemsNew;
                }
            }
        }
        return saleorderitems;
    }
    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated(hash = -1384610958)
    public synchronized void resetSaleorderitems() {
        saleorderitems = null;
    }
    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
    * Entity must attached to an entity context.
    */
    @Generated(hash = 1515955313)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }
    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
    * Entity must attached to an entity context.
    */
    @Generated(hash = 876592650)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
    * Entity must attached to an entity context.
    */
    @Generated(hash = -127079026)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1217083261)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSALEORDERSDao() : null;
    }
}
