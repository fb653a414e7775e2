/*
 * Singleton enum that routes object, list, bitmap and image saves and reads through the cc.fussen
 * cache library. Every call builds a fresh Cache bound to the directory returned by the library's
 * Util.getCacheDir, so the enum holds no state of its own. Entries are stored and looked up by
 * string key. clearAllCache works separately, deleting the app's internal and external cache
 * folders directly.
 */
package com.telnozo.base.util.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import cc.fussen.cache.Cache;
import cc.fussen.cache.disklrucache.Util;

import com.telnozo.base.util.FileUtil;

import java.util.List;

/**
 * 缓存工具类
 * 
 * 获取集合时不能用 getCacheObj 而应该用 getCacheList
 */
public enum CacheUtil {
	/**
	 * Sole instance; callers reach the methods through INSTACNCE.
	 */
	INSTACNCE;

	private String getCacheDir(Context context) {
		return Util.getCacheDir(context);
	}

	public void setCacheObj(Context context, String key, Object object) {
		Cache.with(context).path(getCacheDir(context)).saveCache(key, object);
	}

	/**
	 * @param context
	 * @param key
	 * @param clazz
	 * @return 将缓存的数据反序列化为对象
	 */
	public Object getCacheObj(Context context, String key, Class clazz) {
		return Cache.with(context).path(getCacheDir(context))
				.getCache(key, clazz);
	}

	/**
	 * @param context
	 * @param key
	 * @param clazz
	 * @return 将缓存的数据反序列化为对象列表
	 */
	public <T> List<T> getCacheList(Context context, String key, Class clazz) {
		return Cache.with(context).path(getCacheDir(context))
				.getCacheList(key, clazz);
	}

	/**
	 * @param context
	 * @param key
	 * @param values
	 *            类型为List<T>的数据
	 */
	public <T> void setCacheList(Context context, String key, List<T> values) {
		Cache.with(context).path(getCacheDir(context)).saveCache(key, values);
	}

	public <T> void removeCacheList(Context context, String key) {
		Cache.with(context).path(getCacheDir(context)).remove(key);
	}

	/**
	 * 缓存图片
	 * 
	 * @param ctx
	 * @param key
	 * @param url
	 */
	public void setCacheImage(Context ctx, String key, String url) {
		Cache.with(ctx).path(getCacheDir(ctx)).saveImage(url);
	}

	public Bitmap getCacheImage(Context ctx, String key) {
		return Cache.with(ctx).path(getCacheDir(ctx)).getImageCache(key);
	}

	/*
	 * 清空本次包含的所有缓存. 返回外部缓存是否清除成功.
	 */
	public boolean clearAllCache(Context context) {
		// The internal cache is deleted first and its result ignored; the return value reflects
		// only the external cache, and is false whenever external storage is not mounted.
		FileUtil.deleteFile(context.getCacheDir()); // 内部缓存
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return FileUtil.deleteFile(context.getExternalCacheDir());
		} else {
			return false;
		}
	}
}
