package com.telverix.library;

/**
 * An enumeration for tracking player states. See {@link com.telverix.library.RadioPlayerService}
 * instances.
 */
public enum PlaybackState { IDLE, PLAYING, STOPPED }
