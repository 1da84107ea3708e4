package com.norvinor.sdk.floatBall.menu;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.norvinor.sdk.floatwindow.FloatBallManager;

/**
 * 悬浮菜单：没有菜单项，更新窗口时把自己从窗口移除
 */
public class FloatMenu extends View {
    public FloatMenu(Activity activity, FloatBallManager floatBallManager, FloatMenuCallback callback) {
        super(activity);
    }

    public void updateWindow(WindowManager windowManager) {
        if (isAttachedToWindow()) {
            windowManager.removeViewImmediate(this);
        }
    }
}
