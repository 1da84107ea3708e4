package com.norvinor.sdk.presenter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.norvinor.sdk.adapter.AiwuSdkChildManagerAdapter;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.dialog.PopupLayout;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.httplister.LoginListener;
import com.norvinor.sdk.model.ChildEntity;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.util.ResourceUtil;
import base.util.text.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class FloatMenuPresenter implements WeakHandler.MessageCallback {
    private LoginListener loginLister = null;
    private Activity mActivity;
    public Handler _handle;
    private AiwuSdkChildManagerAdapter aiwuSdkChildManagerAdapter;
    private PopupLayout userCenterPopupLayout;

    public class HandleInfo {
        AlertDialog alertDialog;
        Exception ce;
        String message;
        String success;
        int successCode = 0;
    }

    private void InitChildManagerAccount() {
        if (userCenterPopupLayout != null)
            userCenterPopupLayout.dismiss();
        //定义数组来实现数值传递
        final boolean[] showWhenDismiss = {true};
        final LayoutInflater inflater = (LayoutInflater)
                mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view =inflater.inflate(ResourceUtil.getLayoutId(mActivity,"aiwu_sdk_layout_account_manager"), null);
        RelativeLayout btn_back = (RelativeLayout) view
                .findViewById(ResourceUtil.getViewId(mActivity,"btn_back"));
        ListView child_userList = (ListView) view
                .findViewById(ResourceUtil.getViewId(mActivity,"child_userList"));
        TextView accountNameView = (TextView) view
                .findViewById(ResourceUtil.getViewId(mActivity,"accountNameView"));
        TextView addChildAccount = (TextView) view
                .findViewById(ResourceUtil.getViewId(mActivity,"addChildAccount"));
        final View headView = view.findViewById(ResourceUtil.getViewId(mActivity,"headView"));
        final View account_area = headView.findViewById(ResourceUtil.getViewId(mActivity,"account_area"));
        aiwuSdkChildManagerAdapter = new AiwuSdkChildManagerAdapter(mActivity);
        child_userList.setAdapter(aiwuSdkChildManagerAdapter);
        accountNameView.setText(ShareManager.getUserChildAccountName(mActivity));
        final PopupLayout popupLayout = PopupLayout.create(mActivity, view);
        //选择账号回调
        aiwuSdkChildManagerAdapter.setItemClickListener(new AiwuSdkChildManagerAdapter.ItemClickListener() {
            @Override
            public void ChangeAccount(final ChildEntity childEntity) {
                if (loginLister != null) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("TokenTemp", ShareManager.getTokenTemp(mActivity));
                    map.put("AccountId", childEntity.getAccountId() + "");
                    String homeUrl = Constant.getInstance().HomeUrl(_handle);
                    if (!StringUtil.isEmpty(homeUrl)) {
                        HttpClient.getInstance().post(homeUrl + "LoginAccount.aspx",
                                map,
                                new HttpResultLister() {
                                    @Override
                                    public void Success(int code, String result) {
                                        if (code == 200) {
                                            try {
                                                JSONObject json = new JSONObject(result);
                                                int resultCode = json.getInt("Code");
                                                switch (resultCode) {
                                                    case 0:
                                                        String token = json.getString("Token");
                                                        String accountId = json.getString("AccountId");
                                                        ShareManager.setToken(mActivity, token);
                                                        ShareManager.setUserChildAccountId(mActivity, childEntity.getAccountId());
                                                        ShareManager.setUserChildAccountName(mActivity, childEntity.getAccountName());
                                                        showWhenDismiss[0] = false;

                                                        Message message0 = new Message();
                                                        message0.what = 16;
                                                        message0.obj = popupLayout;
                                                        _handle.sendMessage(message0);
                                                        Message message1 = new Message();
                                                        message1.what = 15;
                                                        HandleInfo handleInfo1 = new HandleInfo();
                                                        handleInfo1.successCode = 202;
                                                        handleInfo1.success = "{\"Code\":\"0\",\"Token\":\"" + token + "\",\"AccountId\":\"" + accountId + "\"}";
                                                        handleInfo1.message = "切换账号成功";
                                                        message1.obj = handleInfo1;
                                                        _handle.sendMessage(message1);
                                                        break;
                                                    case 110:
                                                        if (json.has("Message")) {
                                                            Message message = new Message();
                                                            message.what = 14;
                                                            message.obj = json.getString("Message");
                                                            _handle.sendMessage(message);
                                                        }
                                                        LoginPresenter.getInstance().LogoutForUserCenter();
                                                        break;
                                                    default:
                                                        if (json.has("Message")) {
                                                            Message message = new Message();
                                                            message.what = 14;
                                                            message.obj = json.getString("Message");
                                                            _handle.sendMessage(message);
                                                        }
                                                        break;
                                                }
                                            } catch (Exception ex) {
                                                Message message = new Message();
                                                message.what = 15;
                                                HandleInfo handleInfo = new HandleInfo();
                                                handleInfo.ce = ex;
                                                message.obj = handleInfo;
                                                _handle.sendMessage(message);
                                            }
                                        }
                                        else{
                                            Message message = new Message();
                                            message.what = 14;
                                            message.obj = "切换账号失败，请稍后再试";
                                            _handle.sendMessage(message);
                                        }

                                    }

                                    @Override
                                    public void Error(Exception ex) {
                                        Message message = new Message();
                                        message.what = 3;
                                        HandleInfo handleInfo = new HandleInfo();
                                        handleInfo.ce = ex;
                                        message.obj = handleInfo;
                                        _handle.sendMessage(message);
                                    }
                                });
                    }
                }
            }
        });
        popupLayout.setDismissListener(new PopupLayout.DismissListener() {
            @Override
            public void onDismiss() {
                if(userCenterPopupLayout!=null) {
                    if (showWhenDismiss[0]) {
                        userCenterPopupLayout.show();
                    }
                }
            }
        });
        //返回
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupLayout.dismiss();
            }
        });
        //点击修改昵称
        account_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String accountName = ShareManager.getUserChildAccountName(mActivity);
                final long accountId = ShareManager.getUserChildAccountId(mActivity);

                View laoutView = inflater
                        .inflate(ResourceUtil.getLayoutId(mActivity,"aiwu_sdk_dialog_content"), null);// 获取布局文件
                TextView dialog_title = laoutView.findViewById(ResourceUtil.getViewId(mActivity,"dialog_title"));
                RelativeLayout second_area = laoutView.findViewById(ResourceUtil.getViewId(mActivity,"second_area"));
                RelativeLayout third_area = laoutView.findViewById(ResourceUtil.getViewId(mActivity,"third_area"));
                final EditText firstEditView = laoutView.findViewById(ResourceUtil.getViewId(mActivity,"first_editview"));
                TextView noticeTip = laoutView.findViewById(ResourceUtil.getViewId(mActivity,"noticeTip"));
                dialog_title.setText("修改小号名称");

                firstEditView.setText(accountName);
                firstEditView.requestFocus();
                firstEditView.post(new Runnable() {
                    @Override
                    public void run() {
                        firstEditView.setSelection(NormalUtil.isEmpty(accountName)?0:accountName.length());
                    }
                });
                noticeTip.setVisibility(View.GONE);
                firstEditView.setHint("修改小号名称");
                firstEditView.setInputType(InputType.TYPE_CLASS_TEXT);
                firstEditView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

                second_area.setVisibility(View.GONE);
                third_area.setVisibility(View.GONE);
                final AlertDialog dlg = new AlertDialog.Builder(mActivity,
                        ResourceUtil.getStyleId(mActivity, "aiwu_sdk_myCorDialog1")).create();
                TextView btn_register = laoutView.findViewById
                        (ResourceUtil.getViewId(mActivity,"btn_check"));

                final View.OnClickListener callback = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (firstEditView.getText() == null || NormalUtil.isEmpty(firstEditView.getText().toString())) {
                            Message message = new Message();
                            message.what = -1;
                            message.obj = "请填写小号名称";
                            _handle.sendMessage(message);
                        } else {
                            String first = firstEditView.getText().toString();
                            if (first.equals(accountName)) {
                                Message message = new Message();
                                message.what = -1;
                                message.obj = "小号名称未修改";
                                _handle.sendMessage(message);
                            }else{
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("Action", "EditSonAccount");
                                map.put("TokenTemp", ShareManager.getTokenTemp(mActivity));
                                map.put("AccountId", accountId+"");
                                map.put("AccountName", first);
                                String homeUrl = Constant.getInstance()
                                        .HomeUrl(_handle);
                                if (!StringUtil.isEmpty(homeUrl)) {
                                    HttpClient.getInstance().post(homeUrl + "Post.aspx", map,
                                            new HttpResultLister() {
                                                @Override
                                                public void Success(int code, String result) {
                                                    try {
                                                        if (code == 200) {
                                                            JSONObject json = new JSONObject(result);
                                                            if (json.has("Message")) {
                                                                int json_code = -1;
                                                                if (json.has("Code")) {
                                                                    json_code = json.getInt("Code");
                                                                }
                                                                switch (json_code) {
                                                                    case 0:
                                                                        Object objectSon = json.get("Message");
                                                                        if (objectSon != null) {
                                                                            ShareManager.setUserChildAccountName(mActivity,firstEditView.getText().toString());
                                                                            Message message = new Message();
                                                                            message.obj = accountNameView;
                                                                            message.what = 11;
                                                                            _handle.sendMessage(message);
                                                                            if (dlg.isShowing()) {
                                                                                dlg.cancel();
                                                                            }
                                                                        }
                                                                        break;
                                                                    case 110:
                                                                        objectSon = json.get("Message");
                                                                        if (objectSon != null) {
                                                                            Message message = new Message();
                                                                            message.what = -1;
                                                                            message.obj = objectSon;
                                                                            _handle.sendMessage(message);
                                                                        }
                                                                        LoginPresenter.getInstance().LogoutForUserCenter();
                                                                        break;
                                                                    default:
                                                                        objectSon = json.get("Message");
                                                                        if (objectSon != null) {
                                                                            Message message = new Message();
                                                                            message.what = -1;
                                                                            message.obj = objectSon;
                                                                            _handle.sendMessage(message);
                                                                        }
                                                                        break;
                                                                }
                                                            }
                                                        } else {
                                                            Message message = new Message();
                                                            message.what = -1;
                                                            message.obj = "修改失败，请重新再试";
                                                            _handle.sendMessage(message);
                                                        }
                                                    } catch (Exception ex) {
                                                        Message message = new Message();
                                                        message.what = -1;
                                                        message.obj = "修改失败，请重新再试";
                                                        _handle.sendMessage(message);
                                                    }
                                                }

                                                @Override
                                                public void Error(Exception ex) {
                                                    Message message = new Message();
                                                    message.what =-1;
                                                    message.obj = "修改失败，请重新再试";
                                                    _handle.sendMessage(message);

                                                }
                                            });
                                }
                            }
                        }
                    }
                };
                List<EditText> editTexts = new ArrayList<>();
                editTexts.add(firstEditView);
                NormalUtil.setInputListener(mActivity, editTexts, btn_register,
                        callback);
                //写在show之前
                dlg.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        InputMethodManager inputMethodManager = (InputMethodManager) firstEditView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(firstEditView,1);
                    }
                });
                dlg.show();
                dlg.setCanceledOnTouchOutside(true);
                Window window = dlg.getWindow();
                window.setContentView(laoutView);
                //清除FLAG
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                window.getDecorView().setPadding(10,10,10,10);
            }
        });
        //添加
        addChildAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View laoutView = inflater
                        .inflate(ResourceUtil.getLayoutId(mActivity,"aiwu_sdk_dialog_content"), null);// 获取布局文件
                TextView dialog_title = laoutView.findViewById(ResourceUtil.getViewId(mActivity,"dialog_title"));
                RelativeLayout second_area = laoutView.findViewById(ResourceUtil.getViewId(mActivity,"second_area"));
                RelativeLayout third_area = laoutView.findViewById(ResourceUtil.getViewId(mActivity,"third_area"));
                final EditText firstEditView = laoutView.findViewById(ResourceUtil.getViewId(mActivity,"first_editview"));
                TextView noticeTip = laoutView.findViewById(ResourceUtil.getViewId(mActivity,"noticeTip"));
                dialog_title.setText("添加小号");
                firstEditView.requestFocus();
                noticeTip.setVisibility(View.GONE);
                firstEditView.setHint("添加小号名称");
                firstEditView.setInputType(InputType.TYPE_CLASS_TEXT);
                second_area.setVisibility(View.GONE);
                third_area.setVisibility(View.GONE);
                final AlertDialog dlg = new AlertDialog.Builder(mActivity,
                        ResourceUtil.getStyleId(mActivity, "aiwu_sdk_myCorDialog1")).create();

                TextView btn_register = laoutView.findViewById
                        (ResourceUtil.getViewId(mActivity,"btn_check"));
                View.OnClickListener callback = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Map<String, String> map = new HashMap<String, String>();
                        map.put("Action", "AddSonAccount");
                        map.put("TokenTemp", ShareManager.getTokenTemp(mActivity));
                        map.put("AccountName", firstEditView.getText().toString());
                        final String url = Constant.getInstance().HomeUrl(_handle);
                        if(!StringUtil.isEmpty(url)){
                            HttpClient.getInstance().post(url + "Post.aspx", map, new HttpResultLister() {
                                @Override
                                public void Success(int code, String data) {
                                    try {
                                        if (code == 200) {
                                            JSONObject json = new JSONObject(data);
                                            int json_code = json.getInt("Code");
                                            switch (json_code) {
                                                case 0:
                                                    if (dlg.isShowing()) {
                                                        dlg.cancel();
                                                    }
                                                    if (json.has("AccountId")) {
                                                        long childId = json.getLong("AccountId");
                                                        if (childId > 0) {
                                                            if (dlg.isShowing()) {
                                                                dlg.cancel();
                                                            }
                                                            ChildEntity  childEntity  = new ChildEntity();
                                                            childEntity.setAccountId(childId);
                                                            childEntity.setAccountName(firstEditView.getText().toString());
                                                            Message message = new Message();
                                                            message.what = 9;
                                                            message.obj = childEntity;
                                                            _handle.sendMessage(message);
                                                        }
                                                    }
                                                    if (json.has("TokenTemp")) {
                                                        String tempToken = json.getString("TokenTemp");
                                                        ShareManager.setTokenTemp(mActivity,tempToken);
                                                    }
                                                    break;
                                                case 110:
                                                    if (json.has("Message")) {
                                                        Message message = new Message();
                                                        message.what = -1;
                                                        message.obj = json.getString("Message");
                                                        _handle.sendMessage(message);
                                                    }
                                                    LoginPresenter.getInstance().LogoutForUserCenter();
                                                    break;
                                                default:
                                                    if (json.has("Message")) {
                                                        Message message = new Message();
                                                        message.what = -1;
                                                        message.obj = json.getString("Message");
                                                        _handle.sendMessage(message);
                                                    }
                                                    break;
                                            }

                                        } else {
                                            Message message = new Message();
                                            message.what = -1;
                                            message.obj = "添加失败，请重新再试";
                                            _handle.sendMessage(message);
                                        }
                                    } catch (Exception e) {
                                        Message message = new Message();
                                        message.what = -1;
                                        message.obj = "添加失败，请重新再试";
                                        _handle.sendMessage(message);
                                    }
                                }

                                @Override
                                public void Error(Exception ex) {
                                    Message message = new Message();
                                    message.what = -1;
                                    message.obj = "添加失败，请重新再试!";
                                    _handle.sendMessage(message);
                                }
                            });
                        }
                    }
                };
                List<EditText> editTexts = new ArrayList<>();
                editTexts.add(firstEditView);
                NormalUtil.setInputListener(mActivity, editTexts, btn_register,
                        callback);

                dlg.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        InputMethodManager imm = (InputMethodManager) mActivity
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.showSoftInput(firstEditView, 1);
                        }
                    }
                });

                dlg.show();
                dlg.setCanceledOnTouchOutside(false);
                Window window = dlg.getWindow();
                if (window != null) {
                    window.setContentView(laoutView);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    window.getDecorView().setPadding(10,10,10,10);
                }
            }
        });

        popupLayout.show();
        requestChildAccount(headView,popupLayout);
    }
}
