/*
 * Stand-in for the aacdecoder library's stream player (no registry serves the library). It reads
 * the stream for real, through the icy: protocol with the Icy-MetaData request header, and tells
 * its start, each ICY metadata item, a failure and the stream's own end. Decoding and sound are
 * not rebuilt: the audio bytes are read and dropped.
 */
package com.spoledge.aacdecoder;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class MultiPlayer {

    private final PlayerCallback callback;
    private Thread current;
    private InputStream stream;

    public MultiPlayer(final PlayerCallback callback) { this.callback = callback; }

    public synchronized void playAsync(final String url) {
        stop();
        current = new Thread(new Reader(url), "MultiPlayer");
        current.start();
    }

    /**
     * Ends the stream; nothing more is told of it.
     */
    public synchronized void stop() {
        current = null;
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // already closed
            }
            stream = null;
        }
    }

    private final class Reader implements Runnable {
        private final String url;

        Reader(final String url) { this.url = url; }

        @Override
        public void run() {
            final Thread me = Thread.currentThread();
            try {
                final URLConnection connection = new URL(url.replaceFirst("^http:", "icy:")).openConnection();
                connection.setRequestProperty("Icy-MetaData", "1");
                final DataInputStream in = new DataInputStream(connection.getInputStream());
                final int metaint = connection.getHeaderFieldInt("icy-metaint", 0);
                synchronized (MultiPlayer.this) {
                    if (current != me) {
                        in.close();
                        return;
                    }
                    stream = in;
                    callback.playerStarted();
                }
                final byte[] audio = new byte[metaint > 0 ? metaint : 4096];
                while (true) {
                    if (metaint == 0) {
                        if (in.read(audio) < 0) break;
                        continue;
                    }
                    in.readFully(audio);
                    final byte[] meta = new byte[in.readUnsignedByte() * 16];
                    in.readFully(meta);
                    for (String item : new String(meta, "UTF-8").trim().split(";")) {
                        final int eq = item.indexOf("='");
                        if (eq > 0 && item.endsWith("'")) {
                            synchronized (MultiPlayer.this) {
                                if (current == me) callback.playerMetadata(item.substring(0, eq), item.substring(eq + 2, item.length() - 1));
                            }
                        }
                    }
                }
                throw new EOFException();
            } catch (EOFException e) {
                synchronized (MultiPlayer.this) {
                    // Always reports perf 0, since no decoding is timed here.
                    if (current == me) callback.playerStopped(0);
                }
            } catch (Exception e) {
                synchronized (MultiPlayer.this) {
                    if (current == me) callback.playerException(e);
                }
            }
        }
    }
}
