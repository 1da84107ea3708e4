package com.norvinor.sdk.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.norvinor.sdk.AiwuJNI;
import com.norvinor.sdk.admin.AiwuSDK;
import com.norvinor.sdk.httplister.HttpBitmapLister;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.presenter.NormalUtil;
import com.norvinor.sdk.presenter.ShareManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：后台线程执行，回调在主线程
 */
public class HttpClient {
    private static HttpClient _instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpClient getInstance() {
        if (_instance == null) {
            _instance = new HttpClient();
        }
        return _instance;
    }

    public void request(String url, Map<String, String> params, HttpResultLister lister) {
        post(url, params, lister);
    }

    public void post(final String url, Map<String, String> params, final HttpResultLister lister) {
        final String body = buildParams(params);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    deliver(conn, lister);
                } catch (Exception e) {
                    deliverError(e, lister);
                }
            }
        });
    }

    public void get(final String url, Map<String, String> params, final HttpResultLister lister) {
        final String query = buildParams(params);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?") + query).openConnection();
                    deliver(conn, lister);
                } catch (Exception e) {
                    deliverError(e, lister);
                }
            }
        });
    }

    public void loadBitmap(final String url, final HttpBitmapLister lister) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    byte[] data = read(conn.getInputStream());
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap == null) {
                        throw new Exception("图片解析失败");
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            lister.Success(bitmap);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            lister.Error(e);
                        }
                    });
                }
            }
        });
    }

    public void getBitmap(String url, HttpBitmapLister lister) {
        loadBitmap(url, lister);
    }

    // 每个请求都带上的公共参数，按参数名排序后签名
    private String buildParams(Map<String, String> params) {
        TreeMap<String, String> all = new TreeMap<>();
        if (params != null) {
            all.putAll(params);
        }
        Context context = AiwuSDK.getApplicationContext();
        long time = System.currentTimeMillis() / 1000;
        if (context != null) {
            all.put("GameId", "" + NormalUtil.getAiwuGameId(context));
            String token = ShareManager.getToken(context);
            all.put("Token", token == null ? "" : token);
        }
        all.put("Serial", NormalUtil.getDeviceSerial());
        all.put("Time", "" + time);
        all.put("VersionCode", "" + Constant.VERSION_CODE);
        StringBuilder sign = new StringBuilder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            sign.append(sign.length() == 0 ? "" : "&").append(e.getKey()).append("=").append(e.getValue() == null ? "" : e.getValue());
        }
        all.put("Sign", AiwuJNI.getInstance().wlbHt(sign.toString(), time));
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : all.entrySet()) {
                sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (Exception ignored) {
        }
        return sb.toString();
    }

    private void deliver(HttpURLConnection conn, final HttpResultLister lister) throws Exception {
        final int code = conn.getResponseCode();
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        final String body = in == null ? "" : new String(read(in), "UTF-8");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                lister.Success(code, body);
            }
        });
    }

    private void deliverError(final Exception e, final HttpResultLister lister) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                lister.Error(e);
            }
        });
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
