/*
 * Stores one login-token row per userId in the User table and keeps each row it writes or reads in
 * a map in memory. saveUser writes the row with replace, so a second save for the same userId
 * overwrites it, and then puts the object in the map. findUserByUserId answers from the map first
 * and queries the table only on a miss. saveUser, findUserByUserId and clear all hold the lock
 * inherited from BaseDao, so the map and the database are used by one thread at a time.
 */
package cn.garmevio.pMix.user.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.user.bean.User;

import com.elnenor.frame.db.BaseDao;
import com.elnenor.frame.b.DatabaseConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * User 表（登录令牌），每个 userId 一行。读过的行留在内存里，clear() 只清内存，表里的登录信息留到下次启动。
 */
public class UserDao extends BaseDao {

    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static UserDao instance;

    /**
     * Keyed by userId. It holds the same User objects that callers pass to saveUser or get back
     * from findUserByUserId, so later changes a caller makes to them show up in lookups until
     * clear.
     */
    private final Map<Long, User> cache = new HashMap<>();

    public static UserDao getInstance() {
        if (instance == null) {
            synchronized (UserDao.class) {
                if (instance == null) {
                    instance = new UserDao();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getTableName() {
        return "User";
    }

    @Override
    protected DatabaseConfig getHelper() {
        return CoreApplication.getInstance().dbHelper;
    }

    @Override
    protected void createTable(SQLiteDatabase db) {
        // Because userId is the integer primary key, replace in saveUser overwrites an existing
        // row instead of adding a second one.
        db.execSQL("Create table IF NOT EXISTS " + getTableName() +
                "(userId integer primary key," +
                "accessToken varchar(200)," +
                "expireTime integer," +
                "refreshToken varchar(200)," +
                "appId integer," +
                "addTime integer," +
                "loginTime integer)"
        );
    }

    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is left as it is on a version change; only the two versions are logged.
        Log.d("UserDao", "onUpdate: oldVersion = " + oldVersion + " newVersion = " + newVersion);
    }

    /**
     * 按 userId 插入或覆盖
     */
    public void saveUser(User user) {
        synchronized (lock) {
            ContentValues values = new ContentValues();
            values.put("userId", user.getUserId());
            values.put("accessToken", user.getAccessToken());
            values.put("expireTime", user.getExpireTime());
            values.put("refreshToken", user.getRefreshToken());
            values.put("appId", user.getAppId());
            values.put("addTime", user.getAddTime());
            values.put("loginTime", user.getLoginTime());
            SQLiteDatabase db = getWritableDatabase();
            // replace removes any row with the same userId before inserting, so every column takes
            // the new object's value.
            db.replace(getTableName(), null, values);
            db.close();
            // The map is updated after the write, so a later lookup returns this object without a
            // query.
            cache.put(user.getUserId(), user);
        }
    }

    /**
     * 没有这个用户时返回 null
     */
    public User findUserByUserId(long userId) {
        synchronized (lock) {
            User user = cache.get(userId);
            // A hit skips the database entirely, so a row changed in the table by other code is
            // not seen until clear.
            if (user != null) {
                return user;
            }
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query(getTableName(), null, "userId = ?", new String[]{String.valueOf(userId)}, null, null, null);
            // At most one row can match because userId is the primary key. With no row, user stays
            // null and nothing is cached, so a missing user is queried again on every call.
            if (cursor.moveToNext()) {
                user = new User();
                user.setUserId(cursor.getLong(cursor.getColumnIndex("userId")));
                user.setAccessToken(cursor.getString(cursor.getColumnIndex("accessToken")));
                user.setExpireTime(cursor.getLong(cursor.getColumnIndex("expireTime")));
                user.setRefreshToken(cursor.getString(cursor.getColumnIndex("refreshToken")));
                user.setAppId(cursor.getInt(cursor.getColumnIndex("appId")));
                user.setAddTime(cursor.getLong(cursor.getColumnIndex("addTime")));
                user.setLoginTime(cursor.getLong(cursor.getColumnIndex("loginTime")));
                // Cached under the requested id, which equals the row's userId.
                cache.put(userId, user);
            }
            cursor.close();
            return user;
        }
    }

    /**
     * 清除内存里的用户
     */
    public void clear() {
        synchronized (lock) {
            cache.clear();
        }
    }
}
