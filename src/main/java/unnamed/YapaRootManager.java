/*
 * Contract for the Yapa root manager. It extends IYapaManager with access to the lifecycle
 * callbacks, the native package bridge, the view controller, the control and center objects and
 * the layout delegate, plus drawing a frame and attaching a package. It also declares integer
 * state constants.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.dalretec.api.IYapaCenter;
import com.dalretec.api.IYapaControl;
import com.dalretec.base.IYapaManager;
import com.dalretec.space.IPackage;
import com.dalretec.space.IPackage.IPackageToNative;

public interface YapaRootManager extends IYapaManager {

    int STATE_NONE = 0;
    int STATE_ACTIVE = 1;
    /**
     * STATE_ACTIVE and STATE_VISIBLE have the same value 1, so a status of 1 cannot tell them
     * apart.
     */
    int STATE_VISIBLE = 1;
    int STATE_HIDDEN = 2;
    int STATE_PAUSED = 3;
    int STATE_STOPPED = 4;
    int STATE_DESTROYED = 5;
    int STATE_ERROR = 6;

    Application.ActivityLifecycleCallbacks getActivityCallbacks();
    IPackageToNative getPackageToNative();
    SpaceViewController getViewController();
    IYapaControl getYapaControl();
    IYapaCenter getYapaCenter();
    SpaceLayoutDelegate getLayoutDelegate();
    void drawFrame();
    void attachPackage(IPackage app);

    public Activity getActivity();
    public void initialize();
    public Handler getHandler();
}
