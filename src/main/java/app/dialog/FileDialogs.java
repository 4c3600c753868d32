/*
 * Shows a dialog on the UI thread naming a saved file. Its positive button passes a FileShareInfo
 * for the file to DialogClickHandler mode 0, and its negative button closes the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import java.io.File;

import app.browser.DialogDismissListener;
import share.FileShareInfo;

// Offers to open a file that was saved
public final class FileDialogs {
    private FileDialogs() {
    }

    public static void showFileOpenDialog(Activity activity, File file) {
        // runOnUiThread lets callers on any thread, such as download callbacks, reach this method.
        activity.runOnUiThread(() -> {
            FileShareInfo info = new FileShareInfo(activity, file, null);
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(2131492919))
                    .setMessage(file.getName())
                    .setPositiveButton(activity.getString(2131492909), new DialogClickHandler(0, info))
                    .setNegativeButton(activity.getString(2131492907), new DialogDismissListener(1))
                    .show();
        });
    }
}
