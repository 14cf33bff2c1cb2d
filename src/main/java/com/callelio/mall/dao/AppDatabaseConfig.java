/*
 * Describes the app's SQLite database to DatabaseConfig users: a file under the app's private
 * files directory, a version number, and the table classes (AddressDAO and LiveModuleDAO) that
 * create and upgrade their own tables. Each DAO's onUpdate runs when the version changes.
 */
package com.callelio.mall.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * App Database Config
 */
public final class AppDatabaseConfig implements DatabaseConfig {

    private static AppDatabaseConfig instance;

    private static final String DB_NAME = "dsf.db";
    private static final int DB_VERSION = 11;

    public static AppDatabaseConfig getInstance() {
        if (instance == null) {
            instance = new AppDatabaseConfig();
        }
        return instance;
    }

    @Override
    public String getDatabaseName(Context context) {
        // Builds an absolute path inside the app's files directory rather than using a bare
        // database name.
        return context.getFilesDir().getAbsolutePath() + "/" + DB_NAME;
    }

    @Override
    public List<Class<? extends SQLiteManager.SQLiteTable>> getTables() {
        // Builds a new list on each call, so callers may change it without affecting the config.
        List<Class<? extends SQLiteManager.SQLiteTable>> tables = new ArrayList<>();

        tables.add(AddressDAO.class);
        tables.add(LiveModuleDAO.class);

        return tables;
    }

    @Override
    public int getDatabaseVersion() {
        return DB_VERSION;
    }

}
