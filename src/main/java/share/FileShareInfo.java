/*
 * Carries up to three references and an int mode, and only the second constructor can set a mode
 * other than 0. run acts only when the mode is 1 or 2, granting the request exactly the resources
 * that request reports. Any other mode, including the 0 the first constructor sets, makes run do
 * nothing.
 */
package share;

import android.webkit.PermissionRequest;

// A file to open or share with its callback; as a Runnable, grants a page's permission request
public final class FileShareInfo implements Runnable {
    public final Object context;
    public final Object file;
    public final Object callback;
    public final int mode;

    public FileShareInfo(Object context, Object file, Object callback) {
        this.context = context;
        this.file = file;
        this.callback = callback;
        this.mode = 0;
    }

    public FileShareInfo(Object client, int mode, Object request) {
        this.context = client;
        this.file = null;
        this.callback = request;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 1) {
            PermissionRequest request = (PermissionRequest) callback;
            request.grant(request.getResources());
        } else if (mode == 2) {
            // Mode 2 expects the other web engine's request type, and a callback of any other type
            // throws ClassCastException here.
            com.tencent.smtt.export.external.interfaces.PermissionRequest request =
                    (com.tencent.smtt.export.external.interfaces.PermissionRequest) callback;
            request.grant(request.getResources());
        }
    }
}
