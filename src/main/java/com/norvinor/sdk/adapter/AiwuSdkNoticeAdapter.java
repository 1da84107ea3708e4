/*
 * Binds a list of NoticeEntity records to the rows of an Android list. setNoticeList replaces the
 * backing list and asks for a redraw. getView inflates a row or reuses a recycled one, then fills
 * in the nickname, the content and a formatted post date. Rows whose notice type is not -1 show a
 * detail area. Clicking it gathers the notice type, the sender id, the app icon as Base64 and the
 * stored session values into a map, which it hands to NormalUtil.goBtApp.
 */
package com.norvinor.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinor.sdk.ImageBase64Encoder;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.NoticeEntity;
import com.norvinor.sdk.util.ResourceUtil;
import com.norvinor.sdk.presenter.NormalUtil;
import com.norvinor.sdk.presenter.ShareManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AiwuSdkNoticeAdapter extends BaseAdapter {
    private Activity mActivity;
    private LayoutInflater layoutInflater;

    /**
     * Starts as an empty list, so getCount returns 0 before setNoticeList is called. setNoticeList
     * may later store null, which getCount and getItem guard against.
     */
    private List<NoticeEntity> noticeList = new ArrayList<>();

    public AiwuSdkNoticeAdapter(Activity activity) {
        this.mActivity = activity;
        layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return noticeList != null ? noticeList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null. An out-of-range position throws from List.get.
        return noticeList != null ? noticeList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a new row is inflated. A recycled row carries its
        // ViewHolder in its tag, so the findViewById calls are skipped.
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout is resolved from its resource name and inflated without a parent. The
            // list attaches the row after getView returns.
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_item_notice"), null);
            holder.noticeItem = convertView.findViewById(ResourceUtil.getViewId(mActivity, "notice_item"));
            holder.tvName = convertView.findViewById(ResourceUtil.getViewId(mActivity, "tv_name"));
            holder.tvNoticeContent = convertView.findViewById(ResourceUtil.getViewId(mActivity, "tv_noticeContent"));
            holder.tvTime = convertView.findViewById(ResourceUtil.getViewId(mActivity, "tv_time"));
            holder.detailArea = convertView.findViewById(ResourceUtil.getViewId(mActivity, "detail_area"));
            holder.rightArrow = convertView.findViewById(ResourceUtil.getViewId(mActivity, "notice_right_arrow"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final NoticeEntity noticeEntity = noticeList.get(position);
        // A notice type of -1 means the row has no detail view. Rows are recycled, so both
        // branches must set visibility; otherwise a reused row would keep the previous notice's
        // state.
        if (noticeEntity.getNoticeType() != -1) {
            holder.detailArea.setVisibility(View.VISIBLE);
            holder.detailArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map is built at click time, so the token, temporary token and user id
                    // are read from ShareManager when the area is tapped, not when the row was
                    // drawn.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("loginType", Constant.TYPE_NOTICE);
                    map.put("noticeType", noticeEntity.getNoticeType());
                    map.put("GameIcon", ImageBase64Encoder.encode(NormalUtil.getAppIcon(mActivity)));
                    map.put("GameId", NormalUtil.getAiwuGameId(mActivity));
                    map.put("Token", ShareManager.getToken(mActivity));
                    map.put("TokenTemp", ShareManager.getTokenTemp(mActivity));
                    map.put("UserId", ShareManager.getUserId(mActivity));
                    map.put("FromId",noticeEntity.getFromId());
                    NormalUtil.goBtApp(mActivity, map, "查看通知");
                }
            });
        } else {
            holder.detailArea.setVisibility(View.GONE);
        }
        holder.tvName.setText(noticeEntity.getNickName());
        holder.tvNoticeContent.setText(noticeEntity.getContent());
        holder.tvTime.setText(NormalUtil.GetDateWithChinese(noticeEntity.getPostDate()));
        return convertView;
    }

    /**
     * Keeps the caller's list by reference, so later changes to it appear on the next redraw. Null
     * is accepted and produces zero rows.
     */
    public void setNoticeList(List<NoticeEntity> noticeList) {
        this.noticeList = noticeList;
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip the repeated lookups.
     */
    static class ViewHolder {
        LinearLayout noticeItem;
        TextView tvName;
        TextView tvNoticeContent;
        TextView tvTime;
        View detailArea;
        ImageView rightArrow;
    }
}
