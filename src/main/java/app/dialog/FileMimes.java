/*
 * Gives the MIME type of a file from its name's extension, falling back to a catch-all type.
 */
package app.dialog;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

// The MIME type of a file by its extension
public final class FileMimes {
    public static int mode;

    private FileMimes() {
    }

    public static String mimeTypeOf(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type == null ? "*/*" : type;
    }
}
