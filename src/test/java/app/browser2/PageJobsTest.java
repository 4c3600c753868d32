/*
 * Feeds the system engine's WebViewClient and WebChromeClient the calls a web view would make and
 * checks how BrowserActivity reacts. The checks cover applied settings, progress and title, links
 * sent to another browser, intent URIs, JavaScript dialogs, permission grants, fullscreen video
 * and the popup. Tests set static AppConfig fields before Jobs.start, since the activity reads
 * them at startup, and the After hook puts those fields back along with WebPrefs.prefs.
 */
package app.browser2;

import static app.browser2.Jobs.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import config.AppConfig;

// The system engine: the page's clients called the way the web view calls them
@RunWith(RobolectricTestRunner.class)
public class PageJobsTest {
    @After
    public void reset() {
        AppConfig.userAgent = "";
        AppConfig.blockedSchemes = "";
        AppConfig.showPopup = false;
        AppConfig.fullscreenMode = "";
        app.update.WebPrefs.prefs = null;
    }

    @Test
    public void pageLoadAppliesTheSettingsAndFollowsProgressAndTitle() {
        // Set before start so the page is created with this user agent.
        AppConfig.userAgent = "TestAgent/1";
        BrowserActivity activity = start();
        WebView page = activity.systemWebPage;
        assertEquals("TestAgent/1", page.getSettings().getUserAgentString());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertFalse(page.getSettings().supportZoom());
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        WebViewClient client = shadowOf(page).getWebViewClient();
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        // With no other browser installed, an ordinary link stays in the page.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://example.org/a"));
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        // A progress of 60 already hides the bar, so the hiding threshold is at most 60.
        chrome.onProgressChanged(page, 60);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        chrome.onReceivedTitle(page, "Example page");
        assertEquals("Example page", activity.addressInput.getText().toString());
        client.onPageFinished(page, "https://example.org/a");
        // Finishing a page leaves a message with what 0 queued on the activity's handler.
        assertTrue(activity.messageHandler.hasMessages(0));
        // The chrome client must supply a view for the video loading state.
        assertNotNull(chrome.getVideoLoadingProgressView());
    }

    @Test
    public void linksOpenInAnotherBrowserUnlessTheyHoldAnExcludedPart() {
        BrowserActivity activity = start();
        Jobs.installOtherBrowser(activity);
        // Any URL containing the excluded text stays in the page: the first address contains q and
        // the second has none, so only the second goes to the other browser.
        AppConfig.blockedSchemes = "q";
        WebView page = activity.systemWebPage;
        WebViewClient client = shadowOf(page).getWebViewClient();

        assertFalse(client.shouldOverrideUrlLoading(page, "https://example.org/q"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(page, "https://example.org/"));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // The sent intent names the fake browser's component and carries the link as its data.
        assertEquals(new ComponentName("org.example.other", "org.example.other.Main"), sent.getComponent());
        assertEquals(Uri.parse("https://example.org/"), sent.getData());
    }

    @Test
    public void intentUriOpensItsAppElseItsOwnAddressAndAMissingAppDoesNotCrash() {
        BrowserActivity activity = start();
        String url = "intent://scan/#Intent;scheme=zxing;package=org.example.scan;end";
        // With no app for the scheme installed, the activity starts an intent whose data is the
        // intent URI itself.
        BrowserActivity.openIntentUri(activity, url);
        assertEquals(Uri.parse(url), shadowOf(activity).getNextStartedActivity().getData());

        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "org.example.scan";
        app.activityInfo.name = "org.example.scan.Scan";
        // Once an activity of the named package handles the scheme's URI as browsable, the started
        // intent targets that package.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("zxing://scan/"))
                .setPackage("org.example.scan").addCategory(Intent.CATEGORY_BROWSABLE), app);
        BrowserActivity.openIntentUri(activity, url);
        assertEquals("org.example.scan", shadowOf(activity).getNextStartedActivity().getPackage());

        shadowOf(activity.getApplication()).checkActivities(true);
        // With activity checks on, an intent that nothing resolves would throw, and the activity
        // must not crash and must record no start.
        BrowserActivity.openIntentUri(activity, "intent://none/#Intent;scheme=none;package=org.example.none;end");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void jsConfirmCancelAnswersThePageAndPermissionRequestsAreGranted() {
        BrowserActivity activity = start();
        WebView page = activity.systemWebPage;
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        JsResult result = new JsResult(r -> { });
        chrome.onJsConfirm(page, "https://example.org/", "Leave?", result);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Leave?", shadowOf(dialog).getMessage().toString());
        // Cancel must cancel the JsResult and close the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // wasCancelled, not the result's value, shows that the negative button took the cancel
        // route.
        assertTrue(shadowOf(result).wasCancelled());
        assertFalse(dialog.isShowing());

        final String[][] granted = {null};
        // The video capture request is granted on the main looper, with the requested resource
        // first in the granted array.
        chrome.onPermissionRequest(Jobs.permissionRequest(PermissionRequest.RESOURCE_VIDEO_CAPTURE, granted));
        ShadowLooper.idleMainLooper();
        assertEquals(PermissionRequest.RESOURCE_VIDEO_CAPTURE, granted[0][0]);
    }

    @Test
    public void fullscreenVideoCoversTheWindowAndHidingItRestoresThePage() {
        AppConfig.fullscreenMode = "false";
        BrowserActivity activity = start();
        WebView page = activity.systemWebPage;
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        View video = new View(activity);
        final boolean[] hidden = {false};
        // Showing a custom view attaches it straight to the decor view, hides the page and sets
        // the fullscreen window flag.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        assertSame(decor, video.getParent());
        assertEquals(View.GONE, page.getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // Hiding must detach the view, call the custom view callback, show the page again, request
        // landscape and clear the fullscreen flag.
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void videoShowsThePopupUnderHomeAndItClosesItself() {
        AppConfig.showPopup = true;
        BrowserActivity activity = start();
        WebView page = activity.systemWebPage;
        shadowOf(page).getWebChromeClient().onShowCustomView(new View(activity), () -> { });
        assertTrue(activity.menuPopup.isShowing());
        // Idling 3.5 s of looper time runs the popup's delayed dismissal.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertFalse(activity.menuPopup.isShowing());
    }
}
