package app.browser2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import app.update.WebPrefs;
import request.PermissionRequester;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object activity;

    public ChoiceClickListener(int action, Object activity) {
        this.action = action;
        this.activity = activity;
        initialized();
    }

    public static void trace() {
    }

    public static String initialized() {
        return "";
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        Object obj = this.activity;
        switch (this.action) {
            case 0: {
                dialog.dismiss();
                initialized();
                trace();
                String intentAction = Texts.of("");
                Intent intent = new Intent(intentAction);
                ((BrowserActivity) obj).startActivity(intent);
                initialized();
                return;
            }
            case 1: {
                dialog.dismiss();
                PermissionRequester.request((BrowserActivity) obj, BrowserActivity.storagePermissions);
                initialized();
                return;
            }
            case 2: {
                BrowserActivity browserActivity = (BrowserActivity) obj;
                if (which != 0) {
                    initialized();
                    trace();
                    String title = Texts.of("");
                    if (which != 1) {
                        if (which == 2) {
                            initialized();
                            String pickAction = Texts.of("");
                            Intent intent = new Intent(pickAction);
                            initialized();
                            trace();
                            intent.setType("");
                            browserActivity.startActivityForResult(Intent.createChooser(intent, title), 10000);
                        }
                    } else {
                        initialized();
                        String pickAction = Texts.of("");
                        Intent intent = new Intent(pickAction);
                        initialized();
                        intent.addCategory(Texts.of(""));
                        initialized();
                        trace();
                        intent.setType(Texts.of(""));
                        browserActivity.startActivityForResult(Intent.createChooser(intent, title), 10000);
                    }
                } else {
                    initialized();
                    trace();
                    String captureAction = Texts.of("");
                    new Intent(captureAction);
                    File filesDir = browserActivity.getFilesDir();
                    long currentTimeMillis = System.currentTimeMillis();
                    initialized();
                    String fileName = currentTimeMillis + Texts.of("");
                    File file = new File(filesDir, fileName);
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                    } else if (file.exists()) {
                        file.delete();
                    }
                    try {
                        Intent intent = new Intent(captureAction);
                        String packageName = browserActivity.getPackageName();
                        initialized();
                        Uri uri = browserActivity.cameraImageUri = FileProvider.getUriForFile(browserActivity,
                                packageName + Texts.of(""), file);
                        initialized();
                        trace();
                        intent.putExtra(Texts.of(""), uri);
                        browserActivity.startActivityForResult(intent, 11);
                    } catch (Exception e) {
                        WebPrefs.showMessage(browserActivity, e.getMessage());
                        browserActivity.cancelFileChooser();
                    }
                }
                initialized();
                return;
            }
            case 3: {
                ((BrowserActivity) obj).finish();
                initialized();
                return;
            }
            default: {
                BackgroundTask backgroundTask = (BackgroundTask) obj;
                String url = (String) backgroundTask.payload;
                BrowserActivity browser = (BrowserActivity) backgroundTask.owner;
                browser.bottomBar.setVisibility(android.view.View.VISIBLE);
                browser.shareButton.setOnClickListener(new DownloadClickListener(browser, url));
                browser.shareButton.performClick();
                browser.refreshNavButton.setOnClickListener(new ToolbarClickListener(browser, 2));
                browser.copyButton.setOnClickListener(new ToolbarClickListener(browser, 3));
                dialog.dismiss();
                initialized();
                return;
            }
        }
    }
}
