/*
 * Runs a scene-driven native wallpaper renderer for a stack of attached bindings, all sharing one
 * YapaHolder. onCreate wires up the holder, the scene observer and a permission-guarded broadcast
 * receiver, and onDestroy releases them. Each binding gets a PaperHolderState that records its
 * last surface callback, size and visibility. Only the top of stateStack drives the holder; when
 * it is detached, the next binding's surface callbacks are replayed from its stored state. Scene
 * changes and fling deltas are encoded as packages with a leading int and sent to native code
 * through the holder.
 */
package com.dalretec.space.paper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.Choreographer;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.OverScroller;

import com.dalretec.api.IPaperCenter;
import com.dalretec.base.IPaperManager;
import com.dalretec.base.SpaceUtils;
import com.dalretec.space.IPackage;
import com.dalretec.space.IPackage.IPackageHandleNative;
import com.dalretec.space.IPackage.IPackageToNative;
import com.dalretec.space.api.IScene.ISceneObserver;
import com.dalretec.space.base.GlScene;
import com.dalretec.space.impl.YapaHolder;
import com.dalretec.spacev2.ContentAttributeEnty;
import com.dalretec.spacev2.GlElement;

import java.util.Map;
import java.util.Stack;

import unnamed.PaperGestureListener;
import unnamed.PaperHolder;
import unnamed.PaperHolderState;
import unnamed.PaperLifecycle;
import unnamed.SceneController;

