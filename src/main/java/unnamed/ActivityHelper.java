/*
 * Its prepare method takes an activity and a root manager and does nothing.
 */
package unnamed;

import android.app.Activity;

public class ActivityHelper
{
    private static ActivityHelper instance;

	public static void prepare(final Activity activity, final YapaRootManager manager)
	{
	}
}
