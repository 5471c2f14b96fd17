/*
 * Drives the options through SpaceControl.setOption and reads them back with getOption, or from
 * the ControlSettings held by the launched screen's SpaceProxy. Most options toggle a single bit.
 * Option 8 cycles through a group of bits, and scales are float values read by index. saveState
 * and restoreState carry them through a Bundle.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.dalretec.R;

import org.junit.Test;

/** The options, as the panel's buttons set them through SpaceControl. */
public class ControlSettingsTest extends SpaceTestBase {
    /**
     * Looked up from the activity field on each call, so it follows whichever activity the test
     * holds.
     */
    SpaceControl control() {
        return SpaceControl.get(activity);
    }

    ControlSettings settings() {
        return ((SpaceProxy) activity.manager).options;
    }

    @Test
    public void optionsToggleTheirBitsAndOptionEightCycles() {
        launch(0, 0);
        // Pairs of an option number and the bit it reads back once set. Every one starts at 0
        // after launch(0, 0) and returns to 0 on a second press.
        int[][] bits = {{1, 2}, {2, 4}, {4, 0x10}, {5, 0x20}, {6, 0x40}, {7, 0x80}, {9, 0x1000}};
        for (int[] bit : bits) {
            assertEquals(0, control().getOption(bit[0]));
            control().setOption(bit[0]);
            assertEquals(bit[1], control().getOption(bit[0]));
            control().setOption(bit[0]);
            assertEquals(0, control().getOption(bit[0]));
        }
        // Five presses bring option 8 back to 0, so the option 19 checks start from a cleared
        // group.
        for (int mode : new int[]{0x100, 0x200, 0x400, 0x800, 0}) {
            control().setOption(8);
            assertEquals(mode, control().getOption(8));
        }
        // option 19 shares option 8's bits, and switches only between 0 and 0x800
        control().setOption(19);
        assertEquals(0x800, control().getOption(8));
        control().setOption(19);
        assertEquals(0, control().getOption(19));
        control().setOption(8);
        control().setOption(19);
        assertEquals(0x100, control().getOption(19));
        // Option 3 has no bit here and reads -1.
        assertEquals(-1, control().getOption(3));
    }

    @Test
    public void scalesStepAndStopOnceUnderHalf() {
        // After twenty rounds, value 0 lies between 0.44 and 0.5, so stepping stopped at its first
        // value below one half. Value 2 stops at the same number.
        launch(0, 0);
        for (int i = 0; i < 20; i++) {
            control().setOption(10);
            control().setOption(14);
        }
        float floor = settings().getValue(0);
        assertTrue(floor < 0.5f && floor > 0.44f);
        assertEquals(floor, settings().getValue(2), 0.0001f);
        control().setOption(13);
        // One press of option 13 takes value 1 from 1 to 1.05.
        assertEquals(1.05f, settings().getValue(1), 0.0001f);
        // Option 16 puts all three values back to exactly 1.
        control().setOption(16);
        assertEquals(1f, settings().getValue(0), 0f);
        assertEquals(1f, settings().getValue(1), 0f);
        assertEquals(1f, settings().getValue(2), 0f);
    }

    @Test
    public void optionSeventeenFollowsTheRequestedOrientation() {
        // Option 17 is not a toggle: each press sets it from the requested orientation. Landscape
        // gives 0, and portrait or sensor gives 0x2000, so two presses in portrait both read
        // 0x2000.
        launch(0, 0);
        // the background layout asks for landscape
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        control().setOption(17);
        assertEquals(0, control().getOption(17));
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        control().setOption(17);
        assertEquals(0x2000, control().getOption(17));
        control().setOption(17);
        assertEquals(0x2000, control().getOption(17));
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        control().setOption(17);
        assertEquals(0x2000, control().getOption(17));
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        control().setOption(17);
        assertEquals(0, control().getOption(17));
    }

    @Test
    public void theDefaultSettingsTopBitTurnsImmersiveModeOff() {
        // Default settings with the top bit 0x80000000 and 0x1000 set. Option 10002 returns the
        // top bit as Integer.MIN_VALUE, and option 9 shows 0x1000. The navigation bar stays
        // visible, whereas after launch(0, 0) the fullscreen test finds it hidden.
        launch(0, 0x80000000 | 0x1000);
        assertEquals(Integer.MIN_VALUE, control().getOption(10002));
        assertEquals(0x1000, control().getOption(9));
        assertEquals(R.drawable.fullscreen_unlocked, icon(R.id.yapa_fullscreen));
        View yapaView = view(R.id.com_dalretec_internal_view_YapaView);
        assertEquals(0, yapaView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Test
    public void restoringGivesBackWhatWasSaved() {
        launch(0, 0);
        control().setOption(5);
        control().setOption(11);
        Bundle saved = new Bundle();
        // Saved while options 5 and 11 are on. The later presses of 5 and 16 change the settings,
        // so only a restore can bring the saved state back.
        settings().saveState(saved);
        control().setOption(5);
        control().setOption(16);

        // A null bundle is accepted without throwing, and option 5 stays 0.
        settings().restoreState(null);
        assertEquals(0, control().getOption(5));
        settings().restoreState(saved);
        assertEquals(0x20, control().getOption(5));
        // The press of option 11 before saving moved value 0 to 1.05. That value returns too,
        // although option 16 had since set it to 1.
        assertEquals(1.05f, settings().getValue(0), 0.0001f);
        assertEquals(0, control().getOption(10002));
    }
}
