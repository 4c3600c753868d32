package app.browser2;

import share.FileShareInfo;

// Reports a failed share of its file (ScrollRunnable mode 4)
public final class SecondaryShareCallback {
    public final FileShareInfo host;

    public SecondaryShareCallback(FileShareInfo host) {
        this.host = host;
    }
}
