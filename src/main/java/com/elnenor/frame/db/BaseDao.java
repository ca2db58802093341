package com.elnenor.frame.db;

import android.database.sqlite.SQLiteDatabase;

import com.elnenor.frame.b.DatabaseConfig;

/**
 * One table of the app's database; the table is created from createTable on first use.
 */
public abstract class BaseDao implements DatabaseConfig.Table {
    /** One lock for every table: they share one database handle, which their writes close. */
    protected final Object lock = DatabaseConfig.LOCK;

    protected abstract DatabaseConfig getHelper();

    protected abstract String getTableName();

    protected abstract void createTable(SQLiteDatabase db);

    protected abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    @Override
    public void create(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    public SQLiteDatabase getWritableDatabase() {
        return getHelper().open(getTableName(), this, true);
    }

    public SQLiteDatabase getReadableDatabase() {
        return getHelper().open(getTableName(), this, false);
    }

    /** Creates the table now rather than on first use. */
    public void preload() {
        synchronized (lock) {
            getWritableDatabase();
        }
    }
}
