/*
 * Tests of the register, forgot-password and agreement pages of UserActivity. The register test
 * requests an SMS code and checks the countdown label. It then submits the code and password,
 * expects to be logged in on UserPerfectFragment, sets an avatar URL and nickname, and reads the
 * nickname back from the server. The reset test sends a new password for an existing account and
 * proves it by logging in. fetchNickname is the read-back used by the register test's final wait.
 */
package cn.garmevio.pMix.user.output.fragment.login;

import android.webkit.WebView;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.user.UserTestBase;
import cn.garmevio.pMix.user.output.activity.UserActivity;
import cn.garmevio.pMix.user.output.fragment.info.UserPerfectFragment;
import cn.garmevio.pMix.user.output.manager.UserManager;
import cn.garmevio.pMix.user.task.UserInfoTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest extends UserTestBase {

    /** Job 2: register with the SMS code (60 s countdown), then complete the profile. */
    @Test
    public void registersThenCompletesTheProfile() {
        String phone = newPhone();
        UserActivity activity = open(UserActivity.LOGIN_TAG);
        click(activity, R.id.tv_register);
        type(activity, R.id.et_phone, phone);
        click(activity, R.id.tv_get_check);
        waitFor("code sent", () -> smsCode(phone, 1) != null);
        // Lets the countdown update the label before its state is checked.
        run(200);
        assertFalse(activity.findViewById(R.id.tv_get_check).isEnabled());
        // While the countdown runs, tv_get_check is disabled and its text ends with "s重新获取".
        assertTrue(text(activity, R.id.tv_get_check).endsWith("s重新获取"));

        type(activity, R.id.et_check, smsCode(phone, 1));
        type(activity, R.id.et_password, "abcdefgh");
        click(activity, R.id.btn_next);
        // The next step counts as reached when fl_main holds UserPerfectFragment. The user is
        // already logged in at that point.
        waitFor("profile page", () -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof UserPerfectFragment);
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(phone, UserManager.getInstance().getUserInfo().getMobile());

        // Hands the profile page an avatar URL directly through the activity.
        activity.updatePerfectFragment("http://avatar.example/a.png");
        type(activity, R.id.et_nickname, "新用户");
        click(activity, R.id.btn_next);
        // The activity finishes on the click. The saved nickname is only checked afterwards, by
        // fetching it until it matches.
        assertTrue(activity.isFinishing());
        waitFor("nickname saved", () -> "新用户".equals(fetchNickname()));
    }

    /** Job 2: forgot password, with an SMS code of type "find"; the new password then logs in. */
    @Test
    public void resetsAForgottenPassword() {
        String phone = newAccount("first-pass");

        UserActivity forget = open(UserActivity.FORGET_TAG);
        type(forget, R.id.et_phone, phone);
        click(forget, R.id.tv_get_check);
        waitFor("second code", () -> smsCode(phone, 2) != null);
        type(forget, R.id.et_check, smsCode(phone, 2));
        type(forget, R.id.et_password, "second-pass");
        click(forget, R.id.btn_confirm);
        waitFor("password reset", forget::isFinishing);
        // The first password must now be refused (null) and the second accepted.
        assertNull(login(phone, "first-pass"));
        assertNotNull(login(phone, "second-pass"));
    }

    /** A new password of eight characters with a space is seven once the space is taken out: too short to confirm. */
    @Test
    public void aTakenOutSpaceLeavesTheNewPasswordTooShort() {
        UserActivity forget = open(UserActivity.FORGET_TAG);
        type(forget, R.id.et_phone, PHONE);
        // Enabling confirm does not check the code against the server. With the phone, any
        // six-digit code and the eleven-character "second-pass", confirm turns on.
        type(forget, R.id.et_check, "123456");
        type(forget, R.id.et_password, "second-pass");
        assertTrue(forget.findViewById(R.id.btn_confirm).isEnabled());
        // With the space removed, the password has seven characters, so confirm turns off again.
        type(forget, R.id.et_password, "1234 567");
        assertEquals("1234567", text(forget, R.id.et_password));
        assertFalse(forget.findViewById(R.id.btn_confirm).isEnabled());
    }

    /** Job 2: the agreement page opens from the register page. */
    @Test
    public void showsTheAgreement() {
        UserActivity activity = open(UserActivity.REGISTER_TAG);
        click(activity, R.id.tv_agree_protocol);
        WebView web = activity.findViewById(R.id.wv_protocol);
        // The shadow records the last URL loaded into the WebView; the page itself is not fetched.
        assertEquals("https://www.app.example/wap/user_agreement.php", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Each call replaces the UserInfoTask listener and starts one fetch. Unlike fetch in
     * ProfileJobTest, a failure writes its message, so the wait here always ends. The outer wait
     * keeps calling this method until the result equals the expected nickname.
     */
    private String fetchNickname() {
        String[] nickname = {null};
        UserInfoTask.getInstance().setOnGetUserInfoListener(new UserInfoTask.UserInfoListener() {
            @Override
            public void onUserInfoSuccess(cn.garmevio.pMix.user.bean.UserInfo info) {
                nickname[0] = info.getNickname();
            }

            @Override
            public void onUserInfoFailure(int code, String message) {
                nickname[0] = message;
            }
        });
        UserInfoTask.getInstance().getUserInfo(UserManager.getInstance().getUserId(), UserManager.getInstance().getToken(), "");
        waitFor("info", () -> nickname[0] != null);
        return nickname[0];
    }
}
