package com.telnozo.push;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands the payloads of every push channel on to the app through its EventBus.
 */
public class PushDispatcher {

    private static PushDispatcher instance;

    public static PushDispatcher getInstance() {
        if (instance == null) {
            synchronized (PushDispatcher.class) {
                if (instance == null) {
                    instance = new PushDispatcher();
                }
            }
        }
        return instance;
    }

    public void dispatch(String payload) {
        EventBus.getDefault().post(payload);
    }
}
