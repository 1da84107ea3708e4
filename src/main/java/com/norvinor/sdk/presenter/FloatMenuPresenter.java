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
import com.norvinor.sdk.util.WeakHandler;
import com.norvinor.sdk.view.CustomImageView;
import java.util.List;

public class FloatMenuPresenter implements WeakHandler.MessageCallback {
    private static FloatMenuPresenter _instance;
    public Handler _handle;
    private Activity mActivity;

    private FloatBallManager mFloatBallManager;

    private LoginListener loginLister = null;

    private boolean Gift = false;
    private boolean Voucher = false;
    private boolean Strategy = false;
    private int SpeedUp = 0;//加速类型

    private boolean showNotice = true;//是否显示公告

    private NoticeListEntity noticeListEntity = new NoticeListEntity();
    private ArticleListEntity articleListEntity = new ArticleListEntity();

    //公告
    private boolean mRequestingNoticeList;
    //攻略
    private boolean mRequestingArticleList;
    private boolean mRequestingMoneyLog;

    private ListView mNoticeListView;
    private ListView mArticleListView;


    CustomImageView userIcon;//用户头像
    TextView userNickName;//昵称
    ImageView mobileIcon;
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

    TextView currentUserChildText;
    private AiwuSdkChildManagerAdapter aiwuSdkChildManagerAdapter;
    private SplashPresenter splashPresenter;

    //信息中心
    private LinearLayout noticeEmpty;
    private LinearLayout articleEmpty;
    private AiwuSdkNoticeAdapter aiwuSdkNoticeAdapter;
    private AiwuSdkArticleAdapter aiwuSdkArticleAdapter;

    private PopupLayout userCenterPopupLayout;
    private EditText otherEditText;

    //绑定手机
    RelativeLayout mobileBindArea;


    private int globalMoney = 6;
    private double Proportion = 100;

    private String rechargeItemUnSelectDrawableString = "aiwu_sdk_background_f8f8f8_10";
    private String rechargeItemSelectDrawableString = "aiwu_sdk_background_recharge_item_select";
    //第一个按钮
    private View money1View;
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

    private TextView otherMoneyHintView;

    private MoneyLogList moneyLogList = new MoneyLogList();

    private ListView rechargeListView;

    //悬浮菜单层
    private View hiddenAreaView;
    private boolean hiddenAreaIsShow = false;
    private PopupLayout hiddenAreaPopupLayout;
    private boolean isInArea = false;

    private LinearLayout tvEmpty;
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
    private TextView openServerNowTitleView;

    private List<AiwuSdkOpenServerEntity> openServerNowDataList;
    private View openServerNowEmptyView;
    private AiwuSdkOpenServerAdapter openServerNowAdapter;
    //历史开服
    private View openServerHistoryView;
    private TextView openServerHistoryTitleView;

    private List<AiwuSdkOpenServerEntity> openServerHistoryDataList;
    private View openServerHistoryEmptyView;
    private AiwuSdkOpenServerAdapter openServerHistoryAdapter;

    private UserInfoEntity userInfoEntity;
    private int GameId = 0;
    private int logoutForce = 0;
    private boolean hasNotice = false;

    //运营位
    ViewPager operationViewPager;


    //专属福利和充值区域START
    private View vipArea;
    private LinearLayout vipPriceView;
    private TableLayout vipTableLayout;
    private ViewPager voucherViewPager;//福利
    private View canGetVoucherView;
    private View canGetVoucherEmptyView;
    private View hadGetVoucherView;
    private View hadGetVoucherEmptyView;
    private TextView moneyInfo;
    private View moneyTagView;

    private List<VoucherEntity> canGetVoucherList;
    private List<VoucherEntity> hadGetVoucherList;
    private AiwuSdkVoucherAdapter canGetVoucherAdapter;
    private AiwuVoucherUseListAdapter hadGetVoucherAdapter;
    private String voucherHint1;
    private String voucherHint2;


    //专属福利和充值区域END
    private WindowManager manager;
    private WindowManager.LayoutParams floatMenuParams;
    private SplashPresenter canGetSplashPresenter;
    private SplashPresenter hadGetSplashPresenter;
    private SplashPresenter openServerNowSplashPresenter;
    private SplashPresenter openServerHistorySplashPresenter;


    private ImageView hiddenImageView;

    //加速START
    private FloatSpeedUpMenu floatSpeedUpMenu;

    //加速END


    private boolean isRequestUserCenterInfo = false;

    private TextView tv_fanli;
    private View ll_fanli;
}
