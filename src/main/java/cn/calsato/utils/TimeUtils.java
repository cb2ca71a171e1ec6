package cn.calsato.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text in the forms the tables keep: sale orders (and carts) "yyyy-MM-dd HH:mm:ss", which
 * sorts in time order as a string; sale history day pickers "yyyy-MM-dd"; and the server's
 * promotion, customer and stock dates "yyyy-MM-dd'T'HH:mm:ss". All use the default time zone and ASCII digits.
 */
public class TimeUtils {

    private static final String PATTERN_SALEORDERS = "yyyy-MM-dd HH:mm:ss";
    private static final String PATTERN_SALEHISTORY = "yyyy-MM-dd";
    private static final String PATTERN_PROMOTIONS = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * A new takeout order is announced only while its sale date lies within this many
     * milliseconds before now (10 minutes), so orders fetched again later are not read out.
     */
    private static final long NEW_ORDER_SPAN = 10 * 60 * 1000L;

    /**
     * Gives the same text as date2SALEORDERSString.
     */
    public static String date2String(Date date) {
        return format(date, PATTERN_SALEORDERS);
    }

    public static String date2SALEORDERSString(Date date) {
        return format(date, PATTERN_SALEORDERS);
    }

    public static String date2SALEHISTORYString(Date date) {
        return format(date, PATTERN_SALEHISTORY);
    }

    public static String date2PROMOTIONSString(Date date) {
        return format(date, PATTERN_PROMOTIONS);
    }

    public static String millis2StringSALEORDERS(long millis) {
        return format(new Date(millis), PATTERN_SALEORDERS);
    }

    public static String millis2StringPROMOTIONS(long millis) {
        return format(new Date(millis), PATTERN_PROMOTIONS);
    }

    /**
     * Text that does not match the pattern gives null.
     */
    public static Date string2SALEHISTORYDate(String time) {
        return parse(time, PATTERN_SALEHISTORY);
    }

    public static Date string2PROMOTIONSDate(String time) {
        return parse(time, PATTERN_PROMOTIONS);
    }

    /**
     * Text that does not match the pattern, "" included, gives -1.
     */
    public static long string2Millis_SALEORDERS(String time) {
        return millis(parse(time, PATTERN_SALEORDERS));
    }

    public static long string2Millis_SALEHISTORY(String time) {
        return millis(parse(time, PATTERN_SALEHISTORY));
    }

    public static long string2Millis_PROMOTIONS(String time) {
        return millis(parse(time, PATTERN_PROMOTIONS));
    }

    public static long date2Millis(Date date) {
        return date.getTime();
    }

    public static Date millis2Date(long millis) {
        return new Date(millis);
    }

    /**
     * True when the sale date (sale order form) is no later than now and at most ten minutes
     * old; unreadable text is never in time.
     */
    public static boolean ifintime(String sale_date) {
        long saleMillis = string2Millis_SALEORDERS(sale_date);
        if (saleMillis == -1) {
            return false;
        }
        long passed = System.currentTimeMillis() - saleMillis;
        // A sale date in the future gives a negative span and is not announced. Example: an order
        // 9 minutes old passes, and one 11 minutes old does not.
        return passed >= 0 && passed <= NEW_ORDER_SPAN;
    }

    private static String format(Date date, String pattern) {
        // A new formatter per call, because SimpleDateFormat keeps state and is not safe to share
        // between threads.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    private static Date parse(String time, String pattern) {
        if (time == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Strict parsing rejects February 30 or hour 25 instead of rolling them into the next
        // month or day.
        format.setLenient(false);
        try {
            // Text left over after a full match is ignored, so extra characters at the end still
            // parse.
            return format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    private static long millis(Date date) {
        // -1 is also the time of one millisecond before the epoch. Callers treat it as unreadable.
        return date == null ? -1 : date.getTime();
    }
}
