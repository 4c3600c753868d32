package app.update;

import android.app.Dialog;
import android.content.DialogInterface;

// The notice's cancel button: closes it when it may be cancelled, else shows it again
public final class CancelListener implements DialogInterface.OnClickListener {
    public final boolean cancelable;

    public CancelListener(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (cancelable) {
            dialog.dismiss();
        } else {
            ((Dialog) dialog).show();
        }
    }
}
