package com.welnorel.android;

import com.welnorel.android.CountViewsDP;
import com.welnorel.android.CountViewsListener;

/**
 * The endpoint that ScreenCounterService hands out to binds with its action. Day and period
 * arguments are date keys; counts are -1 where a day has no row.
 */
interface CountViewsApi {
    int getLatestCountViewsData();
    int getLatestCountViewsDataDay(String day);
    int getLatestCountViewsDataPeriod(String startPeriod, String endPeriod);
    int getLatestCountViewsDataTotal();
    int getLatestCountViewsDataTotalEntries();
    CountViewsDP getCountViewsDataPacket(String day, String startPeriod, String endPeriod);
    void addListener(CountViewsListener listener);
    void removeListener(CountViewsListener listener);
}
