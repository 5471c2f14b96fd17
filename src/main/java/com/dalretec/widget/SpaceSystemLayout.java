/*
 * A circular layout that shows SpaceControl options 0, 1, 2 and 10002 as icons on its image-view
 * children. When inflation ends it registers as a SpaceControl listener, replays the current value
 * of those options through onValueChanged and hands its fullscreen child to SpaceControl.
 * SpaceControlLayout clears that view again when it removes this layout. Every child except the
 * fullscreen one gets one shared SpaceSystemClickListener.
 */
package com.dalretec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalretec.internal.widget.SpaceCircularLayout;

import unnamed.SpaceControl;
import unnamed.SpaceSystemClickListener;
import unnamed.WhatListener;
import unnamed.YapaSessionHolder;

public class SpaceSystemLayout extends SpaceCircularLayout implements WhatListener {

	public SpaceSystemLayout(Context context) {
		super(context);
	}

	public SpaceSystemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpaceSystemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// The fullscreen child is skipped, so it keeps whatever click listener it already has, or
		// none.
		if(child.getId()!=YapaSessionHolder.getResource().getView_yapa_fullscreen()) {
			child.setOnClickListener(clickListener);
		}
	}
	
	@Override
	protected void onFinishInflate() {
		// The replay needs the inflated children, because onValueChanged finds each icon view by
		// id.
		super.onFinishInflate();
		SpaceControl.get(getContext()).addListener(this);
		onValueChanged(0, SpaceControl.get(getContext()).getOption(0));
		onValueChanged(1, SpaceControl.get(getContext()).getOption(1));
		onValueChanged(2, SpaceControl.get(getContext()).getOption(2));
		onValueChanged(2, SpaceControl.get(getContext()).getOption(2));
		onValueChanged(10002, SpaceControl.get(getContext()).getOption(10002));
		// If no child has the fullscreen id, findViewById returns null and that null is handed to
		// SpaceControl as is.
		View fullscreen = findViewById(YapaSessionHolder.getResource().getView_yapa_fullscreen());
		SpaceControl.get(getContext()).setFullscreenView(fullscreen);
	}
	
	/**
	 * Item 0 shows the enter icon only for value 1, item 1 switches only on value 2, item 2 only on
	 * value 4 (the option's bit), and item
	 * 10002 shows unlocked only for Integer.MIN_VALUE. Every other value gets the first icon.
	 */
	@Override
	public void onValueChanged(int item, int value) {
		// Any item other than these four falls through the switch and changes no icon.
		switch(item) {
		case 0:
		{
			int res = YapaSessionHolder.getResource().getDrawable_space_exit();
			if(value==1) {
				res = YapaSessionHolder.getResource().getDrawable_space_enter();
			}
			((ImageView)findViewById(YapaSessionHolder.getResource().getView_yapa_spacecontrol())).setImageResource(res);
		}
		break;
		case 1:
		{
			int res = YapaSessionHolder.getResource().getDrawable_space_perespective();
			if(value==2) {
				res = YapaSessionHolder.getResource().getDrawable_space_ortho();
			}
			((ImageView)findViewById(YapaSessionHolder.getResource().getView_yapa_camera_projection())).setImageResource(res);
		}
		break;
		case 2:
		{
			int res = YapaSessionHolder.getResource().getDrawable_space_camera();
			if(value==4) {
				res = YapaSessionHolder.getResource().getDrawable_space_camera_rotation();
			}
			((ImageView)findViewById(YapaSessionHolder.getResource().getView_yapa_camera_rotation())).setImageResource(res);
		}
		break;
		case 10002:
		{
			int res = YapaSessionHolder.getResource().getDrawable_fullscreen_locked();
			// The test is exact equality with the sign bit alone (0x80000000), so a value that has
			// this bit and any other bit set still shows the locked icon.
			if(value==Integer.MIN_VALUE) {
				res = YapaSessionHolder.getResource().getDrawable_fullscreen_unlocked();
			}
			((ImageView)findViewById(YapaSessionHolder.getResource().getView_yapa_fullscreen())).setImageResource(res);
		}
		break;
		}
	}

	protected OnClickListener clickListener = new SpaceSystemClickListener(this);
}
