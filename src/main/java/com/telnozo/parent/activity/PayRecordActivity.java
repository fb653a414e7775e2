/*
 * Lists the parent's purchase records with pull-to-refresh and paging, and lets a record be
 * cancelled or paid. refreshRecords and loadMoreRecords request a page from PayRecordControl.
 * onResult then uses the shared pageIndex to decide whether the reply replaces the list or is
 * appended, and a page of fewer than 10 entries ends paging. Paying registers this activity with
 * EventBus, so event receives the PayResult, reports a success to VipControl and reloads the list
 * through autoRefresh.
 */
package com.telnozo.parent.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.httputil.JsonUtil;
import com.telnozo.parent.R;
import com.telnozo.parent.adapter.PayRecordAdapter;
import com.telnozo.parent.entity.PayRecordEntity;
import com.telnozo.parent.entity.PayResult;
import com.telnozo.parent.entity.WxOrderEntity;
import com.telnozo.parent.enumtype.PayModeType;
import com.telnozo.parent.enumtype.PayResultCode;
import com.telnozo.parent.lib.control.PayRecordControl;
import com.telnozo.parent.lib.control.VipControl;
import com.telnozo.parent.lib.entity.NamePair;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayRecordActivity extends BaseActivity {

    private RecyclerView recyclerView;
    public RefreshLayout refreshLayout;
    PayRecordAdapter recordAdapter;
    private View emptyView;
    /**
     * Page number of the last request, where 0 means a full reload. onResult reads it to tell a
     * reload reply from a load-more reply, so it must be set before each request is sent.
     */
    private int pageIndex = 0;
    private MaterialHeader refreshHeader;
    //设置下拉刷新超时时长 8秒
    private int timeoutMillis = 8000;
    /**
     * Record whose button was tapped last; event reads it to report a successful payment.
     */
    PayRecordEntity selectedRecord;

    /**
     * Advances the page before the request, so onResult treats the reply as a load-more. The
     * result listener is set again before each request.
     */
    private void loadMoreRecords() {

        System.out.println("PayRecordActivity  加载更多");
        pageIndex++;
        PayRecordControl.INSTANCE.setResultListener(this);
        PayRecordControl.INSTANCE.getRecordData(this, pageIndex);
    }

    /**
     * Resets to page 0, so onResult replaces the list instead of appending to it.
     */
    private void refreshRecords() {
        System.out.println("PayRecordActivity  getrefreshData");
        pageIndex = 0;
        PayRecordControl.INSTANCE.setResultListener(this);
        PayRecordControl.INSTANCE.getRecordData(this, pageIndex);
    }

    /**
     * All parsing sits inside try/catch, so a malformed reply only prints a stack trace. For page
     * 0, a C10005 reply keeps the current list, which is already empty after a pull-to-refresh
     * because onRefresh clears it.
     */
    @Override
    public void onResult(Object obj) {
        try {
            if (obj instanceof NamePair) {
                NamePair namePair = (NamePair) obj;
                List<PayRecordEntity> beanList;
                if (namePair.getFirst() == PayRecordControl.INSTANCE.allRecordCode) {

                    if (pageIndex == 0) {
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                            refreshLayout.resetNoMoreData();
                        }
                        String json = namePair.getSecond();
                        if (!TextUtils.equals("C10005", json)) {
                            beanList = JsonUtil.fromJsonList(json,
                                    PayRecordEntity.class);
                            recordAdapter.setRecords(beanList);
                        }

                        // The empty view follows the adapter's list after the reload, so it also
                        // appears when the server returns an empty array.
                        if (recordAdapter.records != null && recordAdapter.records.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (refreshLayout.isLoading()) {
                            refreshLayout.finishLoadMore();
                        }
                        String json = namePair.getSecond();

                        // On a load-more, C10005 with records already shown ends paging; with none
                        // shown, the empty view appears and paging stays open.
                        if (TextUtils.equals("C10005", json)) {
                            if (recordAdapter.records != null && recordAdapter.records.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            emptyView.setVisibility(View.GONE);
                            // For example, a page of 7 records is appended and marks no more data.
                            // A page of exactly 10 leaves load-more enabled, so the next page may
                            // come back empty or as C10005.
                            beanList = JsonUtil.fromJsonList(json, PayRecordEntity.class);
                            // 不足一页时表示没有更多数据
                            if (beanList == null || beanList.size() < 10) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            emptyView.setVisibility(View.GONE);
                            recordAdapter.addRecords(beanList);
                        }
                    }
                } else if (namePair.getFirst() == PayRecordControl.INSTANCE.cancelRecordCode) {
                    // Reloads after a cancel: autoRefresh runs the onRefresh listener, which
                    // clears the list and requests page 0.
                    refreshLayout.autoRefresh();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @Override
    public void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.empty);
        TextView emptyText = findViewById(R.id.empty_text);
        emptyText.setText(getString(R.string.no_data));
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_record_layout;
    }

    @Override
    public void refreshData() {

    }


    @Override
    public void setWidgetClick(View v) {

    }

    @Override
    public void initListeners() {
        setBarTitleText(getString(R.string.buy_record));
        // The cast requires the layout's refresh header to be a MaterialHeader; any other header
        // type throws ClassCastException here.
        refreshHeader = (MaterialHeader) refreshLayout.getRefreshHeader();
        refreshHeader.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshHeader.setColorSchemeResources(R.color.colorPrimaryDark);
        pageIndex = 0;
        recordAdapter = new PayRecordAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(recordAdapter);
        recordAdapter.setOnRecordClickListener(new PayRecordAdapter.OnPayRecordClickListener() {
            @Override
            public void onItemButtonClick(View view, int pos, boolean bCancelOrder) {

                // pos indexes the adapter's records list, so the record is read at tap time.
                selectedRecord = recordAdapter.records.get(pos);
                if (bCancelOrder) {
                    // Cancels by order id; the cancelRecordCode reply triggers the reload in
                    // onResult.
                    PayRecordControl.INSTANCE.cancelPayData(PayRecordActivity.this, selectedRecord.getOrderId());
                } else {
                    // The record's pay type selects the channel, and the stored charge is reused.
                    // It is parsed as JSON into WxOrderEntity for the WX type and passed unchanged
                    // as the order string for ALIPAY.
                    if (selectedRecord.getPayType() == PayModeType.WX.getType()) {
                        // Registered just before paying (once, though tapped again before the result)
                        // so the PayResult reaches event(), which unregisters after any result. The
                        // unsupported-type branch registers nothing.
                        if (!EventBus.getDefault().isRegistered(PayRecordActivity.this))
                            EventBus.getDefault().register(PayRecordActivity.this);
                        //微信支付
                        WxOrderEntity wxPayEntity = JsonUtil.fromJson2(selectedRecord.getCharge(), WxOrderEntity.class);
                        payByWechat(wxPayEntity);

                    } else if (selectedRecord.getPayType() == PayModeType.ALIPAY.getType()) {
                        if (!EventBus.getDefault().isRegistered(PayRecordActivity.this))
                            EventBus.getDefault().register(PayRecordActivity.this);
                        String order = selectedRecord.getCharge();
                        //支付宝支付
                        payByAlipay(PayRecordActivity.this, order);
                    } else {
                        Toast.makeText(PayRecordActivity.this, getString(R.string.no_support_pay), Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is cleared before page 0 is requested, so an empty or failed reply
                // leaves nothing shown. setNoMoreData(false) re-opens load-more after an earlier
                // last page.
                recordAdapter.clear();
                refreshRecords();
                refreshLayout.setNoMoreData(false);
                // 超时后结束刷新并显示空页面
                PayRecordActivity.this.refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the activity's field because the parameter shadows it. If the reply
                        // has not ended the refresh by the timeout, the spinner stops and the
                        // empty view is shown.
                        if (PayRecordActivity.this.refreshLayout.isRefreshing()) {
                            PayRecordActivity.this.refreshLayout.finishRefresh();
                            PayRecordActivity.this.refreshLayout.resetNoMoreData();
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }, timeoutMillis);

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                //在此回调中进行拉取服务端更多的数据操作
                loadMoreRecords();
                // 超时后结束加载
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only the spinner is stopped; pageIndex keeps its incremented value.
                        if (refreshLayout.isLoading()) {
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, timeoutMillis);
            }
        });

        // The first page is loaded directly, without the refresh animation.
        PayRecordControl.INSTANCE.setResultListener(this);
        refreshRecords();
    }

    /**
     * EventBus calls this on the main thread for each posted PayResult while the activity is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(PayResult result) {
        LogUtil.logDebug("PayRecordActivity", "event PayResp:" + result);
        if (TextUtils.equals(result.getResultStatus(), PayResultCode.SUCCESS.getCode())) {

            try {
                if (selectedRecord != null) {
                    // The price string is parsed as a float and truncated, so "29.9" is reported
                    // as 29. The pay type is sent as its decimal string. Any parse error is
                    // caught, so the toast and reload still happen.
                    VipControl.INSTANCE.reportPay(this, selectedRecord.getVipName(), selectedRecord.getPayType() + "", (int) Float.parseFloat(selectedRecord.getPayPrice()));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            Toast.makeText(this, getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
            refreshLayout.autoRefresh();
        } else {

            // A failed payment shows the result memo if there is one, and otherwise a generic
            // failure message.
            if (!TextUtils.isEmpty(result.getMemo())) {
                Toast.makeText(this, result.getMemo(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
            }

        }
        // Unregisters after both success and failure, so the next payment tap registers again.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stops payment events and detaches from the control singleton, so later replies no longer
     * reach this activity.
     */
    @Override
    public void releaseResources() {
        EventBus.getDefault().unregister(this);
        PayRecordControl.INSTANCE.setResultListener(null);
    }

    @Override
    public int getStatusBarStyle() {
        return 1;
    }


}
