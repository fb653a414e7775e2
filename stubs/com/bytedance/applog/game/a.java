// Stand-in for the analytics SDK's game event reporter (ad/analytics service, not served here):
// register, login and purchase events are recorded nowhere.
package com.bytedance.applog.game;

public class a {

    /** Register event. */
    public static void c(String method, boolean success) {
    }

    /** Login event. */
    public static void a(String method, boolean success) {
    }

    /** Purchase event. */
    public static void b(String type, String name, String id, int count, String amount,
                         String currency, boolean success, int payType) {
    }
}
