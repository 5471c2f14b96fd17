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

        prefs.putInt2(one, "count", 1);
        prefs.putString2(app, "name", "app");
        prefs.putInt2(app, "count", 2);

        assertEquals(1, prefs.getInt2(another, "count", 0));
        assertEquals(0, prefs.getInt2(other, "count", 0));
        assertEquals(2, prefs.getInt2(app, "count", 0));
        assertEquals("app", prefs.getString2(other.getApplicationContext(), "name", null));
        assertEquals(1, app.getSharedPreferences("#yapa:" + Activity.class.getName(), Context.MODE_PRIVATE)
                .getInt("count", 0));
    }
}
