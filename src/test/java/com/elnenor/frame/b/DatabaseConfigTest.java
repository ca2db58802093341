/*
 * Checks that a `DatabaseConfig` creates a table on first use and upgrades it when the same
 * database file is reopened with a higher version. `NoteTable` plugs into `BaseDbHelper` through
 * its overrides and records the old version it was upgraded from. The test opens version 1,
 * inserts a row, closes the config, then reopens the file as version 4.
 */
package com.elnenor.frame.b;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnenor.frame.db.BaseDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseConfigTest {

    /** A table written like the app's: create closes the db, an upgrade from 1 drops the table. */
    static class NoteTable extends BaseDbHelper {
        /**
         * The config this helper returns to `BaseDbHelper`; the test closes it directly between
         * the two versions.
         */
        final DatabaseConfig config;
        /**
         * Stays at its default 0 unless `onUpdate` runs, so the test can tell whether an upgrade
         * happened and from which version.
         */
        int upgradesFrom;

        NoteTable(DatabaseConfig config) {
            this.config = config;
        }

        @Override
        protected DatabaseConfig getDbManager() {
            return config;
        }

        @Override
        protected String getTableName() {
            return "Note";
        }

        @Override
        protected void onCreate(SQLiteDatabase db) {
            db.execSQL("Create table IF NOT EXISTS Note(id integer primary key autoincrement, text varchar(20))");
            db.close();
        }

        @Override
        protected void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
            upgradesFrom = oldVersion;
            // Only version 1 drops the table, so the version-4 reopen in the test starts from an
            // empty table.
            if (oldVersion == 1) {
                db.execSQL("drop table IF EXISTS Note");
            }
        }

        long count() {
            // Goes through `getReadableDb`, so counting also drives the helper's create or upgrade
            // path when the table has not been touched yet.
            SQLiteDatabase db = getReadableDb();
            try (Cursor c = db.rawQuery("select count(*) from Note", null)) {
                // `count(*)` always yields exactly one row, so `moveToFirst` has a row to land on
                // even when the table is empty.
                c.moveToFirst();
                return c.getLong(0);
            }
        }
    }

    @Test
    public void tableIsCreatedOnFirstUseAndUpgradedWhenTheFileIsOlder() {
        Application app = RuntimeEnvironment.getApplication();
        // Version 1 on a fresh file means `onCreate` runs and `onUpdate` does not.
        NoteTable v1 = new NoteTable(new DatabaseConfig(app, "ArtCamera", 1));
        ContentValues values = new ContentValues();
        values.put("text", "a");
        v1.getWritableDb().insert("Note", null, values);
        assertEquals(1, v1.count());
        // Still 0 because no upgrade ran for a newly created file.
        assertEquals(0, v1.upgradesFrom);
        // Closes the first connection so the next config opens the file again and compares its
        // stored version.
        v1.config.close();

        NoteTable v4 = new NoteTable(new DatabaseConfig(app, "ArtCamera", 4));
        // The upgrade from 1 dropped the table, and the test expects the table to be there again
        // but empty, so the earlier row is gone.
        assertEquals(0, v4.count());
        assertEquals(1, v4.upgradesFrom);
        v4.getWritableDb().insert("Note", null, values);
        assertEquals(1, v4.count());
    }
}
