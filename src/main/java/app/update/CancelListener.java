package app.update;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

// The notice's cancel button: closes it when it may be cancelled, else shows it again once the dialog has closed itself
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
            new Handler(Looper.getMainLooper()).post(((Dialog) dialog)::show);
        }
    }
}
