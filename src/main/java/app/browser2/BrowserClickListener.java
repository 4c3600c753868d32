package app.browser2;

import android.view.View;

// Mode 0 closes the status dialog; mode 1 (the countdown text) goes to the home page at once
public final class BrowserClickListener implements View.OnClickListener {
    public final BrowserActivity activity;
    public final boolean bottomBarOff;
    public final int mode;

    public BrowserClickListener(BrowserActivity activity, boolean bottomBarOff, int mode) {
        this.activity = activity;
        this.bottomBarOff = bottomBarOff;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (mode == 0) {
            activity.findViewById(R.id.status_dialog).setVisibility(View.GONE);
        } else {
            view.setVisibility(View.GONE);
            activity.loadHomeUrl();
        }
    }
}
