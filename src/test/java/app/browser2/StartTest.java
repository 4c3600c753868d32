package app.browser2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.browser2.widget.SystemWebPage;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void countdownEndsInLoadingTheGivenUrlAndTheAddressBarShowsIt() {
        config.AppConfig.startPageEnabled = true;
        config.AppConfig.statusTextEnabled = true;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/page"));
            BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
            assertTrue(activity.currentWebView instanceof SystemWebPage);
            assertNull(Shadows.shadowOf(activity.systemWebPage).getLastLoadedUrl());
            assertEquals(View.VISIBLE, activity.statusText.getVisibility());
            assertTrue(activity.statusText.getText().toString().matches("[12]"));
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals("https://example.org/page", Shadows.shadowOf(activity.systemWebPage).getLastLoadedUrl());
            Shadows.shadowOf(activity.systemWebPage).getWebViewClient()
                    .onPageStarted(activity.systemWebPage, "https://example.org/page", null);
            assertEquals("https://example.org/page", activity.addressInput.getText().toString());
        } finally {
            config.AppConfig.startPageEnabled = false;
            config.AppConfig.statusTextEnabled = true;
        }
    }
}
