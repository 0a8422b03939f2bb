/*
 * Runs a full-screen exit screen that shows a grid of promoted apps, a slide-up panel that asks
 * the user to confirm leaving, an interstitial ad, and a recurring rate-us prompt. onCreate builds
 * the JSON parser and preference helper, creates and loads the ad, binds the views, then runs the
 * rate-prompt counter. A connectivity receiver is registered in onResume and removed in onPause.
 * When setNetworkdetail runs while online, it shows Globals.exitAppLists at once and then asks the
 * parser for a fresh list, which comes back through OnAppListReceived; while offline, it rebuilds
 * the grid from JSON saved in preferences. Tapping yes shows the ad if the device is online, then
 * a thank-you dialog whose Done button finishes the screen with RESULT_OK.
 */
package melsario.familycollagemaker.aaaaaaaa.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melsario.familycollagemaker.R;
import melsario.familycollagemaker.aaaaaaaa.adapter.AppList_AdapterExit;
import melsario.familycollagemaker.aaaaaaaa.model.AppList;
import melsario.familycollagemaker.aaaaaaaa.parser.AppListJSONParser;
import melsario.familycollagemaker.aaaaaaaa.parser.Globals;
import melsario.familycollagemaker.aaaaaaaa.parser.NetworkChangeReceiver;
import melsario.familycollagemaker.aaaaaaaa.parser.PreferencesUtils;

/**
 * Implements AppListListener so that it can pass itself to the parser in requestAppList and
 * receive the list through OnAppListReceived.
 */
public class ExitActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {
    private GridView rvApplist;
    RelativeLayout exit_dialog;
    private TextView no, yes, btnHome, btnRate;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    private AppListJSONParser objAppListJSONParser;
    private PreferencesUtils pref;
    private InterstitialAd mInterstitialAdMob;

    // Counts how often the exit screen was opened; the rate dialog cycle resets at 4
    public static int i = 0;
    private AppList_AdapterExit objAppListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android throws if a
        // window feature is requested after the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);
        objAppListJSONParser = new AppListJSONParser();
        pref = PreferencesUtils.getInstance(this);
        // The ad object has to exist before loadAdmobAd runs, since loadAdmobAd calls loadAd on
        // this field; showAdmobFullAd only builds the ad and does not show it.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();
        bindView();
        rateUs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created on each resume and unregistered in onPause, so every
        // registration is paired with exactly one removal.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    public void setNetworkdetail() {

