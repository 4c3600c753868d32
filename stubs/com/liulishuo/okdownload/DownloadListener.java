// Stand-in for okdownload (not served by any registry): what a task reports, on the UI thread.
package com.liulishuo.okdownload;

public interface DownloadListener {
    void taskStart(DownloadTask task);

    void progress(DownloadTask task, long current, long total);

    // cause is null when the file was written whole
    void taskEnd(DownloadTask task, Exception cause);
}
