package com.eltavo.audiobooks.img;

import android.content.Context;

/**
 * Cache settings of an ImageDisplayOptions. Universal Image Loader keeps one memory and disk
 * cache for the whole app (UILApplication.initImageLoader), so the name is not used; a ratio of 0
 * keeps the images out of the memory cache.
 */
public class LoadingImageConfig {
	float ratio = 0.25F;

	public LoadingImageConfig(Context context, String name) {
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
}
