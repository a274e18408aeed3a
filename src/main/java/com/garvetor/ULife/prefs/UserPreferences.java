/*
 * A lazily built single instance wraps the default SharedPreferences. saveUser writes each
 * UserInfo field under its own key and sets a login flag. loadUser fills fields only while that
 * flag is true, so a logged-out user comes back as a UserInfo with has_login false. The client id
 * is also cached in memory, and the guide version defaults to "0".
 */
package com.garvetor.ULife.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garvetor.ULife.model.UserInfo;

public class UserPreferences {

    private static UserPreferences instance;

    private SharedPreferences prefs;

    /**
     * In-memory copy of the stored client id; it stays null until it is set or first read.
     */
    private String clientId;

    private UserPreferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static UserPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new UserPreferences(context);
        }
        return instance;
    }

    public void saveUser(UserInfo info) {
        SharedPreferences.Editor editor = prefs.edit();
        // A null info writes null for every key, which SharedPreferences treats as removing that
        // key.
        editor.putString("user_login", info == null ? null : info.user_login);
        editor.putString("user_no", info == null ? null : info.user_no);
        editor.putString("user_token", info == null ? null : info.token);
        editor.putString("user_idno", info == null ? null : info.id_no);
        editor.putString("user_name", info == null ? null : info.name_user);
        editor.putString("loan_limit_avail", info == null ? null : info.loan_limit_avail);
        editor.putString("consume_limit_avail", info == null ? null : info.consume_limit_avail);
        editor.putString("week_not_repay", info == null ? null : info.week_not_repay);
        editor.putString("month_not_repay", info == null ? null : info.month_not_repay);
        editor.putString("all_not_repay", info == null ? null : info.all_not_repay);
        editor.putString("id_auth_status", info == null ? null : info.id_auth_status);
        // The flag is true only for a non-null info, and loadUser trusts it before reading any
        // field.
        editor.putBoolean("user_has_login", info != null);
        // All keys go in one apply, so they are saved together in the background.
        editor.apply();
    }

    public UserInfo loadUser() {
        UserInfo info = new UserInfo();
        boolean hasLogin = prefs.getBoolean("user_has_login", false);
        // While the flag is false, every field keeps its UserInfo default.
        if (hasLogin) {
            info.user_login = prefs.getString("user_login", null);
            info.user_no = prefs.getString("user_no", null);
            info.name_user = prefs.getString("user_name", null);
            info.id_no = prefs.getString("user_idno", null);
            info.token = prefs.getString("user_token", null);
            info.loan_limit_avail = prefs.getString("loan_limit_avail", null);
            info.consume_limit_avail = prefs.getString("consume_limit_avail", null);
            info.week_not_repay = prefs.getString("week_not_repay", null);
            info.month_not_repay = prefs.getString("month_not_repay", null);
            info.all_not_repay = prefs.getString("all_not_repay", null);
            info.id_auth_status = prefs.getString("id_auth_status", null);
        }
        info.has_login = hasLogin;
        return info;
    }

    public void setClientId(String client_id) {
        // client_id must not be null, since equals is called on it. A value equal to the cached
        // one is not written again; if the cache is still null, the first call always writes.
        if (!client_id.equals(clientId)) {
            prefs.edit().putString("client_id", client_id).apply();
            clientId = client_id;
        }
    }

    public String getClientId() {
        // If nothing is stored, the cache stays null and preferences are read again on each call.
        if (clientId == null) {
            clientId = prefs.getString("client_id", null);
        }
        return clientId;
    }

    public void setGuideVersion(String version) {
        prefs.edit().putString("guide_version", version).apply();
    }

    public String getGuideVersion() {
        return prefs.getString("guide_version", "0");
    }
}
