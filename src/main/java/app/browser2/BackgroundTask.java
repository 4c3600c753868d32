/*
 * A runnable that, when run, shows a confirm dialog on the caller activity with the payload text
 * as its message. The positive button hands this task to ChoiceClickListener mode 4; the negative
 * button just closes the dialog.
 */
package app.browser2;

import android.app.Activity;

// Asks whether to download a long-pressed file; its confirm starts the download bar (ChoiceClickListener mode 4)
public final class BackgroundTask implements Runnable {
    /**
     * Typed as Object, but the constructor only ever sets it from a BrowserActivity.
     */
    public final Object owner;
    public final Activity caller;
    public final Object payload;

    public BackgroundTask(BrowserActivity owner, Activity caller, String payload) {
        this.owner = owner;
        this.caller = caller;
        this.payload = payload;
    }

    @Override
    public void run() {
        AlertBuilder dialog = new AlertBuilder(caller);
        dialog.title = caller.getString(2131492919);
        // The constructor only accepts a String, so this cast holds.
        dialog.message = (String) payload;
        dialog.positiveText = caller.getString(2131492909);
        dialog.positiveListener = new ChoiceClickListener(4, this);
        dialog.negativeText = caller.getString(2131492907);
        dialog.negativeListener = new app.browser.DialogDismissListener(4);
        dialog.show();
    }
}
