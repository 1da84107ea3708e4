/*
 * Drives an in-game checkout for one order: it shows the price and lets the player apply either a
 * voucher or a platform discount, with choosing one switching the other off. It then pays through
 * Alipay, through WeChat in a WebView, or from the aixin balance. getInstance hands out one shared
 * instance whose fields hold the dialog views, the selected voucher and the isPaying guard for
 * every step, so init must run first to set the Activity and create _handle. HTTP callbacks report
 * by posting Message objects to _handle, and handleMessage turns each what code into UI work or a
 * PayListener call. Prices arrive in yuan as doubles and are turned into fen (×100) for vouchers
 * and requests.
 */
package com.norvinor.sdk.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinor.sdk.AiwuJNI;
import com.norvinor.sdk.PayCallbackManager;
import com.norvinor.sdk.activity.WebViewActivity;
import com.norvinor.sdk.adapter.AiwuSdkPagerAdapter;
import com.norvinor.sdk.adapter.AiwuSdkVoucherAdapter;
import com.norvinor.sdk.adapter.AiwuVoucherUseListAdapter;
import com.norvinor.sdk.admin.AiwuSDK;
import com.norvinor.sdk.dialog.PopupLayout;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.httplister.PayListener;
import com.norvinor.sdk.httplister.PayResultCheckLister;
import com.norvinor.sdk.httplister.UserCenterListener;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.RoleUserInfo;
import com.norvinor.sdk.model.VoucherEntity;
import com.norvinor.sdk.util.ResourceUtil;
import com.norvinor.sdk.presenter.AliPay.PayResult;
import com.norvinor.sdk.presenter.AliPay.SignUtils;
import com.norvinor.sdk.view.SwitchView;
import com.alipay.sdk.app.PayTask;
import common.util.text.StringUtil;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc: 支付
 */
public class AliPayPresenter implements WeakHandler.MessageCallback, Serializable {

    //支付宝支付开关
    private boolean AliPay = true;

    //微信支付开关
    private boolean WxPay = true;

    //PopupWindow 占据手机屏幕的宽度
    private int screenValue = 8;

    /**
     * Activity used to inflate layouts, host dialogs and show toasts. init sets it, and
     * showRechargeDialog replaces it whenever it is given a non-null Activity.
     */
    private Activity mActivity;

    /**
     * alertDialog hosts payView, the main checkout; the payment success paths dismiss it, and
     * cancelling it reports a user-cancel failure. realNameDialog blocks payment until real-name
     * verification is done, and message 6 cancels it.
     */
    private AlertDialog alertDialog, realNameDialog;

    /**
     * Loading overlay bound to the view initialised last: payView from showRechargeDialog or the
     * receivable-voucher page from getVoucherListDialogContentView. Later hiddenLoading calls act
     * on whichever of these was bound most recently.
     */
    private SplashPresenter splashPresenter;

    /**
     * Shared instance that getInstance creates on first request; nothing in this class clears it.
     */
    private static AliPayPresenter _instance = null;

    /**
     * Blocks a second payment from starting while one is in flight. It is set before payment
     * requests and cleared by resetPaying or by the listeners wrapped around each payment.
     */
    private boolean isPaying = false;

    /**
     * Created in init. Every HTTP callback in this class reports through it, and its messages end
     * up in handleMessage. Sending before init throws NullPointerException because the field is
     * still null.
     */
    public Handler _handle;

    /**
     * Root of the inflated checkout layout. setPayViewVisibility looks up its payment areas on
     * each call, so showRechargeDialog must have inflated it before any visibility change.
     */
    private View payView;

    /**
     * Confirmation dialog for an aixin payment, kept so that a successful aixin response can
     * cancel it.
     */
    private AlertDialog aiwuCostPayDialog;

    /**
     * Voucher applied to the current order, or null; an entry whose id is -1 is treated everywhere
     * here as no voucher. The auto-selection, the list click and the receive handler write it, and
     * every payment request reads it.
     */
    private VoucherEntity selectVoucherEntity = null;

    /**
     * Popup that holds the voucher pages. Its dismiss listener, set in showRechargeDialog, prices
     * the order again from selectVoucherEntity.
     */
    private PopupLayout popupLayout;
    private ViewPager voucherViewPager;
    private View myVoucherView, canGetVoucherView;
    private TextView title1View, title2View, title2HintView, noCanUseVoucherHintView, voucherUseOrReceiveCountHintView;
    /**
     * Vouchers the player already owns, as passed to showRechargeDialog, or an empty list when
     * null was passed. The field holds the caller's list object, so the sort and the add/remove in
     * the receive handler change that list in place.
     */
    private List<VoucherEntity> hadVoucherList = null;
    private AiwuSdkVoucherAdapter aiwuSdkCanGetVoucherAdapter;
    private AiwuVoucherUseListAdapter aiwuVoucherUseListAdapter;
    private View canGetVoucherEmptyView;
    private double originalPrice = 0d;
    /**
     * Count supplied by the caller. It only decides which hint views show, the number they
     * display, and whether the voucher popup opens on its receivable page.
     */
    private int canUseVoucherTotal = 0;
    /**
     * Count supplied by the caller; setViewStatusWhenNoSelectVoucher uses it only to decide
     * whether the count hint shows instead of the no-voucher hint.
     */
    private int canReceiveVoucherTotal = 0;
    private TextView discountMoneyTextView;
    /**
     * True while the platform discount is applied. When no voucher is selected, the Alipay, WeChat
     * and ceiling checks use it to choose between the discounted and the full price.
     */
    private boolean isSelectDiscount = true;
    private SwitchView discountSwitchView;
    /**
     * Shared by the discount switch's off handler and the popup's dismiss handler; whichever
     * reacts first clears it. showRechargeDialog resets it for each new checkout, so at most one
     * of those automatic steps runs per dialog.
     */
    private boolean isFirstSelect = true;
    private TextView allMoneyView;
    private TextView voucherMoneyView;

    /**
     * Creates the shared instance on first use. init must still be called on it before any
     * payment.
     */
    public static AliPayPresenter getInstance() {
        if (null == _instance) {
            _instance = new AliPayPresenter();
        }
        return _instance;

    }

    /**
     * Stores the host Activity and whether the Alipay and WeChat areas may be shown;
     * setPayViewVisibility reads these two flags. It also creates _handle with this object as its
     * callback.
     */
    public void init(Activity context, boolean aliPay, boolean WxPay) {
        mActivity = context;
        AliPay = aliPay;
        this.WxPay = WxPay;
        _handle = new WeakHandler<>(this);
    }

    /**
     * Desc:控制支付初始化页面
     */
    private void checkIsHaveSuitableVoucherAndSetView(double money) {
        // Starts from no voucher so that a choice from an earlier order never carries over; the
        // loop below may set it again.
        selectVoucherEntity = null;
        // No owned vouchers: show the can-use count hint when the caller reported a positive
        // count, otherwise the no-voucher hint, then price the order at full value in fen.
        if (hadVoucherList.size() == 0) {
            if (canUseVoucherTotal > 0) {//提示
                voucherMoneyView.setVisibility(View.GONE);
                noCanUseVoucherHintView.setVisibility(View.GONE);
                voucherUseOrReceiveCountHintView.setVisibility(View.VISIBLE);
                voucherUseOrReceiveCountHintView.setText(canUseVoucherTotal + "");
            } else {
                noCanUseVoucherHintView.setVisibility(View.VISIBLE);
                voucherMoneyView.setVisibility(View.GONE);
                voucherUseOrReceiveCountHintView.setVisibility(View.GONE);
            }
            // Full price in fen, for example 12.5 yuan gives 1250, so initPayStatusView picks
            // status 1 unless the price is zero.
            initPayStatusView(money * 100d);
        } else {
            noCanUseVoucherHintView.setVisibility(View.GONE);

            //判断有没有满足条件的代金券
            int currentMoney = (int) money * 100;
            // Keeps the best voucher whose minimum spend is met. A candidate replaces the current
            // pick when its money is larger, or equal with an equal or larger minPay. For example
            // A(money 300, minPay 1000) then B(300, 2000) leaves B, and a later C(500, 0) replaces
            // B.
            for (VoucherEntity voucherEntity : hadVoucherList) {
                int minPay = voucherEntity.getMinPay();
                //如果判断有满足的条件就走这一步
                if (currentMoney >= minPay) {
                    //满足这个判断说明有满足条件的代金券了，进行判断如果有两个以上的就判断面额和最低消费金额，最后只拿一个
                    if (null == selectVoucherEntity) {
                        selectVoucherEntity = voucherEntity;
                    } else if (selectVoucherEntity.getMoney() <= voucherEntity.getMoney()) {
                        if (selectVoucherEntity.getMoney() >= voucherEntity.getMoney()) {
                            if (selectVoucherEntity.getMinPay() <= voucherEntity.getMinPay()) {
                                selectVoucherEntity = voucherEntity;
                            }
                        } else {
                            selectVoucherEntity = voucherEntity;
                        }
                    }
                }
            }
            //查看有没有满足条件的代金券，判断
            if (null == selectVoucherEntity || selectVoucherEntity.getId() == -1) {//没有满足的代金券，默认原价
                // Nothing qualified, or only the id -1 entry did: clear the selection, show the
                // full price with two decimals and update the hints.
                selectVoucherEntity = null;
                double payMoney = money * 100d;
                String moneyText = String.format("%.2f", payMoney / 100d);
                allMoneyView.setText(moneyText);
                setViewStatusWhenNoSelectVoucher();
                initPayStatusView(payMoney);
            } else {//有满足的代金券
                noCanUseVoucherHintView.setVisibility(View.GONE);
                voucherUseOrReceiveCountHintView.setVisibility(View.GONE);
                // A voucher wins, so the discount switch is turned off and its amount hidden; the
                // two are not applied together in this view.
                isSelectDiscount = false;
                discountSwitchView.setOpened(false);
                discountMoneyTextView.setVisibility(View.GONE);
                voucherMoneyView.setVisibility(View.VISIBLE);
                voucherMoneyView.setText("" + selectVoucherEntity.getVoucherMoneyString());
                // Price in fen minus the voucher's money, for example 10 yuan with a 300 voucher
                // gives 700, shown as 7.00.
                double payMoney = money * 100d - selectVoucherEntity.getMoney();
                String moneyText = String.format("%.2f", payMoney / 100d);
                allMoneyView.setText(moneyText);

                initPayStatusView(payMoney);
            }
        }
    }

    /**
     * Desc:获取最优的代金券
     */
    private double getBestVoucher(double money) {
        // Returns the money, in fen, of the voucher that checkIsHaveSuitableVoucherAndSetView
        // would pick using the same rule, or 0 when none qualifies. It stores the winner in
        // selectVoucherEntity, leaves that field untouched when nothing qualifies, and changes no
        // views.
        if (hadVoucherList.size() == 0) {
            return 0d;
        } else {
            //判断有没有满足条件的代金券
            int currentMoney = (int) money * 100;
            VoucherEntity maxMoneyVoucherEntity = null;
            for (VoucherEntity voucherEntity : hadVoucherList) {
                int minPay = voucherEntity.getMinPay();
                //如果判断有满足的条件就走这一步
                if (currentMoney >= minPay) {
                    //满足这个判断说明有满足条件的代金券了，进行判断如果有两个以上的就判断面额和最低消费金额，最后只拿一个
                    if (null == maxMoneyVoucherEntity) {
                        maxMoneyVoucherEntity = voucherEntity;
                    } else if (maxMoneyVoucherEntity.getMoney() <= voucherEntity.getMoney()) {
                        if (maxMoneyVoucherEntity.getMoney() >= voucherEntity.getMoney()) {
                            if (maxMoneyVoucherEntity.getMinPay() <= voucherEntity.getMinPay()) {
                                maxMoneyVoucherEntity = voucherEntity;
                            }
                        } else {
                            maxMoneyVoucherEntity = voucherEntity;
                        }
                    }
                }
            }
            //查看有没有满足条件的代金券，判断
            if (null == maxMoneyVoucherEntity || maxMoneyVoucherEntity.getId() == -1) {//没有满足的代金券，默认原价
                return 0d;
            } else {//有满足的代金券
                // Callers rely on this side effect: showRechargeDialog resets the field to null
                // when the discount is larger, and the receive handler hands it straight to the
                // list adapter.
                selectVoucherEntity = maxMoneyVoucherEntity;
                return maxMoneyVoucherEntity.getMoney();
            }
        }
    }

    /**
     * Packs the listener and up to three outcome texts into a HandleInfo and posts it as message
     * 7, so the listener is called from handleMessage and not from inside an HTTP callback. Pass
     * null for the parts that do not apply; each non-empty part triggers its own listener call.
     */
    private void sendMessage(PayListener payListener, String success, String message, String warning) {
        Message msg = new Message();
        HandleInfo handleInfo = new HandleInfo();
        handleInfo.payListener = payListener;
        handleInfo.success = success;
        handleInfo.warning = warning;
        handleInfo.message = message;
        msg.what = 7;
        msg.obj = handleInfo;
        _handle.sendMessage(msg);
    }

