/*
 * Stand-in for Bmob's BmobUser: sign-up, log-in and the current user of the in-process backend
 * (see Bmob).
 */
package cn.bmob.v3;

import android.text.TextUtils;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

public class BmobUser extends BmobObject {

    private String username;
    private String password;
    private String mobilePhoneNumber;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    @SuppressWarnings("unchecked")
    public <T> void signUp(final SaveListener<T> listener) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            post(() -> listener.done(null, new BmobException(304, "username or password is null.")));
            return;
        }
        if (findUser(username) != null) {
            post(() -> listener.done(null, new BmobException(202, "username '" + username + "' already taken.")));
            return;
        }
        store();
        Bmob.sCurrentUser = this;
        post(() -> listener.done((T) this, null));
    }

    @SuppressWarnings("unchecked")
    public <T> void login(final SaveListener<T> listener) {
        final BmobUser user = findUser(username);
        if (user == null || password == null || !password.equals(user.password)) {
            post(() -> listener.done(null, new BmobException(101, "username or password incorrect.")));
            return;
        }
        Bmob.sCurrentUser = user;
        post(() -> listener.done((T) user, null));
    }

    /**
     * Only reads the in-process current user, which a new process loses; the real SDK also keeps
     * the logged-in user in local storage.
     */
    public static <T> T getCurrentUser(Class<T> userClass) {
        return userClass.isInstance(Bmob.sCurrentUser) ? userClass.cast(Bmob.sCurrentUser) : null;
    }

    private static BmobUser findUser(String username) {
        for (BmobObject row : Bmob.sRows.values()) {
            if (row instanceof BmobUser && ((BmobUser) row).username.equals(username)) {
                return (BmobUser) row;
            }
        }
        return null;
    }
}
