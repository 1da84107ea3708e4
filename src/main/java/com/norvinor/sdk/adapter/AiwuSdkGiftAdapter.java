/*
 * Shows a list of game gift packs and lets the player claim a gift code or copy one they already
 * hold. Each row shows either a claim button with a remaining-stock bar or the owned code with a
 * copy button; tapping a row opens a detail dialog with its own claim or copy button. Both claim
 * paths post the same "getGiftCode" request to the home URL plus "Get.aspx" and share one
 * in-flight flag, so only one claim runs at a time. Replies are turned into messages whose codes
 * 0, 1 and 2 select a toast, a list refresh or a clipboard copy in handleMessage.
 */
package com.norvinor.sdk.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.GiftEntity;
import com.norvinor.sdk.presenter.LoginPresenter;
import com.norvinor.sdk.presenter.NormalUtil;
import com.norvinor.sdk.util.ResourceUtil;
import com.norvinor.sdk.view.CustomProgressBar;
import common.util.text.StringUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AiwuSdkGiftAdapter extends BaseAdapter implements WeakHandler.MessageCallback {

	private Activity mActivity;
	private String gameId = "";
	private Handler _handler = null;
	private LayoutInflater layoutInflater;
	private AlertDialog alertDialog;
	/**
	 * Shared by every row button and the dialog button: set when a claim starts and cleared on
	 * every exit path, so a second tap anywhere is ignored until the first request finishes.
	 */
	private boolean mRequestingGiftCode = false;
	/**
	 * Never null from the adapter's side: it starts empty and setGiftList ignores null.
	 */
	private List<GiftEntity> giftList = new ArrayList<GiftEntity>();


	public AiwuSdkGiftAdapter(Activity activity){
		mActivity = activity;
		// Concatenation with "" turns whatever getAiwuGameId returns into a String; requestGift
		// checks it before binding any claim listener.
		gameId = "" + NormalUtil.getAiwuGameId(mActivity);
		// Messages sent from the HTTP callbacks are handed back to handleMessage through this
		// handler.
		_handler = new WeakHandler<>(this);
		layoutInflater = (LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}


	/**
	 * Attaches a claim listener to the row's button only when a game id is present; otherwise the
	 * button keeps whatever listener it had before. On a successful reply it stores the code on
	 * the entity and posts message 1, and on a non-zero code it posts message 0 with the server
	 * text.
	 */
	private void requestGift(final TextView view, final int giftId, final GiftEntity giftEntity) {
		if (!NormalUtil.isEmpty(gameId)) {
			final Map<String, String> map = new HashMap<String, String>();
			map.put("Action", "getGiftCode");
			map.put("GiftId", giftId + "");
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Check-and-set of the shared flag; the request is not sent if another claim
					// is still pending.
					if (mRequestingGiftCode == false) {
						mRequestingGiftCode = true;
					} else {
						return;
					}
					String HomeUrl = Constant.getInstance().HomeUrl(_handler);
					// With no home URL there is no request, so the flag is cleared here or every
					// later tap would be ignored.
					if (StringUtil.isEmpty(HomeUrl)) {
						mRequestingGiftCode = false;
						return;
					}
					HttpClient.getInstance().request(HomeUrl
							+ "Get.aspx", map, new HttpResultLister() {

						@Override
						public void Error(Exception e) {
							mRequestingGiftCode = false;
						}

						@Override
						public void Success(int statusCode, String response) {
							// Cleared before parsing so a malformed reply still frees the flag for
							// the next tap.
							mRequestingGiftCode = false;
							try {
								if (statusCode == HttpURLConnection.HTTP_OK) {
									JSONObject js = new JSONObject(response);
									// Stays -1 when the reply has no "Code", which sends it to the
									// error branch; a reply without "Message" produces no message
									// at all.
									int code = -1;

									if (js.has("Code")) {
										code = js.getInt("Code");
									}
									if (js.has("Message")) {
										if (code == 0) {
											if (giftEntity != null) {
												giftEntity.setGiftCode(js.getString("Message"));
												Message msg = new Message();
												msg.what = 1;
												msg.obj = giftEntity;
												AiwuSdkGiftAdapter.this._handler.sendMessage(msg);
											}
										} else {
											if (js.has("Message")) {
												Message msg = new Message();
												msg.what = 0;
												msg.obj = js.getString("Message");
												_handler.sendMessage(msg);
											}
										}
									}
								}
							} catch (Exception e) {
								// Reached for invalid JSON or a wrong-typed "Code"; the user only
								// sees a generic retry toast.
								NormalUtil.showToast(mActivity, "领取失败，请重试");
							}
						}
					});
				}
			});
		}
	}

	@Override
	public int getCount() {
		// Always the list size here, since giftList starts non-null and is only ever replaced by a
		// non-null list.
		return giftList != null ? giftList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return giftList != null ? giftList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Standard view-holder reuse: a recycled row keeps its looked-up child views in its tag,
		// so findViewById runs only when a row is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_item_gift"), null);
			holder.giftTitle = convertView
					.findViewById(ResourceUtil.getViewId(mActivity, "gift_title"));
			holder.middleContent = convertView
					.findViewById(ResourceUtil.getViewId(mActivity, "middle_content"));
			holder.bottomContent = convertView
					.findViewById(ResourceUtil.getViewId(mActivity, "bottom_content"));
			holder.cpb = convertView
					.findViewById(ResourceUtil.getViewId(mActivity, "cpbar"));
			holder.giftTake = convertView
					.findViewById(ResourceUtil.getViewId(mActivity, "gift_take"));
			holder.rlList = convertView
					.findViewById(ResourceUtil.getViewId(mActivity, "ll_detail"));
			holder.rightContent = convertView
					.findViewById(ResourceUtil.getViewId(mActivity, "right_content"));
			holder.rechargeTagView = convertView
					.findViewById(ResourceUtil.getViewId(mActivity, "tv_gift_recharge_tag"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Captured as final because the row, dialog and network listeners below all read and
		// change this same entity.
		final GiftEntity giftEntity = giftList.get(position);
		holder.rlList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View view = layoutInflater.inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_dialog_gift_detail"), null);
				alertDialog = new AlertDialog.Builder(
						mActivity, ResourceUtil.getStyleId(mActivity, "aiwu_sdk_myCorDialog1")).create();
				// The dialog is shown first and its window content is set afterwards.
				alertDialog.show();
				Window window = alertDialog.getWindow();
				alertDialog.setCanceledOnTouchOutside(true);
				if(window!=null) {
					window.setContentView(view);
					// Clearing this flag lets the dialog window take input-method focus.
					window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
					window.getDecorView().setPadding(10, 10, 10, 10);
				}

				TextView tv_gift_name = view.findViewById(ResourceUtil.getViewId(mActivity, "gift_title"));
				TextView tv_gift_detail_content = view.findViewById(ResourceUtil.getViewId(mActivity, "tv_giftcontent"));
				TextView tv_gift_detail_valid_date = view.findViewById(ResourceUtil.getViewId(mActivity, "giftvaliddate"));
				TextView tv_gift_detail_manuals = view.findViewById(ResourceUtil.getViewId(mActivity, "tv_giftmanuals"));
				TextView btn_gift_take = view.findViewById(ResourceUtil.getViewId(mActivity, "btn_gift_take"));
				View view_recharge_date = view.findViewById(ResourceUtil.getViewId(mActivity,"ll_recharge"));
				TextView tv_recharge_money = view.findViewById(ResourceUtil.getViewId(mActivity,"recharge_money"));
				TextView tv_recharge_valid_date = view.findViewById(ResourceUtil.getViewId(mActivity,"giftvaliddate1"));
				TextView tv_recharge_start_date = view.findViewById(ResourceUtil.getViewId(mActivity,"recharge_start_date"));
				TextView tv_recharge_end_date = view.findViewById(ResourceUtil.getViewId(mActivity,"recharge_end_date"));
				View ll_valid_date = view.findViewById(ResourceUtil.getViewId(mActivity,"vaild_date"));

				if(giftEntity != null) {
					// Built per dialog opening with this entity's id; the same map is sent on each
					// claim tap from this dialog.
					final Map<String, String> map = new HashMap<String, String>();
					map.put("Action", "getGiftCode");
					map.put("GiftId", giftEntity.getGiftId() + "");
					tv_gift_name.setText(giftEntity.getName());
					tv_gift_detail_content.setText(giftEntity.getvContent());
					// A positive needed amount switches the dialog to the recharge layout (amount
					// divided by 100, plus the pay start and end dates) and hides the plain
					// validity row.
					if (giftEntity.getNeedMoney()>0){
						view_recharge_date.setVisibility(View.VISIBLE);
						ll_valid_date.setVisibility(View.GONE);
						tv_recharge_money.setText(giftEntity.getNeedMoney() /100 + "元");
						tv_recharge_valid_date.setText(giftEntity.getValidDate());
						tv_recharge_start_date.setText(giftEntity.getPayStartDate());
						tv_recharge_end_date.setText(giftEntity.getPayEndDate());
					}else {
						view_recharge_date.setVisibility(View.GONE);
						ll_valid_date.setVisibility(View.VISIBLE);
						tv_gift_detail_valid_date.setText(giftEntity.getValidDate());
					}
					tv_recharge_valid_date.setText(giftEntity.getValidDate());
					tv_gift_detail_manuals.setText(giftEntity.getManuals());
					// No code yet, so the button claims; once a code is set, the next opening of
					// the dialog gets the copy button instead.
					if (NormalUtil.isEmpty(giftEntity.getGiftCode())) {
						btn_gift_take.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Same shared flag as the row button, so a claim from the dialog
								// and one from a row cannot overlap.
								if (mRequestingGiftCode == false) {
									mRequestingGiftCode = true;
								} else {
									return;
								}
								String HomeUrl = Constant.getInstance().HomeUrl(_handler);
								if (StringUtil.isEmpty(HomeUrl)) {
									mRequestingGiftCode = false;
									return;
								}
								HttpClient.getInstance().request(HomeUrl
										+ "Get.aspx", map, new HttpResultLister() {

									@Override
									public void Error(Exception e) {
										mRequestingGiftCode = false;
									}

									@Override
									public void Success(int statusCode, String response) {
										mRequestingGiftCode = false;
										try {
											if (statusCode == HttpURLConnection.HTTP_OK) {
												JSONObject js = new JSONObject(response);
												int code = -1;

												if (js.has("Code")) {
													code = js.getInt("Code");
												}
												if (js.has("Message")) {
													if (code == 0) {
														if (giftEntity != null) {
															Message msg = new Message();
															msg.what = 2;
															giftEntity.setGiftCode(js.getString("Message"));
															// Unlike the row path, a successful claim here also
															// lowers the local remaining count by one, so the
															// progress bar drops after the refresh.
															giftEntity.setSurplus(giftEntity.getSurplus() - 1);
															msg.obj = giftEntity;
															_handler.sendMessage(msg);
														}
													} else if (code == 110) {
														if (js.has("Message")) {
															Message msg = new Message();
															msg.what = 0;
															msg.obj = js.getString("Message");
															_handler.sendMessage(msg);
														}
														LoginPresenter.getInstance().LogoutForUserCenter();
													} else {
														if (js.has("Message")) {
															Message msg = new Message();
															msg.what = 0;
															msg.obj = js.getString("Message");
															_handler.sendMessage(msg);
														}
													}
												}
											}
										} catch (Exception e) {
											NormalUtil.showToast(mActivity, "领取失败，请重试");
										}
									}
								});
							}
						});
					}else {
						btn_gift_take.setText("复制礼包码");
						btn_gift_take.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ClipboardManager clipboard = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
								clipboard.setPrimaryClip(ClipData.newPlainText(giftEntity.getGiftCode(), giftEntity.getGiftCode()));
								NormalUtil.showToast(mActivity, "礼包码复制成功，祝您游戏愉快");
							}
						});
					}
				}
			}
		});
		holder.giftTitle.setText(giftEntity.getName());
		holder.bottomContent.setText(giftEntity.getvContent());
		// Unclaimed row: hide the code line, show stock as a whole-number percentage and bind the
		// claim button.
		if (NormalUtil.isEmpty(giftEntity.getGiftCode())) {
			holder.giftTake.setText("领取");
			holder.middleContent.setVisibility(View.GONE);
			int percent = 0;
			if(giftEntity.getTotal() != 0){
				// Integer division truncates: surplus 37 of total 200 gives 3700 / 200 = 18, shown
				// as "剩余18%"; a total of 0 leaves the percentage at 0.
				percent = giftEntity.getSurplus() * 100 / giftEntity.getTotal(); // 百分比
			}
			holder.cpb.setProgressValues(percent,100);
			holder.cpb.setVisibility(View.VISIBLE);
			holder.rightContent.setText("剩余"+percent+"%");
			holder.rightContent.setVisibility(View.VISIBLE);
			requestGift(holder.giftTake, giftEntity.getGiftId(), giftEntity);
		} else {
			// Claimed row: show the code as HTML with a dark font span, hide the stock bar and
			// turn the button into a copy action.
			holder.middleContent.setVisibility(View.VISIBLE);
			holder.middleContent.setText(Html.fromHtml("礼包码："
					+ "<font color=\"#333333\">" + giftEntity.getGiftCode() + "</font>"));
			holder.cpb.setVisibility(View.GONE);
			holder.rightContent.setVisibility(View.GONE);
			holder.giftTake.setText("复制");
			holder.giftTake.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ClipboardManager clipboard = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setPrimaryClip(ClipData.newPlainText(giftEntity.getGiftCode(), giftEntity.getGiftCode()));
					NormalUtil.showToast(mActivity, "礼包码复制成功，祝您游戏愉快");
				}
			});
		}

		// Set in both branches because recycled rows may carry the other state.
		if (giftEntity.getNeedMoney()>0) {
			holder.rechargeTagView.setVisibility(View.VISIBLE);
		}else {
			holder.rechargeTagView.setVisibility(View.GONE);
		}

		return convertView;

	}

	/**
	 * A null list is ignored and the previous data stays shown; a non-null list is kept as passed
	 * and the view is refreshed.
	 */
	public void setGiftList(List<GiftEntity> giftList) {
		if (giftList != null) {
			this.giftList = giftList;
			notifyDataSetChanged();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Code 0 (and -1) shows msg.obj as a toast; code 2 copies the entity's gift code, closes
		// the detail dialog and refreshes the list.
		switch (msg.what) {
			case -1:
			case 0:
				if (msg.obj != null) {
					NormalUtil.showToast(mActivity, msg.obj.toString());
				}
				break;
			case 1:
				// There is no break here, so message 1 refreshes and then also runs the copy,
				// dialog-close and refresh steps of case 2.
				notifyDataSetChanged();

			case 2:
				try{
					GiftEntity giftEntity= (GiftEntity)msg.obj;
					ClipboardManager clipboard = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setPrimaryClip(ClipData.newPlainText(giftEntity.getGiftCode(), giftEntity.getGiftCode()));
					NormalUtil.showToast(mActivity, "礼包码复制成功，祝您游戏愉快");
					// Null until a detail dialog has been opened once; afterwards it holds the
					// most recently created dialog.
					if (alertDialog != null) {
						alertDialog.cancel();
					}
					notifyDataSetChanged();
				}catch (Exception e){

				}finally {
					break;
				}
			default:
				break;
		}
	}


	/**
	 * Holds one row's child views so getView can rebind a recycled row without repeating the
	 * lookups.
	 */
	static class ViewHolder{
		TextView giftTitle;
		TextView middleContent;
		TextView bottomContent;
		TextView rightContent;
		TextView giftTake;
		RelativeLayout rlList;
		TextView rechargeTagView;
		CustomProgressBar cpb;
	}

}
