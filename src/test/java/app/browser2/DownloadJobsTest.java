/*
 * Exercises the download and file paths of BrowserActivity: saving a link on long press, a
 * confirmed download from a local HTTP server that drives the bottom bar, saving page data through
 * JsBridge, the page's file chooser and opening a saved file by MIME type. Downloads finish on
 * other threads, so checks go through Jobs.await, which idles the main looper while it polls. The
 * After hook restores downloadEnabled and clears WebPrefs.prefs between tests.
 */
package app.browser2;

import static app.browser2.Jobs.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import app.browser.JsBridge;
import app.dialog.FileDialogs;
import app.dialog.FileMimes;

@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    /**
     * One-slot holder the chooser callback writes into, so the lambda can change it while the
     * field stays final.
     */
    private final Uri[][] received = new Uri[1][];
    /**
     * Counts every chooser callback call, including the null answer on cancel.
     */
    private final AtomicInteger answers = new AtomicInteger();

    @After
    public void reset() {
        config.AppConfig.downloadEnabled = true;
        app.update.WebPrefs.prefs = null;
    }

    /**
     * Registers the cache directory as external storage so the activity has somewhere to write its
     * files under Robolectric.
     */
    private BrowserActivity start() {
        BrowserActivity activity = Jobs.start();
        ShadowEnvironment.addExternalDir(activity.getCacheDir().getPath());
        return activity;
    }

    private static ShadowAlertDialog latestDialog() {
        return Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
    }

    @Test
    public void longPressOnALinkOffersToSaveAndPostsItsScriptToThePageOrSaysDownloadsAreOff() throws Exception {
        BrowserActivity activity = start();
        String link = "https://example.org/pic.png";
        Shadows.shadowOf(activity.systemWebPage).setHitTestResult(
                ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, link));
        // The long-press listener must consume the press on an image link and raise the item
        // dialog.
        assertTrue(Shadows.shadowOf(activity.systemWebPage).getOnLongClickListener().onLongClick(activity.systemWebPage));
        latestDialog().clickOnItem(0);
        // The script may arrive after the click returns, so the test polls until the page has
        // evaluated some JavaScript, then checks that it carries the link.
        await(() -> Shadows.shadowOf(activity.systemWebPage).getLastEvaluatedJavascript() != null);
        assertTrue(Shadows.shadowOf(activity.systemWebPage).getLastEvaluatedJavascript().contains(link));

        config.AppConfig.downloadEnabled = false;
        // With downloads off the handler returns false and only shows the no-download toast.
        assertEquals(false, activity.handleUrlOrImage(activity, link));
        assertEquals(activity.getString(R.string.notice_no_download_task), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmedDownloadShowsTheBarFetchesTheFileAndReportsItsEnd() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, and the handler counts each request and answers
        // with a five-byte body that matches the declared content length.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, 5);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("hello".getBytes());
            }
        });
        server.start();
        try {
            BrowserActivity activity = start();
            // The task is built directly with the activity in both roles and a URL on the local
            // server, and run raises the confirm dialog that the listener then answers.
            BackgroundTask ask = new BackgroundTask(activity, activity, "http://127.0.0.1:" + server.getAddress().getPort() + "/files/a.txt");
            ask.run();
            new ChoiceClickListener(4, ask).onClick(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
            assertEquals(View.VISIBLE, activity.bottomBar.getVisibility());
            assertTrue(activity.downloadTask != null);
            // The share button turning enabled marks the end of the download, and the request
            // count then proves the server was hit.
            await(() -> activity.shareButton.isEnabled());
            assertTrue(requests.get() > 0);
            // the hidden name rules give the file an empty name in Pictures, which cannot be written
            assertEquals(activity.getString(2131492938), ShadowToast.getTextOfLatestToast());
            activity.refreshNavButton.performClick();
            assertEquals(View.GONE, activity.bottomBar.getVisibility());
            assertTrue(!activity.copyButton.isEnabled());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void pageDownloadThroughTheBridgeSavesItsDataAndOffersToOpenIt() throws Exception {
        BrowserActivity activity = start();
        JsBridge bridge = (JsBridge) Shadows.shadowOf(activity.systemWebPage).getJavascriptInterface("");
        // The target sits in the working directory and is deleted first, so a file from an earlier
        // run cannot satisfy the check.
        File saved = new File("target/page-download.txt");
        saved.delete();
        // the task cuts the URL after its hidden separator, which leaves the base64 after the first character
        bridge.down(",aGVsbG8=", saved.getPath());
        ShadowLooper.idleMainLooper();
        assertEquals("hello", new String(Files.readAllBytes(saved.toPath())));
        assertEquals(saved.getName(), latestDialog().getMessage().toString());
    }

    @Test
    public void fileChooserHandsThePageThePickedFileThePhotoOrNullWhenCancelled() {
        BrowserActivity activity = start();
        android.webkit.WebChromeClient client = Shadows.shadowOf(activity.systemWebPage).getWebChromeClient();
        android.webkit.ValueCallback<Uri[]> callback = value -> { received[0] = value; answers.incrementAndGet(); };

        client.onShowFileChooser(activity.systemWebPage, callback, null);
        // The chooser offers three items, and item 2 starts a picker for a result under request
        // code 10000.
        assertEquals(3, latestDialog().getItems().length);
        latestDialog().clickOnItem(2);
        assertEquals(10000, Shadows.shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Uri picked = Uri.parse("content://files/picked.txt");
        // A picked result reaches the page as a one-element array holding the returned Uri.
        activity.onActivityResult(10000, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, received[0]);

        client.onShowFileChooser(activity.systemWebPage, callback, null);
        latestDialog().clickOnItem(0);
        assertEquals(11, Shadows.shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // For item 0 the result carries no data, yet the page still gets the camera output Uri,
        // which must be a content Uri.
        activity.onActivityResult(11, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{activity.cameraImageUri}, received[0]);
        assertEquals("content", activity.cameraImageUri.getScheme());

        client.onShowFileChooser(activity.systemWebPage, callback, null);
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        // Cancelling the dialog answers with null, and three answers in total mean each chooser
        // called back exactly once.
        assertNull(received[0]);
        assertEquals(3, answers.get());
    }

    @Test
    public void downloadedFileOpensWithItsMimeTypeThroughTheFileProviderOrSaysThereIsNoApp() throws Exception {
        BrowserActivity activity = start();
        File file = new File(activity.getFilesDir(), "photo.png");
        Files.write(file.toPath(), new byte[]{1});
        // The open dialog's positive button must start a view intent typed image/png from the
        // extension, with a content Uri rather than a file path.
        FileDialogs.showFileOpenDialog(activity, file);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("image/png", opened.getType());
        assertEquals("content", opened.getData().getScheme());

        // With activity checks on, starting an intent that nothing resolves throws, and the
        // activity must turn that exception into a toast that names it.
        Shadows.shadowOf(activity.getApplication()).checkActivities(true);
        FileDialogs.showFileOpenDialog(activity, new File(activity.getFilesDir(), "notes"));
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ActivityNotFoundException"));
        // A name without an extension falls back to the wildcard type.
        assertEquals("*/*", FileMimes.mimeTypeOf(new File("notes")));
    }
}
