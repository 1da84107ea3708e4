package com.norvinor.sdk.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import com.norvinor.sdk.dialog.PopupLayout;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.floatBall.floatball.FloatBallCallback;
import com.norvinor.sdk.floatwindow.FloatBallManager;
import com.norvinor.sdk.httplister.LoginListener;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.speed.FloatSpeedUpMenu;
import com.norvinor.sdk.util.DensityUtil;
import com.norvinor.sdk.util.ResourceUtil;
import org.json.JSONObject;

public class FloatMenuPresenter implements WeakHandler.MessageCallback{
	public Handler _handle;
    private static FloatMenuPresenter _instance;

    public void setLoginLister(LoginListener l) {
        this.loginLister = l;
    }

    private LoginListener loginLister = null;
    private PopupLayout userCenterPopupLayout;
	private Activity mActivity;
	private boolean Gift = false; /** 游戏是否有礼包数据 **/
	private boolean Voucher= false;/** 游戏是否有红包数据 **/
	private boolean Strategy= false;/** 游戏是否有攻略数据 **/
	private int SpeedUp = 0;
	private ImageView hiddenImageView; //delete area top view
	private WindowManager manager;
	private float leftX = 0; //leftX和rightX的坐标在deleteView显示状态在屏幕中可以消失
	private float rightX = 0;

	private float topY = 0; // topY与bottomY的坐标是在deleteView在显示状态时在屏幕中可以消失
	private float bottomY = 0;
	private View hiddenAreaView;//delete area view
	private int GameId =0;
	private int logoutForce=0;
	private FloatSpeedUpMenu floatSpeedUpMenu;
	private boolean hasNotice=false;
	private FloatBallManager mFloatBallManager;
	private String voucherHint1;
	private String voucherHint2;

	private class FanLiInfo{
        private String vipInfo;
        private String fanliInfo;
	}

    private class MessageObj{
        PopupLayout popupLayout;
        JSONObject jsonObj;
        View headView;
    }

