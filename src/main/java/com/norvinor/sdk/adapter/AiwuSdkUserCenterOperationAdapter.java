/*
 * Splits a list of user-center operation entries into pager pages of four. Each page inflates a
 * fresh row layout, and initView fills its first four child slots by page position. Each slot is a
 * LinearLayout whose child 0 is an ImageView and child 1 is a TextView. Each entry's name selects
 * the icon, becomes the label and is passed to the click listener.
 */
package com.norvinor.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinor.sdk.model.UserCenterOperationEntity;
import com.norvinor.sdk.util.ResourceUtil;

import java.util.List;

/**
 * 用户中心列表item
 */

public class AiwuSdkUserCenterOperationAdapter extends PagerAdapter {

    private Activity mActivity;
    private List<UserCenterOperationEntity> list;
    /**
     * Null until setOnItemClickListener is called; while it stays null, item clicks do nothing.
     */
    private OnItemClickListener onItemClickListener;
    private LayoutInflater layoutInflater;

    public interface OnItemClickListener {
        void onClick(String name);
    }

    public AiwuSdkUserCenterOperationAdapter(Activity mActivity, List<UserCenterOperationEntity> list) {
        this.mActivity = mActivity;
        this.list = list;
        layoutInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Ceiling division by four: 8 entries give 2 pages, 6 entries give 6/4+1 = 2 pages, and an
        // empty list gives 0 pages.
        return list.size() % 4 == 0 ? list.size() / 4 : list.size() / 4 + 1;
    }

    public float getPageWidth(int position) {
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and added to the container by hand. The layout needs at least
        // four LinearLayout children for the initView calls.
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_item_center_operation"), null);
        initView(linearLayout, position, 0);
        initView(linearLayout, position, 1);
        initView(linearLayout, position, 2);
        initView(linearLayout, position, 3);
        container.addView(linearLayout);
        return linearLayout;
    }

    private int getDrawableId(String name) {
        // Names with no matching case keep 0. setBackgroundResource(0) then clears the icon
        // background instead of showing an image.
        int id = 0;
        switch (name) {
            case "加速":
                id = ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_user_speedup");
                break;
            case "代金券":
                id = ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_voucher");
                break;
            case "返利":
                id = ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_rebate");
                break;
            case "礼包":
                id = ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_user_gift");
                break;
            case "开服":
                id = ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_open_server");
                break;
            case "客服":
                id = ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_customer");
                break;
        }
        return id;
    }

    public void initView(LinearLayout linearLayout, int position, int i) {
        LinearLayout itemLayout = (LinearLayout) linearLayout.getChildAt(i);
        // Maps page and slot to a list index; for example, page 1 slot 2 gives 1*4+2 = 6.
        final int index = position * 4 + i;
        // Fills the last page only partly. With 6 entries, page 1 uses indexes 4 and 5 and hides
        // slots 2 and 3.
        if (index >= list.size()) {
            itemLayout.setVisibility(View.GONE);
        } else {
            try {
                final UserCenterOperationEntity entity = list.get(index);
                itemLayout.setVisibility(View.VISIBLE);
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read when the click happens, so one set after the pages
                        // were built still receives clicks.
                        if (onItemClickListener != null) {
                            onItemClickListener.onClick(entity.getName());
                        }
                    }
                });
                ImageView iconView = (ImageView) itemLayout.getChildAt(0);
                TextView textView = (TextView) itemLayout.getChildAt(1);
                iconView.setBackgroundResource(getDrawableId(entity.getName()));
                textView.setText(entity.getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
