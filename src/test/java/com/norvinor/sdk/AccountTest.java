package com.norvinor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvinor.example.GameActivity;
import com.norvinor.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends SdkTestBase {

    private JSONObject user() throws Exception {
        return StandInServer.findUser("UserId", "1");
    }

    private String toast() throws Exception {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    private void type(Dialog dialog, String field, String text) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(id(field))).setText(text);
    }

    /** Types as a keyboard does: the field's key listener filters each character it takes. */
    private void typeKeys(Dialog dialog, String field, String text) {
        type(dialog, field, "");
        ((EditText) dialog.findViewById(id(field))).append(text);
    }

    @Test
    public void childAccountsAddRenameAndSwitch() throws Exception {
        Dialog center = openUserCenter();
        center.findViewById(id("user_account_child_manager")).performClick();
        Dialog manager = latestDialog();
        ListView list = manager.findViewById(id("child_userList"));
        assertEquals("小号1", ((TextView) manager.findViewById(id("accountNameView"))).getText().toString());
        // selling the current account goes through the market app, which is not installed
        waitFor(() -> manager.findViewById(id("sellAccount")).hasOnClickListeners());
        manager.findViewById(id("sellAccount")).performClick();
        assertTrue(texts(latestAlert().getWindow().getDecorView()).contains("出售账号功能需要安装"));
        manager.findViewById(id("addChildAccount")).performClick();
        AlertDialog add = latestAlert();
        type(add, "first_editview", "小号2");
        add.findViewById(id("btn_check")).performClick();
        waitFor(() -> list.getCount() == 1);
        assertEquals(2, user().getJSONArray("Children").length());

        list.getAdapter().getView(0, null, list).findViewById(id("left_area")).performClick();
        AlertDialog rename = latestAlert();
        type(rename, "first_editview", "打金号");
        rename.findViewById(id("btn_check")).performClick();
        waitFor(() -> user().getJSONArray("Children").getJSONObject(1).getString("AccountName").equals("打金号"));

        long id = user().getJSONArray("Children").getJSONObject(1).getLong("AccountId");
        GameActivity.received.clear();
        list.getAdapter().getView(0, null, list).findViewById(id("changeAccountChild")).performClick();
        String switched = received("Success 202");
        assertTrue(switched, switched.contains("\"AccountId\":\"" + id + "\""));
        assertTrue(GameActivity.received.toString(), GameActivity.received.stream().noneMatch(l -> l.startsWith("Failure")));
    }

    @Test
    public void mobileUnbindAndBindThroughCaptchaAndSms() throws Exception {
        Dialog center = openUserCenter();
        center.findViewById(id("user_mobile")).performClick();
        AlertDialog unbind = latestAlert();
        assertTrue(texts(unbind.getWindow().getDecorView()).contains("当前绑定手机号为:13800138000"));
        sendSms(unbind);
        type(unbind, "et_vcode", "000000");
        unbind.findViewById(id("btn_check")).performClick();
        assertEquals("短信验证码错误", toast());
        type(unbind, "et_vcode", StandInServer.data.getJSONObject("smsCodes").getString("13800138000"));
        unbind.findViewById(id("btn_check")).performClick();
        assertEquals("解绑成功", toast());
        assertEquals("", user().getString("PhoneNumber"));

        waitFor(() -> ((TextView) center.findViewById(id("user_mobile"))).getText().toString().equals("未绑定手机"));
        center.findViewById(id("user_mobile")).performClick();
        AlertDialog bind = latestAlert();
        type(bind, "et_mobile", "13900139000");
        sendSms(bind);
        type(bind, "et_vcode", StandInServer.data.getJSONObject("smsCodes").getString("13900139000"));
        bind.findViewById(id("btn_check")).performClick();
        assertEquals("绑定成功", toast());
        assertEquals("13900139000", user().getString("PhoneNumber"));
    }

    /** Asks for an SMS code: the captcha dialog shows the server's picture, and its code is read back from the server. */
    private void sendSms(AlertDialog dialog) throws Exception {
        dialog.findViewById(id("btn_send_vcode")).performClick();
        AlertDialog captcha = latestAlert();
        waitFor(() -> StandInServer.data.getJSONObject("captchas").length() == 1
                && captcha.findViewById(id("img_vcode")).getVisibility() == android.view.View.VISIBLE);
        String code = StandInServer.data.getJSONObject("captchas").getString(StandInServer.data.getJSONObject("captchas").keys().next());
        type(captcha, "et_vcode", "0000");
        captcha.findViewById(id("btn_check")).performClick();
        assertEquals("图片验证码错误", toast());
        dialog.findViewById(id("btn_send_vcode")).performClick();
        AlertDialog again = latestAlert();
        waitFor(() -> StandInServer.data.getJSONObject("captchas").length() == 1);
        type(again, "et_vcode", StandInServer.data.getJSONObject("captchas").getString(StandInServer.data.getJSONObject("captchas").keys().next()));
        again.findViewById(id("btn_check")).performClick();
        assertEquals("发送成功", toast());
    }

    @Test
    public void qqUnbindChangesItsIcon() throws Exception {
        Dialog center = openUserCenter();
        center.findViewById(id("bindMobileArea")).performClick();
        Dialog bindings = latestDialog();
        bindings.findViewById(id("QQBindArea")).performClick();
        clickButton(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !user().getBoolean("QQStatus"));
        waitFor(() -> shadowOf(bindings.findViewById(id("qqicon")).getBackground()).getCreatedFromResId()
                == game.getResources().getIdentifier("aiwu_sdk_ic_qq_unbind", "drawable", game.getPackageName()));
    }

    @Test
    public void editsRefuseEmptyOrUnchangedThenChangeTheServer() throws Exception {
        Dialog center = openUserCenter();
        center.findViewById(id("user_nickname")).performClick();
        AlertDialog nick = latestAlert();
        // with an empty field the button does nothing
        type(nick, "first_editview", "");
        nick.findViewById(id("btn_check")).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        type(nick, "first_editview", "玩家一");
        nick.findViewById(id("btn_check")).performClick();
        assertEquals("昵称没有改变", toast());
        type(nick, "first_editview", "新昵称");
        nick.findViewById(id("btn_check")).performClick();
        assertEquals("修改成功", toast());
        assertEquals("新昵称", user().getString("NickName"));
        assertEquals("新昵称", ((TextView) center.findViewById(id("user_nickname"))).getText().toString());

        center.findViewById(id("userAccountArea")).performClick();
        AlertDialog account = latestAlert();
        account.findViewById(id("confirmView")).performClick();
        assertEquals("账号没有改变", toast());
        type(account, "first_editview", "aw10002x");
        account.findViewById(id("confirmView")).performClick();
        assertEquals("修改成功", toast());
        assertEquals("aw10002x", user().getString("UserName"));

        center.findViewById(id("user_password_area")).performClick();
        AlertDialog password = latestAlert();
        type(password, "first_editview", "123456");
        type(password, "second_editview", "123456");
        type(password, "third_editview", "123456");
        password.findViewById(id("btn_check")).performClick();
        assertEquals("新密码不能和旧密码相同", toast());
        // a new password may hold j and @
        typeKeys(password, "second_editview", "abc88j@");
        typeKeys(password, "third_editview", "abc88j@");
        // a tap on the word 显示 reaches the toggle under it: the password shows and the toggle's art changes
        android.view.View toggle = (android.view.View) password.findViewById(id("hidePWDView3")).getParent();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        touch(toggle, android.view.MotionEvent.ACTION_DOWN, 20, 20);
        touch(toggle, android.view.MotionEvent.ACTION_UP, 20, 20);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, ((EditText) password.findViewById(id("third_editview"))).getInputType());
        assertEquals(game.getResources().getIdentifier("aiwu_sdk_password_hide", "drawable", game.getPackageName()),
                shadowOf(((android.widget.ImageView) password.findViewById(id("hidePWDView3"))).getDrawable()).getCreatedFromResId());
        password.findViewById(id("btn_check")).performClick();
        assertEquals("修改成功", toast());
        assertEquals("abc88j@", user().getString("PassWord"));

        // the next login needs the new password
        GameActivity.received.clear();
        later();
        game.login();
        AlertDialog login = latestAlert();
        type(login, "et_account", "aw10002x");
        type(login, "et_password", "123456");
        login.findViewById(id("btn_login")).performClick();
        assertEquals("Failure 账号或密码错误", received("Failure"));
        type(login, "et_password", "abc88j@");
        login.findViewById(id("btn_login")).performClick();
        received("Success 0");
    }

    @Test
    public void realNameRefusesBadIdAndRecordsGoodOne() throws Exception {
        Dialog center = openUserCenter();
        center.findViewById(id("isReal_area")).performClick();
        AlertDialog realName = latestAlert();
        type(realName, "first_editview", "张三");
        type(realName, "second_editview", "110105199003071238");
        later();
        realName.findViewById(id("btn_check")).performClick();
        assertEquals("请填写准确的身份证", toast());
        later();
        type(realName, "second_editview", "110105199003071239");
        realName.findViewById(id("btn_check")).performClick();
        assertEquals("实名认证成功", toast());
        assertEquals("110105199003071239", user().getString("IdCard"));
        assertEquals("张三", user().getString("FullName"));
        assertEquals("已实名", ((TextView) center.findViewById(id("isReal"))).getText().toString());
        assertFalse(realName.isShowing());
    }
}
