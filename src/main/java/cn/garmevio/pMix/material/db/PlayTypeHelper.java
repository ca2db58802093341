/*
 * Persists PlayType entries, matched by materialId, in a SQLite table through a singleton built on
 * BaseDbHelper. Writes build their column values with toContentValues. Reads return through
 * parseCursor, which converts the stored 1/0 flags back to booleans and the text addTime back to a
 * long. save inserts or updates one entry depending on findByMaterialId, saveAll updates many
 * entries inside a single transaction, and getMaxId is derived from listAll. Database access in
 * every method except getMaxId happens while holding the inherited lock.
 */
package cn.garmevio.pMix.material.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.material.model.PlayType;

import com.elnenor.frame.db.BaseDbHelper;
import com.elnenor.frame.b.DatabaseConfig;
import com.elnenor.frame.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

//玩法数据库
public class PlayTypeHelper extends BaseDbHelper {
    private static PlayTypeHelper instance;

    /**
     * Lazy creation with a second null check under the class lock, so every caller shares one
     * helper.
     */
    public static PlayTypeHelper getInstance() {
        if (instance == null) {
            synchronized (PlayTypeHelper.class) {
                if (instance == null) {
                    instance = new PlayTypeHelper();
                }
            }
        }
        return instance;
    }

    private PlayTypeHelper() {
    }

    @Override
    protected DatabaseConfig getDbManager() {
        return CoreApplication.getInstance().dbHelper;
    }

    @Override
    protected String getTableName() {
        return "PlayType";
    }

