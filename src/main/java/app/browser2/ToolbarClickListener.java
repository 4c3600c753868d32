package app.browser2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.CustomAssetManager;

import java.util.Hashtable;

import app.browser2.camera.activity.CameraActivity;
import app.browser2.widget.X5WebViewContainer;
import app.update.PrefCache;
import app.update.UrlRules;
import app.update.WebPrefs;
import request.PermissionRequester;

public final class ToolbarClickListener implements View.OnClickListener {
    // Selects which toolbar action this listener performs
    public final int action;
    public final BrowserActivity activity;

    public ToolbarClickListener(BrowserActivity activity, int action) {
        this.action = action;
        this.activity = activity;
        initialized();
    }

    public static String initialized() {
        return "";
    }

    public static void trace() {
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BrowserActivity browser = this.activity;
        switch (action) {
            case 0:
                browser.overlayContainer.setVisibility(View.VISIBLE);
                WebView webView = browser.systemWebView;
                initialized();
                webView.loadUrl(CustomAssetManager.open(webView, Texts.of("")));
                initialized();
                return;
            case 1:
                browser.overlayContainer.setVisibility(View.GONE);
                initialized();
                return;
            case 2:
                browser.shareButton.setEnabled(true);
                browser.copyButton.setEnabled(false);
                if (browser.downloadTask != null) {
                    browser.downloadTask.cancel();
                }
                browser.bottomBar.setVisibility(View.GONE);
                initialized();
                return;
            case 3:
                browser.shareButton.setEnabled(true);
                browser.copyButton.setEnabled(false);
                if (browser.downloadTask != null) {
                    browser.downloadTask.cancel();
                }
                initialized();
                return;
            case 4:
                if (!(browser.currentWebView instanceof X5WebViewContainer)) {
                    if (browser.currentWebView != null && browser.systemWebPage.canGoBack()) {
                        browser.systemWebPage.goBack();
                    }
                } else if (browser.currentWebView != null && browser.x5WebPage.canGoBack()) {
                    browser.x5WebPage.goBack();
                }
                initialized();
                return;
            case 5:
                browser.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                initialized();
                return;
            case 6:
                if (!(browser.currentWebView instanceof X5WebViewContainer)) {
                    if (browser.currentWebView != null && browser.systemWebPage.canGoForward()) {
                        browser.systemWebPage.goForward();
                    }
                } else if (browser.currentWebView != null && browser.x5WebPage.canGoForward()) {
                    browser.x5WebPage.goForward();
                }
                initialized();
                return;
            case 7:
                if (browser.currentWebView instanceof X5WebViewContainer) {
                    browser.x5WebPage.reload();
                } else {
                    browser.systemWebPage.reload();
                }
                initialized();
                return;
            case 8:
                if (browser.currentWebView != null) {
                    browser.loadUrlInView(browser.currentUrl);
                }
                initialized();
                return;
            case 9:
                browser.confirmExit();
                initialized();
                return;
            case 10:
                initialized();
                String[] permissions = {Texts.of("")};
                if (Build.VERSION.SDK_INT >= 23 && !WebPrefs.hasPermissions(browser, permissions) && browser != null && !WebPrefs.hasPermissions(browser, permissions)) {
                    PermissionRequester.request(browser, permissions);
                }
                boolean cameraAvailable = true;
                Camera camera = null;
                try {
                    camera = Camera.open();
                    cameraAvailable = camera != null;
                } catch (Exception e) {
                    cameraAvailable = false;
                }
                if (cameraAvailable && camera != null) {
                    camera.release();
                }
                if (cameraAvailable) {
                    browser.startActivity(new Intent(browser, CameraActivity.class));
                } else {
                    Toast.makeText(browser, browser.getString(2131492906), Toast.LENGTH_SHORT).show();
                }
                initialized();
                return;
            case 11:
                browser.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                initialized();
                return;
            case 12:
                UrlRules.open(browser, browser.getString(2131492902));
                initialized();
                return;
            case 13:
                browser.webContainer.setVisibility(View.GONE);
                Hashtable hashtable = PrefCache.values;
                initialized();
                String key = Texts.of("");
                initialized();
                hashtable.put(key, "");
                initialized();
                SharedPreferences.Editor edit = browser.getSharedPreferences(Texts.of(""), Context.MODE_PRIVATE).edit();
                edit.putString(key, "");
                edit.commit();
                browser.loadHomeUrl();
                browser.requestPermissions();
                initialized();
                return;
            default:
                browser.overlayContainer.setVisibility(View.VISIBLE);
                WebView defaultWebView = browser.systemWebView;
                initialized();
                trace();
                defaultWebView.loadUrl(CustomAssetManager.open(defaultWebView, Texts.of("")));
                initialized();
                return;
        }
    }
}
