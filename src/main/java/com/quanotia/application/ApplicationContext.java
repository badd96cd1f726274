/*
 * Sets up process-wide state in onCreate, before any activity runs. It stores the base context in
 * a static field and configures the shared Universal Image Loader singleton, with a disc cache
 * under the external directory. It then builds default display options, encodes device info,
 * initialises an SDK and saves the encoding to preferences. Other classes read the static fields
 * directly, so these fields hold values only after onCreate has run.
 */
package com.quanotia.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.quanotia.device.DeviceInfoEncoder;
import com.quanotia.util.PrefsHelper;
import com.quanotia.util.ScreenUtils;
import com.quanotia.util.SdkInitializer;
import com.quanotia.util.StorageUtils;
import com.quanotia.util.CryptoUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

public class ApplicationContext extends Application {
	/**
	 * These static handles are filled in onCreate and stay null until the application has been
	 * created.
	 */
	public static Context appContext;
	public static ImageLoader imageLoader;
	public static DisplayImageOptions imageOptions;

	/**
	 * VersionChecker and UpdateDialog set this just before they start an activity; onCreate resets
	 * it to null.
	 */
	public static Activity currentActivity = null;

	/**
	 * The port is only stored and returned here, and it reads 0 until setDrmServerPort is called.
	 */
	private int drmServerPort;
	
	public final int getDrmServerPort() {
		return drmServerPort;
	}
	public final void setDrmServerPort(int drmServerPort) {
		this.drmServerPort = drmServerPort;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();

		appContext = getBaseContext();
		currentActivity = null;

		int screenWidth = ScreenUtils.getScreenWidth();
		int screenHeight = ScreenUtils.getScreenHeight();

		// The child path starts with a slash, but the two-argument File constructor still joins it
		// under the external directory.
		File filePath = new File(StorageUtils.getExternalDir(), "/jsjp/imageCache");
		// mkdirs runs only when the folder is missing, CryptoUtils.isEmpty rejects the absolute
		// path as empty, and the path is not a plain file.
		if (!filePath.exists()
				&& !CryptoUtils.isEmpty(filePath.getAbsolutePath())
				&& !filePath.isFile()) {
			filePath.mkdirs();
		}

		// The builder gets screen-sized limits, disc copies as JPEG at quality 75, three threads
		// at one below normal priority and FIFO order. It also gets an explicit LruMemoryCache of
		// 2*1024*1024 = 2097152 bytes, plus disc limits of 50 MiB and 100 files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				appContext)
				.memoryCacheExtraOptions(screenWidth, screenHeight)
				.discCacheExtraOptions(screenWidth, screenHeight,
						Bitmap.CompressFormat.JPEG, 75, null).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
				.discCache(new UnlimitedDiscCache(filePath))
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(appContext))
				.imageDecoder(new BaseImageDecoder(true))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs().build();

		// The shared instance must be initialised here before any image is loaded or displayed
		// through it.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

		// These options are for callers that want both memory and disc caching; the loader's own
		// default stays the createSimple options set above.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().build();

		// The encoded string is written to the log and saved under the preference key impf. In
		// between, the SDK is initialised with the application context rather than the base
		// context.
		String impf = DeviceInfoEncoder.encode(appContext);
		Log.i("test-X-IMPF", impf);
		SdkInitializer.getInstance().init(getApplicationContext());
		PrefsHelper.putPref(appContext, "impf", impf);
	}
}
