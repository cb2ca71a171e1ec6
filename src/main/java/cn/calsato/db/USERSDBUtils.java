/*
 * Reads and updates user rows for offline sign-in, password change and lookup by id. login matches
 * the account against username, email or phone number among enabled, not-deleted users of the
 * given company and outlet. It then compares the password string. On success it stores the user in
 * App and opens a session log before reporting to the login activity. changeuserpassword checks
 * the old password against the stored SHA1Utils hash, saves the new hash, and sends the user back
 * to the login screen. Both queries go through Rx, with results handled on the main thread.
 */
package cn.calsato.db;

import android.content.Context;
import android.content.Intent;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.USERS;
import cn.calsato.entity.USERSDao;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.SHA1Utils;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.dialogplus.DialogPlus;

import org.greenrobot.greendao.rx.RxDao;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class USERSDBUtils {
    private static USERSDBUtils instance;
    private USERSDao usersDao;
    private RxDao<USERS, Long> rxusersDao;

    public USERSDBUtils() {
        usersDao = App.getInstance().getDaoSession().getUSERSDao();
        rxusersDao = usersDao.rx();
    }

    public static USERSDBUtils getInstance() {
        if (instance == null) {
            synchronized (USERSDBUtils.class) {
                if (instance == null) {
                    instance = new USERSDBUtils();
                }
            }
        }
        return instance;
    }

    public void login(final String account, final String password, final Login_UserActivity login_userActivity, long company_id, long outlet_id) {
        // where and whereOr are joined with AND, so the account must equal one of the three fields
        // within that company and outlet. greenDAO's unique() fails when more than one row
        // matches.
        usersDao.queryBuilder().where(
                USERSDao.Properties.Del_flag.eq("0"),
                USERSDao.Properties.Outlet_id.eq(outlet_id),
                USERSDao.Properties.Company_id.eq(company_id),
                USERSDao.Properties.Enabled.eq("1")
        ).whereOr(
                USERSDao.Properties.Username.eq(account),
                USERSDao.Properties.Email.eq(account),
                USERSDao.Properties.Phone_number.eq(account)
        ).rx().unique().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<USERS>() {
            @Override
            public void call(USERS user) {
                // There are three outcomes: found with a matching password, found with a wrong
                // password, and not found. Each one reports to the activity with its own string
                // resource.
                if (user != null) {
                    if (password.equals(user.getPassword())) {
                        App.getInstance().setUser(user);
                        // Runs after setUser and before the activity hears of success, so the
                        // session row is in place first.
                        USERLOGSDBUtils.getInstance().login();
                        login_userActivity.loginoffline(true, App.getContext().getResources().getString(R.string.tip_login_user_loginsuccess));
                    } else {
                        login_userActivity.loginoffline(false, App.getContext().getResources().getString(R.string.tip_login_user_loginfailed_passwordincorrect));
                    }
                } else {
                    login_userActivity.loginoffline(false, App.getContext().getResources().getString(R.string.tip_login_user_loginfailed_usernamenotexist));
                }
            }
        });
    }

    public void changeuserpassword(final String oldpassword, final String newpassword, final DialogPlus dialog, final Context context) {
        usersDao.queryBuilder().where(
                USERSDao.Properties.Del_flag.eq("0"),
                USERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                USERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                USERSDao.Properties.User_id.eq(App.getInstance().getUser_2().getUser_id()),
                USERSDao.Properties.Enabled.eq("1")
        ).rx().unique().map(new Func1<USERS, Boolean>() {
            @Override
            public Boolean call(USERS user) {
                // This runs inside map, before observeOn, so the hash check and updateInTx happen
                // on the query's scheduler rather than the main thread. A null stored password
                // counts as a failed change.
                if (user.getPassword() != null) {
                    if (user.getPassword().equals(SHA1Utils.encodepassword(oldpassword))) {
                        user.setPassword(SHA1Utils.encodepassword(newpassword));
                        usersDao.updateInTx(user);
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean changed) {
                // After a successful change the user must sign in again. The login activity is
                // started and the caller is finished, so context has to be a MainActivity.
                if (changed) {
                    ToastUtils.showToastShort(R.string.changeuserpassword_tip_changeuserpasswordsuccessful);
                    dialog.dismiss();
                    Intent mIntent = new Intent(context, Login_UserActivity.class);
                    context.startActivity(mIntent);
                    ((MainActivity) context).finish();
                } else {
                    ToastUtils.showToastShort(R.string.changeuserpassword_tip_oldpasswordnotcorrect);
                }
            }
        });
    }

    /**
     * Synchronous lookup by user_id only, without the company, outlet, Del_flag or Enabled filters
     * used elsewhere in this class. Returns null when no row matches.
     */
    public USERS getUsersSync(final Long user_id) {
        return usersDao.queryBuilder().where(USERSDao.Properties.User_id.eq(user_id)).unique();
    }
}
