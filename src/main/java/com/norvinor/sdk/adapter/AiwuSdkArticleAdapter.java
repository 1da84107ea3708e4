package com.norvinor.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvinor.sdk.model.ArticleEntity;
import com.norvinor.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class AiwuSdkArticleAdapter extends BaseAdapter {
    private Activity mActivity;
    private LayoutInflater layoutInflater;
    private List<ArticleEntity> data = new ArrayList<>();

    public AiwuSdkArticleAdapter(Activity mActivity) {
        this.mActivity = mActivity;
        layoutInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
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
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_item_article"), null);
            viewHolder.titleView = convertView.findViewById(ResourceUtil.getViewId(mActivity, "tv_title"));
            viewHolder.timeView = convertView.findViewById(ResourceUtil.getViewId(mActivity, "tv_time"));
            viewHolder.clicksView = convertView.findViewById(ResourceUtil.getViewId(mActivity, "tv_clicks"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ArticleEntity articleEntity = data.get(position);
        viewHolder.titleView.setText(articleEntity.getTitle());
        viewHolder.timeView.setText(articleEntity.getPostDate());
        viewHolder.clicksView.setText(articleEntity.getClicksStr() + "次阅读量");
        return convertView;
    }

    public void setList(List<ArticleEntity> data) {
        if (data != null) {
            this.data = data;
        }
    }

    static class ViewHolder {
        TextView titleView;
        TextView timeView;
        TextView clicksView;
    }
}
