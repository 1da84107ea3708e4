package com.norvinor.sdk.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvinor.sdk.model.Constant;

/**
 * 登录信息与游戏设置，保存在SharedPreferences
 */
public class ShareManager {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(Constant.SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    private static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    public static String getToken(Context context) {
        return getString(context, "Token");
    }

    public static void setToken(Context context, String token) {
        put(context, "Token", token);
    }

    public static String getTokenTemp(Context context) {
        return getString(context, "TokenTemp");
    }

    public static void setTokenTemp(Context context, String tokenTemp) {
        put(context, "TokenTemp", tokenTemp);
    }

    public static String getUserId(Context context) {
        return getString(context, "UserId");
    }

    public static void setUserId(Context context, String userId) {
        put(context, "UserId", userId);
    }

    public static String getUserName(Context context) {
        return getString(context, "UserName");
    }

    public static void setUserName(Context context, String userName) {
        put(context, "UserName", userName);
    }

    public static void setUserPassword(Context context, String password) {
        put(context, "UserPassword", password);
    }

    public static void setNeedRemember(Context context, boolean needRemember) {
        put(context, "NeedRemember", needRemember);
    }

    public static boolean isNeedRemember(Context context) {
        return sp(context).getBoolean("NeedRemember", false);
    }

    public static String getUserChildAccountName(Context context) {
        return getString(context, "ChildAccountName");
    }

    public static void setUserChildAccountName(Context context, String name) {
        put(context, "ChildAccountName", name);
    }

    public static long getUserChildAccountId(Context context) {
        return sp(context).getLong("ChildAccountId", 0);
    }

    public static void setUserChildAccountId(Context context, long id) {
        put(context, "ChildAccountId", id);
    }

    public static boolean getSpeedNotice(Context context) {
        return sp(context).getBoolean("SpeedNotice", false);
    }

    public static void setSpeedNotice(Context context, boolean speedNotice) {
        put(context, "SpeedNotice", speedNotice);
    }

    public static void setUserYear(Context context, int year) {
        put(context, "UserYear", year);
    }

    public static int getUserYear(Context context) {
        return sp(context).getInt("UserYear", 0);
    }

    public static boolean isHadRealName(Context context) {
        return sp(context).getBoolean("RealName", false);
    }

    public static void setRealNameStatus(Context context, boolean realName) {
        put(context, "RealName", realName);
    }

    // 以下为服务器下发的游戏设置
    public static boolean isNeedRealNameFormServer(Context context) {
        return sp(context).getBoolean("NeedRealName", false);
    }

    public static boolean getCanDiscount(Context context) {
        return sp(context).getBoolean("CanDiscount", false);
    }

    public static boolean isHadDiscountPercent(Context context) {
        return sp(context).getBoolean("HadDiscountPercent", false);
    }

    public static int getDiscountPercent(Context context) {
        return sp(context).getInt("DiscountPercent", 100);
    }

    public static boolean getIsCeil(Context context) {
        return sp(context).getBoolean("IsCeil", false);
    }

    public static void setGameSetting(Context context, boolean needRealName, boolean canDiscount, int discountPercent, boolean isCeil) {
        put(context, "NeedRealName", needRealName);
        put(context, "CanDiscount", canDiscount);
        put(context, "HadDiscountPercent", discountPercent > 0 && discountPercent < 100);
        put(context, "DiscountPercent", discountPercent);
        put(context, "IsCeil", isCeil);
    }
}
