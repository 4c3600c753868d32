package compat;

import android.view.WindowManager;

public final class CutoutHelper {
    private CutoutHelper() {
    }

    // Lets the window use the display cutout area
    public static void apply(WindowManager.LayoutParams lp) {
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
