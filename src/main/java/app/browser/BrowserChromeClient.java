/*
 * Connects WebView page events to the hosting BrowserView and its activity. JavaScript alerts and
 * confirms become AlertBuilder dialogs whose buttons settle the JsResult. Load progress drives the
 * progress bar and the content view, titles go to the activity's address display, and file chooser
 * requests go to the activity. For full-screen video, host.contentView is swapped for a custom
 * view attached to the window's decor view; onShowCustomView stores that view and its callback on
 * host, and onHideCustomView reads them back, so the two calls must pair up. Both video paths are
 * skipped while AppConfig.extraScriptEnabled is set.
 */
package app.browser;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;

import app.browser2.AlertBuilder;
import app.browser2.BrowserActivity;
import app.browser2.DelayedStartThread;
import app.browser2.MainApplication;
import config.AppConfig;
import org.greenrobot.eventbus.EventBus;
import share.FileShareInfo;
import app.update.UpdateEvent;

/**
 * Holds only the BrowserView it serves; all changing state lives on that host and on static fields
 * of AppConfig and MainApplication.
 */
public final class BrowserChromeClient extends WebChromeClient {
    public final BrowserView host;

    public BrowserChromeClient(BrowserView host) {
        this.host = host;
        new ArrayList<>();
        blank();
    }

    public static String blank() { return ""; }

    public static void nothing() { }

