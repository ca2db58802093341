package com.elnenor.frame.database;

import android.database.sqlite.SQLiteDatabase;

import com.elnenor.frame.b.DatabaseConfig;

/**
 * One table of the app's database; the table is created from onCreateTable on first use.
 */
public abstract class BaseTable implements DatabaseConfig.Table {
    /** One lock for every table: they share one database handle, which their writes close. */
    protected final Object lock = DatabaseConfig.LOCK;

    protected abstract DatabaseConfig getDatabaseConfig();

    protected abstract String getTableName();

    protected abstract void onCreateTable(SQLiteDatabase db);

    protected abstract void onUpgradeTable(SQLiteDatabase db, int oldVersion, int newVersion);

    @Override
    public void create(SQLiteDatabase db) {
        onCreateTable(db);
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgradeTable(db, oldVersion, newVersion);
    }

    /** Creates the table now rather than on first use. */
    public void load() {
        synchronized (lock) {
            getWritableDatabase();
        }
    }

    public SQLiteDatabase getWritableDatabase() {
        return getDatabaseConfig().open(getTableName(), this, true);
    }

    public SQLiteDatabase getReadableDatabase() {
        return getDatabaseConfig().open(getTableName(), this, false);
    }
}
