package com.eltavo.audiobooks.img;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shows images through Universal Image Loader with rounded corners. The loader sizes each image
 * to its view, so width and height are not used.
 */
public class ImageDisplayOptions {
	private boolean cacheOnDisk = true;
	private int roundSize;
	private LoadingImageConfig config;

	public ImageDisplayOptions(Context context, int width, int height) {
	}

	public void setCacheOnDisk(boolean cacheOnDisk) {
		this.cacheOnDisk = cacheOnDisk;
	}

	public void setRoundSize(int roundSize) {
		this.roundSize = roundSize;
	}

	public void setConfig(LoadingImageConfig config) {
		this.config = config;
	}

	/**
	 * Loads url into imageView, its corners rounded by roundSize pixels.
	 */
	public void displayImage(String url, ImageView imageView) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(config == null || config.ratio > 0)
				.cacheOnDisk(cacheOnDisk)
				.displayer(new RoundedBitmapDisplayer(roundSize)).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
