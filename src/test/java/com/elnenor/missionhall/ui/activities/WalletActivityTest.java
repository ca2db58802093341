/*
 * Robolectric tests that drive WalletActivity through its pages. Each test first sets up
 * server-side state with HallTestSupport and the private post helper. It then launches the
 * activity with a "data" Bundle, clicks views, and polls with waitFor until the expected text,
 * view or dialog appears. The clicks are interleaved with run calls. Two tests point a static
 * HttpConstant URL at a failing path and restore it in finally, because those fields are shared by
 * every later test. StandInServer is started before and stopped after every test.
 */
package com.elnenor.missionhall.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.HallTestSupport;
import com.elnenor.missionhall.R;
import com.elnenor.missionhall.ui.dialog.ErrorPromptDialog;
import com.elnenor.missionhall.ui.dialog.UnbindAccountDialog;
import com.elnenor.missionhall.utils.http.OkHttpManager;
import com.elnenor.missionhall.utils.http.OkHttpUICallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import standin.StandInServer;

import static com.elnenor.missionhall.HallTestSupport.run;
import static com.elnenor.missionhall.HallTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    /**
     * Every request below goes through OkHttpManager to HttpConstant URLs, so StandInServer is
     * started before each test.
     */
    @Before
    public void startServer() {
        StandInServer.start();
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /** Home → remaining (the reward as balance) → withdraw: an amount over the balance is refused, one within it is paid and lowers the balance. */
    @Test
    public void withdrawsWithinTheRules() throws Exception {
        // The reward gives this user the 1.00 balance asserted below. Binding an account next
        // sends withdraw to the amount page; without one, withdraw shows the unbind prompt, as
        // promptsToBindAndRejectsAWrongSmsCode shows.
        String userId = HallTestSupport.newUser();
        HallTestSupport.earnVideoReward(userId);
        Map<String, String> account = new HashMap<>();
        account.put("userId", userId);
        account.put("withdrawAccount", "13800001111");
        account.put("withdrawUserName", "张三");
        account.put("withdrawType", "ALIPAY");
        post(HttpConstant.WALLET_WITHDRAWACCOUNT_TEXT, JSON.toJSONString(account));

        Bundle data = new Bundle();
        data.putString("appName", "art_camera");
        data.putString("userId", userId);
        data.putString("appVersion", "1.0");
        // setup() takes the activity through create, start and resume before the first click.
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, new Intent().putExtra("data", data)).setup().get();
        run(300);
        wallet.findViewById(R.id.ll_remain_home_wallet).performClick();
        // remaining_tv_money is null until the remaining page is built, so the null check must
        // come before the text is read.
        waitFor("balance", () -> wallet.findViewById(R.id.remaining_tv_money) != null
                && "1.00".equals(((TextView) wallet.findViewById(R.id.remaining_tv_money)).getText().toString()));

        wallet.findViewById(R.id.rl_withdrawal_remian_wallet).performClick();
        waitFor("withdraw page", () -> wallet.findViewById(R.id.tv_cashToWithdraw) != null);
        run(300);
        EditText amount = wallet.findViewById(R.id.tv_cashToWithdraw);
        // 5 is more than the 1.00 balance. The tap must produce a dialog, and the server balance
        // must stay 1.0; the 0.001 tolerance is for the double compare.
        amount.setText("5");
        wallet.findViewById(R.id.bt_withdraw).performClick();
        run(300);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertNotNull("over the balance is refused", refused);
        refused.dismiss();
        assertEquals(1.0, HallTestSupport.balance(userId), 0.001);

        // 1 is the whole balance, so after a successful withdraw the server balance is 0.0.
        amount.setText("1");
        // The button takes one tap per 2 s of wall-clock time.
        Thread.sleep(2100);
        run(100);
        wallet.findViewById(R.id.bt_withdraw).performClick();
        // The success view proves the page changed; the balance check then proves the server
        // deducted the amount.
        waitFor("withdraw success", () -> wallet.findViewById(R.id.withdraw_success_money) != null);
        assertEquals(0.0, HallTestSupport.balance(userId), 0.001);
    }

    /** The bill list shows the mission reward; its row opens the bill's detail. */
    @Test
    public void listsBillsAndOpensTheDetail() throws Exception {
        // The reward gives the bill list an income row to show.
        String userId = HallTestSupport.newUser();
        HallTestSupport.earnVideoReward(userId);
        Bundle data = new Bundle();
        data.putString("appName", "art_camera");
        data.putString("userId", userId);
        Bundle from = new Bundle();
        from.putString("mission_activity_tag", "mission_hall_activity");
        // Unlike openWallet, this launch also passes a bundle that tags the caller as
        // mission_hall_activity. The bill list is read without tapping any home entry first.
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, new Intent().putExtra("data", data)
                .putExtra("mission_info_to_other_activity_intent_bundle_key", from)).setup().get();
        android.support.v7.widget.RecyclerView bills = wallet.findViewById(R.id.recycler_bill_wallet);
        // The reward row is expected at adapter position 1, so the wait ends only once at least
        // two rows are bound.
        waitFor("bills", () -> bills.findViewHolderForAdapterPosition(1) != null);
        android.view.View row = bills.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("收入-看完一段视频", ((TextView) row.findViewById(R.id.item_desc_billlist)).getText().toString());
        row.performClick();
        // The detail page shows the same reward, formatted with two decimals and a 元 suffix.
        waitFor("detail", () -> wallet.findViewById(R.id.income_Money) != null
                && "1.00元".equals(((TextView) wallet.findViewById(R.id.income_Money)).getText().toString()));
    }

    /** Accounts: the bound account shows masked; managing it, delete unbinds it at the server. */
    @Test
    public void showsAndDeletesTheAccount() throws Exception {
        String userId = HallTestSupport.newUser();
        Map<String, String> account = new HashMap<>();
        account.put("userId", userId);
        account.put("withdrawAccount", "13800001111");
        account.put("withdrawUserName", "张三");
        // The account is bound without a withdrawType, unlike the withdraw test, and the list
        // still shows it.
        post(HttpConstant.WALLET_WITHDRAWACCOUNT_TEXT, JSON.toJSONString(account));
        WalletActivity wallet = openWallet(userId);
        run(300);
        wallet.findViewById(R.id.ll_account_home_wallet).performClick();
        // The list masks the bound number, keeping only its first three and last four digits.
        waitFor("masked account", () -> wallet.findViewById(R.id.tv_alipay) != null
                && "138****1111".equals(((TextView) wallet.findViewById(R.id.tv_alipay)).getText().toString()));
        wallet.findViewById(R.id.ll_alipay_account_wallet).performClick();
        waitFor("account page", () -> wallet.findViewById(R.id.tv_withdraw_edit_account) != null
                && "138****1111".equals(((TextView) wallet.findViewById(R.id.tv_withdraw_edit_account)).getText().toString()));
        // Manage opens a dialog whose delete item opens a second, confirming dialog.
        // getLatestDialog is read again after each run so that the confirm button is looked up on
        // the newer dialog.
        wallet.findViewById(R.id.tv_manage).performClick();
        run(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pop_delete).performClick();
        run(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirmdelete).performClick();
        Map<String, String> rule = new HashMap<>();
        rule.put("userId", userId);
        rule.put("withdrawType", "ALIPAY");
        // The unbinding is checked at the server, not on screen: the find-account query is
        // repeated until its code is 185. The lambda cannot throw the checked IOException that
        // post declares, so the exception is wrapped.
        waitFor("unbound", () -> {
            try {
                return ((com.alibaba.fastjson.JSONObject) post(HttpConstant.WALLET_WITH_FINDWALLETACCOUNT, JSON.toJSONString(rule))).getIntValue("code") == 185;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Leaving the wallet before the account page's delayed load has run: the load is dropped. */
    @Test
    public void leavesBeforeTheAccountPageLoads() throws Exception {
        // There is no assertion: the activity is destroyed 100 ms after the tap, and the test
        // passes only if the next 600 ms of queued work runs without an exception.
        ActivityController<WalletActivity> controller = accountListOfANewUser();
        WalletActivity wallet = controller.get();
        wallet.findViewById(R.id.ll_alipay_account_wallet).performClick();
        run(100);
        controller.pause().stop().destroy();
        run(600);
    }

    /** Leaving the account form while its submit is pending: the late answer is dropped. */
    @Test
    public void leavesTheAccountFormWhileItSubmits() throws Exception {
        String userId = HallTestSupport.newUser();
        WalletActivity wallet = openWallet(userId);
        run(300);
        wallet.findViewById(R.id.ll_account_home_wallet).performClick();
        waitFor("add account", () -> wallet.findViewById(R.id.ll_add_count) != null
                && wallet.findViewById(R.id.ll_add_count).isShown());
        wallet.findViewById(R.id.ll_add_count).performClick();
        waitFor("sms page", () -> wallet.findViewById(R.id.et_tel_validation) != null);
        run(300);
        Map<String, String> sms = new HashMap<>();
        sms.put("userId", userId);
        // The send-SMS endpoint returns the code in its data field, so the test can enter a valid
        // code and reach the account form.
        String code = ((com.alibaba.fastjson.JSONObject) post(HttpConstant.WALLET_SENDSMS, JSON.toJSONString(sms))).getString("data");
        ((EditText) wallet.findViewById(R.id.et_tel_validation)).setText(code);
        wallet.findViewById(R.id.bt_submit).performClick();
        waitFor("account form", () -> wallet.findViewById(R.id.et_alipay_account) != null);
        run(500);
        ((EditText) wallet.findViewById(R.id.et_alipay_account)).setText("13800001111");
        ((EditText) wallet.findViewById(R.id.et_username)).setText("张三");
        // Back is tapped right after submit, before its answer can arrive. The wait and run(500)
        // then let that late answer come in after the form is gone, and nothing may throw.
        wallet.findViewById(R.id.bt_submit).performClick();
        wallet.findViewById(R.id.hall_toolbar_back).performClick();
        waitFor("sms page again", () -> wallet.findViewById(R.id.et_alipay_account) == null);
        run(500);
    }

    /** A failed account request takes the loading placeholder away and shows the retry panel. */
    @Test
    public void removesTheAccountPlaceholderWhenItsRequestFails() throws Exception {
        WalletActivity wallet = accountListOfANewUser().get();
        // The endpoint is pointed at a "missing" path so that the account request fails. The
        // finally block restores it because HttpConstant fields outlive this test.
        String find = HttpConstant.WALLET_WITH_FINDWALLETACCOUNT;
        HttpConstant.WALLET_WITH_FINDWALLETACCOUNT = HttpConstant.BASE_URL + "/services/walletAccountBinds/missing";
        try {
            wallet.findViewById(R.id.ll_alipay_account_wallet).performClick();
            waitFor("retry panel", () -> wallet.findViewById(R.id.tv_withdraw_edit_account) != null
                    && wallet.findViewById(R.id.rl_offline).isShown());
            // ll_rootview must no longer contain iv_drawablelist, the loading placeholder; null
            // means it was removed, not just hidden.
            assertNull(wallet.findViewById(R.id.ll_rootview).findViewById(R.id.iv_drawablelist));
        } finally {
            HttpConstant.WALLET_WITH_FINDWALLETACCOUNT = find;
        }
    }

    /** Wallet home shows the server's banner, which opens in the advert page. */
    @Test
    public void opensTheBanner() throws Exception {
        WalletActivity wallet = openWallet(HallTestSupport.newUser());
        // The banner text comes from the server; tv_ad_desc is read without a null check, so it
        // must exist as soon as setup returns.
        waitFor("banner", () -> "完成任务赚现金".equals(((TextView) wallet.findViewById(R.id.tv_ad_desc)).getText().toString()));
        wallet.findViewById(R.id.advertise_fir).performClick();
        // The click only records the AdvertiseActivity intent. The link is carried in the data
        // bundle under AdvertiseBanner.
        Intent advert = shadowOf(wallet).getNextStartedActivity();
        assertEquals(AdvertiseActivity.class.getName(), advert.getComponent().getClassName());
        assertTrue(advert.getBundleExtra("data").getString("AdvertiseBanner").endsWith("/services/mission/agreementPage"));
    }

    /** A failed banner request stops the banner spinners and hides the empty banner slots. */
    @Test
    public void hidesTheBannersWhenTheirRequestFails() throws Exception {
        String banners = HttpConstant.WALLET_ADVERTISE;
        // The banner request is made to fail while the activity is created, so the URL must be
        // changed before openWallet and restored afterwards.
        HttpConstant.WALLET_ADVERTISE = HttpConstant.BASE_URL + "/services/banner/missing";
        try {
            WalletActivity wallet = openWallet(HallTestSupport.newUser());
            waitFor("banners hidden", () -> wallet.findViewById(R.id.rl_wrapper_ad_first).getVisibility() == android.view.View.GONE);
            // Both the spinner and the second slot must end GONE, not INVISIBLE, after the
            // failure.
            assertEquals(android.view.View.GONE, wallet.findViewById(R.id.iv_pb1).getVisibility());
            assertEquals(android.view.View.GONE, wallet.findViewById(R.id.rl_wrapper_ad_second).getVisibility());
        } finally {
            HttpConstant.WALLET_ADVERTISE = banners;
        }
    }

    /** No account: withdraw shows the unbind prompt, whose bind button leads to the SMS page; a wrong code there shows the error prompt. */
    @Test
    public void promptsToBindAndRejectsAWrongSmsCode() throws Exception {
        // A new user has no bound account and a 0.00 balance, which is what makes withdraw open
        // UnbindAccountDialog.
        String userId = HallTestSupport.newUser();
        WalletActivity wallet = openWallet(userId);
        run(300);
        wallet.findViewById(R.id.ll_remain_home_wallet).performClick();
        waitFor("balance", () -> wallet.findViewById(R.id.remaining_tv_money) != null
                && "0.00".equals(((TextView) wallet.findViewById(R.id.remaining_tv_money)).getText().toString()));
        wallet.findViewById(R.id.rl_withdrawal_remian_wallet).performClick();
        run(300);
        Dialog unbind = ShadowDialog.getLatestDialog();
        assertTrue(unbind instanceof UnbindAccountDialog && unbind.isShowing());
        // The prompt asks the server whether the phone is bound; a user reads it first.
        Thread.sleep(500);
        run(100);
        unbind.findViewById(R.id.unbind_tv_gotobind).performClick();
        waitFor("sms page", () -> wallet.findViewById(R.id.tv_tel_number) != null
                && ((TextView) wallet.findViewById(R.id.tv_tel_number)).length() > 0);
        // tv_countdown requests a code. The real sleep and run then give that request time before
        // a code that was not sent is submitted.
        wallet.findViewById(R.id.tv_countdown).performClick();
        Thread.sleep(300);
        run(100);
        ((EditText) wallet.findViewById(R.id.et_tel_validation)).setText("000000");
        wallet.findViewById(R.id.bt_submit).performClick();
        waitFor("error prompt", () -> ShadowDialog.getLatestDialog() instanceof ErrorPromptDialog);
        // The error prompt's title must read 验证码错误.
        assertEquals("验证码错误", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_confim_title)).getText().toString());
    }

    /** A new user with a bound account, on the wallet's account list. */
    private static ActivityController<WalletActivity> accountListOfANewUser() throws Exception {
        // Unlike openWallet, the bundle here carries only userId. The controller is returned so
        // that callers can drive the lifecycle, as leavesBeforeTheAccountPageLoads does with
        // pause, stop and destroy.
        String userId = HallTestSupport.newUser();
        Map<String, String> account = new HashMap<>();
        account.put("userId", userId);
        account.put("withdrawAccount", "13800001111");
        post(HttpConstant.WALLET_WITHDRAWACCOUNT_TEXT, JSON.toJSONString(account));
        Bundle data = new Bundle();
        data.putString("userId", userId);
        ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class, new Intent().putExtra("data", data)).setup();
        WalletActivity wallet = controller.get();
        run(300);
        wallet.findViewById(R.id.ll_account_home_wallet).performClick();
        waitFor("account list", () -> wallet.findViewById(R.id.tv_alipay) != null
                && ((TextView) wallet.findViewById(R.id.tv_alipay)).length() > 0);
        return controller;
    }

    /**
     * Returns right after setup(). Callers still wait or run before clicking, because the home
     * page loads its data asynchronously.
     */
    private static WalletActivity openWallet(String userId) {
        Bundle data = new Bundle();
        data.putString("appName", "art_camera");
        data.putString("userId", userId);
        return Robolectric.buildActivity(WalletActivity.class, new Intent().putExtra("data", data)).setup().get();
    }

    /**
     * Turns the async OkHttp callback into a blocking call: whichever callback fires stores its
     * argument, and waitFor polls until something is stored. The result is the parsed answer on
     * success or the IOException itself on error, so callers that cast it to JSONObject depend on
     * success. The AtomicReference makes the value written inside the callback visible to the
     * polling code.
     */
    private static Object post(String url, String json) throws IOException {
        final AtomicReference<Object> done = new AtomicReference<>();
        OkHttpManager.getInstance().postAsyncJson(url, json, new OkHttpUICallback.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                done.set(response);
            }

            @Override
            public void onError(Call call, IOException e) {
                done.set(e);
            }
        });
        waitFor("posted", () -> done.get() != null);
        return done.get();
    }

}
