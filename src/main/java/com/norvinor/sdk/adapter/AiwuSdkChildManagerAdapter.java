/*
 * Supplies rows for a list widget, one per ChildEntity sub-account, showing its name and total pay
 * plus the sell, recycle and switch buttons that apply to it. Tapping a row's left area opens a
 * rename dialog, which posts an EditSonAccount request to the server. The HTTP callbacks do not
 * touch views; they send Messages to _handle, and handleMessage updates the row or shows a toast.
 * The sell and recycle buttons build a parameter map for NormalUtil.goBtApp, and the switch button
 * forwards to the registered ItemClickListener. The list is shared with callers: setList keeps the
 * caller's list and GetList returns the live one.
 */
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinor.sdk.ImageBase64Encoder;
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

import org.json.JSONObject;

/**
 * Acts as its own WeakHandler callback, so messages sent to _handle come back to handleMessage in
 * this class.
 */
public class AiwuSdkChildManagerAdapter extends BaseAdapter implements WeakHandler.MessageCallback {

    /**
     * Used to inflate layouts, look up resource ids by name, read stored tokens and show toasts.
     */
    private Activity mActivity;
    /**
     * Can become null through setList, which is why the other members check it before use.
     */
    private List<ChildEntity> list = new ArrayList<ChildEntity>();
    private LayoutInflater layoutInflater;
    private ItemClickListener itemClickListener;
    /**
     * Carries rename results and error texts from the HTTP callbacks to handleMessage.
     * Message.what 0 means success, and 1 means msg.obj is text to show.
     */
    private Handler _handle;

    public AiwuSdkChildManagerAdapter(Activity activity){
        mActivity = activity;
        layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // WeakHandler receives this adapter as its callback, so handleMessage is where messages
        // sent to _handle are handled.
        _handle = new WeakHandler<>(this);
    }

    /**
     * Returns the adapter's own list, not a copy, so a caller that edits it must call
     * notifyDataSetChanged itself.
     */
    public List<ChildEntity> GetList(){
        return list;
    }

