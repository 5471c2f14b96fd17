/*
 * Disk-backed cache that stores serializable objects and bitmaps as files named by the MD5 hex of
 * their key. Objects go under a .data folder and bitmaps under a .image folder. init builds the
 * single instance once. The constructor picks mounted external storage or else the app's files
 * directory, creates both folders and starts a background thread over this cache. Every public
 * call first checks the key and that both folders exist, then maps the key through encodeKey to a
 * file, so one key can hold an object and a bitmap at the same time.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/**
 * 文件缓存
 */
public class FileCache implements Cache
{
	private static final String TAG = "FileCache";
	private static Cache instance = null;
	/**
	 * Worked: 1000*60*60*24*7 = 604,800,000 ms, which still fits in int before it is widened to
	 * long.
	 */
	private static final long DEFAULT_EXPIRE_MS = 1000 * 60 * 60 * 24 * 7;// 默认超时时间，一个星期
	private static final long NEVER_EXPIRE = -1;// 永不超时
	public static Cache init(Context context)
	{
		if (instance == null)
			instance = new FileCache(context);
		return instance;
	}
	public static Cache getInstance()
	{
		// The assert only fires when assertions are enabled; otherwise a call before init returns
		// null.
		assert (instance != null);
		return instance;
	}
	long expireTime = DEFAULT_EXPIRE_MS;// 默认超时时间

	private File dataDir = null;// data内容目录
	File imageDir = null;// image目录

	private FileCache(Context context)
	{
		Context applicationContext = context.getApplicationContext();
		// 1、 获取外部存储器
		String dir = SystemInfo.getExternalPath(applicationContext);
		// An unmounted external store gives null, which fails this check and falls back to
		// internal storage.
		if (!isValidKey(dir))
		{
			// 2、 获取内部存储目录
			dir = SystemInfo.getInternalPath(applicationContext);
		}
		if (!isValidKey(dir))
		{
			Log.e(TAG, "can't find file path");
			// Leaving both folders null makes isDirsReady false, so every later call returns false
			// or null, and no expiry thread is started.
			return;
		}
		String appName = applicationContext.getPackageName();
		// The paths are root/package/.data and root/package/.image. A folder that can't be made is
		// set to null, which disables the whole cache, since isDirsReady needs both.
		dataDir = new File(dir + "/" + appName + "/" + ".data");
		imageDir = new File(dir + "/" + appName + "/" + ".image");
		if (!dataDir.exists())
		{
			boolean suc = dataDir.mkdirs();
			if (!suc)
			{
				Log.e(TAG, "can't find file path");
				dataDir = null;
			}
		}
		if (!imageDir.exists())
		{
			boolean suc = imageDir.mkdirs();
			if (!suc)
			{
				Log.e(TAG, "can't find file path");
				imageDir = null;
			}
		}
		startExpiryThread();
	}
	/**
	 * 开启过期线程
	 */
	private void startExpiryThread()
	{
		final Runnable r = new CacheExpiryTask(this);
		new Thread(r, "expired").start();
	}
	@Override
	public boolean put(String key, Object obj)
	{
		return putWithExpiry(key, obj, NEVER_EXPIRE);
	}
	@Override
	public boolean putWithExpiry(final String key, final Object obj, long expireTime)
	{
		if (!isValidKey(key) || obj == null || !isDirsReady())
			return false;
		String md5 = encodeKey(key);
		// Objects are written by FileUtil.writeObject, which locks the file while it replaces the
		// content.
		if (obj instanceof Serializable)
		{// 序列化处理
			File file = new File(dataDir, md5);
			return FileUtil.writeObject((Serializable) obj, file);
		}
		else if (obj instanceof Bitmap && !((Bitmap) obj).isRecycled())
		{
			FileOutputStream fos = null;
			try
			{
				File file = new File(imageDir, md5);
				fos = new FileOutputStream(file);
				// PNG is lossless, so the quality value 100 has no effect. compress reports
				// whether encoding succeeded, and the finally block closes the stream before that
				// result is returned.
				return ((Bitmap) obj).compress(Bitmap.CompressFormat.PNG, 100, fos);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (fos != null)
				{
					try
					{
						fos.close();
					}
					catch (IOException e)
					{
					}
				}
			}
			return false;
		}
		return false;
	}

	@Override
	public Object get(final String key)
	{
		if (!isValidKey(key) || !isDirsReady())
			return null;
		String md5 = encodeKey(key);
		File file = new File(dataDir, md5);
		if (!file.exists())
			return null;
		// readObject yields null for a missing, locked or unreadable file, so null here does not
		// tell those cases apart.
		return FileUtil.readObject(file);
	}

	@Override
	public Bitmap getBitmap(final String key)
	{
		if (!isValidKey(key) || !isDirsReady())
			return null;
		Bitmap bitmap = null;
		String md5 = encodeKey(key);
		try
		{
			File file = new File(imageDir, md5);
			if (!file.exists())
				return null;
			// decodeFile returns null for a file it can't decode; an out-of-memory error during
			// decoding is caught and also ends as null.
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		catch (OutOfMemoryError oom)
		{
			oom.printStackTrace();
		}
		return bitmap;
	}

	@Override
	public boolean remove(final String key)
	{
		if (!isValidKey(key) || !isDirsReady())
			return false;
		String md5 = encodeKey(key);
		File file = new File(dataDir, md5);
		// False comes back both when nothing was stored under the key and when the delete itself
		// fails.
		if (!file.exists())
			return false;
		return file.delete();
	}

	@Override
	public boolean removeBitmap(final String key)
	{
		if (!isValidKey(key) || !isDirsReady())
			return false;
		String md5 = encodeKey(key);
		File file = new File(imageDir, md5);
		if (!file.exists())
			return false;
		return file.delete();
	}

	@Override
	public boolean clear()
	{
		if (!isDirsReady())
			return false;
		boolean success = FileUtil.deleteRecursively(dataDir) && FileUtil.deleteRecursively(imageDir);
		// Only the contents go; both dirs stay, so the cache takes new entries afterwards.
		return success;
	}
	@Override
	public boolean containsObject(String key)
	{
		if (!isValidKey(key) || !isDirsReady())
			return false;
		String md5 = encodeKey(key);
		File file = new File(dataDir, md5);
		return file.exists();
	}
	@Override
	public boolean containsBitmap(String key)
	{
		if (!isValidKey(key) || !isDirsReady())
			return false;
		String md5 = encodeKey(key);
		File file = new File(imageDir, md5);
		return file.exists();
	}
	private boolean isDirsReady()
	{
		return isDirValid(dataDir) && isDirValid(imageDir);
	}
	private boolean isValidKey(final String key)
	{
		return key != null && !key.isEmpty();
	}

	private boolean isDirValid(final File dir)
	{
		return dir != null && dir.exists();
	}
	/**
	 * 将key转换为MD5字符串
	 * @param key
	 * @return
	 */
	private String encodeKey(final String key)
	{
		String md5 = key;
		try
		{
			// MD5 gives 16 bytes, written as 32 lowercase hex characters, so any key, even one
			// with slashes, becomes one flat file name.
			md5 = Md5Util.md5Bytes(key.getBytes("utf-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return md5;
	}
}
