package com.norvinor.sdk.httplister;

public interface PayListener {
    void PaySuccess(String msg);

    void PayFailure(String msg);

    void PayWarning(String msg);
}
