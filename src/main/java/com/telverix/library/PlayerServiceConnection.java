package com.telverix.library;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Container class for service connections. This allows for one-time run flush-out pending
 * commands inside the service binding process.
 */
final class PlayerServiceConnection implements ServiceConnection {

    /**
     * Reference to the controlling player manager object.
     */
    final RadioPlayerManager player;

    /**
     * Construct a new instance.
     *
     * @param player Reference to the controlling player manager object.
     */
    PlayerServiceConnection(final RadioPlayerManager player) { this.player = player; }

    @Override
    public final void onServiceConnected(final ComponentName className, final IBinder binder) {
        player.log("Service Connected.");
        // Works only for a local bind. Any binder other than PlayerBinder throws
        // ClassCastException.
        RadioPlayerManager.service = ((PlayerBinder) binder).getService();
        // The service gets the static manager instance, not this.player.
        RadioPlayerManager.service.setManager(RadioPlayerManager.instance);

        // execute pending commands
        RadioPlayerManager.flushPending(this.player);
        // Whatever remains after flushPending is handled and then run, in list order. pending is
        // not cleared here.
        if (!this.player.pending.isEmpty()) {
            for (PlayerCommand pendingCommand : this.player.pending) {
                this.player.handle(pendingCommand);
                pendingCommand.run();
            }
        }
    }

    /**
     * Nothing is reset, so RadioPlayerManager.service keeps its old reference.
     */
    @Override
    public final void onServiceDisconnected(final ComponentName className) {
        // n/a
    }
}
