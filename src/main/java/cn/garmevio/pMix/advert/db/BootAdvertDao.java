/*
 * Keeps boot adverts in the SQLite table BootAdvert through one shared instance. saveAdvert maps a
 * BootAdvert onto ContentValues and upserts it keyed on its advert id, which is stored in the name
 * column. The finders query rows and rebuild BootAdvert objects by column position in readCursor.
 * Every read and write method holds the lock inherited from BaseTableHelper, and each write opens
 * and closes its own writable database. Moving the schema up from version 1 drops the table.
 */
package cn.garmevio.pMix.advert.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.advert.output.model.BootAdvert;

import com.elnenor.frame.db.BaseTableHelper;
import com.elnenor.frame.b.DatabaseConfig;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.PhoneValidator;

import java.util.ArrayList;
import java.util.List;

public class BootAdvertDao extends BaseTableHelper
{
    
    /**
     * Single shared DAO, created on the first getInstance call and built only once even when
     * threads race, thanks to the second check under the class lock.
     */
    private static BootAdvertDao instance;
    
    public static BootAdvertDao getInstance()
    {
        if (instance == null)
        {
            synchronized (BootAdvertDao.class)
            {
                if (instance == null)
                {
                    instance = new BootAdvertDao();
                }
            }
        }
        return instance;
    }
    
    @Override
    protected String getTableName()
    {
        return "BootAdvert";
    }
    
    @Override
    protected DatabaseConfig getHelper()
    {
        // Reads and writes go to the database behind the application-wide helper, so
        // CoreApplication must be set up first.
        return CoreApplication.getInstance().dbHelper;
    }
    
