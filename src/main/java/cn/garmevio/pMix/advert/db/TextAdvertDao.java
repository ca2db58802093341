/*
 * Persists TextAdvertCopy objects in an SQLite table named TextAdvert and reads them back, with
 * the name column as the key for upserts. saveOrUpdate builds the column values, calls queryByName
 * to see whether a row with that name exists, then updates or inserts. Queries hand their cursor
 * to parseCursor, which maps columns by position into objects. Every public method holds the
 * inherited lock for its whole body and closes the database it opened.
 */
package cn.garmevio.pMix.advert.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.advert.output.model.TextAdvertCopy;

import com.elnenor.frame.db.BaseDao;
import com.elnenor.frame.b.DatabaseConfig;
import com.elnenor.frame.utils.PhoneValidator;
import com.elnenor.frame.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

public class TextAdvertDao extends BaseDao {

    /**
     * Single shared instance; the private constructor makes getInstance the only way to obtain it.
     */
    private static TextAdvertDao instance;

    public static TextAdvertDao getInstance() {
        if (instance == null) {
            synchronized (TextAdvertDao.class) {
                if (instance == null) {
                    instance = new TextAdvertDao();
                }
            }
        }
        return instance;
    }

    private TextAdvertDao() {
    }

    @Override
    protected String getTableName() {
        return "TextAdvert";
    }

    @Override
    protected DatabaseConfig getHelper() {
        // Rows live in the database held by the application object's dbHelper, so CoreApplication
        // must exist before the first call.
        return CoreApplication.getInstance().dbHelper;
    }

    @Override
    protected void createTable(SQLiteDatabase db) {
        // The declared order fixes the indexes parseCursor uses: id 0, name 1, text 11,
        // clickMonitor 13. A new or moved column has to be mirrored there.
        db.execSQL("Create table IF NOT EXISTS " + getTableName() +
                "(id integer primary key autoincrement," +
                "name varchar(50)," +
                "advertPos varchar(20)," +
                "beginTime varchar(20)," +
                "endTime varchar(20)," +
                "probability varchar(20)," +
                "sortOrder integer," +
                "type varchar(20)," +
                "resourcePaths varchar(500)," +
                "clickUrl varchar(20)," +
                "cover varchar(20)," +
                "text varchar(20)," +
                "showMonitor varchar(200)," +
                "clickMonitor varchar(200))"
        );
        db.close();
    }

    /**
     * Upgrades of any version leave this table and its rows unchanged.
     */
    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void saveOrUpdate(TextAdvertCopy textAdvert) {
        // The log line is written before the lock is taken, so it can appear while another thread
        // is still inside a locked method.
        Logger2.log("TextAdvertHelper", "insertOrUpdate: textAdvert = " + textAdvert);

        synchronized (lock) {
            ContentValues values = new ContentValues();
            // Unlike the icon table, the key stored here is the object's own name value.
            values.put("name", textAdvert.getName());
            values.put("advertPos", textAdvert.getAdvertPos());
            values.put("beginTime", textAdvert.getBeginTime());
            values.put("endTime", textAdvert.getEndTime());
            values.put("probability", textAdvert.getProbability());
            values.put("sortOrder", textAdvert.getSortOrder());
            values.put("type", textAdvert.getType());
            // Stored with listToString and restored with stringToList in parseCursor; the two must
            // keep matching.
            values.put("resourcePaths", PhoneValidator.listToString(textAdvert.getResourcePaths()));
            values.put("clickUrl", textAdvert.getClickUrl());
            values.put("cover", textAdvert.getCover());
            values.put("text", textAdvert.getText());
            values.put("showMonitor", textAdvert.getShowMonitor());
            values.put("clickMonitor", textAdvert.getClickMonitor());

            SQLiteDatabase db = getWritableDatabase();
            // 先查询，判断数据库中是否有记录
            TextAdvertCopy findTextAdvert = queryByName(textAdvert.getName());
            if (findTextAdvert != null) {
                // 有，则更新
                db.update(getTableName(), values, "name = ?", new String[]{textAdvert.getName()});
            } else {
                // 无，则插入
                db.insert(getTableName(), null, values);
            }
            db.close();
        }
    }

    public void deleteAll() {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            db.delete(getTableName(), null, null);
            db.close();
        }
    }

    /**
     * id is the primary key, so this removes at most one row; an unknown id deletes nothing.
     */
    public void deleteById(int id) {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            db.delete(getTableName(), "id = ?", new String[]{String.valueOf(id)});
            db.close();
        }
    }

    /**
     * Removes every row with this name, or nothing when there is none.
     */
    public void deleteByName(String name) {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            db.delete(getTableName(), "name = ?", new String[]{name});
            db.close();
        }
    }

    public TextAdvertCopy queryById(int id) {
        synchronized (lock) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query(getTableName(), null, "id = ?", new String[]{String.valueOf(id)}, null, null, null, null);
            List<TextAdvertCopy> textAdverts = parseCursor(cursor);

            // Null when no row has this id.
            return textAdverts.size() > 0 ? textAdverts.get(0) : null;
        }
    }

    public TextAdvertCopy queryByName(String name) {
        synchronized (lock) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query(getTableName(), null, "name = ?", new String[]{name}, null, null, null, null);
            List<TextAdvertCopy> textAdverts = parseCursor(cursor);
            // First row the cursor yields for the name, or null.
            return textAdverts.size() > 0 ? textAdverts.get(0) : null;
        }
    }

    public List<TextAdvertCopy> queryAll() {
        synchronized (lock) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query(getTableName(), null, null, null, null, null, null, null);
            List<TextAdvertCopy> textAdverts = parseCursor(cursor);
            // An empty table gives an empty list, not null.
            return textAdverts;
        }
    }

    private List<TextAdvertCopy> parseCursor(Cursor cursor) {
        synchronized (lock) {
            List<TextAdvertCopy> textAdverts = new ArrayList<>();
            // moveToNext starts before the first row and visits each row once; an empty result
            // skips the loop.
            while (cursor.moveToNext()) {
                TextAdvertCopy textAdvert = new TextAdvertCopy();
                textAdvert.setId(cursor.getInt(0));
                textAdvert.setName(cursor.getString(1));
                textAdvert.setAdvertPos(cursor.getString(2));
                textAdvert.setBeginTime(cursor.getString(3));
                textAdvert.setEndTime(cursor.getString(4));
                textAdvert.setProbability(cursor.getString(5));
                textAdvert.setSortOrder(cursor.getInt(6));
                textAdvert.setType(cursor.getString(7));
                textAdvert.setResourcePaths(PhoneValidator.stringToList(cursor.getString(8)));
                textAdvert.setClickUrl(cursor.getString(9));
                textAdvert.setCover(cursor.getString(10));
                textAdvert.setText(cursor.getString(11));
                textAdvert.setShowMonitor(cursor.getString(12));
                textAdvert.setClickMonitor(cursor.getString(13));

                textAdverts.add(textAdvert);
            }
            // The cursor is closed here and never handed back to callers.
            cursor.close();
            return textAdverts;
        }
    }

}
