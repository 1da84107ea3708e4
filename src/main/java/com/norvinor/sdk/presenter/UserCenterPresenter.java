/*
 * Builds and runs the SDK's account-center dialogs: binding and unbinding a phone, renaming the
 * account, changing nickname and password, real-name verification, an image-captcha step that
 * requests an SMS code, and a loading spinner. Each account dialog inflates a layout looked up by
 * name through ResourceUtil and checks its fields when the user submits. It then posts a form with
 * an Action parameter to Post.aspx under Constant's home URL. The HTTP callbacks mostly report
 * back by sending numbered messages to one handler. Its handleMessage shows toasts, drives two
 * 60-second SMS cooldowns, draws the captcha and calls UserCenterListener refresh methods. The
 * single shared instance keeps the cooldown counters, the current send buttons and the toast
 * context across dialogs.
 */
package com.norvinor.sdk.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinor.sdk.AutoLoginManager;
import com.norvinor.sdk.IdCardUtil;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpBitmapLister;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.httplister.UserCenterListener;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.UserInfoEntity;
import com.norvinor.sdk.util.ResourceUtil;
import com.norvinor.sdk.view.BorderTextView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import common.util.text.StringUtil;

/**
 * A process-wide singleton that is also its own handler callback. Every numbered message sent to
 * _handle ends up in handleMessage below, so the what codes used in the show methods must stay in
 * step with the switch there.
 */
public class UserCenterPresenter implements WeakHandler.MessageCallback {

    /**
     * Separator inside the stored auto-login string. After splitting on it, element 0 is compared
     * with account names and phone numbers to decide whether to clear auto-login. It contains no
     * regex metacharacters, so String.split treats it literally.
     */
    public static final String AUTO_LOGIN_TAG = "AIWU_AUTO_ACOOUNT_PASSWORD";
    /**
     * Passed unchanged to AutoLoginManager.getAutoAccount when the stored auto-login string is
     * read after an account or phone change.
     */
    private String key = "aiwusdkl";

    /**
     * Created lazily by getInstance and never replaced, so the context and handler chosen on the
     * first call stay for the life of the process.
     */
    private static UserCenterPresenter _instance;
    /**
     * Handler for UI-side work. HTTP callbacks send it codes 0 to 7 and 20 instead of touching
     * most views themselves. It stays null when the first context given was null, which is why
     * many paths check it before sending.
     */
    private Handler _handle;
    /**
     * Current loading dialog, kept so message 20 can cancel it after an HTTP callback.
     */
    private Dialog mLoadingView;
    /**
     * Animated image of the current loading dialog, kept so message 20 can clear its animation.
     */
    private ImageView spaceshipImage;
    /**
     * Seconds left in the unbind-flow SMS cooldown driven by message 1. It counts from 60 down to
     * 0 and is reset to 60 when it reaches 0.
     */
    private int sendSMSTime = 60;
    /**
     * Seconds left in the bind-flow cooldown driven by message 2. It is separate from sendSMSTime,
     * so the two send buttons cool down independently.
     */
    private int bindSendSMSTime = 60;
    /**
     * True while the message-1 countdown runs. Together with sendSMSTime it decides whether the
     * unbind send button may open the captcha dialog.
     */
    private boolean isColdTime = false;
    /**
     * True while the message-2 countdown runs. It gates the bind dialog's send button in the same
     * way.
     */
    private boolean isBindColdTime = false;
    /**
     * Context used for the toasts of messages 0 and -1. Each show*Dialog overwrites it with its
     * own context, so those toasts use whichever dialog was opened last.
     */
    private Context handleContext = null;

    /**
     * Send-code button of the latest unbind dialog. It is reassigned on each open so that
     * message-1 ticks update the button on screen.
     */
    private TextView vCodeButton = null;
    /**
     * Send-code button of the latest bind dialog, updated by message-2 ticks.
     */
    private TextView bindVCodeButton = null;

    /**
     * Stores the context and creates the handler only when a context is given, passing this
     * presenter as the message callback. Because the class is a singleton this runs once.
     */
    private UserCenterPresenter(Context context) {
        handleContext = context;
        if (_handle == null && handleContext != null) {
            _handle = new WeakHandler<>(this);
        }
    }

