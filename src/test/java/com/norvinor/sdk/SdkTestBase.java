package com.norvinor.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvinor.example.GameActivity;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.presenter.AliPayPresenter;
import com.norvinor.sdk.presenter.FloatMenuPresenter;
import com.norvinor.sdk.presenter.LoginPresenter;
import com.norvinor.sdk.presenter.ServerAddressPresenter;
import com.norvinor.sdk.presenter.UserCenterPresenter;
import com.norvinor.sdk.presenter.VoucherPresenter;
import com.norvinor.standin.StandInServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.norvinor.sdk.floatBall.floatball.FloatBall;

import java.util.List;
import java.util.concurrent.Callable;

/** Starts the stand-in server and the example game; helpers to wait for the SDK and read its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected ActivityController<GameActivity> controller;
    protected GameActivity game;

    @Before
    public void startGame() throws Exception {
        StandInServer.start();
        GameActivity.received.clear();
        // the SDK's singletons and its double-click guard outlive a test: start each test from a fresh process's state
        java.lang.reflect.Field lastClick = com.norvinor.sdk.presenter.NormalUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        for (Class<?> c : new Class<?>[]{FloatMenuPresenter.class, LoginPresenter.class, AliPayPresenter.class, UserCenterPresenter.class,
                ServerAddressPresenter.class, VoucherPresenter.class, Constant.class, com.norvinor.sdk.speed.SpeedUpJNI.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        for (String prefs : new String[]{"aiwu_sdk_auto_login", Constant.SHARE_PREFERENCE_NAME}) {
            org.robolectric.RuntimeEnvironment.getApplication().deleteSharedPreferences(prefs);
        }
        later();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        waitFor(() -> !Constant.getInstance().HomeUrl(null).isEmpty());
    }

    /** Lets the main looper run until the condition holds (requests run on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the game received a line starting with the prefix, and returns it. */
    protected static String received(String prefix) throws Exception {
        waitFor(() -> GameActivity.received.stream().anyMatch(l -> l.startsWith(prefix)));
        return GameActivity.received.stream().filter(l -> l.startsWith(prefix)).findFirst().get();
    }

    /** Calls that the SDK guards against fast double clicks come a second apart. */
    protected static void later() {
        SystemClock.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static AlertDialog latestAlert() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    protected List<View> windowViews() {
        return ((ShadowWindowManagerImpl) Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    protected FloatBall ball() {
        for (View view : windowViews()) {
            if (view instanceof FloatBall) {
                return (FloatBall) view;
            }
        }
        return null;
    }

    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** After a login the ball is on the window; clicking it opens the user center, filled from the server. */
    protected Dialog openUserCenter() throws Exception {
        LoginTest.loginPlayer1(this);
        waitFor(() -> ball() != null);
        later();
        touch(ball(), MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball(), MotionEvent.ACTION_UP, 10, 10);
        Dialog center = latestDialog();
        waitFor(() -> texts(center.getWindow().getDecorView()).contains("玩家一"));
        return center;
    }

    /** Clicks a dialog's button; its listener runs on the main looper. */
    protected static void clickButton(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the user center's operation tile with that name, on whichever page it stands. */
    protected static void clickTile(android.support.v4.view.ViewPager pager, String name) {
        for (int p = 0; p < pager.getChildCount(); p++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(p);
            for (int i = 0; i < page.getChildCount(); i++) {
                if (texts(page.getChildAt(i)).equals(name + "|")) {
                    page.getChildAt(i).performClick();
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** All the texts a view tree shows, in order. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Loads a page the SDK opens in a WebView, as the WebView would: its content type and text. */
    protected static String page(String url) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        return connection.getContentType() + " " + new String(connection.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    protected int id(String name) {
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }
}
