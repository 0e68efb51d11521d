// Stand-in for AndroidAutoSize's me.jessyan.autosize.utils.AutoSizeUtils (not served by any registry):
// dp -> px from the display density of the given context.
package me.jessyan.autosize.utils;

import android.content.Context;

/**
 * Only dp2px is here, whereas the library's AutoSizeUtils also has sp2px, pt2px, in2px and mm2px.
 */
public class AutoSizeUtils {

    private AutoSizeUtils() {
    }

    public static int dp2px(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
