// Stand-in for the cube-views pull-to-refresh layout (not served by any registry): the fields the app reads.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.widget.FrameLayout;

public class PtrClassicFrameLayout extends FrameLayout {
    // status (4 = complete), minimum refresh time p from start q, the indicator l and the completion runnable t
    public int a;
    public long p = 500;
    public long q;
    public final Indicator l = new Indicator();
    public final Runnable t = this::c;

    public static class Indicator {
        public boolean c;
    }

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    // Whether the header is still moving back
    public boolean a() {
        return false;
    }

    // Ends the refresh
    public void c() {
        a = 1;
    }
}
