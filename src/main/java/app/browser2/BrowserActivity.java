/*
 * Hosts a web page in either an X5 web view or the platform web view and builds a toolbar, address
 * field, popup menu, dialogs and EventBus handling around it. onCreate reads AppConfig flags to
 * set the window mode, orientation, notice and update dialogs and click listeners. Page loads go
 * through loadUrlInView, which picks x5WebPage or systemWebPage by the runtime type of
 * currentWebView; a null or non-X5 currentWebView selects the system page in every such branch.
 * File uploads park ValueCallback fields that onActivityResult, handleFileChooserResult and
 * cancelFileChooser complete and then set to null. Static helpers work out download file names
 * from response headers or URL paths and hand URLs to other installed apps.
 */
package app.browser2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CustomAssetManager;
import com.liulishuo.okdownload.DownloadTask;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.ValueCallback;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.browser.DialogClickListener;
import app.browser.DialogDismissListener;
import app.browser2.widget.SystemWebPage;
import app.browser2.widget.X5WebPage;
import app.browser2.widget.X5WebViewContainer;
import config.AppConfig;
import app.update.CancelListener;
import app.update.PrefCache;
import app.update.TabHolder;
import app.update.TouchListener;
import app.update.UpdateChecker;
import app.update.UpdateConfirmListener;
import app.update.UpdateEvent;
import app.update.UrlRules;
import app.update.WebHttpClient;
import app.update.WebPrefs;
import compat.CutoutHelper;
import permission.PermissionHelper;
import request.PermissionRequester;

public class BrowserActivity extends Activity
{
    /**
     * Filled once in the static block with two StringDecoder values and not changed afterwards.
     */
    public static final String[] storagePermissions;
    // Matches the file name inside a response header value
    public static final Pattern filenamePattern;
    // For exit confirmation
    public static long lastBackPressTime;
    public TextView titleView;
    public Button shareButton, copyButton, bottomBar;
    public View coverView;
    // For storage permission
    public AlertDialog permissionDialog;
    // Download
    public DownloadTask downloadTask;
    /**
     * Self reference assigned at the start of onCreate; confirmExit and applyFullscreen read it,
     * so those calls depend on onCreate having run.
     */
    public BrowserActivity activity;
    // For file upload
    public ValueCallback uploadCallback;
    /**
     * Uri-array upload callback used when the X5 view is active; filled by handleFileChooserResult
     * or by a request code 11 camera result.
     */
    public ValueCallback x5UploadCallback;
    /**
     * Platform-type upload callback used whenever currentWebView is not an X5WebViewContainer; it
     * receives a Uri array or null.
     */
    public android.webkit.ValueCallback uploadCallbackSystem;
    public PopupWindow menuPopup;
    public TextView statusText;
    public FrameLayout webContainer;
    // For system WebView
    public WebView systemWebView;
    public FrameLayout overlayContainer;
    public ViewGroup homeContainer;
    public ViewGroup progressContainer;
    // For camera capture
    public Uri cameraImageUri;
    /**
     * Its runtime type, checked with instanceof X5WebViewContainer, decides in every web-specific
     * method whether x5WebPage or systemWebPage is used.
     */
    public ViewGroup currentWebView; // Reference to currently active WebView
    public X5WebPage x5WebPage;
    public SystemWebPage systemWebPage;
    public ImageButton backNavButton, forwardNavButton, refreshNavButton;
    public ImageButton homeNavButton, menuNavButton;
    // Address bar components
    public ImageView logoView;
    public EditText addressInput;
    /**
     * Set in onCreate from the launch intent's data when that parses as a java.net.URL; when
     * non-null, loadHomeUrl loads it instead of the computed home URL.
     */
    public URL launchUrl;
    /**
     * Shared application handler; handleUrlOrImage posts download work to it when called off the
     * thread whose id matches MainApplication.mainThreadId.
     */
    public final Handler mainHandler = MainApplication.mainHandler;
    /**
     * Holds the configured home URL, then one randomly chosen entry, and finally that URL with the
     * device hash parameter, all written by loadHomeUrl.
     */
    public String currentUrl = "";
    public ProgressBar progressBar = null;
    /**
     * Reset to false at the start of each checkStoragePermission call and set from the first grant
     * result of request code 1 in onRequestPermissionsResult.
     */
    public boolean storagePermissionGranted = false;
    /**
     * Bound to this activity; onCreate posts what 1 to it after 10 ms and onDestroy removes every
     * pending message and callback.
     */
    public final TabHolder messageHandler = new TabHolder(this);

    static {
        // Static setup runs once per class load, before any instance exists.
        storagePermissions = new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
        filenamePattern = Pattern.compile(StringDecoder.decode(""), Pattern.CASE_INSENSITIVE);
        lastBackPressTime = System.currentTimeMillis();
    }

    /**
     * True when the URL starts with any of four StringDecoder prefixes; a null url throws
     * NullPointerException from startsWith.
     */
    public static boolean startsWithKnownPrefix(BrowserActivity activity, String url) {
        return url.startsWith(StringDecoder.decode(""))
                || url.startsWith(StringDecoder.decode(""))
                || url.startsWith(StringDecoder.decode(""))
                || url.startsWith(StringDecoder.decode(""));
    }

