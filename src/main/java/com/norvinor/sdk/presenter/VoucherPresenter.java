package com.norvinor.sdk.presenter;

import android.app.Activity;
import android.os.Message;

import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.httplister.PayListener;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.RoleUserInfo;
import com.norvinor.sdk.model.VoucherEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付前查询用户可用的代金券和还能领取的数量，再打开支付框
 */
public class VoucherPresenter {
    private static VoucherPresenter _instance;

    public static VoucherPresenter getInstance(Activity activity) {
        if (_instance == null) {
            _instance = new VoucherPresenter();
        }
        return _instance;
    }

    public void checkVoucherRecord(final Activity activity, final double orderPrice, final String goodsId, final String goodsName, final String gameAreaId,
                                   final String gameRoleName, final String extendInfo, final RoleUserInfo roleUserInfo, final PayListener payListener) {
        String homeUrl = Constant.getInstance().HomeUrl(AliPayPresenter.getInstance()._handle);
        if (NormalUtil.isEmpty(homeUrl)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("Action", "getVoucher");
        params.put("Money", "" + Math.round(orderPrice * 100));
        HttpClient.getInstance().request(homeUrl + "Get.aspx", params, new HttpResultLister() {
            @Override
            public void Success(int code, String response) {
                List<VoucherEntity> voucherList = new ArrayList<>();
                int total = 0;
                int receiveTotal = 0;
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("Code") == 110) {
                        LoginPresenter.getInstance().LogoutForUserCenter();
                        return;
                    }
                    total = json.optInt("Total");
                    receiveTotal = json.optInt("ReceiveTotal");
                    JSONArray data = json.optJSONArray("Data");
                    for (int i = 0; data != null && i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        VoucherEntity voucherEntity = new VoucherEntity();
                        voucherEntity.setId(item.getInt("Id"));
                        voucherEntity.setGameId(item.getInt("GameId"));
                        voucherEntity.setGameName(item.getString("GameName"));
                        voucherEntity.setName(item.getString("Name"));
                        voucherEntity.setMoney(item.getInt("Money"));
                        voucherEntity.setMinPay(item.getInt("MinPay"));
                        voucherEntity.setStartDate(item.getString("StartDate"));
                        voucherEntity.setEndDate(item.getString("EndDate"));
                        voucherList.add(voucherEntity);
                    }
                    if (voucherList.size() > 0) {
                        // 末尾是“不使用代金券”
                        VoucherEntity noUse = new VoucherEntity();
                        noUse.setNoUse(true);
                        noUse.setMinPay(Integer.MAX_VALUE);
                        voucherList.add(noUse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AliPayPresenter.AiwuPayObj aiwuPayObj = new AliPayPresenter.AiwuPayObj();
                aiwuPayObj.setContext(activity);
                aiwuPayObj.setPayLister(payListener);
                aiwuPayObj.setMoney(orderPrice);
                aiwuPayObj.setCpOrderId(goodsId);
                aiwuPayObj.setProductId(goodsId);
                aiwuPayObj.setProductName(goodsName);
                aiwuPayObj.setExt1(gameAreaId);
                aiwuPayObj.setExt2(extendInfo);
                aiwuPayObj.setRoleUserInfo(roleUserInfo);
                aiwuPayObj.setVoucherEntityList(voucherList);
                aiwuPayObj.setTotal(total);
                aiwuPayObj.setReceiveTotal(receiveTotal);
                Message msg = new Message();
                msg.what = 99;
                msg.obj = aiwuPayObj;
                AliPayPresenter.getInstance()._handle.sendMessage(msg);
            }

            @Override
            public void Error(Exception e) {
                if (payListener != null) {
                    payListener.PayFailure("网络异常，请稍后重试");
                }
            }
        });
    }
}
