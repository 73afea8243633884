/*
 * Receives a load's response body, or an empty string when the load fails for any reason but a
 * timeout.
 */
package com.eltavo.audiobooks.network;

public interface TextCallback {
	public void onResult(String result);
}
