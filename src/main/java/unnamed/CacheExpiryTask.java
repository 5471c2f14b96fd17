/*
 * Takes the image folder and the expiry age from the FileCache it was given, and returns at once
 * when there is no folder or it cannot be listed.
 */
package unnamed;

import java.io.File;

/**
 * One pass over the cache's image folder, deleting the files older than its expireTime.
 */
class CacheExpiryTask implements Runnable
{
	final FileCache cache;

	CacheExpiryTask(FileCache cache)
	{
		this.cache = cache;
	}

	@Override
	public void run()
	{
		File dir = cache.imageDir;
		File[] files = (null == dir) ? null : dir.listFiles();
		if (null == files)
			return;
		long now = System.currentTimeMillis();
		for (File f : files)
		{
			// Folders are skipped; with an expireTime of 60000, a file last changed 90 s ago is
			// deleted and one changed 30 s ago stays.
			if (f.isFile() && now - f.lastModified() > cache.expireTime)
				f.delete();
		}
	}
}
