/*
 * Tests that the bind-phone page sends an SMS code and enables confirm. The page is not reached by
 * a tap: the test pushes a BindPhoneFragment onto fl_main itself. With a phone number alone,
 * btn_confirm stays disabled; once the code received for that number is typed into et_check, it
 * turns on.
 */
package cn.garmevio.pMix.user.output.fragment.login;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.user.UserTestBase;
import cn.garmevio.pMix.user.output.activity.UserActivity;
import cn.garmevio.pMix.user.output.ui.FragmentNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneJobTest extends UserTestBase {

    /** Job 6: the bind-phone page, pushed by a caller, sends the SMS code and enables confirm. */
    @Test
    public void sendsTheCodeForBinding() {
        UserActivity activity = open(UserActivity.LOGIN_TAG);
        FragmentNavigator.getInstance().pushFragment(activity, R.id.fl_main, new BindPhoneFragment(), true);
        // Lets the fragment transaction run so et_phone and the other views are in the tree before
        // typing.
        run(300);
        String phone = newPhone();
        type(activity, R.id.et_phone, phone);
        assertFalse(activity.findViewById(R.id.btn_confirm).isEnabled());
        click(activity, R.id.tv_get_check);
        // The code must exist before it can be typed, so the step waits for smsCode to give it.
        waitFor("code sent", () -> smsCode(phone, 1) != null);
        type(activity, R.id.et_check, smsCode(phone, 1));
        assertTrue(activity.findViewById(R.id.btn_confirm).isEnabled());
    }
}
