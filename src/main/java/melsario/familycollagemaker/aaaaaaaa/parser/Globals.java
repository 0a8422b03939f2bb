/*
 * Shared static state and helpers for the app-list feature: preference keys, parts of the service
 * address, links filled in by AppListJSONParser, a network check and preference accessors. The
 * accessors use two separate preference files. setPrefBoolean, getPrefBoolean, getPrefString and
 * setPrefString open the file named after the app_name string resource and write with commit.
 * getPref, setPref, getBoolPref and setBoolPref open the file named after the package and write
 * with apply. A key written through one group is never seen by the other.
 */
package melsario.familycollagemaker.aaaaaaaa.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import melsario.familycollagemaker.R;
import melsario.familycollagemaker.aaaaaaaa.model.AppList;

public class Globals
{
    /**
     * Preference keys under which AppListJSONParser caches the raw splash and exit replies.
     */
    public static final String SPLASH_JSON = "splash_json";
    public static final String EXIT_JSON = "exit_json";

    public static ArrayList<AppList> splashAppLists = new ArrayList<>();
    public static ArrayList<AppList> splashAppListsRev = new ArrayList<>();
    public static ArrayList<AppList> exitAppLists = new ArrayList<>();

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String TOKEN = "token";

    /**
     * Appended as the last path segment of every AppListJSONParser request.
     */
    public static String AppId = "556";
    public static String strURL = "http://developer-apps.example/dj/service";
    public static String strURLSplashHalf = "/app_link/photo_video_developer_splash";
    public static String strURLExitHalf = "/app_link/photo_video_developer_exit";
    /**
     * Both stay empty until a reply with a true status is parsed.
     */
    public static String privacyPolicy = "";
    public static String accountLink = "";

    /**
     * Returns true only when an active network exists and is connected; with no active network
     * getActiveNetworkInfo returns null and the result is false.
     */
    public static Boolean CheckNet(Context context) {
        boolean isConnected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnected())
                isConnected = true;
        }
        return isConnected;
    }

    public static void setPrefBoolean(Context context, String key, boolean status) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, status);
        // commit writes synchronously, so the value is stored before this method returns.
        editor.commit();
    }

    public static boolean getPrefBoolean(Context context, String key) {
        // A null context gives false instead of throwing; the setters have no such guard.
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
            boolean status = sharedPreferences.getBoolean(key, false);
            return status;
        } else {
            return false;
        }
    }

    public static String getPrefString(Context context, String key) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
            // Missing keys read as the empty string.
            String status = sharedPreferences.getString(key, "");
            return status;
        } else {
            return "";
        }
    }

    public static void setPrefString(Context context, String key, String status) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, status);
        editor.commit();
    }

    public static int getPref(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
        // Missing keys read as 1, not 0.
        int status = pref.getInt(key,1);
        return status;
    }

    public static void setPref(Context context, String key, int value) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        // apply updates the in-memory value at once and writes it to disk in the background.
        editor.apply();
    }

    public static boolean getBoolPref(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
        boolean status = pref.getBoolean(key, false);
        return status;
    }

    public static void setBoolPref(Context context, String key, boolean value) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
