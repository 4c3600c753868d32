package app.browser2;

import android.content.Context;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import app.update.WebPrefs;
import share.FileShareInfo;

public final class ScrollRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public ScrollRunnable(int mode, Object target) {
        this.mode = mode;
        this.target = target;
        initialized();
    }

    public static void noOp() {
    }

    public static String initialized() {
        return "";
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                ((DownloadProgressListener) this.target).clickListener.activity.bottomBar.setVisibility(8);
                initialized();
                break;
            case 1:
                PtrClassicFrameLayout frame = ((RefreshHandler) this.target).layout;
                int l = (int) (frame.p - (System.currentTimeMillis() - frame.q));
                if (l <= 0) {
                    frame.a = 4;
                    if (!frame.l.c || !frame.a()) {
                        frame.c();
                    }
                } else {
                    frame.postDelayed(frame.t, l);
                }
                initialized();
                break;
            case 2:
                PtrClassicFrameLayout frame2 = ((RefreshHandler) this.target).layout;
                int l2 = (int) (frame2.p - (System.currentTimeMillis() - frame2.q));
                if (l2 <= 0) {
                    frame2.a = 4;
                    if (!frame2.l.c || !frame2.a()) {
                        frame2.c();
                    }
                } else {
                    frame2.postDelayed(frame2.t, l2);
                }
                initialized();
                break;
            case 3:
                Context context = (Context) ((PrimaryShareCallback) ((FileShareInfo) this.target).callback).host.context;
                WebPrefs.showMessage(context, context.getString(2131492938));
                initialized();
                break;
            default:
                Context context2 = (Context) ((SecondaryShareCallback) ((FileShareInfo) this.target).callback).host.context;
                WebPrefs.showMessage(context2, context2.getString(2131492938));
                initialized();
                break;
        }
    }
}
