// Stand-in for okdownload (not served by any registry): downloads the URL to the file on a thread.
package com.liulishuo.okdownload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask {
    private final String url;
    private final File file;
    private final int minInterval;
    private final boolean uiThread;
    private volatile boolean canceled;

    DownloadTask(Builder builder) {
        url = builder.url;
        file = new File(builder.parent, builder.filename);
        minInterval = builder.minInterval;
        uiThread = builder.uiThread;
    }

    public String getUrl() { return url; }
    public File getFile() { return file; }

    public void cancel() {
        canceled = true;
    }

    /**
     * Each enqueue starts its own thread and downloads from the first byte, with no resume as in
     * okdownload.
     */
    public void enqueue(final DownloadListener listener) {
        new Thread(() -> {
            report(() -> listener.taskStart(this));
            Exception cause = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                long total = connection.getContentLengthLong();
                long done = 0;
                long last = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (canceled) {
                            throw new IOException("canceled");
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        long now = System.currentTimeMillis();
                        if (now - last >= minInterval) {
                            last = now;
                            final long current = done;
                            report(() -> listener.progress(this, current, total));
                        }
                    }
                }
                final long current = done;
                report(() -> listener.progress(this, current, total));
            } catch (Exception e) {
                cause = e;
            }
            final Exception end = cause;
            report(() -> listener.taskEnd(this, end));
        }).start();
    }

    private void report(Runnable call) {
        if (uiThread) {
            new Handler(Looper.getMainLooper()).post(call);
        } else {
            call.run();
        }
    }

    public static class Builder {
        final String url;
        final File parent;
        String filename;
        int minInterval;
        /**
         * uiThread starts false here, while okdownload's builder calls back on the UI thread
         * unless told otherwise.
         */
        boolean uiThread;

        public Builder(String url, File parent) {
            this.url = url;
            this.parent = parent;
        }

        public Builder setFilename(String filename) { this.filename = filename; return this; }
        public Builder setMinIntervalMillisCallbackProcess(int millis) { this.minInterval = millis; return this; }
        /**
         * Ignored here; in okdownload an already completed file ends the task without being
         * downloaded again.
         */
        public Builder setPassIfAlreadyCompleted(boolean pass) { return this; }
        public Builder setAutoCallbackToUIThread(boolean uiThread) { this.uiThread = uiThread; return this; }
        public DownloadTask build() { return new DownloadTask(this); }
    }
}
