/*
 * Shows a list of money records, one row per entry, with a payment icon, the record name, a signed
 * amount and a time. Rows are recycled through a view holder, and every visual attribute is set on
 * both branches so a reused row never keeps the previous entry's icon, boldness, color or divider.
 * New data arrives through setMoneyRecord, which replaces the list and refreshes the view.
 */
package com.norvinor.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvinor.sdk.model.MoneyLogEntity;
import com.norvinor.sdk.util.ResourceUtil;
import com.norvinor.sdk.presenter.NormalUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AiwuSdkMoneyRecordAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<MoneyLogEntity> moneyList = new ArrayList<MoneyLogEntity>();
	private Activity mActivity;
	private int moneyType = 0;

	public AiwuSdkMoneyRecordAdapter(Activity activity, int moneyType) {
		this.mActivity = activity;
		this.moneyType = moneyType;
		layoutInflater = (LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return moneyList != null ? moneyList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return moneyList != null ? moneyList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Inflates and looks up the child views once per new row; recycled rows get them back from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_item_money_record"), null);
			holder.rechargeIcon = convertView
					.findViewById(ResourceUtil.getViewId(mActivity, "recharge_icon"));
			holder.recordName = convertView
					.findViewById(ResourceUtil.getViewId(mActivity, "recordName"));
			holder.amount = convertView
					.findViewById(ResourceUtil.getViewId(mActivity, "Amount"));
			holder.timeText = convertView
					.findViewById(ResourceUtil.getViewId(mActivity, "Time"));
			holder.splitLine = convertView
					.findViewById(ResourceUtil.getViewId(mActivity, "splitLine"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Hides the divider only on the last row, so it never draws below the final entry.
		if (position == moneyList.size() - 1){
			holder.splitLine.setVisibility(View.GONE);
		}else {
			holder.splitLine.setVisibility(View.VISIBLE);
		}

		MoneyLogEntity moneyEntity = moneyList.get(position);

		String recordName = moneyEntity.getRecordName();
		boolean isBold = false;
		// The literal pay type gets the wxpay icon, any other non-empty type gets no icon, and an
		// empty type gets the coin icon and a bold name.
		if (!NormalUtil.isEmpty(moneyEntity.getPayType())){
			if (moneyEntity.getPayType().equals("微信")){
				holder.rechargeIcon.setImageResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_wxpay"));
			} else {
				holder.rechargeIcon.setImageDrawable(null);
			}
		}else {
			holder.rechargeIcon.setImageResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_love_coin_for_record"));
			isBold = true;
		}
		// Reset explicitly because the paint belongs to a possibly recycled TextView.
		if (isBold){
			holder.recordName.getPaint().setFakeBoldText(true);
		}else{
			holder.recordName.getPaint().setFakeBoldText(false);
		}
		holder.recordName.setText(recordName);

		// Positive amounts get a "+" prefix and dark text; zero and negative amounts are shown
		// as-is in red.
		if(moneyEntity.getAmount() > 0){
			holder.amount.setText("+" + moneyEntity.getAmount());
			holder.amount.setTextColor(Color.parseColor("#333333"));
		}else {
			holder.amount.setText("" + moneyEntity.getAmount());
			holder.amount.setTextColor(Color.parseColor("#db1b1b"));
		}

		// The parse reads the leading "yyyy-MM-dd HH:mm" part and the format rewrites it, so any
		// seconds are dropped; text that cannot be parsed is shown unchanged by the catch.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
		Date tmpDateTime = null;
		try {
			tmpDateTime = format.parse(moneyEntity.getTimeText());
			holder.timeText.setText(format.format(tmpDateTime));
		}catch (Exception e) {
			holder.timeText.setText(moneyEntity.getTimeText());
		}

		return convertView;
	}

	/**
	 * A null list is ignored and the current records stay shown.
	 */
	public void setMoneyRecord(List<MoneyLogEntity> moneyList) {
		if (moneyList != null) {
			this.moneyList = moneyList;
			notifyDataSetChanged();
		}
	}

	static class ViewHolder {
		ImageView rechargeIcon;
		TextView recordName;
		TextView amount;
		TextView timeText;
		View splitLine;
	}

}
