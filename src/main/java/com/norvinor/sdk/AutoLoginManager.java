package com.norvinor.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.norvinor.sdk.admin.AiwuSDK;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 记住的自动登录账号（账号+标记+密码），以DES加密保存
 */
public class AutoLoginManager {
    private static final String ACCOUNT = "AutoAccount";

    private static SharedPreferences sp() {
        return AiwuSDK.getApplicationContext().getSharedPreferences("aiwu_sdk_auto_login", Context.MODE_PRIVATE);
    }

    public static boolean hasAutoAccount() {
        return sp().contains(ACCOUNT);
    }

    public static String getAutoAccount(String key) {
        try {
            return new String(des(Cipher.DECRYPT_MODE, key, Base64.decode(sp().getString(ACCOUNT, ""), Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void saveAutoAccount(String key, String account) {
        try {
            sp().edit().putString(ACCOUNT, Base64.encodeToString(des(Cipher.ENCRYPT_MODE, key, account.getBytes("UTF-8")), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            DebugLog.log("saveAutoAccount " + e);
        }
    }

    public static void clearAutoAccount() {
        sp().edit().remove(ACCOUNT).apply();
    }

    private static byte[] des(int mode, String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "DES"));
        return cipher.doFinal(data);
    }
}
