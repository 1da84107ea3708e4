package com.norvinor.sdk.presenter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 加载中遮罩：加在传入的界面上，游戏自己的窗口也可以
 */
public class SplashPresenter {
    private final ProgressBar loadingView;

    public SplashPresenter(Activity activity) {
        loadingView = new ProgressBar(activity);
        loadingView.setVisibility(View.GONE);
    }

    public void initSplash(View view) {
        if (view instanceof ViewGroup && loadingView.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            ((ViewGroup) view).addView(loadingView, params);
        }
    }

    public void setLoadColor(int color) {
        loadingView.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public void hiddenLoading(boolean hide) {
        loadingView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}
