/*
 * A runnable that shows its message as a long toast on the activity. It needs a thread with a
 * Looper, so it is run through runOnUiThread or a main-thread handler.
 */
package app.dialog;

import android.app.Activity;
import android.widget.Toast;

// Shows an error message on the UI thread
public final class ErrorToast implements Runnable {
    public final Activity activity;
    public final String message;
    public final int mode;

    public ErrorToast(Activity activity, String message, int mode) {
        this.activity = activity;
        this.message = message;
        this.mode = mode;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
