/*
 * Shows a web page in a full-screen WebView, loading the address held in Utils.privacyPolicy.
 * onCreate sets up zoom and fit-to-width display. It installs a client that keeps http and https
 * links inside the view and hands any other scheme to an external app, and then starts the load. A
 * load error appears as a short toast carrying the WebView's description.
 */
package melsario.familycollagemaker.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import melsario.familycollagemaker.R;
import melsario.familycollagemaker.Utilities.Utils;

public class PrivacyPolicyActivity extends AppCompatActivity {
    private WebView webPrivacyPolicy;

    /**
     * Back closes the screen at once instead of stepping back through the WebView's page history.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_webview);
        this.webPrivacyPolicy = (WebView) findViewById(R.id.webPrivacyPolicy);
        // Together with overview mode and the wide viewport below, this makes the page open zoomed
        // out to the screen width.
        this.webPrivacyPolicy.setInitialScale(1);
        this.webPrivacyPolicy.getSettings().setLoadWithOverviewMode(true);
        this.webPrivacyPolicy.getSettings().setUseWideViewPort(true);
        this.webPrivacyPolicy.setScrollBarStyle(33554432);
        this.webPrivacyPolicy.setScrollbarFadingEnabled(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        this.webPrivacyPolicy.getSettings().setBuiltInZoomControls(true);
        this.webPrivacyPolicy.getSettings().setDisplayZoomControls(false);
        WebSettings webSettings = this.webPrivacyPolicy.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        this.webPrivacyPolicy.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(PrivacyPolicyActivity.this, description, 0).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load web links itself. A link such as "tel:" or
                // "market:" falls through to an external ACTION_VIEW intent instead.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                try {
                    PrivacyPolicyActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // No installed app handles this scheme; stay on the current page.
                }
                // True tells the WebView not to load the URL itself, whether or not an external
                // app took it.
                return true;
            }
        });
        this.webPrivacyPolicy.loadUrl(Utils.privacyPolicy);
    }
}
