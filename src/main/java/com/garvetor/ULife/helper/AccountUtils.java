/*
 * Shared helpers for the signed-in account and for bank-card display. Login state lives in two
 * places, the UApplication in memory and UserPreferences on disk, and saveLoginUser,
 * updateLoginUser and clearLoginUser each keep both in step. The token-expiry paths call
 * clearLoginUser before sending the user to the login screen. getErrorMessageRes turns a network
 * throwable into a string resource for the view to show. The two bank-icon lookups map the same
 * set of bank codes to list-size and chooser-size drawables.
 */
package com.garvetor.ULife.helper;

import android.app.Activity;
import android.widget.Toast;

import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.activity.HomepageActivity;
import com.garvetor.ULife.activity.LoginActivity;
import com.garvetor.ULife.cache.AppCache;
import com.garvetor.ULife.prefs.UserPreferences;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.model.response.BaseResponse;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public class AccountUtils {
    public AccountUtils() {
    }

    /**
     * SocketTimeoutException is checked first, then ConnectException. Any other throwable, and
     * also null (instanceof is false for null), falls through to the generic unknown-error
     * message.
     */
    public static int getErrorMessageRes(Throwable e) {
        return e instanceof SocketTimeoutException ? R.string.hint_err_network_timeout : (e instanceof ConnectException ? R.string.hint_err_network : R.string.hint_err_unknown);
    }

    /**
     * Drops the stored user, launches the homepage and then the login screen, so the login screen
     * is started last, and then shows the expired-token toast. checkTokenExpired runs these same
     * steps, but only for one response code.
     */
    public static void handleTokenExpired(Activity activity) {
        clearLoginUser(activity);
        // open HomepageActivity and LoginActivity
        activity.startActivity(HomepageActivity.createIntent(activity));
        activity.startActivity(LoginActivity.newIntent(activity));
        Toast.makeText(activity, R.string.hint_err_token, Toast.LENGTH_SHORT).show();
    }

    public static boolean checkTokenExpired(BaseResponse response, Activity activity) {
        // Only a ret_code of exactly "701002" takes this path. Every other code, including
        // success, returns false and leaves the session untouched.
        if (response.ret_code.equals("701002")) {
            clearLoginUser(activity);
            // open HomepageActivity and LoginActivity
            activity.startActivity(HomepageActivity.createIntent(activity));
            activity.startActivity(LoginActivity.newIntent(activity));
            Toast.makeText(activity, R.string.hint_err_token, Toast.LENGTH_SHORT).show();
            // True tells the caller that the response was consumed and the screens were already
            // switched, so it should stop its own handling.
            return true;
        } else {
            return false;
        }
    }

    public static void saveLoginUser(Activity activity, UserInfo user) {
        // The cache is emptied before the new user is stored, so nothing cached before this login
        // carries over into it.
        AppCache.getInstance(activity).clear();
        // has_login is set on the passed object itself, and that same object is then held by the
        // application and written to preferences.
        user.has_login = true;
        UApplication application = (UApplication) activity.getApplication();
        application.setUser(user);
        UserPreferences.getInstance(activity).saveUser(user);
    }

    public static void updateLoginUser(Activity activity, UserInfo user) {
        user.has_login = true;
        // Requires a user already held by UApplication. The new values are merged into that
        // existing object rather than replacing it, so anyone holding the same object sees them.
        // Preferences are rewritten only when updateUser reports a change.
        UserInfo old = ((UApplication) activity.getApplication()).getUserInfo();
        if (old.updateUser(user)) {
            UserPreferences.getInstance(activity).saveUser(old);
        }
    }

    public static void clearLoginUser(Activity activity) {
        // Writing null to preferences and clearing the in-memory user together keeps both stores
        // agreeing that no one is logged in. updateLoginUser needs a held user, so saveLoginUser
        // must run before it again.
        UserPreferences.getInstance(activity).saveUser((UserInfo) null);
        ((UApplication) activity.getApplication()).setUser(null);
    }

    /**
     * Maps a bank code to its list icon by exact string comparison. A null or unknown code gets
     * the common icon, because "literal".equals(null) is false. The code set matches
     * getBankChooseIcon, so a bank added here must also be added there.
     */
    public static int getBankIcon(String bankCode) {
        if ("04031000".equals(bankCode)) {
            return R.drawable.ic_bank_list_beijing;
        } else if ("01020000".equals(bankCode)) {
            return R.drawable.ic_bank_list_gongshang;
        } else if ("03030000".equals(bankCode)) {
            return R.drawable.ic_bank_list_guangda;
        } else if ("03060000".equals(bankCode)) {
            return R.drawable.ic_bank_list_guangfa;
        } else if ("04233310".equals(bankCode)) {
            return R.drawable.ic_bank_list_hangzhou;
        } else if ("03040000".equals(bankCode)) {
            return R.drawable.ic_bank_list_huaxia;
        } else if ("01050000".equals(bankCode)) {
            return R.drawable.ic_bank_list_jianshe;
        } else if ("03010000".equals(bankCode)) {
            return R.drawable.ic_bank_list_jiaotong;
        } else if ("03050000".equals(bankCode)) {
            return R.drawable.ic_bank_list_minsheng;
        } else if ("04083320".equals(bankCode)) {
            return R.drawable.ic_bank_list_ningbo;
        } else if ("01030000".equals(bankCode)) {
            return R.drawable.ic_bank_list_nongye;
        } else if ("04012900".equals(bankCode)) {
            return R.drawable.ic_bank_list_shanghai;
        } else if ("03100000".equals(bankCode)) {
            return R.drawable.ic_bank_list_pudong;
        } else if ("03090000".equals(bankCode)) {
            return R.drawable.ic_bank_list_xingye;
        } else if ("01000000".equals(bankCode)) {
            return R.drawable.ic_bank_list_youzheng;
        } else if ("03080000".equals(bankCode)) {
            return R.drawable.ic_bank_list_zhaoshang;
        } else if ("03160000".equals(bankCode)) {
            return R.drawable.ic_bank_list_zheshang;
        } else if ("01040000".equals(bankCode)) {
            return R.drawable.ic_bank_list_zhongguo;
        } else {
            return R.drawable.ic_bank_list_common;
        }
    }

    /**
     * Uses the same codes and the same fallback as getBankIcon, but returns the chooser-size
     * drawables.
     */
    public static int getBankChooseIcon(String bankCode) {
        if ("04031000".equals(bankCode)) {
            return R.drawable.ic_bank_choose_beijing;
        } else if ("01020000".equals(bankCode)) {
            return R.drawable.ic_bank_choose_gongshang;
        } else if ("03030000".equals(bankCode)) {
            return R.drawable.ic_bank_choose_guangda;
        } else if ("03060000".equals(bankCode)) {
            return R.drawable.ic_bank_choose_guangfa;
        } else if ("04233310".equals(bankCode)) {
            return R.drawable.ic_bank_choose_hangzhou;
        } else if ("03040000".equals(bankCode)) {
            return R.drawable.ic_bank_choose_huaxia;
        } else if ("01050000".equals(bankCode)) {
            return R.drawable.ic_bank_choose_jianshe;
        } else if ("03010000".equals(bankCode)) {
            return R.drawable.ic_bank_choose_jiaotong;
        } else if ("03050000".equals(bankCode)) {
            return R.drawable.ic_bank_choose_minsheng;
        } else if ("04083320".equals(bankCode)) {
            return R.drawable.ic_bank_choose_ningbo;
        } else if ("01030000".equals(bankCode)) {
            return R.drawable.ic_bank_choose_nongye;
        } else if ("04012900".equals(bankCode)) {
            return R.drawable.ic_bank_choose_shanghai;
        } else if ("03100000".equals(bankCode)) {
            return R.drawable.ic_bank_choose_pudong;
        } else if ("03090000".equals(bankCode)) {
            return R.drawable.ic_bank_choose_xingye;
        } else if ("01000000".equals(bankCode)) {
            return R.drawable.ic_bank_choose_youzheng;
        } else if ("03080000".equals(bankCode)) {
            return R.drawable.ic_bank_choose_zhaoshang;
        } else if ("03160000".equals(bankCode)) {
            return R.drawable.ic_bank_choose_zheshang;
        } else if ("01040000".equals(bankCode)) {
            return R.drawable.ic_bank_choose_zhongguo;
        } else {
            return R.drawable.ic_bank_choose_common;
        }
    }
}
