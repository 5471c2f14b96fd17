/*
 * Drives an optional worker whose view is shown in a small overlay window. loadWorker creates the
 * worker from the center's intent, onPaperCreate builds the window and hands the worker its view,
 * and onPaperResume and onPaperPause flip the window's visibility, forwarding only real
 * transitions. onPaperStop removes the window. Without a worker, onPaperCreate, onPaperDestroy,
 * onPaperResume and onPaperPause do nothing.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dalretec.api.IPaperWorker;

public class PaperWorkerLoader {
    YapaPaperManager manager;

    IPaperWorker worker;
    ViewGroup container;

    public PaperWorkerLoader(YapaPaperManager manager) {
        this.manager = manager;
    }

    public void loadWorker(final Context context) {
        worker = createWorker();
    }

    public void onPaperStop(Context context) {
        if (null == container) return;

        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(container);
        // Cleared so that a later onPaperCreate builds and adds a new window instead of reusing
        // the removed one.
        container = null;
    }

    public void onPaperCreate(Context context) {
        if (null == worker) return;

        createContainer(context);

        // createContainer keeps an existing window, so repeated calls reuse it but still call the
        // worker's onCreate each time.
        worker.onCreate(manager, container, null);
    }

    public void onPaperDestroy(Context context) {
        if (null == worker) return;

        worker.onDestroy(manager);
    }

    public void onPaperResume(Context context) {
        if (null == worker) return;

        // Needs the container built by onPaperCreate. Checking the current visibility makes this
        // idempotent, so a second resume neither shows the window again nor resumes the worker
        // again.
        if (View.VISIBLE == container.getVisibility()) {
            return;
        }

        container.setVisibility(View.VISIBLE);

        worker.onResume(manager);
    }

    public void onPaperPause(Context context) {
        if (null == worker) return;

        // Uses the same guard as resume, so the worker is paused only when the window changes from
        // visible to invisible.
        if (View.VISIBLE != container.getVisibility()) {
            return;
        }

        container.setVisibility(View.INVISIBLE);

        worker.onPause(manager);
    }

    public void onLowMemory() {

    }

    protected IPaperWorker createWorker() {
        // The worker class comes from the component of the intent the center returns, and no
        // intent means no worker.
        Intent intent = manager.getCenter().onActivityCreated(
                manager,
                null);
        if (null == intent) {
            return null;
        }

        ComponentName component = intent.getComponent();
        assert null != component;

        IPaperWorker worker = null;
        String className = component.getClassName();
        assert null != className;

        // Reflection needs a no-argument constructor. Any failure, including a class that is not
        // an IPaperWorker, is printed and leaves the result null. The asserts above only run when
        // assertions are enabled.
        try {
            worker =
                    (IPaperWorker) Class.forName(className)
                            .getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return worker;
    }

    protected  void createContainer(Context context) {
        if (null != container) return;

        container = new FrameLayout(context);
        // Hidden until the first toggle after binding shows it and resumes the worker.
        container.setVisibility(View.INVISIBLE);
        View view = View.inflate(context, worker.getLayoutId(), null);
        FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        container.addView(view, viewParams);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point smallestSize = new Point(), largestSize = new Point(), realSize = new Point();
        display.getCurrentSizeRange(smallestSize, largestSize);
        display.getRealSize(realSize);
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // The window is half the real display width and 60 pixels high, centred and not focusable,
        // so a 1080-pixel-wide display gives a 540 by 60 window.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                realSize.x / 2,
                60,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_SPLIT_TOUCH,
                WindowManager.LayoutParams.WRAP_CONTENT);
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
        layoutParams.setTitle("wallpaperSystem");
        layoutParams.packageName = context.getPackageName();
        wm.addView(container, layoutParams);
    }
}
