package app.browser2;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

// Ends a pull-to-refresh of its layout (ScrollRunnable modes 1 and 2)
public final class RefreshHandler {
    public final PtrClassicFrameLayout layout;

    public RefreshHandler(PtrClassicFrameLayout layout) {
        this.layout = layout;
    }
}
