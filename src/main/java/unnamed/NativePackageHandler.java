/*
 * Bridges one activity's lifecycle to the native surface. On create it takes the session's manager
 * and requires it to be both a YapaRootManager and a SpaceProxy, throwing otherwise. It applies
 * keep-screen-on and full brightness when the center asks. It then wraps the manager's SurfaceView
 * in a SurfaceLifecycleBridge, sets up control, binds the bridge to the proxy and tags the view.
 * Each later lifecycle event goes first to the bridge, then to the manager's callbacks. Incoming
 * native packages of type 4 are attached to the manager.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalretec.base.IYapaManager;
import com.dalretec.space.IPackage;

public class NativePackageHandler implements Application.ActivityLifecycleCallbacks, IPackage.IPackageHandleNative {

	private YapaRootManager yapaManager;
	public NativePackageHandler(Activity activity) {
		super();
	}

	protected Application.ActivityLifecycleCallbacks lifecycleDelegate;
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		IYapaManager manager = YapaSessionHolder.get(activity).getYapaManager();
		// A manager of any other type makes activity creation fail with a RuntimeException.
		if(!(manager instanceof YapaRootManager)) {
			throw new RuntimeException("it isn't yapa manager internal");
		}
		yapaManager = (YapaRootManager)manager;
		if(yapaManager.getYapaCenter().keepBrightness()) {
			Window window = activity.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			WindowManager.LayoutParams attr = window.getAttributes();
			// screenBrightness takes values from 0 to 1, so 1 asks for full brightness while this
			// window is shown.
			attr.screenBrightness = 1;
			window.setAttributes(attr);
		}
		View view = yapaManager.getLayoutDelegate().getYapaView();
		if(null==view||!(view instanceof SurfaceView)) {
			throw new RuntimeException("don't find surface view");
		} else {
			SurfaceLifecycleBridge bridge = new SurfaceLifecycleBridge(view, yapaManager, this);
			lifecycleDelegate = bridge.getLifecycleCallbacks();
			// The bridge's holder is created before the SpaceProxy check below, so a manager that
			// is not a proxy fails only after the holder is created and added to the surface.
			lifecycleDelegate.onActivityCreated(activity, savedInstanceState);
			if(!(yapaManager instanceof SpaceProxy)) {
				throw new RuntimeException("don't instanceof YapaManagerProxy");
			}
			SpaceProxy proxy = (SpaceProxy)yapaManager;
			yapaManager.getYapaControl().setup(manager, yapaManager.getLayoutDelegate().getRootLayout(), savedInstanceState);
			// Control setup runs before the bridge is bound to the proxy.
			proxy.bindNative(bridge);
			// tag keys read back by the surface view
			view.setTag(SpaceViewController.TAG_CONTROLLER, yapaManager.getViewController());
			GestureDetector.SimpleOnGestureListener doubleTapListener = yapaManager.getYapaCenter().setupDoubleTapListener();
			if(null!=doubleTapListener) {
				view.setTag(SpaceViewController.TAG_DOUBLE_TAP_LISTENER, doubleTapListener);
			}
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// This method and the forwarders below use lifecycleDelegate and yapaManager, which exist
		// only after onActivityCreated finishes; before that both are null.
		lifecycleDelegate.onActivityStarted(activity);
		yapaManager.getActivityCallbacks().onActivityStarted(activity);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		lifecycleDelegate.onActivityResumed(activity);
		yapaManager.getActivityCallbacks().onActivityResumed(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		lifecycleDelegate.onActivityPaused(activity);
		yapaManager.getActivityCallbacks().onActivityPaused(activity);
	}

	@Override
	public void onActivityStopped(Activity activity) {
		lifecycleDelegate.onActivityStopped(activity);
		yapaManager.getActivityCallbacks().onActivityStopped(activity);
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity,
			Bundle outState) {

		// Unlike the other events, saving state goes to the proxy's saveState rather than to the
		// manager's activity callbacks, so the cast requires the SpaceProxy checked at creation.
		lifecycleDelegate.onActivitySaveInstanceState(activity, outState);
		((SpaceProxy)yapaManager).saveState(activity, outState);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		lifecycleDelegate.onActivityDestroyed(activity);
		yapaManager.getActivityCallbacks().onActivityDestroyed(activity);
		// The control is reset after both the bridge and the manager have handled destruction.
		yapaManager.getYapaControl().reset();
	}

	@Override
	public void handleNativePackage(IPackage pkg) {
		// The first int read from the package picks the handling. Only type 4 is acted on, and any
		// other type is dropped with no error.
		int type = pkg.readInt();
		switch(type) {
		case 4:
			yapaManager.attachPackage(pkg);
			break;
		}
	}

}
