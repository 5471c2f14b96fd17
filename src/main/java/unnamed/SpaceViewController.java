package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;

public interface SpaceViewController {
    /**
     * The tag keys that a YapaView reads, seven consecutive values from 0x7F000000 to 0x7F000006.
     * The stack layouts read the first three as ViewVisibilityListener's keys.
     */
    int TAG_CONTROLLER = 0x7F000000;
    int TAG_FULLSCREEN_VIEW = 0x7F000001;
    int TAG_VISIBILITY = 0x7F000002;
    int TAG_FLING_ENABLED = 0x7F000003;
    int TAG_TOUCH_DOWN = 0x7F000004;
    int TAG_FRAME_CALLBACK = 0x7F000005;
    int TAG_DOUBLE_TAP_LISTENER = 0x7F000006;

    public void onTouchEvent(MotionEvent event);
    public void setBounds(Rect bounds);
    public void scrollBy(float dx, float dy);
    public void setScrollEnabled(boolean enabled);
}
