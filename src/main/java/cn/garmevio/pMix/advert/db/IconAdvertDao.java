/*
 * Stores IconAdvert objects in an SQLite table named IconAdvert, one row per advert, and reads
 * them back. saveOrUpdate uses the name column, which holds the advert id, as its key: it looks
 * the row up with queryByName and then updates or inserts. Every public method holds the inherited
 * lock, opens a database from the helper and closes it when done. The query methods pass their
 * cursor to parseCursor, which maps columns by position, closes the cursor and returns a list that
 * is empty when no row matched.
 */
package cn.garmevio.pMix.advert.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.advert.output.model.IconAdvert;

import com.elnenor.frame.db.BaseDao;
import com.elnenor.frame.b.DatabaseConfig;
import com.elnenor.frame.utils.PhoneValidator;

import java.util.ArrayList;
import java.util.List;

public class IconAdvertDao extends BaseDao {

    /**
     * Shared instance, created on the first getInstance call and kept for the life of the process.
     */
    private static IconAdvertDao instance;

    public static IconAdvertDao getInstance() {
        if (instance == null) {
            synchronized (IconAdvertDao.class) {
                if (instance == null) {
                    instance = new IconAdvertDao();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getTableName() {
        return "IconAdvert";
    }

    @Override
    protected DatabaseConfig getHelper() {
        // The table lives in the database held by the application object's dbHelper, so
        // CoreApplication must be initialised before any call here.
        return CoreApplication.getInstance().dbHelper;
    }

    @Override
    protected void createTable(SQLiteDatabase db) {
        // The column order here fixes the indexes parseCursor reads (id 0, name 1, through
        // pageClickMonitor 16), so adding or moving a column means changing parseCursor too. The
        // name column has no unique constraint, so one row per advert id depends on writes going
        // through saveOrUpdate.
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
                "title varchar(20)," +
                "imgUrl varchar(50)," +
                "showMonitor varchar(200)," +
                "clickMonitor varchar(200)," +
                "pageShowMonitor varchar(200)," +
                "pageClickMonitor varchar(200))"
        );
        db.close();
    }

    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("IconAdvertHelper", "onUpdate: oldVersion = " + oldVersion + " newVersion = " + newVersion);
        // The table is dropped only when the upgrade crosses from below version 3 to 3 or above: 2
        // to 3 or 1 to 4 drops it, while 3 to 4 leaves the table and its rows as they are.
        if (oldVersion < 3 && newVersion >= 3) {
            db.execSQL("drop table IF EXISTS " + getTableName() + ";");
        }
    }

    public void saveOrUpdate(IconAdvert ad) {
        synchronized (lock) {
            ContentValues values = new ContentValues();
            // The advert id goes into the name column; queryByName, deleteByName and the update's
            // where clause all match on this value.
            values.put("name", ad.getAdvertId());
            values.put("advertPos", ad.getAdvertPos());
            values.put("beginTime", ad.getBeginTime());
            values.put("endTime", ad.getEndTime());
            values.put("probability", ad.getProbability());
            values.put("sortOrder", ad.getSortOrder());
            values.put("type", ad.getType());
            // The path list is flattened into one string with listToString and restored with
            // stringToList in parseCursor, so the two conversions must stay inverses of each
            // other.
            values.put("resourcePaths", PhoneValidator.listToString(ad.getResourcePaths()));
            values.put("clickUrl", ad.getClickUrl());
            values.put("cover", ad.getCover());
            values.put("title", ad.getTitle());
            values.put("imgUrl", ad.getImgUrl());
            values.put("showMonitor", ad.getShowMonitor());
            values.put("clickMonitor", ad.getClickMonitor());
            values.put("pageShowMonitor", ad.getPageShowMonitor());
            values.put("pageClickMonitor", ad.getPageClickMonitor());

            SQLiteDatabase db = getWritableDatabase();
            // 先查询，判断数据库中是否有记录
            IconAdvert findAd = queryByName(ad.getAdvertId());
            if (findAd != null) {
                // 有，则更新
                db.update(getTableName(), values, "name = ?", new String[]{ad.getAdvertId()});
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

    public void deleteById(int id) {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            db.delete(getTableName(), "id = ?", new String[]{String.valueOf(id)});
            db.close();
        }
    }

    public void deleteByName(String name) {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            db.delete(getTableName(), "name = ?", new String[]{name});
            db.close();
        }
    }

    public IconAdvert queryById(int id) {
        synchronized (lock) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query(getTableName(), null, "id = ?", new String[]{String.valueOf(id)}, null, null, null, null);
            List<IconAdvert> ads = parseCursor(cursor);
            // id is the autoincrement primary key, so at most one row matches; null means no row
            // has that id.
            return  ads.size() > 0?ads.get(0):null;
        }
    }

    public IconAdvert queryByName(String name) {
        synchronized (lock) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query(getTableName(), null, "name = ?", new String[]{name}, null, null, null, null);
            List<IconAdvert> iconAdverts = parseCursor(cursor);
            // Returns the first row the cursor yields for that name, or null when there is none.
            return iconAdverts.size() > 0 ? iconAdverts.get(0) : null;
        }
    }

    public List<IconAdvert> queryAll() {
        synchronized (lock) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query(getTableName(), null, null, null, null, null, null, null);
            List<IconAdvert> iconAdverts = parseCursor(cursor);
            return iconAdverts;
        }
    }

    private List<IconAdvert> parseCursor(Cursor cursor) {
        synchronized (lock) {
            List<IconAdvert> iconAdverts = new ArrayList<>();
            // Reading by position works because every query passes a null projection, which
            // returns all columns in the order createTable declared them.
            while (cursor.moveToNext()) {
                IconAdvert iconAdvert = new IconAdvert();
                iconAdvert.setId(cursor.getInt(0));
                iconAdvert.setAdvertId(cursor.getString(1));
                iconAdvert.setAdvertPos(cursor.getString(2));
                iconAdvert.setBeginTime(cursor.getString(3));
                iconAdvert.setEndTime(cursor.getString(4));
                iconAdvert.setProbability(cursor.getString(5));
                iconAdvert.setSortOrder(cursor.getInt(6));
                iconAdvert.setType(cursor.getString(7));
                iconAdvert.setResourcePaths(PhoneValidator.stringToList(cursor.getString(8)));
                iconAdvert.setClickUrl(cursor.getString(9));
                iconAdvert.setCover(cursor.getString(10));
                iconAdvert.setTitle(cursor.getString(11));
                iconAdvert.setImgUrl(cursor.getString(12));
                iconAdvert.setShowMonitor(cursor.getString(13));
                iconAdvert.setClickMonitor(cursor.getString(14));
                iconAdvert.setPageShowMonitor(cursor.getString(15));
                iconAdvert.setPageClickMonitor(cursor.getString(16));

                iconAdverts.add(iconAdvert);
            }
            // The cursor is closed here, so callers must not use it after parseCursor returns.
            cursor.close();
            return iconAdverts;
        }
    }

}
