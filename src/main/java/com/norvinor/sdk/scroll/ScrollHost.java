/*
 * Lets a ScrollRunner get a Context, queue and cancel its frame steps, and report scroll positions
 * and completion.
 */
package com.norvinor.sdk.scroll;

import android.content.Context;

public interface ScrollHost {
    Context getContext();

    /**
     * 滚动过程中回调。
     */
    void onScrolled(int oldX, int oldY, int newX, int newY);

    /**
     * 滚动结束回调。(达到目标位置后)
     */
    void onScrollFinished();

    boolean post(Runnable runnable);

    boolean removeCallbacks(Runnable runnable);
}