    /**
     * Returns the shared instance and creates it on first use. The context argument matters only
     * on that first call; later calls ignore it.
     */
    public static UserCenterPresenter getInstance(Context context) {
        if (_instance == null) {
            _instance = new UserCenterPresenter(context);
        }
        return _instance;
    }
    /**
     * Downloads the captcha image for this device and hands it to the handler as message 7, which
     * replaces the placeholder with the image. The URL is the home URL plus VerifyImage.aspx with
     * the device serial, the same serial the SMS request sends later. An empty home URL does
     * nothing, and an empty mobile number only shows a toast and skips the download.
     */
    private void setImageBitMap(final ImageView imageView, final BorderTextView preLoadView, String mobile, final Context mContext) {
        // HomeUrl receives the handler. An empty result ends the method without any feedback.
        String hostUrl = Constant.getInstance().HomeUrl(_handle);
        if (StringUtil.isEmpty(hostUrl)) {
            return;
        }
        String url = hostUrl+"VerifyImage.aspx?Serial="+NormalUtil.getDeviceSerial();
        // The mobile number is not part of the URL; it only decides whether the image is fetched
        // at all.
        if (mobile != null && !NormalUtil.isEmpty(mobile)) {
            HttpClient.getInstance().getBitmap(url, new HttpBitmapLister() {
                @Override
                public void Success(Bitmap bitmap) {
                    // A null bitmap is dropped and Error below does nothing, so on either outcome
                    // the placeholder stays as it was.
                    if (bitmap != null) {
                        VCodeInfo vCodeInfo = new VCodeInfo();
                        vCodeInfo.bitmap = bitmap;
                        vCodeInfo.imageView = imageView;
                        vCodeInfo.textView = preLoadView;
                        // The bitmap travels with its target views in VCodeInfo, so handleMessage
                        // updates the views of the dialog that asked for it.
                        Message msg = new Message();
                        msg.what = 7;
                        msg.obj = vCodeInfo;
                        _handle.sendMessage(msg);
                    }
                }

                @Override
                public void Error(Exception e) {

                }
            });
        } else {
            NormalUtil.showToast(mContext, "手机号不能为空");
        }
    }
    /**
     * 图形验证码弹出框，校验通过后发送短信验证码
     */
    private void showMobileVCodeDialog(final Context mContext, final String mobileNum, final String vCodeType, final int handleType) {

        final AlertDialog alertDialog = new AlertDialog.Builder(mContext,
                ResourceUtil.getStyleId(mContext, "aiwu_sdk_myCorDialog")).create();
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View ll = inflater.inflate(ResourceUtil.getLayoutId(mContext, "aiwu_sdk_dialog_user_mobile_vcode_register"), null);
        final EditText tvVCode = ll.findViewById(ResourceUtil.getViewId(mContext, "et_vcode"));
        // Done action on the keyboard, and no full-screen extract editor in landscape.
        tvVCode.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        final ImageView vCodeImageView = ll.findViewById(ResourceUtil.getViewId(mContext,"img_vcode"));
        final BorderTextView preLoad = ll.findViewById(ResourceUtil.getViewId(mContext,"pre_vCode_load"));
        // Placeholder stays visible until message 7 hides it and reveals the loaded image.
        preLoad.setBorderColor(Color.parseColor("#ababab"));
        // The first captcha loads immediately. Tapping the image below asks for a fresh one with
        // the same serial and number.
        setImageBitMap(vCodeImageView,preLoad,mobileNum,mContext);
        vCodeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImageBitMap(vCodeImageView,preLoad,mobileNum,mContext);
            }

        });
        TextView checkView = ll.findViewById(ResourceUtil.getViewId(mContext, "btn_check"));
        TextView cancelView = ll.findViewById(ResourceUtil.getViewId(mContext, "btn_cancel"));
        checkView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Editable imgVCodeNum = tvVCode.getText();
                // Checks run in order: the number, then the captcha text. The first failure shows
                // a toast and sends nothing, leaving the dialog open.
                if (NormalUtil.isEmpty(mobileNum)) {
                    NormalUtil.showToast(mContext, "账号不能为空");
                    return;
                }
                if (NormalUtil.isEmpty(imgVCodeNum.toString())) {
                    NormalUtil.showToast(mContext, "验证码不能为空");
                    return;
                }
                // An empty home URL stops here silently and the dialog stays open.
                String hostUrl = Constant.getInstance().HomeUrl(_handle);
                if (StringUtil.isEmpty(hostUrl)) {
                    return;
                }
                String url = hostUrl+"Post.aspx";
                Map<String, String> params = new HashMap<String, String>();
                // Request fields: the action, the target phone, the device serial (the same one
                // used in the captcha URL), the typed captcha and the CheckExists flag.
                params.put("Action", "SendSmsCode");
                params.put("PhoneNumber", mobileNum);
                params.put("Serial", NormalUtil.getDeviceSerial());
                params.put("ImageVerifyCode", imgVCodeNum.toString());
                params.put("CheckExists", vCodeType);
                HttpClient.getInstance().post(url, params, new HttpResultLister() {

                    @Override
                    public void Success(int code, String response) {
                        if (HttpURLConnection.HTTP_OK == code) {// 如果请求成功，提示结果
                            try {
                                // Only a reply that has a Message field produces feedback; that
                                // text is toasted through message 0. A 200 reply without Message
                                // gives no feedback, while unparsable JSON falls into the catch
                                // and its failure toast.
                                JSONObject json = new JSONObject(response);
                                if (json.has("Message")) {
                                    Object result = json.get("Message");
                                    if (result != null) {
                                        Message msg = new Message();
                                        msg.what = 0;
                                        msg.obj = result;
                                        if (_handle != null) {
                                            _handle.sendMessage(msg);
                                            // Success is recognised from the message wording, not
                                            // from a code field. For example, a reply containing
                                            // the success phrase in the unbind flow sends message
                                            // 1, and the unbind button starts counting down from
                                            // 60 at once.
                                            if (result.toString().contains("发送成功")) {
                                                _handle.sendEmptyMessage(handleType);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                NormalUtil.showToast(mContext, "验证码发送失败，请重试");
                            }

                        } else {
                            NormalUtil.showToast(mContext, "验证码发送失败，请重试");
                        }
                    }
                    @Override
                    public void Error(Exception e) {
                        NormalUtil.showToast(mContext, "验证码发送失败，请重试");
                    }
                });

                // The captcha dialog closes as soon as the request is issued, without waiting for
                // the reply. Results arrive later as toasts and, on success, as the cooldown.
                if (alertDialog != null) {
                    alertDialog.cancel();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.cancel();
                }

            }
        });
        // show() runs before setContentView because AlertDialog installs its own content when it
        // is first shown, which would replace a view set earlier.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(ll);
        // AlertDialog blocks the input method on its window when its own content has no text
        // field. Clearing these flags lets the captcha EditText bring up the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The window resizes around the keyboard, and the keyboard stays hidden until the user
        // taps a field.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Goes through the handler as message 20 so it can be called from HTTP callbacks. The dialog
     * cancel and the animation stop happen in handleMessage.
     */
    protected void dismissLoadingView() {
        _handle.sendEmptyMessage(20);
    }

    /**
     * Width in pixels of the activity's default display. The bind dialog uses it to size itself to
     * 90 percent of the screen.
     */
    public int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Single dispatch point for work posted by the dialogs and their callbacks. Codes 0 and -1
     * toast msg.obj, 1 and 2 tick the unbind and bind cooldowns, 3 to 6 call listener refresh
     * methods, 7 shows a loaded captcha and 20 hides the loading view. Other codes are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
            case -1:
                // msg.obj must be non-null because toString is called on it. Senders pass either
                // the server's Message text or a fixed string.
                if (handleContext != null)
                    NormalUtil.showToast(handleContext, msg.obj.toString());
                break;
            case 1:
                // Trace from 60: each tick decrements the counter, shows the remaining seconds,
                // disables the button and schedules the next tick one second later. On the tick
                // that takes the value from 1 to 0, the block below also runs in the same call.
                // The cooldown therefore lasts 60 ticks, about 60 seconds.
                if (sendSMSTime > 0) {
                    isColdTime = true;
                    sendSMSTime--;
                    if (vCodeButton != null) {
                        vCodeButton.setText("剩余(" + sendSMSTime + ")秒");
                        vCodeButton.setEnabled(false);
                    }
                    _handle.sendEmptyMessageDelayed(1, 1000);
                }

                // Ends the cooldown. It re-enables the button, restores its label, resets the
                // counter to 60 for the next send, and removes the tick scheduled just above so
                // the loop stops.
                if (sendSMSTime == 0) {
                    isColdTime = false;
                    sendSMSTime = 60;
                    if (vCodeButton != null) {
                        vCodeButton.setEnabled(true);
                        vCodeButton.setText("输入验证码");
                    }
                    _handle.removeMessages(1);
                }
                break;
            case 2:
                // Same countdown as case 1, but for the bind dialog's button with its own counter
                // and flag.
                if (bindSendSMSTime > 0) {
                    isBindColdTime = true;
                    bindSendSMSTime--;
                    if (bindVCodeButton != null) {
                        bindVCodeButton.setText("剩余(" + bindSendSMSTime + ")秒");
                        bindVCodeButton.setEnabled(false);
                    }
                    _handle.sendEmptyMessageDelayed(2, 1000);
                }

                if (bindSendSMSTime == 0) {
                    isBindColdTime = false;
                    bindSendSMSTime = 60;
                    if (bindVCodeButton != null) {
                        bindVCodeButton.setEnabled(true);
                        bindVCodeButton.setText("输入验证码");
                    }
                    _handle.removeMessages(2);
                }
                break;
            case 3:
                try {
                    // msg.obj is the listener itself. A wrong type or an exception thrown by
                    // RefreshRealName is caught here and goes no further.
                    UserCenterListener userCenterLister = (UserCenterListener) msg.obj;
                    userCenterLister.RefreshRealName();
                } catch (Exception e) {
                }
                break;
            case 4:
                if (msg.obj != null) {
                    // ChangeInfoObj carries the listener and the new value, plus the dialog to
                    // close before refreshing in the nickname flow only.
                    ChangeInfoObj chObj = (ChangeInfoObj) msg.obj;
                    if (chObj.alertDialog != null && chObj.alertDialog.isShowing()) {
                        chObj.alertDialog.cancel();
                    }
                    chObj.getUserCenterLister().RefreshNickName(chObj.getInfoValue());
                }
                break;
            case 5:
                if (msg.obj != null) {
                    ChangeInfoObj chObj = (ChangeInfoObj) msg.obj;
                    // The account flow closes its own dialog in the HTTP callback, so only the
                    // refresh happens here.
                    chObj.getUserCenterLister().RefreshUserAccount(chObj.getInfoValue());
                }
                break;
            case 6:
                if (msg.obj != null) {
                    ChangeInfoObj chObj = (ChangeInfoObj) msg.obj;
                    if (chObj.alertDialog != null && chObj.alertDialog.isShowing()) {
                        chObj.alertDialog.cancel();
                    }
                    // The bind flow passes the new number here. The unbind flow never sets
                    // infoValue, so the listener receives null.
                    chObj.getUserCenterLister().RefreshBindMobile(chObj.getInfoValue());
                }
                break;
            case 7:
                if (msg.obj != null) {
                    // Replaces the placeholder with the captcha image in the dialog that requested
                    // it.
                    VCodeInfo vCodeInfo = (VCodeInfo) msg.obj;
                    vCodeInfo.imageView.setImageBitmap(vCodeInfo.bitmap);
                    vCodeInfo.textView.setVisibility(View.GONE);
                    vCodeInfo.imageView.setVisibility(View.VISIBLE);
                }
                break;
            case 20:
                // Cancels the current loading dialog and stops the spinner if its animation has
                // started. Does nothing when no loading view exists.
                if (mLoadingView != null) {
                    mLoadingView.cancel();
                }

                if (spaceshipImage != null && spaceshipImage.getAnimation() != null
                        && spaceshipImage.getAnimation().hasStarted()) {
                    spaceshipImage.clearAnimation();
                }
                break;
        }
    }

    /**
     * 绑定手机弹出框
     *
     */
    public void showBindMobileDialog(final Activity mActivity, final UserCenterListener userCenterListener) {
        // Bind-phone dialog where the user types a new number and an SMS code. Without a login
        // token it only shows a toast. The send button goes through the captcha dialog with
        // CheckExists "1" and starts the message-2 cooldown. Submit posts EditPhoneNumber and, on
        // Code 0, refreshes the listener through message 6 and closes the dialog.
        if (mActivity == null) {
            return;
        }

        String token = ShareManager.getToken(mActivity);
        // 没有用户信息
        if (NormalUtil.isEmpty(token)) {
            NormalUtil.showToast(mActivity, "您还没有登录，请登录");
            return;
        }

        // Later toasts from messages 0 and -1 will use this activity.
        handleContext = mActivity;

        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View ll = inflater.inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_dialog_bind_mobile"), null);

        final AlertDialog alertDialog = new AlertDialog.Builder(mActivity,
                ResourceUtil.getStyleId(mActivity, "aiwu_sdk_myCorDialog1")).create();
        // Shown before the content is set, for the reason given at the window setup at the end of
        // the method.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back on key-down dismisses the dialog. Returning false still lets the default
                // back handling run.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                }
                return false;
            }
        });

        TextView dialogTitleView = ll.findViewById(ResourceUtil.getViewId(mActivity, "dialog_title"));
        final EditText mobileEditView = ll.findViewById(ResourceUtil.getViewId(mActivity,"et_mobile"));
        final EditText vCodeEditView = ll.findViewById(ResourceUtil.getViewId(mActivity,"et_vcode"));

        TextView noticeTipView = ll.findViewById(ResourceUtil.getViewId(mActivity,"noticeTip"));
        noticeTipView.setVisibility(View.GONE);

        // Stored in the field so message-2 ticks update this dialog's button, including when the
        // dialog is reopened during a cooldown.
        bindVCodeButton = ll.findViewById(ResourceUtil.getViewId(mActivity,"btn_send_vcode"));

        final TextView checkView = ll.findViewById(ResourceUtil.getViewId(mActivity, "btn_check"));
        // Reopening during a cooldown, for example with bindSendSMSTime at 42 and the flag set,
        // shows the 42-second label and keeps the button disabled until the next tick.
        if (bindSendSMSTime > 0 && isBindColdTime) {
            bindVCodeButton.setText("剩余(" + bindSendSMSTime + ")秒");
            bindVCodeButton.setEnabled(false);
        }
        bindVCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps are ignored while the bind cooldown runs. Otherwise the typed number is
                // required before the captcha dialog opens.
                if (bindSendSMSTime <= 0 || !isBindColdTime) {
                    Editable userName = mobileEditView.getText();
                    if (userName == null || NormalUtil.isEmpty(userName.toString())) {
                        NormalUtil.showToast(mActivity, "手机号不能为空");
                    } else {
                        // CheckExists "1" and handler message 2 mark the bind flow for
                        // showMobileVCodeDialog.
                        showMobileVCodeDialog(mActivity, userName.toString(), "1",2);
                    }

                }
            }
        });

        View.OnClickListener checkClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Editable mobileEditable = mobileEditView.getText();
                Editable vCodeEditable = vCodeEditView.getText();
                // Both fields are checked again on submit, in order: number first, then code.
                if (mobileEditable == null || NormalUtil.isEmpty(mobileEditable.toString())) {
                    NormalUtil.showToast(mActivity, "手机号不能为空");

                    return;
                }

                if (vCodeEditable == null || NormalUtil.isEmpty(vCodeEditable.toString())) {
                    NormalUtil.showToast(mActivity, "验证码不能为空");

                    return;
                }

                String hostUrl =  Constant.getInstance().HomeUrl(_handle);
                if (StringUtil.isEmpty(hostUrl)) {
                    return;
                }
                String url = hostUrl+"Post.aspx";
                Map<String, String> params = new HashMap<String, String>();
                params.put("Action", "EditPhoneNumber");
                params.put("PhoneNumber", mobileEditable.toString());
                params.put("VerifyCode", vCodeEditable.toString());
                // The new number is sent both as PhoneNumber and as PhoneNumber1. The unbind flow
                // sends the current number with an empty PhoneNumber1.
                params.put("PhoneNumber1", mobileEditable.toString());
                HttpClient.getInstance().post(url, params, new HttpResultLister() {
                    @Override
                    public void Success(int code, String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Code 0 means success and the HTTP status is not looked at. A reply
                            // without Code throws into the empty catch below and gives no
                            // feedback.
                            int result = json.getInt("Code");
                            if (result == 0) {
                                if (userCenterListener != null) {
                                    // No dialog is attached, so message 6 only refreshes; the
                                    // dialog is cancelled directly a few lines below.
                                    ChangeInfoObj changeInfoObj = new ChangeInfoObj();
                                    changeInfoObj.setUserCenterLister(userCenterListener);
                                    changeInfoObj.setInfoValue(mobileEditable.toString());
                                    if (_handle != null) {
                                        Message msg = new Message();
                                        msg.what = 6;
                                        msg.obj = changeInfoObj;
                                        _handle.sendMessage(msg);
                                    }
                                }
                                if (alertDialog.isShowing()) {
                                    alertDialog.cancel();
                                }
                            }
                            // The server's Message is toasted whatever the Code, so failures are
                            // reported through the server's own text.
                            if (json.has("Message")) {
                                String obj = json.getString("Message");
                                if (_handle != null) {
                                    Message msg = new Message();
                                    msg.what = 0;
                                    msg.obj = obj;
                                    _handle.sendMessage(msg);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    // Network errors produce no toast and leave the dialog open.
                    @Override
                    public void Error(Exception e) {

                    }
                });
            }
        };

        // The two fields, the submit view and its handler go to NormalUtil.setInputListener. This
        // is the only place the submit handler is attached in this dialog.
        List<EditText> inputList = new ArrayList<>();
        inputList.add(mobileEditView);
        inputList.add(vCodeEditView);
        NormalUtil.setInputListener(mActivity, inputList, checkView, checkClickListener);
        dialogTitleView.setText("绑定手机");
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Asks for the keyboard on the number field once the dialog is on screen.
                InputMethodManager imm = (InputMethodManager) mobileEditView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mobileEditView, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        Window window = alertDialog.getWindow();
        window.setContentView(ll);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();

        // Width is 90 percent of the screen. For example, 0.9 × 1080 = 972 px on a display 1080
        // pixels wide; the cast drops any fraction.
        layoutParams.width = (int) (0.9 * getScreenWidth(mActivity));
        alertDialog.getWindow().setAttributes(layoutParams);

    }

    /**
     * 修改账号弹出框
     *
     * @param userCenterListener 回调函数
     */

    public void showChangeAccountDialog(final Context mContext, final String account, final UserCenterListener userCenterListener,final String phoneMobile) {

        // Lets a logged-in user rename the account, with the field prefilled with account. Submit
        // requires a changed value of at least 6 characters and posts EditAccount. On Code 0 with
        // a listener, it refreshes through message 5, may clear the stored auto-login, turns off
        // remember-me, saves the new user name and closes the dialog. phoneMobile is used only in
        // the auto-login check.
        if (mContext == null) {
            return;
        }
        // Unlike the bind dialog, the toast context is replaced before the login check.
        handleContext = mContext;
        String token = ShareManager.getToken(mContext);
        // 没有用户信息
        if (NormalUtil.isEmpty(token)) {
            NormalUtil.showToast(mContext, "您还没有登录，请登录");
            return;
        }

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View ll = inflater.inflate(ResourceUtil.getLayoutId(mContext, "aiwu_sdk_dialog_modify_account"), null);

        final AlertDialog alertDialog = new AlertDialog.Builder(mContext,
                ResourceUtil.getStyleId(mContext, "aiwu_sdk_myCorDialog1")).create();
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                }
                return false;
            }
        });
        final EditText firstAccountEditview = ll.findViewById(ResourceUtil.getViewId(mContext, "first_editview"));
        TextView confirmView = ll.findViewById(ResourceUtil.getViewId(mContext, "confirmView"));
        TextView cancelView = ll.findViewById(ResourceUtil.getViewId(mContext, "cancelView"));
        firstAccountEditview.setText(account);
        firstAccountEditview.requestFocus();
        // Posted so the cursor moves to the end after the view has taken the new text. An empty
        // account puts it at 0.
        firstAccountEditview.post(new Runnable() {
            @Override
            public void run() {
                firstAccountEditview.setSelection(NormalUtil.isEmpty(account) ? 0 : account.length());
            }
        });
        // Visible-password variation without a class bit. The password dialog's show/hide toggle
        // compares against this same value.
        firstAccountEditview.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        View.OnClickListener confirmClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Editable editable = firstAccountEditview.getEditableText();
                // Three checks in order: an empty field, an unchanged account, then fewer than 6
                // characters. For example, "abc12" has 5 characters, so it shows the length toast
                // and nothing is sent.
                if (editable == null) {
                    NormalUtil.showToast(mContext, "请输入账号");
                    return;
                } else {
                    if (NormalUtil.isEmpty(editable.toString())) {
                        NormalUtil.showToast(mContext, "请输入账号");
                        return;
                    } else {
                        final String firstValue = editable.toString();
                        // account is dereferenced here, so callers must pass the current account
                        // as a non-null string.
                        if (account.equals(firstValue)) {
                            NormalUtil.showToast(mContext, "账号没有改变");
                            return;
                        }
                        if (firstValue.length() < 6) {
                            NormalUtil.showToast(mContext, "账号不得少于6位");
                            return;
                        }
                        String hostUrl =  Constant.getInstance().HomeUrl(_handle);
                        if (StringUtil.isEmpty(hostUrl)) {
                            return;
                        }
                        String url =hostUrl+"Post.aspx";
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("Action", "EditAccount");
                        params.put("Account", firstValue);
                        HttpClient.getInstance().post(url, params, new HttpResultLister() {
                            @Override
                            public void Success(int code, String response) {
                                try {
                                    JSONObject json = new JSONObject(response);
                                    int result = json.getInt("Code");
                                    if (result == 0) {
                                        if (userCenterListener != null) {
                                            ChangeInfoObj changeInfoObj = new ChangeInfoObj();
                                            changeInfoObj.setUserCenterLister(userCenterListener);
                                            changeInfoObj.setInfoValue(firstValue);

                                            if (_handle != null) {
                                                Message msg = new Message();
                                                msg.what = 5;
                                                msg.obj = changeInfoObj;
                                                _handle.sendMessage(msg);
                                            }

                                            // Element 0 of the stored auto-login string (the part
                                            // before the first AUTO_LOGIN_TAG) is cleared only if
                                            // it is non-empty, differs from the new account and
                                            // differs from phoneMobile. For example, stored
                                            // "player01" with new account "player02" and a
                                            // different phone is cleared. A stored name equal to
                                            // the phone is kept.
                                            if (AutoLoginManager.hasAutoAccount()) {
                                                String autoAccount = AutoLoginManager.getAutoAccount(key);
                                                String[] autoInfo = autoAccount.split(AUTO_LOGIN_TAG);
                                                // An empty stored string splits into one empty
                                                // element, so nothing is cleared in that case.
                                                if (!autoInfo[0].isEmpty()) {
                                                    if (!firstValue.equals(autoInfo[0])) {
                                                        if (!autoInfo[0].equals(phoneMobile)) {
                                                            AutoLoginManager.clearAutoAccount();
                                                        }
                                                    }
                                                }
                                            }
                                            // Remember-me is switched off and the stored user name
                                            // replaced with the new account. These steps, like
                                            // closing the dialog, run only when a listener was
                                            // given.
                                            ShareManager.setNeedRemember(mContext, false);
                                            ShareManager.setUserName(mContext, firstValue);
                                            if (alertDialog.isShowing()) {
                                                alertDialog.cancel();
                                            }
                                        }
                                    }
                                    // The server text is toasted for success and failure alike.
                                    if (json.has("Message")) {
                                        String obj = json.getString("Message");
                                        if (_handle != null) {
                                            Message msg = new Message();
                                            msg.what = 0;
                                            msg.obj = obj;
                                            _handle.sendMessage(msg);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void Error(Exception e) {

                            }
                        });
                    }
                }
            }
        };

        // The confirm handler reaches the confirm view only through NormalUtil.setInputListener.
        List<EditText> inputList = new ArrayList<>();
        inputList.add(firstAccountEditview);
        NormalUtil.setInputListener(mContext, inputList, confirmView, confirmClickListener);
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) firstAccountEditview.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(firstAccountEditview, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // Shown before the content view is replaced, as in the other dialogs.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        Window window = alertDialog.getWindow();
        window.setContentView(ll);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * 修改昵称弹出框
     *
     * @param userCenterListener 回调函数
     */

    public void showChangeNickNameDialog(final Activity mActivity, final String nickName, final UserCenterListener userCenterListener) {

        // Lets a logged-in user change the nickname, limited to 10 characters. It reuses the
        // shared three-field content layout and hides the second and third areas. Submit posts
        // EditNickName. With HTTP 200, Code 0 and a listener, message 4 closes the dialog and
        // refreshes the nickname on the handler.
        if (mActivity == null) {
            return;
        }
        handleContext = mActivity;
        String token = ShareManager.getToken(mActivity);
        // 没有用户信息
        if (NormalUtil.isEmpty(token)) {
            NormalUtil.showToast(mActivity, "您还没有登录，请登录");
            return;
        }

        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View ll = inflater.inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_dialog_content"), null);

        final AlertDialog alertDialog = new AlertDialog.Builder(mActivity,
                ResourceUtil.getStyleId(mActivity, "aiwu_sdk_myCorDialog1")).create();
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                }
                return false;
            }
        });

        TextView dialogTitleView = ll.findViewById(ResourceUtil.getViewId(mActivity, "dialog_title"));
        RelativeLayout secondAreaLayout = ll.findViewById(ResourceUtil.getViewId(mActivity, "second_area"));
        RelativeLayout thirdAreaLayout = ll.findViewById(ResourceUtil.getViewId(mActivity, "third_area"));


        final EditText editTextView = ll.findViewById(ResourceUtil.getViewId(mActivity, "first_editview"));
        TextView noticeView = ll.findViewById(ResourceUtil.getViewId(mActivity, "noticeTip"));

        final TextView checkView = ll.findViewById(ResourceUtil.getViewId(mActivity, "btn_check"));
        dialogTitleView.setText("修改昵称");
        // Ten-character limit. It is applied again below with the hint and input type, where the
        // second call replaces this filter array with an equal one.
        editTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        editTextView.setText(nickName);
        editTextView.requestFocus();

        editTextView.post(new Runnable() {
            @Override
            public void run() {
                editTextView.setSelection(NormalUtil.isEmpty(nickName) ? 0 : nickName.length());
            }
        });

        noticeView.setVisibility(View.GONE);

        editTextView.setHint("修改昵称");
        editTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        editTextView.setInputType(InputType.TYPE_CLASS_TEXT);

        // Only the first field of the shared layout is used here.
        secondAreaLayout.setVisibility(View.GONE);
        thirdAreaLayout.setVisibility(View.GONE);

        View.OnClickListener confirmClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Editable editable = editTextView.getEditableText();
                if (editable == null) {
                    NormalUtil.showToast(mActivity, "请输入昵称");
                    return;
                } else {
                    if (NormalUtil.isEmpty(editable.toString())) {
                        NormalUtil.showToast(mActivity, "请输入昵称");
                        return;
                    } else {
                        final String firstValue = editable.toString();
                        // nickName is dereferenced here, so callers pass the current nickname as a
                        // non-null string, possibly empty.
                        if (nickName.equals(firstValue)) {
                            NormalUtil.showToast(mActivity, "昵称没有改变");
                            return;
                        }
                        String hostUrl =  Constant.getInstance().HomeUrl(_handle);
                        if (StringUtil.isEmpty(hostUrl)) {
                            return;
                        }
                        String url = hostUrl+"Post.aspx";
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("Action", "EditNickName");
                        params.put("NickName", firstValue);
                        HttpClient.getInstance().post(url, params, new HttpResultLister() {
                            @Override
                            public void Success(int code, String response) {
                                // Replies other than 200 are dropped without a toast; only 200
                                // replies are parsed.
                                if (HttpURLConnection.HTTP_OK == code) {

                                    try {
                                        JSONObject json = new JSONObject(response);
                                        int result = json.getInt("Code");
                                        if (result == 0) {
                                            if (userCenterListener != null) {
                                                ChangeInfoObj changeInfoObj = new ChangeInfoObj();
                                                changeInfoObj.setUserCenterLister(userCenterListener);
                                                changeInfoObj.setInfoValue(firstValue);
                                                // The dialog travels with the message, so case 4
                                                // cancels it on the handler before calling
                                                // RefreshNickName.
                                                changeInfoObj.alertDialog = alertDialog;
                                                if (_handle != null) {
                                                    Message msg = new Message();
                                                    msg.what = 4;
                                                    msg.obj = changeInfoObj;
                                                    _handle.sendMessage(msg);
                                                }
                                            }
                                        }
                                        if (json.has("Message")) {
                                            String obj = json.getString("Message");
                                            if (_handle != null) {
                                                Message msg = new Message();
                                                msg.what = 0;
                                                msg.obj = obj;
                                                _handle.sendMessage(msg);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void Error(Exception e) {

                            }
                        });
                    }
                }
            }
        };

        List<EditText> inputList = new ArrayList<>();
        inputList.add(editTextView);
        NormalUtil.setInputListener(mActivity, inputList, checkView, confirmClickListener);
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) editTextView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editTextView, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        Window window = alertDialog.getWindow();
        window.setContentView(ll);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * 修改密码弹出框
     *
     * @param mContext
     */

    public void showChangePasswordDialog(final Activity mContext) {
        // Password-change dialog with three fields: old password, new password and confirmation.
        // Each field has a clear icon and a show/hide toggle that are visible only while the field
        // has text. The submit button becomes active only when all three are non-empty. Submit
        // checks the entries locally, posts EditPassWord and, on success, clears the saved
        // password and remember-me.
        if (mContext == null) {
            return;
        }
        handleContext = mContext;
        String token = ShareManager.getToken(mContext);
        // 没有用户信息
        if (NormalUtil.isEmpty(token)) {
            NormalUtil.showToast(mContext, "您还没有登录，请登录");
            return;
        }

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View ll = inflater.inflate(ResourceUtil.getLayoutId(mContext, "aiwu_sdk_dialog_modify_password"), null);

        final AlertDialog alertDialog = new AlertDialog.Builder(mContext,
                ResourceUtil.getStyleId(mContext, "aiwu_sdk_myCorDialog1")).create();
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                }
                return false;
            }
        });

        TextView dialogTitleView = ll.findViewById(ResourceUtil.getViewId(mContext, "dialog_title"));
        RelativeLayout secondAreaLayout = ll.findViewById(ResourceUtil.getViewId(mContext, "second_area"));
        RelativeLayout thirdAreaLayout = ll.findViewById(ResourceUtil.getViewId(mContext, "third_area"));


        final EditText firstEditView = ll.findViewById(ResourceUtil.getViewId(mContext, "first_editview"));
        // Typing is limited to ASCII digits, letters, space and the listed punctuation. The same
        // set is applied to all three fields.
        firstEditView.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ .@$!%*#_~?&^"));
        final EditText secondEditView = ll.findViewById(ResourceUtil.getViewId(mContext, "second_editview"));
        secondEditView.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ .@$!%*#_~?&^"));
        final EditText thirdEditView = ll.findViewById(ResourceUtil.getViewId(mContext, "third_editview"));
        thirdEditView.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ .@$!%*#_~?&^"));

        final ImageView clearView1 = ll.findViewById(ResourceUtil.getViewId(mContext, "clearView1"));
        clearView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstEditView.setText("");
            }
        });

        final ImageView hidePWDView1 = ll.findViewById(ResourceUtil.getViewId(mContext, "hidePWDView1"));
        hidePWDView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exact visible-password value counts as shown, so a tap switches to masked
                // text. Any other input type counts as hidden and switches to visible. The icon
                // changes to match.
                if (firstEditView.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    firstEditView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    hidePWDView1.setImageResource(ResourceUtil.getDrawableId(mContext, "aiwu_sdk_password_show"));
                } else {
                    firstEditView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    hidePWDView1.setImageResource(ResourceUtil.getDrawableId(mContext, "aiwu_sdk_password_hide"));
                }
                // Puts the cursor back at the end after the input type change.
                firstEditView.setSelection(firstEditView.getText().length());
            }
        });


        final ImageView clearView2 = ll.findViewById(ResourceUtil.getViewId(mContext, "clearView2"));
        clearView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondEditView.setText("");
            }
        });

        // Same show/hide toggle for the new-password field.
        final ImageView hidePWDView2 = ll.findViewById(ResourceUtil.getViewId(mContext, "hidePWDView2"));
        hidePWDView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondEditView.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    secondEditView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    hidePWDView2.setImageResource(ResourceUtil.getDrawableId(mContext, "aiwu_sdk_password_show"));
                } else {
                    secondEditView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    hidePWDView2.setImageResource(ResourceUtil.getDrawableId(mContext, "aiwu_sdk_password_hide"));
                }
                secondEditView.setSelection(secondEditView.getText().length());
            }
        });

        final ImageView clearView3 = ll.findViewById(ResourceUtil.getViewId(mContext, "clearView3"));
        clearView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thirdEditView.setText("");
            }
        });

        // Same show/hide toggle for the confirmation field.
        final ImageView hidePWDView3 = ll.findViewById(ResourceUtil.getViewId(mContext, "hidePWDView3"));
        hidePWDView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thirdEditView.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    thirdEditView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    hidePWDView3.setImageResource(ResourceUtil.getDrawableId(mContext, "aiwu_sdk_password_show"));
                } else {
                    thirdEditView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    hidePWDView3.setImageResource(ResourceUtil.getDrawableId(mContext, "aiwu_sdk_password_hide"));
                }
                thirdEditView.setSelection(thirdEditView.getText().length());
            }
        });


        TextView noticeView = ll.findViewById(ResourceUtil.getViewId(mContext, "noticeTip"));
        final TextView checkView = ll.findViewById(ResourceUtil.getViewId(mContext, "btn_check"));

        // Cancel is a layout rather than a button; tapping it only cancels the dialog.
        RelativeLayout cancelLayout = ll.findViewById(ResourceUtil.getViewId(mContext, "btn_cancel"));
        dialogTitleView.setText("修改密码");
        noticeView.setVisibility(View.GONE);

        firstEditView.setHint("请输入原密码");
        secondAreaLayout.setVisibility(View.VISIBLE);
        secondEditView.setHint("请输入新密码");
        thirdAreaLayout.setVisibility(View.VISIBLE);
        thirdEditView.setHint("再次填写新密码");
        cancelLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });

        final View.OnClickListener confirmClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checks in order: each field is non-empty, the new password differs from the old,
                // and the confirmation matches the new. For example, old "pass123" with new
                // "pass123" stops at the same-password toast. New "abc12345" with confirmation
                // "abc1234" stops at the mismatch toast.
                Editable firstPWD = firstEditView.getText();
                if (firstPWD == null || NormalUtil.isEmpty(firstPWD.toString())) {
                    NormalUtil.showToast(mContext, "请填写原密码");
                    return;
                }
                Editable secondPWD = secondEditView.getText();
                if (secondPWD == null || NormalUtil.isEmpty(secondPWD.toString())) {
                    NormalUtil.showToast(mContext, "请填写新密码");
                    return;
                }
                Editable thirdPWD = thirdEditView.getText();
                if (thirdPWD == null || NormalUtil.isEmpty(thirdPWD.toString())) {
                    NormalUtil.showToast(mContext, "请填写确认密码");
                    return;
                }

                if (firstPWD.toString().equals(secondPWD.toString())) {
                    NormalUtil.showToast(mContext, "新密码不能和旧密码相同");
                    return;
                }
                if (!secondPWD.toString().equals(thirdPWD.toString())) {
                    NormalUtil.showToast(mContext, "新密码和确认密码不同");
                    return;
                }
                // Without app info the method returns silently, with no toast.
                if (NormalUtil.getAppInfo(mContext) == null) {
                    return;
                }

                String hostUrl =  Constant.getInstance().HomeUrl(_handle);
                if (StringUtil.isEmpty(hostUrl)) {
                    return;
                }
                String url = hostUrl+"Post.aspx";
                Map<String, String> params = new HashMap<String, String>();
                params.put("Action", "EditPassWord");
                // Only the old and new passwords are sent; the confirmation is checked locally and
                // not sent.
                params.put("OldPassWord", firstPWD.toString());
                params.put("PassWord", secondPWD.toString());
                HttpClient.getInstance().post(url, params, new HttpResultLister() {
                    @Override
                    public void Success(int code, String response) {
                        try {
                            // HTTP 200 with Code 0 closes the dialog, blanks the stored password,
                            // turns off remember-me and toasts the server Message if there is one.
                            // HTTP 200 with another Code toasts a fixed text asking the user to
                            // check the old password. Any other status toasts a retry text.
                            if (HttpURLConnection.HTTP_OK == code) {
                                JSONObject json = new JSONObject(response);
                                int result = json.getInt("Code");
                                if (result == 0) {
                                    if (alertDialog.isShowing()) {
                                        alertDialog.cancel();
                                    }
                                    ShareManager.setUserPassword(mContext, "");
                                    ShareManager.setNeedRemember(mContext, false);
                                    if (json.has("Message")) {
                                        String obj = json.getString("Message");
                                        if (_handle != null) {
                                            Message msg = new Message();
                                            msg.what = 0;
                                            msg.obj = obj;
                                            _handle.sendMessage(msg);
                                        }
                                    }
                                } else {
                                    if (_handle != null) {
                                        Message msg = new Message();
                                        msg.what = 0;
                                        msg.obj = "修改密码失败，请确认原密码再试";
                                        _handle.sendMessage(msg);
                                    }

                                }
                            } else {
                                if (_handle != null) {
                                    Message msg = new Message();
                                    msg.what = 0;
                                    msg.obj = "修改密码失败，请重试";
                                    _handle.sendMessage(msg);
                                }
                            }
                        } catch (Exception e) {
                            NormalUtil.showToast(mContext, "修改密码失败，请重试");
                        }
                    }

                    @Override
                    public void Error(Exception e) {
                        NormalUtil.showToast(mContext, "修改密码失败，请重试");
                    }
                });
            }
        };

        final List<EditText> inputList = new ArrayList<>();
        inputList.add(firstEditView);
        inputList.add(secondEditView);
        inputList.add(thirdEditView);


        // Each of the three watchers does two things. It shows the field's clear and toggle icons
        // only while the field has text, then re-evaluates all three fields to enable or disable
        // submit.
        firstEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) {
                    clearView1.setVisibility(View.GONE);
                    hidePWDView1.setVisibility(View.GONE);
                } else {
                    clearView1.setVisibility(View.VISIBLE);
                    hidePWDView1.setVisibility(View.VISIBLE);
                }
                // isAllEffective ends true only when every field is non-empty. Each non-empty
                // field sets it true, and the first empty one sets it false and stops the loop.
                // For example, "a", "", "b" gives true, then false at the second field. Disabling
                // swaps the background and removes the click listener.
                boolean isAllEffective = false;
                for (EditText editText : inputList) {
                    Editable editable = editText.getText();
                    if (editable == null || NormalUtil.isEmpty(editable.toString())) {
                        isAllEffective = false;
                        break;
                    } else {
                        isAllEffective = true;
                    }
                }

                if (isAllEffective) {
                    checkView.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "aiwu_sdk_round_button_20_usable"));
                    checkView.setOnClickListener(confirmClickListener);
                } else {
                    checkView.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "aiwu_sdk_round_button_20_disable"));
                    checkView.setOnClickListener(null);
                }


            }
        });

        // Same logic for the new-password field.
        secondEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) {
                    clearView2.setVisibility(View.GONE);
                    hidePWDView2.setVisibility(View.GONE);
                } else {
                    clearView2.setVisibility(View.VISIBLE);
                    hidePWDView2.setVisibility(View.VISIBLE);
                }
                boolean isAllEffective = false;
                for (EditText editText : inputList) {
                    Editable editable = editText.getText();
                    if (editable == null || NormalUtil.isEmpty(editable.toString())) {
                        isAllEffective = false;
                        break;
                    } else {
                        isAllEffective = true;
                    }

                }

                if (isAllEffective) {
                    checkView.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "aiwu_sdk_round_button_20_usable"));
                    checkView.setOnClickListener(confirmClickListener);
                } else {
                    checkView.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "aiwu_sdk_round_button_20_disable"));
                    checkView.setOnClickListener(null);
                }


            }
        });
        // Same logic for the confirmation field.
        thirdEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) {
                    clearView3.setVisibility(View.GONE);
                    hidePWDView3.setVisibility(View.GONE);
                } else {
                    clearView3.setVisibility(View.VISIBLE);
                    hidePWDView3.setVisibility(View.VISIBLE);
                }
                boolean isAllEffective = false;
                for (EditText editText : inputList) {
                    Editable editable = editText.getText();
                    if (editable == null || NormalUtil.isEmpty(editable.toString())) {
                        isAllEffective = false;
                        break;
                    } else {
                        isAllEffective = true;
                    }
                }

                if (isAllEffective) {
                    checkView.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "aiwu_sdk_round_button_20_usable"));
                    checkView.setOnClickListener(confirmClickListener);
                } else {
                    checkView.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "aiwu_sdk_round_button_20_disable"));
                    checkView.setOnClickListener(null);
                }


            }
        });


        // Initial state before any typing, evaluated once with the same loop. The button starts
        // disabled unless all fields already hold text.
        checkView.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "aiwu_sdk_round_button_20_disable"));
        boolean isAllEffective = false;
        for (EditText editText : inputList) {
            Editable editable = editText.getText();
            if (editable == null || NormalUtil.isEmpty(editable.toString())) {
                isAllEffective = false;
                break;
            } else {
                isAllEffective = true;
            }
        }

        if (isAllEffective) {
            checkView.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "aiwu_sdk_round_button_20_usable"));
            checkView.setOnClickListener(confirmClickListener);
        } else {
            checkView.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "aiwu_sdk_round_button_20_disable"));
            checkView.setOnClickListener(null);
        }
        // The fields and handler also go to NormalUtil.setInputListener, alongside the watchers
        // above.
        NormalUtil.setInputListener(mContext, inputList, checkView, confirmClickListener);
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) firstEditView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(firstEditView, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        Window window = alertDialog.getWindow();
        window.setContentView(ll);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    /**
     * Shows a modal spinner with optional text, cancelling one that is already showing. The dialog
     * and image are kept in fields so message 20 from dismissLoadingView can cancel the dialog and
     * clear the animation.
     */
    protected void showLoadingView(Context mContext, String loadingNotice) {
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.cancel();
        }

        // A new Dialog on every call; the field always points at the latest one.
        mLoadingView = new Dialog(mContext, ResourceUtil.getStyleId(mContext, "aiwu_sdk_myCorDialog"));
        // 绑定布局
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View ll = inflater.inflate(ResourceUtil.getLayoutId(mContext, "aiwu_sdk_dialog_loading"), null);

        // 获取控件
        LinearLayout dialogView = ll.findViewById(ResourceUtil.getViewId(mContext, "dialog_view"));
        spaceshipImage = ll.findViewById(ResourceUtil.getViewId(mContext, "img"));
        TextView loadingInfo = ll.findViewById(ResourceUtil.getViewId(mContext, "loading_info"));
        // An empty notice hides the text line so only the spinner shows.
        if (!NormalUtil.isEmpty(loadingNotice)) {
            loadingInfo.setVisibility(View.VISIBLE);
            loadingInfo.setText(loadingNotice);
        } else {
            loadingInfo.setVisibility(View.GONE);
        }
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                mContext, ResourceUtil.getAnimId(mContext, "aiwu_sdk_loading_anim"));
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        // Tints the spinner with the blue colour resource looked up by name.
        spaceshipImage.setColorFilter(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "aiwu_sdk_blue_normal")));
        // The inner dialog_view container becomes the content, filling the dialog in both
        // directions.
        mLoadingView.setContentView(dialogView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mLoadingView.show();
    }

    /**
     * Real-name verification dialog asking for full name and ID card number. The user is
     * identified by the login token or, if there is none, by a temporary token, sent under Token
     * or TokenTemp. canceledTouchOutside controls outside taps. canBack decides whether back
     * cancels verification through the listener or is swallowed. On Code 0 it stores the real-name
     * status and birth year and notifies the listener through message 3.
     */
    public void showRealNameDialog(final Context mContext, final UserCenterListener userCenterListener, boolean canceledTouchOutside, final boolean canBack) {
        if (mContext == null) {
            return;
        }
        handleContext = mContext;
        // Ends up as either ("Token", login token) or ("TokenTemp", temporary token). With neither
        // token the method shows a toast and returns.
        String fieldName = "";
        String fieldValue = "";
        String token = ShareManager.getToken(mContext);
        // 没有用户信息
        if (NormalUtil.isEmpty(token)) {
            // 获取临时token
            String tempToken = ShareManager.getTokenTemp(mContext);
            // 临时token也没有
            if (NormalUtil.isEmpty(tempToken)) {
                NormalUtil.showToast(mContext, "您还没有登录，请登录");
                return;
            } else {
                fieldValue = tempToken;
                fieldName = "TokenTemp";
            }
        } else {
            fieldName = "Token";
            fieldValue = token;
        }

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View ll = inflater.inflate(ResourceUtil.getLayoutId(mContext, "aiwu_sdk_dialog_content"), null);

        final AlertDialog alertDialog = new AlertDialog.Builder(mContext,
                ResourceUtil.getStyleId(mContext, "aiwu_sdk_myCorDialog1")).create();
        // Applied here and again after show().
        alertDialog.setCanceledOnTouchOutside(canceledTouchOutside);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // With canBack set, back on key-down tells the listener that verification was
                // cancelled and closes the dialog. userCenterListener must be non-null on this
                // path.
                if (keyCode == KeyEvent.KEYCODE_BACK && canBack && event.getAction() == KeyEvent.ACTION_DOWN) {
                    userCenterListener.cancelRealNameAuthentication();
                    dialog.dismiss();
                } else if (keyCode == KeyEvent.KEYCODE_BACK && !canBack) {
                    // Without canBack every back event is consumed, on key-down and key-up alike,
                    // so back cannot leave the dialog.
                    return true;
                }
                return false;
            }
        });
        TextView dialogTitleView = ll.findViewById(ResourceUtil.getViewId(mContext, "dialog_title"));
        RelativeLayout secondAreaLayout = ll.findViewById(ResourceUtil.getViewId(mContext, "second_area"));
        RelativeLayout thirdAreaLayout = ll.findViewById(ResourceUtil.getViewId(mContext, "third_area"));


        final EditText firstEditView = ll.findViewById(ResourceUtil.getViewId(mContext, "first_editview"));
        final EditText secondEditView = ll.findViewById(ResourceUtil.getViewId(mContext, "second_editview"));

        TextView noticeView = ll.findViewById(ResourceUtil.getViewId(mContext, "noticeTip"));
        final TextView checkView = ll.findViewById(ResourceUtil.getViewId(mContext, "btn_check"));
        dialogTitleView.setText("实名认证");
        noticeView.setVisibility(View.VISIBLE);
        noticeView.setText("根据国家规定，游戏用户需要实名认证");

        firstEditView.setHint("请填写姓名");
        firstEditView.setInputType(InputType.TYPE_CLASS_TEXT);
        secondAreaLayout.setVisibility(View.VISIBLE);
        secondEditView.setHint("请填写身份证");
        secondEditView.setInputType(InputType.TYPE_CLASS_TEXT);
        thirdAreaLayout.setVisibility(View.GONE);


        // Copied into final locals so the click handler can use them.
        final String finalName = fieldName;
        final String finalToken = fieldValue;

        final View.OnClickListener confirmClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps that NormalUtil.isFastClick reports as too quick are ignored before any
                // checking.
                if (NormalUtil.isFastClick()) {
                    return;
                }

                final Editable firstValueEditable = firstEditView.getEditableText();
                final Editable secondValueEditable = secondEditView.getEditableText();
                if (firstValueEditable == null || NormalUtil.isEmpty(firstValueEditable.toString())) {
                    NormalUtil.showToast(mContext, "请填写姓名");
                    return;
                }

                if (secondValueEditable == null || NormalUtil.isEmpty(secondValueEditable.toString())) {
                    NormalUtil.showToast(mContext, "请填写身份证号");
                    return;
                }
                // The ID number is lowercased only for this check, which turns any uppercase
                // letter into lowercase. The request sends the number as typed. validate_effective
                // must return the string "1" for the check to pass.
                if (!NormalUtil.validate_effective(secondValueEditable.toString().toLowerCase()).equals("1")) {
                    NormalUtil.showToast(mContext, "请填写准确的身份证");
                    return;
                }


                String hostUrl = Constant.getInstance().HomeUrl(_handle);
                if (StringUtil.isEmpty(hostUrl)) {
                    return;
                }
                // The loading view opens only after every local check passes. Both callbacks close
                // it first through dismissLoadingView.
                showLoadingView(mContext, "实名认证中，请稍等...");
                String url = hostUrl+"Post.aspx";
                Map<String, String> params = new HashMap<String, String>();
                // The token goes under the chosen field name, followed by the ID number and name
                // as typed.
                params.put("Action", "FullNameVerify");
                params.put(finalName, finalToken);
                params.put("IdCard", secondValueEditable.toString());
                params.put("FullName", firstValueEditable.toString());
                HttpClient.getInstance().post(url, params, new HttpResultLister() {
                    @Override
                    public void Success(int code, String response) {
                        dismissLoadingView();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int result = jsonObject.getInt("Code");
                            // The HTTP status is not looked at; Code 0 is success. With a
                            // listener, the dialog closes. If the handler exists, the real-name
                            // flag and the birth year from IdCardUtil are saved before message 3
                            // calls RefreshRealName.
                            if (result == 0) {
                                if (userCenterListener != null) {
                                    if (alertDialog.isShowing()) {
                                        alertDialog.cancel();
                                    }
                                    if (_handle != null) {
                                        ShareManager.setRealNameStatus(mContext, true);
                                        ShareManager.setUserYear(mContext, IdCardUtil.getBirthYear(secondValueEditable.toString()));
                                        Message msg = new Message();
                                        msg.what = 3;
                                        msg.obj = userCenterListener;
                                        _handle.sendMessage(msg);
                                    }
                                }
                            }
                            if (jsonObject.has("Message")) {
                                String obj = jsonObject.getString("Message");
                                if (_handle != null) {
                                    Message msg = new Message();
                                    msg.what = 0;
                                    msg.obj = obj;
                                    _handle.sendMessage(msg);
                                }
                            }
                        } catch (Exception e) {
                            // Parse errors, a reply without Code and exceptions from the saving
                            // steps all end in this toast. The loading view was already dismissed
                            // at the top of Success.
                            NormalUtil.showToast(mContext, "实名认证失败，请重试");
                        }
                    }

                    @Override
                    public void Error(Exception e) {
                        dismissLoadingView();
                        NormalUtil.showToast(mContext, "实名认证失败，请重试");
                    }
                });

            }
        };

        List<EditText> inputList = new ArrayList<>();
        inputList.add(firstEditView);
        inputList.add(secondEditView);
        NormalUtil.setInputListener(mContext, inputList, checkView, confirmClickListener);
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) firstEditView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(firstEditView, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(canceledTouchOutside);
        Window window = alertDialog.getWindow();
        window.setContentView(ll);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * 解绑手机弹出框
     *
     */
    public void showUnBindingMobileDialog(final Activity mActivity, final String phoneMobile, final UserCenterListener userCenterListener) {
        // Phone-unbinding flow for the currently bound number. With no bound number it opens the
        // bind dialog instead, and without a login token it only shows a toast. When the account
        // name equals the phone it refuses and asks for an account change first. The send button
        // runs the captcha step for phoneMobile with CheckExists "0" and the message-1 cooldown.
        // Submit posts EditPhoneNumber with the code and an empty PhoneNumber1.
        if (mActivity == null) {
            return;
        }

        // Checked before the login token, so a user with no bound number always lands in the bind
        // flow, which does its own token check.
        if (NormalUtil.isEmpty(phoneMobile)) {
            showBindMobileDialog(mActivity, userCenterListener);
            return;
        }


        handleContext = mActivity;

        String token = ShareManager.getToken(mActivity);
        // 没有用户信息
        if (NormalUtil.isEmpty(token)) {
            NormalUtil.showToast(mActivity, "您还没有登录，请登录");
            return;
        }
        //对比手机和账号是否一致

        UserInfoEntity userInfoEntity = FloatMenuPresenter.getInstance().getUserInfoEntity();
        // The account comes from FloatMenuPresenter's user info, and the comparison is skipped
        // when there is none. getAccount must return a non-null value whenever the entity exists.
        if (userInfoEntity != null && userInfoEntity.getAccount().equals(phoneMobile))
        {
            NormalUtil.showToast(mActivity, "当前手机号和账号一致，请先更改账号");
            return;
        }
        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View ll = inflater.inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_dialog_change_mobile"), null);

        final AlertDialog alertDialog = new AlertDialog.Builder(mActivity,
                ResourceUtil.getStyleId(mActivity, "aiwu_sdk_myCorDialog1")).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                }
                return false;
            }
        });

        final EditText vCodeEditView = ll.findViewById(ResourceUtil.getViewId(mActivity,"et_vcode"));
        // Stored in the field so message-1 ticks update this dialog's button.
        vCodeButton = ll.findViewById(ResourceUtil.getViewId(mActivity,"btn_send_vcode"));
        final TextView checkView = ll.findViewById(ResourceUtil.getViewId(mActivity, "btn_check"));
        TextView noticeTipView = ll.findViewById(ResourceUtil.getViewId(mActivity,"noticeTip"));
        // Reopening during a cooldown shows the remaining seconds and keeps the button disabled.
        // The same block is repeated after the notice text is set.
        if (sendSMSTime > 0 && isColdTime) {
            vCodeButton.setText("剩余(" + sendSMSTime + ")秒");
            vCodeButton.setEnabled(false);
        }
        vCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No number is typed here; the captcha step and the SMS go to the bound
                // phoneMobile.
                if (sendSMSTime <= 0 || !isColdTime) {
                    showMobileVCodeDialog(mActivity, phoneMobile, "0", 1);
                }
            }
        });


        // Shows the number that will be unbound.
        noticeTipView.setText("当前绑定手机号为:"+phoneMobile);
        if (sendSMSTime > 0 && isColdTime) {
            vCodeButton.setText("剩余(" + sendSMSTime + ")秒");
            vCodeButton.setEnabled(false);
        }
        //修改手机号提交
        View.OnClickListener checkClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Editable vCodeEditable = vCodeEditView.getText();
                if (vCodeEditable == null || NormalUtil.isEmpty(vCodeEditable.toString())) {
                    NormalUtil.showToast(mActivity, "验证码不能为空");
                    return;
                }

                String hostUrl =  Constant.getInstance().HomeUrl(_handle);
                if (StringUtil.isEmpty(hostUrl)) {
                    return;
                }
                String url = hostUrl+"Post.aspx";
                Map<String, String> params = new HashMap<String, String>();
                params.put("Action", "EditPhoneNumber");
                params.put("PhoneNumber", phoneMobile);
                params.put("VerifyCode", vCodeEditable.toString());
                // The current number goes in PhoneNumber with an empty PhoneNumber1, whereas the
                // bind flow sends the new number in both.
                params.put("PhoneNumber1", "");
                HttpClient.getInstance().post(url, params, new HttpResultLister() {
                    @Override
                    public void Success(int code, String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            int result = json.getInt("Code");
                            if (result == 0) {
                                if (userCenterListener != null) {
                                    ChangeInfoObj changeInfoObj = new ChangeInfoObj();
                                    changeInfoObj.setUserCenterLister(userCenterListener);

                                    // Auto-login is cleared only when its stored name is
                                    // non-empty, differs from the phone being unbound and differs
                                    // from the stored user name. For example, a stored name equal
                                    // to ShareManager's user name is kept.
                                    if (AutoLoginManager.hasAutoAccount()) {
                                        String autoAccount = AutoLoginManager.getAutoAccount(key);
                                        String[] autoInfo = autoAccount.split(AUTO_LOGIN_TAG);
                                        if (!autoInfo[0].isEmpty()) {
                                            if (!autoInfo[0].equals(phoneMobile)) {
                                                if (!autoInfo[0].equals(ShareManager.getUserName(mActivity))) {
                                                    AutoLoginManager.clearAutoAccount();
                                                }
                                            }
                                        }
                                    }
                                    // No value is attached, so handleMessage case 6 passes null on
                                    // to RefreshBindMobile.
                                    if (_handle != null) {
                                        Message msg = new Message();
                                        msg.what = 6;
                                        msg.obj = changeInfoObj;
                                        _handle.sendMessage(msg);
                                    }
                                }
                                // The dialog closes on Code 0 even without a listener. In the
                                // account flow, closing depends on the listener.
                                if (alertDialog.isShowing()) {
                                    alertDialog.cancel();
                                }
                            }
                            if (json.has("Message")) {
                                String obj = json.getString("Message");
                                if (_handle != null) {
                                    Message msg = new Message();
                                    msg.what = 0;
                                    msg.obj = obj;
                                    _handle.sendMessage(msg);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void Error(Exception e) {

                    }
                });

            }
        };

        List<EditText> inputList = new ArrayList<>();
        inputList.add(vCodeEditView);
        NormalUtil.setInputListener(mActivity, inputList, checkView, checkClickListener);
        Window window = alertDialog.getWindow();
        window.setContentView(ll);
        // Only the input-method flag is cleared here and no soft-input mode is set. The decor view
        // gets 10-pixel padding on every side.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.getDecorView().setPadding(10,10,10,10);
    }

    /**
     * Carries data from the HTTP callbacks to handleMessage cases 4 to 6: the listener to notify,
     * the new value, and the dialog to close in the nickname flow only. alertDialog has no
     * accessor and is read and written directly.
     */
    private class ChangeInfoObj {
        private UserCenterListener userCenterListener;
        private AlertDialog alertDialog;

        private String infoValue;

        public String getInfoValue() {
            return infoValue;
        }

        public UserCenterListener getUserCenterLister() {
            return userCenterListener;
        }

        public void setInfoValue(String value) {
            this.infoValue = value;
        }

        public void setUserCenterLister(UserCenterListener userCenterListener) {
            this.userCenterListener = userCenterListener;
        }
    }

    /**
     * Carries message 7: the downloaded captcha bitmap, the image view that will show it and the
     * placeholder view that gets hidden.
     */
    public  class VCodeInfo {
        ImageView imageView;
        BorderTextView textView;
        Bitmap bitmap;
    }
}
