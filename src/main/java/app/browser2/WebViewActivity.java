package app.browser2;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;

import android.widget.ProgressBar;

import com.CustomAssetManager;

import app.browser.JsBridge2;
import app.browser.WebViewController;
import app.browser2.widget.X5WebViewContainer;

public class WebViewActivity extends Activity {
    public X5WebViewContainer webView;

    public WebViewActivity() {
        initialized();
    }

    public static String initialized() {
        return "";
    }

    public static void trace() {
    }

    @Override // android.app.Activity, android.content.ComponentCallbacks
    public final void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                int orientation = getResources().getConfiguration().orientation;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initialized();
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427370);
        this.webView = (X5WebViewContainer) findViewById(2131230901);
        initialized();
        this.webView.loadUrl(CustomAssetManager.open(this.webView, Texts.of("")));
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        this.webView.getView().setOverScrollMode(android.view.View.OVER_SCROLL_ALWAYS);
        JsBridge2 bridge = new JsBridge2(new WebViewController(null, this.webView, new ProgressBar(this), this));
        initialized();
        trace();
        this.webView.addJavascriptInterface(bridge, Texts.of(""));
        initialized();
    }
}
