/*
 * Holds shared request codes, a preference name and login-type constants, and builds payment
 * addresses from the current home server address. A lazily created singleton carries the throttle
 * time for the "address not ready" hint. Each builder asks HomeUrl for the base address and
 * returns an empty string while none is known. Otherwise it strips the version segment and appends
 * a fixed page path.
 */
package com.norvinor.sdk.model;

import common.util.text.StringUtil;

import android.os.Handler;
import android.os.Message;

import com.norvinor.sdk.presenter.ServerAddressPresenter;

public class Constant {
	/**
	 * 市场请求码
	 */
	public static int BT_MARKET_REQUEST_CODE = 25;
	
	/**
	 * 权限请求码
	 */
	public static int AIWU_REQUEST_PERMISSION_CODE = 1;
	
	/**
	 * 版本号
	 */
	public static int VERSION_CODE = 27;
	
	/**
	 * 共享参数名称
	 */
	public static String SHARE_PREFERENCE_NAME = "";

	public static String REQUEST_SERVER_ADDRESS_URL = "https://sdk.service.example/SDKhandle.aspx";
	
	/**
	 * 上次提示的时间
	 */
	public long showHintTime = 0;
	

	private static Constant _instance;

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static Constant getInstance() {
		if (_instance == null) {
			_instance = new Constant();
		}

		return _instance;
	}

	/**
	 * Returns the home address from ServerAddressPresenter, or an empty string while it is still
	 * unknown. In the empty case it posts a message to the handler with what = -1 and a wait text,
	 * at most once per 10000 ms. A call 3000 ms after the last hint posts nothing; a call after
	 * 12000 ms posts and resets the timer.
	 */
	public String HomeUrl(Handler handler) {
		String url = "";

		String serverAddress = ServerAddressPresenter.getInstance().getHomeCurrentAddress();
		if(StringUtil.isEmpty(serverAddress)){//服务器地址为空时，最多每10秒提示一次
			if(System.currentTimeMillis() - showHintTime > 10000) {
				showHintTime = System.currentTimeMillis();
				if (handler != null) {
					Message msg = new Message();
					msg.what = -1;
					msg.obj="获取服务器地址中，请稍等";
					handler.sendMessage(msg);
				}
			}
			
			return url;
		}

			url = serverAddress;
		
		return url;
	}

	/**
	 * 获取支付回调地址
	 * @param handler
	 * @return
	 */
	public String getPayCallBackUrl(Handler handler) {
		// If the base contains a slash followed by the version, that segment is removed before the
		// page path is appended. For example, a base ending in /v2/ with version v2 ends in / and
		// then gets Pay/PayCallBack.aspx; no slash is inserted between the two.
		String callBackUrl = getInstance().HomeUrl(handler);
		
		if (StringUtil.isEmpty(callBackUrl)) {
			return "";
		}
		
		callBackUrl = callBackUrl.replace(
				"/" + ServerAddressPresenter.getInstance().getVersion(), "");
		callBackUrl += "Pay/PayCallBack.aspx";
		
		return callBackUrl;
	}
	
	/**
	 * 获取支付发起地址
	 * @param handler
	 * @return
	 */
	public String getStartPayUrl(Handler handler) {
		// Same steps as getPayCallBackUrl, with the StartPay.aspx page.
		String callBackUrl = getInstance().HomeUrl(handler);
		
		if (StringUtil.isEmpty(callBackUrl)) {
			return "";
		}
		
		callBackUrl = callBackUrl.replace(
				"/" + ServerAddressPresenter.getInstance().getVersion(), "");
		callBackUrl += "Pay/StartPay.aspx";
		
		return callBackUrl;
	}

	/**
	 * 获取微信支付回调地址
	 * @param handler
	 * @return
	 */
	public String getWeiXinCallBackUrl(Handler handler){
		// Same steps, with the WeiXinCallBack.aspx page.
		String callBackUrl = getInstance().HomeUrl(handler);

		if (StringUtil.isEmpty(callBackUrl)) {
			return "";
		}

		callBackUrl = callBackUrl.replace(
				"/" + ServerAddressPresenter.getInstance().getVersion(), "");
		callBackUrl += "Pay/WeiXinCallBack.aspx";

		return callBackUrl;
	}

	/**
	 * Unlike the builders above, the All variants return a fixed address and never consult HomeUrl
	 * or post a hint.
	 */
	public String getStartPayAllUrl(){
		return "https://sdk.service.example/Pay/StartPayAll.aspx";
	}

	public String getWeiXinCallBackAllUrl(){
		return "https://sdk.service.example/Pay/WeiXinCallBackAll.aspx";
	}

	public static int TYPE_QQ_LOGIN = 1;// 1.qq登录,2.微信登录,3.回收,4.出售，5。QQ绑定，6。微信绑定，7。弹出显示协议，8.无密码登录，
	public static int TYPE_WX_LOGIN = 2;
	public static int TYPE_RECYCLE_ACCOUNT = 3;
	public static int TYPE_SELL_ACCOUNT = 4;
	public static int TYPE_QQ_BIND = 5;
	public static int TYPE_WX_BIND = 6;
	public static int TYPE_NOTICE = 7;
	public static int TYPE_NO_PWD_LOGIN = 8;
	
}
