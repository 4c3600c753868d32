package app.browser2;

import android.view.View;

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
                return true;
        }
    }
}
