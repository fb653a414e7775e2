package com.telnozo.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.hms.push.RemoteMessage;
import com.telnozo.base.util.SharedPrefsUtil;
import com.telnozo.push.storage.PushPrefs;
import com.telnozo.push.xiaomi.MiMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The push channels' callbacks: tokens into PushPrefs, payloads through PushDispatcher onto the EventBus. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private boolean registered() {
        return SharedPrefsUtil.getBoolean(app, "pushShare", "registered", true);
    }

    private static MiPushCommandMessage register(String token, long resultCode) {
        return new MiPushCommandMessage("register", Collections.singletonList(token), resultCode);
    }

    @Test
    public void hmsTokenIsStoredAsNotRegistered() {
        HWPushService service = Robolectric.buildService(HWPushService.class).create().get();
        PushPrefs.setRegistered(app, true);
        service.onNewToken("hms-token");
        assertEquals("hms-token", PushPrefs.getToken(app));
        assertFalse(registered());

        // The same token again, or an empty one, changes nothing.
        PushPrefs.setRegistered(app, true);
        service.onNewToken("hms-token");
        service.onNewToken("");
        assertEquals("hms-token", PushPrefs.getToken(app));
        assertTrue(registered());
    }

    @Test
    public void miRegisterResultStoresTokenOnlyOnSuccess() {
        MiMessageReceiver receiver = new MiMessageReceiver();
        PushPrefs.setRegistered(app, true);
        receiver.onCommandResult(app, register("mi-token", 0));
        assertEquals("mi-token", PushPrefs.getToken(app));
        assertFalse(registered());

        PushPrefs.setRegistered(app, true);
        receiver.onCommandResult(app, register("failed-token", 70000001));
        assertEquals("mi-token", PushPrefs.getToken(app));
        assertTrue(registered());
    }

    public static class Subscriber {
        final List<String> payloads = new ArrayList<>();

        @Subscribe
        public void on(String payload) {
            payloads.add(payload);
        }
    }

    @Test
    public void payloadsReachEventBusSubscriber() {
        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        try {
            HWPushService service = Robolectric.buildService(HWPushService.class).create().get();
            service.onMessageReceived(new RemoteMessage("{\"cmd\":\"hms\"}"));
            service.onMessageReceived(new RemoteMessage(""));
            new MiMessageReceiver().onReceivePassThroughMessage(app, new MiPushMessage("{\"cmd\":\"mi\"}"));
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        assertEquals(List.of("{\"cmd\":\"hms\"}", "{\"cmd\":\"mi\"}"), subscriber.payloads);
    }
}
