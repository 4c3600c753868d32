package app.browser2;

import share.FileShareInfo;

// Reports a failed share of its file (ScrollRunnable mode 3)
public final class PrimaryShareCallback {
    public final FileShareInfo host;

    public PrimaryShareCallback(FileShareInfo host) {
        this.host = host;
    }
}
