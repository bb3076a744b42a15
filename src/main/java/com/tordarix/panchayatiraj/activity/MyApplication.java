package com.tordarix.panchayatiraj.activity;

import android.content.Context;

import b.p.b_2;

public class MyApplication extends b_2 {
    public static Context appContext;
    private static MyApplication instance;

    public MyApplication() {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // appContext stays null until onCreate runs.
        appContext = getApplicationContext();


    }
}
