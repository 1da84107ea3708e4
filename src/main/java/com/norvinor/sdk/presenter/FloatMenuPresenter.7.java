package com.norvinor.sdk.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.norvinor.sdk.adapter.AiwuSdkOpenServerAdapter;
import com.norvinor.sdk.adapter.AiwuSdkPagerAdapter;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.httplister.PayListener;
import com.norvinor.sdk.model.AiwuSdkOpenServerEntity;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.MoneyLogEntity;
import com.norvinor.sdk.model.MoneyLogList;
import com.norvinor.sdk.util.ResourceUtil;
import com.norvinor.sdk.dialog.PopupLayout;
import com.norvinor.sdk.presenter.AliPay.SignUtils;
import common.text.util.StringUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 悬浮窗presenter
 */
public class FloatMenuPresenter implements WeakHandler.MessageCallback {
    public Handler _handle;
    private Activity mActivity;
    private SplashPresenter splashPresenter;
    private PopupLayout orderCheckPopupLayout;
    private int globalMoney = 6;
    private boolean isAlipayForOrderCheck = true;

    ///////////////////////////////////////////开服专区///////////////////////////////////////////
    private ViewPager openServerViewPager;
    private View openServerNowView;
    private View openServerHistoryView;
    private TextView openServerNowTitleView;
    private TextView openServerHistoryTitleView;
    private AiwuSdkOpenServerAdapter openServerNowAdapter;
    private AiwuSdkOpenServerAdapter openServerHistoryAdapter;
    private List<AiwuSdkOpenServerEntity> openServerHistoryDataList;
    private View openServerNowEmptyView;
    private View openServerHistoryEmptyView;
    private SplashPresenter openServerNowSplashPresenter;
    private SplashPresenter openServerHistorySplashPresenter;

