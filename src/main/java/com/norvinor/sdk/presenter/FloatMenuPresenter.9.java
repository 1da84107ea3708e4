package com.norvinor.sdk.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.norvinor.sdk.DebugLog;
import com.norvinor.sdk.activity.WebActivity;
import com.norvinor.sdk.dialog.PopupLayout;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.model.AiwuSdkOpenServerEntity;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.NoticeEntity;
import com.norvinor.sdk.model.NoticeListEntity;
import com.norvinor.sdk.model.UserInfoEntity;
import com.norvinor.sdk.speed.FloatSpeedUpMenu;
import com.norvinor.sdk.util.ResourceUtil;
import common.text.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Presenter for the floating menu: loads notice, open-server and VIP data over HTTP
// and shows the speed-up menu and VIP dialog.
public class FloatMenuPresenter implements WeakHandler.MessageCallback {
    public Handler _handle;
    ImageView qqicon, weixinicon, bindQQIcon, bindWeiXinIcon;
    private String voucherHint1, voucherHint2;
    private PopupLayout userCenterPopupLayout;
    private FloatSpeedUpMenu floatSpeedUpMenu;
    private NoticeListEntity noticeListEntity = new NoticeListEntity();
    private UserInfoEntity userInfoEntity;
    private LinearLayout vipPriceView;
    private TableLayout vipTableLayout;
    private SplashPresenter splashPresenter;
    private Activity mActivity;
    private int SpeedUp = 0;
    private WindowManager.LayoutParams floatMenuParams;
    private boolean mRequestingNoticeList;
    private View money1View, money2View, money3View, money4View, money5View, money6View, money7View, money8View;
    private String rechargeItemUnSelectDrawableString = "aiwu_sdk_background_f8f8f8_10";
    private TextView tv_fanli;
    private View vipArea;
    private View ll_fanli;

    private class FanLiInfo {
        private String fanliInfo;
        private String vipInfo;
    }

