/*
 * Runs the sequence the activity test uses: boot, open, several screen-ons and one screen-off,
 * then an update click. After each step it prints the four text fields, or before any screen is
 * open, whether the service was created. Because it shares AppHost, every start reaches the one
 * service the screen is bound to.
 */
package com.welnorel.android;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on Robolectric as a device would and prints what the screen shows after each
 * step. Not a test: run it with mvn -q test -Dtest=StartApp [-Dscreens=N].
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private final AppHost host = new AppHost();
    private Activity screen;

    @Test
    public void run() {
        host.broadcast(Intent.ACTION_BOOT_COMPLETED);
        show("1. boot completed");
        screen = Robolectric.buildActivity(CountViewActivity.class).setup().get();
        host.deliverStarts();
        show("2. app opened");
        // Integer.getInteger reads a system property and falls back to 3 when it is absent or not
        // a number.
        int screens = Integer.getInteger("screens", 3);
        for (int i = 0; i < screens; i++) {
            host.broadcast(Intent.ACTION_SCREEN_ON);
        }
        host.broadcast(Intent.ACTION_SCREEN_OFF);
        show("3. " + screens + " screen-ons, 1 screen-off");
        // The click makes the screen reread the stored counts, so this step shows whether they
        // differ from what the listener updates showed.
        screen.findViewById(R.id.UpdateButton).performClick();
        show("4. Update clicked");
    }

    private void show(String step) {
        System.out.println(step + (screen == null ? "\n   (no screen open; service started: " + (host.service != null) + ")"
                : "\n   DateField:  " + text(R.id.DateField) + "\n   CountField: " + text(R.id.CountField)
                + "\n   Week:       " + text(R.id.Week) + "\n   AllTime:    " + text(R.id.AllTime)));
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
