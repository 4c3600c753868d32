/*
 * Shared helpers: a toast that can be called from any thread, a permission check, status bar
 * colouring, and a download that offers to open the saved file. textZoom and prefs are static
 * state that any caller shares.
 */
package app.update;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;

import java.io.File;

import app.browser2.MainApplication;
import app.dialog.FileDialogs;

// The web view's saved settings, the app's toast and the update download
public final class WebPrefs {
    public static int textZoom = 100;
    public static SharedPreferences prefs;

    private WebPrefs() {
    }

    /**
     * Shows the toast directly on the main thread and posts it through MainApplication.mainHandler
     * from any other thread, so MainApplication.onCreate must have run first.
     */
    public static void showMessage(Context context, String message) {
        if (MainApplication.mainThreadId == android.os.Process.myTid()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            MainApplication.mainHandler.post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Returns true only if every permission is granted, and an empty array gives true;
     * checkSelfPermission is available from API 23.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // Paints the window's status bar in the page's colour
    public static void applyPageColor(Activity activity, int color) {
        // Window.setStatusBarColor is available from API 21.
        activity.getWindow().setStatusBarColor(color);
    }

    // Downloads url to the file at path and offers to open it
    public static void download(Activity activity, String url, String path) {
        // path names the target file itself, not a folder: its parent becomes the download folder
        // and its name the file name.
        File file = new File(path);
        if (file.getParentFile() != null) {
            // Creates any missing folders so the download has somewhere to be written.
            file.getParentFile().mkdirs();
        }
        // Auto-callback to the UI thread makes okdownload deliver these callbacks on the main
        // thread.
        new DownloadTask.Builder(url, file.getParentFile()).setFilename(file.getName())
                .setAutoCallbackToUIThread(true).build().enqueue(new DownloadListener() {
                    @Override public void taskStart(DownloadTask task) { }
                    @Override public void progress(DownloadTask task, long current, long total) { }
                    // A null cause means success, and the user is offered the saved file;
                    // otherwise the exception text is shown as a toast.
                    @Override public void taskEnd(DownloadTask task, Exception cause) {
                        if (cause == null) {
                            FileDialogs.showFileOpenDialog(activity, task.getFile());
                        } else {
                            showMessage(activity, cause.toString());
                        }
                    }
                });
    }
}