    /**
     * 请求公告数据
     */
    private void requestNoticeList(final int pageInedx) {
        // 如果正在请求中。就返回，不继续请求
        if (mRequestingNoticeList) {
            return;
        }
        mRequestingNoticeList = true;

        final Map<String, String> params = new HashMap<>();
        params.put("Page", pageInedx + "");
        params.put("UserId", ShareManager.getUserId(mActivity));
        HttpClient.getInstance().post("https://market.sdk.example/User/Notice.aspx", params, new HttpResultLister() {

            @Override
            public void Success(int code, String data) {
                mRequestingNoticeList = false;
                try {
                    if (code == 200) {
                        if (NormalUtil.isEmpty(data)) {
                            noticeListEntity.setNoticeList(null);
                            _handle.sendEmptyMessage(18);
                            return;
                        }
                        JSONObject jo = new JSONObject(data);
                        String listStr = "";
                        if (jo.has("Data")) {
                            listStr = jo.getString("Data");
                            noticeListEntity.setEnd(false);
                        } else {
                            noticeListEntity.setEnd(true);
                        }

                        if (!NormalUtil.isEmpty(listStr)) {
                            JSONArray jsonArray = new JSONArray(listStr);

                            List<NoticeEntity> newlist = new ArrayList<>();
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                    NoticeEntity noticeEntity = new NoticeEntity();
                                    noticeEntity.setAvatar(jsonObject.getString("Avatar"));
                                    noticeEntity.setContent(jsonObject.getString("Content"));
                                    noticeEntity.setPostDate(jsonObject.getString("PostDate"));
                                    noticeEntity.setUserId(jsonObject.getString("UserId"));
                                    noticeEntity.setNoticeType(jsonObject.getInt("NoticeType"));
                                    noticeEntity.setFromId(jsonObject.getInt("FromId"));
                                    noticeEntity.setNickName(jsonObject.getString("Nickname"));
                                    newlist.add(noticeEntity);
                                }
                                if (pageInedx == 1) {
                                    noticeListEntity.setNoticeList(newlist);
                                }
                                if (pageInedx > 1) {
                                    noticeListEntity.addNoticeList(newlist);
                                }
                                int pagesize = 0;
                                if (jo.has("PageSize")) {
                                    pagesize = jo.getInt("PageSize");
                                }
                                noticeListEntity.setEnd(pagesize == newlist.size() ? false : true);
                                noticeListEntity.setmPageIndex(pageInedx);
                            } else if (pageInedx == 1) {
                                noticeListEntity.setNoticeList(null);
                            }

                        } else if (pageInedx == 1) {
                            noticeListEntity.setNoticeList(null);
                        }
                        _handle.sendEmptyMessage(18);
                    }

                } catch (JSONException e) {
                    _handle.sendEmptyMessage(-1);
                    e.printStackTrace();
                }
            }

            @Override
            public void Error(Exception error) {
                _handle.sendEmptyMessage(-1);
                mRequestingNoticeList = false;
            }
        });
    }


    private void requestNowOpenServerData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Act", "OpenServer");
        HttpClient.getInstance().post("https://market.sdk.example/Get.aspx", params, new HttpResultLister() {

            @Override
            public void Success(int code, String data) {
                try {
                    if (code == 200) {
                        if (NormalUtil.isEmpty(data)) {
                            Message msg = new Message();
                            msg.what = 25;
                            msg.obj = "";
                            _handle.sendMessage(msg);
                            return;
                        }
                        JSONObject jo = new JSONObject(data);
                        int code2 = -1;
                        if (jo.has("Code")) {
                            code2 = jo.getInt("Code");
                        }
                        if (code2 != 0 && jo.has("message")) {
                            Message msg = new Message();
                            msg.what = 25;
                            msg.obj = jo.get("message").toString();
                            _handle.sendMessage(msg);
                        } else {
                            String listStr = "";
                            if (jo.has("Data")) {
                                listStr = jo.getString("Data");
                            }

                            if (!NormalUtil.isEmpty(listStr)) {
                                JSONArray jsonArray = new JSONArray(listStr);

                                List<AiwuSdkOpenServerEntity> newlist = new ArrayList<AiwuSdkOpenServerEntity>();
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                        AiwuSdkOpenServerEntity openServerEntity = new AiwuSdkOpenServerEntity();
                                        openServerEntity.setServerName(jsonObject.getString("ServerName"));
                                        openServerEntity.setServerDate(jsonObject.getString("ServerDate"));
                                        newlist.add(openServerEntity);
                                    }
                                }
                                Message msg = new Message();
                                msg.what = 26;
                                msg.obj = newlist;
                                _handle.sendMessage(msg);

                            } else {
                                if (jo.has("message")) {
                                    Message msg = new Message();
                                    msg.what = 25;
                                    msg.obj = jo.get("message").toString();
                                    _handle.sendMessage(msg);
                                }
                            }
                        }


                    }

                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = 25;
                    msg.obj = e.toString();
                    _handle.sendMessage(msg);
                }
            }

            @Override
            public void Error(Exception error) {

                Message msg = new Message();
                msg.what = 25;
                msg.obj = error.toString();
                _handle.sendMessage(msg);
            }
        });
    }


    private void requestOpenServerHistoryData() {
        Map<String, String> params = new HashMap<String, String>();
        if (!StringUtil.isEmpty(Constant.getInstance().HomeUrl(_handle))) {
            params.put("Act", "OpenServer");
            params.put("Type", "Past");
            HttpClient.getInstance().post("https://market.sdk.example/Get.aspx", params, new HttpResultLister() {

                @Override
                public void Success(int code, String data) {
                    try {
                        if (code == 200) {
                            if (NormalUtil.isEmpty(data)) {
                                Message msg = new Message();
                                msg.what = 27;
                                msg.obj = "";
                                _handle.sendMessage(msg);
                                return;
                            }
                            JSONObject jo = new JSONObject(data);
                            int code2 = -1;
                            if (jo.has("Code")) {
                                code2 = jo.getInt("Code");
                            }
                            if (code2 != 0 && jo.has("message")) {
                                Message msg = new Message();
                                msg.what = 27;
                                msg.obj = jo.get("message").toString();
                                _handle.sendMessage(msg);
                            } else {
                                String listStr = "";
                                if (jo.has("Data")) {
                                    listStr = jo.getString("Data");
                                }

                                if (!NormalUtil.isEmpty(listStr)) {
                                    JSONArray jsonArray = new JSONArray(listStr);

                                    List<AiwuSdkOpenServerEntity> newlist = new ArrayList<AiwuSdkOpenServerEntity>();
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                            AiwuSdkOpenServerEntity openServerEntity = new AiwuSdkOpenServerEntity();
                                            openServerEntity.setServerName(jsonObject.getString("ServerName"));
                                            openServerEntity.setServerDate(jsonObject.getString("ServerDate"));
                                            newlist.add(openServerEntity);
                                        }
                                    }
                                    Message msg = new Message();
                                    msg.what = 28;
                                    msg.obj = newlist;
                                    _handle.sendMessage(msg);

                                } else {
                                    if (jo.has("message")) {
                                        Message msg = new Message();
                                        msg.what = 27;
                                        msg.obj = jo.get("message").toString();
                                        _handle.sendMessage(msg);
                                    }
                                }
                            }


                        }

                    } catch (JSONException e) {
                        Message msg = new Message();
                        msg.what = 27;
                        msg.obj = e.toString();
                        _handle.sendMessage(msg);
                    }
                }

                @Override
                public void Error(Exception error) {

                    Message msg = new Message();
                    msg.what = 27;
                    msg.obj = error.toString();
                    _handle.sendMessage(msg);
                }
            });
        }
    }


    /**
     * 重设文本样式
     */
    private void resetTextSelect() {
        money1View.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, rechargeItemUnSelectDrawableString));
        money2View.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, rechargeItemUnSelectDrawableString));
        money3View.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, rechargeItemUnSelectDrawableString));
        money4View.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, rechargeItemUnSelectDrawableString));
        money5View.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, rechargeItemUnSelectDrawableString));
        money6View.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, rechargeItemUnSelectDrawableString));
        money7View.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, rechargeItemUnSelectDrawableString));
        money8View.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, rechargeItemUnSelectDrawableString));
    }

    /* 设置WebView的高度 */
    private void resetWebViewHeight(final WebView mWebView, long timeinMillis) {
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWebView.measure(0, 0);
                int mHeight = mWebView.getMeasuredHeight();
                if (mHeight == 0) {//延时还是获取不了。重新获取
                    resetWebViewHeight(mWebView, 100);
                } else {
                    ViewGroup.LayoutParams params = mWebView.getLayoutParams();
                    params.height = mHeight;
                    mWebView.setLayoutParams(params);
                }
            }
        }, timeinMillis);
    }

    public int getSpeedUp() {
        return SpeedUp;
    }

    public void changeBindIcon(int type) {
        switch (type) {
            case 1:// 绑定qq
                if (bindQQIcon != null) {
                    bindQQIcon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, ""));
                }
                if (qqicon != null) {
                    qqicon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, ""));
                }
                userInfoEntity.setQQStatus(true);
                break;
            case 2:// 绑定weixin
                if (bindWeiXinIcon != null) {
                    bindWeiXinIcon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_ic_weixin_bind"));
                }
                if (weixinicon != null) {
                    weixinicon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_ic_weixin_bind"));
                }
                userInfoEntity.setWeixinStatus(true);
                break;
        }
    }

    public UserInfoEntity getUserInfoEntity() {
        return userInfoEntity;
    }

    private void showSpeedMenuView() {
        if (userCenterPopupLayout != null) {
            userCenterPopupLayout.dismiss();
        }
        try {
            floatSpeedUpMenu = new FloatSpeedUpMenu(mActivity, getSpeedUp());
            floatMenuParams = new WindowManager.LayoutParams();
            floatMenuParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            floatMenuParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            floatMenuParams.gravity = Gravity.CENTER;
            floatMenuParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            floatMenuParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN                  // 保持全屏模式
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            floatMenuParams.format = PixelFormat.RGBA_8888;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    floatSpeedUpMenu.show(floatMenuParams);
                }
            });

        } catch (Exception e) {
            try {
                hideSpeed();
            } catch (Exception e2) {

            }
            e.printStackTrace();
            DebugLog.log("" + e.toString());
            Toast.makeText(mActivity, "", Toast.LENGTH_LONG).show();
        }

    }


    private void showVIPDialog() {
        if (userCenterPopupLayout != null) {
            userCenterPopupLayout.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_layout_vip"), null);
        splashPresenter = new SplashPresenter(mActivity);
        splashPresenter.initSplash(view);
        splashPresenter.setLoadColor(Color.parseColor(""));
        splashPresenter.hiddenLoading(false);
        RelativeLayout btn_back = (RelativeLayout) view.findViewById(ResourceUtil.getViewId(mActivity, "btn_back"));
        vipArea = view.findViewById(ResourceUtil.getViewId(mActivity, "vipArea"));
        vipArea.setVisibility(View.GONE);
        vipPriceView = (LinearLayout) view.findViewById(ResourceUtil.getViewId(mActivity, "ll_vipprice"));
        vipTableLayout = (TableLayout) view.findViewById(ResourceUtil.getViewId(mActivity, "tb_vipPrice"));
        ll_fanli = view.findViewById(ResourceUtil.getViewId(mActivity, "ll_fanli"));
        ll_fanli.setVisibility(View.GONE);
        tv_fanli = (TextView) view.findViewById(ResourceUtil.getViewId(mActivity, "tv_fanli"));
        RelativeLayout applyFanliShadow = (RelativeLayout) view.findViewById(ResourceUtil.getViewId(mActivity, "applyFanliShadow"));
        applyFanliShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NormalUtil.getAppVersionCode(mActivity, "") >= 2310) {
                    String s = "" + ShareManager.getUserId(mActivity);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                    mActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, WebActivity.class);
                    intent.putExtra("extra_title", "");
                    intent.putExtra("extra_url", "https://data.sdk.example/kefu.aspx");
                    mActivity.startActivity(intent);
                }
            }
        });
        final Map<String, String> params = new HashMap<>();
        String _url = Constant.getInstance().HomeUrl(_handle);
        if (!StringUtil.isEmpty(_url)) {
            _url += "Get.aspx";
            params.put("Action", "");
            HttpClient.getInstance().post(_url, params, new HttpResultLister() {
                @Override
                public void Success(int code, String data) {
                    if (code == 200) {
                        try {
                            JSONObject jo = new JSONObject(data);
                            int c = jo.getInt("Code");
                            if (c == 0) {
                                FanLiInfo fanLiInfo = new FanLiInfo();
                                if (jo.has("FanliInfo")) {
                                    fanLiInfo.fanliInfo = jo.getString("FanliInfo");
                                }
                                if (jo.has("VipPrice")) {
                                    fanLiInfo.vipInfo = jo.getString("VipPrice");
                                }
                                Message message = new Message();
                                message.what = 0;
                                message.obj = fanLiInfo;
                                _handle.sendMessage(message);
                            }
                        } catch (Exception e) {
                            _handle.sendEmptyMessage(-1);
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void Error(Exception error) {
                    _handle.sendEmptyMessage(-1);
                    error.printStackTrace();
                }

            });

            final PopupLayout popupLayout = PopupLayout.create(mActivity, view);
            popupLayout.setDismissListener(new PopupLayout.DismissListener() {
                @Override
                public void onDismiss() {
                    if (userCenterPopupLayout != null) {
                        userCenterPopupLayout.show();
                    }
                }
            });

            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupLayout.dismiss();
                }
            });


            popupLayout.show();
        }
    }

    public String getVoucherHint1() {
        return voucherHint1;
    }

    public String getVoucherHint2() {
        return voucherHint2;
    }
}
