/*
 * Keeps a per-user session log in the USERLOGS table for the current company and outlet. login
 * opens a row with Shift_flag "0", unless the user already has an open one; in that case the
 * earlier login time is copied back into App. logout finds the newest row with the login time held
 * in App and closes it with Shift_flag "1". So logout depends on login having run first in the
 * same app session.
 */
package cn.calsato.db;

import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.USERLOGS;
import cn.calsato.entity.USERLOGSDao;
import cn.calsato.utils.TimeUtils;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.rx.RxDao;

public class USERLOGSDBUtils {
    private static USERLOGSDBUtils instance;
    private USERLOGSDao userlogsDao;
    private RxDao<USERLOGS, Long> rxuserlogsdao;

    public USERLOGSDBUtils() {
        userlogsDao = App.getInstance().getDaoSession().getUSERLOGSDao();
        rxuserlogsdao = userlogsDao.rx();
    }

    public static USERLOGSDBUtils getInstance() {
        if (instance == null) {
            synchronized (USERLOGSDBUtils.class) {
                if (instance == null) {
                    instance = new USERLOGSDBUtils();
                }
            }
        }
        return instance;
    }

    public void login() {
        // The open-shift check and the insert run in one transaction, so they happen together.
        userlogsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                USERLOGS userlogs = new USERLOGS();
                // A null id lets greenDAO assign the key when the row is inserted.
                userlogs.setId(null);
                userlogs.setCompany_id(SettingsConstants.company_id);
                userlogs.setOutlet_id(SettingsConstants.outlet_id);
                userlogs.setUser_id(App.getInstance().getUser_2().getUser_id());
                userlogs.setUser_name(App.getInstance().getUser_2().getUsername());
                userlogs.setName(null);
                userlogs.setLogin_time(App.getInstance().getLogintime());
                userlogs.setLogout_time(null);
                userlogs.setShift_no(null);
                userlogs.setShift_flag("0");
                userlogs.setCreate_date(TimeUtils.date2SALEORDERSString(new Date()));
                userlogs.setUpdate_date(null);
                List<USERLOGS> users = userlogsDao.queryBuilder().where(USERLOGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        USERLOGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        USERLOGSDao.Properties.User_id.eq(App.getInstance().getUser_2().getUser_id()),
                        USERLOGSDao.Properties.Shift_flag.eq("0")).list();
                // Shift_flag "0" rows are shifts not yet closed. A new row is inserted only when
                // this user has none. Otherwise the first one's login time is reused, so logout
                // can find it.
                if (users.size() == 0) {
                    userlogsDao.insert(userlogs);
                } else {
                    //当前用户未做下班直接登录的话取出之前的登录时间
                    App.getInstance().setLogintime(users.get(0).getLogin_time());
                }
            }
        });
    }

    public void logout(String logout_time, String shift_no) {
        userlogsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Takes the newest matching row by Id and closes it with the logout time, shift
                // number and update date. The get(0) needs at least one row with App's login time
                // to exist.
                USERLOGS userlogs = userlogsDao.queryBuilder().where(USERLOGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        USERLOGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        USERLOGSDao.Properties.User_id.eq(App.getInstance().getUser_2().getUser_id()),
                        USERLOGSDao.Properties.Login_time.eq(App.getInstance().getLogintime()))
                        .orderDesc(USERLOGSDao.Properties.Id).list().get(0);
                userlogs.setLogout_time(logout_time);
                userlogs.setShift_no(shift_no);
                userlogs.setShift_flag("1");
                userlogs.setUpdate_date(TimeUtils.date2SALEORDERSString(new Date()));
                userlogsDao.update(userlogs);
            }
        });
    }
}
