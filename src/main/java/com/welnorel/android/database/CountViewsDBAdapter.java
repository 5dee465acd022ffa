/*
 * Keeps one view count per calendar day in the SQLite table views, where each row pairs a date key
 * string with a count. open() must run before any other call, because it sets the database field
 * that every query and write uses, and close() releases it. Date arguments are turned into the
 * same key text before they reach the String methods. incrementDate reads the current count with
 * getCountViewForDate and then either rewrites the row through updateDate or inserts a new one
 * through addDate. Totals and period figures come from SQL sum and count over the stored rows.
 */
package com.welnorel.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Date;
import java.util.Locale;

public class CountViewsDBAdapter {
	public static final String KEY_DATEFIELD = "date_field";
	public static final String KEY_VIEWCOUNT = "view_count";
	public static final String KEY_ROWID = "_id";

	private static final String DATABASE_TABLE = "views";

	/**
	 * Null until open() runs, so calling any query or write method first would fail on this field.
	 */
	private SQLiteDatabase database;
	private CountViewsDatabaseHelper dbHelper;
	private Context context;

	public CountViewsDBAdapter(Context context) {
		this.context = context;
	}

	public CountViewsDBAdapter open() throws SQLException {
		// A new helper is made on each open; on first use getWritableDatabase makes the helper run
		// onCreate, which builds the views table.
		dbHelper = new CountViewsDatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		// Closing the helper also closes the database it handed out, so open() must be called
		// again before further use.
		dbHelper.close();
	}
	
	/**
	 * Add date entry and return rowId
	 */
	private long addDate(String dateField, int viewCount) {
		ContentValues initialValues = createContentValues(dateField, viewCount);

		// Returns the new row id, or -1 if SQLiteDatabase.insert fails.
		return database.insert(DATABASE_TABLE, null, initialValues);
	}
	
	/**
	 * A stored count, 0 included, updates the existing row; -1 (no row) inserts a new one.
	 * Returns the number of rows updated in the first case, and the new row id (or -1 on failure)
	 * in the second.
	 */
	public long updateDate(String dateField, int viewCount) {
		long result = -1;
		// The -1 sentinel separates a missing row from a stored count of 0, which still takes the
		// update path.
		int numViews = getCountViewForDate(dateField);
		if (numViews >= 0) {
			ContentValues updatedValues = createContentValues(dateField, viewCount);
			// Rewrites every row whose date_field matches, and sets date_field again to the same
			// value along with the new count.
			result = database.update(DATABASE_TABLE, updatedValues, KEY_DATEFIELD + " = ?", new String[] { dateField });	
		}else{
			result = addDate(dateField, viewCount);	
		}
				
		return result;
	}
	
    public long updateDate(Date dateField, int viewCount){
		// The key joins the year since 1900, the zero-based month and the day, with no separator;
		// month and day take two digits each, so that text order is date order and each date has
		// one key. For example, year 124, month 2 and day 5 give "1240205".
		String dateStringToStore = "" 
			+	dateField.getYear()
			+ 	String.format(Locale.US, "%02d", dateField.getMonth())
			+  	String.format(Locale.US, "%02d", dateField.getDate());
		
		return updateDate(dateStringToStore, viewCount);
    }
    
    public long incrementDate(Date dateField){

		String y = "" + dateField.getYear();
		String m = "" + dateField.getMonth();
		String d = "" + dateField.getDate();
		
		String dateStringToStore = "" 
			+	dateField.getYear()
			+ 	String.format(Locale.US, "%02d", dateField.getMonth())
			+  	String.format(Locale.US, "%02d", dateField.getDate());

		// These lines only log the key and its raw parts; the stored key is the padded string
		// built above.
		Log.d("CountView", "INCREMENT: Date: " + dateStringToStore);
		Log.d("CountView", "Year: " + y + " Month: " + m + " Date: " + d);
		
		long result;
		// The Date overload builds the same key string, so it finds the row written under
		// dateStringToStore. For example, a stored count of 3 becomes 4 through updateDate, which
		// returns 1, the number of rows updated.
		int curVal = getCountViewForDate(dateField);
    	// When there is no row, a new row is started with a count of 1.
    	if (curVal >= 0) {
    		curVal++;
    		result = updateDate(dateStringToStore, curVal);
    	}else{
    		result = addDate(dateStringToStore, 1);
    	}
    	
    	return result;

    }
	
