/*
 * Tests of the login page. The first test makes a full login: a wrong password first, then the
 * right one. Before the activity opens, it registers a login listener and a BackInterceptor on the
 * UserManager singleton, so both are in place when login completes. The other two tests type into
 * the fields and check the filtered text and whether btn_login is enabled.
 */
package cn.garmevio.pMix.user.output.fragment.login;

import android.view.View;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.user.UserTestBase;
import cn.garmevio.pMix.user.db.UserInfoDao;
import cn.garmevio.pMix.user.output.activity.UserActivity;
import cn.garmevio.pMix.user.output.manager.UserManager;

import com.elnenor.frame.callback.BackInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends UserTestBase {

    /** Job 1: phone and password, the info fetched and kept, listeners told, the hook run. */
    @Test
    public void logsInWithPhoneAndPassword() {
        List<Boolean> told = new ArrayList<>();
        // told collects each boolean passed to the login listener. The test asks for at least one
        // true.
        UserManager.getInstance().addLoginListener(told::add);
        boolean[] hookRan = {false};
        UserManager.getInstance().setCallback(new BackInterceptor() {
            @Override
            public boolean intercept() {
                hookRan[0] = true;
                return true;
            }
        });
        UserActivity activity = open(UserActivity.LOGIN_TAG);

        type(activity, R.id.et_phone, PHONE);
        type(activity, R.id.et_password, "wrong-password");
        click(activity, R.id.btn_login);
        // A refusal shows as a visible dialog. The activity must stay open and the manager must
        // not be logged in.
        waitFor("refused", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(activity.isFinishing());

        // The second try stays on the same page and replaces only the password.
        type(activity, R.id.et_password, PASSWORD);
        click(activity, R.id.btn_login);
        waitFor("logged in", () -> activity.isFinishing());
        UserManager manager = UserManager.getInstance();
        assertTrue(manager.isLogin());
        assertEquals("小明", manager.getUserInfo().getNickname());
        // The local UserInfoDao copy, looked up by user id, must carry the phone, so the info was
        // stored and not only held in memory.
        assertEquals(PHONE, UserInfoDao.getInstance().findUserInfoByUserId(manager.getUserId()).getMobile());
        assertTrue(told.contains(true));
        assertTrue(hookRan[0]);
    }

    /** The checks: a +86 number needs 11 digits, a password 8 or more, spaces are taken out. */
    @Test
    public void phoneAndPasswordChecks() {
        UserActivity activity = open(UserActivity.LOGIN_TAG);
        View button = activity.findViewById(R.id.btn_login);

        // Ten digits is one short of the eleven a +86 number needs, so the button stays off even
        // with a valid password.
        type(activity, R.id.et_phone, "1380013800");
        type(activity, R.id.et_password, PASSWORD);
        assertFalse(button.isEnabled());
        type(activity, R.id.et_phone, PHONE);
        assertTrue(button.isEnabled());
        // Seven characters is under the minimum of eight.
        type(activity, R.id.et_password, "1234567");
        assertFalse(button.isEnabled());

        // The space is removed from the field's text itself, and ll_warning turns visible.
        type(activity, R.id.et_password, "1234 5678");
        assertEquals("12345678", text(activity, R.id.et_password));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_warning).getVisibility());
        // PHONE has eleven digits (it enabled the button above), so a twelfth digit is dropped and
        // the field keeps PHONE.
        type(activity, R.id.et_phone, PHONE + "0");
        assertEquals(PHONE, text(activity, R.id.et_phone));
    }

    /** Eight characters with a space are seven once the space is taken out: too short to log in. */
    @Test
    public void aTakenOutSpaceLeavesThePasswordTooShort() {
        UserActivity activity = open(UserActivity.LOGIN_TAG);
        type(activity, R.id.et_phone, PHONE);
        // Removing the space leaves seven characters, so the button stays disabled although a
        // space-free password of this length-with-space would be eight.
        type(activity, R.id.et_password, "1234 567");
        assertEquals("1234567", text(activity, R.id.et_password));
        assertFalse(activity.findViewById(R.id.btn_login).isEnabled());
    }
}
