/*
 * SQLite storage for favorite series, in a database and a table both named serie. Each insert adds
 * one row holding a name, a picture string and a series id. Lookups and deletes match on SERIE_ID,
 * not on the autoincrement ID.
 */
package com.pribetec.series_9apps.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class FavoritesDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "serie";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "serie";

    public FavoritesDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" +
                "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "SERIE_NAME TEXT, " +
                "SERIE_PICTURE TEXT, " +
                "SERIE_ID TEXT" +
                ")");
    }

    /**
     * Any version bump drops the table and recreates it empty, so every saved favorite is lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Nothing prevents duplicates: adding the same series id twice stores two rows, which
     * getFavoriteById then returns together and deleteFavorite removes together. insert returns -1
     * on failure, which maps to false.
     */
    public boolean addFavorite(String nSerie_id, String nSerie_name, String nSerie_picture) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("SERIE_NAME", nSerie_name);
        values.put("SERIE_PICTURE", nSerie_picture);
        values.put("SERIE_ID", nSerie_id);
        Log.d("DATABASEHELPER", "add  favorite " + nSerie_name + "\n" + nSerie_picture + "\n" + nSerie_id + "\n");
        return db.insert(TABLE_NAME, null, values) != -1;

    }

    /**
     * The caller owns the returned Cursor and has to close it.
     */
    public Cursor getAllFavorites() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
    }

    public Cursor getFavoriteById(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is bound as a ? parameter, not concatenated into the SQL.
        return db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE SERIE_ID = ?", new String[]{String.valueOf(id)});
    }

    public void deleteFavorite(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE SERIE_ID = ?", new Object[]{String.valueOf(id)});
    }
}
