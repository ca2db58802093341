/*
 * A lazily created process-wide singleton whose getters and setters read and write through
 * AppStorage under two fixed keys, so the values live in that storage rather than in this object.
 * getUserId passes 0L as its default and isLogin passes false. Both results are cast from whatever
 * type AppStorage returns for the key.
 */
package cn.garmevio.pMix.user.session;

import com.elnenor.frame.storage.AppStorage;

/**
 * Stores the current user's id and login state.
 */

public class UserSession {

    private static UserSession instance;
    private static final String KEY_USER_ID = "USER_ID_KEY";

    private static final String KEY_IS_LOGIN = "USER_IS_LOGIN";


    public static UserSession getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    private UserSession() {
    }

    public void setUserId(long id) {
        AppStorage.getInstance().putValue(KEY_USER_ID,id);
    }

    public long getUserId() {
        // The stored value is cast to Long and then unboxed, so it must have been saved as a long,
        // as setUserId does.
        return (Long) AppStorage.getInstance().getValue(KEY_USER_ID,0L);
    }

    public void setLogin(boolean login) {
        AppStorage.getInstance().putValue(KEY_IS_LOGIN,login);
    }

    public boolean isLogin() {
        return (boolean) AppStorage.getInstance().getValue(KEY_IS_LOGIN,false);
    }
}
