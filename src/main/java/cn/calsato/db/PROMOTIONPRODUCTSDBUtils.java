/*
 * Looks up the link rows that attach a product to a promotion. It is limited to the configured
 * company and outlet and to rows not flagged deleted. A lazily created singleton holds the DAO
 * taken from the app's shared session.
 */
package cn.calsato.db;

import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.PROMOTIONPRODUCTS;
import cn.calsato.entity.PROMOTIONPRODUCTSDao;

import java.util.List;

import org.greenrobot.greendao.rx.RxDao;

public class PROMOTIONPRODUCTSDBUtils {
    private static PROMOTIONPRODUCTSDBUtils instance;
    private PROMOTIONPRODUCTSDao promotionproductsDao = App.getInstance().getDaoSession().getPROMOTIONPRODUCTSDao();
    private RxDao<PROMOTIONPRODUCTS, Long> rxpromotionproductsDao = promotionproductsDao.rx();

    public static PROMOTIONPRODUCTSDBUtils getInstance() {
        if (instance == null) {
            synchronized (PROMOTIONPRODUCTSDBUtils.class) {
                if (instance == null) {
                    instance = new PROMOTIONPRODUCTSDBUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Returns every matching link row, or an empty list; product_id is parsed with Long.valueOf,
     * so a null or non-numeric id throws NumberFormatException before any query runs.
     */
    public List<PROMOTIONPRODUCTS> getPromotionProducts(String product_id, long promotion_id) {
        return promotionproductsDao.queryBuilder().where(PROMOTIONPRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PROMOTIONPRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PROMOTIONPRODUCTSDao.Properties.Del_flag.eq(0),
                PROMOTIONPRODUCTSDao.Properties.Product_id.eq(Long.valueOf(product_id)),
                PROMOTIONPRODUCTSDao.Properties.Promotion_id.eq(promotion_id)
        ).list();
    }
}
