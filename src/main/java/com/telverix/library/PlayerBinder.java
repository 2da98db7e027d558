package com.telverix.library;

import android.os.Binder;

/**
 * A binder instance to tie in the service to the GUI.
 */
public final class PlayerBinder extends Binder {

	/**
	 * The service instance that this binding is attached to.
	 */
    final RadioPlayerService service;

	/**
	 * Binding for the local {@link com.telverix.library.RadioPlayerService}.
	 * @param service Instance of the service class this binder attaches to.
	 */
	public PlayerBinder(final RadioPlayerService service) { this.service = service; }

	/**
	 * Retrieve the RadioPlayerService instance.
	 * @return The RadioPlayerService instance this binder is anchored to.
	 */
	public final RadioPlayerService getService() { return this.service; }
}
