/*
 * Hosts a set of workers, each wrapped in a YapaTextureBinding and keyed by a generated Long id in
 * workSpaces. Workers come from an intent in startWork, from saved or fresh state in
 * onActivityCreated, or from a previous handler in attachHost. Activity lifecycle calls are fanned
 * out to every binding. Packages arriving from the native side are routed to one binding by id.
 * drawFrame walks the bindings in turn and renders at most one per call. standSize holds the real
 * display size; it is filled lazily by initialize() and read by the stand-size getters.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.View;

import com.dalretec.api.IYapaWorker;
import com.dalretec.base.SpaceUtils;
import com.dalretec.space.IPackage;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public class SpaceManager extends BaseWorkerHandler implements ViewVisibilityListener {
    private static final String TAG = "SpaceManager";
    public static final int MSG_ADD_ELEMENT = 0;
    public static final int MSG_REMOVE_ELEMENT = 1;
    public static final int MSG_BEGIN_UPDATE = 2;
    public static final int MSG_TOUCH = 3;
    public static final int MSG_CENTER_SETTINGS = 4;
    public static final int MSG_RESERVED = 5;
    public static final int MSG_VIEWPORT = 6;
    public static final int MSG_POINTER = 7;
    /**
     * Maps Long ids from SpaceUtils.idGenerater to YapaTextureBinding; the id is also the
     * binding's handle, which finishWork uses to remove it.
     */
    ArrayMap workSpaces;
    /**
     * Stays null until initialize() runs; initialize() allocates it once and then refills it on
     * every later call.
     */
    Point standSize;
    /**
     * Round-robin position used by drawFrame.
     */
    private int cursor = 0;

    public SpaceManager(SpaceProxy space, IPackage.IPackageToNative bridge) {
        super(space, bridge);

        workSpaces = new ArrayMap();

        // When the root view is missing, only the tag is skipped; workSpaces is already created,
        // so the handler stays usable.
        View rootView = manager.getLayoutDelegate().getStackLayout();
        if (null == rootView) {
            Log.w(TAG, "why there are don't find root view");
            return;
        }
        rootView.setTag(TAG_SPACE_MODE, true);
    }

    @Override
    public void attachHost(BaseWorkerHandler host) {
        // Migrates workers from the previous handler. The old host is paused, its works are handed
        // into workSpaces, its worker list is copied, and then it is destroyed. Only after that
        // are this handler's bindings resumed, so the moved workers are never active under both
        // handlers at once.
        super.attachHost(host);

        // Only checked when Java assertions are enabled; the cast on the next line does not depend
        // on it.
        assert host.spaceInOut();
        GeneralSpace gw = (GeneralSpace) host;

        gw.onActivityPaused(manager.getActivity());
        gw.handOverWorks(workSpaces);
        workers.addAll(host.getWorkers());
        gw.onActivityDestroyed(manager.getActivity());

        onActivityResumed(getActivity());
    }

    public void dumpStack(Stack all) {
        Iterator itr = workSpaces.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry w = (Map.Entry) itr.next();
            ((YapaTextureBinding) w.getValue()).pushTo(all);
        }
    }

    @Override
    public void startWork(Intent intent, Bundle ext) {
        // A worker marked single is created at most once per class name. If a matching binding
        // exists, the intent is dropped with only a debug log.
        ComponentName cn = intent.getComponent();
        assert null != cn;
        final String className = cn.getClassName();

        Iterator itr = workSpaces.entrySet().iterator();
        IYapaWorker iWork;
        while (itr.hasNext()) {
            Map.Entry w = (Map.Entry) itr.next();
            iWork = ((YapaTextureBinding) w.getValue()).worker;
            if (iWork.isSingle() && iWork.getClass().getName().equals(className)) {
                Log.d(TAG, "it had create" + className);
                return;
            }
        }

        iWork = createWorker(intent);
        long uuid = SpaceUtils.idGenerater(iWork.getWorkType());
        // The binding is created and put in the map before start and resume run, and ext only
        // reaches onActivityCreated.
        YapaTextureBinding binding = new YapaTextureBinding(uuid, iWork, manager);
        binding.onActivityCreated(manager.getActivity(), ext);
        workSpaces.put(uuid, binding);
        workers.add(iWork);

        binding.onActivityStarted(manager.getActivity());
        binding.onActivityResumed(manager.getActivity());
    }

    @Override
    public void finishWork(IYapaWorker win) {
        // findSpaceOf returns null when no binding holds this worker, and that case is only
        // logged.
        YapaTextureBinding ast = findSpaceOf(win);
        if (null == ast) {
            Log.w(TAG, "why don't find this worker");
            return;
        }

        // Long.valueOf boxes the handle so the lookup matches the Long keys that put(uuid, ...)
        // autoboxed. The binding leaves the map before its teardown callbacks run.
        workSpaces.remove(Long.valueOf(ast.handle));
        workers.remove(win);

        ast.onActivityPaused(manager.getActivity());
        ast.onActivityStopped(manager.getActivity());
        ast.onActivityDestroyed(manager.getActivity());

    }

    @Override
    public void goBackWork() {

    }

    @Override
    public void requestLayout(IYapaWorker win) {
        // Clears the tag on every binding whose worker equals win, not just the first one.
        Collection all = workSpaces.values();
        Iterator its = all.iterator();
        while (its.hasNext()) {
            YapaTextureBinding b = (YapaTextureBinding) its.next();
            if (b.worker.equals(win)) {
                b.clearTag();
            }
        }
    }

    @Override
    public void update(IYapaWorker worker, int what, Object arg, Object extras) {
    }

    @Override
    public boolean spaceInOut() {
        return true;
    }

    @Override
    public int getStandWidth() {
        // Relies on manager.initialize() leading to a fill of standSize; initialize() below is the
        // method that allocates and fills it.
        if (null == standSize) {
            manager.initialize();
        }
        return standSize.x;
    }

    @Override
    public int getStandHeight() {
        if (null == standSize) {
            manager.initialize();
        }
        return standSize.y;
    }

    @Override
    public int getNormalSize() {
        return 0;
    }

    @Override
    public void drawFrame() {
        // Round-robin rendering. The cursor advances before each check, and the loop stops at the
        // first binding whose renderIfNeeded returns true. For example, with 3 bindings and cursor
        // 0, it tries index 1, then 2, then 0. The modulo keeps the cursor in range even after the
        // map has shrunk: cursor 5 with length 3 becomes 6 % 3 = 0.
        if (workSpaces.isEmpty()) return;
        final int length = workSpaces.size();
        for (int i = 0; i < length; i++) {
            cursor = (++cursor) % length;
            YapaTextureBinding binding = (YapaTextureBinding) workSpaces.valueAt(cursor);
            if (binding.renderIfNeeded()) break;
        }
    }

    @Override
    public void attachPackage(IPackage msg) {
        // The reads must follow the writer's field order. Type 2 carries prev, handle and surface;
        // type 6 carries the binding id, and the rest of the package is left for the binding.
        final int type = msg.readInt();
        switch (type) {
            case 2:
                // a surface texture was handed over for a work space
                final long prev = msg.readLong();
                final long handle = msg.readLong();
                final Object surface = msg.readObject();
                setTexture(prev, handle, surface);
                break;
            case 6:
                // dispatch to texture bind
                long uuid = msg.readLong();
                YapaTextureBinding binding = (YapaTextureBinding) this.workSpaces.get(uuid);
                if (null == binding) {
                    Log.w(TAG, "texture had removed");
                    break;
                }
                // After the binding consumes the package, the view is flagged with TAG_TOUCH_DOWN.
                // Unknown ids break out of the switch before this point, so they never set the
                // flag.
                binding.dispatchMessage(type, msg);

                View yapaView = manager.getLayoutDelegate().getYapaView();
                yapaView.setTag(SpaceViewController.TAG_TOUCH_DOWN, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void initialize() {
        if (null == standSize) {
            standSize = new Point();
        }
        // getRealSize reports the full display size without subtracting system decorations. It
        // overwrites the same Point on each call, so getStandWidth and getStandHeight see the
        // latest size.
        manager.getActivity().getWindowManager().getDefaultDisplay().getRealSize(standSize);
    }

    private void setTexture(long prev, long shared, Object surface) {
        // Looks up the binding by the prev id, then hands it the shared handle together with the
        // surface cast to SurfaceTexture.
        YapaTextureBinding binding = (YapaTextureBinding) this.workSpaces.get(prev);
        if (null == binding) {
            Log.w(TAG, "Why there aren't space");
            return;
        }
        binding.onSurfaceAvailable(shared, (SurfaceTexture) surface);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // restore the workers from the saved instance state
        if (null != savedInstanceState) {
            // The count and the bundles keyed WORK_PREFIX + i mirror onActivitySaveInstanceState.
            // Each restored worker gets a fresh id, so handles do not survive recreation. A zero
            // count does not return: it is logged and falls through to creating workers from the
            // center.
            int cCount = savedInstanceState.getInt(WORK_C_PREFIX);
            if (0 == cCount) {
                Log.e(TAG, "Created" + cCount);
            } else {
                for (int i = 0; i < cCount; i++) {
                    Bundle saved = savedInstanceState.getBundle(WORK_PREFIX + i);
                    IYapaWorker iWork = createWorkerFromBundle(saved);
                    long uuid = SpaceUtils.idGenerater(iWork.getWorkType());
                    YapaTextureBinding binding = new YapaTextureBinding(uuid, iWork, manager);
                    binding.onActivityCreated(activity, saved);
                    workSpaces.put(uuid, binding);
                    this.workers.add(iWork);
                }
                return;
            }
        }

        // get new instance otherwise
        IYapaWorker[] iWork = createWorkers(manager.getCenter().onActivityCreated(this.manager, savedInstanceState));
        for (int i = 0; i < iWork.length; i++) {
            long uuid = SpaceUtils.idGenerater(iWork[i].getWorkType());
            YapaTextureBinding binding = new YapaTextureBinding(uuid, iWork[i], manager);
            binding.onActivityCreated(activity, savedInstanceState);
            workSpaces.put(uuid, binding);
            this.workers.add(iWork[i]);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Iterator itr = workSpaces.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry o = (Map.Entry) itr.next();
            ((YapaTextureBinding) o.getValue()).onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        Iterator itr = workSpaces.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry o = (Map.Entry) itr.next();
            ((YapaTextureBinding) o.getValue()).onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        Iterator itr = workSpaces.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry o = (Map.Entry) itr.next();
            ((YapaTextureBinding) o.getValue()).onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Iterator itr = workSpaces.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry o = (Map.Entry) itr.next();
            ((YapaTextureBinding) o.getValue()).onActivityStopped(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Iterator itr = workSpaces.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry o = (Map.Entry) itr.next();
            ((YapaTextureBinding) o.getValue()).onActivityDestroyed(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        int cCount = 0;
        // The stored count is the map size, and the bundles are numbered 0 to n-1 in iteration
        // order. For example, two bindings give a count of 2 and keys WORK_PREFIX + 0 and
        // WORK_PREFIX + 1.
        outState.putInt(WORK_C_PREFIX, workSpaces.size());

        Iterator itr = workSpaces.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry o = (Map.Entry) itr.next();
            Bundle save = new Bundle();
            ((YapaTextureBinding) o.getValue()).onActivitySaveInstanceState(activity, save);
            outState.putBundle(WORK_PREFIX + cCount, save);
            cCount++;
        }
    }

    @Override
    public void onShow() {
        Iterator itr = workSpaces.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry o = (Map.Entry) itr.next();
        }
    }

    @Override
    public void onHide() {
        Iterator itr = workSpaces.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry o = (Map.Entry) itr.next();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    void updateWorkerSizes() {
        Iterator itr = workSpaces.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry o = (Map.Entry) itr.next();
            ((YapaTextureBinding) o.getValue()).updateSize();
        }
    }

    /**
     * A value of -1 marks "not found"; any key below zero would be treated the same way. The map
     * is then looked up a second time by the key that was found.
     */
    YapaTextureBinding findSpaceOf(IYapaWorker win) {
        long prev = -1;
        Iterator itr = workSpaces.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry w = (Map.Entry) itr.next();
            if (((YapaTextureBinding) w.getValue()).worker.equals(win)) {
                prev = (Long) w.getKey();
                break;
            }
        }
        if (prev < 0) {
            Log.e(TAG, "finish window error");
            return null;
        }
        return (YapaTextureBinding) workSpaces.get(prev);
    }

}
