/*
 * Reads and writes int values in a private preferences file named after Glob.app_name.
 */
package melsario.familycollagemaker;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(Glob.app_name, Context.MODE_PRIVATE);
    }

    public static int getPreferenceCount(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static void setPreferenceCount(Context context, String key, Integer value) {
        // commit writes synchronously before it returns.
        preferences(context).edit().putInt(key, value).commit();
    }
}
