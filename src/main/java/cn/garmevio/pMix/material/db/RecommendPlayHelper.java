/*
 * Caches RecommendPlay entries in a SQLite table, one per materialId, through a singleton built on
 * BaseDbHelper. save upserts by checking findByMaterialId first, and clear and deleteByMaterialId
 * remove rows. Reads map rows back to RecommendPlay objects in parseCursor by column position.
 * Each operation synchronizes on the inherited lock before opening the database.
 */
package cn.garmevio.pMix.material.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.material.model.RecommendPlay;

import com.elnenor.frame.db.BaseDbHelper;
import com.elnenor.frame.b.DatabaseConfig;

import java.util.ArrayList;
import java.util.List;

public class RecommendPlayHelper extends BaseDbHelper {
    private static RecommendPlayHelper instance;

    /**
     * Lazy creation with a second null check under the class lock, so the same helper is returned
     * every time.
     */
    public static RecommendPlayHelper getInstance() {
        if (instance == null) {
            synchronized (RecommendPlayHelper.class) {
                if (instance == null) {
                    instance = new RecommendPlayHelper();
                }
            }
        }
        return instance;
    }

    private RecommendPlayHelper() {
    }

    @Override
    protected DatabaseConfig getDbManager() {
        return CoreApplication.getInstance().dbHelper;
    }

    @Override
    protected String getTableName() {
        return "RecommendPlay";
    }

    @Override
    protected void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Eight columns, read back at indexes 0 to 7 in parseCursor; timeStamp is stored as text
        // and returned as a string.
        String createTable = "Create table IF NOT EXISTS RecommendPlay(" +
                "id integer primary key autoincrement," +
                "materialId varchar(20)," +
                "searchKey varchar(20)," +
                "name varchar(20)," +
                "iconUrl varchar(50)," +
                "tjId varchar(20)," +
                "timeStamp varchar(20)," +
                "cover varchar(50))";
        sqLiteDatabase.execSQL(createTable);
        sqLiteDatabase.close();
    }

    @Override
    protected void onUpdate(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    public void save(RecommendPlay item) {
        synchronized (lock) {
            // id is omitted, so inserts get a new autoincrement id and updates keep the stored
            // one.
            ContentValues cv = new ContentValues();
            cv.put("materialId", item.getMaterialId());
            cv.put("searchKey", item.getSearchKey());
            cv.put("name", item.getName());
            cv.put("iconUrl", item.getIconUrl());
            cv.put("tjId", item.getTjId());
            cv.put("timeStamp", item.getTimeStamp());
            cv.put("cover", item.getCover());

            SQLiteDatabase db = getWritableDb();
            // Reentrant locking lets the lookup run under the lock already held. Saving an entry
            // whose materialId already has a row rewrites that row's other columns instead of
            // adding a second row.
            RecommendPlay play = findByMaterialId(item.getMaterialId());
            if (play != null) {
                db.update("RecommendPlay", cv, "materialId = ?", new String[]{item.getMaterialId()});
            } else {
                db.insert("RecommendPlay", null, cv);
            }
            db.close();
        }
    }

    public void clear() {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();
            // A null where clause deletes every row, leaving the table empty but still in place.
            db.delete("RecommendPlay", null, null);
            db.close();
        }
    }

    public void deleteByMaterialId(String materialId) {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();

            // Removes every row with that materialId in one statement.
            db.delete("RecommendPlay", "materialId = ?", new String[]{materialId});
            db.close();
        }
    }



    public RecommendPlay findByMaterialId(String materialId) {
        synchronized (lock) {
            SQLiteDatabase db = getReadableDb();
            Cursor cursor = db.query("RecommendPlay", null, "materialId = ?", new String[]{materialId},
                    null, null, null, null);
            List<RecommendPlay> list = parseCursor(cursor);
            // Only the first match is returned; null means the materialId is not stored.
            if (list.size() > 0) {
                return list.get(0);
            }
            return null;
        }
    }

    public List<RecommendPlay> listAll() {
        synchronized (lock) {
            SQLiteDatabase db = getReadableDb();
            Cursor cursor = db.query("RecommendPlay", null, null, null,
                    null, null, null, null);
            return parseCursor(cursor);
        }
    }

    private List<RecommendPlay> parseCursor(Cursor cursor) {
        synchronized (lock) {
            List<RecommendPlay> material = new ArrayList<>();
            // A query with no rows gives an empty list, not null.
            while (cursor.moveToNext()) {
                RecommendPlay item = new RecommendPlay();
                item.setId(cursor.getInt(0));
                item.setMaterialId(cursor.getString(1));
                item.setSearchKey(cursor.getString(2));
                item.setName(cursor.getString(3));
                item.setIconUrl(cursor.getString(4));
                item.setTjId(cursor.getString(5));
                item.setTimeStamp(cursor.getString(6));
                item.setCover(cursor.getString(7));
                material.add(item);
            }
            // The cursor is closed here, so callers must not read from it after this returns.
            cursor.close();
            return material;
        }
    }
}
