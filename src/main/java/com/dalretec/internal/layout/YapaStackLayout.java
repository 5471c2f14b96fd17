/*
 * Shows its children as a stack: each added child is wrapped in a StackChildLayout, and the
 * topmost wrapper is normally the only visible one. childStack keeps the wrappers in order and
 * viewMap links each original child to its wrapper, so removal is done with the original child. A
 * TAG_SPACE_MODE tag switches nativeEnabled and copies it to every wrapper. While it is on, many
 * ViewGroup callbacks are reported to a native peer that is allocated on attach and released on
 * detach, and drawing, measuring and layout are handed over. A TAG_LISTENER tag sets a callback
 * that hears onShow and onHide.
 */
package com.dalretec.internal.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.dalretec.space.impl.YapaHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import unnamed.ViewVisibilityListener;

public class YapaStackLayout extends FrameLayout {

	/**
	 * Holds wrappers, not the original children; its last element is the top of the stack.
	 */
	protected Stack childStack = new Stack();
	/**
	 * Keys are the original children and values their wrappers; the raw types make every read a
	 * cast.
	 */
	protected Map viewMap = new HashMap();
	protected ViewVisibilityListener callback;

	/**
	 * Gates every native call below and is copied into each wrapper when it is added.
	 */
	protected boolean nativeEnabled = false;

	public YapaStackLayout(Context context) {
		super(context);
	}

	public YapaStackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YapaStackLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setTag(int key, Object tag) {
		// Neither this key nor TAG_LISTENER reaches super.setTag, so their values live only in
		// fields. A null tag here throws NullPointerException when it is unboxed.
		if (key == ViewVisibilityListener.TAG_SPACE_MODE) {
			// switches native handling on or off and passes it on to every stacked child
			nativeEnabled = (Boolean) tag;
			// Each wrapper takes the value as its sticky flag and marks its own layout and
			// invalidation flags.
			for (Object aChildStack : childStack) {
				((View) aChildStack).setTag(key, tag);
			}
		} else if (key == ViewVisibilityListener.TAG_LISTENER) {
			// A non-null tag that is not a ViewVisibilityListener throws ClassCastException.
			if (null == tag) {
				callback = null;
			} else {
				callback = (ViewVisibilityListener) tag;
			}
		} else {
			super.setTag(key, tag);
		}
	}

	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
		// The child fills its wrapper, and the params from the caller apply to the wrapper instead
		// of the child. A child that already has a parent makes this addView throw
		// IllegalStateException before anything is stacked.
		StackChildLayout stacker = new StackChildLayout(getContext());
		stacker.addView(child, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// addView(View) from ViewGroup arrives here with index -1, which addToStack treats as
		// pushing onto the top.
		super.addView(stacker, index, params);

		addToStack(child, index, stacker);
	}

	@Override
	public void removeView(View view) {
		// Only original children are keys, so passing a wrapper itself finds nothing and only
		// logs.
		View stacker = (View) viewMap.get(view);

		if (null == stacker) {
			Log.e("removeView: ", "There are no this view: " + view);
			return;
		} else if (childStack.indexOf(stacker) < 0) {
			Log.e("removeView", "There are no this view: " + stacker);
			return;
		}

		// Visibility is read before removal because only a visible wrapper leaving the stack needs
		// a new top revealed. Example: with [A, B, C] and C visible, removing C shows B; removing
		// the hidden A changes nothing.
		boolean visible = (VISIBLE == stacker.getVisibility());
		super.removeView(stacker);
		childStack.remove(stacker);
		viewMap.remove(view);

		if (!childStack.isEmpty() && visible) {
			((View) childStack.lastElement()).setVisibility(VISIBLE);
		}
	}

	/**
	 * Example: with [A] shown, adding B with index -1 hides A and pushes B on top, visible. Adding
	 * C at index 0 then hides C and puts it at the bottom, so B stays visible.
	 */
	private void addToStack(View view, int index, View stacker) {
		if (!childStack.isEmpty()) {
			if (-1 == index) {
				((View) childStack.lastElement()).setVisibility(INVISIBLE);
			} else {
				stacker.setVisibility(INVISIBLE);
			}
		}

		if (-1 == index) {
			childStack.push(stacker);
		} else {
			// Stack.add throws IndexOutOfBoundsException when index is greater than the stack
			// size; by then the wrapper is already in the view hierarchy.
			childStack.add(index, stacker);
		}

		viewMap.put(view, stacker);

		// The new wrapper takes on the current mode, so its sticky flag matches the others.
		stacker.setTag(ViewVisibilityListener.TAG_SPACE_MODE, nativeEnabled);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The peer exists only while attached; nativePeer is read by every native call below.
		nativePeer = nativeAlloc();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Zeroing after release leaves a detached view with the same peer value it had before its
		// first attach.
		nativeRelease(nativePeer);
		nativePeer = 0;
	}

