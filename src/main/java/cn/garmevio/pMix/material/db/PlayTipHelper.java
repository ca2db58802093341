/*
 * Keeps PlayTip records, one per playId and pos pair, in their own SQLite table through a
 * singleton built on BaseDbHelper. save upserts by asking findByPlayIdAndPos whether the pair
 * already exists. All reads go through parseCursor, which turns rows into PlayTip objects by
 * column position. Every operation synchronizes on the inherited lock, so reads and writes from
 * different threads run one at a time.
 */
package cn.garmevio.pMix.material.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.material.model.PlayTip;

import com.elnenor.frame.db.BaseDbHelper;
import com.elnenor.frame.b.DatabaseConfig;

import java.util.ArrayList;
import java.util.List;

public class PlayTipHelper extends BaseDbHelper {
    private static final String TAG = "PlayTipHelper";
    private static PlayTipHelper instance;

    /**
     * Lazy creation with a second null check under the class lock, so repeated calls return the
     * same helper.
     */
    public static PlayTipHelper getInstance() {
        if (instance == null) {
            synchronized (PlayTipHelper.class) {
                if (instance == null) {
                    instance = new PlayTipHelper();
                }
            }
        }
        return instance;
    }

    private PlayTipHelper() {
    }

    @Override
    protected DatabaseConfig getDbManager() {
        return CoreApplication.getInstance().dbHelper;
    }

    @Override
    protected String getTableName() {
        return "PlayTip";
    }

    @Override
    protected void onCreate(SQLiteDatabase sqLiteDatabase) {
        // parseCursor reads these six columns at indexes 0 to 5, so their order here must stay in
        // step with it.
        String createTable = "Create table IF NOT EXISTS PlayTip(" +
                "id integer primary key autoincrement," +
                "playId integer," +
                "pos integer," +
                "path varchar(50)," +
                "title varchar(50)," +
                "desc varchar(50))";
        sqLiteDatabase.execSQL(createTable);
        sqLiteDatabase.close();
    }


    /**
     * This table keeps the same schema across version changes, so nothing runs on upgrade.
     */
    @Override
    protected void onUpdate(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    public void save(PlayTip item) {
        synchronized (lock) {
            // id is left out, so an insert takes a new autoincrement id and an update keeps the
            // stored one.
            ContentValues cv = new ContentValues();
            cv.put("playId", item.getPlayId());
            cv.put("pos", item.getPos());
            cv.put("path", item.getPath());
            cv.put("title", item.getTitle());
            cv.put("desc", item.getDesc());

            SQLiteDatabase db = getWritableDb();
            // The lookup runs under the same lock, which this thread can re-enter. For playId 8
            // and pos 0, an existing tip at that pair is overwritten; otherwise a new tip is
            // inserted.
            PlayTip play = findByPlayIdAndPos(item.getPlayId(), item.getPos());
            if (play != null) {
                db.update("PlayTip", cv, "playId = ? and pos = ?", new String[]{String.valueOf(item.getPlayId()), String.valueOf(item.getPos())});
            } else {
                db.insert("PlayTip", null, cv);
            }
            db.close();
        }
    }

    public void deleteById(int id) {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();

            db.delete("PlayTip", "id = ?", new String[]{String.valueOf(id)});
            db.close();
        }
    }

    public void deleteByPlayId(int playId) {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();
            // Drops all tips for one play regardless of position.
            db.delete("PlayTip", "playId = ?", new String[]{String.valueOf(playId)});
            db.close();
        }
    }

    public PlayTip findByPlayIdAndPos(int playId, int pos) {
        synchronized (lock) {
            SQLiteDatabase db = getReadableDb();
            Cursor cursor = db.query("PlayTip", null, "playId = ? and pos = ?", new String[]{String.valueOf(playId), String.valueOf(pos)},
                    null, null, null, null);
            List<PlayTip> list = parseCursor(cursor);
            // Null signals that no tip exists at that position.
            if (list.size() > 0) {
                return list.get(0);
            }
            return null;
        }
    }

    public List<PlayTip> listByPlayId(int playId) {
        synchronized (lock) {
            SQLiteDatabase db = getReadableDb();
            Cursor cursor = db.query("PlayTip", null, "playId = ?", new String[]{String.valueOf(playId)},
                    null, null, null, null);
            return parseCursor(cursor);
        }
    }

    private List<PlayTip> parseCursor(Cursor cursor) {
        synchronized (lock) {
            List<PlayTip> material = new ArrayList<>();
            // Each row becomes a new PlayTip; a query with no rows gives an empty list.
            while (cursor.moveToNext()) {
                PlayTip item = new PlayTip();
                item.setId(cursor.getInt(0));
                item.setPlayId(cursor.getInt(1));
                item.setPos(cursor.getInt(2));
                item.setPath(cursor.getString(3));
                item.setTitle(cursor.getString(4));
                item.setDesc(cursor.getString(5));
                material.add(item);
            }
            // The cursor is closed here, so callers must not read from it afterwards.
            cursor.close();
            return material;
        }
    }
}
