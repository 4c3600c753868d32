package app.browser2;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;

// Enter in the address field: a URL loads as such, other words as loadAddress builds them, an empty field loads nothing
public final class EnterKeyListener implements View.OnKeyListener {
    public final BrowserActivity activity;

    public EnterKeyListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        String text = activity.addressInput.getText().toString().trim();
        if (text.isEmpty()) {
            return true;
        }
        if (URLUtil.isNetworkUrl(text)) {
            activity.loadUrlInView(text);
        } else {
            activity.loadAddress(text);
        }
        return true;
    }
}
