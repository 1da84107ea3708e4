package com.norvinor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.norvinor.sdk.activity.WebActivity;
import com.norvinor.sdk.speed.FloatSpeedUpMenu;
import com.norvinor.sdk.speed.SpeedUpJNI;
import com.norvinor.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CenterListsTest extends SdkTestBase {

    /** Opens a screen from the user center and returns it once its list has items. */
    private Dialog openList(Dialog center, String area, String listId) throws Exception {
        center.findViewById(id(area)).performClick();
        Dialog screen = latestDialog();
        waitFor(() -> ((ListView) screen.findViewById(id(listId))).getCount() > 0);
        return screen;
    }

    private Dialog openTile(String tile) throws Exception {
        Dialog center = openUserCenter();
        clickTile(center.findViewById(id("viewPager")), tile);
        return latestDialog();
    }

    private static String row(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    /** Scrolls to the end of the list so the next page loads, and waits for it. */
    private static void scrollToEnd(ListView list, int expected) throws Exception {
        list.setSelection(list.getCount() - 1);
        waitFor(() -> list.getCount() == expected);
    }

    @Test
    public void noticesOpenAndPage() throws Exception {
        Dialog center = openUserCenter();
        Dialog notices = openList(center, "noticeArea", "notice_list");
        ListView list = notices.findViewById(id("notice_list"));
        assertEquals(5, list.getCount());
        assertTrue(row(list, 0), row(list, 0).contains("通知1：新服开启，欢迎体验"));
        assertEquals(View.GONE, center.findViewById(id("noticeNum")).getVisibility());
        scrollToEnd(list, 7);
    }

    @Test
    public void articlesOpenPageAndShowDetail() throws Exception {
        Dialog articles = openList(openUserCenter(), "articleArea", "gift_list");
        ListView list = articles.findViewById(id("gift_list"));
        // on a slow network (the server held back) the list is scrolled to the end again: the next page is asked for once
        synchronized (StandInServer.class) {
            for (int position : new int[]{4, 0, 4}) {
                list.setSelection(position);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        Thread.sleep(1000);
        waitFor(() -> list.getCount() >= 7);
        assertEquals(7, list.getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Dialog detail = latestDialog();
        assertEquals("攻略1：新手入门", ((TextView) detail.findViewById(id("tv_title"))).getText().toString());
        assertEquals("1.3万次阅读量", ((TextView) detail.findViewById(id("tv_clicks"))).getText().toString());
    }

    @Test
    public void giftClaimShowsCodeAndLowersStock() throws Exception {
        Dialog gifts = openTile("礼包");
        ListView list = gifts.findViewById(id("gift_list"));
        waitFor(() -> list.getCount() == 2);
        assertTrue(row(list, 0), row(list, 0).contains("新手礼包|钻石x100，金币x1000|领取|详情|剩余3%|"));
        View first = list.getAdapter().getView(0, null, list);
        first.findViewById(id("gift_take")).performClick();
        waitFor(() -> row(list, 0).contains("NEW-0001"));
        assertEquals(2, StandInServer.find(StandInServer.data.getJSONArray("gifts"), "GiftId", 1).getInt("Surplus"));
        // the detail dialog's button takes a code and copies it
        list.getAdapter().getView(1, null, list).findViewById(id("ll_detail")).performClick();
        latestAlert().findViewById(id("btn_gift_take")).performClick();
        assertEquals("礼包已领完", waitForToast());
    }

    private static String waitForToast() throws Exception {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void voucherClaimMovesItToHadGot() throws Exception {
        Dialog vouchers = openTile("代金券");
        ViewPager pager = vouchers.findViewById(id("viewPager"));
        ListView canGet = pager.getChildAt(0).findViewById(id("lv_voucher"));
        ListView hadGot = pager.getChildAt(1).findViewById(id("lv_voucher"));
        waitFor(() -> canGet.getCount() == 3);
        assertEquals(View.VISIBLE, pager.getChildAt(1).findViewById(id("tv_empty")).getVisibility());
        assertTrue(row(canGet, 0), row(canGet, 0).contains("满6减1"));
        assertTrue(row(canGet, 0), row(canGet, 0).startsWith("1|满6元可用|满6减1|"));
        canGet.getAdapter().getView(0, null, canGet).findViewById(id("crl")).performClick();
        waitFor(() -> hadGot.getCount() == 1);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertTrue(row(hadGot, 0), row(hadGot, 0).contains("满6减1"));
        assertEquals(1, StandInServer.data.getJSONArray("ownedVouchers").length());
        // the special one is claimed through customer service
        ShadowToast.reset();
        for (int i = 0; i < canGet.getCount(); i++) {
            if (row(canGet, i).contains("客服专享券")) {
                canGet.getAdapter().getView(i, null, canGet).findViewById(id("crl")).performClick();
            }
        }
        clickButton(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        Intent kefu = shadowOf(game).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), kefu.getComponent().getClassName());
        assertEquals("https://sdk.service.example/kefu/kefu.html", kefu.getStringExtra("extra_url"));
    }

    @Test
    public void openServerTabsSwitch() throws Exception {
        Dialog servers = openTile("开服");
        ViewPager pager = servers.findViewById(id("viewPager"));
        ListView now = pager.getChildAt(0).findViewById(id("listView"));
        ListView past = pager.getChildAt(1).findViewById(id("listView"));
        waitFor(() -> now.getCount() == 2);
        assertEquals("一区 风起云涌|2026-12-10 10:00:00|", row(now, 0));
        servers.findViewById(id("title2")).performClick();
        waitFor(() -> past.getCount() == 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("测试区|2026-11-01 10:00:00|", row(past, 0));
    }

    @Test
    public void rebateShowsTextAndPriceTable() throws Exception {
        Dialog rebate = openTile("返利");
        TableLayout table = rebate.findViewById(id("tb_vipPrice"));
        waitFor(() -> table.getChildCount() == 3);
        assertEquals("单日充值满100元返利10%\n单日充值满500元返利15%", ((TextView) rebate.findViewById(id("tv_fanli"))).getText().toString());
        assertEquals("VIP2|50元|", texts(table.getChildAt(1)));
        rebate.findViewById(id("applyFanliShadow")).performClick();
        assertTrue(page(shadowOf(game).getNextStartedActivity().getStringExtra("extra_url")).contains("<h3>客服中心</h3>"));
    }

    @Test
    public void speedUpWarningLeadsToSpeedMenu() throws Exception {
        openTile("加速");
        clickButton(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        FloatSpeedUpMenu menu = null;
        for (View view : windowViews()) {
            if (view instanceof FloatSpeedUpMenu) {
                menu = (FloatSpeedUpMenu) view;
            }
        }
        assertNotNull(menu);
        assertEquals("1倍|2倍|3倍|5倍|关闭|", texts(menu));
        menu.getChildAt(2).performClick();
        assertEquals(3f, SpeedUpJNI.getInstance().getSpeed(), 0);
        menu.getChildAt(4).performClick();
        assertTrue(windowViews().stream().noneMatch(v -> v instanceof FloatSpeedUpMenu));
        // opened again, the menu marks the current speed
        later();
        touch(ball(), android.view.MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball(), android.view.MotionEvent.ACTION_UP, 10, 10);
        Dialog center = latestDialog();
        waitFor(() -> texts(center.getWindow().getDecorView()).contains("玩家一"));
        clickTile(center.findViewById(id("viewPager")), "加速");
        FloatSpeedUpMenu again = (FloatSpeedUpMenu) windowViews().stream().filter(v -> v instanceof FloatSpeedUpMenu).findFirst().get();
        assertEquals(android.graphics.Color.parseColor("#0079fe"), ((TextView) again.getChildAt(2)).getCurrentTextColor());
    }

    @Test
    public void recordListsShowTheUsersRecords() throws Exception {
        Dialog center = openUserCenter();
        Dialog aixin = openList(center, "aiwuAixinDetail_area", "moneyLogList");
        ListView list = aixin.findViewById(id("moneyLogList"));
        assertEquals(5, list.getCount());
        assertTrue(row(list, 0), row(list, 0).contains("购买60钻石|-600"));
        scrollToEnd(list, 6);
        assertTrue(row(list, 5), row(list, 5).contains("购买60钻石"));
        aixin.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog recharge = openList(center, "aiwuMoneyDetail_area", "moneyLogList");
        ListView records = recharge.findViewById(id("moneyLogList"));
        assertEquals(1, records.getCount());
        assertTrue(row(records, 0), row(records, 0).contains("充值爱心"));
    }
}
