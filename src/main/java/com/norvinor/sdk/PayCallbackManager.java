package com.norvinor.sdk;

import com.norvinor.sdk.httplister.PayListener;

/**
 * 保存微信支付页面结束后要通知的支付回调
 */
public class PayCallbackManager {
    private static PayCallbackManager _instance;
    private PayListener payListener;

    public static PayCallbackManager getInstance() {
        if (_instance == null) {
            _instance = new PayCallbackManager();
        }
        return _instance;
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public PayListener getPayListener() {
        return payListener;
    }
}
