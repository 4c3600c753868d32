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
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        BrowserActivity a = activity;
        if (msg.what == 1 && a.currentWebView == null && a.homeContainer != null) {
            a.setupProgressBar();
            if (AppConfig.useX5) {
                X5WebViewContainer page = new X5WebViewContainer(a);
                a.x5WebPage = page;
                new WebViewController(a, page, a.progressBar, a);
                page.setWebViewClient(new PageClient(1, a));
                a.currentWebView = page;
            } else {
                SystemWebPage page = new SystemWebPage(a);
                a.systemWebPage = page;
                new BrowserView(a, page, a.progressBar, a);
                page.setWebViewClient(new BrowserWebViewClient(1, a));
                a.currentWebView = page;
            }
            a.homeContainer.addView(a.currentWebView, new ViewGroup.LayoutParams(-1, -1));
        } else if (msg.what == 0 && a.currentWebView != null) {
            a.updateNavButtons();
        }
    }
}
