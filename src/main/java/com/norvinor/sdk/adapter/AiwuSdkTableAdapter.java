/*
 * Renders a fixed list of ValueNameDomain pairs as two-column table rows, with the name on the
 * left and the value on the right. The list is given once to the constructor and never replaced.
 * getView reuses a row when one is offered and resets its margins to a 1 dp top gap. It then fills
 * both cells and gives the last row rounded bottom-corner backgrounds instead of plain white.
 */
package com.norvinor.sdk.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.norvinor.sdk.model.ValueNameDomain;
import com.norvinor.sdk.util.ResourceUtil;
import com.norvinor.sdk.presenter.NormalUtil;

import java.util.List;

public class AiwuSdkTableAdapter extends BaseAdapter {

    private final Activity mActivity;
    private final List<ValueNameDomain> data;
    private final LayoutInflater inflater;

    public AiwuSdkTableAdapter(Activity mActivity, List<ValueNameDomain> data) {
        this.mActivity = mActivity;
        this.inflater = LayoutInflater.from(mActivity);
        this.data = data;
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
        // No ViewHolder is kept, so each call repeats the three findViewById lookups, even on
        // recycled rows.
        if (null == convertView) {
            convertView = inflater.inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_item_table"), null);
        }

        TableRow tableRow = convertView.findViewById(ResourceUtil.getViewId(mActivity, "tr_vipRow"));
        // All four margins are set on every call, so a recycled row never carries over earlier
        // values. The top margin is 1 dp converted to pixels by NormalUtil.dp2px.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) tableRow.getLayoutParams();
        marginLayoutParams.leftMargin = 0;
        marginLayoutParams.rightMargin = 0;
        marginLayoutParams.topMargin = NormalUtil.dp2px(mActivity, 1.0F);
        marginLayoutParams.bottomMargin = 0;
        tableRow.setLayoutParams(marginLayoutParams);
        TextView textViewLevel = convertView.findViewById(ResourceUtil.getViewId(mActivity, "tv_vipLevel"));
        textViewLevel.setText(data.get(position).getName());
        TextView textViewPrice = convertView.findViewById(ResourceUtil.getViewId(mActivity, "tv_vipPrice"));
        textViewPrice.setText(data.get(position).getValue());
        // Only the last index, getCount() - 1, gets the rounded drawables; every other row is
        // reset to white. The reset matters because a recycled former last row would otherwise
        // keep its rounded corners. With 3 items, positions 0 and 1 are white and position 2 is
        // rounded.
        if (position != getCount() - 1) {
            textViewLevel.setBackgroundColor(Color.WHITE);
            textViewPrice.setBackgroundColor(Color.WHITE);
        } else {
            textViewLevel.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_background_white_bottom_left_10"));
            textViewPrice.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_background_white_bottom_right_10"));
        }
        return convertView;
    }

}