    @Override
    protected void createTable(SQLiteDatabase db)
    {
        // Declared order fixes readCursor's indices from id at 0 to clickMonitor at 15. advertType
        // at 6 is the only integer besides id, and resourcePaths follows at 7. Adding a column
        // anywhere but the end shifts every later index there.
        String SQL =
                "Create table IF NOT EXISTS BootAdvert"
                        + "("
                        + "id integer primary key autoincrement,"
                        + "name varchar(20),"
                        + "advertPos varchar(50),"
                        + "beginTime varchar(20),"
                        + "endTime varchar(20),"
                        + "probability varchar(20),"
                        + "advertType integer,"
                        + "resourcePaths varchar(500),"
                        + "clickUrl varchar(200),"
                        + "playTimes varchar(20),"
                        + "playType varchar(20),"
                        + "showTime varchar(20),"
                        + "replayBtnIcon varchar(20),"
                        + "cover varchar(20),"
                        + "showMonitor varchar(200),"
                        + "clickMonitor varchar(200)"
                        + ")";
        db.execSQL(SQL);
        db.close();
    }
    
    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Only an upgrade that starts at version 1 drops the table, discarding stored boot
        // adverts; for example 1 to 3 drops it, while 2 to 3 leaves it alone. IF EXISTS keeps a
        // missing table from raising an error, and nothing in this method recreates it.
        if (oldVersion == 1 && newVersion > 1)
        {
            String sql = "drop table IF EXISTS BootAdvert;";
            db.execSQL(sql);
        }
    }
    
    public void saveAdvert(BootAdvert insertOrUpdateObj)
    {
        // Logs the whole object through its string form before taking the lock.
        Logger2.log("BootAdvertHelper", "insertOrUpdate: bootAdvert = " + insertOrUpdateObj);
        synchronized (lock)
        {
            ContentValues values = new ContentValues();
            // The name column holds the advert id. readCursor puts it back with setAdvertId, and
            // findByName and deleteByName match against it.
            values.put("name", insertOrUpdateObj.getAdvertId());
            values.put("advertPos", insertOrUpdateObj.getAdvertPos());
            values.put("beginTime", insertOrUpdateObj.getBeginTime());
            values.put("endTime", insertOrUpdateObj.getEndTime());
            values.put("probability", insertOrUpdateObj.getProbability());
            values.put("advertType", insertOrUpdateObj.getAdvertType());
            // Paths are stored as one text column via PhoneValidator.listToString and restored
            // with stringToList on read.
            values.put("resourcePaths", PhoneValidator.listToString(insertOrUpdateObj.getResourcePaths()));
            values.put("clickUrl", insertOrUpdateObj.getClickUrl());
            values.put("playTimes", insertOrUpdateObj.getPlayTimes());
            values.put("playType", insertOrUpdateObj.getPlayType());
            values.put("showTime", insertOrUpdateObj.getShowTime());
            values.put("replayBtnIcon", insertOrUpdateObj.getReplayBtnIcon());
            values.put("cover", insertOrUpdateObj.getCover());
            values.put("showMonitor", insertOrUpdateObj.getShowMonitor());
            values.put("clickMonitor", insertOrUpdateObj.getClickMonitor());

            SQLiteDatabase db = getWritableDb();
            // Runs under the lock already held; reentrant monitors let findByName take it again
            // from this thread.
            BootAdvert exclude = findByName(insertOrUpdateObj.getAdvertId());
            if (exclude != null)
            {
                // Overwrites every row carrying this advert id with all fields from the argument.
                // The row's id column is left as it was.
                db.update(getTableName(), values, "name = ?", new String[]{ insertOrUpdateObj.getAdvertId() });
            }
            else
            {
                db.insert(getTableName(), null, values);
            }
            db.close();
        }
    }
    
    public void deleteById(int id)
    {
        synchronized (lock)
        {
            SQLiteDatabase db = getWritableDb();
            // The int id is bound as text, and SQLite converts it when comparing against the
            // integer id column.
            db.delete(getTableName(), "id = ?", new String[]{ String.valueOf(id) });
            db.close();
        }
    }
    
    public void deleteByName(String advertId)
    {
        synchronized (lock)
        {
            SQLiteDatabase db = getWritableDb();
            db.delete(getTableName(), "name = ?", new String[]{ advertId });
            db.close();
        }
    }
    
    public BootAdvert findById(int id)
    {
        synchronized (lock)
        {
            Cursor cursor = getReadableDb().query(getTableName(), null, "id = ?", new String[]{ String.valueOf(id) }, null, null, null, null);
            List<cn.garmevio.pMix.advert.output.model.BootAdvert> bootAdverts = readCursor(cursor);
            // First matching row or null; readCursor never returns null, so an empty result falls
            // through to null here.
            return bootAdverts.size() > 0 ? bootAdverts.get(0) : null;
        }
    }
    
    public BootAdvert findByName(String name)
    {
        synchronized (lock)
        {
            Cursor cursor = getReadableDb().query(getTableName(), null, "name = ?", new String[]{ name }, null, null, null, null);
            List<cn.garmevio.pMix.advert.output.model.BootAdvert> bootAdverts = readCursor(cursor);
            return bootAdverts.size() > 0 ? bootAdverts.get(0) : null;
        }
    }
    
    public List<BootAdvert> findAll()
    {
        synchronized (lock)
        {
            // All columns in table order, as readCursor expects. With no ORDER BY, row order is
            // not guaranteed.
            Cursor cursor = getReadableDb().query(getTableName(), null, null, null, null, null, null, null);
            return readCursor(cursor);
        }
    }
    
    /**
     * Builds one BootAdvert per row by fixed column index, then closes the cursor, so the caller's
     * cursor is spent. No rows yields an empty list.
     */
    private List<BootAdvert> readCursor(Cursor cursor)
    {
        synchronized (lock)
        {
            List<BootAdvert> bootAdvertList = new ArrayList<BootAdvert>();
            while (cursor.moveToNext())
            {
                BootAdvert bootAdvert = new BootAdvert();
                bootAdvert.setId(cursor.getInt(0));
                bootAdvert.setAdvertId(cursor.getString(1));
                bootAdvert.setAdvertPos(cursor.getString(2));
                bootAdvert.setBeginTime(cursor.getString(3));
                bootAdvert.setEndTime(cursor.getString(4));
                bootAdvert.setProbability(cursor.getString(5));
                // advertType is read as an int at index 6, matching its integer column; the other
                // text fields are read as strings.
                bootAdvert.setAdvertType(cursor.getInt(6));
                bootAdvert.setResourcePaths(PhoneValidator.stringToList(cursor.getString(7)));
                bootAdvert.setClickUrl(cursor.getString(8));
                bootAdvert.setPlayTimes(cursor.getString(9));
                bootAdvert.setPlayType(cursor.getString(10));
                bootAdvert.setShowTime(cursor.getString(11));
                bootAdvert.setReplayBtnIcon(cursor.getString(12));
                bootAdvert.setCover(cursor.getString(13));
                bootAdvert.setShowMonitor(cursor.getString(14));
                bootAdvert.setClickMonitor(cursor.getString(15));
                bootAdvertList.add(bootAdvert);
            }
            cursor.close();
            return bootAdvertList;
        }
    }
}
