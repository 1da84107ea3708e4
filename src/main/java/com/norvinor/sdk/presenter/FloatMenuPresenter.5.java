package com.norvinor.sdk.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.norvinor.sdk.adapter.AiwuSdkGiftAdapter;
import com.norvinor.sdk.adapter.AiwuSdkNoticeAdapter;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.NoticeListEntity;
import com.norvinor.sdk.util.ResourceUtil;
import com.norvinor.sdk.dialog.PopupLayout;
import com.norvinor.sdk.http.HttpClient;
import common.util.text.StringUtil;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatMenuPresenter implements WeakHandler.MessageCallback{

	private Activity mActivity;
	public Handler _handle;

	private AiwuSdkGiftAdapter aiwuSdkGiftAdapter;
	private AiwuSdkNoticeAdapter aiwuSdkNoticeAdapter;
	private LinearLayout tvEmpty;

	private SplashPresenter splashPresenter;
	private PopupLayout userCenterPopupLayout;
	private LinearLayout noticeEmpty;
	private ListView mNoticeListView;
	private boolean mRequestingNoticeList;
	private NoticeListEntity noticeListEntity = new NoticeListEntity();

	private EditText otherEditText;

	private String rechargeItemSelectDrawableString="aiwu_sdk_background_recharge_item_select";
	private int globalMoney = 6;
	private double Proportion = 100;

	private View money1View;
	private View money2View;
	private View money3View;
	private View money4View;
	private View money5View;
	private View money6View;
	private View money7View;
	private View money8View;
	private TextView money1Text;
	private TextView money2Text;
	private TextView money3Text;
	private TextView money4Text;
	private TextView money5Text;
	private TextView money6Text;
	private TextView money7Text;
	private TextView money8Text;
	private TextView moneyHintView1;
	private TextView moneyHintView2;
	private TextView moneyHintView3;
	private TextView moneyHintView4;
	private TextView moneyHintView5;
	private TextView moneyHintView6;
	private TextView moneyHintView7;
	private TextView moneyHintView8;
	private TextView otherMoneyHintView;
	private View moneyTagView;
	private TextView moneyInfo;

	private void InitGiftView(){
		if(userCenterPopupLayout != null) {
			userCenterPopupLayout.dismiss();
		}
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(ResourceUtil.getLayoutId(mActivity,"aiwu_sdk_layout_gift_list"), null);
		tvEmpty = (LinearLayout) view.findViewById(ResourceUtil.getViewId(mActivity,"tv_empty"));
		RelativeLayout acBack=(RelativeLayout) view.findViewById(ResourceUtil.getViewId(mActivity,"btn_back"));
		ListView giftList = (ListView)view.findViewById(ResourceUtil.getViewId(mActivity,"gift_list"));
		aiwuSdkGiftAdapter = new AiwuSdkGiftAdapter(mActivity);
		giftList.setAdapter(aiwuSdkGiftAdapter);

		final PopupLayout	popupLayout = PopupLayout.create(mActivity, view);
		popupLayout.setDismissListener(new PopupLayout.DismissListener() {
			@Override
			public void onDismiss() {
				if(userCenterPopupLayout != null) {
					userCenterPopupLayout.show();
				}
			}
		});

		acBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupLayout.dismiss();
			}
		});

		popupLayout.show();

		splashPresenter=new SplashPresenter(mActivity);
		splashPresenter.initSplash(view);
		splashPresenter.setLoadColor(Color.parseColor("#0079fe"));
		splashPresenter.hiddenLoading(false);

		requestGiftList();
	}

	private void InitNotice(){
		if(userCenterPopupLayout != null) {
			userCenterPopupLayout.dismiss();
		}
		mRequestingNoticeList = false;
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(ResourceUtil.getLayoutId(mActivity,"aiwu_sdk_layout_notice_list"), null);
		RelativeLayout acBack=(RelativeLayout) view.findViewById(ResourceUtil.getViewId(mActivity,"btn_back"));
		mNoticeListView = (ListView)view.findViewById(ResourceUtil.getViewId(mActivity,"notice_list"));
		noticeEmpty = (LinearLayout) view.findViewById(ResourceUtil.getViewId(mActivity,"tv_empty"));
		aiwuSdkNoticeAdapter = new AiwuSdkNoticeAdapter(mActivity);
		mNoticeListView.setAdapter(aiwuSdkNoticeAdapter);
		mNoticeListView.setDividerHeight(0);
		final PopupLayout	popupLayout = PopupLayout.create(mActivity, view);
		popupLayout.setDismissListener(new PopupLayout.DismissListener() {
			@Override
			public void onDismiss() {
				if(userCenterPopupLayout != null) {
					userCenterPopupLayout.show();
				}
			}
		});
		AbsListView.OnScrollListener scrollListener=new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// load the next page once the last item is fully visible
				if (firstVisibleItem + visibleItemCount == totalItemCount ) {
					View lastVisibleItemView = mNoticeListView.getChildAt(mNoticeListView.getChildCount() - 1);
					if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == mNoticeListView.getHeight()
							&& !noticeListEntity.isEnd()) {
						requestNoticeList(noticeListEntity.getmPageIndex()+1);
					}
				}

			}
		};
		mNoticeListView.setOnScrollListener(scrollListener);

		acBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupLayout.dismiss();
			}
		});

		popupLayout.show();

		splashPresenter=new SplashPresenter(mActivity);
		splashPresenter.initSplash(view);
		splashPresenter.setLoadColor(Color.parseColor("#0079fe"));
		splashPresenter.hiddenLoading(false);

		requestNoticeList(1);
	}

	private void InitRecharge(String account){
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(ResourceUtil.getLayoutId(mActivity,"aiwu_sdk_layout_money_recharge"), null);

		final PopupLayout popupLayout = PopupLayout.create(mActivity,view,"aiwu_sdk_myCorDialog_for_input");

		TextView userAccountInfo=(TextView)view.findViewById(ResourceUtil.getViewId(mActivity,"userAccountInfo"));

		money1View=(View) view.findViewById(ResourceUtil.getViewId(mActivity,"money1View"));
		money2View=(View) view.findViewById(ResourceUtil.getViewId(mActivity,"money2View"));
		money3View=(View) view.findViewById(ResourceUtil.getViewId(mActivity,"money3View"));
		money4View=(View) view.findViewById(ResourceUtil.getViewId(mActivity,"money4View"));
		money5View=(View) view.findViewById(ResourceUtil.getViewId(mActivity,"money5View"));
		money6View=(View) view.findViewById(ResourceUtil.getViewId(mActivity,"money6View"));
		money7View=(View) view.findViewById(ResourceUtil.getViewId(mActivity,"money7View"));
		money8View=(View) view.findViewById(ResourceUtil.getViewId(mActivity,"money8View"));

		money1Text=(TextView)view.findViewById(ResourceUtil.getViewId(mActivity,"money1"));
		money2Text=(TextView)view.findViewById(ResourceUtil.getViewId(mActivity,"money2"));
		money3Text=(TextView)view.findViewById(ResourceUtil.getViewId(mActivity,"money3"));
		money4Text=(TextView)view.findViewById(ResourceUtil.getViewId(mActivity,"money4"));
		money5Text=(TextView)view.findViewById(ResourceUtil.getViewId(mActivity,"money5"));
		money6Text=(TextView)view.findViewById(ResourceUtil.getViewId(mActivity,"money6"));
		money7Text=(TextView)view.findViewById(ResourceUtil.getViewId(mActivity,"money7"));
		money8Text=(TextView)view.findViewById(ResourceUtil.getViewId(mActivity,"money8"));

		moneyHintView1=(TextView)view.findViewById(ResourceUtil.getViewId(mActivity,"moneyHintView1"));
		moneyHintView2=(TextView)view.findViewById(ResourceUtil.getViewId(mActivity,"moneyHintView2"));
		moneyHintView3=(TextView)view.findViewById(ResourceUtil.getViewId(mActivity,"moneyHintView3"));
		moneyHintView4=(TextView)view.findViewById(ResourceUtil.getViewId(mActivity,"moneyHintView4"));
		moneyHintView5=(TextView)view.findViewById(ResourceUtil.getViewId(mActivity,"moneyHintView5"));
		moneyHintView6=(TextView)view.findViewById(ResourceUtil.getViewId(mActivity,"moneyHintView6"));
		moneyHintView7=(TextView)view.findViewById(ResourceUtil.getViewId(mActivity,"moneyHintView7"));
		moneyHintView8=(TextView)view.findViewById(ResourceUtil.getViewId(mActivity,"moneyHintView8"));

		money1Text.setTag(6);
		money2Text.setTag(10);
		money3Text.setTag(50);
		money4Text.setTag(100);
		money5Text.setTag(500);
		money6Text.setTag(1000);
		money7Text.setTag(5000);
		money8Text.setTag(10000);

		otherEditText = (EditText) view.findViewById(ResourceUtil.getViewId(mActivity,"otherMoney"));
		otherMoneyHintView=(TextView)view.findViewById(ResourceUtil.getViewId(mActivity,"otherMoneyHintView"));
		moneyInfo=(TextView)view.findViewById(ResourceUtil.getViewId(mActivity,"showMoneyInfo"));
		moneyTagView=(View)view.findViewById(ResourceUtil.getViewId(mActivity,"moneyTagView"));

		RelativeLayout back=(RelativeLayout)view.findViewById(ResourceUtil.getViewId(mActivity,"btn_back"));
		RelativeLayout recharge=(RelativeLayout)view.findViewById(ResourceUtil.getViewId(mActivity,"recharge_btn"));
		otherEditText.addTextChangedListener(editclick);
		final Map<String, String> maps = new HashMap<String, String>();
		String homeUrl = Constant.getInstance().HomeUrl(_handle);
		if (!StringUtil.isEmpty(homeUrl)) {
			String url = homeUrl + "Get.aspx";
			maps.put("Action", "PayRatio");
			HttpClient.getInstance().get(url, maps, new HttpResultLister() {

				@Override
				public void Success(int status, String result) {
					if (status == 200) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("PayRatio")) {
								JSONArray array = jsonObject.getJSONArray("PayRatio");
								if (array != null && array.length() > 0) {

									// entry 0 holds the exchange ratio, entries 1..8 the amounts of the preset buttons
									for (int i = 0; i < array.length(); i++) {

										JSONObject jsonObject_obj = (JSONObject) array.get(i);
										int rmbValue = jsonObject_obj.getInt("RMB");
										int moneyValue = jsonObject_obj.getInt("Money");
										switch (i) {
											case 0:
												Proportion = moneyValue;
												break;
											case 1:

												if (moneyValue > 600) {
													money1Text.setText("600");
													money1Text.setTag(rmbValue);

													moneyHintView1.setText("+" + (moneyValue - 600));
													moneyHintView1.setVisibility(View.VISIBLE);

													globalMoney = moneyValue;
												} else {
													money1Text.setText(moneyValue + "");
													moneyHintView1.setVisibility(View.GONE);
												}

												break;

											case 2:
												if (moneyValue > 1000) {
													money2Text.setText("1000");
													money2Text.setTag(rmbValue);

													moneyHintView2.setText("+" + (moneyValue - 1000));
													moneyHintView2.setVisibility(View.VISIBLE);
												} else {
													money2Text.setText(moneyValue + "");
													moneyHintView2.setVisibility(View.GONE);
												}
												break;

											case 3:
												if (moneyValue > 5000) {
													money3Text.setText("5000");
													money3Text.setTag(rmbValue);

													moneyHintView3.setText("+" + (moneyValue - 5000));
													moneyHintView3.setVisibility(View.VISIBLE);

												} else {
													money3Text.setText(moneyValue + "");
													moneyHintView3.setVisibility(View.GONE);
												}
												break;

											case 4:
												if (moneyValue > 10000) {
													money4Text.setText("10000");
													money4Text.setTag(rmbValue);

													moneyHintView4.setText("+" + (moneyValue - 10000));
													moneyHintView4.setVisibility(View.VISIBLE);
												} else {
													money4Text.setText(moneyValue + "");
													moneyHintView4.setVisibility(View.GONE);
												}
												break;

											case 5:
												if (moneyValue > 50000) {
													money5Text.setText("50000");
													money5Text.setTag(rmbValue);

													moneyHintView5.setText("+" + (moneyValue - 50000));
													moneyHintView5.setVisibility(View.VISIBLE);
												} else {
													money5Text.setText(moneyValue + "");
													moneyHintView5.setVisibility(View.GONE);

												}
												break;

											case 6:
												if (moneyValue > 100000) {
													money6Text.setText("100000");
													money6Text.setTag(rmbValue);

													moneyHintView6.setText("+" + (moneyValue - 100000));
													moneyHintView6.setVisibility(View.VISIBLE);
												} else {
													money6Text.setText(moneyValue + "");
													moneyHintView6.setVisibility(View.GONE);

												}
												break;

											case 7:
												if (moneyValue > 500000) {
													money7Text.setText("500000");
													money7Text.setTag(rmbValue);

													moneyHintView7.setText("+" + (moneyValue - 500000));
													moneyHintView7.setVisibility(View.VISIBLE);

												} else {
													money7Text.setText(moneyValue + "");
													moneyHintView7.setVisibility(View.GONE);
												}
												break;

											case 8:
												if (moneyValue > 1000000) {
													money8Text.setText("1000000");
													money8Text.setTag(rmbValue);

													moneyHintView8.setText("+" + (moneyValue - 1000000));
													moneyHintView8.setVisibility(View.VISIBLE);
												} else {
													money8Text.setText(moneyValue + "");
													moneyHintView8.setVisibility(View.GONE);
												}
												break;
											default:
												break;
										}
									}
								}
							}
						} catch (JSONException e) {

							e.printStackTrace();
							_handle.sendEmptyMessage(-1);
						}
					}
				}

				@Override
				public void Error(Exception ex) {
					_handle.sendEmptyMessage(-1);
				}
			});

			money1View.setOnClickListener(onClickListener);
			globalMoney = 6;
			moneyTagView.setVisibility(View.VISIBLE);
			moneyInfo.setText(globalMoney + "");
			money1View.setBackgroundResource(ResourceUtil.getDrawableId(mActivity,rechargeItemSelectDrawableString));
			money2View.setOnClickListener(onClickListener);
			money3View.setOnClickListener(onClickListener);
			money4View.setOnClickListener(onClickListener);
			money5View.setOnClickListener(onClickListener);
			money6View.setOnClickListener(onClickListener);
			money7View.setOnClickListener(onClickListener);
			money8View.setOnClickListener(onClickListener);
			otherEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
			userAccountInfo.setText(account);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupLayout.dismiss();
				}
			});
			recharge.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					if (globalMoney > 0) {
						if (ShareManager.getCanDiscount(mActivity)
								&& !ShareManager.isHadDiscountPercent(mActivity)) {
							initOrderCheckDialog(popupLayout);

						} else {
							NormalUtil.showCustomDialog(mActivity, "提醒", "当前游戏不支持爱心支付，您确定要继续充值爱心吗？",
									"继续充值", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialogs, int which) {

											initOrderCheckDialog(popupLayout);
										}
									}, "暂不充值", null, true, true, null, null);

						}
					} else {
						NormalUtil.showToast(mActivity, "请选择充值金额");
					}
				}
			});

			moneyInfo.setText(globalMoney + "");

			popupLayout.show();
		}
	}
}