    /**
     * Puts the new entry at index 0 so it shows at the top, then refreshes. A null list makes the
     * call do nothing.
     */
    public void addList(ChildEntity childEntity){
        if(list != null){
            list.add(0,childEntity);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of throwing.
        return list != null ?list.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is null or empty; a position past the end of a non-empty
        // list still throws.
        return (list != null && list.size() > 0)?list.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Binds one row and attaches its click handlers. Every branch sets each button's visibility
     * itself, because a recycled convertView still carries the last row's state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate the row and cache its child views in a ViewHolder on first use; recycled rows
        // reuse the holder stored in the tag.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(mActivity,"aiwu_sdk_item_account_manager"), null);
            viewHolder.leftArea = convertView.findViewById(ResourceUtil.getViewId(mActivity,"left_area"));
            viewHolder.childTitle = convertView.findViewById(ResourceUtil.getViewId(mActivity,"child_title"));
            viewHolder.changeAccountChild= convertView.findViewById(ResourceUtil.getViewId(mActivity,"changeAccountChild"));
            viewHolder.sellAccount = convertView.findViewById(ResourceUtil.getViewId(mActivity,"sellAccount"));
            viewHolder.recycleAccount = convertView.findViewById(ResourceUtil.getViewId(mActivity,"recycleAccount"));
            viewHolder.sellAndRecycleArea = convertView.findViewById(ResourceUtil.getViewId(mActivity,"sellAndRecycleArea"));
            viewHolder.rechargeMoneyView = convertView.findViewById(ResourceUtil.getViewId(mActivity,"rechargeMoneyView"));

            convertView.setTag(viewHolder);

        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ChildEntity childEntity = list.get(position);
        viewHolder.childTitle.setText(childEntity.getAccountName() );
        // Divides the total pay by 100 and shows it with no decimals. For example, 12345 becomes
        // 123.45 and then prints as 123.
        viewHolder.rechargeMoneyView.setText("累充金额:￥"+ String.format("%.0f", childEntity.getAccountTotalPay() / 100.0d));
        // Builds the rename dialog each time it is tapped. It reuses a shared dialog layout with
        // its second and third areas and the notice tip hidden, leaving one text field.
        viewHolder.leftArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View msgView = layoutInflater.inflate(
                        ResourceUtil.getLayoutId(mActivity,"aiwu_sdk_dialog_content"), null);

                final TextView dialogTitle = msgView.findViewById(ResourceUtil.getViewId(mActivity,"dialog_title"));
                final RelativeLayout secondArea = msgView.findViewById(ResourceUtil.getViewId(mActivity,"second_area"));
                final RelativeLayout thirdArea = msgView.findViewById(ResourceUtil.getViewId(mActivity,"third_area"));
                final EditText firstEditView = msgView.findViewById(ResourceUtil.getViewId(mActivity,"first_editview"));
                final TextView noticeTip = msgView.findViewById(ResourceUtil.getViewId(mActivity,"noticeTip"));

                dialogTitle.setText("修改小号名称");
                firstEditView.setText(childEntity.getAccountName());
                firstEditView.requestFocus();
                // The cursor is placed after the view is posted so it lands at the end of the
                // prefilled name. An empty or null name puts it at 0.
                firstEditView.post(new Runnable() {
                    @Override
                    public void run() {
                        firstEditView.setSelection(!NormalUtil.isEmpty(childEntity.getAccountName()) ? childEntity.getAccountName().length() : 0);
                    }
                });
                noticeTip.setVisibility(View.GONE);
                firstEditView.setHint("修改小号名称");
                firstEditView.setInputType(InputType.TYPE_CLASS_TEXT);
                // Caps the new name at 10 characters.
                firstEditView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                secondArea.setVisibility(View.GONE);
                thirdArea.setVisibility(View.GONE);

                // create() only builds the dialog. The content view is set after show() further
                // down.
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, ResourceUtil.getStyleId(mActivity,"aiwu_sdk_myCorDialog1"));
                final AlertDialog alertDialog = builder.create();
                // Runs when the confirm action fires. It checks the input, then sends the rename
                // request; every outcome is reported through _handle.
                final View.OnClickListener actionListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty or null field stops here and sends an error toast through
                        // _handle, with no request made.
                        if(firstEditView.getText() == null || NormalUtil.isEmpty(firstEditView.getText().toString())){
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "请填写小号名称";
                            _handle.sendMessage(message);
                            return;
                        }
                        final String childName = firstEditView.getText().toString();
                        // An unchanged name is rejected locally, which saves a server round trip.
                        if(childName.equals(childEntity.getAccountName())){
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "小号名称未修改";
                            _handle.sendMessage(message);
                            return ;
                        }
                        // Form fields of the rename request. The temporary token identifies the
                        // session, and AccountId picks the sub-account.
                        Map<String,String> datas = new HashMap<>();
                        datas.put("Action","EditSonAccount");
                        datas.put("TokenTemp",ShareManager.getTokenTemp(mActivity));
                        datas.put("AccountId",childEntity.getAccountId() + "");
                        datas.put("AccountName",childName);
                        // The HomeUrl lookup is given _handle. If it returns an empty URL, the
                        // click ends quietly with no request and no toast from this method.
                        String homeUrl = Constant.getInstance().HomeUrl(_handle);
                        if(StringUtil.isEmpty(homeUrl)){
                            return ;
                        }
                        HttpClient.getInstance().post(homeUrl + "Post.aspx", datas, new HttpResultLister() {
                            @Override
                            public void Success(int statusCode, String response) {
                                try{
                                    // Only status 200 is parsed. Any other status gets the generic
                                    // failure toast.
                                    if (statusCode == 200 ){
                                        JSONObject jsonObject = new JSONObject(response);
                                        // A 200 reply without a Message key does nothing at all:
                                        // no toast, and the dialog stays open.
                                        if(jsonObject.has("Message")){
                                            // If the reply has no Code, it stays -1 and falls to
                                            // the default branch, which shows the server's
                                            // Message.
                                            int Code = -1;
                                            if(jsonObject.has("Code")){
                                                Code = jsonObject.getInt("Code");
                                            }
                                            switch (Code){
                                                // Success does not reuse the server's Message.
                                                // Instead it sends a new entity with the new name
                                                // and the row's position as arg1, so handleMessage
                                                // can patch that row.
                                                case 0:
                                                    Object message = jsonObject.get("Message");
                                                    if (message != null) {
                                                        ChildEntity renamedChildEntity = new ChildEntity();
                                                        renamedChildEntity.setAccountId(childEntity.getAccountId());
                                                        renamedChildEntity.setAccountName(childName);
                                                        Message message2 = new Message();
                                                        message2.what = 0;
                                                        message2.obj = renamedChildEntity;
                                                        message2.arg1 = position;
                                                        _handle.sendMessage(message2);
                                                        // The dialog closes only on success, so the user can
                                                        // correct the name after an error.
                                                        if(alertDialog.isShowing()){
                                                            alertDialog.cancel();
                                                        }
                                                    }
                                                    break;
                                                // Code 110 shows the server's message and then logs
                                                // the user out through LoginPresenter.
                                                case 110:
                                                    Object logoutMessage = jsonObject.get("Message");
                                                    if (logoutMessage != null) {
                                                        Message message2 = new Message();
                                                        message2.what = 1;
                                                        message2.obj = logoutMessage;
                                                        _handle.sendMessage(message2);
                                                    }
                                                    //退出登录
                                                    LoginPresenter.getInstance().LogoutForUserCenter();
                                                    break;
                                                default:
                                                    Object messageTemp = jsonObject.get("Message");
                                                    if (messageTemp != null) {
                                                        Message message2 = new Message();
                                                        message2.what = 1;
                                                        message2.obj = messageTemp;
                                                        _handle.sendMessage(message2);
                                                    }
                                                    break;
                                            }
                                        }
                                    }else{
                                        Message message = new Message();
                                        message.what = 1;
                                        message.obj = "修改失败，请重新再试";
                                        _handle.sendMessage(message);
                                    }
                                }catch (Exception e){
                                    // A JSON parse error or a missing field lands here and shows
                                    // the same generic failure as a non-200 status.
                                    Message message = new Message();
                                    message.what = 1;
                                    message.obj = "修改失败，请重新再试";
                                    _handle.sendMessage(message);
                                }
                            }
                            // A transport failure shows the same generic failure text as the other
                            // error paths.
                            @Override
                            public void Error(Exception e) {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = "修改失败，请重新再试";
                                _handle.sendMessage(message);
                            }
                        });
                    }
                };
                TextView btnCheck = msgView.findViewById(ResourceUtil.getViewId(mActivity,"btn_check"));
                final List<EditText> editTextList = new ArrayList<>();
                editTextList.add(firstEditView);
                // actionListener is not attached directly. It is passed, with the field list and
                // the confirm button, to NormalUtil.setInputListener.
                NormalUtil.setInputListener(mActivity,editTextList,btnCheck,actionListener);

                // Requests the soft keyboard only once the dialog is showing, so the field already
                // has a window to attach to.
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        InputMethodManager imm = (InputMethodManager) firstEditView.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(firstEditView,InputMethodManager.SHOW_IMPLICIT);
                    }
                });
                // Outside touches cancel the dialog. The custom content is put into the window
                // after show(), which replaces the builder's default layout.
                alertDialog.show();
                alertDialog.setCanceledOnTouchOutside(true);
                Window window = alertDialog.getWindow();
                window.setContentView(msgView);
                // AlertDialog windows can carry FLAG_ALT_FOCUSABLE_IM, which stops the keyboard
                // from reaching the EditText, so it is cleared here.
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                window.getDecorView().setPadding(10,10,10,10);
            }
        });

        // The recycle button needs all three conditions: recovery 0, a positive recovery amount
        // and status 0. For example, recovery 0, amount 5 and status 1 keeps it hidden.
        boolean isShowRecycleAccount= false;
        // Recycling passes no AccountId in the map, unlike selling below.
        if(childEntity.getRecovery() == 0 && childEntity.getRecoveryMoney() > 0 && childEntity.getStatus() == 0){
            isShowRecycleAccount  = true;
            viewHolder.recycleAccount.setVisibility(View.VISIBLE);
            viewHolder.recycleAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("loginType", Constant.TYPE_RECYCLE_ACCOUNT);
                    map.put("GameIcon", ImageBase64Encoder.encode(NormalUtil.getAppIcon(mActivity)));
                    map.put("GameId", NormalUtil.getAiwuGameId(mActivity));
                    map.put("Token", ShareManager.getToken(mActivity));
                    map.put("TokenTemp", ShareManager.getTokenTemp(mActivity));
                    map.put("UserId", ShareManager.getUserId(mActivity));
                    NormalUtil.goBtApp(mActivity, map, "回收账号");
                }
            });
        }else{
            viewHolder.recycleAccount.setVisibility(View.GONE);
        }
        boolean isShowSellAccount= false;
        // The sell button needs game status 1, a positive total pay and status 0. A sub-account
        // with no pay never offers selling.
        if(childEntity.getGameStatus() == 1 && childEntity.getAccountTotalPay() > 0 && childEntity.getStatus() == 0){
            isShowSellAccount  = true;
            viewHolder.sellAccount.setVisibility(View.VISIBLE);
            viewHolder.sellAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("loginType", Constant.TYPE_SELL_ACCOUNT);
                    map.put("GameIcon", ImageBase64Encoder.encode(NormalUtil.getAppIcon(mActivity)));
                    map.put("GameId", NormalUtil.getAiwuGameId(mActivity));
                    map.put("Token", ShareManager.getToken(mActivity));
                    map.put("TokenTemp", ShareManager.getTokenTemp(mActivity));
                    map.put("UserId", ShareManager.getUserId(mActivity));
                    // The selling map is the recycling map plus the sub-account id.
                    map.put("AccountId", childEntity.getAccountId());
                    NormalUtil.goBtApp(mActivity, map, "出售账号");
                }
            });
        }else{
            viewHolder.sellAccount.setVisibility(View.GONE);
        }
        // The shared container is hidden when neither button applies, so an empty area is not left
        // in the row.
        if(isShowRecycleAccount ||  isShowSellAccount){
            viewHolder.sellAndRecycleArea.setVisibility(View.VISIBLE);
        }else{
            viewHolder.sellAndRecycleArea.setVisibility(View.GONE);
        }
        // The switch button gets a handler only if a listener was set before the row was bound;
        // setting one later affects rows bound after that.
        if (itemClickListener != null) {
            viewHolder.changeAccountChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.ChangeAccount(childEntity);
                }
            });
        }

        return convertView;
    }

    // 0: rename succeeded, update the row; -1 and 1: show msg.obj as a toast
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ChildEntity childEntity = (ChildEntity) msg.obj;
                NormalUtil.showToast(mActivity, "修改成功");
                int pos = msg.arg1;
                // Uses msg.arg1 as the row index. It copies only the id and name onto the existing
                // entity, so its other fields such as pay and status stay as they were.
                if(list != null && list.size() > 0){
                    ChildEntity fixChildEntity = list.get(pos);
                    fixChildEntity.setAccountId(childEntity.getAccountId());
                    fixChildEntity.setAccountName(childEntity.getAccountName());
                    notifyDataSetChanged();
                }
                break;
            case -1:
            case 1:
                if(msg.obj != null){
                    NormalUtil.showToast(mActivity, msg.obj.toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lets the host react when the user chooses to switch to a sub-account.
     */
    public interface ItemClickListener {
        void ChangeAccount(ChildEntity childEntity);
    }

    /**
     * Caches one row's child views so findViewById runs once per inflated row, not on every bind.
     */
    static class ViewHolder{
        View leftArea;
        TextView childTitle;
        View changeAccountChild;
        View sellAccount;
        View recycleAccount;
        LinearLayout sellAndRecycleArea;
        TextView  rechargeMoneyView;
    }

    /**
     * Should be set before rows are bound, since getView reads it at bind time.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Stores the given list itself, without copying it, and redraws. Passing null shows an empty
     * list.
     */
    public void setList(List<ChildEntity> entityList) {
        list = entityList;
        notifyDataSetChanged();
    }
}
