/*
 * Converts dp values to pixels using the display density and rounds the result to the nearest
 * whole pixel.
 */
package com.norvinor.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {
	/**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
    	float scale = getDensity(context);
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 gives 4.5 + 0.5, which is 5.
        return (int) (dpValue * scale + 0.5f);
    }
    
    private static float getDensity(Context context) {
    	DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.density;
    }
    
}
