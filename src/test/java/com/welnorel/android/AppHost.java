/*
 * Drains the application's recorded service starts and feeds each one into a single service
 * controller with rising start ids, then runs the main-looper work they posted. broadcast sends a
 * system-style intent, runs its receivers, then drains the starts they recorded. The controller
 * and the id counter live across calls, so one AppHost per test keeps every start on the same
 * service.
 */
package com.welnorel.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the Android host's part that Robolectric leaves out: creates ScreenCounterService for the
 * first recorded start, delivers each recorded start to it, and registers its binder for the
 * intent that CountViewActivity binds with. Shared by StartApp and the tests.
 */
class AppHost {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until the first start is delivered; tests read it to reach the created service.
     */
    ServiceController<ScreenCounterService> service;
    private int startId = 0;

    /** Delivers each service start recorded so far, and returns them. */
    List<Intent> deliverStarts() {
        List<Intent> starts = new ArrayList<>();
        // Each getNextStartedService call removes what it returns, so the loop ends once none
        // remain and a later call sees only new starts.
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            if (starts.contains(start)) {
                // Robolectric records a bind among the starts: the activity binds with the very
                // intent that it has just started the service with, and a bind starts nothing.
                continue;
            }
            starts.add(start);
            if (service == null) {
                // The service is built and created once, with the first start's intent; later
                // starts reuse it.
                service = Robolectric.buildService(ScreenCounterService.class, start).create();
                // Only a bind whose action is the service class name and whose package is this app
                // gets the binder from onBind.
                Intent bind = new Intent(ScreenCounterService.class.getName()).setPackage(app.getPackageName());
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                        new ComponentName(app, ScreenCounterService.class), service.get().onBind(bind));
            }
            service.withIntent(start).startCommand(0, ++startId);
        }
        ShadowLooper.idleMainLooper();
        return starts;
    }

    /** Sends a broadcast as the system would, then delivers the starts that it led to. */
    List<Intent> broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Idling first lets the receivers record their starts before they are drained.
        ShadowLooper.idleMainLooper();
        return deliverStarts();
    }
}
