/*
 * Wraps the Universal Image Loader singleton: init configures it and builds the default display
 * options. Each display overload fills in options, a placeholder resource and a listener, then
 * calls the five-argument display, which loads the image into a view. Options with rounded corners
 * are cached per placeholder resource id, so each id builds its options once. init must run before
 * any load or display call.
 */
package com.zaltaren.guangchangwu.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.duoduo.base.util.StringUtil;
import com.zaltaren.guangchangwu.R;

public class ImageLoaderHelper {

	private static DisplayImageOptions defaultOptions;

	private static final int threadCount = 3;

	/**
	 * 10 MB of memory cache for decoded bitmaps.
	 */
	private static final int cacheSize = 10 * 1024 * 1024;

	public static void init(Context ctx) {
		// Queued tasks run newest first (LIFO), and only one decoded size per image is kept in
		// memory.
		ImageLoaderConfiguration conf = new ImageLoaderConfiguration.Builder(ctx)
				.threadPoolSize(threadCount)
				.threadPriority(threadCount)
				.memoryCacheSize(cacheSize)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new
						Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(conf);

		// The defaults show the dance cover while loading and on failure, and cache in memory and
		// on disk, without rounded corners.
		defaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_dance_cover)
				.showImageOnFail(R.drawable.default_dance_cover)
				.cacheOnDisk(true).cacheInMemory(true).build();

	}

	public static void load(String url) {
		load(url, null);
	}

	public static void load(String url,
			ImageLoadingListener listener) {
		// An empty URL is ignored, and the listener is then never called.
		if (!StringUtil.isEmpty(url)) {
			ImageLoader.getInstance().loadImage(url, listener);
		}
	}

	public static void display(String url, ImageView img) {
		display(url, img, defaultOptions, R.drawable.default_dance_cover, null);
	}

	public static void display(String url, ImageView img,
			DisplayImageOptions options) {
		display(url, img, options, R.drawable.default_dance_cover, null);
	}

	public static void display(String url, ImageView img, int defId) {
		display(url, img, cachedOptions(defId), defId, null);
	}

	public static void display(String url, ImageView img,
			ImageLoadingListener listener) {
		display(url, img, defaultOptions, R.drawable.default_dance_cover,
				listener);
	}

	/**
	 * A null view does nothing. An empty URL, or the literal text "null", shows defId at once
	 * without the loader, and anything the loader throws is swallowed.
	 */
	public static void display(String url, ImageView img,
			DisplayImageOptions options, int defId,
			ImageLoadingListener listener) {
		if (img != null) {
			if (StringUtil.isEmpty(url) || "null".equals(url)) {
				img.setImageResource(defId);
			} else {
				try {
					ImageLoader.getInstance().displayImage(url, img, options, listener);
				} catch (Throwable e) {
				}
			}
		}
	}

	public static void pause() {
		ImageLoader.getInstance().pause();
	}

	public static void resume() {
		ImageLoader.getInstance().resume();
	}

	/**
	 * Unlike the static members, this one needs an instance; it returns the cached rounded options
	 * for the dance cover, not the defaultOptions field.
	 */
	public DisplayImageOptions defaultOptions() {
		return cachedOptions(R.drawable.default_dance_cover);
	}

	private static SparseArray<DisplayImageOptions> optionsCache = new SparseArray<DisplayImageOptions>();

	/**
	 * The first call for an id builds options with 8-pixel rounded corners, the id as loading and
	 * failure image, and caching on; later calls return that same object.
	 */
	public static DisplayImageOptions cachedOptions(int defId) {
		DisplayImageOptions temp;
		if (optionsCache.get(defId) != null) {
			temp = optionsCache.get(defId);
		} else {
			temp = new DisplayImageOptions.Builder().showImageOnLoading(defId)
					.showImageOnFail(defId).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(8))
					.cacheInMemory(true).build();
			optionsCache.append(defId, temp);
		}

		return temp;
	}

	/**
	 * 构造缓存方案
	 */
	public static DisplayImageOptions buildOptions(int def, int des) {
		return buildOptions(def, des, true, true);
	}

	/**
	 * 构造缓存方案
	 */
	public static DisplayImageOptions buildOptions(int defRes, int displayRes,
			boolean cacheInMemory, boolean cacheOnDisc) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.showImageOnLoading(defRes);
		// displayRes only decides rounding: any positive value adds 8-pixel corners, and it is
		// never shown as an image. Unlike cachedOptions, no failure image is set.
		if (displayRes > 0) {
			builder.displayer(new RoundedBitmapDisplayer(8));
		}

		builder.cacheInMemory(cacheInMemory);
		builder.cacheOnDisk(cacheOnDisc);
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops transparency.
		builder.bitmapConfig(Bitmap.Config.RGB_565);

		DisplayImageOptions options = builder.build();
		return options;
	}
}
