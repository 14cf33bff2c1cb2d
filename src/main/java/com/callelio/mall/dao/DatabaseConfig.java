/*
 * Tells SQLiteManager the database file name, the table classes to create or upgrade, and the
 * schema version.
 */
package com.callelio.mall.dao;

import android.content.Context;

import java.util.List;

public interface DatabaseConfig {

    String getDatabaseName(Context context);

    List<Class<? extends SQLiteManager.SQLiteTable>> getTables();

    int getDatabaseVersion();
}
