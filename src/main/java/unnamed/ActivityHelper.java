package unnamed;

import android.app.Activity;
import android.os.Bundle;

public class ActivityHelper
{
    private static ActivityHelper instance;

	public static void prepare(final Activity activity, final YapaRootManager manager)
	{
		final Bundle bundle = new Bundle();
	}
}
