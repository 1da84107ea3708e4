/*
 * Keeps a process-wide list of server base addresses fetched from a config endpoint and hands them
 * out in random order, with no repeats until the list is fetched again. requestServerAddress
 * parses "Version" and "Servers" from the JSON reply and builds each entry as server + "/" +
 * version + "/". The getters draw an unused address through getServerHomeAddress. When nothing is
 * left to draw, they start a new fetch and return an empty string for that call. randomIndex holds
 * the indexes already used and is cleared at the start of each fetch.
 */
package com.norvinor.sdk.presenter;

import common.util.text.StringUtil;

import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.ServerAddressEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerAddressPresenter {
    private static ServerAddressPresenter _instance;

    private List<String> serverAddressList = new ArrayList<>();
    private List<Integer> randomIndex = new ArrayList<>();
    /**
     * The address most recently handed out. getHomeCurrentAddress reuses it as long as it is
     * non-empty, without drawing again.
     */
    private String currentAddress = "";
    private String version;

    /**
     * Creates the single instance lazily on first use; every later call returns the same object.
     */
    public static ServerAddressPresenter getInstance () {
        if (_instance == null) {
            _instance = new ServerAddressPresenter();
        }
        return _instance;
    }

    public String getHomeCurrentAddress() {
        if (StringUtil.isEmpty(currentAddress)) {
            currentAddress = getServerHomeAddress();
            if (StringUtil.isEmpty(currentAddress)) {
                // 分配首页线路地址
                ServerAddressPresenter.getInstance().requestServerAddress(false);
            }
        }
        return currentAddress;
    }
    /**
     * Draws a fresh address on every call and also records it as the current one.
     */
    public String getServerAddress(String url) {
        String address = "";
        if (serverAddressList.size() == 0) {
            // 分配首页线路地址
            ServerAddressPresenter.getInstance().requestServerAddress(false);
        } else {
            address = getServerHomeAddress();
            if (address.isEmpty()) {
                // 分配首页线路地址
                ServerAddressPresenter.getInstance().requestServerAddress(false);
            } else {
                currentAddress = address;
                // Keeps only the path after "com/<version>/" in the given URL. For example, with
                // version v2, ".../com/v2/user/login" leaves "user/login", which is appended to a
                // base address that already ends in "/v2/".
                address += url.split("com/" + version + "/")[1];
            }
        }
        return address;
    }

    /**
     * Retries random indexes until it finds one not used yet. With 3 addresses and indexes 2 and 0
     * taken, only index 1 can be returned. Once every index is used, the loop never runs and the
     * result is "".
     */
    public String getServerHomeAddress() {
        Random random = new Random();
        String address = "";
        while (randomIndex.size() < serverAddressList.size()) {
            int index = random.nextInt(serverAddressList.size());
            if (!randomIndex.contains(index)) {
                randomIndex.add(index);
                address = serverAddressList.get(index);
                break;
            }
        }
        return address;
    }

    public String getVersion() {
        return version;
    }

    public void requestServerAddress(final boolean isNeedInit) {
        // Cleared before the reply arrives, so addresses already handed out become available to
        // draw again even before the list is replaced.
        randomIndex.clear();
        Map<String, String> params = new HashMap<>();
        params.put("Act", "getServerAddress");
        HttpClient.getInstance().request(Constant.REQUEST_SERVER_ADDRESS_URL, params, new HttpResultLister() {
            @Override
            public void Success(int responseCode, String result) {
                // Only a 200 response is parsed; any other code leaves the list and version as
                // they are and skips the init follow-up.
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        // Read before the server entries because each entry embeds the version. If
                        // the key is absent, the previously stored value is used.
                        if (jsonObject.has("Version"))
                            version = jsonObject.getString("Version");

                        if (jsonObject.has("Servers")){
                            String servers = jsonObject.getString("Servers");

                            if (!NormalUtil.isEmpty(servers)){
                                JSONArray jsonArray = new JSONArray(servers);

                                List<ServerAddressEntity> serverAddressEntityList = new ArrayList<>();
                                if (jsonArray.length() > 0){
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject server = jsonArray.getJSONObject(i);
                                        // Entries without a "Server" key are skipped.
                                        if (server.has("Server")){
                                            ServerAddressEntity serverAddressEntity = new ServerAddressEntity();
                                            serverAddressEntity.setServer(server.getString("Server") + "/" + version + "/");
                                            serverAddressEntityList.add(serverAddressEntity);
                                        }
                                    }
                                }

                                // Replaced only when "Servers" is a non-empty string. An array
                                // with no usable entries leaves the list empty, so the next draw
                                // starts another fetch.
                                serverAddressList.clear();
                                for (int i = 0; i < serverAddressEntityList.size(); i++) {
                                    String url = serverAddressEntityList.get(i).getServer();
                                    serverAddressList.add(url);
                                }
                            }
                        }

                        // With isNeedInit, the notice request follows whether parsing succeeds,
                        // parsing throws or the transport fails, so the next init step always
                        // runs.
                        if (isNeedInit) {
                            LoginPresenter.getInstance().requestNoticeInfo();
                        }
                    } catch (Exception e) {
                        if (isNeedInit) {
                            LoginPresenter.getInstance().requestNoticeInfo();
                        }
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void Error(Exception exception) {
                if (isNeedInit) {
                    LoginPresenter.getInstance().requestNoticeInfo();
                }
            }
        });
    }
}
