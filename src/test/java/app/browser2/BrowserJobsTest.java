/*
 * Drives BrowserActivity through Jobs.start and checks four behaviours: loading the URL of an
 * update event posted on the bus, loading what is typed in the address bar, the exit confirmation
 * on back, and the startup notice dialog. The notice tests change static AppConfig fields and put
 * them back in finally blocks. Those statics outlive one test and would otherwise change the
 * startup of later ones.
 */
package app.browser2;

import static app.browser2.Jobs.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.view.KeyEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;


import app.update.UpdateEvent;

@RunWith(RobolectricTestRunner.class)
public class BrowserJobsTest {
    /**
     * Last URL handed to the system page's loadUrl, or null if there was none.
     */
    private String loaded(BrowserActivity activity) {
        return Shadows.shadowOf(activity.systemWebPage).getLastLoadedUrl();
    }

    @Test
    public void eventFromTheWebClientsLoadsItsUrl() {
        BrowserActivity activity = start();
        EventBus.getDefault().post(new UpdateEvent(33221, "https://example.org/event"));
        // Idling runs any work the subscriber posted to the main thread before the URL is checked.
        ShadowLooper.idleMainLooper();
        assertEquals("https://example.org/event", loaded(activity));
        // Destroying must unregister the activity, otherwise the default bus would keep delivering
        // later tests' events to it.
        activity.onDestroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    @Test
    public void enterInTheAddressBarLoadsAUrlAsSuchAndNothingWhenEmpty() {
        BrowserActivity activity = start();
        KeyEvent enter = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER);
        activity.addressInput.setText("");
        activity.addressInput.dispatchKeyEvent(enter);
        // The empty address must not load anything, so the shadow still reports no URL.
        assertNull(loaded(activity));
        activity.addressInput.setText("https://example.org/typed");
        activity.addressInput.dispatchKeyEvent(enter);
        assertEquals("https://example.org/typed", loaded(activity));
    }

    @Test
    public void backOnTheFirstPageAsksToConfirmAndTheConfirmExits() {
        BrowserActivity activity = start();
        // Back at start must raise a dialog instead of finishing, and only its positive button
        // finishes the activity.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noticeShowsItsMessageAndItsButtonOpensTheNoticeUrl() {
        config.AppConfig.noticeEnabled = true;
        config.AppConfig.noticeUrl = "https://example.org/notice";
        try {
            BrowserActivity activity = start();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // The notice's positive button must start an activity whose data is the configured
            // notice URL.
            Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals("https://example.org/notice", opened.getDataString());
        } finally {
            config.AppConfig.noticeEnabled = false;
            config.AppConfig.noticeUrl = "";
        }
    }

    @Test
    public void noticeCancelClosesItOnlyWhenItMayBeCancelled() {
        config.AppConfig.noticeEnabled = true;
        try {
            // A notice that is not cancelable stays open after Cancel, while a cancelable one
            // closes.
            assertTrue(noticeAfterCancel(false).isShowing());
            assertFalse(noticeAfterCancel(true).isShowing());
        } finally {
            config.AppConfig.noticeEnabled = false;
            // Both flags are restored even when an assertion fails, because noticeAfterCancel
            // leaves noticeCancelable at its last argument.
            config.AppConfig.noticeCancelable = true;
        }
    }

    // starts the app with the notice and presses its Cancel button
    private static AlertDialog noticeAfterCancel(boolean cancelable) {
        config.AppConfig.noticeCancelable = cancelable;
        // Each call starts a fresh activity, so the latest dialog is this activity's notice and
        // not one from an earlier call.
        start();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        return notice;
    }
}
