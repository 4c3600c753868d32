/*
 * Static settings with their default values, read at run time by the browser and its clients. They
 * are plain mutable static fields, so any code may change them, and later readers see the change.
 */
package config;

// The app's settings, read by the browser and its web clients
public final class AppConfig {
    /**
     * WebHttpClient.getCachedKey returns this number as text, for example "1".
     */
    public static int version = 1;
    public static String homeUrl = "https://example.org/";
    /**
     * TabHolder reads this when it builds the page: true creates an X5 page and false a system
     * WebView page.
     */
    public static boolean useX5 = false;
    public static String orientation = "";
    public static boolean fullscreen = false;
    public static String fullscreenMode = "";
    public static String statusBarColor = "";
    public static boolean secureWindow = true;
    public static boolean bottomBarEnabled = true;
    public static boolean startPageEnabled = false;
    public static boolean statusTextEnabled = true;
    public static boolean showLeftButton = true;
    public static boolean showRightButton = true;
    public static boolean showPopup = false;
    public static boolean backNavEnabled = true;
    public static boolean confirmEnabled = true;
    public static boolean downloadEnabled = true;
    public static boolean cacheEnabled = true;
    public static String userAgent = "";
    public static boolean noticeEnabled = false;
    public static String noticeMessage = "";
    public static String noticeUrl = "";
    public static boolean noticeCancelable = true;
    public static boolean checkUpdateEnabled = false;
    public static String checkUpdateUrl = "";
    public static boolean forceUpdate = false;
    public static boolean updateEnabled = true;
    public static String updateUrl = "";
    public static String updatePath = "";
    public static String umengKey = "";
    public static boolean permissionsEnabled = false;
    public static String permissionList = "";
    public static String blockedSchemes = "";
    public static String excludes = "";
    public static String injectedScript = "";
    public static String script = "";
    public static boolean defaultScriptDisabled = false;
    public static boolean injectScript = false;
    public static boolean extraScriptEnabled = false;
    public static boolean customViewDisabled = false;
    public static String pageColor = "";
}
