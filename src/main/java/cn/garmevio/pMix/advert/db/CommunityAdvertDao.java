/*
 * Keeps community adverts in the SQLite table CommunityAdvert through one shared instance.
 * saveAdvert maps a CommunityAdvert onto ContentValues and upserts it keyed on its advert id, held
 * in the name column. The finders query rows and rebuild objects by column position in readCursor.
 * Every read and write method holds the lock inherited from BaseTableHelper, and each write opens
 * and closes its own writable database. Schema upgrades leave this table untouched.
 */
package cn.garmevio.pMix.advert.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.advert.output.model.CommunityAdvert;

import com.elnenor.frame.db.BaseTableHelper;
import com.elnenor.frame.b.DatabaseConfig;
import com.elnenor.frame.utils.PhoneValidator;

import java.util.ArrayList;
import java.util.List;

public class CommunityAdvertDao extends BaseTableHelper
{

    /**
     * Created once by getInstance; the second null check under the class lock stops two first
     * callers from each building one.
     */
    private static CommunityAdvertDao instance;

    public static CommunityAdvertDao getInstance()
    {
        if (instance == null)
        {
            synchronized (CommunityAdvertDao.class)
            {
                if (instance == null)
                {
                    instance = new CommunityAdvertDao();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getTableName()
    {
        return "CommunityAdvert";
    }

    @Override
    protected DatabaseConfig getHelper()
    {
        // Storage comes from the application-wide database helper, so CoreApplication must be set
        // up before this DAO is used.
        return CoreApplication.getInstance().dbHelper;
    }

    @Override
    protected void createTable(SQLiteDatabase db)
    {
        // Declared order fixes readCursor's indices: id 0, name 1, through clickMonitor at 12 and
        // describe at 13. New columns must be appended here and read at the next index there.
        String SQL =
                "Create table IF NOT EXISTS CommunityAdvert"
                        + "("
                        + "id integer primary key autoincrement,"
                        + "name varchar(50),"
                        + "advertPos varchar(20),"
                        + "beginTime varchar(20),"
                        + "endTime varchar(20),"
                        + "probability varchar(20),"
                        + "type varchar(20),"
                        + "resourcePaths varchar(500),"
                        + "clickUrl varchar(20),"
                        + "cover varchar(20),"
                        + "title varchar(20),"
                        + "showMonitor varchar(200),"
                        + "clickMonitor varchar(200),"
                        + "describe varchar(200)"
                        + ")";
        db.execSQL(SQL);
        db.close();
    }

    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    public void saveAdvert(CommunityAdvert insertOrUpdateObj)
    {
        // Logs the full object's string form, under the tag CommunityAdvertHelper, before taking
        // the lock.
        Log.d("CommunityAdvertHelper", "insertOrUpdate: communityAdvert = " + insertOrUpdateObj);
        synchronized (lock)
        {
            ContentValues values = new ContentValues();
            // The name column stores the advert id. readCursor restores it with setAdvertId, and
            // findByName and deleteByName match on it.
            values.put("name", insertOrUpdateObj.getAdvertId());
            values.put("advertPos", insertOrUpdateObj.getAdvertPos());
            values.put("beginTime", insertOrUpdateObj.getBeginTime());
            values.put("endTime", insertOrUpdateObj.getEndTime());
            values.put("probability", insertOrUpdateObj.getProbability());
            values.put("type", insertOrUpdateObj.getType());
            // The resource path list becomes a single text value via PhoneValidator.listToString
            // and is split back by stringToList on read.
            values.put("resourcePaths", PhoneValidator.listToString(insertOrUpdateObj.getResourcePaths()));
            values.put("clickUrl", insertOrUpdateObj.getClickUrl());
            values.put("cover", insertOrUpdateObj.getCover());
            values.put("title", insertOrUpdateObj.getTitle());
            values.put("showMonitor", insertOrUpdateObj.getShowMonitor());
            values.put("clickMonitor", insertOrUpdateObj.getClickMonitor());
            values.put("describe", insertOrUpdateObj.getDescribe());

            SQLiteDatabase db = getWritableDb();
            // Runs under the lock already held; Java monitors are reentrant, so findByName does
            // not block this thread.
            CommunityAdvert exclude = findByName(insertOrUpdateObj.getAdvertId());
            if (exclude != null)
            {
                // Every row with this advert id is overwritten with all the argument's fields. The
                // row id stays unchanged.
                db.update(getTableName(), values, "name = ?", new String[]{ insertOrUpdateObj.getAdvertId() });
            }
            else
            {
                db.insert(getTableName(), null, values);
            }
            db.close();
        }
    }

    public void deleteAll()
    {
        synchronized (lock)
        {
            SQLiteDatabase db = getWritableDb();
            // Passing no where clause deletes all rows.
            db.delete(getTableName(), null, null);
            db.close();
        }
    }

    public void deleteById(int id)
    {
        synchronized (lock)
        {
            SQLiteDatabase db = getWritableDb();
            // The id travels as a text argument, and SQLite converts it for comparison with the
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

    public CommunityAdvert findById(int id)
    {
        synchronized (lock)
        {
            Cursor cursor = getReadableDb().query(getTableName(), null, "id = ?", new String[]{ String.valueOf(id) }, null, null, null, null);
            List<cn.garmevio.pMix.advert.output.model.CommunityAdvert> communityAdverts = readCursor(cursor);
            // Returns the first row found, or null for an empty result.
            return communityAdverts.size() > 0 ? communityAdverts.get(0) : null;
        }
    }

    public CommunityAdvert findByName(String name)
    {
        synchronized (lock)
        {
            Cursor cursor = getReadableDb().query(getTableName(), null, "name = ?", new String[]{ name }, null, null, null, null);
            List<cn.garmevio.pMix.advert.output.model.CommunityAdvert> communityAdverts = readCursor(cursor);
            return communityAdverts.size() > 0 ? communityAdverts.get(0) : null;
        }
    }

    public List<CommunityAdvert> findAll()
    {
        synchronized (lock)
        {
            // A null projection gives columns in table order, which readCursor needs. No ORDER BY
            // is given, so row order is unspecified.
            Cursor cursor = getReadableDb().query(getTableName(), null, null, null, null, null, null, null);
            return readCursor(cursor);
        }
    }

    /**
     * Makes one CommunityAdvert per row by fixed column index, then closes the cursor the caller
     * passed in. An empty cursor gives an empty list.
     */
    private List<CommunityAdvert> readCursor(Cursor cursor)
    {
        synchronized (lock)
        {
            List<CommunityAdvert> communityAdvertList = new ArrayList<CommunityAdvert>();
            while (cursor.moveToNext())
            {
                CommunityAdvert communityAdvert = new CommunityAdvert();
                communityAdvert.setId(cursor.getInt(0));
                communityAdvert.setAdvertId(cursor.getString(1));
                communityAdvert.setAdvertPos(cursor.getString(2));
                communityAdvert.setBeginTime(cursor.getString(3));
                communityAdvert.setEndTime(cursor.getString(4));
                communityAdvert.setProbability(cursor.getString(5));
                communityAdvert.setType(cursor.getString(6));
                // Index 7 is resourcePaths, turned back into a list. Here it sits one place
                // earlier than in BannerAdvert, which has sortOrder before it.
                communityAdvert.setResourcePaths(PhoneValidator.stringToList(cursor.getString(7)));
                communityAdvert.setClickUrl(cursor.getString(8));
                communityAdvert.setCover(cursor.getString(9));
                communityAdvert.setTitle(cursor.getString(10));
                communityAdvert.setShowMonitor(cursor.getString(11));
                communityAdvert.setClickMonitor(cursor.getString(12));
                communityAdvert.setDescribe(cursor.getString(13));
                communityAdvertList.add(communityAdvert);
            }
            cursor.close();
            return communityAdvertList;
        }
    }

}
