/*
 * Holds a RegisterFragment$4 instance together with a User and a UserInfo, and on run passes all
 * three to the static RegisterFragment$4.access$2700, so both values reach that method together at
 * a later time.
 */
package cn.garmevio.pMix.user.output.fragment.login;

import cn.garmevio.pMix.user.bean.User;
import cn.garmevio.pMix.user.bean.UserInfo;

/* compiled from: lambda */
final /* synthetic */ class RegisterBeanRunnable implements Runnable {
    private final RegisterFragment$4 owner;
    private final User user;
    private final UserInfo userInfo;

    private RegisterBeanRunnable(RegisterFragment$4 owner, User user, UserInfo userInfo) {
        this.owner = owner;
        this.user = user;
        this.userInfo = userInfo;
    }

    public static Runnable create(RegisterFragment$4 owner, User user, UserInfo userInfo) {
        return new RegisterBeanRunnable(owner, user, userInfo);
    }

    private static Runnable newInstance(RegisterFragment$4 owner, User user, UserInfo userInfo) {
        return new RegisterBeanRunnable(owner, user, userInfo);
    }

    @Override
    public void run() {
        // Arguments go in the order owner, user, userInfo, matching the fields captured by create.
        RegisterFragment$4.access$2700(this.owner, this.user, this.userInfo);
    }
}
