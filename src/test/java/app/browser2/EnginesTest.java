/*
 * Checks that the system engine's alert goes through the app's own dialog and reports OK back to
 * the page. It also checks that the toolbar home button and two menu items act as expected.
 */
package app.browser2;

import static app.browser2.Jobs.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class EnginesTest {
    @Test
    public void jsAlertShowsTheAppsDialogAndItsOkAnswersThePage() {
        BrowserActivity activity = start();
        WebView page = activity.systemWebPage;
        final boolean[] answered = {false};
        // The listener records getResult, which becomes true only when the page's result is
        // confirmed.
        JsResult result = new JsResult(r -> answered[0] = r.getResult());
        Shadows.shadowOf(page).getWebChromeClient().onJsAlert(page, "https://example.org/", "hello", result);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("hello", Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(answered[0]);
    }

    @Test
    public void toolbarHomeLoadsTheHomePageAndTheMenuTurnsTheScreen() {
        BrowserActivity activity = start();
        // Home loads whatever currentUrl holds, so setting it first fixes the expected address.
        activity.currentUrl = "https://example.org/home";
        activity.homeNavButton.performClick();
        assertEquals("https://example.org/home", Shadows.shadowOf(activity.systemWebPage).getLastLoadedUrl());
        activity.menuPopup.getContentView().findViewById(R.id.menuHome).performClick();
        // The home menu item requests orientation 0, which the platform defines as landscape, and
        // the download item requests 1, defined as portrait.
        assertEquals(0, activity.getRequestedOrientation());
        activity.menuPopup.getContentView().findViewById(R.id.menuDownload).performClick();
        assertEquals(1, activity.getRequestedOrientation());
    }
}
