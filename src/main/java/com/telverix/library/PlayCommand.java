/*
 * Holds one link and, when run, asks the bound service to play it.
 */
package com.telverix.library;

/**
 * Plays a station's link on the bound service.
 */
final class PlayCommand extends PlayerCommand {

    final String url;

    PlayCommand(final String url) { this.url = url; }

    @Override
    public final void run() { RadioPlayerManager.service.play(url); }
}
