/*
 * A line layout that gives each child, as it is added, one shared SpaceSizeClickListener built
 * with this layout, so clicks on any size item reach one handler.
 */
package com.dalretec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dalretec.internal.widget.SpaceLineLayout;

import unnamed.SpaceSizeClickListener;

public class SpaceSizeLayout extends SpaceLineLayout {

	public SpaceSizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SpaceSizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpaceSizeLayout(Context context) {
		super(context);
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		child.setOnClickListener(clickListener);
	}
	
	protected OnClickListener clickListener = new SpaceSizeClickListener(this);

}
