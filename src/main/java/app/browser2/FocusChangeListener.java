package app.browser2;

import android.view.View;

// Selects the whole address when the field gets focus
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final BrowserActivity activity;

    public FocusChangeListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.addressInput.selectAll();
        }
    }
}
