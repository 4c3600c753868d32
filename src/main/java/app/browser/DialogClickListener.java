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

// ============ DialogInterface.OnClickListener ============

public final class DialogClickListener implements DialogInterface.OnClickListener {
    
    public final int kind;
    public final Object target;
    public final Object holder;
    
    public DialogClickListener( Object obj, int kind, Object obj2) {
        this.kind = kind;
        target = obj;
        holder = obj2;
        blank();
    }
    
    public DialogClickListener(Object target1, String target2, int i) {
        kind = i;
        holder = target1;
        target = target2;
        blank();
    }
    
    public static void nothing() {}
    
    public static String blank() {
        return "";
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0:
                String str = (String) target;
                ((GeolocationPermissionsCallback) holder).invoke(str, true, true);
                blank();
                break;
            case 1: {
                UpdateChecker updater = (UpdateChecker) holder;
                BrowserActivity host = updater.context;
                host.handleUrlOrImage(host, (String) target);
                blank();
                break;
            }
            case 2:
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
                String str2 = hitResult.getExtra();
                if (i < 3) {
                    DownloadHolder downloadHolder = (DownloadHolder) target;
                    Activity activity2 = downloadHolder.activity;
                    new Thread(new DownloadRunnable(str2, activity2, i, 0)).start();
                }
                dialogInterface.cancel();
                blank();
            }
        }
    }
}