	//
	// Native part of the Peer
	//

	static {
		// Runs once, when the class is initialized, so the library is loaded before any instance
		// calls nativeAlloc.
		YapaHolder.loadNativeLibrary();
	}

	/**
	 * Stays 0 until attach, so a native call made while nativeEnabled is on but the view is
	 * detached passes 0.
	 */
	protected long nativePeer = 0;

	/**
	 * Every native method returns void, so the values that the overrides below return come from
	 * the FrameLayout call.
	 */
	private native long nativeAlloc();
	private native void nativeRelease(long self);
	private native void nativeBringChildToFront(long self, Object child);
	private native void nativeCanResolveLayoutDirection(long self);
	private native void nativeCanResolveTextAlignment(long self);
	private native void nativeCanResolveTextDirection(long self);
	private native void nativeChildDrawableStateChanged(long self, Object child);
	private native void nativeChildHasTransientStateChanged(long self, Object child, boolean hasTransientState);
	private native void nativeClearChildFocus(long self, Object child);
	private native void nativeCreateContextMenu(long self, Object menu);
	private native void nativeFocusSearch(long self, Object v, int direction);
	private native void nativeFocusableViewAvailable(long self, Object v);
	private native void nativeGetChildVisibleRect(long self, Object child, Object r, Object offset);
	private native void nativeGetLayoutDirection(long self);
	private native void nativeGetParentForAccessibility(long self);
	private native void nativeGetTextAlignment(long self);
	private native void nativeGetTextDirection(long self);
	private native void nativeInvalidateChildInParent(long self, int[] location, Object dirty);
	private native void nativeIsLayoutDirectionResolved(long self);
	private native void nativeIsLayoutRequested(long self);
	private native void nativeIsTextAlignmentResolved(long self);
	private native void nativeIsTextDirectionResolved(long self);
	private native void nativeNotifySubtreeAccessibilityStateChanged(long self, Object child, Object source, int changeType);
	private native void nativeRecomputeViewAttributes(long self, Object child);
	private native void nativeRequestChildFocus(long self, Object child, Object focused);
	private native void nativeRequestChildRectangleOnScreen(long self, Object child, Object rectangle, boolean immediate);
	private native void nativeRequestDisallowInterceptTouchEvent(long self, boolean disallowIntercept);
	private native void nativeRequestFitSystemWindows(long self);
	private native void nativeRequestLayout(long self);
	private native void nativeOnDraw(long self, Object canvas);
	private native void nativeOnMeasure(long self, int widthMeasureSpec, int heightMeasureSpec);

	@Override
	public void bringChildToFront(View child) {
		// Most overrides follow this form: the native peer is told first, then the FrameLayout
		// behaviour runs unchanged. The request methods and onDraw instead skip the FrameLayout
		// call while native mode is on.
		if (nativeEnabled) {
			nativeBringChildToFront(nativePeer, child);
		}
		super.bringChildToFront(child);
	}

	@Override
	public boolean canResolveLayoutDirection() {
		if (nativeEnabled) {
			nativeCanResolveLayoutDirection(nativePeer);
		}
		return super.canResolveLayoutDirection();
	}

	@Override
	public boolean canResolveTextAlignment() {
		if (nativeEnabled) {
			nativeCanResolveTextAlignment(nativePeer);
		}
		return super.canResolveTextAlignment();
	}

	@Override
	public boolean canResolveTextDirection() {
		if (nativeEnabled) {
			nativeCanResolveTextDirection(nativePeer);
		}
		return super.canResolveTextDirection();
	}

	@Override
	public void childDrawableStateChanged(View child) {
		if (nativeEnabled) {
			nativeChildDrawableStateChanged(nativePeer, child);
		}
		super.childDrawableStateChanged(child);
	}

	@Override
	public void childHasTransientStateChanged(View child, boolean hasTransientState) {
		if (nativeEnabled) {
			nativeChildHasTransientStateChanged(nativePeer, child, hasTransientState);
		}
		super.childHasTransientStateChanged(child, hasTransientState);
	}

	@Override
	public void clearChildFocus(View child) {
		if (nativeEnabled) {
			nativeClearChildFocus(nativePeer, child);
		}
		super.clearChildFocus(child);
	}

	@Override
	public void createContextMenu(ContextMenu menu) {
		if (nativeEnabled) {
			nativeCreateContextMenu(nativePeer, menu);
		}
		super.createContextMenu(menu);
	}

	@Override
	public View focusSearch(View v, int direction) {
		if (nativeEnabled) {
			nativeFocusSearch(nativePeer, v, direction);
		}
		return super.focusSearch(v, direction);
	}

	@Override
	public void focusableViewAvailable(View v) {
		if (nativeEnabled) {
			nativeFocusableViewAvailable(nativePeer, v);
		}
		super.focusableViewAvailable(v);
	}

