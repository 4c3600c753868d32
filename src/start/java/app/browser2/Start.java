/*
 * Launches BrowserActivity under Robolectric, on a view intent when an address is given, and lets
 * startup run for four seconds of looper time. It then reports the URL the active engine loaded,
 * the address bar text and the newest dialog's title. It reads whichever engine page the activity
 * created, so either the system web view or the other engine works.
 */
package app.browser2;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


// Starts the app under Robolectric with -Durl=URL and prints what the screen shows
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        String url = System.getProperty("url", "");
        // An absent or empty property gives an intent with no action or data.
        Intent intent = url.isEmpty() ? new Intent() : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        String loaded = activity.currentWebView == null ? null
                : activity.systemWebPage != null ? Shadows.shadowOf(activity.systemWebPage).getLastLoadedUrl()
                : activity.x5WebPage.getUrl();
        System.out.println("Loaded URL: " + loaded);
        if (loaded != null) {
            android.webkit.WebView page = activity.systemWebPage != null ? activity.systemWebPage
                    : (android.webkit.WebView) activity.x5WebPage.getView();
            // The shadow web view never calls its client on a load, so onPageStarted is replayed
            // by hand to let the address bar react.
            Shadows.shadowOf(page).getWebViewClient().onPageStarted(page, loaded, null);
        }
        System.out.println("Address bar: " + activity.addressInput.getText());
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Dialog: " + (dialog != null && dialog.isShowing() ? Shadows.shadowOf(dialog).getTitle() : "none"));
    }
}
