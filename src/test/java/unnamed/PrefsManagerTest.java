/*
 * Checks that PrefsManager keeps values apart by the context's class. Two plain Activity instances
 * share one store, an ExampleActivity gets its own, and the application has a separate store that
 * any activity's application context reaches. The last assert reads the raw SharedPreferences file
 * named "#yapa:" plus the class name, showing where a per-activity value lands.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dalretec.example.ExampleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsManagerTest {
    @Test
    public void aValueStaysWithItsActivityClassAndTheAppsApart() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsManager prefs = PrefsManager.init(app);
        Activity one = Robolectric.buildActivity(Activity.class).get();
        Activity another = Robolectric.buildActivity(Activity.class).get();
        Activity other = Robolectric.buildActivity(ExampleActivity.class).get();

        prefs.putInt(one, "count", 1);
        prefs.putString(app, "name", "app");
        prefs.putInt(app, "count", 2);

        assertEquals(1, prefs.getInt(another, "count", 0));
        // Same key "count" but a different activity class, so the default 0 comes back.
        assertEquals(0, prefs.getInt(other, "count", 0));
        assertEquals(2, prefs.getInt(app, "count", 0));
        assertEquals("app", prefs.getString(other.getApplicationContext(), "name", null));
        assertEquals(1, app.getSharedPreferences("#yapa:" + Activity.class.getName(), Context.MODE_PRIVATE)
                .getInt("count", 0));
    }
}
