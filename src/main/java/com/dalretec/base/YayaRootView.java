/*
 * Frame layout whose constructors each hand the view to YapaToolkit right after the superclass
 * constructor, so the session attaches to it however the view is built or inflated.
 */
package com.dalretec.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class YayaRootView extends FrameLayout {

	public YayaRootView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		YapaToolkit.constraceRoot(this, context, attrs, defStyle);
	}

	public YayaRootView(Context context, AttributeSet attrs) {
		super(context, attrs);

		YapaToolkit.constraceRoot(this, context, attrs);
	}

	public YayaRootView(Context context) {
		super(context);

		YapaToolkit.constraceRoot(this, context);
	}

}
