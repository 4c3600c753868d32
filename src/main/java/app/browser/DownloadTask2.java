/*
 * Saves a URL's content to a file in a fixed folder, then reports the path and offers to open the
 * file. run may request storage permissions and proceeds only if the activity, which must be a
 * BrowserActivity, reports permission. A missing name is made from the URL's MIME type; the URL is
 * trimmed at a marker, and the final path must stay inside the folder before URL and path go to
 * DataSaver. Problems with names or memory each show their own message, and any exception shows
 * one general message.
 */
package app.browser;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Random;

import app.browser2.BrowserActivity;
import app.browser2.StringDecoder;
import permission.PermissionHelper;
import request.PermissionRequester;
import app.dialog.FileDialogs;
import app.io.DataSaver;
import app.scan.ImageScanner;
import app.update.WebPrefs;

public final class DownloadTask2 implements Runnable {
	public final Activity activity;
	public final String fileName;
	public final String url;
	public final int mode;

	public DownloadTask2(Activity activity, String fileName, String url, int mode) {
		super();
		this.mode = mode;
		this.activity = activity;
		this.fileName = fileName;
		this.url = url;
		blank();
	}

	public static void nothing() { }

	public static String blank() { return ""; }

	/**
	 * Canonical paths resolve ".." and symbolic links; the separator is added so a folder
	 * "/data/dl" does not accept "/data/dl2/x".
	 */
	private static boolean isInsideFolder(File folder, File target) throws java.io.IOException {
		String base = folder.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return target.getCanonicalPath().startsWith(base);
	}

	@Override public final void run() {
		// both modes download the same way
		blank();
		nothing();
		String filePath = StringDecoder.decode("");
		blank();
		String folderPath = StringDecoder.decode("");
		blank();
		nothing();
		String outOfMemoryMessage = StringDecoder.decode("");
		blank();
		String namePrefix = StringDecoder.decode("");
		blank();
		nothing();
		String nameChars = StringDecoder.decode("");
		blank();
		blank();
		String url = this.url;
		blank();
		nothing();
		blank();
		nothing();
		String invalidNameMessage = StringDecoder.decode("");
		blank();
		String fileName = this.fileName;
		blank();
		String firstPermission = StringDecoder.decode("");
		blank();
		String storagePermission = StringDecoder.decode("");
		blank();
		nothing();
		blank();
		String renameMarker = StringDecoder.decode("");
		download: {
			try {
				// Requests both permissions above API 21 when the second is not granted; the
				// download still depends on checkStoragePermission on the next line.
				if (Build.VERSION.SDK_INT > 21 && PermissionHelper.check(activity, storagePermission) != PackageManager.PERMISSION_GRANTED) {
					PermissionRequester.request(activity, new String[]{firstPermission, storagePermission });
				}
				if (((BrowserActivity)activity).checkStoragePermission()) {
					String type = null;
					// With no name given, the MIME type is cut from the URL and mapped to a file
					// extension; an unknown type stops the download.
					if (fileName.equals("")) {
						String mimeType = url.substring(0, url
							.indexOf(""));
						mimeType = mimeType
							.substring(url.indexOf("") + 1);
						// 根据mimeType创建文件类型
						type = MimeTypeMap.getSingleton()
							.getExtensionFromMimeType(mimeType);
						if (type == null) {
							WebPrefs.showMessage(activity, invalidNameMessage);
							break download;
						}
						Random random = new Random();
						StringBuilder code = new StringBuilder(4);
						// Four characters drawn from indices 0 to 35, so nameChars must hold at
						// least 36 characters.
						for (int i = 0; i < 4; i++) {
							code.append(nameChars.charAt(random.nextInt(36)));
						}
						fileName = namePrefix + code + ""
						+ type;// 生成文件名
					}
					if (!fileName.contains("")) {
						WebPrefs.showMessage(activity, invalidNameMessage);
						break download;
					}
					if (url.contains("")) {
						try {
							// Keeps only the text after the first marker; running out of memory on
							// a very long URL is reported rather than thrown.
							url = url.substring(url
								.indexOf("") + 1);
						} catch (OutOfMemoryError e2) {
							WebPrefs.showMessage(activity, outOfMemoryMessage);
							break download;
						}
					}
					File file = new File(folderPath);
					if (!file.exists()) {
						file.mkdirs();// 创建文件夹
					}
					String path = filePath + fileName;
					// Blocks a fileName such as "../x" whose resolved path falls outside the
					// download folder.
					if (!isInsideFolder(file, new File(path))) {
						WebPrefs.showMessage(activity, invalidNameMessage);
						break download;
					}
					DataSaver.save(url, path);
					// The marker in the path is replaced with the result of ImageScanner.scan and
					// the file is renamed on disk, so the message and open dialog show the new
					// name.
					if (path.endsWith(renameMarker)) {
						new ImageScanner(activity);
						String renamed = path.replace(renameMarker, "" + ImageScanner
						.scan(new File(path)));
						new File(path).renameTo(new File(renamed));
						path = renamed;
					}
					WebPrefs.showMessage(activity, String.format(activity.getString(2131492916), path));
					FileDialogs.showFileOpenDialog(activity, new File(path));
				}
			} catch (Exception e) {
				blank();
				nothing();
				WebPrefs.showMessage(activity, StringDecoder.decode(""));
			}
		}
		blank();
	}
}
