/*
 * Keeps shipping addresses in a local SQLite table named addresses, built from buildColumnsMap
 * when the database is created and dropped and rebuilt on any version change. Two getContentValues
 * overloads turn the local AddressItem and the server Address entity into the same row layout, and
 * findByCursor turns rows back into AddressItem. The row with used = 1 is the default address:
 * save clears that mark on every row before storing a new default, and findDefault reads it back.
 * saveAll swaps the whole table for a server list. The public methods lock on the DAO instance,
 * and most of them catch and print their errors rather than throw.
 */
package com.callelio.mall.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.callelio.mall.dao.model.AddressItem;
import com.callelio.mall.http.entity.Address;
import com.callelio.mall.utils.PreferenceCityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressDAO extends BaseDAO<AddressItem> {

    /**
     * Every query, delete and the DROP in onUpdate name this table.
     */
    private static final String TABLE_NAME = "addresses";

    /**
     * SQLite fills this key itself, and the code uses it only to sort newest first. The address's
     * own id is kept in COL_CODE.
     */
    private static final String COL_ID = "id";
    private static final String COL_CODE = "code";
    private static final String COL_NAME = "name";
    private static final String COL_PHONE = "phone";

    private static final String COL_PROVINCE_ID = "province_id";
    private static final String COL_PROVINCE = "province";
    private static final String COL_CITY_ID = "city_id";
    private static final String COL_CITY = "city";

    private static final String COL_DISTRICT_ID = "district_id";
    private static final String COL_DISTRICT = "district";

    private static final String COL_DETAIL = "detail";

    private static final String COL_LOGISTICS = "logistics";

    /**
     * A value of 1 marks the default address. save writes -1 into every row before it stores a new
     * default.
     */
    private static final String COL_USED = "used";

    private static final String COL_UNLOAD_ID = "unload_id";
    private static final String COL_IS_UNLOAD = "is_unload";

    public AddressDAO(Context context) {
        super(context);
    }

    /**
     * Maps each column name to its SQL type. HashMap order decides the column order in CREATE
     * TABLE, which does no harm because findByCursor looks columns up by name.
     */
    public Map<String, String> buildColumnsMap() {
        Map<String, String> columns = new HashMap<>();
        columns.put(COL_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        columns.put(COL_CODE, "TEXT");
        columns.put(COL_NAME, "TEXT");
        columns.put(COL_PHONE, "TEXT");

        columns.put(COL_PROVINCE_ID, "TEXT");
        columns.put(COL_PROVINCE, "TEXT");
        columns.put(COL_CITY_ID, "TEXT");
        columns.put(COL_CITY, "TEXT");

        columns.put(COL_DISTRICT_ID, "TEXT");
        columns.put(COL_DISTRICT, "TEXT");

        columns.put(COL_DETAIL, "TEXT");
        columns.put(COL_LOGISTICS, "TEXT");

        columns.put(COL_USED, "INT");

        columns.put(COL_UNLOAD_ID, "TEXT");
        columns.put(COL_IS_UNLOAD, "INT");

        return columns;
    }

    /**
     * Returns null for a null item. COL_ID is left out, so SQLite assigns it on insert and an
     * update leaves it as it was.
     */
    public static ContentValues getContentValues(AddressItem item) {
        if (item == null) {
            return null;
        }
        ContentValues cv = new ContentValues();
        cv.put(COL_CODE, item.getId());
        cv.put(COL_NAME, item.getName());
        cv.put(COL_PHONE, item.getPhone());

        cv.put(COL_PROVINCE_ID, item.getProvinceId());
        cv.put(COL_PROVINCE, item.getProvince());
        cv.put(COL_CITY_ID, item.getCityId());
        cv.put(COL_CITY, item.getCity());

        cv.put(COL_DISTRICT_ID, item.getDistrictId());
        cv.put(COL_DISTRICT, item.getDistrict());

        cv.put(COL_DETAIL, item.getDetail());
        cv.put(COL_LOGISTICS, item.getLogistics());

        cv.put(COL_USED, item.getUsed());

        cv.put(COL_UNLOAD_ID, item.getUnloadId());
        cv.put(COL_IS_UNLOAD, item.getIsUnload());

        return cv;
    }

    /**
     * Stores the server entity in the same columns: addrName becomes name, mobile becomes phone,
     * address becomes detail and isDefault becomes used.
     */
    public static ContentValues getContentValues(Address item) {
        if (item == null) {
            return null;
        }
        ContentValues cv = new ContentValues();
        cv.put(COL_CODE, item.getId());
        cv.put(COL_NAME, item.getAddrName());
        cv.put(COL_PHONE, item.getMobile());

        cv.put(COL_PROVINCE_ID, item.getProvinceId());
        cv.put(COL_PROVINCE, item.getProvinceName());
        cv.put(COL_CITY_ID, item.getCityId());
        cv.put(COL_CITY, item.getCityName());

        cv.put(COL_DISTRICT_ID, item.getDistrictId());
        cv.put(COL_DISTRICT, item.getDistrictName());

        cv.put(COL_DETAIL, item.getAddress());
        cv.put(COL_LOGISTICS, item.getLogistics());

        cv.put(COL_USED, item.getIsDefault());

        cv.put(COL_UNLOAD_ID, item.getUnloadId());
        cv.put(COL_IS_UNLOAD, item.getIsUnload());

        return cv;
    }

    /**
     * Reads only the row the cursor points at, so the caller must move the cursor first.
     */
    @Override
    protected AddressItem findByCursor(Cursor cursor) {
        return new AddressItem(
                cursor.getString(cursor.getColumnIndex(COL_CODE)),
                cursor.getString(cursor.getColumnIndex(COL_NAME)),
                cursor.getString(cursor.getColumnIndex(COL_PHONE)),

                cursor.getString(cursor.getColumnIndex(COL_PROVINCE_ID)),
                cursor.getString(cursor.getColumnIndex(COL_PROVINCE)),
                cursor.getString(cursor.getColumnIndex(COL_CITY_ID)),
                cursor.getString(cursor.getColumnIndex(COL_CITY)),

                cursor.getString(cursor.getColumnIndex(COL_DISTRICT_ID)),
                cursor.getString(cursor.getColumnIndex(COL_DISTRICT)),

                cursor.getString(cursor.getColumnIndex(COL_DETAIL)),
                cursor.getString(cursor.getColumnIndex(COL_LOGISTICS)),

                cursor.getInt(cursor.getColumnIndex(COL_USED)),

                cursor.getString(cursor.getColumnIndex(COL_UNLOAD_ID)),
                cursor.getInt(cursor.getColumnIndex(COL_IS_UNLOAD))
        );
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        Map<String, String> columns = buildColumnsMap();
        createTable(database, columns);
    }

    /**
     * Drops the table on any version change, so every stored address is lost and the table comes
     * back empty.
     */
    @Override
    public void onUpdate(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }

    /**
     * Builds a statement of the form CREATE TABLE IF NOT EXISTS addresses(col type,col type,...).
     */
    private void createTable(SQLiteDatabase database, Map<String, String> columns) {
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append("(");

        Object[] keys = columns.keySet().toArray();
        for (Object key : keys) {
            sql.append(key + " " + columns.get(key));
            // Puts a comma after every column but the last. The reference comparison works because
            // keys holds the very String objects that are being iterated.
            if (key != keys[keys.length - 1]) {
                sql.append(",");
            }
        }

        sql.append(")");
        database.execSQL(sql.toString());
    }

    @Override
    protected List<AddressItem> findAll(String tableName, String conditions, String... params) {
        List<AddressItem> list = null;
        Cursor cursor = null;
        try {
            final SQLiteDatabase database = getDatabase();
            // Returns every row of tableName, newest first by COL_ID. The method returns null, not
            // an empty list, when the query throws.
            cursor = database.query(tableName, null, null, null, null, null, COL_ID + " DESC");

            if (cursor != null) {
                list = findListByCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    public synchronized List<AddressItem> findAll() {
        return findAll(TABLE_NAME, null);
    }

    /**
     * When isDistrict is true, only defaults whose city_id equals the city saved in
     * PreferenceCityUtil count. If several rows match, the newest one wins. The method returns
     * null when nothing matches or the query fails.
     */
    public synchronized AddressItem findDefault(boolean isDistrict) {
        AddressItem item = null;
        Cursor cursor = null;
        try {
            final SQLiteDatabase database = getDatabase();
            if (isDistrict) {
                cursor = database.query(TABLE_NAME, null, COL_USED + " = ? AND "
                        + COL_CITY_ID + " = ?",
                        new String[]{String.valueOf(1),
                                String.valueOf(PreferenceCityUtil.getInstance().getCityId())},
                        null, null, COL_ID + " DESC");
            } else {
                cursor = database.query(TABLE_NAME, null, COL_USED + " = ?",
                        new String[]{String.valueOf(1)}, null, null, COL_ID + " DESC");
            }

            // moveToFirst is false for an empty result, so item stays null.
            if (cursor != null && cursor.moveToFirst()) {
                item = findByCursor(cursor);
            }
        } catch (Exception e) {
            // any failure yields no default address
            item = null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return item;
    }

    /**
     * Returns the number of rows updated, or the new row id when no row had this code yet. It
     * returns -1 for a null item or an exception.
     */
    public synchronized long save(AddressItem item) {
        long count = -1;
        if (item == null) {
            return count;
        }
        try {
            final SQLiteDatabase database = getDatabase();

            ContentValues cv = getContentValues(item);

            // Example: rows A (used 1) and B (used 0) exist and C is saved with used 1. A and B
            // both become -1, then C is written with 1, so findDefault finds only C.
            if (item.getUsed() == 1) {
                ContentValues values = new ContentValues();
                values.put(COL_USED, -1);
                database.update(TABLE_NAME, values, null, null);
            }

            // Updates the row by code first and inserts only when no row matched, so one id never
            // gets two rows.
            count = database.update(TABLE_NAME, cv, COL_CODE + " = ?",
                    new String[]{item.getId()});
            if (count == 0) {
                count = database.insert(TABLE_NAME, null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Empties the table but keeps its schema.
     */
    public synchronized void deleteAll() {
        try {
            SQLiteDatabase database = getDatabase();
            database.delete(TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void delete(String id) {
        try {
            SQLiteDatabase database = getDatabase();
            database.delete(TABLE_NAME, COL_CODE + " = ?", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the table's contents with list. Null entries are skipped, and an entry that throws
     * is printed and skipped. getDatabase is called outside the try, so a failure there reaches
     * the caller.
     */
    public synchronized void saveAll(ArrayList<Address> list) {

        deleteAll();

        SQLiteDatabase database = getDatabase();

        for (Address item : list) {
            if (item == null) {
                continue;
            }
            try {
                ContentValues cv = getContentValues(item);
                // After deleteAll, this update can only match rows inserted earlier in this loop.
                // So a repeated id overwrites its earlier row: list [X, X2] with the same id
                // leaves one row holding X2.
                long count = database.update(TABLE_NAME, cv, COL_CODE + " = ?",
                        new String[]{item.getId()});
                if (count == 0) {
                    database.insert(TABLE_NAME, null, cv);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
