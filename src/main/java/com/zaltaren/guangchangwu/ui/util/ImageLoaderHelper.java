package com.zaltaren.guangchangwu.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.widget.ImageView;

import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.duoduo.base.util.StringUtil;
import com.zaltaren.guangchangwu.R;

public class ImageLoaderHelper {

	private static com.a.a.b.c_2 defaultOptions;

	/**
	 * The same count is passed to both thread settings.
	 */
	private static final int threadCount = 3;

	/**
	 * 10 * 1024 * 1024 = 10485760 bytes.
	 */
	private static final int cacheSize = 10 * 1024 * 1024;

	public static void init(Context ctx) {
		e_2 conf = new e_2.a_2(ctx)
				.a(threadCount)
				.b(threadCount)
				.c(cacheSize)
				.a()
				.b(new
						com.a.a.a.a.b.c_2())
				.a(com.a.a.b.a.g.LIFO)
				.c();
		d_2.a().a(conf);

		defaultOptions = new com.a.a.b.c_2.a_2()
				.c(R.drawable.default_dance_cover)
				.b(R.drawable.default_dance_cover)
				.b(true).d(true).d();

	}

	public static void load(String url) {
		load(url, null);
	}

	public static void load(String url,
			com.a.a.b.f.a_2 listener) {
		// An empty URL is skipped, and the listener never fires for it.
		if (!StringUtil.isEmpty(url)) {
			d_2.a().a(url, listener);
		}
	}

	public static void display(String url, ImageView img) {
		display(url, img, defaultOptions, R.drawable.default_dance_cover, null);
	}

	public static void display(String url, ImageView img,
			com.a.a.b.c_2 options) {
		display(url, img, options, R.drawable.default_dance_cover, null);
	}

	public static void display(String url, ImageView img, int defId) {
		display(url, img, cachedOptions(defId), defId, null);
	}

	public static void display(String url, ImageView img,
			com.a.a.b.f.a_2 listener) {
		display(url, img, defaultOptions, R.drawable.default_dance_cover,
				listener);
	}

	public static void display(String url, ImageView img,
			com.a.a.b.c_2 options, int defId,
			com.a.a.b.f.a_2 listener) {
		if (img != null) {
			// The literal text "null" is treated like an empty URL and shows the placeholder.
			if (StringUtil.isEmpty(url) || "null".equals(url)) {
				img.setImageResource(defId);
			} else {
				try {
					// Anything thrown while starting the load is swallowed, so a bad URL never
					// reaches the caller.
					d_2.a().a(url, img, options, listener);
				} catch (Throwable e) {
				}
			}
		}
	}

	public static void pause() {
		d_2.a().i();
	}

	public static void resume() {
		d_2.a().j();
	}

	public com.a.a.b.c_2 defaultOptions() {
		return cachedOptions(R.drawable.default_dance_cover);
	}

	private static SparseArray<com.a.a.b.c_2> optionsCache = new SparseArray<com.a.a.b.c_2>();

	/**
	 * Options are built once per placeholder id and reused for every later call with that id.
	 */
	public static com.a.a.b.c_2 cachedOptions(int defId) {
		com.a.a.b.c_2 temp;
		if (optionsCache.get(defId) != null) {
			temp = optionsCache.get(defId);
		} else {
			temp = new com.a.a.b.c_2.a_2().c(defId)
					.b(defId).b(true).a(new com.a.a.b.c.c_2(8))
					.d(true).d();
			optionsCache.append(defId, temp);
		}

		return temp;
	}

	/**
	 * 构造缓存方案
	 */
	public static com.a.a.b.c_2 buildOptions(int def, int des) {
		return buildOptions(def, des, true, true);
	}

	/**
	 * 构造缓存方案
	 */
	public static com.a.a.b.c_2 buildOptions(int defRes, int displayRes,
			boolean cacheInMemory, boolean cacheOnDisc) {
		com.a.a.b.c_2.a_2 builder = new com.a.a.b.c_2.a_2()
				.c(defRes);
		// displayRes is only tested for being positive; its value is not used otherwise.
		if (displayRes > 0) {
			builder.a(new com.a.a.b.c.c_2(8));
		}

		builder.d(cacheInMemory);
		builder.b(cacheOnDisc);
		// RGB_565 stores 2 bytes per pixel and has no alpha channel.
		builder.a(Bitmap.Config.RGB_565);

		com.a.a.b.c_2 options = builder.d();
		return options;
	}
}
