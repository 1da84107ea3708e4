package com.norvinor.sdk.httplister;

/**
 * 用户中心资料变更回调，按需覆盖
 */
public abstract class UserCenterListener {
    public void RefreshBindMobile(String mobile) {
    }

    public void RefreshNickName(String nickName) {
    }

    public void RefreshRealName() {
    }

    public void RefreshUserAccount(String account) {
    }

    public void cancelRealNameAuthentication() {
    }
}
