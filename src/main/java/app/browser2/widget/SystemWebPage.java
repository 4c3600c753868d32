/*
 * A platform WebView subclass with the two constructors needed to create it from code and from
 * layout XML.
 */
package app.browser2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

// The page shown in the system WebView
public class SystemWebPage extends WebView {
    public SystemWebPage(Context context) {
        super(context);
    }

    public SystemWebPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
