// Stand-in for PhotoView's com.github.chrisbanes.photoview.PhotoView (not served by any registry): the library's
// zoomable ImageView; the app only uses it as an ImageView (Glide target, drawing cache), so no zoom gestures here.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
