package com.norvinor.sdk.manager;

import android.app.Activity;
import android.os.Bundle;

import com.norvinor.sdk.presenter.AliPayPresenter;
import com.norvinor.sdk.presenter.FloatMenuPresenter;

/**
 * 初始化时把游戏的Activity交给各个Presenter；支付渠道等游戏设置返回后再开启
 */
public class SdkInitializer {
    private static SdkInitializer _instance;

    public static SdkInitializer getInstance() {
        if (_instance == null) {
            _instance = new SdkInitializer();
        }
        return _instance;
    }

    public void init(Activity activity, Bundle savedInstanceState) {
        AliPayPresenter.getInstance().init(activity, false, false);
        FloatMenuPresenter.getInstance().init(activity);
    }
}
