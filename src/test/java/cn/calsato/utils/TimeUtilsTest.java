/*
 * Fixes the text form TimeUtils uses for each table and checks that parsing it gives back the same
 * time. Sale orders use date plus a space and the time, sale history uses the date only, and
 * promotions put a 'T' between date and time. Unreadable text yields -1 or null, and ifintime
 * accepts only order times from the last ten minutes.
 */
package cn.calsato.utils;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TimeUtilsTest {

    /**
     * Month is 1-based here and converted for Calendar; clear() also zeroes the milliseconds, so
     * results equal parsed times that carry none.
     */
    private static Date date(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTime();
    }

    @Test
    public void eachTableHasItsForm() {
        Date date = date(2020, 1, 2, 13, 45, 10);
        assertEquals("2020-01-02 13:45:10", TimeUtils.date2SALEORDERSString(date));
        assertEquals("2020-01-02 13:45:10", TimeUtils.date2String(date));
        assertEquals("2020-01-02", TimeUtils.date2SALEHISTORYString(date));
        assertEquals("2020-01-02T13:45:10", TimeUtils.date2PROMOTIONSString(date));
        assertEquals("2020-01-02T13:45:10", TimeUtils.millis2StringPROMOTIONS(date.getTime()));
    }

    @Test
    public void parsingGivesBackTheTime() {
        Date date = date(2020, 1, 2, 13, 45, 10);
        // Formatting to sale-order text and parsing it back must return the same millis.
        assertEquals(date.getTime(), TimeUtils.string2Millis_SALEORDERS(TimeUtils.millis2StringSALEORDERS(date.getTime())));
        assertEquals(date.getTime(), TimeUtils.string2Millis_PROMOTIONS("2020-01-02T13:45:10"));
        assertEquals(date, TimeUtils.string2PROMOTIONSDate("2020-01-02T13:45:10"));
        // a sale history day starts at midnight; the last second of it is 23:59:59
        long dayStart = TimeUtils.date2Millis(TimeUtils.string2SALEHISTORYDate("2020-01-02"));
        // Both sale-history parse paths must give midnight of that day.
        assertEquals(dayStart, TimeUtils.string2Millis_SALEHISTORY("2020-01-02"));
        // 86400 * 1000 = 86,400,000 ms is one day; taking off 1000 ms lands on 23:59:59.
        assertEquals("2020-01-02 23:59:59", TimeUtils.date2SALEORDERSString(TimeUtils.millis2Date(dayStart + 86400 * 1000 - 1000)));
    }

    @Test
    public void unreadableTextGivesMinusOneOrNull() {
        assertEquals(-1, TimeUtils.string2Millis_SALEORDERS(""));
        // A space instead of 'T' is not the promotion form, so parsing fails with -1.
        assertEquals(-1, TimeUtils.string2Millis_PROMOTIONS("2020-01-02 13:45:10"));
        assertEquals(-1, TimeUtils.string2Millis_SALEHISTORY(null));
        // Month 13 and day 45 are rejected rather than rolled over into a later date.
        assertNull(TimeUtils.string2SALEHISTORYDate("2020-13-45"));
    }

    @Test
    public void ifintimeTakesOrdersOfTheLastTenMinutes() {
        long now = System.currentTimeMillis();
        // One minute ago is inside the window, eleven minutes ago is outside, and five minutes
        // ahead is also refused, so only past times count.
        assertTrue(TimeUtils.ifintime(TimeUtils.millis2StringSALEORDERS(now - 60 * 1000)));
        assertFalse(TimeUtils.ifintime(TimeUtils.millis2StringSALEORDERS(now - 11 * 60 * 1000)));
        assertFalse(TimeUtils.ifintime(TimeUtils.millis2StringSALEORDERS(now + 5 * 60 * 1000)));
        assertFalse(TimeUtils.ifintime(""));
    }
}
