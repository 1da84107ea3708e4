package com.alipay.sdk.app;

import android.app.Activity;

import com.norvinor.standin.StandInServer;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's SDK (com.alipay.sdk.app.PayTask), which is not available here.
 * Billing stand-in: every payment answers unpaid (6001, user cancelled) unless a test sets another result.
 * A paid order is told to the server stand-in, as Alipay tells the maker's server on a device.
 */
public class PayTask {
    private static String nextResultStatus = "6001";
    public static String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    // Only a test's own call changes the answer
    public static void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        if ("9000".equals(nextResultStatus)) {
            for (String pair : orderInfo.split("&")) {
                if (pair.startsWith("out_trade_no=")) {
                    try {
                        StandInServer.alipayPaid(pair.substring("out_trade_no=".length()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", nextResultStatus);
        result.put("result", "9000".equals(nextResultStatus) ? orderInfo : "");
        result.put("memo", "9000".equals(nextResultStatus) ? "" : "用户取消");
        nextResultStatus = "6001";
        return result;
    }
}
