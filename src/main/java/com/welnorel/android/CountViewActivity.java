/*
 * Shows today's, last week's and all-time screen-on counts, which it fetches from the counter
 * service. onCreate starts the service and binds to it. Once connected, it registers a listener
 * whose callbacks are posted to the main thread through the handler to refresh the views. updateUI
 * also runs on create, on resume, on connection and from onClickUpdate, and it shows a waiting
 * message until api is set. onDestroy removes the listener and unbinds.
 */
package com.welnorel.android;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CountViewActivity extends Activity {
	/**
	 * Set while the service reports -1 for today, so the next real count restores the large text
	 * size once.
	 */
	private boolean justInstalled = false;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        handler = new Handler();
        
        // Make sure the service is started, then bind to it by its action name and this app's
        // package.
        Intent scIntent = new Intent(ScreenCounterService.class.getName());
        scIntent.setPackage(getPackageName());
        startService(scIntent);
        
        // Flags 0 do not create the service, which is why it is started just above;
        // onServiceConnected runs once the service is up.
        bindService(scIntent, serviceConnection, 0);
        
        // api is still null at this point, so this call only sets the clock text and the waiting
        // message.
        updateUI();
        
    }
    
    @Override
	public void onDestroy() {
		super.onDestroy();
		try{
			// While connected, the listener is removed before unbinding so the service stops calling
			// back into a destroyed activity.
			if (api != null) {
				api.removeListener(scListener);
			}
			unbindService(serviceConnection);

		} catch (Throwable t) {
			Log.w("CountView", "Potentially failed to unbind from the service: " + t);

		}

	}
    
    private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i("CountViews", "Service connection established");            
            // asInterface returns a proxy when the service runs in another process, or the stub
            // itself when it is local.
            api = CountViewsApi.Stub.asInterface(service);
            try{
            	api.addListener(scListener);
                
            }catch(RemoteException re){
            	Log.e("CountViews", "Failed to add listener", re);
    		}
            
            updateUI();
            
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.i("CountViews", "Service connection closed");            
            // Later updateUI calls fall back to the waiting message until a new connection sets
            // api again.
            api = null;			
		}
    	
    };
    
    private void handleViewsUpdatedUI(){
    	// Listener callbacks may arrive on a binder thread, where views must not be touched, so
    	// the refresh is posted to the handler created on the main thread in onCreate.
    	handler.post(new Runnable(){

			@Override
			public void run() {
				try {
					Log.d("CountView", "Trying to call the update UI method from handle views updated");
					updateUI();
				} catch (Throwable t) {
					Log.e("CountView", "Error while updating the UI", t);

				}				
			}});
    	
    }
    
    private CountViewsApi api = null;
    private Handler handler = null;
    
    private CountViewsListener.Stub scListener = new CountViewsListener.Stub()
	{
		

		@Override
		public void handleViewsUpdated() throws RemoteException {
			handleViewsUpdatedUI();
		}

	};

    public void onClickUpdate(View v) {
    	updateUI();
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		updateUI();
	}
    
    
    private void updateUI() {
    	// Find our fields
    	TextView countTextView 		 = this.findViewById(R.id.CountField);
    	TextView dateTextView  		 = this.findViewById(R.id.DateField);
    	TextView allTimeTextView	 = this.findViewById(R.id.AllTime);
    	TextView weekTextView		 = this.findViewById(R.id.Week);
    	
    	// Update the current time field
    	dateTextView.setText(new Date().toString());
    	
    	try{
    		if( api == null ) {
    			countTextView.setText("Still waiting on connection");
    			return;
    		}
    		
    		Date now = new Date();
    		// Uses years since 1900, then a zero-based month and the day, two digits each, so that
    		// text order is date order. For example, 15 March 2011 gives 111 + 02 + 15 = "1110215".
    		String dateStringNow = String.format(Locale.US, "%d%02d%02d", now.getYear(), now.getMonth(), now.getDate());

    		GregorianCalendar cal = new GregorianCalendar();
    		// Goes back seven calendar days from now, and add rolls the month and year as needed;
    		// 3 March, for example, gives 24 February.
    		cal.add(GregorianCalendar.DAY_OF_MONTH, -7);
    		Date lastWeek = cal.getTime();
    		String dateStringLastWeek =  String.format(Locale.US, "%d%02d%02d", lastWeek.getYear(), lastWeek.getMonth(), lastWeek.getDate());
    		
    		Log.d("CountView", "Requesting Period: > " + dateStringLastWeek);
    		
			// Today is both the single day queried and the end of the week period, and last week's
			// string is the start.
			CountViewsDP dataPacket = api.getCountViewsDataPacket(dateStringNow, dateStringLastWeek, dateStringNow);
			
    		// Update the all time and week count fields
			allTimeTextView.setText(dataPacket.getAllTimeTotalViews() + " (" + dataPacket.getAllTimeTotalEntries() + " days)");
			weekTextView.setText("" + dataPacket.getLastWeekTotalViews());
			
			
			//if daily count is return a -1 view it's the first install so make -1 easier on the eyes
			if(dataPacket.getTodayTotalViews() == -1){
				countTextView.setTextSize(30);
				countTextView.setText("Thanks for installing!");
				justInstalled = true;
				
			} else if(justInstalled){
				countTextView.setTextSize(120);
				countTextView.setText("" + dataPacket.getTodayTotalViews());
				justInstalled = false;
				
			} else{
				countTextView.setText("" + dataPacket.getTodayTotalViews());
				
			}
			
    	} catch (RemoteException re) {
			re.printStackTrace();
			countTextView.setText("Unable to retrive count from service");
		}
    }
}
