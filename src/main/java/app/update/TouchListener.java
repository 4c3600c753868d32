package app.update;

import android.view.MotionEvent;
import android.view.View;

// Takes the touches of the view it guards
public final class TouchListener implements View.OnTouchListener {
    public final int mode;

    public TouchListener(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
