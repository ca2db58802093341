/*
 * Receives the LoginTask result for one LoginFragment: success hands the User straight to the
 * fragment's user-info step, failure shows the error once the fragment's minimum loading time has
 * passed.
 */
package cn.garmevio.pMix.user.output.fragment.login;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.user.bean.User;
import cn.garmevio.pMix.user.task.LoginTask;
import com.elnenor.frame.utils.Logger2;

class LoginResultListener implements LoginTask.LoginListener {
    final LoginFragment fragment;

    LoginResultListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(User user) {
        fragment.loadUserInfo(user);
        Logger2.debug("LoginFragment", "update onGetInfoSuccess: ");
    }

    @Override
    public void onFailure(String e) {
        // The delay is what remains of one second since loginStartTime, for example 0 when the
        // request already took longer.
        CoreApplication.getInstance().handler.postDelayed(() -> showError(e),
                fragment.computeRemainingDelay(fragment.loginStartTime));
    }

    final void showError(String e) {
        // The post can run after the fragment is detached, so the error is then skipped.
        if (null != fragment.getContext()) {
            fragment.onLoginError(e);
        }
    }
}
