/*
 * Stores PlayImg records in a SQLite table where a row is matched by the combination of playId,
 * pos and type, through a singleton with upsert, delete, lookup and listing operations. The
 * BaseDbHelper hooks onCreate and onUpdate supply table creation and the version-4 column
 * additions, and the database configuration comes from the application's dbHelper. Every public
 * operation takes the inherited lock and opens a database through the base class. Reads go through
 * parseCursor, which maps columns by position and closes the cursor. save relies on
 * findByPlayIdPosType to choose between update and insert, so both must use the same three-column
 * match.
 */
package cn.garmevio.pMix.material.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.material.model.PlayImg;

import com.elnenor.frame.db.BaseDbHelper;
import com.elnenor.frame.b.DatabaseConfig;

import java.util.ArrayList;
import java.util.List;

public class PlayImgHelper extends BaseDbHelper {
    private static final String TAG = "PlayImgHelper";
    private static PlayImgHelper instance;

    /**
     * Creates the single instance lazily; the second null check inside the class lock stops two
     * threads that both saw null from building two helpers.
     */
    public static PlayImgHelper getInstance() {
        if (instance == null) {
            synchronized (PlayImgHelper.class) {
                if (instance == null) {
                    instance = new PlayImgHelper();
                }
            }
        }
        return instance;
    }

    private PlayImgHelper() {
    }

    @Override
    protected DatabaseConfig getDbManager() {
        // All the helpers shown here return the same application-wide dbHelper, so their tables
        // share one database configuration.
        return CoreApplication.getInstance().dbHelper;
    }

    @Override
    protected String getTableName() {
        return "PlayImg";
    }

    @Override
    protected void onCreate(SQLiteDatabase sqLiteDatabase) {
        Log.d(TAG, "PlayImgHelper: ");
        // Column order here fixes the indexes parseCursor reads by, so a new column must be
        // appended at the end and read at the next index.
        String createTable = "Create table IF NOT EXISTS PlayImg(" +
                "id integer primary key autoincrement," +
                "type integer," +
                "playId integer," +
                "pos integer," +
                "showPath varchar(50)," +
                "prePath varchar(50)," +
                "codeImg varchar(20)," +
                "materialId varchar(20)," +
                "spare varchar(50)," +
                "initX integer," +
                "initY integer," +
                "initScale integer," +
                "initRotation integer)";
        sqLiteDatabase.execSQL(createTable);
        sqLiteDatabase.close();
    }


    @Override
    protected void onUpdate(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpdate: oldVersion = " + oldVersion + " newVersion = " + newVersion);
        // Any upgrade that starts at version 3 or below and ends at version 4 or above adds the
        // four placement columns once; for example, 3 to 5 runs them and 4 to 5 does not. ALTER
        // TABLE appends columns, so an upgraded table has the same column order as a fresh one.
        // initScale defaults to 1, so rows that already existed get a scale of one.
        if (oldVersion <= 3 && newVersion >= 4) {
            sqLiteDatabase.execSQL("ALTER TABLE PlayImg ADD initX integer");
            sqLiteDatabase.execSQL("ALTER TABLE PlayImg ADD initY integer");
            sqLiteDatabase.execSQL("ALTER TABLE PlayImg ADD initScale integer default 1");
            sqLiteDatabase.execSQL("ALTER TABLE PlayImg ADD initRotation integer");
        }
    }

    public void save(PlayImg item) {
        synchronized (lock) {
            // id is not put, so an insert gets a fresh autoincrement id and an update leaves the
            // stored id alone.
            ContentValues cv = new ContentValues();
            cv.put("type", item.getType());
            cv.put("playId", item.getPlayId());
            cv.put("pos", item.getPos());
            cv.put("showPath", item.getShowPath());
            cv.put("prePath", item.getPrePath());
            cv.put("codeImg", item.getCodeImg());
            cv.put("materialId", item.getMaterialId());
            cv.put("spare", item.getSpare());
            cv.put("initX", item.getInitX());
            cv.put("initY", item.getInitY());
            cv.put("initScale", item.getInitScale());
            cv.put("initRotation", item.getInitRotation());

            SQLiteDatabase db = getWritableDb();
            // Calling the finder while already holding lock works because Java monitors are
            // reentrant. A record with playId 5, pos 2 and type 1 overwrites the existing row with
            // those three values; otherwise a new row is added.
            PlayImg play = findByPlayIdPosType(item.getPlayId(), item.getPos(), item.getType());
            if (play != null) {
                db.update("PlayImg", cv, "playId = ? and pos = ? and type = ?", new String[]{String.valueOf(item.getPlayId()), String.valueOf(item.getPos()), String.valueOf(item.getType())});
            } else {
                db.insert("PlayImg", null, cv);
            }
            db.close();
        }
    }

    public void deleteById(int id) {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();

            db.delete("PlayImg", "id = ?", new String[]{String.valueOf(id)});
            db.close();
        }
    }

    public void deleteByPlayId(int playId) {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();
            // Removes every image row of one play in a single statement, whatever its pos or type.
            db.delete("PlayImg", "playId = ?", new String[]{String.valueOf(playId)});
            db.close();
        }
    }

    public PlayImg findByPlayIdPosType(int playId, int pos, int type) {
        synchronized (lock) {
            SQLiteDatabase db = getReadableDb();
            Cursor cursor = db.query("PlayImg", null, "playId = ? and pos = ? and type = ?", new String[]{String.valueOf(playId), String.valueOf(pos), String.valueOf(type)},
                    null, null, null, null);
            List<PlayImg> list = parseCursor(cursor);
            // Only the first matching row is returned; null means no row has that playId, pos and
            // type.
            if (list.size() > 0) {
                return list.get(0);
            }
            return null;
        }
    }

    public List<PlayImg> listByPlayIdAndType(int playId, int type) {
        synchronized (lock) {
            SQLiteDatabase db = getReadableDb();
            Cursor cursor = db.query("PlayImg", null, "playId = ? and type = ?", new String[]{String.valueOf(playId), String.valueOf(type)},
                    null, null, null, null);
            return parseCursor(cursor);
        }
    }

    public List<PlayImg> listAll() {
        synchronized (lock) {
            SQLiteDatabase db = getReadableDb();
            Cursor cursor = db.query("PlayImg", null, null, null,
                    null, null, null, null);
            return parseCursor(cursor);
        }
    }

    private List<PlayImg> parseCursor(Cursor cursor) {
        synchronized (lock) {
            List<PlayImg> material = new ArrayList<>();
            // An empty cursor yields an empty list rather than null.
            while (cursor.moveToNext()) {
                PlayImg item = new PlayImg();
                item.setId(cursor.getInt(0));
                item.setType(cursor.getInt(1));
                item.setPlayId(cursor.getInt(2));
                item.setPos(cursor.getInt(3));
                item.setShowPath(cursor.getString(4));
                item.setPrePath(cursor.getString(5));
                item.setCodeImg(cursor.getString(6));
                item.setMaterialId(cursor.getString(7));
                item.setSpare(cursor.getString(8));
                // Indexes 9 to 12 are the version-4 columns, which sit last in both fresh and
                // upgraded tables.
                item.setInitX(cursor.getFloat(9));
                item.setInitY(cursor.getFloat(10));
                item.setInitScale(cursor.getFloat(11));
                item.setInitRotation(cursor.getInt(12));
                material.add(item);
            }
            // The cursor is closed here, so callers must not use it after passing it in.
            cursor.close();
            return material;
        }
    }
}
