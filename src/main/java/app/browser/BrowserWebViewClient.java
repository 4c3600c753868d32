/*
 * One WebViewClient serves two owners chosen by kind. With kind 0, target is a BrowserView whose
 * progress bar, content view and address display are driven here. With any other kind, target is a
 * BrowserActivity: page finish schedules a delayed message, refreshes the navigation buttons and
 * evaluates configured and built-in scripts, and link handling depends on
 * AppConfig.blockedSchemes. In both modes every SSL error cancels the load.
 */
package app.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.browser2.BrowserActivity;
import app.browser2.StringDecoder;
import config.AppConfig;

public final class BrowserWebViewClient extends WebViewClient {
	// BrowserView when kind is 0, otherwise BrowserActivity
	public final Object target;
	public final int kind;

	public BrowserWebViewClient(int kind, Object target) {
		this.kind = kind;
		this.target = target;
		blank();
	}

	public static void nothing() { }

	public static String blank() { return ""; }

	@Override public final void onPageFinished(WebView view, String url) {
		// Only 0 is tested; every other kind takes the default branch and casts target to
		// BrowserActivity.
		switch (kind) {
			case 0: { BrowserView host = (BrowserView) target;
				host.progressBar.setVisibility(View.GONE);
				host.contentView.setVisibility(View.VISIBLE);
				if (host.browserActivity != null)
					host.browserActivity.loadAddress(view.getTitle());
				super.onPageFinished(view, url);
				blank();
				return; }
			default: { BrowserActivity browser = (BrowserActivity) target;
				super.onPageFinished(view, url);
				// Posts message 0 to the activity's handler 5000 ms after each page finish.
				browser.messageHandler.sendEmptyMessageDelayed(0, 5000L);
				// Build.VERSION.SDK is the API level as a string, so it is parsed before comparing
				// with 16.
				if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
					browser.updateNavButtons();
				}
				String injected = AppConfig.injectedScript;
				blank();
				// The configured script runs only when it is non-empty.
				if (!"".equals(injected))
					browser.systemWebPage.evaluateJavascript(AppConfig.injectedScript, null);
				if (!AppConfig.defaultScriptDisabled) {
					blank();
					nothing();
					browser.systemWebPage.evaluateJavascript(StringDecoder.decode(""), null);
				}
				WebView page = browser.systemWebPage;
				blank();
				nothing();
				// Builds one script from decoded pieces, with a middle piece added only when
				// extraScriptEnabled is set, and evaluates it in a single call.
				StringBuilder script = new StringBuilder(StringDecoder.decode(""));
				String extra = "";
				if (AppConfig.extraScriptEnabled) {
					blank();
					nothing();
					extra = StringDecoder.decode("");
				}
				script.append(extra);
				blank();
				page.evaluateJavascript(script.append(StringDecoder.decode("")).toString(), null);
				blank();
				return; }
		}
	}
	@Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
		switch (kind) {
			// The BrowserView branch reports the starting URL to the activity and does not call
			// super.
			case 0: { BrowserView host = (BrowserView) target;
				if (host.browserActivity != null) {
					host.browserActivity.loadAddress(url);
				}
				blank(); return; }
			default: { super.onPageStarted(view, url, favicon);
				blank(); return; }
		}
	}
	/**
	 * Both branches cancel, so a page with any certificate error stops loading instead of going
	 * on.
	 */
	@Override public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		switch (kind) {
			case 0:
				handler.cancel();
				blank();
				return;
			default: { handler.cancel();
				blank();
				return; }
		}
	}
	@Override public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		switch (kind) {
			// Returning null lets WebView fetch the resource itself.
			case 0: {
				blank(); return null; }
			default: { WebResourceResponse response = super.shouldInterceptRequest(view, url);
				blank(); return response; }
		}
	}
	@Override public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
		switch (kind) {
			case 0:
				// Routes the request overload to the String overload, so both WebView entry points
				// share the BrowserView logic.
				return this.shouldOverrideUrlLoading(webView, request.getUrl().toString());
			default:
				return super.shouldOverrideUrlLoading(webView, request);
		}
	}
	@Override public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		switch (kind) {
			case 0: {
				BrowserView host = (BrowserView) target;
				try {
					// URLs with the first two decoded prefixes or "ftp" skip to the in-view load
					// below; a URL with any other non-empty scheme is sent to startActivity with
					// its Uri, and the view does not load it.
					if (!url.startsWith(StringDecoder.decode(""))
					&& !url.startsWith(StringDecoder.decode(""))
					&& !url.startsWith("ftp")) {
						Uri uri = Uri.parse(url);
						if (!TextUtils.isEmpty(uri.getScheme())) {
							if (!url.startsWith(StringDecoder.decode(""))
							&& !url.startsWith(StringDecoder.decode(""))
							&& !url.startsWith("")
							&& !url.startsWith(StringDecoder.decode(""))
							&& !url.startsWith(StringDecoder.decode(""))
							&& !url.startsWith(StringDecoder.decode(""))
							&& !url.startsWith(StringDecoder.decode(""))
							&& !url.startsWith(StringDecoder.decode(""))
							&& !url.startsWith(StringDecoder.decode(""))
							&& !url.startsWith(StringDecoder.decode(""))) {
								// unknown schemes are swallowed
								return true;
							}
							host.hostActivity.startActivity(new Intent(
								StringDecoder.decode(""), uri));
							return true;
						}
					}
				} catch (Exception e) {
					// no app opens the link, and the view does not load it either
					return true;
				}
				// Resets and shows the bar, then animates it to 95; onProgressChanged finishes the
				// last step to 100. Returning false lets WebView load the URL.
				host.progress = 0;
				ProgressBar bar = host.progressBar;
				bar.setProgress(0);
				bar.setVisibility(View.VISIBLE);
				host.animateProgress(0, 95, 400);
				return false; }
			default: {
				String lowerUrl = url.toLowerCase();
				BrowserActivity browser = (BrowserActivity) target;
				// A recognised prefix loads in the view unless blockedSchemes is set; with a
				// non-empty list, a URL containing any piece of it loads in the view and every
				// other URL opens externally.
				if (BrowserActivity.startsWithKnownPrefix(browser, lowerUrl)) {
					String schemes = AppConfig.blockedSchemes;
					if (!schemes.equals("")) {
						for (String part : AppConfig.blockedSchemes.split("")) {
							if (url.toLowerCase().contains(part.toLowerCase())) {
								return false;
							}
						}
						BrowserActivity.openExternally(browser.activity, url);
						return true;
					}
					return false;
				}
				// URLs without a recognised prefix are handed to openIntentUri and never load in
				// the view.
				BrowserActivity.openIntentUri(browser, url);
				return true; }
		}
	}
}
