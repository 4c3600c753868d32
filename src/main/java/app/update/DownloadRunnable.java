/*
 * A runnable that hands its URL to BrowserActivity.handleUrlOrImage on the stored activity; choice
 * and mode are kept with it.
 */
package app.update;

import android.app.Activity;

import app.browser2.BrowserActivity;

// Hands a long-pressed link or image to the browser's download step
public final class DownloadRunnable implements Runnable {
    public final String url;
    public final Activity activity;
    public final int choice;
    public final int mode;

    public DownloadRunnable(String url, Activity activity, int choice, int mode) {
        this.url = url;
        this.activity = activity;
        this.choice = choice;
        this.mode = mode;
    }

    /**
     * The activity must be a BrowserActivity, or the cast throws.
     */
    @Override
    public void run() {
        ((BrowserActivity) activity).handleUrlOrImage(activity, url);
    }
}
