package app.io;

import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;

// Writes the base64 data of a data: URL to a file
public final class DataSaver {
    private DataSaver() {
    }

    public static void save(String data, String path) throws IOException {
        int comma = data.indexOf(',');
        byte[] bytes = Base64.decode(comma < 0 ? data : data.substring(comma + 1), Base64.DEFAULT);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(bytes);
        }
    }
}
