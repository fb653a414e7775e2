/*
 * Tests the VIP purchase screen after logging in with PHONE. Each test starts from the screen once
 * its first price, 9.90, has loaded. The tests cover plan choice, quantity limits and coupons as
 * they change the total, an Alipay purchase that is left unpaid and then shows in the payment
 * records, and WeChat being missing. Small helpers read text, click by id or by list row, and wait
 * for the price. release() unregisters the screen and clears the VipControl listener for the next
 * test.
 */
package com.telnozo.parent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnozo.parent.AppTestBase;
import com.telnozo.parent.R;
import com.telnozo.parent.lib.control.VipControl;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

public class VipDetailActivityTest extends AppTestBase {
    static final String PHONE = "13800000018";
    VipDetailActivity screen;

    @Before
    public void openScreen() {
        logIn(PHONE);
        screen = Robolectric.buildActivity(VipDetailActivity.class).setup().get();
        // The form is only used once the price shows 9.90, meaning the plans have loaded.
        waitFor(() -> text(R.id.pay_money_tv).equals("9.90"));
    }

    @After
    public void release() {
        EventBus.getDefault().unregister(screen);
        VipControl.INSTANCE.setResultListener(null);
    }

    String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    void click(int id) {
        screen.findViewById(id).performClick();
    }

    static void clickRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    void awaitPrice(String price) {
        waitFor(() -> text(R.id.pay_money_tv).equals(price));
    }

    /** The centre pixel of a feature row's icon. */
    static int iconColour(RecyclerView powers, int position) {
        ImageView icon = powers.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.icon_iv);
        // Reads pixel (20, 20) of the icon's bitmap, so the drawable must be a BitmapDrawable, or
        // the cast throws.
        return ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(20, 20);
    }

    /**
     * NATIVE graphics are needed for decoded bitmaps to hold real pixel colours, which iconColour
     * compares.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void planQuantityAndCouponRecomputeThePrice() {
        assertEquals(PHONE, text(R.id.account_tv));
        assertEquals(screen.getString(R.string.vip_not_open), text(R.id.vip_state_tv));
        RecyclerView powers = screen.findViewById(R.id.vip_power_rv);
        assertEquals(2, powers.getAdapter().getItemCount());

        clickRow(screen.findViewById(R.id.recharge_rv), 1);
        // Choosing plan row 1 sets the unit price to 99.00 and lists three features instead of
        // two.
        awaitPrice("99.00");
        assertEquals(3, powers.getAdapter().getItemCount());
        // Each feature's icon is its own asset (web, app, location), not the vip_app fallback.
        assertEquals(0xFF1E88E5, iconColour(powers, 0));
        assertEquals(0xFF43A047, iconColour(powers, 1));
        assertEquals(0xFFE53935, iconColour(powers, 2));

        click(R.id.minus_tv);
        assertEquals(screen.getString(R.string.reach_minimum), ShadowToast.getTextOfLatestToast());
        // The total is quantity times the unit price: 2 × 99.00 = 198.00, and then 3 × 99.00 =
        // 297.00.
        click(R.id.plus_tv);
        awaitPrice("198.00");
        click(R.id.plus_tv);
        awaitPrice("297.00");
        // At quantity 3 a further plus is refused, and the number stays 3.
        click(R.id.plus_tv);
        assertEquals(screen.getString(R.string.reach_max), ShadowToast.getTextOfLatestToast());
        assertEquals("3", text(R.id.number_tv));

        EditText code = screen.findViewById(R.id.coupon_code_et);
        code.setText("WELCOME5");
        // With the coupon box unchecked, confirming the code only shows select_input_code.
        click(R.id.sure_tv);
        assertEquals(screen.getString(R.string.select_input_code), ShadowToast.getTextOfLatestToast());
        click(R.id.coupon_cb);
        click(R.id.sure_tv);
        // Once confirmed, the coupon takes 5.00 off the total: 297.00 − 5.00 = 292.00.
        awaitPrice("292.00");
        assertEquals("5.00 off", text(R.id.coupon_value_tv));
        // The confirmed coupon stays in the total as the quantity changes.
        click(R.id.minus_tv);
        // Back at quantity 2: 198.00 − 5.00 = 193.00.
        awaitPrice("193.00");
        // Editing the code drops it.
        code.setText("WELCOME");
        awaitPrice("198.00");
        assertEquals(View.GONE, screen.findViewById(R.id.coupon_value_tv).getVisibility());
    }

    @Test
    public void alipayPurchaseEndsUnpaid() {
        RecyclerView payModes = screen.findViewById(R.id.pay_mode_rv);
        clickRow(payModes, 1);
        waitFor(() -> payModes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pay_select_iv).isSelected());
        click(R.id.plus_tv);
        // Pay mode row 1 is Alipay here, and two units come to 2 × 9.90 = 19.80.
        awaitPrice("19.80");
        click(R.id.vip_pay_tv);
        waitFor(() -> "Alipay is not available".equals(ShadowToast.getTextOfLatestToast()));
        // The reload starts the form again, quantity and price agreeing.
        awaitPrice("9.90");
        assertEquals("1", text(R.id.number_tv));
        assertEquals(screen.getString(R.string.vip_not_open), text(R.id.vip_state_tv));
        assertFalse(EventBus.getDefault().isRegistered(screen));

        click(R.id.bar_right_tv);
        // The bar's right button opens the payment records; its intent builds that screen, which
        // lists the unpaid 19.80 order.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        PayRecordActivity records = Robolectric.buildActivity(PayRecordActivity.class, intent).setup().get();
        RecyclerView list = records.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(records.getString(R.string.un_finish),
                ((TextView) row.findViewById(R.id.vip_state_tv)).getText().toString());
        assertEquals(records.getString(R.string.pay_money, "19.80"),
                ((TextView) row.findViewById(R.id.pay_money_tv)).getText().toString());
    }

    @Test
    public void wechatMissingLeavesNothingRegistered() {
        // With the pay mode the screen starts with, paying shows no_wx_pay. Two taps confirm that
        // a repeat leaves no EventBus registration either.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            click(R.id.vip_pay_tv);
            waitFor(() -> screen.getString(R.string.no_wx_pay).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(EventBus.getDefault().isRegistered(screen));
        }
    }
}
