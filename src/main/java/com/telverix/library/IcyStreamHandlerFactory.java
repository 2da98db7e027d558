package com.telverix.library;

import android.util.Log;

import com.spoledge.aacdecoder.IcyURLStreamHandler;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * ShoutCast stream handling for internet radio servers.
 */
final class IcyStreamHandlerFactory implements URLStreamHandlerFactory {

    /**
     * Reference to the controlling service instance.
     */
    final RadioPlayerService service;

    /**
     * Construct a new instance.
     *
     * @param service Reference to the controlling service instance.
     */
    IcyStreamHandlerFactory(final RadioPlayerService service) { this.service = service; }

    @Override
    public final URLStreamHandler createURLStreamHandler(final String protocol) {

        // Every protocol lookup is logged, not only icy.
        Log.d("LOG","Asking for stream handler for protocol: '" + protocol + "'");

        // Only "icy" gets a handler. Returning null lets java.net.URL fall back to its built-in
        // handlers for http and other protocols.
        if ("icy".equals(protocol)) {
            return new IcyURLStreamHandler();
        }
        return null;
    }
}
