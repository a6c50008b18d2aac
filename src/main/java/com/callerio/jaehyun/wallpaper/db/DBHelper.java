/*
 * SQLite store of favourite wallpapers in a single table keyed by path. isFavourite and
 * getFavouriteList read the table, while insertFavourite and removeFavourite change it and then
 * notify FavoriteObservable so observers can refresh. Read errors are logged and returned as false
 * or an empty list.
 */
package com.callerio.jaehyun.wallpaper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.callerio.jaehyun.wallpaper.observable.FavoriteObservable;
import com.callerio.jaehyun.wallpaper.util.LogDebug;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

    private final String TAG = getClass().getName();

    public static final String DB_NAME = "wallpaper.db";

    public static final String TABLE_FAVOURITE = "favourite";
    private final String KEY_PATH = "path";

    private final String CREATE_TABLE_FAVOURITE =
            "CREATE TABLE " +
            TABLE_FAVOURITE + "(" +
                KEY_PATH + " TEXT PRIMARY KEY" +
            ")";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogDebug.d(TAG, "onCreate");
        db.execSQL(CREATE_TABLE_FAVOURITE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only reached if the version passed to super rises above 1.
        onCreate(db);
    }

    protected synchronized boolean isFavourite(String path) {
        try {
            SQLiteDatabase database = getReadableDatabase();

            Cursor cursor = database.query(
                    TABLE_FAVOURITE,
                    null,
                    KEY_PATH+"=?",
                    new String[] { path },
                    null,
                    null,
                    null,
                    null
            );
            // Any matching row means the path is a favourite; with the primary key the count is 0
            // or 1.
            if (database.isOpen() && cursor != null && cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        } catch (Exception e) {
            LogDebug.e(TAG, "isFavourite: " + e.getMessage());
        }
        return false;
    }



    protected ArrayList<String> getFavouriteList() {
        ArrayList<String> list = new ArrayList<>();
        try {
            SQLiteDatabase database = getReadableDatabase();
            Cursor cursor = database.query(
                    TABLE_FAVOURITE,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
            );
            // An empty table returns an empty list.
            if (database.isOpen() && cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String path = cursor.getString(cursor.getColumnIndex(KEY_PATH));
                        list.add(path);
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (Exception e) {
            LogDebug.e(TAG, "getFavouriteList" + e.getMessage());

        }

        return list;
    }

    protected long insertFavourite(String path) {
        ContentValues values = new ContentValues();
        values.put(KEY_PATH, path);
        // CONFLICT_IGNORE turns a duplicate insert into a no-op that returns -1 instead of
        // throwing, and observers are notified either way.
        long rowId = getWritableDatabase().insertWithOnConflict(TABLE_FAVOURITE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        FavoriteObservable.getInstance().notifyChanged();
        return rowId;
    }

    protected long removeFavourite(String path) {
        // Returns the number of rows deleted, 0 or 1.
        long rowsDeleted = getWritableDatabase().delete(TABLE_FAVOURITE, KEY_PATH + "=?", new String[] { path });
        // Observers are notified even when no row matched and nothing was deleted.
        FavoriteObservable.getInstance().notifyChanged();
        return rowsDeleted;
    }
}
