/*
 * An okdownload listener that reports one download through its DownloadClickListener's activity.
 * Start shows the bottom bar, and progress writes a percentage or byte count into it. The end
 * re-enables the share and copy buttons, posts a ScrollRunnable in mode 0, then either offers to
 * open the file or shows a failure message.
 */
package app.browser2;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;

import app.dialog.FileDialogs;
import app.update.WebPrefs;

// Shows a download's progress in the bottom bar and what came of it
public final class DownloadProgressListener implements DownloadListener {
    public final DownloadClickListener clickListener;

    public DownloadProgressListener(DownloadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void taskStart(DownloadTask task) {
        // 0 is View.VISIBLE.
        clickListener.activity.bottomBar.setVisibility(0);
    }

    @Override
    public void progress(DownloadTask task, long current, long total) {
        // With a known total, 512 of 2048 shows "25%" after integer division; a total of 0 or less
        // shows the raw count, for example "512".
        String text = total > 0 ? (current * 100 / total) + "%" : String.valueOf(current);
        clickListener.activity.bottomBar.setText(text);
    }

    @Override
    public void taskEnd(DownloadTask task, Exception cause) {
        BrowserActivity activity = clickListener.activity;
        activity.shareButton.setEnabled(true);
        activity.copyButton.setEnabled(true);
        activity.bottomBar.post(new ScrollRunnable(0, this));
        // A null cause marks a finished download; any exception marks a failure.
        if (cause == null) {
            FileDialogs.showFileOpenDialog(activity, task.getFile());
        } else {
            WebPrefs.showMessage(activity, activity.getString(2131492938));
        }
    }
}
