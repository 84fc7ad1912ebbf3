/*
 * Wraps the "userinfo" SharedPreferences file, which also holds SyncManager's syncTime and
 * updateTime. A user id is either a random UUID made locally for a guest by createNewUser or a
 * logged-in user's id stored by saveLogin. registerUser reports a guest id, and CreateUserCallback
 * sets "idcommited" once the server accepts it. Most setters write with commit, which blocks until
 * the file is written. Read methods supply defaults for missing keys, and initDefaultSettings
 * stores those defaults.
 */
package com.lorsavia.schedule.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.User;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

// 使用这个类来简化操作 sharedPrefs.
public class UserPrefs {

    /**
     * Always returns true. The new id means rows saved under the old user_id no longer match
     * SyncManager's user filters.
     */
    public static boolean resetUser(Context ctx) {
        createNewUser(ctx);
        return true;
    }

    /**
     * Leaves syncTime and updateTime as they were. It always turns wifisync on and marks the id as
     * committed.
     */
    public static boolean saveLogin(Context ctx, User user){
        SharedPreferences.Editor editor = UserPrefs.getPrefsEditor(ctx);
        editor.putString("user_id", user.getUser_id());
        editor.putBoolean("isLogin", true);

        // 初始值为自动同步.
        editor.putBoolean("wifisync", true);

        // 登录用户的ID视为已经提交.
        editor.putBoolean("idcommited", true);

        editor.commit();
        return true;
    }

    public static boolean createNewUser(Context ctx){
        // A fresh random id each call; it is never derived from device data.
        String newUserId = UUID.randomUUID().toString();

        SharedPreferences.Editor editor = UserPrefs.getPrefsEditor(ctx);
        // The formatted time is later sent by registerUser as register_date.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        editor.putString("user_create_date", formatter.format(curDate));

        editor.putString("user_id", newUserId);
        editor.putBoolean("isLogin", false); //当前登录状态.
        editor.putBoolean("wifisync", false);
        editor.putBoolean("idcommited", false);
        // With both times at 0, the next SyncManager.startSync sees 0 <= 0 and uploads all local
        // changes first.
        editor.putLong("syncTime", 0);    //初始化同步时间
        editor.putLong("updateTime", 0);    //初始化更新时间
        editor.commit();

        //清除头像!
        new AvatarDownloader(ctx).deleteAvatar(ctx);

        return true;
    }

    /*
    *
    * 用户设置读写操作.
    *
    * */
    public static boolean isLoggedIn(Context ctx) {
        return getPrefs(ctx).getBoolean("isLogin", false);
    }

