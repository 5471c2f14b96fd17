/*
 * Contract for the paper lifecycle. It has create and destroy calls for a Context, and attach,
 * detach, touch and focus calls made with a Context and a refer object. It also has callbacks for
 * the creation, change and destruction of a SurfaceHolder.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public interface PaperLifecycle {
    void onCreate(Context context, Bundle extras);
    void onDestroy(Context context);

    /**
     * Each of these calls receives the object being attached or referred to as an untyped Object.
     */
    void attach(Context context, Object refer);
    void detach(Context context, Object refer);

    void onTouch(Context context, Object refer, MotionEvent event);
    void onFocusChanged(Context context, Object refer, boolean hasFocus);

    void surfaceCreated(Object refer, SurfaceHolder holder);
    void surfaceChanged(Object refer, SurfaceHolder holder, int format, int w, int h);
    void surfaceDestroyed(Object refer, SurfaceHolder holder);
}
