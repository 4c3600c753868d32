/*
 * Builds BrowserActivity with AppConfig.useX5 on and calls the clients its X5 page installs, then
 * checks how the activity answers: progress bar, address text, dialogs, started activities and
 * MainApplication.enabled. The X5 page wraps a system WebView, so x5Page returns that inner view.
 * A test takes the system clients from its Robolectric shadow, and each call it makes is forwarded
 * to the app's X5 client. The last test builds WebViewActivity on its own.
 */
package app.browser2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.browser2.widget.X5WebViewContainer;
import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class X5StartTest {
    /**
     * The AppConfig and MainApplication fields are static and outlive a test, so without this a
     * flag set by one test could leak into the next.
     */
    @After
    public void reset() {
        AppConfig.useX5 = false;
        AppConfig.excludes = "";
        MainApplication.enabled = false;
    }

    /**
     * useX5 is set before buildActivity, so it is already true while setup runs, and the URL goes
     * in as the ACTION_VIEW intent's data.
     */
    private static android.webkit.WebView x5Page(String url) {
        AppConfig.useX5 = true;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        // Runs the main-looper tasks due within 4 seconds, so work the activity posts with a delay
        // during startup is done before any assertion.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // The cast is valid because the X5 page's getView returns the system WebView it wraps, and
        // that view's shadow holds the installed clients.
        return (android.webkit.WebView) activity.x5WebPage.getView();
    }

    @Test
    public void x5PageFollowsProgressTitleAndRefusesBadCertificates() {
        android.webkit.WebView page = x5Page("https://example.org/x5");
        BrowserActivity activity = (BrowserActivity) page.getContext();
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        android.webkit.WebViewClient client = Shadows.shadowOf(page).getWebViewClient();
        android.webkit.WebChromeClient chrome = Shadows.shadowOf(page).getWebChromeClient();
        // No other browser is installed in this test, and the link stays in the page (false);
        // x5LinksOpenInAnotherBrowserUnlessTheyHoldAnExcludedPart covers the case with one
        // installed.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://example.org/b"));
        assertEquals(android.view.View.VISIBLE, activity.progressBar.getVisibility());
        chrome.onProgressChanged(page, 60);
        assertEquals(android.view.View.GONE, activity.progressBar.getVisibility());
        chrome.onReceivedTitle(page, "X5 title");
        assertEquals("X5 title", activity.addressInput.getText().toString());
        client.onPageFinished(page, "https://example.org/b");
        // The looper is not idled after onPageFinished, so the what-0 message is still queued for
        // hasMessages to see.
        assertTrue(activity.messageHandler.hasMessages(0));
        final boolean[] cancelled = {false};
        // The error is passed as null, and the wrapper reads it only through getPrimaryError or
        // getUrl, so this call works only while the activity cancels without reading the error.
        client.onReceivedSslError(page, new android.webkit.SslErrorHandler() {
            @Override public void cancel() { cancelled[0] = true; }
        }, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void x5ConfirmAndGeolocationAskAndAnswerThePage() {
        android.webkit.WebView page = x5Page("https://example.org/map");
        android.webkit.WebChromeClient chrome = Shadows.shadowOf(page).getWebChromeClient();
        final boolean[] confirmed = {false};
        // confirm() on the system JsResult hands true to this receiver, so confirmed shows that
        // the app's dialog answered yes through the wrapper's JsResult adapter.
        chrome.onJsConfirm(page, "https://example.org/map", "Sure?", new android.webkit.JsResult(r -> confirmed[0] = r.getResult()));
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sure?", Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a handler message, so the listener runs only
        // once the looper is idled.
        ShadowLooper.idleMainLooper();
        assertTrue(confirmed[0]);

        final String[] allowed = {null};
        // The callback stores the origin on allow and the word denied on refusal, so null still
        // means that no answer came.
        chrome.onGeolocationPermissionsShowPrompt("https://example.org", (origin, allow, retain) -> allowed[0] = allow ? origin : "denied");
        dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Shadows.shadowOf(dialog).getMessage().toString().contains("example.org"));
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("https://example.org", allowed[0]);

        final String[][] granted = {null};
        // No dialog is clicked for this request: idling the looper alone must leave audio capture
        // granted.
        chrome.onPermissionRequest(Jobs.permissionRequest(android.webkit.PermissionRequest.RESOURCE_AUDIO_CAPTURE, granted));
        ShadowLooper.idleMainLooper();
        assertEquals(android.webkit.PermissionRequest.RESOURCE_AUDIO_CAPTURE, granted[0][0]);
    }

    @Test
    public void x5LinksOpenInAnotherBrowserUnlessTheyHoldAnExcludedPart() {
        android.webkit.WebView page = x5Page("https://example.org/x5");
        BrowserActivity activity = (BrowserActivity) page.getContext();
        Jobs.installOtherBrowser(activity);
        AppConfig.excludes = "q";
        android.webkit.WebViewClient client = Shadows.shadowOf(page).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(page, "https://example.org/q"));
        assertTrue(client.shouldOverrideUrlLoading(page, "https://example.org/"));
        assertEquals("org.example.other.Main", Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void x5FullscreenVideoCoversTheWindowAndHidingItRestoresThePage() {
        android.webkit.WebView page = x5Page("https://example.org/video");
        BrowserActivity activity = (BrowserActivity) page.getContext();
        android.webkit.WebChromeClient chrome = Shadows.shadowOf(page).getWebChromeClient();
        android.view.View video = new android.view.View(activity);
        final boolean[] hidden = {false};
        // Only onHideCustomView can set hidden, through the CustomViewCallback that the wrapper
        // builds from this lambda.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(activity.getWindow().getDecorView(), video.getParent());
        assertEquals(android.view.View.GONE, activity.x5WebPage.getVisibility());
        assertTrue(MainApplication.enabled);
        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertEquals(null, video.getParent());
        assertEquals(android.view.View.VISIBLE, activity.x5WebPage.getVisibility());
        assertEquals(0, activity.getRequestedOrientation());
    }

    @Test
    public void jsBridge2HandsThePageSourceSettingToTheApp() {
        android.webkit.WebView page = x5Page("https://example.org/x5");
        app.browser.JsBridge2 bridge = (app.browser.JsBridge2) Shadows.shadowOf(page).getJavascriptInterface("");
        bridge.getSource("true");
        assertTrue(MainApplication.enabled);
        bridge.getSource("false");
        assertFalse(MainApplication.enabled);
    }

    @Test
    public void x5EngineLoadsTheGivenUrl() {
        android.webkit.WebView page = x5Page("https://example.org/x5");
        BrowserActivity activity = (BrowserActivity) page.getContext();
        assertTrue(activity.currentWebView instanceof X5WebViewContainer);
        assertEquals("https://example.org/x5", Shadows.shadowOf(page).getLastLoadedUrl());
        // Robolectric's WebView shadow only records loadUrl and fires no client callbacks, so page
        // start is triggered by hand.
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
