/*
 * Checks that days stored through the adapter keep separate rows and compare in calendar order, so
 * that a period query picks only the days inside it. Counts are set with updateDate and
 * incrementDate, then read per day, over a period and in total.
 */
package com.welnorel.android.database;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountViewsDBAdapterTest {
    private static Date day(int month, int date) {
        return new GregorianCalendar(2026, month, date).getTime();
    }

    @Test
    public void dateKeysKeepDaysApartAndInDateOrder() {
        CountViewsDBAdapter db = new CountViewsDBAdapter(RuntimeEnvironment.getApplication()).open();
        // The pairs chosen cross a month boundary and mix one- and two-digit days, where badly
        // formed keys would clash or sort out of order.
        db.updateDate(day(Calendar.NOVEMBER, 30), 3);
        db.updateDate(day(Calendar.DECEMBER, 1), 5);
        db.updateDate(day(Calendar.DECEMBER, 9), 7);
        db.updateDate(day(Calendar.FEBRUARY, 11), 11);
        // Two increments on a day with no row give 2, so the first increment creates the row.
        db.incrementDate(day(Calendar.DECEMBER, 15));
        db.incrementDate(day(Calendar.DECEMBER, 15));

        // The period takes in the 9th (7) and the 15th (2) and leaves out the 1st and November 30;
        // the end day is counted.
        assertEquals(7 + 2, db.getCountViewForPeriod(day(Calendar.DECEMBER, 8), day(Calendar.DECEMBER, 15)));
        assertEquals(5, db.getCountViewForDate(day(Calendar.DECEMBER, 1)));
        assertEquals(11, db.getCountViewForDate(day(Calendar.FEBRUARY, 11)));
        assertEquals(2, db.getCountViewForDate(day(Calendar.DECEMBER, 15)));
        // A day with no row reads as -1, not 0.
        assertEquals(-1, db.getCountViewForDate(day(Calendar.DECEMBER, 8)));
        assertEquals(5, db.getCountViewTotalEntries());
        assertEquals(3 + 5 + 7 + 11 + 2, db.getCountViewTotal());
    }
}
