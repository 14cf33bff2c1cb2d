/*
 * Maps the three string columns of the live module table to ContentValues. SQLiteManager calls
 * onCreate and onUpdate through the table contract, and an upgrade leaves the table recreated and
 * empty.
 */
package com.callelio.mall.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Table live_module: the one row of host, city_id and token the live module reads through
 * ModuleProvider. insert replaces that row.
 */
public class LiveModuleDAO extends BaseDAO<ContentValues> {
    private static final String TABLE_NAME = "live_module";

    public LiveModuleDAO(Context context) {
        super(context);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT,host TEXT,city_id TEXT,token TEXT)");
    }

    @Override
    public void onUpdate(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any version change discards the stored row, which then has to be inserted again.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }

    /**
     * The delete and the insert run in one transaction, so they are committed together;
     * synchronized keeps two callers of the same DAO from interleaving.
     */
    public synchronized long insert(ContentValues values) {
        SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        try {
            database.delete(TABLE_NAME, null, null);
            // SQLite's insert returns -1 on failure rather than throwing.
            long id = database.insert(TABLE_NAME, null, values);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    protected ContentValues findByCursor(Cursor cursor) {
        ContentValues values = new ContentValues();
        // Only host, city_id and token are copied; the id column is left out.
        values.put("host", cursor.getString(cursor.getColumnIndex("host")));
        values.put("city_id", cursor.getString(cursor.getColumnIndex("city_id")));
        values.put("token", cursor.getString(cursor.getColumnIndex("token")));
        return values;
    }
}