    /**
     * Builds the two-page voucher popup: page 0 lists owned vouchers to choose from, and page 1
     * lists receivable vouchers that requestVoucherList fills later. It assigns shared view and
     * adapter fields that handleMessage updates for messages 20 and 21, so it must run before
     * those messages arrive. rechargeMoney is the price in whole yuan.
     */
    private View getVoucherListDialogContentView(final int rechargeMoney) {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_layout_voucher_list_dialog"), null);

        // Views are looked up by resource name through ResourceUtil, so the inflated layout must
        // define these ids.
        title1View = contentView.findViewById(ResourceUtil.getViewId(mActivity, "title1"));
        title2View = contentView.findViewById(ResourceUtil.getViewId(mActivity, "title2"));
        title2HintView = contentView.findViewById(ResourceUtil.getViewId(mActivity, "title2HintView"));
        // Tapping a title moves the pager; the page listener below then recolours both titles.
        title1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voucherViewPager.setCurrentItem(0);
            }
        });
        title2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voucherViewPager.setCurrentItem(1);
            }
        });
        RelativeLayout backButton = contentView.findViewById(ResourceUtil.getViewId(mActivity, "btn_back"));
        voucherViewPager = contentView.findViewById(ResourceUtil.getViewId(mActivity, "viewPager"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupLayout.dismiss();
            }
        });
        // Both pages inflate the same item layout, so each holds its own lv_voucher list and
        // tv_empty view.
        myVoucherView = inflater.inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_item_view_pager_voucher"), null);
        canGetVoucherView = inflater.inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_item_view_pager_voucher"), null);
        List<View> viewList = new ArrayList<>();
        viewList.add(myVoucherView);
        viewList.add(canGetVoucherView);
        PagerAdapter pagerAdapter = new AiwuSdkPagerAdapter(mActivity, viewList);
        voucherViewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // Gives the visible page's title the dark colour and greys the other title.
        voucherViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    title1View.setTextColor(Color.parseColor("#333333"));
                    title2View.setTextColor(Color.parseColor("#c2c2c2"));
                } else {
                    title1View.setTextColor(Color.parseColor("#c2c2c2"));
                    title2View.setTextColor(Color.parseColor("#333333"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Sorts owned vouchers by ascending minimum spend, which puts the placeholder with minPay
        // Integer.MAX_VALUE from the receive handler at the end.
        Collections.sort(hadVoucherList, new Comparator<VoucherEntity>() {
            @Override
            public int compare(VoucherEntity o1, VoucherEntity o2) {
                //升序,由小到大
                return o1.getMinPay() - o2.getMinPay();
            }
        });
        ListView voucherListView = myVoucherView.findViewById(ResourceUtil.getViewId(mActivity, "lv_voucher"));
        View voucherListViewEmptyView = myVoucherView.findViewById(ResourceUtil.getViewId(mActivity, "tv_empty"));
        aiwuVoucherUseListAdapter = new AiwuVoucherUseListAdapter(mActivity, hadVoucherList);
        // Tells the adapter the current choice so it can mark it. setChargeMoney gets the order
        // value in fen as whole yuan × 100, for example 30 becomes 3000.
        aiwuVoucherUseListAdapter.setSelectedVoucherEntity(selectVoucherEntity);
        voucherListView.setAdapter(aiwuVoucherUseListAdapter);
        aiwuVoucherUseListAdapter.setChargeMoney(rechargeMoney * 100);
        aiwuVoucherUseListAdapter.notifyDataSetChanged();
        // A tap selects the entry and closes the popup, which sets off the dismiss listener's
        // repricing. The id -1 entry is always accepted. Any other entry is accepted only when its
        // minPay does not exceed the order value in fen; otherwise the tap is ignored.
        voucherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (hadVoucherList.get(position).getId() == -1) {
                    selectVoucherEntity = hadVoucherList.get(position);
                    popupLayout.dismiss();
                } else if (hadVoucherList.get(position).getMinPay() <= rechargeMoney * 100) {
                    selectVoucherEntity = hadVoucherList.get(position);
                    popupLayout.dismiss();
                }
            }
        });
        // The empty hint on the owned page shows only when the list has no entries.
        if (null != hadVoucherList && hadVoucherList.size() == 0) {
            voucherListViewEmptyView.setVisibility(View.VISIBLE);
        } else {
            voucherListViewEmptyView.setVisibility(View.GONE);
        }

        ListView canGetVoucherListView = canGetVoucherView.findViewById(ResourceUtil.getViewId(mActivity, "lv_voucher"));
        aiwuSdkCanGetVoucherAdapter = new AiwuSdkVoucherAdapter(mActivity);
        canGetVoucherListView.setAdapter(aiwuSdkCanGetVoucherAdapter);
        aiwuSdkCanGetVoucherAdapter.notifyDataSetChanged();
        // After a voucher is received, and only if it has started: it joins the owned list and the
        // best voucher is worked out again. The owned page is then refreshed and shown, and
        // message 21 redraws the receivable page from the adapter's current list.
        aiwuSdkCanGetVoucherAdapter.setOnReceiveListener(new AiwuSdkVoucherAdapter.OnReceiveListener() {
            @Override
            public void onReceive(VoucherEntity voucherEntity) {
                if (null != voucherEntity && voucherEntity.isStart()) {
                    // Drops the current last entry. The two adds below then put the received
                    // voucher and a new no-use placeholder at the end, with the placeholder last.
                    // A list with one or no entries loses nothing.
                    if (null != hadVoucherList && hadVoucherList.size() > 1) {
                        hadVoucherList.remove(hadVoucherList.size() - 1);
                    }
                    VoucherEntity noUseVoucherEntity = new VoucherEntity();
                    noUseVoucherEntity.setNoUse(true);
                    // A minimum spend of Integer.MAX_VALUE can never be met, so the auto-selection
                    // loops never pick this placeholder.
                    noUseVoucherEntity.setMinPay(Integer.MAX_VALUE);
                    hadVoucherList.add(voucherEntity);
                    hadVoucherList.add(noUseVoucherEntity);
                    // Works out the best voucher for the order again. This may replace
                    // selectVoucherEntity, which is then passed to the adapter.
                    getBestVoucher(rechargeMoney);
                    aiwuVoucherUseListAdapter.setSelectedVoucherEntity(selectVoucherEntity);
                    aiwuVoucherUseListAdapter.notifyDataSetChanged();
                    voucherViewPager.setCurrentItem(0);
                    // Message 21 carries the receivable list so that handleMessage can redraw page
                    // 1 and its count.
                    Message msg = new Message();
                    msg.what = 21;
                    msg.obj = aiwuSdkCanGetVoucherAdapter.getVoucherList();
                    _handle.sendMessage(msg);
                }
            }
        });
        canGetVoucherEmptyView = canGetVoucherView.findViewById(ResourceUtil.getViewId(mActivity, "tv_empty"));
        // A fresh loading overlay is bound to page 1 while requestVoucherList runs; message 20 or
        // -1 hides it.
        splashPresenter = new SplashPresenter(mActivity);
        splashPresenter.initSplash(canGetVoucherView);
        splashPresenter.setLoadColor(Color.parseColor("#0079fe"));
        splashPresenter.hiddenLoading(false);

        // Opens on the receivable page when the caller reported usable vouchers but none are
        // owned. handleMessage repeats this check after the list loads.
        if (canUseVoucherTotal > 0 && hadVoucherList.size() == 0) {
            voucherViewPager.setCurrentItem(1);
        }
        // The request is asynchronous: the popup is returned at once, and page 1 fills when
        // message 20 arrives.
        requestVoucherList();
        return contentView;
    }

    //初始化
    private void initPayStatusView(double changePrice) {
        // Chooses the payment-area layout from the price still to pay and whether a real voucher
        // is selected. A price of 0 gives status 3; otherwise a voucher gives 2 and no voucher
        // gives 1. For example a 5.00 order with a 500 voucher pays 0 and shows only the aixin
        // area.
        boolean hadCanUseVoucher = false;
        if (null == selectVoucherEntity || selectVoucherEntity.getId() == -1) {//没有满足的代金券，默认原价
            hadCanUseVoucher = false;
        } else {
            hadCanUseVoucher = true;
        }
        if (changePrice == 0d) {
            setPayViewVisibility(3);
        } else {
            if (hadCanUseVoucher) {
                setPayViewVisibility(2);
            } else {
                setPayViewVisibility(1);
            }
        }
    }

    /**
     * Runs the UI side of every message posted to _handle. -1 and 1 toast a text, 0 reports an
     * Alipay result to the server, 2 reports a short aixin balance, 3, 4 and 5 open the aixin,
     * Alipay and WeChat steps, 6 reopens checkout after real-name, 7 calls a PayListener, 20 and
     * 21 refresh receivable vouchers, and 99 opens checkout. Every case except 20 and 21 returns;
     * those two break to the code after the switch.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Hides any loading overlay and toasts the text; a null obj shows no toast.
            case -1:
            case 1:
                if (null != splashPresenter) {
                    splashPresenter.hiddenLoading(true);
                }
                if (null != msg.obj) {
                    NormalUtil.showToast(mActivity, msg.obj.toString());
                }
                return;
            // Expects obj as "status,orderId,explain" and posts those three parts to Post.aspx
            // with Action AlipayCallBack, ignoring the response. Fewer than three comma-separated
            // parts throw ArrayIndexOutOfBoundsException. When HomeUrl is empty nothing is sent.
            case 0:
                if (null != splashPresenter) {
                    splashPresenter.hiddenLoading(true);
                }
                //异步处理该订单状态
                String homeUrl = Constant.getInstance().HomeUrl(_handle);
                if (!StringUtil.isEmpty(homeUrl)) {
                    String postUrl = homeUrl + "Post.aspx";
                    String[] payResult = msg.obj.toString().split(",");
                    Map<String, String> map = new HashMap<>();
                    map.put("Action", "AlipayCallBack");
                    map.put("Status", payResult[0]);
                    map.put("Explain", payResult[2]);
                    map.put("OrderId", payResult[1]);
                    HttpClient.getInstance().request(postUrl, map, new HttpResultLister() {
                        @Override
                        public void Success(int code, String response) {

                        }

                        @Override
                        public void Error(Exception e) {

                        }
                    });
                }
                return;
            case 2:
                if (null != splashPresenter) {
                    splashPresenter.hiddenLoading(true);
                }
                NormalUtil.showToast(mActivity, "您的爱心不足，请选择支付宝或者微信支付");
                return;
            case 3:
                // The balance is sufficient. The guard is released because the player must now
                // confirm in the aixin dialog, whose confirm button sets it again.
                isPaying = false;
                if (null != splashPresenter) {
                    splashPresenter.hiddenLoading(true);
                }
                if (null != msg.obj) {
                    AiwuPayObj aiwuPayObj = (AiwuPayObj) msg.obj;
                    showAiwuPayDialog(aiwuPayObj.getPayLister(), aiwuPayObj.getMoney(), aiwuPayObj.getCpOrderId(), aiwuPayObj.getProductName(), aiwuPayObj.getProductId(), aiwuPayObj.getExt1(), aiwuPayObj.getExt2(), aiwuPayObj.getRoleId(), aiwuPayObj.getRoleName(), aiwuPayObj.getServerId(), aiwuPayObj.getServerName(), aiwuPayObj.getUserMoney(), aiwuPayObj.getVoucherEntity());
                }
                return;
            // Alipay pre-check passed: builds the order request from the values that aiwu_alipay
            // gathered.
            case 4:
                if (null != splashPresenter) {
                    splashPresenter.hiddenLoading(true);
                }
                if (null != msg.obj) {
                    AiwuPayObj aiwuPayObj = (AiwuPayObj) msg.obj;

                    showAliPayDialog(aiwuPayObj.getPayLister(), aiwuPayObj.getMoney(), aiwuPayObj.getCpOrderId(), aiwuPayObj.getProductName(), aiwuPayObj.getProductId(), aiwuPayObj.getExt1(), aiwuPayObj.getExt2(), aiwuPayObj.getRoleId(), aiwuPayObj.getRoleName(), aiwuPayObj.getServerId(), aiwuPayObj.getServerName(), aiwuPayObj.getPayType(), aiwuPayObj.getOrderType(), aiwuPayObj.getVoucherEntity());
                }
                return;
            // WeChat pre-check passed: builds the signed WebView order from the values that
            // aiwu_weixinpay gathered.
            case 5:
                if (null != splashPresenter) {
                    splashPresenter.hiddenLoading(true);
                }
                if (null != msg.obj) {
                    AiwuPayObj aiwuPayObj = (AiwuPayObj) msg.obj;
                    showWeixinPayDialog(aiwuPayObj.getPayLister(), aiwuPayObj.getMoney(), aiwuPayObj.getCpOrderId(), aiwuPayObj.getProductName(), aiwuPayObj.getProductId(), aiwuPayObj.getExt1(), aiwuPayObj.getExt2(), aiwuPayObj.getRoleId(), aiwuPayObj.getRoleName(), aiwuPayObj.getServerId(), aiwuPayObj.getServerName(), aiwuPayObj.getPayType(), aiwuPayObj.getOrderType(), aiwuPayObj.getVoucherEntity());
                }
                return;
            // Real-name verification finished: close its prompt and show the checkout built
            // earlier, setting its content after show() as the first display does.
            case 6:
                if (null != realNameDialog) {
                    realNameDialog.cancel();
                }
                if (null != alertDialog && null != payView) {
                    alertDialog.show();
                    Window window = alertDialog.getWindow();
                    window.setContentView(payView);
                    // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard serve input fields
                    // inside the custom content view.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    window.getDecorView().setPadding(10, 10, 10, 10);
                }
                return;
            case 7:
                if (null != splashPresenter) {
                    splashPresenter.hiddenLoading(true);
                }
                // Dispatches a HandleInfo built by sendMessage; without a listener nothing is
                // called. A success text also dismisses the checkout. Each non-empty text calls
                // its callback, in the order success, failure, warning.
                if (null != msg.obj && null != ((HandleInfo) msg.obj).payListener) {
                    HandleInfo info = (HandleInfo) msg.obj;
                    if (!NormalUtil.isEmpty(info.success)) {
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                        info.payListener.PaySuccess(info.success);
                    }
                    if (!NormalUtil.isEmpty(info.message)) {
                        info.payListener.PayFailure(info.message);
                    }
                    if (!NormalUtil.isEmpty(info.warning)) {
                        info.payListener.PayWarning(info.warning);
                    }
                }
                return;
            // Receivable-voucher list from requestVoucherList: fills page 1 and its count, or
            // shows the empty hint with a blank count.
            case 20:
                if (null != splashPresenter) {
                    splashPresenter.hiddenLoading(true);
                }
                List<VoucherEntity> voucherEntityList = (List<VoucherEntity>) msg.obj;
                if (voucherEntityList != null && voucherEntityList.size() != 0) {
                    aiwuSdkCanGetVoucherAdapter.setVoucherList(voucherEntityList);
                    if (null != canGetVoucherEmptyView) {
                        canGetVoucherEmptyView.setVisibility(View.GONE);
                    }
                    if (null != title2HintView) {
                        title2HintView.setText("" + voucherEntityList.size());
                    }
                } else {
                    if (null != canGetVoucherEmptyView) {
                        canGetVoucherEmptyView.setVisibility(View.VISIBLE);
                    }
                    if (null != title2HintView) {
                        title2HintView.setText("");
                    }
                }
                // Switches to page 1 when usable vouchers exist but none are owned.
                // requestVoucherList is started only from getVoucherListDialogContentView, after
                // the pager is built.
                if (canUseVoucherTotal > 0 && hadVoucherList.size() == 0) {
                    voucherViewPager.setCurrentItem(1);
                }
                break;
            // Posted by the receive handler with the adapter's list; the shared block after the
            // switch redraws page 1 from it.
            case 21:
                break;
            // Opens checkout from a prepared AiwuPayObj, forwarding its Total and ReceiveTotal as
            // the usable and receivable counts.
            case 99:
                if (null != msg.obj) {
                    AiwuPayObj aiwuPayObj = (AiwuPayObj) msg.obj;
                    showRechargeDialog(aiwuPayObj.getContext(), aiwuPayObj.getPayLister(), aiwuPayObj.getMoney(), aiwuPayObj.getCpOrderId(), aiwuPayObj.getProductName(), aiwuPayObj.getProductId(), aiwuPayObj.getExt1(), aiwuPayObj.getExt2(), aiwuPayObj.getRoleUserInfo(), aiwuPayObj.getVoucherEntityList(), aiwuPayObj.getTotal(), aiwuPayObj.getReceiveTotal());
                }
                return;
            default:
                return;
        }
        // 20 和 21 都会走到这里，刷新可领取的代金券列表
        if (null != splashPresenter) {
            splashPresenter.hiddenLoading(true);
        }
        // msg.obj is a List of VoucherEntity for both 20 and 21. A null or empty list shows the
        // empty hint and clears the count.
        List<VoucherEntity> updateVoucherEntityList = (List<VoucherEntity>) msg.obj;
        if (updateVoucherEntityList != null && updateVoucherEntityList.size() != 0) {
            aiwuSdkCanGetVoucherAdapter.setVoucherList(updateVoucherEntityList);
            if (null != canGetVoucherEmptyView) {
                canGetVoucherEmptyView.setVisibility(View.GONE);
            }
            if (null != title2HintView) {
                title2HintView.setText("" + updateVoucherEntityList.size());
            }
        } else {
            if (null != canGetVoucherEmptyView) {
                canGetVoucherEmptyView.setVisibility(View.VISIBLE);
            }
            if (null != title2HintView) {
                title2HintView.setText("");
            }
        }
    }

    /**
     * Desc:设置支付相关界面的显示与隐藏，三种组合
     */
    private void setPayViewVisibility(int status) {
        // Looks up the four areas in payView on every call. Status 1, full price: aixin area only
        // when ShareManager.getCanDiscount is true, else its hint; Alipay and WeChat per the init
        // flags. Status 2, voucher or discount: aixin area hidden, its hint only when
        // getCanDiscount is false; Alipay and WeChat as in 1. Status 3, nothing to pay: only the
        // aixin area. Any other value changes nothing.
        RelativeLayout payAixinAreaRelativeLayout = payView.findViewById(ResourceUtil.getViewId(mActivity, "aixin_area"));
        RelativeLayout payAixinHideAreaRelativeLayout = payView.findViewById(ResourceUtil.getViewId(mActivity, "aixinPayTip"));
        RelativeLayout payAlipayAreaRelativeLayout = payView.findViewById(ResourceUtil.getViewId(mActivity, "alipay_area"));
        RelativeLayout payWxpayAreaRelativeLayout = payView.findViewById(ResourceUtil.getViewId(mActivity, "wxpay_area"));
        switch (status) {
            case 1:
                if (!ShareManager.getCanDiscount(mActivity)) {
                    payAixinAreaRelativeLayout.setVisibility(View.GONE);
                    payAixinHideAreaRelativeLayout.setVisibility(View.VISIBLE);
                } else {
                    payAixinAreaRelativeLayout.setVisibility(View.VISIBLE);
                    payAixinHideAreaRelativeLayout.setVisibility(View.GONE);
                }
                if (AliPay) {
                    payAlipayAreaRelativeLayout.setVisibility(View.VISIBLE);
                } else {
                    payAlipayAreaRelativeLayout.setVisibility(View.GONE);
                }
                if (WxPay) {
                    payWxpayAreaRelativeLayout.setVisibility(View.VISIBLE);
                } else {
                    payWxpayAreaRelativeLayout.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (!ShareManager.getCanDiscount(mActivity)) {
                    payAixinHideAreaRelativeLayout.setVisibility(View.VISIBLE);
                } else {
                    payAixinHideAreaRelativeLayout.setVisibility(View.GONE);
                }
                payAixinAreaRelativeLayout.setVisibility(View.GONE);
                if (AliPay) {
                    payAlipayAreaRelativeLayout.setVisibility(View.VISIBLE);
                } else {
                    payAlipayAreaRelativeLayout.setVisibility(View.GONE);
                }
                if (WxPay) {
                    payWxpayAreaRelativeLayout.setVisibility(View.VISIBLE);
                } else {
                    payWxpayAreaRelativeLayout.setVisibility(View.GONE);
                }
                break;
            case 3:
                payAixinAreaRelativeLayout.setVisibility(View.VISIBLE);
                payAixinHideAreaRelativeLayout.setVisibility(View.GONE);
                payAlipayAreaRelativeLayout.setVisibility(View.GONE);
                payWxpayAreaRelativeLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Clears the voucher choice and shows a matching hint. When both caller totals are zero it
     * shows the no-voucher hint; otherwise it shows the count hint with canUseVoucherTotal as its
     * text.
     */
    private void setViewStatusWhenNoSelectVoucher() {
        selectVoucherEntity = null;
        if (canUseVoucherTotal == 0 && canReceiveVoucherTotal == 0) {//提示可使用代金券显示暂无可用
            noCanUseVoucherHintView.setVisibility(View.VISIBLE);
            voucherMoneyView.setVisibility(View.GONE);
            voucherUseOrReceiveCountHintView.setVisibility(View.GONE);
        } else {//有可以使用代金券提示
            if (canUseVoucherTotal > 0) {
                noCanUseVoucherHintView.setVisibility(View.GONE);
                voucherMoneyView.setVisibility(View.GONE);
                voucherUseOrReceiveCountHintView.setVisibility(View.VISIBLE);
                voucherUseOrReceiveCountHintView.setText(canUseVoucherTotal + "");
            }

            if (canReceiveVoucherTotal > 0) {
                noCanUseVoucherHintView.setVisibility(View.GONE);
                voucherMoneyView.setVisibility(View.GONE);
                voucherUseOrReceiveCountHintView.setVisibility(View.VISIBLE);
                voucherUseOrReceiveCountHintView.setText(canUseVoucherTotal + "");
            }
        }
    }

    /**
     * Opens the checkout for one order. It checks login and the four role fields, inflates the
     * portrait or landscape layout, and prices the order with a voucher or the platform discount.
     * It wires the voucher popup and the three payment areas, then shows the dialog, or a
     * real-name prompt first when the server requires one. originMoney is in yuan; the list and
     * counts become this checkout's shared voucher state.
     */
    @SuppressLint("DefaultLocale")
    public void showRechargeDialog(final Activity inputActivity, PayListener payLister, final double originMoney, String CpOrderId,
                                   final String productName, final String productId, final String Ext1, final String Ext2, final RoleUserInfo roleUserInfo, final List<VoucherEntity> hadVoucherList, final int canUseVoucherTotal, final int canReceiveVoucherTotal) {
        // A non-null Activity replaces the one from init, so the dialogs attach to the current
        // screen.
        if (null != inputActivity) {
            mActivity = inputActivity;
        }
        // Without any Activity nothing can be shown; the listener, when present, gets a failure.
        if (mActivity == null) {
            if (payLister != null) {
                payLister.PayFailure("初始化未完成");
            }
            return;
        }

        // Null becomes an empty list, so the size checks elsewhere need no null test.
        if (hadVoucherList == null) {
            this.hadVoucherList = new ArrayList<>();
        } else {
            this.hadVoucherList = hadVoucherList;
        }
        // Resets the per-dialog state before any pricing below runs.
        isFirstSelect = true;
        this.originalPrice = originMoney;
        this.canUseVoucherTotal = canUseVoucherTotal;
        this.canReceiveVoucherTotal = canReceiveVoucherTotal;
        // A missing token fails with a login prompt. The role fields are then checked in the order
        // role id, server id, role name, server name, and the first empty one fails with its own
        // message and stops.
        if (NormalUtil.isEmpty(ShareManager.getToken(mActivity)) && null != payLister) {
            payLister.PayFailure("您还没有登录，请登录");
        } else {
            if (NormalUtil.isEmpty(roleUserInfo.getRoleId())) {
                payLister.PayFailure("请填写用户角色ID");
                return;
            }

            if (NormalUtil.isEmpty(roleUserInfo.getServerId())) {
                payLister.PayFailure("请填写区服ID");
                return;
            }

            if (NormalUtil.isEmpty(roleUserInfo.getRoleName())) {
                payLister.PayFailure("请填写用户角色名");
                return;
            }

            if (NormalUtil.isEmpty(roleUserInfo.getServerName())) {
                payLister.PayFailure("请填写区服名");
                return;
            }

            //判断当前应用是不是竖屏的
            LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // Orientation picks the layout, aiwu_sdk_dialog_recharge for portrait and
            // aiwu_sdk_dialog_recharge_h otherwise, and later the dialog size.
            int orientation = mActivity.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                payView = layoutInflater.inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_dialog_recharge"), null);
            } else {
                payView = layoutInflater.inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_dialog_recharge_h"), null);
            }
            // Shows the raw price first; the pricing steps below may replace it with a two-decimal
            // value.
            allMoneyView = payView.findViewById(ResourceUtil.getViewId(mActivity, "tv_all_money"));
            allMoneyView.setText("" + originMoney);

            noCanUseVoucherHintView = payView.findViewById(ResourceUtil.getViewId(mActivity, "tv_no_voucher_hint"));
            voucherUseOrReceiveCountHintView = payView.findViewById(ResourceUtil.getViewId(mActivity, "tv_voucher_hint"));
            View rl_voucher_parent = payView.findViewById(ResourceUtil.getViewId(mActivity, "rl_voucher_parent"));
            voucherMoneyView = payView.findViewById(ResourceUtil.getViewId(mActivity, "tv_voucher_money"));
            discountMoneyTextView = payView.findViewById(ResourceUtil.getViewId(mActivity, "discountMoneyTextView"));
            discountSwitchView = payView.findViewById(ResourceUtil.getViewId(mActivity, "discountSwitchView"));
            RelativeLayout payAixinAreaRelativeLayout = payView.findViewById(ResourceUtil.getViewId(mActivity, "aixin_area"));
            RelativeLayout payAixinHideAreaRelativeLayout = payView.findViewById(ResourceUtil.getViewId(mActivity, "aixinPayTip"));
            RelativeLayout payAlipayAreaRelativeLayout = payView.findViewById(ResourceUtil.getViewId(mActivity, "alipay_area"));
            RelativeLayout payWxpayAreaRelativeLayout = payView.findViewById(ResourceUtil.getViewId(mActivity, "wxpay_area"));

            View discountLayoutView = payView.findViewById(ResourceUtil.getViewId(mActivity, "ll_discount"));
            TextView discountPercentTextView = payView.findViewById(ResourceUtil.getViewId(mActivity, "discountPercentTextView"));
            View discountHintView = payView.findViewById(ResourceUtil.getViewId(mActivity, "discountHintView"));
            View aiwuSdkLine3View = payView.findViewById(ResourceUtil.getViewId(mActivity, "aiwu_sdk_line3"));
            TextView rechargeMoneyTextView = payView.findViewById(ResourceUtil.getViewId(mActivity, "recharge_money"));
            TextView rechargeProductNameTextView = payView.findViewById(ResourceUtil.getViewId(mActivity, "recharge_name"));
            // The loading overlay is bound to this checkout view and starts hidden.
            splashPresenter = new SplashPresenter(mActivity);
            splashPresenter.initSplash(payView);
            splashPresenter.hiddenLoading(true);
            // No voucher is selected until the pricing below decides.
            selectVoucherEntity = null;
            // Discount branch. getDiscountPercent is the share paid, so the label shows the share
            // saved, for example 80 shows 20%.
            if (ShareManager.isHadDiscountPercent(mActivity)) {
                discountLayoutView.setVisibility(View.VISIBLE);
                aiwuSdkLine3View.setVisibility(View.VISIBLE);
                discountPercentTextView.setText("" + (100 - ShareManager.getDiscountPercent(mActivity)) + "%");
                // The hint tells the player that with the platform subsidy on, only cash pays the
                // rest, and neither aixin nor vouchers apply.
                discountHintView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NormalUtil.showCustomDialog(mActivity, "支付提醒", "开启平台补贴后只能使用现金支付剩余金额,无法使用爱心币或代金券抵扣,请知晓！", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, null, null, true, true, null, null);
                    }
                });
                // The discount starts switched on; the comparison below may hand over to a voucher
                // instead.
                isSelectDiscount = true;
                discountSwitchView.setOpened(true);
                discountSwitchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                    @Override
                    public void toggleToOff(SwitchView view) {//关闭
                        isSelectDiscount = false;
                        // Switching off: full price and status 1. On the first such toggle in this
                        // dialog, a voucher is also chosen automatically.
                        view.setOpened(false);
                        discountMoneyTextView.setVisibility(View.GONE);
                        String moneyText = String.format("%.2f", originMoney);
                        allMoneyView.setText(moneyText);
                        setPayViewVisibility(1);
                        if (isFirstSelect) {
                            isFirstSelect = false;
                            checkIsHaveSuitableVoucherAndSetView(originMoney);
                        }
                    }

                    @Override
                    public void toggleToOn(SwitchView view) {//打开
                        // Switching on: discounted price and status 2, and
                        // setViewStatusWhenNoSelectVoucher clears any voucher.
                        isSelectDiscount = true;
                        view.setOpened(true);
                        discountMoneyTextView.setVisibility(View.VISIBLE);
                        // For example originMoney 10 and percent 80: discount 10 × 0.20 = 2.00,
                        // shown price 8.00.
                        double discountMoneyAmount = originMoney * ((100 - ShareManager.getDiscountPercent(mActivity)) / 100d);
                        String moneyText = String.format("%.2f", originMoney - discountMoneyAmount);
                        allMoneyView.setText(moneyText);
                        setPayViewVisibility(2);
                        setViewStatusWhenNoSelectVoucher();
                    }
                });
                double discountMoneyDouble = originMoney * ((100 - ShareManager.getDiscountPercent(mActivity)) / 100d);
                // getBestVoucher returns fen and may set selectVoucherEntity as a side effect.
                double bestVoucher = getBestVoucher(originMoney);
                String discountMoney = String.format("%.2f", discountMoneyDouble);
                discountMoneyTextView.setText("" + discountMoney);
                discountMoneyTextView.setVisibility(View.VISIBLE);
                String money = String.format("%.2f", originMoney - discountMoneyDouble);
                allMoneyView.setText(money);

                // Compares the discount in fen with the best voucher, and ties go to the discount.
                // A 2.00 discount (200) beats a 150 voucher and clears the selection. A 300
                // voucher wins, and checkIsHaveSuitableVoucherAndSetView applies it and turns the
                // discount off.
                if (discountMoneyDouble * 100 >= bestVoucher) {
                    selectVoucherEntity = null;
                    setPayViewVisibility(2);
                    setViewStatusWhenNoSelectVoucher();
                } else {
                    checkIsHaveSuitableVoucherAndSetView(originMoney);
                }
            } else {
                // Without a platform discount only vouchers can lower the price, and the discount
                // row is hidden.
                checkIsHaveSuitableVoucherAndSetView(originMoney);
                discountLayoutView.setVisibility(View.GONE);
                aiwuSdkLine3View.setVisibility(View.GONE);
            }

            // Each tap builds a fresh voucher popup, screenValue tenths of the window wide, for
            // example 1080 px gives 864.
            rl_voucher_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The (int) cast passes only the whole-yuan part of the price to the popup.
                    popupLayout = PopupLayout.create(mActivity, getVoucherListDialogContentView((int) originMoney));
                    popupLayout.setCancelable(false);
                    popupLayout.setWidth(NormalUtil.getWindowsWidth(mActivity) * screenValue / 10, false);
                    popupLayout.setDismissListener(new PopupLayout.DismissListener() {
                        @Override
                        public void onDismiss() {
                            // Repricing after the popup closes. With no real voucher: on the first
                            // close in this dialog, when a discount exists, the discount is
                            // switched back on. Otherwise the full price is shown, and
                            // initPayStatusView picks the status.
                            if (null == selectVoucherEntity || selectVoucherEntity.getId() == -1) {//没有满足的代金券，默认原价
                                if (ShareManager.isHadDiscountPercent(mActivity) && isFirstSelect) {
                                    isFirstSelect = false;
                                    isSelectDiscount = true;
                                    discountSwitchView.setOpened(true);
                                    discountMoneyTextView.setVisibility(View.VISIBLE);
                                    double discountMoneyAmount = originMoney * ((100 - ShareManager.getDiscountPercent(mActivity)) / 100d);
                                    String moneyText = String.format("%.2f", originMoney - discountMoneyAmount);
                                    allMoneyView.setText(moneyText);
                                    setPayViewVisibility(2);
                                    selectVoucherEntity = null;
                                    setViewStatusWhenNoSelectVoucher();
                                } else {
                                    setViewStatusWhenNoSelectVoucher();
                                    isSelectDiscount = false;
                                    voucherMoneyView.setVisibility(View.GONE);
                                    String moneyText = String.format("%.2f", originMoney);
                                    allMoneyView.setText(moneyText);
                                    initPayStatusView(originMoney);
                                }

                            } else {//有满足的代金券
                                // A real voucher was chosen: the discount is off, the voucher
                                // amount is shown and the price is reduced.
                                isSelectDiscount = false;
                                noCanUseVoucherHintView.setVisibility(View.GONE);
                                voucherUseOrReceiveCountHintView.setVisibility(View.GONE);
                                discountSwitchView.setOpened(false);
                                discountMoneyTextView.setVisibility(View.GONE);
                                voucherMoneyView.setVisibility(View.VISIBLE);
                                voucherMoneyView.setText("" + selectVoucherEntity.getVoucherMoneyString());
                                // Clamps at zero: 3.00 with a 500 voucher gives -200, so 0.00 is
                                // shown and status 3 leaves only the aixin area.
                                double payMoney = (originMoney * 100d - selectVoucherEntity.getMoney() < 0d) ? 0d : originMoney * 100d - selectVoucherEntity.getMoney();
                                String moneyText = String.format("%.2f", payMoney / 100d);
                                allMoneyView.setText(moneyText);
                                initPayStatusView(payMoney);
                            }
                        }
                    });
                    popupLayout.show();
                }
            });

            // Alipay tap, ignored while a payment runs. When getIsCeil is on, the amount to be
            // charged goes to isMoneyCeil, and a non-empty message is shown and stops the payment.
            // Then the overlay shows and the guard is set. If Alipay is installed, aiwu_alipay
            // pre-checks the order with pay type "alipay" and order type 0.
            payAlipayAreaRelativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!isPaying) {
                        if (ShareManager.getIsCeil(mActivity)) {
                            if (null != selectVoucherEntity) {
                                // Voucher amount in yuan: price minus voucher fen / 100, for
                                // example 10 - 300 / 100 = 7.0.
                                double finalMoney = originMoney - selectVoucherEntity.getMoney() / 100d;
                                String ceilMessage = NormalUtil.isMoneyCeil(mActivity, finalMoney);
                                if (!NormalUtil.isEmpty(ceilMessage)) {
                                    NormalUtil.showCustomDialog(mActivity, "支付提醒", ceilMessage, "确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, null, null, true, true, null, null);
                                    return;
                                }
                            } else if (ShareManager.isHadDiscountPercent(mActivity)) {
                                if (isSelectDiscount) {
                                    // Discounted amount is the share paid, for example 10 × 80 /
                                    // 100 = 8.0.
                                    double finalMoney = originMoney * ShareManager.getDiscountPercent(mActivity) / 100d;
                                    String ceilMessage = NormalUtil.isMoneyCeil(mActivity, finalMoney);
                                    if (!NormalUtil.isEmpty(ceilMessage)) {
                                        NormalUtil.showCustomDialog(mActivity, "支付提醒", ceilMessage, "确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }, null, null, true, true, null, null);
                                        return;
                                    }
                                } else {
                                    // A discount exists but is switched off, so the full price is
                                    // checked.
                                    String ceilMessage = NormalUtil.isMoneyCeil(mActivity, originMoney);
                                    if (!NormalUtil.isEmpty(ceilMessage)) {
                                        NormalUtil.showCustomDialog(mActivity, "支付提醒", ceilMessage, "确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }, null, null, true, true, null, null);
                                        return;
                                    }
                                }
                            } else {
                                String ceilMessage = NormalUtil.isMoneyCeil(mActivity, originMoney);
                                if (!NormalUtil.isEmpty(ceilMessage)) {
                                    NormalUtil.showCustomDialog(mActivity, "支付提醒", ceilMessage, "确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, null, null, true, true, null, null);
                                    return;
                                }
                            }
                        }
                        splashPresenter.hiddenLoading(false);
                        isPaying = true;
                        if (SignUtils.checkAliPayInstalled(mActivity)) {
                            // The wrapper releases the guard and dismisses the checkout on every
                            // outcome before passing the result on. Success goes through
                            // sendMessage, so it reaches the caller by way of the handler.
                            aiwu_alipay(new PayListener() {
                                            @Override
                                            public void PayFailure(String errMsg) {
                                                isPaying = false;
                                                if (alertDialog != null && alertDialog.isShowing()) {
                                                    alertDialog.dismiss();
                                                }
                                                if (payLister != null) {
                                                    payLister.PayFailure(errMsg);
                                                }
                                            }

                                            @Override
                                            public void PaySuccess(String answer) {
                                                isPaying = false;
                                                if (alertDialog != null && alertDialog.isShowing()) {
                                                    alertDialog.dismiss();
                                                }
                                                if (null != payLister) {
                                                    sendMessage(payLister, answer, null, null);
                                                }
                                                // After success the role is reported. Long.parseLong
                                                // needs a numeric role id and throws
                                                // NumberFormatException otherwise.
                                                LoginPresenter.getInstance().reportRoleInfo(mActivity, roleUserInfo.getServerId(), roleUserInfo.getServerName(), Long.parseLong(roleUserInfo.getRoleId()), roleUserInfo.getRoleLevel(), roleUserInfo.getRoleName(), roleUserInfo.getVipLevel(), "", "", roleUserInfo.getRoleCreateTime(), roleUserInfo.getCoin(), "");
                                            }

                                            @Override
                                            public void PayWarning(String warningMsg) {
                                                isPaying = false;
                                                if (alertDialog != null && alertDialog.isShowing()) {
                                                    alertDialog.dismiss();
                                                }
                                                if (payLister != null) {
                                                    payLister.PayWarning(warningMsg);
                                                }
                                            }
                                        }, originMoney, CpOrderId, productName, productId, Ext1, Ext2,
                                        roleUserInfo.getRoleId(), roleUserInfo.getRoleName(),
                                        roleUserInfo.getServerId(), roleUserInfo.getServerName(),
                                        "alipay", 0, selectVoucherEntity);
                        } else {
                            // Alipay is missing: no request is made, and the guard and overlay are
                            // reset before the download prompt.
                            isPaying = false;
                            splashPresenter.hiddenLoading(true);
                            NormalUtil.showCustomDialog(mActivity, "下载提醒", "您的手机未安装支付宝，请前往下载地址下载最新版支付宝", "前往下载", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri uri = Uri.parse("https://mobile.alipay.com/index.htm");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    mActivity.startActivity(intent);
                                }
                            }, "取消支付", null, true, true, null, null);
                        }
                    }
                }
            });
            // WeChat tap: the same guard and ceiling checks as the Alipay tap. When WeChat is
            // installed, aiwu_weixinpay follows with pay type "weixin"; otherwise a download
            // prompt appears.
            payWxpayAreaRelativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!isPaying) {
                        if (ShareManager.getIsCeil(mActivity)) {
                            if (null != selectVoucherEntity) {
                                double finalMoney = originMoney - selectVoucherEntity.getMoney() / 100d;
                                String ceilMessage = NormalUtil.isMoneyCeil(mActivity, finalMoney);
                                if (!NormalUtil.isEmpty(ceilMessage)) {
                                    NormalUtil.showCustomDialog(mActivity, "支付提醒", ceilMessage, "确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, null, null, true, true, null, null);
                                    return;
                                }
                            } else if (ShareManager.isHadDiscountPercent(mActivity)) {
                                if (isSelectDiscount) {
                                    double finalMoney = originMoney * ShareManager.getDiscountPercent(mActivity) / 100d;
                                    String ceilMessage = NormalUtil.isMoneyCeil(mActivity, finalMoney);
                                    if (!NormalUtil.isEmpty(ceilMessage)) {
                                        NormalUtil.showCustomDialog(mActivity, "支付提醒", ceilMessage, "确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }, null, null, true, true, null, null);
                                        return;
                                    }
                                } else {
                                    String ceilMessage = NormalUtil.isMoneyCeil(mActivity, originMoney);
                                    if (!NormalUtil.isEmpty(ceilMessage)) {
                                        NormalUtil.showCustomDialog(mActivity, "支付提醒", ceilMessage, "确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }, null, null, true, true, null, null);
                                        return;
                                    }
                                }
                            } else {
                                String ceilMessage = NormalUtil.isMoneyCeil(mActivity, originMoney);
                                if (!NormalUtil.isEmpty(ceilMessage)) {
                                    NormalUtil.showCustomDialog(mActivity, "支付提醒", ceilMessage, "确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, null, null, true, true, null, null);
                                    return;
                                }
                            }
                        }
                        splashPresenter.hiddenLoading(false);
                        isPaying = true;
                        if (NormalUtil.isWeChatAppInstalled()) {
                            aiwu_weixinpay(new PayListener() {
                                               @Override
                                               public void PayFailure(String errMsg) {
                                                   isPaying = false;
                                                   if (alertDialog != null && alertDialog.isShowing()) {
                                                       alertDialog.dismiss();
                                                   }
                                                   if (payLister != null) {
                                                       payLister.PayFailure(errMsg);
                                                   }
                                               }

                                               @Override
                                               public void PaySuccess(String answer) {
                                                   isPaying = false;
                                                   if (alertDialog != null && alertDialog.isShowing()) {
                                                       alertDialog.dismiss();
                                                   }
                                                   if (null != payLister) {
                                                       sendMessage(payLister, answer, null, null);
                                                   }
                                                   LoginPresenter.getInstance().reportRoleInfo(mActivity, roleUserInfo.getServerId(), roleUserInfo.getServerName(), Long.parseLong(roleUserInfo.getRoleId()), roleUserInfo.getRoleLevel(), roleUserInfo.getRoleName(), roleUserInfo.getVipLevel(), "", "", roleUserInfo.getRoleCreateTime(), roleUserInfo.getCoin(), "");
                                               }

                                               @Override
                                               public void PayWarning(String warningMsg) {
                                                   isPaying = false;
                                                   if (alertDialog != null && alertDialog.isShowing()) {
                                                       alertDialog.dismiss();
                                                   }
                                                   if (payLister != null) {
                                                       payLister.PayWarning(warningMsg);
                                                   }
                                               }
                                           }, originMoney, CpOrderId, productName, productId, Ext1, Ext2,
                                    roleUserInfo.getRoleId(), roleUserInfo.getRoleName(),
                                    roleUserInfo.getServerId(), roleUserInfo.getServerName(),
                                    "weixin", 0, selectVoucherEntity);
                        } else {
                            isPaying = false;
                            splashPresenter.hiddenLoading(true);
                            NormalUtil.showCustomDialog(mActivity, "下载提醒", "您的手机未安装微信，请前往下载地址下载最新版微信", "前往下载", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri uri = Uri.parse("http://weixin.qq.com/cgi-bin/readtemplate?t=w_down");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    mActivity.startActivity(intent);
                                }
                            }, "取消支付", null, true, true, null, null);
                        }
                    }
                }
            });
            // Aixin tap: sets the guard and shows the overlay. A voucher that covers the whole
            // price pays at once. Otherwise the balance is fetched and compared with the price
            // before the confirmation dialog opens.
            payAixinAreaRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isPaying) {
                        isPaying = true;
                        if (null != splashPresenter) {
                            splashPresenter.hiddenLoading(false);
                        }
                        // Full cover, for example 6.00 with a 600 voucher: 6 - 600 / 100 = 0, so
                        // the balance query is skipped.
                        if (null != selectVoucherEntity && selectVoucherEntity.getId() != -1 && originMoney - selectVoucherEntity.getMoney() / 100d == 0d) {
                            startAixinPayRequest(payLister, originMoney, CpOrderId, productName, productId, Ext1, Ext2, roleUserInfo.getRoleId(), roleUserInfo.getRoleName(), roleUserInfo.getServerId(), roleUserInfo.getServerName(), selectVoucherEntity);
                            return;
                        }
                        // The balance is read from Get.aspx with Action Money.
                        String homeUrl = Constant.getInstance().HomeUrl(_handle);
                        if (!StringUtil.isEmpty(homeUrl)) {
                            String url = homeUrl + "Get.aspx";
                            Map<String, String> map = new HashMap<>();
                            map.put("Action", "Money");
                            HttpClient.getInstance().request(url, map, new HttpResultLister() {
                                @Override
                                public void Success(int code, String response) {
                                    // The guard is released once the answer arrives; the
                                    // confirmation dialog sets it again when the player confirms.
                                    isPaying = false;
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        int resultCode = jsonObject.getInt("Code");
                                        if (resultCode == 0) {
                                            int money = jsonObject.getInt("Money");
                                            // Money is compared in fen with the full price, for
                                            // example a 10.00 order needs at least 1000; less
                                            // posts message 2.
                                            if (money < originMoney * 100d) {
                                                _handle.sendEmptyMessage(2);
                                            } else {
                                                // Enough balance: the order values, the balance and
                                                // the current voucher travel in message 3 to
                                                // showAiwuPayDialog.
                                                AiwuPayObj aiwuPayObj = new AiwuPayObj();
                                                aiwuPayObj.setPayLister(payLister);
                                                aiwuPayObj.setCpOrderId(CpOrderId);
                                                aiwuPayObj.setExt1(Ext1);
                                                aiwuPayObj.setExt2(Ext2);
                                                aiwuPayObj.setMoney(originMoney);
                                                aiwuPayObj.setProductName(productName);
                                                aiwuPayObj.setProductId(productId);
                                                aiwuPayObj.setRoleId(roleUserInfo.getRoleId());
                                                aiwuPayObj.setRoleName(roleUserInfo.getRoleName());
                                                aiwuPayObj.setServerId(roleUserInfo.getServerId());
                                                aiwuPayObj.setServerName(roleUserInfo.getServerName());
                                                aiwuPayObj.setUserMoney(money);
                                                aiwuPayObj.setVoucherEntity(selectVoucherEntity);
                                                Message message = new Message();
                                                message.obj = aiwuPayObj;
                                                message.what = 3;
                                                _handle.sendMessage(message);
                                            }
                                        } else if (resultCode == 110) {
                                            if (jsonObject.has("Message")) {
                                                Message msg = new Message();
                                                msg.what = 1;
                                                msg.obj = jsonObject.getString("Message");
                                                _handle.sendMessage(msg);
                                            }
                                            // Code 110 also logs the user out after the server
                                            // text is shown.
                                            LoginPresenter.getInstance().LogoutForUserCenter();
                                        } else {
                                            if (jsonObject.has("Message")) {
                                                Message msg = new Message();
                                                msg.what = 1;
                                                msg.obj = jsonObject.getString("Message");
                                                _handle.sendMessage(msg);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        isPaying = false;
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void Error(Exception e) {
                                    isPaying = false;
                                    // A network failure reaches the caller through sendMessage as
                                    // a failure text.
                                    sendMessage(payLister, null, "网络异常，请稍后重试", null);
                                }
                            });
                        }
                    }
                }
            });
            // The header shows the price with two decimals and the product name.
            rechargeMoneyTextView.setText(String.format("%.2f", originMoney));
            rechargeProductNameTextView.setText(productName);
            // The checkout dialog. Cancelling it with back or a tap outside reports a user-cancel
            // failure to the listener.
            alertDialog = new AlertDialog.Builder(mActivity, ResourceUtil.getStyleId(mActivity, "aiwu_sdk_myCorDialog1")).create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setCancelable(true);
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (payLister != null) {
                        payLister.PayFailure("用户取消支付");
                    }
                }
            });
            // When the server requires real-name verification and it is not done, the checkout is
            // built but not shown. The prompt shows instead, and message 6 shows the checkout once
            // verification succeeds.
            boolean isHadRealName = ShareManager.isHadRealName(mActivity);
            if (ShareManager.isNeedRealNameFormServer(mActivity) && !isHadRealName) {//需要强制实名认证
                View aiwu_sdk_dialog_normal = layoutInflater.inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_dialog_normal"), null);
                realNameDialog = new AlertDialog.Builder(mActivity, ResourceUtil.getStyleId(mActivity, "aiwu_sdk_myCorDialog1")).create();
                // show() comes before setContentView because AlertDialog installs its own layout
                // when first shown, which would replace a view set earlier.
                realNameDialog.show();
                Window window = realNameDialog.getWindow();
                realNameDialog.setCanceledOnTouchOutside(false);
                window.setContentView(aiwu_sdk_dialog_normal);
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                TextView dialog_title = aiwu_sdk_dialog_normal.findViewById(ResourceUtil.getViewId(mActivity, "dialog_title"));
                TextView dialog_content = aiwu_sdk_dialog_normal.findViewById(ResourceUtil.getViewId(mActivity, "dialog_content"));
                TextView btn_yes = aiwu_sdk_dialog_normal.findViewById(ResourceUtil.getViewId(mActivity, "btn_check"));
                View btn_no = aiwu_sdk_dialog_normal.findViewById(ResourceUtil.getViewId(mActivity, "btn_cancel"));
                dialog_title.setText("实名认证");
                dialog_content.setText("您的游戏帐号尚未实名认证，无法进行支付。\n按照相关法律规定及保障您的个人权益，请实名认证后再进行支付。");
                btn_yes.setText("去认证");
                btn_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the real-name form; its success callback records the status and
                        // posts message 6.
                        UserCenterPresenter.getInstance(mActivity).showRealNameDialog(mActivity, new UserCenterListener() {
                            @Override
                            public void RefreshRealName() {
                                ShareManager.setRealNameStatus(mActivity, true);
                                _handle.sendEmptyMessage(6);
                            }

                        }, false, false);
                    }
                });
                // Declining closes whichever of the two dialogs is showing and reports that
                // verification must come first.
                btn_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != alertDialog && alertDialog.isShowing()) {
                            alertDialog.cancel();
                        }
                        if (null != realNameDialog && realNameDialog.isShowing()) {
                            realNameDialog.cancel();
                        }
                        if (payLister != null) {
                            payLister.PayFailure("请先完成实名认证");
                        }
                    }
                });
            } else {
                alertDialog.show();
                Window window = alertDialog.getWindow();
                // Landscape uses a fixed 540 × 291 dp window; portrait keeps the default size with
                // 10 px padding.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                    int width = NormalUtil.dp2px(mActivity, 540f);
                    int height = NormalUtil.dp2px(mActivity, 291f);
                    window.setLayout(width, height);
                } else {//竖屏
                    window.getDecorView().setPadding(10, 10, 10, 10);
                }
                window.setContentView(payView);
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
        }
    }

    /**
     * Asks the player to confirm an aixin payment, showing the balance and the amount left after
     * the selected voucher. On confirm it sets the guard, shows the overlay and calls
     * startAixinPayRequest. Without a token it only toasts a login prompt. roleGold is the balance
     * from the Money query.
     */
    private void showAiwuPayDialog(final PayListener payLister, final double money, final String CpOrderId,
                                   final String productName, final String productId, final String Ext1, final String Ext2, final String RoleId,
                                   final String RoleName, final String ServerId, final String ServerName, final int roleGold, final VoucherEntity voucherEntity) {
        if (NormalUtil.isEmpty(ShareManager.getToken(mActivity))) {
            NormalUtil.showToast(mActivity, "您还没有登录，请登录");
        } else {
            AlertDialog aiwuCostPayDialog = new AlertDialog.Builder(mActivity, ResourceUtil.getStyleId(mActivity, "aiwu_sdk_myCorDialog1")).create();
            aiwuCostPayDialog.show();
            aiwuCostPayDialog.setCanceledOnTouchOutside(true);
            aiwuCostPayDialog.setCancelable(true);
            Window window = aiwuCostPayDialog.getWindow();
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(ResourceUtil.getLayoutId(mActivity, "aiwu_sdk_dialog_content"), null);

            TextView dialog_title = contentView.findViewById(ResourceUtil.getViewId(mActivity, "dialog_title"));
            RelativeLayout first_area = contentView.findViewById(ResourceUtil.getViewId(mActivity, "first_area"));
            RelativeLayout second_area = contentView.findViewById(ResourceUtil.getViewId(mActivity, "second_area"));
            RelativeLayout third_area = contentView.findViewById(ResourceUtil.getViewId(mActivity, "third_area"));
            TextView dialog_text = contentView.findViewById(ResourceUtil.getViewId(mActivity, "noticeTip"));
            TextView btn_check = contentView.findViewById(ResourceUtil.getViewId(mActivity, "btn_check"));
            dialog_title.setText("爱心支付");
            dialog_text.setVisibility(View.VISIBLE);
            first_area.setVisibility(View.GONE);
            second_area.setVisibility(View.GONE);
            third_area.setVisibility(View.GONE);
            // Amount in fen with rounding: 9.99 yuan gives 999, and a real 300 voucher leaves 699.
            int payAixin = (int) Math.round(money * 100);
            if (null != this.selectVoucherEntity && this.selectVoucherEntity.getId() != -1) {
                payAixin = payAixin - this.selectVoucherEntity.getMoney();
            }
            dialog_text.setText("" + roleGold + "个爱心，当前需要支付" + payAixin + "个爱心，确定支付吗？");
            // Kept in the field so that a successful startAixinPayRequest can cancel it.
            this.aiwuCostPayDialog = aiwuCostPayDialog;
            btn_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPaying = true;
                    if (null != splashPresenter) {
                        splashPresenter.hiddenLoading(false);
                    }
                    startAixinPayRequest(payLister, money, CpOrderId, productName, productId, Ext1, Ext2, RoleId, RoleName, ServerId, ServerName, voucherEntity);
                }
            });
            btn_check.setText("确定支付");
            window.setContentView(contentView);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
    }

    //微信支付，拼接签名参数后在WebView中发起
    private void showWeixinPayDialog(PayListener weixinPayLister, double money, String CpOrderId,
                                     String productName, String productId, String Ext1, String Ext2, String RoleId, String RoleName, String ServerId, String ServerName, String payType, int orderType, VoucherEntity voucherEntity) {
        // Builds a signed form string for the WeChat order and opens WebViewActivity to post it;
        // the result comes back through the listener stored in PayCallbackManager. Amounts are in
        // fen and Time is in seconds.
        int moneyInFen = (int) Math.round(100.0 * money);
        long time = System.currentTimeMillis() / 1000L;
        // Each value loses its & characters, since & separates the fields of the form string.
        String cpOrderIdParam = CpOrderId.replace("&", "");
        String productNameParam = productName.replace("&", "");
        String productIdParam = productId.replace("&", "");
        String ext1Param = Ext1.replace("&", "");
        String ext2Param = Ext2.replace("&", "");
        String roleIdParam = RoleId.replace("&", "");
        String roleNameParam = RoleName.replace("&", "");
        String serverIdParam = ServerId.replace("&", "");
        String serverNameParam = ServerName.replace("&", "");
        if (payType.contains("&")) {
            payType = payType.replace("&", "");
        }
        //待签名的参数
        String signParams;
        // Keys are written in ascending order. The two branches differ only in whether CpOrderId
        // leads the string, which it does when non-empty.
        if (!NormalUtil.isEmpty(cpOrderIdParam)) {
            String head = "CpOrderId=" + cpOrderIdParam + "&Ext1=" + ext1Param + "&Ext2=" + ext2Param + "&GameId="
                    + NormalUtil.getAiwuGameId(mActivity);
            // Money: with a voucher object, price minus its money. Otherwise, for order type 0
            // with the discount on, the share paid, truncated: 85 × 999 / 100 = 849.15 gives 849.
            // In every other case it is the full price.
            String withMoney = (voucherEntity != null ? head + "&Money=" + (moneyInFen - voucherEntity.getMoney())
                    : orderType == 0
                    ? isSelectDiscount
                    ? head + "&Money=" + (int) (ShareManager.getDiscountPercent(mActivity) * moneyInFen / 100.0)
                    : head + "&Money=" + moneyInFen : head + "&Money=" + moneyInFen) + "&OrderType=" + orderType;
            // OriginalMoney always carries the full price in fen, whatever Money holds.
            String withOriginalMoney = withMoney + "&OriginalMoney=" + moneyInFen;
            signParams = withOriginalMoney + "&PayType=" + payType + "&ProductId=" + productIdParam + "&ProductName=" + productNameParam
                    + "&RoleId=" + roleIdParam + "&RoleName=" + roleNameParam + "&Serial="
                    + NormalUtil.getDeviceSerial() + "&ServerId=" + serverIdParam + "&ServerName=" + serverNameParam + "&Time=" + time
                    + "&Token=" + ShareManager.getToken(mActivity) + "&VersionCode=" + NormalUtil.getSdkVersionCode();
            // VoucherCodeId is added, after VersionCode, only for a real voucher (id not -1).
            if (voucherEntity != null && -1 != voucherEntity.getId()) {
                signParams = signParams + "&VoucherCodeId=" + voucherEntity.getId();
            }
        } else {
            String head = "Ext1=" + ext1Param + "&Ext2=" + ext2Param + "&GameId=" + NormalUtil.getAiwuGameId(mActivity);
            String withMoney = (voucherEntity != null ? head + "&Money=" + (moneyInFen - voucherEntity.getMoney())
                    : orderType == 0
                    ? isSelectDiscount
                    ? head + "&Money=" + (int) (ShareManager.getDiscountPercent(mActivity) * moneyInFen / 100.0)
                    : head + "&Money=" + moneyInFen : head + "&Money=" + moneyInFen) + "&OrderType=" + orderType;
            String withOriginalMoney = withMoney + "&OriginalMoney=" + moneyInFen;
            signParams = withOriginalMoney + "&PayType=" + payType + "&ProductId=" + productIdParam + "&ProductName=" + productNameParam
                    + "&RoleId=" + roleIdParam + "&RoleName=" + roleNameParam + "&Serial="
                    + NormalUtil.getDeviceSerial() + "&ServerId=" + serverIdParam + "&ServerName=" + serverNameParam + "&Time=" + time
                    + "&Token=" + ShareManager.getToken(mActivity) + "&VersionCode=" + NormalUtil.getSdkVersionCode();
            if (voucherEntity != null && -1 != voucherEntity.getId()) {
                signParams = signParams + "&VoucherCodeId=" + voucherEntity.getId();
            }
        }
        // The signature comes from AiwuJNI.wlbHt over the unsigned string and the same Time value.
        String sign = AiwuJNI.getInstance().wlbHt(signParams, time);
        //带签名的提交参数
        String postParams;
        // Rebuilds the same fields in the same order, with Sign inserted between ServerName and
        // Time.
        if (!NormalUtil.isEmpty(cpOrderIdParam)) {
            String head = "CpOrderId=" + cpOrderIdParam + "&Ext1=" + ext1Param + "&Ext2=" + ext2Param + "&GameId="
                    + NormalUtil.getAiwuGameId(mActivity);
            String withMoney = (voucherEntity != null ? head + "&Money=" + (moneyInFen - voucherEntity.getMoney())
                    : orderType == 0
                    ? isSelectDiscount
                    ? head + "&Money=" + (int) (ShareManager.getDiscountPercent(mActivity) * moneyInFen / 100.0)
                    : head + "&Money=" + moneyInFen : head + "&Money=" + moneyInFen) + "&OrderType=" + orderType;
            String withOriginalMoney = withMoney + "&OriginalMoney=" + moneyInFen;
            postParams = withOriginalMoney + "&PayType=" + payType + "&ProductId=" + productIdParam + "&ProductName=" + productNameParam
                    + "&RoleId=" + roleIdParam + "&RoleName=" + roleNameParam + "&Serial="
                    + NormalUtil.getDeviceSerial() + "&ServerId=" + serverIdParam + "&ServerName=" + serverNameParam + "&Sign=" + sign
                    + "&Time=" + time + "&Token=" + ShareManager.getToken(mActivity) + "&VersionCode="
                    + NormalUtil.getSdkVersionCode();
            if (voucherEntity != null && -1 != voucherEntity.getId()) {
                postParams = postParams + "&VoucherCodeId=" + voucherEntity.getId();
            }
        } else {
            String head = "Ext1=" + ext1Param + "&Ext2=" + ext2Param + "&GameId=" + NormalUtil.getAiwuGameId(mActivity);
            String withMoney = (voucherEntity != null ? head + "&Money=" + (moneyInFen - voucherEntity.getMoney())
                    : orderType == 0
                    ? isSelectDiscount
                    ? head + "&Money=" + (int) (ShareManager.getDiscountPercent(mActivity) * moneyInFen / 100.0)
                    : head + "&Money=" + moneyInFen : head + "&Money=" + moneyInFen) + "&OrderType=" + orderType;
            String withOriginalMoney = withMoney + "&OriginalMoney=" + moneyInFen;
            postParams = withOriginalMoney + "&PayType=" + payType + "&ProductId=" + productIdParam + "&ProductName=" + productNameParam
                    + "&RoleId=" + roleIdParam + "&RoleName=" + roleNameParam + "&Serial="
                    + NormalUtil.getDeviceSerial() + "&ServerId=" + serverIdParam + "&ServerName=" + serverNameParam + "&Sign=" + sign
                    + "&Time=" + time + "&Token=" + ShareManager.getToken(mActivity) + "&VersionCode="
                    + NormalUtil.getSdkVersionCode();
            if (voucherEntity != null && -1 != voucherEntity.getId()) {
                postParams = postParams + "&VoucherCodeId=" + voucherEntity.getId();
            }
        }
        // The listener is registered before the WebView starts, because the result does not come
        // back through this method.
        PayCallbackManager.getInstance().setPayListener(weixinPayLister);
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra("extra_post_param", postParams);
        intent.putExtra("extra_orderid", cpOrderIdParam);
        // When the start-pay URL is empty, the activity is not started.
        String postUrl = Constant.getInstance().getStartPayUrl(_handle);
        if (!StringUtil.isEmpty(postUrl)) {
            intent.putExtra("extra_weixin_url", postUrl);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Starts an Alipay purchase by product and amount without the checkout. It posts to the
     * start-pay-all URL with PayType alipay and Type 4, opens the Alipay SDK with the returned
     * parameters and reports through sendMessage. It is ignored while isPaying is set.
     */
    public void showAliPayDialog(PayListener payLister, int productId, int money) {
        if (!isPaying) {
            isPaying = true;
            String payUrl = Constant.getInstance().getStartPayAllUrl();
            final PayListener aliPayListener = payLister;
            Map<String, String> map = new HashMap<>();
            map.put("AccountId", "0");
            map.put("", "" + productId);
            map.put("Money", "" + money);
            map.put("PayType", "alipay");
            map.put("Type", "4");
            HttpClient.getInstance().request(payUrl, map, new HttpResultLister() {
                @Override
                public void Success(int code, String response) {
                    // The guard is released as soon as any response arrives.
                    resetPaying();
                    if (splashPresenter != null) {
                        splashPresenter.hiddenLoading(true);
                    }
                    try {
                        if (code == HttpURLConnection.HTTP_OK) {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("Code")) {
                                int resultCode = jsonObject.getInt("Code");
                                if (resultCode == 0) {

                                    if (jsonObject.has("AlipayParameter")) {
                                        String orderInfo = jsonObject.getString("AlipayParameter");
                                        PayTask alipay = new PayTask(mActivity);
                                        // &amp; in the parameter string is turned back into &
                                        // before PayTask.payV2 runs; true lets the SDK show its
                                        // loading UI.
                                        Map<String, String> result = alipay.payV2(orderInfo.replace("&amp;", "&"), true);
                                        PayResult payResult = new PayResult(result);
                                        String resultStatus = payResult.getResultStatus();
                                        // "9000" is reported as success. The statuses listed below
                                        // map to their own failure texts, and any other status
                                        // keeps the generic one.
                                        if (TextUtils.equals(resultStatus, "9000")) {
                                            sendMessage(aliPayListener, "支付成功", null, null);
                                        } else {
                                            // 判断resultStatus 为非“9000”则代表可能支付失败
                                            String message = "支付失败";
                                            switch (resultStatus) {
                                                case "8000":
                                                    message = "支付结果确认中";
                                                    break;
                                                case "4000":
                                                    message = "订单支付失败";
                                                    break;
                                                case "5000":
                                                    message = "重复请求";
                                                    break;
                                                case "6001":
                                                    message = "用户中途取消";
                                                    break;
                                                case "6002":
                                                    message = "网络连接出错";
                                                    break;
                                                case "6004":
                                                    message = "支付结果未知";
                                                    break;
                                                default:
                                                    break;
                                            }
                                            if (payLister != null) {
                                                sendMessage(aliPayListener, null, message, null);
                                            }
                                        }
                                    } else {
                                        // Code 0 without AlipayParameter only toasts the server
                                        // text; the listener is not called.
                                        if (jsonObject.has("Message")) {
                                            String error = jsonObject.getString("Message");
                                            Message msg = new Message();
                                            msg.what = 1;
                                            msg.obj = error;
                                            _handle.sendMessage(msg);
                                        }
                                    }
                                } else if (resultCode == 110) {
                                    if (jsonObject.has("Message")) {
                                        String error = jsonObject.getString("Message");
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = error;
                                        _handle.sendMessage(msg);
                                    }
                                    // Code 110 toasts the text and logs out; other codes pass the
                                    // text to the listener as a failure.
                                    LoginPresenter.getInstance().LogoutForUserCenter();
                                } else {
                                    if (jsonObject.has("Message")) {
                                        String error = jsonObject.getString("Message");
                                        if (payLister != null) {
                                            sendMessage(aliPayListener, null, error, null);
                                        }
                                    }
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void Error(Exception e) {
                    // A network error releases the guard and reports a network failure.
                    resetPaying();
                    sendMessage(aliPayListener, null, "网络异常，请稍后重试", null);
                }
            });
        }
    }

    /**
     * Second step of an Alipay checkout, after aiwu_alipay's pre-check. It posts the order to the
     * start-pay URL as form fields, runs the Alipay SDK with the returned AlipayParameter, and
     * reports the status through sendMessage using the same texts as the public overload.
     */
    private void showAliPayDialog(final PayListener aliPayLister, double money, String CpOrderId,
                                  String productName, String productId, String Ext1, String Ext2, String RoleId, String RoleName, String ServerId, String ServerName, String payType, int orderType, final VoucherEntity voucherEntity) {
        final Map<String, String> params = new HashMap<>();
        String postUrl = Constant.getInstance().getStartPayUrl(_handle);
        if (!StringUtil.isEmpty(postUrl)) {
            String serial = NormalUtil.getDeviceSerial();
            // Price in fen with rounding: 0.29 × 100 is 28.999999999999996 in double arithmetic,
            // so Math.round gives 29 where a cast would give 28.
            final int moneyInFen = (int) Math.round(money * 100);
            params.put("CpOrderId", CpOrderId);
            params.put("ProductName", productName);
            params.put("ProductId", productId);
            params.put("Ext1", Ext1);
            params.put("Ext2", Ext2);
            // Money: a voucher object lowers the price by selectVoucherEntity's money. Otherwise
            // order type 0 with the discount on sends the share paid, truncated, and anything else
            // sends the full price.
            if (null != voucherEntity) {
                params.put("Money", "" + (moneyInFen - selectVoucherEntity.getMoney()));
            } else {
                if (orderType == 0) {
                    if (isSelectDiscount) {
                        params.put("Money", "" + (int) (ShareManager.getDiscountPercent(mActivity) * moneyInFen / 100d));
                    } else {
                        params.put("Money", "" + moneyInFen);
                    }
                } else {
                    params.put("Money", "" + moneyInFen);
                }
            }
            params.put("RoleId", RoleId);
            params.put("RoleName", RoleName);
            params.put("ServerId", ServerId);
            params.put("ServerName", ServerName);
            params.put("Serial", serial);
            params.put("PayType", payType);
            params.put("OrderType", "" + orderType);
            // VoucherCodeId is sent only for a real voucher; OriginalMoney always holds the
            // undiscounted fen amount.
            if (null != voucherEntity && -1 != voucherEntity.getId()) {
                params.put("VoucherCodeId", "" + voucherEntity.getId());
            }
            params.put("OriginalMoney", "" + moneyInFen);
            final HttpResultLister resultLister = new HttpResultLister() {
                @Override
                public void Success(int code, String response) {
                    resetPaying();
                    try {
                        // A non-200 answer ends here with no listener call.
                        if (code != HttpURLConnection.HTTP_OK) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("Code")) {
                            int resultCode = jsonObject.getInt("Code");
                            if (resultCode == 0) {
                                if (jsonObject.has("AlipayParameter")) {
                                    String orderInfo = jsonObject.getString("AlipayParameter");
                                    PayTask alipay = new PayTask(mActivity);
                                    Map<String, String> result = alipay.payV2(orderInfo.replace("&amp;", "&"), true);
                                    PayResult payResult = new PayResult(result);
                                    String resultStatus = payResult.getResultStatus();
                                    if (TextUtils.equals(resultStatus, "9000")) {
                                        sendMessage(aliPayLister, "支付成功", null, null);
                                    } else {
                                        // 判断resultStatus 为非“9000”则代表可能支付失败
                                        String message = "支付失败";
                                        switch (resultStatus) {
                                            case "8000":
                                                message = "支付结果确认中";
                                                break;
                                            case "4000":
                                                message = "订单支付失败";
                                                break;
                                            case "5000":
                                                message = "重复请求";
                                                break;
                                            case "6001":
                                                message = "用户中途取消";
                                                break;
                                            case "6002":
                                                message = "网络连接出错";
                                                break;
                                            case "6004":
                                                message = "支付结果未知";
                                                break;
                                            default:
                                                break;
                                        }
                                        if (aliPayLister != null) {
                                            sendMessage(aliPayLister, null, message, null);
                                        }
                                    }
                                } else {
                                    if (jsonObject.has("Message")) {
                                        String error = jsonObject.getString("Message");
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = error;
                                        _handle.sendMessage(msg);
                                    }
                                }
                            } else if (resultCode == 110) {
                                if (jsonObject.has("Message")) {
                                    String error = jsonObject.getString("Message");
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = error;
                                    _handle.sendMessage(msg);
                                }
                                LoginPresenter.getInstance().LogoutForUserCenter();
                            } else {
                                // Other codes both toast the text and report it to the listener as
                                // a failure.
                                if (jsonObject.has("Message")) {
                                    String error = jsonObject.getString("Message");
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = error;
                                    _handle.sendMessage(msg);
                                    if (aliPayLister != null) {
                                        sendMessage(aliPayLister, null, error, null);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void Error(Exception e) {
                    // A network error releases the guard and reports a network failure.
                    resetPaying();
                    sendMessage(aliPayLister, null, "网络异常，请稍后重试", null);
                }
            };
            HttpClient.getInstance().request(postUrl, params, resultLister);
        }
    }

    /**
     * 爱心余额支付请求
     */
    private void startAixinPayRequest(final PayListener payLister, double originMoney, final String CpOrderId, final String productName, final String productId, final String Ext1, final String Ext2, final String roleId, final String roleName, String serverId, String serverName, final VoucherEntity voucherEntity) {
        // Posts an aixin payment to the start-pay URL and reports the outcome through sendMessage;
        // on success it closes the checkout and the confirmation dialog. Money is the fen price
        // minus the selected voucher, for example 10.00 with a 300 voucher sends 700 with
        // OriginalMoney 1000.
        int originMoneyInt = (int) Math.round(originMoney * 100);
        int finalMoney;//最终支付的钱
        // The amount uses the shared selectVoucherEntity, while VoucherCodeId below comes from the
        // voucherEntity argument.
        if (null != selectVoucherEntity && selectVoucherEntity.getId() != -1) {//存在满足条件的代金券
            finalMoney = originMoneyInt - selectVoucherEntity.getMoney();
        } else {
            finalMoney = originMoneyInt;
        }
        Map<String, String> payParams = new HashMap<>();
        payParams.put("CpOrderId", CpOrderId);
        payParams.put("ProductName", productName);
        payParams.put("ProductId", productId);
        payParams.put("Ext1", Ext1);
        payParams.put("Ext2", Ext2);
        payParams.put("Money", "" + finalMoney);
        payParams.put("RoleId", roleId);
        payParams.put("RoleName", roleName);
        payParams.put("ServerId", serverId);
        payParams.put("ServerName", serverName);
        payParams.put("PayType", "aixin");
        // Aixin payments always send order type 0 and pay type aixin.
        payParams.put("OrderType", "0");
        if (null != voucherEntity && -1 != voucherEntity.getId()) {
            payParams.put("VoucherCodeId", "" + voucherEntity.getId());
        }
        payParams.put("OriginalMoney", "" + originMoneyInt);
        String postUrl = Constant.getInstance().getStartPayUrl(_handle);
        if (!StringUtil.isEmpty(postUrl)) {
            HttpResultLister resultLister = new HttpResultLister() {
                @Override
                public void Success(int code, String response) {
                    // The guard is released as soon as any response arrives.
                    resetPaying();
                    if (code == HttpURLConnection.HTTP_OK) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("Code")) {
                                int resultCode = jsonObject.getInt("Code");
                                if (resultCode == 0) {//成功
                                    // The server's Message text is passed as the success value. A
                                    // Code 0 answer without Message reports nothing to the
                                    // listener, though the dialogs still close.
                                    if (jsonObject.has("Message")) {
                                        String error = jsonObject.getString("Message");
                                        if (payLister != null) {
                                            sendMessage(payLister, error, null, null);
                                        }
                                    }
                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        alertDialog.dismiss();
                                    }
                                    if (aiwuCostPayDialog != null && aiwuCostPayDialog.isShowing()) {
                                        aiwuCostPayDialog.cancel();
                                    }
                                } else if (resultCode == 110) {//Token令牌失效
                                    if (jsonObject.has("Message")) {
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = jsonObject.getString("Message");
                                        _handle.sendMessage(msg);
                                    }
                                    LoginPresenter.getInstance().LogoutForUserCenter();
                                } else {
                                    if (jsonObject.has("Message")) {
                                        String error = jsonObject.getString("Message");
                                        if (payLister != null) {
                                            sendMessage(payLister, null, error, null);
                                        }
                                    }
                                }
                            } else {
                                // A response without Code is reported as a network failure.
                                if (payLister != null) {
                                    sendMessage(payLister, null, "网络异常，请稍后重试", null);
                                }
                            }
                        } catch (JSONException e) {
                            // Unparsable JSON posts message 1 with empty text, which hides the
                            // overlay, and then reports a network failure.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "";
                            _handle.sendMessage(msg);
                            if (payLister != null) {
                                sendMessage(payLister, null, "网络异常，请稍后重试", null);
                            }
                            e.printStackTrace();

                        }
                    }
                }

                @Override
                public void Error(Exception e) {
                    // A network error releases the guard, hides the overlay and reports a network
                    // failure.
                    resetPaying();
                    if (null != splashPresenter) {
                        splashPresenter.hiddenLoading(true);
                    }
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "";
                    _handle.sendMessage(message);
                    if (null != payLister) {
                        sendMessage(payLister, null, "网络异常，请稍后重试", null);
                    }
                }
            };
            // Posting happens only when the start-pay URL is non-empty.
            HttpClient.getInstance().request(postUrl, payParams, resultLister);
        }
    }

    /**
     * True when the time, parsed with pattern yyyy/MM/dd HH:mm:ss by
     * NormalUtil.getTimestampByTime, lies strictly before now. requestVoucherList uses it to skip
     * vouchers that have not started.
     */
    public boolean isStart(String time) {
        long timeMill = NormalUtil.getTimestampByTime(time, "yyyy/MM/dd HH:mm:ss");
        if (timeMill < System.currentTimeMillis()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Releases the payment guard; the payment request handlers call it before reading the
     * response.
     */
    public void resetPaying() {
        isPaying = false;
    }

    //请求可领取的代金券列表
    private void requestVoucherList() {
        // Fetches receivable vouchers from Get.aspx with Action getGameVoucher and posts the list
        // as message 20. Server messages, parse errors and network errors post message -1, which
        // hides the overlay and toasts the text.
        Map<String, String> params = new HashMap<>();
        String url = Constant.getInstance().HomeUrl(_handle);
        if (!StringUtil.isEmpty(url)) {
            url += "Get.aspx";
            params.put("Action", "getGameVoucher");
            HttpClient.getInstance().request(url, params, new HttpResultLister() {
                @Override
                public void Success(int code, String response) {
                    try {
                        if (code == HttpURLConnection.HTTP_OK) {
                            // An empty body posts message -1 with empty text.
                            if (NormalUtil.isEmpty(response)) {
                                Message msg = new Message();
                                msg.what = -1;
                                msg.obj = "";
                                _handle.sendMessage(msg);
                            } else {
                                JSONObject jsonData = new JSONObject(response);
                                // A missing Code counts as -1, so a reply without Code but with a
                                // message is handled as an error.
                                int resultCode = jsonData.has("Code") ? jsonData.getInt("Code") : -1;
                                if (resultCode != 0 && jsonData.has("message")) {
                                    Message msg = new Message();
                                    msg.what = -1;
                                    msg.obj = jsonData.get("message").toString();
                                    _handle.sendMessage(msg);
                                } else {
                                    // Data holds a JSON array as a string. Each element must carry
                                    // Id, GameId, GameName, Name, Money, MinPay, StartDate and
                                    // EndDate, otherwise a JSONException drops the whole list and
                                    // goes to the catch.
                                    String dataParam = jsonData.has("Data") ? jsonData.getString("Data") : "";
                                    if (!NormalUtil.isEmpty(dataParam)) {
                                        JSONArray jsonArray = new JSONArray(dataParam);
                                        List<VoucherEntity> voucherEntityList = new ArrayList<>();
                                        if (jsonArray.length() > 0) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                                String startDate = jsonObject.getString("StartDate");
                                                // Vouchers whose StartDate has not passed yet are
                                                // skipped.
                                                if (isStart(startDate)) {
                                                    VoucherEntity voucherEntity = new VoucherEntity();
                                                    voucherEntity.setId(jsonObject.getInt("Id"));
                                                    voucherEntity.setGameId(jsonObject.getInt("GameId"));
                                                    voucherEntity.setGameName(jsonObject.getString("GameName"));
                                                    voucherEntity.setName(jsonObject.getString("Name"));
                                                    voucherEntity.setMoney(jsonObject.getInt("Money"));
                                                    voucherEntity.setMinPay(jsonObject.getInt("MinPay"));
                                                    voucherEntity.setStartDate(startDate);
                                                    voucherEntity.setEndDate(jsonObject.getString("EndDate"));
                                                    if (jsonObject.has("Code")) {
                                                        String voucherCode = jsonObject.getString("Code");
                                                        if (voucherCode.isEmpty()) {
                                                            voucherEntity.setCode(voucherCode);
                                                            voucherEntity.setTerm(jsonObject.getInt("Term"));
                                                            voucherEntity.setOpen(jsonObject.getBoolean("isOpen"));
                                                            voucherEntityList.add(voucherEntity);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // An empty list is still posted, so page 1 shows its empty
                                        // hint.
                                        Message msg = new Message();
                                        msg.what = 20;
                                        msg.obj = voucherEntityList;
                                        _handle.sendMessage(msg);
                                    } else {
                                        if (jsonData.has("message")) {
                                            Message msg = new Message();
                                            msg.what = -1;
                                            msg.obj = jsonData.get("message").toString();
                                            _handle.sendMessage(msg);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Parse errors reach handleMessage as message -1 carrying the exception
                        // text.
                        Message msg = new Message();
                        msg.what = -1;
                        msg.obj = e.toString();
                        _handle.sendMessage(msg);
                    }
                }

                @Override
                public void Error(Exception e) {
                    // Network errors reach handleMessage as message -1 carrying the exception
                    // text.
                    Message msg = new Message();
                    msg.what = -1;
                    msg.obj = e.toString();
                    _handle.sendMessage(msg);
                }
            });
        }
    }

    public void aiwu_payResultCheck(String aiwuOrderId, String cpOrderId, final PayResultCheckLister payResultCheckLister) {
        //参数为空判断
        if (NormalUtil.isEmpty(aiwuOrderId) && NormalUtil.isEmpty(cpOrderId) && payResultCheckLister != null) {
            payResultCheckLister.GetPayResult(-1, "请至少传入orderId或者cpOrderId中的一个");
        } else {
            // Asks the pay-callback URL about an order and reports through the listener: 1 with
            // the raw body on HTTP 200, and -2 with empty text on any other status or a network
            // error. With an empty URL nothing is reported.
            String url = Constant.getInstance().getPayCallBackUrl(_handle);
            if (!StringUtil.isEmpty(url)) {
                Map<String, String> params = new HashMap<>();
                // Both ids are sent, including one that is empty.
                params.put("OrderId", aiwuOrderId);
                params.put("CpOrderId", cpOrderId);
                HttpClient.getInstance().request(url, params, new HttpResultLister() {
                    @Override
                    public void Success(int code, String response) {
                        if (code == HttpURLConnection.HTTP_OK) {
                            if (payResultCheckLister != null) {
                                payResultCheckLister.GetPayResult(1, response);
                            }
                        } else {
                            if (payResultCheckLister != null) {
                                payResultCheckLister.GetPayResult(-2, "");
                            }
                        }

                    }

                    @Override
                    public void Error(Exception e) {
                        if (payResultCheckLister != null) {
                            payResultCheckLister.GetPayResult(-2, "");
                        }
                    }
                });
            }
        }
    }


    //wx支付
    public void aiwu_weixinpay(final PayListener weixinPayLister, final double money, String CpOrderId,
                               final String productName, final String productId, final String Ext1, final String Ext2,
                               final String RoleId, final String RoleName, final String ServerId, final String ServerName, final String payType, final int orderType, final VoucherEntity voucherEntity) {
        //参数为空判断
        if (NormalUtil.isEmpty(CpOrderId) && orderType == 0 && weixinPayLister != null) {
            // Pre-check before a WeChat order: order type 0 needs a CpOrderId. The order is then
            // looked up at the pay-callback URL. A non-empty body other than "Success" sends all
            // values to showWeixinPayDialog through message 5; an empty body or exactly "Success"
            // ends without a listener call.
            weixinPayLister.PayFailure("请至少传入orderId或者cpOrderId中的一个");
        } else {
            final String url = Constant.getInstance().getPayCallBackUrl(_handle);
            if (!StringUtil.isEmpty(url)) {
                Map<String, String> params = new HashMap<>();
                params.put("CpOrderId", CpOrderId);
                HttpClient.getInstance().request(url, params, new HttpResultLister() {
                    @Override
                    public void Success(int code, String response) {
                        if (code == HttpURLConnection.HTTP_OK) {
                            if (!NormalUtil.isEmpty(response) && !response.equals("Success")) {
                                AiwuPayObj aiwuPayObj = new AiwuPayObj();
                                aiwuPayObj.setPayLister(weixinPayLister);
                                aiwuPayObj.setCpOrderId(CpOrderId);
                                aiwuPayObj.setExt1(Ext1);
                                aiwuPayObj.setExt2(Ext2);
                                aiwuPayObj.setMoney(money);
                                aiwuPayObj.setProductName(productName);
                                aiwuPayObj.setProductId(productId);
                                aiwuPayObj.setRoleId(RoleId);
                                aiwuPayObj.setRoleName(RoleName);
                                aiwuPayObj.setServerId(ServerId);
                                aiwuPayObj.setServerName(ServerName);
                                aiwuPayObj.setPayType(payType);
                                aiwuPayObj.setOrderType(orderType);
                                aiwuPayObj.setVoucherEntity(voucherEntity);
                                Message message = new Message();
                                message.what = 5;
                                message.obj = aiwuPayObj;
                                _handle.sendMessage(message);
                            }
                        } else {
                            // A non-200 status is reported to the caller as a network failure.
                            sendMessage(weixinPayLister, null, "网络异常，请稍后重试", null);
                        }
                    }

                    @Override
                    public void Error(Exception e) {
                        if (weixinPayLister != null) {
                            sendMessage(weixinPayLister, null, "网络异常，请稍后重试", null);
                        }
                    }
                });
            }
        }
    }

    //ali支付
    public void aiwu_alipay(final PayListener aliPayLister, final double money, final String CpOrderId,
                            final String productName, final String productId, final String Ext1, final String Ext2,
                            final String RoleId, final String RoleName, final String ServerId, final String ServerName, final String payType, final int orderType, final VoucherEntity voucherEntity) {
        //参数为空判断
        if (NormalUtil.isEmpty(CpOrderId) && orderType == 0 && aliPayLister != null) {
            // Same pre-check as aiwu_weixinpay, but a passing order reaches showAliPayDialog
            // through message 4.
            aliPayLister.PayFailure("请至少传入orderId或者cpOrderId中的一个");
            return;
        }
        final String url = Constant.getInstance().getPayCallBackUrl(_handle);
        if (!StringUtil.isEmpty(url)) {
            Map<String, String> params = new HashMap<>();
            params.put("CpOrderId", CpOrderId);
            HttpClient.getInstance().request(url, params, new HttpResultLister() {
                @Override
                public void Success(int code, String response) {
                    if (code == HttpURLConnection.HTTP_OK) {
                        // Only a non-empty body other than "Success" continues to the order step.
                        if (!NormalUtil.isEmpty(response) && !response.equals("Success")) {
                            AiwuPayObj aiwuPayObj = new AiwuPayObj();
                            aiwuPayObj.setPayLister(aliPayLister);
                            aiwuPayObj.setCpOrderId(CpOrderId);
                            aiwuPayObj.setExt1(Ext1);
                            aiwuPayObj.setExt2(Ext2);
                            aiwuPayObj.setMoney(money);
                            aiwuPayObj.setProductName(productName);
                            aiwuPayObj.setProductId(productId);
                            aiwuPayObj.setRoleId(RoleId);
                            aiwuPayObj.setRoleName(RoleName);
                            aiwuPayObj.setServerId(ServerId);
                            aiwuPayObj.setServerName(ServerName);
                            aiwuPayObj.setPayType(payType);
                            aiwuPayObj.setOrderType(orderType);
                            aiwuPayObj.setVoucherEntity(voucherEntity);
                            Message message = new Message();
                            message.what = 4;
                            message.obj = aiwuPayObj;
                            _handle.sendMessage(message);
                        }
                    } else {
                        sendMessage(aliPayLister, null, "网络异常，请稍后重试", null);
                    }
                }

                @Override
                public void Error(Exception e) {
                    if (aliPayLister != null) {
                        sendMessage(aliPayLister, null, "网络异常，请稍后重试", null);
                    }

                }
            });
        }
    }

    /**
     * Opens WebViewActivity for a WeChat purchase outside the checkout, with pay type weixin and
     * Type 4, after registering the listener in PayCallbackManager. The activity is started for a
     * result with request code 1 and EXTRA_PAY_TYPE 1.
     */
    public void showWXPayDialog(Activity activity, PayListener payListener, int roleid, int money) {
        String token = ShareManager.getToken(AiwuSDK.getApplicationContext());
        long time = System.currentTimeMillis() / 1000;

        String params = "" + roleid + "&Money=" + money + "&PayType=weixin&Time=" + time + "&Token=" + token + "&Type=4";
        // Signed with AiwuJNI.wlbHt over the unsigned string and the same seconds value; Sign is
        // appended last.
        String sign = AiwuJNI.getInstance().wlbHt(params, time);
        String postParams = params + "&Sign=" + sign;

        Intent i = new Intent(activity, WebViewActivity.class);
        i.putExtra("extra_post_param", postParams);

        PayCallbackManager.getInstance().setPayListener(payListener);
        String startPayUrl = Constant.getInstance().getStartPayAllUrl();

        i.putExtra("extra_weixin_url", startPayUrl);
        i.putExtra("EXTRA_PAY_TYPE", 1);
        activity.startActivityForResult(i, 1);
    }

    /**
     * Plain carrier for one order's values, passed as Message.obj from HTTP callbacks to
     * handleMessage for messages 3, 4, 5 and 99. Money is in yuan, and userMoney is the aixin
     * balance from the Money query.
     */
    public static class AiwuPayObj {
        private int OrderType;
        private Activity context;
        private PayListener payLister;
        private String ProductName;
        private String ProductId;
        private String CpOrderId;
        private double Money;
        private String Ext1;
        private String Ext2;
        private String RoleId;
        private String RoleName;
        private String ServerId;
        private String ServerName;
        private String PayType;
        private int userMoney;
        private VoucherEntity voucherEntity;
        /**
         * Owned vouchers handed to showRechargeDialog by message 99.
         */
        private List<VoucherEntity> voucherEntityList;
        private RoleUserInfo roleUserInfo;
        /**
         * Total and ReceiveTotal become showRechargeDialog's usable and receivable counts in
         * message 99.
         */
        private int Total;
        private int ReceiveTotal;

        public Activity getContext() {
            return context;
        }

        public void setContext(Activity context) {
            this.context = context;
        }

        public String getCpOrderId() {
            return CpOrderId;
        }

        public void setCpOrderId(String cpOrderId) {
            CpOrderId = cpOrderId;
        }

        public String getExt1() {
            return Ext1;
        }

        public void setExt1(String ext1) {
            Ext1 = ext1;
        }

        public String getExt2() {
            return Ext2;
        }

        public void setExt2(String ext2) {
            Ext2 = ext2;
        }

        public double getMoney() {
            return Money;
        }

        public void setMoney(double money) {
            Money = money;
        }

        public int getOrderType() {
            return OrderType;
        }

        public void setOrderType(int orderType) {
            OrderType = orderType;
        }

        public PayListener getPayLister() {
            return payLister;
        }

        public void setPayLister(PayListener payLister) {
            this.payLister = payLister;
        }

        public String getPayType() {
            return PayType;
        }

        public void setPayType(String payType) {
            PayType = payType;
        }

        public String getProductId() {
            return ProductId;
        }

        public void setProductId(String productId) {
            ProductId = productId;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String productName) {
            ProductName = productName;
        }

        public String getRoleId() {
            return RoleId;
        }

        public void setRoleId(String roleId) {
            RoleId = roleId;
        }

        public String getRoleName() {
            return RoleName;
        }

        public void setRoleName(String roleName) {
            RoleName = roleName;
        }

        public String getServerId() {
            return ServerId;
        }

        public void setServerId(String serverId) {
            ServerId = serverId;
        }

        public String getServerName() {
            return ServerName;
        }

        public void setServerName(String serverName) {
            ServerName = serverName;
        }

        public int getUserMoney() {
            return userMoney;
        }

        public void setUserMoney(int userMoney) {
            this.userMoney = userMoney;
        }

        public VoucherEntity getVoucherEntity() {
            return voucherEntity;
        }

        public void setVoucherEntity(VoucherEntity voucherEntity) {
            this.voucherEntity = voucherEntity;
        }

        public RoleUserInfo getRoleUserInfo() {
            return roleUserInfo;
        }

        public void setRoleUserInfo(RoleUserInfo roleUserInfo) {
            this.roleUserInfo = roleUserInfo;
        }

        public List<VoucherEntity> getVoucherEntityList() {
            return voucherEntityList;
        }

        public void setVoucherEntityList(List<VoucherEntity> voucherEntityList) {
            this.voucherEntityList = voucherEntityList;
        }


        public int getTotal() {
            return Total;
        }

        public void setTotal(int total) {
            Total = total;
        }

        public int getReceiveTotal() {
            return ReceiveTotal;
        }

        public void setReceiveTotal(int receiveTotal) {
            ReceiveTotal = receiveTotal;
        }

    }

    /**
     * Payload of message 7, built by sendMessage; handleMessage reads payListener, success,
     * message and warning.
     */
    public class HandleInfo {
        AlertDialog alertDialog;
        /**
         * Without a listener, handleMessage skips the whole dispatch.
         */
        PayListener payListener;
        /**
         * A non-empty success text also dismisses the checkout before PaySuccess is called.
         */
        String success;
        String warning;
        String message;
        int successCode = 0;
    }
}
