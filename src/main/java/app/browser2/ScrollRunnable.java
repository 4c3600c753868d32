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
                ((DownloadProgressListener) this.target).clickListener.activity.bottomBar.setVisibility(android.view.View.GONE);
                initialized();
                break;
            case 1:
                PtrClassicFrameLayout frame = ((RefreshHandler) this.target).layout;
                int delay = (int) (frame.mLoadingMinTime - (System.currentTimeMillis() - frame.mLoadingStartTime));
                if (delay <= 0) {
                    frame.mStatus = PtrClassicFrameLayout.PTR_STATUS_COMPLETE;
                    if (!frame.mScrollChecker.mIsRunning || !frame.isAutoRefresh()) {
                        frame.notifyUIRefreshComplete();
                    }
                } else {
                    frame.postDelayed(frame.mPerformRefreshCompleteDelay, delay);
                }
                initialized();
                break;
            case 2:
                PtrClassicFrameLayout frame2 = ((RefreshHandler) this.target).layout;
                int delay2 = (int) (frame2.mLoadingMinTime - (System.currentTimeMillis() - frame2.mLoadingStartTime));
                if (delay2 <= 0) {
                    frame2.mStatus = PtrClassicFrameLayout.PTR_STATUS_COMPLETE;
                    if (!frame2.mScrollChecker.mIsRunning || !frame2.isAutoRefresh()) {
                        frame2.notifyUIRefreshComplete();
                    }
                } else {
                    frame2.postDelayed(frame2.mPerformRefreshCompleteDelay, delay2);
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
