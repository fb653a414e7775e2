/*
 * Runs a VIP purchase screen: it loads the account, expiry state, plan list, payment methods and
 * plan privileges from VipControl, lets the user pick a plan, a count and an optional coupon code,
 * asks the server for the total, then creates an order and hands it to a WeChat or Alipay payment.
 * Requests go out through VipControl and come back later through onResult, which branches on the
 * code in the returned NamePair: screen data, price calculation or order creation. The shared
 * state is the adapters' selections, the count in numberTv, maxNumber, checkedCouponCode and
 * payType. Payment outcomes arrive as a PayResult on EventBus in event, which reports a success,
 * reloads the screen and unregisters.
 */
package com.telnozo.parent.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnozo.base.util.ActivityUtil;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.httputil.JsonUtil;
import com.telnozo.parent.R;
import com.telnozo.parent.adapter.PayModeAdapter;
import com.telnozo.parent.adapter.RechargeAdapter;
import com.telnozo.parent.adapter.VipPowerAdapter;
import com.telnozo.parent.entity.PayModeEntity;
import com.telnozo.parent.entity.PayResult;
import com.telnozo.parent.entity.RechargeEntity;
import com.telnozo.parent.entity.VipPowerEntity;
import com.telnozo.parent.entity.WxOrderEntity;
import com.telnozo.parent.enumtype.PayModeType;
import com.telnozo.parent.enumtype.PayResultCode;
import com.telnozo.parent.enumtype.VipExpiryStatus;
import com.telnozo.parent.network.ActivityHelper;
import com.telnozo.parent.lib.control.VipControl;
import com.telnozo.parent.lib.entity.NamePair;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipDetailActivity extends BaseActivity {
    private static final String TAG = "VipDetailActivity";

    RecyclerView rechargeRv;//VIP价格的列表
    RecyclerView payModeRv;//支付方式的列表
    RecyclerView vipPowerRv;//VIP特权的列表
    RechargeAdapter rechargeAdapter;
    PayModeAdapter payModeAdapter;
    VipPowerAdapter vipPowerAdapter;

    TextView accountTv;//显示账号
    TextView effectiveDateTv;//有效期显示
    TextView effectiveDateRightTv;//有效期显示(右侧)
    TextView vipStateTv;//Vip状态显示
    TextView sureTv;//确认按钮
    TextView couponValueTv;//优惠卷的优惠信息
    TextView minusTv;//减号按钮
    TextView plusTv;//加号按钮
    TextView numberTv;//数量(加减按钮中间的)
    TextView payMoneyTv;//显示支付的总金额
    TextView vipPayTv;//显示支付立即支付

    CheckBox couponCb;//优惠卷选择按钮
    EditText couponCodeEt;//优惠卷码输入框
    RelativeLayout couponLeftRl;//选择优惠卷时显示优惠卷码输入框布局

    ScrollView scrollView;

    /**
     * Upper bound for the count, replaced by the server's stuNumMax when that is non-empty; until
     * data arrives it is 1, so the plus button refuses to go higher.
     */
    int maxNumber = 1;//最大数量

    /**
     * Holds the coupon text that was in the input box when a price result came back with a
     * non-empty couponInfo; afterTextChanged compares the current text against it to decide
     * whether to reapply or drop the coupon.
     */
    String checkedCouponCode = "";//优惠卷码已经计算过的码（已经查询的会缓存）
    /**
     * Set from the order result and read again in event, where it is sent with the payment report.
     */
    String payType = "";//订单返回的支付方式

    /**
     * Disables the pay button and shows progress; both are undone only when the buyVipCode result
     * reaches onResult, so one order request is in flight at a time.
     */
    private void buyVip() {
        vipPayTv.setEnabled(false);
        showUploadProgress();
        String coupPlusStr = "";
        // The coupon is sent only while its discount text is showing and the box is checked, which
        // means a price result has already accepted the code currently in the input.
        if (couponValueTv.getVisibility() == View.VISIBLE && couponCb.isChecked()) {
            coupPlusStr = couponCodeEt.getText().toString();
        } else {
            LogUtil.logDebug(TAG, "couponValueTv.getVisibility:" + couponValueTv.getVisibility() + "  :" + couponCb.isChecked());
        }
        LogUtil.logDebug(TAG, "coupPlusStr:" + coupPlusStr);
        // Needs a selected plan and a selected pay mode in the adapters; a null selection here
        // throws before any request is made.
        VipControl.INSTANCE.requestBuyVip(this, coupPlusStr, rechargeAdapter.selectedItem.getVipId(), payModeAdapter.selectedPayMode.getPaymentId());
    }

    /**
     * Puts the screen back to its first state and reloads everything; used after a free purchase,
     * after any payment result and on return from the purchase record page.
     */
    private void refreshVipData() {
        // Posting the scroll queues it until after pending layout, so the jump to the top applies
        // to the reloaded content.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        // Unchecking fires the checkbox listener, which clears the selected look of the coupon
        // layout and the confirm button.
        couponCb.setChecked(false);//不使用优惠卷
        numberTv.setText("1");// the reloaded price is for one, as the server's count is
        // Clearing the code fires afterTextChanged; if discount text was showing, that hides it
        // and recalculates without a coupon, using the count of 1 set just above.
        couponCodeEt.setText("");//输入的优惠卷码清空
        VipControl.INSTANCE.requestVipData(this);//获取所有数据
    }

    /**
     * @param isCoupon true:直接使用输入的优惠卷码 false:仅在优惠信息显示且已勾选优惠卷时使用输入的优惠卷码
     */
    private void calculatePrice(boolean isCoupon) {
        // numberTv only ever holds integer text written by this class, starting from "1".
        int number = Integer.parseInt(numberTv.getText().toString());
        String coupPlusStr = "";
        // Example: the box is checked but the discount text is hidden and isCoupon is false, so an
        // empty code is sent and the price comes back without a discount.
        if (isCoupon || (couponValueTv.getVisibility() == View.VISIBLE && couponCb.isChecked())) {
            coupPlusStr = couponCodeEt.getText().toString();
        } else {
            LogUtil.logDebug(TAG, "couponValueTv.getVisibility:" + couponValueTv.getVisibility() + "  :" + couponCb.isChecked());
        }
        LogUtil.logDebug(TAG, "coupPlusStr:" + coupPlusStr + "  :" + number);
        // The reply arrives in onResult under calPriceCode and replaces the shown total.
        VipControl.INSTANCE.requestAllMoney(this, coupPlusStr, rechargeAdapter.selectedItem.getVipId(), number);
    }

    /**
     * Each branch matches pair.getFirst() against one of VipControl's result codes; any exception
     * while parsing is caught below, so the branch stops part way and leaves the views it had not
     * reached unchanged.
     */
    @Override
    public void onResult(Object result) {
        try {
            if (result instanceof NamePair) {
                NamePair pair = (NamePair) result;
                if (pair.getFirst() == VipControl.INSTANCE.vipDataCode) {
                    String mobile = JsonUtil.getJsonValue(pair.getSecond(), "mobile");
                    String expiryTime = JsonUtil.getJsonValue(pair.getSecond(), "expiryTime");
                    String expiryStatus = JsonUtil.getJsonValue(pair.getSecond(), "expiryStatus");//过期状态
                    String stuNumMax = JsonUtil.getJsonValue(pair.getSecond(), "stuNumMax");//最大数量
                    // An empty value keeps the previous maximum.
                    if (!TextUtils.isEmpty(stuNumMax)) {
                        maxNumber = Integer.parseInt(stuNumMax);
                    }
                    List<RechargeEntity> rechargeList = JsonUtil.fromJsonList(JsonUtil.getJsonValue(pair.getSecond(), "userType"), RechargeEntity.class);
                    LogUtil.logDebug(TAG, "rechargeList:" + rechargeList.size());
                    List<PayModeEntity> payModeList = JsonUtil.fromJsonList(JsonUtil.getJsonValue(pair.getSecond(), "busPay"), PayModeEntity.class);
                    LogUtil.logDebug(TAG, "payModeList:" + payModeList.size());
                    List<VipPowerEntity> vipPowers = new ArrayList<>();
                    // Picks the plan whose defaultState is 1. Example: states [0, 1, 0] select the
                    // second plan; [0, 0, 0] fall through to the first plan, which is then marked
                    // 1.
                    if (rechargeList.size() > 0) {
                        for (RechargeEntity rechargeEntity : rechargeList) {
                            if (rechargeEntity.getDefaultState() == 1) {
                                rechargeAdapter.selectedItem = rechargeEntity;
                                vipPowers = rechargeEntity.getFunctionList();
                                break;
                            }
                        }
                        // This fallback also runs when a plan is marked default but its privilege
                        // list is empty, so the first plan then becomes the selection.
                        if (vipPowers.size() == 0) {//没选中的 让默认选中第一个
                            for (RechargeEntity rechargeEntity : rechargeList) rechargeEntity.setDefaultState(0);
                            rechargeList.get(0).setDefaultState(1);
                            vipPowers = rechargeList.get(0).getFunctionList();
                            rechargeAdapter.selectedItem = rechargeList.get(0);
                        }
                    }
                    // The adapters are refreshed even when the lists are empty; with no plans,
                    // selectedItem keeps whatever it held before.
                    rechargeAdapter.setData(rechargeList);
                    payModeAdapter.setData(payModeList);
                    vipPowerAdapter.setVipPowers(vipPowers);

                    accountTv.setText(mobile);
                    // An empty or non-numeric status throws here, is caught below, and the expiry
                    // views and total are then left as they were.
                    int expiryStatusInt = Integer.parseInt(expiryStatus);
                    LogUtil.logDebug(TAG, "expiryTime:" + expiryTime + "  expiryStatus:" + expiryStatusInt);
                    // Three display states: within validity shows the date on the right only,
                    // expired shows the date on the left with an expired label, and anything else
                    // shows only a not-opened label.
                    if (expiryStatusInt == VipExpiryStatus.VALID.getType()) {//有效期内
                        effectiveDateTv.setVisibility(View.GONE);
                        effectiveDateRightTv.setVisibility(View.VISIBLE);
                        vipStateTv.setVisibility(View.GONE);
                        effectiveDateRightTv.setText(getString(R.string.vip_effective_date, expiryTime));
                    } else if (expiryStatusInt == VipExpiryStatus.OUTOFDATA.getType()) {//已过期
                        effectiveDateTv.setVisibility(View.VISIBLE);
                        effectiveDateRightTv.setVisibility(View.GONE);
                        vipStateTv.setVisibility(View.VISIBLE);
                        vipStateTv.setText(getString(R.string.vip_out));
                        effectiveDateTv.setText(getString(R.string.vip_effective_date, expiryTime));
                    } else {//未开通
                        effectiveDateTv.setVisibility(View.GONE);
                        effectiveDateRightTv.setVisibility(View.GONE);
                        vipStateTv.setVisibility(View.VISIBLE);
                        vipStateTv.setText(getString(R.string.vip_not_open));
                    }
                    LogUtil.logDebug(TAG, "adapter.defaultEntity:" + rechargeAdapter.selectedItem);
                    if (rechargeAdapter.selectedItem != null) {
                        // Starts the total from the selected plan's own price; a discounted or
                        // multiplied total only appears after a price calculation.
                        payMoneyTv.setText(rechargeAdapter.selectedItem.getVipPrice());//默认选中的
                    }
                } else if (pair.getFirst() == VipControl.INSTANCE.calPriceCode) {//计算 价格
                    LogUtil.logDebug(TAG, "calPriceCode result:" + pair.getSecond());
                    String payPrice = JsonUtil.getJsonValue(pair.getSecond(), "payPrice");
                    String couponInfo = JsonUtil.getJsonValue(pair.getSecond(), "couponInfo");
                    // When couponInfo is empty the discount text keeps its current visibility; the
                    // confirm button hides it before asking, so a rejected code leaves it hidden.
                    if (!TextUtils.isEmpty(couponInfo)) {
                        // Caches the code that produced this result so retyping the same code
                        // later can reapply it without pressing confirm.
                        checkedCouponCode = couponCodeEt.getText().toString();//缓存
                        String content = JsonUtil.getJsonValue(couponInfo, "content");
                        if (!TextUtils.isEmpty(content)) {
                            couponValueTv.setVisibility(View.VISIBLE);
                            couponValueTv.setText(content);
                        } else {
                            couponValueTv.setVisibility(View.GONE);
                        }
                    }
                    // The total is replaced on every price result, with or without coupon data.
                    payMoneyTv.setText(payPrice);
                } else if (pair.getFirst() == VipControl.INSTANCE.buyVipCode) {//购买，创建订单
                    String resultMsg = pair.getSecond();
                    LogUtil.logDebug(TAG, "buyVipCode resultMsg:" + resultMsg);
                    // The button and progress are reset before any other check, so every order
                    // reply, even an empty one, unlocks the screen.
                    vipPayTv.setEnabled(true);
                    dismissUploadProgress();
                    // A reply of exactly "C10005" ends handling here, with no toast and no reload.
                    if (TextUtils.equals("C10005", resultMsg)) {
                        return;
                    }
                    String msgData = pair.getSecond();
                    if (!TextUtils.isEmpty(msgData)) {
                        String chargeStr = JsonUtil.getJsonValue(msgData, "charge");
                        payType = JsonUtil.getJsonValue(msgData, "payType");
                        LogUtil.logError(TAG, "chargeStr:" + chargeStr + "  payType:" + payType);
                        // An order with no charge string is treated as already paid, so the screen
                        // is reloaded instead of starting a payment.
                        if (TextUtils.isEmpty(chargeStr)) {
                            //当免费时 提示购买成功
                            Toast.makeText(this, getString(R.string.buy_success), Toast.LENGTH_SHORT).show();
                            refreshVipData();
                        } else {
                            if (TextUtils.isEmpty(payType)) {
                                Toast.makeText(this, getString(R.string.order_error), Toast.LENGTH_SHORT).show();
                            } else {
                                // payType selects the payment path; a value other than the two
                                // known types only shows an unsupported toast.
                                int payTypeInt = Integer.parseInt(payType);
                                if (payTypeInt == PayModeType.WX.getType()) {
                                    // Registration comes before starting the payment so the
                                    // PayResult event can reach event; the check avoids
                                    // registering twice across repeated orders.
                                    if (!EventBus.getDefault().isRegistered(this))
                                        EventBus.getDefault().register(this);
                                    WxOrderEntity wxOrderEntity = JsonUtil.fromJson2(chargeStr, WxOrderEntity.class);
                                    payByWechat(wxOrderEntity);
                                } else if (payTypeInt == PayModeType.ALIPAY.getType()) {
                                    if (!EventBus.getDefault().isRegistered(this))
                                        EventBus.getDefault().register(this);
                                    payByAlipay(this, chargeStr);
                                } else {
                                    Toast.makeText(this, getString(R.string.no_support_pay), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        LogUtil.logDebug(TAG, "msgData isEmpty");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //支付处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(PayResult result) {
        LogUtil.logDebug(TAG, "event PayResp:" + result);
        if (TextUtils.equals(result.getResultStatus(), PayResultCode.SUCCESS.getCode())) {//支付成功
            try {
                if (rechargeAdapter.selectedItem != null) {
                    String price = payMoneyTv.getText().toString();//支付总金额
                    // The shown total is cast to int, so "29.90" is reported as 29; a non-numeric
                    // total throws, skips the report, and the success toast still shows.
                    VipControl.INSTANCE.reportPay(this, rechargeAdapter.selectedItem.getVipName(), payType, (int) Float.parseFloat(price));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(this, getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
        } else {
            // A non-empty memo from the payment result is shown in place of the generic failure
            // text.
            if (!TextUtils.isEmpty(result.getMemo())) {
                Toast.makeText(this, result.getMemo(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
            }
        }
        refreshVipData();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews() {
        rechargeRv = findViewById(R.id.recharge_rv);
        payModeRv = findViewById(R.id.pay_mode_rv);
        vipPowerRv = findViewById(R.id.vip_power_rv);

        accountTv = findViewById(R.id.account_tv);
        effectiveDateTv = findViewById(R.id.effective_date_tv);
        effectiveDateRightTv = findViewById(R.id.effective_date_right_tv);
        vipStateTv = findViewById(R.id.vip_state_tv);
        couponCb = findViewById(R.id.coupon_cb);
        sureTv = findViewById(R.id.sure_tv);
        couponLeftRl = findViewById(R.id.coupon_left_rl);

        couponCodeEt = findViewById(R.id.coupon_code_et);
        couponValueTv = findViewById(R.id.coupon_value_tv);
        minusTv = findViewById(R.id.minus_tv);
        plusTv = findViewById(R.id.plus_tv);
        numberTv = findViewById(R.id.number_tv);
        payMoneyTv = findViewById(R.id.pay_money_tv);
        vipPayTv = findViewById(R.id.vip_pay_tv);

        scrollView = findViewById(R.id.scroll);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logDebug(TAG, "requestCode:" + requestCode + "  resultCode:" + resultCode);
        if (requestCode == 10011) {//充值记录页面的请求码
            refreshVipData();
        }
    }

    @Override
    public void initData() {
        // The view ids registered here are the ones handled in setWidgetClick.
        findViewById(R.id.vip_statement_tv).setOnClickListener(this);
        findViewById(R.id.bar_right_tv).setOnClickListener(this);
        vipPayTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
        minusTv.setOnClickListener(this);
        plusTv.setOnClickListener(this);

        // Toggling the box only changes the selected look of the coupon layout and the confirm
        // button; it does not recalculate the price.
        couponCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.logDebug(TAG, "onCheckedChanged isChecked:" + isChecked);
                couponLeftRl.setSelected(isChecked);
                sureTv.setSelected(isChecked);
            }
        });
        couponCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                LogUtil.logDebug(TAG, "value:" + value + "  checkedCouponCode:" + checkedCouponCode);
                if (!TextUtils.isEmpty(value) && TextUtils.equals(checkedCouponCode, value)) {//显示 已成功验证的 的优惠券码
                    if (!TextUtils.isEmpty(value) && TextUtils.equals(checkedCouponCode, value)) {//显示 已成功验证的 的优惠券码
                        // Recalculates only when the discount is hidden, so a matching text while
                        // the discount is already showing sends no request.
                        if (couponValueTv.getVisibility() == View.GONE) {//优惠信息已隐藏时重新计算
                            calculatePrice(true);
                        }
                    }
                } else {
                    if (couponValueTv.getVisibility() == View.VISIBLE) {
                        // Hiding first makes the visibility check inside calculatePrice fail, so
                        // the recalculation sends an empty code.
                        couponValueTv.setVisibility(View.GONE);
                        //上次优惠码计算成功过时 在改变参数值时 调用
                        calculatePrice(false);
                    }

                }
            }
        });
    }

    @Override
    public void initListeners() {
        setBarTitleText(getString(R.string.vip_center));
        setBarRightText(getString(R.string.buy_record));

        LinearLayoutManager rechargeLayoutManager = new LinearLayoutManager(this);
        rechargeLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rechargeRv.setLayoutManager(rechargeLayoutManager);
        rechargeAdapter = new RechargeAdapter(this, R.layout.recharge_item_layout);
        rechargeRv.setAdapter(rechargeAdapter);
        // Marks only the tapped plan as default, makes it the selection, rebinds the list,
        // recalculates with the current count and coupon state, and swaps in that plan's
        // privileges.
        rechargeAdapter.setOnItemClickListener(new RechargeAdapter.OnRechargeClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtil.logDebug(TAG, "RechargeAdapter onItemClicked position:" + position);
                List<RechargeEntity> data = rechargeAdapter.items;
                // Ignores positions beyond the current list, which can happen if the list was
                // replaced while a click was pending.
                if (data != null && position < data.size()) {
                    for (RechargeEntity payModeEntity : rechargeAdapter.items) {
                        payModeEntity.setDefaultState(0);
                    }
                    rechargeAdapter.items.get(position).setDefaultState(1);
                    rechargeAdapter.selectedItem = rechargeAdapter.items.get(position);
                    rechargeAdapter.setData(rechargeAdapter.items);

                    calculatePrice(false);//不是优惠码

                    vipPowerAdapter.setVipPowers(rechargeAdapter.selectedItem.getFunctionList());
                }
            }
        });
        LinearLayoutManager payModeLayoutManager = new LinearLayoutManager(this);
        payModeLayoutManager.setOrientation(RecyclerView.VERTICAL);
        payModeRv.setLayoutManager(payModeLayoutManager);
        payModeAdapter = new PayModeAdapter(this, R.layout.pay_mode_item_layout);
        payModeRv.setAdapter(payModeAdapter);

        // Only the defaultState flags of the pay modes change here.
        payModeAdapter.setOnItemClickListener(new PayModeAdapter.OnPayModeClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtil.logDebug(TAG, "payAdapter onItemClicked position:" + position);
                List<PayModeEntity> data = payModeAdapter.payModes;
                if (data != null && position < data.size()) {
                    for (PayModeEntity payModeEntity : payModeAdapter.payModes) {
                        payModeEntity.setDefaultState(0);
                    }
                    payModeAdapter.payModes.get(position).setDefaultState(1);
                    payModeAdapter.setData(payModeAdapter.payModes);
                }
            }
        });
        // Privileges are laid out four per row.
        GridLayoutManager vipPowerLayoutManager = new GridLayoutManager(this, 4);
        vipPowerRv.setLayoutManager(vipPowerLayoutManager);
        vipPowerAdapter = new VipPowerAdapter(this, R.layout.vip_power_item);
        vipPowerRv.setAdapter(vipPowerAdapter);
        // The listener is set before the first request so its result reaches onResult.
        VipControl.INSTANCE.setResultListener(this);
        VipControl.INSTANCE.requestVipData(this);//获取所有数据
    }

    @Override
    public void setWidgetClick(View view) {
        LogUtil.logDebug(TAG, "setWidgetClick");
        // The count stays between 1 and maxNumber, and each change to it recalculates the price.
        switch (view.getId()) {
            case R.id.vip_pay_tv://立即支付
                buyVip();
                break;
            case R.id.vip_statement_tv://VIP会员协议
                ActivityHelper.startPicActivity(this, WebViewActivity.class, getString(R.string.vip_agreement_url),
                        getString(R.string.vip_permit_agreement));
                break;
            case R.id.sure_tv://确认
                // Hidden before asking, so the discount text only returns if the new price result
                // carries coupon content.
                couponValueTv.setVisibility(View.GONE);
                // Needs both a checked box and a non-empty code; otherwise only a toast is shown.
                if (couponCb.isChecked() && !TextUtils.isEmpty(couponCodeEt.getText().toString())) {
                    calculatePrice(true);
                } else {
                    Toast.makeText(this, getString(R.string.select_input_code), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.minus_tv://减 -
                int numberMinus = Integer.parseInt(numberTv.getText().toString());
                if (numberMinus > 1) {
                    numberMinus--;
                    numberTv.setText(numberMinus + "");
                    calculatePrice(false);
                } else {
                    Toast.makeText(this, getString(R.string.reach_minimum), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.plus_tv://加 +
                int numberPlus = Integer.parseInt(numberTv.getText().toString());
                // Example: with maxNumber 3 and a count of 3, plus shows the maximum toast and
                // sends no request.
                if (numberPlus < maxNumber) {
                    numberPlus++;
                    numberTv.setText(numberPlus + "");
                    calculatePrice(false);
                } else {
                    Toast.makeText(this, getString(R.string.reach_max), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bar_right_tv://充值记录
                // The request code 10011 is what onActivityResult checks to reload the data on
                // return.
                ActivityUtil.startActivityForResult(this, PayRecordActivity.class, 10011, null);
                break;
            default:
                break;
        }

    }

    /**
     * Unregisters from EventBus and clears VipControl's listener, so later payment events and
     * request results no longer reach this activity.
     */
    @Override
    public void releaseResources() {
        EventBus.getDefault().unregister(this);
        VipControl.INSTANCE.setResultListener(null);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.vip_main_activity;
    }

    @Override
    public int getStatusBarStyle() {
        return 1;
    }
}
