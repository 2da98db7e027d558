/*
 * Has no state; running it stops the static service's stream.
 */
package com.telverix.library;

/**
 * Stops the bound service's stream.
 */
final class StopCommand extends PlayerCommand {

    @Override
    public final void run() { RadioPlayerManager.service.stop(); }
}
