/*
 * Dialog key listener that consumes the back key so the dialog stays open; other keys reach the
 * dialog as usual.
 */
package app.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

// Keeps the back key from closing the dialog
public final class KeyDismissGuard implements DialogInterface.OnKeyListener {
    public final int mode;

    public KeyDismissGuard(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true marks the key as handled, and both press and release of back are
        // consumed.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
