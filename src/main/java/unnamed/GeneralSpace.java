/*
 * Hosts a stack of WorkerLifecycle records, one per worker built from an Intent, and mirrors each
 * worker in the inherited workers collection. startWork pauses the current top and pushes a new
 * record through create, start and resume. goBackWork and finishWork destroy a record, and
 * goBackWork resumes the new top. Activity callbacks reach only the top record. Saved state keeps
 * a count plus one sub-bundle per record, which onActivityCreated rebuilds in the same order. The
 * drawing, layout, package and size overrides do nothing and return false or 0.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.View;

import com.dalretec.api.IYapaWorker;
import com.dalretec.space.IPackage;
import com.dalretec.space.IPackage.IPackageToNative;

import java.util.Stack;

public class GeneralSpace extends BaseWorkerHandler {
	private static final String TAG = "General";
	/**
	 * The top of the stack is the foreground worker; each push or remove here is paired with an
	 * add or remove on workers.
	 */
	protected Stack<WorkerLifecycle> works = new Stack<WorkerLifecycle>();

	public GeneralSpace(SpaceProxy space, IPackageToNative packageToNative) {
		super(space, packageToNative);
		View view = this.manager.getLayoutDelegate().getStackLayout();
		if (null == view) {
			Log.w(TAG, "why there are don't find root view");
			return;
		}
		// When the root layout is missing, the method returns early and the tag is never set.
		view.setTag(ViewVisibilityListener.TAG_SPACE_MODE, false);
	}

	@Override
	public void drawFrame() {
	}

	@Override
	public void attachPackage(IPackage packet) {
		
	}

	@Override
	public void initialize() {
		
	}

	@Override
	public void startWork(Intent data, final Bundle savedInstanceState) {
		ComponentName name = data.getComponent();
		assert(null != name);
		final String workName = name.getClassName();
		assert(null != workName);
		
		// Stack.peek throws on an empty stack instead of returning null, so at least one record
		// must already exist.
		WorkerLifecycle prev = works.peek();
		if (null != prev)
			prev.onActivityPaused(getActivity());
		IYapaWorker worker = createWorker(data);
		WorkerLifecycle wl = new WorkerLifecycle(manager, worker);
		works.push(wl);
		workers.add(worker);
		// The new record gets the full create, start and resume sequence with the caller's saved
		// state.
		wl.onActivityCreated(getActivity(), savedInstanceState);
		wl.onActivityStarted(getActivity());
		wl.onActivityResumed(getActivity());
		
	}

	@Override
	public void finishWork(IYapaWorker worker) {
		assert(!works.empty());
		WorkerLifecycle record = works.peek();
		// A top worker is routed through goBackWork, which refuses to remove the last record.
		if (record.worker.equals(worker)){
			goBackWork();
			return;
		}
		record = null;
		// A worker below the top is found by a bottom-up search and destroyed without resuming
		// anything, since the top is unchanged.
		for (WorkerLifecycle ls : works) {
			if (ls.worker.equals(worker)) {
				record = ls;
				break;
			}
		}
		if (null == record) {
			Log.e(TAG, "why don't recorder this work");
			return;
		}
		record.onActivityDestroyed(getActivity());
		works.remove(record);
		workers.remove(worker);
	}

	@Override
	public void goBackWork() {
		// The last record is never popped, so one worker always remains.
		if (1 == works.size())
			return;
		WorkerLifecycle curr = works.peek();
		workers.remove(curr.worker);
		curr.onActivityDestroyed(getActivity());
		works.remove(curr);
		// Example: with stack [A, B], B is destroyed and removed and A, paused earlier by
		// startWork, is resumed.
		works.peek().onActivityResumed(getActivity());
	}

	@Override
	public void requestLayout(IYapaWorker worker) {
		
	}

	@Override
	public void update(IYapaWorker worker, int what, Object extra,
			Object extra2) {
		
	}

	@Override
	public boolean spaceInOut() {
		return false;
	}

	@Override
	public int getStandWidth() {
		return 0;
	}

	@Override
	public int getStandHeight() {
		return 0;
	}

	@Override
	public int getNormalSize() {
		return 0;
	}
	
	@Override
	public void attachHost(BaseWorkerHandler bs) {
		super.attachHost(bs);
		// Only a host whose spaceInOut is true is accepted; this class itself returns false.
		assert (bs.spaceInOut());
		SpaceManager as = (SpaceManager) bs;
		// The host is paused, hands works to its dumpStack, shares its workers and is destroyed
		// before this space resumes.
		as.onActivityPaused(manager.getActivity());
		as.dumpStack(works);
		workers.addAll(bs.getWorkers());
		as.onActivityDestroyed(manager.getActivity());
		onActivityResumed(getActivity());
		
	}
	
	public void handOverWorks(ArrayMap<Long, YapaTextureBinding> map) {
		for (WorkerLifecycle ls : works) {
			// Each record gives up its worker and view, so later lifecycle calls on these records
			// do nothing.
			ls.transferTo(map);
		}
	}
	
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		if (null != savedInstanceState) {
			int count = savedInstanceState.getInt(WORK_C_PREFIX);
			if (0 == count) {
				Log.e(TAG, "Created"+count);
			}else {
				// Pushing in index order puts bundle 0 at the bottom, matching the bottom-up order
				// used when saving. Restored records are only created here, not started or
				// resumed.
				for (int i = 0; i < count; i++) {
					Bundle sub = savedInstanceState.getBundle(WORK_PREFIX+i);
					IYapaWorker worker = createWorkerFromBundle(sub);
					WorkerLifecycle life = new WorkerLifecycle(manager, worker);
					life.onActivityCreated(activity, sub);
					works.push(life);
					workers.add(worker);
				}
				return;
			}
		} 
		// Reached when there is no saved state or the saved count is 0; the center supplies the
		// first Intent.
		Intent startIntent = manager.getCenter().onActivityCreated(manager, savedInstanceState);
		IYapaWorker worker = createWorker(startIntent);
		WorkerLifecycle life = new WorkerLifecycle(manager, worker);
		works.push(life);
		workers.add(worker);
		life.onActivityCreated(activity, savedInstanceState);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		if (works.empty()) {
			Log.e(TAG, "There are no generals");
			return;
		}
		works.peek().onActivityStarted(activity);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// Pause and resume also run the base handler before forwarding; the other callbacks only
		// forward.
		super.onActivityResumed(activity);
		if (works.empty()) {
			Log.e(TAG, "There are no generals");
			return;
		}
		works.peek().onActivityResumed(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		super.onActivityPaused(activity);
		if (works.empty()) {
			Log.e(TAG, "There are no generals");
			return;
		}
		works.peek().onActivityPaused(activity);
	}

	@Override
	public void onActivityStopped(Activity activity) {
		if (works.empty()) {
			Log.e(TAG, "There are no generals");
			return;
		}
		works.peek().onActivityStopped(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if (works.empty()) {
			Log.e(TAG, "There are no generals");
			return;
		}
		works.peek().onActivityDestroyed(activity);
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		outState.putInt(WORK_C_PREFIX, works.size());
		int i = 0;
		// Iteration runs bottom to top, so index 0 is the bottom record.
		for (WorkerLifecycle life : works) {
			Bundle sub = new Bundle();
			life.onActivitySaveInstanceState(activity, sub);
			outState.putBundle(WORK_PREFIX+i++, sub);
		}
		
	}

}
