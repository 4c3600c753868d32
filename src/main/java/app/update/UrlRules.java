/*
 * Keeps one header value per URL in a shared synchronized table, and opens a URL in whatever app
 * handles ACTION_VIEW for it.
 */
package app.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

// Header values saved per URL, and opening a URL outside the app
public final class UrlRules {
    public static final java.util.Hashtable<String, String> headers = new java.util.Hashtable<>();

    private UrlRules() {
    }

    public static void saveHeader(String url, String value) {
        // A second value for the same URL replaces the first; Hashtable throws on a null URL or a
        // null value.
        headers.put(url, value);
    }

    public static void open(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            WebPrefs.showMessage(activity, e.toString());
        }
    }
}
