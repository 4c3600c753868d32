package app.browser2;

import android.text.Editable;
import android.text.TextWatcher;

// The address field's text watcher; typing changes nothing else on the page
public final class UrlTextWatcher implements TextWatcher {
    public UrlTextWatcher(BrowserActivity activity) {
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override public void afterTextChanged(Editable s) { }
}
