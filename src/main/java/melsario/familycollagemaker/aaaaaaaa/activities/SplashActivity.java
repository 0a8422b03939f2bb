/*
 * Fills the more-apps grid from one of three sources: the list cached in Globals.splashAppLists, a
 * fresh fetch whose answer arrives in OnAppListReceived, or, when offline, the JSON saved in
 * preferences. A NetworkChangeReceiver is registered only between onResume and onPause. Start
 * opens the home screen and finishes this one, so Back from the home screen does not return here.
 * Back on this screen opens ExitActivity and finishes only on its RESULT_OK for request 1020.
 */
package melsario.familycollagemaker.aaaaaaaa.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melsario.familycollagemaker.Activities.MainActivity;
import melsario.familycollagemaker.R;
import melsario.familycollagemaker.aaaaaaaa.adapter.AppList_AdapterSplash;
import melsario.familycollagemaker.aaaaaaaa.model.AppList;
import melsario.familycollagemaker.aaaaaaaa.parser.AppListJSONParser;
import melsario.familycollagemaker.aaaaaaaa.parser.Globals;
import melsario.familycollagemaker.aaaaaaaa.parser.NetworkChangeReceiver;
import melsario.familycollagemaker.aaaaaaaa.parser.PreferencesUtils;

/**
 * Start screen: the more-apps grid and Start. It receives the app list through
 * AppListJSONParser.AppListListener; Start opens the home screen, Back the exit screen.
 */
public class SplashActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {
    private GridView gvAppList;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    private AppListJSONParser objAppListJSONParser;
    private PreferencesUtils pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        objAppListJSONParser = new AppListJSONParser();
        // Preferences helper, which showMoreApps reads the saved JSON from.
        pref = PreferencesUtils.getInstance(this);
        gvAppList = (GridView) findViewById(R.id.gvAppList);
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Finishing removes this screen from the back stack.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is made on each resume and paired with the unregister in onPause.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    /**
     * Online, any cached list is shown at once and then refreshed. Offline, the list falls back to
     * the JSON saved under "splash_json".
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(SplashActivity.this)) {
            if (Globals.splashAppLists.size() > 0) {
                setGridView(Globals.splashAppLists);
            }
            // The fetch runs even when a cached list is already shown, and its answer replaces
            // that list.
            objAppListJSONParser.SelectAllApps(SplashActivity.this, Globals.strURLSplashHalf, false);
        } else {
            showMoreApps();
        }
    }

    private void showMoreApps() {
        String strJSON = pref.getPrefString(Globals.SPLASH_JSON);
        // If nothing is saved, the grid is left as it is.
        if (!TextUtils.isEmpty(strJSON)) {
            try {
                // The saved text must be an object whose "data" field is the array of apps.
                JSONArray jsonArrayData = new JSONObject(strJSON).getJSONArray("data");
                // An empty array leaves the grid as it is.
                if (jsonArrayData.length() != 0) {
                    setGridView(objAppListJSONParser.SetAppListPropertiesFromJSONArray(jsonArrayData));
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the grid is not changed.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appListArrayList, boolean isExit) {
        // The isExit flag is not read. A null or empty answer becomes an empty list, which clears
        // the grid.
        if (appListArrayList != null && appListArrayList.size() > 0) {
            Globals.splashAppLists = appListArrayList;
        } else {
            Globals.splashAppLists = new ArrayList<>();
        }
        setGridView(Globals.splashAppLists);
    }

    private void setGridView(final ArrayList<AppList> appLists) {
        gvAppList.setAdapter(new AppList_AdapterSplash(SplashActivity.this, appLists, false));
        // The listener uses the same list the adapter got, so position i names the tapped app.
        gvAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(i).getAppUrl())));
                } catch (ActivityNotFoundException e) {
                    // Thrown when no installed app can open the link.
                    Toast.makeText(SplashActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 1020 is the request code that onActivityResult checks.
        startActivityForResult(new Intent(this, ExitActivity.class), 1020);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The exit screen answers RESULT_OK when the user leaves the app.
        if (resultCode == RESULT_OK && requestCode == 1020) {
            finish();
        }
    }
}
