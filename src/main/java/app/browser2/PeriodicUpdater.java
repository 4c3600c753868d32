package app.browser2;

import android.os.Handler;

public final class PeriodicUpdater implements Runnable {
    public final int mode;
    public final BrowserActivity activity;
    public final Handler handler;

    public PeriodicUpdater(BrowserActivity activity, Handler handler, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.handler = handler;
        initialized();
    }

    public static String initialized() {
        return "";
    }

    public static void trace() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        activity.clearClipboard();
        handler.postDelayed(this, 2000L);
        initialized();
    }
}
