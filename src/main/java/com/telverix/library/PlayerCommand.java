package com.telverix.library;

/**
 * A player command that waits for the service binding. PlayerServiceConnection runs it once the
 * service is bound.
 */
abstract class PlayerCommand implements Runnable {
}
