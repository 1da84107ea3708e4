package com.norvinor.sdk.httplister;

public interface LogoutListener {
    //确认退出游戏
    void Logout();
}