    /**
     * 打开开服专区
     */
    private void initOpenServerView() {
        //先关闭之前的弹出窗
        if (userCenterPopupLayout != null)
            userCenterPopupLayout.dismiss();
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View openServerView = inflater.inflate(ResourceUtil
                .getLayoutId(mActivity, "aiwu_sdk_layout_open_server_list"), null);
        final PopupLayout popupLayout = PopupLayout.create(mActivity, openServerView);
        popupLayout.setOnDismissListener(new PopupLayout.DismissListener() {
            @Override
            public void onDismiss() {
                if (null != userCenterPopupLayout) {
                    userCenterPopupLayout.show();
                }
            }
        });
        openServerNowTitleView = (TextView) openServerView
                .findViewById(ResourceUtil.getViewId(mActivity, "title1"));
        openServerHistoryTitleView = (TextView) openServerView
                .findViewById(ResourceUtil.getViewId(mActivity, "title2"));
        openServerNowTitleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openServerViewPager.setCurrentItem(0);
            }
        });
        openServerHistoryTitleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openServerViewPager.setCurrentItem(1);
            }
        });
        RelativeLayout btnBack = (RelativeLayout) openServerView.findViewById(ResourceUtil.getViewId(mActivity, "btn_back"));
        openServerViewPager = (ViewPager) openServerView.findViewById(ResourceUtil.getViewId(mActivity, "viewPager"));
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupLayout.dismiss();
            }
        });
        LayoutInflater mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        openServerNowView = mInflater.inflate(ResourceUtil.getLayoutId(mActivity,
                "aiwu_sdk_item_view_pager_open_server"), null);
        openServerHistoryView = mInflater.inflate(ResourceUtil.getLayoutId(mActivity,
                "aiwu_sdk_item_view_pager_open_server"), null);
        List<View> views = new ArrayList<View>();
        views.add(openServerNowView);
        views.add(openServerHistoryView);
        AiwuSdkPagerAdapter adapter = new AiwuSdkPagerAdapter(mActivity, views);
        openServerViewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        openServerViewPager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    openServerNowTitleView.setTextColor(Color.parseColor("#333333"));
                    openServerHistoryTitleView.setTextColor(Color.parseColor("#c2c2c2"));
                } else {
                    openServerNowTitleView.setTextColor(Color.parseColor("#c2c2c2"));
                    openServerHistoryTitleView.setTextColor(Color.parseColor("#333333"));
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        ListView openServerNowListView = (ListView) openServerNowView
                .findViewById(ResourceUtil.getViewId(mActivity, "listView"));
        openServerNowAdapter = new AiwuSdkOpenServerAdapter(mActivity);
        openServerNowListView.setAdapter(openServerNowAdapter);
        openServerNowAdapter.notifyDataSetChanged();
        openServerNowEmptyView = openServerNowView.findViewById(ResourceUtil.getViewId(mActivity, "tv_empty"));
        openServerNowSplashPresenter = new SplashPresenter(mActivity);
        openServerNowSplashPresenter.initSplash(openServerNowView);
        openServerNowSplashPresenter.setLoadColor(Color.parseColor("#0079fe"));
        openServerNowSplashPresenter.hiddenLoading(false);
        openServerHistoryDataList = new ArrayList<AiwuSdkOpenServerEntity>();
        ListView openServerHistoryListView = (ListView) openServerHistoryView
                .findViewById(ResourceUtil.getViewId(mActivity, "listView"));
        openServerHistoryAdapter = new AiwuSdkOpenServerAdapter(mActivity);
        openServerHistoryListView.setAdapter(openServerHistoryAdapter);
        openServerHistoryAdapter.notifyDataSetChanged();
        openServerHistoryEmptyView = openServerHistoryView
                .findViewById(ResourceUtil.getViewId(mActivity, "tv_empty"));
        openServerHistorySplashPresenter = new SplashPresenter(mActivity);
        openServerHistorySplashPresenter.initSplash(openServerHistoryView);
        openServerHistorySplashPresenter.setLoadColor(Color.parseColor("#0079fe"));
        openServerHistorySplashPresenter.hiddenLoading(false);

        requestNowOpenServerData();
        requestOpenServerHistoryData();

        popupLayout.show();
    }

    ///////////////////////////////////////////用户中心///////////////////////////////////////////
    private PopupLayout userCenterPopupLayout;

    /**
     * 订单查询弹出框
     */
    private void initOrderCheckDialog(PopupLayout popupLayout) {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflate = inflater.inflate(ResourceUtil
                .getLayoutId(mActivity, "aiwu_sdk_layout_check_recharge"), null);
        orderCheckPopupLayout = PopupLayout.createWithStyle(mActivity, inflate, "aiwu_sdk_myCorDialog1");

        RelativeLayout btn_back = (RelativeLayout) inflate.findViewById(ResourceUtil.getViewId(mActivity, "btn_back"));
        RelativeLayout alipay_area = (RelativeLayout) inflate.findViewById(ResourceUtil.getViewId(mActivity, "alipay_area"));
        RelativeLayout wxpay_area = (RelativeLayout) inflate.findViewById(ResourceUtil.getViewId(mActivity, "wxpay_area"));
        TextView recharge_money = (TextView) inflate.findViewById(ResourceUtil.getViewId(mActivity, "recharge_money"));
        TextView recharge_name = (TextView) inflate.findViewById(ResourceUtil.getViewId(mActivity, "recharge_name"));
        final ImageView alipayCheckView = (ImageView) inflate.findViewById(ResourceUtil.getViewId(mActivity, "alipayCheckView"));
        final ImageView wxpayCheckView = (ImageView) inflate.findViewById(ResourceUtil.getViewId(mActivity, "wxpayCheckView"));

        splashPresenter = new SplashPresenter(mActivity);
        splashPresenter.initSplash(mActivity.getWindow().getDecorView());
        splashPresenter.hiddenLoading(true);

        recharge_money.setText(globalMoney + "元");
        final String finalOName = "充值" + (globalMoney * 100) + "爱心";
        recharge_name.setText(finalOName);
        final double finalMoney = Double.parseDouble(globalMoney + "");
        isAlipayForOrderCheck = true;
        alipayCheckView.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_item_check"));
        wxpayCheckView.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_item_un_check"));

        inflate.findViewById(ResourceUtil.getViewId(mActivity, "confirmView")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAlipayForOrderCheck) {
                    if (ShareManager.getIsCeil(mActivity)) {
                        String moneyString = NormalUtil.isMoneyCeil(mActivity, finalMoney);
                        if (!NormalUtil.isEmpty(moneyString)) {
                            NormalUtil.showCustomDialog(mActivity, "支付提醒", moneyString, "确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, null, null, true, true, null, null);
                            return;
                        }
                    }
                    splashPresenter.hiddenLoading(false);
                    if (SignUtils.checkAliPayInstalled(mActivity)) {
                        AliPayPresenter.getInstance().aiwu_alipay(new PayListener() {
                            @Override
                            public void PaySuccess(String msg) {
                                if (splashPresenter != null)
                                    splashPresenter.hiddenLoading(true);
                                Message message = new Message();
                                message.obj = "支付成功";
                                message.what = 20;
                                _handle.sendMessage(message);
                            }

                            @Override
                            public void PayFailure(String msg) {
                                if (splashPresenter != null)
                                    splashPresenter.hiddenLoading(true);
                                Message message = new Message();
                                message.obj = msg;
                                message.what = -1;
                                _handle.sendMessage(message);
                            }

                            @Override
                            public void PayWarning(String msg) {
                                if (splashPresenter != null)
                                    splashPresenter.hiddenLoading(true);
                            }
                        }, finalMoney, "", finalOName, "testuser1111", "1111", "2222", "123",
                                "充值用户", "345", "充值用户", "alipay", 1, null);
                    } else {
                        if (splashPresenter != null)
                            splashPresenter.hiddenLoading(true);
                        NormalUtil.showCustomDialog(mActivity, "下载提醒", "您的手机未安装支付宝，请前往下载地址下载最新版支付宝",
                                "前往下载", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Uri uri = Uri.parse("https://mobile.alipay.com/index.htm");
                                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                        mActivity.startActivity(it);
                                    }
                                }, "取消支付", null, true, true, null, null);
                    }
                } else {
                    if (ShareManager.getIsCeil(mActivity)) {
                        String moneyString = NormalUtil.isMoneyCeil(mActivity, finalMoney);
                        if (!NormalUtil.isEmpty(moneyString)) {
                            NormalUtil.showCustomDialog(mActivity, "支付提醒", moneyString, "确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, null, null, true, true, null, null);
                            return;
                        }
                    }
                    splashPresenter.hiddenLoading(false);
                    if (NormalUtil.isWeChatAppInstalled()) {
                        AliPayPresenter.getInstance().aiwu_weixinpay(new PayListener() {
                            @Override
                            public void PaySuccess(String msg) {
                                if (splashPresenter != null)
                                    splashPresenter.hiddenLoading(true);
                                NormalUtil.showToast(mActivity, msg);
                                if (null != orderCheckPopupLayout)
                                    orderCheckPopupLayout.dismiss();
                            }

                            @Override
                            public void PayFailure(String msg) {
                                if (splashPresenter != null)
                                    splashPresenter.hiddenLoading(true);
                                NormalUtil.showToast(mActivity, msg);
                            }

                            @Override
                            public void PayWarning(String msg) {
                                if (splashPresenter != null)
                                    splashPresenter.hiddenLoading(true);
                                NormalUtil.showToast(mActivity, msg);
                            }
                        }, finalMoney, "", finalOName, "testuser123456", "123321", "123123", "4531",
                                "12123431", "adfasg", "adfasera", "weixin", 1, null);
                    } else {
                        if (splashPresenter != null)
                            splashPresenter.hiddenLoading(true);
                        NormalUtil.showCustomDialog(mActivity, "下载提醒", "您的手机未安装微信，请前往下载地址下载最新版微信",
                                "前往下载", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Uri uri = Uri.parse("http://weixin.qq.com/cgi-bin/readtemplate?t=w_down");
                                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                        mActivity.startActivity(it);
                                    }
                                }, "取消支付", null, true, true, null, null);
                    }
                }
            }
        });
        alipay_area.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isAlipayForOrderCheck = true;
                alipayCheckView.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_item_check"));
                wxpayCheckView.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_item_un_check"));
            }
        });
        wxpay_area.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isAlipayForOrderCheck = false;
                alipayCheckView.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_item_un_check"));
                wxpayCheckView.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_item_check"));
            }
        });

        btn_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                orderCheckPopupLayout.dismiss();
            }
        });

        orderCheckPopupLayout.show();
    }

    ///////////////////////////////////////////余额记录///////////////////////////////////////////

    /**
     * 刷新爱心币余额
     */
    private void refreshLoveCoin() {
        Map<String, String> map = new HashMap<String, String>();
        String curl = Constant.getInstance().HomeUrl(_handle);
        if (!StringUtil.isEmpty(curl)) {
            String url = curl + "Get.aspx";
            map.put("Action", "Money");
            HttpClient.getInstance().request(url, map, new HttpResultLister() {

                @Override
                public void Success(int statesCode, String result) {
                    if (statesCode == 200) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.getInt("Code") == 0) {
                                String money = obj.getString("Money");
                                if (_handle != null) {
                                    Message msg = new Message();
                                    msg.what = 5;
                                    msg.obj = money;
                                    _handle.sendMessage(msg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            _handle.sendEmptyMessage(-1);
                        }
                    }
                }

                @Override
                public void Error(Exception e) {
                    _handle.sendEmptyMessage(-1);
                    e.printStackTrace();
                }
            });
        }
    }

    private MoneyLogList moneyLogList = new MoneyLogList();
    private boolean mRequestingMoneyLog;

    /**
     * 分页请求爱心币收支记录
     */
    private void requestAixinRecord(final int page) {
        if (!mRequestingMoneyLog) {
            mRequestingMoneyLog = true;
            String curl = Constant.getInstance().HomeUrl(_handle);
            if (!StringUtil.isEmpty(curl)) {
                String url = curl + "MoneyLog.aspx";
                Map<String, String> map = new HashMap<String, String>();
                map.put("Page", page + "");
                HttpClient.getInstance().request(url, map, new HttpResultLister() {
                    @Override
                    public void Error(Exception e) {
                        _handle.sendEmptyMessage(-1);
                        mRequestingMoneyLog = false;
                    }

                    @Override
                    public void Success(int responseCode, String result) {
                        try {
                            if (responseCode == HttpURLConnection.HTTP_OK) {
                                mRequestingMoneyLog = false;
                                if (!NormalUtil.isEmpty(result)) {
                                    JSONObject dataJson = new JSONObject(result);
                                    int rowCount = 0;
                                    String DataJsonObj = "";
                                    if (dataJson.has("RowCount")) {
                                        rowCount = dataJson.getInt("RowCount");
                                    }
                                    if (dataJson.has("Data")) {
                                        moneyLogList.setEnd(false);
                                        DataJsonObj = dataJson.getString("Data");
                                    } else {
                                        moneyLogList.setEnd(true);
                                    }
                                    if (!NormalUtil.isEmpty(DataJsonObj)) {
                                        if (rowCount > 0) {
                                            JSONArray dataArray = new JSONArray(DataJsonObj);
                                            List<MoneyLogEntity> moneyLogList = new ArrayList<MoneyLogEntity>();
                                            MoneyLogEntity moneyLog;
                                            if (dataArray.length() > 0) {

                                                for (int i = 0; i < dataArray.length(); i++) {
                                                    JSONObject logObj = (JSONObject) dataArray.get(i);
                                                    moneyLog = new MoneyLogEntity();
                                                    moneyLog.setAmount(logObj.getDouble("Amount"));
                                                    moneyLog.setRecordName(logObj.getString("Explain"));
                                                    moneyLog.setTimeText(logObj.getString("PostDate"));
                                                    if (logObj.has("PayType")) {
                                                        moneyLog.setPayType(logObj.getString("PayType"));
                                                    }
                                                    moneyLogList.add(moneyLog);
                                                }
                                                if (page == 1) {
                                                    FloatMenuPresenter.this.moneyLogList.setMoneyList(moneyLogList);
                                                }
                                                if (page > 1) {
                                                    FloatMenuPresenter.this.moneyLogList.addMoneyList(moneyLogList);
                                                }
                                                int _curPageSize = dataJson.has("PageSize") ? dataJson.getInt("PageSize") : 0;
                                                if (_curPageSize != moneyLogList.size()) {
                                                    FloatMenuPresenter.this.moneyLogList.setEnd(true);
                                                } else {
                                                    FloatMenuPresenter.this.moneyLogList.setEnd(false);
                                                }
                                                FloatMenuPresenter.this.moneyLogList.setmPageIndex(page);
                                                FloatMenuPresenter.this.moneyLogList.setmTotalSize(rowCount);
                                            }
                                        }
                                    }
                                    Message msg = new Message();
                                    msg.what = 12;
                                    msg.obj = moneyLogList.getMoneyList();
                                    _handle.sendMessage(msg);
                                }
                            }
                        } catch (JSONException e) {
                            _handle.sendEmptyMessage(-1);
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }
}
