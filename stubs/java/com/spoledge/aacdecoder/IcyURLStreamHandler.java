/*
 * Stand-in for the aacdecoder library's icy: protocol handler (no registry serves the library):
 * opens an IcyURLConnection for each icy: link.
 */
package com.spoledge.aacdecoder;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class IcyURLStreamHandler extends URLStreamHandler {

    @Override
    protected URLConnection openConnection(final URL url) { return new IcyURLConnection(url); }
}
