/*
 * Adapts a list of server entries to list rows that show each server's name and date.
 * setOpenServerList swaps in the caller's list and requests a redraw. getView inflates a row only
 * once, keeps its two TextViews in a ViewHolder stored as the row's tag, and refills them on every
 * call, including for recycled rows.
 */
package com.norvinor.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvinor.sdk.model.AiwuSdkOpenServerEntity;
import com.norvinor.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class AiwuSdkOpenServerAdapter extends BaseAdapter {
    private Activity mActivity;
    private LayoutInflater layoutInflater;
    private List<AiwuSdkOpenServerEntity> data = new ArrayList<>();

    public AiwuSdkOpenServerAdapter(Activity mActivity) {
        this.mActivity = mActivity;
        layoutInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The list is never null here: the field starts as an empty list and setOpenServerList
        // ignores null, so no guard is needed.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_item_open_server"), null);
            viewHolder.nameView = convertView.findViewById(ResourceUtil.getViewId(mActivity, "nameView"));
            viewHolder.timeView = convertView.findViewById(ResourceUtil.getViewId(mActivity, "timeView"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AiwuSdkOpenServerEntity openServerEntity = data.get(position);
        viewHolder.nameView.setText(openServerEntity.getServerName());
        viewHolder.timeView.setText(openServerEntity.getServerDate());
        return convertView;
    }

    /**
     * A null argument leaves both the current list and the view untouched. Otherwise the caller's
     * list is kept by reference, not copied.
     */
    public void setOpenServerList(List<AiwuSdkOpenServerEntity> data) {
        if (data != null) {
            this.data = data;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the row's name and time views so recycled rows avoid repeated findViewById calls.
     */
    static class ViewHolder {
        TextView nameView;
        TextView timeView;
    }
}
