/*
 * Launches SpaceActivity with a TestCenter built from a given status and settings, while the
 * Choreographer is paused so frames arrive only as the looper clock advances. Subclasses then find
 * views, click them, read icon resource ids, fetch workers and drain the events that
 * RecordingWorker records. launch must run first, because view, click, icon and worker all read
 * activity.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dalretec.example.RecordingWorker;
import com.dalretec.example.SpaceActivity;
import com.dalretec.example.TestCenter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** A space screen built the example's way, with frames that come as the clock reaches them. */
@RunWith(RobolectricTestRunner.class)
public abstract class SpaceTestBase {
    ActivityController<SpaceActivity> controller;
    SpaceActivity activity;

    @Before
    public void pauseFrames() {
        // While paused, frame callbacks fire only when idle moves the clock, so a test decides
        // when frames run.
        ShadowChoreographer.setPaused(true);
        // The event list is static and outlives a test, so it is cleared here to keep one test's
        // records out of the next.
        RecordingWorker.events.clear();
    }

    SpaceActivity launch(int status, int settings) {
        // The static center is set before the build so the activity can read it during setup, and
        // it stays in place until the next launch replaces it.
        SpaceActivity.center = new TestCenter(status, settings);
        controller = Robolectric.buildActivity(SpaceActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Runs the main looper over a few frames; a paused Choreographer gives one each step. */
    static void idle() {
        // Six 16 ms steps move the clock about 96 ms, which gives six frames.
        for (int frame = 0; frame < 6; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    int icon(int id) {
        // The cast fails if the view is not an ImageView.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    RecordingWorker worker(int position) {
        return (RecordingWorker) activity.manager.getWorker(position);
    }

    /** The events recorded since the last call. */
    static String events() {
        String all = String.join(" ", RecordingWorker.events);
        // Clearing after the join means each call returns only the events recorded since the
        // previous call.
        RecordingWorker.events.clear();
        return all;
    }
}
