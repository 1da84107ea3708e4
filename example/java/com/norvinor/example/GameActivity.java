package com.norvinor.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norvinor.sdk.admin.AiwuSDK;
import com.norvinor.sdk.httplister.LoginListener;
import com.norvinor.sdk.httplister.LogoutListener;
import com.norvinor.sdk.httplister.PayListener;
import com.norvinor.sdk.httplister.PayResultCheckLister;
import com.norvinor.sdk.model.RoleUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game: it starts the SDK and calls each AiwuSDK method the way a game does,
 * printing what the SDK's listeners hand back.
 */
public class GameActivity extends Activity {
    /** What the SDK handed back to the game, one line a call. */
    public static final List<String> received = new ArrayList<>();
    public static final RoleUserInfo ROLE = new RoleUserInfo("10086", "勇者", "1", "一区", 30, "3", "2026-01-01 10:00:00", "500");
    /** The game's id of its last order. */
    private String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AiwuSDK.init(this);
        AiwuSDK.SetLogoutListener(new LogoutListener() {
            @Override
            public void Logout() {
                print("Logout");
                finish();
            }
        });
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        addButton(buttons, "登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        addButton(buttons, "支付6元", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a game gives each order its own id: the SDK sends it as the game's order id (CpOrderId), and a paid order is not paid again
                orderId = "order" + System.currentTimeMillis();
                AiwuSDK.OrderPay(GameActivity.this, 6, orderId, "60钻石", "1", "勇者", "ext", ROLE, payListener);
            }
        });
        addButton(buttons, "查询订单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiwuSDK.CheckPayResult("", orderId, new PayResultCheckLister() {
                    @Override
                    public void GetPayResult(int code, String msg) {
                        print("GetPayResult " + code + " " + msg);
                    }
                });
            }
        });
        addButton(buttons, "退出游戏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiwuSDK.Logout(GameActivity.this);
            }
        });
        addButton(buttons, "隐藏悬浮球", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiwuSDK.FloatBallDestroy();
            }
        });
        addButton(buttons, "游戏详情", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiwuSDK.GoToGameDetailActivity(GameActivity.this, "1001", "2001");
            }
        });
        addButton(buttons, "BT专区", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiwuSDK.GoToBTActivity(GameActivity.this);
            }
        });
        setContentView(buttons);
    }

    public void login() {
        AiwuSDK.Login(this, new LoginListener() {
            @Override
            public void Success(int code, String msg) {
                print("Success " + code + " " + msg);
                AiwuSDK.ReportRole(GameActivity.this, ROLE.getServerId(), ROLE.getServerName(), Long.parseLong(ROLE.getRoleId()), ROLE.getRoleLevel(),
                        ROLE.getRoleName(), ROLE.getVipLevel(), "公会", "9999", ROLE.getRoleCreateTime(), ROLE.getCoin(), "ext");
                AiwuSDK.FloatBallShow(GameActivity.this);
            }

            @Override
            public void Failure(String msg) {
                print("Failure " + msg);
            }

            @Override
            public void Error(Exception e) {
                print("Error " + e);
            }
        });
    }

    public final PayListener payListener = new PayListener() {
        @Override
        public void PaySuccess(String msg) {
            print("PaySuccess " + msg);
        }

        @Override
        public void PayFailure(String msg) {
            print("PayFailure " + msg);
        }

        @Override
        public void PayWarning(String msg) {
            print("PayWarning " + msg);
        }
    };

    private void addButton(LinearLayout parent, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        parent.addView(button);
    }

    private static void print(String line) {
        System.out.println("[game] " + line);
        received.add(line);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AiwuSDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AiwuSDK.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AiwuSDK.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AiwuSDK.onActivityResult(requestCode, resultCode, data);
    }
}
