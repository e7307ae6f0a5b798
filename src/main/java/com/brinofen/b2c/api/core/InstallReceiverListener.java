package com.brinofen.b2c.api.core;

public interface InstallReceiverListener {
	/**
	 * True after an install and false for any other package change.
	 */
	void notifyInstallState(boolean installed);
}
