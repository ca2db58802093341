/*
 * Stores one profile row per userId in the UserInfo table, with a map in memory in front of it.
 * COLUMNS drives both the table definition and saveUserInfo: createTable makes each name a
 * varchar(200) column, and saveUserInfo pairs the names with getter values by position.
 * findUserInfoByUserId returns the cached object when there is one; otherwise it reads the row,
 * maps every column back and caches the result. saveUserInfo, findUserInfoByUserId and clear run
 * their work under the lock inherited from BaseDao.
 */
package cn.garmevio.pMix.user.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.user.bean.UserInfo;

import com.elnenor.frame.db.BaseDao;
import com.elnenor.frame.b.DatabaseConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * UserInfo 表（用户资料），每个 userId 一行。读过的行留在内存里，clear() 只清内存。
 */
public class UserInfoDao extends BaseDao {

    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static UserInfoDao instance;

    /**
     * Text columns in table order. The values array in saveUserInfo must list the getters in this
     * same order, because entry i of that array is written under name i of this one.
     */
    private static final String[] COLUMNS = {"nickname", "icon", "sex", "mobile", "areaCode", "signature", "isRubbish",
            "isDelete", "birthYear", "birthMonth", "birthDay", "locationId", "locationIdTree"};

    /**
     * Maps userId to UserInfo. Objects are stored by reference, so later edits to a saved or
     * returned UserInfo are visible through this map.
     */
    private final Map<Long, UserInfo> cache = new HashMap<>();

    public static UserInfoDao getInstance() {
        if (instance == null) {
            synchronized (UserInfoDao.class) {
                if (instance == null) {
                    instance = new UserInfoDao();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getTableName() {
        return "UserInfo";
    }

    @Override
    protected DatabaseConfig getHelper() {
        return CoreApplication.getInstance().dbHelper;
    }

    @Override
    protected void createTable(SQLiteDatabase db) {
        // The loop adds "name varchar(200)," for each entry, which gives for example "userId
        // integer primary key,nickname varchar(200),icon varchar(200),..." before the two time
        // columns.
        StringBuilder sql = new StringBuilder("Create table IF NOT EXISTS " + getTableName() + "(userId integer primary key,");
        for (String column : COLUMNS) {
            sql.append(column).append(" varchar(200),");
        }
        // This follows the comma left by the last loop pass, so the statement stays well formed
        // and closes with the two integer columns.
        sql.append("registerTime integer,updateTime integer)");
        db.execSQL(sql.toString());
    }

    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("UserInfoDao", "onUpdate: oldVersion = " + oldVersion + " newVersion = " + newVersion);
    }

    /**
     * 按 userId 插入或覆盖；null 不保存
     */
    public void saveUserInfo(UserInfo info) {
        // A null info writes nothing and leaves the cache unchanged.
        if (info == null) {
            return;
        }
        synchronized (lock) {
            // The order must match COLUMNS. A swapped entry would store its value under the wrong
            // column without any error.
            String[] values = {info.getNickname(), info.getIcon(), info.getSex(), info.getMobile(), info.getAreaCode(),
                    info.getSignature(), info.getIsRubbish(), info.getIsDelete(), info.getBirthYear(), info.getBirthMonth(),
                    info.getBirthDay(), info.getLocationId(), info.getLocationIdTree()};
            ContentValues cv = new ContentValues();
            cv.put("userId", info.getUserId());
            for (int i = 0; i < COLUMNS.length; i++) {
                cv.put(COLUMNS[i], values[i]);
            }
            cv.put("registerTime", info.getRegisterTime());
            cv.put("updateTime", info.getUpdateTime());
            SQLiteDatabase db = getWritableDatabase();
            // replace removes an existing row with the same userId and inserts the new one, so a
            // second save overwrites all columns.
            db.replace(getTableName(), null, cv);
            db.close();
            cache.put(info.getUserId(), info);
        }
    }

    /**
     * 没有这个用户时返回 null
     */
    public UserInfo findUserInfoByUserId(long userId) {
        synchronized (lock) {
            UserInfo info = cache.get(userId);
            // Returned without a query; the table is read only on a miss.
            if (info != null) {
                return info;
            }
            SQLiteDatabase db = getReadableDatabase();
            Cursor c = db.query(getTableName(), null, "userId = ?", new String[]{String.valueOf(userId)}, null, null, null);
            // With no row, info stays null and null is not cached, so the next call queries the
            // table again.
            if (c.moveToNext()) {
                info = new UserInfo();
                info.setUserId(c.getLong(c.getColumnIndex("userId")));
                info.setNickname(c.getString(c.getColumnIndex("nickname")));
                info.setIcon(c.getString(c.getColumnIndex("icon")));
                info.setSex(c.getString(c.getColumnIndex("sex")));
                info.setMobile(c.getString(c.getColumnIndex("mobile")));
                info.setAreaCode(c.getString(c.getColumnIndex("areaCode")));
                info.setSignature(c.getString(c.getColumnIndex("signature")));
                info.setIsRubbish(c.getString(c.getColumnIndex("isRubbish")));
                info.setIsDelete(c.getString(c.getColumnIndex("isDelete")));
                info.setBirthYear(c.getString(c.getColumnIndex("birthYear")));
                info.setBirthMonth(c.getString(c.getColumnIndex("birthMonth")));
                info.setBirthDay(c.getString(c.getColumnIndex("birthDay")));
                info.setLocationId(c.getString(c.getColumnIndex("locationId")));
                info.setLocationIdTree(c.getString(c.getColumnIndex("locationIdTree")));
                // Only the two time columns are integers read as long; every other field,
                // including flags such as isRubbish, is read back as a string.
                info.setRegisterTime(c.getLong(c.getColumnIndex("registerTime")));
                info.setUpdateTime(c.getLong(c.getColumnIndex("updateTime")));
                cache.put(userId, info);
            }
            c.close();
            return info;
        }
    }

    /**
     * 清除内存里的用户信息
     */
    public void clear() {
        synchronized (lock) {
            cache.clear();
        }
    }
}
