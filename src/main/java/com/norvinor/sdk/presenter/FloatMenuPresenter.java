/*
 * Runs the in-game floating ball and the popup user center that opens from it, through one shared
 * instance from getInstance. init must run first to bind the activity, the handler and the
 * hide-zone bounds; initSinglePageFloatball then creates the ball, and its click listener inflates
 * the menu and requests the user profile. Each menu entry opens its own PopupLayout, which
 * dismisses the main menu and shows it again when closed. Network callbacks mostly package their
 * results into Messages on _handle, and handleMessage switches on msg.what to fill view fields
 * that point at whichever screen was inflated last.
 */
package com.norvinor.sdk.presenter;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import com.norvinor.sdk.adapter.AiwuSdkArticleAdapter;
import com.norvinor.sdk.adapter.AiwuSdkChildManagerAdapter;
import com.norvinor.sdk.adapter.AiwuSdkGiftAdapter;
import com.norvinor.sdk.adapter.AiwuSdkMoneyRecordAdapter;
import com.norvinor.sdk.adapter.AiwuSdkNoticeAdapter;
import com.norvinor.sdk.adapter.AiwuSdkOpenServerAdapter;
import com.norvinor.sdk.adapter.AiwuSdkVoucherAdapter;
import com.norvinor.sdk.adapter.AiwuVoucherUseListAdapter;
import com.norvinor.sdk.dialog.PopupLayout;
import com.norvinor.sdk.floatwindow.FloatBallManager;
import com.norvinor.sdk.httplister.LoginListener;
import com.norvinor.sdk.model.AiwuSdkOpenServerEntity;
import com.norvinor.sdk.model.ArticleListEntity;
import com.norvinor.sdk.model.MoneyLogList;
import com.norvinor.sdk.model.NoticeListEntity;
import com.norvinor.sdk.model.UserInfoEntity;
import com.norvinor.sdk.model.VoucherEntity;
import com.norvinor.sdk.speed.FloatSpeedUpMenu;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.view.CustomImageView;
import java.util.List;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import com.norvinor.sdk.IdCardUtil;
import com.norvinor.sdk.activity.MonthlyCardActivity;
import com.norvinor.sdk.activity.TextContentActivity;
import com.norvinor.sdk.activity.WebActivity;
import com.norvinor.sdk.adapter.AiwuSdkUserCenterOperationAdapter;
import com.norvinor.sdk.util.ResourceUtil;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.UserCenterOperationEntity;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.view.DashIndicator;
import common.util.text.StringUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import com.norvinor.sdk.ArticleHtmlUtil;
import com.norvinor.sdk.httplister.HttpBitmapLister;
import com.norvinor.sdk.httplister.UserCenterListener;
import com.norvinor.sdk.model.ArticleEntity;
import android.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import com.norvinor.sdk.model.ChildEntity;
import org.json.JSONArray;
import android.support.v4.view.PagerAdapter;
import com.norvinor.sdk.ImageBase64Encoder;
import com.norvinor.sdk.adapter.AiwuSdkPagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View.OnClickListener;
import com.norvinor.sdk.httplister.PayListener;
import com.norvinor.sdk.model.MoneyLogEntity;
import com.norvinor.sdk.presenter.AliPay.SignUtils;
import java.net.HttpURLConnection;
import com.norvinor.sdk.model.GiftEntity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.widget.Toast;
import com.norvinor.sdk.DebugLog;
import com.norvinor.sdk.model.NoticeEntity;
import com.norvinor.sdk.adapter.AiwuSdkTableAdapter;
import com.norvinor.sdk.model.ValueNameDomain;
import java.util.regex.Pattern;
import android.graphics.drawable.Drawable;
import com.norvinor.sdk.floatBall.floatball.FloatBallCallback;
import com.norvinor.sdk.util.DensityUtil;

/**
 * Implements WeakHandler.MessageCallback so the handler built in init can pass posted Messages to
 * handleMessage. The handled codes are -1, 0, 4 to 28 and 99, and each selects one view update.
 */
public class FloatMenuPresenter implements WeakHandler.MessageCallback {
    /**
     * Single shared instance. getInstance creates it lazily and onDestroy resets it to null, so a
     * later getInstance returns a fresh presenter that needs init again before use.
     */
    private static FloatMenuPresenter _instance;
    /**
     * Handler that nearly every HTTP callback posts to. It stays null until init assigns it, so
     * init must come before any request or menu action.
     */
    public Handler _handle;
    /**
     * Activity used for inflation, resources, preferences, system services and starting other
     * activities; it is assigned only in init.
     */
    private Activity mActivity;

    /**
     * Created by initSinglePageFloatball with onFloatBallClickListener attached. It is also used
     * to hide the notice image on the ball, to remove or reshow the ball, and to run a ball click
     * for message 99.
     */
    private FloatBallManager mFloatBallManager;

    /**
     * Receives the child-account switch results that case 15 forwards; set through setLoginLister.
     * ChangeAccount sends no request at all while this is null.
     */
    private LoginListener loginLister = null;

    /**
     * Gift, Voucher and Strategy each add one entry to the operation pager, which is rebuilt on
     * every ball click. A change made through initSinglePageFloatball or a setter shows on the
     * next click.
     */
    private boolean Gift = false;
    private boolean Voucher = false;
    private boolean Strategy = false;
    /**
     * A non-zero value adds the speed-up entry, and getSpeedUp passes the value to
     * FloatSpeedUpMenu.
     */
    private int SpeedUp = 0;//加速类型

    /**
     * Held only in memory. The first speed-up tap while the opt-out preference is unset shows the
     * warning and clears this flag, so later taps in this instance's life go straight to the menu.
     */
    private boolean showNotice = true;//是否显示公告

    /**
     * Paging state for notices. requestNoticeList replaces the list on page 1, appends on later
     * pages and sets the end flag; case 18 copies the list into the adapter.
     */
    private NoticeListEntity noticeListEntity = new NoticeListEntity();
    /**
     * Paging state for articles, filled by requestArticleList and read by case 19 and by the
     * article item click, which indexes it by list position.
     */
    private ArticleListEntity articleListEntity = new ArticleListEntity();

    //公告
    private boolean mRequestingNoticeList;
    //攻略
    private boolean mRequestingArticleList;
    /**
     * Guards both requestAixinRecord and requestMoneyRecord, so only one money-log page request of
     * either kind is in flight; the response or error callback clears it.
     */
    private boolean mRequestingMoneyLog;

    /**
     * The notice scroll listener reads it to find the last child; InitNotice assigns it again each
     * time.
     */
    private ListView mNoticeListView;
    private ListView mArticleListView;


    /**
     * These menu views are looked up again on every ball click, so they refer to the newest menu.
     * Case 4 and the userCenterLister callbacks write into them.
     */
    CustomImageView userIcon;//用户头像
    TextView userNickName;//昵称
    /**
     * bindMobileIcon, bindQQIcon and bindWeiXinIcon belong to the bind screen from
     * initBindAccount, while mobileicon, qqicon and weixinicon are the matching icons on the main
     * menu. Bind and unbind updates refresh each set that is non-null.
     */
    ImageView bindMobileIcon;
    ImageView qqicon;
    ImageView weixinicon;
    ImageView bindQQIcon;
    ImageView bindWeiXinIcon;

    TextView userAccount;
    TextView isReal;
    TextView noticeNum;

    LinearLayout userRecharge;
    View aiwuAixinDetail_area;
    RelativeLayout parentArea;
    RelativeLayout userAccountArea;
    RelativeLayout isRealArea;
    RelativeLayout bindMobileArea;
    RelativeLayout weixinBindArea;
    RelativeLayout QQBindArea;
    RelativeLayout userPasswordArea;
    RelativeLayout userAccountChildManager;
    RelativeLayout aiwuInstallApp_area;

    ImageView mobileicon;
    TextView monthlyCardOperationView;
    TextView monthlyCardHint1View;
    TextView monthlyCardHint2View;

    RelativeLayout agreementArea;
    RelativeLayout aiwuMoneyDetail_area;
    View logout;
    View noticeArea;
    View monthlyCardView;

    ViewGroup articleArea;
    ImageView account_right_arrow;
    TextView aiwuMoney;
    TextView user_mobile;

    /**
     * Shows the stored child account name; it is read from preferences each time the menu is
     * built.
     */
    TextView currentUserChildText;
    /**
     * Adapter of the child account screen; case 8 replaces its list and case 9 adds one entry.
     */
    private AiwuSdkChildManagerAdapter aiwuSdkChildManagerAdapter;
    /**
     * Loading overlay of the single-list screen opened most recently. The Init methods,
     * showVIPDialog and initOrderCheckDialog each assign a new one, and cases -1, 0, 6, 7, 12, 13,
     * 18 and 19 hide it.
     */
    private SplashPresenter splashPresenter;

    //信息中心
    private LinearLayout noticeEmpty;
    private LinearLayout articleEmpty;
    private AiwuSdkNoticeAdapter aiwuSdkNoticeAdapter;
    private AiwuSdkArticleAdapter aiwuSdkArticleAdapter;

    /**
     * Main user center popup. Sub-screens dismiss it before they show and show it again from their
     * dismiss listeners, which gives the back-to-menu navigation.
     */
    private PopupLayout userCenterPopupLayout;
    /**
     * Free-amount input of the recharge screen; otherMoneyWatcher reacts to every edit.
     */
    private EditText otherEditText;

    //绑定手机
    RelativeLayout mobileBindArea;


    /**
     * Selected recharge amount in yuan, shown with a 元 suffix on the order dialog. The default 6
     * matches the first preset tag. Preset buttons, the free-amount input and the PayRatio
     * response overwrite it, and 0 means no amount is chosen.
     */
    private int globalMoney = 6;
    /**
     * Love-coin units per yuan. It is 100 until PayRatio entry 0 replaces it, and the free-amount
     * hint shows globalMoney times this value, truncated to int.
     */
    private double Proportion = 100;

    /**
     * Drawable names for an unselected and a selected amount button; ResourceUtil resolves them
     * each time a background is set.
     */
    private String rechargeItemUnSelectDrawableString = "aiwu_sdk_background_f8f8f8_10";
    private String rechargeItemSelectDrawableString = "aiwu_sdk_background_recharge_item_select";
    //第一个按钮
    private View money1View;
    /**
     * Tab titles of the voucher screen. Tapping one moves the pager, and onPageSelected recolors
     * both.
     */
    private TextView title1View;
    private TextView money1Text;
    private TextView moneyHintView1;
    //第2个按钮
    private View money2View;
    private TextView title2View;
    private TextView money2Text;
    private TextView moneyHintView2;
    //第3个按钮
    private View money3View;
    private TextView money3Text;
    private TextView moneyHintView3;
    //第4个按钮
    private View money4View;
    private TextView money4Text;
    private TextView moneyHintView4;
    //第5个按钮
    private View money5View;
    private TextView money5Text;
    private TextView moneyHintView5;
    //第6个按钮
    private View money6View;
    private TextView money6Text;
    private TextView moneyHintView6;
    //第7个按钮
    private View money7View;
    private TextView money7Text;
    private TextView moneyHintView7;
    //第8个按钮
    private View money8View;
    private TextView money8Text;
    private TextView moneyHintView8;

    /**
     * Shows the love-coin value of a typed amount; it is cleared when a preset button is tapped.
     */
    private TextView otherMoneyHintView;

    /**
     * Shared by the love-coin ledger and the recharge log. Both dismiss listeners clear its list,
     * and its page index and end flag drive their load-more scrolling.
     */
    private MoneyLogList moneyLogList = new MoneyLogList();

    /**
     * Recharge log list; its scroll listener reads the last child to decide on the next page.
     */
    private ListView rechargeListView;

    //悬浮菜单层
    private View hiddenAreaView;
    /**
     * hiddenAreaIsShow makes the drag handler show the hide zone once per drag; isInArea stops the
     * zone icon from being set again on every move inside the same region.
     */
    private boolean hiddenAreaIsShow = false;
    /**
     * Created on the first drag move and reused for every later drag.
     */
    private PopupLayout hiddenAreaPopupLayout;
    private boolean isInArea = false;

    /**
     * Empty-state view shared by the gift, love-coin and recharge record screens. The screen
     * opened last owns it, and cases 6, 7 and 12 toggle it.
     */
    private LinearLayout tvEmpty;
    /**
     * The record screens set this to null on dismiss, which makes a late case 12 skip its update.
     */
    private AiwuSdkMoneyRecordAdapter aiwuRecordAdapter;

    //订单确认
    private PopupLayout orderCheckPopupLayout;


    //图片手势
    private float leftX = 0, rightX = 0, topY = 0, bottomY = 0;

    //历史礼包
    private AiwuSdkGiftAdapter aiwuSdkGiftAdapter;

    //开服表
    private ViewPager openServerViewPager;
    //最新开服

    private View openServerNowView;
    /**
     * Tab titles of the open-server screen, recolored by its page listener.
     */
    private TextView openServerNowTitleView;

    /**
     * Lists stored by cases 26 and 28 from the response before they go to the adapters.
     */
    private List<AiwuSdkOpenServerEntity> openServerNowDataList;
    private View openServerNowEmptyView;
    private AiwuSdkOpenServerAdapter openServerNowAdapter;
    //历史开服
    private View openServerHistoryView;
    private TextView openServerHistoryTitleView;

    private List<AiwuSdkOpenServerEntity> openServerHistoryDataList;
    private View openServerHistoryEmptyView;
    private AiwuSdkOpenServerAdapter openServerHistoryAdapter;

    /**
     * Null until the first message 4 arrives. initBindAccount, changeBindIcon, case 17 and the
     * account listeners read it without a check, so these paths rely on the profile having loaded.
     */
    private UserInfoEntity userInfoEntity;
    /**
     * Game id read by NormalUtil in init and sent with bind hand-offs and sale or recycle
     * launches.
     */
    private int GameId = 0;
    /**
     * When 1, the logout row clears the session at once; any other value asks for confirmation
     * first.
     */
    private int logoutForce = 0;
    /**
     * Stored from initSinglePageFloatball, passed to FloatBallManager and returned by isHasNotice.
     */
    private boolean hasNotice = false;

    //运营位
    ViewPager operationViewPager;


    //专属福利和充值区域START
    private View vipArea;
    private LinearLayout vipPriceView;
    private TableLayout vipTableLayout;
    /**
     * Voucher tabs: page 0 lists claimable vouchers, page 1 claimed ones.
     */
    private ViewPager voucherViewPager;//福利
    /**
     * The two tab pages are separate inflations of one layout, each with its own list and empty
     * view.
     */
    private View canGetVoucherView;
    private View canGetVoucherEmptyView;
    private View hadGetVoucherView;
    private View hadGetVoucherEmptyView;
    private TextView moneyInfo;
    private View moneyTagView;

    /**
     * Lists stored by cases 21 and 23 before they go to their adapters.
     */
    private List<VoucherEntity> canGetVoucherList;
    private List<VoucherEntity> hadGetVoucherList;
    private AiwuSdkVoucherAdapter canGetVoucherAdapter;
    private AiwuVoucherUseListAdapter hadGetVoucherAdapter;
    /**
     * Texts for the monthly card row. hint1 also comes back when the profile reports zero
     * remaining card days.
     */
    private String voucherHint1;
    private String voucherHint2;


    //专属福利和充值区域END
    private WindowManager manager;
    /**
     * Window parameters of the speed-up menu, built in showSpeedMenuView.
     */
    private WindowManager.LayoutParams floatMenuParams;
    /**
     * Separate loading overlays per pager page, so each of the two requests on a screen hides only
     * its own spinner.
     */
    private SplashPresenter canGetSplashPresenter;
    private SplashPresenter hadGetSplashPresenter;
    private SplashPresenter openServerNowSplashPresenter;
    private SplashPresenter openServerHistorySplashPresenter;


    /**
     * Icon inside the hide zone; it switches between the in and out drawables during a drag.
     */
    private ImageView hiddenImageView;

    //加速START
    private FloatSpeedUpMenu floatSpeedUpMenu;

    //加速END


    private boolean isRequestUserCenterInfo = false;

    /**
     * Rebate text view and its container, shown by case 0 when the server sends rebate text.
     */
    private TextView tv_fanli;
    private View ll_fanli;

