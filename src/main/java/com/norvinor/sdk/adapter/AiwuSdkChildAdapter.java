package com.norvinor.sdk.adapter;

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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.model.ChildEntity;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.presenter.LoginPresenter;
import com.norvinor.sdk.presenter.NormalUtil;
import com.norvinor.sdk.presenter.ShareManager;
import com.norvinor.sdk.util.ResourceUtil;
import common.util.text.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 用户中心小号列表 adapter
 */

public class AiwuSdkChildAdapter extends BaseAdapter implements WeakHandler.MessageCallback {
    private Activity mActivity;
    private LayoutInflater layoutInflater;
    private Handler _handle;
    private List<ChildEntity> list = new ArrayList<>();

    static class ViewHolder {
        RelativeLayout leftArea;
        TextView childTitle;
        TextView intoGame;
        View splitLine;
    }

    public AiwuSdkChildAdapter(Activity mActivity) {
        this.mActivity = mActivity;
        layoutInflater = (LayoutInflater) this.mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this._handle = new WeakHandler<>(this);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return (list == null || list.size() <= 0) ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (null == view) {
            viewHolder = new ViewHolder();
            view = layoutInflater.inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_item_child_account"), null);
            viewHolder.leftArea = view.findViewById(ResourceUtil.getViewId(mActivity, "left_area"));
            viewHolder.childTitle = view.findViewById(ResourceUtil.getViewId(mActivity, "child_title"));
            viewHolder.intoGame = view.findViewById(ResourceUtil.getViewId(mActivity, "into_game"));
            viewHolder.splitLine = view.findViewById(ResourceUtil.getViewId(mActivity, "splitLine"));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (i == getCount() - 1) {
            viewHolder.splitLine.setVisibility(View.GONE);
        } else {
            viewHolder.splitLine.setVisibility(View.VISIBLE);
        }
        final ChildEntity childEntity = list.get(i);
        viewHolder.childTitle.setText(childEntity.getAccountName());
        viewHolder.leftArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final View dialogView = layoutInflater.inflate(
                        ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_dialog_content"), null);
                TextView dialogTitle = dialogView.findViewById(
                        ResourceUtil.getViewId(mActivity, "dialog_title"));
                RelativeLayout secondArea = dialogView.findViewById(
                        ResourceUtil.getViewId(mActivity, "second_area"));
                RelativeLayout thirdArea = dialogView.findViewById(
                        ResourceUtil.getViewId(mActivity, "third_area"));
                final EditText firstEditView = dialogView.findViewById(
                        ResourceUtil.getViewId(mActivity, "first_editview"));
                TextView noticeTip = dialogView.findViewById(
                        ResourceUtil.getViewId(mActivity, "noticeTip"));
                dialogTitle.setText("修改小号名称");
                //显示原小号名称
                firstEditView.setText(childEntity.getAccountName());
                firstEditView.requestFocus();
                firstEditView.post(new Runnable() {
                    @Override
                    public void run() {
                        //设置光标位置
                        firstEditView.setSelection(!NormalUtil.isEmpty(childEntity.getAccountName()) ?
                                childEntity.getAccountName().length() : 0);
                    }
                });
                noticeTip.setVisibility(View.GONE);
                firstEditView.setHint("修改小号名称");
                firstEditView.setInputType(InputType.TYPE_CLASS_TEXT);
                InputFilter[] filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(10);
                firstEditView.setFilters(filters);
                secondArea.setVisibility(View.GONE);
                thirdArea.setVisibility(View.GONE);
                final AlertDialog alertDialog =
                        new AlertDialog.Builder(mActivity,
                                ResourceUtil.getStyleId(mActivity, "aiwu_sdk_myCorDialog1")).create();
                TextView btnCheck = dialogView.findViewById(
                        ResourceUtil.getViewId(mActivity, "btn_check"));
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ((firstEditView.getText() == null) || NormalUtil.isEmpty(firstEditView.getText().toString())) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "请填写小号名称";
                            _handle.sendMessage(msg);
                        } else {
                            String name = firstEditView.getText().toString();
                            if (name.equals(childEntity.getAccountName())) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = "小号名称未修改";
                                _handle.sendMessage(msg);
                            } else {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("Action", "EditSonAccount");
                                map.put("TokenTemp", ShareManager.getTokenTemp(mActivity));
                                map.put("AccountId", childEntity.getAccountId() + "");
                                map.put("AccountName", name);
                                String homeUrl = Constant.getInstance().HomeUrl(_handle);
                                if (!StringUtil.isEmpty(homeUrl)) {
                                    HttpClient.getInstance().post(homeUrl + "Post.aspx", map, new HttpResultLister() {

                                        @Override
                                        public void Error(Exception ex) {
                                            Message msg = new Message();
                                            msg.what = 1;
                                            msg.obj = "修改失败，请重新再试";
                                            _handle.sendMessage(msg);
                                        }

                                        @Override
                                        public void Success(int statusCode, String json) {
                                            try {
                                                if (statusCode == 200) {
                                                    JSONObject jsonObject = new JSONObject(json);
                                                    if (jsonObject.has("Message")) {
                                                        int code = -1;
                                                        if (jsonObject.has("Code")) {
                                                            code = jsonObject.getInt("Code");
                                                        }
                                                        switch (code) {
                                                            case 0:
                                                                if (null != jsonObject.get("Message")) {
                                                                    //修改小号 交给handle
                                                                    ChildEntity renamedChildEntity = new ChildEntity();
                                                                    renamedChildEntity.setAccountId(childEntity.getAccountId());
                                                                    renamedChildEntity.setAccountName(name);
                                                                    Message msg = new Message();
                                                                    msg.what = 0;
                                                                    msg.obj = renamedChildEntity;
                                                                    msg.arg1 = i;
                                                                    _handle.sendMessage(msg);
                                                                    if (alertDialog.isShowing()) {
                                                                        alertDialog.cancel();
                                                                    }
                                                                }
                                                                break;
                                                            case 110:
                                                                Object obj = jsonObject.get("Message");
                                                                if (null != obj) {
                                                                    Message msg1 = new Message();
                                                                    msg1.what = 1;
                                                                    msg1.obj = obj;
                                                                    _handle.sendMessage(msg1);
                                                                }
                                                                LoginPresenter.getInstance().LogoutForUserCenter();
                                                                break;
                                                            default:
                                                                Object obj2 = jsonObject.get("Message");
                                                                if (null != obj2) {
                                                                    Message msg1 = new Message();
                                                                    msg1.what = 1;
                                                                    msg1.obj = obj2;
                                                                    _handle.sendMessage(msg1);
                                                                }
                                                        }
                                                    }
                                                } else {
                                                    Message msg = new Message();
                                                    msg.what = 1;
                                                    msg.obj = "修改失败，请重新再试";
                                                    _handle.sendMessage(msg);
                                                }
                                            } catch (Exception e) {
                                                Message msg = new Message();
                                                msg.what = 1;
                                                msg.obj = "修改失败，请重新再试";
                                                _handle.sendMessage(msg);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                };
                final List<EditText> editTextList = new ArrayList<EditText>();
                editTextList.add(firstEditView);
                NormalUtil.setInputListener(mActivity, editTextList, btnCheck, listener);
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        InputMethodManager inputManager =
                                (InputMethodManager) firstEditView.getContext()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(firstEditView, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
                alertDialog.show();
                alertDialog.setCanceledOnTouchOutside(true);
                Window window = alertDialog.getWindow();
                window.setContentView(dialogView);
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                window.getDecorView().setPadding(10, 10, 10, 10);
            }
        });
        return view;
    }

    public void setList(List<ChildEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                Object obj1 = msg.obj;
                if (null != obj1) {
                    NormalUtil.showToast(mActivity, obj1.toString());
                }
                break;
            case 0:
                ChildEntity entity = (ChildEntity) msg.obj;
                NormalUtil.showToast(mActivity, "修改成功");
                int position = msg.arg1;
                if (list != null && list.size() > 0) {
                    ChildEntity childEntity = list.get(position);
                    childEntity.setAccountId(entity.getAccountId());
                    childEntity.setAccountName(entity.getAccountName());
                    notifyDataSetChanged();
                }
                break;
            case 1:
                Object obj = msg.obj;
                if (null != obj) {
                    NormalUtil.showToast(mActivity, obj.toString());
                }
                break;
        }
    }
}
