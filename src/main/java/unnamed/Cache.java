package unnamed;

import android.graphics.Bitmap;

/**
 * 缓存
 * object : Serializable
 * Bitmap
 */
public interface Cache
{
	/**
	 * 放入缓存
	 * 
	 * @param key
	 *            缓存key
	 * @param obj
	 *            缓存对象:(对象必须有实现Serializable接口
	 * @return 执行是否成功
	 */
	boolean put(final String key, final Object obj);

	/**
	 * 将对象保存在cache中指定时长
	 * 
	 * @param key
	 *            键
	 * @param obj
	 *            缓存对象
	 * @param expired
	 *            失效时间
	 * @return
	 */
	boolean putWithExpiry(final String key, final Object obj, long expired);

	/**
	 * Returns null for a missing or unreadable entry.
	 */
	Object get(final String key);

	/**
	 * Bitmaps are kept apart from objects under the same key.
	 */
	Bitmap getBitmap(final String key);

	/**
	 * Removes only the object entry, not a bitmap with the same key.
	 */
	boolean remove(final String key);

	boolean removeBitmap(final String key);

	boolean clear();

	boolean containsObject(String key);
	
	boolean containsBitmap(String key);
}
