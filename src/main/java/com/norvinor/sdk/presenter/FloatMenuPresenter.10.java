package com.norvinor.sdk.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import com.norvinor.sdk.DebugLog;
import com.norvinor.sdk.adapter.AiwuSdkArticleAdapter;
import com.norvinor.sdk.adapter.AiwuSdkChildManagerAdapter;
import com.norvinor.sdk.adapter.AiwuSdkGiftAdapter;
import com.norvinor.sdk.adapter.AiwuSdkMoneyRecordAdapter;
import com.norvinor.sdk.adapter.AiwuSdkNoticeAdapter;
import com.norvinor.sdk.adapter.AiwuSdkOpenServerAdapter;
import com.norvinor.sdk.adapter.AiwuSdkTableAdapter;
import com.norvinor.sdk.adapter.AiwuSdkVoucherAdapter;
import com.norvinor.sdk.adapter.AiwuVoucherUseListAdapter;
import com.norvinor.sdk.dialog.PopupLayout;
import com.norvinor.sdk.floatwindow.FloatBallManager;
import com.norvinor.sdk.util.ResourceUtil;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpBitmapLister;
import com.norvinor.sdk.httplister.LoginListener;
import com.norvinor.sdk.model.AiwuSdkOpenServerEntity;
import com.norvinor.sdk.model.ArticleListEntity;
import com.norvinor.sdk.model.ChildEntity;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.MoneyLogList;
import com.norvinor.sdk.model.NoticeListEntity;
import com.norvinor.sdk.model.UserInfoEntity;
import com.norvinor.sdk.model.ValueNameDomain;
import com.norvinor.sdk.model.VoucherEntity;
import com.norvinor.sdk.view.CustomImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatMenuPresenter implements WeakHandler.MessageCallback {

    ImageView qqicon,weixinicon;
    private TextView tv_fanli;
    private View ll_fanli;
    private View vipArea;
    private LinearLayout vipPriceView;
    private TableLayout vipTableLayout;
    private LinearLayout tvEmpty;
    private UserInfoEntity userInfoEntity;
    private Activity mActivity;
    private LoginListener loginLister = null;
    private PopupLayout userCenterPopupLayout;
    private FloatBallManager mFloatBallManager;
    RelativeLayout isRealArea;
    CustomImageView userIcon;
    ImageView account_right_arrow;
    RelativeLayout userAccountArea;
    TextView isReal, userNickName, userAccount, aiwuMoney,user_mobile;
    ImageView mobileicon;
    ImageView bindQQIcon,bindWeiXinIcon;
    TextView monthlyCardHint1View;
    TextView monthlyCardOperationView;
    TextView noticeNum;
    ViewGroup articleArea;
    View noticeArea;
    private AiwuSdkGiftAdapter aiwuSdkGiftAdapter;
    private AiwuSdkChildManagerAdapter aiwuSdkChildManagerAdapter;
    private SplashPresenter splashPresenter;
    private NoticeListEntity noticeListEntity = new NoticeListEntity();
    private AiwuSdkNoticeAdapter aiwuSdkNoticeAdapter;
    private LinearLayout noticeEmpty;
    private ArticleListEntity articleListEntity = new ArticleListEntity();
    private AiwuSdkArticleAdapter aiwuSdkArticleAdapter;
    private LinearLayout articleEmpty;
    private AiwuSdkMoneyRecordAdapter aiwuRecordAdapter;
    private MoneyLogList moneyLogList = new MoneyLogList();
    private PopupLayout orderCheckPopupLayout;
    private String voucherHint1;
    private SplashPresenter canGetSplashPresenter;
    private View canGetVoucherEmptyView;
    private List<VoucherEntity> canGetVoucherList;
    private AiwuSdkVoucherAdapter canGetVoucherAdapter;
    private View hadGetVoucherEmptyView;
    private AiwuVoucherUseListAdapter hadGetVoucherAdapter;
    private SplashPresenter hadGetSplashPresenter;
    private List<VoucherEntity> hadGetVoucherList;
    private View openServerNowEmptyView;
    private SplashPresenter openServerNowSplashPresenter;
    private List<AiwuSdkOpenServerEntity> openServerNowDataList;
    private AiwuSdkOpenServerAdapter openServerNowAdapter;
    private AiwuSdkOpenServerAdapter openServerHistoryAdapter;
    private SplashPresenter openServerHistorySplashPresenter;
    private List<AiwuSdkOpenServerEntity> openServerHistoryDataList;
    private View openServerHistoryEmptyView;
    private boolean isRequestUserCenterInfo = false;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                if (splashPresenter != null) {
                    splashPresenter.hiddenLoading(true);
                }
                if (msg.obj != null && !msg.obj.toString().isEmpty()) {
                    NormalUtil.showToast(mActivity, msg.obj.toString());
                }
                break;
            case 0:
                if (msg.obj != null) {
                    if (splashPresenter != null) {
                        splashPresenter.hiddenLoading(true);
                    }
                    try {
                        FanLiInfo fanLiInfo = (FanLiInfo) msg.obj;
                        if (fanLiInfo != null) {
                            if (!NormalUtil.isEmpty(fanLiInfo.fanliInfo)) {
                                vipArea.setVisibility(View.VISIBLE);
                                ll_fanli.setVisibility(View.VISIBLE);
                                fanLiInfo.fanliInfo = fanLiInfo.fanliInfo.replaceAll("<br>", "\\\n");
                                tv_fanli.setText(fanLiInfo.fanliInfo);
                            } else {
                                ll_fanli.setVisibility(View.GONE);
                            }
                            if (!NormalUtil.isEmpty(fanLiInfo.vipInfo)
                                    && !fanLiInfo.vipInfo.equals("暂无")) {
                                vipArea.setVisibility(View.VISIBLE);
                                vipPriceView.setVisibility(View.VISIBLE);
                                vipTableLayout.setVisibility(View.VISIBLE);
                                String[] s = fanLiInfo.vipInfo.split("\\|");
                                if (s.length > 0) {
                                    int length = s.length;
                                    List<ValueNameDomain> vnList = new ArrayList<ValueNameDomain>();
                                    for (int i = 0; i < s.length; i++) {
                                        String[] s2 = s[i].split("#");
                                        if (s2.length == 2) {
                                            vnList.add(new ValueNameDomain(s2[0], s2[1]));
                                        }
                                    }
                                    AiwuSdkTableAdapter adapter = new AiwuSdkTableAdapter(mActivity, vnList);
                                    for (int i = 0; i < adapter.getCount(); i++) {
                                        vipTableLayout.addView(adapter.getView(i, null, null));
                                    }
                                }
                            } else {
                                vipPriceView.setVisibility(View.GONE);
                                vipTableLayout.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.log("FloatMenuPresenter case 0 error=" + e.toString());
                    }
                }
                break;
            case 4:// 用户数据返回处理
                if (msg.obj != null) {
                    userInfoEntity = (UserInfoEntity) msg.obj;
                    if (userInfoEntity != null) {
                        HttpClient.getInstance().loadBitmap(userInfoEntity.getAvatar(), new HttpBitmapLister() {
                            @Override
                            public void Error(Exception e) {
                                userIcon.setImageResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_ic_avatar_empty"));
                            }

                            @Override
                            public void Success(Bitmap bitmap) {
                                userIcon.setBitmap(bitmap);
                            }
                        });
                        if (userNickName != null) {
                            userNickName.setText(userInfoEntity.getNickName());
                            userNickName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UserCenterPresenter.getInstance(mActivity).showChangeNickNameDialog(mActivity, userInfoEntity.getNickName(), userCenterLister);
                                }
                            });
                        }
                        if (isRealArea != null && isReal != null
                                && NormalUtil.isEmpty(userInfoEntity.getIdCard())) {
                            isRealArea.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UserCenterPresenter.getInstance(mActivity).showRealNameDialog(mActivity, userCenterLister, false, false);
                                }
                            });
                            isReal.setText("未实名");
                        } else {
                            isRealArea.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_background_0079fe_10"));
                            isReal.setText("已实名");
                        }
                        if (NormalUtil.isEmpty(userInfoEntity.getPhoneNum())) {
                            user_mobile.setText("未绑定手机");
                            user_mobile.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UserCenterPresenter.getInstance(mActivity).showBindMobileDialog(mActivity, userCenterLister);
                                }
                            });
                            mobileicon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity,"aiwu_sdk_ic_mobile_unbind"));
                        } else {
                            user_mobile.setText("手机号:" + userInfoEntity.getPhoneNum());
                            user_mobile.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UserCenterPresenter.getInstance(mActivity).showUnBindingMobileDialog(mActivity, userInfoEntity.getPhoneNum(),userCenterLister);
                                }
                            });
                            mobileicon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity,"aiwu_sdk_ic_mobile_bind"));

                        }
                        aiwuMoney.setText(userInfoEntity.getMoney());
                        userAccount.setText(userInfoEntity.getAccount());
                        // 账号以 aw 开头或为手机号时可修改账号
                        if (!NormalUtil.isEmpty(userInfoEntity.getAccount())
                                && (userInfoEntity.getAccount().startsWith("aw") || Pattern.matches("^1(?:3\\d{3}|5[^4\\D]\\d{2}|8\\d{3}|7(?:[01356789]\\d{2}|4(?:0\\d|1[0-2]|9\\d))|9[189]\\d{2}|6[567]\\d{2}|4(?:[14]0\\d{3}|[68]\\d{4}|[579]\\d{2}))\\d{6}$", userInfoEntity.getAccount()))) {
                            userAccountArea.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UserCenterPresenter.getInstance(mActivity).showChangeAccountDialog(mActivity, userInfoEntity.getAccount(), userCenterLister,userInfoEntity.getPhoneNum());
                                }
                            });
                            account_right_arrow.setVisibility(View.VISIBLE);
                        } else {
                            userAccountArea.setOnClickListener(null);
                            account_right_arrow.setVisibility(View.INVISIBLE);
                        }
                        noticeArea.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                InitNotice();
                                noticeNum.setVisibility(View.GONE);
                                userInfoEntity.setNoticeCount(0);
                                mFloatBallManager.hideBallImage();
                            }
                        });
                        noticeNum.setVisibility(View.VISIBLE);
                        if (userInfoEntity.getNoticeCount() > 0 && userInfoEntity.getNoticeCount() <= 9) {
                            noticeNum.setText("" + userInfoEntity.getNoticeCount());
                        }
                        if (userInfoEntity.getNoticeCount() > 9) {
                            noticeNum.setText("9+");
                        }
                        if (userInfoEntity.getNoticeCount() <= 0) {
                            noticeNum.setVisibility(View.GONE);
                        }
                        if (userInfoEntity.getArticleCount() > 0) {
                            articleArea.setVisibility(View.VISIBLE);
                            articleArea.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    InitArticle();
                                }
                            });
                        } else {
                            articleArea.setVisibility(View.GONE);
                        }
                        if(userInfoEntity.getSurplusDate() != 0){
                            monthlyCardHint1View.setText("月卡剩余"+userInfoEntity.getSurplusDate()+"天喔");
                            monthlyCardOperationView.setText("立即续费");
                        }else {
                            monthlyCardHint1View.setText(voucherHint1);
                            monthlyCardOperationView.setText("立即开通");
                        }
                        if(userInfoEntity.getQQStatus()){
                            qqicon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity,"aiwu_sdk_ic_qq_bind"));
                        }else {
                            qqicon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity,"aiwu_sdk_ic_qq_unbind"));
                        }
                        if(userInfoEntity.getWeixinStatus()){
                            weixinicon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity,"aiwu_sdk_ic_weixin_bind"));
                        }else {
                            weixinicon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity,"aiwu_sdk_ic_weixin_unbind"));
                        }
                        isRequestUserCenterInfo = false;// 获取数据完成，重置变量
                    }
                }
                break;
            case 5:
                if (msg.obj != null && aiwuMoney != null) {
                    aiwuMoney.setText("爱心" + msg.obj);
                }
                break;
            case 6:
                if (splashPresenter != null) {
                    splashPresenter.hiddenLoading(true);
                }
                if (tvEmpty != null) {
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                if (msg.obj != null && !msg.obj.toString().isEmpty()) {
                    NormalUtil.showToast(mActivity, msg.obj.toString());
                }
                break;
            case 7:
                if (splashPresenter != null) {
                    splashPresenter.hiddenLoading(true);
                }
                List giftList = (List) msg.obj;
                if (giftList == null || giftList.size() == 0) {
                    if (tvEmpty != null) {
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    aiwuSdkGiftAdapter.setGiftList(giftList);
                    if (tvEmpty != null) {
                        tvEmpty.setVisibility(View.GONE);
                    }
                }
                break;
            case 8:
                if (aiwuSdkChildManagerAdapter != null) {
                    aiwuSdkChildManagerAdapter.setList((List) msg.obj);
                }
                break;
            case 9:
                if (aiwuSdkChildManagerAdapter != null) {
                    aiwuSdkChildManagerAdapter.addList((ChildEntity) msg.obj);
                }
                break;
            case 10:
                if (msg.obj != null) {
                    MessageObj messageObj = (MessageObj) msg.obj;
                    View headView = messageObj.headView;
                    try {
                        int tagCount = 0;
                        if (messageObj.jsonObj.getInt("Recovery") == 0 && messageObj.jsonObj.getInt("RecoveryMoney") > 0 && messageObj.jsonObj.getInt("Status") == 0) {
                            headView.findViewById(ResourceUtil.getViewId(mActivity,"recycleAccount")).setVisibility(View.VISIBLE);
                            headView.findViewById(ResourceUtil.getViewId(mActivity,"recycleAccount")).setOnClickListener(new SaleOrRecycleAccountListener(Constant.TYPE_RECYCLE_ACCOUNT, messageObj));
                            tagCount++;
                        } else {
                            headView.findViewById(ResourceUtil.getViewId(mActivity,"recycleAccount")).setVisibility(View.GONE);
                        }
                        if (messageObj.jsonObj.getInt("GameStatus") == 1 && messageObj.jsonObj.getInt("AccountTotalPay") > 0 && messageObj.jsonObj.getInt("Status") == 0) {
                            headView.findViewById(ResourceUtil.getViewId(mActivity,"sellAccount")).setVisibility(View.VISIBLE);
                            headView.findViewById(ResourceUtil.getViewId(mActivity,"sellAccount")).setOnClickListener(new SaleOrRecycleAccountListener(Constant.TYPE_SELL_ACCOUNT,messageObj));
                            tagCount++;
                        } else {
                            headView.findViewById(ResourceUtil.getViewId(mActivity,"sellAccount")).setVisibility(View.GONE);
                        }
                        // 有出售账号或者回收账号时显示另一个布局
                        if (tagCount != 0) {
                            headView.findViewById(ResourceUtil.getViewId(mActivity,"tag2View")).setVisibility(View.VISIBLE);
                            headView.findViewById(ResourceUtil.getViewId(mActivity,"tag1View")).setVisibility(View.GONE);
                        } else {
                            headView.findViewById(ResourceUtil.getViewId(mActivity,"tag2View")).setVisibility(View.GONE);
                            headView.findViewById(ResourceUtil.getViewId(mActivity,"tag1View")).setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 11:
                NormalUtil.showToast(mActivity, "修改小号成功");
                if (msg.obj != null) {
                    TextView tv = (TextView) msg.obj;
                    tv.setText(ShareManager.getUserChildAccountName(mActivity));
                }
                break;
            case 12:
                if (splashPresenter != null) {
                    splashPresenter.hiddenLoading(true);
                }
                if (aiwuRecordAdapter != null) {
                    aiwuRecordAdapter.setMoneyRecord(moneyLogList.getMoneyList());
                    if (tvEmpty != null) {
                        if (moneyLogList.getMoneyList() != null && moneyLogList.getMoneyList().size() > 0) {
                            tvEmpty.setVisibility(View.GONE);
                        } else {
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case 13:
                if (splashPresenter != null) {
                    splashPresenter.hiddenLoading(true);
                }
                break;
            case 14:
                if (msg.obj != null && !msg.obj.toString().isEmpty()) {
                    NormalUtil.showToast(mActivity, msg.obj.toString());
                }
                break;
            case 15:
                if (msg.obj != null) {
                    HandleInfo handleInfo = (HandleInfo) msg.obj;
                    if (!NormalUtil.isEmpty(handleInfo.success)) {
                        if (handleInfo.alertDialog != null && handleInfo.alertDialog.isShowing()) {
                            handleInfo.alertDialog.cancel();
                        }
                        loginLister.Success(handleInfo.successCode, handleInfo.success);
                    }
                    if (!NormalUtil.isEmpty(handleInfo.message)) {
                        NormalUtil.showToast(mActivity, handleInfo.message);
                        loginLister.Failure(handleInfo.message);
                    }
                    if (handleInfo.ce != null) {
                        loginLister.Error(handleInfo.ce);
                    }
                }
                break;
            case 16:
                PopupLayout popupLayout = (PopupLayout) msg.obj;
                popupLayout.dismiss();
                if (userCenterPopupLayout != null) {
                    userCenterPopupLayout.dismiss();
                }
                break;
            case 17:
                if (msg.obj != null) {
                    int type=(int)msg.obj;
                    if(type==1){
                        if (qqicon !=null){
                            qqicon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity,"aiwu_sdk_ic_qq_unbind"));
                        }
                        if(bindQQIcon != null){
                            bindQQIcon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity,"aiwu_sdk_ic_qq_unbind"));
                        }
                        userInfoEntity.setQQStatus(false);
                    }else if(type==2){
                        if (weixinicon !=null){
                            weixinicon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity,"aiwu_sdk_ic_weixin_unbind"));
                        }
                        if(bindWeiXinIcon != null){
                            bindWeiXinIcon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity,"aiwu_sdk_ic_weixin_unbind"));
                        }
                        userInfoEntity.setWeixinStatus(false);
                    }
                }
                break;
            case 18:
                if (splashPresenter != null) {
                    splashPresenter.hiddenLoading(true);
                }
                if (aiwuSdkNoticeAdapter != null) {
                    aiwuSdkNoticeAdapter.setNoticeList(noticeListEntity.getNoticeList());
                    if (noticeEmpty != null) {
                        if (noticeListEntity.getNoticeList() != null && noticeListEntity.getNoticeList().size() > 0) {
                            noticeEmpty.setVisibility(View.GONE);
                        } else {
                            noticeEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case 19:
                if (splashPresenter != null) {
                    splashPresenter.hiddenLoading(true);
                }
                if (aiwuSdkArticleAdapter != null) {
                    aiwuSdkArticleAdapter.setList(articleListEntity.getArticleList());
                    aiwuSdkArticleAdapter.notifyDataSetChanged();
                    if (articleEmpty != null) {
                        if (articleListEntity.getArticleList() != null
                                && articleListEntity.getArticleList().size() > 0) {
                            articleEmpty.setVisibility(View.GONE);
                        } else {
                            articleEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case 20:
                if (orderCheckPopupLayout != null) {
                    orderCheckPopupLayout.dismiss();
                }
                if (userCenterPopupLayout != null) {
                    userCenterPopupLayout.show();
                    refreshLoveCoin();
                }
                if (msg.obj != null && !msg.obj.toString().isEmpty()) {
                    NormalUtil.showToast(mActivity, msg.obj.toString());
                }
                break;
            case 21:
                if (canGetSplashPresenter != null) {
                    canGetSplashPresenter.hiddenLoading(true);
                }
                canGetVoucherList = (List<VoucherEntity>) msg.obj;
                if (canGetVoucherList == null || canGetVoucherList.size() == 0) {
                    if (canGetVoucherEmptyView != null) {
                        canGetVoucherEmptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    canGetVoucherAdapter.setVoucherList(canGetVoucherList);
                    if (canGetVoucherEmptyView != null) {
                        canGetVoucherEmptyView.setVisibility(View.GONE);
                    }
                }
                break;
            case 22:// 可领代金券 无数据或者加载失败
                if (canGetSplashPresenter != null) {
                    canGetSplashPresenter.hiddenLoading(true);
                }
                if (canGetVoucherEmptyView != null) {
                    canGetVoucherEmptyView.setVisibility(View.VISIBLE);
                }
                if (msg.obj != null && !msg.obj.toString().isEmpty()) {
                    NormalUtil.showToast(mActivity, msg.obj.toString());
                }
                break;
            case 23:// 已领取代金券成功
                if (hadGetSplashPresenter != null) {
                    hadGetSplashPresenter.hiddenLoading(true);
                }
                hadGetVoucherList = (List<VoucherEntity>) msg.obj;
                if (hadGetVoucherList == null || hadGetVoucherList.size() == 0) {
                    if (hadGetVoucherEmptyView != null) {
                        hadGetVoucherEmptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    hadGetVoucherAdapter.setVoucherList(hadGetVoucherList);
                    if (hadGetVoucherEmptyView != null) {
                        hadGetVoucherEmptyView.setVisibility(View.GONE);
                    }
                }
                break;
            case 24:// 已领取代金券 无数据或者加载失败处理
                if (hadGetSplashPresenter != null) {
                    hadGetSplashPresenter.hiddenLoading(true);
                }
                if (hadGetVoucherEmptyView != null) {
                    hadGetVoucherEmptyView.setVisibility(View.VISIBLE);
                }
                if (msg.obj != null && !msg.obj.toString().isEmpty()) {
                    NormalUtil.showToast(mActivity, msg.obj.toString());
                }
                break;
            case 25:// 当前开服 无数据
                if (openServerNowSplashPresenter != null) {
                    openServerNowSplashPresenter.hiddenLoading(true);
                }
                if (openServerNowEmptyView != null) {
                    openServerNowEmptyView.setVisibility(View.VISIBLE);
                }
                if (msg.obj != null && !msg.obj.toString().isEmpty()) {
                    NormalUtil.showToast(mActivity, msg.obj.toString());
                }
                break;
            case 26:// 当前开服 数据返回处理
                if (openServerNowSplashPresenter != null) {
                    openServerNowSplashPresenter.hiddenLoading(true);
                }
                openServerNowDataList = (List<AiwuSdkOpenServerEntity>) msg.obj;
                if (openServerNowDataList == null || openServerNowDataList.size() == 0) {
                    if (openServerNowEmptyView != null) {
                        openServerNowEmptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    openServerNowAdapter.setVoucherList(openServerNowDataList);
                    if (openServerNowEmptyView != null) {
                        openServerNowEmptyView.setVisibility(View.GONE);
                    }
                }
                break;
            case 27:// 开服历史 无数据
                if (openServerHistorySplashPresenter != null) {
                    openServerHistorySplashPresenter.hiddenLoading(true);
                }
                if (openServerHistoryEmptyView != null) {
                    openServerHistoryEmptyView.setVisibility(View.VISIBLE);
                }
                if (msg.obj != null && !msg.obj.toString().isEmpty()) {
                    NormalUtil.showToast(mActivity, msg.obj.toString());
                }
                break;
            case 28:// 开服历史 数据返回处理
                if (openServerHistorySplashPresenter != null) {
                    openServerHistorySplashPresenter.hiddenLoading(true);
                }
                openServerHistoryDataList = (List<AiwuSdkOpenServerEntity>) msg.obj;
                if (openServerHistoryDataList == null || openServerHistoryDataList.size() == 0) {
                    if (openServerHistoryEmptyView != null) {
                        openServerHistoryEmptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    openServerHistoryAdapter.setVoucherList(openServerHistoryDataList);
                    if (openServerHistoryEmptyView != null) {
                        openServerHistoryEmptyView.setVisibility(View.GONE);
                    }
                }
                break;
            case 99:
                if (userCenterPopupLayout != null) {
                    userCenterPopupLayout.dismiss();
                }
                mFloatBallManager.handleBallClick();
                break;
            default:
                break;
        }
    }

    public class HandleInfo {
        String success;
        String message;
        Exception ce;
        int successCode = 0;
        AlertDialog alertDialog;
    }
    private class MessageObj {
        PopupLayout popupLayout;
        JSONObject jsonObj;
        View headView;
    }
    private class FanLiInfo {
        private String fanliInfo;
        private String vipInfo;
    }
}
