/*
 * Replaces the one control panel held by this layout with a freshly inflated one, but only while
 * SpaceControl reports isSpaceInOut() as true. Before the old panel is removed it is taken off
 * SpaceControl's listeners and, if it is a SpaceSystemLayout, cleared as the fullscreen view. Any
 * view with the fullscreen id in the new panel is then registered with SpaceControl.
 * updateControlVisibility inflates the system control layout only when camera control is off.
 */
package com.dalretec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalretec.internal.widget.SpaceChoiceLayout;

import unnamed.SpaceControl;
import unnamed.WhatListener;
import unnamed.YapaSessionHolder;

public class SpaceControlLayout extends SpaceChoiceLayout {

	public SpaceControlLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SpaceControlLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpaceControlLayout(Context context) {
		super(context);
	}

	public void inflateControl(int controlID) {
		if(!SpaceControl.get(getContext()).isSpaceInOut()) {
			return;
		}
		// Unhooking comes first so that SpaceControl no longer calls back into a removed panel or
		// keeps it as its fullscreen view.
		if(null!=currentChild) {
			if(currentChild instanceof WhatListener) {
				SpaceControl.get(getContext()).removeListener((WhatListener)currentChild);
			}
			if(currentChild instanceof SpaceSystemLayout) {
				SpaceControl.get(getContext()).setFullscreenView(null);
			}
			removeView(currentChild);
		}
		inflate(getContext(), controlID, this);
		View fullscreen = currentChild.findViewById(YapaSessionHolder.getResource().getView_yapa_fullscreen());
		if(null!=fullscreen) {
			SpaceControl.get(getContext()).setFullscreenView(fullscreen);
		}
	}
	
	public void updateControlVisibility(boolean cameraControl) {
		if(!cameraControl) {
			inflateControl(YapaSessionHolder.getResource().getLayout_yapa_control_system());
		}
	}
	
}
