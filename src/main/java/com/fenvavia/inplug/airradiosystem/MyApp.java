/*
 * Does one-time setup when the process starts, before any activity is created, by passing the
 * application context to AC.
 */
package com.fenvavia.inplug.airradiosystem;

import android.app.Application;

import com.accloud.cloudservice.AC;

public class MyApp extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
        AC.init(this,"YOUR_MAJOR_DOMAIN",1062,0);
        AC.setRegional(2);
    }
}
