/*
 * Turns each screen-on broadcast into a service start carrying a "view_count" extra, which the
 * service counts as one view. Other actions, such as the screen-off the service also registers
 * for, are only logged.
 */
package com.welnorel.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyPhoneReceiver extends BroadcastReceiver {

	public static int viewCounter = 0;
	
    @Override
    public void onReceive(Context context, Intent intent) {

		Log.w("DEBUG", "Received screen on broadcase");
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
        	Log.d("CountView", "Action called, creating intent and starting the service");
           	
        	Intent i = new Intent(ScreenCounterService.class.getName());
        	i.setPackage(context.getPackageName());
    		i.putExtra("view_count" , "1");
        	context.startService(i);
        
        }
        
    }
}
