/*
 * Serves as two different page clients, selected by kind: kind 0 works with a WebViewController,
 * and every other kind works with a BrowserActivity held in target. The controller kind shows the
 * address and progress bar during loads. It also decides for each URL whether the WebView loads
 * it, an external activity opens it, or it is dropped. The activity kind samples a page color,
 * schedules a delayed message, refreshes the navigation buttons and injects configured scripts
 * when a page finishes. It routes links through BrowserActivity's prefix and exclusion checks.
 */
package app.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.browser2.BrowserActivity;
import app.browser2.StringDecoder;
import config.AppConfig;
import app.update.WebPrefs;

/**
 * 浏览器WebViewClient：处理页面加载、链接跳转、资源拦截与SSL错误
 */
public final class PageClient extends WebViewClient {
    
    /**
     * A value of 0 selects WebViewController handling and any other value selects BrowserActivity
     * handling; target must be of the matching type.
     */
    public final int kind;
    public final Object target;
    
    public PageClient(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        blank();
    }
    
    public static String blank() {
        return "";
    }
    
    public static void nothing() {
    }
    
    @Override
    public final void onPageFinished(WebView webView, String url) {
        switch (kind) {
            case 0: {
                WebViewController controller = (WebViewController) target;
                // On a finished load the bar is hidden and the page shown, even if
                // onProgressChanged never reached its thresholds.
                controller.progressBar.setVisibility(View.GONE);
                controller.webView.setVisibility(View.VISIBLE);
                if(controller.host != null){
                    controller.host.loadAddress(webView.getTitle());
                }
                super.onPageFinished(webView, url);
                blank();
                break;
            }
            default: {
                super.onPageFinished(webView, url);
                String color = AppConfig.pageColor;
                blank();
                String extraScript = "";
                nothing();
                BrowserActivity browser = (BrowserActivity) target;
                // A page color is sampled only when none is configured. The drawing cache is null
                // unless it is enabled on the view, and in that case sampling is skipped.
                if ("".equals(color)) {
                    Bitmap bmp = webView.getDrawingCache();
                    if (bmp != null) {
                        // 点应该取网页的点
                        int pixel = bmp.getPixel(100, 3);
                        WebPrefs.applyPageColor(browser, pixel);
                    }
                }
                
                // Message 0 is delivered to the activity's handler 5000 ms after each finished
                // page.
                browser.messageHandler.sendEmptyMessageDelayed(0, 5000);
                
                // Build.VERSION.SDK holds the API level as a string, so the navigation buttons are
                // updated only on API level 16 or higher.
                if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
                    browser.updateNavButtons();
                }
                // 注入代码
                String js = AppConfig.script;
                // The configured script runs first whenever it is non-empty.
                if (!"".equals(js)) {
                    browser.x5WebPage.evaluateJavascript(js, null);
                }
                if (!AppConfig.injectScript) {
                    WebView page = browser.x5WebPage;
                    blank();
                    nothing();
                    page.evaluateJavascript(StringDecoder.decode(""), null);
                }
                
                WebView page = browser.x5WebPage;
                blank();
                nothing();
                String pageScript = StringDecoder.decode("");
                // The extra part is appended only when full-screen video is disabled. The combined
                // script plus a fixed suffix then runs as one evaluateJavascript call, and its
                // result is ignored.
                if (AppConfig.customViewDisabled) {
                    blank();
                    extraScript = StringDecoder.decode("");
                }
                pageScript = pageScript + extraScript;
                blank();
                
                page.evaluateJavascript(pageScript + StringDecoder.decode(""), null);
                
                blank();
                break;
            }
        }
    }
    
    /**
     * Kind 0 skips the superclass call and passes the starting URL to the host when one is
     * present.
     */
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        switch (kind) {
            case 0: {
                WebViewController controller = (WebViewController) target;
                if (controller.host != null) {
                    controller.host.loadAddress(url);
                }
                blank();
                break;
            }
            default:
                super.onPageStarted(webView, url, favicon);
                blank();
                break;
        }
    }
    
    /**
     * Both kinds cancel the handler, so a page with a certificate error is not loaded.
     */
    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        switch (kind) {
            case 0: {
                sslErrorHandler.cancel();
                blank();
                break;
            }
            default: {
                sslErrorHandler.cancel();
                blank();
                break;
            }
        }
    }
    
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // Returning null lets the WebView fetch the resource itself.
        if (kind == 0) {
            blank();
            return null;
        }
        
        WebResourceResponse result = super.shouldInterceptRequest(webView, url);
        blank();
        return result;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        if (kind == 0) {
            // Forwards to the String overload so that both callback forms share one decision path.
            return shouldOverrideUrlLoading(webView, request.getUrl().toString());
        }
        
        return super.shouldOverrideUrlLoading(webView, request);
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        switch (kind) {
            case 0: {
                WebViewController controller = (WebViewController) target;
                // 拦截webview加载,显示进度
                try {
                    blank();
                    nothing();
                    // URLs that start with either of the first two prefixes or with ftp skip to
                    // the normal WebView load below; all others are checked further.
                    if (!url.startsWith(StringDecoder.decode(""))
                        && !url.startsWith(StringDecoder.decode(""))
                        && !url.startsWith("ftp")) {
                        
                        Uri uri = Uri.parse(url);
                        // A URL without a scheme also falls through to a normal WebView load.
                        if (!TextUtils.isEmpty(uri.getScheme())) {
                            blank();
                            String lastPrefix = StringDecoder.decode("");
                            boolean matchesPrefix = url.startsWith(StringDecoder.decode(""))
                                || url.startsWith(StringDecoder.decode(""))
                                || url.startsWith("")
                                || url.startsWith(StringDecoder.decode(""))
                                || url.startsWith(StringDecoder.decode(""))
                                || url.startsWith(StringDecoder.decode(""))
                                || url.startsWith(StringDecoder.decode(""))
                                || url.startsWith(StringDecoder.decode(""))
                                || url.startsWith(lastPrefix)
                                || url.startsWith(StringDecoder.decode(""));
                            // A URL with a scheme outside the prefix list is consumed without
                            // opening anything.
                            if (!matchesPrefix) {
                                return true;
                            }
                            
                            // 匹配前缀的链接交给系统处理
                            url.startsWith(lastPrefix);
                            blank();
                            // Matching URLs open in another activity, and returning true keeps the
                            // WebView from loading them. An exception such as having no matching
                            // activity is caught below and returns the same result.
                            Intent intent = new Intent(StringDecoder.decode(""), uri);
                            controller.activity.startActivity(intent);
                            return true;
                        }
                    }
                } catch (Exception e) {
                    // 没有应用能打开的链接不交给WebView
                    return true;
                }
                
                // 其余链接由WebView加载并显示进度
                controller.progress = 0;
                // Progress restarts at 0 and animates to 95. onProgressChanged then animates it to
                // 100 once controller.progress is at least 95.
                controller.progressBar.setProgress(0);
                controller.progressBar.setVisibility(View.VISIBLE);
                controller.animateProgress(0, 95, 400);
                
                // Returning false lets the WebView load the URL itself.
                return false;
            }
            default:
                // The URL is lowercased once so that the prefix check and the exclusion matching
                // ignore case; the original url is still passed to the openers.
                String lowerUrl = url.toLowerCase();
                BrowserActivity browser = (BrowserActivity) target;
                
                if (BrowserActivity.startsWithKnownPrefix(browser, lowerUrl)) {
                    String excludesConfig = AppConfig.excludes;
                    blank();
                    nothing();
                    // With no exclusions configured, every URL with a known prefix stays in the
                    // WebView.
                    if (!excludesConfig.equals("")) {
                        blank();
                        nothing();
                        String[] excludedSubstrings = excludesConfig.split("");
                        boolean isExcluded = false;
                        for (String string : excludedSubstrings) {
                            // Both sides are lowercased. Example: an entry Video matches a URL
                            // containing video, which marks it excluded, so the method returns
                            // false and the WebView loads it.
                            if (lowerUrl.toLowerCase().contains(string.toLowerCase())) {
                                isExcluded = true;
                                break;
                            }
                        }
                        if (!isExcluded) {
                            // When an exclusion list exists, a known-prefix URL that matches no
                            // entry is opened outside the WebView.
                            BrowserActivity.openExternally(browser.activity, url);
                            return true;
                        }
                    }
                    return false;
                } else {
                    // URLs without a known prefix go to openIntentUri and are never loaded by the
                    // WebView.
                    BrowserActivity.openIntentUri(browser, url);
                    return true;
                }
        }
    }
}
