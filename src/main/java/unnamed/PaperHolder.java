/*
 * Maps each Context to a holder that owns one IPaperManager. The order of calls is create, then
 * createPaperManager, then onCreate, and finally onDestroy. onCreate and onDestroy only forward to
 * the manager.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.dalretec.base.IPaperManager;

import java.util.Map;

/**
 * Keeps one holder per Context in a static map. create replaces any earlier holder for the same
 * Context, and onDestroy removes the Context's entry.
 */
public class PaperHolder {
    private static final String TAG = "YapaInternal";
    private IPaperManager paperManager = null;

    /**
     * This raw map keeps a strong reference to each Context key until onDestroy removes it.
     */
    private static Map instances = new ArrayMap();

    private PaperHolder() {}

    static public PaperHolder create(Context context) {
        PaperHolder holder = new PaperHolder();
        instances.put(context, holder);
        return holder;
    }

    static public PaperHolder get(Context context) {
        // get returns null for an unknown Context when assertions are disabled.
        assert instances.containsKey(context);
        return (PaperHolder)instances.get(context);
    }

    public IPaperManager createPaperManager() {
        // Only one manager per holder; the assert guards against a second call, when assertions
        // are enabled.
        assert null == paperManager;

        paperManager = new YapaPaperManager();
        return paperManager;
    }

    public IPaperManager getPaperManager() {
        assert null != paperManager;

        return paperManager;
    }

    public void onCreate(Context context, Bundle extras) {
        // The extras are ignored. paperManager must have been created first, or this throws
        // NullPointerException.
        paperManager.onCreate(context);
    }

    public void onDestroy(Context context) {
        paperManager.onDestroy(context);
        // The manager is destroyed before the entry is removed, so get still finds the holder
        // during that call.
        instances.remove(context);
    }
}
