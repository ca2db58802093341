/*
 * Stores slide-bar entries in a SQLite table, with one shared instance. The entries are identified
 * by title. Every public method holds the inherited lock, opens a database from BaseTable and
 * closes it afterwards. toList maps query rows back to SlideBarItem by column index. save writes
 * the server fields and leaves the read-state columns alone, and updateMessage writes only the
 * read-state columns. This way refreshing the entries keeps what the user has already seen.
 */
package cn.garmevio.pMix.main.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.main.output.model.SlideBarItem;

import com.elnenor.frame.database.BaseTable;
import com.elnenor.frame.b.DatabaseConfig;

import java.util.ArrayList;
import java.util.List;

public class SlideBarTable extends BaseTable {

    private static SlideBarTable instance;

    /**
     * Creates the table object on first use. The check inside the synchronized block stops two
     * threads from both creating one.
     */
    public static SlideBarTable getInstance() {
        if (instance == null) {
            synchronized (SlideBarTable.class) {
                if (instance == null) {
                    instance = new SlideBarTable();
                }
            }
        }
        return instance;
    }

    private SlideBarTable() {
    }

    @Override
    protected String getTableName() {
        return "SlideBar";
    }

    @Override
    protected DatabaseConfig getDatabaseConfig() {
        // The database helper comes from the application instance, so that instance must exist
        // before any query.
        return CoreApplication.getInstance().dbHelper;
    }

    @Override
    protected void onCreateTable(SQLiteDatabase db) {
        // The numbered columns are the cursor indexes that toList reads. Reordering or inserting a
        // column here changes every index there.
        db.execSQL("Create table IF NOT EXISTS " + getTableName() + "(" +
                /*0*/"id integer primary key autoincrement," +
                /*1*/"type integer," +
                /*2*/"pos integer," +
                /*3*/"title varchar(30)," +
                /*4*/"describe varchar(50)," +
                /*5*/"enName varchar(20)," +
                /*6*/"tips varchar(50)," +
                /*7*/"updateTime varchar(20)," +
                /*8*/"saveUpdateTime varchar(20)," +
                /*9*/"remindForceState integer," +
                /*10*/"isShowRemindForce integer," +
                /*11*/"messageText varchar(20)," +
                /*12*/"isLock integer)");
        db.close();
    }

    @Override
    protected void onUpgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    /**
     * Works as an insert-or-update keyed by title. saveUpdateTime, isShowRemindForce and
     * messageText are not written, so an update keeps their stored values and an insert leaves
     * them empty.
     */
    public void save(SlideBarItem item) {
        synchronized (lock) {
            ContentValues values = new ContentValues();
            values.put("type", item.getType());
            values.put("pos", item.getPos());
            values.put("title", item.getTitle());
            values.put("describe", item.getDescribe());
            values.put("enName", item.getEnName());
            values.put("tips", item.getTips());
            values.put("updateTime", item.getUpdateTime());
            values.put("remindForceState", item.getRemindForceState());
            values.put("isLock", item.isLock() ? 1 : 0);

            SQLiteDatabase db = getWritableDatabase();
            // findByTitle takes the same lock again, which Java allows for the thread that already
            // holds it.
            if (findByTitle(item.getTitle()) != null) {
                db.update(getTableName(), values, "title = ?", new String[]{item.getTitle()});
            } else {
                db.insert(getTableName(), null, values);
            }
            db.close();
        }
    }

    /**
     * Matches rows by title, so it changes nothing when the title has no row. It changes every row
     * when several rows share the title.
     */
    public void updateMessage(SlideBarItem item) {
        synchronized (lock) {
            ContentValues values = new ContentValues();
            values.put("saveUpdateTime", item.getSaveUpdateTime());
            values.put("messageText", item.getMessageText());
            values.put("isShowRemindForce", item.isShowRemindForce() ? 1 : 0);

            SQLiteDatabase db = getWritableDatabase();
            db.update(getTableName(), values, "title = ?", new String[]{item.getTitle()});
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
     * The int id is turned into a string because the selection arguments are strings.
     */
    public void deleteById(int id) {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            db.delete(getTableName(), "id = ?", new String[]{id + ""});
            db.close();
        }
    }

    public void deleteByTitle(String title) {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            db.delete(getTableName(), "title = ?", new String[]{title});
            db.close();
        }
    }

    /**
     * If more than one row matches, the first one the cursor returns is used. No match gives null.
     */
    public SlideBarItem findById(int id) {
        synchronized (lock) {
            List<SlideBarItem> items = toList(getReadableDatabase().query(getTableName(), null, "id = ?", new String[]{id + ""}, null, null, null, null));
            return items.size() > 0 ? items.get(0) : null;
        }
    }

    public SlideBarItem findByTitle(String title) {
        synchronized (lock) {
            List<SlideBarItem> items = toList(getReadableDatabase().query(getTableName(), null, "title = ?", new String[]{title}, null, null, null, null));
            return items.size() > 0 ? items.get(0) : null;
        }
    }

    /**
     * No sort order is given, so the list comes back in whatever order SQLite returns. The pos
     * column is not applied.
     */
    public List<SlideBarItem> findAll() {
        synchronized (lock) {
            return toList(getReadableDatabase().query(getTableName(), null, null, null, null, null, null, null));
        }
    }

    public List<SlideBarItem> findByType(int type) {
        synchronized (lock) {
            return toList(getReadableDatabase().query(getTableName(), null, "type = ?", new String[]{type + ""}, null, null, null, null));
        }
    }

    /**
     * The cursor is read from first row to last and closed here, so callers must not use it
     * afterwards.
     */
    private List<SlideBarItem> toList(Cursor cursor) {
        synchronized (lock) {
            List<SlideBarItem> items = new ArrayList<>();
            while (cursor.moveToNext()) {
                SlideBarItem item = new SlideBarItem();
                item.setId(cursor.getInt(0));
                item.setType(cursor.getInt(1));
                item.setPos(cursor.getInt(2));
                item.setTitle(cursor.getString(3));
                item.setDescribe(cursor.getString(4));
                item.setEnName(cursor.getString(5));
                item.setTips(cursor.getString(6));
                item.setUpdateTime(cursor.getString(7));
                item.setSaveUpdateTime(cursor.getString(8));
                item.setRemindForceState(cursor.getInt(9));
                // Flags are stored as 1 or 0. Only 1 reads back as true, so any other value is
                // false.
                item.setShowRemindForce(cursor.getInt(10) == 1);
                item.setMessageText(cursor.getString(11));
                item.setLock(cursor.getInt(12) == 1);
                items.add(item);
            }
            cursor.close();
            return items;
        }
    }

}
