/*
 * One helper exists per process, built on the first getInstance call from the application context.
 * SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the config's version is higher
 * than the stored one. Each of these walks the configured table classes in list order and builds a
 * fresh instance of each for the call.
 */
package com.callelio.mall.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app database described by AppDatabaseConfig. Each listed table class is built with its
 * (Context) constructor to create or upgrade its table.
 */
public class SQLiteManager extends SQLiteOpenHelper {

    public interface SQLiteTable {
        void onCreate(SQLiteDatabase database);

        void onUpdate(SQLiteDatabase database, int oldVersion, int newVersion);
    }

    /**
     * Set once under the class lock in getInstance and never replaced.
     */
    private static SQLiteManager instance;
    private final Context context;
    private final DatabaseConfig config;

    private SQLiteManager(Context context, DatabaseConfig config) {
        // Name and version come from the config, so raising getDatabaseVersion is what triggers
        // onUpgrade.
        super(context, config.getDatabaseName(context), null, config.getDatabaseVersion());
        this.context = context;
        this.config = config;
    }

    public static synchronized SQLiteManager getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding on to the first caller's
            // activity.
            instance = new SQLiteManager(context.getApplicationContext(), AppDatabaseConfig.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<? extends SQLiteTable> table : config.getTables()) {
            newTable(table).onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (Class<? extends SQLiteTable> table : config.getTables()) {
            newTable(table).onUpdate(db, oldVersion, newVersion);
        }
    }

    private SQLiteTable newTable(Class<? extends SQLiteTable> table) {
        try {
            // Each table class needs a public constructor that takes only a Context; without one,
            // creating or upgrading fails with an IllegalStateException naming the class.
            return table.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalStateException("table " + table.getName(), e);
        }
    }
}
