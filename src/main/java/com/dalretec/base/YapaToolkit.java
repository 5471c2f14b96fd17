/*
 * Static entry points that route each request to a session holder for the given Context. Managers
 * and the lifecycle come from holders obtained through create or a static factory, while root
 * layouts attach through the holder returned by get.
 */
package com.dalretec.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.PaperHolder;
import unnamed.PaperLifecycle;
import unnamed.YapaSessionHolder;

public class YapaToolkit {
	/**
	 * Calls create on the holder for this Context, then asks it for the manager; this class caches
	 * nothing between calls.
	 */
	public static IYapaManager getYapaManager(Context context) {
		YapaSessionHolder session = YapaSessionHolder.create(context);
		
		return session.createYapaManager();
	}

	public static IPaperManager getPaperManager(Context context) {
		PaperHolder paperSession = PaperHolder.create(context);

		return paperSession.createPaperManager();
	}
	
	/**
	 * Builds the lifecycle through the static holder method instead of through a session instance.
	 */
	public static PaperLifecycle constraceEngine(Context context) {
		return YapaSessionHolder.createPaperLifecycle(context);
	}

	/**
	 * The three overloads match the FrameLayout constructors and pass on whatever arguments the
	 * view itself received.
	 */
	public static void constraceRoot(FrameLayout root, Context context) {
		YapaSessionHolder session = YapaSessionHolder.get(context);
		session.attachLayout(root, context);
	}

	public static void constraceRoot(FrameLayout root, Context context, AttributeSet attrs) {
		YapaSessionHolder session = YapaSessionHolder.get(context);
		session.attachLayout(root, context, attrs);
	}

	public static void constraceRoot(FrameLayout root, Context context, AttributeSet attrs, int defStyle) {
		YapaSessionHolder session = YapaSessionHolder.get(context);
		session.attachLayout(root, context, attrs, defStyle);
	}
}
