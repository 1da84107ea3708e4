package com.norvinor.sdk.speed;

import android.app.Activity;

import com.norvinor.sdk.presenter.FloatMenuPresenter;

/**
 * 按游戏设置创建悬浮球并显示在游戏窗口上
 */
public class FloatMenuController {
    private static FloatMenuController _instance;

    public static FloatMenuController getInstance() {
        if (_instance == null) {
            _instance = new FloatMenuController();
        }
        return _instance;
    }

    public void initDefaultFloatball(Activity activity) {
        FloatMenuPresenter presenter = FloatMenuPresenter.getInstance();
        presenter.init(activity);
        presenter.initSinglePageFloatball(false, presenter.isGift(), presenter.isVoucher(), presenter.isStrategy(), presenter.getSpeedUp(),
                presenter.isHasNotice(), presenter.getVoucherHint1(), presenter.getVoucherHint2());
    }

    public void attachToWindow() {
        FloatMenuPresenter.getInstance().onAttachedToWindow();
    }
}
