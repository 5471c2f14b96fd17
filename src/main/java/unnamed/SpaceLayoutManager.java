/*
 * Chooses a stack layout handler from the space status of the Yapa center. It then forwards every
 * layout call to that handler. applyLayout must run first, because until then layoutHandler is
 * null and the other methods throw NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalretec.base.IYapaManager;

public class SpaceLayoutManager implements SpaceLayoutDelegate {
    protected static final String TAG = "CenterInternal";

    protected SpaceProxy yapaManager;
    protected StackLayoutHandler layoutHandler;

    public SpaceLayoutManager(SpaceProxy yapaManager) {
        this.yapaManager = yapaManager;
    }

    @Override
    public void applyLayout(IYapaManager iYapaManager, FrameLayout rootLayout, Context context) {
        // The cast requires the manager passed in to implement YapaRootManager.
        YapaRootManager manager = (YapaRootManager)iYapaManager;
        // only the low 17 bits of the space status select the layout
        int landingStatus = (manager.getYapaCenter().spaceStatus()) & 0x1FFFF;

        // Only 1 picks the landscape-left handler and only 2 picks the landscape-right one. Every
        // other value, logged or not, picks the root background. For example, a status of
        // 0x00030001 masks to 0x00010001, which selects the background.
        switch (landingStatus) {
            case 0:
                layoutHandler = new RootBackgroundLayoutHandler(this);
                break;

            case 0x00010000:
                layoutHandler = new RootBackgroundLayoutHandler(this);
                break;

            case 1:
                layoutHandler = new LandscapeLeftLayoutHandler(this);
                break;

            case 0x00010001:
                layoutHandler = new RootBackgroundLayoutHandler(this);
                break;

            case 2:
                layoutHandler = new LandscapeRightLayoutHandler(this);
                break;

            case 0x00010002:
                layoutHandler = new RootBackgroundLayoutHandler(this);
                break;

            default:
                Log.e(TAG, "Don't know layout value: " + landingStatus);
                layoutHandler = new RootBackgroundLayoutHandler(this);
                break;
        }

        // Each call builds a new handler and inflates it. The asserts in inflateLayout hold
        // because the handler is fresh.
        layoutHandler.inflateLayout(rootLayout, context);
    }

    @Override
    public void setLayoutHidden(boolean hidden) {
        layoutHandler.setLayoutHidden(hidden);
    }

    @Override
    public void release() {
        // After release the handler's getters return null, while this manager still keeps the
        // handler.
        layoutHandler.release();
    }

    @Override
    public View getYapaView() {
        return layoutHandler.getYapaView();
    }

    @Override
    public ViewGroup getRootLayout() {
        return layoutHandler.getRootLayout();
    }

    @Override
    public ViewGroup getStackLayout() {
        return layoutHandler.getStackLayout();
    }

}
