/*
 * Answers a page's JavaScript dialog from a button click, working with either the platform
 * JsResult or the X5 one held as a plain Object. It confirms or cancels by the parity of the mode,
 * then closes the dialog.
 */
package app.browser;

import android.content.DialogInterface;

// Answers a page's alert or confirm: modes 1 and 3 confirm, 0 and 2 cancel
public final class JsResultListener implements DialogInterface.OnClickListener {
    public final Object result;
    public final int mode;

    public JsResultListener(Object result, int mode) {
        this.result = result;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Odd modes confirm: mode 3 gives 3 % 2 == 1, so confirm; mode 2 gives 0, so cancel. A
        // negative mode gives a remainder of 0 or -1 in Java, so it cancels.
        boolean confirm = mode % 2 == 1;
        if (result instanceof android.webkit.JsResult) {
            android.webkit.JsResult js = (android.webkit.JsResult) result;
            if (confirm) js.confirm(); else js.cancel();
        } else {
            // Any result that is not a platform JsResult is cast to the X5 type.
            com.tencent.smtt.export.external.interfaces.JsResult js = (com.tencent.smtt.export.external.interfaces.JsResult) result;
            if (confirm) js.confirm(); else js.cancel();
        }
        // Runs only after the page has had its answer.
        dialog.dismiss();
    }
}
