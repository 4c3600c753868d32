// Stand-in for the Tencent X5 SDK (not served by any registry): over the system android.webkit.WebView.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();
}
