package app.browser2;

import android.content.DialogInterface;

public final class ShareChoiceListener implements DialogInterface.OnCancelListener {
    public final BrowserActivity activity;

    public ShareChoiceListener(BrowserActivity activity) {
        this.activity = activity;
        initialized();
    }

    public static void trace() {
    }

    public static String initialized() {
        return "";
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialog) {
        activity.cancelFileChooser();
        initialized();
    }
}
