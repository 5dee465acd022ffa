/*
 * Tests the service without AppHost: its bound interface, a null restart intent, and the data
 * packet's parcel round trip. Counts are seeded by writing through the database adapter on the
 * service's own context and are then read back through the interface, so both must reach the same
 * store. Listener calls are counted to show that removing a listener stops its callbacks.
 */
package com.welnorel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Parcel;

import com.welnorel.android.database.CountViewsDBAdapter;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenCounterServiceTest {
    /**
     * Date.getYear counts from 1900 and getMonth is zero-based; month and day are padded to two
     * digits so that every key has the same width.
     */
    private static String key(Date d) {
        return String.format(Locale.US, "%d%02d%02d", d.getYear(), d.getMonth(), d.getDate());
    }

    @Test
    public void boundApiGivesCountsAndCallsListeners() throws Exception {
        ScreenCounterService service = Robolectric.setupService(ScreenCounterService.class);
        // An intent with any other action gets no binder.
        assertNull(service.onBind(new Intent("com.welnorel.android.Other")));
        CountViewsApi api = CountViewsApi.Stub.asInterface(service.onBind(new Intent(ScreenCounterService.class.getName())));

        Calendar day = Calendar.getInstance();
        Date today = day.getTime();
        CountViewsDBAdapter db = new CountViewsDBAdapter(service).open();
        // Seeds 5 views three days ago and 4 views 27 days ago; weekAgo is seven days before today
        // and has no row.
        day.add(Calendar.DAY_OF_MONTH, -3);
        db.updateDate(day.getTime(), 5);
        day.add(Calendar.DAY_OF_MONTH, -4);
        Date weekAgo = day.getTime();
        day.add(Calendar.DAY_OF_MONTH, -20);
        db.updateDate(day.getTime(), 4);

        final int[] calls = {0};
        CountViewsListener listener = new CountViewsListener.Stub() {
            @Override
            public void handleViewsUpdated() {
                calls[0]++;
            }
        };
        api.addListener(listener);
        // Three views are added today, but only the first two happen while the listener is
        // registered.
        service.incrementViewCount();
        service.incrementViewCount();
        api.removeListener(listener);
        service.incrementViewCount();
        assertEquals(2, calls[0]);

        CountViewsDP packet = api.getCountViewsDataPacket(key(today), key(weekAgo), key(today));
        // Today holds just the 3 increments; the week is 5 + 3 = 8; all time is 5 + 4 + 3 = 12
        // over 3 stored days.
        assertEquals(3, packet.getTodayTotalViews());
        assertEquals(8, packet.getLastWeekTotalViews());
        assertEquals(12, packet.getAllTimeTotalViews());
        assertEquals(3, packet.getAllTimeTotalEntries());
    }

    @Test
    public void stickyRestartWithNoIntentCountsNothing() {
        ScreenCounterService service = Robolectric.setupService(ScreenCounterService.class);
        // A null intent is counted as a start but adds no view.
        service.onStartCommand(null, 0, 1);
        assertEquals(1, service.startCount);
        assertEquals(0, service.incrementCount);
    }

    @Test
    public void dataPacketKeepsItsValuesThroughAParcel() {
        // Each field gets a distinct value, so writing and reading the fields in different orders
        // would fail the assertions.
        CountViewsDP sent = new CountViewsDP();
        sent.setAllTimeTotalViews(1);
        sent.setAllTimeTotalEntries(2);
        sent.setLastWeekTotalViews(3);
        sent.setTodayTotalViews(4);
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is rewound before reading.
        parcel.setDataPosition(0);
        CountViewsDP got = CountViewsDP.CREATOR.createFromParcel(parcel);
        assertEquals(1, got.getAllTimeTotalViews());
        assertEquals(2, got.getAllTimeTotalEntries());
        assertEquals(3, got.getLastWeekTotalViews());
        assertEquals(4, got.getTodayTotalViews());
    }
}
