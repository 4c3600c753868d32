// Stand-in for the Tencent X5 SDK (not served by any registry): over the system android.webkit.WebView.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;


// An X5 page: a frame holding a system WebView that hands its callbacks to the X5 clients
public class WebView extends FrameLayout {
    private final android.webkit.WebView view;
    private final WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = new android.webkit.WebView(context);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(view.getSettings());
    }

    public View getView() { return view; }
    public WebSettings getSettings() { return settings; }
    /**
     * Always null here, which X5 returns only when its own core is not loaded and the system
     * WebView is in use.
     */
    public IX5WebViewExtension getX5WebViewExtension() { return null; }
    public void loadUrl(String url) { view.loadUrl(url); }
    public String getUrl() { return view.getUrl(); }
    public String getTitle() { return view.getTitle(); }
    public boolean canGoBack() { return view.canGoBack(); }
    public boolean canGoForward() { return view.canGoForward(); }
    public void goBack() { view.goBack(); }
    public void goForward() { view.goForward(); }
    public void reload() { view.reload(); }
    public void destroy() { view.destroy(); }
    public void addJavascriptInterface(Object object, String name) { view.addJavascriptInterface(object, name); }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        view.evaluateJavascript(script, callback);
    }

    public void setWebViewClient(final WebViewClient client) {
        final WebView page = this;
        // Only page start and finish, certificate errors, request interception and URL overriding
        // reach the X5 client; X5 forwards its other client callbacks too, and here those keep the
        // system defaults.
        view.setWebViewClient(new android.webkit.WebViewClient() {
            @Override public void onPageStarted(android.webkit.WebView v, String url, Bitmap favicon) {
                client.onPageStarted(page, url, favicon);
            }
            @Override public void onPageFinished(android.webkit.WebView v, String url) {
                client.onPageFinished(page, url);
            }
            @Override public void onReceivedSslError(android.webkit.WebView v, final SslErrorHandler handler, final android.net.http.SslError error) {
                client.onReceivedSslError(page, new com.tencent.smtt.export.external.interfaces.SslErrorHandler() {
                    @Override public void proceed() { handler.proceed(); }
                    @Override public void cancel() { handler.cancel(); }
                }, new com.tencent.smtt.export.external.interfaces.SslError() {
                    @Override public int getPrimaryError() { return error.getPrimaryError(); }
                    @Override public String getUrl() { return error.getUrl(); }
                });
            }
            @Override public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView v, String url) {
                WebResourceResponse response = client.shouldInterceptRequest(page, url);
                return response == null ? null
                        : new android.webkit.WebResourceResponse(response.mimeType, response.encoding, response.data);
            }
            @Override public boolean shouldOverrideUrlLoading(android.webkit.WebView v, final WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(page, request::getUrl);
            }
            @Override public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) {
                return client.shouldOverrideUrlLoading(page, url);
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        final WebView page = this;
        // Only the callbacks overridden below reach the X5 chrome client; others, such as
        // onJsPrompt, keep the system behaviour here, unlike X5.
        view.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override public View getVideoLoadingProgressView() { return client.getVideoLoadingProgressView(); }
            @Override public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                client.onGeolocationPermissionsShowPrompt(origin, callback::invoke);
            }
            @Override public void onHideCustomView() { client.onHideCustomView(); }
            @Override public boolean onJsAlert(android.webkit.WebView v, String url, String message, JsResult result) {
                return client.onJsAlert(page, url, message, result(result));
            }
            @Override public boolean onJsConfirm(android.webkit.WebView v, String url, String message, JsResult result) {
                return client.onJsConfirm(page, url, message, result(result));
            }
            @Override public void onPermissionRequest(final PermissionRequest request) {
                client.onPermissionRequest(new com.tencent.smtt.export.external.interfaces.PermissionRequest() {
                    @Override public String[] getResources() { return request.getResources(); }
                    @Override public void grant(String[] resources) { request.grant(resources); }
                    @Override public void deny() { request.deny(); }
                });
            }
            @Override public void onProgressChanged(android.webkit.WebView v, int progress) { client.onProgressChanged(page, progress); }
            @Override public void onReceivedTitle(android.webkit.WebView v, String title) { client.onReceivedTitle(page, title); }
            @Override public void onShowCustomView(View v, CustomViewCallback callback) {
                client.onShowCustomView(v, callback::onCustomViewHidden);
            }
            @Override public boolean onShowFileChooser(android.webkit.WebView v, final android.webkit.ValueCallback<Uri[]> filePath,
                                                       final FileChooserParams params) {
                // The params handed on carry only the accept types, while X5's own file chooser
                // params also report mode and capture.
                return client.onShowFileChooser(page, filePath::onReceiveValue, new WebChromeClient.FileChooserParams() {
                    @Override public String[] getAcceptTypes() { return params.getAcceptTypes(); }
                });
            }
        });
    }

    private static com.tencent.smtt.export.external.interfaces.JsResult result(final JsResult result) {
        return new com.tencent.smtt.export.external.interfaces.JsResult() {
            @Override public void confirm() { result.confirm(); }
            @Override public void cancel() { result.cancel(); }
        };
    }
}
