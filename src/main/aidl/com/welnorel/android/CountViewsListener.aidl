package com.welnorel.android;

/**
 * Called by ScreenCounterService after each counted screen-on.
 */
interface CountViewsListener {
    void handleViewsUpdated();
}