    @Override
    protected void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Column positions here match the indexes parseCursor reads. categoryType is last, so a
        // table upgraded with ALTER TABLE ends up with the same order.
        String createTable = "Create table IF NOT EXISTS PlayType(" +
                "id integer primary key autoincrement," +
                "materialId integer," +
                "name varchar(30)," +
                "isBase integer," +
                "dirPath varchar(50)," +
                "icoUrl varchar(50)," +
                "shareContents varchar(50)," +
                "enterCode varchar(50)," +
                "saveCode varchar(50)," +
                "shareCode varchar(50)," +
                "isCanRotate integer," +
                "defaultBlend varchar(50)," +
                "addTime varchar(50)," +
                "categoryType integer)";
        sqLiteDatabase.execSQL(createTable);
        sqLiteDatabase.close();
    }

    @Override
    protected void onUpdate(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        //添加分类id
        if (oldVersion <= 3 && newVersion >= 4) {
            // Runs only when going from version 3 or below to version 4 or above; for example, 2
            // to 4 adds the column, while 4 to 5 leaves the table alone.
            sqLiteDatabase.execSQL("ALTER TABLE PlayType ADD categoryType integer");
        }
    }

    //判重时以materialId为依据
    public void save(PlayType item) {
        synchronized (lock) {
            // toContentValues includes the item's id, so both branches write it: an insert uses it
            // in place of an autoincrement value, and an update sets it on the matched row.
            ContentValues cv = toContentValues(item);

            SQLiteDatabase db = getWritableDb();
            // The lookup runs under the lock this thread already holds, which Java allows. Any row
            // with the same materialId is replaced rather than duplicated.
            PlayType play = findByMaterialId(item.getMaterialId());
            if (play != null) {
                db.update("PlayType", cv, "materialId = ?", new String[]{item.getMaterialId()});
            } else {
                db.insert("PlayType", null, cv);
            }
            db.close();
        }
    }

    //获取最后一条id大于0的数据的id
    public int getMaxId() {
        // Walks the rows in the order the query returns them and keeps the last positive id. For
        // example, ids 3, 9, 5 give 5, and an empty table or only non-positive ids give 0. listAll
        // takes the lock itself, so this method does not.
        List<PlayType> list = listAll();
        int id = 0;
        for (PlayType type : list) {
            int typeId = type.getId();
            if (typeId > 0) {
                id = typeId;
            }
        }
        return id;
    }

    public void deleteById(int id) {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();

            db.delete("PlayType", "id = ?", new String[]{String.valueOf(id)});
            db.close();
        }
    }

    public void saveAll(List<PlayType> types) {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();
            // Grouping the updates in one transaction makes them land together.
            // setTransactionSuccessful is reached only if every update runs, and endTransaction in
            // finally then commits. If an exception is caught and logged, endTransaction rolls all
            // the updates back.
            db.beginTransaction();
            try {
                for (PlayType type : types) {
                    ContentValues cv = toContentValues(type);
                    // Only existing rows are touched; a type whose materialId has no row is
                    // skipped, not inserted.
                    db.update("PlayType", cv, "materialId = ?", new String[]{type.getMaterialId()});
                }

                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger2.error("PlayTypeHelper", "updatePlayType: e = " + e);
            } finally {
                db.endTransaction();
            }
            db.close();
        }
    }

    public PlayType findById(int id) {
        synchronized (lock) {
            SQLiteDatabase db = getReadableDb();
            Cursor cursor = db.query("PlayType", null, "id = ?", new String[]{String.valueOf(id)},
                    null, null, null, null);
            List<PlayType> list = parseCursor(cursor);
            if (list.size() > 0) {
                return list.get(0);
            }
            return null;
        }
    }

    public PlayType findByMaterialId(String materialId) {
        synchronized (lock) {
            SQLiteDatabase db = getReadableDb();
            Cursor cursor = db.query("PlayType", null, "materialId = ?", new String[]{materialId},
                    null, null, null, null);
            List<PlayType> list = parseCursor(cursor);
            if (list.size() > 0) {
                return list.get(0);
            }
            return null;
        }
    }

    public PlayType findByName(String name) {
        synchronized (lock) {
            SQLiteDatabase db = getReadableDb();
            // The table does not make names unique, so this returns the first row with that name,
            // or null if there is none.
            Cursor cursor = db.query("PlayType", null, "name = ?", new String[]{name},
                    null, null, null, null);
            List<PlayType> list = parseCursor(cursor);
            if (list.size() > 0) {
                return list.get(0);
            }
            return null;
        }
    }

    public List<PlayType> listAll() {
        synchronized (lock) {
            SQLiteDatabase db = getReadableDb();
            Cursor cursor = db.query("PlayType", null, null, null,
                    null, null, null, null);
            return parseCursor(cursor);
        }
    }

    private List<PlayType> parseCursor(Cursor cursor) {
        synchronized (lock) {
            List<PlayType> material = new ArrayList<>();
            while (cursor.moveToNext()) {
                PlayType item = new PlayType();
                item.setId(cursor.getInt(0));
                item.setMaterialId(cursor.getString(1));
                item.setName(cursor.getString(2));
                // Flags are stored as integers, and only the value 1 reads back as true.
                item.setBase(cursor.getInt(3) == 1);
                item.setDirPath(cursor.getString(4));
                item.setIcoUrl(cursor.getString(5));
                item.setShareContents(cursor.getString(6));
                item.setEnterCode(cursor.getString(7));
                item.setSaveCode(cursor.getString(8));
                item.setShareCode(cursor.getString(9));
                item.setCanRotate(cursor.getInt(10) == 1);
                item.setDefaultBlend(cursor.getString(11));
                // addTime is stored as text and parsed back to a long, mirroring String.valueOf in
                // toContentValues.
                item.setAddTime(Long.parseLong(cursor.getString(12)));
                item.setCategoryType(cursor.getInt(13));
                material.add(item);
            }
            cursor.close();
            return material;
        }
    }

    private ContentValues toContentValues(PlayType item) {
        // Both save and saveAll use this mapping, so a new column has to be added here and read in
        // parseCursor.
        ContentValues cv = new ContentValues();
        cv.put("id", item.getId());
        cv.put("materialId", item.getMaterialId());
        cv.put("name", item.getName());
        cv.put("isBase", item.isBase() ? 1 : 0);
        cv.put("dirPath", item.getDirPath());
        cv.put("icoUrl", item.getIcoUrl());
        cv.put("shareContents", item.getShareContents());
        cv.put("enterCode", item.getEnterCode());
        cv.put("saveCode", item.getSaveCode());
        cv.put("shareCode", item.getShareCode());
        cv.put("isCanRotate", item.isCanRotate() ? 1 : 0);
        cv.put("defaultBlend", item.getDefaultBlend());
        cv.put("addTime", String.valueOf(item.getAddTime()));
        cv.put("categoryType", item.getCategoryType());

        return cv;
    }
}
