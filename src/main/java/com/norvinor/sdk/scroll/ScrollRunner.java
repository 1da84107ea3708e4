/*
 * Drives a Scroller with linear interpolation, advancing one step per posted run. Starting a
 * scroll cancels any queued step and posts the runner again. Each run reports the move from the
 * previous position to the new one and posts itself again. Once the scroller finishes, it stops
 * posting and tells the host that scrolling ended.
 */
package com.norvinor.sdk.scroll;

import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

public class ScrollRunner implements Runnable {
    private int lastX;
    private int lastY;
    private Scroller scroller;
    private ScrollHost host;

    public ScrollRunner(ScrollHost host) {
        this.host = host;
        scroller = new Scroller(host.getContext(), new LinearInterpolator());
    }

    public void scrollBy(int x, int y, int time) {
        startScroll(0, 0, x, y, time);
    }

    public void run() {
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            host.onScrolled(lastX, lastY, x, y);
            host.post(this);
            // The last position is stored only after the callback, so onScrolled always receives
            // the previous step's position as its old values.
            lastX = x;
            lastY = y;
        } else {
            host.removeCallbacks(this);
            host.onScrollFinished();
        }
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        scroller.startScroll(startX, startY, dx, dy, duration);
        host.removeCallbacks(this);
        host.post(this);
        // Reset to the start point, so the first onScrolled reports movement from where the scroll
        // began; scrollBy therefore starts at 0,0.
        lastX = startX;
        lastY = startY;
    }

    public boolean isScrolling() {
        //这个方法的返回值是scroller是否仍在运行(动画是否尚未播放完成)
        return !scroller.isFinished();
    }
}
