/*
 * Provides the startup, fakes and wait shared by the browser tests. The startup runs the
 * activity's full lifecycle setup, and the fakes stand in for an installed browser app and a
 * page's permission request. The wait serves every test whose result comes from another thread,
 * because Robolectric runs posted main-looper work only when the looper is idled.
 */
package app.browser2;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.PermissionRequest;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

// Starts the browser as the app does and waits for work that other threads hand to the main looper
final class Jobs {
    private Jobs() {
    }

    static BrowserActivity start() {
        // setup drives create, start, post-create and resume, and the 100 ms idle then runs work
        // posted during startup, including posts delayed by up to 100 ms.
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return activity;
    }

    // installs another app that answers the browser query of openExternally
    static void installOtherBrowser(BrowserActivity activity) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.other";
        browser.activityInfo.name = "org.example.other.Main";
        browser.activityInfo.applicationInfo = new ApplicationInfo();
        // Only an intent with an empty action and a single empty category resolves to the fake
        // app.
        Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("", null).addCategory(""), browser);
    }

    // a page's request for one resource; granted[0] receives what is granted
    static PermissionRequest permissionRequest(final String resource, final String[][] granted) {
        return new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse("https://example.org/"); }
            @Override public String[] getResources() { return new String[]{resource}; }
            @Override public void grant(String[] resources) { granted[0] = resources; }
            @Override public void deny() { }
        };
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times with 20 ms sleeps, about five seconds in all, and idles the main
        // looper each time. It stops as soon as the condition holds, and the final assert fails
        // the test if it never does.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
