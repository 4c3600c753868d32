/*
 * Collects dialog settings in public fields, which callers fill in before calling build or show.
 * build turns the set fields into an AlertDialog.Builder and keeps the created dialog in the
 * dialog field.
 */
package app.browser2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

// Builds and shows the app's dialogs over android.app.AlertDialog
public class AlertBuilder {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemListener;
    public DialogInterface.OnCancelListener cancelListener;
    public AlertDialog dialog;

    public AlertBuilder(Context context) {
        this.context = context;
    }

    /**
     * Title and message are always passed, even when null. Items and each button are added only
     * when their text or array is set, so a null positiveText leaves out the positive button even
     * if positiveListener is set.
     */
    public AlertDialog build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        if (items != null) {
            builder.setItems(items, itemListener);
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        builder.setOnCancelListener(cancelListener);
        // Each call creates a new dialog and replaces the one held in dialog.
        return dialog = builder.create();
    }

    /**
     * Builds afresh on every call, so fields changed after an earlier show take effect.
     */
    public AlertDialog show() {
        AlertDialog shown = build();
        shown.show();
        return shown;
    }
}
