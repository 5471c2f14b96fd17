/*
 * Front object for one activity. It keeps the center, the control with its ControlSettings, and
 * the native bridge, and it forwards work and size calls to a single YapaRootManager. That manager
 * is chosen in onCreate: GeneralSpace for the normal mode, SpaceManager for space mode. Option
 * changes from ControlSettings reach dispatchOption, which can swap the manager in place, change
 * orientation, or set view tags. Scene element changes, touch, scroll and viewport updates are
 * encoded as IPackages, each starting with a SpaceManager.MSG_* id, and sent through the native
 * bridge. onCreate needs register and bindNative to have run first, because it reads center and
 * nativeBridge.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dalretec.api.IYapaCenter;
import com.dalretec.api.IYapaControl;
import com.dalretec.api.IYapaWorker;
import com.dalretec.base.IYapaManager.IYapaObserver;
import com.dalretec.space.IPackage;
import com.dalretec.space.api.IScene;
import com.dalretec.space.api.IScene.ISceneObserver;
import com.dalretec.space.base.GlScene;
import com.dalretec.spacev2.GlElement;

import java.util.ArrayList;
import java.util.List;

public class SpaceProxy implements IYapaObserver, ISceneObserver, YapaRootManager, SpaceViewController {
    private static final String TAG = "proxy";
    protected IYapaCenter center;
    protected IYapaControl control;
    protected ControlSettings options;
    protected Activity activity;
    protected IPackage.IPackageToNative nativeBridge;
    protected YapaRootManager space;
    protected SpaceLayoutDelegate viewProvider;
    /**
     * A value of 1 follows the center's status bit; setOrientationMode sets 2 for any nonzero
     * option value, and updateOrientation maps 2 to requested orientation 0.
     */
    protected int orientation = 1;
    private List observers;
    /**
     * Static, so every proxy instance shares one scene.
     */
    protected static GlScene scene = new GlScene();

    public SpaceProxy() {
        observers = new ArrayList();
    }

    public void reset() {
        // The control is reset before its reference is dropped. The observer list is emptied but
        // kept, so addObserver still works afterwards.
        if (null != control) control.reset();
        center = null;
        control = null;
        options = null;
        activity = null;
        nativeBridge = null;
        space = null;
        viewProvider = null;
        observers.clear();
    }

    public IYapaCenter getCenter() {
        return center;
    }

    public void bindNative(SurfaceLifecycleBridge provider) {
        // Sets nativeBridge before creating the control; getYapaControl needs center, so register
        // must come first.
        nativeBridge = provider.getPackageToNative();
        control = getYapaControl();
    }

    public IScene getScene() {
        return scene;
    }

    public int workCount() {
        return space.workCount();
    }

    public IYapaWorker getWorker(int idx) {
        return space.getWorker(idx);
    }

    public List getWorkers() {
        return space.getWorkers();
    }

    @Override
    public void register(Activity activity, IYapaCenter center) {
        this.activity = activity;
        this.center = center;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called for its side effect, so that options is non-null before it is read below.
        getYapaControl();
        // Bit 0x20000 of the center's status picks the initial mode. When saved state exists,
        // option 0 overrides it; for example, a restored option 0 of 1 selects SpaceManager even
        // if the bit is clear.
        boolean spaceInOut = 0x20000 == (0x20000 & center.spaceStatus());

        if (null != savedInstanceState) {
            // recovery from saved instance state
            options.restoreState(savedInstanceState);
            spaceInOut = 1 == options.getOption(0);
        } else if (spaceInOut) {
            // the first time to create space option
            options.enableBit0(savedInstanceState);
        }

        YapaSessionHolder.get(activity).onCreate(savedInstanceState);

        switchSpace(spaceInOut);
        // switchSpace has just created space, so this created callback reaches the new manager.
        space.getActivityCallbacks().onActivityCreated(activity, savedInstanceState);

        updateOrientation(true);
    }

    @Override
    public void addObserver(IYapaObserver o) {
        observers.add(o);
    }

    @Override
    public void removeObserver(IYapaObserver o) {
        observers.remove(o);
    }

    public Context context() {
        return activity;
    }

    public Looper looper() {
        return null;
    }

    @Override
    public void startWork(Intent intent, Bundle options) {
        space.startWork(intent, options);
    }

    @Override
    public void finishWork(IYapaWorker win) {
        space.finishWork(win);
    }

    @Override
    public void goBackWork() {
        space.goBackWork();
    }

    @Override
    public void requestLayout(IYapaWorker win) {
        space.requestLayout(win);
    }

    @Override
    public void update(IYapaWorker worker, int what, Object arg, Object extras) {
        space.update(worker, what, arg, extras);
    }

    @Override
    public boolean spaceInOut() {
        return space.spaceInOut();
    }

    public int getStandWidth() {
        // Stand width times option value 0. It is halved unless option 17 is 8192, and the cast
        // truncates. For example, width 1080 with scale 1.0 and option 17 at 0 gives 540.
        float scale = options.getValue(0);
        if (8192 == options.getOption(17)) {
            return (int) (space.getStandWidth() * scale);
        } else {
            return (int) (space.getStandWidth() * scale / 2.0F);
        }
    }

    public int getStandHeight() {
        float scale = options.getValue(1);
        return (int) (space.getStandHeight() * scale);
    }

    public int getNormalSize() {
        // With option 17 at 8192 the raw stand width is used, otherwise the raw stand height;
        // neither is scaled. scrollBy divides by this value.
        if (8192 == options.getOption(17)) {
            return space.getStandWidth();
        } else {
            return space.getStandHeight();
        }
    }

    public Application.ActivityLifecycleCallbacks getActivityCallbacks() {
        return space.getActivityCallbacks();
    }

    public IPackage.IPackageToNative getPackageToNative() {
        return nativeBridge;
    }

    public SpaceViewController getViewController() {
        return this;
    }

    public IYapaControl getYapaControl() {
        // Created lazily, once: the center may supply a control, and SpaceControl.create is the
        // fallback when it returns null. Options are bound to that control, and the view's
        // visibility tag starts from option 10002. Calling this also creates the layout delegate,
        // which switchSpace depends on.
        if (null == control) {
            control = getCenter().setupControl();
            if (null == control) {
                control = SpaceControl.create(activity);
            }
            options = new ControlSettings(this, control);
            control.set(options);

            getLayoutDelegate().getYapaView().setTag(TAG_VISIBILITY, options.getOption(10002));

        }
        return control;
    }

    public IYapaCenter getYapaCenter() {
        return center;
    }

    public SpaceLayoutDelegate getLayoutDelegate() {
        if (null == viewProvider) {
            viewProvider = new SpaceLayoutManager(this);
        }
        return viewProvider;
    }

    @Override
    public void drawFrame() {
        space.drawFrame();
    }

    public void attachPackage(IPackage msg) {
        space.attachPackage(msg);
    }

    public Activity getActivity() {
        return activity;
    }

    public void initialize() {
        space.initialize();
        // Option 17 is refreshed only after the space has re-measured its stand size.
        options.updateOption(17);
    }

    public Handler getHandler() {
        return space.getHandler();
    }

    /**
     * Option 0 switches mode in place. Options 10 to 17 post ResizeWorkersRunnable on the space's
     * handler after 5 ms. Options 8, 18 and 19 set the same boolean view tag.
     */
    void dispatchOption(int option, int value) {
        // Option 8 enables fling only for the value 2048, while 18 and 19 enable it for any
        // nonzero value. Option 20000 treats the value as a view id, and 0 stores a null tag.
        // Option 10000 goes back. Each change to options 10 to 17 posts its own runnable.
        switch (option) {
            case 0:
                switchSpaceInPlace(1 == value);
                break;
            case 4:
                setOrientationMode(value);
                break;
            case 8:
                View yv = getLayoutDelegate().getYapaView();
                if (2048 == value) {
                    yv.setTag(TAG_FLING_ENABLED, true);
                } else {
                    yv.setTag(TAG_FLING_ENABLED, false);
                }
                break;

            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                // the ratio of width and height had changed, re-calculate ratio.
                getHandler().postDelayed(new ResizeWorkersRunnable(this), 5L);
                break;
            case 18:
            case 19:
                View yV = getLayoutDelegate().getYapaView();
                if (0 != value) {
                    yV.setTag(TAG_FLING_ENABLED, true);
                } else {
                    yV.setTag(TAG_FLING_ENABLED, false);
                }
                break;
            case 20000:
                View root = null;
                if (0 != value) {
                    root = getActivity().findViewById(value);
                }
                getLayoutDelegate().getYapaView().setTag(TAG_FULLSCREEN_VIEW, root);
                break;
            case 10000:
                goBackWork();
                break;
            default:
        }
    }

    public void onAddElement(GlElement elem) {
        assert null != nativeBridge;
        IPackage msg = nativeBridge.allocPackage();

        msg.write(SpaceManager.MSG_ADD_ELEMENT);

        // The second argument is 1 for add and 0 for remove or update; the package goes out right
        // after the element is written.
        elem.writeToPackage(msg, 1);

        nativeBridge.notifyPackage(msg);
    }

    public void onRemoveElement(GlElement elem) {
        assert null != nativeBridge;

        IPackage msg = nativeBridge.allocPackage();

        msg.write(SpaceManager.MSG_REMOVE_ELEMENT);

        elem.writeToPackage(msg, 0);

        nativeBridge.notifyPackage(msg);
    }

    public IPackage onBeginUpdate(GlElement elem) {
        assert null != nativeBridge;
        // Returned unsent: the caller adds the update fields and passes the package to
        // onEndUpdate, which sends it.
        IPackage msg = nativeBridge.allocPackage();

        msg.write(SpaceManager.MSG_BEGIN_UPDATE);

        elem.writeToPackage(msg, 0);

        return msg;
    }

    public boolean onEndUpdate(IPackage msg) {
        assert null != nativeBridge;

        nativeBridge.notifyPackage(msg);
        return true;
    }

    @Override
    public void onTouchEvent(MotionEvent ev) {
        IPackage msg = nativeBridge.allocPackage();

        msg.write(SpaceManager.MSG_TOUCH);
        // MotionEvent.obtain makes a copy, so the queued event stays valid after the caller's
        // event is recycled.
        msg.write(MotionEvent.obtain(ev));

        nativeBridge.notifyPackage(msg);
    }

    @Override
    public void scrollBy(float vX, float vY) {
        IPackage msg = nativeBridge.allocPackage();

        msg.write(SpaceManager.MSG_POINTER);
        // Scroll deltas are sent as fractions of getNormalSize. For example, vX of 540 with a
        // normal size of 1080 sends 0.5. A size of 0 would make the float division yield infinity
        // or NaN.
        final float stand = getNormalSize();
        msg.writeArray(new float[]{vX / stand, vY / stand});

        nativeBridge.notifyPackage(msg);
    }

    @Override
    public void setBounds(Rect def) {
        IPackage msg = nativeBridge.allocPackage();

        msg.write(SpaceManager.MSG_VIEWPORT);
        // Written in left, top, right, bottom order.
        msg.writeArray(new int[]{def.left, def.top, def.right, def.bottom});
        nativeBridge.notifyPackage(msg);
    }

    @Override
    public void setScrollEnabled(boolean enabled) {
        // Encodes enabled as 0 and disabled as Integer.MIN_VALUE on what 10002.
        control.onWhat(10002, enabled ? 0 : Integer.MIN_VALUE);
    }

    @Override
    public void observer(int what, Object ext) {
        // Notifies observers in the order they were added.
        for (Object obser : observers) {
            ((IYapaObserver) obser).observer(what, ext);
        }
    }

    void saveState(Activity activity, Bundle outState) {
        // Options are written first, then the space adds its worker count and bundles to the same
        // outState.
        options.saveState(outState);
        ((Application.ActivityLifecycleCallbacks) space).onActivitySaveInstanceState(activity, outState);
    }

    private void switchSpace(boolean spaceInOut) {
        // Only valid for the first creation, when no manager exists yet. viewProvider must already
        // exist; getYapaControl in onCreate guarantees this.
        assert null == space;
        if (!spaceInOut) {
            space = new GeneralSpace(this, nativeBridge);
        } else {
            space = new SpaceManager(this, nativeBridge);
        }

        if (spaceInOut) {
            viewProvider.setLayoutHidden(spaceInOut);
        }
        // Center settings and all options are sent after the manager exists, and observers hear
        // what 0 last.
        sendCenterSettings();

        options.sendAll();

        observer(0, spaceInOut);
    }

    private void switchSpaceInPlace(boolean spaceInOut) {
        assert null != space;
        // Asking for the current mode is a logged no-op. Otherwise the new manager takes over the
        // old one's workers through attachHost. Unlike switchSpace, settings are not re-sent.
        if (space.spaceInOut() == spaceInOut) {
            Log.w(TAG, "why the sample space " + "(" + space.spaceInOut() + ") == ()");
            return;
        }

        YapaRootManager tmp = space;
        if (!spaceInOut) {
            space = new GeneralSpace(this, nativeBridge);
        } else {
            space = new SpaceManager(this, nativeBridge);
        }
        ((BaseWorkerHandler) space).attachHost((BaseWorkerHandler) tmp);

        viewProvider.setLayoutHidden(spaceInOut);

        observer(0, spaceInOut);
    }

    private void setOrientationMode(int value) {
        // Observers receive what 1 with the new value before the requested orientation is
        // re-evaluated.
        if (0 == value) {
            orientation = 1;
        } else {
            orientation = 2;
        }

        for (Object obser : observers) {
            ((IYapaObserver) obser).observer(1, orientation);
        }

        updateOrientation(false);
    }

    private void updateOrientation(boolean force) {
        assert null != viewProvider;

        // The landscape flag is true when bit 0x10000 is clear. ori stays 0 (landscape) for mode 2
        // or when isLand is true, and becomes 1 (portrait) only when mode is 1 and the bit is set.
        // force is only logged.
        final boolean isLand = 0 == (0x10000 & center.spaceStatus());
        int ori = 0;
        if (2 == orientation) {
            ori = 0;
        } else if (!isLand) {
            ori = 1;
        }

        Log.d(TAG, "start " + force + " land: " + isLand
                + " ori : " + ori + "" + this);
        // Nothing happens if the activity already requests ori. After a change, initialize
        // re-measures when option 17 does not match the new orientation: 0 with ori 1, or 8192
        // with ori 0.
        if (activity.getRequestedOrientation() != ori) {
            activity.setRequestedOrientation(ori);
            Log.d(TAG, "start " + force + " Requested: " + ori);

            int pSc = options.getOption(17);
            if (0 == pSc && 0 != ori
                    || 8192 == pSc && 1 != ori) {
                initialize();
            }
        }
    }

    private void sendCenterSettings() {
        IPackage msg = nativeBridge.allocPackage();

        msg.write(SpaceManager.MSG_CENTER_SETTINGS);

        // The layout is the message id, then a 0, then the center's settings array.
        msg.write(0);

        msg.writeArray(center.getCenterSettings());

        nativeBridge.notifyPackage(msg);
    }
}
