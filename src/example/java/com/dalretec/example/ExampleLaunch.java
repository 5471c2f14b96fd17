/*
 * Runs the example in Robolectric and prints what it shows. The activity is driven to visible and
 * a few frames run before its content tree is printed. The wallpaper service is then built, its
 * engine is taken through its surface callbacks by hand, and more frames run. Only the overlay
 * window titled "wallpaperSystem" is printed, walked depth first by print.
 */
package com.dalretec.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/**
 * The example's start, in Robolectric: builds ExampleActivity and prints its screen, then starts
 * ExamplePaper's engine and prints what the wallpaper shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLaunch {
    @Test
    public void launch() {
        // Frames come when the clock reaches them, as on a device; the renderer asks for one each
        // frame.
        ShadowChoreographer.setPaused(true);
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class)
                .create().start().resume().visible().get();
        runFrames();
        System.out.println("== The space screen ==");
        print(activity.findViewById(android.R.id.content), "");

        ExamplePaper paper = Robolectric.buildService(ExamplePaper.class).create().get();
        WallpaperService.Engine engine = paper.onCreateEngine();
        // The engine callbacks are called directly, in the order a wallpaper host sends them:
        // create, surface created, surface sized to 1080 by 1920, then visible.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 1, 1080, 1920);
        engine.onVisibilityChanged(true);
        runFrames();
        System.out.println("== The live wallpaper ==");
        WindowManager wm = (WindowManager) paper.getSystemService(Context.WINDOW_SERVICE);
        // getViews lists every view added through this window manager, so the title check below is
        // what singles out the overlay.
        for (View overlay : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews()) {
            // the worker's overlay window, not the activity's
            if ("wallpaperSystem".equals(((WindowManager.LayoutParams) overlay.getLayoutParams()).getTitle())) {
                print(overlay, "");
            }
        }
    }

    /** A paused Choreographer gives one frame each time the looper runs on to the next one. */
    static void runFrames() {
        // Six steps of 16 ms move the clock about 96 ms; by the comment above, each step lets one
        // paused frame through.
        for (int frame = 0; frame < 6; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Each view's class, id name, visibility and text, its children indented below it. */
    static void print(View view, String indent) {
        // Each line starts with the indent, so depth shows as two spaces per level: a TextView
        // with id text1 one level down prints as '  TextView #text1 visible "Hello from
        // ExampleWorker"'.
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (View.NO_ID != view.getId()) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        // Anything that is neither VISIBLE nor INVISIBLE prints as gone, the only other value a
        // view reports.
        line.append(View.VISIBLE == view.getVisibility() ? " visible"
                : View.INVISIBLE == view.getVisibility() ? " invisible" : " gone");
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        // Children print right after their parent, in child order, each two spaces further in, so
        // the output reads as an outline.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
