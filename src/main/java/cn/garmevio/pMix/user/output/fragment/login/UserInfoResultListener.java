/*
 * Receives the user-info result that follows a successful login and finishes the login flow for
 * one LoginFragment. On success it refreshes user data through the fragment at once, then, after
 * the fragment's minimum loading time, stores the user, records success, runs and clears any
 * callback waiting in UserManager and closes the activity. On failure it shows the error after the
 * same delay.
 */
package cn.garmevio.pMix.user.output.fragment.login;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.user.bean.User;
import cn.garmevio.pMix.user.bean.UserInfo;
import cn.garmevio.pMix.user.output.manager.UserManager;
import cn.garmevio.pMix.user.task.UserInfoTask;
import com.elnenor.frame.callback.BackInterceptor;
import com.elnenor.frame.utils.Logger2;

class UserInfoResultListener implements UserInfoTask.UserInfoListener {
    final LoginFragment fragment;
    /**
     * Kept from the login step because this callback supplies only the UserInfo, and both are
     * stored together.
     */
    final User user;

    UserInfoResultListener(LoginFragment fragment, User user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void onUserInfoSuccess(UserInfo userInfo) {
        Logger2.debug("UserManager", "onGetInfoSuccess: userInfo = " + userInfo);

        CoreApplication.getInstance().handler.postDelayed(
                () -> onLoginComplete(user, userInfo), fragment.computeRemainingDelay(fragment
                        .loginStartTime));
        // Runs before the delayed completion, so the refresh and the login event happen even if
        // the fragment detaches during the wait.
        fragment.onLoginSuccess(userInfo);
    }


    private void onLoginComplete(User user0, UserInfo userInfo) {
        // When the fragment is detached, the whole completion is skipped: setUser is not called
        // and the activity is not finished here.
        if (null != fragment.getContext()) {
            UserManager.getInstance().setUser(user0, userInfo);
            StatisticsManager.getInstance().trackEventId(fragment.getResources().getInteger(R.integer.注册登录_登录成功));

            fragment.loginButton.hideLoading();
            BackInterceptor callback = UserManager.getInstance().getCallback();
            // The callback runs once and is then cleared, so a later login does not run it again.
            if (callback != null) {
                callback.onBackPressed();
                UserManager.getInstance().setCallback(null);
            }
            if (fragment.getActivity() != null)
                fragment.getActivity().finish();
        }
    }

    @Override
    public void onUserInfoFailure(int code, String e) {
        Logger2.error("UserManager", "onGetInfoFail: e = " + e);
        // Uses the same remaining-delay rule as success, measured from loginStartTime.
        CoreApplication.getInstance().handler.postDelayed(
                () -> showError(e), fragment.computeRemainingDelay
                        (
                                fragment.loginStartTime));
    }

    private void showError(String msg) {
        if (null != fragment.getContext()) {
            fragment.onLoginError(msg);
        }
    }
}
