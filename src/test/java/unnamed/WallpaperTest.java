/*
 * Runs a TestPaper wallpaper's engine through its lifecycle by hand and checks the events recorded
 * in TestPaper.events. It also checks the overlay view titled "wallpaperSystem" in the window
 * manager, worker pause and resume on double taps and visibility changes, status changes from
 * release and setStatus, and pano broadcasts that set the scene root's content. startEngine runs
 * before every test. events() drains the shared static list, so each assertion sees only what
 * happened since the previous drain.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalretec.api.IPaperCenter;
import com.dalretec.base.IPaperManager;
import com.dalretec.example.TestPaper;
import com.dalretec.space.base.GlScene;
import com.dalretec.space.paper.PaperWrapper;
import com.dalretec.spacev2.ContentAttributeEnty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * Every broadcast in these tests is sent with this permission.
     */
    static final String PERMISSION = "yapa.launcher3.permission.ACTIVITYSTATUS_BROADCASTS";
    ServiceController<TestPaper> service;
    TestPaper paper;
    WallpaperService.Engine engine;

    @Before
    public void startEngine() {
        // While paused, frame callbacks run only when idle moves the clock.
        ShadowChoreographer.setPaused(true);
        // The list is static, so records from an earlier test would otherwise leak in.
        TestPaper.events.clear();
        service = Robolectric.buildService(TestPaper.class).create();
        paper = service.get();
        engine = paper.onCreateEngine();
        // The calls follow the engine's lifecycle order: create, surface created, a 1080x1920
        // surface size, then visible. This sequence yields "code0, code3, code5".
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 1, 1080, 1920);
        engine.onVisibilityChanged(true);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    View overlay() {
        WindowManager wm = (WindowManager) paper.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews()) {
            // The overlay is found by its layout-params title, and null is returned when no such
            // view is attached, for example after destroy.
            if ("wallpaperSystem".equals(((WindowManager.LayoutParams) view.getLayoutParams()).getTitle())) {
                return view;
            }
        }
        return null;
    }

    void doubleTap() {
        // Two taps at the same point, 100 ms apart and each 50 ms long, followed by 500 ms of idle
        // so that delayed callbacks run before the next call.
        long t = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        engine.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        engine.onTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, 50, 50, 0));
        engine.onTouchEvent(MotionEvent.obtain(t + 100, t + 150, MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    String events() {
        String all = String.join(", ", TestPaper.events);
        TestPaper.events.clear();
        return all;
    }

    @Test
    public void theEngineDrivesTheWrapperTheListenerAndTheWorkersOverlay() {
        assertTrue(paper.mEngine instanceof PaperWrapper);
        assertEquals("code0, code3, code5", events());
        assertEquals("Hello from the wallpaper's worker",
                ((TextView) overlay().findViewById(android.R.id.text1)).getText().toString());

        paper.sendBroadcast(new Intent("com.dalretec.PAPEREXTEND"), PERMISSION);
        idle();
        // The receive is logged first and is followed by another code5.
        assertEquals("receive com.dalretec.PAPEREXTEND, code5", events());

        // hidden until the first double tap shows it; the second hides it
        assertEquals(View.INVISIBLE, overlay().getVisibility());
        doubleTap();
        assertEquals(View.VISIBLE, overlay().getVisibility());
        assertEquals("worker resume", events());
        doubleTap();
        assertEquals(View.INVISIBLE, overlay().getVisibility());
        assertEquals("worker pause", events());
        // This third tap shows the overlay again. Its "worker resume" is not drained until the
        // assertion below.
        doubleTap();

        engine.onVisibilityChanged(false);
        idle();
        // After the resume left by the third tap, hiding the engine logs code6 and pauses the
        // worker.
        assertEquals("worker resume, code6, worker pause", events());

        engine.onDestroy();
        service.destroy();
        // Teardown logs code4 and then code1, and the overlay is removed.
        assertEquals("code4, code1", events());
        assertNull(overlay());
    }

    @Test
    public void releaseFlipsTheShownBitAndOnlyStatusFourPausesTheWorker() {
        SceneController manager = ((PaperWrapper) paper.mEngine).paperManager;
        // Drains the startup events so the assertion below sees only what the releases caused.
        events();
        // 0x6820 and 0x2820 differ only in bit 0x4000, so each release is expected to toggle that
        // bit. Three releases give resume, pause, resume.
        assertEquals(0x6820, manager.getStatus());
        manager.release();
        assertEquals(0x2820, manager.getStatus());
        manager.release();
        assertEquals(0x6820, manager.getStatus());
        manager.release();
        assertEquals("worker resume, worker pause, worker resume", events());

        // Status 2 logs code6 and leaves the overlay visible. Status 4 also pauses the worker and
        // hides the overlay. Status 0 logs code5, and the overlay stays hidden.
        manager.setStatus(paper, 2);
        assertEquals("code6", events());
        assertEquals(View.VISIBLE, overlay().getVisibility());
        manager.setStatus(paper, 4);
        assertEquals("code6, worker pause", events());
        assertEquals(View.INVISIBLE, overlay().getVisibility());
        manager.setStatus(paper, 0);
        assertEquals("code5", events());
        assertEquals(View.INVISIBLE, overlay().getVisibility());
    }

    @Test
    public void aCenterWithoutAWorkerGetsNoOverlay() {
        // The first engine is torn down so the restart below builds a fresh service with no
        // worker.
        engine.onDestroy();
        service.destroy();
        TestPaper.withoutWorker = true;
        try {
            startEngine();
        } finally {
            // The flag is static, so it is reset in finally to keep other tests from starting
            // without a worker.
            TestPaper.withoutWorker = false;
        }
        // The lifecycle events are the same as with a worker, but no overlay is added, and a
        // double tap does not create one.
        assertEquals("code0, code3, code5", events());
        assertNull(overlay());
        doubleTap();
        assertNull(overlay());
    }

    @Test
    public void aPanoBroadcastPutsItsEntityIntoTheScenesRoot() {
        Intent pano = new Intent(IPaperCenter.ACTION_ACTIVITY_PANO)
                .putExtra(IPaperCenter.PANO_CONTENTENTY, new ContentAttributeEnty("lake.jpg"));
        paper.sendBroadcast(pano, PERMISSION);
        idle();
        IPaperManager manager = (IPaperManager) ((PaperWrapper) paper.mEngine).paperManager;
        GlScene scene = (GlScene) manager.getGlScene();
        assertEquals("lake.jpg", scene.getRoot().getContent().content);

        // The same intent is reused with a new entity. The second broadcast replaces the root's
        // content instead of keeping the first.
        pano.putExtra(IPaperCenter.PANO_CONTENTENTY, new ContentAttributeEnty("hill.jpg"));
        paper.sendBroadcast(pano, PERMISSION);
        idle();
        assertEquals("hill.jpg", scene.getRoot().getContent().content);
    }
}
