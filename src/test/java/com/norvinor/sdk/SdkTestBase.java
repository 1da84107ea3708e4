package com.norvinor.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvinor.example.GameActivity;
import com.norvinor.standin.StandInServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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
        later();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        waitFor(() -> !com.norvinor.sdk.model.Constant.getInstance().HomeUrl(null).isEmpty());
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
        return (AlertDialog) ShadowDialog.getLatestDialog();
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

    protected int id(String name) {
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }
}
