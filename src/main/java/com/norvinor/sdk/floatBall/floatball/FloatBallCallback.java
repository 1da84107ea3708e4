package com.norvinor.sdk.floatBall.floatball;

import android.graphics.drawable.Drawable;

/**
 * 悬浮球的大小、图标、有通知时的图标和初始位置
 */
public class FloatBallCallback {
    public int mSize;
    public Drawable mIcon;
    public Drawable mNoticeIcon;
    public Position mPosition;

    public FloatBallCallback(int size, Drawable icon, Drawable noticeIcon, Position position) {
        mSize = size;
        mIcon = icon;
        mNoticeIcon = noticeIcon;
        mPosition = position;
    }

    public enum Position {
        LEFT_CENTER
    }
}
