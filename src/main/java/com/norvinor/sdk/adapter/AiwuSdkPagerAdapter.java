/*
 * Shows views from a caller-supplied list as ViewPager pages. instantiateItem attaches the view at
 * the requested position to the container and returns that same view as the page key, which
 * isViewFromObject matches by identity. destroyItem detaches it again.
 */
package com.norvinor.sdk.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.norvinor.sdk.util.ResourceUtil;

import java.util.List;

public class AiwuSdkPagerAdapter extends PagerAdapter {
    private Activity mActivity;
    private List<View> viewList;

    public AiwuSdkPagerAdapter(Activity mActivity, List<View> viewList) {
        this.mActivity = mActivity;
        this.viewList = viewList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // Always shows two pages
    @Override
    public int getCount() {
        return 2;
    }

    /**
     * A width of 1 makes each page fill the full pager width.
     */
    public float getPageWidth(int position) {
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The list must hold at least two views, because getCount makes the pager ask for
        // positions 0 and 1.
        View view = viewList.get(position);
        view.findViewById(ResourceUtil.getViewId(mActivity, "tv_empty"));
        container.addView(viewList.get(position));
        return view;
    }
}
