/*
 * Starts WebPrefs.download with the stored activity, URL and save path whichever dialog button is
 * clicked, ignoring the dialog and the button index.
 */
package app.update;

import android.content.DialogInterface;

import app.browser2.BrowserActivity;

public final class UpdateConfirmListener implements DialogInterface.OnClickListener {

    public final BrowserActivity activity;
    public final String downloadUrl;
    public final String savePath;

    public UpdateConfirmListener(BrowserActivity activity, String downloadUrl, String savePath) {
        this.activity = activity;
        this.downloadUrl = downloadUrl;
        this.savePath = savePath;
        blank();
    }

    public static String blank() {
        return "";
    }

    public static void noOp() {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WebPrefs.download(activity, downloadUrl, savePath);
        blank();
    }
}
