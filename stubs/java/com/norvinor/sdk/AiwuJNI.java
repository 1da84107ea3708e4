package com.norvinor.sdk;

import java.security.MessageDigest;

/**
 * Stand-in for the SDK's native signing library (libaiwu, AiwuJNI.wlbHt), which is not available here.
 * It signs the request string the same way on both sides: the stand-in server checks requests with it.
 */
public class AiwuJNI {
    private static final String SECRET = "aiwu-standin-secret";
    private static AiwuJNI _instance;

    public static AiwuJNI getInstance() {
        if (_instance == null) {
            _instance = new AiwuJNI();
        }
        return _instance;
    }

    public String wlbHt(String params, long time) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((params + "&" + time + SECRET).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
