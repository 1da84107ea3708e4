package com.norvinor.sdk.presenter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.norvinor.sdk.ImageBase64Encoder;
import com.norvinor.sdk.adapter.AiwuSdkMoneyRecordAdapter;
import com.norvinor.sdk.adapter.AiwuSdkPagerAdapter;
import com.norvinor.sdk.adapter.AiwuSdkVoucherAdapter;
import com.norvinor.sdk.adapter.AiwuVoucherUseListAdapter;
import com.norvinor.sdk.dialog.PopupLayout;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.net.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.MoneyLogList;
import com.norvinor.sdk.model.UserInfoEntity;
import com.norvinor.sdk.model.VoucherEntity;
import com.norvinor.sdk.util.ResourceUtil;
import common.text.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class FloatMenuPresenter implements WeakHandler.MessageCallback {
    private static FloatMenuPresenter _instance;
    private Activity mActivity;
    public Handler _handle;
    private int GameId = 0;
    // region 用户中心
    private PopupLayout userCenterPopupLayout;
    private UserInfoEntity userInfoEntity;
    // endregion

    //region 代金券  充值记录
    private ViewPager voucherViewPager;
    private View canGetVoucherView;
    private View hadGetVoucherView;
    private AiwuSdkVoucherAdapter canGetVoucherAdapter;
    private View canGetVoucherEmptyView;
    private List<VoucherEntity> hadGetVoucherList;
    private View hadGetVoucherEmptyView;
    private AiwuVoucherUseListAdapter hadGetVoucherAdapter;
    private TextView title1View;
    private TextView title2View;
    private ListView rechargeListView;
    private LinearLayout tvEmpty;
    private MoneyLogList moneyLogList = new MoneyLogList();
    private AiwuSdkMoneyRecordAdapter aiwuRecordAdapter;
    //endregion

    //region 绑定账号
    ImageView mobileIcon,bindQQIcon,bindWeiXinIcon;
    RelativeLayout mobileBindArea,QQBindArea,weixinBindArea;
    //endregion

    //region 载入动画
    private SplashPresenter splashPresenter;
    private SplashPresenter canGetSplashPresenter;
    private SplashPresenter hadGetSplashPresenter;
    //endregion

    private void InitRechargeRecord()
    {
        if(userCenterPopupLayout != null){
            userCenterPopupLayout.dismiss();
        }
        View popupView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_layout_money_record"), null);
        RelativeLayout btnBackView=(RelativeLayout)popupView.findViewById(ResourceUtil.getViewId(mActivity, "btn_back"));
        rechargeListView = (ListView) popupView.findViewById(ResourceUtil.getViewId(mActivity, "moneyLogList"));
        tvEmpty = (LinearLayout) popupView.findViewById(ResourceUtil.getViewId(mActivity, "tv_empty"));

        aiwuRecordAdapter = new AiwuSdkMoneyRecordAdapter(mActivity, 0);
        rechargeListView.setAdapter(aiwuRecordAdapter);

        //region 显示界面
        final PopupLayout popupLayout = PopupLayout.create(mActivity, popupView);
        popupLayout.setupDismissListener(new PopupLayout.DismissListener() {
            @Override
            public void onDismiss() {

                if (moneyLogList != null && moneyLogList.getMoneyList() != null) {
                    moneyLogList.getMoneyList().clear();
                }

                aiwuRecordAdapter = null;
                if(userCenterPopupLayout != null)
                    userCenterPopupLayout.show();
            }
        });

        btnBackView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                popupLayout.dismiss();
            }
        });

        //滑动到底部时加载下一页
        AbsListView.OnScrollListener o = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    View lastVisibleItemView = rechargeListView.getChildAt(rechargeListView.getChildCount() - 1);
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == rechargeListView.getHeight()) {
                        if (!moneyLogList.isEnd()) {
                            requestMoneyRecord(moneyLogList.getmPageIndex() + 1);
                        }
                    }
                }
            }
        };

        rechargeListView.setOnScrollListener(o);
        popupLayout.show();
        //endregion

        //region 初始化Splash
        splashPresenter = new SplashPresenter(mActivity);
        splashPresenter.initSplash(popupView);
        //endregion

        splashPresenter.setLoadColor(Color.parseColor("#0079fe"));
        splashPresenter.hiddenLoading(false);

        //请求充值记录
        requestMoneyRecord(1);
    }

    private void InitVoucherView(){
        if(userCenterPopupLayout != null){
            userCenterPopupLayout.dismiss();
        }
        LayoutInflater inflater=(LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(ResourceUtil.getLayoutId(mActivity,"aiwu_sdk_layout_voucher_list"), null);
        final PopupLayout popupLayout = PopupLayout.create(mActivity, view);
        popupLayout.setupDismissListener(new PopupLayout.DismissListener() {
            @Override
            public void onDismiss() {
                if(userCenterPopupLayout != null)
                    userCenterPopupLayout.show();
            }
        });

        title1View = (TextView)view.findViewById(ResourceUtil.getViewId(mActivity,"title1"));
        title2View = (TextView)view.findViewById(ResourceUtil.getViewId(mActivity,"title2"));

        title1View.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                voucherViewPager.setCurrentItem(0);
            }
        });
        title2View.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                voucherViewPager.setCurrentItem(1);
            }
        });
        RelativeLayout btnBackView=(RelativeLayout)view.findViewById(ResourceUtil.getViewId(mActivity,"btn_back"));
        voucherViewPager=(ViewPager)view.findViewById(ResourceUtil.getViewId(mActivity,"viewPager"));

        btnBackView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                popupLayout.dismiss();
            }
        });

        List<View> viewContainter = new ArrayList<View>();
        LayoutInflater inflater1=(LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        canGetVoucherView = inflater1.inflate(ResourceUtil.getLayoutId(mActivity,"aiwu_sdk_item_view_pager_voucher"), null);
        hadGetVoucherView = inflater1.inflate(ResourceUtil.getLayoutId(mActivity,"aiwu_sdk_item_view_pager_voucher"), null);

        viewContainter.add(canGetVoucherView);
        viewContainter.add(hadGetVoucherView);
        PagerAdapter pagerAdapter = new AiwuSdkPagerAdapter(mActivity, viewContainter);
        voucherViewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        voucherViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position == 0){
                    title1View.setTextColor(Color.parseColor("#333333"));
                    title2View.setTextColor(Color.parseColor("#c2c2c2"));
                }else{
                    title1View.setTextColor(Color.parseColor("#c2c2c2"));
                    title2View.setTextColor(Color.parseColor("#333333"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        ListView canGetVoucherListView = (ListView)canGetVoucherView.findViewById(ResourceUtil.getViewId(mActivity,"lv_voucher"));
        canGetVoucherAdapter = new AiwuSdkVoucherAdapter(mActivity);
        canGetVoucherListView.setAdapter(canGetVoucherAdapter);
        canGetVoucherAdapter.notifyDataSetChanged();
        canGetVoucherAdapter.setOnReceiveNoRemoveDataListener(new AiwuSdkVoucherAdapter.OnReceiveNoRemoveDataListener() {
            @Override
            public void onReceive(VoucherEntity voucherEntity) {
                requestHadGetVoucherList();
            }
        });
        canGetVoucherEmptyView = (View) canGetVoucherView.findViewById(ResourceUtil.getViewId(mActivity,"tv_empty"));

        //初始化Splash
        canGetSplashPresenter = new SplashPresenter(mActivity);
        canGetSplashPresenter.initSplash(canGetVoucherView);
        canGetSplashPresenter.setLoadColor(Color.parseColor("#0079fe"));
        canGetSplashPresenter.hiddenLoading(false);


        hadGetVoucherList = new ArrayList<VoucherEntity>();
        ListView hadGetVoucherListView = (ListView)hadGetVoucherView.findViewById(ResourceUtil.getViewId(mActivity,"lv_voucher"));
        hadGetVoucherAdapter = new AiwuVoucherUseListAdapter(mActivity, hadGetVoucherList);
        hadGetVoucherAdapter.setChargeMoney(Integer.MAX_VALUE);
        hadGetVoucherListView.setAdapter(hadGetVoucherAdapter);
        hadGetVoucherAdapter.notifyDataSetChanged();
        hadGetVoucherEmptyView = (View) hadGetVoucherView.findViewById(ResourceUtil.getViewId(mActivity,"tv_empty"));

        //初始化Splash
        hadGetSplashPresenter = new SplashPresenter(mActivity);
        hadGetSplashPresenter.initSplash(hadGetVoucherView);
        hadGetSplashPresenter.setLoadColor(Color.parseColor("#0079fe"));
        hadGetSplashPresenter.hiddenLoading(false);

        //请求代金券列表信息
        requestCanGetVoucherList();
        requestHadGetVoucherList();
        popupLayout.show();
    }

    public static FloatMenuPresenter getInstance() {
        if (_instance == null) {
            _instance = new FloatMenuPresenter();
        }
        return _instance;
    }

    private void initBindAccount(){
        if(userCenterPopupLayout != null)
            userCenterPopupLayout.dismiss();
        LayoutInflater inflater1=(LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater1.inflate(ResourceUtil.getLayoutId(mActivity,"aiwu_sdk_layout_bind_list"), null);
        final PopupLayout popupLayout = PopupLayout.create(mActivity, view);
        popupLayout.setupDismissListener(new PopupLayout.DismissListener() {
            @Override
            public void onDismiss() {
                if(userCenterPopupLayout != null)
                    userCenterPopupLayout.show();
            }
        });
        RelativeLayout backBtnView = (RelativeLayout)view.findViewById(ResourceUtil.getViewId(mActivity,"btn_back"));

        backBtnView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                popupLayout.dismiss();
            }
        });

        mobileBindArea = (RelativeLayout)view.findViewById(ResourceUtil.getViewId(mActivity,"mobileBindArea"));
        QQBindArea=(RelativeLayout)view.findViewById(ResourceUtil.getViewId(mActivity,"QQBindArea"));
        weixinBindArea=(RelativeLayout)view.findViewById(ResourceUtil.getViewId(mActivity,"weixinBindArea"));
        mobileIcon = (ImageView)view.findViewById(ResourceUtil.getViewId(mActivity,"mobileicon"));
        bindQQIcon=(ImageView)view.findViewById(ResourceUtil.getViewId(mActivity,"qqicon"));
        bindWeiXinIcon=(ImageView)view.findViewById(ResourceUtil.getViewId(mActivity,"weixinicon"));

        if (!NormalUtil.isEmpty(userInfoEntity.getPhoneNum())) {
            mobileIcon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity,"aiwu_sdk_ic_mobile_bind"));
            mobileBindArea.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    UserCenterPresenter.getInstance(mActivity).showUnBindingMobileDialog(mActivity, userInfoEntity.getPhoneNum(), bindListener);
                }
            });
        }
        else {
            mobileIcon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity,"aiwu_sdk_ic_mobile_unbind"));
            mobileBindArea.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    UserCenterPresenter.getInstance(mActivity).showBindMobileDialog(mActivity, bindListener);
                }
            });
        }

        if (userInfoEntity.getQQStatus()) {
            if(bindQQIcon!=null)  bindQQIcon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity,"aiwu_sdk_ic_qq_bind"));
        } else {
            if(bindQQIcon!=null) bindQQIcon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity,"aiwu_sdk_ic_qq_unbind"));
        }
        QQBindArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoEntity.getQQStatus()) {
                    NormalUtil.showCustomDialog(mActivity, "提醒", "是否解绑QQ？", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final Map map = new HashMap();
                            map.put("Action", "CancelBindQQ");
                            map.put("UserId", ShareManager.getUserId(mActivity));

                            String homeUrl = Constant.getInstance().HomeUrl(_handle);
                            if (!StringUtil.isEmpty(homeUrl)) {
                                HttpClient.getInstance().post(homeUrl + "Post.aspx", map, new HttpResultLister() {
                                    @Override
                                    public void Error(Exception e) {
                                    }


                                    @Override
                                    public void Success(int statusCode, String responseString) {

                                        try {
                                            if (statusCode == 200) {

                                                JSONObject jsonObject = new JSONObject(responseString);
                                                int Code = -1;
                                                if (jsonObject.has("Code")) {
                                                    Code = jsonObject.getInt("Code");
                                                }

                                                if (Code == 0) {

                                                    Message message = new Message();
                                                    message.obj = "解绑qq成功";
                                                    message.what = 6;
                                                    _handle.sendMessage(message);
                                                    //通知QQ已解绑
                                                    Message message1 = new Message();
                                                    message1.what = 17;
                                                    message1.obj = 1;
                                                    _handle.sendMessage(message1);
                                                } else {
                                                    if (jsonObject.has("message")) {
                                                        Message message = new Message();
                                                        message.what = 6;
                                                        message.obj = jsonObject.get("message").toString();
                                                        _handle.sendMessage(message);
                                                    }
                                                }

                                            }
                                        } catch (Exception exception) {
                                            exception.printStackTrace();
                                        }

                                    }
                                });
                            }


                        }
                    }, "我再想想", null, true, true, null, null);

                } else {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("loginType", Constant.TYPE_QQ_BIND);
                    params.put("GameId", GameId);
                    params.put("GameIcon", ImageBase64Encoder.encode(NormalUtil.getAppIcon(mActivity)));
                    params.put("TokenTemp", ShareManager.getTokenTemp(mActivity));
                    params.put("UserId", ShareManager.getUserId(mActivity));
                    NormalUtil.goBtApp(mActivity, params, "QQ绑定");
                }
            }
        });
        if (userInfoEntity.getWeixinStatus()) {
            bindWeiXinIcon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity,"aiwu_sdk_ic_weixin_bind"));
        } else {
            bindWeiXinIcon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity,"aiwu_sdk_ic_weixin_unbind"));
        }
        weixinBindArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoEntity.getWeixinStatus()) {
                    NormalUtil.showCustomDialog(mActivity, "提醒", "是否解绑微信？", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                            final Map map = new HashMap();
                            map.put("Action", "CancelBindWX");
                            map.put("UserId", ShareManager.getUserId(mActivity));
                            String homeUrl = Constant.getInstance().HomeUrl(_handle);
                            if (!StringUtil.isEmpty(homeUrl)) {
                                HttpClient.getInstance().post(homeUrl + "Post.aspx", map, new HttpResultLister() {
                                    @Override
                                    public void Error(Exception e) {
                                        _handle.sendEmptyMessage(-1);
                                    }


                                    @Override
                                    public void Success(int statusCode, String responseString) {

                                        try {
                                            if (statusCode == 200) {

                                                JSONObject jsonObject = new JSONObject(responseString);
                                                int Code = -1;
                                                if (jsonObject.has("Code")) {
                                                    Code = jsonObject.getInt("Code");
                                                }

                                                if (Code == 0) {

                                                    Message message = new Message();
                                                    message.obj = "解绑微信成功";
                                                    message.what = 6;
                                                    _handle.sendMessage(message);

                                                    //通知微信已解绑
                                                    Message message1 = new Message();
                                                    message1.what = 17;
                                                    message1.obj = 2;
                                                    _handle.sendMessage(message1);

                                                } else {
                                                    if (jsonObject.has("message")) {
                                                        Message message = new Message();
                                                        message.what = 6;
                                                        message.obj = jsonObject.get("message").toString();
                                                        _handle.sendMessage(message);
                                                    }
                                                }
                                            }
                                        } catch (Exception exception) {
                                            _handle.sendEmptyMessage(-1);
                                            exception.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    }, "我再想想", null, true, true, null, null);

                } else {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("loginType", Constant.TYPE_WX_BIND);
                    params.put("GameId", GameId);
                    params.put("GameIcon", ImageBase64Encoder.encode(NormalUtil.getAppIcon(mActivity)));
                    params.put("TokenTemp", ShareManager.getTokenTemp(mActivity));
                    params.put("UserId", ShareManager.getUserId(mActivity));
                    NormalUtil.goBtApp(mActivity, params, "微信绑定");
                }
            }
        });
        popupLayout.show();
    }



}
