/*
 * Fetches an app list with one Volley GET request and hands the outcome back to the calling
 * Context, which must implement AppListListener. The request URL is built from Globals and the raw
 * JSON reply is cached in preferences. On success Globals.privacyPolicy and Globals.accountLink
 * are filled, and SetAppListPropertiesFromJSONArray turns the data array into AppList objects.
 * Thrown exceptions, a false status and network errors are all reported as a null list. The isExit
 * flag picks the cache key and is passed back to the listener unchanged.
 */
package melsario.familycollagemaker.aaaaaaaa.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import melsario.familycollagemaker.aaaaaaaa.model.AppList;

public class AppListJSONParser {


    private AppListListener objAppListListener;

    public interface AppListListener {

        /**
         * b carries back the isExit flag given to SelectAllApps; list is null when the fetch or
         * the parse failed.
         */
        public void OnAppListReceived(ArrayList<AppList> list, boolean b);
    }

    /**
     * Returns at once, and the result arrives later through Volley's callbacks; a new RequestQueue
     * is created on every call.
     */
    public void SelectAllApps(final Context context, String strURLHalf, final boolean isExit) {

        try {
            RequestQueue queue = Volley.newRequestQueue(context);
            // With strURLHalf set to Globals.strURLSplashHalf the URL ends in
            // /app_link/photo_video_developer_splash/556, the half path and the app id joined by
            // the slash added here.
            String url_select = Globals.strURL + strURLHalf + "/" + Globals.AppId;
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, url_select, new JSONObject(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.e("reponse1", response.toString());
                        if (response != null && !response.equals("")) {
                            if (isExit) {
                                // The whole reply is cached before status is checked, so a reply
                                // with status false is still stored.
                                Globals.setPrefString(context, Globals.EXIT_JSON, response.toString());
                            } else {
                                Globals.setPrefString(context, Globals.SPLASH_JSON, response.toString());
                            }
                            // A missing or non-boolean status key throws JSONException, which the
                            // catch below turns into a null-list callback.
                            boolean status = response.getBoolean("status");

                            if (status) {
                                // Both links are required on success; if ac_link is absent the
                                // exception path runs, but privacyPolicy has already been
                                // overwritten.
                                Globals.privacyPolicy = response.getString("privacy_link");
                                Globals.accountLink = response.getString("ac_link");
                                JSONArray categories = response.getJSONArray("data");
                                if (categories != null) {
                                    objAppListListener = ((AppListListener) context);
                                    // The parsed list can itself be null when any entry lacks a
                                    // field, so a true status does not guarantee a non-null list.
                                    objAppListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(categories), isExit);
                                }
                            } else {
                                objAppListListener = ((AppListListener) context);
                                objAppListListener.OnAppListReceived(null, isExit);
                            }
                        } else {
                            objAppListListener = ((AppListListener) context);
                            objAppListListener.OnAppListReceived(null, isExit);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        objAppListListener = (AppListListener) context;
                        objAppListListener.OnAppListReceived(null, isExit);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Connection failures and HTTP error codes arrive here and are reported the
                    // same way as a false status.
                    objAppListListener = (AppListListener) context;
                    objAppListListener.OnAppListReceived(null, isExit);
                }
            });
            queue.add(objectRequest);
        } catch (Exception e) {
            // Errors while building or queuing the request are reported synchronously, before this
            // method returns.
            e.printStackTrace();
            objAppListListener = (AppListListener) context;
            objAppListListener.OnAppListReceived(null, isExit);
        }
    }

    /**
     * Maps each JSON object to an AppList by the keys application_name, application_link and
     * icon_link. One bad entry makes the whole result null rather than a partial list, and an
     * empty array gives an empty list.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray categories) {
        ArrayList<AppList> result = new ArrayList<>();
        try {
            for (int loop = 0; loop < categories.length(); loop++) {

                AppList oAppList = new AppList();
                oAppList.setAppName(categories.getJSONObject(loop).getString("application_name"));
                oAppList.setAppUrl(categories.getJSONObject(loop).getString("application_link"));
                oAppList.setAppImage(categories.getJSONObject(loop).getString("icon_link"));

                result.add(oAppList);
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }
}
