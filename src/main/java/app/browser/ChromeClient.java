/*
 * Handles the browser-chrome callbacks for one page view and routes them into the owning
 * WebViewController and its Activity. JavaScript alerts and confirms, geolocation prompts and
 * permission requests become dialogs or UI-thread tasks. Progress and title updates drive the
 * controller's progress bar, web view visibility and address display. Full-screen video is shown
 * by attaching the player view to the window's decor view and removed again in onHideCustomView;
 * controller.customView and customViewCallback are the state shared between the two. File chooser
 * requests hand their callback to BrowserActivity, which must be the hosting activity for those
 * paths.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.net.URL;
import java.util.ArrayList;

import app.browser2.AlertBuilder;
import app.browser2.BrowserActivity;
import app.browser2.DelayedStartThread;
import app.browser2.MainApplication;
import app.browser2.StringDecoder;
import config.AppConfig;
import app.update.UpdateEvent;
import org.greenrobot.eventbus.EventBus;
import share.FileShareInfo;


public final class ChromeClient extends WebChromeClient {
    
    /**
     * Shared state holder: this class reads and writes its contentView, customView,
     * customViewCallback, progress, progressBar and webView fields directly.
     */
    public final WebViewController owner;
    
    public ChromeClient(WebViewController owner) {
        this.owner = owner;
        new ArrayList<>();
        blank();
    }
    
    public static String blank() {
        return "";
    }
    
    public static void nothing() {
    }
    
    /**
     * The view is inflated lazily on the first request and cached on the controller, so every
     * later call returns the same instance. It is inflated without a parent, so the caller
     * attaches it.
     */
    @Override
    public final View getVideoLoadingProgressView() {
        WebViewController controller = this.owner;
        if(controller.contentView == null) {
            controller.contentView = LayoutInflater.from(controller.activity).inflate(R.layout.video_loading_progress, null);
        }
        
        View contentView = controller.contentView;
        blank();
        return contentView;
    }
    
    /**
     * Shows an allow/deny dialog whose message uses the host of the web view's current URL.
     * Allowing grants the requesting origin through DialogClickListener kind 0.
     */
    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
        WebViewController host = this.owner;
        blank();
        nothing();
        StringBuilder messageBuilder = new StringBuilder(StringDecoder.decode(""));
        
        try {
            AlertBuilder builder = new AlertBuilder(host.activity);
            builder.title = host.activity.getString(R.string.tips);
            // new URL throws for a null or malformed current URL, and the catch below then drops
            // the dialog without showing anything.
            messageBuilder.append((new URL(host.webView.getUrl())).getHost());
            blank();
            nothing();
            builder.message = messageBuilder.append(StringDecoder.decode("")).toString();
            blank();
            String title = StringDecoder.decode("");
            // This constructor puts the callback in holder and the origin in target, which is the
            // layout that DialogClickListener kind 0 expects.
            DialogClickListener listener = new DialogClickListener(callback, origin, 0);
            builder.positiveText = title;
            builder.positiveListener = listener;
            blank();
            String ok = StringDecoder.decode("");
            DialogDismissListener cancelListener = new DialogDismissListener(0);
            builder.negativeText = ok;
            builder.negativeListener = cancelListener;
            builder.show();
        } catch (Exception ignored) {
        }
        
        // Runs after the dialog is shown or skipped, whether or not building the dialog failed.
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        blank();
    }
    
    /**
     * Undoes onShowCustomView. It does nothing when full-screen video is disabled, and returns
     * early when no custom view is shown.
     */
    @Override
    public final void onHideCustomView() {
        if(!AppConfig.customViewDisabled) {
            WebViewController controller = this.owner;
            if(controller.customView == null) {
                blank();
                return;
            }
            
            String orientationConfig = AppConfig.orientation;
            blank();
            // A non-empty configured orientation restores portrait, and an empty one restores
            // landscape.
            boolean orientationSet = !orientationConfig.equals("");
            Activity activity = controller.activity;
            activity.setRequestedOrientation(orientationSet ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            controller.customView.setVisibility(View.GONE);
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(controller.customView);
            // The field is cleared before the callback runs, so a repeated hide finds null and
            // returns at the check above.
            controller.customView = null;
            controller.customViewCallback.onCustomViewHidden();
            controller.webView.setVisibility(View.VISIBLE);
            // Fullscreen is reset to the configured value, undoing the fullscreen that
            // onShowCustomView forced.
            boolean isBrowser = activity instanceof BrowserActivity;
            if(isBrowser) {
                ((BrowserActivity) activity).applyFullscreen(AppConfig.fullscreen);
            }
        }
        
        blank();
    }
    
    /**
     * Returning true tells the WebView that the app shows the dialog itself. The page's alert
     * stays pending until jsResult is confirmed or cancelled by one of the listeners.
     */
    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        WebViewController controller = this.owner;
        Activity activity = controller.activity;
        Context context = controller.activity;
        try {
            AlertBuilder builder = new AlertBuilder(activity);
            builder.title = context.getString(R.string.tips);
            builder.message = message;
            String ok = context.getString(R.string.ok);
            // Button codes 1 and 0 are used here, while onJsConfirm uses 3 and 2.
            JsResultListener positiveListener = new JsResultListener(jsResult, 1);
            builder.positiveText = ok;
            builder.positiveListener = positiveListener;
            String cancel = context.getString(R.string.cancel);
            JsResultListener negativeListener = new JsResultListener(jsResult, 0);
            builder.negativeText = cancel;
            builder.negativeListener = negativeListener;
            
            builder.show();
        } catch (Exception ignored) {
            // Cancels the result so the page is not left waiting when the dialog cannot be shown.
            jsResult.cancel();
        }
        
        return true;
    }
    
    /**
     * Unlike onJsAlert, this has no try block, so a failure while building or showing the dialog
     * propagates to the caller.
     */
    @Override
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        WebViewController controller = this.owner;
        AlertBuilder builder = new AlertBuilder(controller.activity);
        Context context = controller.activity;
        builder.title = context.getString(R.string.sure);
        builder.message = message;
        String ok = context.getString(R.string.ok);
        JsResultListener positiveListener = new JsResultListener(jsResult, 3);
        builder.positiveText = ok;
        builder.positiveListener = positiveListener;
        String cancel = context.getString(R.string.cancel);
        JsResultListener negativeListener = new JsResultListener(jsResult, 2);
        builder.negativeText = cancel;
        builder.negativeListener = negativeListener;
        
        builder.show();
        
        return true;
    }
    
    @Override
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        Activity activity = this.owner.activity;
        // The request is handed to a FileShareInfo task of kind 2, which runs on the UI thread;
        // nothing answers the request directly here.
        activity.runOnUiThread(new FileShareInfo(this, 2, permissionRequest));
        blank();
    }
    
    /**
     * Calls animateProgress(progress, 100, 100) once the controller's progress is at 95 or more,
     * which is the end point that shouldOverrideUrlLoading animates to. Example: with progress 96
     * and newProgress 50, the bar animates to 100 and is hidden. The web view is made visible only
     * once newProgress reaches 60.
     */
    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        WebViewController controller = this.owner;
        int progress = controller.progress;
        if (progress >= 95 && newProgress >= 40) {
            controller.animateProgress(progress, 100, 100);
        }
        if (newProgress >= 40 && controller.progressBar.getVisibility() == View.VISIBLE) {
            controller.progressBar.setVisibility(View.GONE);
        }
        if (newProgress >= 60 && controller.webView.getVisibility() != View.VISIBLE) {
            controller.webView.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(webView, newProgress);
        blank();
    }
    
    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        WebViewController controller = this.owner;
        // The title is passed to host.loadAddress only when a host is attached.
        if (controller.host != null) {
            controller.host.loadAddress(title);
        }
        blank();
    }
    
    /**
     * Posts an UpdateEvent on the default EventBus and sets the MainApplication flags first, so
     * these change even when video is disabled.
     */
    @Override
    public final void onShowCustomView(View videoPlayer, IX5WebChromeClient.CustomViewCallback videoCallback) {
        EventBus.getDefault().post(new UpdateEvent(332341));
        String orientation = AppConfig.orientation;
        blank();
        // enabled becomes true only when no orientation is configured.
        MainApplication.enabled = "".equals(orientation);
        MainApplication.ready = true;
        
        WebViewController controller = this.owner;
        Activity activity = controller.activity;
        // Fullscreen is forced before the disabled check, so it also applies when the video is
        // refused.
        if (activity instanceof BrowserActivity) {
            ((BrowserActivity)activity).applyFullscreen(true);
        }
        // 应该是隐藏webview,全屏显示视频
        boolean videoDisabled = AppConfig.customViewDisabled;
        if (videoDisabled) {
            // 禁用视频直接退出
            videoCallback.onCustomViewHidden();
        } else {
            // 隐藏网页
            controller.webView.setVisibility(View.GONE);
            // A second player that arrives while one is already shown is dismissed at once.
            // Returning here also skips the popup below.
            if (controller.customView != null) {
                videoCallback.onCustomViewHidden();
                super.onShowCustomView(videoPlayer, videoCallback);
                blank();
                return;
            }
            // A view can have only one parent, so the player is detached from any parent before it
            // is added to the decor view; otherwise addView would throw.
            if(videoPlayer.getParent() != null) {
                ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
            }
            
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            controller.customView = videoPlayer;
            ((ViewGroup) activity.getWindow().getDecorView()).addView(controller.customView, params);
            // Stored so that onHideCustomView can report the player as hidden.
            controller.customViewCallback = videoCallback;
        }
        
        boolean showPopup = AppConfig.showPopup;
        if (showPopup) {
            // The cast is unconditional, so showPopup requires the hosting activity to be a
            // BrowserActivity.
            BrowserActivity mainActivity = (BrowserActivity) activity;
            PopupWindow window = mainActivity.menuPopup;
            window.showAsDropDown(mainActivity.findViewById(R.id.btn_home));
            // The popup window is handed to a DelayedStartThread, which starts right after the
            // popup is shown.
            new DelayedStartThread(window).start();
        }
        
        super.onShowCustomView(videoPlayer, videoCallback);
        blank();
    }
    
    /**
     * Returning true commits to delivering the result later through valueCallback. This path keeps
     * the callback in x5UploadCallback, while openFileChooser keeps it in uploadCallback; both
     * open the same choice dialog.
     */
    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        BrowserActivity host = (BrowserActivity) owner.activity;
        host.x5UploadCallback = valueCallback;
        host.showChoiceDialog();
        
        return true;
    }
    
    @Override
    public final void openFileChooser(ValueCallback valueCallback, String acceptType, String capture) {
        BrowserActivity host = (BrowserActivity) owner.activity;
        host.uploadCallback = valueCallback;
        host.showChoiceDialog();
        blank();
    }
}