    /**
     * Parses an intent URI and starts it, falling back to a plain intent when nothing resolves it
     */
    public static void openIntentUri(BrowserActivity activity, String url) {
        try {
            // URI_INTENT_SCHEME parses the string as an intent URI with its extras, action and
            // data.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector stops the parsed URI from naming a specific
            // target class, so resolution depends only on action, data and category.
            intent.setComponent(null);
            intent.setSelector(null);
            // resolveActivity returns null when no installed activity matches; only then is the
            // parsed intent replaced by one of two plain intents, chosen by a substring of the
            // URL.
            if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
                if (url.contains(StringDecoder.decode(""))) {
                    intent = new Intent(StringDecoder.decode(""));
                    intent.setData(Uri.parse(url));
                } else {
                    String action = StringDecoder.decode("");
                    intent = new Intent(action, Uri.parse(url));
                }
            }
            // A failure here, such as ActivityNotFoundException, is caught below and only logged,
            // so the caller gets no signal.
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("", e.getMessage());
        }
    }

    /**
     * Derives a file name from the last path segment of the URL
     */
    public static String fileNameFromUrl(String url) {
        try {
            // Only the path is used, so query and fragment never reach the name; a malformed URL
            // throws and falls through to the hash-based name.
            String path = new URL(url).getPath();
            if (path.endsWith("")) {
                // Cuts exactly one character off the end when the path ends with the
                // StringDecoder-free literal suffix.
                path = path.substring(0, path.length() - 1);
            }
            int lastSlash = path.lastIndexOf('/');
            // Needs a slash that is not the last character; for path /files/report%20v2.pdf the
            // slash is at 6 and the segment decodes to report v2.pdf.
            if (lastSlash >= 0 && lastSlash < path.length() - 1) {
                String name = URLDecoder.decode(path.substring(lastSlash + 1), StandardCharsets.UTF_8.name());
                // Cuts the name at the first occurrence of the literal marker when it contains it.
                return name.contains("") ? name.substring(0, name.indexOf("")) : name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fallback when no segment qualifies or parsing throws; Math.abs keeps most hash codes
        // positive, but Integer.MIN_VALUE stays negative, so that name would carry a minus sign.
        return StringDecoder.decode("") + Math.abs(url.hashCode()) + StringDecoder.decode("");
    }

    /**
     * Asks the server for the file name, following redirects
     */
    public static String resolveFileName(String url) {
        HttpURLConnection connection = null;
        try {
            // Each call opens its own connection, and the finally block disconnects it even after
            // a recursive return.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(StringDecoder.decode(""));
            // Both timeouts are 5000 ms, so an unresponsive host costs up to about five seconds to
            // connect plus five more per stalled read before falling back to the URL name.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            String headerName = StringDecoder.decode("");
            connection.setRequestProperty(headerName, StringDecoder.decode(""));
            int responseCode = connection.getResponseCode();
            // Only 301, 302 and 303 are followed, each by a recursive call with the redirect
            // header value; 307 and 308 responses go on to the header read.
            if (responseCode == 301 || responseCode == 302 || responseCode == 303) {
                return resolveFileName(connection.getHeaderField(StringDecoder.decode("")));
            }
            // A header value that parseFileName cannot read, or an empty or missing one, falls
            // back to the URL path name.
            String headerField = connection.getHeaderField(StringDecoder.decode(""));
            if (headerField != null && !headerField.isEmpty()) {
                String name = parseFileName(headerField);
                if (name != null && !name.isEmpty()) {
                    return name;
                }
            }
            return fileNameFromUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
            // Network or parse failures still yield a name from the URL instead of propagating.
            return fileNameFromUrl(url);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Opens the URL in a matching installed app, else through a chooser
     */
    public static void openExternally(Activity activity, String url) {
        PackageManager packageManager = activity.getPackageManager();
        String queryAction = StringDecoder.decode("");
        Intent query = new Intent(queryAction, null);
        query.addCategory(StringDecoder.decode(""));
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, so candidates
        // are those that could handle an implicit launch.
        List<ResolveInfo> list = packageManager.queryIntentActivities(query, PackageManager.MATCH_DEFAULT_ONLY);
        String action = StringDecoder.decode("");
        if (list != null && list.size() > 0) {
            for (ResolveInfo info : list) {
                // Labels are lower-cased with Locale.ROOT so the substring test does not change
                // with the device language.
                String label = packageManager.getApplicationLabel(info.activityInfo.applicationInfo).toString()
                        .toLowerCase(Locale.ROOT);
                if (label.contains(StringDecoder.decode(""))
                        || label.contains(StringDecoder.decode(""))
                        || label.contains(StringDecoder.decode(""))) {
                    // The first matching app gets an explicit intent with its package and class,
                    // which skips the chooser; the loop stops at that first match.
                    Intent target = new Intent();
                    target.setAction(action);
                    target.setData(Uri.parse(url));
                    ActivityInfo activityInfo = info.activityInfo;
                    target.setClassName(activityInfo.packageName, activityInfo.name);
                    activity.startActivity(target);
                    return;
                }
            }
        }
        Intent fallback = new Intent();
        fallback.setAction(action);
        fallback.setData(Uri.parse(url));
        // The chooser is shown only when some activity can handle the view intent; otherwise the
        // method returns without starting anything.
        if (fallback.resolveActivity(activity.getPackageManager()) != null) {
            fallback.resolveActivity(activity.getPackageManager());
            activity.startActivity(Intent.createChooser(fallback, activity.getString(2131492908)));
        }
    }

    /**
     * Extracts the file name from a header value, or returns null
     */
    public static String parseFileName(String header) {
        try {
            // The marker selects the extended form, where group 1 of the pattern is the charset
            // and group 2 the percent-encoded name.
            if (header.contains(StringDecoder.decode(""))) {
                Matcher matcher = Pattern.compile(StringDecoder.decode(""), Pattern.CASE_INSENSITIVE).matcher(header);
                if (matcher.find()) {
                    String charset = matcher.group(1);
                    String encoded = matcher.group(2);
                    try {
                        return URLDecoder.decode(encoded, charset);
                    } catch (UnsupportedEncodingException e) {
                        // URLDecoder.decode with a Charset argument is available from API 33, so
                        // older devices skip this retry and go on to the plain filename pattern
                        // below.
                        if (Build.VERSION.SDK_INT >= 33) {
                            return URLDecoder.decode(encoded, StandardCharsets.UTF_8);
                        }
                    }
                }
            }
            Matcher matcher = filenamePattern.matcher(header);
            if (matcher.find()) {
                String value = matcher.group(1);
                // Strips one character from each end when the value starts and ends with either
                // pair of literal markers; URLDecoder also turns plus signs into spaces, so
                // a+b.txt becomes a b.txt.
                return URLDecoder.decode(value.startsWith("") && value.endsWith("")
                        || value.startsWith("") && value.endsWith("") ? value.substring(1, value.length() - 1) : value,
                        StandardCharsets.UTF_8.name());
            }
            // Null tells resolveFileName to fall back to the URL path name; any exception,
            // including a null header, also ends in null.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Updates navigation button alpha based on canGoBack/canGoForward
     */
    public final void updateNavButtons() {
        // Full alpha 255 means the step is available and 120 dims the button; the values go to
        // ImageView.setAlpha, whose range is 0 to 255.
        if(currentWebView instanceof X5WebViewContainer) {
            // X5 WebView
            if(x5WebPage.canGoBack()) {
                backNavButton.setAlpha(255);
            } else {
                backNavButton.setAlpha(120);
            }
            if(x5WebPage.canGoForward()) {
                forwardNavButton.setAlpha(255);
            } else {
                forwardNavButton.setAlpha(120);
            }
        } else {
            // System WebView
            if(systemWebPage.canGoBack()) {
                backNavButton.setAlpha(255);
            } else {
                backNavButton.setAlpha(120);
            }
            if(systemWebPage.canGoForward()) {
                forwardNavButton.setAlpha(255);
            } else {
                forwardNavButton.setAlpha(120);
            }
        }
    }

    /**
     * Checks storage access and asks for it with a dialog when missing
     */
    public final boolean checkStoragePermission() {
        // The flag is cleared first, so a false result means access is missing now; a grant given
        // later through a dialog is not reflected in this return value.
        storagePermissionGranted = false;
        int sdkInt = Build.VERSION.SDK_INT;
        // From API 30 the check is all-files access through Environment.isExternalStorageManager
        // rather than a runtime permission.
        if (sdkInt >= 30) {
            if (!Environment.isExternalStorageManager()) {
                // A previous dialog is dismissed before a new one is built, so permissionDialog
                // holds at most one shown dialog.
                AlertDialog dialog = permissionDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    permissionDialog = null;
                }
                // This dialog has both a cancel and a confirm button, with ChoiceClickListener
                // mode 0 on confirm.
                AlertBuilder builder = new AlertBuilder(this);
                AlertBuilder params = builder;
                params.title = getText(R.string.notice_title);
                params.message = getText(2131492917);
                DialogDismissListener dismissListener = new DialogDismissListener(6);
                params.negativeText = getText(R.string.string_cancel);
                params.negativeListener = dismissListener;
                ChoiceClickListener confirmListener = new ChoiceClickListener(0, this);
                params.positiveText = getText(R.string.string_confirm);
                params.positiveListener = confirmListener;
                (permissionDialog = builder.build()).show();
            } else {
                storagePermissionGranted = true;
            }
        } else if (sdkInt > 23) {
            if (PermissionHelper.check(this, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog dialog = permissionDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    permissionDialog = null;
                }
                AlertBuilder builder = new AlertBuilder(this);
                AlertBuilder params = builder;
                params.title = getText(R.string.notice_title);
                params.message = getText(2131492917);
                ChoiceClickListener confirmListener = new ChoiceClickListener(1, this);
                params.positiveText = getText(R.string.string_confirm);
                params.positiveListener = confirmListener;
                (permissionDialog = builder.build()).show();
            } else {
                storagePermissionGranted = true;
            }
        } else {
            // API 23 and lower are treated as already granted without any check.
            storagePermissionGranted = true;
        }
        return storagePermissionGranted;
    }

    public final void clearClipboard() {
        // The service name comes from StringDecoder and the result is cast to ClipboardManager; a
        // null service skips the work.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(StringDecoder.decode(""));
        if (clipboard != null) {
            try {
                // Re-setting the current clip and then setting empty text replaces the clipboard
                // content; any exception, such as a null current clip, is swallowed.
                clipboard.setPrimaryClip(clipboard.getPrimaryClip());
                clipboard.setText("");
            } catch (Exception e) {
            }
        }
    }

    public final void configureX5Extension() {
        com.tencent.smtt.sdk.WebView webView = this.x5WebPage;
        // Runs only when the X5 page and its extension both exist; it passes two boolean settings
        // and an int of 2 through invokeMiscMethod under a StringDecoder method name.
        if (webView != null && webView.getX5WebViewExtension() != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(StringDecoder.decode(""), true);
            bundle.putBoolean(StringDecoder.decode(""), false);
            bundle.putInt(StringDecoder.decode(""), 2);
            IX5WebViewExtension extension = this.x5WebPage.getX5WebViewExtension();
            extension.invokeMiscMethod(StringDecoder.decode(""), bundle);
        }
    }

    /**
     * Exits on a second back press within 2 seconds,
     * or asks with a confirmation dialog if confirmEnabled is true
     */
    public final void confirmExit() {
        if(!config.AppConfig.confirmEnabled) {
            // Two presses exit: at t=10000 ms a press shows the toast; a second at 11500 gives
            // 1500, not above 2000, and exits; one at 12500 gives 2500 and shows the toast again;
            // exactly 2000 exits.
            if((System.currentTimeMillis() - lastBackPressTime) > 2000L) {
                // First click - show toast message
                Toast.makeText(this.getApplicationContext(), getString(R.string.notice_exit), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // Second click within 2 seconds - exit app
                this.finish();
                // System.exit ends the process right away, so lifecycle callbacks that finish
                // would schedule, such as onDestroy, do not get to run.
                System.exit(0);
            }
            return;
        }

        // The dialog path puts ChoiceClickListener mode 3 on confirm and DialogDismissListener 7
        // on cancel.
        AlertBuilder dialog = new AlertBuilder(this);
        dialog.title = activity.getString(R.string.notice_title);
        dialog.message = getString(R.string.notice_confirm_exit);
        String confirmText = activity.getString(R.string.string_confirm);
        ChoiceClickListener exitListener = new ChoiceClickListener(3, this);
        dialog.positiveText = confirmText;
        dialog.positiveListener = exitListener;
        String cancelText = getString(2131492924);
        DialogDismissListener dismissListener = new DialogDismissListener(7);
        dialog.negativeText = cancelText;
        dialog.negativeListener = dismissListener;
        dialog.show();
    }

    /**
     * Initializes umeng and requests the permissions listed in the config
     */
    public final void requestPermissions() {
        // Initialize umeng SDK if key is configured
        String umengKey = config.AppConfig.umengKey;
        if(!umengKey.equals("")) {
            // The umeng SDK starts only when a key is configured; the arguments are the device
            // type 1 and a null push secret.
            UMConfigure.init(this, 1, null);
        }

        // Runs only when permissions are enabled in the config and the device is above API 21.
        if(config.AppConfig.permissionsEnabled && Build.VERSION.SDK_INT > 21) {
            String strValue = config.AppConfig.permissionList;
            String[] flags = strValue.split("");
            ArrayList<String> toBeRequested = new ArrayList<>();
            boolean needsRequest = false;
            // The config string must split into exactly four flags; any other count requests
            // nothing; Boolean.parseBoolean gives false for anything but case-insensitive true.
            if(flags.length == 4) {
                boolean firstGroupEnabled = Boolean.parseBoolean(flags[0]);
                boolean secondGroupEnabled = Boolean.parseBoolean(flags[1]);
                boolean thirdGroupEnabled = Boolean.parseBoolean(flags[2]);
                boolean fourthGroupEnabled = Boolean.parseBoolean(flags[3]);
                if(firstGroupEnabled) {
                    String permission = StringDecoder.decode("");
                    int granted = PermissionHelper.check(this, permission);
                    String otherPermission = StringDecoder.decode("");
                    // needsRequest accumulates as an OR of not-granted checks; for flags
                    // true,false,true,false with group one granted and group three missing, it
                    // ends true.
                    needsRequest = !(granted == PackageManager.PERMISSION_GRANTED
                            && PermissionHelper.check(this, otherPermission) == PackageManager.PERMISSION_GRANTED);
                    // Every enabled group's permissions go into the list even when already
                    // granted, so the request covers all enabled groups once any is missing.
                    toBeRequested.add(permission);
                    toBeRequested.add(otherPermission);
                }
                if(secondGroupEnabled) {
                    String permission = StringDecoder.decode("");
                    needsRequest = !(!needsRequest
                            && PermissionHelper.check(this, permission) == PackageManager.PERMISSION_GRANTED);
                    toBeRequested.add(permission);
                }
                if(thirdGroupEnabled) {
                    String permission = StringDecoder.decode("");
                    needsRequest = !(!needsRequest
                            && PermissionHelper.check(this, permission) == PackageManager.PERMISSION_GRANTED);
                    toBeRequested.add(permission);
                }
                if(fourthGroupEnabled) {
                    String permission = StringDecoder.decode("");
                    String otherPermission = StringDecoder.decode("");
                    needsRequest = !(!needsRequest
                            && PermissionHelper.check(this, otherPermission) == PackageManager.PERMISSION_GRANTED
                            && PermissionHelper.check(this, permission) == PackageManager.PERMISSION_GRANTED);
                    toBeRequested.add(otherPermission);
                    toBeRequested.add(permission);
                }
            }
            // One request covers the whole list; nothing is requested when every checked
            // permission is granted.
            if(needsRequest) {
                PermissionRequester.request(this, toBeRequested.toArray(new String[0]));
            }
        }
    }

    public final void setupProgressBar() {
        // Expects the layout to contain bottom_progress_bar; with max 100, progress values are on
        // a 0 to 100 scale.
        progressBar = (ProgressBar)findViewById(R.id.bottom_progress_bar);
        progressBar.setMax(100);
        try {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.pg));
        } catch(Exception e) {
            // Ignore styling errors if resource missing
        }
    }

    /**
     * Handles long-press downloads: script callbacks, base64 images and files
     */
    public final boolean handleUrlOrImage(Activity caller, String result) {
        // Returns false after a message when downloads are disabled, so callers can fall back to
        // other handling.
        if(!config.AppConfig.downloadEnabled) {
            WebPrefs.showMessage(caller,
                    caller.getString(
                            R.string.notice_no_download_task
                    )
            );
            return false;
        }
        // Script-style results return true after a message; only the narrower prefix builds a
        // script that embeds the result twice and posts it to currentWebView as ScriptRunnable
        // mode 9.
        if(result.startsWith(StringDecoder.decode(""))) {
            WebPrefs.showMessage(this, caller.getString(2131492937));
            if(result.startsWith(StringDecoder.decode(""))) {
                final String javascript = StringDecoder.decode("") + result +
                        StringDecoder.decode("") + result +
                        StringDecoder.decode("");
                String script = StringDecoder.decode("") + javascript;
                currentWebView.post(new ScriptRunnable(this, 9, script));
            }
            return true;
        }
        // Handle base64 image download and save
        if(result.startsWith(StringDecoder.decode(""))) {
            WebPrefs.showMessage(this, caller.getString(2131492937));
            // Builds a 10-character name from the first nine characters of a StringDecoder
            // alphabet, since nextInt(9) yields 0 to 8; that gives 9^10, about 3.49 billion,
            // names.
            Random random = new Random();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < 10; i++) {
                int number = random.nextInt(9);
                sb.append(StringDecoder.decode("").charAt(number));
            }
            String fileName = sb.toString();
            Bitmap bitmap = null;
            String url = result;
            if(url.isEmpty()) {
                bitmap = null;
            } else {
                // When the literal separator is present, only the second part of the split is
                // decoded as Base64.
                if(url.contains("")) {
                    String[] components = url.split("");
                    url = components[1];
                }
                byte[] decodedBytes = Base64.decode(url, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            }
            // An empty string or bytes BitmapFactory cannot decode leave bitmap null and only show
            // a message.
            if(bitmap == null) {
                WebPrefs.showMessage(this, StringDecoder.decode(""));
            } else {
                int sdkInt = Build.VERSION.SDK_INT;
                String message = StringDecoder.decode("");
                String mime = StringDecoder.decode("");
                String suffix = StringDecoder.decode("");
                // From API 29 the image goes through MediaStore with display name, MIME type and a
                // relative path under Pictures instead of a direct file path.
                if (sdkInt >= 29) {
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decode(""), fileName + suffix);
                    values.put(StringDecoder.decode(""), mime);
                    String pathName = Environment.DIRECTORY_PICTURES + StringDecoder.decode("");
                    values.put(StringDecoder.decode(""), pathName);
                    ContentResolver contentResolver = getContentResolver();

                    boolean success = false;
                    Uri insertUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    OutputStream os = null;
                    try {
                        if (insertUri != null) {
                            os = contentResolver.openOutputStream(insertUri);
                            if (os != null) {
                                // PNG is written at quality 100; success is set only when an
                                // insert URI and output stream were obtained.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                                os.close();
                                success = true;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (success) {
                        WebPrefs.showMessage(this, message);
                    }
                } else {
                    // Before API 29 the file is written under the public Pictures directory in a
                    // subfolder created on demand.
                    File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    String dirName = StringDecoder.decode("");
                    File appDir = new File(root, dirName);
                    if (!appDir.exists()) {
                        appDir.mkdirs();
                    }
                    fileName = fileName + suffix;
                    File file = new File(appDir, fileName);

                    boolean success = false;
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        // Here success follows the return value of compress, and flush and close
                        // run only when compress did not throw.
                        success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (success) {
                        // Scanning the new file adds it to the media index so galleries list it.
                        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{mime},
                                new ScanCompletedListener());
                        WebPrefs.showMessage(this, message);
                    }
                }
            }
            // Returns true for every Base64-style result, whether or not the image was saved.
            return true;
        }
        // Detect file MIME type and launch download
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(result);
            if(result.startsWith(StringDecoder.decode(""))) {
                // A StringDecoder prefix picks the HttpsURLConnection cast; other URLs use the
                // plain HttpURLConnection.
                httpURLConnection = (HttpsURLConnection) url.openConnection();
            } else {
                httpURLConnection = (HttpURLConnection) url.openConnection();
            }
            httpURLConnection.setRequestMethod("GET");
            // Reading header fields performs the request, so this blocks the calling thread until
            // the response headers arrive.
            Map<String, List<String>> headerMap = httpURLConnection.getHeaderFields();
            List<String> mimes = headerMap.get(StringDecoder.decode(""));
            // A missing header list or one whose text contains the marker returns false and no
            // download starts.
            if (mimes == null) return false;
            String mimeString = mimes.toString();
            if (mimeString.contains(StringDecoder.decode(""))) return false;
            List<String> headerValues = headerMap.get(StringDecoder.decode(""));
            if (headerValues != null) {
                // Another header list, when present, is saved with the URL through
                // UrlRules.saveHeader before the task runs.
                UrlRules.saveHeader(result, headerValues.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        BackgroundTask runnable = new BackgroundTask(this, caller, result);
        // The task runs inline when the current thread id equals MainApplication.mainThreadId and
        // is otherwise posted to the main handler.
        if(MainApplication.mainThreadId == android.os.Process.myTid()) {
            runnable.run();
        } else {
            MainApplication.mainHandler.post(runnable);
        }
        return true;
    }

    /**
     * Builds the home URL with a device hash and loads it, or the launch URL if one was given
     */
    public final void loadHomeUrl() {
        String mainUrl = currentUrl = config.AppConfig.homeUrl;
        // When the configured home URL holds several entries joined by the separator, one is
        // picked uniformly; with three entries each has a one in three chance.
        if(mainUrl.contains("")) {
            String[] urls = currentUrl.split("");
            currentUrl = urls[new Random().nextInt(urls.length)];
        }
        StringBuilder builder = new StringBuilder().append(currentUrl);
        String separator = "";
        // The separator appended before the parameter depends on whether the chosen URL already
        // contains the marker.
        if(currentUrl.contains("")) {
            separator = "";
        }
        builder.append(separator).append(StringDecoder.decode(""));
        int version = AppConfig.version;
        // The identifier input joins a secure setting read under a StringDecoder key, the package
        // name and Build.SERIAL.
        String ret = Settings.Secure.getString(getContentResolver(), StringDecoder.decode(""))
                + this.getPackageName() + Build.SERIAL;
        try {
            byte[] result = MessageDigest.getInstance("").digest(ret.getBytes());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < result.length; i++) {
                // Each byte is masked to 0 to 255 and printed as two hex digits; byte -1 becomes
                // ff and byte 10 becomes 0a after padding.
                String s = Integer.toHexString(result[i] & 0xff);
                if (s.length() < 2) sb.append(0);
                sb.append(s);
            }
            // The first 10 hex characters, covering 5 digest bytes, become the parameter value.
            ret = sb.toString().substring(0, 10);
        } catch (NoSuchAlgorithmException e1) {
            // If the algorithm is unavailable, the unhashed concatenation stays in ret and is
            // appended as is.
            e1.printStackTrace();
        }
        currentUrl = builder.append(ret).toString();
        // Show home container
        homeContainer.setVisibility(View.VISIBLE);
        // The hashed home URL is stored in currentUrl even when a launch URL is loaded instead.
        if(launchUrl == null) {
            loadUrlInView(currentUrl);
        } else {
            loadUrlInView(launchUrl.toString());
        }
        progressContainer.setVisibility(View.GONE);
    }

    /**
     * EventBus message handler
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void message(UpdateEvent event) {
        // ThreadMode.MAIN delivers on the main thread, so the view calls run there; the two code
        // checks are independent and each matches one code.
        int messageCode = event.code;
        boolean enabled = MainApplication.enabled;
        if(messageCode == 33221) {
            loadUrlInView(event.url);
        }
        if(event.code == 332341) {
            // Starts DelayedStartThread mode 1; onCreate starts mode 0 when the bottom bar is
            // enabled.
            new DelayedStartThread(this, 1).start();
        }
    }

    /**
     * Loads URL into the currently active WebView
     */
    public final void loadUrlInView(String url) {
        try {
            // Loads are silently dropped until a web view has been set as current.
            if(currentWebView == null) {
                return;
            }
            if(currentWebView instanceof X5WebViewContainer) {
                // The URL passes through CustomAssetManager.open with the page, and the page loads
                // whatever that returns.
                x5WebPage.loadUrl(CustomAssetManager.open(x5WebPage, url));
            } else {
                systemWebPage.loadUrl(CustomAssetManager.open(systemWebPage, url));
            }
            // Any exception during the load is swallowed, so callers cannot tell whether it
            // started.
            currentWebView.requestFocus();
        } catch(Exception err) {
        }
    }

    /**
     * Handles file chooser result from X5 or System WebView
     */
    public final void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if(currentWebView instanceof X5WebViewContainer) {
            // Only request code 10000 with a pending callback is handled; other codes leave the
            // callbacks untouched.
            if (requestCode != 10000 || x5UploadCallback == null) {
                return;
            }
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // With three picked items in ClipData and no data string the array holds three
                // URIs; a non-null data string replaces it with a single URI.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            // A cancelled or empty result passes null, and the field is cleared so the same
            // callback is not answered twice.
            x5UploadCallback.onReceiveValue(results);
            x5UploadCallback = null;
        } else if(requestCode == 10000 && uploadCallbackSystem != null) {
            // System WebView
            Uri[] results = null;
            // Same gathering rules as the X5 branch, for the platform callback.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            uploadCallbackSystem.onReceiveValue(results);
            uploadCallbackSystem = null;
        }
    }

    /**
     * Handles activity result for file upload and camera capture
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("", StringDecoder.decode("") + requestCode + StringDecoder.decode("") + resultCode
                + StringDecoder.decode("") + data);
        // Only RESULT_OK camera results with request code 11 deliver cameraImageUri, preferring
        // the array callback over the single-Uri one.
        if (resultCode == RESULT_OK) {
            if(currentWebView instanceof X5WebViewContainer) {
                if (requestCode == 11) { // camera capture
                    if (x5UploadCallback != null) {
                        x5UploadCallback.onReceiveValue(new Uri[]{cameraImageUri});
                        x5UploadCallback = null;
                    } else if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(cameraImageUri);
                        uploadCallback = null;
                    }
                }
            } else if (requestCode == 11) {
                // System WebView: handle camera capture
                if(uploadCallbackSystem != null) {
                    uploadCallbackSystem.onReceiveValue(new Uri[]{cameraImageUri});
                    uploadCallbackSystem = null;
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // User cancelled file chooser
            cancelFileChooser();
        }
        // Handle file chooser results
        if (requestCode == 10000) {
            // For code 10000 the array callback goes through handleFileChooserResult; the
            // single-Uri callback gets data.getData(), or null when not OK.
            if(currentWebView instanceof X5WebViewContainer) {
                if (uploadCallback == null && x5UploadCallback == null) {
                    return;
                }
                Uri uri = data != null && resultCode == RESULT_OK ? data.getData() : null;
                if (x5UploadCallback != null) {
                    handleFileChooserResult(requestCode, resultCode, data);
                } else if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(uri);
                    uploadCallback = null;
                }
            } else {
                if(uploadCallbackSystem == null) {
                    return;
                }
                if(data != null && resultCode == RESULT_OK) {
                    data.getData();
                }
                if(uploadCallbackSystem != null) {
                    handleFileChooserResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Goes back in the active page's history when possible; otherwise exit handling in
        // confirmExit takes over.
        if(currentWebView instanceof X5WebViewContainer) {
            // X5 WebView
            if(currentWebView != null && x5WebPage.canGoBack()) {
                x5WebPage.goBack();
            } else {
                confirmExit();
            }
        } else {
            // System WebView
            if(currentWebView != null && systemWebPage.canGoBack()) {
                systemWebPage.goBack();
            } else {
                confirmExit();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Window flags and requestWindowFeature are applied before setContentView, because a
        // window feature requested after content is set throws.
        if(config.AppConfig.fullscreen) {
            int sdkInt = Build.VERSION.SDK_INT;
            // Setup fullscreen before content view
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            // Display cutout handling is applied only from API 28.
            if(sdkInt >= 28) {
                CutoutHelper.apply(lp);
            }
            this.getWindow().setAttributes(lp);
            View decorView = getWindow().getDecorView();
            // onWindowFocusChanged sets these same UI flags again whenever the window regains
            // focus.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
            if(sdkInt > 26) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // A non-empty value must be a color string Color.parseColor accepts, or parseColor throws
        // IllegalArgumentException and onCreate stops.
        if (!"".equals(config.AppConfig.statusBarColor)) {
            // Set status bar background color
            WebHttpClient.setStatusBarContentMode(this, Color.parseColor(config.AppConfig.statusBarColor));
        }
        if (!"".equals(config.AppConfig.orientation)) {
            this.setRequestedOrientation("".equals(config.AppConfig.orientation)
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // When the launch only brought an existing task to the front, this instance finishes
        // before any layout, listeners or EventBus registration are set up.
        if( (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        Hashtable cache = PrefCache.cache;
        String key = StringDecoder.decode("");
        String bottomBarValue;
        if (cache.containsKey(key)) {
            bottomBarValue = (String) cache.get(key);
        } else {
            bottomBarValue = "";
        }
        // bottomBarOff comes from comparing a PrefCache value with a literal and is forced true
        // when the bottom bar is disabled; only then are the configured permissions requested
        // here.
        boolean bottomBarOff = bottomBarValue.equals("");
        if(!config.AppConfig.bottomBarEnabled) bottomBarOff = true;
        if(bottomBarOff) {
            requestPermissions();
        }
        // Set main layout
        this.setContentView(R.layout.activity_main);
        LayoutInflater inflater = getLayoutInflater();
        View popupMenuView = inflater.inflate(R.layout.popup_menu, null);
        menuPopup = new PopupWindow(
                popupMenuView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Touches outside the popup are sent to it, which the popup uses to dismiss itself.
        menuPopup.setOutsideTouchable(true);
        // Setup menu item clicks
        popupMenuView.findViewById(R.id.menuHome).setOnClickListener(new ToolbarClickListener(this, 5));
        popupMenuView.findViewById(R.id.menuDownload).setOnClickListener(new ToolbarClickListener(this, 11));
        // Register for EventBus
        EventBus eventBus = EventBus.getDefault();
        boolean registered;
        synchronized (eventBus) {
            // EventBus.register throws when the subscriber is already registered, so registration
            // happens only after this check.
            registered = eventBus.isRegistered(this);
        }
        if (!registered) {
            EventBus.getDefault().register(this);
        }
        // Get launch URL from intent
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // A launch intent without data throws NullPointerException, and schemes
                // java.net.URL does not know throw MalformedURLException; either way launchUrl
                // stays null.
                String dataStr = intent.getData().toString();
                launchUrl = new URL(dataStr);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
        // Enable hardware acceleration for Android 3.0+
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                );
            }
        } catch (Exception e) {
            // Ignore
        }
        // Initialize containers
        progressContainer = findViewById(R.id.neo_progress_container);
        homeContainer = findViewById(R.id.home_container);
        // Prevent screenshots if secureWindow disabled
        if(!config.AppConfig.secureWindow) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Initialize address bar components
        backNavButton = findViewById(R.id.button_back);
        forwardNavButton = findViewById(R.id.button_forward);
        refreshNavButton = findViewById(R.id.button_refresh);
        homeNavButton = findViewById(R.id.button_home);
        addressInput = findViewById(R.id.edittext_address);
        menuNavButton = findViewById(R.id.button_menu);
        logoView = findViewById(R.id.logo);
        findViewById(R.id.logo_container).setVisibility(config.AppConfig.showLeftButton?View.VISIBLE:View.GONE);
        findViewById(R.id.button_container).setVisibility(config.AppConfig.showRightButton?View.VISIBLE:View.GONE);
        // Setup navigation button listeners
        backNavButton.setOnClickListener(new ToolbarClickListener(this, 4));
        forwardNavButton.setOnClickListener(new ToolbarClickListener(this, 6));
        // Setup address field enter key handler
        addressInput.setOnKeyListener(new EnterKeyListener(this));
        // Setup menu button
        menuNavButton.setOnClickListener(new ToolbarClickListener(this, 7));
        // Setup focus listener
        addressInput.setOnFocusChangeListener(new FocusChangeListener(this));
        // Setup text watcher
        addressInput.addTextChangedListener(new UrlTextWatcher(this));
        homeNavButton.setOnClickListener(new ToolbarClickListener(this, 8));
        refreshNavButton.setOnClickListener(new ToolbarClickListener(this, 9));
        logoView.setOnClickListener(new ToolbarClickListener(this, 10));
        // TabHolder receives message 1 about 10 ms after setup, once this method has returned.
        messageHandler.sendEmptyMessageDelayed(1, 10L);
        if(config.AppConfig.noticeEnabled) {
            String message = config.AppConfig.noticeMessage;
            String noticeurl = config.AppConfig.noticeUrl;
            // This flag goes to CancelListener for the cancel button and, when false, the dialog
            // is made non-cancelable.
            boolean noticeButtonEnabled = config.AppConfig.noticeCancelable;
            // Build dialog
            Dialog defaultBox = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.notice_title))
                    .setMessage(message)
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.string_cancel), new CancelListener(noticeButtonEnabled))
                    .setPositiveButton(getString(R.string.string_confirm), new DialogClickListener(noticeurl, 2, this))
                    .create();
            if(!noticeButtonEnabled) {
                defaultBox.setCancelable(false);
            }
            defaultBox.show();
        }
        if(config.AppConfig.checkUpdateEnabled) {
            String location = config.AppConfig.checkUpdateUrl;
            boolean forced = config.AppConfig.forceUpdate;
            if(Build.VERSION.SDK_INT > 21) {
                String permission = StringDecoder.decode("");
                // The permission request is asynchronous, so the update checker thread starts
                // whether or not it is granted.
                if(PermissionHelper.check(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester.request(this,
                            new String[]{StringDecoder.decode(""), permission});
                }
            }
            UpdateChecker checker = new UpdateChecker(forced, this, location);
            (new Thread(checker)).start();
        }
        if(config.AppConfig.updateEnabled) {
            String path = config.AppConfig.updateUrl;
            String status = config.AppConfig.updatePath;
            String storageKey = StringDecoder.decode("");
            int version = AppConfig.version;
            // getPreferences opens this activity's private preference file, shared by every read
            // below.
            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            String marker = StringDecoder.decode("");
            boolean dialogShown = false;
            if(!prefs.getString(marker, "").equals("")) {
                // Check if the saved date has passed
                String lastUpdate = getPreferences(Context.MODE_PRIVATE).getString(storageKey, "");
                // new Date(String) throws IllegalArgumentException for text it cannot parse, so
                // the stored value must be a parseable date whenever the marker is set; a date now
                // or earlier shows the dialog.
                if(new Date(lastUpdate).compareTo(new Date()) <= 0) {
                    // Show update dialog
                    AlertDialog dlg = new AlertDialog.Builder(this).create();
                    dlg.setMessage(StringDecoder.decode(""));
                    dlg.setTitle(StringDecoder.decode(""));
                    // The update dialog cannot be dismissed with back and has a single button
                    // wired to UpdateConfirmListener.
                    dlg.setCancelable(false);
                    UpdateConfirmListener confirmListener = new UpdateConfirmListener(this, path, status);
                    dlg.setButton(DialogInterface.BUTTON_NEGATIVE, StringDecoder.decode(""), confirmListener);
                    dlg.show();
                    dialogShown = true;
                } else {
                    // Show the saved date
                    String prefix = StringDecoder.decode("");
                    DateFormat dateformat = new SimpleDateFormat(StringDecoder.decode(""));
                    String savedDate = getPreferences(Context.MODE_PRIVATE).getString(storageKey, "");
                    String text = prefix + dateformat.format(new Date(savedDate));
                    Toast.makeText(
                            this,
                            text + StringDecoder.decode(""),
                            Toast.LENGTH_LONG
                    ).show();
                }
            }
            // Without a dialog, the update check runs when the first-run value differs from the
            // literal, or else when the stored key differs from WebHttpClient.getCachedKey.
            if(!dialogShown) {
                String firstTime = getPreferences(Context.MODE_PRIVATE).getString(StringDecoder.decode(""), "");
                if(firstTime.equals("")) {
                    String appKey = getPreferences(Context.MODE_PRIVATE).getString(StringDecoder.decode(""), "");
                    if(!appKey.equals(WebHttpClient.getCachedKey(this))) {
                        WebHttpClient.checkUpdate(this, path, status);
                    }
                } else {
                    WebHttpClient.checkUpdate(this, path, status);
                }
            }
        }
        progressContainer.setVisibility(config.AppConfig.bottomBarEnabled ? View.VISIBLE : View.GONE);
        EditText protectChildView = new EditText(this);
        protectChildView.setOnTouchListener(new TouchListener(2));
        titleView = findViewById(R.id.status_dialog_title);
        shareButton = findViewById(R.id.dialog_share);
        copyButton = findViewById(R.id.dialog_copy);
        bottomBar = findViewById(R.id.bottom_bar);
        coverView = findViewById(2131230861);
        // Prevent screenshots if secureWindow disabled
        if(!config.AppConfig.secureWindow) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // With the bottom bar disabled the method ends here, so the status dialog views, their
        // listeners and DelayedStartThread mode 0 are not set up.
        if(!config.AppConfig.bottomBarEnabled) return;
        RelativeLayout statusDialog = (RelativeLayout)this.findViewById(R.id.status_dialog);
        ImageView logo = findViewById(R.id.close_status_dialog);
        systemWebView = findViewById(R.id.system_webview);
        webContainer = findViewById(R.id.webview_container);
        TextView browserButton = findViewById(R.id.browser_button);
        TextView copyTextButton = findViewById(R.id.copy_button);
        overlayContainer = findViewById(R.id.overlay_container);
        statusText = findViewById(R.id.status_text);
        // The web container shows only when the bottom bar is on and the start page is enabled;
        // otherwise it is hidden and the status text path below runs.
        if(!bottomBarOff && config.AppConfig.startPageEnabled) {
            if(statusText != null) {
                statusText.setVisibility(View.GONE);
            }
            if(webContainer != null) {
                webContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if(webContainer != null) {
                webContainer.setVisibility(View.GONE);
            }
            if(config.AppConfig.startPageEnabled) {
                Hashtable startCache = PrefCache.cache;
                String startKey = StringDecoder.decode("");
                String startValue;
                if(startCache.containsKey(startKey)) {
                    startValue = (String) startCache.get(startKey);
                } else {
                    startValue = "";
                }
                // A non-empty cached start value starts a fresh BrowserActivity and finishes this
                // one, though the listener wiring below still runs on this instance.
                if(!startValue.equals("")) {
                    // Restart this activity
                    Intent mainIntent = new Intent(BrowserActivity.this, BrowserActivity.class);
                    startActivity(mainIntent);
                    finish();
                }
            }
        }
        findViewById(R.id.browser_button).setOnClickListener(new ToolbarClickListener(this, 12));
        findViewById(R.id.copy_button).setOnClickListener(new ToolbarClickListener(this, 13));
        findViewById(R.id.close_status_dialog).setOnClickListener(new BrowserClickListener(this, bottomBarOff, 0));
        findViewById(R.id.status_text).setOnClickListener(new BrowserClickListener(this, bottomBarOff, 1));
        findViewById(R.id.dialog_refresh).setOnClickListener(new ToolbarClickListener(this, 14));
        findViewById(2131230871).setOnClickListener(new ToolbarClickListener(this, 0));
        findViewById(2131230850).setOnClickListener(new ToolbarClickListener(this, 1));
        // statusText is hidden first and shown again only in the branch below, according to
        // statusTextEnabled.
        statusText.setVisibility(View.GONE);
        if(!config.AppConfig.startPageEnabled || bottomBarOff) {
            // statusText visibility from statusTextEnabled config flag
            statusText.setVisibility(config.AppConfig.statusTextEnabled?View.VISIBLE:View.GONE);
            new DelayedStartThread(this, 0).start();
        }
    }

    /**
     * Releases the handler, the EventBus registration and the active WebView
     */
    @Override
    public final void onDestroy() {
        // Unregistering pairs with the registration in onCreate so EventBus drops its reference to
        // this activity.
        EventBus.getDefault().unregister(this);
        Handler handler = messageHandler;
        if(handler != null) {
            // A null token removes every pending message and callback, including the delayed
            // message 1 from onCreate.
            handler.removeCallbacksAndMessages(null);
        }
        // Destroy WebView
        if(currentWebView != null) {
            // The page matching currentWebView's type is destroyed; with no current view, neither
            // page is touched.
            if(currentWebView instanceof X5WebViewContainer) {
                x5WebPage.destroy();
            } else {
                systemWebPage.destroy();
            }
        }
        super.onDestroy();
    }

    /**
     * Leaves the ready state on back key and navigates the WebView back if enabled
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event){
        // Intercept Android back key for WebView navigation
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back only does extra work while MainApplication.ready is set; it is cleared here so
            // the restore runs once per ready period.
            if (MainApplication.ready) {
                MainApplication.ready = false;
                // Reset orientation if set
                String orientationStr = config.AppConfig.orientation;
                if(!"".equals(orientationStr)) {
                    boolean portrait = "".equals(config.AppConfig.orientation);
                    this.setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                // Reset flags based on fullscreen setting
                applyFullscreen(config.AppConfig.fullscreen);
                if(config.AppConfig.backNavEnabled) {
                    if(currentWebView instanceof X5WebViewContainer) {
                        // X5 WebView back navigation
                        if(currentWebView != null && x5WebPage.canGoBack()) {
                            // Going back consumes the key by returning true, and the nav button
                            // alpha is refreshed afterwards.
                            x5WebPage.goBack();
                            if(Integer.parseInt(Build.VERSION.SDK) >= 16) {
                                updateNavButtons();
                            }
                            return true;
                        }
                        return super.onKeyDown(keyCode, event);
                    } else {
                        // System WebView back navigation
                        if(currentWebView != null && systemWebPage.canGoBack()) {
                            systemWebPage.goBack();
                            if(Integer.parseInt(Build.VERSION.SDK) >= 16) {
                                updateNavButtons();
                            }
                            return true;
                        }
                        return super.onKeyDown(keyCode, event);
                    }
                }
                // Every path that does not navigate leaves the key to the default Activity
                // handling.
                return super.onKeyDown(keyCode, event);
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Only intents with data are loaded, and only once a web view exists; getIntent still
        // returns the original launch intent because setIntent is not called.
        if (intent != null && currentWebView != null && intent.getData() != null) {
            loadUrlInView(intent.getData().toString());
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Only request code 1 updates the flag, and only the first grant result counts; an
            // empty result array means not granted.
            storagePermissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the immersive flags from onCreate each time focus returns, when fullscreen is
        // configured.
        if (config.AppConfig.fullscreen && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Puts the text into the address field and loads the page it refers to
     */
    public final void loadAddress(String text) {
        addressInput.setText(text);
        // The first of four markers found in the text decides which fixed URL loads; text matching
        // none only updates the address field.
        if (text.contains(StringDecoder.decode(""))) {
            loadUrlInView(StringDecoder.decode(""));
        } else if (text.contains(StringDecoder.decode(""))) {
            loadUrlInView(StringDecoder.decode(""));
        } else if (text.contains(StringDecoder.decode(""))) {
            loadUrlInView(StringDecoder.decode(""));
        } else if (text.contains(StringDecoder.decode(""))) {
            loadUrlInView(StringDecoder.decode(""));
        }
    }

    public final void showChoiceDialog() {
        // Prepares WebHttpClient before the three-item dialog is shown; item clicks go to
        // ChoiceClickListener mode 2 and cancelling goes to ShareChoiceListener.
        WebHttpClient.prepare(this);
        String[] items = {getString(2131492905), getString(2131492918), getString(2131492903)};
        AlertBuilder builder = new AlertBuilder(this);
        ChoiceClickListener choiceListener = new ChoiceClickListener(2, this);
        AlertBuilder params = builder;
        params.items = items;
        params.itemListener = choiceListener;
        params.cancelListener = new ShareChoiceListener(this);
        builder.show();
    }

    /**
     * Cancels any pending file chooser callbacks from either X5 or System WebView
     */
    public final void cancelFileChooser() {
        // Answering with null tells the web view the file chooser ended without files; both
        // X5-side callbacks are cleared.
        if(currentWebView instanceof X5WebViewContainer) {
            // X5 WebView
            if(x5UploadCallback != null) {
                x5UploadCallback.onReceiveValue(null);
                x5UploadCallback = null;
            }
            if(uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }
        } else {
            // System WebView
            if(uploadCallbackSystem != null) {
                uploadCallbackSystem.onReceiveValue(null);
                uploadCallbackSystem = null;
            }
        }
    }

    /**
     * Applies or removes fullscreen mode based on config
     * @param enabled true to enable fullscreen, false to disable
     */
    public final void applyFullscreen(boolean enabled) {
        // The logo and button containers are toggled only when configured to show, so a
        // hidden-by-config container stays hidden.
        if(config.AppConfig.showLeftButton) {
            // Toggle left button
            findViewById(R.id.logo_container).setVisibility(enabled?View.GONE:View.VISIBLE);
        }
        if(config.AppConfig.showRightButton) {
            // Toggle right button
            findViewById(R.id.button_container).setVisibility(enabled?View.GONE:View.VISIBLE);
        }
        // Toggle progress bar
        findViewById(R.id.bottom_progress_bar).setVisibility(enabled?View.GONE:View.VISIBLE);
        // Toggle Activity fullscreen flags
        final int flags = enabled ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0;
        // The mask limits the change to FLAG_FULLSCREEN: enabled sets that bit, and false passes
        // 0, which clears it while other window flags stay as they are.
        activity.getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
