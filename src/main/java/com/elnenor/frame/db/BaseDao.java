package com.elnenor.frame.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * BaseTableHelper under the getter names its other callers use.
 */
public abstract class BaseDao extends BaseTableHelper {

    public SQLiteDatabase getWritableDatabase() {
        return getWritableDb();
    }

    public SQLiteDatabase getReadableDatabase() {
        return getReadableDb();
    }
}
