package com.norvinor.sdk.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvinor.sdk.admin.AiwuSDK;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.util.ResourceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NormalUtil {
    private static long lastClickTime;

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    // 防止重复点击
    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    public static void showToast(Context context, String msg) {
        if (context != null && !isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showCustomDialog(Context context, String title, String msg, String posText, DialogInterface.OnClickListener posListener,
                                        String negText, DialogInterface.OnClickListener negListener, boolean cancelable,
                                        boolean canceledOnTouchOutside, String thirdText, DialogInterface.OnClickListener thirdListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(cancelable);
        if (posText != null) {
            builder.setPositiveButton(posText, posListener);
        }
        if (negText != null) {
            builder.setNegativeButton(negText, negListener);
        }
        if (thirdText != null) {
            builder.setNeutralButton(thirdText, thirdListener);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    // 所有输入框都有内容时按钮可用
    public static void setInputListener(final Context context, final List<EditText> editTexts, final TextView button, View.OnClickListener listener) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean usable = true;
                for (EditText editText : editTexts) {
                    usable &= editText.getText().length() > 0;
                }
                button.setBackgroundResource(ResourceUtil.getDrawableId(context, usable ? "aiwu_sdk_round_button_20_usable" : "aiwu_sdk_round_button_20_disable"));
                button.setOnClickListener(usable ? listener : null);
            }
        };
        for (EditText editText : editTexts) {
            editText.addTextChangedListener(watcher);
        }
        watcher.afterTextChanged(null);
    }

    public static int getAppVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static ApplicationInfo getAppInfo(Context context) {
        return context.getApplicationInfo();
    }

    private static Bundle getMetaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? new Bundle() : metaData;
        } catch (Exception e) {
            return new Bundle();
        }
    }

    // 游戏在清单文件meta-data中配置的游戏ID
    public static int getAiwuGameId(Context context) {
        return getMetaData(context).getInt("AIWU_GAME_ID", 0);
    }

    public static int getAiwuLogoutForce(Context context, int defaultValue) {
        return getMetaData(context).getInt("AIWU_LOGOUT_FORCE", defaultValue);
    }

    public static String getDeviceSerial() {
        Context context = AiwuSDK.getApplicationContext();
        String serial = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return serial == null ? "" : serial;
    }

    public static int getSdkVersionCode() {
        return Constant.VERSION_CODE;
    }

    public static int getWindowsWidth(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getWindowsHeight(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static long getTimestampByTime(String time, String format) {
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String GetDateWithChinese(String time) {
        long timestamp = getTimestampByTime(time, "yyyy/MM/dd HH:mm:ss");
        if (timestamp == 0) {
            return time;
        }
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(timestamp);
    }

    public static void startApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static boolean isWeChatAppInstalled() {
        return getAppVersionCode(AiwuSDK.getApplicationContext(), "com.tencent.mm") > 0;
    }

    public static Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    // 截图保存到相册目录
    public static void screenShotView(Activity activity, View view, String fileName, String toast) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File file = new File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), fileName);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            showToast(activity, toast);
        } catch (Exception e) {
            showToast(activity, "保存失败");
        }
    }

    // 通过乐玩游戏宝盒完成绑定等操作，结果在onActivityResult中返回
    public static void goBtApp(final Activity activity, HashMap<String, Object> params, String title) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.norvinor.market");
        if (intent == null) {
            showDownloadDialog(activity, "https://m.gamebox.example/Market.html");
            return;
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            intent.putExtra(entry.getKey(), String.valueOf(entry.getValue()));
        }
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, Constant.BT_MARKET_REQUEST_CODE);
    }

    public static void startAiwuMarketActivityForSaleOrRecycle(Activity activity, int gameId, int type, long accountId) {
        startSaleOrRecycle(activity, "com.norvinor.market", "com.norvinor.market.ui.activity.AccountSaleActivity", gameId, type, accountId);
    }

    public static void startAiwuBtMarketActivityForSaleOrRecycle(Activity activity, int gameId, int type, long accountId) {
        startSaleOrRecycle(activity, "com.norvinor.btmarket", "com.norvinor.btmarket.ui.account.AccountSaleActivity", gameId, type, accountId);
    }

    private static void startSaleOrRecycle(Activity activity, String pkg, String cls, int gameId, int type, long accountId) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkg, cls));
        intent.putExtra("GameId", gameId);
        intent.putExtra("loginType", type);
        intent.putExtra("AccountId", accountId);
        intent.putExtra("TokenTemp", ShareManager.getTokenTemp(activity));
        activity.startActivity(intent);
    }

    private static void showDownloadDialog(final Activity activity, final String url) {
        showCustomDialog(activity, "下载提醒", "您的手机未安装乐玩游戏宝盒，请先下载最新的乐玩游戏宝盒", "前往下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }, "取消下载", null, true, true, null, null);
    }

    /**
     * 未成年人消费限制，超出时返回提示，否则返回空
     */
    public static String isMoneyCeil(Context context, double money) {
        int year = ShareManager.getUserYear(context);
        if (year <= 0) {
            return "";
        }
        int age = Calendar.getInstance().get(Calendar.YEAR) - year;
        if (age < 8) {
            return "根据国家相关规定，未满8周岁的用户无法充值";
        } else if (age < 16 && money > 50) {
            return "根据国家相关规定，8-16周岁的用户单次充值不得超过50元";
        } else if (age < 18 && money > 100) {
            return "根据国家相关规定，16-18周岁的用户单次充值不得超过100元";
        }
        return "";
    }

    /**
     * 身份证号校验，有效时返回"1"
     */
    public static String validate_effective(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[0-9x]")) {
            return "身份证号码格式不正确";
        }
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checkCodes = "10x98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weight[i];
        }
        if (checkCodes.charAt(sum % 11) != idCard.charAt(17)) {
            return "身份证号码校验位不正确";
        }
        SimpleDateFormat birthFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        birthFormat.setLenient(false);
        if (birthFormat.parse(idCard.substring(6, 14), new ParsePosition(0)) == null) {
            return "身份证号码出生日期不正确";
        }
        return "1";
    }
}