        // While online, cached entries appear at once and the request then replaces them; while
        // offline, the list saved in preferences is used instead.
        if (Globals.CheckNet(ExitActivity.this)) {
            if (Globals.exitAppLists.size() > 0) {
                setRecyclerView(Globals.exitAppLists);
            }
            requestAppList();
        } else {
            showMoreApps();
        }
    }

    private void bindView() {
        rvApplist = (GridView) findViewById(R.id.rvApplist);
        // The grid stays hidden until setRecyclerView makes it visible along with its data.
        rvApplist.setVisibility(View.GONE);

        exit_dialog = (RelativeLayout) findViewById(R.id.exit_dialog);
        exit_dialog.setSelected(true);
        no = (TextView) findViewById(R.id.btnNo);
        yes = (TextView) findViewById(R.id.btnYes);
        btnHome = (TextView) findViewById(R.id.btnHome);
        btnRate = (TextView) findViewById(R.id.btnRate);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK,
                // so the store page opens in a new, cleared task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes without calling setResult, unlike the Done button in showThankyou.
                finish();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both branches show the thank-you dialog; the ad is only tried while online, and
                // showAdmobInterstitial does nothing if no ad has loaded yet.
                if (Globals.CheckNet(ExitActivity.this)) {
                    showAdmobInterstitial();
                    showThankyou();
                } else {
                    showThankyou();
                }

            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the panel with a slide-down animation; onBackPressed is what brings it
                // back.
                if (exit_dialog.getVisibility() == View.VISIBLE) {
                    Animation slide = AnimationUtils.loadAnimation(ExitActivity.this,
                            R.anim.anim_bottom_slide_down);
                    exit_dialog.setAnimation(slide);
                    exit_dialog.setVisibility(View.GONE);
                }
            }
        });
    }

    private InterstitialAd showAdmobFullAd() {
        InterstitialAd Interstitial = new InterstitialAd(this);
        Interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        // onAdClosed requests a new ad, so another one is loading as soon as the shown ad is
        // dismissed.
        Interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

        });
        return Interstitial;
    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    private void showAdmobInterstitial() {
        // An interstitial can only be shown after its load has finished, which isLoaded reports.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }


    /**
     * Offline path: reads the "exit_json" preference, which should hold an object with a "data"
     * array. An empty preference or an empty array leaves the grid hidden, and malformed JSON is
     * only printed to the log.
     */
    private void showMoreApps() {
        String strJSON = pref.getPrefString("exit_json");
        if (!TextUtils.isEmpty(strJSON)) {
            try {
                JSONObject jsonObject = new JSONObject(strJSON);
                JSONArray jsonArrayData = jsonObject.getJSONArray("data");
                if (jsonArrayData.length() != 0) {
                    ArrayList<AppList> appListArrayList = new ArrayList<>();
                    appListArrayList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jsonArrayData);
                    setRecyclerView(appListArrayList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void requestAppList() {
        objAppListJSONParser.SelectAllApps(ExitActivity.this, Globals.strURLExitHalf, true);
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appListArrayList, boolean is_splash_or_exit) {
        // A non-empty response replaces Globals.exitAppLists, and splashAppListsRev is set to the
        // same list object. A null or empty response resets both to new empty lists, so the grid
        // is shown with no items.
        if (appListArrayList != null && appListArrayList.size() > 0) {
            Globals.exitAppLists = appListArrayList;
            Globals.splashAppListsRev = Globals.exitAppLists;
        } else {
            Globals.exitAppLists = new ArrayList<>();
            Globals.splashAppListsRev = new ArrayList<>();
        }
        setRecyclerView(Globals.exitAppLists);

    }

    /**
     * A new adapter is built on each call, and the click listener captures this appLists, so a
     * clicked position always indexes the list the grid is showing.
     */
    private void setRecyclerView(final ArrayList<AppList> appLists) {
        rvApplist.setVisibility(View.VISIBLE);
        objAppListAdapter = new AppList_AdapterExit(ExitActivity.this, appLists, false);
        rvApplist.setAdapter(objAppListAdapter);
        rvApplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The app link is opened only while online; offline, a toast is shown instead of
                // starting any activity.
                if (Globals.CheckNet(ExitActivity.this)) {
                    Intent intentAppUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(i).getAppUrl()));
                    try {
                        startActivity(intentAppUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ExitActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void gotoStore() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK for request code 1020 also closes this screen.
        if (resultCode == RESULT_OK && requestCode == 1020) {
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Back never finishes this activity directly: it only slides the exit panel up when the
        // panel is hidden, and does nothing while the panel is visible.
        if (exit_dialog.getVisibility() == View.GONE) {
            exit_dialog.setVisibility(View.VISIBLE);
            Animation slide = AnimationUtils.loadAnimation(this,
                    R.anim.anim_bottom_slide);
            exit_dialog.setAnimation(slide);
        }
    }

    public void showThankyou() {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Multiplying by 1.0 keeps the full display size, so the dialog covers the whole screen.
        int height = (int) ((int) displayMetrics.heightPixels * 1.0);
        int width = (int) ((int) displayMetrics.widthPixels * 1.0);
        // The dialog cannot be cancelled, so Done is the only way to leave it.
        dialog.setCancelable(false);

        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.setContentView(R.layout.thankyou1);
        TextView done;
        done = (TextView) dialog.findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result is set before finish so the caller receives RESULT_OK; finish only
                // schedules the teardown, so dismissing the dialog afterwards still happens while
                // its window exists.
                setResult(RESULT_OK);
                finish();
                dialog.dismiss();
            }

        });


        dialog.show();

    }

    /**
     * Builds the full-screen rate prompt with the same sizing as showThankyou; it cannot be
     * cancelled, so the user must tap either rate or remind-later.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager window1 = ExitActivity.this.getWindowManager();
        window1.getDefaultDisplay().getMetrics(displayMetrics);
        int height = (int) ((int) displayMetrics.heightPixels * 1.0);
        int width = (int) ((int) displayMetrics.widthPixels * 1.0);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.setContentView(R.layout.rateus1);

        CardView rateIcon;
        rateIcon = (CardView) dialog.findViewById(R.id.ivRateIcon);
        CardView remindLater;
        remindLater = (CardView) dialog.findViewById(R.id.txtReminmeLater);


        ImageView s1;
        s1 = (ImageView) dialog.findViewById(R.id.s1);
        s1.setAnimation(AnimationUtils.loadAnimation(this, R.anim.blink));


        rateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rating opens the store, resets the counter both in memory and in preferences,
                // and sets isRated so that rateUs stops posting this dialog until the cycle
                // reaches 4 again.
                gotoStore();
                ExitActivity.i = 0;
                Globals.setPref(ExitActivity.this, "dialog_count", 0);
                Globals.setPrefBoolean(ExitActivity.this, "isRated", true);
                dialog.dismiss();
            }
        });

        remindLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remind-later keeps isRated false, so rateUs shows this dialog again the next
                // time the exit screen opens.
                ExitActivity.i = 0;
                Globals.setPrefBoolean(ExitActivity.this, "isRated", false);
                Globals.setPref(ExitActivity.this, "dialog_count", 0);
                dialog.dismiss();

            }
        });
        dialog.show();


    }

    private void rateUs() {
        // Reads the value stored by the previous visit. Example after rating: i = 0, then visits
        // store 0, 1, 2, 3, 4. On the sixth visit the stored 4 triggers this reset, isRated turns
        // false, and the dialog shows again. The static i is not restored from preferences, so a
        // new process starts it at 0 while the stored count stays as it was.
        if (Globals.getPref(this, "dialog_count") == 4) {
            Globals.setPref(this, "dialog_count", 0);
            i = 0;
            Globals.setPrefBoolean(this, "isRated", false);
        }
        // The post-increment stores the value i had before this visit and then raises i by one.
        Globals.setPref(this, "dialog_count", i++);
        if (!Globals.getPrefBoolean(this, "isRated"))
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!ExitActivity.this.isFinishing())
                        showDialog();
                }
            }, 1000);
    }

}
