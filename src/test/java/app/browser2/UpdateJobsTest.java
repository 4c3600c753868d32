/*
 * Tests the update check and the update download notice. It also covers the storage permission
 * dialog, the reset, camera and history buttons, the overlay and the window settings taken from
 * AppConfig. Before each test a local HTTP server starts that serves body on every path and counts
 * requests, so a test can prove whether a fetch happened. The After hook stops it and puts every
 * changed AppConfig static and WebPrefs.prefs back.
 */
package app.browser2;

import static app.browser2.Jobs.await;
import static app.browser2.Jobs.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import com.sun.net.httpserver.HttpServer;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import app.browser2.camera.activity.CameraActivity;
import app.update.PrefCache;

@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {
    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Not final, so a test can swap the served bytes between requests, and the default carries
     * version 9.
     */
    private byte[] body = "<?xml version=\"1.0\"?><update><version>9</version></update>".getBytes();

    @Before
    public void serve() throws Exception {
        // Port 0 picks a free port for each test, and the handler answers every path with body and
        // its exact length.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
        app.update.WebPrefs.prefs = null;
        config.AppConfig.checkUpdateEnabled = false;
        config.AppConfig.checkUpdateUrl = "";
        config.AppConfig.forceUpdate = false;
        config.AppConfig.updateEnabled = true;
        config.AppConfig.updateUrl = "";
        config.AppConfig.updatePath = "";
        config.AppConfig.umengKey = "";
        config.AppConfig.fullscreen = false;
        config.AppConfig.statusBarColor = "";
        config.AppConfig.orientation = "";
        config.AppConfig.secureWindow = true;
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    // turns the update notice on, with the update served here and saved under the given folder
    private File updateTo(String folder) {
        // Each test passes its own folder, so downloads from different tests land in different
        // files.
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), folder + "/app.apk");
        config.AppConfig.updateEnabled = true;
        config.AppConfig.updateUrl = url("/app.apk");
        config.AppConfig.updatePath = target.getPath();
        return target;
    }

    private void savePrefs(String name, String value) {
        // Stores the value under the empty key of the named preferences, and commit writes
        // synchronously so the activity sees it at start.
        RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)
                .edit().putString("", value).commit();
    }

    @Test
    public void updateCheckFetchesOncePerDayUnlessForcedAndShowsNothingForUnreadableTags() throws Exception {
        config.AppConfig.checkUpdateEnabled = true;
        config.AppConfig.checkUpdateUrl = url("/update.xml");
        config.AppConfig.forceUpdate = true;
        BrowserActivity activity = start();
        // A forced check fetches once at startup, and the short sleep and idle give any dialog
        // time to appear; none may appear for this body.
        await(() -> requests.get() == 1);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());

        // Saving the current date under the empty-named preferences makes an unforced check skip
        // the fetch while a forced one still fetches, so the count goes from 1 to 2.
        savePrefs("", DateFormat.getDateInstance().format(new Date()));
        new app.update.UpdateChecker(false, activity, url("/update.xml")).run();
        assertEquals(1, requests.get());
        new app.update.UpdateChecker(true, activity, url("/update.xml")).run();
        assertEquals(2, requests.get());

        // The body starts with a byte order mark and a doctype declaring an external entity on
        // this server. The count rising by exactly one shows the entity URL is not requested,
        // since that fetch would be counted too.
        body = ("\uFEFF<?xml version=\"1.0\"?><!DOCTYPE update [<!ENTITY v SYSTEM \"" + url("/entity")
                + "\">]><update><version>&v;</version></update>").getBytes();
        new app.update.UpdateChecker(true, activity, url("/update.xml")).run();
        assertEquals(3, requests.get());
    }

    @Test
    public void updateNoticeWithoutASavedDateDownloadsTheUpdateAndOffersToOpenIt() throws Exception {
        File target = updateTo("update");
        start();
        // With no saved date the update downloads at once, and the dialog that follows names the
        // saved file.
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
        assertEquals("app.apk", Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void aSavedDateInThePastShowsAnUpdateDialogThatCannotBeLeftAndALaterOneOnlyTellsTheDate() throws Exception {
        File target = updateTo("saved");
        // A saved date in the past raises a dialog that back cannot close, and it downloads
        // nothing until its negative button is pressed.
        savePrefs("BrowserActivity", "1 Jan 2020");
        start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(Shadows.shadowOf(dialog).isCancelable());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(target.exists());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(target::exists);

        // Dialogs are reset so the wait below only sees a dialog from the second start.
        ShadowDialog.reset();
        savePrefs("BrowserActivity", "1 Jan 2999");
        int toasts = ShadowToast.shownToastCount();
        start();
        // A far-future saved date shows exactly one toast, with empty text, and the download still
        // runs and its dialog names the file.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("", ShadowToast.getTextOfLatestToast());
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("app.apk", Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void storageCheckAsksWithADialogWhoseButtonsOpenTheSettingsOrAskForPermission() {
        BrowserActivity activity = start();
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(activity.getCacheDir().getPath());
        // Marking the all-files access op as errored makes the check fail and show
        // permissionDialog.
        Shadows.shadowOf(activity.getSystemService(android.app.AppOpsManager.class)).setMode(
                android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(),
                activity.getPackageName(), android.app.AppOpsManager.MODE_ERRORED);
        assertFalse(activity.checkStoragePermission());
        AlertDialog dialog = activity.permissionDialog;
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // The positive button closes the dialog and starts an intent whose action is empty here.
        assertEquals("", Shadows.shadowOf(activity).getNextStartedActivity().getAction());

        // A choice listener built with 1 and the activity, answered positively, requests exactly
        // storagePermissions.
        new ChoiceClickListener(1, activity).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(BrowserActivity.storagePermissions,
                Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void resetClearsTheStoredKeyReloadsHomeAndStartsAnalytics() {
        BrowserActivity activity = start();
        config.AppConfig.umengKey = "key";
        // The flag is cleared by hand so the assert below proves the click started the analytics.
        UMConfigure.initialized = false;
        PrefCache.values.put("", "stored");
        // The copy button acts as a reset: it empties the stored value, hides the web container
        // and loads a page.
        activity.findViewById(R.id.copy_button).performClick();
        assertEquals("", PrefCache.values.get(""));
        assertEquals(View.GONE, activity.webContainer.getVisibility());
        assertNotNull(Shadows.shadowOf(activity.systemWebPage).getLastLoadedUrl());
        assertTrue(UMConfigure.initialized);
        // The map is static, so it is cleared here to keep the stored value out of later tests.
        PrefCache.values.clear();
    }

    @Test
    public void cameraButtonOpensTheCamera() {
        BrowserActivity activity = start();
        // The logo view opens CameraActivity.
        activity.logoView.performClick();
        assertEquals(CameraActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void navButtonsFollowTheHistoryAndTheOverlayOpensAndCloses() {
        BrowserActivity activity = start();
        activity.loadUrlInView("https://example.org/a");
        activity.loadUrlInView("https://example.org/b");
        Shadows.shadowOf(activity.systemWebPage).setCanGoBack(true);
        // After two loads with back possible, onPageFinished sets alpha 255 on back and 120 on
        // forward.
        Shadows.shadowOf(activity.systemWebPage).getWebViewClient().onPageFinished(activity.systemWebPage, "https://example.org/b");
        assertEquals(255, activity.backNavButton.getImageAlpha());
        assertEquals(120, activity.forwardNavButton.getImageAlpha());
        // The back button must call goBack exactly once.
        activity.backNavButton.performClick();
        assertEquals(1, Shadows.shadowOf(activity.systemWebPage).getGoBackInvocations());

        // One view opens the overlay and the other closes it.
        activity.findViewById(2131230871).performClick();
        assertEquals(View.VISIBLE, activity.overlayContainer.getVisibility());
        activity.findViewById(2131230850).performClick();
        assertEquals(View.GONE, activity.overlayContainer.getVisibility());
    }

    @Test
    public void configSetsFullscreenStatusColourOrientationAndSecureWindow() {
        config.AppConfig.fullscreen = true;
        // The colour string is ARGB, so the window must report 0xFF112233 exactly.
        config.AppConfig.statusBarColor = "#FF112233";
        config.AppConfig.orientation = "landscape";
        config.AppConfig.secureWindow = false;
        BrowserActivity activity = start();
        int flags = activity.getWindow().getAttributes().flags;
        assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_SECURE);
        assertEquals(0xFF112233, activity.getWindow().getStatusBarColor());
        // The orientation string landscape must give requested orientation 0.
        assertEquals(0, activity.getRequestedOrientation());
    }
}
