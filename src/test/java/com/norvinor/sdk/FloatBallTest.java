package com.norvinor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.norvinor.example.GameActivity;
import com.norvinor.sdk.activity.MonthlyCardActivity;
import com.norvinor.sdk.activity.TextContentActivity;
import com.norvinor.sdk.activity.WebActivity;
import com.norvinor.sdk.admin.AiwuSDK;
import com.norvinor.sdk.floatBall.floatball.FloatBall;
import com.norvinor.sdk.presenter.ShareManager;
import com.norvinor.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


public class FloatBallTest extends SdkTestBase {

    @Test
    public void ballClickOpensUserCenterWithUserInfoAndTiles() throws Exception {
        String center = texts(openUserCenter().getWindow().getDecorView());
        assertTrue(center, center.contains("|玩家一|"));
        assertTrue(center, center.contains("|aw10001|"));
        assertTrue(center, center.contains("|手机号:13800138000|"));
        assertTrue(center, center.contains("|0|"));
        assertTrue(center, center.contains("|消息|7|"));
        assertTrue(center, center.contains("|小号1|"));
        assertTrue(center, center.contains("开服|返利|礼包|代金券|"));
    }

    @Test
    public void failedUserInfoLeavesTheBallUsableAndRechargeWaitsForIt() throws Exception {
        LoginTest.loginPlayer1(this);
        waitFor(() -> ball() != null);
        org.json.JSONObject user = StandInServer.findUser("UserId", "1");
        Object money = user.remove("Money"); // the server errs (500) on the user info
        later();
        touch(ball(), MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball(), MotionEvent.ACTION_UP, 10, 10);
        Dialog failed = latestDialog();
        // recharge tapped before the user info came opens nothing
        failed.findViewById(id("userRecharge")).performClick();
        assertSame(failed, latestDialog());
        Thread.sleep(1000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        user.put("Money", money);
        failed.dismiss();
        later();
        touch(ball(), MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball(), MotionEvent.ACTION_UP, 10, 10);
        Dialog center = latestDialog();
        waitFor(() -> texts(center.getWindow().getDecorView()).contains("玩家一"));
        center.findViewById(id("userRecharge")).performClick();
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("aw10001"));
    }

    @Test
    public void centerRowsHaveAHeightAndScrollIntoView() throws Exception {
        Dialog center = openUserCenter();
        for (String row : new String[]{"userAccount", "user_mobile", "aiwuMoney", "noticeArea", "articleArea", "rl_monthly_card", "account_logout", "user_password_area"}) {
            assertTrue(row, center.findViewById(id(row)).getHeight() > 0);
        }
        View logout = center.findViewById(id("account_logout"));
        android.widget.ScrollView scroll = (android.widget.ScrollView) center.findViewById(id("viewPager")).getParent().getParent();
        scroll.scrollTo(0, logout.getTop());
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(logout.getLocalVisibleRect(shown));
    }