	@Override
	public boolean getChildVisibleRect(View child, Rect r, Point offset) {
		if (nativeEnabled) {
			nativeGetChildVisibleRect(nativePeer, child, r, offset);
		}
		return super.getChildVisibleRect(child, r, offset);
	}

	@Override
	public int getLayoutDirection() {
		if (nativeEnabled) {
			nativeGetLayoutDirection(nativePeer);
		}
		return super.getLayoutDirection();
	}

	@Override
	public ViewParent getParentForAccessibility() {
		if (nativeEnabled) {
			nativeGetParentForAccessibility(nativePeer);
		}
		return super.getParentForAccessibility();
	}

	@Override
	public int getTextAlignment() {
		if (nativeEnabled) {
			nativeGetTextAlignment(nativePeer);
		}
		return super.getTextAlignment();
	}

	@Override
	public int getTextDirection() {
		if (nativeEnabled) {
			nativeGetTextDirection(nativePeer);
		}
		return super.getTextDirection();
	}

	@Override
	public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
		if (nativeEnabled) {
			nativeInvalidateChildInParent(nativePeer, location, dirty);
			// onShow fires once for every invalidation that passes through while native mode is
			// on, not once per frame.
			if (null != callback) {
				callback.onShow();
			}
		}
		return super.invalidateChildInParent(location, dirty);
	}

	@Override
	public boolean isLayoutDirectionResolved() {
		if (nativeEnabled) {
			nativeIsLayoutDirectionResolved(nativePeer);
		}
		return super.isLayoutDirectionResolved();
	}

	@Override
	public boolean isLayoutRequested() {
		if (nativeEnabled) {
			nativeIsLayoutRequested(nativePeer);
		}
		return super.isLayoutRequested();
	}

	@Override
	public boolean isTextAlignmentResolved() {
		if (nativeEnabled) {
			nativeIsTextAlignmentResolved(nativePeer);
		}
		return super.isTextAlignmentResolved();
	}

	@Override
	public boolean isTextDirectionResolved() {
		if (nativeEnabled) {
			nativeIsTextDirectionResolved(nativePeer);
		}
		return super.isTextDirectionResolved();
	}

	@Override
	public void notifySubtreeAccessibilityStateChanged(View child, View source, int changeType) {
		if (nativeEnabled) {
			nativeNotifySubtreeAccessibilityStateChanged(nativePeer, child, source, changeType);
		}
		super.notifySubtreeAccessibilityStateChanged(child, source, changeType);
	}

	@Override
	public void recomputeViewAttributes(View child) {
		if (nativeEnabled) {
			nativeRecomputeViewAttributes(nativePeer, child);
		}
		super.recomputeViewAttributes(child);
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		// While native mode is on, the focus request is not passed to FrameLayout, so it does not
		// travel further up the hierarchy from here.
		if (nativeEnabled) {
			nativeRequestChildFocus(nativePeer, child, focused);
		} else {
			super.requestChildFocus(child, focused);
		}
	}

	@Override
	public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
		if (nativeEnabled) {
			nativeRequestChildRectangleOnScreen(nativePeer, child, rectangle, immediate);
			// Reports that no scrolling was done, without asking FrameLayout or the parents.
			return false;
		}
		return super.requestChildRectangleOnScreen(child, rectangle, immediate);
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// While native mode is on, the request does not reach FrameLayout, so this layout's own
		// touch intercept flag is left as it was.
		if (nativeEnabled) {
			nativeRequestDisallowInterceptTouchEvent(nativePeer, disallowIntercept);
		} else {
			super.requestDisallowInterceptTouchEvent(disallowIntercept);
		}
	}

	@Override
	public void requestFitSystemWindows() {
		if (nativeEnabled) {
			// While native mode is on, the request stops here instead of being handed to
			// FrameLayout.
			nativeRequestFitSystemWindows(nativePeer);
		} else {
			super.requestFitSystemWindows();
		}
	}

	@Override
	public void requestLayout() {
		if (nativeEnabled) {
			nativeRequestLayout(nativePeer);
			// onHide fires on each call, while super.requestLayout below still runs in both modes.
			if (null != callback) {
				callback.onHide();
			}
		}
		super.requestLayout();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (nativeEnabled) {
			nativeOnDraw(nativePeer, canvas);
		} else {
			super.onDraw(canvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (nativeEnabled) {
			// With 2 as the wanted size: an EXACTLY spec of 1080 gives 1080, and an AT_MOST 1080
			// or UNSPECIFIED spec gives 2.
			int width = resolveSize(2, widthMeasureSpec);
			int height = resolveSize(2, heightMeasureSpec);

			setMeasuredDimension(width, height);

			// The native side receives the resolved pixel sizes, not the measure specs.
			nativeOnMeasure(nativePeer, width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// While native mode is on, FrameLayout does not position the children.
		if (!nativeEnabled) {
			super.onLayout(changed, l, t, r, b);
		}
	}
}