    /**
     * Inflates the loading view on the first call and caches it on host, so later calls return the
     * same View.
     */
    @Override public final View getVideoLoadingProgressView() {
        if (host.loadingView == null)
            host.loadingView = LayoutInflater.from(host.hostActivity).inflate(2131427371, null);
        View v = host.loadingView;
        blank(); return v;
    }
    @Override public final void onHideCustomView() {
        if (!AppConfig.extraScriptEnabled) {
            // Nothing is showing, so there is nothing to tear down and no callback to notify.
            if (host.customView == null) {
                blank(); return;
            }
            String mode = AppConfig.fullscreenMode;
            blank();
            nothing();
            // A fullscreenMode of exactly "false" restores landscape; any other value, "true"
            // included, restores portrait.
            int orientation = mode.equals("false") ?
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            host.hostActivity.setRequestedOrientation(orientation);
            host.customView.setVisibility(View.GONE);
            // The custom view is detached and host.customView cleared before the callback is told,
            // so the next onShowCustomView attaches a fresh view instead of taking its
            // early-return branch.
            ViewGroup v = (ViewGroup) host.hostActivity.getWindow().getDecorView();
            v.removeView(host.customView);
            host.customView = null;
            host.customViewCallback.onCustomViewHidden();
            host.contentView.setVisibility(View.VISIBLE);
            if (host.hostActivity instanceof BrowserActivity) {
                ((BrowserActivity) host.hostActivity).applyFullscreen(AppConfig.fullscreen);
            }
        }
        blank();
    }
    /**
     * Returning true tells WebView the alert is handled here, so the page waits until a
     * JsResultListener settles result; the buttons pass result on with codes 1 and 0.
     */
    @Override public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        try {
            Activity activity = host.hostActivity;
            AlertBuilder dialog = new AlertBuilder(activity);
            dialog.title = activity.getString(2131492919);
            dialog.message = message;
            dialog.positiveText = activity.getString(2131492909);
            dialog.positiveListener = new JsResultListener(result, 1);
            dialog.negativeText = activity.getString(2131492907);
            dialog.negativeListener = new JsResultListener(result, 0);
            dialog.show();
        } catch (Exception e) {
            // the page gets no alert, and its script goes on
            result.cancel();
        }
        return true;
    }
    /**
     * Same dialog as onJsAlert but with codes 3 and 2, and without the try block, so an exception
     * while building or showing the dialog reaches the caller.
     */
    @Override public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        Activity activity = host.hostActivity;
        AlertBuilder dialog = new AlertBuilder(activity);
        dialog.title = activity.getString(2131492920);
        dialog.message = message;
        dialog.positiveText = activity.getString(2131492909);
        dialog.positiveListener = new JsResultListener(result, 3);
        dialog.negativeText = activity.getString(2131492907);
        dialog.negativeListener = new JsResultListener(result, 2);
        dialog.show();
        return true;
    }
    @Override public final void onPermissionRequest(PermissionRequest request) {
        // Handling of the permission request is moved to the UI thread through a FileShareInfo
        // runnable that gets this client and the request.
        host.hostActivity.runOnUiThread(new FileShareInfo(this, 1, request));
        blank();
    }
    /**
     * value is the page's load progress from 0 to 100. Example: with host.progress at 95 and value
     * 50, the bar animates via animateProgress(95, 100, 100), is hidden because 50 is at least 40,
     * and the content stays as it is until value reaches 60.
     */
    @Override public final void onProgressChanged(WebView view, int value) {
        int progress = host.progress;
        if (progress >= 95 && value >= 40) {
            host.animateProgress(progress, 100, 100);
        }
        if (value >= 40) {
            if (host.progressBar.getVisibility() == View.VISIBLE) {
                host.progressBar.setVisibility(View.GONE);
            }
        }
        if (value >= 60 && host.contentView.getVisibility() != View.VISIBLE) {
            host.contentView.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(view, value);
        blank();
    }
    /**
     * The page title, not its URL, is what reaches loadAddress here.
     */
    @Override public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        BrowserActivity browser = host.browserActivity;
        if (browser != null) {
            browser.loadAddress(title);
        }
        blank();
    }
    /**
     * Before any view handling, an UpdateEvent goes to the default EventBus,
     * MainApplication.enabled records whether fullscreenMode is exactly "true", ready is set, and
     * a BrowserActivity host is forced full screen.
     */
    @Override public final void onShowCustomView(View view, CustomViewCallback callback) {
        EventBus.getDefault().post(new UpdateEvent(332341));
        String mode = AppConfig.fullscreenMode;
        blank();
        nothing();
        MainApplication.enabled = "true".equals(mode);
        MainApplication.ready = true;
        if (host.hostActivity instanceof BrowserActivity) {
            ((BrowserActivity) host.hostActivity).applyFullscreen(true);
        }
        if (AppConfig.extraScriptEnabled) {
            // With extra scripts enabled, the request is refused at once and no view is attached.
            callback.onCustomViewHidden();
        } else {
            host.contentView.setVisibility(View.GONE);
            // A custom view is already showing, so the new one is refused through its callback and
            // the method returns without attaching it.
            if (host.customView != null) {
                callback.onCustomViewHidden();
                super.onShowCustomView(view, callback);
                blank(); return;
            }
            // addView throws IllegalStateException for a view that already has a parent, so the
            // view is detached first.
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            host.customView = view;
            ViewGroup v = (ViewGroup) host.hostActivity.getWindow().getDecorView();
            v.addView(host.customView, params);
            // Kept so onHideCustomView can notify WebView when the view is removed.
            host.customViewCallback = callback;
        }
        if (AppConfig.showPopup) {
            // Unlike the applyFullscreen step, this cast has no instanceof check, so showPopup
            // needs a BrowserActivity host.
            BrowserActivity browser = (BrowserActivity) host.hostActivity;
            PopupWindow popup = browser.menuPopup;
            popup.showAsDropDown(browser.findViewById(2131230877));
            new DelayedStartThread(popup).start();
        }
        super.onShowCustomView(view, callback);
        blank();
    }
    /**
     * Returning true commits the activity to call filePathCallback later; the callback is stored
     * on the activity for the result of showChoiceDialog.
     */
    @Override public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        BrowserActivity browser = (BrowserActivity) host.hostActivity;
        browser.uploadCallbackSystem = filePathCallback;
        browser.showChoiceDialog();
        return true;
    }
}
