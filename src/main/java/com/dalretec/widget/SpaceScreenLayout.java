/*
 * A circular layout that shows SpaceControl options 4 to 9 as icons on its image-view children.
 * Once inflation ends it registers itself as a SpaceControl listener and replays each option's
 * current value through onValueChanged, so the icons match the state before any change arrives.
 * Later changes use the same method. Each added child gets one shared SpaceScreenClickListener
 * built with this layout.
 */
package com.dalretec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalretec.internal.widget.SpaceCircularLayout;

import unnamed.SpaceControl;
import unnamed.SpaceScreenClickListener;
import unnamed.WhatListener;
import unnamed.YapaSessionHolder;

public class SpaceScreenLayout extends SpaceCircularLayout implements WhatListener {

	public SpaceScreenLayout(Context context) {
		super(context);
	}

	public SpaceScreenLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpaceScreenLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// The other addView overloads pass through here, so every child, inflated or added in
		// code, gets the shared listener.
		super.addView(child, index, params);
		child.setOnClickListener(clickListener);
	}
	
	@Override
	protected void onFinishInflate() {
		// This runs after the children exist, because onValueChanged looks them up by id; with no
		// children, findViewById would return null and the cast view's setImageResource call would
		// throw.
		super.onFinishInflate();
		// Registering before the replay means a change reported after registration also reaches
		// this layout.
		SpaceControl.get(getContext()).addListener(this);
		onValueChanged(4, SpaceControl.get(getContext()).getOption(4));
		onValueChanged(5, SpaceControl.get(getContext()).getOption(5));
		onValueChanged(6, SpaceControl.get(getContext()).getOption(6));
		onValueChanged(7, SpaceControl.get(getContext()).getOption(7));
		onValueChanged(8, SpaceControl.get(getContext()).getOption(8));
		onValueChanged(9, SpaceControl.get(getContext()).getOption(9));
	}
	
	@Override
	public void onValueChanged(int item, int value) {
		switch(item) {
		case 4:
		{
			int res = YapaSessionHolder.getResource().getDrawable_space_screentwo();
			if(value==0) {
				res = YapaSessionHolder.getResource().getDrawable_space_screenone();
			}
			((ImageView)findViewById(YapaSessionHolder.getResource().getView_yapa_screennumber_control())).setImageResource(res);
		}
		break;
		case 5:
		{
			int res = YapaSessionHolder.getResource().getDrawable_space_windowshow();
			if(value==32) {
				res = YapaSessionHolder.getResource().getDrawable_space_windowhide();
			}
			((ImageView)findViewById(YapaSessionHolder.getResource().getView_yapa_visible_control())).setImageResource(res);
		}
		break;
		case 6:
		{
			int res = YapaSessionHolder.getResource().getDrawable_space_windowsingle();
			if(value==64) {
				res = YapaSessionHolder.getResource().getDrawable_space_windowmulti();
			}
			((ImageView)findViewById(YapaSessionHolder.getResource().getView_yapa_window_control())).setImageResource(res);
		}
		break;
		case 7:
		{
			int res = YapaSessionHolder.getResource().getDrawable_space_screenplan();
			if(value==128) {
				res = YapaSessionHolder.getResource().getDrawable_space_screencurve();
			}
			((ImageView)findViewById(YapaSessionHolder.getResource().getView_yapa_screenshape_control())).setImageResource(res);
		}
		break;
		case 8:
		{
			int res = YapaSessionHolder.getResource().getDrawable_space_windowrotation();
			// Item 8 has five outcomes: 256, 512 and 1024 pick the y, x and z rotation icons, 2048
			// picks the no-rotation icon, and 0 or any unlisted value such as 768 keeps the plain
			// rotation icon.
			switch(value) {
			case 0:
				res = YapaSessionHolder.getResource().getDrawable_space_windowrotation();
				break;
			case 2048:
				res = YapaSessionHolder.getResource().getDrawable_space_windownorotation();
				break;
			case 512:
				res = YapaSessionHolder.getResource().getDrawable_space_windowrotation_x();
				break;
			case 256:
				res = YapaSessionHolder.getResource().getDrawable_space_windowrotation_y();
				break;
			case 1024:
				res = YapaSessionHolder.getResource().getDrawable_space_windowrotation_z();
				break;
			}
			((ImageView)findViewById(YapaSessionHolder.getResource().getView_yapa_rotation_control())).setImageResource(res);
		}
		break;
		case 9:
		{
			int res = YapaSessionHolder.getResource().getDrawable_space_transparent();
			if(value==4096) {
				res = YapaSessionHolder.getResource().getDrawable_space_opaque();
			}
			((ImageView)findViewById(YapaSessionHolder.getResource().getView_yapa_background_control())).setImageResource(res);
		}
		break;
		}
	}
	
	protected OnClickListener clickListener = new SpaceScreenClickListener(this);

}
