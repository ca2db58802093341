/*
 * Tests of how UserManager carries a login across a new launch. restart stands for a launch: a
 * fresh manager, a state listener, clearCache, then init, waiting until the user is logged in or
 * FAILURE has been told. The tests edit the stored User row through UserDao between launches to
 * force the token cases. With a stale access token the launch refreshes it; with both tokens stale
 * the session ends.
 */
package cn.garmevio.pMix.user.output.manager;

import cn.garmevio.pMix.user.UserTestBase;
import cn.garmevio.pMix.user.bean.User;
import cn.garmevio.pMix.user.db.UserDao;
import cn.garmevio.pMix.user.output.listener.UserInfoListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SessionJobTest extends UserTestBase {

    /** Job 5: the session survives a restart (cache cleared, then init) and the day's login is recorded. */
    @Test
    public void keepsTheSessionAcrossARestart() throws Exception {
        String phone = newAccount(PASSWORD);
        long userId = UserManager.getInstance().getUserId();
        // The restart must read a row in which the day's login time is already stored.
        waitFor("login recorded", () -> UserDao.getInstance().findUserByUserId(userId).getLoginTime() > 0);

        restart();
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(userId, UserManager.getInstance().getUserId());
        assertEquals(phone, UserManager.getInstance().getUserInfo().getMobile());
    }

    /** Job 5: an invalid token is refreshed once and the call retried; a failed refresh ends the session. */
    @Test
    public void refreshesAnInvalidTokenOnce() throws Exception {
        newAccount(PASSWORD);
        long userId = UserManager.getInstance().getUserId();
        User user = UserDao.getInstance().findUserByUserId(userId);
        // Only the access token is stale while the refresh token is still good, so the launch must
        // refresh it and stay logged in with a new token.
        user.setAccessToken("stale");
        UserDao.getInstance().saveUser(user);

        restart();
        assertTrue(UserManager.getInstance().isLogin());
        assertNotEquals("stale", UserDao.getInstance().findUserByUserId(userId).getAccessToken());

        user = UserDao.getInstance().findUserByUserId(userId);
        user.setAccessToken("stale");
        // With both tokens stale the refresh fails. The last state told must be FAILURE, and the
        // user is no longer logged in.
        user.setRefreshToken("stale too");
        UserDao.getInstance().saveUser(user);
        List<Integer> states = restart();
        assertEquals(UserInfoListener.FAILURE, (int) states.get(states.size() - 1));
        assertFalse(UserManager.getInstance().isLogin());
    }

    /** A new launch: a fresh UserManager, the start-up cache clearing, then init; returns the states told. */
    private List<Integer> restart() throws Exception {
        newUserManager();
        List<Integer> states = new ArrayList<>();
        // The listener is added before init so that no state told during start-up is missed.
        UserManager.getInstance().addUserInfoListener((state, info) -> states.add(state));
        UserManager.getInstance().clearCache();
        UserManager.getInstance().init(app);
        // Either outcome ends the wait: logged in after success, or FAILURE told.
        waitFor("user info fetched", () -> UserManager.getInstance().isLogin() || states.contains(UserInfoListener.FAILURE));
        return states;
    }
}
