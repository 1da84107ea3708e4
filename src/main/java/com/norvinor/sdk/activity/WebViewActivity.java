package com.norvinor.sdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvinor.sdk.PayCallbackManager;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.httplister.PayListener;
import com.norvinor.sdk.model.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付页：提交签名后的订单，跳转微信；页面关闭时查询订单状态并通知支付回调
 */
public class WebViewActivity extends WebActivity {
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra("extra_orderid");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin://")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        finish();
                    }
                    return true;
                }
                return false;
            }
        });
        String postParam = getIntent().getStringExtra("extra_post_param");
        webView.postUrl(getIntent().getStringExtra("extra_weixin_url"), postParam == null ? new byte[0] : postParam.getBytes());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        final PayListener payListener = PayCallbackManager.getInstance().getPayListener();
        if (payListener == null) {
            return;
        }
        PayCallbackManager.getInstance().setPayListener(null);
        Map<String, String> params = new HashMap<>();
        params.put("CpOrderId", orderId == null ? "" : orderId);
        HttpClient.getInstance().request(Constant.getInstance().getPayCallBackUrl(null), params, new HttpResultLister() {
            @Override
            public void Success(int code, String response) {
                if ("Success".equals(response)) {
                    payListener.PaySuccess("支付成功");
                } else {
                    payListener.PayFailure("支付未完成");
                }
            }

            @Override
            public void Error(Exception e) {
                payListener.PayFailure("支付未完成");
            }
        });
    }
}
