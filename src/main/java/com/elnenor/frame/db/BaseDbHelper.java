package com.elnenor.frame.db;

import android.database.sqlite.SQLiteDatabase;

import com.elnenor.frame.b.DatabaseConfig;

/**
 * One table of the app's database; the table is created from onCreate on first use.
 */
public abstract class BaseDbHelper implements DatabaseConfig.Table {
    /** One lock for every table: they share one database handle, which their writes close. */
    protected final Object lock = DatabaseConfig.LOCK;

    protected abstract DatabaseConfig getDbManager();

    protected abstract String getTableName();

    protected abstract void onCreate(SQLiteDatabase db);

    protected abstract void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion);

    @Override
    public void create(SQLiteDatabase db) {
        onCreate(db);
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpdate(db, oldVersion, newVersion);
    }

    /** Opens the database once, so the table is created (or upgraded) before its first use. */
    public void init() {
        getWritableDb();
    }

    public SQLiteDatabase getWritableDb() {
        return getDbManager().open(getTableName(), this, true);
    }

    public SQLiteDatabase getReadableDb() {
        return getDbManager().open(getTableName(), this, false);
    }
}
