package com.norvinor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.norvinor.example.GameActivity;
import com.norvinor.sdk.admin.AiwuSDK;
import com.norvinor.sdk.presenter.FloatMenuPresenter;
import com.norvinor.sdk.presenter.ShareManager;
import com.norvinor.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends SdkTestBase {

    private void typeAndLogin(String account, String password) {
        AlertDialog dialog = latestAlert();
        ((EditText) dialog.findViewById(id("et_account"))).setText(account);
        ((EditText) dialog.findViewById(id("et_password"))).setText(password);
        dialog.findViewById(id("btn_login")).performClick();
    }

    /** Logs aw10001 in through the login dialog and returns what the game received. */
    static String loginPlayer1(SdkTestBase test) throws Exception {
        test.game.login();
        AlertDialog dialog = latestAlert();
        ((EditText) dialog.findViewById(test.id("et_account"))).setText("aw10001");
        ((EditText) dialog.findViewById(test.id("et_password"))).setText("123456");
        dialog.findViewById(test.id("btn_login")).performClick();
        return received("Success");
    }

    @Test
    public void initAppliesTheGameSettings() throws Exception {
        waitFor(() -> FloatMenuPresenter.getInstance().isGift());
        assertTrue(ShareManager.getCanDiscount(game));
        assertTrue(ShareManager.getIsCeil(game));
        assertEquals(1, FloatMenuPresenter.getInstance().getSpeedUp());
        assertEquals("开通月卡每天领代金券", FloatMenuPresenter.getInstance().getVoucherHint1());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPasswordThenRemembers() throws Exception {
        game.login();
        AlertDialog dialog = latestAlert();
        typeAndLogin("", "123456");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        typeAndLogin("aw10001", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        typeAndLogin("aw10001", "bad");
        assertEquals("Failure 账号或密码错误", received("Failure"));
        assertTrue(dialog.isShowing());

        typeAndLogin("aw10001", "123456");
        JSONObject json = new JSONObject(received("Success").substring("Success 0 ".length()));
        assertEquals("0", json.getString("Code"));
        assertEquals("101", json.getString("AccountId"));
        assertEquals(json.getString("Token"), ShareManager.getToken(game));
        assertFalse(dialog.isShowing());

        // a fresh login uses the remembered account, without the dialog
        GameActivity.received.clear();
        later();
        game.login();
        String again = received("Success");
        assertEquals(dialog, latestAlert());
        assertTrue(again.contains("\"AccountId\":\"101\""));
    }

    @Test
    public void reportRoleReachesTheServer() throws Exception {
        loginPlayer1(this);
        waitFor(() -> StandInServer.data.getJSONArray("roleReports").length() == 1);
        JSONObject report = StandInServer.data.getJSONArray("roleReports").getJSONObject(0);
        assertEquals("10086", report.getString("RoleId"));
        assertEquals("勇者", report.getString("RoleName"));
        assertEquals("一区", report.getString("ServerName"));
        assertEquals("30", report.getString("RoleLevel"));
        assertEquals("1", report.getString("UserId"));
    }

    @Test
    public void exitDialogShowsTitleAndConfirmReachesLogoutListener() throws Exception {
        AiwuSDK.Logout(game, "离开游戏", "确定离开吗", "离开");
        AlertDialog dialog = latestAlert();
        assertEquals("离开", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        clickButton(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Logout", received("Logout"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void onDestroyClearsTheSession() throws Exception {
        loginPlayer1(this);
        assertFalse(ShareManager.getToken(game).isEmpty());
        controller.pause().stop().destroy();
        assertEquals("", ShareManager.getToken(game));
    }
}
