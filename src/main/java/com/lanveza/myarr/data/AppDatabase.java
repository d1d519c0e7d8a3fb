/*
 * Keeps favourites in one SQLite table with two integer columns and reads any query back as JSON
 * text. The helper creates the table when the database is first opened at version 1, and onUpgrade
 * is empty, so raising the version leaves the table as it is. Writes go through execSql or insert
 * on the writable database. queryJson turns each result row into an object, so callers parse text
 * instead of holding a Cursor.
 */
package com.lanveza.myarr.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the favourite rows: song_name is the row's list position, id the item's id.
 */
public class AppDatabase extends SQLiteOpenHelper {
    /**
     * Callers build their SQL from this field, so it must keep matching the table that onCreate
     * made.
     */
    public String tableName = "favorites";

    public AppDatabase(Context context) {
        super(context, "myarr.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + tableName + " (id integer, song_name integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void execSql(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    public long insert(ContentValues values, String table) {
        return getWritableDatabase().insert(table, null, values);
    }

    /**
     * Runs the query and returns its rows as JSON array text, one object per row keyed by column.
     */
    public String queryJson(String sql, String tag) {
        JSONArray rows = new JSONArray();
        // The try-with-resources closes the cursor even when a JSONException leaves the loop
        // early.
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int c = 0; c < cursor.getColumnCount(); c++) {
                    // Integer columns stay JSON numbers so getInt reads them back; a NULL column
                    // gives a null string, and JSONObject.put with null leaves that key out.
                    if (cursor.getType(c) == Cursor.FIELD_TYPE_INTEGER) {
                        row.put(cursor.getColumnName(c), cursor.getLong(c));
                    } else {
                        row.put(cursor.getColumnName(c), cursor.getString(c));
                    }
                }
                rows.put(row);
            }
        } catch (JSONException e) {
            Log.e(tag, e.toString());
        }
        // An empty result gives "[]".
        return rows.toString();
    }
}
