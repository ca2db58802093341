package com.elnenor.frame.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's one database. The tables are not known here: each table class creates its own table
 * (and upgrades it when the file was opened at an older version) the first time it opens the
 * database through {@link #open}.
 */
public class DatabaseConfig extends SQLiteOpenHelper {
    /** Held by every table while it uses the shared database. */
    public static final Object LOCK = new Object();

    /** The create and upgrade hooks of one table. */
    public interface Table {
        void create(SQLiteDatabase db);

        void upgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private final int version;
    /** The version the file had when it was opened, if it was older than {@link #version}. */
    private int upgradedFrom;
    private final Set<String> prepared = new HashSet<>();
    /** The version each table was last prepared at, and the version the file was first upgraded from. */
    private final SharedPreferences upgrades;
    private static final String BASE_KEY = "base";
    private static final String TABLE_KEY = "table:";

    public DatabaseConfig(Context context, String name, int version) {
        super(context, name, null, version);
        this.version = version;
        this.upgrades = context.getSharedPreferences(String.valueOf(name) + "_upgrades", Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        upgradedFrom = oldVersion;
        if (!upgrades.contains(BASE_KEY)) {
            upgrades.edit().putInt(BASE_KEY, oldVersion).commit();
        }
    }

    /**
     * Opens the database for the table, creating (and if needed upgrading) the table on its first
     * use in this process. The table hooks may close the database they are given.
     */
    public synchronized SQLiteDatabase open(String tableName, Table table, boolean writable) {
        if (!prepared.contains(tableName)) {
            SQLiteDatabase db = getWritableDatabase();
            int from = upgrades.getInt(TABLE_KEY + tableName, upgrades.getInt(BASE_KEY, version));
            if (from > 0 && from < version) {
                table.upgrade(db, from, version);
                db = getWritableDatabase();
            }
            table.create(db);
            upgrades.edit().putInt(TABLE_KEY + tableName, version).commit();
            prepared.add(tableName);
        }
        return writable ? getWritableDatabase() : getReadableDatabase();
    }
}