    @Test
    public void dragOntoHideAreaAndConfirmRemovesBall() throws Exception {
        LoginTest.loginPlayer1(this);
        waitFor(() -> ball() != null);
        FloatBall ball = ball();
        int width = game.getResources().getDisplayMetrics().widthPixels;
        int height = game.getResources().getDisplayMetrics().heightPixels;
        android.view.WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams) ball.getLayoutParams();
        float x = 10 + width / 2f - params.x;
        float y = 10 + height - 20 - params.y;
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_MOVE, x, y);
        touch(ball, MotionEvent.ACTION_UP, x, y);
        android.app.AlertDialog confirm = latestAlert();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("是否隐藏悬浮球?"));
        clickButton(confirm, DialogInterface.BUTTON_POSITIVE);
        assertNull(ball());
    }

    @Test
    public void releasedBallSnapsToTheNearestEdge() throws Exception {
        LoginTest.loginPlayer1(this);
        waitFor(() -> ball() != null);
        FloatBall ball = ball();
        android.view.WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams) ball.getLayoutParams();
        int width = game.getResources().getDisplayMetrics().widthPixels;
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_MOVE, width * 3 / 4f, 100);
        touch(ball, MotionEvent.ACTION_UP, width * 3 / 4f, 100);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(width - params.width, params.x);
    }

    @Test
    public void floatBallDestroyRemovesBall() throws Exception {
        LoginTest.loginPlayer1(this);
        waitFor(() -> ball() != null);
        AiwuSDK.FloatBallDestroy();
        assertNull(ball());
    }

    @Test
    public void logoutButtonClearsSessionAndTellsGame() throws Exception {
        Dialog center = openUserCenter();
        center.findViewById(id("account_logout")).performClick();
        clickButton(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("", ShareManager.getToken(game));
        assertEquals("Failure 账号已退出，请重新登录", received("Failure"));
        assertNull(ball());
        // the next login asks for the account again
        GameActivity.received.clear();
        later();
        game.login();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(latestAlert().isShowing());
        assertNotNull(latestAlert().findViewById(id("et_account")));
        assertTrue(GameActivity.received.isEmpty());
    }

    @Test
    public void centerAreasOpenTheirPages() throws Exception {
        Dialog center = openUserCenter();
        center.findViewById(id("agreementArea")).performClick();
        Intent agreement = shadowOf(game).getNextStartedActivity();
        assertEquals(TextContentActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(2, agreement.getIntExtra("extra_texttype", 0));
        center.findViewById(id("parentArea")).performClick();
        assertEquals(1, shadowOf(game).getNextStartedActivity().getIntExtra("extra_texttype", 0));
        center.findViewById(id("rl_monthly_card")).performClick();
        assertEquals(MonthlyCardActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        center.findViewById(id("installAppArea")).performClick();
        Dialog install = latestDialog();
        install.findViewById(id("aiwuurl")).performLongClick();
        assertEquals("二维码保存成功", ShadowToast.getTextOfLatestToast());
        // turned to landscape meanwhile, the center comes back on the left, 6/10 of the width wide
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        install.findViewById(id("btn_back")).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.WindowManager.LayoutParams params = center.getWindow().getAttributes();
        assertEquals(android.view.Gravity.LEFT, params.gravity);
        assertEquals(game.getResources().getDisplayMetrics().widthPixels * 6 / 10, params.width);
    }

    @Test
    public void customerServiceAndMonthCardPagesLoad() throws Exception {
        StandInServer.findUser("UserId", "1").put("SurplusDate", 12);
        Dialog center = openUserCenter();
        android.support.v4.view.ViewPager pager = center.findViewById(id("viewPager"));
        clickTile(pager, "客服");
        Intent kefu = shadowOf(game).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), kefu.getComponent().getClassName());
        assertEquals("https://sdk.service.example/kefu/kefu.html", kefu.getStringExtra("extra_url"));
        assertTrue(page(kefu.getStringExtra("extra_url")).startsWith("text/html; charset=utf-8 <html>"));

        center.findViewById(id("rl_monthly_card")).performClick();
        MonthlyCardActivity month = Robolectric.buildActivity(MonthlyCardActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        String url = shadowOf((android.webkit.WebView) ((android.view.ViewGroup) month.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("MonthlyCard.aspx?Token=" + ShareManager.getToken(game)));
        assertTrue(page(url).contains("月卡剩余12天"));
    }

    @Test
    public void marketPagesOpenTheAppOrFallBack() throws Exception {
        AiwuSDK.GoToGameDetailActivity(game, "1001", "2001");
        assertTrue(texts(latestAlert().getWindow().getDecorView()).contains("您的手机未安装乐玩游戏宝盒"));
        AiwuSDK.GoToBTActivity(game);
        Intent web = shadowOf(game).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.gamebox.example", web.getStringExtra("extra_url"));

        PackageInfo market = new PackageInfo();
        market.packageName = "com.norvinor.market";
        market.versionCode = 2400;
        shadowOf(game.getPackageManager()).installPackage(market);
        AiwuSDK.GoToGameDetailActivity(game, "1001", "2001");
        Intent detail = shadowOf(game).getNextStartedActivity();
        assertEquals("com.norvinor.market.main.ui.AppDetailActivity", detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("sdk_game_id"));
        AiwuSDK.GoToBTActivity(game);
        assertEquals("/DiyPage/BTGame.aspx", shadowOf(game).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void expiredTokenLogsOutAndCenterOpensAgainAfterLogin() throws Exception {
        LoginTest.loginPlayer1(this);
        waitFor(() -> ball() != null);
        StandInServer.expireSessions();
        later();
        touch(ball(), MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball(), MotionEvent.ACTION_UP, 10, 10);
        assertEquals("Failure 账号已退出，请重新登录", received("Failure"));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(ShareManager.getToken(game).length() > 0);
        com.norvinor.example.GameActivity.received.clear();
        later();
        openUserCenter();
    }
}
