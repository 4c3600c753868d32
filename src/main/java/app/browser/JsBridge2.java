package app.browser;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import app.browser2.BrowserActivity;
import app.browser2.MainApplication;

// ============ JsBridge ============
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
    public void down(String str, String str2) {
        Activity activity = owner.activity;
        DownloadTask2 task = new DownloadTask2(activity, str2, str, 1);
        ((BrowserActivity) activity).runOnUiThread(task);
        blank();
    }
    
    @JavascriptInterface
    public void getSource(String str) {
        blank();
        nothing();
        if (!"true".equals(str)) {
            blank();
            nothing();
            if ("false".equals(str)) {
                boolean isTrue;
                isTrue = "true".equals(str);
                MainApplication.enabled = isTrue;
            }
        } else {
            boolean isTrue;
            isTrue = "true".equals(str);
            MainApplication.enabled = isTrue;
        }
        blank();
    }
    
    @JavascriptInterface
    public void openImage(String url) {
        blank();
    }
}
