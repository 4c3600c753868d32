/*
 * Exposes methods to page JavaScript through JavascriptInterface. down forwards a download to a
 * DownloadTask2 run on the UI thread, and getSource sets the app-wide MainApplication.enabled flag
 * from the page.
 */
package app.browser;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import app.browser2.MainApplication;

public final class JsBridge2 {
    public final WebViewController owner;
    
    public JsBridge2(WebViewController owner) {
        this.owner = owner;
        blank();
    }
    
    public static String blank() {
        return "";
    }
    
    public static void nothing() {
    }
    
    @JavascriptInterface
    public void down(String url, String fileName) {
        Activity activity = owner.activity;
        DownloadTask2 task = new DownloadTask2(activity, fileName, url, 1);
        // JavaScript interface calls arrive on a WebView background thread, so the task is posted
        // to the UI thread.
        activity.runOnUiThread(task);
        blank();
    }
    
    @JavascriptInterface
    public void getSource(String value) {
        blank();
        nothing();
        // Only "true" and "false" change the flag; any other value, including null, leaves it as
        // it was.
        if (!"true".equals(value)) {
            blank();
            nothing();
            if ("false".equals(value)) {
                MainApplication.enabled = "true".equals(value);
            }
        } else {
            MainApplication.enabled = "true".equals(value);
        }
        blank();
    }
    
    @JavascriptInterface
    public void openImage(String url) {
        blank();
    }
}
