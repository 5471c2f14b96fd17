/*
 * Keeps one session holder per Context in a static map. The holder owns a SpaceProxy and the
 * Activity lifecycle delegate. The order is create, createYapaManager, onCreate to register
 * lifecycle callbacks, and attachLayout to have the proxy's layout delegate build the views.
 * destroy releases the layout and the proxy and removes the holder from the map. A process-wide
 * IYapaResource is created lazily by reflection.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalretec.api.IYapaResource;
import com.dalretec.base.IYapaManager;
import com.dalretec.space.paper.PaperWrapper;

import java.util.Map;

public class YapaSessionHolder {
    private static final String TAG = "YapaInternal";

    private SpaceProxy yapaManager;
    private ActivityLifecycleDelegate activityCallbacks;
    private static IYapaResource resource = null;

    /**
     * The raw map holds each Context key until destroy removes the holder.
     */
    private static Map instances = new ArrayMap();

    private YapaSessionHolder() {
    }

    static public YapaSessionHolder create(Context context) {
        YapaSessionHolder holder = new YapaSessionHolder();
        // Calling create again for the same Context replaces the earlier holder in the map.
        instances.put(context, holder);
        return holder;
    }

    static public YapaSessionHolder get(Context context) {
        assert instances.containsKey(context);
        return (YapaSessionHolder)instances.get(context);
    }

    /**
     * The attributes and style are ignored; both overloads just build the layout.
     */
    public void attachLayout(FrameLayout rootYapaLayout, Context context, AttributeSet attrs, int defStyle) {
        attachLayout(rootYapaLayout, context);
    }

    public void attachLayout(FrameLayout rootYapaLayout, Context context, AttributeSet attrs) {
        attachLayout(rootYapaLayout, context);
    }

    public void attachLayout(FrameLayout rootYapaLayout, Context context) {
        // This requires createYapaManager to have run, and the proxy to implement YapaRootManager
        // for the cast below.
        IYapaManager iYapaManager = getYapaManager();

        YapaRootManager manager = (YapaRootManager)iYapaManager;
        SpaceLayoutDelegate layoutDelegate = manager.getLayoutDelegate();
        layoutDelegate.applyLayout(iYapaManager, rootYapaLayout, context);
    }

    public void onCreate(Bundle savedInstanceState) {
        activityCallbacks = new ActivityLifecycleDelegate(yapaManager.getActivity());
        // The delegate is registered with the Application, so from now on it receives events for
        // every Activity but keeps only this one.
        yapaManager.getActivity().getApplication().registerActivityLifecycleCallbacks(activityCallbacks);

        // The created event is also delivered directly, so the delegate builds its
        // NativePackageHandler right away.
        activityCallbacks.onActivityCreated(yapaManager.getActivity(), savedInstanceState);
    }

    /**
     * The layout is released before the proxy is reset. Both fields are null afterwards, so a
     * later onCreate or destroy throws NullPointerException. The holder leaves the map too.
     */
    public void destroy() {
        yapaManager.getLayoutDelegate().release();
        yapaManager.reset();
        // Removing by value through values() drops the entry whose value is this holder, whatever
        // Context it is keyed under.
        instances.values().remove(this);

        activityCallbacks = null;
        yapaManager = null;
    }

    public IYapaManager createYapaManager() {
        assert null == yapaManager;

        yapaManager = new SpaceProxy();
        return yapaManager;
    }

    public IYapaManager getYapaManager() {
        assert null != yapaManager;

        return yapaManager;
    }

    public static IYapaResource getResource() {
        // The resource is created once for the whole process. If loading or construction fails,
        // the stack trace is printed, null is returned, and the next call tries again.
        if( null == resource ) {
            try {
                Class<?> cls = Class.forName("com.dalretec.base.YapaResource");
                resource = (IYapaResource) cls.getDeclaredConstructor().newInstance();
            }
            catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return resource;
    }

    public static PaperLifecycle createPaperLifecycle(Context context) {
        // The Context is not used; each call returns a new PaperWrapper.
        return new PaperWrapper();
    }
}
