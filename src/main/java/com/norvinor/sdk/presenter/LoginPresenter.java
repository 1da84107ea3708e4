package com.norvinor.sdk.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norvinor.sdk.AutoLoginManager;
import com.norvinor.sdk.DebugLog;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.httplister.LoginListener;
import com.norvinor.sdk.httplister.LogoutListener;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.util.ResourceUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter {
    private static LoginPresenter _instance;
    private Activity mActivity;
    private LoginListener loginListener;
    private LogoutListener logoutListener;
    private String key = "aiwusdkl";

    public static LoginPresenter getInstance() {
        if (_instance == null) {
            _instance = new LoginPresenter();
        }
        return _instance;
    }

    public void init(Activity activity, boolean isInit) {
        mActivity = activity;
    }

    // 清掉登录信息，下次登录取新的token
    public void clearData(Activity activity) {
        ShareManager.setUserId(activity, "");
        ShareManager.setToken(activity, "");
        ShareManager.setTokenTemp(activity, "");
        ShareManager.setUserChildAccountId(activity, 0);
        ShareManager.setUserChildAccountName(activity, "");
    }

    // 获取游戏的SDK设置和公告
    public void requestNoticeInfo() {
        String homeUrl = Constant.getInstance().HomeUrl(null);
        if (NormalUtil.isEmpty(homeUrl) || mActivity == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("Action", "GameSetting");
        HttpClient.getInstance().request(homeUrl + "Get.aspx", params, new HttpResultLister() {
            @Override
            public void Success(int code, String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("Code") != 0) {
                        return;
                    }
                    AliPayPresenter.getInstance().init(mActivity, json.optBoolean("AliPay"), json.optBoolean("WxPay"));
                    FloatMenuPresenter floatMenuPresenter = FloatMenuPresenter.getInstance();
                    floatMenuPresenter.setGift(json.optBoolean("Gift"));
                    floatMenuPresenter.setVoucher(json.optBoolean("Voucher"));
                    floatMenuPresenter.setStrategy(json.optBoolean("Strategy"));
                    floatMenuPresenter.setSpeedUp(json.optInt("SpeedUp"));
                    floatMenuPresenter.setVoucherHint1(json.optString("VoucherHint1"));
                    floatMenuPresenter.setVoucherHint2(json.optString("VoucherHint2"));
                    String notice = json.optString("Notice");
                    floatMenuPresenter.setHasNotice(!NormalUtil.isEmpty(notice));
                    ShareManager.setGameSetting(mActivity, json.optBoolean("NeedRealName"), json.optBoolean("CanDiscount"),
                            json.optInt("DiscountPercent", 100), json.optBoolean("IsCeil"));
                    if (!NormalUtil.isEmpty(notice)) {
                        NormalUtil.showCustomDialog(mActivity, "公告", notice, "知道了", null, null, null, true, true, null, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Error(Exception e) {
            }
        });
    }

    // 检查记住密码、自动登录，否则显示登录框
    public void showAutoLoginDialog(Activity activity, LoginListener listener, boolean showDialog) {
        mActivity = activity;
        loginListener = listener;
        if (!showDialog && ShareManager.isNeedRemember(activity) && AutoLoginManager.hasAutoAccount()) {
            String[] autoInfo = AutoLoginManager.getAutoAccount(key).split(UserCenterPresenter.AUTO_LOGIN_TAG);
            if (autoInfo.length == 2) {
                login(autoInfo[0], autoInfo[1], true, null);
                return;
            }
        }
        showLoginDialog();
    }

    private void showLoginDialog() {
        View view = LayoutInflater.from(mActivity).inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_dialog_login"), null);
        final EditText accountView = view.findViewById(ResourceUtil.getViewId(mActivity, "et_account"));
        final EditText passwordView = view.findViewById(ResourceUtil.getViewId(mActivity, "et_password"));
        final CheckBox rememberView = view.findViewById(ResourceUtil.getViewId(mActivity, "cb_remember"));
        final AlertDialog alertDialog = new AlertDialog.Builder(mActivity, ResourceUtil.getStyleId(mActivity, "aiwu_sdk_myCorDialog1")).setCancelable(false).create();
        alertDialog.setView(view);
        view.findViewById(ResourceUtil.getViewId(mActivity, "btn_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = accountView.getText().toString().trim();
                String password = passwordView.getText().toString();
                if (NormalUtil.isEmpty(account)) {
                    NormalUtil.showToast(mActivity, "账号不能为空");
                    return;
                }
                if (NormalUtil.isEmpty(password)) {
                    NormalUtil.showToast(mActivity, "密码不能为空");
                    return;
                }
                login(account, password, rememberView.isChecked(), alertDialog);
            }
        });
        alertDialog.show();
    }

    private void login(final String account, final String password, final boolean remember, final AlertDialog alertDialog) {
        String homeUrl = Constant.getInstance().HomeUrl(null);
        if (NormalUtil.isEmpty(homeUrl)) {
            NormalUtil.showToast(mActivity, "获取服务器地址中，请稍等");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("UserName", account);
        params.put("PassWord", password);
        HttpClient.getInstance().request(homeUrl + "Login.aspx", params, new HttpResultLister() {
            @Override
            public void Success(int code, String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("Code") != 0) {
                        String message = json.optString("Message");
                        if (alertDialog == null) {
                            // 记住的密码已失效
                            AutoLoginManager.clearAutoAccount();
                            showLoginDialog();
                        }
                        NormalUtil.showToast(mActivity, message);
                        if (loginListener != null) {
                            loginListener.Failure(message);
                        }
                        return;
                    }
                    ShareManager.setUserId(mActivity, json.getString("UserId"));
                    ShareManager.setToken(mActivity, json.getString("Token"));
                    ShareManager.setTokenTemp(mActivity, json.getString("TokenTemp"));
                    ShareManager.setUserName(mActivity, account);
                    ShareManager.setUserChildAccountId(mActivity, json.getLong("AccountId"));
                    ShareManager.setUserChildAccountName(mActivity, json.getString("AccountName"));
                    ShareManager.setNeedRemember(mActivity, remember);
                    if (remember) {
                        AutoLoginManager.saveAutoAccount(key, account + UserCenterPresenter.AUTO_LOGIN_TAG + password);
                    }
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    JSONObject result = new JSONObject();
                    result.put("Code", "0");
                    result.put("Token", json.getString("Token"));
                    result.put("AccountId", json.getString("AccountId"));
                    if (loginListener != null) {
                        loginListener.Success(0, result.toString());
                    }
                } catch (Exception e) {
                    Error(e);
                }
            }

            @Override
            public void Error(Exception e) {
                NormalUtil.showToast(mActivity, "网络异常，请稍后重试");
                if (loginListener != null) {
                    loginListener.Error(e);
                }
            }
        });
    }

    // 退出游戏确认框
    public void Logout(Activity activity, String title, String content, String exit_text) {
        NormalUtil.showCustomDialog(activity, title, content, NormalUtil.isEmpty(exit_text) ? "退出游戏" : exit_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (logoutListener != null) {
                    logoutListener.Logout();
                }
            }
        }, "取消", null, true, true, null, null);
    }

    public void SetLogoutListener(LogoutListener listener) {
        logoutListener = listener;
    }

    // 上传角色资料
    public void reportRoleInfo(Activity activity, String gameAreaId, String gameAreaName, long gameRoleId, int gameRoleLevel, String gameRoleName,
                               String gameRoleVipLevel, String gameRoleGuildName, String gameRolePower, String gameRoleCreateTime,
                               String gameRoleBalance, String extendInfo) {
        String homeUrl = Constant.getInstance().HomeUrl(null);
        if (NormalUtil.isEmpty(homeUrl)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("Action", "ReportRole");
        params.put("ServerId", gameAreaId);
        params.put("ServerName", gameAreaName);
        params.put("RoleId", "" + gameRoleId);
        params.put("RoleLevel", "" + gameRoleLevel);
        params.put("RoleName", gameRoleName);
        params.put("VipLevel", gameRoleVipLevel);
        params.put("GuildName", gameRoleGuildName);
        params.put("Power", gameRolePower);
        params.put("CreateTime", gameRoleCreateTime);
        params.put("Balance", gameRoleBalance);
        params.put("ExtendInfo", extendInfo);
        HttpClient.getInstance().request(homeUrl + "Post.aspx", params, new HttpResultLister() {
            @Override
            public void Success(int code, String response) {
                DebugLog.log("reportRoleInfo " + response);
            }

            @Override
            public void Error(Exception e) {
                DebugLog.log("reportRoleInfo " + e);
            }
        });
    }

    // 登录失效或在用户中心退出：清除登录信息，移除悬浮球并通知游戏
    public void LogoutForUserCenter() {
        if (mActivity == null) {
            return;
        }
        clearData(mActivity);
        FloatMenuPresenter.getInstance().onDetachedFromWindow();
        if (loginListener != null) {
            loginListener.Failure("账号已退出，请重新登录");
        }
    }

    // 乐玩游戏宝盒绑定QQ、微信后的返回
    public void getLoginInfoBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != Constant.BT_MARKET_REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        int loginType = data.getIntExtra("loginType", 0);
        if (loginType == Constant.TYPE_QQ_BIND) {
            FloatMenuPresenter.getInstance().changeBindIcon(1);
        } else if (loginType == Constant.TYPE_WX_BIND) {
            FloatMenuPresenter.getInstance().changeBindIcon(2);
        }
    }
}
