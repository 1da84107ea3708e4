package com.norvinor.sdk.floatBall.floatball;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.norvinor.sdk.floatwindow.FloatBallManager;
import com.norvinor.sdk.floatwindow.WindowParams;
import com.norvinor.sdk.scroll.FrameTask;
import com.norvinor.sdk.scroll.ScrollHost;
import com.norvinor.sdk.scroll.ScrollRunner;
import com.norvinor.sdk.util.VelocityHelper;

/**
 * 悬浮球：可拖动，松手后吸附到屏幕边缘，3秒不动半隐藏
 */
public class FloatBall extends ImageView implements ScrollHost {
    private final FloatBallManager floatBallManager;
    private final FloatBallCallback callback;
    private final WindowManager.LayoutParams layoutParams;
    private final ScrollRunner scrollRunner;
    private final VelocityHelper velocityHelper;
    private final int touchSlop;
    private WindowManager windowManager;
    private boolean isAdded;
    private boolean isFirst = true;
    private boolean isClick;
    private int downX, downY, downParamX, downParamY;

    // 半隐藏
    private final FrameTask sleepTask = new FrameTask() {
        @Override
        public void doWork() {
            setAlpha(0.5f);
            setTranslationX(layoutParams.x <= 0 ? -callback.mSize / 2f : callback.mSize / 2f);
        }
    };

    public FloatBall(Activity activity, FloatBallManager floatBallManager, FloatBallCallback callback, boolean hasNotice) {
        super(activity);
        this.floatBallManager = floatBallManager;
        this.callback = callback;
        layoutParams = WindowParams.createDefaultLayoutParams(activity);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.width = callback.mSize;
        layoutParams.height = callback.mSize;
        scrollRunner = new ScrollRunner(this);
        velocityHelper = new VelocityHelper(activity);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        setFloatBallImage(hasNotice);
    }

    public void setFloatBallImage(boolean hasNotice) {
        setImageDrawable(hasNotice ? callback.mNoticeIcon : callback.mIcon);
    }

    public void attachToWindow(WindowManager windowManager) {
        this.windowManager = windowManager;
        if (!isAdded) {
            if (isFirst) {
                layoutParams.x = 0;
                layoutParams.y = (floatBallManager.screenHeight - callback.mSize) / 2;
                isFirst = false;
            }
            windowManager.addView(this, layoutParams);
            isAdded = true;
            sleepTask.schedule(this, 3000);
        }
    }

    public void detachFromWindow(WindowManager windowManager) {
        if (isAdded) {
            sleepTask.cancel(this);
            windowManager.removeViewImmediate(this);
            isAdded = false;
        }
    }

    public void refreshPosition() {
        if (isAdded) {
            moveToEdge(0);
        }
    }

    public void release() {
        sleepTask.cancel(this);
    }

    private void wakeUp() {
        sleepTask.cancel(this);
        setAlpha(1f);
        setTranslationX(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        velocityHelper.addMovement(event);
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                wakeUp();
                isClick = true;
                downX = rawX;
                downY = rawY;
                downParamX = layoutParams.x;
                downParamY = layoutParams.y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(rawX - downX) > touchSlop || Math.abs(rawY - downY) > touchSlop) {
                    isClick = false;
                }
                if (!isClick) {
                    layoutParams.x = downParamX + rawX - downX;
                    layoutParams.y = downParamY + rawY - downY;
                    windowManager.updateViewLayout(this, layoutParams);
                    floatBallManager.forwardTouchEvent(event, layoutParams);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityHelper.computeVelocity();
                float xVelocity = velocityHelper.getXVelocity();
                velocityHelper.reset();
                if (isClick) {
                    floatBallManager.xPosition = layoutParams.x;
                    floatBallManager.yPosition = layoutParams.y;
                    // 系统取消的触摸不是点击
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        floatBallManager.handleBallClick();
                    }
                    sleepTask.schedule(this, 3000);
                } else {
                    floatBallManager.forwardTouchEvent(event, layoutParams);
                    moveToEdge(Math.abs(xVelocity) > velocityHelper.getMinVelocity() ? xVelocity : 0);
                }
                break;
        }
        return true;
    }

    // 吸附到最近的边缘，快速甩动时吸附到甩动方向
    private void moveToEdge(float xVelocity) {
        int maxX = floatBallManager.screenWidth - callback.mSize;
        boolean toLeft = xVelocity != 0 ? xVelocity < 0 : layoutParams.x + callback.mSize / 2 < floatBallManager.screenWidth / 2;
        int maxY = floatBallManager.screenHeight - callback.mSize;
        int y = Math.max(floatBallManager.getStatusBarHeight(), Math.min(layoutParams.y, maxY));
        scrollRunner.startScroll(layoutParams.x, layoutParams.y, (toLeft ? 0 : maxX) - layoutParams.x, y - layoutParams.y, 200);
    }

    @Override
    public void onScrolled(int oldX, int oldY, int newX, int newY) {
        layoutParams.x += newX - oldX;
        layoutParams.y += newY - oldY;
        if (isAdded) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    @Override
    public void onScrollFinished() {
        sleepTask.schedule(this, 3000);
    }
}
