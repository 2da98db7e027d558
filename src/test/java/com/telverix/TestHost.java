/*
 * Sets up each test's app: a created RadioPlayerService that bindService hands to the activity,
 * and a default ResponseCache that answers the ad/developer file and the stats host from memory.
 * launch installs both and builds the activity, waitFor runs the main looper until a condition
 * holds, and finish tears the activity down and removes the cache. Static fields carry the
 * service, controller and recorded reports between these calls and the tests.
 */
package com.telverix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.telverix.library.RadioPlayerService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.SecureCacheResponse;
import java.net.URI;
import java.net.URLConnection;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part for the tests: binds RadioPlayerService as the phone does, and answers the
 * stats host and the ad/developer file's address, which can't be had here, through ResponseCache.
 */
final class TestHost extends ResponseCache {

    /**
     * Compared whole in get, so the app's request must match it exactly.
     */
    static final String AD_FILE = "https://sites.google.com/site/hsdlbdjqxm/fjoqjmpoopz/freq_devname.txt?attredirects=0&d=1";

    /**
     * The ad/developer file's four lines.
     */
    static String adFile = "2\nsomedeveloper\n1\n4\n";
    /**
     * Stats requests seen by get, in order; CopyOnWriteArrayList lets tests read while requests
     * are added.
     */
    static final List<String> reports = new CopyOnWriteArrayList<String>();
    static RadioPlayerService service;
    static ActivityController<MainActivity> controller;

    static MainActivity launch() {
        reports.clear();
        // From here on every URLConnection request asks get first.
        ResponseCache.setDefault(new TestHost());
        Application app = RuntimeEnvironment.getApplication();
        // Created directly rather than started, so the test holds the very instance the activity
        // binds to.
        service = Robolectric.buildService(RadioPlayerService.class).create().get();
        // bindService for this component then delivers this service's binder, as on a device.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RadioPlayerService.class), service.onBind(new Intent()));
        // setup takes the activity through creation to a resumed, visible state.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /**
     * Launches MainActivity and waits until its station list has loaded.
     */
    static MainActivity loaded() throws InterruptedException {
        MainActivity activity = launch();
        waitFor(() -> activity.dataLoaded && !activity.progressDialog.isShowing());
        return activity;
    }

    static int res(Drawable drawable) { return shadowOf(drawable).getCreatedFromResId(); }

    /**
     * Ends the activity, and with it the stream.
     */
    static void finish() {
        controller.pause().stop().destroy();
        // Removes the cache, so nothing answers from memory until the next launch installs a new
        // one.
        ResponseCache.setDefault(null);
    }

    /**
     * Runs the main thread until done holds, 15 s at most.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 300 rounds of 50 ms make the 15 s limit; each round idles the main looper so posted
        // messages run.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still doesn't hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    @Override
    public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
        String url = uri.toString();
        // The ad file gets the current adFile text as its body.
        if (url.equals(AD_FILE)) return new Answer(adFile);
        if (url.startsWith("http://stats.example/")) {
            reports.add(url);
            // A stats request is recorded and answered with an empty body.
            return new Answer("");
        }
        // null lets any other request go to the network.
        return null;
    }

    /**
     * Nothing is ever stored.
     */
    @Override
    public CacheRequest put(URI uri, URLConnection connection) { return null; }

    /**
     * A SecureCacheResponse, so it can answer https addresses as well as http ones.
     */
    private static final class Answer extends SecureCacheResponse {
        private final String body;

        Answer(String body) { this.body = body; }

        @Override
        public Map<String, List<String>> getHeaders() {
            Map<String, List<String>> headers = new HashMap<String, List<String>>();
            // The null key holds the status line, so the connection reads a 200 response.
            headers.put(null, Collections.singletonList("HTTP/1.1 200 OK"));
            return headers;
        }

        /**
         * getBytes uses the platform's default charset.
         */
        @Override
        public InputStream getBody() { return new ByteArrayInputStream(body.getBytes()); }

        @Override
        public String getCipherSuite() { return "TLS_AES_128_GCM_SHA256"; }

        @Override
        public List<Certificate> getLocalCertificateChain() { return null; }

        @Override
        public List<Certificate> getServerCertificateChain() { return Collections.emptyList(); }

        @Override
        public Principal getPeerPrincipal() { return null; }

        @Override
        public Principal getLocalPrincipal() { return null; }
    }
}
