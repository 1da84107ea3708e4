package com.norvinor.sdk.floatBall.floatball;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.norvinor.sdk.floatwindow.FloatBallManager;
import com.norvinor.sdk.floatwindow.WindowParams;

/**
 * 不可见的窗口，用它在屏幕上的位置得到状态栏高度
 */
public class StatusBarView extends View {
    private boolean isAdded;

    public StatusBarView(Activity activity, FloatBallManager floatBallManager) {
        super(activity);
    }

    public void attachToWindow(WindowManager windowManager) {
        if (!isAdded) {
            windowManager.addView(this, WindowParams.createTouchCatcherParams(getContext()));
            isAdded = true;
        }
    }

    public void detachFromWindow(WindowManager windowManager) {
        if (isAdded) {
            windowManager.removeViewImmediate(this);
            isAdded = false;
        }
    }

    public int getStatusBarHeight() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return location[1];
    }
}
