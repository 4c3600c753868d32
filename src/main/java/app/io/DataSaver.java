package app.io;

import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;

// Writes the base64 data it is handed to a file
public final class DataSaver {
    private DataSaver() {
    }

    public static void save(String data, String path) throws IOException {
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(bytes);
        }
    }
}
