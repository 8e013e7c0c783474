package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the support library's Toolbar: the framework's {@link android.widget.Toolbar}
 * under the support name, so layouts can declare it as android.support.v7.widget.Toolbar.
 */
public class Toolbar extends android.widget.Toolbar {

    /** Constructor used when a layout is inflated. */
    public Toolbar(Context context, AttributeSet attrs) {
        // Needs API 21, unlike the library's Toolbar.
        super(context, attrs);
    }
}
