package cn.calsato.entity;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;

@Entity
public class PROMOTIONPRODUCTS {
    @Id
    private Long promotion_product_id;
    private Long promotion_id;
    private Long company_id;
    private Long outlet_id;
    private Long product_id;
    private String create_date;
    private String update_date;
    private Integer del_flag;
    @ToOne(joinProperty = "promotion_id")
    private PROMOTIONS promotions;
    @Generated(hash = -1681268510)
    public PROMOTIONPRODUCTS(Long promotion_product_id, Long promotion_id,
            Long company_id, Long outlet_id, Long product_id,
            String create_date, String update_date, Integer del_flag) {
        this.promotion_product_id = promotion_product_id;
        this.promotion_id = promotion_id;
        this.company_id = company_id;
        this.outlet_id = outlet_id;
        this.product_id = product_id;
        this.create_date = create_date;
        this.update_date = update_date;
        this.del_flag = del_flag;
    }
    @Generated(hash = -1169910379)
    public PROMOTIONPRODUCTS() {
    }
    public Long getPromotion_product_id() {
        return this.promotion_product_id;
    }
    public void setPromotion_product_id(Long promotion_product_id) {
        this.promotion_product_id = promotion_product_id;
    }
    public Long getPromotion_id() {
        return this.promotion_id;
    }
    public void setPromotion_id(Long promotion_id) {
        this.promotion_id = promotion_id;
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
    public Integer getDel_flag() {
        return this.del_flag;
    }
    public void setDel_flag(Integer del_flag) {
        this.del_flag = del_flag;
    }
    /** Used to resolve relations */
    @Generated(hash = -249785074)
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    @Generated(hash = -1559385216)
    private transient PROMOTIONPRODUCTSDao myDao;
    @Generated(hash = -18302833)
    private transient Long promotions__resolvedKey;
    /** To-one relationship, resolved on first access. */
    @Generated(hash = 1122231921)
    public PROMOTIONS getPromotions() {
        Long __key = this.promotion_id;
        if (promotions__resolvedKey == null || !promotions__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PROMOTIONSDao targetDao = daoSession.getPROMOTIONSDao();
            PROMOTIONS promotionsNew = targetDao.load(__key);
            synchronized (this) {
                promotions = promotionsNew;
                promotions__resolvedKey = __key;
            }
        }
        return promotions;
    }
    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1816998180)
    public void setPromotions(PROMOTIONS promotions) {
        synchronized (this) {
            this.promotions = promotions;
            promotion_id = promotions == null ? null : promotions.getPromotion_id();
            promotions__resolvedKey = promotion_id;
        }
    }
    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
    * Entity must attached to an entity context.
    */
    @Generated(hash = -1337374828)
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
    @Generated(hash = -457852386)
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
    @Generated(hash = 310251115)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = -525479942)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPROMOTIONPRODUCTSDao() : null;
    }
}
