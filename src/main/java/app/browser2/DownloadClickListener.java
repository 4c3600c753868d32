package app.browser2;

import android.os.Environment;
import android.view.View;

import com.liulishuo.okdownload.DownloadTask;

import java.io.File;

public final class DownloadClickListener implements View.OnClickListener {
    public final BrowserActivity activity;
    public final String url;

    public DownloadClickListener(BrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
        initialized();
    }

    public static String initialized() {
        return "";
    }

    public static void trace() {
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (activity.downloadTask != null) {
            activity.downloadTask.cancel();
        }
        File publicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!publicDirectory.exists()) {
            publicDirectory.mkdirs();
        }
        activity.downloadTask = new DownloadTask.Builder(this.url, publicDirectory).setFilename(BrowserActivity.resolveFileName(this.url)).setMinIntervalMillisCallbackProcess(100).setPassIfAlreadyCompleted(false).setAutoCallbackToUIThread(true).build();
        activity.downloadTask.enqueue(new DownloadProgressListener(this));
        activity.shareButton.setEnabled(false);
        activity.copyButton.setEnabled(true);
        initialized();
    }
}
