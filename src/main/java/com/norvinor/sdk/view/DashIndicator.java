package com.norvinor.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager的短线页码指示器
 */
public class DashIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;

    public DashIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float dash = getHeight() * 4f;
        float start = (getWidth() - count * dash * 1.5f) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(Color.parseColor(i == viewPager.getCurrentItem() ? "#0079fe" : "#dddddd"));
            canvas.drawRect(start + i * dash * 1.5f, 0, start + i * dash * 1.5f + dash, getHeight(), paint);
        }
    }
}
