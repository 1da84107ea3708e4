package com.norvinor.sdk.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinor.sdk.IdCardUtil;
import com.norvinor.sdk.activity.MonthlyCardActivity;
import com.norvinor.sdk.activity.TextContentActivity;
import com.norvinor.sdk.activity.WebActivity;
import com.norvinor.sdk.adapter.AiwuSdkUserCenterOperationAdapter;
import com.norvinor.sdk.dialog.PopupLayout;
import com.norvinor.sdk.floatwindow.FloatBallManager;
import com.norvinor.sdk.util.ResourceUtil;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.UserCenterOperationEntity;
import com.norvinor.sdk.model.UserInfoEntity;
import com.norvinor.sdk.net.HttpClient;
import com.norvinor.sdk.view.CustomImageView;
import com.norvinor.sdk.view.DashIndicator;
import common.util.text.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatMenuPresenter implements WeakHandler.MessageCallback {

    public Handler _handle;

    //gift开关
    private boolean Gift = false;
    //Voucher开关
    private boolean Voucher = false;

    //Strategy开关
    private boolean Strategy = false;

    //SpeedUp加速，0为不显示
    private int SpeedUp = 0;

    private boolean showNotice = true;

    //悬浮球管理
    private FloatBallManager mFloatBallManager;
    private PopupLayout userCenterPopupLayout;
    ViewPager operationViewPager;
    CustomImageView userIcon;
    TextView userNickName;
    RelativeLayout isRealArea;
    TextView isReal;
    TextView aiwuMoney;
    View logout;
    private UserInfoEntity userInfoEntity;
    private Activity mActivity;
    RelativeLayout userPasswordArea;
    RelativeLayout aiwuInstallApp_area;
    RelativeLayout bindMobileArea;
    RelativeLayout aiwuMoneyDetail_area;
    RelativeLayout parentArea;
    RelativeLayout agreementArea;
    View noticeArea;
    TextView noticeNum;
    ViewGroup articleArea;
    View aiwuAixinDetail_area;
    View monthlyCardView;
    TextView monthlyCardHint1View;
    TextView monthlyCardHint2View;
    TextView monthlyCardOperationView;

    private boolean hiddenAreaIsShow = false;
    private PopupLayout hiddenAreaPopupLayout;
    //隐藏区图
    private ImageView hiddenImageView;
    //隐藏区素材
    private View hiddenAreaView;
    //是不是在隐藏区
    private boolean isInArea = false;
    //左
    private float leftX = 0;
    //右
    private float rightX = 0;
    //顶部Y
    private float topY = 0;
    //底部Y
    private float bottomY = 0;

    LinearLayout userRecharge;

    RelativeLayout userAccountArea;
    TextView userAccount;
    ImageView account_right_arrow;
    RelativeLayout userAccountChildManager;
    TextView currentUserChildText;

    TextView user_mobile;
    ImageView mobileicon;
    ImageView qqicon;
    ImageView weixinicon;
    private int logoutForce = 0;

    private String voucherHint1;
    private String voucherHint2;

    private boolean isRequestUserCenterInfo = false;

    private FloatBallManager.FloatBallListener onFloatBallClickListener = new FloatBallManager.FloatBallListener() {
        @Override
        public void onFloatBallClick() {
            if (NormalUtil.isFastClick()) {
                return;
            }
            if (isRequestUserCenterInfo) {
                return;
            }

            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View menuView = inflater.inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_layout_dialog_default"), null);
            operationViewPager = menuView.findViewById(ResourceUtil.getViewId(mActivity, "viewPager"));
            userIcon = menuView.findViewById(ResourceUtil.getViewId(mActivity, "user_icon"));
            isRealArea = menuView.findViewById(ResourceUtil.getViewId(mActivity, "isReal_area"));
            userNickName = menuView.findViewById(ResourceUtil.getViewId(mActivity, "user_nickname"));
            isReal = menuView.findViewById(ResourceUtil.getViewId(mActivity, "isReal"));
            aiwuMoney = menuView.findViewById(ResourceUtil.getViewId(mActivity, "aiwuMoney"));
            user_mobile = menuView.findViewById(ResourceUtil.getViewId(mActivity, "user_mobile"));
            userAccountArea = menuView.findViewById(ResourceUtil.getViewId(mActivity, "userAccountArea"));

            userAccount = menuView.findViewById(ResourceUtil.getViewId(mActivity, "userAccount"));
            account_right_arrow = menuView.findViewById(ResourceUtil.getViewId(mActivity, "account_right_arrow"));
            noticeArea = menuView.findViewById(ResourceUtil.getViewId(mActivity, "noticeArea"));
            noticeNum = menuView.findViewById(ResourceUtil.getViewId(mActivity, "noticeNum"));
            articleArea = menuView.findViewById(ResourceUtil.getViewId(mActivity, "articleArea"));

            userAccountChildManager = menuView.findViewById(ResourceUtil.getViewId(mActivity, "user_account_child_manager"));
            currentUserChildText = menuView.findViewById(ResourceUtil.getViewId(mActivity, "current_account_child"));
            currentUserChildText.setText(ShareManager.getUserChildAccountName(mActivity));

            userRecharge = menuView.findViewById(ResourceUtil.getViewId(mActivity, "userRecharge"));
            monthlyCardView = menuView.findViewById(ResourceUtil.getViewId(mActivity, "rl_monthly_card"));
            monthlyCardHint1View = menuView.findViewById(ResourceUtil.getViewId(mActivity, "tv_month_card_hint1"));
            monthlyCardHint2View = menuView.findViewById(ResourceUtil.getViewId(mActivity, "tv_month_card_hint2"));
            monthlyCardOperationView = menuView.findViewById(ResourceUtil.getViewId(mActivity, "tv_monthly_card_operation"));


            List<UserCenterOperationEntity> userCenterOperationEntities = new ArrayList<>();
            userCenterOperationEntities.add(new UserCenterOperationEntity("开服"));
            if (Strategy) {
                userCenterOperationEntities.add(new UserCenterOperationEntity("返利"));
            }
            if (Gift) {
                userCenterOperationEntities.add(new UserCenterOperationEntity("礼包"));
            }
            if (Voucher) {
                userCenterOperationEntities.add(new UserCenterOperationEntity("代金券"));
            }
            userCenterOperationEntities.add(new UserCenterOperationEntity("客服"));
            if (SpeedUp != 0) {
                userCenterOperationEntities.add(new UserCenterOperationEntity("加速"));
            }

            //构造器传入菜单list
            AiwuSdkUserCenterOperationAdapter operationAdapter = new AiwuSdkUserCenterOperationAdapter(mActivity, userCenterOperationEntities);
            operationAdapter.setOnItemClickListener(new AiwuSdkUserCenterOperationAdapter.OnItemClickListener() {
                @Override
                public void onClick(final String operation) {
                    switch (operation) {
                        case "开服":
                            initOpenServerView();
                            break;
                        case "返利":
                            showVIPDialog();
                            break;
                        case "礼包":
                            InitGiftView();
                            break;
                        case "代金券":
                            InitVoucherView();
                            break;
                        case "客服":
                            Intent i = new Intent(mActivity, WebActivity.class);
                            i.putExtra("extra_title", "客服中心");
                            String baseUrl = Constant.getInstance().HomeUrl(_handle);
                            if (!StringUtil.isEmpty(baseUrl)) {
                                i.putExtra("extra_url", baseUrl.replace("/" + ServerAddressPresenter.getInstance().getVersion(), "/") + "kefu/kefu.html");
                                mActivity.startActivity(i);
                            }
                            break;
                        case "加速":
                            if (!ShareManager.getSpeedNotice(mActivity) && showNotice) {
                                showNotice = false;
                                NormalUtil.showCustomDialog(mActivity, "温馨提示", "加速功能只适用于部分机型，如果你加速过程中出现闪退，请不要开启加速功能。", "继续加速", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showSpeedMenuView();
                                    }
                                }, "关闭", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }, true, true, "不再提醒", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ShareManager.setSpeedNotice(mActivity, true);
                                    }
                                });
                            } else {
                                showSpeedMenuView();
                            }
                            break;
                    }
                }
            });

            operationViewPager.setAdapter(operationAdapter);
            DashIndicator indicator = menuView.findViewById(ResourceUtil.getViewId(mActivity, "lineIndicator"));
            indicator.setUpWithViewPager(operationViewPager);

            if (userCenterOperationEntities.size() > 4) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }

            //代金券的文字描述
            monthlyCardHint1View.setText(voucherHint1);
            monthlyCardHint2View.setText(voucherHint2);

            logout = menuView.findViewById(ResourceUtil.getViewId(mActivity, "account_logout"));
            logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (logoutForce == 1) {
                        ShareManager.setUserId(mActivity, "");
                        ShareManager.setToken(mActivity, "");
                        ShareManager.setTokenTemp(mActivity, "");
                        ShareManager.setNeedRemember(mActivity, false);
                        LoginPresenter.getInstance().LogoutForUserCenter();
                        if (userCenterPopupLayout != null) {
                            userCenterPopupLayout.dismiss();
                        }
                    } else {
                        NormalUtil.showCustomDialog(mActivity, "温馨提示", "确定要退出当前账号吗?", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ShareManager.setUserId(mActivity, "");
                                ShareManager.setToken(mActivity, "");
                                ShareManager.setTokenTemp(mActivity, "");
                                ShareManager.setNeedRemember(mActivity, false);
                                LoginPresenter.getInstance().LogoutForUserCenter();
                                if (userCenterPopupLayout != null) {
                                    userCenterPopupLayout.dismiss();
                                }
                            }
                        }, "取消", null, true, true, null, null);
                    }
                }
            });

            aiwuInstallApp_area = menuView.findViewById(ResourceUtil.getViewId(mActivity, "installAppArea"));
            bindMobileArea = menuView.findViewById(ResourceUtil.getViewId(mActivity, "bindMobileArea"));
            mobileicon = menuView.findViewById(ResourceUtil.getViewId(mActivity, "mobileicon"));
            qqicon = menuView.findViewById(ResourceUtil.getViewId(mActivity, "qqicon"));
            weixinicon = menuView.findViewById(ResourceUtil.getViewId(mActivity, "weixinicon"));

            aiwuMoneyDetail_area = menuView.findViewById(ResourceUtil.getViewId(mActivity, "aiwuMoneyDetail_area"));
            aiwuAixinDetail_area = menuView.findViewById(ResourceUtil.getViewId(mActivity, "aiwuAixinDetail_area"));
            aiwuAixinDetail_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InitAiXinRecord();
                }
            });
            parentArea = menuView.findViewById(ResourceUtil.getViewId(mActivity, "parentArea"));
            parentArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mActivity, TextContentActivity.class);
                    i.putExtra("extra_texttype", 1);
                    mActivity.startActivity(i);
                }
            });

            agreementArea = menuView.findViewById(ResourceUtil.getViewId(mActivity, "agreementArea"));
            agreementArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mActivity, TextContentActivity.class);
                    i.putExtra("extra_texttype", 2);
                    mActivity.startActivity(i);
                }
            });

            agreementArea.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    NormalUtil.showToast(mActivity, "当前SDK版本为" + Constant.VERSION_CODE);
                    return true;
                }
            });

            userPasswordArea = menuView.findViewById(ResourceUtil.getViewId(mActivity, "user_password_area"));
            userPasswordArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserCenterPresenter.getInstance(mActivity).showChangePasswordDialog(mActivity);
                }
            });

            userAccountChildManager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InitChildManagerAccount();
                }
            });

            userRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InitRecharge(userInfoEntity.getAccount());
                }
            });

            //如果开关打开,并且当前账号没有低价券，则展示月卡
            if (ShareManager.getCanDiscount(mActivity) && !ShareManager.isHadDiscountPercent(mActivity)) {
                monthlyCardView.setVisibility(View.VISIBLE);
                monthlyCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mActivity, MonthlyCardActivity.class);
                        mActivity.startActivity(i);
                    }
                });
            } else {
                monthlyCardView.setVisibility(View.GONE);
            }

            bindMobileArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initBindAccount();
                }
            });

            aiwuMoneyDetail_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InitRechargeRecord();
                }
            });

            aiwuInstallApp_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final LayoutInflater inflater6 = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // 引入窗口配置文件
                    View installAppLayout = inflater6.inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_layout_install_app"), null);
                    RelativeLayout btnBack = installAppLayout.findViewById(ResourceUtil.getViewId(mActivity, "btn_back"));
                    ImageView aiwuurl = installAppLayout.findViewById(ResourceUtil.getViewId(mActivity, "aiwuurl"));

                    aiwuurl.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            NormalUtil.screenShotView(mActivity, v, "view_aiwu.png", "二维码保存成功");
                            return false;
                        }
                    });

                    final PopupLayout popupLayout1 = PopupLayout.create(mActivity, installAppLayout);

                    btnBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupLayout1.dismiss();
                        }
                    });

                    TextView btnDownload = installAppLayout.findViewById(ResourceUtil.getViewId(mActivity, "btn_download"));
                    int versionCode = NormalUtil.getAppVersionCode(mActivity, "com.norvinor.market");
                    if (versionCode > 0) {
                        btnDownload.setText("打开星乐助手APP");
                        btnDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NormalUtil.startApp(mActivity, "com.norvinor.market");
                            }
                        });
                    } else {
                        btnDownload.setText("安装新版星乐助手APP");
                        btnDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Uri uri = Uri.parse("https://m.game-portal.example/Market.html");
                                Intent intent = new Intent("android.intent.action.VIEW", uri);
                                mActivity.startActivity(intent);
                                popupLayout1.dismiss();
                            }
                        });
                    }

                    popupLayout1.setOnDismissListener(new PopupLayout.DismissListener() {
                        @Override
                        public void onDismiss() {
                            if (userCenterPopupLayout != null) {
                                userCenterPopupLayout.show();
                            }
                        }
                    });
                    popupLayout1.show();

                    if (userCenterPopupLayout != null) {
                        userCenterPopupLayout.dismiss();
                    }
                }
            });
            requestUserInfo();
            userCenterPopupLayout = PopupLayout.create(mActivity, menuView);
            userCenterPopupLayout.show();
        }

        @Override
        public void onTouchEvent(MotionEvent event, WindowManager.LayoutParams params) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    if (hiddenAreaPopupLayout == null) {
                        hiddenAreaPopupLayout = PopupLayout.create(mActivity, hiddenAreaView);
                    }
                    if (!hiddenAreaIsShow) {
                        hiddenAreaIsShow = true;
                        hiddenAreaPopupLayout.showWithGravity(PopupLayout.BOTTOM_GRAVITY);
                    }
                    if (!isInArea && params.x >= leftX && params.x <= rightX && params.y >= topY && params.y <= bottomY) {
                        isInArea = true;
                        hiddenImageView.setImageResource(ResourceUtil.getDrawableId(mActivity, "aiwu_in_hidden"));
                    }
                    if (isInArea && (params.x < leftX || params.x > rightX || params.y < topY)) {
                        isInArea = false;
                        hiddenImageView.setImageResource(ResourceUtil.getDrawableId(mActivity, "aiwu_out_hidden"));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (hiddenAreaPopupLayout != null && hiddenAreaIsShow) {
                        hiddenAreaIsShow = false;
                        hiddenAreaPopupLayout.dismiss();
                    }
                    //松手时若在隐藏区内，询问是否隐藏悬浮球
                    if (params.x >= leftX && params.x <= rightX && params.y >= topY && params.y <= bottomY) {
                        hiddenImageView.setImageResource(ResourceUtil.getDrawableId(mActivity, "aiwu_out_hidden"));
                        NormalUtil.showCustomDialog(mActivity, "提醒", "是否隐藏悬浮球?", "隐藏", new DialogInterface.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mFloatBallManager != null) {
                                    mFloatBallManager.removeViews();
                                }
                            }
                        }, "取消", null, true, true, null, null);
                    }
                    break;
                default:
                    break;
            }
        }

        public void requestUserInfo() {
            isRequestUserCenterInfo = true;
            Map<String, String> values = new HashMap<>();
            String baseUrl = Constant.getInstance().HomeUrl(_handle);
            if (!StringUtil.isEmpty(baseUrl)) {
                baseUrl = baseUrl + "Get.aspx";
                values.put("Action", "UserInfo");
                HttpClient.getInstance().request(baseUrl, values, new HttpResultLister() {
                    @Override
                    public void Error(Exception e) {
                        _handle.sendEmptyMessage(-1);
                    }

                    @Override
                    public void Success(int httpCode, String returnValue) {
                        try {
                            if (httpCode == 200) {
                                JSONObject jsonObject = new JSONObject(returnValue);
                                int code = jsonObject.getInt("Code");
                                if (code != 0) {
                                    String message = "";
                                    if (jsonObject.has("Message")) {
                                        message = jsonObject.getString("Message");
                                    }
                                    Message msg = new Message();
                                    msg.what = 5;
                                    msg.obj = message;
                                    _handle.sendMessage(msg);
                                    if (code == 110) {
                                        LoginPresenter.getInstance().LogoutForUserCenter();
                                    }
                                } else {
                                    UserInfoEntity userInfo = new UserInfoEntity();
                                    if (jsonObject.has("Account")) {
                                        userInfo.setAccount(jsonObject.getString("Account"));
                                    }
                                    if (jsonObject.has("NickName")) {
                                        userInfo.setNickName(jsonObject.getString("NickName"));
                                    }
                                    if (jsonObject.has("FullName")) {
                                        userInfo.setFullName(jsonObject.getString("FullName"));
                                    }
                                    if (jsonObject.has("IdCard")) {
                                        userInfo.setIdCard(jsonObject.getString("IdCard"));
                                        ShareManager.setUserYear(mActivity, IdCardUtil.getBirthYear(userInfo.getIdCard()));
                                    }
                                    if (jsonObject.has("PhoneNumber")) {
                                        userInfo.setPhoneNum(jsonObject.getString("PhoneNumber"));
                                    }
                                    if (jsonObject.has("Money")) {
                                        userInfo.setMoney(jsonObject.getString("Money"));
                                    }
                                    if (jsonObject.has("Avartar")) {
                                        userInfo.setAvatar(jsonObject.getString("Avartar"));
                                    }
                                    if (jsonObject.has("QQStatus")) {
                                        userInfo.setQQStatus(jsonObject.getBoolean("QQStatus"));
                                    }
                                    if (jsonObject.has("WeixinStatus")) {
                                        userInfo.setWeixinStatus(jsonObject.getBoolean("WeixinStatus"));
                                    }
                                    if (jsonObject.has("NoticeCount")) {
                                        userInfo.setNoticeCount(jsonObject.getInt("NoticeCount"));
                                    }
                                    if (jsonObject.has("ArticleCount")) {
                                        userInfo.setArticleCount(jsonObject.getInt("ArticleCount"));
                                    }
                                    if (jsonObject.has("SurplusDate")) {
                                        userInfo.setSurplusDate(jsonObject.getInt("SurplusDate"));
                                    }
                                    Message msg = new Message();
                                    msg.obj = userInfo;
                                    msg.what = 4;
                                    _handle.sendMessage(msg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            _handle.sendEmptyMessage(-1);
                        }
                    }
                });
            } else {
                isRequestUserCenterInfo = false;
            }
        }
    };
}
