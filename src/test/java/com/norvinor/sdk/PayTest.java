package com.norvinor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.norvinor.example.GameActivity;
import com.norvinor.sdk.activity.WebViewActivity;
import com.norvinor.sdk.admin.AiwuSDK;
import com.norvinor.sdk.presenter.FloatMenuPresenter;
import com.norvinor.sdk.presenter.LoginPresenter;
import com.norvinor.sdk.presenter.ShareManager;
import com.norvinor.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends SdkTestBase {

    private JSONObject user() throws Exception {
        return StandInServer.findUser("UserId", "1");
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 100;
        shadowOf(game.getPackageManager()).installPackage(info);
    }

    private String text(Dialog dialog, String name) {
        return ((TextView) dialog.findViewById(id(name))).getText().toString();
    }

    /** Logs in, then the game asks to pay 6 元; returns the pay dialog. */
    private AlertDialog orderPay() throws Exception {
        LoginTest.loginPlayer1(this);
        GameActivity.received.clear();
        later();
        AiwuSDK.OrderPay(game, 6, "goods1", "60钻石", "1", "勇者", "ext", GameActivity.ROLE, game.payListener);
        waitFor(() -> latestAlert() != null && latestAlert().findViewById(id("tv_all_money")) != null);
        return latestAlert();
    }

    @Test
    public void payDialogShowsPriceAndVouchersAndReceivesOne() throws Exception {
        StandInServer.data.getJSONArray("ownedVouchers").put(new JSONObject(StandInServer.data.getJSONArray("vouchers").getJSONObject(0).toString())
                .put("ForUserId", "1").put("Code", "V1"));
        AlertDialog pay = orderPay();
        assertEquals("6.00", text(pay, "recharge_money"));
        assertEquals("60钻石", text(pay, "recharge_name"));
        assertEquals("5.00", text(pay, "tv_all_money"));
        assertEquals("1", text(pay, "tv_voucher_money"));

        pay.findViewById(id("rl_voucher_parent")).performClick();
        Dialog picker = latestDialog();
        ViewPager pager = picker.findViewById(id("viewPager"));
        waitFor(() -> pager.getChildCount() == 2);
        ListView mine = pager.getChildAt(0).findViewById(id("lv_voucher"));
        assertEquals(2, mine.getCount());
        mine.performItemClick(null, 1, 1);
        picker.dismiss();
        waitFor(() -> text(pay, "tv_all_money").equals("6.00"));

        pay.findViewById(id("rl_voucher_parent")).performClick();
        Dialog picker2 = latestDialog();
        ViewPager pager2 = picker2.findViewById(id("viewPager"));
        waitFor(() -> pager2.getChildCount() == 2);
        ListView canGet = pager2.getChildAt(1).findViewById(id("lv_voucher"));
        waitFor(() -> canGet.getCount() == 2);
        canGet.getAdapter().getView(0, null, canGet).findViewById(id("crl")).performClick();
        ListView mine2 = pager2.getChildAt(0).findViewById(id("lv_voucher"));
        waitFor(() -> mine2.getCount() == 3);
        assertEquals(2, StandInServer.data.getJSONArray("ownedVouchers").length());
    }

    @Test
    public void payRowsHaveAHeight() throws Exception {
        AlertDialog pay = orderPay();
        for (String row : new String[]{"alipay_area", "wxpay_area", "aixin_area", "recharge_money"}) {
            assertTrue(row, pay.findViewById(id(row)).getHeight() > 0);
        }
    }

    @Test
    public void aixinPayNeedsBalanceThenPaysAndIsRecorded() throws Exception {
        AlertDialog pay = orderPay();
        pay.findViewById(id("aixin_area")).performClick();
        waitFor(() -> "您的爱心不足，请选择支付宝或者微信支付".equals(ShadowToast.getTextOfLatestToast()));

        user().put("Money", 1000);
        int records = StandInServer.data.getJSONArray("moneyLogs").length();
        pay.findViewById(id("aixin_area")).performClick();
        waitFor(() -> latestAlert() != pay);
        AlertDialog confirm = latestAlert();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("1000个爱心，当前需要支付600个爱心，确定支付吗？"));
        confirm.findViewById(id("btn_check")).performClick();
        assertEquals("PaySuccess 支付成功", received("PaySuccess"));
        assertEquals(400, user().getInt("Money"));
        assertEquals(records + 1, StandInServer.data.getJSONArray("moneyLogs").length());

        AiwuSDK.CheckPayResult("", "goods1", (code, msg) -> GameActivity.received.add("GetPayResult " + code + " " + msg));
        assertEquals("GetPayResult 1 Success", received("GetPayResult"));
    }

    @Test
    public void alipayUnpaidFailsAndPaidSucceeds() throws Exception {
        install("com.eg.android.AlipayGphone");
        AlertDialog pay = orderPay();
        pay.findViewById(id("alipay_area")).performClick();
        assertEquals("PayFailure 用户中途取消", received("PayFailure"));
        assertTrue(PayTask.lastOrderInfo, PayTask.lastOrderInfo.contains("&total_amount=6.00&"));

        PayTask.setNextResultStatus("9000");
        pay.findViewById(id("alipay_area")).performClick();
        assertEquals("PaySuccess 支付成功", received("PaySuccess"));
        AiwuSDK.CheckPayResult("", "goods1", (code, msg) -> GameActivity.received.add("GetPayResult " + code + " " + msg));
        assertEquals("GetPayResult 1 Success", received("GetPayResult"));
    }

    @Test
    public void priceInFenGameSettingsAndServerErrorsInThePayDialog() throws Exception {
        waitFor(() -> FloatMenuPresenter.getInstance().isGift());
        StandInServer.data.getJSONObject("games").getJSONObject("1001").put("AliPay", false).put("Gift", false);
        LoginPresenter.getInstance().requestNoticeInfo();
        waitFor(() -> !FloatMenuPresenter.getInstance().isGift());
        user().put("Money", 5000);
        LoginTest.loginPlayer1(this);
        later();
        AiwuSDK.OrderPay(game, 18.99, "goods3", "钻石", "1", "勇者", "ext", GameActivity.ROLE, game.payListener);
        waitFor(() -> latestAlert() != null && latestAlert().findViewById(id("tv_all_money")) != null);
        AlertDialog pay = latestAlert();
        // the game's settings apply when the player holds no voucher
        assertEquals(android.view.View.GONE, pay.findViewById(id("alipay_area")).getVisibility());
        pay.findViewById(id("aixin_area")).performClick();
        waitFor(() -> latestAlert() != pay);
        assertTrue(texts(latestAlert().getWindow().getDecorView()).contains("当前需要支付1899个爱心"));
        latestAlert().dismiss();
        // an expired session is told to the player, and the game keeps running
        StandInServer.expireSessions();
        pay.findViewById(id("aixin_area")).performClick();
        assertEquals("Failure 账号已退出，请重新登录", received("Failure"));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatOpensSignedFormAndUnpaidOrderFails() throws Exception {
        install("com.tencent.mm");
        AlertDialog pay = orderPay();
        pay.findViewById(id("wxpay_area")).performClick();
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        String form = intent.getStringExtra("extra_post_param");
        assertTrue(form, form.startsWith("CpOrderId=goods1&Ext1=1&Ext2=ext&GameId=1001&Money=600&"));
        String sign = form.replaceAll(".*&Sign=([0-9a-f]+)&.*", "$1");
        String time = form.replaceAll(".*&Time=(\\d+)&.*", "$1");
        assertEquals(AiwuJNI.getInstance().wlbHt(form.replace("&Sign=" + sign, ""), Long.parseLong(time)), sign);

        Robolectric.buildActivity(WebViewActivity.class, intent).setup().pause().stop().destroy();
        assertEquals("PayFailure 支付未完成", received("PayFailure"));
    }

    @Test
    public void realNameGateComesFirstWhenTheGameNeedsIt() throws Exception {
        waitFor(() -> FloatMenuPresenter.getInstance().isGift());
        StandInServer.data.getJSONObject("games").getJSONObject("1001").put("NeedRealName", true);
        LoginPresenter.getInstance().requestNoticeInfo();
        waitFor(() -> ShareManager.isNeedRealNameFormServer(game));
        LoginTest.loginPlayer1(this);
        later();
        AiwuSDK.OrderPay(game, 6, "goods1", "60钻石", "1", "勇者", "ext", GameActivity.ROLE, game.payListener);
        waitFor(() -> latestAlert() != null && latestAlert().findViewById(id("dialog_content")) != null);
        AlertDialog gate = latestAlert();
        assertTrue(text(gate, "dialog_content").startsWith("您的游戏帐号尚未实名认证，无法进行支付。"));
        gate.findViewById(id("btn_check")).performClick();
        assertEquals("实名认证", text(latestAlert(), "dialog_title"));
    }

    @Test
    public void spendingLimitStopsAMinorsLargePayment() throws Exception {
        install("com.eg.android.AlipayGphone");
        user().put("IdCard", "110105201403071238").put("FullName", "小明");
        openUserCenter().dismiss();
        GameActivity.received.clear();
        later();
        AiwuSDK.OrderPay(game, 60, "goods2", "600钻石", "1", "勇者", "ext", GameActivity.ROLE, game.payListener);
        waitFor(() -> latestAlert() != null && latestAlert().findViewById(id("alipay_area")) != null);
        latestAlert().findViewById(id("alipay_area")).performClick();
        assertTrue(texts(latestAlert().getWindow().getDecorView()).contains("8-16周岁的用户单次充值不得超过50元"));
        assertEquals(0, StandInServer.data.getJSONArray("orders").length());
    }

    @Test
    public void cancelAndMissingRoleFail() throws Exception {
        orderPay().cancel();
        assertEquals("PayFailure 用户取消支付", received("PayFailure"));
        GameActivity.received.clear();
        later();
        AiwuSDK.OrderPay(game, 6, "goods1", "60钻石", "1", "勇者", "ext", null, game.payListener);
        assertEquals("PayFailure 请上传用户角色资料", received("PayFailure"));
    }

    @Test
    public void centerRechargeShowsAmountsAndReachesAlipay() throws Exception {
        Dialog center = openUserCenter();
        center.findViewById(id("userRecharge")).performClick();
        Dialog recharge = latestDialog();
        waitFor(() -> text(recharge, "money2").equals("1000"));
        assertEquals("600", text(recharge, "money1"));
        assertEquals("+100", text(recharge, "moneyHintView2"));
        recharge.findViewById(id("recharge_btn")).performClick();
        Dialog check = latestDialog();
        assertEquals("6元", text(check, "recharge_money"));
        assertEquals("充值600爱心", text(check, "recharge_name"));
        check.findViewById(id("confirmView")).performClick();
        assertTrue(texts(latestAlert().getWindow().getDecorView()).contains("您的手机未安装支付宝"));

        install("com.eg.android.AlipayGphone");
        check.findViewById(id("confirmView")).performClick();
        waitFor(() -> PayTask.lastOrderInfo != null && PayTask.lastOrderInfo.contains("&total_amount=6.00&subject=充值600爱心"));
    }

    @Test
    public void centerRechargePaidThroughAlipayRaisesTheBalanceAndIsRecorded() throws Exception {
        install("com.eg.android.AlipayGphone");
        Dialog center = openUserCenter();
        center.findViewById(id("userRecharge")).performClick();
        Dialog recharge = latestDialog();
        waitFor(() -> text(recharge, "money3").equals("5000"));
        recharge.findViewById(id("money3View")).performClick();
        recharge.findViewById(id("recharge_btn")).performClick();
        PayTask.setNextResultStatus("9000");
        latestDialog().findViewById(id("confirmView")).performClick();
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5000, user().getInt("Money"));
        later();
        center.findViewById(id("aiwuMoneyDetail_area")).performClick();
        ListView records = latestDialog().findViewById(id("moneyLogList"));
        waitFor(() -> records.getCount() == 2);
        String record = texts(records.getAdapter().getView(1, null, records));
        assertTrue(record, record.matches("充值5000爱心\\|\\+50\\.0\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\|"));

        // a second recharge, with no game order id, is a new order: it reaches Alipay, and WeChat's page opens
        String paidOrder = PayTask.lastOrderInfo;
        later();
        recharge.findViewById(id("money2View")).performClick();
        recharge.findViewById(id("recharge_btn")).performClick();
        latestDialog().findViewById(id("confirmView")).performClick();
        waitFor(() -> PayTask.lastOrderInfo != paidOrder);
        assertTrue(PayTask.lastOrderInfo, PayTask.lastOrderInfo.contains("&total_amount=10.00&subject=充值1000爱心"));
        install("com.tencent.mm");
        later();
        recharge.findViewById(id("money1View")).performClick();
        recharge.findViewById(id("recharge_btn")).performClick();
        latestDialog().findViewById(id("wxpay_area")).performClick();
        latestDialog().findViewById(id("confirmView")).performClick();
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertTrue(shadowOf(game).getNextStartedActivity().getStringExtra("extra_post_param").contains("&Money=600&"));
    }
}
