/*
 * A Runnable that is posted to a View at most once at a time: schedule does nothing while a run is
 * pending, and run clears the flag before doWork, so doWork may schedule itself again.
 */
package com.norvinor.sdk.scroll;

import android.view.View;

public abstract class FrameTask
        implements Runnable {
    private boolean pending;

    public void schedule(View view, int delay) {
        if (!this.pending) {
            view.postDelayed(this, delay);
            this.pending = true;
        }
    }

    public final void run() {
        this.pending = false;
        doWork();
    }

    public abstract void doWork();

    public void cancel(View view) {
        this.pending = false;
        view.removeCallbacks(this);
    }
}
