/*
 * Checks two rules of the space screen. SpaceLayoutManager picks a root layout handler from a
 * center's status, and a worker's lifecycle wrapper or texture binding passes on only calls that
 * come in a valid order. Each test launches the screen, builds its own proxy or wrapper around a
 * RecordingWorker, and calls the lifecycle methods by hand. It then reads the recorded names from
 * events().
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.SurfaceTexture;
import android.widget.FrameLayout;

import com.dalretec.example.RecordingWorker;
import com.dalretec.example.TestCenter;

import org.junit.Test;

public class SpaceRulesTest extends SpaceTestBase {
    @Test
    public void eachMaskedStatusPicksItsRootLayout() {
        launch(0, 0);
        // With 0x10000 set, the background handler is always chosen. Otherwise a low value of 1
        // picks left, 2 picks right, and 0 or 3 picks background. 0x20000 doesn't change the
        // choice, so 0x20001 acts like 1.
        int[] statuses = {0, 0x10000, 1, 0x10001, 2, 0x10002, 3, 0x20001};
        Class<?>[] handlers = {RootBackgroundLayoutHandler.class, RootBackgroundLayoutHandler.class,
                LandscapeLeftLayoutHandler.class, RootBackgroundLayoutHandler.class,
                LandscapeRightLayoutHandler.class, RootBackgroundLayoutHandler.class,
                RootBackgroundLayoutHandler.class, LandscapeLeftLayoutHandler.class};
        for (int i = 0; i < statuses.length; i++) {
            // A fresh proxy per status, registered with the launched activity, so each choice
            // comes from that status alone.
            SpaceProxy proxy = new SpaceProxy();
            proxy.register(activity, new TestCenter(statuses[i], 0));
            SpaceLayoutManager layouts = new SpaceLayoutManager(proxy);
            layouts.applyLayout(proxy, new FrameLayout(activity), activity);
            assertEquals("status " + statuses[i], handlers[i], layouts.layoutHandler.getClass());
        }
    }

    @Test
    public void aWorkersStagesRefuseCallsOutOfOrder() {
        launch(0, 0);
        SpaceProxy proxy = (SpaceProxy) activity.manager;
        // Called to drop what the launch recorded, so the asserts below see only these calls.
        events();
        WorkerLifecycle created = new WorkerLifecycle(proxy, new RecordingWorker());
        created.onActivityCreated(activity, null);
        // A pause before any start is dropped, yet destroy still reaches the worker.
        created.onActivityPaused(activity);
        created.onActivityDestroyed(activity);
        assertEquals("RecordingWorker.create RecordingWorker.destroy", events());
        // The stack still holds one child after the extra worker is destroyed.
        assertEquals(1, proxy.getLayoutDelegate().getStackLayout().getChildCount());

        WorkerLifecycle started = new WorkerLifecycle(proxy, new RecordingWorker());
        started.onActivityCreated(activity, null);
        started.onActivityStarted(activity);
        started.onActivityStopped(activity);
        // The second stop is dropped.
        started.onActivityStopped(activity);
        assertEquals("RecordingWorker.create RecordingWorker.start RecordingWorker.stop", events());

        WorkerLifecycle resumed = new WorkerLifecycle(proxy, new RecordingWorker());
        resumed.onActivityCreated(activity, null);
        resumed.onActivityStarted(activity);
        resumed.onActivityResumed(activity);
        resumed.onActivityPaused(activity);
        resumed.onActivityPaused(activity);
        // Destroying after a pause first stops the worker, though onActivityStopped was never
        // called. The repeated pause and destroy calls are dropped.
        resumed.onActivityDestroyed(activity);
        resumed.onActivityDestroyed(activity);
        assertEquals("RecordingWorker.create RecordingWorker.start RecordingWorker.resume RecordingWorker.pause"
                + " RecordingWorker.stop RecordingWorker.destroy", events());
    }

    @Test
    public void aBindingsStagesRefuseCallsOutOfOrderAndGiveLateTexturesBack() {
        launch(0, 0);
        SpaceProxy proxy = (SpaceProxy) activity.manager;
        events();
        YapaTextureBinding created = new YapaTextureBinding(1, new RecordingWorker(), proxy);
        created.onActivityCreated(activity, null);
        created.onActivityPaused(activity);
        created.onActivityDestroyed(activity);
        assertEquals("RecordingWorker.create RecordingWorker.destroy", events());
        assertEquals(1, proxy.getLayoutDelegate().getStackLayout().getChildCount());

        YapaTextureBinding binding = new YapaTextureBinding(2, new RecordingWorker(), proxy);
        binding.onActivityCreated(activity, null);
        binding.onActivityStarted(activity);
        binding.onActivityResumed(activity);
        // A surface that arrives while resumed is kept.
        binding.onSurfaceAvailable(7, new SurfaceTexture(7));
        assertNotNull(binding.surfaceTexture);
        binding.onActivityPaused(activity);
        binding.onActivityPaused(activity);
        // A texture that arrives after the pause is not kept, and the repeated pause adds no
        // event.
        binding.onSurfaceAvailable(8, new SurfaceTexture(8));
        assertNull(binding.surfaceTexture);
        assertEquals("RecordingWorker.create RecordingWorker.start RecordingWorker.resume RecordingWorker.pause",
                events());
    }
}
