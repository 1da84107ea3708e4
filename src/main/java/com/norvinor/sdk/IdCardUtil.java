package com.norvinor.sdk;

public class IdCardUtil {
    /**
     * 从18位身份证号取出生年份，无法识别时返回0
     */
    public static int getBirthYear(String idCard) {
        if (idCard == null || idCard.length() != 18) {
            return 0;
        }
        try {
            return Integer.parseInt(idCard.substring(6, 10));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
