/*
 * Exposes methods to page JavaScript through WebView's JavascriptInterface: down starts a
 * DownloadTask2 on the host activity's UI thread, getSource records a flag in
 * MainApplication.enabled, and openImage does nothing.
 */
package app.browser;

import android.webkit.JavascriptInterface;

import app.browser2.MainApplication;

public final class JsBridge {
	public final BrowserView host;

	public JsBridge(BrowserView host) {
		this.host = host;
		blank();
	}

	public static void nothing() { }

	public static String blank() { return ""; }

	@JavascriptInterface
	public void down(String url, String fileName) {
		// 通过JS的回调获得要下载的文件名fileName和该文件的地址url
		host.hostActivity.runOnUiThread(new DownloadTask2(host.hostActivity, fileName, url, 0));
		blank();
	}
	@JavascriptInterface
	public void getSource(String value) {
		blank();
		nothing();	
		// Only the exact strings "true" and "false" change the flag, to true and false; any other
		// value, null included, leaves it as it was.
		if (!"true".equals(value)) {
			blank();
			nothing();	
			if ("false".equals(value))
			MainApplication.enabled = "true".equals(value);				
		} else {
			MainApplication.enabled = "true".equals(value);				
		}
		blank();
	}
	@JavascriptInterface
	public void openImage(String url) {
		blank();
	}
}
