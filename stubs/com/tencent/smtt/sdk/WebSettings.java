// Stand-in for the Tencent X5 SDK (not served by any registry): over the system android.webkit.WebView.
package com.tencent.smtt.sdk;

// Hands each setting to the system WebView's settings; the app cache has no system counterpart and is kept here
public class WebSettings {
    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS }

    public enum PluginState { ON, ON_DEMAND, OFF }

    public enum RenderPriority { NORMAL, HIGH, LOW }

    public static final int LOAD_DEFAULT = -1;
    public static final int LOAD_NO_CACHE = 2;
    public static final int MIXED_CONTENT_NEVER_ALLOW = 1;

    public final android.webkit.WebSettings system;
    public boolean appCacheEnabled;
    public long appCacheMaxSize;
    public String appCachePath;

    public WebSettings(android.webkit.WebSettings system) {
        this.system = system;
    }

    public void setBlockNetworkImage(boolean flag) { system.setBlockNetworkImage(flag); }
    public void setTextZoom(int zoom) { system.setTextZoom(zoom); }
    public int getTextZoom() { return system.getTextZoom(); }
    public void setJavaScriptEnabled(boolean flag) { system.setJavaScriptEnabled(flag); }
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) { system.setJavaScriptCanOpenWindowsAutomatically(flag); }
    public void setMediaPlaybackRequiresUserGesture(boolean flag) { system.setMediaPlaybackRequiresUserGesture(flag); }
    public void setLoadsImagesAutomatically(boolean flag) { system.setLoadsImagesAutomatically(flag); }
    public void setAllowFileAccess(boolean flag) { system.setAllowFileAccess(flag); }
    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        system.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }
    public void setSupportZoom(boolean flag) { system.setSupportZoom(flag); }
    public void setBuiltInZoomControls(boolean flag) { system.setBuiltInZoomControls(flag); }
    public void setDisplayZoomControls(boolean flag) { system.setDisplayZoomControls(flag); }
    public void setUseWideViewPort(boolean flag) { system.setUseWideViewPort(flag); }
    public void setSupportMultipleWindows(boolean flag) { system.setSupportMultipleWindows(flag); }
    public void setLoadWithOverviewMode(boolean flag) { system.setLoadWithOverviewMode(flag); }
    public void setMixedContentMode(int mode) { system.setMixedContentMode(mode); }
    public void setUserAgentString(String agent) { system.setUserAgentString(agent); }
    public String getUserAgentString() { return system.getUserAgentString(); }
    public void setCacheMode(int mode) { system.setCacheMode(mode); }
    public int getCacheMode() { return system.getCacheMode(); }
    public void setDatabaseEnabled(boolean flag) { system.setDatabaseEnabled(flag); }
    public void setDomStorageEnabled(boolean flag) { system.setDomStorageEnabled(flag); }
    public void setGeolocationEnabled(boolean flag) { system.setGeolocationEnabled(flag); }
    /**
     * setPluginState, setDatabasePath and setRenderPriority drop their argument here, whereas the
     * X5 class passes each one on to the engine's settings.
     */
    public void setPluginState(PluginState state) { }
    public void setAppCacheEnabled(boolean flag) { appCacheEnabled = flag; }
    public void setAppCacheMaxSize(long size) { appCacheMaxSize = size; }
    public void setAppCachePath(String path) { appCachePath = path; }
    public void setDatabasePath(String path) { }
    public void setRenderPriority(RenderPriority priority) { }
}
