/*
 * Sets up an X5 web page for the browser and holds the state its helpers share. The constructor
 * creates the page client, the chrome client and a JavaScript bridge, each given this controller.
 * It then loads the text zoom, repairing a bad stored value, through the shared WebPrefs fields,
 * applies a fixed list of settings, resets the progress bar, and attaches the two clients last.
 * animateProgress later moves the bar by running a ValueAnimator whose listeners also receive this
 * controller.
 */
package app.browser;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

import java.util.ArrayList;

import app.browser2.BrowserActivity;
import app.browser2.MainApplication;
import app.browser2.StringDecoder;
import app.browser2.widget.X5WebPage;
import config.AppConfig;
import app.dialog.FileMimes;
import app.update.WebPrefs;

public final class WebViewController {

    public final BrowserActivity host;
    public final Activity activity;
    public final X5WebPage webView;
    public final WebSettings settings;
    public final ProgressBar progressBar;
    /**
     * Starts at 0, matching the bar, which the constructor resets to 0 on a 0 to 100 scale.
     */
    public int progress = 0;
    /**
     * Null until the first animateProgress call, and replaced by a new animator on every call.
     */
    public ValueAnimator progressAnimator;
    /**
     * These three start null and the constructor never assigns them.
     */
    public android.view.View customView;
    public android.view.View contentView;
    public IX5WebChromeClient.CustomViewCallback customViewCallback;

