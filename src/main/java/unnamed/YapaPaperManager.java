/*
 * Connects the wallpaper lifecycle to a paper center, its listener, a worker loader and a native
 * channel. Each lifecycle callback first reports a fixed code to the listener when the center and
 * listener exist, then forwards the call to the loader. register must come before onCreate and
 * init, and bindScene must come before release, because syncFlags writes through the bound
 * channel. Each change to flags is pushed to the native side.
 */
package unnamed;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

import com.dalretec.api.IPaperCenter;
import com.dalretec.api.IPaperListener;
import com.dalretec.base.IPaperManager;
import com.dalretec.space.IPackage;
import com.dalretec.space.IPackage.IPackageToNative;
import com.dalretec.space.api.IScene;
import com.dalretec.space.base.GlScene;

public class YapaPaperManager implements ComponentCallbacks, IPaperManager, SceneController {
    protected Context context;

    protected IPaperCenter paperCenter;

    /**
     * Status bits read by gesture handling: bit 0x4000 gates scrolls and flings and also decides
     * whether the worker window is shown.
     */
    protected int flags;
    protected PaperWorkerLoader workerLoader;

    @Override
    public void register(Context c, IPaperCenter center) {
        paperCenter = center;
        context = c;
    }

    @Override
    public void onCreate(Context context) {
        context.registerComponentCallbacks(this);

        if (null != paperCenter
                && null != paperCenter.listener()) {
            // Listener codes are fixed per callback: 0 for create, 1 for destroy, 2 for low
            // memory, 3 for resume, 4 for pause, and 5 or 6 from setStatus.
            paperCenter.listener().onPaper(0, this);
        }

        // A new loader is made on each create, so the worker is resolved again every time.
        workerLoader = new PaperWorkerLoader(this);

        workerLoader.loadWorker(context);
    }

    @Override
    public void onDestroy(Context context) {
        context.unregisterComponentCallbacks(this);

        if (null != paperCenter
                && null != paperCenter.listener()) {
            paperCenter.listener().onPaper(1, this);
        }

        if (null == workerLoader) return;

        // This only removes the overlay window; the worker's own onDestroy is reached from
        // onPause.
        workerLoader.onPaperStop(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {
        if (null != paperCenter
                && null != paperCenter.listener()) {
            paperCenter.listener().onPaper(2, this);
        }

        if (null == workerLoader) return;

        workerLoader.onLowMemory();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public IPaperCenter getCenter() {
        return paperCenter;
    }

    GlScene glScene;
    @Override
    public IScene getGlScene() {
        return glScene;
    }

    IPackageToNative nativeChannel;

    @Override
    public void bindScene(IPackageToNative command, GlScene scene) {
        nativeChannel = command;
        glScene = scene;
        // Binding resets the status to 0x6820, which has bit 0x4000 set, so gestures are handled
        // and the worker window stays hidden until the first release.
        flags = 0x6820;
        syncFlags();
    }

    @Override
    public void init(Context context) {
        paperCenter.startSpace(this);
    }

    @Override
    public void onResume(Context context) {
        if (null != paperCenter
                && null != paperCenter.listener()) {
            paperCenter.listener().onPaper(3, this);
        }

        if (null == workerLoader) return;

        // Resume builds the worker's window and calls the worker's onCreate; onPause below calls
        // the worker's onDestroy.
        workerLoader.onPaperCreate(context);
    }

    @Override
    public void onPause(Context context) {
        if (null != paperCenter
                && null != paperCenter.listener()) {
            paperCenter.listener().onPaper(4, this);
        }

        if (null == workerLoader) return;

        workerLoader.onPaperDestroy(context);
    }

    @Override
    public void setStatus(Context context, int status) {
        if (null != paperCenter
                && null != paperCenter.listener()) {
            IPaperListener listener = paperCenter.listener();
            // Status 0 reports code 5 and any other value reports code 6, and only status 4 also
            // hides the worker.
            if (0 == status) {
                listener.onPaper(5, this);
            } else {
                listener.onPaper(6, this);
            }
        }

        if (null == workerLoader) return;

        if (4 == status) {
            workerLoader.onPaperPause(context);
        }
    }

    @Override
    public void release() {
        // toggles bit 0x4000 and shows or hides the worker accordingly
        flags ^= 0x4000;
        syncFlags();

        if (null == workerLoader) return;

        // Example: from 0x6820 the toggle gives 0x2820, the bit is clear and the worker is shown;
        // the next toggle restores 0x6820 and pauses the worker.
        if (0 == (flags & 0x4000)) {
            workerLoader.onPaperResume(context);
        } else {
            workerLoader.onPaperPause(context);
        }
    }

    @Override
    public int getStatus() {
        return flags;
    }

    private void syncFlags() {
        // Each sync sends a two-value package, 5 followed by the flags, and fails if bindScene has
        // not yet supplied the channel.
        IPackage tmp = nativeChannel.allocPackage();
        tmp.write(5);
        tmp.write(flags);
        nativeChannel.notifyPackage(tmp);
    }
}
