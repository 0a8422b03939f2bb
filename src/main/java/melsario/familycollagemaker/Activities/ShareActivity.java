/*
 * The last screen after editing shows the edited bitmap and the saved file path, both read from
 * static fields of CollageEditingActivity, which must be set before this screen starts. Each
 * per-app button sends an ACTION_SEND image intent pinned to one package. The "more" button opens
 * the system chooser. Back and home return RESULT_OK to the caller. An interstitial ad is built
 * and loaded in onCreate and is shown on leaving only if it has finished loading. It is reloaded
 * each time it is closed.
 */
package melsario.familycollagemaker.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import melsario.familycollagemaker.Glob;
import melsario.familycollagemaker.R;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code checked in onActivityResult. Only an OK result for this code closes the screen.
     */
    private static final int ACT_FLAG = 111;
    private ImageView finalimg;
    private ImageView home;
    private ImageView ic_back;
    private TextView ic_path;
    private ImageView iv_Share_More;
    private ImageView iv_Twitter;
    private ImageView iv_facebook;
    private ImageView iv_hike;
    private ImageView iv_instagram;
    private ImageView iv_whatsapp;
    private InterstitialAd mInterstitialAdMob;

    private void bindview() {
        this.ic_back = (ImageView) findViewById(R.id.ic_back);
        this.ic_back.setOnClickListener(this);
        this.finalimg = (ImageView) findViewById(R.id.finalimg);
        this.finalimg.setImageBitmap(CollageEditingActivity.finalEditedImage);

        this.ic_path = (TextView) findViewById(R.id.ic_path);
        this.ic_path.setText(CollageEditingActivity.urlForShareImage);

        this.home = (ImageView) findViewById(R.id.home);
        this.home.setOnClickListener(this);

        this.iv_whatsapp = (ImageView) findViewById(R.id.iv_whatsapp);
        this.iv_whatsapp.setOnClickListener(this);
        this.iv_hike = (ImageView) findViewById(R.id.iv_hike);
        this.iv_hike.setOnClickListener(this);
        this.iv_instagram = (ImageView) findViewById(R.id.iv_instagram);
        this.iv_instagram.setOnClickListener(this);
        this.iv_facebook = (ImageView) findViewById(R.id.iv_facebook);
        this.iv_facebook.setOnClickListener(this);
        this.iv_Share_More = (ImageView) findViewById(R.id.iv_Share_More);
        this.iv_Share_More.setOnClickListener(this);
        this.iv_Twitter = (ImageView) findViewById(R.id.iv_Twitter);
        this.iv_Twitter.setOnClickListener(this);
    }

    /**
     * Loads a new ad into the single interstitial in mInterstitialAdMob, so showAdmobFullAd must
     * have assigned it first, as onCreate does.
     */
    private void loadAdmobAd() {
        this.mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Only builds and configures the interstitial. Loading happens in loadAdmobAd, and the
     * listener requests a fresh ad after each close so a later exit has one ready.
     */
    private InterstitialAd showAdmobFullAd() {
        InterstitialAd interstitialad_full = new InterstitialAd(this);
        interstitialad_full.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialad_full.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdOpened() {
            }

            public void onAdClosed() {
                ShareActivity.this.loadAdmobAd();
            }
        });
        return interstitialad_full;
    }

    private void showAdmobInterstitial() {
        // Nothing waits for a pending load: if the ad is not ready yet, leaving the screen shows
        // no ad.
        if (this.mInterstitialAdMob != null && this.mInterstitialAdMob.isLoaded()) {
            this.mInterstitialAdMob.show();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 111 is acted on. It passes success on to this screen's
        // caller and closes this screen as well. Any other result is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACT_FLAG /*111*/:
                    // -1 is Activity.RESULT_OK, passed on to this screen's own caller.
                    setResult(-1);
                    finish();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Reports RESULT_OK the same way the back and home buttons do, so the caller sees one result
     * on every exit path.
     */
    public void onBackPressed() {
        setResult(-1);
        finish();
        showAdmobInterstitial();
    }

    public void onClick(View v) {
        Intent share_intent = new Intent("android.intent.action.SEND");
        share_intent.setType("image/*");
        share_intent.putExtra("android.intent.extra.TEXT", Glob.app_name + " Create By : " + Glob.package_name);
        share_intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(CollageEditingActivity.urlForShareImage)));
        switch (v.getId()) {
            case R.id.ic_back:
            case R.id.home:
                setResult(-1);
                finish();
                showAdmobInterstitial();
                return;
            // Each app case pins the intent to one package with setPackage. If that package is
            // missing, startActivity throws and a long toast reports it; there is no fallback to
            // the chooser.
            case R.id.iv_whatsapp:
                try {
                    share_intent.setPackage("com.whatsapp");
                    startActivity(share_intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", 1).show();
                    return;
                }
            case R.id.iv_hike:
                try {
                    share_intent.setPackage("com.bsb.hike");
                    startActivity(share_intent);
                    return;
                } catch (Exception e2) {
                    Toast.makeText(this, "Hike doesn't installed", 1).show();
                    return;
                }
            case R.id.iv_instagram:
                try {
                    share_intent.setPackage("com.instagram.android");
                    startActivity(share_intent);
                    return;
                } catch (Exception e3) {
                    Toast.makeText(this, "Instagram doesn't installed", 1).show();
                    return;
                }
            case R.id.iv_facebook:
                try {
                    share_intent.setPackage("com.facebook.katana");
                    startActivity(share_intent);
                    return;
                } catch (Exception e4) {
                    Toast.makeText(this, "Facebook doesn't installed", 1).show();
                    return;
                }
            case R.id.iv_Twitter:
                try {
                    share_intent.setPackage("com.twitter.android");
                    startActivity(share_intent);
                    return;
                } catch (Exception e5) {
                    Toast.makeText(this, "Twitter doesn't installed", 1).show();
                    return;
                }
            // Builds its own unpinned intent with the same extras and wraps it in a chooser, so
            // any app that accepts images can receive it.
            case R.id.iv_Share_More:
                Intent share_more_intent = new Intent("android.intent.action.SEND");
                share_more_intent.setType("image/*");
                share_more_intent.putExtra("android.intent.extra.TEXT", Glob.app_name + " Create By : " + Glob.package_name);
                share_more_intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(CollageEditingActivity.urlForShareImage)));
                startActivity(Intent.createChooser(share_more_intent, "Share Image using"));
                return;
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        bindview();
        this.mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();
    }
}
