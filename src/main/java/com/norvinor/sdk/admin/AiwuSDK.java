/*
 * Static entry points a game calls for initialization, login, logout, role reporting, payment,
 * payment-result checks, the floating ball and navigation; almost every call is forwarded to a
 * presenter or controller singleton. init stores the application context, clears saved login data,
 * requests the server address list and initializes the login presenter. The host activity must
 * forward onResume, onPause, onDestroy and onActivityResult here. GoToGameDetailActivity and
 * GoToBTActivity choose an external app screen from the installed version code, and otherwise fall
 * back to a dialog or an in-SDK web page. The debug flag is a static field written by
 * setDebugModel and read by getDebugModel.
 */
package com.norvinor.sdk.admin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;

import com.norvinor.sdk.DebugLog;
import com.norvinor.sdk.activity.WebActivity;
import com.norvinor.sdk.httplister.LoginListener;
import com.norvinor.sdk.httplister.LogoutListener;
import com.norvinor.sdk.httplister.PayListener;
import com.norvinor.sdk.httplister.PayResultCheckLister;
import com.norvinor.sdk.manager.SdkInitializer;
import com.norvinor.sdk.model.RoleUserInfo;
import com.norvinor.sdk.presenter.AliPayPresenter;
import com.norvinor.sdk.presenter.FloatMenuPresenter;
import com.norvinor.sdk.presenter.LoginPresenter;
import com.norvinor.sdk.presenter.NormalUtil;
import com.norvinor.sdk.presenter.ServerAddressPresenter;
import com.norvinor.sdk.presenter.ShareManager;
import com.norvinor.sdk.presenter.VoucherPresenter;
import com.norvinor.sdk.speed.FloatMenuController;

public class AiwuSDK {
    /**
     * Created lazily on the first getInstance call.
     */
    private static AiwuSDK _instance = null;
    //是否是调试模式
    private static boolean DEBUG = false;
    /**
     * Null until init has run.
     */
    private static Context APPLICATION_CONTEXT;

    private AiwuSDK() {

    }

    public static AiwuSDK getInstance() {
        if (_instance == null) {
            _instance = new AiwuSDK();
        }
        return _instance;
    }

    // 打开游戏专属的支付页面
    public static void OrderPay(final Activity activity, double orderPrice, final String goodsId, final String goodsName,
                                final String gameAreaId, final String gameRoleName, final String extendInfo,
                                final RoleUserInfo roleUserInfo, final PayListener payListener) {

        // A call flagged as a fast repeat returns silently, and the listener is not called.
        if (NormalUtil.isFastClick()) {
            return;
        }
        // Without role data the order fails at once with PayFailure, and only if a listener was
        // supplied.
        if (roleUserInfo == null) {
            if (payListener != null) {
                payListener.PayFailure("请上传用户角色资料");
            }
            return;
        }

        // All order fields and the listener go unchanged to VoucherPresenter.checkVoucherRecord;
        // this method does nothing after that.
        VoucherPresenter.getInstance(activity).checkVoucherRecord(activity, orderPrice, goodsId, goodsName, gameAreaId, gameRoleName, extendInfo, roleUserInfo, payListener);
    }

    //核查订单支付结果
    public static void CheckPayResult(String appOrderNum, String signCode, final PayResultCheckLister payResultCheckLister) {
        AliPayPresenter.getInstance().aiwu_payResultCheck(appOrderNum, signCode, payResultCheckLister);
    }


    // 登录
    public static void Login(final Activity activity, final LoginListener _mLoginListener) {
        if (NormalUtil.isFastClick()) {
            return;
        }
        // The same listener is registered with the float menu presenter before the login dialog
        // opens, so both paths report through it.
        FloatMenuPresenter.getInstance().setLoginLister(_mLoginListener);
        //检查记住密码、自动登录
        LoginPresenter.getInstance().showAutoLoginDialog(activity, _mLoginListener, false);
    }

    // 退出游戏（默认文案）
    public static void Logout(Activity activity) {
        // Uses the default title, with empty content and empty exit text.
        LoginPresenter.getInstance().Logout(activity, "退出游戏", "", "");
    }

