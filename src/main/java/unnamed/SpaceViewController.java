package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;

public interface SpaceViewController {
    /**
     * Seven consecutive IDs from 0x7F000000 to 0x7F000006. The first three equal the
     * ViewVisibilityListener IDs.
     */
    int ID_SLOT_1 = 0x7F000000;
    int ID_SLOT_2 = 0x7F000001;
    int ID_SLOT_3 = 0x7F000002;
    int ID_SLOT_4 = 0x7F000003;
    int ID_SLOT_5 = 0x7F000004;
    int ID_SLOT_6 = 0x7F000005;
    int ID_SLOT_7 = 0x7F000006;

    public void onTouchEvent(MotionEvent event);
    public void setBounds(Rect bounds);
    public void scrollBy(float dx, float dy);
    public void setScrollEnabled(boolean enabled);
}
