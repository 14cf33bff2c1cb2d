/*
 * Exposes the live_module table to other components through a ContentProvider. A static UriMatcher
 * maps incoming URIs to a table name. query hands that name and its arguments straight to the
 * database that DaoFactory returns. insert routes values for live_module to the same DAO and then
 * notifies observers of the URI. delete, update and getType do nothing, and every data call relies
 * on mContext having been set in onCreate.
 */
package com.callelio.mall.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callelio.mall.dao.DaoFactory;

/**
 * <ContentProvider>
 * Description : 提供 live_module 表的查询与插入
 */
public class ModuleProvider extends ContentProvider {
    private static final String AUTHORITY = "com.callelio.frozen";
    public static final int LIVE = 1;
    private Context mContext;
    private static final UriMatcher mMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {//定义排斥不符合的url,不然查询的URI不一定全都正确的
        mMatcher.addURI(AUTHORITY, "live_module", LIVE);//往URI中添加对应的URI，传入表名来匹配
    }

    @Override
    public boolean onCreate() {
        mContext = getContext();//全局上下文
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String
            selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // projection, selection, selectionArgs and sortOrder pass through unchanged, with no
        // groupBy, having or limit.
        String name = getTableName(uri);
        Cursor query = DaoFactory.getLiveModule(mContext).getDatabase().query(name, projection, selection,
                selectionArgs, null, null, sortOrder, null);
        return query;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        String tableName = getTableName(uri);//根据uri来判断表名
        switch (tableName) {
            case "live_module":
                // Only live_module reaches the DAO; any other table name falls through without
                // inserting.
                DaoFactory.getLiveModule(mContext).insert(values);
                break;
            default:
        }
        // Observers registered on this URI are notified after the switch, and the same URI is
        // returned rather than one carrying a row id.
        mContext.getContentResolver().notifyChange(uri, null);//发送数据更改通知，通知观察者
        return uri;
    }

    /**
     * Returns "live_module" for a LIVE match and null for anything else.
     */
    private String getTableName(Uri uri) {
        String tableName = null;
        switch (mMatcher.match(uri)) {
            case LIVE:
                tableName = "live_module";
                break;
            default:
        }
        return tableName;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String
            selection, @Nullable String[] selectionArgs) {
        return 0;
    }

}
