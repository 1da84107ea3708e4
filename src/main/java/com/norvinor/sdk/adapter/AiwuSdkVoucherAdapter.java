/*
 * Lists vouchers and lets the user claim them. getView binds each VoucherEntity to a reusable row
 * and sets the claim button's state from whether the voucher already has a code. Claiming a
 * voucher whose isOpen is false only shows a dialog pointing to the customer-service web page.
 * Otherwise the adapter posts a getVoucherCode request to the home URL. On a zero Code it sends a
 * message through the WeakHandler to handleMessage, which marks the voucher claimed, notifies the
 * listeners and refreshes. mRequestingFlag is shared by all rows, so only one claim runs at a
 * time.
 */
package com.norvinor.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinor.sdk.activity.WebActivity;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.VoucherEntity;
import com.norvinor.sdk.util.ResourceUtil;
import com.norvinor.sdk.presenter.NormalUtil;
import com.norvinor.sdk.presenter.ServerAddressPresenter;
import common.util.text.StringUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AiwuSdkVoucherAdapter extends BaseAdapter implements WeakHandler.MessageCallback {

    private Activity mActivity;
    private LayoutInflater layoutInflater;
    /**
     * Receives claim results from the HTTP callback and is also passed to Constant.HomeUrl.
     */
    private Handler _handler = null;
    private List<VoucherEntity> voucherList = new ArrayList<>();
    /**
     * Set when a claim starts and cleared on every exit path: after the dialog is shown, when no
     * home URL is available, and in both HTTP callbacks. While it is set, taps on any row's claim
     * button do nothing.
     */
    private boolean mRequestingFlag = false;

    public AiwuSdkVoucherAdapter(Activity activity) {
        this.mActivity = activity;
        this._handler = new WeakHandler<>(this);
        layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return voucherList.size();
    }

    @Override
    public Object getItem(int position) {
        return voucherList != null ? voucherList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_item_voucher"), null);
            viewHolder.moneyView = convertView.findViewById(ResourceUtil.getViewId(mActivity, "tv_voucher_money"));
            viewHolder.hintView = convertView.findViewById(ResourceUtil.getViewId(mActivity, "tv_voucher_hint"));
            viewHolder.nameView = convertView.findViewById(ResourceUtil.getViewId(mActivity, "tv_voucher_name"));
            viewHolder.timeView = convertView.findViewById(ResourceUtil.getViewId(mActivity, "tv_voucher_time"));
            viewHolder.receiveView = convertView.findViewById(ResourceUtil.getViewId(mActivity, "receive_view"));
            viewHolder.receiveParentView = convertView.findViewById(ResourceUtil.getViewId(mActivity, "crl"));
            viewHolder.bottomView = convertView.findViewById(ResourceUtil.getViewId(mActivity, "bottomView"));
            viewHolder.timeHintView = convertView.findViewById(ResourceUtil.getViewId(mActivity, "tv_voucher_time_hint"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final VoucherEntity voucherEntity = voucherList.get(position);
        viewHolder.moneyView.setText(voucherEntity.getVoucherMoneyString());
        viewHolder.hintView.setText(voucherEntity.getVoucherHintString());
        viewHolder.nameView.setText(voucherEntity.getVoucherNameString());
        // Only the last row shows bottomView. The else branch hides it again on recycled rows.
        if (position == getCount() - 1) {
            viewHolder.bottomView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bottomView.setVisibility(View.GONE);
        }
        viewHolder.timeView.setText(voucherEntity.getVoucherTime());
        viewHolder.timeHintView.setText(voucherEntity.getVoucherHintTimeString());
        // A non-empty code means the voucher is already claimed: the row gets a grey background,
        // the received label and no click listener. The else branch restores the blue claimable
        // state, so a recycled row never keeps the wrong listener.
        if (!StringUtil.isEmpty(voucherEntity.getCode())) {
            viewHolder.receiveParentView.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_background_dddddd_10"));
            viewHolder.receiveView.setText("已领取");
            viewHolder.receiveParentView.setOnClickListener(null);
        } else {
            viewHolder.receiveParentView.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_background_0079fe_10"));
            viewHolder.receiveView.setText("领取");
            viewHolder.receiveParentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mRequestingFlag) {
                        mRequestingFlag = true;
                        // Non-open vouchers never reach the server. The flag is cleared right
                        // after the dialog call, not after the user answers it.
                        if (!voucherEntity.isOpen()) {
                            NormalUtil.showCustomDialog(mActivity, "温馨提示", "此代金券比较特殊，请联系客服领取", "联系客服", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(mActivity, WebActivity.class);
                                    intent.putExtra("extra_title", "客服中心");
                                    String HomeUrl = Constant.getInstance().HomeUrl(_handler);
                                    if (!StringUtil.isEmpty(HomeUrl)) {
                                        // Removes the "/version/" path segment from the home URL
                                        // and appends kefu/kefu.html. For a home URL ending in
                                        // /v2/ with version v2, that tail becomes / before the
                                        // page path is added. An empty home URL opens nothing.
                                        HomeUrl = HomeUrl.replace("/" + ServerAddressPresenter.getInstance().getVersion() + "/", "/") + "kefu/kefu.html";
                                        intent.putExtra("extra_url", HomeUrl);
                                        mActivity.startActivity(intent);
                                    }
                                }
                            }, "取消", null, true, true, null, null);
                            mRequestingFlag = false;
                        } else {
                            String HomeUrl = Constant.getInstance().HomeUrl(_handler);
                            if (!StringUtil.isEmpty(HomeUrl)) {
                                Map params = new HashMap<>();
                                params.put("Action", "getVoucherCode");
                                params.put("VoucherId", voucherEntity.getId() + "");
                                HttpClient.getInstance().post(HomeUrl + "Post.aspx", params, new HttpResultLister() {
                                    @Override
                                    public void Error(Exception e) {
                                        mRequestingFlag = false;
                                    }

                                    @Override
                                    public void Success(int statusCode, String responseString) {
                                        // Cleared before parsing, so an exception thrown below
                                        // still leaves later taps enabled.
                                        mRequestingFlag = false;
                                        try {
                                            // Only HTTP 200 is handled; any other status does
                                            // nothing beyond clearing the flag.
                                            switch (statusCode) {
                                                case HttpURLConnection.HTTP_OK: {
                                                    JSONObject object = new JSONObject(responseString);
                                                    // A missing Code counts as -1. Code 0 sends what=1
                                                    // with the row position. Any other code sends
                                                    // what=-1 with the server's Message text, or nothing
                                                    // if that field is absent.
                                                    int code = object.has("Code") ? object.getInt("Code") : -1;
                                                    if (code == 0) {
                                                        Message message = new Message();
                                                        message.what = 1;
                                                        // This is the index captured when the row was bound.
                                                        // handleMessage applies it to the list as it stands
                                                        // when the message arrives.
                                                        message.obj = position;
                                                        _handler.sendMessage(message);
                                                    } else {
                                                        if (object.has("Message")) {
                                                            Message message = new Message();
                                                            message.what = -1;
                                                            message.obj = object.getString("Message");
                                                            _handler.sendMessage(message);
                                                        }
                                                    }
                                                    break;
                                                }
                                            }
                                        } catch (Exception e) {
                                            // Parsing failures, such as a body that is not JSON,
                                            // show a retry toast.
                                            NormalUtil.showToast(mActivity, "领取失败，请重试");
                                        }
                                    }
                                });
                            } else {
                                mRequestingFlag = false;
                            }
                        }
                    }
                }
            });

        }
        return convertView;
    }

    /**
     * Returns the live backing list, not a copy. Changes made through it need notifyDataSetChanged
     * before they show.
     */
    public List<VoucherEntity> getVoucherList() {
        return voucherList;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case -1:
                NormalUtil.showToast(mActivity, message.obj.toString());
                break;
            case 1: {
                int position = (int) message.obj;
                // getView only checks that the code is non-empty, so from here on the row renders
                // as claimed.
                voucherList.get(position).setCode("ssss");
                NormalUtil.showToast(mActivity, "领取成功");
                // With an OnReceiveListener set, the claimed voucher is passed to it and then
                // removed, so its row disappears. Without one, the voucher stays in the list and
                // shows as claimed.
                if (onReceiveListener != null) {
                    onReceiveListener.onReceive(voucherList.get(position));
                    voucherList.remove(position);
                }
                if (onReceiveNoRemoveDataListener != null) {
                    onReceiveNoRemoveDataListener.onReceive(voucherList.get(position));
                }
                // Redraws so that the removed row vanishes or the kept row switches to the claimed
                // style.
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Cached child views of a voucher row. receiveParentView is the clickable claim button and
     * receiveView is its label.
     */
    static class ViewHolder {
        TextView moneyView;
        TextView hintView;
        TextView nameView;
        TextView timeView;
        TextView receiveView;
        RelativeLayout receiveParentView;
        View bottomView;
        TextView timeHintView;
    }

    /**
     * Public, and also settable through setOnReceiveListener. Whether it is set decides if a
     * claimed voucher is removed from the list.
     */
    public OnReceiveListener onReceiveListener = null;

    public interface OnReceiveListener {
        void onReceive(VoucherEntity voucherEntity);
    }

    public void setOnReceiveListener(OnReceiveListener onReceiveListener) {
        this.onReceiveListener = onReceiveListener;
    }

    /**
     * Setting this listener causes no removal; only onReceiveListener does.
     */
    public OnReceiveNoRemoveDataListener onReceiveNoRemoveDataListener = null;

    public interface OnReceiveNoRemoveDataListener {
        void onReceive(VoucherEntity voucherEntity);
    }

    public void setOnReceiveNoRemoveDataListener(OnReceiveNoRemoveDataListener onReceiveNoRemoveDataListener) {
        this.onReceiveNoRemoveDataListener = onReceiveNoRemoveDataListener;
    }

    /**
     * Null is ignored and the current list kept. Otherwise the caller's list is used directly and
     * the view refreshed.
     */
    public void setVoucherList(List<VoucherEntity> voucherList) {
        if (voucherList != null) {
            this.voucherList = voucherList;
            notifyDataSetChanged();
        }
    }

}
