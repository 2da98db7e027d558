/*
 * Stand-in for the aacdecoder library's ShoutCast connection (no registry serves the library): an
 * HTTP/1.0 request over a plain socket that takes both an "ICY 200 OK" and an "HTTP/1.x 200"
 * answer, with the headers readable.
 */
package com.spoledge.aacdecoder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends URLConnection, not HttpURLConnection as the library's class does, so there is no
 * response code or disconnect.
 */
public class IcyURLConnection extends URLConnection {

    private final Map<String, String> headers = new HashMap<String, String>();
    private InputStream in;

    public IcyURLConnection(final URL url) { super(url); }

    @Override
    public synchronized void connect() throws IOException {
        if (connected) return;
        final Socket socket = new Socket(url.getHost(), url.getPort() < 0 ? 80 : url.getPort());
        final StringBuilder request = new StringBuilder("GET ")
                .append(url.getFile().isEmpty() ? "/" : url.getFile()).append(" HTTP/1.0\r\nHost: ").append(url.getHost()).append("\r\n");
        for (Map.Entry<String, List<String>> property : getRequestProperties().entrySet()) {
            for (String value : property.getValue()) request.append(property.getKey()).append(": ").append(value).append("\r\n");
        }
        final OutputStream out = socket.getOutputStream();
        out.write(request.append("\r\n").toString().getBytes("ISO-8859-1"));
        out.flush();
        in = new BufferedInputStream(socket.getInputStream());
        final String status = readLine();
        if (status == null || !(status.startsWith("ICY 200") || status.matches("HTTP/1\\.\\d 200.*"))) {
            socket.close();
            throw new IOException(url + ": " + status);
        }
        for (String line = readLine(); line != null && !line.isEmpty(); line = readLine()) {
            final int colon = line.indexOf(':');
            if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
        }
        connected = true;
    }

    private String readLine() throws IOException {
        final ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) return line.size() == 0 ? null : line.toString("ISO-8859-1");
            if (c != '\r') line.write(c);
        }
        return line.toString("ISO-8859-1");
    }

    /**
     * Only this lookup by name reads the parsed headers: getHeaderFields and getHeaderField(int)
     * are not overridden and keep URLConnection's defaults, which give no headers.
     */
    @Override
    public String getHeaderField(final String name) {
        try {
            connect();
        } catch (IOException e) {
            return null;
        }
        return headers.get(name.toLowerCase());
    }

    @Override
    public InputStream getInputStream() throws IOException {
        connect();
        return in;
    }
}
