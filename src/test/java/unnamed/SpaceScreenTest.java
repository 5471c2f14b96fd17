/*
 * Runs the space screen end to end through SpaceActivity. Each test launches with a status and
 * default settings, then clicks panel buttons, dispatches touches or drives the activity
 * controller. It checks the views, the icons and the events that RecordingWorker and SecondWorker
 * record. Workers either sit in the stack layout, each inside a wrapper, or are drawn into a
 * texture shown by YapaView. The tests cover both placements, the work stack, the panel options,
 * recreation from saved state and the fullscreen flags.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalretec.R;
import com.dalretec.example.RecordingWorker;
import com.dalretec.example.SecondWorker;
import com.dalretec.example.SpaceActivity;
import com.dalretec.internal.view.YapaView;
import com.dalretec.widget.SpaceControlLayout;
import com.dalretec.widget.SpaceGroupLayout;
import com.dalretec.widget.SpaceScreenLayout;
import com.dalretec.widget.SpaceSizeLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SpaceScreenTest extends SpaceTestBase {
    /**
     * The status passed to launch in tests that expect the worker drawn into a texture instead of
     * shown in the stack.
     */
    static final int SPACE = 0x20000;

    /**
     * Looked up by id on each call, so it finds the current activity's stack after a relaunch.
     */
    ViewGroup stack() {
        return view(R.id.com_dalretec_internal_layout_YapaStackLayout);
    }

    @Test
    public void generalModeShowsTheWorkerInTheStackAndDrivesIt() {
        launch(0, 0);
        ViewGroup root = ((ViewGroup) activity.findViewById(android.R.id.content));
        // the background layout: both views straight in the root view
        assertSame(root.getChildAt(0), stack().getParent());
        assertSame(root.getChildAt(0), view(R.id.com_dalretec_internal_view_YapaView).getParent());
        // The worker's view is wrapped, so the stack is its grandparent.
        assertSame(stack(), worker(0).view.getParent().getParent());
        assertEquals("RecordingWorker.create RecordingWorker.start RecordingWorker.resume", events());

        // Tearing the activity down drives the worker through pause, stop and destroy, in that
        // order.
        controller.pause().stop().destroy();
        assertEquals("RecordingWorker.pause RecordingWorker.stop RecordingWorker.destroy", events());
        // the destroyed activity's session is let go
        assertNull(YapaSessionHolder.get(activity));
    }

    @Test
    public void statusOnePutsTheStackLeftOfTheYapaView() {
        // With status 1, the stack and YapaView share a LinearLayout row, with the stack first.
        launch(1, 0);
        LinearLayout row = (LinearLayout) stack().getParent();
        assertSame(stack(), row.getChildAt(0));
        assertSame(view(R.id.com_dalretec_internal_view_YapaView), row.getChildAt(1));
    }

    @Test
    public void spaceModeDrawsTheWorkerIntoItsTextureAndPassesTouchesOn() {
        launch(SPACE, 0);
        RecordingWorker worker = worker(0);
        // the stand-in answered the attach notice with a texture; frames laid the view out and
        // drew it at the worker's frame size
        assertEquals(640, worker.view.getWidth());
        assertEquals(360, worker.view.getHeight());
        assertTrue(worker.draws > 0);
        // a changed view is drawn into its texture again
        int draws = worker.draws;
        ((TextView) worker.view).setText("changed");
        // The draw count is checked only after idle, so the redraw is not expected to happen
        // synchronously.
        idle();
        assertTrue(worker.draws > draws);

        YapaView yapaView = view(R.id.com_dalretec_internal_view_YapaView);
        // A touch a quarter across and half down YapaView reaches the worker at (160, 180): a
        // quarter of 640 and half of 360. Touches are scaled from the view's size to the worker's
        // frame, and the event time is passed on unchanged.
        float x = yapaView.getWidth() / 4f, y = yapaView.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        yapaView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        idle();
        assertEquals(1, worker.touches.size());
        assertEquals(160f, worker.touches.get(0)[0], 1f);
        assertEquals(180f, worker.touches.get(0)[1], 1f);
        assertEquals(time, worker.touches.get(0)[2], 1f);

        // a pause gives the texture back and releases its surface; a resume gets a new one
        YapaTextureBinding binding = (YapaTextureBinding)
                ((SpaceManager) ((SpaceProxy) activity.manager).space).workSpaces.valueAt(0);
        // The first binding held by the space manager; its surface field is read before and after
        // the pause.
        Surface surface = binding.surface;
        controller.pause();
        idle();
        assertFalse(surface.isValid());
        controller.resume();
        idle();
        // binding.surface is read again, because the resume stores a new surface in it.
        assertTrue(binding.surface.isValid());
    }

    @Test
    public void theSpaceSwitchTakesTheWorkerToItsTextureAndBack() {
        launch(0, 0);
        RecordingWorker worker = worker(0);
        events();
        assertEquals(R.drawable.space_exit, icon(R.id.yapa_spacecontrol));

        // Entering space shrinks the stack to 0 by 0 and flips the icon, while the worker is laid
        // out 640 wide in its texture and drawn.
        click(R.id.yapa_spacecontrol);
        assertTrue(activity.manager.spaceInOut());
        assertEquals(0, stack().getLayoutParams().width);
        assertEquals(0, stack().getLayoutParams().height);
        assertEquals(R.drawable.space_enter, icon(R.id.yapa_spacecontrol));
        assertEquals(640, worker.view.getWidth());
        assertTrue(worker.draws > 0);
        // Moving the worker only pauses and resumes it, with no stop or re-create.
        assertEquals("RecordingWorker.pause RecordingWorker.resume", events());

        click(R.id.yapa_spacecontrol);
        assertFalse(activity.manager.spaceInOut());
        // Leaving space restores MATCH_PARENT and puts the view back in its wrapper under the
        // stack, again with only a pause and a resume.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, stack().getLayoutParams().width);
        assertEquals(R.drawable.space_exit, icon(R.id.yapa_spacecontrol));
        assertSame(stack(), worker.view.getParent().getParent());
        assertEquals("RecordingWorker.pause RecordingWorker.resume", events());
    }

    @Test
    public void startWorkStacksAWorkerAndBackFinishesIt() {
        launch(0, 0);
        RecordingWorker first = worker(0);
        events();
        // The new worker goes on top. The first is paused but not stopped, and its wrapper is
        // hidden.
        activity.manager.startWork(new Intent(activity, SecondWorker.class), null);
        assertEquals("RecordingWorker.pause SecondWorker.create SecondWorker.start SecondWorker.resume", events());
        assertEquals(2, activity.manager.workCount());
        assertEquals(View.INVISIBLE, ((View) first.view.getParent()).getVisibility());

        // Back finishes the top worker completely before the one below resumes and its wrapper
        // shows again.
        click(R.id.yapa_back);
        assertEquals("SecondWorker.pause SecondWorker.stop SecondWorker.destroy RecordingWorker.resume", events());
        assertEquals(1, activity.manager.workCount());
        assertEquals(View.VISIBLE, ((View) first.view.getParent()).getVisibility());

        // the last one stays
        click(R.id.yapa_back);
        // With one worker left, back does nothing and records nothing.
        assertEquals("", events());
        assertEquals(1, activity.manager.workCount());

        // a worker below the top
        activity.manager.startWork(new Intent(activity, SecondWorker.class), null);
        events();
        // A worker below the top is already paused, so finishing it only stops and destroys it.
        // The new top is untouched, and the stack keeps one child.
        activity.manager.finishWork(first);
        assertEquals("RecordingWorker.stop RecordingWorker.destroy", events());
        assertEquals(1, activity.manager.workCount());
        assertTrue(worker(0) instanceof SecondWorker);
        assertEquals(1, stack().getChildCount());
    }

    @Test
    public void theControlPanelOpensItsPanelsAndSetsTheOptions() {
        launch(SPACE, 0);
        SpaceControlLayout panel = view(R.id.space_control);
        // The head view toggles the current panel's visibility. The third click leaves it open for
        // the buttons below.
        assertEquals(View.INVISIBLE, panel.currentChild.getVisibility());
        panel.headView.performClick();
        assertEquals(View.VISIBLE, panel.currentChild.getVisibility());
        panel.headView.performClick();
        assertEquals(View.INVISIBLE, panel.currentChild.getVisibility());
        panel.headView.performClick();
        assertEquals(R.drawable.space_camera, icon(R.id.yapa_camera_rotation));
        click(R.id.yapa_camera_rotation);
        assertEquals(R.drawable.space_camera_rotation, icon(R.id.yapa_camera_rotation));
        click(R.id.yapa_camera_rotation);
        assertEquals(R.drawable.space_camera, icon(R.id.yapa_camera_rotation));

        click(R.id.yapa_group);
        assertTrue(panel.currentChild instanceof SpaceGroupLayout);
        click(R.id.yapa_screen);
        assertTrue(panel.currentChild instanceof SpaceScreenLayout);

        // Each row is a button id and its two icons. Two clicks must return to the first icon.
        int[][] toggles = {
                {R.id.yapa_screennumber_control, R.drawable.space_screenone, R.drawable.space_screentwo},
                {R.id.yapa_visible_control, R.drawable.space_windowshow, R.drawable.space_windowhide},
                {R.id.yapa_window_control, R.drawable.space_windowsingle, R.drawable.space_windowmulti},
                {R.id.yapa_screenshape_control, R.drawable.space_screenplan, R.drawable.space_screencurve},
                {R.id.yapa_background_control, R.drawable.space_transparent, R.drawable.space_opaque},
        };
        for (int[] t : toggles) {
            assertEquals(t[1], icon(t[0]));
            click(t[0]);
            assertEquals(t[2], icon(t[0]));
            click(t[0]);
            assertEquals(t[1], icon(t[0]));
        }
        // The rotation button cycles five icons, from space_windowrotation through y, x, z and no
        // rotation, back to the start.
        int[] rotations = {R.drawable.space_windowrotation_y, R.drawable.space_windowrotation_x,
                R.drawable.space_windowrotation_z, R.drawable.space_windownorotation,
                R.drawable.space_windowrotation};
        assertEquals(R.drawable.space_windowrotation, icon(R.id.yapa_rotation_control));
        for (int expected : rotations) {
            click(R.id.yapa_rotation_control);
            assertEquals(expected, icon(R.id.yapa_rotation_control));
        }

        // yapa_group is clicked before choosing each new panel, as it was before the screen panel.
        click(R.id.yapa_group);
        click(R.id.yapa_size);
        assertTrue(panel.currentChild instanceof SpaceSizeLayout);
        int width = activity.manager.getStandWidth();
        int height = activity.manager.getStandHeight();
        click(R.id.yapa_increase_width);
        click(R.id.yapa_reduce_height);
        assertTrue(activity.manager.getStandWidth() > width);
        assertTrue(activity.manager.getStandHeight() < height);
        // Reset puts both stand sizes back to the values read before the two clicks.
        click(R.id.space_resetsize);
        assertEquals(width, activity.manager.getStandWidth());
        assertEquals(height, activity.manager.getStandHeight());

        // a system panel inflated anew still drives fullscreen
        click(R.id.yapa_group);
        click(R.id.yapa_system);
        View yapaView = view(R.id.com_dalretec_internal_view_YapaView);
        // The navigation bit is read first and the click must flip it, so the check holds
        // whichever state the new panel starts in.
        int hidden = yapaView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        click(R.id.yapa_fullscreen);
        assertEquals(hidden ^ View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
                yapaView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Test
    public void aRecreatedScreenGetsItsOptionsAndWorkersBack() {
        launch(0, 0);
        // The projection is switched and a second worker is started, so both must come back after
        // recreation.
        click(R.id.yapa_camera_projection);
        assertEquals(R.drawable.space_ortho, icon(R.id.yapa_camera_projection));
        activity.manager.startWork(new Intent(activity, SecondWorker.class), null);
        events();

        Bundle saved = new Bundle();
        // relaunched in one go, as for a configuration change: no frame in between
        controller.pause().stop().saveInstanceState(saved).destroy();
        // setup with the saved bundle builds a new activity through create, start and resume.
        // controller and activity are replaced so that the helpers below read the new screen.
        controller = Robolectric.buildActivity(SpaceActivity.class).setup(saved);
        activity = controller.get();
        idle();
        assertEquals(R.drawable.space_ortho, icon(R.id.yapa_camera_projection));
        assertEquals(2, activity.manager.workCount());
        // Workers come back in their stack order, with RecordingWorker first.
        assertEquals(RecordingWorker.class, worker(0).getClass());
        assertEquals(SecondWorker.class, worker(1).getClass());
        // contains rather than equals, since other calls are recorded around these creates.
        assertTrue(events().contains("RecordingWorker.create:RecordingWorker SecondWorker.create:SecondWorker"));
    }

    @Test
    public void theFullscreenButtonFlipsTheSystemUiFlags() {
        launch(0, 0);
        View yapaView = view(R.id.com_dalretec_internal_view_YapaView);
        // After launch(0, 0), the navigation bar is hidden and the icon shows locked.
        assertTrue(0 != (yapaView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
        assertEquals(R.drawable.fullscreen_locked, icon(R.id.yapa_fullscreen));

        click(R.id.yapa_fullscreen);
        assertEquals(0, yapaView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        assertEquals(R.drawable.fullscreen_unlocked, icon(R.id.yapa_fullscreen));

        click(R.id.yapa_fullscreen);
        assertTrue(0 != (yapaView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
        assertEquals(R.drawable.fullscreen_locked, icon(R.id.yapa_fullscreen));

        // the window shown puts the action bar in tabs, and hidden back in standard mode
        yapaView.dispatchWindowVisibilityChanged(View.VISIBLE);
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, activity.getActionBar().getNavigationMode());
        yapaView.dispatchWindowVisibilityChanged(View.GONE);
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, activity.getActionBar().getNavigationMode());
    }
}
