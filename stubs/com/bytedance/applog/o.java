// Stand-in for the analytics SDK's InitConfig (ad/analytics service, not served here): the app
// id, channel and switches the app sets before starting the SDK.
package com.bytedance.applog;

public class o {
    public o(String appId, String channel) {
    }

    public void z0(int value) {
    }

    public void q0(boolean enable) {
    }

    public void v0(boolean enable) {
    }

    public void t0(boolean enable) {
    }

    public void r0(boolean enable) {
    }

    public void u0(boolean enable) {
    }

    public void s0(boolean enable) {
    }
}
