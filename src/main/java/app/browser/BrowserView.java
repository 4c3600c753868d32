package app.browser;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import java.util.ArrayList;

import app.browser2.BrowserActivity;
import app.browser2.MainApplication;
import app.browser2.StringDecoder;
import app.browser2.widget.SystemWebPage;
import app.common.Flags;
import config.AppConfig;
import app.update.WebPrefs;

public final class BrowserView {
    
    public final SystemWebPage webView;
    public final ProgressBar progressBar;
    public final BrowserActivity host;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public int progress = 0;
    public ValueAnimator progressAnimator;
    public final Activity activity;
    public final WebSettings webSettings;
    public View videoProgressView;
    public final Activity hostActivity;
    public final BrowserActivity browserActivity;
    public final View contentView;
    public View loadingView;
    
    public BrowserView(
        BrowserActivity host,
        SystemWebPage webView,
        ProgressBar progressBar,
        Activity activity) {
        
        new ArrayList<>();
        // 初始化客户端
        BrowserWebViewClient webViewClient = new BrowserWebViewClient(0, this);
        BrowserChromeClient chromeClient = new BrowserChromeClient(this);
        
        this.host = host;
        this.webView = webView;
        this.progressBar = progressBar;
        this.activity = activity;
        this.hostActivity = activity;
        this.browserActivity = host;
        this.contentView = webView;
        this.webSettings = webView.getSettings();
        
        // 注入JS
        JsBridge jsBridge = new JsBridge(this);
        blank();
        webView.addJavascriptInterface(jsBridge, StringDecoder.decode(""));
        int flagState = Flags.state;
        webSettings.setBlockNetworkImage(false);
        
        // 读取文本缩放
        Context context = MainApplication.instance;
        if (context == null) {
            throw new IllegalStateException();
        }
        int savedZoom = WebPrefs.textZoom;
        SharedPreferences prefs = WebPrefs.prefs;
        blank();
        if (prefs == null) {
            WebPrefs.prefs = context.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
        }
        SharedPreferences currentPrefs = WebPrefs.prefs;
        blank();
        
        // 修复文本大小问题
        if ((WebPrefs.textZoom = currentPrefs.getInt("", savedZoom)) < 50) {
            WebPrefs.textZoom = 100;
            Context appContext = MainApplication.instance;
            if (appContext == null) {
                throw new IllegalStateException();
            }
            int zoom = WebPrefs.textZoom;
            if (WebPrefs.prefs == null) {
                WebPrefs.prefs = appContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
            }
            WebPrefs.prefs.edit().putInt("", zoom).commit();
        }
        webSettings.setTextZoom(WebPrefs.textZoom);
        
        // 配置WebView
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        String userAgent = AppConfig.userAgent;
        blank();
        nothing();
        if (!"".equals(userAgent)) {
            settings.setUserAgentString(AppConfig.userAgent);
        }
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        if (AppConfig.cacheEnabled) {
            webView.getContext();
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        Context applicationContext = webView.getContext().getApplicationContext();
        blank();
        applicationContext.getDir(StringDecoder.decode(""), Context.MODE_MULTI_PROCESS).getPath();
        Context webContext = webView.getContext();
        blank();
        nothing();
        settings.setDatabasePath(webContext.getDir(StringDecoder.decode(""), Context.MODE_MULTI_PROCESS).getPath());
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setLoadsImagesAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setEnabled(true);
        webView.requestFocus();
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
        progressBar.setPadding(-5, 0, -5, 0);
        progressBar.setSecondaryProgress(0);
        
        // 设置客户端
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.setOnLongClickListener(new app.browser2.LongClickConsumer(0));
        
        blank();
    }
    
    public static String blank() {
        return "";
    }
    
    public static void nothing() {
    }
    
    public final void animateProgress(int from, int to, int duration) {
        ValueAnimator animator = this.progressAnimator;
        if (animator != null && animator.isRunning()) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        
        progressAnimator = ValueAnimator.ofInt(from, to);
        progressAnimator.addUpdateListener(new ProgressUpdateListener(0, this));
        progressAnimator.addListener(new ProgressUpdateListener(0, this));
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
        
        blank();
    }
}