public class PaperWrapper extends BroadcastReceiver
        implements Choreographer.FrameCallback, IPackageHandleNative, ISceneObserver,
        PaperLifecycle {

    public SceneController paperManager;
    public static final String ACTION_STATUS =
            "com.dalretec.space.ACTIONSTATUS";
    public static final String EXTRA_STATUS = "status";
    /**
     * Broadcast senders must hold this permission for onReceive to get their intents.
     */
    static final String ACTIVITY_STATUS_PERMISSION =
            "yapa.launcher3.permission.ACTIVITYSTATUS_BROADCASTS";


    protected GlScene scene = new GlScene();
    /**
     * The last surface callback seen for a binding; detach uses it to decide which callbacks to
     * replay.
     */
    static final int SURFACE_NONE = 0;
    static final int SURFACE_CREATED = 1;
    static final int SURFACE_CHANGED = 2;
    static final int SURFACE_DESTROYED = 3;
    private static final String LOG_TAG = "WallpaperWrapper";

    /**
     * Set by a status broadcast. While true, applyVisibility pauses rendering whatever the
     * visibility level.
     */
    private boolean statusActive = false;
    private IPackageToNative nativeSink;
    private YapaHolder holder;

    @Override
    public void onCreate(Context context, Bundle extras) {
        // The paper manager must be a SceneController. The assert only runs with assertions
        // enabled; otherwise a different type fails at the cast.
        PaperHolder paperHolder = PaperHolder.get(context);
        IPaperManager manager = paperHolder.getPaperManager();
        assert manager instanceof SceneController;
        paperManager = (SceneController) manager;

        // The wrapper is both the package handler and the per-frame callback, so the holder's
        // doFrame drives the fling code below.
        this.holder = new YapaHolder(this, this);
        this.holder.create(context, extras);


        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_STATUS);
        filter.addAction(IPaperCenter.ACTION_ACTIVITY_PANO);
        filter.addAction("com.dalretec.PAPEREXTEND");

        // A null scheduler makes onReceive run on the main thread.
        context.registerReceiver(this, filter, ACTIVITY_STATUS_PERMISSION, null);
        // nativeSink is set before the observer is added and the scene is bound, so the observer
        // methods' asserts hold once scene events arrive.
        nativeSink = this.holder;
        scene.addObserver(this);
        paperManager.bindScene(nativeSink, scene);

        paperHolder.onCreate(context, extras);

        initGestures(context);

    }

    @Override
    public void onDestroy(Context context) {
        // Teardown releases the paper holder, the native holder, the receiver and the scene
        // observer.
        PaperHolder.get(context).onDestroy(context);

        this.holder.destroy(context);
        context.unregisterReceiver(this);

        scene.removeObserver(this);
    }

    @Override
    public void attach(Context context, Object binding) {
        // The previous top binding is suspended before the new one takes over, and its live
        // surface is released from the shared holder. If it was visible, its level is briefly set
        // to 4 so applyVisibility pauses rendering and reports the status, then restored to 0 so
        // it is visible again when it returns to the top.
        if (!stateStack.isEmpty()) {
            Object topBinding = stateStack.lastElement();
            PaperHolderState prevState =
                    (PaperHolderState) surfaceStates.get(topBinding);
            if (SURFACE_NONE != prevState.state &&
                    SURFACE_DESTROYED != prevState.state) {
                this.holder.surfaceDestroyed(prevState.holder);
            }

            if (0 == prevState.visibilityLevel) {
                prevState.visibilityLevel = 4;
                applyVisibility(context, prevState);
                prevState.visibilityLevel = 0;
            }

            this.holder.stop(context);

        }

        // The new binding starts with a fresh state and becomes the top; paperManager.onResume
        // runs on every attach.
        PaperHolderState newState = new PaperHolderState(this);
        newState.userData = binding;
        surfaceStates.put(binding, newState);
        stateStack.push(binding);

        this.holder.start(context);

        if (null != paperManager) {
            paperManager.onResume(context);
        }
    }

    @Override
    public void detach(Context context, Object binding) {
        // binding must have been attached; an unknown binding yields null here, and the field
        // access throws.
        PaperHolderState bindingState = (PaperHolderState) surfaceStates.get(binding);
        if (SURFACE_NONE != bindingState.state &&
                SURFACE_DESTROYED != bindingState.state) {
            this.holder.surfaceDestroyed(bindingState.holder);
        }
        // Unlike attach, the level is left at 4, since this state is discarded.
        if (0 == bindingState.visibilityLevel) {
            bindingState.visibilityLevel = 4;
            applyVisibility(context, bindingState);
        }
        this.holder.stop(context);

        surfaceStates.remove(binding);
        // Removes the binding wherever it sits in the stack, not only at the top.
        stateStack.remove(binding);

        if (!stateStack.empty()) {
            Object topBinding = stateStack.lastElement();
            PaperHolderState topState =
                    (PaperHolderState) surfaceStates.get(topBinding);
            // Replays the stored surface callbacks to the shared holder. CREATED replays
            // surfaceCreated, CHANGED replays surfaceCreated then surfaceChanged with the saved
            // format and size, and NONE or DESTROYED replays nothing.
            if (SURFACE_CREATED == topState.state) {
                this.holder.surfaceCreated(topState.holder);
            }

            if (SURFACE_CHANGED == topState.state) {
                this.holder.surfaceCreated(topState.holder);
                this.holder.surfaceChanged(
                        topState.holder, topState.surfaceFormat,
                        topState.surfaceWidth, topState.surfaceHeight
                );
            }

            this.holder.start(context);

            // Rendering resumes only if the restored top was visible. paperManager.onPause runs on
            // every detach.
            if (0 == topState.visibilityLevel) {
                applyVisibility(context, topState);
            }
        }
        if (null != paperManager) {
            paperManager.onPause(context);
        }
    }


    private GestureDetector gestureDetector;
    private Point screenSize = new Point();
    private OnGestureListener gestureListener;
    private OverScroller scroller;
    private int scrollX = 0;
    private int scrollY = 0;

    private final int SCROLL_DIVISOR = 5;

    @Override
    public void onTouch(Context context, Object binding, MotionEvent event) {
        // A new touch stops any running fling and zeroes the scroll position, so the next fling's
        // deltas are measured from 0.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (scroller.computeScrollOffset()) {
                scroller.abortAnimation();
            }
            scrollX = 0;
            scrollY = 0;
        }
        gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onFocusChanged(Context context, Object binding, boolean focus) {
        PaperHolderState bindingState = (PaperHolderState) surfaceStates.get(binding);
        // 0 means focused; 4 is the value used for unfocused.
        bindingState.visibilityLevel = (focus ? 0 : 4);
        applyVisibility(context, bindingState);
    }

    @Override
    public void surfaceCreated(Object binding, SurfaceHolder surfaceHolder) {
        // Each surface callback is stored per binding so it can be replayed later, and is
        // forwarded to the holder even when the binding is not the top.
        PaperHolderState bindingState = (PaperHolderState) surfaceStates.get(binding);
        bindingState.holder = surfaceHolder;
        bindingState.state = SURFACE_CREATED;

        this.holder.surfaceCreated(surfaceHolder);
    }

    @Override
    public void surfaceChanged(
            Object binding, SurfaceHolder surfaceHolder, int format,
            int width, int height)
    {
        PaperHolderState bindingState = (PaperHolderState) surfaceStates.get(binding);
        bindingState.holder = surfaceHolder;
        bindingState.state = SURFACE_CHANGED;
        bindingState.surfaceFormat = format;
        bindingState.surfaceWidth = width;
        bindingState.surfaceHeight = height;

        this.holder.surfaceChanged(surfaceHolder, format, width, height);
    }

    @Override
    public void surfaceDestroyed(
            Object binding, SurfaceHolder surfaceHolder)
    {
        PaperHolderState bindingState = (PaperHolderState) surfaceStates.get(binding);
        bindingState.holder = surfaceHolder;
        bindingState.state = SURFACE_DESTROYED;

        this.holder.surfaceDestroyed(surfaceHolder);
    }

    @Override
    public void handleNativePackage(IPackage packageReceived) {
        // Reads one int, which is not used, and releases the package.
        packageReceived.readInt();
        packageReceived.release();
    }

    @Override
    public void doFrame(long nowNanos) {
        // Runs only while the scroller animates. Each delta is the previous position minus the
        // current one, divided by 5 with truncation: previous 0 and current 23 give -23, which is
        // sent as -4.
        if (scroller.computeScrollOffset()) {
            int scrolledX = scrollX;
            int scrolledY = scrollY;

            scrollX = scroller.getCurrX();
            scrollY = scroller.getCurrY();

            int deltaX = scrolledX - scrollX;
            int deltaY = scrolledY - scrollY;

            sendScroll(deltaX / SCROLL_DIVISOR, deltaY / SCROLL_DIVISOR);
        }
    }

    @Override
    public void onAddElement(GlElement elm) {
        // Each package leads with an int: 0 for add, 1 for remove, 2 for update and 7 for scroll.
        // The asserts only check with assertions enabled.
        assert (null != nativeSink);
        IPackage elements = nativeSink.allocPackage();
        elements.write(0);
        elm.writeToPackage(elements, 1);
        nativeSink.notifyPackage(elements);
    }

    @Override
    public void onRemoveElement(GlElement elm) {
        assert (null != nativeSink);
        IPackage elements = nativeSink.allocPackage();
        elements.write(1);
        elm.writeToPackage(elements, 0);
        nativeSink.notifyPackage(elements);
    }

    @Override
    public IPackage onBeginUpdate(GlElement elm) {
        // The update package is returned unsent so the caller can append fields; onEndUpdate sends
        // it and always returns true.
        assert (null != nativeSink);
        IPackage elements = nativeSink.allocPackage();
        elements.write(2);
        elm.writeToPackage(elements, 0);

        return elements;
    }

    @Override
    public boolean onEndUpdate(IPackage elements) {
        assert (null != nativeSink);
        nativeSink.notifyPackage(elements);

        return true;
    }

    private void initGestures(Context context) {
        paperManager.init(context);
        gestureListener = new PaperGestureListener(this);
        gestureDetector = new GestureDetector(context, gestureListener);

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display screenDisplay = windowManager.getDefaultDisplay();

        // getRealSize measures the whole display, including system decorations, and sendScroll
        // divides by it.
        screenDisplay.getRealSize(screenSize);

        scroller = new OverScroller(context);

        scrollX = 0;
        scrollY = 0;
    }

    // Sends the scroll delta to native code, normalized by the screen size.
    private void sendScroll(float dx, float dy) {
        // Each delta becomes a fraction of the screen: dx -4 on a display 1080 wide sends about
        // -0.0037.
        IPackage xy = nativeSink.allocPackage();
        xy.write(7);
        xy.writeArray(
                new float[] { dx / screenSize.x, dy / screenSize.y }
        );
        nativeSink.notifyPackage(xy);
    }


    /**
     * These are raw types. The map holds PaperHolderState values keyed by binding, and the stack
     * holds bindings, with lastElement as the active one.
     */
    private Map surfaceStates = new ArrayMap();
    private Stack stateStack = new Stack();

    // Rendering runs only while visible and not suspended by a status broadcast.
    private void applyVisibility(
            Context context, PaperHolderState bindingState)
    {
        // Rendering resumes only if no status suspension is active and the level is 0;
        // paperManager receives the level either way.
        if (!statusActive && (0 == bindingState.visibilityLevel)) {
            this.holder.resume(context);
        }
        else {
            this.holder.pause(context);
        }

        if (null != paperManager) {
            paperManager.setStatus(context, bindingState.visibilityLevel);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no attached binding there is no state to apply, so every broadcast is ignored.
        if (stateStack.empty()) {
            return;
        }
        Object topBinding = stateStack.lastElement();
        PaperHolderState topState = (PaperHolderState) surfaceStates.get(topBinding);
        // Non-status actions update the scene content or forward the intent, then reapply
        // visibility with statusActive unchanged.
        if (!ACTION_STATUS.equals(intent.getAction())) {
            if (IPaperCenter.ACTION_ACTIVITY_PANO.equals(intent.getAction())) {
                ContentAttributeEnty atte =
                        (ContentAttributeEnty)intent.getSerializableExtra(IPaperCenter.PANO_CONTENTENTY);

                SpaceUtils.updateRootContent(scene, atte);

            } else if ("com.dalretec.PAPEREXTEND".equals(intent.getAction()) && paperManager instanceof IPaperManager) {
                ((IPaperManager) paperManager).getCenter().listener().onReceive(context, intent);
            }

            applyVisibility(context, topState);
            return;
        }
        // statusActive becomes the opposite of the extra: status true resumes rendering and false
        // suspends it. A missing extra defaults to the current value, so it flips.
        statusActive = !intent.getBooleanExtra(EXTRA_STATUS, statusActive);
        applyVisibility(context, topState);
    }

    /**
     * These static accessors expose the private scroll position, screen size and scroller to
     * outside code; each setter returns the value it stores.
     */
    public static void sendScrollFor(PaperWrapper paperWrapper, float dx, float dy) {
        paperWrapper.sendScroll(dx, dy);
    }

    public static int setScrollX(PaperWrapper paperWrapper, int scrollX) {
        paperWrapper.scrollX = scrollX;
        return scrollX;
    }

    public static int setScrollY(PaperWrapper paperWrapper, int scrollY) {
        paperWrapper.scrollY = scrollY;
        return scrollY;
    }

    public static Point getScreenSize(PaperWrapper paperWrapper) {
        return paperWrapper.screenSize;
    }

    public static OverScroller getScroller(PaperWrapper paperWrapper) {
        return paperWrapper.scroller;
    }

}
