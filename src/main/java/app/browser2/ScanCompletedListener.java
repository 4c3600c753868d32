package app.browser2;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

// Logs where the media scan put a saved image
public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("ImageScan", path + " -> " + uri);
    }
}
