/*
 * Application class that sets up the Universal Image Loader singleton when the process starts. Its
 * clearCaches method deletes files under the internal files dir and internal cache dir, and under
 * the external cache dir on API 8 and later. Its AdsMogoListener callbacks do nothing: the adapter
 * lookup returns null and onCloseAd returns false.
 */
package com.eltavo.audiobooks;

import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.eltavo.audiobooks.util.CommonUtils;
import com.eltavo.audiobooks.util.StorageHelper;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class UILApplication extends Application implements AdsMogoListener {
    /**
     * Walks dir depth-first, deletes each entry modified before lastDate and returns how many
     * deletions succeeded. A subdirectory is emptied before its own timestamp is checked, so it
     * can be removed in the same pass. An exception ends that call's walk and returns its count so
     * far.
     */
    private int deleteOldFiles(File dir, long lastDate) {
        int count = 0;
        try {
            if (dir != null && dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (File file : files) {
                    if (file.isDirectory()) {
                        count += deleteOldFiles(file, lastDate);
                    }
                    long lastModified = file.lastModified();
                    if (lastModified < lastDate) {
                        if (file.delete()) {
                            count++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public static void initImageLoader(Context context) {
        // Images are cached on disk without a size limit under AudioBooks/Cache, with files named
        // by an MD5 hash of the image URI. LIFO order serves the most recent requests first.
        File imagesDir = StorageUtils.getOwnCacheDirectory(context, "AudioBooks/Cache");

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory()
                .diskCache(new UnlimitedDiskCache(imagesDir)).diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    public void clearCaches() {
        // Passing the current time as lastDate puts every existing file before the cutoff, so
        // everything deletable is removed.
        deleteOldFiles(getFilesDir(), System.currentTimeMillis());
        deleteOldFiles(getCacheDir(), System.currentTimeMillis());
        if (CommonUtils.isSdkAtLeast(8)) {
            deleteOldFiles(StorageHelper.getExternalCacheDir(this), System.currentTimeMillis());
        }
    }

	@Override
	public Class getCustomEvemtPlatformAdapterClass(
			AdsMogoCustomEventPlatformEnum platformEnum) {
		return null;
	}

	@Override
	public void onClickAd(String s) {
	}

	@Override
	public boolean onCloseAd() {
		return false;
	}

	@Override
	public void onCloseMogoDialog() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader(getApplicationContext());
	}

	@Override
	public void onFailedReceiveAd() {
		
	}

	@Override
	public void onRealClickAd() {
		
	}

	@Override
	public void onReceiveAd(ViewGroup group, String s) {
		
	}

	@Override
	public void onRequestAd(String s) {
		
	}
}
