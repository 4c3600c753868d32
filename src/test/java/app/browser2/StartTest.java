package app.browser2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;


import app.browser2.widget.SystemWebPage;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startLoadsTheGivenUrlIntoTheWebView() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/page"));
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(activity.currentWebView instanceof SystemWebPage);
        assertEquals("https://example.org/page", Shadows.shadowOf(activity.systemWebPage).getLastLoadedUrl());
    }
}
