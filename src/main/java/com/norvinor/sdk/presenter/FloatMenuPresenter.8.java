package com.norvinor.sdk.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.norvinor.sdk.dialog.PopupLayout;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.model.ArticleEntity;
import com.norvinor.sdk.model.ArticleListEntity;
import com.norvinor.sdk.model.ChildEntity;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.GiftEntity;
import com.norvinor.sdk.model.MoneyLogEntity;
import com.norvinor.sdk.model.MoneyLogList;
import com.norvinor.sdk.model.VoucherEntity;

import common.util.text.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatMenuPresenter implements WeakHandler.MessageCallback {

    public Handler _handle;
    private Activity mActivity;
    private boolean mRequestingArticleList;
    private boolean mRequestingNoticeList;
    private ArticleListEntity articleListEntity = new ArticleListEntity();



    // Carries the current account's row together with the views that display it
    private  class  MessageObj
    {
        View headView;
        PopupLayout popupLayout;
        JSONObject jsonObj;
    }

    private MoneyLogList moneyLogList = new MoneyLogList();
    private boolean mRequestingMoneyLog;



    private void requestArticleList(final int index)
    {
        if (!mRequestingArticleList)
        {
            mRequestingNoticeList = true;
            Map<String,String> map = new HashMap<String, String>();
            map.put("Page",index+"");
            map.put("Sort","New");
            map.put("Type","0");
            HttpClient.getInstance().request("https://sdkmarket.gameportal.example/Article.aspx", map, new HttpResultLister() {
                @Override
                public void Success(int code, String result) {
                    mRequestingArticleList = false;
                    try {
                        if (code == 200) {
                            if (NormalUtil.isEmpty(result))
                            {
                                articleListEntity.setArticleList(null);

                                _handle.sendEmptyMessage(19);

                            }
                            else {
                                JSONObject jObj = new JSONObject(result);
                                String data="";
                                if (jObj.has("Data"))
                                {
                                    articleListEntity.setEnd(false);

                                    data = jObj.getString("Data");
                                }
                                else
                                {
                                    articleListEntity.setEnd(true);
                                }


                                int pageSize=-1;
                                if (jObj.has("PageSize"))
                                {
                                    pageSize=jObj.getInt("PageSize");
                                }


                                if(!NormalUtil.isEmpty(data))
                                {
                                    org.json.JSONArray nodes = new org.json.JSONArray(data);
                                    List<ArticleEntity> articleList = new ArrayList<>();

                                    if (nodes.length() > 0) {

                                        for (int i = 0; i < nodes.length(); i++) {
                                            JSONObject node = (JSONObject) nodes.get(i);
                                            ArticleEntity obj = new ArticleEntity();
                                            obj.setArticleId(node.getInt("ArticleId"));
                                            obj.setType(node.getInt("Type"));
                                            obj.setTitle(node.getString("Title"));
                                            obj.setCover(node.has("Cover") ?node.getString("Cover"):"");
                                            obj.setContent(node.getString("Content"));
                                            obj.setPostDate(node.getString("PostDate"));
                                            obj.setUserId(node.getString("UserId"));
                                            obj.setClicks(node.getInt("Hits"));
                                            obj.setComments(node.getInt("ReCount"));
                                            obj.setPostDate(node.getString("PostDate"));
                                            obj.setStatus(node.getInt("Status"));
                                            obj.setGameIds(node.getString("GameIds"));
                                            obj.setArticleStatus(node.getInt("ArticleStatus"));
                                            articleList.add(obj);

                                        }

                                        if (pageSize != -1)
                                        {
                                            if (articleList.size() <pageSize )
                                            {
                                                articleListEntity.setEnd(true);
                                            }
                                        }

                                        if (index == 1)
                                        {
                                            articleListEntity.setArticleList(articleList);
                                        }


                                        if (index > 1) {
                                            articleListEntity.addArticleList(articleList);
                                        }

                                        articleListEntity.setmPageIndex(index);

                                    } else {
                                        if (index == 1)
                                        {
                                            articleListEntity.setArticleList(null);
                                        }
                                    }
                                }
                                else {
                                    if (index == 1)
                                    {
                                        articleListEntity.setArticleList(null);
                                    }
                                }

                                _handle.sendEmptyMessage(19);

                            }
                        }

                    } catch (JSONException e) {
                        _handle.sendEmptyMessage(-1);
                        e.printStackTrace();
                    }

                }

                @Override
                public void Error(Exception error) {
                    _handle.sendEmptyMessage(-1);
                    mRequestingArticleList = false;
                }
            });
        }
    }



    private void requestCanGetVoucherList()
    {
        final Map<String,String> map = new HashMap<String, String>();
        String HomeUrl = Constant.getInstance().HomeUrl(_handle);
        if (!StringUtil.isEmpty(HomeUrl)) {
            String _url = HomeUrl + "Get.aspx";
            map.put("Action", "getGameVoucher");
            HttpClient.getInstance().request(_url, map, new HttpResultLister() {
                @Override
                public void Success(int code, String result) {
                    try {
                        if (code == 200) {
                            if (NormalUtil.isEmpty(result)) {
                                Message errorMsg=new Message();
                                errorMsg.what=22;
                                errorMsg.obj="服务器异常，请稍后再试";
                                _handle.sendMessage(errorMsg);
                            }
                            else {
                                JSONObject jObj = new JSONObject(result);
                                int state = jObj.has("Code") ?jObj.getInt("Code") : -1;
                                if (state != 0 && jObj.has("message")) {
                                    Message errorMsg = new Message();
                                    errorMsg.what = 22;
                                    errorMsg.obj = jObj.get("message").toString();
                                    _handle.sendMessage(errorMsg);
                                } else {
                                    String data = "";
                                    if (jObj.has("Data")) {
                                        data = jObj.getString("Data");
                                    }

                                    if (!NormalUtil.isEmpty(data)) {
                                        org.json.JSONArray nodes = new org.json.JSONArray(data);
                                        List<VoucherEntity> voucherList = new ArrayList<>();
                                        if (nodes.length() > 0) {
                                            for (int i = 0; i < nodes.length(); i++) {
                                                JSONObject node = (JSONObject) nodes.get(i);
                                                VoucherEntity voucher = new VoucherEntity();
                                                voucher.setId(node.getInt("Id"));
                                                voucher.setGameId(node.getInt("GameId"));
                                                voucher.setGameName(node.getString("GameName"));
                                                voucher.setName(node.getString("Name"));
                                                voucher.setMoney(node.getInt("Money"));
                                                voucher.setMinPay(node.getInt("MinPay"));
                                                voucher.setStartDate(node.getString("StartDate"));
                                                voucher.setEndDate(node.getString("EndDate"));
                                                voucher.setCode(node.getString("Code"));
                                                voucher.setTerm(node.getInt("Term"));
                                                voucher.setOpen(node.getBoolean("isOpen"));
                                                voucherList.add(voucher);
                                            }

                                        }
                                        Message msg = new Message();
                                        msg.what = 21;
                                        msg.obj = voucherList;
                                        _handle.sendMessage(msg);
                                    } else {
                                        if (jObj.has("message")) {
                                            Message errorMsg = new Message();
                                            errorMsg.what = 22;
                                            errorMsg.obj = jObj.get("message").toString();
                                            _handle.sendMessage(errorMsg);
                                        }
                                    }
                                }
                            }
                        }

                    } catch (JSONException e) {
                        Message errorMsg=new Message();
                        errorMsg.what=22;
                        errorMsg.obj=e.toString();
                        _handle.sendMessage(errorMsg);
                    }

                }

                @Override
                public void Error(Exception error) {
                    Message errorMsg=new Message();
                    errorMsg.what=22;
                    errorMsg.obj=error.toString();
                    _handle.sendMessage(errorMsg);
                }
            });
        }
    }


    private void requestChildAccount(final View headView,final PopupLayout popupLayout)
    {
        final Map<String,String> map = new HashMap<String, String>();
        map.put("Action", "getAccountByGameId");

        String HomeUrl = Constant.getInstance().HomeUrl(_handle);

        if (!StringUtil.isEmpty(HomeUrl)) {
            HttpClient.getInstance().request(HomeUrl + "Get.aspx", map, new HttpResultLister() {
                @Override
                public void Success(int code, String result) {
                    try {
                        if (code == 200) {
                            JSONObject jObj = new JSONObject(result);
                            int state = jObj.has("Code") ? jObj.getInt("Code") : -1;
                            if (state == 0) {

                                if (jObj.has("Data")) {
                                    String Data = jObj.getString("Data");

                                    if (!NormalUtil.isEmpty(Data)) {
                                        org.json.JSONArray nodes = new org.json.JSONArray(Data);
                                        List<ChildEntity> childList = new ArrayList<>();
                                        if (nodes.length() > 0) {
                                            long childId = ShareManager.getUserChildAccountId(mActivity);
                                            for (int i = 0; i < nodes.length(); i++) {
                                                JSONObject node = (JSONObject) nodes.get(i);
                                                if (childId != node.getLong("AccountId"))
                                                {
                                                    ChildEntity child = new ChildEntity();
                                                    child.setAccountId(node.getLong("AccountId"));
                                                    child.setAccountName(node.getString("AccountName"));
                                                    child.setGameStatus(node.getInt("GameStatus"));
                                                    child.setAccountTotalPay(node.getInt("AccountTotalPay"));
                                                    child.setCreateTime(node.getString("CreateTime"));
                                                    child.setRecovery(node.getInt("Recovery"));
                                                    child.setRecoveryMoney(node.getInt("RecoveryMoney"));
                                                    child.setStatus(node.getInt("Status"));
                                                    child.setRedeemMoney(node.getInt("RedeemMoney"));
                                                    child.setMinSaleMoney(node.getInt("MinMoney"));
                                                    childList.add(child);

                                                }
                                                else {
                                                    MessageObj messageObj = new MessageObj();
                                                    messageObj.headView = headView;
                                                    messageObj.popupLayout = popupLayout;
                                                    messageObj.jsonObj = node;
                                                    Message msg = new Message();
                                                    msg.what = 10;
                                                    msg.obj = messageObj;
                                                    _handle.sendMessage(msg);
                                                }

                                            }


                                            Message msg = new Message();
                                            msg.what = 8;
                                            msg.obj = childList;
                                            _handle.sendMessage(msg);


                                        }
                                    }
                                }
                            } else {

                                if (jObj.has("message")) {
                                    Message msg = new Message();
                                    msg.what = 6;
                                    msg.obj = jObj.get("message").toString();
                                    _handle.sendMessage(msg);
                                }

                            }
                        }


                    } catch (Exception e) {
                        _handle.sendEmptyMessage(-1);

                    }

                }

                @Override
                public void Error(Exception error) {
                    _handle.sendEmptyMessage(-1);
                }
            });
        }
    }

    private void requestGiftList()
    {
        HashMap<String,String> map = new HashMap<>();
        String HomeUrl = Constant.getInstance().HomeUrl(_handle);
        if (!StringUtil.isEmpty(HomeUrl)) {

            HttpClient.getInstance().request(HomeUrl + "Gift/Gift.aspx", map, new HttpResultLister() {
                @Override
                public void Success(int code, String result) {
                    try {
                        if (code == 200) {
                            JSONObject jObj = new JSONObject(result);
                            int state = jObj.has("Code") ? jObj.getInt("Code") : -1;
                            if (state == 0) {

                                if (jObj.has("Data")) {
                                    String Data = jObj.getString("Data");

                                    if (!NormalUtil.isEmpty(Data)) {
                                        org.json.JSONArray nodes = new org.json.JSONArray(Data);
                                        List<GiftEntity> giftList = new ArrayList<>();
                                        if (nodes.length() > 0) {
                                            for (int i = 0; i < nodes.length(); i++) {
                                                JSONObject node = (JSONObject) nodes.get(i);
                                                GiftEntity gift = new GiftEntity();
                                                gift.setTotal(node.getInt("Total"));
                                                gift.setGameId(node.getInt("GameId"));
                                                gift.setGiftId(node.getInt("GiftId"));
                                                gift.setName(node.getString("Name"));
                                                gift.setvContent(node.getString("vContent"));
                                                gift.setManuals(node.getString("Manuals"));
                                                gift.setSurplus(node.getInt("Surplus"));
                                                gift.setValidDate(node.getString("ValidDate"));

                                                if(node.has("GiftCode"))
                                                {
                                                    gift.setGiftCode(node.getString("GiftCode"));
                                                }

                                                if(node.has("NeedMoney"))
                                                {
                                                    gift.setNeedMoney(node.getInt("NeedMoney"));
                                                }


                                                if(node.has("PayStartDate"))
                                                {
                                                    gift.setPayStartDate(node.getString("PayStartDate"));

                                                }

                                                if(node.has("PayEndDate"))
                                                {
                                                    gift.setPayEndDate(node.getString("PayEndDate"));
                                                }

                                                giftList.add(gift);

                                            }


                                            Message msg = new Message();
                                            msg.what = 7;
                                            msg.obj = giftList;
                                            _handle.sendMessage(msg);


                                        } else {
                                            Message msg = new Message();
                                            msg.what = 6;
                                            msg.obj = "暂无礼包";
                                            _handle.sendMessage(msg);
                                        }
                                    } else {

                                        Message msg = new Message();
                                        msg.what = 6;
                                        msg.obj = "暂无礼包";
                                        _handle.sendMessage(msg);
                                    }
                                }
                            } else {

                                if (jObj.has("message")) {
                                    Message msg = new Message();
                                    msg.what = 6;
                                    msg.obj = jObj.get("message").toString();
                                    _handle.sendMessage(msg);
                                }

                            }
                        }


                    } catch (Exception e) {
                        _handle.sendEmptyMessage(-1);

                    }

                }

                @Override
                public void Error(Exception error) {
                    _handle.sendEmptyMessage(-1);
                }
            });
        }
    }

    private void requestHadGetVoucherList()
    {
        final Map<String,String> map = new HashMap<String, String>();
        String HomeUrl = Constant.getInstance().HomeUrl(_handle);
        if (!StringUtil.isEmpty(HomeUrl)) {
            String _url = HomeUrl + "Get.aspx";
            map.put("Action", "getVoucher");
            map.put("Money","-1");
            HttpClient.getInstance().request(_url, map, new HttpResultLister() {
                @Override
                public void Success(int code, String result) {
                    try {
                        if (code == 200) {
                        if (NormalUtil.isEmpty(result))
                        {
                            Message errorMsg=new Message();
                            errorMsg.what=24;
                            errorMsg.obj="服务器异常，请稍后再试";
                            _handle.sendMessage(errorMsg);
                        }
                        else {
                        JSONObject jObj = new JSONObject(result);
                        int state = jObj.has("Code") ? jObj.getInt("Code") : -1;
                        if (state != 0 && jObj.has("message")) {
                            Message errorMsg = new Message();
                            errorMsg.what = 24;
                            errorMsg.obj = jObj.get("message").toString();
                            _handle.sendMessage(errorMsg);
                        } else {
                            String data = "";
                            if (jObj.has("Data")) {
                                data = jObj.getString("Data");
                            }

                            if (!NormalUtil.isEmpty(data)) {
                                org.json.JSONArray nodes = new org.json.JSONArray(data);
                                List<VoucherEntity> voucherList = new ArrayList<>();
                                if (nodes.length() > 0) {
                                    for (int i = 0; i < nodes.length(); i++) {
                                        JSONObject node = (JSONObject) nodes.get(i);
                                        VoucherEntity voucher = new VoucherEntity();
                                        voucher.setId(node.getInt("Id"));
                                        voucher.setGameId(node.getInt("GameId"));
                                        voucher.setGameName(node.getString("GameName"));
                                        voucher.setName(node.getString("Name"));
                                        voucher.setMoney(node.getInt("Money"));
                                        voucher.setMinPay(node.getInt("MinPay"));
                                        voucher.setStartDate(node.getString("StartDate"));
                                        voucher.setEndDate(node.getString("EndDate"));

                                        voucherList.add(voucher);
                                    }

                                }
                                Message msg = new Message();
                                msg.what = 23;
                                msg.obj = voucherList;
                                _handle.sendMessage(msg);
                            } else {
                                if (jObj.has("message")) {
                                    Message errorMsg = new Message();
                                    errorMsg.what = 6;
                                    errorMsg.obj = jObj.get("message").toString();
                                    _handle.sendMessage(errorMsg);
                                }
                            }
                        }
                    }
                        }

                    } catch (JSONException e) {
                        Message errorMsg=new Message();
                        errorMsg.what=24;
                        errorMsg.obj=e.toString();
                        _handle.sendMessage(errorMsg);
                    }

                }

                @Override
                public void Error(Exception error) {
                    Message errorMsg=new Message();
                    errorMsg.what=24;
                    errorMsg.obj=error.toString();
                    _handle.sendMessage(errorMsg);
                }
            });
        }
    }

    private void requestMoneyRecord(final int index)
    {

        if (!mRequestingMoneyLog)
        {
            mRequestingMoneyLog = true;
            String HomeUrl = Constant.getInstance().HomeUrl(_handle);

            if (!StringUtil.isEmpty(HomeUrl)) {
                String _Url = HomeUrl + "PayLog.aspx";
                Map<String, String> map = new HashMap<String, String>();
                map.put("Page", index + "");
                HttpClient.getInstance().request(_Url, map, new HttpResultLister() {
                    @Override
                    public void Success(int code, String result) {
                        try {
                            if (code == 200) {

                                mRequestingMoneyLog = false;

                                if (!NormalUtil.isEmpty(result)) {
                                    JSONObject jObj = new JSONObject(result);
                                    int rowCount = jObj.has("RowCount") ? jObj.getInt("RowCount") : 0;

                                    String data = "";
                                    if (jObj.has("Data")) {
                                        moneyLogList.setEnd(false);
                                        data = jObj.getString("Data");
                                    } else {
                                        moneyLogList.setEnd(true);

                                    }

                                    if (!NormalUtil.isEmpty(data) && rowCount > 0) {
                                        org.json.JSONArray nodes = new org.json.JSONArray(data);
                                        List<MoneyLogEntity> moneyList = new ArrayList<>();
                                        if (nodes.length() > 0) {
                                            for (int i = 0; i < nodes.length(); i++) {
                                                JSONObject node = (JSONObject) nodes.get(i);
                                                MoneyLogEntity obj = new MoneyLogEntity();
                                                obj.setAmount(node.getDouble("Amount"));
                                                obj.setRecordName(node.getString("Explain"));
                                                obj.setTimeText(node.getString("PostDate"));
                                                if (node.has("PayType"))
                                                {
                                                    obj.setPayType(node.getString("PayType"));
                                                }

                                                moneyList.add(obj);
                                            }

                                            if (index == 1) {
                                                moneyLogList.setMoneyList(moneyList);
                                            }

                                            if (index > 1) {

                                                moneyLogList.addMoneyList(moneyList);

                                            }

                                            int pageSize = jObj.has("PageSize") ? jObj.getInt("PageSize") : 0;
                                            if (pageSize != moneyList.size()) {
                                                moneyLogList.setEnd(true);
                                            } else {
                                                moneyLogList.setEnd(false);
                                            }

                                            moneyLogList.setmPageIndex(index);
                                        }
                                    }

                                    Message msg = new Message();
                                    msg.what = 12;
                                    msg.obj = moneyLogList.getMoneyList();
                                    _handle.sendMessage(msg);
                                }


                            }

                        } catch (JSONException e) {
                            _handle.sendEmptyMessage(-1);
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void Error(Exception error) {
                        _handle.sendEmptyMessage(-1);

                        mRequestingMoneyLog = false;
                    }
                });
            }
        }
    }



}
