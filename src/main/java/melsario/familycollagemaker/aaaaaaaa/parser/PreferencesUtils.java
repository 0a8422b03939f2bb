/*
 * Singleton that reads and writes strings in the preference file named after the app_name
 * resource, the same file Globals.getPrefString and setPrefString use. Every getInstance call
 * replaces the static context and file name, so all holders of the instance use the most recent
 * caller's context.
 */
package melsario.familycollagemaker.aaaaaaaa.parser;

import android.content.Context;
import android.content.SharedPreferences;

import melsario.familycollagemaker.R;

public class PreferencesUtils {

    private static PreferencesUtils preferencesUtils;
    private static Context mContext;
    public static String PREF_NAME;

    /**
     * getInstance must run before setPrefString, which otherwise dereferences a null context;
     * getPrefString returns the empty string in that case.
     */
    public static PreferencesUtils getInstance(Context context) {
        mContext=context;
        PREF_NAME=mContext.getString(R.string.app_name);
        if (preferencesUtils == null)
            preferencesUtils = new PreferencesUtils();

        return preferencesUtils;
    }


    public String getPrefString(String key) {
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREF_NAME,
                    Context.MODE_PRIVATE);
            String status = sharedPreferences.getString(key, "");
            return status;
        } else
            return "";
    }

    /**
     * commit writes synchronously, so the value is stored before this method returns.
     */
    public void setPrefString(String key, String value) {
        mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

}
