/*
 * Holds static state for the whole app: the promoted-app lists for the splash and exit screens,
 * which start empty rather than null, the service base URL and its splash and exit path suffixes,
 * and a connectivity check.
 */
package melsario.familycollagemaker.Utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import melsario.familycollagemaker.aaaaaaaa.model.AppList;

public class Utils {

    public static ArrayList<AppList> splashAppLists = new ArrayList<>();
    public static ArrayList<AppList> exitAppLists = new ArrayList<>();
    public static String APP_ID = "YOUR_APP_ID";
    public static String privacyPolicy = "";
    public static String accountLink = "";
    public static String strURL = "http://appservice.example/service";
    public static String strURLSplashHalf = "/app_link/studio_splash";
    public static String strURLExitHalf = "/app_link/studio_exit";

    /**
     * Returns true only when an active network exists and reports itself connected; a null active
     * network gives false.
     */
    public static Boolean CheckNet(Context ctx) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        }
        return false;
    }

}
