package com.norvinor.sdk.speed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinor.sdk.presenter.FloatMenuPresenter;

/**
 * 加速菜单：按加速类型列出倍速，选中的倍速交给加速库并高亮；关闭时从窗口移除
 */
public class FloatSpeedUpMenu extends LinearLayout {
    private static final String[][] SPEEDS = {{"1倍", "2倍", "3倍", "5倍"}, {"0.5倍", "1倍", "2倍", "3倍", "5倍"}};
    private final Activity mActivity;

    public FloatSpeedUpMenu(Activity activity, int speedUpType) {
        super(activity);
        mActivity = activity;
        setBackgroundColor(Color.WHITE);
        for (String speed : SPEEDS[speedUpType == 2 ? 1 : 0]) {
            final float multiple = Float.parseFloat(speed.replace("倍", ""));
            addItem(speed, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpeedUpJNI.getInstance().setSpeed(multiple);
                    for (int i = 0; i < getChildCount() - 1; i++) {
                        ((TextView) getChildAt(i)).setTextColor(Color.parseColor(getChildAt(i) == v ? "#0079fe" : "#333333"));
                    }
                }
            });
            if (multiple == SpeedUpJNI.getInstance().getSpeed()) {
                ((TextView) getChildAt(getChildCount() - 1)).setTextColor(Color.parseColor("#0079fe"));
            }
        }
        addItem("关闭", new OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatMenuPresenter.getInstance().hideSpeed();
            }
        });
    }

    private void addItem(String text, OnClickListener listener) {
        TextView item = new TextView(mActivity);
        item.setText(text);
        item.setTextColor(Color.parseColor("#333333"));
        item.setPadding(24, 24, 24, 24);
        item.setOnClickListener(listener);
        addView(item);
    }

    public void show(WindowManager.LayoutParams params) {
        mActivity.getWindowManager().addView(this, params);
    }
}
