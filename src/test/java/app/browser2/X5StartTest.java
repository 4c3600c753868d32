package app.browser2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.browser2.widget.X5WebViewContainer;
import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class X5StartTest {
    @After
    public void reset() {
        AppConfig.useX5 = false;
    }

    @Test
    public void x5EngineLoadsTheGivenUrl() {
        AppConfig.useX5 = true;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/x5"));
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(activity.currentWebView instanceof X5WebViewContainer);
        android.webkit.WebView page = (android.webkit.WebView) activity.x5WebPage.getView();
        assertEquals("https://example.org/x5", Shadows.shadowOf(page).getLastLoadedUrl());
        Shadows.shadowOf(page).getWebViewClient().onPageStarted(page, "https://example.org/x5", null);
        assertEquals("https://example.org/x5", activity.addressInput.getText().toString());
    }

    @Test
    public void webViewActivityLoadsItsPageWithItsBridge() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        android.webkit.WebView page = (android.webkit.WebView) activity.webView.getView();
        assertTrue(Shadows.shadowOf(page).getJavascriptInterface("") instanceof app.browser.JsBridge2);
        assertEquals("", Shadows.shadowOf(page).getLastLoadedUrl());
    }
}
