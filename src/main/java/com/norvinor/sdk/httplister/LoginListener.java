package com.norvinor.sdk.httplister;

public interface LoginListener {
    void Success(int code, String msg);

    void Failure(String msg);

    void Error(Exception e);
}
