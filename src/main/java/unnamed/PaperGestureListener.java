/*
 * Turns gestures into wallpaper control. A double tap toggles bit 0x4000 of the manager status
 * through release(). While that bit is set, scrolls and flings are consumed and fed into the
 * wrapper's scroll state; while it is clear, both return false.
 */
package unnamed;

import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;

import com.dalretec.space.paper.PaperWrapper;

public class PaperGestureListener
        extends SimpleOnGestureListener {
    final PaperWrapper wrapper;

    public PaperGestureListener(final PaperWrapper owner) {
        super();
        wrapper = owner;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        wrapper.paperManager.release();
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (0x4000
                != (0x4000 & wrapper.paperManager.getStatus())) {
            return false;
        }
        PaperWrapper.sendScrollFor(wrapper, distanceX, distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (0x4000
                != (0x4000 & wrapper.paperManager.getStatus())) {
            return false;
        }
        // A fling starts from the origin with the scroll totals zeroed and is bounded to five
        // screen sizes each way, so a 1080x1920 screen gives x in -5400..5400 and y in
        // -9600..9600.
        PaperWrapper.setScrollX(wrapper, 0);
        PaperWrapper.setScrollY(wrapper, 0);

        PaperWrapper.getScroller(wrapper).fling(0, 0,
                (int) velocityX, (int) velocityY,
                -PaperWrapper.getScreenSize(wrapper).x * 5,
                PaperWrapper.getScreenSize(wrapper).x * 5,
                -PaperWrapper.getScreenSize(wrapper).y * 5,
                PaperWrapper.getScreenSize(wrapper).y * 5);
        return true;
    }
}
