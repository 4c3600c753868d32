/*
 * Stores process-wide state at app start: the application context, a Handler on the main looper
 * and the main thread's id. WebPrefs.showMessage uses the handler and id to pick the thread for
 * its toast.
 */
package app.browser2;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MainApplication extends Application {
    public static Handler mainHandler;
    public static int mainThreadId;
    public static Context instance;
    public static boolean enabled;
    public static boolean ready;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        // Application.onCreate runs on the main thread, so this records the main thread's id.
        mainThreadId = android.os.Process.myTid();
        enabled = false;
        ready = false;
    }
}
