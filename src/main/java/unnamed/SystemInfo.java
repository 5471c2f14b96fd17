/*
 * Static lookups for the SDK level and for the two storage roots that FileCache chooses between.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

public class SystemInfo
{

	/**
	 * 获得OS SDK版本号
	 * @return
	 */
	public static int getSdkVersion()
	{
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 外部存储目录
	 * @param context
	 * @return
	 */
	public static String getExternalPath(Context context)
	{
		// Returns null unless external storage is mounted with read and write access, which sends
		// FileCache to the internal path.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return null;
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 获取系统默认安装路径
	 * @param context
	 * @return
	 */
	public static String getInternalPath(Context context)
	{
		return context.getFilesDir().getAbsolutePath();
	}
}
