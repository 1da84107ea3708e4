/*
 * Binds each voucher to one of three card layouts and highlights the voucher whose id matches the
 * selected one. The three cards are a no-use card, an "unmet" card when the charge amount is below
 * the voucher's minimum payment, and a normal usable card. The host feeds data through
 * setVoucherList and sets the charge amount and selected voucher through the setters. getItemView
 * reads those two fields at bind time, so a change shows only once rows are bound again. Every
 * layout, view and drawable id is looked up by resource name through ResourceUtil.
 */
package com.norvinor.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinor.sdk.model.VoucherEntity;
import com.norvinor.sdk.util.ResourceUtil;

import java.util.List;

/**
 * 使用代金券-代金券列表适配器
 *
 */

public class AiwuVoucherUseListAdapter extends AiwuSimpleBaseAdapter {


    // 已选择的代金券
    private VoucherEntity selectedVoucherEntity = null;
    // 充值金额
    private int chargeMoney;

    public AiwuVoucherUseListAdapter(Context context, List dataSource) {
        super(context, dataSource);
    }

    @Override
    public int getItemResource() {
        return ResourceUtil.getLayoutId(context, "aiwu_sdk_item_use_voucher");
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        // 通过override此方法 来实现设置item中的子view的值

        VoucherEntity voucherEntity = (VoucherEntity) data.get(position);

        // Exactly one of these three containers is left visible by the branches below.
        final RelativeLayout normalVoucher = holder.getView(ResourceUtil.getViewId(context, "needShadow1"));
        final RelativeLayout unmetVoucher = holder.getView(ResourceUtil.getViewId(context, "needShadow2"));
        final RelativeLayout noUseVoucher = holder.getView(ResourceUtil.getViewId(context, "needShadow3"));

        final View selectedView = holder.getView(ResourceUtil.getViewId(context, "iv_selected"));

        // The highlight is always set on the normal card. The else branches reset the indicator
        // and background because a recycled row may still carry a previous selection.
        if (selectedVoucherEntity != null) {
            if (selectedVoucherEntity.getId() == voucherEntity.getId()) {
                selectedView.setVisibility(View.VISIBLE);
                normalVoucher.setBackgroundResource(ResourceUtil.getDrawableId(context, "aiwu_sdk_background_voucher_selected"));
            } else {
                selectedView.setVisibility(View.GONE);
                normalVoucher.setBackgroundResource(ResourceUtil.getDrawableId(context, "aiwu_sdk_background_voucher"));
            }
        } else {
            selectedView.setVisibility(View.GONE);
            normalVoucher.setBackgroundResource(ResourceUtil.getDrawableId(context, "aiwu_sdk_background_voucher"));
        }

        // The no-use state wins over the amount check, so such a voucher never shows the normal or
        // unmet card.
        if (voucherEntity.isNoUse()) {
            noUseVoucher.setVisibility(View.VISIBLE);
            normalVoucher.setVisibility(View.GONE);
            unmetVoucher.setVisibility(View.GONE);
        } else {
            noUseVoucher.setVisibility(View.GONE);
            // The comparison is inclusive. With a charge of 100, a voucher with minPay 100 gets
            // the normal card, while minPay 101 gets the unmet card.
            if (chargeMoney >= voucherEntity.getMinPay()) {
                unmetVoucher.setVisibility(View.GONE);
                normalVoucher.setVisibility(View.VISIBLE);

                holder.setText(ResourceUtil.getViewId(context, "tv_voucher_money"), voucherEntity.getVoucherMoneyString());
                holder.setText(ResourceUtil.getViewId(context, "tv_voucher_hint"), voucherEntity.getVoucherHintString());
                holder.setText(ResourceUtil.getViewId(context, "tv_voucher_name"), voucherEntity.getVoucherNameString());
                // Either the formatted validity time or the remaining time is shown, never both.
                // The two surplus views are cleared when the remaining time is empty.
                if (voucherEntity.getSurplusTime().isEmpty()) {
                    holder.setText(ResourceUtil.getViewId(context, "tv_voucher_time"), voucherEntity.getVoucherTimeStringForUseVoucherAdapter());
                    holder.setText(ResourceUtil.getViewId(context, "surplusTimeView"), "");
                    holder.setText(ResourceUtil.getViewId(context, "surplusTimeView1"), "");
                } else {
                    holder.setText(ResourceUtil.getViewId(context, "tv_voucher_time"), "");
                    holder.setText(ResourceUtil.getViewId(context, "surplusTimeView"), voucherEntity.getSurplusTime());
                    holder.setText(ResourceUtil.getViewId(context, "surplusTimeView1"), voucherEntity.getSurplusTime());
                }

            } else {
                unmetVoucher.setVisibility(View.VISIBLE);
                normalVoucher.setVisibility(View.GONE);

                // The unmet card has its own views with the "_1" suffix. The two surplus views are
                // the same ids written in the normal branch.
                holder.setText(ResourceUtil.getViewId(context, "tv_voucher_money_1"), voucherEntity.getVoucherMoneyString());
                holder.setText(ResourceUtil.getViewId(context, "tv_voucher_hint_1"), voucherEntity.getVoucherHintString());
                holder.setText(ResourceUtil.getViewId(context, "tv_voucher_name_1"), voucherEntity.getVoucherNameString());
                if (voucherEntity.getSurplusTime().isEmpty()) {
                    holder.setText(ResourceUtil.getViewId(context, "tv_voucher_time_1"), voucherEntity.getVoucherTimeStringForUseVoucherAdapter());
                    holder.setText(ResourceUtil.getViewId(context, "surplusTimeView"), "");
                    holder.setText(ResourceUtil.getViewId(context, "surplusTimeView1"), "");
                } else {
                    holder.setText(ResourceUtil.getViewId(context, "tv_voucher_time_1"), "");
                    holder.setText(ResourceUtil.getViewId(context, "surplusTimeView"), voucherEntity.getSurplusTime());
                    holder.setText(ResourceUtil.getViewId(context, "surplusTimeView1"), voucherEntity.getSurplusTime());
                }

            }
        }


        // Both hint views are written on every bind, whichever card is visible, so a recycled row
        // never keeps another voucher's game text.
        final TextView tv_game_name_hint = holder.getView(ResourceUtil.getViewId(context, "game_name_hint"));
        final TextView tv_game_name_hint_1 = holder.getView(ResourceUtil.getViewId(context, "game_name_hint_1"));

        // A gameId of 0 means the voucher is not tied to a game and the hint is blanked. For
        // example, game name "X" gives "仅限X使用".
        if (voucherEntity.getGameId() != 0) {

            String gameNameHint = "仅限" + voucherEntity.getGameName() + "使用";

            tv_game_name_hint.setText(gameNameHint);
            tv_game_name_hint_1.setText(gameNameHint);

        } else {
            tv_game_name_hint.setText("");
            tv_game_name_hint_1.setText("");
        }
        return convertView;
    }

    public void setChargeMoney(int chargeMoney) {
        this.chargeMoney = chargeMoney;
    }

    public void setSelectedVoucherEntity(VoucherEntity selectedVoucherEntity) {
        this.selectedVoucherEntity = selectedVoucherEntity;
    }


    /**
     * A null list leaves the current data untouched; otherwise the whole data set is replaced.
     */
    public void setVoucherList(List<VoucherEntity> voucherList) {
        if (voucherList != null) {
            replaceAll(voucherList);
        }
    }

}
