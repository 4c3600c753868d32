package app.browser2;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

// Starts the browser as the app does and waits for work that other threads hand to the main looper
final class Jobs {
    private Jobs() {
    }

    static BrowserActivity start() {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return activity;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
