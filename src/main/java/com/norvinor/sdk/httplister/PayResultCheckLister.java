package com.norvinor.sdk.httplister;

public interface PayResultCheckLister {
    void GetPayResult(int code, String msg);
}
