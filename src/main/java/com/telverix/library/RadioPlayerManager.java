/*
 * Routes play, stop and notification requests from static calls to the one bound service. Each
 * request is wrapped in a command; send runs it at once when the static service is set, and
 * otherwise queues it on the newest manager, whose queue flushPending drains head first. The bound
 * flag keeps connect and disconnect in step, and the service reaches the listener through the
 * manager.
 */
package com.telverix.library;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Ties an activity to {@link com.telverix.library.RadioPlayerService}. The static commands go to
 * the bound service; before it is bound they wait in pending, and PlayerServiceConnection runs
 * them once it is.
 */
public final class RadioPlayerManager {

    /**
     * The bound service, or null before the first binding.
     */
    static RadioPlayerService service;

    /**
     * The manager of the newest activity.
     */
    static RadioPlayerManager instance;

    /**
     * Commands waiting for the binding, in the order given.
     */
    final List<PlayerCommand> pending = new CopyOnWriteArrayList<PlayerCommand>();

    final Context context;
    /**
     * Read by the service for every event, so it must be set before a play request or a stream
     * event reaches the service.
     */
    RadioListener listener;
    private final PlayerServiceConnection connection = new PlayerServiceConnection(this);
    /**
     * Mirrors bindService's result, so a failed bind leaves it false and connect can try again,
     * and unbindService is only called after a bind that succeeded.
     */
    private boolean bound;

    private RadioPlayerManager(final Context context) { this.context = context; }

    /**
     * Called before the activity has a base context, so the context is only kept. Each activity
     * gets its own manager, and the service tells the newest one.
     */
    public static RadioPlayerManager getInstance(final Context context) {
        // Replaces the static instance on every call, so commands queued afterwards land on this
        // manager's pending list.
        instance = new RadioPlayerManager(context);
        return instance;
    }

    public void setListener(final RadioListener listener) { this.listener = listener; }

    /**
     * Starts the service, so that playback outlives a binding.
     */
    public void initialize() {
        context.startService(new Intent(context, RadioPlayerService.class));
    }

    public void connect() {
        if (!bound) {
            bound = context.bindService(new Intent(context, RadioPlayerService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    public void disconnect() {
        if (bound) {
            bound = false;
            context.unbindService(connection);
        }
    }

    void log(final String message) { Log.d("RadioPlayerManager", message); }

    /**
     * Takes a command out of pending before it runs, so that it runs only once.
     */
    void handle(final PlayerCommand command) {
        // PlayerCommand keeps Object's equals, so this removes this exact command and no other.
        pending.remove(command);
        log("Running " + command.getClass().getSimpleName());
    }

    /**
     * Runs the pending commands in order.
     */
    static void flushPending(final RadioPlayerManager manager) {
        // Reads the head again each round until the list is empty, so commands added while earlier
        // ones run are taken too.
        while (!manager.pending.isEmpty()) {
            final PlayerCommand command = manager.pending.get(0);
            manager.handle(command);
            command.run();
        }
    }

    private static void send(final PlayerCommand command) {
        if (service != null) {
            command.run();
        } else {
            // getInstance must have run first, since instance is null until then.
            instance.pending.add(command);
        }
    }

    public static void play(final String url) { send(new PlayCommand(url)); }

    public static void stop() { send(new StopCommand()); }

    /**
     * False until a service is bound.
     */
    public static boolean isPlaying() { return service != null && service.isPlaying(); }

    public static void showNotification(final String title, final String text, final Bitmap logo) {
        send(new NotificationCommand(title, text, logo));
    }
}
