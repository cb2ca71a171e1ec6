/*
 * Forwards a shift-record query by start date, end date and key to the SHIFTRECORDSDBUtils
 * singleton. It hands that singleton the adapter instead of returning results to the activity.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.db.SHIFTRECORDSDBUtils;
import cn.calsato.ui.activity.ShiftrecordsqueryActivity;
import cn.calsato.ui.adapter.ShiftrecordsqueryAdapter;

public class ShiftrecordsqueryPresenter extends XPresent<ShiftrecordsqueryActivity> {

     public void getShiftrecords_query(String startDate,String endDate,String key,ShiftrecordsqueryAdapter shiftrecordsqueryAdapter){
        SHIFTRECORDSDBUtils.getInstance().getShiftrecords_query(startDate,endDate,key,shiftrecordsqueryAdapter);
     }

}
