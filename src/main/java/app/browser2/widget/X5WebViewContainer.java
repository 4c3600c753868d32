package app.browser2.widget;

import android.content.Context;
import android.util.AttributeSet;

// The X5 page as the activities hold it
public class X5WebViewContainer extends X5WebPage {
    public X5WebViewContainer(Context context) {
        super(context);
    }

    public X5WebViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
