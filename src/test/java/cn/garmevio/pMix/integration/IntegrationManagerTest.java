/*
 * Tests IntegrationNetManager and IntegrationManager flows, using the newAccount, login, run and
 * waitFor helpers from UserTestBase. One test shares as a new user, waits for the toast, then
 * loads the balance through IntegrationManager and expects 15. Another stops listening right after
 * starting a load and checks that the result still lands in UserInfo.integrationBean. The last
 * opens MainActivity and checks which page IntegrationManager.login starts, depending on whether a
 * user is logged in.
 */
package cn.garmevio.pMix.integration;

import cn.garmevio.pMix.main.output.activity.MainActivity;
import cn.garmevio.pMix.user.UserTestBase;
import cn.garmevio.pMix.user.output.activity.UserActivity;
import cn.garmevio.pMix.user.output.manager.UserManager;

import com.elnenor.integration.UserInfo;
import com.elnenor.integration.activitys.IntegrationActivityOther;
import com.elnenor.integration.bean.MyIntegrationBean;
import com.elnenor.integration.repository.IntegrationRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntegrationManagerTest extends UserTestBase {

    /** A share by the logged-in user earns points, toasts them, and the settings panel's load shows the new balance. */
    @Test
    public void shareEarnsPointsAndToastsThem() {
        // A new account starts from the registration credit alone, so the balance after the share
        // is known exactly.
        newAccount(PASSWORD);
        IntegrationNetManager.getInstance().requestIntegrationShare();
        // String.valueOf turns a missing toast into "null", so the condition stays false instead
        // of throwing.
        waitFor("share toast", () -> "积分+5".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        AtomicReference<String> credit = new AtomicReference<>();
        IntegrationManager.getInstance().loadIntegration(new IntegrationRepository.IntegrationListener() {
            @Override
            public void onIntegrationLoaded(MyIntegrationBean bean) {
                // A null bean records null and an error records its message; neither equals "15",
                // so waitFor keeps waiting.
                credit.set(bean == null ? null : bean.getData().getFreeCredit());
            }

            @Override
            public void onIntegrationError(String err) {
                credit.set(err);
            }
        }, UserManager.getInstance().getUserId());
        // 10 for registering, 5 for the share.
        waitFor("balance", () -> "15".equals(credit.get()));
        IntegrationManager.getInstance().stopIntegration();
    }

    /** A balance that arrives after the panel stopped listening is still kept for the next one. */
    @Test
    public void aBalanceThatArrivesAfterTheListenerLeftIsKept() {
        newAccount(PASSWORD);
        // Cleared first, so a non-null value later can only come from this load.
        UserInfo.integrationBean = null;
        IntegrationManager.getInstance().loadIntegration(new IntegrationRepository.IntegrationListener() {
            @Override
            public void onIntegrationLoaded(MyIntegrationBean bean) {
            }

            @Override
            public void onIntegrationError(String err) {
            }
        }, UserManager.getInstance().getUserId());
        // Stopped right after starting, so the response is expected to arrive with no listener
        // attached.
        IntegrationManager.getInstance().stopIntegration();
        // 10 is the registration credit alone, because no share happens in this test.
        waitFor("kept balance", () -> UserInfo.integrationBean != null && "10".equals(UserInfo.integrationBean.getData().getFreeCredit()));
    }

    /** My points from the settings panel: logged out it opens the login page, logged in the points page. */
    @Test
    public void myPointsAsksForLoginFirst() {
        login(PHONE, PASSWORD);
        // Logging in and then dropping the local user info leaves a known account but no logged-in
        // user for the first check.
        UserManager.getInstance().destroyUserInfo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the home screen time to start what it starts on its own before the queue is
        // emptied below.
        run(300);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the home screen started by itself
        }
        IntegrationManager.getInstance().login(main);
        assertEquals(UserActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // After logging in again, the same call opens IntegrationActivityOther instead.
        login(PHONE, PASSWORD);
        IntegrationManager.getInstance().login(main);
        assertEquals(IntegrationActivityOther.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
