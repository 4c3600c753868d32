/*
 * A main-looper Handler that creates the activity's web view lazily and refreshes its navigation
 * buttons. Message 1 builds, once, either an X5 page or a system page according to
 * AppConfig.useX5. It wraps the page with its controller, sets a combined client and adds it at
 * full size to the home container. Message 0 updates the navigation buttons once a page exists.
 * The nested client classes forward each page event to two clients, the page's own and the
 * browser's.
 */
package app.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import app.browser.BrowserView;
import app.browser.BrowserWebViewClient;
import app.browser.PageClient;
import app.browser.WebViewController;
import app.browser2.BrowserActivity;
import app.browser2.widget.SystemWebPage;
import app.browser2.widget.X5WebViewContainer;
import config.AppConfig;

// The browser's handler: 1 builds the web view the config selects, 0 refreshes the navigation buttons
public final class TabHolder extends Handler {
    public final BrowserActivity activity;

    public TabHolder(BrowserActivity activity) {
        // Binding to the main looper lets handleMessage touch views, whichever thread sends the
        // message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        BrowserActivity a = activity;
        // The null check on currentWebView makes a repeated message 1 do nothing, and
        // homeContainer must already exist; a message that arrives before then is dropped, not
        // retried.
        if (msg.what == 1 && a.currentWebView == null && a.homeContainer != null) {
            // The progress bar is set up first because both controllers are handed a.progressBar.
            a.setupProgressBar();
            if (AppConfig.useX5) {
                X5WebViewContainer page = new X5WebViewContainer(a);
                // Stored so that ScriptRunnable can run scripts in this page.
                a.x5WebPage = page;
                WebViewController controller = new WebViewController(a, page, a.progressBar, a);
                // PageClient 0 serves the page's controller and PageClient 1 serves the activity;
                // X5Clients consults them in that order for start and finish.
                page.setWebViewClient(new X5Clients(new PageClient(0, controller), new PageClient(1, a)));
                a.currentWebView = page;
            } else {
                SystemWebPage page = new SystemWebPage(a);
                a.systemWebPage = page;
                BrowserView view = new BrowserView(a, page, a.progressBar, a);
                // The same split for the system engine: client 0 wraps the BrowserView and client
                // 1 the activity.
                page.setWebViewClient(new SystemClients(new BrowserWebViewClient(0, view), new BrowserWebViewClient(1, a)));
                a.currentWebView = page;
            }
            // The two -1 values are MATCH_PARENT for width and height.
            a.homeContainer.addView(a.currentWebView, new ViewGroup.LayoutParams(-1, -1));
        } else if (msg.what == 0 && a.currentWebView != null) {
            // Before any page exists, message 0 does nothing.
            a.updateNavButtons();
        }
    }

    // Hands each page event to the page's own client (address bar, progress) and to the browser's (schemes, buttons, scripts)
    static final class SystemClients extends android.webkit.WebViewClient {
        /**
         * page is the per-page client and browser is the activity's client; both must be non-null.
         */
        final BrowserWebViewClient page, browser;

        SystemClients(BrowserWebViewClient page, BrowserWebViewClient browser) {
            this.page = page;
            this.browser = browser;
        }

        /**
         * The page's client runs before the browser's, so the page-level state is updated first.
         */
        @Override public void onPageStarted(android.webkit.WebView view, String url, android.graphics.Bitmap favicon) {
            page.onPageStarted(view, url, favicon);
            browser.onPageStarted(view, url, favicon);
        }

        @Override public void onPageFinished(android.webkit.WebView view, String url) {
            page.onPageFinished(view, url);
            browser.onPageFinished(view, url);
        }

        /**
         * Only the browser's client handles SSL errors; the page's client never sees them.
         */
        @Override public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
            browser.onReceivedSslError(view, handler, error);
        }

        /**
         * Turns the request's URL into a string and uses the string variant, so both overloads
         * follow one rule.
         */
        @Override public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            // Short-circuits: when the browser's client returns true, the page's client is not
            // asked, and the web view does not load the URL itself.
            return browser.shouldOverrideUrlLoading(view, url) || page.shouldOverrideUrlLoading(view, url);
        }
    }

    // The same for the X5 engine
    static final class X5Clients extends com.tencent.smtt.sdk.WebViewClient {
        /**
         * Same roles as in SystemClients, for the X5 engine's client types.
         */
        final PageClient page, browser;

        X5Clients(PageClient page, PageClient browser) {
            this.page = page;
            this.browser = browser;
        }

        @Override public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, android.graphics.Bitmap favicon) {
            page.onPageStarted(view, url, favicon);
            browser.onPageStarted(view, url, favicon);
        }

        @Override public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
            page.onPageFinished(view, url);
            browser.onPageFinished(view, url);
        }

        @Override public void onReceivedSslError(com.tencent.smtt.sdk.WebView view, com.tencent.smtt.export.external.interfaces.SslErrorHandler handler,
                                                 com.tencent.smtt.export.external.interfaces.SslError error) {
            // As with the system engine, SSL errors go only to the browser's client.
            browser.onReceivedSslError(view, handler, error);
        }

        /**
         * Same order as the system engine: the browser's client decides first, then the page's.
         */
        @Override public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
            return browser.shouldOverrideUrlLoading(view, url) || page.shouldOverrideUrlLoading(view, url);
        }
    }
}
