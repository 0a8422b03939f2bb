/*
 * Fetches a list of promoted apps from a web service with Volley, caches the raw JSON in
 * preferences and passes the parsed list to the calling screen. SelectAllApps and
 * SelectAllAppsExit send the same GET request, built from Utils.strURL, the category id and
 * Utils.APP_ID. They differ in cache key, in callback and in whether link fields are stored.
 * SetAppListPropertiesFromJSONArray turns the response's data array into AppList objects. The
 * context passed in must implement AppListListener, because every result, including each failure
 * reported as null, is delivered by casting it.
 */
package melsario.familycollagemaker.parser;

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

import melsario.familycollagemaker.Utilities.Utils;
import melsario.familycollagemaker.aaaaaaaa.parser.PreferencesUtils;
import melsario.familycollagemaker.aaaaaaaa.model.AppList;

public class AppListJSONParser {

    /**
     * Reassigned from the context each time a result is delivered.
     */
    AppListListener objAppListListener;
    /**
     * Set on each call and read later by the response callback to store the raw JSON.
     */
    private PreferencesUtils pref;

    // inflate Json Data and parsing
    public void SelectAllApps(final Context context, String category_id) {

        pref = PreferencesUtils.getInstance(context);

        try {
            // A new request queue is created on every call.
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            // For category 7, the URL is Utils.strURL followed by 7/ and Utils.APP_ID.
            String Url = Utils.strURL + category_id + "/" + Utils.APP_ID;
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, Url, new JSONObject(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {

                        Log.e("reponse v splash",response.toString());

                        if (response !=null) {

                            // The raw response is cached before any field is read, so it is stored
                            // even when the parsing below fails.
                            pref.setPrefString("splash1_json", response.toString());

                            // getString throws when privacy_link or ac_link is missing. The list
                            // is then skipped and null is reported through the catch below.
                            Utils.privacyPolicy = response.getString("privacy_link");
                            Utils.accountLink = response.getString("ac_link");

                            JSONArray jsonArray = response.getJSONArray("data");
                            if (jsonArray != null) {

                                /* Create Handle of Interface And pass response to listner. */
                                objAppListListener = (AppListListener) context;
                                // The parsed list may itself be null when any entry lacks a field.
                                objAppListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(jsonArray));
                            }
                        }else
                        {

                            objAppListListener = (AppListListener) context;
                            objAppListListener.OnAppListReceived(null);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Reached by JSON errors and also by an exception thrown inside
                        // OnAppListReceived, in which case OnAppListReceived gets a second call
                        // with null.
                        objAppListListener = (AppListListener) context;
                        objAppListListener.OnAppListReceived(null);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP failures end here and are reported as null.
                    Log.e("Error", "Error: " + error.getMessage());

                        /* Create Handle of Interface And pass null to listner. */
                    objAppListListener = (AppListListener) context;
                    objAppListListener.OnAppListReceived(null);
                }
            });
            // The request runs asynchronously, so the listeners above fire after this method has
            // returned.
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            // Only synchronous failures while setting up the queue or the request reach this
            // catch.
            e.printStackTrace();

            /* Create Handle of Interface And pass null to listner. */
            objAppListListener = (AppListListener) context;
            objAppListListener.OnAppListReceived(null);
        }
    }
    /**
     * Same request and flow as SelectAllApps, except that it caches under exit_json, leaves the
     * Utils link fields untouched and reports through OnAppListReceivedExit.
     */
    public void SelectAllAppsExit(final Context context, String category_id) {

        pref = PreferencesUtils.getInstance(context);

        try {
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            String Url = Utils.strURL + category_id + "/" + Utils.APP_ID;
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, Url, new JSONObject(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {

                        Log.e("reponse v exit",response.toString());

                        if (response !=null) {

                            pref.setPrefString("exit_json", response.toString());

                            JSONArray jsonArray = response.getJSONArray("data");
                            if (jsonArray != null) {

                                /* Create Handle of Interface And pass response to listner. */
                                objAppListListener = (AppListListener) context;
                                objAppListListener.OnAppListReceivedExit(SetAppListPropertiesFromJSONArray(jsonArray));
                            }
                        }else
                        {

                            objAppListListener = (AppListListener) context;
                            objAppListListener.OnAppListReceivedExit(null);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        objAppListListener = (AppListListener) context;
                        objAppListListener.OnAppListReceivedExit(null);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error", "Error: " + error.getMessage());

                        /* Create Handle of Interface And pass null to listner. */
                    objAppListListener = (AppListListener) context;
                    objAppListListener.OnAppListReceivedExit(null);
                }
            });
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();

            /* Create Handle of Interface And pass null to listner. */
            objAppListListener = (AppListListener) context;
            objAppListListener.OnAppListReceivedExit(null);
        }
    }

    /**
     * Implemented by the context given to either request method. Each outcome arrives as a list or
     * as null, on the method that matches the request.
     */
    public interface AppListListener {

        public void OnAppListReceived(ArrayList<AppList> applist);
        public void OnAppListReceivedExit(ArrayList<AppList> applist);
    }

    /**
     * Parsing the feed results and get the list
     */

    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray) {

        ArrayList<AppList> applists = new ArrayList<>();

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                /* Create and set app list item. */
                AppList applist = new AppList();
                applist.setAppName(jsonArray.getJSONObject(i).getString("application_name"));
                applist.setAppUrl(jsonArray.getJSONObject(i).getString("application_link"));
                applist.setAppImage(jsonArray.getJSONObject(i).getString("icon_link"));
                applists.add(applist);
            }
        } catch (Exception e) {
            // Any missing key or non-object element discards the entries already built, so callers
            // get null rather than a partial list.
            applists = null;
        }
        return applists;
    }
}
