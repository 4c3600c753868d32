/*
 * Handles clicks on several kinds of dialog with one class, choosing the action by kind and
 * casting target and holder to the types that each kind expects. Kind 0 grants a geolocation
 * request and kind 1 passes a URL to the update checker's activity. Kind 2 starts an activity for
 * a URI, and any other kind starts a download for the URL in a WebView hit-test result.
 */
package app.browser;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

import app.browser2.BrowserActivity;
import app.browser2.StringDecoder;
import app.update.DownloadHolder;
import app.update.DownloadRunnable;
import app.update.UpdateChecker;


public final class DialogClickListener implements DialogInterface.OnClickListener {
    
    /**
     * Selects the branch in onClick. A kind that does not match the stored objects fails at the
     * casts with ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final Object holder;
    
    public DialogClickListener(Object target, int kind, Object holder) {
        this.kind = kind;
        this.target = target;
        this.holder = holder;
        blank();
    }
    
    /**
     * The argument order differs from the other constructor: holder comes first and target is a
     * String. ChromeClient passes the geolocation callback and the origin here.
     */
    public DialogClickListener(Object holder, String target, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.target = target;
        blank();
    }
    
    public static void nothing() {}
    
    public static String blank() {
        return "";
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0:
                // invoke(origin, true, true) allows the origin and asks the WebView to remember
                // the decision.
                String origin = (String) target;
                ((GeolocationPermissionsCallback) holder).invoke(origin, true, true);
                blank();
                break;
            case 1: {
                UpdateChecker updater = (UpdateChecker) holder;
                // Kind 1 expects an UpdateChecker holder and a String URL target, which the
                // checker's activity handles.
                BrowserActivity host = updater.context;
                host.handleUrlOrImage(host, (String) target);
                blank();
                break;
            }
            case 2:
                // Kind 2 expects a String URI in target and the activity in holder. The dialog is
                // dismissed after the activity starts.
                Uri uri = Uri.parse((String) target);
                blank();
                nothing();
                String action = StringDecoder.decode("");
                Intent intent = new Intent(action, uri);
                BrowserActivity activity = (BrowserActivity) holder;
                activity.startActivity(intent);
                dialogInterface.dismiss();
                blank();
                break;
            default: {
                WebView.HitTestResult hitResult = (WebView.HitTestResult) holder;
                String url = hitResult.getExtra();
                // Any which value below 3 starts a download on a new thread, passing which as the
                // chosen option. The dialog is cancelled in every case.
                if (which < 3) {
                    DownloadHolder downloadHolder = (DownloadHolder) target;
                    Activity activity2 = downloadHolder.activity;
                    new Thread(new DownloadRunnable(url, activity2, which, 0)).start();
                }
                dialogInterface.cancel();
                blank();
            }
        }
    }
}