	public class SaleOrRecycleAccountListener implements View.OnClickListener{
        private MessageObj messageObj;
        private int type;
        public SaleOrRecycleAccountListener(int type, MessageObj messageObj){
            this.type = type;
            this.messageObj = messageObj;
        }
        @Override
        public void onClick(View v) {
			if (NormalUtil.getAppVersionCode(mActivity,"com.norvinor.market") >= 2310) {
				try {
					NormalUtil.startAiwuMarketActivityForSaleOrRecycle(mActivity, GameId, type, type == Constant.TYPE_SELL_ACCOUNT ? messageObj.jsonObj.getLong("AccountId") : 0);
					messageObj.popupLayout.dismiss();
				} catch (Exception e) {
					NormalUtil.showToast(mActivity, "跳转到星河游戏宝盒发生错误：" + e.toString());
				}
			} else if (NormalUtil.getAppVersionCode(mActivity,"com.norvinor.btmarket") > 5){
				try {
					NormalUtil.startAiwuBtMarketActivityForSaleOrRecycle(mActivity, GameId, type, type == Constant.TYPE_SELL_ACCOUNT ?messageObj.jsonObj.getLong("AccountId") : 0);
					messageObj.popupLayout.dismiss();
				} catch (Exception e) {
					NormalUtil.showToast(mActivity, "跳转到星河手游宝发生错误：" +e.toString());
				}
			}else {
				NormalUtil.showCustomDialog(mActivity, "提醒", (type == Constant.TYPE_SELL_ACCOUNT ? "出售" : "回收") + "账号功能需要安装版本号2.3.1.0及以上的星河游戏宝盒，是否前往安装", "前往安装", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse("https://m.gamestore.example/Market.html");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						mActivity.startActivity(intent);
					}
				}, type == Constant.TYPE_SELL_ACCOUNT ? "先不出售": "先不回收", null, true, true, null, null);
			}
        }
    }

	public class HandleInfo{
		String success;
		int successCode = 0;
		String message;
        Exception ce;
        AlertDialog alertDialog;
	}

    public void hidSoftInput(View v){
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏软键盘
    }
	/**
	 * 隐藏加速
	 *
	 */
	public void hideSpeed(){
		if(manager!=null && floatSpeedUpMenu!=null){
			manager.removeViewImmediate(floatSpeedUpMenu);
		}
	}

	/**
	 * 初始化
	 *
	 * @param act 界面对象
	 *
	 */
	public void init(Activity act){
		mActivity=act;
		GameId = NormalUtil.getAiwuGameId(mActivity);
        logoutForce = NormalUtil.getAiwuLogoutForce(mActivity, 1);
		manager = mActivity.getWindowManager();
		_handle = new WeakHandler<>(this);
		LayoutInflater flater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (hiddenAreaView == null) {
			hiddenAreaView = flater.inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_delete_area"), null);
			hiddenImageView = hiddenAreaView .findViewById(ResourceUtil.getViewId(mActivity, "hiddenImageView"));
		}
		/** 计算leftX rightX topY bottomY 坐标**/
		leftX = NormalUtil.getWindowsWidth(mActivity) / 2 - NormalUtil.dp2px(mActivity, 60);
		rightX = NormalUtil.getWindowsWidth(mActivity) / 2 + NormalUtil.dp2px(mActivity, 20);
		topY = NormalUtil.getWindowsHeight(mActivity) - NormalUtil.dp2px(mActivity, 150);
		bottomY = NormalUtil.getWindowsHeight(mActivity);

	}


	public void initSinglePageFloatball(boolean hideBall,boolean Gift, boolean Voucher, boolean Strategy, int speedUp, boolean hasnotice,String voucherHint1,String voucherHint2) {
		this.Gift = Gift;
		this.Voucher = Voucher;
		this.Strategy = Strategy;
		this.SpeedUp = speedUp;
		this.hasNotice = hasnotice;
		this.voucherHint1 = voucherHint1;
		this.voucherHint2 = voucherHint2;

		//添加悬浮球
		FloatBallCallback ballCallback;
		int ballSize = DensityUtil.dpToPx(mActivity, 45);
		Drawable drawable = mActivity.getResources().getDrawable(
				ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_float_aiwu"));
		Drawable suspendImg = mActivity.getResources().getDrawable(
				ResourceUtil.getDrawableId(mActivity, "aiwu_sdk_float_aiwu_notice"));
		FloatBallCallback.Position position = FloatBallCallback.Position.LEFT_CENTER;
		ballCallback = new FloatBallCallback(ballSize, drawable,suspendImg,position);
		mFloatBallManager = new FloatBallManager(mActivity, ballCallback,hasnotice);
		mFloatBallManager.setFloatBallListener(onFloatBallClickListener);
	}

    public boolean isGift() {
        return Gift;
    }

    public void setGift(boolean gift) {
        Gift = gift;
    }

    public void setVoucher(boolean voucher) {
        Voucher = voucher;
    }

    public void setStrategy(boolean strategy) {
        Strategy = strategy;
    }

    public boolean isVoucher() {
        return Voucher;
    }

    public boolean isStrategy() {
        return Strategy;
    }

    public boolean isHasNotice() {
        return hasNotice;
    }

    public void setHasNotice(boolean hasNotice) {
        this.hasNotice = hasNotice;
    }

    public void setSpeedUp(int speedUp) {
        SpeedUp = speedUp;
    }

    public void setVoucherHint1(String voucherHint1) {
        this.voucherHint1 = voucherHint1;
    }

    public void setVoucherHint2(String voucherHint2) {
        this.voucherHint2 = voucherHint2;
    }

    public void onDetachedFromWindow() {
		if (mFloatBallManager != null && Build.VERSION.SDK_INT >= 17) {
			mFloatBallManager.removeViews();
		}
	}

	public void onAttachedToWindow() {
		if (mFloatBallManager != null && Build.VERSION.SDK_INT >= 17) {
			mFloatBallManager.showViews();
		}
	}

	public void onDestroy(){
        _instance = null;
		if(userCenterPopupLayout != null){
            userCenterPopupLayout.dismiss();
        }
	}
}
