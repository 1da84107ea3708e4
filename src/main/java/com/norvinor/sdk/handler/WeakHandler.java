package com.norvinor.sdk.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程Handler，只弱引用回调对象
 */
public class WeakHandler<T extends WeakHandler.MessageCallback> extends Handler {
    private final WeakReference<T> mCallback;

    public WeakHandler(T callback) {
        super(Looper.getMainLooper());
        mCallback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        T callback = mCallback.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }

    public interface MessageCallback {
        void handleMessage(Message msg);
    }
}
