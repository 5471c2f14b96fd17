/*
 * Gesture listener for a YapaView. It turns scrolls and flings into movements of the view, and
 * passes every other gesture to the view's simpleGestureListener, or to the default behaviour when
 * none is set. It reads and updates the view's touchState: state 4 lets any scroll through and is
 * the only state in which flings work, while state 2 moves to 3 on the first large scroll.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalretec.internal.view.YapaView;

public class YapaGestureListener extends GestureDetector.SimpleOnGestureListener {
    final YapaView view;

    public YapaGestureListener(YapaView outer) {
        super();
        this.view = outer;
    }

    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        // Small scrolls are ignored unless touchState is 4. For example, distances of 10 and 12
        // are dropped in state 2, while a scroll of 20 on either axis is forwarded.
        if ((Math.abs(distanceX) > 15.0F)
                || (Math.abs(distanceY) > 15.0F)
                || (4 == view.touchState)) {
            view.listener.scrollBy(distanceX, distanceY);

            // The first scroll past the threshold in state 2 is still forwarded, but it moves the
            // state to 3 and reports the event as not consumed.
            if (2 == view.touchState) {
                view.touchState = 3;
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        if (4 != view.touchState) return false;

        // The fling starts at (0,0), so scroll offsets are cleared first. The fling range is five
        // times the bounds on each side: bounds 200 wide allow x from -1000 to 1000.
        YapaView.setScrollX(view, 0);
        YapaView.setScrollY(view, 0);

        int maxX = view.bounds.right - view.bounds.left;
        int maxY = view.bounds.bottom - view.bounds.top;
        YapaView.getScroller(view).fling(0, 0, (int)velocityX, (int)velocityY, -maxX*5, maxX*5, -maxY*5, maxY*5);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Each of these overrides delegates to simpleGestureListener when it is set, or else uses
        // the superclass default. The defaults return false or do nothing.
        return (null != view.simpleGestureListener)? view.simpleGestureListener.onDoubleTap(e): super.onDoubleTap(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return (null != view.simpleGestureListener)? view.simpleGestureListener.onDoubleTapEvent(e): super.onDoubleTapEvent(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return (null != view.simpleGestureListener)? view.simpleGestureListener.onDown(e): super.onDown(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (null != view.simpleGestureListener) view.simpleGestureListener.onLongPress(e);
        else super.onLongPress(e);
    }

    @Override
    public void onShowPress(MotionEvent e) {
        if (null != view.simpleGestureListener) view.simpleGestureListener.onShowPress(e);
        else super.onShowPress(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return (null != view.simpleGestureListener)? view.simpleGestureListener.onSingleTapConfirmed(e): super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return (null != view.simpleGestureListener)? view.simpleGestureListener.onSingleTapUp(e): super.onSingleTapUp(e);
    }
}
