/*
 * Coordinates a floating ball, its menu and a status-bar helper view that live in an activity's
 * window manager. The constructor measures the screen and builds all three views, passing each
 * this manager. showViews attaches them, removeViews detaches them, and restoreViews and
 * onConfigurationChanged re-measure and reposition them after changes. A single showing flag keeps
 * show and remove calls paired. Touches and clicks from the ball are forwarded to an optional
 * FloatBallListener.
 */
package com.norvinor.sdk.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.norvinor.sdk.DebugLog;
import com.norvinor.sdk.floatBall.floatball.FloatBall;
import com.norvinor.sdk.floatBall.floatball.FloatBallCallback;
import com.norvinor.sdk.floatBall.floatball.StatusBarView;
import com.norvinor.sdk.floatBall.menu.FloatMenu;
import com.norvinor.sdk.floatBall.menu.FloatMenuCallback;
import com.norvinor.sdk.handler.WeakHandler;

import java.util.ArrayList;
import java.util.List;

public class FloatBallManager implements WeakHandler.MessageCallback {
    private Context context;
    private Activity activity;
    private boolean showing = false;
    private WindowManager windowManager;
    private PermissionChecker permissionChecker;

    private FloatBall floatBall;
    private FloatMenu floatMenu;
    private StatusBarView statusBarView;
    /**
     * Refreshed by initScreenSize at construction and on every configuration change.
     */
    public int screenWidth, screenHeight;// 屏幕宽、高
    public int xPosition, yPosition;
    private FloatBallListener ballListener;

    public FloatBallManager(Activity activity, FloatBallCallback callback, boolean showMenu) {
        this(activity, callback, null, showMenu);
    }

    public FloatBallManager(Activity activity, FloatBallCallback callback, FloatMenuCallback menuCallback, boolean showMenu) {
        this.activity = activity;

        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        initScreenSize();

        floatBall = new FloatBall(activity, this, callback, showMenu);
        floatMenu = new FloatMenu(activity, this, menuCallback);
        statusBarView = new StatusBarView(activity, this);
        new WeakHandler<>(this);
    }

    /**
     * Reads the default display size into screenWidth and screenHeight, using Display.getSize on
     * API 13 and later and the older getWidth/getHeight calls below that.
     */
    private void initScreenSize() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
        }
    }

    //隐藏悬浮球图片
    public void hideBallImage(){
        floatBall.setFloatBallImage(false);
    }

    /**
     * Needs API 17 because Activity.isDestroyed was added in that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showViews() {
        // With neither an activity nor a permission checker nothing happens; without an activity
        // and without overlay permission, it asks for permission instead of showing.
        if (activity == null  && permissionChecker == null) {
            return;
        }
        if(activity == null  && permissionChecker != null && !permissionChecker.hasOverlayPermission(context)){
            permissionChecker.requestOverlayPermission();//没有悬浮球权限
            return;
        }

        // showing is set before attaching, so a second call is a no-op until removeViews clears
        // it, even if the activity was finishing and nothing was attached.
        if (!showing) {
            showing = true;
            floatBall.setVisibility(View.VISIBLE);
            try {
                if (!activity.isFinishing() && !activity.isDestroyed()) {//有些可能会空指针的异常
                    windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    // The status bar view is attached before the ball, and the menu is updated
                    // last against the same freshly fetched window manager.
                    statusBarView.attachToWindow(windowManager);
                    floatBall.attachToWindow(windowManager);
                    floatMenu.updateWindow(windowManager);
                }
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.log(e.toString());
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void removeViews() {
        // Acts only after a matching showViews. The ball is detached first, then the menu is
        // updated and the status bar view is removed.
        if (showing) {
            showing = false;
            try {
                if (!activity.isFinishing() && !activity.isDestroyed()) {//有些可能会空指针的异常
                    windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    floatBall.detachFromWindow(windowManager);
                    floatMenu.updateWindow(windowManager);
                    statusBarView.detachFromWindow(windowManager);
                }
            } catch (Exception e) {
                DebugLog.log(e.toString());
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void restoreViews() {
        // Unlike showViews, this ignores the showing flag and reuses the stored window manager; it
        // only makes the ball visible, repositions it and refreshes the menu window.
        floatBall.setVisibility(View.VISIBLE);
        floatBall.refreshPosition();
        try {
            if (!activity.isFinishing() && !activity.isDestroyed()) {//有些可能会空指针的异常
                floatMenu.updateWindow(windowManager);
            }
        } catch (Exception e) {
            DebugLog.log(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Delegates to the status bar helper view.
     */
    public int getStatusBarHeight() {
        return statusBarView.getStatusBarHeight();
    }

    @Override
    public void handleMessage(Message message) {
    }

    /**
     * Passes each touch, with the ball's layout params, to the listener; with no listener set the
     * event is dropped.
     */
    public void forwardTouchEvent(MotionEvent event, WindowManager.LayoutParams layoutParams) {
        if (ballListener != null) {
            ballListener.onTouchEvent(event, layoutParams);
        }
    }

    // 没有菜单项时才把点击交给监听器
    public void handleBallClick() {
        // menuItems starts as an empty list, so the click reaches the listener unless items are
        // present.
        if (menuItems == null || menuItems.size() <= 0) {
            if (ballListener != null) {
                ballListener.onFloatBallClick();
            }
        }
    }

    /**
     * Delegates cleanup to the ball view only; the menu and the status bar view are not touched
     * here.
     */
    public void releaseBall() {
        floatBall.release();
    }

    private List<Object> menuItems = new ArrayList<>();

    public void setFloatBallListener(FloatBallListener listener) {
        this.ballListener = listener;
    }

    /**
     * Screen size is re-read before restoreViews so the ball is repositioned against the new
     * dimensions, for example after a rotation swaps width and height.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onConfigurationChanged(Configuration newConfig) {
        initScreenSize();
        restoreViews();
    }

    /**
     * Used only by showViews when there is no activity: hasOverlayPermission is checked first, and
     * requestOverlayPermission is called when it returns false.
     */
    interface PermissionChecker {

        boolean requestOverlayPermission();

        boolean hasOverlayPermission(Context context);
    }


    /**
     * Host callback: onTouchEvent gets every forwarded touch, and onFloatBallClick gets taps when
     * no menu items exist.
     */
    public interface FloatBallListener {
        void onTouchEvent(MotionEvent event, WindowManager.LayoutParams layoutParams);

        void onFloatBallClick();
    }

}
