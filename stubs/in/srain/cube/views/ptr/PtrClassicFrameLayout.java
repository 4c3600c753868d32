// Stand-in for the cube-views pull-to-refresh layout (not served by any registry): the fields the app reads.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.widget.FrameLayout;

public class PtrClassicFrameLayout extends FrameLayout {
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_COMPLETE = 4;

    // status, the minimum refresh time from its start, the scroll checker and the completion runnable
    public byte mStatus;
    public long mLoadingMinTime = 500;
    public long mLoadingStartTime;
    public final ScrollChecker mScrollChecker = new ScrollChecker();
    public final Runnable mPerformRefreshCompleteDelay = this::notifyUIRefreshComplete;

    public static class ScrollChecker {
        public boolean mIsRunning;
    }

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    // Whether the refresh was started by the code rather than by a pull
    public boolean isAutoRefresh() {
        return false;
    }

    // Ends the refresh
    public void notifyUIRefreshComplete() {
        mStatus = PTR_STATUS_INIT;
    }
}
