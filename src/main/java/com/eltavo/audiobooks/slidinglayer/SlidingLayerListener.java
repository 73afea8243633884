package com.eltavo.audiobooks.slidinglayer;

/**
 * Told by SlidingLayer when it starts to open (onOpen), is open (onOpened), starts to close
 * (onClose) and is closed (onClosed).
 */
public interface SlidingLayerListener {

	void onOpen();

	void onOpened();

	void onClose();

	void onClosed();
}