	public int getCountViewForDate(String dateRequired) {
		
		Cursor mCursor = database.query(true, DATABASE_TABLE, new String[] {
				KEY_ROWID,
				KEY_DATEFIELD,
				KEY_VIEWCOUNT}, KEY_DATEFIELD + "=?",
                new String[] { dateRequired }, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
            if (mCursor.getCount() > 0) {
				// Only the first matching row is read, so if several rows share a key, the first
				// one returned decides the count.
				int retcnt = mCursor.getInt(mCursor.getColumnIndex(KEY_VIEWCOUNT));
				mCursor.close();
				return retcnt;
            }
            mCursor.close();
			return -1;
        }
		return -1;

	}	
	
    public int getCountViewForDate(Date dateRequired){
		
		String dateStringToStore = "" 
			+	dateRequired.getYear()
			+ 	String.format(Locale.US, "%02d", dateRequired.getMonth())
			+  	String.format(Locale.US, "%02d", dateRequired.getDate());


		return getCountViewForDate(dateStringToStore);
    }
    
    public int getCountViewTotal(){
    	
    	
		// This pass over all rows only logs them; the total comes from the separate sum query
		// below.
		Cursor tCursor = database.rawQuery("select _id, date_field, view_count from views", null);

		// Log every stored row before computing the total
		if (tCursor != null) {
            for (boolean hasItem = tCursor.moveToFirst(); hasItem; hasItem = tCursor.moveToNext()){
	            int viewCount = tCursor.getInt(tCursor.getColumnIndex(KEY_VIEWCOUNT));
	            int rowId = tCursor.getInt(tCursor.getColumnIndex(KEY_ROWID));
		        String dateField = tCursor.getString(tCursor.getColumnIndex(KEY_DATEFIELD));
		        Log.d("CountView", "Row: " + rowId + " Date: " + dateField + " Count: " + viewCount);
	
            }
            tCursor.close();
		}
    	
    	
		// An aggregate without GROUP BY gives one result row, and the sum is read from column 0.
		Cursor mCursor = database.rawQuery("select sum(view_count) from views", null);

		if (mCursor != null) {
            mCursor.moveToFirst();
            if (mCursor != null && mCursor.getCount() > 0) {
		        int total = mCursor.getInt(0);
		        mCursor.close();
			return total;
            }
            mCursor.close();
	        return -1;
		}
		return -1;
    	
    }
    
    public int getCountViewTotalEntries(){
    	
		// Counts rows, not distinct keys, so this matches the number of days only while each key
		// has one row.
		Cursor mCursor = database.rawQuery("select count(*) from views", null);

		if (mCursor != null) {
            mCursor.moveToFirst();
            if (mCursor.getCount() > 0) {
		        int entriesCount = mCursor.getInt(0);
		        mCursor.close();
			return entriesCount;
            }
            mCursor.close();
	        return -1;
		}
	        return -1;
    	
    	
    }
    
    
	public int getCountViewForPeriod(String dateStart, String dateEnd){
		
    	// Both bounds are inclusive and compared as text, because date_field is a text column. For
    	// example, the bounds "1240201" and "1240207" include the row "1240205".
    	String queryStr = "select sum(view_count) from views where date_field >= ? AND date_field <= ?";
    	Log.d("CountView", "Query String For Week: " + queryStr);
		Cursor mCursor = database.rawQuery(queryStr, new String[] { dateStart, dateEnd });

		if (mCursor != null) {
            mCursor.moveToFirst();
            if (mCursor.getCount() > 0) {
		        int viewCount = mCursor.getInt(0);
		        mCursor.close();
		        return viewCount;
            }
            mCursor.close();
	        return -1;
		}
		return -1;
    	
	}
	
	public int getCountViewForPeriod(Date dateStart, Date dateEnd){
		// Both bounds use the same key format as the stored rows, so the text comparison in the
		// String overload lines up with them.
		String dateStartString = "" 
		+ dateStart.getYear()
		+ String.format(Locale.US, "%02d", dateStart.getMonth())
		+ String.format(Locale.US, "%02d", dateStart.getDate());
		String dateEndString = "" 
		+ dateEnd.getYear()
		+ String.format(Locale.US, "%02d", dateEnd.getMonth())
		+ String.format(Locale.US, "%02d", dateEnd.getDate());
		
		return getCountViewForPeriod(dateStartString, dateEndString);
	}
	
	/**
	 * create content values
	 */
	private ContentValues createContentValues(String dateField,
			int viewCount) {
		// _id is left out, so the autoincrement column gives each inserted row its id.
		ContentValues values = new ContentValues();
		values.put(KEY_DATEFIELD, dateField);
		values.put(KEY_VIEWCOUNT, viewCount);
		return values;
	}


}
