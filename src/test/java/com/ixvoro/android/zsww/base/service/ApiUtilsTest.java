/*
 * Checks that the OkHttp client from ApiUtils.createClientBuilder still fails the TLS handshake
 * with a server the JVM's own authorities do not vouch for, even with debug mode on. It clears the
 * JVM trust-store properties for the call and restores them, and turns debug mode off again, in a
 * finally block.
 */
package com.ixvoro.android.zsww.base.service;

import static org.junit.Assert.assertThrows;

import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.testing.AppTest;

import org.junit.Test;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ApiUtilsTest extends AppTest {

    /** In debug mode too, a server whose certificate no authority the phone trusts signed is refused. */
    @Test
    public void debugClientRefusesAServerThePhoneDoesNotTrust() {
        // These three system properties choose which trust store the JVM's default SSL setup
        // reads.
        String[] keys = {"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};
        String[] standInTrust = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            // back to the JVM's own authorities, without the stand-in's
            standInTrust[i] = System.clearProperty(keys[i]);
        }
        BaseContext.setDebugMode(true);
        try {
            OkHttpClient client = ApiUtils.createClientBuilder(10, 10).build();
            Request request = new Request.Builder().url("https://update.example/ZSWW/v1/ApkCheckUpdateService/ApkCheckUpdate").build();
            // The handshake error is thrown by execute() itself, so close() is never reached when
            // the test passes.
            assertThrows(SSLHandshakeException.class, () -> client.newCall(request).execute().close());
        } finally {
            for (int i = 0; i < keys.length; i++) {
                System.setProperty(keys[i], standInTrust[i]);
            }
            // Debug mode is global state, so it is reset even when the assertion fails.
            BaseContext.setDebugMode(false);
        }
    }
}
