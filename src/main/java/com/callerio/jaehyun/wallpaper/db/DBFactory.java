/*
 * Process-wide singleton that forwards favourite lookups and edits to a DBHelper. initDatabase
 * must be called before any other method; until then dbHelper is null and every call throws
 * NullPointerException.
 */
package com.callerio.jaehyun.wallpaper.db;

import android.content.Context;

import java.util.ArrayList;

public class DBFactory {
    private final String TAG = "DBFactory";
    private static DBFactory instance;
    private DBHelper dbHelper;

    private DBFactory() {

    }

    public static synchronized DBFactory getInstance() {
        if (instance == null) {
            instance = new DBFactory();
        }
        return instance;
    }

    public void initDatabase(Context context) {
        dbHelper = new DBHelper(context);
    }

    public synchronized boolean isFavourite(String path) {
        return dbHelper.isFavourite(path);
    }

    public ArrayList<String> getFavouriteList() {
        return dbHelper.getFavouriteList();
    }

    public long insertFavourite(String path) {
        return dbHelper.insertFavourite(path);
    }

    public long removeFavourite(String path) {
        return dbHelper.removeFavourite(path);
    }
}
