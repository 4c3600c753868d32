/*
 * Runs its script in whichever engine the activity currently shows and ignores the returned value.
 */
package app.browser2;

import app.browser2.widget.X5WebViewContainer;

// Runs a script in the active page
public final class ScriptRunnable implements Runnable {
    public final BrowserActivity activity;
    public final int mode;
    public final String script;

    public ScriptRunnable(BrowserActivity activity, int mode, String script) {
        this.activity = activity;
        this.mode = mode;
        this.script = script;
    }

    @Override
    public void run() {
        // An X5 container in currentWebView selects the X5 page; anything else, including null,
        // uses the system page, which must then be set.
        if (activity.currentWebView instanceof X5WebViewContainer) {
            activity.x5WebPage.evaluateJavascript(script, null);
        } else {
            activity.systemWebPage.evaluateJavascript(script, null);
        }
    }
}
