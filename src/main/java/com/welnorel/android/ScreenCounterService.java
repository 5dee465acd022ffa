/*
 * Counts screen-on events in a database and serves the totals over a binder interface. onCreate
 * registers MyPhoneReceiver and opens the database adapter. Each screen-on then restarts the
 * service with a "view_count" extra, and onStart turns that into incrementViewCount, which writes
 * today's count and notifies every registered listener. Bound clients read the counts through
 * apiEndpoint and add or remove listeners, and onDestroy unregisters the receiver and closes the
 * database.
 */
package com.welnorel.android;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.welnorel.android.database.CountViewsDBAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScreenCounterService extends Service {
    /**
     * These in-memory counters reset whenever the service is recreated; only the database keeps
     * counts across restarts.
     */
    public int startCount     		= 0;
	public int incrementCount 		= 0;
	private CountViewsDBAdapter dbAdapter = null;
	

    /**
     * List of remote listener(s).
     */
    private static List<CountViewsListener> listeners = new ArrayList<CountViewsListener>();
    private BroadcastReceiver mReceiver = null;
    
    /**
     * The service object which can be bound to other activities and perform
     * our business logic.
     */
    private CountViewsApi.Stub apiEndpoint = new CountViewsApi.Stub() {

		@Override
		public void removeListener(CountViewsListener listener) throws RemoteException {
			// The list is shared between binder threads and the notify loop, so every access locks
			// on it.
			synchronized (listeners)
        	{
        		listeners.remove(listener);
        	}			
		}

		@Override
		public int getLatestCountViewsDataTotal() throws RemoteException {
			return dbAdapter.getCountViewTotal();
		}
		
		@Override
		public int getLatestCountViewsDataTotalEntries() throws RemoteException {
			return dbAdapter.getCountViewTotalEntries();
		}

		@Override
		public int getLatestCountViewsDataPeriod(String startPeriod, String endPeriod) throws RemoteException {
			return dbAdapter.getCountViewForPeriod(startPeriod, endPeriod);
		}

		@Override
		public int getLatestCountViewsDataDay(String day) throws RemoteException {
			return dbAdapter.getCountViewForDate(day);
		}

		@Override
		public int getLatestCountViewsData() throws RemoteException {
			// Passes a Date rather than a day string, so the adapter's Date overload is used.
			return dbAdapter.getCountViewForDate(new Date());
		}

		@Override
		public void addListener(CountViewsListener listener) throws RemoteException {
			synchronized (listeners)
        	{
        		listeners.add(listener);
        	}
			
		}

		@Override
		public CountViewsDP getCountViewsDataPacket(String day, String startPeriod, String endPeriod) throws RemoteException {
			// Fills the packet from four separate adapter queries, so a client needs one remote
			// call instead of four.
			CountViewsDP dataPacket = new CountViewsDP();
			dataPacket.setTodayTotalViews(getLatestCountViewsDataDay(day));
			dataPacket.setLastWeekTotalViews(getLatestCountViewsDataPeriod(startPeriod,endPeriod));
			dataPacket.setAllTimeTotalEntries(getLatestCountViewsDataTotalEntries());
			dataPacket.setAllTimeTotalViews(getLatestCountViewsDataTotal());
			return dataPacket;
			
		}


    };
    
    /**
     * Hands out the API endpoint only to intents carrying this service's action.
     */
    @Override
	public IBinder onBind(Intent newIntent) {
        // Any other intent gets null, and a bind with it gets no connection.
        if (ScreenCounterService.class.getName().equals(newIntent.getAction())) {
            Log.d("ScreenCounter", "Bound by intent: " + newIntent);
            return apiEndpoint;
        } else {
            return null;
        }
    }
    
    @Override
	public void onCreate() {
        super.onCreate();
        
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        
        // Register our receiver.
        mReceiver = new MyPhoneReceiver();
        // Registered at runtime because screen-on broadcasts reach only receivers registered in
        // code, and it stays registered for the life of the service.
        registerReceiver(mReceiver, filter);
        
        //inttialize our database connection
        dbAdapter = new CountViewsDBAdapter(this);
        dbAdapter.open();

    }

    @Override
	public void onDestroy() {
        // Releases what onCreate acquired; both calls depend on onCreate having run, because
        // mReceiver and dbAdapter start as null.
        unregisterReceiver(mReceiver);
        dbAdapter.close();
        super.onDestroy();
    }

    @Override
	public void onStart(Intent intent, int startId) {
        // Counts every start, including those from boot and from the activity, and a sticky
        // restart, which passes no intent.
        startCount++;
        
        Bundle extras = intent == null ? null : intent.getExtras();
        
        if(extras != null) {
        	// Only the presence of the key matters, and its "1" value is never read.
        	if( extras.containsKey("view_count") ) {
        		Log.d("ViewCount", "Found extras for view count!");
        		incrementViewCount();
        	}
        	else{
        		Log.d("ViewCount", "Unable to find view count extra");
        	}
        }
        else {
        	Log.d("ViewCount", "No extras passed through.");
        }
    }

	public void incrementViewCount(){
		Log.d("CountView","Incrementing our count");
		// Locks on the service instance so that calls made on this object update the counter and
		// write to the database one at a time.
		synchronized (this){
			incrementCount++;
			dbAdapter.incrementDate(new Date());
		}
		

        synchronized (listeners)
	      {
	        	// A RemoteException from one listener, for example a client that has died, is
	        	// logged and the loop goes on to the rest; that listener stays in the list.
	        	for(CountViewsListener listener : listeners){
	        		try {
	        			Log.d("ViewCount","Calling a listener");
						listener.handleViewsUpdated();
					} catch (RemoteException re) {
						Log.w("CountViews", "Failed to notify listener " + listener, re);
					}
	        	}
	      }
	}


}
