package com.norvinor.sdk;

import android.util.Log;

import com.norvinor.sdk.admin.AiwuSDK;

public class DebugLog {
    public static void log(String msg) {
        if (AiwuSDK.getDebugModel()) {
            Log.d("AiwuSDK", msg);
        }
    }
}
