/*
 * Application subclass whose onCreate passes the application context to the shared-preference
 * singleton first and then to the database singleton, once per process start.
 */
package com.callerio.jaehyun.wallpaper;

import android.app.Application;

import com.callerio.jaehyun.wallpaper.db.DBFactory;
import com.callerio.jaehyun.wallpaper.util.SharedPreferenceFactory;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferenceFactory.getInstance().init(this);
        DBFactory.getInstance().initDatabase(this);

    }
}
