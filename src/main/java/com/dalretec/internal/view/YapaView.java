/*
 * Forwards touches to a SpaceViewController set through a tag, and can first pass them through a
 * GestureDetector when fling is enabled. Each Choreographer frame it is given turns OverScroller
 * movement into scrollBy calls on that controller. getTag(TAG_FRAME_CALLBACK) hands out the view
 * itself as the frame callback, and the static helpers give outside code the scroller and the last
 * positions. A controller must be set before touches reach it, and while the scroller runs, since
 * doFrame reads it without a null check.
 */
package com.dalretec.internal.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Choreographer.FrameCallback;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.OverScroller;

import unnamed.ImmersiveModeController;
import unnamed.SpaceViewController;
import unnamed.YapaGestureListener;

public class YapaView extends SurfaceView implements FrameCallback {

	public Rect bounds = new Rect();
	protected boolean layoutChanged = false;

	protected GestureDetector gestureDetector;
	protected OnGestureListener gestureListener;
	public SimpleOnGestureListener simpleGestureListener;
	protected boolean flingEnabled = false;
	private OverScroller scroller;
	private int lastX = 0, lastY = 0;
	/**
	 * Deltas are divided by 5 with integer division, which truncates toward zero: 12 becomes 2,
	 * and -4 becomes 0.
	 */
	private final int scrollScale = 5;

	/**
	 * The order matters: the check touchState > stateScrolling matches only stateFling and
	 * stateCancelled.
	 */
	static final int stateIdle = 0, stateDown = 1, stateScrolling = 2, stateFling = 3, stateCancelled = 4;
	public int touchState = stateIdle;

	public SpaceViewController listener;

	protected ImmersiveModeController rootHelper;

	public YapaView(Context context) {
		super(context);
		initialize(context);
	}

	public YapaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public YapaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	private void initialize(Context context) {
		rootHelper = new ImmersiveModeController(this);

		gestureListener = new YapaGestureListener(this);
		gestureDetector = new GestureDetector(getContext(), gestureListener);
		scroller = new OverScroller(context);

		lastX = lastY = 0;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		rootHelper.setAttached(visibility);
	}

	@Override
	public Object getTag(int key) {
		switch (key) {
			case SpaceViewController.TAG_FRAME_CALLBACK:
				return this;
			default:
				return super.getTag(key);
		}
	}

	@Override
	public void setTag(int key, Object tag) {
		// The assert lines run only when assertions are enabled; otherwise any tag replaces
		// listener, and a tag that is not a controller throws ClassCastException.
		switch (key) {
			case SpaceViewController.TAG_CONTROLLER:
				if (null == tag) {
					assert null != listener;
					listener = null;
				} else {
					assert null == listener;
					assert tag instanceof SpaceViewController;
					listener = (SpaceViewController) tag;
				}
				rootHelper.setListener(listener);
				break;
			case SpaceViewController.TAG_FULLSCREEN_VIEW:
				if (null != tag) {
					assert tag instanceof View;
					rootHelper.setToggleView((View) tag);
				} else {
					rootHelper.setToggleView((View) null);
				}
				break;
			case SpaceViewController.TAG_VISIBILITY:
				// A null tag throws NullPointerException when it is unboxed.
				int visibility = (Integer) tag;
				rootHelper.setVisible(visibility == View.VISIBLE);
				break;
			case SpaceViewController.TAG_FLING_ENABLED:
				if (null != tag && tag instanceof Boolean) {
					flingEnabled = (Boolean) tag;
				} else {
					throw new RuntimeException("it isn't boolean: " + tag);
				}
				break;
			case SpaceViewController.TAG_TOUCH_DOWN:
				// The tag value is ignored; only the state change counts.
				touchState = stateDown;
				break;
			case SpaceViewController.TAG_DOUBLE_TAP_LISTENER:
				// A tag of any other type is ignored and leaves the old listener in place.
				if (tag instanceof SimpleOnGestureListener) {
					simpleGestureListener = (SimpleOnGestureListener) tag;
				}
				break;
			default:
				super.setTag(key, tag);
				break;
		}
	}

	//
	// Events
	//

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		bounds.left = left;
		bounds.top = top;
		bounds.right = right;
		bounds.bottom = bottom;

		// The bounds reach the controller lazily, on the next touch event.
		layoutChanged = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (null == listener) {
			// Returning false leaves the event unconsumed while no controller is set.
			return false;
		} else if (layoutChanged) {
			listener.setBounds(bounds);
			layoutChanged = false;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A new touch stops any running fling and zeroes lastX and lastY, so the next doFrame
			// delta starts from 0.
			if (scroller.computeScrollOffset()) {
				scroller.abortAnimation();
			}
			lastX = lastY = 0;
		}

		if (flingEnabled && event.getAction() == MotionEvent.ACTION_DOWN) {
			touchState = stateScrolling;
		}

		// stateDown, set through TAG_TOUCH_DOWN, keeps events away from the gesture detector. With
		// fling enabled, the next ACTION_DOWN replaces it with stateScrolling first.
		if (flingEnabled && stateDown != touchState && gestureDetector.onTouchEvent(event)) {
			return true;
		}

		// setAction changes the event passed in, and state moves to cancelled. Later moves of that
		// gesture pass through unchanged, and its ACTION_UP is turned into a cancel and resets the
		// state to idle.
		if (flingEnabled && stateFling == touchState) {
			event.setAction(MotionEvent.ACTION_CANCEL);
			touchState = stateCancelled;
		}

		if (flingEnabled && event.getAction() == MotionEvent.ACTION_UP && touchState > stateScrolling) {
			event.setAction(MotionEvent.ACTION_CANCEL);
			touchState = stateIdle;
		}

		// The controller receives its own copy from MotionEvent.obtain, separate from the event
		// the framework holds.
		MotionEvent copy = MotionEvent.obtain(event);
		listener.onTouchEvent(copy);

		return true;
	}

	@Override
	public void doFrame(long frameTimeNanos) {
		// Example: with lastX 0 and the scroller at 50, scrollBy gets (0 - 50) / 5 = -10; at 80 on
		// the next frame it gets -6. Nothing here posts the callback again.
		if (scroller.computeScrollOffset()) {
			int distanceX = lastX, distanceY = lastY;

			lastX = scroller.getCurrX();
			lastY = scroller.getCurrY();

			listener.scrollBy((distanceX - lastX) / scrollScale, ((distanceY - lastY) / scrollScale));
		}
	}

	static public int setScrollX(YapaView target, int value) {
		// Sets the base from which the next doFrame measures its delta, and returns the value it
		// assigns.
		return target.lastX = value;
	}

	static public int setScrollY(YapaView target, int value) {
		return target.lastY = value;
	}

	static public OverScroller getScroller(YapaView target) {
		// Exposes the private scroller so outside code can start or stop a fling that doFrame then
		// follows.
		return target.scroller;
	}
}
