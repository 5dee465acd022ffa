/*
 * Drives CountViewActivity through AppHost and checks its text fields. The tests cover the first
 * open, which shows today's date and a welcome text, an update click that rereads stored counts,
 * and screen-on broadcasts whose counted views reach the screen. Each test boots first, so the
 * service exists before the activity binds to it.
 */
package com.welnorel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.welnorel.android.database.CountViewsDBAdapter;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CountViewActivityTest {
    private final AppHost host = new AppHost();
    private CountViewActivity screen;

    /** Boots, which starts the service, then opens the app and delivers its start and bind. */
    private void open() {
        // Booting first creates the service and registers its binder before the activity's bind is
        // serviced.
        host.broadcast(Intent.ACTION_BOOT_COMPLETED);
        screen = Robolectric.buildActivity(CountViewActivity.class).setup().get();
        host.deliverStarts();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void bootStartsTheServiceByItsAction() {
        // Sent without AppHost so that the recorded start stays undelivered and can be inspected.
        host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        Intent start = shadowOf(host.app).getNextStartedService();
        assertEquals(ScreenCounterService.class.getName(), start.getAction());
        assertEquals("com.welnorel.android", start.getPackage());
    }

    @Test
    public void opensOnMainWithTheDateAndThanksForInstalling() {
        open();
        assertEquals(screen.getString(R.string.count_today), text(R.id.CountFieldLabel));
        // The first ten characters of Date.toString are the weekday, month and day of month, so
        // the time of day doesn't matter.
        assertTrue(text(R.id.DateField).startsWith(new Date().toString().substring(0, 10)));
        assertEquals("Thanks for installing!", text(R.id.CountField));
        assertEquals("0 (0 days)", text(R.id.AllTime));
    }

    @Test
    public void updateButtonShowsACountStoredMeanwhile() {
        open();
        // Writes through the adapter and not the service, so the screen keeps its old text until
        // the update click.
        new CountViewsDBAdapter(host.app).open().incrementDate(new Date());
        assertEquals("Thanks for installing!", text(R.id.CountField));
        screen.findViewById(R.id.UpdateButton).performClick();
        assertEquals("1", text(R.id.CountField));
    }

    @Test
    public void screenOnsAreCountedAndShown() {
        open();
        List<Intent> starts = host.broadcast(Intent.ACTION_SCREEN_ON);
        starts.addAll(host.broadcast(Intent.ACTION_SCREEN_ON));
        starts.addAll(host.broadcast(Intent.ACTION_SCREEN_OFF));
        // Each screen-on gives one start carrying view_count, and the screen-off gives none, so
        // the total is 2.
        assertEquals(2, starts.size());
        for (Intent start : starts) {
            assertTrue(start.hasExtra("view_count"));
        }
        // Boot's and the activity's starts were delivered too, and added nothing.
        assertEquals(4, host.service.get().startCount);
        // Two views stored on one day give "2", a week total of 2 and "2 (1 days)".
        assertEquals("2", text(R.id.CountField));
        assertEquals("2", text(R.id.Week));
        assertEquals("2 (1 days)", text(R.id.AllTime));
    }
}
