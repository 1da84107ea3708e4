package com.norvinor.sdk.presenter.AliPay;

import android.app.Activity;

import com.norvinor.sdk.presenter.NormalUtil;

public class SignUtils {
    public static boolean checkAliPayInstalled(Activity activity) {
        return NormalUtil.getAppVersionCode(activity, "com.eg.android.AlipayGphone") > 0;
    }
}
