/*
 * Keeps the local stock quantity in step with sales for the configured company and outlet, through
 * a lazily created singleton that holds the shared session's STOCKS DAO.
 */
package cn.calsato.db;

import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.STOCKS;
import cn.calsato.entity.STOCKSDao;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.TimeUtils;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.rx.RxDao;

public class STOCKSDBUtils {
    private static STOCKSDBUtils instance;
    private STOCKSDao stocksDao = App.getInstance().getDaoSession().getSTOCKSDao();
    private RxDao<STOCKS, Long> rxstocksDao = stocksDao.rx();

    public static STOCKSDBUtils getInstance() {
        if (instance == null) {
            synchronized (STOCKSDBUtils.class) {
                if (instance == null) {
                    instance = new STOCKSDBUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Only the stock row with the highest Stock_id for this product is changed: its quantity
     * becomes CalculationUtils.sub(stored qty, qty), saved as a string with the current time as
     * the trans date. No lower bound is checked here, and a product with no stock row is left
     * alone. Both quantities must parse as numbers or Double.valueOf throws.
     */
    public void updateStockSellout(Long productid,String qty){
        List<STOCKS> stocks = stocksDao.queryBuilder().where(STOCKSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                STOCKSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                STOCKSDao.Properties.Product_id.eq(productid)).orderDesc(STOCKSDao.Properties.Stock_id).list();
        if(stocks!=null&&stocks.size()>=1){
            STOCKS stocksbean = stocks.get(0);
            stocksbean.setQty(""+ CalculationUtils.sub(Double.valueOf(stocksbean.getQty()),Double.valueOf(qty)));
            stocksbean.setTrans_date(TimeUtils.date2PROMOTIONSString(new Date()));
            stocksDao.update(stocksbean);
        }
    }
}
