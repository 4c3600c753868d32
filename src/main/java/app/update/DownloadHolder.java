package app.update;

import android.app.Activity;

// The activity a long-press download belongs to
public final class DownloadHolder {
    public final Activity activity;

    public DownloadHolder(Activity activity) {
        this.activity = activity;
    }
}
