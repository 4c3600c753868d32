/*
 * Runs an update check: it downloads an XML descriptor from url, compares its version element with
 * the installed versionCode, and shows a download dialog when they differ. Unless force is set, a
 * date stored in preferences that equals today's date ends the run early. Every network or parse
 * failure is swallowed, and then no dialog appears. The dialog runs on this thread's own Looper,
 * so the thread must not already have one.
 */
package app.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import app.browser.DialogClickListener;
import app.browser2.BrowserActivity;
import app.browser2.StringDecoder;
import app.dialog.DialogClickHandler;

public final class UpdateChecker implements Runnable {

    /**
     * When true, the once-per-day date check is skipped.
     */
    public final boolean force;
    public final BrowserActivity context;
    public final String url;

    public UpdateChecker(boolean force, BrowserActivity context, String url) {
        this.force = force;
        this.context = context;
        this.url = url;
        blank();
    }

    public static String blank() {
        return "";
    }

    public static void noOp() {}

    @Override
    public void run() {
        blank();
        // Unless forced, check at most once per day.
        if (!force) {
            blank();
            noOp();
            SharedPreferences prefs = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
            blank();
            String lastCheck = prefs.getString(StringDecoder.decode(""), "");
            // Today's date uses the default locale's date format, so the stored string must have
            // been written in that same format to match.
            String today = DateFormat.getDateInstance().format(new Date());
            if (lastCheck.equals(today)) {
                blank();
                return;
            }
        }

        String attemptUrl = this.url;
        // The whole response is held in memory before any parsing.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        String xml = "";
        HttpURLConnection con = null;
        try {
            URL url = new URL(attemptUrl);
            con = (HttpURLConnection) url.openConnection();
            InputStream in = con.getInputStream();
            byte[] buf = new byte[1024];

            int len;
            while ((len = in.read(buf)) != -1) {
                buffer.write(buf, 0, len);
            }

            xml = buffer.toString();
            blank();
            // When the response begins with the decoded prefix, exactly one character is dropped.
            if (xml.startsWith(StringDecoder.decode(""))) {
                xml = xml.substring(1);
            }
        } catch (Exception ignored) {
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }

        blank();
        String versionTag = StringDecoder.decode("");
        // Parsing is tried only when the raw text contains the version tag name; a failed download
        // leaves xml empty, so the run just ends.
        if (xml.contains(versionTag)) {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

            try {
                DocumentBuilder db = dbf.newDocumentBuilder();
                // external entities resolve to nothing, so the response reads no other file or address
                db.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(xml));
                Document doc = db.parse(is);
                // All four elements must exist: a missing one makes item(0) return null, and the
                // NullPointerException is caught below, so no dialog is shown.
                String remoteVersion = doc.getElementsByTagName(versionTag).item(0).getTextContent().trim();
                blank();
                noOp();
                String exitMarker = doc.getElementsByTagName(StringDecoder.decode("")).item(0).getTextContent().toLowerCase().trim();
                blank();
                noOp();
                String details = doc.getElementsByTagName(StringDecoder.decode("")).item(0).getTextContent().trim();
                blank();
                String link = doc.getElementsByTagName(StringDecoder.decode("")).item(0).getTextContent().trim();

                // When the package lookup fails, the installed version stays 0, which differs from
                // any remote version other than "0".
                long installedVersion = 0L;
                try {
                    installedVersion = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (Exception ignored) {
                }

                StringBuilder versionText = new StringBuilder();
                // The comparison is of text, not numbers: an installed 12 with a remote "12" shows
                // nothing, but a remote "11" or " 12" with inner text differs, so the dialog still
                // appears.
                if (!versionText.append("").append(installedVersion).toString().equals(remoteVersion)) {
                    // Looper.prepare throws if this thread already has a Looper; the catch below
                    // then swallows that error and no dialog is shown.
                    Looper.prepare();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    AlertDialog dialog = builder.create();
                    blank();
                    noOp();
                    dialog.setTitle(StringDecoder.decode(""));
                    blank();
                    noOp();
                    dialog.setMessage(StringDecoder.decode("") + details);
                    String buttonText = context.getString(2131492909);
                    // The positive button gives this checker and the download link to
                    // DialogClickListener in mode 1.
                    DialogInterface.OnClickListener downloadListener = new DialogClickListener(this, link, 1);
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, buttonText, downloadListener);
                    buttonText = context.getString(2131492907);
                    // The negative button passes the lower-cased marker from the XML to
                    // DialogClickHandler action 1, which ends the app only on a match.
                    downloadListener = new DialogClickHandler(1, exitMarker);
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, buttonText, downloadListener);
                    dialog.setCancelable(false);
                    DialogInterface.OnKeyListener keyListener = new KeyDismissGuard(0);
                    dialog.setOnKeyListener(keyListener);
                    dialog.show();
                    // loop blocks this thread while it handles the dialog's events, and it returns
                    // only if the Looper is told to quit.
                    Looper.loop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        blank();
    }
}
