/*
 * Robolectric tests that drive the profile page of UserActivity through its sub-pages and check
 * both what the profile shows and what the server returns. The sub-pages cover nickname, sex,
 * birthday, the three-level region list, the password change and logging out. Each test starts
 * from a new account and the activity opened on USER_INFO. Each edit step clicks a row, fills the
 * sub-page and waits for a view of the profile layout before the next row is clicked. The static
 * helper fetch reads the saved info back through the UserInfoTask singleton, and find searches a
 * dialog's view tree for its DatePicker.
 */
package cn.garmevio.pMix.user.output.fragment.info;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.user.UserTestBase;
import cn.garmevio.pMix.user.bean.UserInfo;
import cn.garmevio.pMix.user.output.activity.UserActivity;
import cn.garmevio.pMix.user.output.manager.UserManager;
import cn.garmevio.pMix.user.session.UserSession;
import cn.garmevio.pMix.user.task.UserInfoTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest extends UserTestBase {

    /** Job 4: nickname, sex and birthday edited on their pages, shown on the profile and kept. */
    @Test
    public void editsNicknameSexAndBirthday() {
        newAccount(PASSWORD);
        UserActivity activity = open(UserActivity.USER_INFO);

        click(activity, R.id.rl_nickname);
        type(activity, R.id.et_nickname, "阿明");
        click(activity, R.id.tv_update);
        // tv_nickName exists only once the edit page has closed and the profile layout is back.
        // Without this wait, the click on rl_sex would land on the edit page.
        waitFor("nickname saved", () -> activity.findViewById(R.id.tv_nickName) != null);

        click(activity, R.id.rl_sex);
        click(activity, R.id.rl_woman);
        click(activity, R.id.tv_update);
        waitFor("sex saved", () -> activity.findViewById(R.id.tv_sex) != null);

        click(activity, R.id.rl_birthday);
        Dialog picker = ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so updateDate(1990, 2, 7) picks 7 March, which the
        // profile then shows as 1990-03-07.
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(1990, 2, 7);
        picker.findViewById(R.id.tv_finish).performClick();
        waitFor("birthday shown", () -> "1990-03-07".equals(text(activity, R.id.tv_birthday)));
        // Pressing tv_finish must dismiss the picker as well as write the date.
        assertFalse(picker.isShowing());

        assertEquals("阿明", text(activity, R.id.tv_nickName));
        assertEquals("女", text(activity, R.id.tv_sex));
        UserInfo saved = fetch();
        assertEquals("阿明", saved.getNickname());
        assertEquals("女", saved.getSex());
        // The saved year, month and day are joined here without padding, so 7 March 1990 reads
        // back as 1990/3/7, not 1990/03/07.
        assertEquals("1990/3/7", saved.getBirthYear() + "/" + saved.getBirthMonth() + "/" + saved.getBirthDay());
    }

    /** Job 4: the region chosen in three levels from assets/location.json. */
    @Test
    public void choosesARegionInThreeLevels() {
        newAccount(PASSWORD);
        UserActivity activity = open(UserActivity.USER_INFO);
        click(activity, R.id.rl_area);
        // All three picks go to the same rv_area list, whose rows change with each level. The
        // third pick returns the activity to the profile.
        clickItem(activity, 0);   // 中国
        clickItem(activity, 0);   // 北京
        clickItem(activity, 3);   // 海淀区
        waitFor("back on the profile", () -> activity.findViewById(R.id.tv_area) != null);
        assertEquals("中国 北京 海淀区", text(activity, R.id.tv_area));
        // The saved id has nine digits, three per level, in the same form that LocationManagerTest
        // feeds to findLocationName.
        assertEquals("156001004", fetch().getLocationId());
    }

    /** Job 4: the password page sends the old and the new password in their places. */
    @Test
    public void changesThePassword() {
        String phone = newAccount("old-password");
        UserActivity activity = open(UserActivity.USER_INFO);
        click(activity, R.id.rl_update_psd);
        type(activity, R.id.et_old_psd, "old-password");
        type(activity, R.id.et_new_psd, "new-password");
        click(activity, R.id.tv_update);
        // et_old_psd disappears from the tree once the password page has closed.
        waitFor("password page closed", () -> activity.findViewById(R.id.et_old_psd) == null);
        // After the change, login must refuse the old password by giving null and must accept the
        // new one.
        assertNull(login(phone, "old-password"));
        assertNotNull(login(phone, "new-password"));
    }

    /** Job 4 and the rule behind it: logging out ends the session, also for the next start. */
    @Test
    public void logsOut() {
        newAccount(PASSWORD);
        UserActivity activity = open(UserActivity.USER_INFO);
        click(activity, R.id.tv_exit_login);
        // Logging out must clear all three: the activity, the in-memory UserManager state and the
        // UserSession that a later start reads.
        assertTrue(activity.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
        assertNull(UserManager.getInstance().getUserInfo());
        assertFalse(UserSession.getInstance().isLogin());
    }

    /**
     * Builds and binds a holder for the given row straight from the adapter, so it does not depend
     * on which rows the list has laid out. It clicks the row's rl_item_content, then runs 600 ms
     * so the list can move on to its next level. The list must be the rv_area currently shown.
     */
    private static void clickItem(UserActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_area);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        holder.itemView.findViewById(R.id.rl_item_content).performClick();
        run(600);
    }

    /**
     * The one-element array lets the anonymous listener hand back its result. A failure is
     * ignored, so after a failed fetch info[0] stays null and the wait goes on. The call replaces
     * any listener already set on the UserInfoTask singleton.
     */
    static UserInfo fetch() {
        UserInfo[] info = {null};
        UserInfoTask.getInstance().setOnGetUserInfoListener(new UserInfoTask.UserInfoListener() {
            @Override
            public void onUserInfoSuccess(UserInfo userInfo) {
                info[0] = userInfo;
            }

            @Override
            public void onUserInfoFailure(int code, String message) {
            }
        });
        UserInfoTask.getInstance().getUserInfo(UserManager.getInstance().getUserId(), UserManager.getInstance().getToken(), "");
        waitFor("info fetched", () -> info[0] != null);
        return info[0];
    }

    /**
     * Depth-first and pre-order: the view itself is checked before its children, children in index
     * order. The first match wins, and null is returned when nothing in the tree is of the type.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
