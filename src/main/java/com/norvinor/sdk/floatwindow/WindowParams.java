/*
 * Builds WindowManager.LayoutParams for overlay windows anchored at the top-left corner. Both
 * builders choose the window type the same way: an Activity context gets an application window
 * tied to that activity, and any other context gets a system overlay type picked by API level.
 * createLayoutParams makes a wrap-content window that can optionally take focus, while
 * createTouchCatcherParams makes a zero-sized one.
 */
package com.norvinor.sdk.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

public class WindowParams {
    /**
     * The window is not focusable, so key events and the soft keyboard go to the window below.
     */
    public static WindowManager.LayoutParams createDefaultLayoutParams(Context context) {
        return createLayoutParams(context, false);
    }

    public static WindowManager.LayoutParams createTouchCatcherParams(Context context) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // A 0 by 0 window with NOT_TOUCH_MODAL passes touches outside its bounds, here every
        // touch, on to the windows behind it.
        layoutParams.width = 0;
        layoutParams.height = 0;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // instanceof is already false for null, so a null context takes the overlay branch.
        if (context != null && context instanceof Activity) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            // Overlay type by API level: TYPE_PHONE below 19, TYPE_TOAST from 19 to 24, TYPE_PHONE
            // again on 25, and TYPE_APPLICATION_OVERLAY from 26, where apps can no longer use the
            // older overlay types.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        }
        return layoutParams;
    }

    public static WindowManager.LayoutParams createLayoutParams(Context context, boolean focusable) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // WATCH_OUTSIDE_TOUCH reports taps outside the window as ACTION_OUTSIDE, LAYOUT_NO_LIMITS
        // lets the window extend past the screen edges, and NOT_TOUCH_MODAL lets outside touches
        // reach the windows behind.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if (focusable) {
            // Clearing only NOT_FOCUSABLE keeps the other three flags, so a focusable window can
            // take key input while outside touches still pass through.
            layoutParams.flags &= (~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        // Same type choice as in createTouchCatcherParams.
        if (!(context instanceof Activity)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        }
        // RGBA_8888 gives the window an alpha channel, so transparent parts of the view show what
        // lies beneath.
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        return layoutParams;
    }
}
