package com.norvinor.sdk.httplister;

public interface HttpResultLister {
    void Success(int code, String response);

    void Error(Exception e);
}