    // 退出游戏
    public static void Logout(Activity activity, String title, String content, String exit_text) {
        // A null or empty title falls back to the default; content and exit text are passed as
        // given.
        title = NormalUtil.isEmpty(title) ? "退出游戏" : title;
        LoginPresenter.getInstance().Logout(activity, title, content, exit_text);
    }

    //设置回调接口
    public static void SetLogoutListener(LogoutListener logoutListener) {
        // A null listener is ignored, so any listener set earlier stays in place.
        if (logoutListener == null) {
            return;
        }
        LoginPresenter.getInstance().SetLogoutListener(logoutListener);
    }

    // 上传角色资料
    public static void ReportRole(Activity activity, String gameAreaId, String gameAreaName, long gameRoleId, int gameRoleLevel, String gameRoleName,
                                  String gameRoleVipLevel, String gameRoleGuildName, String gameRolePower, String gameRoleCreateTime,
                                  String gameRoleBalance, String extendInfo) {

        LoginPresenter.getInstance().reportRoleInfo(activity, gameAreaId, gameAreaName, gameRoleId, gameRoleLevel, gameRoleName, gameRoleVipLevel,
                gameRoleGuildName, gameRolePower, gameRoleCreateTime, gameRoleBalance, extendInfo);
    }

    // 跳转游戏详情
    public static void GoToGameDetailActivity(final Activity mActivity, String gameID, String btGameId) {
        // Targets are tried in order: the first market app at version 2310 or above, then the
        // second app above version 5, then a dialog. For example, versions 0 and 0 give the
        // download dialog, while 2000 and 3 give the update dialog because the first app counts as
        // installed.
        int marketVersionCode = NormalUtil.getAppVersionCode(mActivity, "com.norvinor.market");
        if (marketVersionCode >= 2310) {
            try {
                ComponentName componentName = new ComponentName("com.norvinor.market", "com.norvinor.market.main.ui.AppDetailActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.putExtra("sdk_game_id", gameID);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                // A failed launch is only logged; no fallback screen is opened.
                mActivity.startActivity(intent);
            } catch (Exception ex) {
                DebugLog.log("error=" + ex.getMessage());
            }
        } else {
            int btMarketVersionCode = NormalUtil.getAppVersionCode(mActivity, "com.norvinor.btmarket");
            // The second app receives btGameId under the key "gameId", not gameID; a failed launch
            // here is ignored without logging.
            if (btMarketVersionCode > 5) {
                try {
                    ComponentName componentName = new ComponentName("com.norvinor.btmarket", "com.norvinor.btmarket.ui.gameDetail.GameDetailActivity");
                    Intent intent = new Intent();
                    intent.setComponent(componentName);
                    intent.putExtra("gameId", btGameId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    mActivity.startActivity(intent);
                } catch (Exception ex) {
                }
            } else {
                if (marketVersionCode > 0) {
                    NormalUtil.showCustomDialog(mActivity, "下载提醒", "您手机上的乐玩游戏宝盒版本过低，请先更新乐玩游戏宝盒", "前往更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Uri url = Uri.parse("https://m.gamebox.example/Market.html");
                            Intent intent = new Intent(Intent.ACTION_VIEW, url);
                            mActivity.startActivity(intent);
                        }
                    }, "取消下载", null, true, true,null,null);
                } else {
                    NormalUtil.showCustomDialog(mActivity, "下载提醒", "您的手机未安装乐玩游戏宝盒，请先下载最新的乐玩游戏宝盒", "前往下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Uri url = Uri.parse("https://m.gamebox.example/Market.html");
                            Intent intent = new Intent(Intent.ACTION_VIEW, url);
                            mActivity.startActivity(intent);
                        }
                    }, "取消下载", null, true, true,null,null);
                }
            }
        }
    }


    /**
     * Returns null if init has not been called.
     */
    public static Context getApplicationContext() {
        return APPLICATION_CONTEXT;
    }


    public static void init(Activity activity) {
        init(activity, "");
    }

    public static void init(Activity activity, String channel) {
        // Keeps the application context rather than the activity so it outlives the caller.
        APPLICATION_CONTEXT = activity.getApplicationContext();
        // Login data is cleared before the server list request and login init, so they start
        // without an old token.
        SdkInitializer.getInstance().init(activity,null);
        // 初始化时要清掉登录信息以保证token是最新的,否则初始化后的token值始终指向第一次的token
        LoginPresenter.getInstance().clearData(activity);
        //检测服务器列表
        ServerAddressPresenter.getInstance().requestServerAddress(true);
        // Passes true here; onPause calls the same init with false.
        LoginPresenter.getInstance().init(activity, true);
    }


    public static void onResume(Activity activity) {
        // Clears the paying state on each resume.
        AliPayPresenter.getInstance().resetPaying();
    }

    public static void onPause(Activity activity) {
        LoginPresenter.getInstance().init(activity, false);
    }

    public static void onDestroy(Activity activity) {
        // 注销登录也是为了保证token为新
        if (!NormalUtil.isEmpty(ShareManager.getToken(activity))) {
            LoginPresenter.getInstance().clearData(activity);
        }
        FloatBallDestroy();
        FloatMenuPresenter.getInstance().onDestroy();
    }

    public static void FloatBallShow(Activity mActivity) {
        if (mActivity != null ) {
            // Detaches any current ball before a new default one is built and attached, so calling
            // this repeatedly leaves one ball. A null activity does nothing.
            FloatMenuPresenter.getInstance().onDetachedFromWindow();
            FloatMenuController.getInstance().initDefaultFloatball(mActivity);
            FloatMenuController.getInstance().attachToWindow();
        }
    }

    public static void FloatBallDestroy() {
        FloatMenuPresenter.getInstance().onDetachedFromWindow();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded; matching on requestCode is up to getLoginInfoBack.
        LoginPresenter.getInstance().getLoginInfoBack(requestCode, resultCode, data);

    }

    public static void GoToBTActivity(Activity mActivity) {
        int version = NormalUtil.getAppVersionCode(mActivity, "com.norvinor.market");
        // From version 2372 the market app's custom page is opened with a title, relative URL and
        // empty JSON param; below that, including when it is not installed, the in-SDK WebActivity
        // is used.
        if (version >= 2372) {
            try {
                ComponentName componentName = new ComponentName("com.norvinor.market", "com.norvinor.market.ui.activity.CustomActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.putExtra("title", "BT手游专栏");
                intent.putExtra("url", "/DiyPage/BTGame.aspx");
                intent.putExtra("param", "{}");

                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                mActivity.startActivity(intent);
            } catch (Exception ex) {
                DebugLog.log("error=" + ex.getMessage());
            }
        } else {
            Intent intent = new Intent(mActivity, WebActivity.class);
            intent.putExtra("extra_title", "乐玩游戏宝盒");
            intent.putExtra("extra_url", "https://m.gamebox.example");
            mActivity.startActivity(intent);
        }
    }

    /**
     * Shows a toast when the app's signing certificate ends with one of two fixed suffixes and the
     * debug flag is not the value expected for that suffix; a null or empty signature skips both
     * checks.
     */
    private static void checkDebugModel(Activity activity) {
        String signature = getSignature(activity, activity.getPackageName());
        if (signature != null && !signature.isEmpty()) {
            if (signature.endsWith("dc37fe5") && !getDebugModel()) {
                NormalUtil.showToast(activity, "数据解密出错，判断为AiwuSDK.setDebugModel()的配置问题，请检查该项参数配置(配置请参考《乐玩SDK开发文档》的“1.5 debug与release的问题”)！如还有问题，请联系乐玩SDK技术人员");
            }
            if (signature.endsWith("3aec7eba") && getDebugModel()) {
                NormalUtil.showToast(activity, "数据解密出错，判断为AiwuSDK.setDebugModel()的配置问题，请检查该项参数配置(配置请参考《乐玩SDK开发文档》的“1.5 debug与release的问题”)！如还有问题，请联系乐玩SDK技术人员");
            }
        }
    }

    /**
     * 获取指定包名的签名
     */
    public static String getSignature(Context context, String pkgName) {
        String result = null;
        try {

            // The result is the first certificate of the package as a hex char string; an unknown
            // package name leaves it null.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            Signature[] sign = packageInfo.signatures;
            Signature signature = sign[0];
            result = signature.toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The value is stored in a static field, so it applies process-wide to every later
     * getDebugModel call.
     */
    public static void setDebugModel(Boolean debugModel) {
        DEBUG = debugModel;
    }

    public static boolean getDebugModel() {
        return DEBUG;
    }
}
