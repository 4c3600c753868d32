package app.browser2.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

// The page shown in the X5 WebView
public class X5WebPage extends WebView {
    public X5WebPage(Context context) {
        super(context);
    }

    public X5WebPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
