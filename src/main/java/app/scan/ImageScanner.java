package app.scan;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;

import java.io.File;

// Adds saved images to the media store and tells their type
public final class ImageScanner {
    public static Context context;

    public ImageScanner(Context context) {
        ImageScanner.context = context;
    }

    // Scans the file and returns its image type (png, jpeg, ...), or an empty text when it is no image
    public static String scan(File file) {
        if (context != null) {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        String mime = options.outMimeType;
        return mime == null ? "" : mime.substring(mime.indexOf('/') + 1);
    }
}