    /**
     * Listener installed on the floating ball. Clicks build the user center, and touch events
     * drive the drag-to-hide zone.
     */
    private FloatBallManager.FloatBallListener onFloatBallClickListener = new FloatBallManager.FloatBallListener() {
        // Ignores fast repeat clicks and clicks while a profile request is pending. Otherwise it
        // inflates the whole menu again, wires every row, starts requestUserInfo and shows the
        // popup, which shows placeholders until case 4 fills it.
        @Override
        public void onFloatBallClick() {
            if (NormalUtil.isFastClick()) {
                return;
            }
            // requestUserInfo sets this flag, and its failure paths and the end of case 4 clear
            // it, so a second menu is not built while one is still loading.
            if (isRequestUserCenterInfo) {
                return;
            }

            // Inflated without a parent; PopupLayout.create hosts it when the popup is created
            // below.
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


            // 开服 and 客服 are always added. 返利, 礼包, 代金券 and 加速 depend on Strategy, Gift, Voucher and
            // SpeedUp. Example: with only Gift set the entries are 开服, 礼包 and 客服, three in all.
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
                    // The adapter reports the tapped entry by its label, so these case strings
                    // must match the labels added above exactly; an unknown label does nothing.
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
                            // Opens WebActivity only when HomeUrl is non-empty. The page path
                            // drops the version segment: if HomeUrl ends in a/v2/ and getVersion
                            // returns v2, the replace gives a/ and the page becomes
                            // a/kefu/kefu.html.
                            Intent i = new Intent(mActivity, WebActivity.class);
                            i.putExtra("extra_title", "客服中心");
                            String baseUrl = Constant.getInstance().HomeUrl(_handle);
                            if (!StringUtil.isEmpty(baseUrl)) {
                                i.putExtra("extra_url", baseUrl.replace("/" + ServerAddressPresenter.getInstance().getVersion() + "/", "/") + "kefu/kefu.html");
                                mActivity.startActivity(i);
                            }
                            break;
                        case "加速":
                            // Warns only while the persistent opt-out is unset and showNotice is
                            // still true. The third button stores the opt-out, the close button
                            // does nothing, and the continue button opens the menu.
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

            // The indicator appears only past four entries. With all four optional flags on there
            // are six entries and it shows; with one flag there are three and it is hidden.
            if (userCenterOperationEntities.size() > 4) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }

            //代金券的文字描述
            monthlyCardHint1View.setText(voucherHint1);
            // hint1 set here is replaced by case 4 when the profile reports remaining monthly-card
            // days.
            monthlyCardHint2View.setText(voucherHint2);

            logout = menuView.findViewById(ResourceUtil.getViewId(mActivity, "account_logout"));
            logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With logoutForce 1 the logout runs without asking; otherwise the same steps
                    // run from the confirm button of the dialog.
                    if (logoutForce == 1) {
                        // Clears the stored user id, both tokens and the remember flag before
                        // LogoutForUserCenter runs, then closes the menu if it exists.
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

            // A long press on the agreement row shows the SDK version code in a toast. Returning
            // true consumes the long press, so the click listener does not also fire.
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

            // Recharge needs the profile account, so a tap does nothing until case 4 has stored
            // userInfoEntity.
            userRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfoEntity != null) {
                        InitRecharge(userInfoEntity.getAccount());
                    }
                }
            });

            //如果开关打开,并且当前账号没有低价券，则展示月卡
            if (ShareManager.getCanDiscount(mActivity) && !ShareManager.isHadDiscountPercent(mActivity)) {
                // The same two preference checks decide, in InitRecharge, whether the order dialog
                // opens without a warning first.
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

            // initBindAccount reads userInfoEntity without a check, so the tap is ignored until
            // the profile has loaded.
            bindMobileArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfoEntity != null) {
                        initBindAccount();
                    }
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
                    // 引入窗口配置文件
                    View installAppLayout = inflater.inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_layout_install_app"), null);
                    RelativeLayout btnBack = installAppLayout.findViewById(ResourceUtil.getViewId(mActivity, "btn_back"));
                    ImageView aiwuurl = installAppLayout.findViewById(ResourceUtil.getViewId(mActivity, "aiwuurl"));

                    // A long press saves a screenshot of the QR image. Returning false leaves the
                    // long press unconsumed.
                    aiwuurl.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            NormalUtil.screenShotView(mActivity, v, "view_aiwu.png", "二维码保存成功");
                            return false;
                        }
                    });

                    final PopupLayout installAppPopupLayout = PopupLayout.create(mActivity, installAppLayout);

                    btnBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            installAppPopupLayout.dismiss();
                        }
                    });

                    TextView btnDownload = installAppLayout.findViewById(ResourceUtil.getViewId(mActivity, "btn_download"));
                    // A positive version code means the market package is installed, so the button
                    // launches it; otherwise the button opens the download page and closes this
                    // popup.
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
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                mActivity.startActivity(intent);
                                installAppPopupLayout.dismiss();
                            }
                        });
                    }

                    // Closing the install popup brings the menu back. The menu is dismissed just
                    // after this popup is shown, so only one is visible at a time.
                    installAppPopupLayout.setDismissListener(new PopupLayout.DismissListener() {
                        @Override
                        public void onDismiss() {
                            if (userCenterPopupLayout != null) {
                                userCenterPopupLayout.show();
                            }
                        }
                    });
                    installAppPopupLayout.show();

                    if (userCenterPopupLayout != null) {
                        userCenterPopupLayout.dismiss();
                    }
                }
            });
            // The request starts before the popup exists. Case 4 later writes into the view fields
            // looked up above, which belong to this menu.
            requestUserInfo();
            userCenterPopupLayout = PopupLayout.create(mActivity, menuView);
            userCenterPopupLayout.show();
        }

        // Drag-to-hide. While the ball moves, a zone appears at the bottom and its icon shows
        // whether params.x and params.y fall inside leftX to rightX and topY to bottomY. On
        // release inside the zone the user is asked whether to remove the ball.
        @Override
        public void onTouchEvent(MotionEvent event, WindowManager.LayoutParams params) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    // Created on the first move of any drag and reused. hiddenAreaIsShow keeps it
                    // from being shown again on every move event.
                    if (hiddenAreaPopupLayout == null) {
                        hiddenAreaPopupLayout = PopupLayout.create(mActivity, hiddenAreaView);
                    }
                    if (!hiddenAreaIsShow) {
                        hiddenAreaIsShow = true;
                        hiddenAreaPopupLayout.showWithGravity(PopupLayout.BOTTOM_GRAVITY);
                    }
                    // The entry test uses all four bounds. Example: a window of 1080 by 1920 with
                    // dp2px giving 180, 60 and 450 yields x 360 to 600 and y 1470 to 1920, so a
                    // ball at x 400, y 1500 is inside.
                    if (!isInArea && params.x >= leftX && params.x <= rightX && params.y >= topY && params.y <= bottomY) {
                        isInArea = true;
                        hiddenImageView.setImageResource(ResourceUtil.getDrawableId(mActivity, "aiwu_in_hidden"));
                    }
                    // The exit test checks only the left, right and top edges; bottomY is the
                    // window height.
                    if (isInArea && (params.x < leftX || params.x > rightX || params.y < topY)) {
                        isInArea = false;
                        hiddenImageView.setImageResource(ResourceUtil.getDrawableId(mActivity, "aiwu_out_hidden"));
                    }
                    break;
                // Up and cancel both end the drag. The zone is hidden, then the release position
                // is tested with the same four bounds as on entry.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (hiddenAreaPopupLayout != null && hiddenAreaIsShow) {
                        hiddenAreaIsShow = false;
                        hiddenAreaPopupLayout.dismiss();
                    }
                    //松手时若在隐藏区内，询问是否隐藏悬浮球
                    if (params.x >= leftX && params.x <= rightX && params.y >= topY && params.y <= bottomY) {
                        // The icon goes back to the out state before the question, so the next
                        // drag starts from that state.
                        hiddenImageView.setImageResource(ResourceUtil.getDrawableId(mActivity, "aiwu_out_hidden"));
                        NormalUtil.showCustomDialog(mActivity, "提醒", "是否隐藏悬浮球?", "隐藏", new DialogInterface.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removing the views hides the ball; showViews, called from
                                // onAttachedToWindow, shows them again.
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

        // Fetches the profile from Get.aspx with Action UserInfo. Success builds a UserInfoEntity
        // from whichever keys are present and posts it as message 4. A non-zero Code posts -1 with
        // the server text. Each path other than success clears isRequestUserCenterInfo here;
        // success clears it in case 4.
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
                        isRequestUserCenterInfo = false;
                        _handle.sendEmptyMessage(-1);
                    }

                    @Override
                    public void Success(int httpCode, String returnValue) {
                        try {
                            // A non-200 status only clears the pending flag. No message is posted,
                            // so the menu keeps its placeholders.
                            if (httpCode == HttpURLConnection.HTTP_OK) {
                                JSONObject jsonObject = new JSONObject(returnValue);
                                int code = jsonObject.getInt("Code");
                                if (code != 0) {
                                    String message = "";
                                    if (jsonObject.has("Message")) {
                                        message = jsonObject.getString("Message");
                                    }
                                    isRequestUserCenterInfo = false;
                                    Message msg = new Message();
                                    msg.what = -1;
                                    msg.obj = message;
                                    _handle.sendMessage(msg);
                                    // Code 110 also calls LogoutForUserCenter, after the toast
                                    // message has been queued.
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
                                    // Storing the id card also saves the birth year from
                                    // IdCardUtil to preferences.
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
                                    // The server key is spelled Avartar; its value is stored as
                                    // the avatar URL and case 4 loads it as a bitmap.
                                    if (jsonObject.has("Avartar")) {
                                        userInfo.setAvatar(jsonObject.getString("Avartar"));
                                    }
                                    // getBoolean throws for a value that is neither a boolean nor
                                    // the text true or false; the catch then clears the flag and
                                    // posts -1.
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
                            } else {
                                isRequestUserCenterInfo = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            isRequestUserCenterInfo = false;
                            _handle.sendEmptyMessage(-1);
                        }
                    }
                });
            } else {
                isRequestUserCenterInfo = false;
            }
        }
    };
    /**
     * Love-coin ledger screen. It reuses the money-record layout with a new title, adapter mode 1
     * and a loading overlay, and requests page 1 through requestAixinRecord; scrolling to the
     * bottom requests the next page.
     */
    private void InitAiXinRecord() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(
                ResourceUtil.getLayoutId(mActivity,"aiwu_sdk_layout_money_record"), null);
        RelativeLayout aixinNetBack = contentView.findViewById(ResourceUtil
                .getViewId(mActivity,"btn_back"));
        TextView title= contentView.findViewById(ResourceUtil.getViewId(mActivity, "titleTextView"));
        title.setText("爱心明细");
        final ListView aixinListView = contentView.findViewById(ResourceUtil.getViewId(mActivity,
                "moneyLogList"));
        tvEmpty = contentView.findViewById(ResourceUtil.getViewId(mActivity, "tv_empty"));
        // Mode 1 marks this ledger; the recharge log uses mode 0 of the same adapter class and the
        // same list data.
        aiwuRecordAdapter = new AiwuSdkMoneyRecordAdapter(mActivity, 1);
        aixinListView.setAdapter(aiwuRecordAdapter);
        final PopupLayout popupLayout = PopupLayout.create(mActivity, contentView);
        // On close the shared moneyLogList is emptied and the adapter set to null, so reopening
        // either record screen starts empty and a late case 12 skips the update.
        popupLayout.setDismissListener(new PopupLayout.DismissListener() {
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
                    // First visible plus visible count equal to the total means the last row is on
                    // screen, for example 14 + 6 == 20. An empty list gives 0 == 0, but
                    // getChildAt(-1) returns null, so nothing is requested.
                    View v = aixinListView.getChildAt(aixinListView.getChildCount() - 1);
                    if (v != null) {
                        //加载更多
                        if ((v.getBottom() == aixinListView.getHeight()) && !moneyLogList.isEnd()) {
                            // The next page is requested only when the last child's bottom sits
                            // exactly at the list height and the end flag is clear;
                            // mRequestingMoneyLog drops repeat calls while a page is loading.
                            requestAixinRecord(moneyLogList.getmPageIndex() + 1);
                        }
                    }
                }
            }
        });
        popupLayout.show();
        // hiddenLoading(false) shows the spinner on this screen; case 12 or -1 hides it when the
        // first page or an error arrives.
        splashPresenter = new SplashPresenter(mActivity);
        splashPresenter.initSplash(contentView);
        splashPresenter.setLoadColor(Color.parseColor("#0079fe"));
        splashPresenter.hiddenLoading(false);
        requestAixinRecord(1);
    }
    /**
     * Article list screen plus a detail popup that is reused for every item. Tapping an item fills
     * the detail header and loads the article HTML into the WebView; the list pages through
     * requestArticleList.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void InitArticle() {
        // Clears the guard so the page-1 request at the end of this method runs whenever the
        // screen opens.
        mRequestingArticleList = false;
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(
                ResourceUtil.getLayoutId(mActivity,"aiwu_sdk_layout_article_list"), null);
        RelativeLayout btnBack = contentView.findViewById(ResourceUtil
                .getViewId(mActivity,"btn_back"));
        mArticleListView = contentView.findViewById(ResourceUtil.getViewId(mActivity,
                "gift_list"));
        articleEmpty = contentView.findViewById(ResourceUtil.getViewId(mActivity, "tv_empty"));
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
        final RelativeLayout backRela = articleView.findViewById(ResourceUtil
                .getViewId(mActivity,"btn_back"));
        final TextView tvTitle = articleView.findViewById(ResourceUtil.getViewId(mActivity, "tv_title"));
        final TextView nickName = articleView.findViewById(ResourceUtil
                .getViewId(mActivity, "tv_nickname"));
        final ImageView ivAvatar = articleView.findViewById(ResourceUtil.getViewId(mActivity, "iv_avatar"));
        final TextView tvTime = articleView.findViewById(ResourceUtil.getViewId(mActivity, "tv_time"));
        final TextView tvClicks = articleView.findViewById(ResourceUtil.getViewId(mActivity, "tv_clicks"));
        final WebView wv = articleView.findViewById(ResourceUtil.getViewId(mActivity, "wv"));
        // JavaScript and DOM storage are on for the article HTML, and the three file-access
        // settings below are off.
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
        // Single-column layout with overview mode fits the content to the width; both zoom
        // controls and zoom support are off.
        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setBuiltInZoomControls(false);
        wv.getSettings().setSupportZoom(false);
        wv.getSettings().setDisplayZoomControls(false);
        // Hardware layer for the WebView; the detail content is redrawn through it.
        wv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // mWebViewClient decides how links open and fixes the WebView height after each page
        // finishes.
        wv.setWebViewClient(mWebViewClient);
        // Mixed-content mode exists only from Lollipop, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        final PopupLayout articleDetailLayout = PopupLayout.create(mActivity, articleView);

        mArticleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes articleListEntity's list directly, so the adapter must show
                // that same list in the same order; case 19 gives it that list.
                if(articleListEntity!=null&&articleListEntity.getArticleList()!=null&&articleListEntity
                        .getArticleList().size()>0){
                    ArticleEntity articleEntity = articleListEntity.getArticleList().get(position);
                    // A non-empty avatar URL loads asynchronously into ivAvatar. An empty URL or a
                    // load error shows the empty-avatar drawable.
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
                    // The detail popup is shown before its fields are filled. Only its own back
                    // button closes it, and it has no dismiss listener, so the list stays
                    // underneath.
                    articleDetailLayout.show();
                    tvTitle.setText(articleEntity.getTitle());
                    nickName.setText(articleEntity.getNickname());
                    tvTime.setText(articleEntity.getPostDate());
                    tvClicks.setText(articleEntity.getClicksStr()+"次阅读量");
                    // ArticleHtmlUtil builds a page from the raw content, which is loaded as utf-8
                    // data with a null base URL.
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
                            // Uses <= against the list height where the other lists use ==, so a
                            // last row ending above the bottom edge also triggers the next page;
                            // mRequestingArticleList drops repeat calls.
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
        // Page 1 replaces any articles held from an earlier visit.
        requestArticleList(1);
    }
    /**
     * Callbacks from the UserCenterPresenter dialogs opened on the main menu. Each one updates a
     * menu view and, where relevant, userInfoEntity and preferences; the null checks skip the
     * update when the menu has not been built.
     */
    private UserCenterListener userCenterLister = new UserCenterListener() {
        @Override
        public void RefreshBindMobile(final String mobile) {
            if (user_mobile != null) {
                // An empty number means unbound: the row reads 未绑定手机 and a tap opens the bind
                // dialog. A number rewires the tap to unbind. Both pass this listener again, so
                // repeated bind and unbind keep working.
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
                // Also updates the cached profile, so a later rename dialog starts from the new
                // name.
                userInfoEntity.setNickName(nickName);
            }
        }

        @Override
        public void RefreshRealName() {
            if (isReal != null && isRealArea != null) {
                // Saves the verified state to preferences, removes the tap that opened the
                // verification dialog and gives the row the verified background.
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
                // A changed account turns off remember and stores the new name in preferences and
                // in the cached profile.
                ShareManager.setNeedRemember(mActivity, false);
                ShareManager.setUserName(mActivity, account);
                userInfoEntity.setAccount(account);
            }
        }
    };
    /**
     * Mobile-bind callback for the bind screen built by initBindAccount. It refreshes both mobile
     * icons and rewires mobileBindArea with itself, so it relies on initBindAccount having set
     * that field.
     */
    private UserCenterListener bindListener  = new UserCenterListener() {
        @Override
        public void RefreshBindMobile(final String mobile) {
            if (NormalUtil.isEmpty(mobile)) {
                if (mobileicon != null) {
                    mobileicon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_ic_mobile_unbind"));
                }
                if (bindMobileIcon != null) {
                    bindMobileIcon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_ic_mobile_unbind"));
                }
                mobileBindArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserCenterPresenter.getInstance(mActivity).showBindMobileDialog(mActivity, bindListener);
                    }
                });
            } else {
                if (mobileicon != null) {
                    mobileicon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_ic_mobile_bind"));
                }
                if (bindMobileIcon != null) {
                    bindMobileIcon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_ic_mobile_bind"));
                }
                mobileBindArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserCenterPresenter.getInstance(mActivity).showUnBindingMobileDialog(mActivity, mobile, bindListener);
                    }
                });
            }
        }
    };
    /**
     * Keeps globalMoney and the amount display in step with the free-amount input.
     */
    private TextWatcher otherMoneyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // before 1, start 0 and count 0 means the character at index 0 was deleted, such as
        // clearing a single digit 5. globalMoney then drops to 0 and the display clears;
        // afterTextChanged sets them again if text remains.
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

        // Non-empty text deselects the preset buttons, parses the amount and keeps it within 1 to
        // 30000. The setText inside each limit runs this watcher again with the limited value,
        // which then passes. Example: 45000 becomes 30000, and the hint shows 3000000爱心 at ratio
        // 100.
        @Override
        public void afterTextChanged(Editable s) {
            try {
                String text = s.toString();
                if (text.length() >= 1) {
                    resetTextSelect();
                    // Digits beyond int range, such as 99999999999, make parseInt throw; the empty
                    // catch leaves globalMoney and the amount display as they were.
                    globalMoney = Integer.parseInt(text);
                    //给定最大充值
                    if (globalMoney > 30000) {
                        NormalUtil.showToast(mActivity, "充值金额过大，请土豪慢慢来");
                        globalMoney = 30000;
                        otherEditText.setText("30000");
                        // Puts the cursor after the fifth character, the end of 30000.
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
                    // The hint is globalMoney times Proportion, truncated to int: 25 yuan at ratio
                    // 100 reads 2500爱心.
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
    /**
     * WebView client for the article detail: it routes links and fixes the height after load.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        // http, https and ftp load in the same WebView. Any other scheme goes to a browsable
        // ACTION_VIEW intent with no fixed component. Errors such as no matching activity are
        // swallowed, and returning true tells WebView this method has handled the URL.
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
            // resetWebViewHeight waits 100 ms, measures the content and fixes the layout height to
            // it, retrying while the height is 0.
            resetWebViewHeight(view, 100);
        }
    };
    /**
     * true selects the Alipay route and false the WeChat route. Each new order dialog resets it to
     * true.
     */
    private boolean isAlipayForOrderCheck = true;
    /**
     * Shared by the eight preset buttons. The amount comes from the tag of child 1 of the button's
     * first child, so each button must stay a RelativeLayout holding a LinearLayout whose second
     * child is the amount TextView carrying an Integer tag.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resetTextSelect();
            v.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, rechargeItemSelectDrawableString));
            //根据金额文字的Tag取得要充值的金额
            RelativeLayout relativeLayout = (RelativeLayout) v;
            LinearLayout linearLayout = (LinearLayout) relativeLayout.getChildAt(0);
            TextView money = (TextView) linearLayout.getChildAt(1);
            // Tags come from InitRecharge: 6 up to 10000 by default, or the RMB value of a
            // PayRatio entry with a bonus.
            globalMoney = Integer.parseInt(money.getTag().toString());
            moneyTagView.setVisibility(v.getVisibility());
            // Clears any typed amount after globalMoney has been read; otherMoneyWatcher runs on
            // this change too.
            otherEditText.setText("");
            otherEditText.clearFocus();
            otherMoneyHintView.setText("");
            hideSoftInput(otherEditText);
            moneyInfo.setText("" + globalMoney);
        }
    };

    /**
     * Payload of message 15. success and successCode go to loginLister.Success; message is shown
     * as a toast and, when success is empty, sent to Failure; exception goes to Error. alertDialog
     * is cancelled first when it is set and showing.
     */
    public class HandleInfo {
        AlertDialog alertDialog;
        Exception exception;
        String message;
        String success;
        int successCode = 0;
    }

    /**
     * Child account screen. It lists the other child accounts of this game, switches to one on
     * tap, renames the current one from the header and adds new ones; requestChildAccount fills
     * the header and the list.
     */
    private void InitChildManagerAccount() {
        if (userCenterPopupLayout != null)
            userCenterPopupLayout.dismiss();
        //定义数组来实现数值传递
        final boolean[] showWhenDismiss = {true};
        final LayoutInflater inflater = (LayoutInflater)
                mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view =inflater.inflate(ResourceUtil.getLayoutId(mActivity,"aiwu_sdk_layout_account_manager"), null);
        RelativeLayout btn_back = view
                .findViewById(ResourceUtil.getViewId(mActivity,"btn_back"));
        ListView child_userList = view
                .findViewById(ResourceUtil.getViewId(mActivity,"child_userList"));
        TextView accountNameView = view
                .findViewById(ResourceUtil.getViewId(mActivity,"accountNameView"));
        TextView addChildAccount = view
                .findViewById(ResourceUtil.getViewId(mActivity,"addChildAccount"));
        final View headView = view.findViewById(ResourceUtil.getViewId(mActivity,"headView"));
        final View account_area = headView.findViewById(ResourceUtil.getViewId(mActivity,"account_area"));
        aiwuSdkChildManagerAdapter = new AiwuSdkChildManagerAdapter(mActivity);
        child_userList.setAdapter(aiwuSdkChildManagerAdapter);
        accountNameView.setText(ShareManager.getUserChildAccountName(mActivity));
        final PopupLayout popupLayout = PopupLayout.create(mActivity, view);
        //选择账号回调
        aiwuSdkChildManagerAdapter.setItemClickListener(new AiwuSdkChildManagerAdapter.ItemClickListener() {
            @Override
            public void ChangeAccount(final ChildEntity childEntity) {
                // Switching posts TokenTemp and the chosen AccountId to LoginAccount.aspx. Nothing
                // is sent while loginLister is null or HomeUrl is empty.
                if (loginLister != null) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("TokenTemp", ShareManager.getTokenTemp(mActivity));
                    map.put("AccountId", childEntity.getAccountId() + "");
                    String homeUrl = Constant.getInstance().HomeUrl(_handle);
                    if (!StringUtil.isEmpty(homeUrl)) {
                        HttpClient.getInstance().post(homeUrl + "LoginAccount.aspx",
                                map,
                                new HttpResultLister() {
                                    @Override
                                    public void Success(int code, String result) {
                                        if (code == HttpURLConnection.HTTP_OK) {
                                            try {
                                                JSONObject json = new JSONObject(result);
                                                int resultCode = json.getInt("Code");
                                                switch (resultCode) {
                                                    // Code 0 saves the new token and the child id and
                                                    // name, stops the dismiss listener from reopening
                                                    // the menu, then posts 16 to close this screen and
                                                    // the menu, and 15 to report a login success with
                                                    // code 202.
                                                    case 0:
                                                        String token = json.getString("Token");
                                                        String accountId = json.getString("AccountId");
                                                        ShareManager.setToken(mActivity, token);
                                                        ShareManager.setUserChildAccountId(mActivity, childEntity.getAccountId());
                                                        ShareManager.setUserChildAccountName(mActivity, childEntity.getAccountName());
                                                        // Must be set before message 16 dismisses the popup,
                                                        // because the dismiss listener reads this flag when
                                                        // it runs.
                                                        showWhenDismiss[0] = false;

                                                        Message dismissMessage = new Message();
                                                        dismissMessage.what = 16;
                                                        dismissMessage.obj = popupLayout;
                                                        _handle.sendMessage(dismissMessage);
                                                        Message loginMessage = new Message();
                                                        loginMessage.what = 15;
                                                        HandleInfo loginInfo = new HandleInfo();
                                                        loginInfo.successCode = 202;
                                                        // The rebuilt JSON carries Code as the text 0, plus
                                                        // the new Token and the AccountId from the response.
                                                        loginInfo.success = "{\"Code\":\"0\",\"Token\":\"" + token + "\",\"AccountId\":\"" + accountId + "\"}";
                                                        loginInfo.message = "切换账号成功";
                                                        loginMessage.obj = loginInfo;
                                                        _handle.sendMessage(loginMessage);
                                                        break;
                                                    // Code 110 shows the server text through message 14
                                                    // and logs out; other codes only show the text, and
                                                    // only when a Message key is present.
                                                    case 110:
                                                        if (json.has("Message")) {
                                                            Message message = new Message();
                                                            message.what = 14;
                                                            message.obj = json.getString("Message");
                                                            _handle.sendMessage(message);
                                                        }
                                                        LoginPresenter.getInstance().LogoutForUserCenter();
                                                        break;
                                                    default:
                                                        if (json.has("Message")) {
                                                            Message message = new Message();
                                                            message.what = 14;
                                                            message.obj = json.getString("Message");
                                                            _handle.sendMessage(message);
                                                        }
                                                        break;
                                                }
                                            } catch (Exception ex) {
                                                // A parse failure reaches loginLister.Error through
                                                // message 15 with only the exception set.
                                                Message message = new Message();
                                                message.what = 15;
                                                HandleInfo handleInfo = new HandleInfo();
                                                handleInfo.exception = ex;
                                                message.obj = handleInfo;
                                                _handle.sendMessage(message);
                                            }
                                        }
                                        else{
                                            // A non-200 status shows a fixed retry text through
                                            // message 14.
                                            Message message = new Message();
                                            message.what = 14;
                                            message.obj = "切换账号失败，请稍后再试";
                                            _handle.sendMessage(message);
                                        }

                                    }

                                    @Override
                                    public void Error(Exception ex) {
                                        Message message = new Message();
                                        message.what = 3;
                                        HandleInfo handleInfo = new HandleInfo();
                                        handleInfo.exception = ex;
                                        message.obj = handleInfo;
                                        _handle.sendMessage(message);
                                    }
                                });
                    }
                }
            }
        });
        // Reopens the menu on close unless a successful switch has cleared showWhenDismiss.
        popupLayout.setDismissListener(new PopupLayout.DismissListener() {
            @Override
            public void onDismiss() {
                if(userCenterPopupLayout!=null) {
                    if (showWhenDismiss[0]) {
                        userCenterPopupLayout.show();
                    }
                }
            }
        });
        //返回
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupLayout.dismiss();
            }
        });
        //点击修改昵称
        account_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rename uses the child id and name stored in preferences, not the list data.
                final String accountName = ShareManager.getUserChildAccountName(mActivity);
                final long accountId = ShareManager.getUserChildAccountId(mActivity);

                View layoutView = inflater
                        .inflate(ResourceUtil.getLayoutId(mActivity,"aiwu_sdk_dialog_content"), null);// 获取布局文件
                TextView dialog_title = layoutView.findViewById(ResourceUtil.getViewId(mActivity,"dialog_title"));
                RelativeLayout second_area = layoutView.findViewById(ResourceUtil.getViewId(mActivity,"second_area"));
                RelativeLayout third_area = layoutView.findViewById(ResourceUtil.getViewId(mActivity,"third_area"));
                final EditText firstEditView = layoutView.findViewById(ResourceUtil.getViewId(mActivity,"first_editview"));
                TextView noticeTip = layoutView.findViewById(ResourceUtil.getViewId(mActivity,"noticeTip"));
                dialog_title.setText("修改小号名称");

                firstEditView.setText(accountName);
                firstEditView.requestFocus();
                // The selection is posted so it runs after the text is applied, putting the cursor
                // at the end of the name, or at 0 for an empty name.
                firstEditView.post(new Runnable() {
                    @Override
                    public void run() {
                        firstEditView.setSelection(NormalUtil.isEmpty(accountName)?0:accountName.length());
                    }
                });
                noticeTip.setVisibility(View.GONE);
                firstEditView.setHint("修改小号名称");
                firstEditView.setInputType(InputType.TYPE_CLASS_TEXT);
                // The length filter caps names at 10 characters.
                firstEditView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

                // The shared dialog layout has three input areas; only the first is used here.
                second_area.setVisibility(View.GONE);
                third_area.setVisibility(View.GONE);
                final AlertDialog dlg = new AlertDialog.Builder(mActivity,
                        ResourceUtil.getStyleId(mActivity, "aiwu_sdk_myCorDialog1")).create();
                TextView btn_check = layoutView.findViewById
                        (ResourceUtil.getViewId(mActivity,"btn_check"));

                // An empty name or an unchanged one only shows a toast through message -1.
                // Otherwise EditSonAccount goes to Post.aspx; on Code 0 the new name is saved,
                // message 11 refreshes accountNameView and the dialog closes.
                final View.OnClickListener callback = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (firstEditView.getText() == null || NormalUtil.isEmpty(firstEditView.getText().toString())) {
                            Message message = new Message();
                            message.what = -1;
                            message.obj = "请填写小号名称";
                            _handle.sendMessage(message);
                        } else {
                            String first = firstEditView.getText().toString();
                            if (first.equals(accountName)) {
                                Message message = new Message();
                                message.what = -1;
                                message.obj = "小号名称未修改";
                                _handle.sendMessage(message);
                            }else{
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("Action", "EditSonAccount");
                                map.put("TokenTemp", ShareManager.getTokenTemp(mActivity));
                                map.put("AccountId", accountId+"");
                                map.put("AccountName", first);
                                String homeUrl = Constant.getInstance()
                                        .HomeUrl(_handle);
                                if (!StringUtil.isEmpty(homeUrl)) {
                                    HttpClient.getInstance().post(homeUrl + "Post.aspx", map,
                                            new HttpResultLister() {
                                                @Override
                                                public void Success(int code, String result) {
                                                    try {
                                                        if (code == HttpURLConnection.HTTP_OK) {
                                                            JSONObject json = new JSONObject(result);
                                                            // A response without a Message key is ignored
                                                            // entirely, even with Code 0.
                                                            if (json.has("Message")) {
                                                                // A missing Code counts as -1 and falls to the
                                                                // default branch, which shows the server text.
                                                                int json_code = -1;
                                                                if (json.has("Code")) {
                                                                    json_code = json.getInt("Code");
                                                                }
                                                                switch (json_code) {
                                                                    case 0:
                                                                        Object objectSon = json.get("Message");
                                                                        if (objectSon != null) {
                                                                            ShareManager.setUserChildAccountName(mActivity,firstEditView.getText().toString());
                                                                            Message message = new Message();
                                                                            message.obj = accountNameView;
                                                                            message.what = 11;
                                                                            _handle.sendMessage(message);
                                                                            if (dlg.isShowing()) {
                                                                                dlg.cancel();
                                                                            }
                                                                        }
                                                                        break;
                                                                    case 110:
                                                                        objectSon = json.get("Message");
                                                                        if (objectSon != null) {
                                                                            Message message = new Message();
                                                                            message.what = -1;
                                                                            message.obj = objectSon;
                                                                            _handle.sendMessage(message);
                                                                        }
                                                                        LoginPresenter.getInstance().LogoutForUserCenter();
                                                                        break;
                                                                    default:
                                                                        objectSon = json.get("Message");
                                                                        if (objectSon != null) {
                                                                            Message message = new Message();
                                                                            message.what = -1;
                                                                            message.obj = objectSon;
                                                                            _handle.sendMessage(message);
                                                                        }
                                                                        break;
                                                                }
                                                            }
                                                        } else {
                                                            Message message = new Message();
                                                            message.what = -1;
                                                            message.obj = "修改失败，请重新再试";
                                                            _handle.sendMessage(message);
                                                        }
                                                    } catch (Exception ex) {
                                                        Message message = new Message();
                                                        message.what = -1;
                                                        message.obj = "修改失败，请重新再试";
                                                        _handle.sendMessage(message);
                                                    }
                                                }

                                                @Override
                                                public void Error(Exception ex) {
                                                    Message message = new Message();
                                                    message.what =-1;
                                                    message.obj = "修改失败，请重新再试";
                                                    _handle.sendMessage(message);

                                                }
                                            });
                                }
                            }
                        }
                    }
                };
                List<EditText> editTexts = new ArrayList<>();
                editTexts.add(firstEditView);
                NormalUtil.setInputListener(mActivity, editTexts, btn_check,
                        callback);
                //写在show之前
                dlg.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        InputMethodManager inputMethodManager = (InputMethodManager) firstEditView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(firstEditView, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
                // show comes before the window calls below, so the dialog window exists and this
                // custom layout replaces its default content.
                dlg.show();
                // Tapping outside closes the rename dialog; the add dialog below turns this off.
                dlg.setCanceledOnTouchOutside(true);
                Window window = dlg.getWindow();
                window.setContentView(layoutView);
                //清除FLAG
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                window.getDecorView().setPadding(10,10,10,10);
            }
        });
        //添加
        addChildAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View layoutView = inflater
                        .inflate(ResourceUtil.getLayoutId(mActivity,"aiwu_sdk_dialog_content"), null);// 获取布局文件
                TextView dialog_title = layoutView.findViewById(ResourceUtil.getViewId(mActivity,"dialog_title"));
                RelativeLayout second_area = layoutView.findViewById(ResourceUtil.getViewId(mActivity,"second_area"));
                RelativeLayout third_area = layoutView.findViewById(ResourceUtil.getViewId(mActivity,"third_area"));
                final EditText firstEditView = layoutView.findViewById(ResourceUtil.getViewId(mActivity,"first_editview"));
                TextView noticeTip = layoutView.findViewById(ResourceUtil.getViewId(mActivity,"noticeTip"));
                dialog_title.setText("添加小号");
                firstEditView.requestFocus();
                noticeTip.setVisibility(View.GONE);
                firstEditView.setHint("添加小号名称");
                firstEditView.setInputType(InputType.TYPE_CLASS_TEXT);
                second_area.setVisibility(View.GONE);
                third_area.setVisibility(View.GONE);
                final AlertDialog dlg = new AlertDialog.Builder(mActivity,
                        ResourceUtil.getStyleId(mActivity, "aiwu_sdk_myCorDialog1")).create();

                TextView btn_check = layoutView.findViewById
                        (ResourceUtil.getViewId(mActivity,"btn_check"));
                // Posts AddSonAccount with the typed name. Code 0 closes the dialog, adds a
                // ChildEntity through message 9 when a positive AccountId comes back, and stores
                // any new TokenTemp. Code 110 shows the text and logs out; other codes show the
                // text.
                View.OnClickListener callback = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Map<String, String> map = new HashMap<String, String>();
                        map.put("Action", "AddSonAccount");
                        map.put("TokenTemp", ShareManager.getTokenTemp(mActivity));
                        map.put("AccountName", firstEditView.getText().toString());
                        final String url = Constant.getInstance().HomeUrl(_handle);
                        if(!StringUtil.isEmpty(url)){
                            HttpClient.getInstance().post(url + "Post.aspx", map, new HttpResultLister() {
                                @Override
                                public void Success(int code, String data) {
                                    try {
                                        if (code == HttpURLConnection.HTTP_OK) {
                                            JSONObject json = new JSONObject(data);
                                            int json_code = json.getInt("Code");
                                            switch (json_code) {
                                                case 0:
                                                    if (dlg.isShowing()) {
                                                        dlg.cancel();
                                                    }
                                                    if (json.has("AccountId")) {
                                                        long childId = json.getLong("AccountId");
                                                        if (childId > 0) {
                                                            if (dlg.isShowing()) {
                                                                dlg.cancel();
                                                            }
                                                            ChildEntity  childEntity  = new ChildEntity();
                                                            childEntity.setAccountId(childId);
                                                            childEntity.setAccountName(firstEditView.getText().toString());
                                                            Message message = new Message();
                                                            message.what = 9;
                                                            message.obj = childEntity;
                                                            _handle.sendMessage(message);
                                                        }
                                                    }
                                                    // A returned TokenTemp replaces the stored one,
                                                    // which later calls such as LoginAccount.aspx and
                                                    // EditSonAccount send.
                                                    if (json.has("TokenTemp")) {
                                                        String tempToken = json.getString("TokenTemp");
                                                        ShareManager.setTokenTemp(mActivity,tempToken);
                                                    }
                                                    break;
                                                case 110:
                                                    if (json.has("Message")) {
                                                        Message message = new Message();
                                                        message.what = -1;
                                                        message.obj = json.getString("Message");
                                                        _handle.sendMessage(message);
                                                    }
                                                    LoginPresenter.getInstance().LogoutForUserCenter();
                                                    break;
                                                default:
                                                    if (json.has("Message")) {
                                                        Message message = new Message();
                                                        message.what = -1;
                                                        message.obj = json.getString("Message");
                                                        _handle.sendMessage(message);
                                                    }
                                                    break;
                                            }

                                        } else {
                                            Message message = new Message();
                                            message.what = -1;
                                            message.obj = "添加失败，请重新再试";
                                            _handle.sendMessage(message);
                                        }
                                    } catch (Exception e) {
                                        Message message = new Message();
                                        message.what = -1;
                                        message.obj = "添加失败，请重新再试";
                                        _handle.sendMessage(message);
                                    }
                                }

                                @Override
                                public void Error(Exception ex) {
                                    Message message = new Message();
                                    message.what = -1;
                                    message.obj = "添加失败，请重新再试!";
                                    _handle.sendMessage(message);
                                }
                            });
                        }
                    }
                };
                List<EditText> editTexts = new ArrayList<>();
                editTexts.add(firstEditView);
                NormalUtil.setInputListener(mActivity, editTexts, btn_check,
                        callback);

                dlg.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        InputMethodManager imm = (InputMethodManager) mActivity
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.showSoftInput(firstEditView, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                });

                dlg.show();
                // Outside taps do not close the add dialog.
                dlg.setCanceledOnTouchOutside(false);
                Window window = dlg.getWindow();
                if (window != null) {
                    window.setContentView(layoutView);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    window.getDecorView().setPadding(10,10,10,10);
                }
            }
        });

        // requestChildAccount receives the header and this popup, so case 10 can fill the header
        // and the sale or recycle buttons can close this popup.
        popupLayout.show();
        requestChildAccount(headView,popupLayout);
    }

	/**
	 * Gift list screen. The menu is hidden, the list and loading overlay are set up, and
	 * requestGiftList fills it through case 7, or case 6 when there is nothing; closing reopens
	 * the menu.
	 */
	private void InitGiftView(){
		if(userCenterPopupLayout != null) {
			userCenterPopupLayout.dismiss();
		}
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(ResourceUtil.getLayoutId(mActivity,"aiwu_sdk_layout_gift_list"), null);
		// tvEmpty is the shared empty view that cases 6 and 7 toggle for this screen.
		tvEmpty = view.findViewById(ResourceUtil.getViewId(mActivity,"tv_empty"));
		RelativeLayout acBack=view.findViewById(ResourceUtil.getViewId(mActivity,"btn_back"));
		ListView giftList = view.findViewById(ResourceUtil.getViewId(mActivity,"gift_list"));
		aiwuSdkGiftAdapter = new AiwuSdkGiftAdapter(mActivity);
		giftList.setAdapter(aiwuSdkGiftAdapter);

		final PopupLayout	popupLayout = PopupLayout.create(mActivity, view);
		popupLayout.setDismissListener(new PopupLayout.DismissListener() {
			@Override
			public void onDismiss() {
				if(userCenterPopupLayout != null) {
					userCenterPopupLayout.show();
				}
			}
		});

		acBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupLayout.dismiss();
			}
		});

		popupLayout.show();

		splashPresenter=new SplashPresenter(mActivity);
		splashPresenter.initSplash(view);
		splashPresenter.setLoadColor(Color.parseColor("#0079fe"));
		splashPresenter.hiddenLoading(false);

		requestGiftList();
	}

	/**
	 * Notice list screen with paging. Page 1 is requested on open, later pages when the last row
	 * is fully visible, and case 18 shows the result.
	 */
	private void InitNotice(){
		if(userCenterPopupLayout != null) {
			userCenterPopupLayout.dismiss();
		}
		// Resets the guard so the page-1 request at the end of this method is not dropped.
		mRequestingNoticeList = false;
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(ResourceUtil.getLayoutId(mActivity,"aiwu_sdk_layout_notice_list"), null);
		RelativeLayout acBack=view.findViewById(ResourceUtil.getViewId(mActivity,"btn_back"));
		mNoticeListView = view.findViewById(ResourceUtil.getViewId(mActivity,"notice_list"));
		noticeEmpty = view.findViewById(ResourceUtil.getViewId(mActivity,"tv_empty"));
		aiwuSdkNoticeAdapter = new AiwuSdkNoticeAdapter(mActivity);
		mNoticeListView.setAdapter(aiwuSdkNoticeAdapter);
		mNoticeListView.setDividerHeight(0);
		final PopupLayout	popupLayout = PopupLayout.create(mActivity, view);
		popupLayout.setDismissListener(new PopupLayout.DismissListener() {
			@Override
			public void onDismiss() {
				if(userCenterPopupLayout != null) {
					userCenterPopupLayout.show();
				}
			}
		});
		AbsListView.OnScrollListener scrollListener=new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// load the next page once the last item is fully visible
				if (firstVisibleItem + visibleItemCount == totalItemCount ) {
					// getChildAt(-1) on an empty list returns null, which the null check treats as
					// nothing to load.
					View lastVisibleItemView = mNoticeListView.getChildAt(mNoticeListView.getChildCount() - 1);
					if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == mNoticeListView.getHeight()
							&& !noticeListEntity.isEnd()) {
						requestNoticeList(noticeListEntity.getmPageIndex()+1);
					}
				}

			}
		};
		mNoticeListView.setOnScrollListener(scrollListener);

		acBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupLayout.dismiss();
			}
		});

		popupLayout.show();

		splashPresenter=new SplashPresenter(mActivity);
		splashPresenter.initSplash(view);
		splashPresenter.setLoadColor(Color.parseColor("#0079fe"));
		splashPresenter.hiddenLoading(false);

		// Page 1 replaces any notices held from an earlier visit.
		requestNoticeList(1);
	}

	/**
	 * Recharge screen: eight preset buttons with default amounts, a free-amount field, and a
	 * PayRatio request that can replace the ratio and relabel buttons with bonus amounts. All
	 * wiring and the popup show sit inside the HomeUrl check, so an empty HomeUrl shows nothing.
	 */
	private void InitRecharge(String account){
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(ResourceUtil.getLayoutId(mActivity,"aiwu_sdk_layout_money_recharge"), null);

		// Uses the dialog style named for input, since this screen holds an EditText.
		final PopupLayout popupLayout = PopupLayout.create(mActivity,view,"aiwu_sdk_myCorDialog_for_input");

		TextView userAccountInfo=view.findViewById(ResourceUtil.getViewId(mActivity,"userAccountInfo"));

		money1View=view.findViewById(ResourceUtil.getViewId(mActivity,"money1View"));
		money2View=view.findViewById(ResourceUtil.getViewId(mActivity,"money2View"));
		money3View=view.findViewById(ResourceUtil.getViewId(mActivity,"money3View"));
		money4View=view.findViewById(ResourceUtil.getViewId(mActivity,"money4View"));
		money5View=view.findViewById(ResourceUtil.getViewId(mActivity,"money5View"));
		money6View=view.findViewById(ResourceUtil.getViewId(mActivity,"money6View"));
		money7View=view.findViewById(ResourceUtil.getViewId(mActivity,"money7View"));
		money8View=view.findViewById(ResourceUtil.getViewId(mActivity,"money8View"));

		money1Text=view.findViewById(ResourceUtil.getViewId(mActivity,"money1"));
		money2Text=view.findViewById(ResourceUtil.getViewId(mActivity,"money2"));
		money3Text=view.findViewById(ResourceUtil.getViewId(mActivity,"money3"));
		money4Text=view.findViewById(ResourceUtil.getViewId(mActivity,"money4"));
		money5Text=view.findViewById(ResourceUtil.getViewId(mActivity,"money5"));
		money6Text=view.findViewById(ResourceUtil.getViewId(mActivity,"money6"));
		money7Text=view.findViewById(ResourceUtil.getViewId(mActivity,"money7"));
		money8Text=view.findViewById(ResourceUtil.getViewId(mActivity,"money8"));

		moneyHintView1=view.findViewById(ResourceUtil.getViewId(mActivity,"moneyHintView1"));
		moneyHintView2=view.findViewById(ResourceUtil.getViewId(mActivity,"moneyHintView2"));
		moneyHintView3=view.findViewById(ResourceUtil.getViewId(mActivity,"moneyHintView3"));
		moneyHintView4=view.findViewById(ResourceUtil.getViewId(mActivity,"moneyHintView4"));
		moneyHintView5=view.findViewById(ResourceUtil.getViewId(mActivity,"moneyHintView5"));
		moneyHintView6=view.findViewById(ResourceUtil.getViewId(mActivity,"moneyHintView6"));
		moneyHintView7=view.findViewById(ResourceUtil.getViewId(mActivity,"moneyHintView7"));
		moneyHintView8=view.findViewById(ResourceUtil.getViewId(mActivity,"moneyHintView8"));

		// Default tags are the yuan amounts that onClickListener reads; PayRatio may replace them.
		money1Text.setTag(6);
		money2Text.setTag(10);
		money3Text.setTag(50);
		money4Text.setTag(100);
		money5Text.setTag(500);
		money6Text.setTag(1000);
		money7Text.setTag(5000);
		money8Text.setTag(10000);

		otherEditText = view.findViewById(ResourceUtil.getViewId(mActivity,"otherMoney"));
		otherMoneyHintView=view.findViewById(ResourceUtil.getViewId(mActivity,"otherMoneyHintView"));
		moneyInfo=view.findViewById(ResourceUtil.getViewId(mActivity,"showMoneyInfo"));
		moneyTagView=view.findViewById(ResourceUtil.getViewId(mActivity,"moneyTagView"));

		RelativeLayout back=view.findViewById(ResourceUtil.getViewId(mActivity,"btn_back"));
		RelativeLayout recharge=view.findViewById(ResourceUtil.getViewId(mActivity,"recharge_btn"));
		otherEditText.addTextChangedListener(otherMoneyWatcher);
		final Map<String, String> maps = new HashMap<String, String>();
		String homeUrl = Constant.getInstance().HomeUrl(_handle);
		if (!StringUtil.isEmpty(homeUrl)) {
			String url = homeUrl + "Get.aspx";
			// PayRatio returns an array of RMB and Money pairs read entry by entry below.
			maps.put("Action", "PayRatio");
			HttpClient.getInstance().get(url, maps, new HttpResultLister() {

				@Override
				public void Success(int status, String result) {
					if (status == HttpURLConnection.HTTP_OK) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("PayRatio")) {
								JSONArray array = jsonObject.getJSONArray("PayRatio");
								if (array != null && array.length() > 0) {

									// entry 0 holds the exchange ratio, entries 1..8 the amounts of the preset buttons
									for (int i = 0; i < array.length(); i++) {

										JSONObject jsonObject_obj = (JSONObject) array.get(i);
										int rmbValue = jsonObject_obj.getInt("RMB");
										int moneyValue = jsonObject_obj.getInt("Money");
										// Entries 1 to 8 have base counts 600, 1000, 5000, 10000,
										// 50000, 100000, 500000 and 1000000. More coins than the
										// base shows the base plus a bonus hint and tags the
										// button with the entry's RMB. Example: RMB 6 with Money
										// 660 shows 600 and +60 with tag 6.
										switch (i) {
											case 0:
												Proportion = moneyValue;
												break;
											case 1:

												if (moneyValue > 600) {
													money1Text.setText("600");
													money1Text.setTag(rmbValue);

													moneyHintView1.setText("+" + (moneyValue - 600));
													moneyHintView1.setVisibility(View.VISIBLE);

													// Only entry 1 also resets globalMoney, keeping the
													// first button, shown selected by default, in step
													// with its new tag.
													globalMoney = rmbValue;
												} else {
													// At or below the base the button shows the raw coin
													// count, hides the hint and keeps its default tag;
													// Money 600 for entry 1 shows 600.
													money1Text.setText(moneyValue + "");
													moneyHintView1.setVisibility(View.GONE);
												}

												break;

											case 2:
												if (moneyValue > 1000) {
													money2Text.setText("1000");
													money2Text.setTag(rmbValue);

													moneyHintView2.setText("+" + (moneyValue - 1000));
													moneyHintView2.setVisibility(View.VISIBLE);
												} else {
													money2Text.setText(moneyValue + "");
													moneyHintView2.setVisibility(View.GONE);
												}
												break;

											case 3:
												if (moneyValue > 5000) {
													money3Text.setText("5000");
													money3Text.setTag(rmbValue);

													moneyHintView3.setText("+" + (moneyValue - 5000));
													moneyHintView3.setVisibility(View.VISIBLE);

												} else {
													money3Text.setText(moneyValue + "");
													moneyHintView3.setVisibility(View.GONE);
												}
												break;

											case 4:
												if (moneyValue > 10000) {
													money4Text.setText("10000");
													money4Text.setTag(rmbValue);

													moneyHintView4.setText("+" + (moneyValue - 10000));
													moneyHintView4.setVisibility(View.VISIBLE);
												} else {
													money4Text.setText(moneyValue + "");
													moneyHintView4.setVisibility(View.GONE);
												}
												break;

											case 5:
												if (moneyValue > 50000) {
													money5Text.setText("50000");
													money5Text.setTag(rmbValue);

													moneyHintView5.setText("+" + (moneyValue - 50000));
													moneyHintView5.setVisibility(View.VISIBLE);
												} else {
													money5Text.setText(moneyValue + "");
													moneyHintView5.setVisibility(View.GONE);

												}
												break;

											case 6:
												if (moneyValue > 100000) {
													money6Text.setText("100000");
													money6Text.setTag(rmbValue);

													moneyHintView6.setText("+" + (moneyValue - 100000));
													moneyHintView6.setVisibility(View.VISIBLE);
												} else {
													money6Text.setText(moneyValue + "");
													moneyHintView6.setVisibility(View.GONE);

												}
												break;

											case 7:
												if (moneyValue > 500000) {
													money7Text.setText("500000");
													money7Text.setTag(rmbValue);

													moneyHintView7.setText("+" + (moneyValue - 500000));
													moneyHintView7.setVisibility(View.VISIBLE);

												} else {
													money7Text.setText(moneyValue + "");
													moneyHintView7.setVisibility(View.GONE);
												}
												break;

											case 8:
												if (moneyValue > 1000000) {
													money8Text.setText("1000000");
													money8Text.setTag(rmbValue);

													moneyHintView8.setText("+" + (moneyValue - 1000000));
													moneyHintView8.setVisibility(View.VISIBLE);
												} else {
													money8Text.setText(moneyValue + "");
													moneyHintView8.setVisibility(View.GONE);
												}
												break;
											default:
												break;
										}
									}
								}
							}
						} catch (JSONException e) {

							e.printStackTrace();
							// A malformed response posts -1, which hides the current overlay; the
							// buttons keep their defaults.
							_handle.sendEmptyMessage(-1);
						}
					}
				}

				@Override
				public void Error(Exception ex) {
					_handle.sendEmptyMessage(-1);
				}
			});

			// Listeners are attached and the first button is preselected just after the request is
			// sent; a PayRatio response that arrives later can relabel the buttons.
			money1View.setOnClickListener(onClickListener);
			// 6 matches the default tag of the first button, which is drawn selected.
			globalMoney = 6;
			moneyTagView.setVisibility(View.VISIBLE);
			moneyInfo.setText(globalMoney + "");
			money1View.setBackgroundResource(ResourceUtil.getDrawableId(mActivity,rechargeItemSelectDrawableString));
			money2View.setOnClickListener(onClickListener);
			money3View.setOnClickListener(onClickListener);
			money4View.setOnClickListener(onClickListener);
			money5View.setOnClickListener(onClickListener);
			money6View.setOnClickListener(onClickListener);
			money7View.setOnClickListener(onClickListener);
			money8View.setOnClickListener(onClickListener);
			otherEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
			userAccountInfo.setText(account);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupLayout.dismiss();
				}
			});
			recharge.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// Zero means no amount, as after deleting the typed amount. Otherwise the
					// order dialog opens directly when discount is allowed and no discount percent
					// is held, and after a warning dialog in the other case.
					if (globalMoney > 0) {
						if (ShareManager.getCanDiscount(mActivity)
								&& !ShareManager.isHadDiscountPercent(mActivity)) {
							initOrderCheckDialog(popupLayout);

						} else {
							NormalUtil.showCustomDialog(mActivity, "提醒", "当前游戏不支持爱心支付，您确定要继续充值爱心吗？",
									"继续充值", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialogs, int which) {

											initOrderCheckDialog(popupLayout);
										}
									}, "暂不充值", null, true, true, null, null);

						}
					} else {
						NormalUtil.showToast(mActivity, "请选择充值金额");
					}
				}
			});

			moneyInfo.setText(globalMoney + "");

			popupLayout.show();
		}
	}
    //endregion

    private void InitRechargeRecord()
    {
        // Recharge log screen. It uses the same layout, shared list and paging as the love-coin
        // ledger, but adapter mode 0 and PayLog.aspx through requestMoneyRecord.
        if(userCenterPopupLayout != null){
            userCenterPopupLayout.dismiss();
        }
        View popupView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_layout_money_record"), null);
        RelativeLayout btnBackView=popupView.findViewById(ResourceUtil.getViewId(mActivity, "btn_back"));
        rechargeListView = popupView.findViewById(ResourceUtil.getViewId(mActivity, "moneyLogList"));
        tvEmpty = popupView.findViewById(ResourceUtil.getViewId(mActivity, "tv_empty"));

        aiwuRecordAdapter = new AiwuSdkMoneyRecordAdapter(mActivity, 0);
        rechargeListView.setAdapter(aiwuRecordAdapter);

        //region 显示界面
        final PopupLayout popupLayout = PopupLayout.create(mActivity, popupView);
        popupLayout.setDismissListener(new PopupLayout.DismissListener() {
            @Override
            public void onDismiss() {

                // Clearing the shared list keeps the other record screen from starting with these
                // rows.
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
        AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    View lastVisibleItemView = rechargeListView.getChildAt(rechargeListView.getChildCount() - 1);
                    // A fully visible last row and a clear end flag load the next page; the shared
                    // guard drops repeat calls.
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == rechargeListView.getHeight()) {
                        if (!moneyLogList.isEnd()) {
                            requestMoneyRecord(moneyLogList.getmPageIndex() + 1);
                        }
                    }
                }
            }
        };

        rechargeListView.setOnScrollListener(scrollListener);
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

    /**
     * Voucher screen with two pager tabs, claimable at 0 and claimed at 1, each with its own list,
     * empty view and overlay. Both lists are requested at once, and claiming one refreshes the
     * claimed tab.
     */
    private void InitVoucherView(){
        if(userCenterPopupLayout != null){
            userCenterPopupLayout.dismiss();
        }
        LayoutInflater inflater=(LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(ResourceUtil.getLayoutId(mActivity,"aiwu_sdk_layout_voucher_list"), null);
        final PopupLayout popupLayout = PopupLayout.create(mActivity, view);
        popupLayout.setDismissListener(new PopupLayout.DismissListener() {
            @Override
            public void onDismiss() {
                if(userCenterPopupLayout != null)
                    userCenterPopupLayout.show();
            }
        });

        title1View = view.findViewById(ResourceUtil.getViewId(mActivity,"title1"));
        title2View = view.findViewById(ResourceUtil.getViewId(mActivity,"title2"));

        // Title taps switch pages; onPageSelected recolors the titles.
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
        RelativeLayout btnBackView=view.findViewById(ResourceUtil.getViewId(mActivity,"btn_back"));
        voucherViewPager=view.findViewById(ResourceUtil.getViewId(mActivity,"viewPager"));

        btnBackView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                popupLayout.dismiss();
            }
        });

        List<View> viewContainer = new ArrayList<View>();

        // Both pages inflate the same item layout, so lv_voucher and tv_empty are looked up on
        // each page separately.
        canGetVoucherView = inflater.inflate(ResourceUtil.getLayoutId(mActivity,"aiwu_sdk_item_view_pager_voucher"), null);
        hadGetVoucherView = inflater.inflate(ResourceUtil.getLayoutId(mActivity,"aiwu_sdk_item_view_pager_voucher"), null);

        viewContainer.add(canGetVoucherView);
        viewContainer.add(hadGetVoucherView);
        PagerAdapter pagerAdapter = new AiwuSdkPagerAdapter(mActivity, viewContainer);
        voucherViewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        voucherViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position == 0){
                    // The active title is #333333 and the inactive one #c2c2c2.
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


        ListView canGetVoucherListView = canGetVoucherView.findViewById(ResourceUtil.getViewId(mActivity,"lv_voucher"));
        canGetVoucherAdapter = new AiwuSdkVoucherAdapter(mActivity);
        canGetVoucherListView.setAdapter(canGetVoucherAdapter);
        canGetVoucherAdapter.notifyDataSetChanged();
        // A claim reloads only the claimed list; the claimable list is not requested again here.
        canGetVoucherAdapter.setOnReceiveNoRemoveDataListener(new AiwuSdkVoucherAdapter.OnReceiveNoRemoveDataListener() {
            @Override
            public void onReceive(VoucherEntity voucherEntity) {
                requestHadGetVoucherList();
            }
        });
        canGetVoucherEmptyView = canGetVoucherView.findViewById(ResourceUtil.getViewId(mActivity,"tv_empty"));

        //初始化Splash
        canGetSplashPresenter = new SplashPresenter(mActivity);
        canGetSplashPresenter.initSplash(canGetVoucherView);
        canGetSplashPresenter.setLoadColor(Color.parseColor("#0079fe"));
        canGetSplashPresenter.hiddenLoading(false);


        // The adapter receives this list at construction; case 23 later passes the response list
        // through setVoucherList.
        hadGetVoucherList = new ArrayList<VoucherEntity>();
        ListView hadGetVoucherListView = hadGetVoucherView.findViewById(ResourceUtil.getViewId(mActivity,"lv_voucher"));
        hadGetVoucherAdapter = new AiwuVoucherUseListAdapter(mActivity, hadGetVoucherList);
        hadGetVoucherAdapter.setChargeMoney(Integer.MAX_VALUE);
        hadGetVoucherListView.setAdapter(hadGetVoucherAdapter);
        hadGetVoucherAdapter.notifyDataSetChanged();
        hadGetVoucherEmptyView = hadGetVoucherView.findViewById(ResourceUtil.getViewId(mActivity,"tv_empty"));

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

    /**
     * Lazily creates the shared instance. After onDestroy it builds a new one, which has no
     * activity or handler until init runs.
     */
    public static FloatMenuPresenter getInstance() {
        if (_instance == null) {
            _instance = new FloatMenuPresenter();
        }
        return _instance;
    }

    /**
     * Bind screen for mobile, QQ and WeChat. Icons and taps follow userInfoEntity, so the profile
     * must be loaded. Bound QQ or WeChat taps confirm, then post CancelBindQQ or CancelBindWX;
     * unbound taps hand off through goBtApp with game id, app icon, temp token and user id.
     */
    private void initBindAccount(){
        if(userCenterPopupLayout != null)
            userCenterPopupLayout.dismiss();
        LayoutInflater inflater=(LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(ResourceUtil.getLayoutId(mActivity,"aiwu_sdk_layout_bind_list"), null);
        final PopupLayout popupLayout = PopupLayout.create(mActivity, view);
        popupLayout.setDismissListener(new PopupLayout.DismissListener() {
            @Override
            public void onDismiss() {
                if(userCenterPopupLayout != null)
                    userCenterPopupLayout.show();
            }
        });
        RelativeLayout backBtnView = view.findViewById(ResourceUtil.getViewId(mActivity,"btn_back"));

        backBtnView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                popupLayout.dismiss();
            }
        });

        // mobileBindArea must be assigned here before bindListener can rewire it.
        mobileBindArea = view.findViewById(ResourceUtil.getViewId(mActivity,"mobileBindArea"));
        QQBindArea=view.findViewById(ResourceUtil.getViewId(mActivity,"QQBindArea"));
        weixinBindArea=view.findViewById(ResourceUtil.getViewId(mActivity,"weixinBindArea"));
        bindMobileIcon = view.findViewById(ResourceUtil.getViewId(mActivity,"mobileicon"));
        bindQQIcon=view.findViewById(ResourceUtil.getViewId(mActivity,"qqicon"));
        bindWeiXinIcon=view.findViewById(ResourceUtil.getViewId(mActivity,"weixinicon"));

        if (!NormalUtil.isEmpty(userInfoEntity.getPhoneNum())) {
            bindMobileIcon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity,"aiwu_sdk_ic_mobile_bind"));
            mobileBindArea.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    UserCenterPresenter.getInstance(mActivity).showUnBindingMobileDialog(mActivity, userInfoEntity.getPhoneNum(), bindListener);
                }
            });
        }
        else {
            bindMobileIcon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity,"aiwu_sdk_ic_mobile_unbind"));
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
                // Read at tap time, so a status changed by case 17 or changeBindIcon changes what
                // the next tap does.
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
                                            if (statusCode == HttpURLConnection.HTTP_OK) {

                                                JSONObject jsonObject = new JSONObject(responseString);
                                                int Code = -1;
                                                if (jsonObject.has("Code")) {
                                                    Code = jsonObject.getInt("Code");
                                                }

                                                // Code 0 shows a toast through message 6 and posts
                                                // 17 with 1, which resets the QQ icons and the
                                                // cached status.
                                                if (Code == 0) {

                                                    Message message = new Message();
                                                    message.obj = "解绑qq成功";
                                                    message.what = 6;
                                                    _handle.sendMessage(message);
                                                    //通知QQ已解绑
                                                    Message unbindMessage = new Message();
                                                    unbindMessage.what = 17;
                                                    unbindMessage.obj = 1;
                                                    _handle.sendMessage(unbindMessage);
                                                } else {
                                                    // Failures read the lower-case message key and show
                                                    // it through message 6.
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
                    // The values mix int and String, hence Object. GameIcon is the app icon as
                    // Base64 text.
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
                                            if (statusCode == HttpURLConnection.HTTP_OK) {

                                                JSONObject jsonObject = new JSONObject(responseString);
                                                int Code = -1;
                                                if (jsonObject.has("Code")) {
                                                    Code = jsonObject.getInt("Code");
                                                }

                                                // Code 0 shows a toast and posts 17 with 2, which
                                                // resets the WeChat icons and the cached status.
                                                if (Code == 0) {

                                                    Message message = new Message();
                                                    message.obj = "解绑微信成功";
                                                    message.what = 6;
                                                    _handle.sendMessage(message);

                                                    //通知微信已解绑
                                                    Message unbindMessage = new Message();
                                                    unbindMessage.what = 17;
                                                    unbindMessage.obj = 2;
                                                    _handle.sendMessage(unbindMessage);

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

    /**
     * 打开开服专区
     */
    private void initOpenServerView() {
        //先关闭之前的弹出窗
        if (userCenterPopupLayout != null)
            userCenterPopupLayout.dismiss();
        // Open-server screen with two pager pages, current at 0 and past at 1, each with a list,
        // an empty view and an overlay. Both requests start before the popup shows and report
        // through 25/26 and 27/28.
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View openServerView = inflater.inflate(ResourceUtil
                .getLayoutId(mActivity, "aiwu_sdk_layout_open_server_list"), null);
        final PopupLayout popupLayout = PopupLayout.create(mActivity, openServerView);
        popupLayout.setDismissListener(new PopupLayout.DismissListener() {
            @Override
            public void onDismiss() {
                if (null != userCenterPopupLayout) {
                    userCenterPopupLayout.show();
                }
            }
        });
        openServerNowTitleView = openServerView
                .findViewById(ResourceUtil.getViewId(mActivity, "title1"));
        openServerHistoryTitleView = openServerView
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
        RelativeLayout btnBack = openServerView.findViewById(ResourceUtil.getViewId(mActivity, "btn_back"));
        openServerViewPager = openServerView.findViewById(ResourceUtil.getViewId(mActivity, "viewPager"));
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupLayout.dismiss();
            }
        });
        openServerNowView = inflater.inflate(ResourceUtil.getLayoutId(mActivity,
                "aiwu_sdk_item_view_pager_open_server"), null);
        openServerHistoryView = inflater.inflate(ResourceUtil.getLayoutId(mActivity,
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

        ListView openServerNowListView = openServerNowView
                .findViewById(ResourceUtil.getViewId(mActivity, "listView"));
        openServerNowAdapter = new AiwuSdkOpenServerAdapter(mActivity);
        openServerNowListView.setAdapter(openServerNowAdapter);
        openServerNowAdapter.notifyDataSetChanged();
        openServerNowEmptyView = openServerNowView.findViewById(ResourceUtil.getViewId(mActivity, "tv_empty"));
        openServerNowSplashPresenter = new SplashPresenter(mActivity);
        openServerNowSplashPresenter.initSplash(openServerNowView);
        openServerNowSplashPresenter.setLoadColor(Color.parseColor("#0079fe"));
        openServerNowSplashPresenter.hiddenLoading(false);
        // Allocated here; case 28 replaces it with the response list.
        openServerHistoryDataList = new ArrayList<AiwuSdkOpenServerEntity>();
        ListView openServerHistoryListView = openServerHistoryView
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

    /**
     * 订单查询弹出框
     */
    private void initOrderCheckDialog(PopupLayout popupLayout) {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View orderCheckView = inflater.inflate(ResourceUtil
                .getLayoutId(mActivity, "aiwu_sdk_layout_check_recharge"), null);
        orderCheckPopupLayout = PopupLayout.create(mActivity, orderCheckView, "aiwu_sdk_myCorDialog1");

        RelativeLayout btn_back = orderCheckView.findViewById(ResourceUtil.getViewId(mActivity, "btn_back"));
        RelativeLayout alipay_area = orderCheckView.findViewById(ResourceUtil.getViewId(mActivity, "alipay_area"));
        RelativeLayout wxpay_area = orderCheckView.findViewById(ResourceUtil.getViewId(mActivity, "wxpay_area"));
        TextView recharge_money = orderCheckView.findViewById(ResourceUtil.getViewId(mActivity, "recharge_money"));
        TextView recharge_name = orderCheckView.findViewById(ResourceUtil.getViewId(mActivity, "recharge_name"));
        final ImageView alipayCheckView = orderCheckView.findViewById(ResourceUtil.getViewId(mActivity, "alipayCheckView"));
        final ImageView wxpayCheckView = orderCheckView.findViewById(ResourceUtil.getViewId(mActivity, "wxpayCheckView"));

        // The overlay sits on the activity's decor view, is hidden at once and is shown only while
        // a payment runs.
        splashPresenter = new SplashPresenter(mActivity);
        splashPresenter.initSplash(mActivity.getWindow().getDecorView());
        splashPresenter.hiddenLoading(true);

        recharge_money.setText(globalMoney + "元");
        // The order name uses a fixed factor of 100 per yuan: globalMoney 6 gives 充值600爱心.
        final String finalOName = "充值" + (globalMoney * 100) + "爱心";
        recharge_name.setText(finalOName);
        // Captured when the dialog is built, so a later change to globalMoney does not affect this
        // order.
        final double finalMoney = globalMoney;
        isAlipayForOrderCheck = true;
        alipayCheckView.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_item_check"));
        wxpayCheckView.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_item_un_check"));

        orderCheckView.findViewById(ResourceUtil.getViewId(mActivity, "confirmView")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAlipayForOrderCheck) {
                    // With the ceiling preference on, non-empty text from isMoneyCeil is shown and
                    // the payment stops; empty text lets the payment go on.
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
                    // Checks that the app is installed first; otherwise the overlay hides and a
                    // dialog offers the download page.
                    if (SignUtils.checkAliPayInstalled(mActivity)) {
                        AliPayPresenter.getInstance().aiwu_alipay(new PayListener() {
                            // Success goes through message 20, which closes this dialog, reopens
                            // the menu and refreshes the balance; failure goes through -1.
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

                            // A warning only hides the overlay.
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
                            // WeChat success shows a toast and closes the dialog directly, without
                            // message 20, so the balance is not refreshed on this route.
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
        // The two rows act as a radio pair: each sets the flag and swaps the check drawables.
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
        // Fetches the balance with Action Money and posts it as message 5, which shows it in
        // aiwuMoney with the 爱心 prefix. Only Code 0 posts; parse or network errors post -1.
        Map<String, String> map = new HashMap<String, String>();
        String homeUrl = Constant.getInstance().HomeUrl(_handle);
        if (!StringUtil.isEmpty(homeUrl)) {
            String url = homeUrl + "Get.aspx";
            map.put("Action", "Money");
            HttpClient.getInstance().request(url, map, new HttpResultLister() {

                @Override
                public void Success(int statusCode, String result) {
                    if (statusCode == HttpURLConnection.HTTP_OK) {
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

    /**
     * 分页请求爱心币收支记录
     */
    private void requestAixinRecord(final int page) {
        if (!mRequestingMoneyLog) {
            String homeUrl = Constant.getInstance().HomeUrl(_handle);
            if (!StringUtil.isEmpty(homeUrl)) {
                // Set only once the URL is known, so an empty HomeUrl cannot leave the guard set.
                mRequestingMoneyLog = true;
                String url = homeUrl + "MoneyLog.aspx";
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
                        mRequestingMoneyLog = false;
                        try {
                            if (responseCode == HttpURLConnection.HTTP_OK) {
                                if (!NormalUtil.isEmpty(result)) {
                                    JSONObject dataJson = new JSONObject(result);
                                    int rowCount = 0;
                                    String data = "";
                                    if (dataJson.has("RowCount")) {
                                        rowCount = dataJson.getInt("RowCount");
                                    }
                                    // A missing Data key marks the end at once; Data that is
                                    // present is parsed only when RowCount is above 0.
                                    if (dataJson.has("Data")) {
                                        moneyLogList.setEnd(false);
                                        data = dataJson.getString("Data");
                                    } else {
                                        moneyLogList.setEnd(true);
                                    }
                                    if (!NormalUtil.isEmpty(data)) {
                                        if (rowCount > 0) {
                                            JSONArray dataArray = new JSONArray(data);
                                            // This local hides the field of the same name, hence
                                            // FloatMenuPresenter.this.moneyLogList inside this
                                            // block.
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
                                                int pageSize = dataJson.has("PageSize") ? dataJson.getInt("PageSize") : 0;
                                                // PageSize 20 with 20 rows keeps paging open, while
                                                // 7 rows marks the end. A missing PageSize reads 0,
                                                // so any non-empty page ends paging.
                                                if (pageSize != moneyLogList.size()) {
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
                                    // Here moneyLogList is the field again; the local has gone out
                                    // of scope. Any 200 response with a body posts the list, even
                                    // when this page added nothing.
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



    // Carries the current account's row together with the views that display it
    private  class  MessageObj
    {
        /**
         * headView is filled by case 10 from jsonObj, and popupLayout is closed by
         * SaleOrRecycleAccountListener after it launches the market app.
         */
        View headView;
        PopupLayout popupLayout;
        JSONObject jsonObj;
    }



    /**
     * Loads one page of articles, newest first, from a fixed address with Type 0 into
     * articleListEntity; message 19 shows it. The end flag is set when Data is missing or a page
     * has fewer items than PageSize.
     */
    private void requestArticleList(final int index)
    {
        if (!mRequestingArticleList)
        {
            mRequestingArticleList = true;
            Map<String,String> map = new HashMap<String, String>();
            map.put("Page",index+"");
            map.put("Sort","New");
            map.put("Type","0");
            HttpClient.getInstance().request("https://sdkmarket.gameportal.example/Article.aspx", map, new HttpResultLister() {
                @Override
                public void Success(int code, String result) {
                    mRequestingArticleList = false;
                    try {
                        if (code == HttpURLConnection.HTTP_OK) {
                            // An empty body clears the list and still posts 19, so the empty view
                            // appears.
                            if (NormalUtil.isEmpty(result))
                            {
                                articleListEntity.setArticleList(null);

                                _handle.sendEmptyMessage(19);

                            }
                            else {
                                JSONObject jObj = new JSONObject(result);
                                String data="";
                                if (jObj.has("Data"))
                                {
                                    articleListEntity.setEnd(false);

                                    data = jObj.getString("Data");
                                }
                                else
                                {
                                    articleListEntity.setEnd(true);
                                }


                                // -1 means the server sent no PageSize, in which case only a
                                // missing Data ends paging.
                                int pageSize=-1;
                                if (jObj.has("PageSize"))
                                {
                                    pageSize=jObj.getInt("PageSize");
                                }


                                if(!NormalUtil.isEmpty(data))
                                {
                                    JSONArray nodes = new JSONArray(data);
                                    List<ArticleEntity> articleList = new ArrayList<>();

                                    if (nodes.length() > 0) {

                                        for (int i = 0; i < nodes.length(); i++) {
                                            JSONObject node = (JSONObject) nodes.get(i);
                                            ArticleEntity obj = new ArticleEntity();
                                            obj.setArticleId(node.getInt("ArticleId"));
                                            obj.setType(node.getInt("Type"));
                                            obj.setTitle(node.getString("Title"));
                                            obj.setCover(node.has("Cover") ?node.getString("Cover"):"");
                                            obj.setContent(node.getString("Content"));
                                            obj.setPostDate(node.getString("PostDate"));
                                            obj.setUserId(node.getString("UserId"));
                                            obj.setClicks(node.getInt("Hits"));
                                            obj.setComments(node.getInt("ReCount"));
                                            obj.setPostDate(node.getString("PostDate"));
                                            obj.setStatus(node.getInt("Status"));
                                            obj.setGameIds(node.getString("GameIds"));
                                            obj.setArticleStatus(node.getInt("ArticleStatus"));
                                            articleList.add(obj);

                                        }

                                        if (pageSize != -1)
                                        {
                                            // PageSize 10 with 6 articles marks the end; 10
                                            // articles leaves paging open for the next scroll.
                                            if (articleList.size() <pageSize )
                                            {
                                                articleListEntity.setEnd(true);
                                            }
                                        }

                                        if (index == 1)
                                        {
                                            articleListEntity.setArticleList(articleList);
                                        }


                                        if (index > 1) {
                                            articleListEntity.addArticleList(articleList);
                                        }

                                        articleListEntity.setmPageIndex(index);

                                    } else {
                                        // An empty page 1 clears the list; an empty later page
                                        // keeps the items already loaded.
                                        if (index == 1)
                                        {
                                            articleListEntity.setArticleList(null);
                                        }
                                    }
                                }
                                else {
                                    if (index == 1)
                                    {
                                        articleListEntity.setArticleList(null);
                                    }
                                }

                                _handle.sendEmptyMessage(19);

                            }
                        }

                    } catch (JSONException e) {
                        _handle.sendEmptyMessage(-1);
                        e.printStackTrace();
                    }

                }

                @Override
                public void Error(Exception error) {
                    _handle.sendEmptyMessage(-1);
                    mRequestingArticleList = false;
                }
            });
        }
    }



    /**
     * Requests claimable vouchers with Action getGameVoucher. Parsed items go to message 21; empty
     * bodies, server errors and exceptions go to 22 with text for the toast.
     */
    private void requestCanGetVoucherList()
    {
        final Map<String,String> map = new HashMap<String, String>();
        String HomeUrl = Constant.getInstance().HomeUrl(_handle);
        if (!StringUtil.isEmpty(HomeUrl)) {
            String url = HomeUrl + "Get.aspx";
            map.put("Action", "getGameVoucher");
            HttpClient.getInstance().request(url, map, new HttpResultLister() {
                @Override
                public void Success(int code, String result) {
                    try {
                        if (code == HttpURLConnection.HTTP_OK) {
                            if (NormalUtil.isEmpty(result)) {
                                Message errorMsg=new Message();
                                errorMsg.what=22;
                                errorMsg.obj="服务器异常，请稍后再试";
                                _handle.sendMessage(errorMsg);
                            }
                            else {
                                JSONObject jObj = new JSONObject(result);
                                // A missing Code counts as -1. An error branch needs both a
                                // non-zero Code and a message key; otherwise Data is parsed
                                // anyway.
                                int state = jObj.has("Code") ?jObj.getInt("Code") : -1;
                                if (state != 0 && jObj.has("message")) {
                                    Message errorMsg = new Message();
                                    errorMsg.what = 22;
                                    errorMsg.obj = jObj.get("message").toString();
                                    _handle.sendMessage(errorMsg);
                                } else {
                                    String data = "";
                                    if (jObj.has("Data")) {
                                        data = jObj.getString("Data");
                                    }

                                    if (!NormalUtil.isEmpty(data)) {
                                        JSONArray nodes = new JSONArray(data);
                                        List<VoucherEntity> voucherList = new ArrayList<>();
                                        if (nodes.length() > 0) {
                                            for (int i = 0; i < nodes.length(); i++) {
                                                JSONObject node = (JSONObject) nodes.get(i);
                                                VoucherEntity voucher = new VoucherEntity();
                                                voucher.setId(node.getInt("Id"));
                                                voucher.setGameId(node.getInt("GameId"));
                                                voucher.setGameName(node.getString("GameName"));
                                                voucher.setName(node.getString("Name"));
                                                voucher.setMoney(node.getInt("Money"));
                                                voucher.setMinPay(node.getInt("MinPay"));
                                                voucher.setStartDate(node.getString("StartDate"));
                                                voucher.setEndDate(node.getString("EndDate"));
                                                voucher.setCode(node.getString("Code"));
                                                voucher.setTerm(node.getInt("Term"));
                                                // isOpen uses getBoolean, so a missing key throws
                                                // and reaches the catch, which posts 22 with the
                                                // exception text.
                                                voucher.setOpen(node.getBoolean("isOpen"));
                                                voucherList.add(voucher);
                                            }

                                        }
                                        // An empty array still posts 21, which shows the empty
                                        // view.
                                        Message msg = new Message();
                                        msg.what = 21;
                                        msg.obj = voucherList;
                                        _handle.sendMessage(msg);
                                    } else {
                                        if (jObj.has("message")) {
                                            Message errorMsg = new Message();
                                            errorMsg.what = 22;
                                            errorMsg.obj = jObj.get("message").toString();
                                            _handle.sendMessage(errorMsg);
                                        }
                                    }
                                }
                            }
                        }

                    } catch (JSONException e) {
                        Message errorMsg=new Message();
                        errorMsg.what=22;
                        errorMsg.obj=e.toString();
                        _handle.sendMessage(errorMsg);
                    }

                }

                @Override
                public void Error(Exception error) {
                    Message errorMsg=new Message();
                    errorMsg.what=22;
                    errorMsg.obj=error.toString();
                    _handle.sendMessage(errorMsg);
                }
            });
        }
    }


    /**
     * Lists this game's accounts with Action getAccountByGameId. The row of the stored child id
     * goes to case 10 with the header and popup; every other row becomes a ChildEntity in the list
     * posted as 8.
     */
    private void requestChildAccount(final View headView,final PopupLayout popupLayout)
    {
        final Map<String,String> map = new HashMap<String, String>();
        map.put("Action", "getAccountByGameId");

        String HomeUrl = Constant.getInstance().HomeUrl(_handle);

        if (!StringUtil.isEmpty(HomeUrl)) {
            HttpClient.getInstance().request(HomeUrl + "Get.aspx", map, new HttpResultLister() {
                @Override
                public void Success(int code, String result) {
                    try {
                        if (code == HttpURLConnection.HTTP_OK) {
                            JSONObject jObj = new JSONObject(result);
                            int state = jObj.has("Code") ? jObj.getInt("Code") : -1;
                            if (state == 0) {

                                if (jObj.has("Data")) {
                                    String Data = jObj.getString("Data");

                                    if (!NormalUtil.isEmpty(Data)) {
                                        JSONArray nodes = new JSONArray(Data);
                                        List<ChildEntity> childList = new ArrayList<>();
                                        if (nodes.length() > 0) {
                                            // The stored child id is the account in use; comparing
                                            // it with each AccountId splits the header row from
                                            // the list rows.
                                            long childId = ShareManager.getUserChildAccountId(mActivity);
                                            for (int i = 0; i < nodes.length(); i++) {
                                                JSONObject node = (JSONObject) nodes.get(i);
                                                if (childId != node.getLong("AccountId"))
                                                {
                                                    ChildEntity child = new ChildEntity();
                                                    child.setAccountId(node.getLong("AccountId"));
                                                    child.setAccountName(node.getString("AccountName"));
                                                    child.setGameStatus(node.getInt("GameStatus"));
                                                    child.setAccountTotalPay(node.getInt("AccountTotalPay"));
                                                    child.setCreateTime(node.getString("CreateTime"));
                                                    child.setRecovery(node.getInt("Recovery"));
                                                    child.setRecoveryMoney(node.getInt("RecoveryMoney"));
                                                    child.setStatus(node.getInt("Status"));
                                                    child.setRedeemMoney(node.getInt("RedeemMoney"));
                                                    child.setMinSaleMoney(node.getInt("MinMoney"));
                                                    childList.add(child);

                                                }
                                                else {
                                                    MessageObj messageObj = new MessageObj();
                                                    messageObj.headView = headView;
                                                    messageObj.popupLayout = popupLayout;
                                                    messageObj.jsonObj = node;
                                                    Message msg = new Message();
                                                    msg.what = 10;
                                                    msg.obj = messageObj;
                                                    _handle.sendMessage(msg);
                                                }

                                            }


                                            // Posted only when the array has elements, so an empty
                                            // array leaves the list as it was.
                                            Message msg = new Message();
                                            msg.what = 8;
                                            msg.obj = childList;
                                            _handle.sendMessage(msg);


                                        }
                                    }
                                }
                            } else {

                                if (jObj.has("message")) {
                                    Message msg = new Message();
                                    msg.what = 6;
                                    msg.obj = jObj.get("message").toString();
                                    _handle.sendMessage(msg);
                                }

                            }
                        }


                    } catch (Exception e) {
                        // Any exception, including a missing field in one row, posts -1 and drops
                        // the whole response.
                        _handle.sendEmptyMessage(-1);

                    }

                }

                @Override
                public void Error(Exception error) {
                    _handle.sendEmptyMessage(-1);
                }
            });
        }
    }

    /**
     * Requests the gift list from Gift/Gift.aspx. Parsed gifts post 7; a Code 0 response with an
     * empty array or empty Data posts 6 with the no-gift text; a non-zero Code posts 6 only when a
     * message key is present.
     */
    private void requestGiftList()
    {
        HashMap<String,String> map = new HashMap<>();
        String HomeUrl = Constant.getInstance().HomeUrl(_handle);
        if (!StringUtil.isEmpty(HomeUrl)) {

            HttpClient.getInstance().request(HomeUrl + "Gift/Gift.aspx", map, new HttpResultLister() {
                @Override
                public void Success(int code, String result) {
                    try {
                        if (code == HttpURLConnection.HTTP_OK) {
                            JSONObject jObj = new JSONObject(result);
                            int state = jObj.has("Code") ? jObj.getInt("Code") : -1;
                            if (state == 0) {

                                if (jObj.has("Data")) {
                                    String Data = jObj.getString("Data");

                                    if (!NormalUtil.isEmpty(Data)) {
                                        JSONArray nodes = new JSONArray(Data);
                                        List<GiftEntity> giftList = new ArrayList<>();
                                        if (nodes.length() > 0) {
                                            for (int i = 0; i < nodes.length(); i++) {
                                                JSONObject node = (JSONObject) nodes.get(i);
                                                GiftEntity gift = new GiftEntity();
                                                gift.setTotal(node.getInt("Total"));
                                                gift.setGameId(node.getInt("GameId"));
                                                gift.setGiftId(node.getInt("GiftId"));
                                                gift.setName(node.getString("Name"));
                                                gift.setvContent(node.getString("vContent"));
                                                gift.setManuals(node.getString("Manuals"));
                                                gift.setSurplus(node.getInt("Surplus"));
                                                gift.setValidDate(node.getString("ValidDate"));

                                                if(node.has("GiftCode"))
                                                {
                                                    gift.setGiftCode(node.getString("GiftCode"));
                                                }

                                                if(node.has("NeedMoney"))
                                                {
                                                    gift.setNeedMoney(node.getInt("NeedMoney"));
                                                }


                                                if(node.has("PayStartDate"))
                                                {
                                                    gift.setPayStartDate(node.getString("PayStartDate"));

                                                }

                                                if(node.has("PayEndDate"))
                                                {
                                                    gift.setPayEndDate(node.getString("PayEndDate"));
                                                }

                                                giftList.add(gift);

                                            }


                                            Message msg = new Message();
                                            msg.what = 7;
                                            msg.obj = giftList;
                                            _handle.sendMessage(msg);


                                        } else {
                                            // An empty array and an empty Data both post 6 with
                                            // 暂无礼包, which shows the empty view and the toast.
                                            Message msg = new Message();
                                            msg.what = 6;
                                            msg.obj = "暂无礼包";
                                            _handle.sendMessage(msg);
                                        }
                                    } else {

                                        Message msg = new Message();
                                        msg.what = 6;
                                        msg.obj = "暂无礼包";
                                        _handle.sendMessage(msg);
                                    }
                                }
                            } else {

                                if (jObj.has("message")) {
                                    Message msg = new Message();
                                    msg.what = 6;
                                    msg.obj = jObj.get("message").toString();
                                    _handle.sendMessage(msg);
                                }

                            }
                        }


                    } catch (Exception e) {
                        _handle.sendEmptyMessage(-1);

                    }

                }

                @Override
                public void Error(Exception error) {
                    _handle.sendEmptyMessage(-1);
                }
            });
        }
    }

    /**
     * Requests claimed vouchers with Action getVoucher. Parsed items post 23; empty bodies, server
     * errors and exceptions post 24.
     */
    private void requestHadGetVoucherList()
    {
        final Map<String,String> map = new HashMap<String, String>();
        String HomeUrl = Constant.getInstance().HomeUrl(_handle);
        if (!StringUtil.isEmpty(HomeUrl)) {
            String url = HomeUrl + "Get.aspx";
            map.put("Action", "getVoucher");
            map.put("Money","-1");
            HttpClient.getInstance().request(url, map, new HttpResultLister() {
                @Override
                public void Success(int code, String result) {
                    try {
                        if (code == HttpURLConnection.HTTP_OK) {
                        if (NormalUtil.isEmpty(result))
                        {
                            Message errorMsg=new Message();
                            errorMsg.what=24;
                            errorMsg.obj="服务器异常，请稍后再试";
                            _handle.sendMessage(errorMsg);
                        }
                        else {
                        JSONObject jObj = new JSONObject(result);
                        int state = jObj.has("Code") ? jObj.getInt("Code") : -1;
                        if (state != 0 && jObj.has("message")) {
                            Message errorMsg = new Message();
                            errorMsg.what = 24;
                            errorMsg.obj = jObj.get("message").toString();
                            _handle.sendMessage(errorMsg);
                        } else {
                            String data = "";
                            if (jObj.has("Data")) {
                                data = jObj.getString("Data");
                            }

                            if (!NormalUtil.isEmpty(data)) {
                                JSONArray nodes = new JSONArray(data);
                                List<VoucherEntity> voucherList = new ArrayList<>();
                                if (nodes.length() > 0) {
                                    for (int i = 0; i < nodes.length(); i++) {
                                        JSONObject node = (JSONObject) nodes.get(i);
                                        VoucherEntity voucher = new VoucherEntity();
                                        voucher.setId(node.getInt("Id"));
                                        voucher.setGameId(node.getInt("GameId"));
                                        voucher.setGameName(node.getString("GameName"));
                                        voucher.setName(node.getString("Name"));
                                        voucher.setMoney(node.getInt("Money"));
                                        voucher.setMinPay(node.getInt("MinPay"));
                                        voucher.setStartDate(node.getString("StartDate"));
                                        voucher.setEndDate(node.getString("EndDate"));

                                        voucherList.add(voucher);
                                    }

                                }
                                // Parsed vouchers post 23, which fills the adapter; an empty array
                                // shows the empty view instead.
                                Message msg = new Message();
                                msg.what = 23;
                                msg.obj = voucherList;
                                _handle.sendMessage(msg);
                            } else {
                                if (jObj.has("message")) {
                                    Message errorMsg = new Message();
                                    errorMsg.what = 6;
                                    errorMsg.obj = jObj.get("message").toString();
                                    _handle.sendMessage(errorMsg);
                                }
                            }
                        }
                    }
                        }

                    } catch (JSONException e) {
                        Message errorMsg=new Message();
                        errorMsg.what=24;
                        errorMsg.obj=e.toString();
                        _handle.sendMessage(errorMsg);
                    }

                }

                @Override
                public void Error(Exception error) {
                    Message errorMsg=new Message();
                    errorMsg.what=24;
                    errorMsg.obj=error.toString();
                    _handle.sendMessage(errorMsg);
                }
            });
        }
    }

    /**
     * Loads one page of the recharge log from PayLog.aspx into the shared moneyLogList. Page 1
     * replaces, later pages append, and a page whose size differs from PageSize marks the end;
     * message 12 posts the list.
     */
    private void requestMoneyRecord(final int index)
    {

        if (!mRequestingMoneyLog)
        {
            String HomeUrl = Constant.getInstance().HomeUrl(_handle);

            if (!StringUtil.isEmpty(HomeUrl)) {
                // Set only after the URL check, like requestAixinRecord, and shared with it.
                mRequestingMoneyLog = true;
                String url = HomeUrl + "PayLog.aspx";
                Map<String, String> map = new HashMap<String, String>();
                map.put("Page", index + "");
                HttpClient.getInstance().request(url, map, new HttpResultLister() {
                    @Override
                    public void Success(int code, String result) {
                        mRequestingMoneyLog = false;
                        try {
                            if (code == HttpURLConnection.HTTP_OK) {

                                if (!NormalUtil.isEmpty(result)) {
                                    JSONObject jObj = new JSONObject(result);
                                    int rowCount = jObj.has("RowCount") ? jObj.getInt("RowCount") : 0;

                                    String data = "";
                                    if (jObj.has("Data")) {
                                        moneyLogList.setEnd(false);
                                        data = jObj.getString("Data");
                                    } else {
                                        moneyLogList.setEnd(true);

                                    }

                                    // Rows are read only when Data is non-empty and RowCount is
                                    // above 0; otherwise the current list is posted unchanged.
                                    if (!NormalUtil.isEmpty(data) && rowCount > 0) {
                                        JSONArray nodes = new JSONArray(data);
                                        List<MoneyLogEntity> moneyList = new ArrayList<>();
                                        if (nodes.length() > 0) {
                                            for (int i = 0; i < nodes.length(); i++) {
                                                JSONObject node = (JSONObject) nodes.get(i);
                                                MoneyLogEntity obj = new MoneyLogEntity();
                                                obj.setAmount(node.getDouble("Amount"));
                                                obj.setRecordName(node.getString("Explain"));
                                                obj.setTimeText(node.getString("PostDate"));
                                                if (node.has("PayType"))
                                                {
                                                    obj.setPayType(node.getString("PayType"));
                                                }

                                                moneyList.add(obj);
                                            }

                                            if (index == 1) {
                                                moneyLogList.setMoneyList(moneyList);
                                            }

                                            if (index > 1) {

                                                moneyLogList.addMoneyList(moneyList);

                                            }

                                            int pageSize = jObj.has("PageSize") ? jObj.getInt("PageSize") : 0;
                                            if (pageSize != moneyList.size()) {
                                                moneyLogList.setEnd(true);
                                            } else {
                                                moneyLogList.setEnd(false);
                                            }

                                            moneyLogList.setmPageIndex(index);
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

                    @Override
                    public void Error(Exception error) {
                        _handle.sendEmptyMessage(-1);

                        mRequestingMoneyLog = false;
                    }
                });
            }
        }
    }

    /**
     * Payload of message 0: fanliInfo is rebate text with <br> breaks, and vipInfo is name#value
     * pairs separated by |.
     */
    private class FanLiInfo {
        private String fanliInfo;
        private String vipInfo;
    }

    /**
     * 请求公告数据
     */
    private void requestNoticeList(final int pageIndex) {
        // 如果正在请求中。就返回，不继续请求
        if (mRequestingNoticeList) {
            return;
        }
        // Posts Page and UserId to a fixed notice address. Page 1 replaces the list, later pages
        // append, and message 18 shows the result. Success clears the guard before parsing, and
        // Error clears it after posting -1.
        mRequestingNoticeList = true;

        final Map<String, String> params = new HashMap<>();
        params.put("Page", pageIndex + "");
        params.put("UserId", ShareManager.getUserId(mActivity));
        HttpClient.getInstance().post("https://market.sdk.example/User/Notice.aspx", params, new HttpResultLister() {

            @Override
            public void Success(int code, String data) {
                mRequestingNoticeList = false;
                try {
                    if (code == HttpURLConnection.HTTP_OK) {
                        // An empty body clears the list and posts 18, so the empty view shows.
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
                                if (pageIndex == 1) {
                                    noticeListEntity.setNoticeList(newlist);
                                }
                                if (pageIndex > 1) {
                                    noticeListEntity.addNoticeList(newlist);
                                }
                                int pagesize = 0;
                                if (jo.has("PageSize")) {
                                    pagesize = jo.getInt("PageSize");
                                }
                                // A missing PageSize counts as 0, so any non-empty page ends
                                // paging; PageSize 15 with 15 notices keeps it open.
                                noticeListEntity.setEnd(pagesize == newlist.size() ? false : true);
                                noticeListEntity.setmPageIndex(pageIndex);
                            } else if (pageIndex == 1) {
                                noticeListEntity.setNoticeList(null);
                            }

                        } else if (pageIndex == 1) {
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


    /**
     * Posts Act OpenServer to a fixed address. Rows with ServerName and ServerDate go to message
     * 26; empty bodies, server errors and exceptions go to 25. Unlike the history request it does
     * not check HomeUrl.
     */
    private void requestNowOpenServerData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Act", "OpenServer");
        HttpClient.getInstance().post("https://market.sdk.example/Get.aspx", params, new HttpResultLister() {

            @Override
            public void Success(int code, String data) {
                try {
                    if (code == HttpURLConnection.HTTP_OK) {
                        if (NormalUtil.isEmpty(data)) {
                            Message msg = new Message();
                            msg.what = 25;
                            // An empty text makes case 25 show the empty view without a toast.
                            msg.obj = "";
                            _handle.sendMessage(msg);
                            return;
                        }
                        JSONObject jo = new JSONObject(data);
                        int resultCode = -1;
                        if (jo.has("Code")) {
                            resultCode = jo.getInt("Code");
                        }
                        if (resultCode != 0 && jo.has("message")) {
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
        // Runs only when HomeUrl is non-empty; Type Past selects earlier servers, and the results
        // report through 27 and 28.
        if (!StringUtil.isEmpty(Constant.getInstance().HomeUrl(_handle))) {
            params.put("Act", "OpenServer");
            params.put("Type", "Past");
            HttpClient.getInstance().post("https://market.sdk.example/Get.aspx", params, new HttpResultLister() {

                @Override
                public void Success(int code, String data) {
                    try {
                        if (code == HttpURLConnection.HTTP_OK) {
                            if (NormalUtil.isEmpty(data)) {
                                Message msg = new Message();
                                msg.what = 27;
                                msg.obj = "";
                                _handle.sendMessage(msg);
                                return;
                            }
                            JSONObject jo = new JSONObject(data);
                            int resultCode = -1;
                            if (jo.has("Code")) {
                                resultCode = jo.getInt("Code");
                            }
                            if (resultCode != 0 && jo.has("message")) {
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
        // Puts all eight preset buttons back to the unselected background. It is called before a
        // new button is highlighted and when an amount is typed, and needs InitRecharge to have
        // assigned the button fields.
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
        // measure(0, 0) measures with unspecified size, which gives the content height. A height
        // of 0 schedules another try after 100 ms, and this repeats until a non-zero height
        // appears.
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

    /**
     * Passed to FloatSpeedUpMenu when the speed-up menu is built.
     */
    public int getSpeedUp() {
        return SpeedUp;
    }

    /**
     * Marks QQ (1) or WeChat (2) as bound on both icon sets and in userInfoEntity; other values do
     * nothing. Case 17 is the unbind counterpart.
     */
    public void changeBindIcon(int type) {
        switch (type) {
            case 1:// 绑定qq
                if (bindQQIcon != null) {
                    bindQQIcon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_ic_qq_bind"));
                }
                if (qqicon != null) {
                    qqicon.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_ic_qq_bind"));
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

    /**
     * Returns the last profile from case 4, or null before any has arrived.
     */
    public UserInfoEntity getUserInfoEntity() {
        return userInfoEntity;
    }

    /**
     * Closes the menu and shows FloatSpeedUpMenu as a centered, wrap-content application window.
     * If building it throws, any speed view is removed and the error logged.
     */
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
            // NOT_TOUCH_MODAL lets touches outside the menu reach the windows behind it,
            // NOT_FOCUSABLE keeps key input and the keyboard away from it, and RGBA_8888 allows
            // translucent pixels.
            floatMenuParams.format = PixelFormat.RGBA_8888;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    floatSpeedUpMenu.show(floatMenuParams);
                }
            });

        } catch (Exception e) {
            try {
                // The cleanup call has its own catch, so an error while removing cannot hide the
                // original failure from the log.
                hideSpeed();
            } catch (Exception e2) {

            }
            e.printStackTrace();
            DebugLog.log("" + e.toString());
            Toast.makeText(mActivity, "", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Rebate screen. Its sections stay hidden until FanliInfo arrives, then message 0 shows the
     * rebate text and the VIP price table. The popup is created and shown only when HomeUrl is
     * non-empty.
     */
    private void showVIPDialog() {
        if (userCenterPopupLayout != null) {
            userCenterPopupLayout.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_layout_vip"), null);
        splashPresenter = new SplashPresenter(mActivity);
        splashPresenter.initSplash(view);
        splashPresenter.setLoadColor(Color.parseColor("#0079fe"));
        splashPresenter.hiddenLoading(false);
        RelativeLayout btn_back = view.findViewById(ResourceUtil.getViewId(mActivity, "btn_back"));
        vipArea = view.findViewById(ResourceUtil.getViewId(mActivity, "vipArea"));
        vipArea.setVisibility(View.GONE);
        vipPriceView = view.findViewById(ResourceUtil.getViewId(mActivity, "ll_vipprice"));
        vipTableLayout = view.findViewById(ResourceUtil.getViewId(mActivity, "tb_vipPrice"));
        ll_fanli = view.findViewById(ResourceUtil.getViewId(mActivity, "ll_fanli"));
        ll_fanli.setVisibility(View.GONE);
        tv_fanli = view.findViewById(ResourceUtil.getViewId(mActivity, "tv_fanli"));
        RelativeLayout applyFanliShadow = view.findViewById(ResourceUtil.getViewId(mActivity, "applyFanliShadow"));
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
        String url = Constant.getInstance().HomeUrl(_handle);
        if (!StringUtil.isEmpty(url)) {
            url += "Get.aspx";
            params.put("Action", "FanliInfo");
            HttpClient.getInstance().post(url, params, new HttpResultLister() {
                @Override
                public void Success(int code, String data) {
                    if (code == HttpURLConnection.HTTP_OK) {
                        try {
                            JSONObject jo = new JSONObject(data);
                            int c = jo.getInt("Code");
                            // Only Code 0 posts message 0, carrying whichever of FanliInfo and
                            // VipPrice are present.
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

    /**
     * Applies each posted result to the views. -1 is the shared error path, 0 and 4 to 28 update
     * specific screens, and 99 closes the menu and runs a ball click.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Shared error path: hides the current overlay and shows the text as a toast when it
            // is non-empty.
            case -1:
                if (splashPresenter != null) {
                    splashPresenter.hiddenLoading(true);
                }
                if (msg.obj != null && !msg.obj.toString().isEmpty()) {
                    NormalUtil.showToast(mActivity, msg.obj.toString());
                }
                break;
            // Fills the rebate screen; any exception while doing so is only logged.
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
                                // The replacement text is a backslash before a newline, which
                                // replaceAll turns into a plain newline, so a<br>b becomes a and b
                                // on two lines.
                                fanLiInfo.fanliInfo = fanLiInfo.fanliInfo.replaceAll("<br>", "\\\n");
                                tv_fanli.setText(fanLiInfo.fanliInfo);
                            } else {
                                ll_fanli.setVisibility(View.GONE);
                            }
                            // 暂无 counts as no VIP data and hides the price section.
                            if (!NormalUtil.isEmpty(fanLiInfo.vipInfo)
                                    && !fanLiInfo.vipInfo.equals("暂无")) {
                                vipArea.setVisibility(View.VISIBLE);
                                vipPriceView.setVisibility(View.VISIBLE);
                                vipTableLayout.setVisibility(View.VISIBLE);
                                // Example: a#1|b#2|c gives rows (a, 1) and (b, 2); c has no # and
                                // is skipped. Each row becomes an adapter view added to the table.
                                String[] s = fanLiInfo.vipInfo.split("\\|");
                                if (s.length > 0) {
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
                // Fills the menu from the profile: avatar, nick name, real-name state, phone,
                // balance, account edit rights, notice badge, article row, monthly card and
                // QQ/WeChat icons. The last step clears isRequestUserCenterInfo so the ball
                // accepts clicks again.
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
                                    // The rename dialog starts from the cached nick name, which
                                    // userCenterLister updates after a rename.
                                    UserCenterPresenter.getInstance(mActivity).showChangeNickNameDialog(mActivity, userInfoEntity.getNickName(), userCenterLister);
                                }
                            });
                        }
                        // No id card means unverified, so the row opens the real-name dialog;
                        // otherwise the row gets the verified background and text.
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
                            // Only these accounts get the edit dialog and the arrow; other
                            // accounts lose the listener, and the arrow turns INVISIBLE, keeping
                            // its space.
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
                        // Opening notices hides the badge, sets the cached count to 0 and hides
                        // the notice image on the ball.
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
                        // Badge rules: 0 or less hides it, 1 to 9 shows the number, and above 9
                        // shows 9+; a count of 12 reads 9+.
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
                        // A non-zero SurplusDate shows the remaining days and the renew label;
                        // zero brings back voucherHint1 and the open label.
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
            // Balance from refreshLoveCoin, shown with the 爱心 prefix when the menu exists.
            case 5:
                if (msg.obj != null && aiwuMoney != null) {
                    aiwuMoney.setText("爱心" + msg.obj);
                }
                break;
            // Shared no-data path: hides the overlay, shows the shared empty view and shows
            // non-empty text as a toast.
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
            // Gift list result: a null or empty list shows the empty view, otherwise the adapter
            // gets the list and the empty view hides.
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
            // Case 8 replaces the child list and case 9 appends one new account; both skip the
            // update when no adapter exists.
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
            // Example: Recovery 0, RecoveryMoney 30, Status 0 and GameStatus 0 show only the
            // recycle button, so tagCount is 1 and tag2View replaces tag1View. Each visible button
            // gets a SaleOrRecycleAccountListener carrying this row.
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
            // Copies the shared list into whichever record adapter is open; a null adapter means
            // that screen was closed, and the update is skipped.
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
            // Forwards account-switch results to loginLister following the HandleInfo rules.
            case 15:
                if (msg.obj != null) {
                    HandleInfo handleInfo = (HandleInfo) msg.obj;
                    if (!NormalUtil.isEmpty(handleInfo.success)) {
                        if (handleInfo.alertDialog != null && handleInfo.alertDialog.isShowing()) {
                            handleInfo.alertDialog.cancel();
                        }
                        // Only the switch path posts 15, and it checks loginLister before sending
                        // its request.
                        loginLister.Success(handleInfo.successCode, handleInfo.success);
                    }
                    if (!NormalUtil.isEmpty(handleInfo.message)) {
                        NormalUtil.showToast(mActivity, handleInfo.message);
                        if (NormalUtil.isEmpty(handleInfo.success)) {
                            loginLister.Failure(handleInfo.message);
                        }
                    }
                    if (handleInfo.exception != null) {
                        loginLister.Error(handleInfo.exception);
                    }
                }
                break;
            // Closes the given popup and the menu; the switch path has already told that popup's
            // dismiss listener not to reopen the menu.
            case 16:
                PopupLayout popupLayout = (PopupLayout) msg.obj;
                popupLayout.dismiss();
                if (userCenterPopupLayout != null) {
                    userCenterPopupLayout.dismiss();
                }
                break;
            // 1 resets QQ and 2 resets WeChat, on both icon sets and in the cached profile.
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
            // After an Alipay success: close the order dialog, then reopen the menu and refresh
            // the balance, both only when the menu exists.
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
            // Cases 21 to 28 mirror each other: even codes carry a list for one pager page, odd
            // codes mean no data or an error, and each hides only that page's own overlay.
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
                    openServerNowAdapter.setOpenServerList(openServerNowDataList);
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
                    openServerHistoryAdapter.setOpenServerList(openServerHistoryDataList);
                    if (openServerHistoryEmptyView != null) {
                        openServerHistoryEmptyView.setVisibility(View.GONE);
                    }
                }
                break;
            // Closes the menu and lets FloatBallManager handle a ball click.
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

    /**
     * Needed for child-account switching, whose results go to this listener.
     */
    public void setLoginLister(LoginListener l) {
        this.loginLister = l;
    }

	/**
	 * Action for the sell and recycle buttons. It prefers the market app at version 2310 or newer,
	 * then the other market app above version 5, and otherwise offers an install page. Selling
	 * passes the row's AccountId and recycling passes 0.
	 */
	public class SaleOrRecycleAccountListener implements View.OnClickListener{
        private MessageObj messageObj;
        private int type;
        public SaleOrRecycleAccountListener(int type, MessageObj messageObj){
            this.type = type;
            this.messageObj = messageObj;
        }
        @Override
        public void onClick(View v) {
			if (NormalUtil.getAppVersionCode(mActivity,"com.norvinor.market") >= 2310) {
				try {
					// getLong throws when AccountId is missing; that error and any launch error
					// are shown as a toast, and the popup stays open.
					NormalUtil.startAiwuMarketActivityForSaleOrRecycle(mActivity, GameId, type, type == Constant.TYPE_SELL_ACCOUNT ? messageObj.jsonObj.getLong("AccountId") : 0);
					messageObj.popupLayout.dismiss();
				} catch (Exception e) {
					NormalUtil.showToast(mActivity, "跳转到星河游戏宝盒发生错误：" + e.toString());
				}
			} else if (NormalUtil.getAppVersionCode(mActivity,"com.norvinor.btmarket") > 5){
				try {
					NormalUtil.startAiwuBtMarketActivityForSaleOrRecycle(mActivity, GameId, type, type == Constant.TYPE_SELL_ACCOUNT ?messageObj.jsonObj.getLong("AccountId") : 0);
					messageObj.popupLayout.dismiss();
				} catch (Exception e) {
					NormalUtil.showToast(mActivity, "跳转到星河手游宝发生错误：" +e.toString());
				}
			}else {
				NormalUtil.showCustomDialog(mActivity, "提醒", (type == Constant.TYPE_SELL_ACCOUNT ? "出售" : "回收") + "账号功能需要安装版本号2.3.1.0及以上的星河游戏宝盒，是否前往安装", "前往安装", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse("https://m.gamestore.example/Market.html");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						mActivity.startActivity(intent);
					}
				}, type == Constant.TYPE_SELL_ACCOUNT ? "先不出售": "先不回收", null, true, true, null, null);
			}
        }
    }

    /**
     * Hides the keyboard shown for the window that holds v.
     */
    public void hideSoftInput(View v){
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏软键盘
    }
	/**
	 * 隐藏加速
	 *
	 */
	public void hideSpeed(){
		// Removes the speed-up view at once when both the window manager and the menu exist;
		// removeViewImmediate throws if the view is not attached to this manager.
		if(manager!=null && floatSpeedUpMenu!=null){
			manager.removeViewImmediate(floatSpeedUpMenu);
		}
	}

	/**
	 * 初始化
	 *
	 * @param act 界面对象
	 *
	 */
	public void init(Activity act){
		// Binds the activity, reads the game id and logout mode, creates the handler that delivers
		// to handleMessage, inflates the hide zone once for this instance and computes its bounds.
		// It must run before initSinglePageFloatball and before any request.
		mActivity=act;
		GameId = NormalUtil.getAiwuGameId(mActivity);
        logoutForce = NormalUtil.getAiwuLogoutForce(mActivity, 1);
		manager = mActivity.getWindowManager();
		_handle = new WeakHandler<>(this);
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Created only on the first init and kept across later calls; onTouchEvent hosts it in a
		// popup during drags.
		if (hiddenAreaView == null) {
			hiddenAreaView = inflater.inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_delete_area"), null);
			hiddenImageView = hiddenAreaView .findViewById(ResourceUtil.getViewId(mActivity, "hiddenImageView"));
		}
		/** 计算leftX rightX topY bottomY 坐标**/
		leftX = NormalUtil.getWindowsWidth(mActivity) / 2 - NormalUtil.dp2px(mActivity, 60);
		// The zone runs from 60 dp left of the center to 20 dp right of it and covers the bottom
		// 150 dp. A 1080 by 1920 window at 3 px per dp gives x 360 to 600 and y 1470 to 1920.
		rightX = NormalUtil.getWindowsWidth(mActivity) / 2 + NormalUtil.dp2px(mActivity, 20);
		topY = NormalUtil.getWindowsHeight(mActivity) - NormalUtil.dp2px(mActivity, 150);
		bottomY = NormalUtil.getWindowsHeight(mActivity);

	}


	/**
	 * Stores the menu flags and hints, then creates the floating ball: a 45 dp ball at the left
	 * center with a normal and a notice drawable, managed by FloatBallManager. mActivity must
	 * already be set by init.
	 */
	public void initSinglePageFloatball(boolean hideBall,boolean Gift, boolean Voucher, boolean Strategy, int speedUp, boolean hasnotice,String voucherHint1,String voucherHint2) {
		this.Gift = Gift;
		this.Voucher = Voucher;
		this.Strategy = Strategy;
		this.SpeedUp = speedUp;
		this.hasNotice = hasnotice;
		this.voucherHint1 = voucherHint1;
		this.voucherHint2 = voucherHint2;

		//添加悬浮球
		FloatBallCallback ballCallback;
		// The second drawable is the notice variant; FloatBallManager receives hasnotice alongside
		// it.
		int ballSize = DensityUtil.dpToPx(mActivity, 45);
		Drawable drawable = mActivity.getResources().getDrawable(
				ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_float_aiwu"));
		Drawable suspendImg = mActivity.getResources().getDrawable(
				ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_float_aiwu_notice"));
		FloatBallCallback.Position position = FloatBallCallback.Position.LEFT_CENTER;
		ballCallback = new FloatBallCallback(ballSize, drawable,suspendImg,position);
		mFloatBallManager = new FloatBallManager(mActivity, ballCallback,hasnotice);
		// From here on, clicks and drags on the ball reach onFloatBallClickListener.
		mFloatBallManager.setFloatBallListener(onFloatBallClickListener);
	}

    public boolean isGift() {
        return Gift;
    }

    /**
     * Takes effect on the next ball click, when the menu entries are rebuilt; setVoucher and
     * setStrategy behave the same.
     */
    public void setGift(boolean gift) {
        Gift = gift;
    }

    public void setVoucher(boolean voucher) {
        Voucher = voucher;
    }

    public void setStrategy(boolean strategy) {
        Strategy = strategy;
    }

    public boolean isVoucher() {
        return Voucher;
    }

    public boolean isStrategy() {
        return Strategy;
    }

    public boolean isHasNotice() {
        return hasNotice;
    }

    public void setHasNotice(boolean hasNotice) {
        this.hasNotice = hasNotice;
    }

    /**
     * Read on the next ball click for the menu entry and by getSpeedUp when the speed-up menu is
     * built.
     */
    public void setSpeedUp(int speedUp) {
        SpeedUp = speedUp;
    }

    /**
     * Read on the next menu build, and by case 4 when the profile shows no remaining card days.
     */
    public void setVoucherHint1(String voucherHint1) {
        this.voucherHint1 = voucherHint1;
    }

    public void setVoucherHint2(String voucherHint2) {
        this.voucherHint2 = voucherHint2;
    }

    /**
     * removeViews and showViews are called only from API 17 on, the level also named on the hide
     * dialog's confirm callback.
     */
    public void onDetachedFromWindow() {
		if (mFloatBallManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mFloatBallManager.removeViews();
		}
	}

	/**
	 * Shows the ball views again when the host is attached, on API 17 and later.
	 */
	public void onAttachedToWindow() {
		if (mFloatBallManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mFloatBallManager.showViews();
		}
	}

	/**
	 * Drops the singleton so getInstance builds a new one, and closes the menu if it exists.
	 */
	public void onDestroy(){
        _instance = null;
		if(userCenterPopupLayout != null){
            userCenterPopupLayout.dismiss();
        }
	}}
