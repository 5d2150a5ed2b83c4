/*
 * Checks that DateKit parses a Chinese year-month-day string to local midnight of that day, and
 * formats the same instant back as 2018-03-05.
 */
package com.syrarel.acommon.kits;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class DateKitTest {

    @Test
    public void chineseDateTextRoundTrips() {
        long t = DateKit.getStringToDate("2018年03月05日");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        assertEquals(2018, c.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, c.get(Calendar.MONTH));
        assertEquals(5, c.get(Calendar.DAY_OF_MONTH));
        // A date-only pattern leaves the time at hour 0.
        assertEquals(0, c.get(Calendar.HOUR_OF_DAY));
        assertEquals("2018-03-05", DateKit.formatDate(t, "yyyy-MM-dd"));
    }
}
