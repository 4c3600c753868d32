package app.browser2;

import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class DelayedStartThread extends CountDownTimer {
    // 0: countdown before the home page, 1: orientation timer, 2: popup dismissal
    public final int mode;
    public final Object activity;

    public DelayedStartThread(BrowserActivity activity, int mode) {
        super(mode == 1 ? 1500L : 3000L, mode == 1 ? 500L : 1000L);
        this.mode = mode;
        this.activity = activity;
        initialized();
    }

    public DelayedStartThread(PopupWindow window) {
        super(3000L, 1500L);
        this.mode = 2;
        this.activity = window;
        initialized();
    }

    private final void idle() {
        initialized();
    }

    public static String initialized() {
        return "";
    }

    private final void idle(long millisUntilFinished) {
        initialized();
    }

    public static void trace() {
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        Object obj = this.activity;
        switch (mode) {
            case 0:
                ((BrowserActivity) obj).loadHomeUrl();
                initialized();
                return;
            case 1:
                break;
            default:
                ((PopupWindow) obj).dismiss();
                break;
        }
        initialized();
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
        Object obj = this.activity;
        switch (mode) {
            case 0:
                TextView textView = ((BrowserActivity) obj).statusText;
                long seconds = millisUntilFinished / 1000L;
                initialized();
                textView.setText("" + seconds);
                initialized();
                break;
            case 1:
                ((BrowserActivity) obj).setRequestedOrientation(MainApplication.enabled ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                initialized();
                break;
            default:
                initialized();
                break;
        }
    }
}
