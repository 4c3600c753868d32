package app.browser2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

// Shows the logo only while the address field is empty
public final class UrlTextWatcher implements TextWatcher {
    public final BrowserActivity activity;

    public UrlTextWatcher(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        activity.logoView.setVisibility(s.length() == 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
