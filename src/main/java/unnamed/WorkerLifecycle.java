/*
 * Drives one worker through stages 0 (new), 1 (created), 2 (started), 3 (resumed), 4 (paused), 5
 * (stopped) and 6 (destroyed), calling the matching worker callback on each change. Once the
 * worker is cleared by destroy or transferTo, every callback returns at once. Stop and destroy
 * first run whichever earlier steps are still missing.
 */
package unnamed;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.dalretec.api.IYapaWorker;
import com.dalretec.base.SpaceUtils;

public class WorkerLifecycle implements ActivityLifecycleCallbacks {
	private static final String TAG = "Yapa";
	
	protected IYapaWorker worker;
	protected View view;
	protected SpaceProxy space;
	protected int stage = 0;
	
	public WorkerLifecycle(SpaceProxy space, IYapaWorker worker) {
		this.space = space;
		this.worker = worker;
	}
	
	/**
	 * Starts paused with an existing view, so the first valid call is resume.
	 */
	public WorkerLifecycle(SpaceProxy space, IYapaWorker worker, View view) {
		this.space = space;
		this.worker = worker;
		this.view = view;
		stage = 4;
	}
	
	/**
	 * The view is not removed from the layout here; it passes to the binding under a fresh id.
	 */
	public void transferTo(ArrayMap<Long, YapaTextureBinding> map) {
		long id = SpaceUtils.idGenerater(worker.getWorkType());
		YapaTextureBinding wr = new YapaTextureBinding(id, worker, view, space);
		map.put(id, wr);
		worker = null;
		view = null;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		if (null == worker)
			return;
		assert(0 == stage);
		view = activity.getLayoutInflater().inflate(worker.getLayoutId(), null);
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,  FrameLayout.LayoutParams.MATCH_PARENT);
		// An invisible worker is inserted at index 0 behind the existing views; a visible one is
		// appended on top.
		if (!worker.isVisible(space)) {
			space.viewProvider.getStackLayout().addView(view, 0, p);
		}else {
			space.viewProvider.getStackLayout().addView(view, p);
		}
		worker.onCreate(space, view, savedInstanceState);
		stage = 1;
	}

	@Override
	public void onActivityStarted(Activity activity) {
		if (null == worker)
			return;
		assert(1 == stage || 5 == stage);
		worker.onStart(space);
		stage = 2;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		if (null == worker)
			return;
		assert(2 == stage || 4 == stage);
		worker.onResume(space);
		stage = 3;
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if (null == worker)
			return;
		// Only stage 3 can pause; earlier or later stages log and return.
		if (4 <= stage) {
			Log.w(TAG, "is status had pause: "+stage);
			return;
		}
		if (3 > stage) {
			Log.w(TAG, "is status hadn't resume: "+stage);
			return;
		}
		worker.onPause(space);
		stage = 4;
	}

	@Override
	public void onActivityStopped(Activity activity) {
		if (null == worker)
			return;
		if (5 <= stage) {
			Log.w(TAG, "is status had stoped: "+stage);
			return;
		}
		// Pausing from stage 2 is refused and stage stays 2, which is accepted below. Example:
		// stage 3 pauses to 4 and then stops to 5.
		if (4 > stage) {
			onActivityPaused(activity);
		}
		if (4 != stage && 2 != stage) {
			Log.w(TAG, "why is dn't paused: "+stage);
			return;
		}
		worker.onStop(space);
		stage = 5;
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if (null == worker)
			return;
		if (6 <= stage) {
			Log.w(TAG, "is status had destroyed: "+stage);
			return;
		}
		// At stage 1 the stop attempt logs and leaves stage 1, which is accepted here, so a
		// created-only worker can be destroyed.
		if (5 > stage) {
			onActivityStopped(activity);
		}
		if (5 != stage && 1 != stage) {
			Log.w(TAG, "why is dn't paused: "+stage);
			return;
		}
		worker.onDestroy(space);
		space.getLayoutDelegate().getStackLayout().removeView(view);
		worker = null;
		view = null;
		stage = 6;
	}
	
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		if (null == worker)
			return;
		// The class name shares the bundle with the worker's own saved state.
		outState.putString(BaseWorkerHandler.WORKER_CLASS_KEY, worker.getClass().getName());
		assert(null != worker && null != view);
		worker.onSaveInstanceState(space, outState);
	}

}
