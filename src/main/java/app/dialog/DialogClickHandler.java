/*
 * Handles a dialog button click by branching on the action code set at construction and casting
 * the payload to match it. Code 0 opens a FileShareInfo's file in an outside app, code 1 may end
 * the process, and any other code shows a non-cancelable message dialog on a BrowserActivity. A
 * payload of the wrong type for its code fails with ClassCastException only when the button is
 * clicked.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import app.browser.DialogDismissListener;
import app.browser2.BrowserActivity;
import app.browser2.StringDecoder;
import share.FileShareInfo;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

   public final int action;
   public final Object payload;

   public DialogClickHandler(int action, Object payload) {
      this.action = action;
      this.payload = payload;
      blank();
   }

   public static String blank() {
      return "";
   }

   public static void noOp() {}

   @Override
   public void onClick(DialogInterface dialog, int which) {
      switch (action) {
         case 0:
            // Both info.context and info.file are cast to Context and File on use, and the dialog
            // is closed before the launch is tried.
            FileShareInfo info = (FileShareInfo) payload;
            dialog.dismiss();

            try {
               blank();
               noOp();
               String intentAction = StringDecoder.decode("");
               Intent intent = new Intent(intentAction);

               if (Build.VERSION.SDK_INT >= 24) {
                  Context context = (Context)info.context;
                  String packageName = ((Context)info.context).getPackageName();
                  blank();
                  Uri uri = FileProvider.getUriForFile(context, packageName + StringDecoder.decode(""), (File)info.file);
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                  intent.setDataAndType(uri, FileMimes.mimeTypeOf((File)info.file));
               } else {
                  // Older versions pass the plain file URI, so no permission grant is needed.
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  intent.setDataAndType(Uri.fromFile((File) info.file), FileMimes.mimeTypeOf((File) info.file));
               }

               ((Context)info.context).startActivity(intent);
            } catch (ActivityNotFoundException e) {
               // When no app handles the MIME type, the error text is shown from the UI thread;
               // the context here must be an Activity or the cast fails.
               Activity errorActivity = (Activity)((Context)info.context);
               String message = e.toString();
               int mimeMode = FileMimes.mode;
               errorActivity.runOnUiThread(new ErrorToast(errorActivity, message, 0));
            }
            break;
         case 1:
            // The process exits only when the payload string matches the fixed marker; otherwise
            // the click just closes the dialog, as AlertDialog does after any button click.
            String exitMarker = (String)payload;
            blank();
            if (exitMarker.equals("")) {
               System.exit(0);
            }
            break;
         default:
            // The message dialog cannot be cancelled by back or by an outside touch, so it closes
            // only through its negative button.
            BrowserActivity activity = (BrowserActivity)payload;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            AlertDialog infoDialog = builder.create();
            blank();
            infoDialog.setMessage(StringDecoder.decode(""));
            blank();
            infoDialog.setTitle(StringDecoder.decode(""));
            infoDialog.setCancelable(false);
            DialogDismissListener listener = new DialogDismissListener(5);
            blank();
            noOp();
            infoDialog.setButton(DialogInterface.BUTTON_NEGATIVE, StringDecoder.decode(""), listener);
            infoDialog.show();
      }

      blank();
   }
}
