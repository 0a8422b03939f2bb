/*
 * Builds the home screen and feeds its horizontal more-apps strip from two places. The list cached
 * in Utils.splashAppLists is shown at once, and a fresh fetch replaces the cache through
 * OnAppListReceived. A NetworkChangeReceiver exists only between onResume and onPause. Back does
 * not close the screen directly: it opens ExitActivity for a result and finishes only when that
 * screen answers RESULT_OK for request 1020.
 */
package melsario.familycollagemaker.Activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import melsario.familycollagemaker.Adapters.AppListAdapterSplash;
import melsario.familycollagemaker.R;
import melsario.familycollagemaker.Utilities.Utils;
import melsario.familycollagemaker.aaaaaaaa.activities.ExitActivity;
import melsario.familycollagemaker.aaaaaaaa.model.AppList;
import melsario.familycollagemaker.multiselect.ImagePickerActivity;
import melsario.familycollagemaker.parser.AppListJSONParser;
import melsario.familycollagemaker.parser.NetworkChangeReceiver;

/**
 * Home screen: start a collage, my creations, the privacy policy and the more-apps list, which it
 * receives through AppListJSONParser.AppListListener. Back opens the exit screen.
 */
public class MainActivity extends AppCompatActivity implements AppListJSONParser.AppListListener, View.OnClickListener {
    private RecyclerView rvAppList;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    /**
     * Made in onCreate, so it exists before onResume registers the receiver.
     */
    private AppListJSONParser objAppListJSONParser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        objAppListJSONParser = new AppListJSONParser();
        rvAppList = (RecyclerView) findViewById(R.id.rvAppList);
        // Horizontal and not reversed, so items run from left to right.
        rvAppList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        findViewById(R.id.btnStart).setOnClickListener(this);
        findViewById(R.id.btnCreations).setOnClickListener(this);
        findViewById(R.id.btnPrivacy).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is made on each resume and paired with the unregister in onPause, so the
        // field always holds the one currently registered.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here keeps a paused screen from receiving connectivity broadcasts and
        // keeps the next resume from registering a second receiver.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    /**
     * Online, any cached list is shown at once and then refreshed; offline, nothing is requested.
     */
    public void setNetworkdetail() {
        if (Utils.CheckNet(this)) {
            if (Utils.splashAppLists.size() > 0) {
                setAppList(Utils.splashAppLists);
            }
            // The fetch runs even when a cached list is already shown, and its answer replaces
            // that list.
            objAppListJSONParser.SelectAllApps(this, Utils.strURLSplashHalf);
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> applist) {
        // A null answer becomes an empty list, so neither the cache nor the adapter ever holds
        // null.
        Utils.splashAppLists = applist != null ? applist : new ArrayList<AppList>();
        setAppList(Utils.splashAppLists);
    }

    @Override
    public void OnAppListReceivedExit(ArrayList<AppList> applist) {
        // This list is only stored in the shared Utils field; this screen shows nothing from it.
        Utils.exitAppLists = applist != null ? applist : new ArrayList<AppList>();
    }

    private void setAppList(ArrayList<AppList> appLists) {
        // A new adapter is made on each call, so the strip shows exactly the list passed in.
        rvAppList.setAdapter(new AppListAdapterSplash(this, appLists));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnStart:
                startActivity(new Intent(this, ImagePickerActivity.class));
                break;
            case R.id.btnCreations:
                startActivity(new Intent(this, MyCreationActivity.class));
                break;
            case R.id.btnPrivacy:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
        }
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
