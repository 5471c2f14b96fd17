/*
 * Binds one worker's view, which lives in the host's stack layout, to a native texture and keeps
 * it in step with an activity's lifecycle. status moves through 1 created, 2 started, 3 resumed, 4
 * paused, 5 stopped and 6 destroyed. cycleState is 0 with no texture, 1 after notifyAttached and 2
 * once a surface is given. renderIfNeeded is polled to request a texture, then measure, lay out
 * and draw into it. Every native package starts with 4, a subcode and the handle.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.dalretec.api.IYapaWorker;
import com.dalretec.internal.layout.StackChildLayout;
import com.dalretec.space.IPackage;
import com.dalretec.space.api.graphics.Geometry;

import java.util.Stack;

public class YapaTextureBinding
        implements Application.ActivityLifecycleCallbacks {
    private static final String logTag = "YapaTexture";

    protected long handle = 0L;
    protected SpaceProxy host;
    protected IYapaWorker worker;
    protected long textureId = 0L;
    /**
     * sizeDirty forces the next measureAndLayout to remeasure, and redrawPending forces the next
     * drawToSurface to draw even if the view did not invalidate.
     */
    protected boolean sizeDirty = false;
    protected boolean redrawPending = false;

    protected View attachView;
    protected Point frameSize;
    protected StackChildLayout childLayout;
    protected SurfaceTexture surfaceTexture;
    protected Surface surface;

    protected int status = 0;
    protected static final int FLAG_NONE = 0;

    protected static final int FLAG_READY = 0x1;

    protected static final int FLAG_ACTIVE = 0x2;


    public YapaTextureBinding(long handle, IYapaWorker worker, SpaceProxy host) {
        this.handle = handle;
        this.host = host;
        this.worker = worker;
    }

    public YapaTextureBinding(long handle, IYapaWorker worker, View view, SpaceProxy host) {
        this.handle = handle;
        this.host = host;
        this.worker = worker;

        attachView(view);
    }

    /**
     * If the activity is already past resumed (status above 3), the texture is given straight back
     * through release. Otherwise a changed worker size marks the layout dirty, and cycleState
     * becomes 2.
     */
    public void onSurfaceAvailable(long textureId, SurfaceTexture texture) {
        this.textureId = textureId;
        surfaceTexture = texture;
        surface = new Surface(surfaceTexture);

        if (3 < status) {
            release();
            return;
        }

        Point size = worker.frameSize();
        if (!size.equals(frameSize)) {
            frameSize = new Point(size);
            sizeDirty = true;
        }
        cycleState = 2;
    }

    public void pushTo(Stack stack) {
        // The worker and view move onto the stack and are dropped here, so later lifecycle
        // callbacks return early; the texture is not released here.
        stack.push(new WorkerLifecycle(host, worker, attachView));

        worker = null;
        attachView = null;
        childLayout = null;
    }

    void updateSize() {
        if (!worker.isVisible(host)) {
            return;
        }

        // A change in either the worker's frame size or the host's normal size (cached by
        // toGeometryPoint) sends the native size again.
        if (null == frameSize
                || !frameSize.equals(worker.frameSize())
                || normalSize != host.getNormalSize()) {
            frameSize = new Point(worker.frameSize());
            sizeDirty = true;

            notifyResize();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (null == worker) return;

        assert null == attachView;
        View view = activity.getLayoutInflater().inflate(worker.getLayoutId(), null);
        FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        // Invisible workers go in at index 0, beneath the other children, and visible ones go on
        // top.
        if (!worker.isVisible(host)) {
            host.getLayoutDelegate().getStackLayout()
                    .addView(view, 0, viewParams);
        } else {
            host.getLayoutDelegate().getStackLayout()
                    .addView(view, viewParams);
        }

        worker.onCreate(host, view, savedInstanceState);

        status = 1;

        attachView(view);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (null == worker) return;

        // A restart comes from stopped (5) and a first start from created (1).
        assert 1 == status || 5 == status;

        worker.onStart(host);

        status = 2;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (null == worker) return;

        assert 2 == status || 4 == status;

        redrawPending = true;

        worker.onResume(host);

        status = 3;

        refreshLayout();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The texture is given back on every pause, even when there is no worker.
        release();

        if (null == worker) return;

        // Only a resumed binding (status 3) pauses the worker; early or repeated pauses only log.
        if (4 <= status) {
            Log.w(logTag, "is status had pause: " + status);
            return;
        }

        if (3 > status) {
            Log.w(logTag, "is status hadn't resume: " + status);
            return;
        }

        worker.onPause(host);

        status = 4;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        release();

        if (null == worker) return;

        if (5 <= status) {
            Log.w(logTag, "is status had stoped: " + status);
            return;
        }

        // Runs the pause path first when needed. From started (2) that path only logs, so status
        // stays 2 and the stop still goes ahead. From created (1) status stays 1, so the method
        // logs and stops here.
        if (4 > status) {
            onActivityPaused(activity);
        }

        if (4 != status && 2 != status) {
            Log.w(logTag, "why is dn't paused: " + status);
            return;
        }

        worker.onStop(host);
        status = 5;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        release();

        if (null == worker) return;

        if (6 <= status) {
            Log.w(logTag, "is status had destroyed: " + status);
            return;
        }

        // Trace from created: the stop path leaves status at 1, which the check below allows, so
        // an activity destroyed right after creation still destroys its worker.
        if (5 > status) {
            onActivityStopped(activity);
        }

        if (5 != status && 1 != status) {
            Log.w(logTag, "why is dn't paused: " + status);
            return;
        }

        worker.onDestroy(host);

        host.getLayoutDelegate().getStackLayout().removeView(attachView);

        worker = null;
        attachView = null;
        childLayout = null;

        status = 6;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (null == worker) return;

        outState.putString(BaseWorkerHandler.WORKER_CLASS_KEY, worker.getClass().getName());
        worker.onSaveInstanceState(host, outState);
    }

    void attachView(View view) {
        // The view must already sit in a StackChildLayout, or the cast fails. The native attach is
        // sent only while the worker is visible and no texture cycle is active; otherwise
        // refreshLayout sends it later.
        assert null == attachView;
        attachView = view;
        childLayout = (StackChildLayout) attachView.getParent();

        if (!worker.isVisible(host)) {
            return;
        }

        if (0 != cycleState) {
            Log.e(logTag, " Cycle: " + cycleState);
            return;
        }

        frameSize = new Point(worker.frameSize());
        notifyAttached();

        sizeDirty = true;
    }

    /**
     * measureAndLayout calls this on every pass that has no texture, and the cycleState check
     * stops the attach from being sent again while one is pending.
     */
    void refreshLayout() {
        assert null != attachView;

        if (!worker.isVisible(host)) {
            return;
        }

        if (0 != cycleState) {
            return;
        }

        frameSize = new Point(worker.frameSize());
        notifyAttached();

        sizeDirty = true;
    }

    /**
     * Does at most one step per call, with layout before drawing, and returns true when a step was
     * taken.
     */
    boolean renderIfNeeded() {
        if (measureAndLayout()) {
            return true;
        }

        if (drawToSurface()) {
            return true;
        }

        return false;
    }

    private boolean measureAndLayout() {
        if (null == worker) return false;

        // Without a texture, request one and make sure the first frame after it arrives is drawn.
        if (null == surfaceTexture) {
            refreshLayout();

            redrawPending = true;
            return true;
        }

        // A hidden worker gives its texture back, and the next visible pass requests a new one.
        if (!worker.isVisible(host)) {
            release();
            return true;
        }

        if (!sizeDirty
                && !childLayout.consumeLayoutRequest()
                && frameSize.x == childLayout.getWidth()
                && frameSize.y == childLayout.getHeight()) {
            return false;
        }

        // Example: a frameSize of 300x200 gives EXACTLY specs of 300 and 200, a layout at (0, 0,
        // 300, 200) and a 300x200 buffer.
        int widthSpec =
                View.MeasureSpec.makeMeasureSpec(
                        frameSize.x, View.MeasureSpec.EXACTLY);
        int heightSpec =
                View.MeasureSpec.makeMeasureSpec(
                        frameSize.y, View.MeasureSpec.EXACTLY);
        childLayout.measure(widthSpec, heightSpec);
        childLayout.layout(0, 0, frameSize.x, frameSize.y);

        surfaceTexture.setDefaultBufferSize(frameSize.x, frameSize.y);
        sizeDirty = false;
        return true;
    }

    private boolean drawToSurface() {
        if (null == worker) {
            return false;
        }

        if (null == surfaceTexture) {
            return false;
        }

        if (!childLayout.consumeInvalidated()
                && !redrawPending) {
            return false;
        }

        redrawPending = false;
        Canvas canvas = surface.lockCanvas(null);
        canvas.drawColor(Color.TRANSPARENT);

        // The CLEAR paint wipes the previous frame, then a grey background is drawn, either opaque
        // or with the worker's alpha: alpha 0.5 gives (int) 127.5 = 127, so the colour is
        // 0x7F444444.
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);

        if (worker.isOpaque(host)) {
            canvas.drawColor(0xFF444444);
        } else {
            canvas.drawColor(0x444444 |
                    (((int) (0xFF * worker.getAlpha(host)) & 0xFF) << 24));
        }

        childLayout.draw(canvas);
        surface.unlockCanvasAndPost(canvas);

        notifyFrameDrawn();
        return true;
    }

    protected int cycleState = 0;

    /**
     * Holds the normal size last sent to native. release sets it to 0, so updateSize then treats
     * the size as changed.
     */
    protected int normalSize;

    /**
     * Divides the pixel frame size by the host's normal size and caches that size: 512x256 over a
     * normal size of 256 gives (2, 1, 0).
     */
    Geometry.Point toGeometryPoint(IYapaWorker worker) {
        Point size = worker.frameSize();
        normalSize = host.getNormalSize();
        return new Geometry.Point(((float) size.x) / normalSize, ((float) size.y) / normalSize, 0.0f);
    }

    private void notifyAttached() {
        IPackage tmp = host.getPackageToNative().allocPackage();
        tmp.write(4);

        tmp.write(1);
        tmp.write(handle);
        Geometry.Point point = toGeometryPoint(worker);
        tmp.write(point.x);
        tmp.write(point.y);

        host.getPackageToNative().notifyPackage(tmp);

        cycleState = 1;
    }

    /**
     * Native is told only when a texture is held, while the rest always resets; cycleState 0 lets
     * the next visible pass request a new texture.
     */
    private void release() {
        if (null != surfaceTexture) {
            assert 0 != textureId;
            IPackage tmp = host.getPackageToNative().allocPackage();
            tmp.write(4);
            tmp.write(3);
            tmp.write(handle);
            host.getPackageToNative().notifyPackage(tmp);
        }
        normalSize = 0;
        textureId = 0;
        surfaceTexture = null;
        if (null != surface) {
            surface.release();
        }
        surface = null;

        cycleState = 0;
    }

    private void notifyResize() {
        IPackage tmp = host.getPackageToNative().allocPackage();
        tmp.write(4);
        tmp.write(4);
        tmp.write(handle);
        Geometry.Point point = toGeometryPoint(worker);
        tmp.write(point.x);
        tmp.write(point.y);

        host.getPackageToNative().notifyPackage(tmp);
    }

    private void notifyFrameDrawn() {
        IPackage tmp = host.getPackageToNative().allocPackage();
        tmp.write(4);
        tmp.write(5);
        tmp.write(handle);
        host.getPackageToNative().notifyPackage(tmp);
    }

    public void dispatchMessage(int message, IPackage data) {
        switch (message) {
            // touch input forwarded to the attached view
            case 6: {
                // Fields must be read in this order: an event object, a flag, then, when the flag
                // is set, a timestamp, an action and x, y as fractions of the frame. For example,
                // 0.5 and 0.25 on a 400x200 frame give (200, 50).
                Object event = data.readObject();
                int hasEvent = data.readInt();

                float x = 0, y = 0;
                long timestamp = 0;
                int action = 0;
                if (0 != hasEvent) {
                    timestamp = data.readLong();
                    action = data.readInt();
                    x = data.readFloat() * frameSize.x;
                    y = data.readFloat() * frameSize.y;
                }

                if (null != event && !(event instanceof MotionEvent)) {
                    Log.e(logTag, " is not event" + event);
                }

                // A supplied event is moved to the scaled point and dispatched as it is, which
                // changes the caller's event. Otherwise a new event is obtained and recycled after
                // dispatch. With the flag clear, the point is (0, 0).
                MotionEvent motion = null;
                if (null != event) {
                    motion = (MotionEvent) event;
                    motion.setLocation(x, y);
                } else {
                    motion = MotionEvent.obtain(
                            timestamp,
                            timestamp,
                            action,
                            x, y, 0);
                }
                attachView.dispatchTouchEvent(motion);
                if (null == event) {
                    motion.recycle();
                }
                break;
            }
        }
    }

    public void clearTag() {
        childLayout.setTag(ViewVisibilityListener.TAG_RELAYOUT, null);
    }
}
