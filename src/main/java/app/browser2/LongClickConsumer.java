package app.browser2;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import app.browser.DialogClickListener;
import app.update.DownloadHolder;

public final class LongClickConsumer implements View.OnLongClickListener {
    public final int mode;

    public LongClickConsumer(int mode) {
        this.mode = mode;
        intern();
    }

    public static void noOp() {
    }

    public static String intern() {
        return "";
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View v) {
        switch (this.mode) {
            case 0:
            default:
                // a long-pressed image or link offers to save it (DialogClickListener's download kind)
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (result.getExtra() != null && result.getType() != WebView.HitTestResult.UNKNOWN_TYPE) {
                    AlertBuilder builder = new AlertBuilder(v.getContext());
                    builder.items = new CharSequence[]{v.getContext().getText(R.string.long_press_save)};
                    builder.itemListener = new DialogClickListener(new DownloadHolder((Activity) v.getContext()), 3, result);
                    builder.show();
                }
                return true;
        }
    }
}
