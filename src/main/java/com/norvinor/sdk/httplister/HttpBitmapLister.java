package com.norvinor.sdk.httplister;

import android.graphics.Bitmap;

public interface HttpBitmapLister {
    void Success(Bitmap bitmap);

    void Error(Exception e);
}
