package com.welnorel.android;

parcelable CountViewsDP;
