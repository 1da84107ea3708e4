package com.norvinor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class HttpClientTest extends SdkTestBase {
    @Test
    public void serverListComesBackOnMainThreadSigned() throws Exception {
        final String[] body = new String[1];
        final boolean[] onMain = new boolean[1];
        Map<String, String> params = new HashMap<>();
        params.put("Act", "getServerAddress");
        HttpClient.getInstance().request("https://sdk.service.example/SDKhandle.aspx", params, new HttpResultLister() {
            @Override
            public void Success(int code, String response) {
                onMain[0] = Looper.myLooper() == Looper.getMainLooper();
                body[0] = code + " " + response;
            }

            @Override
            public void Error(Exception e) {
                body[0] = "error " + e;
            }
        });
        waitFor(() -> body[0] != null);
        assertTrue(onMain[0]);
        JSONObject json = new JSONObject(body[0].substring(4));
        assertEquals("200 ", body[0].substring(0, 4));
        assertEquals("https://sdk.service.example", json.getJSONArray("Servers").getJSONObject(0).getString("Server"));
        assertEquals("https://sdk.service.example/v1/", com.norvinor.sdk.model.Constant.getInstance().HomeUrl(null));
    }
}