    public WebViewController(BrowserActivity host, X5WebPage webView, ProgressBar progressBar, Activity activity) {
        new ArrayList<>();
        // Both clients get this controller before its final fields are assigned, so their
        // constructors see those fields still null; they are attached to the page only at the end
        // of this constructor.
        PageClient pageClient = new PageClient(0, this);
        ChromeClient chromeClient = new ChromeClient(this);
        this.host = host;
        this.webView = webView;
        this.progressBar = progressBar;
        this.activity = activity;
        this.settings = webView.getSettings();

        // The bridge also receives this controller and is exposed to page scripts under the
        // decoded name on the next call.
        JsBridge2 jsInterface = new JsBridge2(this);
        blank();
        noOp();

        webView.addJavascriptInterface(jsInterface, StringDecoder.decode(""));
        int mimeMode = FileMimes.mode;
        this.settings.setBlockNetworkImage(false);
        // MainApplication.instance must be set before any controller is built; otherwise the
        // constructor throws IllegalStateException before any setting is applied.
        Context appContext = MainApplication.instance;
        if (appContext == null) {
            throw new IllegalStateException();
        } else {
            // The zoom already in memory is the fallback when the preference holds no value.
            int savedZoom = WebPrefs.textZoom;
            SharedPreferences prefs = WebPrefs.prefs;
            blank();
            noOp();
            // The preferences handle is created lazily and kept in WebPrefs, so later readers
            // reuse the same handle.
            if (prefs == null) {
                WebPrefs.prefs = appContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
            }

            prefs = WebPrefs.prefs;
            blank();
            WebPrefs.textZoom = prefs.getInt("", savedZoom);
            // Reset an implausibly small stored text zoom to the default and persist it.
            if (WebPrefs.textZoom < 50) {
                WebPrefs.textZoom = 100;
                Context context = MainApplication.instance;
                if (context == null) {
                    throw new IllegalStateException();
                }

                // For example, a stored 30 becomes 100 and is written back with commit, which
                // blocks until written, so the next launch reads 100 and skips this branch.
                int zoom = WebPrefs.textZoom;
                if (WebPrefs.prefs == null) {
                    WebPrefs.prefs = context.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
                }

                WebPrefs.prefs.edit().putInt("", zoom).commit();
            }

            // This runs after the repair, so the page never receives a zoom below 50.
            settings.setTextZoom(WebPrefs.textZoom);
            WebSettings webSettings = this.webView.getSettings();

            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            webSettings.setMediaPlaybackRequiresUserGesture(false);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // Zooming and its controls are turned off, so text size is changed only through the
            // text zoom set above.
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setDisplayZoomControls(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportMultipleWindows(false);
            webSettings.setLoadWithOverviewMode(true);
            // With MIXED_CONTENT_NEVER_ALLOW an HTTPS page will not load HTTP subresources; the
            // same value is set again further down.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            String userAgent = AppConfig.userAgent;
            blank();
            if (!"".equals(userAgent)) {
                webSettings.setUserAgentString(AppConfig.userAgent);
            }

            // The cache mode follows AppConfig.cacheEnabled: LOAD_DEFAULT uses cached data
            // according to HTTP headers, while LOAD_NO_CACHE always goes to the network. The app
            // cache flag below follows the same switch.
            if (AppConfig.cacheEnabled) {
                webView.getContext();
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }

            webSettings.setDatabaseEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setGeolocationEnabled(true);
            webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
            webSettings.setAppCacheEnabled(AppConfig.cacheEnabled);
            // Long.MAX_VALUE sets no practical limit on the app cache size.
            webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
            Context applicationContext = webView.getContext().getApplicationContext();
            blank();
            // getDir creates the app-private directory if it does not exist, so the cache and
            // database paths always point to a real folder.
            webSettings.setAppCachePath(applicationContext.getDir(StringDecoder.decode(""), Context.MODE_MULTI_PROCESS).getPath());
            Context webContext = this.webView.getContext();
            blank();
            noOp();
            webSettings.setDatabasePath(webContext.getDir(StringDecoder.decode(""), Context.MODE_MULTI_PROCESS).getPath());
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            // The extension options are sent only when the page reports an X5 extension; the whole
            // block is skipped when it returns null.
            if (webView.getX5WebViewExtension() != null) {
                Bundle data = new Bundle();
                blank();
                noOp();
                data.putBoolean(StringDecoder.decode(""), true);
                blank();
                data.putBoolean(StringDecoder.decode(""), false);
                blank();
                data.putInt(StringDecoder.decode(""), 1);
                IX5WebViewExtension x5Extension = webView.getX5WebViewExtension();
                blank();
                x5Extension.invokeMiscMethod(StringDecoder.decode(""), data);
            }

            // The extension is fetched and null-checked again here, independently of the block
            // above.
            IX5WebViewExtension extension = webView.getX5WebViewExtension();
            if (extension != null) {
                extension.setScrollBarFadingEnabled(false);
            }
            // Enabling the page and asking for focus lets it take key and touch input as soon as
            // it is shown.
            webView.setEnabled(true);
            webView.requestFocus();
            webView.requestFocus(android.view.View.FOCUS_DOWN);
            webView.requestFocusFromTouch();
            this.progressBar.setProgress(0);
            this.progressBar.setMax(100);
            this.progressBar.setBackgroundColor(Color.rgb(0x56, 0x92, 0xa5));
            this.progressBar.setPadding(-5, 0, -5, 0);
            this.progressBar.setSecondaryProgress(0);
            // The clients are attached only after every setting above is in place.
            webView.setWebViewClient(pageClient);
            webView.setWebChromeClient(chromeClient);
            blank();
        }
    }

    /**
     * Has no side effects, so every call to it changes nothing.
     */
    public static void noOp() {}

    /**
     * Always returns the same constant, and callers ignore the result.
     */
    public static String blank() {
        return "";
    }

    /**
     * Animates from `from` to `to` over `duration` milliseconds, slowing toward the end. A running
     * animator first loses its update listeners and is cancelled, so two animators never feed
     * values at the same time. Cancel still calls the old animator's lifecycle listener, which
     * removeAllUpdateListeners leaves in place. Example: calling (20, 100, 300) while a run toward
     * 60 is still going stops that run and starts a new 300 ms run from 20.
     */
    public final void animateProgress(int from, int to, int duration) {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofInt(from, to);
        // Two separate ProgressUpdateListener instances, both in mode 1, take the update role and
        // the lifecycle role.
        progressAnimator.addUpdateListener(new ProgressUpdateListener(1, this));
        progressAnimator.addListener(new ProgressUpdateListener(1, this));
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
        blank();
    }
}
