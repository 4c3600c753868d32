package app.update;

import android.app.Activity;
import android.content.Context;

import config.AppConfig;

// Status bar colour, the saved update key and the update check
public final class WebHttpClient {
    private WebHttpClient() {
    }

    public static void setStatusBarContentMode(Activity activity, int color) {
        WebPrefs.applyPageColor(activity, color);
    }

    // The key of the installed version
    public static String getCachedKey(Context context) {
        return String.valueOf(AppConfig.version);
    }

    // Fetches the update at path when there is one to fetch
    public static void checkUpdate(Activity activity, String path, String status) {
        if (!path.isEmpty()) {
            WebPrefs.download(activity, path, status);
        }
    }

    // Called before a file chooser opens; it has nothing to do
    public static void prepare(Activity activity) {
    }
}
