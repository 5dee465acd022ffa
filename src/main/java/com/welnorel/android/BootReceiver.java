package com.welnorel.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Starts the service by its action name and this app's package, because the service's
        // onCreate registers the screen-on receiver.
        Intent serviceIntent = new Intent(ScreenCounterService.class.getName());
        serviceIntent.setPackage(context.getPackageName());
        context.startService(serviceIntent);
    }
}
