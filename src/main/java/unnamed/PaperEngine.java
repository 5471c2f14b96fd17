/*
 * Adapts wallpaper engine callbacks onto the wrapper held in paper.mEngine, passing this engine
 * along with each call. Surface, touch and destroy callbacks go straight to the wrapper once it
 * exists. Visibility changes are stored in paper.mVisible and reach the wrapper later, through the
 * handler, as a focus change.
 */
package unnamed;

import android.os.Handler;
import android.service.wallpaper.WallpaperService.Engine;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.dalretec.space.paper.YapaBasePaper;

public class PaperEngine extends Engine {
    static final int MSG_DRAW = 1;
    static final int MSG_PAUSE = 2;
    static final int MSG_TICK = 3;

    final YapaBasePaper paper;

    Handler handler =
            new PaperEngineHandler(this);

    /**
     * paper.super() is the qualified superclass call Java requires for an inner Engine class, and
     * it makes paper the enclosing service instance.
     */
    public PaperEngine(YapaBasePaper paper) {
        paper.super();
        this.paper = paper;
    }

    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        // initEngine runs first so that mEngine is set before attach, because this method does not
        // check mEngine for null.
        paper.initEngine();
        paper.mEngine.attach(
                paper, this
        );

        setTouchEventsEnabled(false);
        setOffsetNotificationsEnabled(false);
    }

    public void onDestroy() {
        super.onDestroy();
        // A draw still queued would reach the wrapper after this engine is detached.
        handler.removeMessages(MSG_DRAW);
        if (null == paper.mEngine) {
            return;
        }
        paper.mEngine.detach(paper, this);
    }

    @Override
    public void onSurfaceChanged(final SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        if (null == paper.mEngine) return;

        paper.mEngine.surfaceChanged(this, holder,
                format,
                width,
                height);
    }

    @Override
    public void onSurfaceCreated(final SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        if (null == paper.mEngine) return;

        paper.mEngine.surfaceCreated(this, holder);
    }

    @Override
    public void onSurfaceDestroyed(final SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
        if (null == paper.mEngine) return;

        paper.mEngine.surfaceDestroyed(
                this, holder);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (null == paper.mEngine) return;

        paper.mEngine.onTouch(paper, this, event);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        paper.mVisible = visible;
        // Dropping pending draws before posting a new one merges quick visibility flips: a single
        // draw fires 32 ms after the last change and reads mVisible at that moment.
        handler.removeMessages(MSG_DRAW);
        handler.sendEmptyMessageDelayed(MSG_DRAW, 32);
    }
}
