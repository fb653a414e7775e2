/*
 * Checks DesCipherUtil's request encoding, which encrypts with a key built from a string resource
 * and then compresses. It also checks that decompressing a truncated body fails with
 * DataFormatException.
 */
package com.telnozo.base.util.httputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telnozo.parent.storage.StringResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.zip.DataFormatException;

@RunWith(RobolectricTestRunner.class)
public class DesCipherUtilTest {

    @Test
    public void requestEncodingRoundTripsOnlyWithTheSameKey() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The key is derived from the application context and the app's string resource, as a
        // request would be.
        String key = DesCipherUtil.buildSecretKey(context, context.getString(StringResources.str_http_des3_key));
        String json = "{\"phone\":\"13800000000\",\"name\":\"小明\"}";

        String encrypted = DesCipherUtil.encrypt(json, key);
        assertNotNull(encrypted);
        assertNotEquals(json, encrypted);
        // Compressing and then decompressing the encrypted text stands for the trip over the wire.
        byte[] wire = DesCipherUtil.compress(encrypted.getBytes());
        String received = new String(DesCipherUtil.decompress(wire));

        assertEquals(json, DesCipherUtil.decrypt(received, key));
        // Replacing the first 8 characters gives a key of the same length that must not decrypt
        // the text back to the JSON.
        String otherKey = "ZZZZZZZZ" + key.substring(8);
        assertNotEquals(json, DesCipherUtil.decrypt(received, otherKey));
    }

    @Test
    public void aCutCompressedBodyIsRefused() throws Exception {
        byte[] wire = DesCipherUtil.compress("{\"code\":\"C10000\",\"message\":\"OK\"}".getBytes());
        // Decompression runs on a separate daemon thread so that, if it never returns, the
        // 10-second get ends the test and the stuck thread does not keep the JVM alive.
        FutureTask<byte[]> task = new FutureTask<>(() -> DesCipherUtil.decompress(Arrays.copyOf(wire, wire.length / 2)));
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
        // A failure inside the task arrives wrapped in ExecutionException, and its cause must be
        // DataFormatException; a timeout would throw TimeoutException instead and fail this
        // assertion.
        ExecutionException refused = assertThrows(ExecutionException.class, () -> task.get(10, TimeUnit.SECONDS));
        assertTrue(refused.getCause() instanceof DataFormatException);
    }
}
