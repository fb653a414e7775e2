/*
 * Sends GET requests through HttpManager to the in-process server with a ParentEncryptedCallback
 * and records what reaches each of its hooks. It then checks that both a 404 and a 200 reply that
 * is not in the app's format end in failure code C10005.
 */
package com.telnozo.base.util.httputil.callback;

import static org.junit.Assert.assertEquals;

import com.telnozo.base.util.DeviceIdUtil;
import com.telnozo.base.util.httputil.client.HttpManager;
import com.telnozo.parent.AppTestBase;
import com.telnozo.parent.network.ParentEncryptedCallback;
import com.telnozo.parent.network.UrlBuilder;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

/** Replies the app cannot take as its own: an error status, and a page where a reply belongs. */
public class JsonCallbackTest extends AppTestBase {
    private final List<String> heard = new ArrayList<>();

    /**
     * Clears the record, then requests the endpoint's URL with the device id header; the record is
     * complete once C10005 or any data has been heard.
     */
    private void get(String endpoint) {
        heard.clear();
        HttpManager.get().setUrl(UrlBuilder.buildUrl(app, endpoint))
                .addHeader("deviceId", DeviceIdUtil.getDeviceId(app))
                .execute(new ParentEncryptedCallback<String>(app) {
                    @Override
                    public void onHttpError(int code, Response response) {
                        // Only a non-200 status is recorded, with its body, so the page case below
                        // records nothing here.
                        if (code != 200) {
                            try {
                                heard.add(code + " " + response.body().string());
                            } catch (Exception e) {
                                heard.add(e.toString());
                            }
                        }
                        // The callback's own handling still runs; it is what turns the 404 into
                        // the C10005 failure expected next.
                        super.onHttpError(code, response);
                    }

                    @Override
                    public void onFailure(String msg, String errorCode) {
                        heard.add(errorCode);
                    }

                    @Override
                    public void onDataReceived(String o) {
                        heard.add("data " + o);
                    }
                });
        // The wait also ends on data, so a reply that is wrongly accepted fails the assertion
        // instead of timing out.
        waitFor(() -> heard.contains("C10005") || heard.stream().anyMatch(s -> s.startsWith("data")));
    }

    @Test
    public void aReplyThatIsNotTheAppsOwnIsAFailure() {
        get("no/such/endpoint");
        // The 404 is heard first with its body, then the failure code.
        assertEquals(Arrays.asList("404 Not found", "C10005"), heard);
        get("page/privacy");
        assertEquals(Arrays.asList("C10005"), heard);
    }
}
