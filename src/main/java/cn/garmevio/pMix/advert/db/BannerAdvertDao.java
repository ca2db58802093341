/*
 * Keeps banner text adverts in the SQLite table BannerAdvert and hands them out through one shared
 * instance. saveAdvert turns a TextAdvert into ContentValues. It then updates the row whose name
 * matches, or inserts a new row. The finders query rows and map each one back to a TextAdvert by
 * column position in readCursor. Every read and write method holds the lock inherited from
 * BaseTableHelper, so calls on this object run one at a time. Each write opens a writable database
 * and closes it before releasing the lock.
 */
package cn.garmevio.pMix.advert.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.advert.output.model.TextAdvert;

import com.elnenor.frame.db.BaseTableHelper;
import com.elnenor.frame.b.DatabaseConfig;
import com.elnenor.frame.utils.PhoneValidator;

import java.util.ArrayList;
import java.util.List;

public class BannerAdvertDao extends BaseTableHelper
{
    /**
     * Created lazily by getInstance, which checks once without locking and again under the class
     * lock so racing first callers build a single object.
     */
    private static BannerAdvertDao instance;

    public static BannerAdvertDao getInstance()
    {
        if (instance == null)
        {
            synchronized (BannerAdvertDao.class)
            {
                if (instance == null)
                {
                    instance = new BannerAdvertDao();
                }
            }
        }
        return instance;
    }

    private BannerAdvertDao(){}

    @Override
    protected String getTableName()
    {
        return "BannerAdvert";
    }

    @Override
    protected DatabaseConfig getHelper()
    {
        // The table lives in the database behind the application-wide helper, so CoreApplication
        // must be set up before any read or write here.
        return CoreApplication.getInstance().dbHelper;
    }

    @Override
    protected void createTable(SQLiteDatabase db)
    {
        // Column order here fixes the indices readCursor reads by: id is 0, name 1, on through
        // clickMonitor at 13. A new column belongs at the end here, read at the matching next
        // index there.
        String SQL =
                "Create table IF NOT EXISTS BannerAdvert"
                        + "("
                        + "id integer primary key autoincrement,"
                        + "name varchar(50),"
                        + "advertPos varchar(20),"
                        + "beginTime varchar(20),"
                        + "endTime varchar(20),"
                        + "probability varchar(20),"
                        + "sortOrder integer,"
                        + "type varchar(20),"
                        + "resourcePaths varchar(500),"
                        + "clickUrl varchar(20),"
                        + "cover varchar(20),"
                        + "text varchar(20),"
                        + "showMonitor varchar(200),"
                        + "clickMonitor varchar(200)"
                        + ")";
        db.execSQL(SQL);
        db.close();
    }

    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    /**
     * Upsert keyed on the name column. With no row of that name it inserts one and SQLite assigns
     * the id. Otherwise every row with that name gets all fields of textAdvert. The argument's own
     * id is never written.
     */
    public void saveAdvert(TextAdvert textAdvert)
    {
        synchronized (lock)
        {
            ContentValues values = new ContentValues();
            values.put("name", textAdvert.getName());
            values.put("advertPos", textAdvert.getAdvertPos());
            values.put("beginTime", textAdvert.getBeginTime());
            values.put("endTime", textAdvert.getEndTime());
            values.put("probability", textAdvert.getProbability());
            values.put("sortOrder", textAdvert.getSortOrder());
            values.put("type", textAdvert.getType());
            // The path list is flattened into one text column by PhoneValidator.listToString, and
            // readCursor turns it back with stringToList.
            values.put("resourcePaths", PhoneValidator.listToString(textAdvert.getResourcePaths()));
            values.put("clickUrl", textAdvert.getClickUrl());
            values.put("cover", textAdvert.getCover());
            values.put("text", textAdvert.getText());
            values.put("showMonitor", textAdvert.getShowMonitor());
            values.put("clickMonitor", textAdvert.getClickMonitor());

            SQLiteDatabase db = getWritableDb();
            // findByName takes the same lock again; Java monitors are reentrant, so this nested
            // call from the holding thread does not block.
            TextAdvert exclude = findByName(textAdvert.getName());
            if (exclude != null)
            {
                db.update(getTableName(), values, "name = ?", new String[]{ textAdvert.getName() });
            }
            else
            {
                db.insert(getTableName(), null, values);
            }
            db.close();
        }
    }

    /**
     * A null where clause removes every row in the table.
     */
    public void deleteAll()
    {
        synchronized (lock)
        {
            SQLiteDatabase db = getWritableDb();
            db.delete(getTableName(), null, null);
            db.close();
        }
    }

    public void deleteById(int id)
    {
        synchronized (lock)
        {
            SQLiteDatabase db = getWritableDb();
            // The id is bound as text, and SQLite converts it for comparison against the integer
            // id column, so an id of 5 matches the row whose id is 5.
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

    public TextAdvert findById(int id)
    {
        synchronized (lock)
        {
            Cursor cursor = getReadableDb().query(getTableName(), null, "id = ?", new String[]{ String.valueOf(id) }, null, null, null, null);
            List<TextAdvert> list = readCursor(cursor);
            // Returns the first matching row, or null when the query finds none.
            return list.size() > 0 ? list.get(0) : null;
        }
    }

    public TextAdvert findByName(String name)
    {
        synchronized (lock)
        {
            Cursor cursor = getReadableDb().query(getTableName(), null, "name = ?", new String[]{ name }, null, null, null, null);
            List<TextAdvert> list = readCursor(cursor);
            return list.size() > 0 ? list.get(0) : null;
        }
    }

    public List<TextAdvert> findAll()
    {
        synchronized (lock)
        {
            // A null projection returns every column in table order, which readCursor's fixed
            // indices depend on. There is no ORDER BY, so callers should not rely on row order.
            Cursor cursor = getReadableDb().query(getTableName(), null, null, null, null, null, null, null);
            return readCursor(cursor);
        }
    }

    /**
     * Steps the cursor from before the first row and builds one TextAdvert per row by fixed column
     * index. It then closes the cursor, so callers must not use it afterwards. No rows gives an
     * empty list, never null.
     */
    private List<TextAdvert> readCursor(Cursor cursor)
    {
        synchronized (lock)
        {
            List<TextAdvert> textAdvertList = new ArrayList<TextAdvert>();
            while (cursor.moveToNext())
            {
                TextAdvert textAdvert = new TextAdvert();
                textAdvert.setId(cursor.getInt(0));
                textAdvert.setName(cursor.getString(1));
                textAdvert.setAdvertPos(cursor.getString(2));
                textAdvert.setBeginTime(cursor.getString(3));
                textAdvert.setEndTime(cursor.getString(4));
                textAdvert.setProbability(cursor.getString(5));
                // Index 6 is sortOrder, the one column besides id that is read as an int, matching
                // its integer type in the schema.
                textAdvert.setSortOrder(cursor.getInt(6));
                textAdvert.setType(cursor.getString(7));
                textAdvert.setResourcePaths(PhoneValidator.stringToList(cursor.getString(8)));
                textAdvert.setClickUrl(cursor.getString(9));
                textAdvert.setCover(cursor.getString(10));
                textAdvert.setText(cursor.getString(11));
                textAdvert.setShowMonitor(cursor.getString(12));
                textAdvert.setClickMonitor(cursor.getString(13));
                textAdvertList.add(textAdvert);
            }
            cursor.close();
            return textAdvertList;
        }
    }

}
