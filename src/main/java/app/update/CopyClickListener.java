/*
 * Copies the EditText's current text to the system clipboard when clicked, using that text as both
 * the clip label and its content, and then shows a short toast.
 */
package app.update;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.browser2.BrowserActivity;
import app.browser2.StringDecoder;

public final class CopyClickListener implements View.OnClickListener {

   public final BrowserActivity activity;
   public final EditText textField;

   public CopyClickListener(BrowserActivity activity, EditText textField) {
      this.activity = activity;
      this.textField = textField;
      blank();
   }

   public static void noOp() {}

   public static String blank() {
      return "";
   }

   @Override
   public void onClick(View view) {
      blank();
      // The system service is looked up by a decoded name and cast directly to ClipboardManager,
      // with no check for null.
      ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(StringDecoder.decode(""));
      ClipData clip = ClipData.newPlainText(textField.getText(), textField.getText());
      clipboard.setPrimaryClip(clip);
      blank();
      noOp();
      Toast.makeText(activity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
      blank();
   }
}
