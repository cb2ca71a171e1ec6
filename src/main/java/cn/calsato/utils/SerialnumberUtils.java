package cn.calsato.utils;

import java.util.Date;

import cn.calsato.App;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.net.model.GetSettingModel;

/**
 * 流水号: the serial numbers printed on orders run within a numbering period, a calendar day
 * (seq_time_type "0") or a day that starts at seq_time_from (type "1"). The next number comes
 * from the orders saved in the current period (SALEORDERSDBUtils.getSequence).
 */
public class SerialnumberUtils {

    /**
     * Start of the period the last number given out belongs to, in sale order form.
     */
    private static String resetdate;

    public static String getSerialNumber() {
        // The period is noted with every number given out, so initSerialNumberresetdate can tell
        // when a later period has begun.
        resetdate = periodStart(new Date());
        return SALEORDERSDBUtils.getInstance().getSequence();
    }

    /**
     * Run when the settings arrive: a number that App still holds for the next order but that
     * was given out in an earlier period (or under another period start) is dropped, so the
     * order gets a number of the current period.
     */
    public static void initSerialNumberresetdate() {
        String start = periodStart(new Date());
        // null means no number has been given out since start, so there is nothing to drop.
        if (resetdate != null && !resetdate.equals(start)) {
            App.getInstance().setSequence(null);
        }
        resetdate = start;
    }

    private static String periodStart(Date now) {
        GetSettingModel.DataBean setting = App.getInstance().getGetSettingModel().getData();
        String today = TimeUtils.date2SALEHISTORYString(now);
        if ("1".equals(setting.getSeq_time_type())) {
            // seq_time_from must be "HH:mm" to parse. Example: with "06:00", 05:30 still belongs
            // to the period that began yesterday at 06:00.
            String start = today + " " + setting.getSeq_time_from() + ":00";
            long startMillis = TimeUtils.string2Millis_SALEORDERS(start);
            if (now.getTime() < startMillis) {
                // before today's start time the period began yesterday
                return TimeUtils.millis2StringSALEORDERS(startMillis - 24 * 60 * 60 * 1000L);
            }
            return start;
        }
        // Type "0", or any other value, makes the period the calendar day.
        return today + " 00:00:00";
    }
}
