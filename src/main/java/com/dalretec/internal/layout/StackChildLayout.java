/*
 * Wraps one child in a FrameLayout that, while sticky is on, records layout requests and redraws
 * passing up from its subtree in two flags. Each consume method returns its flag and clears it, so
 * a reader sees each change once. Setting the TAG_SPACE_MODE or TAG_RELAYOUT tag marks both flags
 * whether or not sticky is on.
 */
package com.dalretec.internal.layout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import unnamed.ViewVisibilityListener;

public class StackChildLayout extends FrameLayout {

	protected boolean sticky = false;
	protected boolean layoutRequested = false, invalidated = false;

	public StackChildLayout(Context context) {
		super(context);
	}

	public StackChildLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StackChildLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Example: after two requestLayout calls in sticky mode, the first call here returns true and
	 * the next returns false until another request arrives.
	 */
	public boolean consumeLayoutRequest() {
		boolean result = layoutRequested;
		layoutRequested = false;
		return result;
	}

	public boolean consumeInvalidated() {
		boolean result = invalidated;
		invalidated = false;
		return result;
	}

	@Override
	public void setTag(int key, Object tag) {
		// A null tag for this key throws NullPointerException when it is unboxed.
		if (ViewVisibilityListener.TAG_SPACE_MODE == key) {
			// the sticky flag is only kept here, not stored as a tag
			sticky = (Boolean) tag;
			layoutRequested = true;
			invalidated = true;
			return;
		} else if (ViewVisibilityListener.TAG_RELAYOUT == key) {
			layoutRequested = true;
			invalidated = true;
		}

		super.setTag(key, tag);
	}

	@Override
	public void requestLayout() {
		if (sticky) {
			layoutRequested = true;
		}
		super.requestLayout();
	}

	@Override
	public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
		if (sticky) {
			invalidated = true;
		}
		return super.invalidateChildInParent(location, dirty);
	}

	@Override
	public void onDescendantInvalidated(View child, View target) {
		if (sticky) {
			invalidated = true;
		}
		super.onDescendantInvalidated(child, target);
	}
}
