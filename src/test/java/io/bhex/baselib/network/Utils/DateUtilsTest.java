/*
 * Checks DateUtils' texts for server times: timestamp formatting, reading the year, and relative
 * "ago" wording.
 */
package io.bhex.baselib.network.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Date texts from server times. */
public class DateUtilsTest {

    @Test
    public void formatsATimestampGivenAsTextAndGivesEmptyTextForAnUnreadableDate() {
        // The expected text uses SimpleDateFormat in the same default zone, so any zone passes.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(1700000000000L), DateUtils.format("1700000000000", "yyyy-MM-dd"));
        assertEquals("2024", DateUtils.dealDateFormat("2024-05-06T10:00:00"));
        assertEquals("", DateUtils.dealDateFormat("06/05/2024"));
    }

    @Test
    public void aTimeJustBeforeTheHourIsCountedInMinutesNotAsAnHourAgo() {
        Calendar topOfHour = Calendar.getInstance();
        topOfHour.set(Calendar.MINUTE, 0);
        topOfHour.set(Calendar.SECOND, 0);
        topOfHour.set(Calendar.MILLISECOND, 0);
        // This instant lies in the previous clock hour but under an hour ago; at 10:20 it is 20
        // minutes back, so minutes are expected.
        String text = DateUtils.getHourAndMin(topOfHour.getTimeInMillis() - 1);
        assertTrue(text, text.endsWith("分钟前") || text.equals("刚刚"));
    }
}
