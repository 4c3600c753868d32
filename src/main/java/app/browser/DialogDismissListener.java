/*
 * Dialog button listener whose every click, whichever button was pressed, dismisses the dialog it
 * was set on; callers pass a mode number when building it.
 */
package app.browser;

import android.content.DialogInterface;

// Closes the dialog its button belongs to
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DialogDismissListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