    public static void setLoggedIn(Context ctx, boolean loggedIn) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        editor.putBoolean("isLogin", loggedIn);
        editor.commit();
    }

    public static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getPrefsEditor(Context ctx) {
        return ctx.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
    }

    public static String getUserId(Context ctx) {
        // Gives "" when no id is stored, which is what initSession tests for.
        return getPrefs(ctx).getString("user_id", "").toString();
    }

    // Wifi同步设置.
    public static boolean isWifiSyncEnabled(Context ctx) {
        // Defaults to true when the key is missing, though createNewUser writes false explicitly.
        return getPrefs(ctx).getBoolean("wifisync", true);
    }

    public static void setWifiSync(Context ctx, boolean wifisync) {
        SharedPreferences.Editor editor = getPrefsEditor(ctx);
        editor.putBoolean("wifisync", wifisync);
        editor.commit();
    }

    // 设置第一天为每周的哪一天.
    public static String getFirstDayOfWeek(Context ctx) {
        return getPrefs(ctx).getString("first_day_of_week", "monday");
    }

    public static void setFirstDayOfWeek(Context ctx, String firstDay) {
        SharedPreferences.Editor editor = getPrefsEditor(ctx);
        editor.putString("first_day_of_week", firstDay);
        editor.commit();
    }

    // 设置全天日程闹钟提醒时间
    public static String getAllDayAlarm(Context ctx) {
        return getPrefs(ctx).getString("all_day_alarm", "10:30");
    }

    public static void setAllDayAlarm(Context ctx, String allDayAlarm) {
        SharedPreferences.Editor editor = getPrefsEditor(ctx);
        editor.putString("all_day_alarm", allDayAlarm);
        editor.commit();
    }

    //判断用户ID是否已经在服务器端注册
    public static boolean isIdCommitted(Context ctx) {
        // The key is spelled "idcommited" here and in saveLogin, createNewUser and setIdCommitted;
        // all must match.
        return getPrefs(ctx).getBoolean("idcommited", false);
    }

    public static void setIdCommitted(Context ctx) {
        SharedPreferences.Editor editor = getPrefsEditor(ctx);
        editor.putBoolean("idcommited", true);
        editor.commit();
    }

    // 获取用户创建时间
    public static String getUserCreateDate(Context ctx) {
        return getPrefs(ctx).getString("user_create_date", "");
    }

    public static void registerUser(Context ctx) {
        HttpUtils http = new HttpUtils();

        // 只对参数值编码, 保留URL本身的结构.
        String url = ApiConfig.baseUrl + "api/createUser?user_id=" + URLEncoder.encode(UserPrefs.getUserId(ctx)) + "&register_date=" + URLEncoder.encode(UserPrefs.getUserCreateDate(ctx));
        http.send(HttpRequest.HttpMethod.GET, url, new CreateUserCallback(ctx));
    }

    /*
     * 新版界面 (G2) 的会话与设置.
     */

    // 没有用户时建一个游客.
    public static void initSession(Context ctx) {
        // A stored id, guest or logged in, is kept as it is.
        if (getUserId(ctx).isEmpty()) {
            createNewUser(ctx);
        }
    }

    // 默认设置: 只写还没有的项.
    public static void initDefaultSettings(Context ctx) {
        SharedPreferences prefs = getPrefs(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        // For a missing key, the getter returns its default, so this writes "monday"; the other
        // two keys likewise get "10:30" and true.
        if (!prefs.contains("first_day_of_week")) {
            editor.putString("first_day_of_week", getFirstDayOfWeek(ctx));
        }
        if (!prefs.contains("all_day_alarm")) {
            editor.putString("all_day_alarm", getAllDayAlarm(ctx));
        }
        if (!prefs.contains("alarm_open")) {
            editor.putBoolean("alarm_open", isAlarmOpen(ctx));
        }
        editor.commit();
    }

    // 每日提醒是否开启.
    public static boolean isAlarmOpen(Context ctx) {
        return getPrefs(ctx).getBoolean("alarm_open", true);
    }

    public static void setAlarmOpen(Context ctx, boolean open) {
        SharedPreferences.Editor editor = getPrefsEditor(ctx);
        editor.putBoolean("alarm_open", open);
        editor.commit();
    }

    // 每日提醒的时间 ("HH:mm"), 提醒关闭时为空.
    public static String getRemindTime(Context ctx) {
        // For example, with the alarm open and "10:30" stored, this gives "10:30"; with the alarm
        // closed, it gives "".
        return isAlarmOpen(ctx) ? getAllDayAlarm(ctx) : "";
    }

    // 最近的活动, 添加记录时用; 没有时为 null.
    public static Itinerary getNewestItinerary(Context ctx) {
        String json = getPrefs(ctx).getString("newest_itinerary", null);
        // Stored as Gson JSON under "newest_itinerary".
        return json == null ? null : new Gson().fromJson(json, Itinerary.class);
    }

    public static void saveItinerary(Context ctx, Itinerary itinerary) {
        SharedPreferences.Editor editor = getPrefsEditor(ctx);
        // Passing null removes the key, so getNewestItinerary returns null again.
        if (itinerary == null) {
            editor.remove("newest_itinerary");
        } else {
            editor.putString("newest_itinerary", new Gson().toJson(itinerary));
        }
        editor.commit();
    }

}
