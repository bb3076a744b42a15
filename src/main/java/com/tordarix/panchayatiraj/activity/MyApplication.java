/*
 * Multidex-enabled application that stores its application context in the static appContext field
 * during onCreate, which is null before then.
 */
package com.tordarix.panchayatiraj.activity;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

public class MyApplication extends MultiDexApplication {
    public static Context appContext;
    private static MyApplication instance;

    public MyApplication() {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();


    }
}
