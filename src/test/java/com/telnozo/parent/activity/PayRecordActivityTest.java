/*
 * Tests the payment record list against orders placed beforehand through VipControl: order()
 * places them one by one and then opens the screen, and the tests check paging, cancelling and
 * "continue paying" for each pay mode. The helpers advance the main looper while waiting, because
 * rows and the refresh layout only update as it runs. release() undoes EventBus and listener
 * registrations, so nothing carries over into the next test.
 */
package com.telnozo.parent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnozo.parent.AppTestBase;
import com.telnozo.parent.R;
import com.telnozo.parent.lib.control.PayRecordControl;
import com.telnozo.parent.lib.control.VipControl;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class PayRecordActivityTest extends AppTestBase {
    /**
     * Payment ids passed straight to requestBuyVip.
     */
    static final int WECHAT = 1, ALIPAY = 2;
    PayRecordActivity screen;
    RecyclerView list;

    @After
    public void release() {
        EventBus.getDefault().unregister(screen);
        VipControl.INSTANCE.setResultListener(null);
        PayRecordControl.INSTANCE.setResultListener(null);
    }

    /**
     * Orders a month's plan by each pay mode in turn, as VipDetailActivity's pay button does: one at a time,
     * so the list's newest-first rows follow the order placed.
     */
    void order(int... paymentIds) {
        logIn("13800000019");
        List<Object> orders = new ArrayList<>();
        VipControl.INSTANCE.setResultListener(orders::add);
        for (int paymentId : paymentIds) {
            // The listener gets one result per order, so waiting for the count to reach placed
            // keeps each order from starting before the one before it has come back.
            int placed = orders.size() + 1;
            VipControl.INSTANCE.requestBuyVip(app, "", 1, paymentId);
            waitFor(() -> orders.size() == placed);
        }
        screen = Robolectric.buildActivity(PayRecordActivity.class).setup().get();
        list = screen.findViewById(R.id.recyclerView);
    }

    /** Lets time pass on the main looper too: the refresh layout animates. */
    static void await(BooleanSupplier condition) {
        waitFor(() -> {
            // Each poll moves the main looper's clock forward by 100 ms, so posted work and
            // animations progress between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    View row(int position) {
        // Scrolling makes RecyclerView bind the row; the holder is null until it is laid out.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    String state(int position) {
        return ((TextView) row(position).findViewById(R.id.vip_state_tv)).getText().toString();
    }

    @Test
    public void recordsPagedAndOneCancelled() {
        // Eleven orders fill one page of ten plus one more. Loading more brings the count to 11,
        // and a second try returns false because nothing is left.
        order(ALIPAY, ALIPAY, ALIPAY, ALIPAY, ALIPAY, ALIPAY, ALIPAY, ALIPAY, ALIPAY, ALIPAY, ALIPAY);
        await(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(screen.refreshLayout.autoLoadMore());
        await(() -> list.getAdapter().getItemCount() == 11);
        await(() -> !screen.refreshLayout.isLoading());
        assertFalse(screen.refreshLayout.autoLoadMore());
        // The footer tells that the list has ended.
        assertEquals(screen.getString(R.string.srl_footer_nothing),
                ((TextView) screen.findViewById(R.id.srl_classics_title)).getText().toString());

        // Row 0 is the newest order. Cancelling it marks it closed, and the list reloads from page
        // one, so the count falls back to 10.
        row(0).findViewById(R.id.pay_cancel_tv).performClick();
        await(() -> screen.getString(R.string.closed).equals(state(0)));
        // The refresh starts again from the first page.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(screen.getString(R.string.un_finish), state(1));
        assertEquals(View.GONE, row(0).findViewById(R.id.unfinish_ll).getVisibility());
    }

    @Test
    public void continuePayingByTheOrdersPayType() {
        // Rows come newest first, so row 0 is the Alipay order and row 1 the WeChat order.
        order(WECHAT, ALIPAY);
        await(() -> list.getAdapter().getItemCount() == 2);
        View alipay = row(0).findViewById(R.id.pay_continue_tv);
        alipay.performClick();
        alipay.performClick(); // tapped again before the answer
        await(() -> "Alipay is not available".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(EventBus.getDefault().isRegistered(screen));
        // The WeChat toast is checked without waiting, so it appears as soon as the tap is
        // handled. Two rounds confirm that no EventBus registration is left behind and the order
        // stays unfinished.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            row(1).findViewById(R.id.pay_continue_tv).performClick();
            assertEquals(screen.getString(R.string.no_wx_pay), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(EventBus.getDefault().isRegistered(screen));
        assertEquals(screen.getString(R.string.un_finish), state(1));
    }
}
