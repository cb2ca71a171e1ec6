/*
 * Forwards the activity's non-operating cash entries to the PAYRECORDSDBUtils singleton. The two
 * overloads share one name, and the argument list decides what happens: dates, keywords and an
 * adapter run a query that fills that adapter, while a type, amount and remark save an entry.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.db.PAYRECORDSDBUtils;
import cn.calsato.ui.activity.NonoperatingcashreceiptsandexpendituresActivity;
import cn.calsato.ui.adapter.NonoperatingcashreceiptsandexpendituresAdapter;

public class NonoperatingcashreceiptsandexpendituresPresenter extends XPresent<NonoperatingcashreceiptsandexpendituresActivity> {

    //get NonoperatingcashreceiptsandexpendituresModels
    public void getnonoperatingcashreceiptsandexpenditures(String fromdate, String todate, String keywords, NonoperatingcashreceiptsandexpendituresAdapter adapter) {
        // Passes the adapter along so the DB helper fills it with the matching rows; nothing is
        // returned here.
        PAYRECORDSDBUtils.getInstance().getnonoperatingcashreceiptsandexpenditures_query(fromdate, todate, keywords, adapter);
    }

    //save nonoperatingcashreceiptsandexpenditures
    public void getnonoperatingcashreceiptsandexpenditures(int type, String amount, String remark) {
        // The attached activity goes to the save call so the DB helper can report back to the
        // screen.
        PAYRECORDSDBUtils.getInstance().savenonoperatingcashreceiptsandexpenditures(type, amount, remark, getV());


    }
}
