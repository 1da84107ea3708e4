package com.norvinor.sdk.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.norvinor.sdk.ArticleHtmlUtil;
import com.norvinor.sdk.adapter.AiwuSdkArticleAdapter;
import com.norvinor.sdk.adapter.AiwuSdkMoneyRecordAdapter;
import com.norvinor.sdk.dialog.PopupLayout;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpBitmapLister;
import com.norvinor.sdk.httplister.UserCenterListener;
import com.norvinor.sdk.model.ArticleEntity;
import com.norvinor.sdk.model.ArticleListEntity;
import com.norvinor.sdk.model.MoneyLogList;
import com.norvinor.sdk.model.UserInfoEntity;
import com.norvinor.sdk.util.ResourceUtil;

public class FloatMenuPresenter implements WeakHandler.MessageCallback {
    private Activity mActivity;
    private SplashPresenter splashPresenter;
    //充值记录Adapter
    private AiwuSdkMoneyRecordAdapter aiwuRecordAdapter;
    private ListView mArticleListView;
    private AiwuSdkArticleAdapter aiwuSdkArticleAdapter;
    private ArticleListEntity articleListEntity = new ArticleListEntity();
    private LinearLayout articleEmpty;
    private boolean mRequestingArticleList;
    RelativeLayout mobileBindArea;
    ImageView mobileIcon;
    TextView isReal;
    RelativeLayout isRealArea;
    TextView userAccount;
    TextView userNickName;
    TextView user_mobile;
    ImageView mobileicon;
    private UserInfoEntity userInfoEntity;
    private PopupLayout userCenterPopupLayout;
    private void InitAiXinRecord() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(
                ResourceUtil.getLayoutId(mActivity,"aiwu_sdk_layout_money_record"), null);
        RelativeLayout aixinNetBack = (RelativeLayout) contentView.findViewById(ResourceUtil
                .getViewId(mActivity,"btn_back"));
        TextView title= (TextView) contentView.findViewById(ResourceUtil.getViewId(mActivity, "titleTextView"));
        title.setText("爱心明细");
        final ListView aixinListView = (ListView) contentView.findViewById(ResourceUtil.getViewId(mActivity,
                "moneyLogList"));
        tvEmpty = (LinearLayout) contentView.findViewById(ResourceUtil.getViewId(mActivity, "tv_empty"));
        aiwuRecordAdapter = new AiwuSdkMoneyRecordAdapter(mActivity, 1);
        aixinListView.setAdapter(aiwuRecordAdapter);
        final PopupLayout popupLayout = PopupLayout.create(mActivity, contentView);
        popupLayout.setOnDismissListener(new PopupLayout.DismissListener() {
            @Override
            public void onDismiss() {
                if (moneyLogList != null && moneyLogList.getMoneyList() != null) {
                    moneyLogList.getMoneyList().clear();
                }
                aiwuRecordAdapter = null;
                if (userCenterPopupLayout != null) {
                    userCenterPopupLayout.show();
                }
            }
        });
        aixinNetBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupLayout.dismiss();
            }
        });


        aixinListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //滚动到底部（加载更多）
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    View v = aixinListView.getChildAt(aixinListView.getChildCount() - 1);
                    if (v != null) {
                        //加载更多
                        if ((v.getBottom() == aixinListView.getHeight()) && !moneyLogList.isEnd()) {
                            requestMoneyRecord(moneyLogList.getmPageIndex() + 1);
                        }
                    }
                }
            }
        });
        popupLayout.show();
        splashPresenter = new SplashPresenter(mActivity);
        splashPresenter.initSplash(contentView);
        splashPresenter.setLoadColor(Color.parseColor("#0079fe"));
        splashPresenter.hiddenLoading(false);
        requestAixinRecord(1);
    }
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void InitArticle() {
        mRequestingArticleList = false;
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(
                ResourceUtil.getLayoutId(mActivity,"aiwu_sdk_layout_article_list"), null);
        RelativeLayout btnBack = (RelativeLayout) contentView.findViewById(ResourceUtil
                .getViewId(mActivity,"btn_back"));
        mArticleListView = (ListView) contentView.findViewById(ResourceUtil.getViewId(mActivity,
                "gift_list"));
        articleEmpty = (LinearLayout) contentView.findViewById(ResourceUtil.getViewId(mActivity, "tv_empty"));
        aiwuSdkArticleAdapter = new AiwuSdkArticleAdapter(mActivity);
        mArticleListView.setAdapter(aiwuSdkArticleAdapter);
        mArticleListView.setDividerHeight(0);

        final PopupLayout popupLayout = PopupLayout.create(mActivity, contentView);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupLayout.dismiss();
            }
        });

        //文章详情
        View articleView = inflater.inflate(ResourceUtil.getLayoutId(mActivity,"aiwu_sdk_layout_article_detail"), null);
        final RelativeLayout backRela = (RelativeLayout) articleView.findViewById(ResourceUtil
                .getViewId(mActivity,"btn_back"));
        final TextView tvTitle = (TextView) articleView.findViewById(ResourceUtil.getViewId(mActivity, "tv_title"));
        final TextView nickName = (TextView) articleView.findViewById(ResourceUtil
                .getViewId(mActivity, "tv_nickname"));
        final ImageView ivAvatar = (ImageView) articleView.findViewById(ResourceUtil.getViewId(mActivity, "iv_avatar"));
        final TextView tvTime = (TextView) articleView.findViewById(ResourceUtil.getViewId(mActivity, "tv_time"));
        final TextView tvClicks = (TextView) articleView.findViewById(ResourceUtil.getViewId(mActivity, "tv_clicks"));
        final WebView wv = (WebView) articleView.findViewById(ResourceUtil.getViewId(mActivity, "wv"));
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setPluginState(WebSettings.PluginState.ON);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setAppCacheEnabled(true);
        wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wv.getSettings().setAllowFileAccess(false);
        wv.getSettings().setAllowFileAccessFromFileURLs(false);
        wv.getSettings().setAllowUniversalAccessFromFileURLs(false);
        wv.getSettings().setDefaultFontSize(14);
        wv.getSettings().setBlockNetworkImage(false);
        wv.getSettings().setLoadsImagesAutomatically(true);
        wv.getSettings().setDefaultTextEncodingName("utf-8");
        wv.getSettings().setPluginState(WebSettings.PluginState.ON);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setBuiltInZoomControls(false);
        wv.getSettings().setSupportZoom(false);
        wv.getSettings().setDisplayZoomControls(false);
        wv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        wv.setWebViewClient(mWebViewClient);
        if (Build.VERSION.SDK_INT >= 21) {
            wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        final PopupLayout articleDetailLayout = PopupLayout.create(mActivity, articleView);

        mArticleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(articleListEntity!=null&&articleListEntity.getArticleList()!=null&&articleListEntity
                        .getArticleList().size()>0){
                    ArticleEntity articleEntity = articleListEntity.getArticleList().get(position);
                    if(!articleEntity.getAvatar().isEmpty()){
                        HttpClient.getInstance().loadBitmap(articleEntity.getAvatar(),new HttpBitmapLister() {
                            @Override
                            public void Error(Exception e) {
                                ivAvatar.setImageResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_ic_avatar_empty"));
                            }

                            @Override
                            public void Success(Bitmap bitmap) {
                                ivAvatar.setImageBitmap(bitmap);
                            }
                        });
                    }else{
                        ivAvatar.setImageResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_ic_avatar_empty"));
                    }
                    articleDetailLayout.show();
                    tvTitle.setText(articleEntity.getTitle());
                    nickName.setText(articleEntity.getNickname());
                    tvTime.setText(articleEntity.getPostDate());
                    tvClicks.setText(articleEntity.getClicksStr()+"次阅读量");
                    String html = ArticleHtmlUtil.buildHtml(articleEntity.getContent());
                    wv.loadDataWithBaseURL(null,html,"text/html","utf-8",null);
                }
            }
        });


        AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //滚动到底部（加载更多）
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    View v = mArticleListView.getChildAt(mArticleListView.getChildCount() - 1);
                    if (v != null) {
                        //加载更多
                        if ((v.getBottom() <= mArticleListView.getHeight()) && !articleListEntity.isEnd()) {
                            requestArticleList(articleListEntity.getmPageIndex() + 1);
                        }
                    }
                }
            }
        };
        mArticleListView.setOnScrollListener(onScrollListener);

        backRela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articleDetailLayout.dismiss();
            }
        });
        popupLayout.show();
        splashPresenter = new SplashPresenter(mActivity);
        splashPresenter.initSplash(contentView);
        splashPresenter.setLoadColor(Color.parseColor("#0079fe"));
        splashPresenter.hiddenLoading(false);
        requestArticleList(1);
    }
    private int globalMoney = 6;
    private double Proportion = 100;
    private String rechargeItemSelectDrawableString = "aiwu_sdk_background_recharge_item_select";
    private LinearLayout tvEmpty;
    private MoneyLogList moneyLogList = new MoneyLogList();
    private UserCenterListener userCenterLister = new UserCenterListener() {
        @Override
        public void RefreshBindMobile(final String mobile) {
            if (user_mobile != null) {
                if (!NormalUtil.isEmpty(mobile)) {
                    user_mobile.setText(mobile);
                    user_mobile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserCenterPresenter.getInstance(mActivity)
                                    .showUnBindingMobileDialog(mActivity, mobile, userCenterLister);
                        }
                    });
                } else {
                    user_mobile.setText("未绑定手机");
                    user_mobile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserCenterPresenter.getInstance(mActivity)
                                    .showBindMobileDialog(mActivity, userCenterLister);
                        }
                    });
                }
            }
        }

        @Override
        public void RefreshNickName(String nickName) {
            if (userNickName != null) {
                userNickName.setText(nickName);
                userInfoEntity.setNickName(nickName);
            }
        }

        @Override
        public void RefreshRealName() {
            if (isReal != null && isRealArea != null) {
                ShareManager.setRealNameStatus(mActivity, true);
                isReal.setText("已实名");
                isRealArea.setOnClickListener(null);
                isRealArea.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_background_0079fe_10"));
            }
        }

        @Override
        public void RefreshUserAccount(String account) {
            if (userAccount != null) {
                userAccount.setText(account);
                ShareManager.setNeedRemember(mActivity, false);
                ShareManager.setUserName(mActivity, account);
                userInfoEntity.setAccount(account);
            }
        }
    };
    private UserCenterListener bindListener  = new UserCenterListener() {
        @Override
        public void RefreshBindMobile(final String mobile) {
            if (NormalUtil.isEmpty(mobile)) {
                if (mobileicon != null) {
                    mobileicon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_ic_mobile_unbind"));
                }
                if (mobileIcon != null) {
                    mobileIcon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_ic_mobile_unbind"));
                }
                mobileBindArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserCenterPresenter.getInstance(mActivity).showBindMobileDialog(mActivity, userCenterLister);
                    }
                });
            } else {
                if (mobileicon != null) {
                    mobileicon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_ic_mobile_bind"));
                }
                if (mobileIcon != null) {
                    mobileIcon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_ic_mobile_bind"));
                }
                mobileBindArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserCenterPresenter.getInstance(mActivity).showUnBindingMobileDialog(mActivity, mobile, userCenterLister);
                    }
                });
            }
        }
    };
    private TextWatcher editclick = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //删除操作
            if (before == 1 && start == 0 && count == 0) {
                if (globalMoney > 0) {
                    globalMoney = 0;
                    moneyInfo.setText("");
                    otherMoneyHintView.setText("");
                    moneyTagView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                String text = s.toString();
                if (text.length() >= 1) {
                    resetTextSelect();
                    globalMoney = Integer.parseInt(text);
                    //给定最大充值
                    if (globalMoney > 30000) {
                        NormalUtil.showToast(mActivity, "充值金额过大，请土豪慢慢来");
                        globalMoney = 30000;
                        otherEditText.setText("30000");
                        otherEditText.setSelection(5);
                    }
                    //单笔最低一元充值
                    if (globalMoney < 1) {
                        NormalUtil.showToast(mActivity, "至少充值1元");
                        globalMoney = 1;
                        otherEditText.setText("1");
                        otherEditText.setSelection(1);
                    }
                    moneyInfo.setText("" + globalMoney);
                    otherMoneyHintView.setText((int) (globalMoney * Proportion) + "爱心");
                    moneyTagView.setVisibility(View.VISIBLE);
                } else {
                    moneyInfo.setText("");
                    otherMoneyHintView.setText("");
                    moneyTagView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }
    };
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("ftp://")) {
                    view.loadUrl(url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    mActivity.startActivity(intent);
                }
            } catch (Exception localException) {
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            resetWebViewHeight(view, 100);
        }
    };
    private boolean isAlipayForOrderCheck = true;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resetTextSelect();
            v.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, rechargeItemSelectDrawableString));
            //根据金额文字的Tag取得要充值的金额
            RelativeLayout relativeLayout = (RelativeLayout) v;
            LinearLayout linearLayout = (LinearLayout) relativeLayout.getChildAt(0);
            TextView money = (TextView) linearLayout.getChildAt(1);
            int newId = Integer.parseInt(money.getTag().toString());
            globalMoney = newId;
            moneyTagView.setVisibility(v.getVisibility());
            otherEditText.setText("");
            otherEditText.clearFocus();
            otherMoneyHintView.setText("");
            hidSoftInput(otherEditText);
            moneyInfo.setText("" + globalMoney);
        }
    };
    private TextView moneyInfo;
    private View moneyTagView;
    private TextView otherMoneyHintView;
    private EditText otherEditText;
}
