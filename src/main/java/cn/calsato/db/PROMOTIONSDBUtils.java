/*
 * Chooses which promotion applies to a product for the configured company and outlet.
 * getPromotion(String) first takes the highest-level enabled, undeleted store-wide promotion
 * (Is_all 1) that is active now. getPromotionStep2 then looks through product-specific promotions
 * (Is_all 0) from the highest level down, for the first one linked to the product, and the higher
 * of the two levels wins. The two candidates are held in instance fields, so step 2 depends on
 * getPromotion having reset and filled them first.
 */
package cn.calsato.db;

import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.PROMOTIONPRODUCTS;
import cn.calsato.entity.PROMOTIONS;
import cn.calsato.entity.PROMOTIONSDao;
import cn.calsato.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.rx.RxDao;

public class PROMOTIONSDBUtils {

    private static PROMOTIONSDBUtils instance;
    /**
     * Store-wide candidate from the latest getPromotion call, or null when none is active; read by
     * getPromotionStep2.
     */
    private PROMOTIONS promotionsall;
    private PROMOTIONS promotionssingle;
    private PROMOTIONSDao promotionsDao = App.getInstance().getDaoSession().getPROMOTIONSDao();
    private RxDao<PROMOTIONS, Long> rxpromotionsDao = promotionsDao.rx();

    public static PROMOTIONSDBUtils getInstance() {
        if (instance == null) {
            synchronized (PROMOTIONSDBUtils.class) {
                if (instance == null) {
                    instance = new PROMOTIONSDBUtils();
                }
            }
        }
        return instance;
    }

    public PROMOTIONS getPromotion(String product_id) {
        promotionsall = null;
        promotionssingle = null;
        List<PROMOTIONS> promotions = promotionsDao.queryBuilder().where(PROMOTIONSDao.Properties.Del_flag.eq(0),
                PROMOTIONSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PROMOTIONSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PROMOTIONSDao.Properties.Is_all.eq(1),
                PROMOTIONSDao.Properties.Enabled.eq(1)
        ).orderDesc(PROMOTIONSDao.Properties.Prom_level).list();
        promotions = getPromotionsInDateRange(promotions, new Date());
        if (promotions.size() > 0) {
            promotionsall = promotions.get(0);
        }
        return getPromotionStep2(product_id);
    }

    /**
     * Drops, in place, each promotion whose start is after the given time or whose end is before
     * it, so both bounds are inclusive; the same list object is returned. Example: at 12:00, a
     * promotion running 09:00 to 12:00 stays and one starting 12:01 is removed.
     */
    private List<PROMOTIONS> getPromotionsInDateRange(List<PROMOTIONS> promotionList, Date date){
        for (Iterator<PROMOTIONS> it = promotionList.iterator(); it.hasNext(); ) {
            PROMOTIONS promotions = it.next();
            if (TimeUtils.date2Millis(TimeUtils.string2PROMOTIONSDate(promotions.getStart_datetime())) > TimeUtils.date2Millis(date) ||
                    TimeUtils.date2Millis(TimeUtils.string2PROMOTIONSDate(promotions.getEnd_datetime())) < TimeUtils.date2Millis(date)) {
                it.remove();
            }
        }
        return promotionList;
    }

    private PROMOTIONS getPromotionStep2(String product_id) {
        List<PROMOTIONS> promotions = promotionsDao.queryBuilder().where(PROMOTIONSDao.Properties.Del_flag.eq(0),
                PROMOTIONSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PROMOTIONSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PROMOTIONSDao.Properties.Is_all.eq(0),
                PROMOTIONSDao.Properties.Enabled.eq(1)
        ).orderDesc(PROMOTIONSDao.Properties.Prom_level).list();
        promotions = getPromotionsInDateRange(promotions, new Date());
        if (promotions.size() == 0) {
            if (promotionsall == null) {
                return null;
            }
            return promotionsall;
        }
        List<PROMOTIONPRODUCTS> list = new ArrayList<>();
        // Promotions are already in descending level order, so the loop stops at the highest-level
        // one that has a link row for this product; if none matches, list ends up as the last
        // query's empty result.
        for (int a = 0; a < promotions.size(); a++) {
            list = PROMOTIONPRODUCTSDBUtils.getInstance().getPromotionProducts(product_id, promotions.get(a).getPromotion_id());
            if (list.size() > 0) {
                break;
            }
        }
        //将数组按照促销等级降序排序
        list = sortPromotionProductsDesc(list);
        if (list.size() == 0) {
            if (promotionsall == null) {
                return null;
            }
            return promotionsall;
        } else {
            promotionssingle = list.get(0).getPromotions();
            if (promotionsall == null) {
                return promotionssingle;
            }
            // On equal levels the store-wide promotion is chosen: a store-wide level 3 against a
            // product level 3 returns the store-wide one, and against a product level 4 it returns
            // the product one.
            if (promotionsall.getProm_level() >= promotionssingle.getProm_level()) {
                return promotionsall;
            }
            return promotionssingle;
        }
    }

    /**
     * Bubble sort in place by the linked promotion's level, highest first; swapping only on a
     * strict greater-than keeps equal levels in their original order. Example: levels [1, 3, 2]
     * become [3, 2, 1].
     */
    public List<PROMOTIONPRODUCTS> sortPromotionProductsDesc(List<PROMOTIONPRODUCTS> orderItemList) {
        for (int i = 0; i < orderItemList.size(); i++) {
            for (int j = orderItemList.size() - 1; j > i; j--) {//从末尾元素开始向前逐个扫描，找出当前最大值并交换
                PROMOTIONS promotions1 = orderItemList.get(j).getPromotions();
                PROMOTIONS promotions2 = orderItemList.get(j - 1).getPromotions();
                if (promotions1.getProm_level() > promotions2.getProm_level()) {
                    PROMOTIONPRODUCTS temp = orderItemList.get(j);
                    orderItemList.set(j, orderItemList.get(j - 1));
                    orderItemList.set(j - 1, temp);
                }
            }
        }
        return orderItemList;
    }

    /**
     * Fetches one enabled, undeleted promotion by id in this company and outlet, with no date
     * check; greenDAO's unique() returns null when nothing matches.
     */
    public PROMOTIONS getPromotion(Long promotion_id) {
        return promotionsDao.queryBuilder().where(PROMOTIONSDao.Properties.Promotion_id.eq(promotion_id),
                PROMOTIONSDao.Properties.Enabled.eq(1),
                PROMOTIONSDao.Properties.Del_flag.eq(0),
                PROMOTIONSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PROMOTIONSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)
        ).unique();
    }
}
