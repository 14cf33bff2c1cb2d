/*
 * Base for table classes. It keeps a context, opens the shared database through SQLiteManager, and
 * turns query rows into T with the subclass's findByCursor.
 */
package com.callelio.mall.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDAO<T> implements SQLiteManager.SQLiteTable {
    protected final Context context;

    public BaseDAO(Context context) {
        // The application context is preferred so the DAO does not hold an activity; the given
        // context is used only when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public SQLiteDatabase getDatabase() {
        return SQLiteManager.getInstance(context).getWritableDatabase();
    }

    public List<T> findListByCursor(Cursor cursor) {
        List<T> list = new ArrayList<>();
        // Starts from the cursor's current position, so a fresh cursor yields every row in order.
        while (cursor.moveToNext()) {
            list.add(findByCursor(cursor));
        }
        return list;
    }

    protected List<T> findAll(String tableName, String conditions, String... params) {
        // try-with-resources closes the cursor once the list is built; a null conditions string
        // selects all rows.
        try (Cursor cursor = getDatabase().query(tableName, null, conditions, params, null, null, null)) {
            return findListByCursor(cursor);
        }
    }

    protected abstract T findByCursor(Cursor cursor);
}
