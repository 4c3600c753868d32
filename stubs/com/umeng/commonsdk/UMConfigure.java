// Stand-in for the Umeng analytics SDK (a hosted analytics service, not rebuilt): records the call only.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static boolean initialized;

    private UMConfigure() {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        initialized = context != null;
    }
}
