/*
 * Forwards activity lifecycle events to a YapaHolder that also serves as the SurfaceView's holder
 * callback. It also acts as a Choreographer frame callback that draws through the host. The
 * constructor reads an optional extra frame callback from the view's tag, and doFrame runs it
 * after host.drawFrame(). Resume and pause each also broadcast a status flag.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.Choreographer;
import android.view.SurfaceView;
import android.view.View;

import com.dalretec.space.IPackage.IPackageHandleNative;
import com.dalretec.space.IPackage.IPackageToNative;
import com.dalretec.space.impl.YapaHolder;
import com.dalretec.space.paper.PaperWrapper;

public class SurfaceLifecycleBridge implements Application.ActivityLifecycleCallbacks, Choreographer.FrameCallback {

	protected Choreographer.FrameCallback frameCallback;
	protected YapaRootManager host;
	protected YapaHolder holder;
	public SurfaceLifecycleBridge(View root, YapaRootManager host, IPackageHandleNative handleNative) {
		super();
		// The cast throws ClassCastException unless root is a SurfaceView; NativePackageHandler
		// checks this before it constructs the bridge.
		SurfaceView surfaceView = (SurfaceView)root;
		this.host = host;
		holder = new YapaHolder(handleNative, this);
		surfaceView.getHolder().addCallback(holder);
		// tag key under which an extra frame callback may be attached to the view
		Object data = surfaceView.getTag(SpaceViewController.TAG_FRAME_CALLBACK);
		// The tag is read only once, here, so a callback tagged later is not picked up; a tag
		// value that is not a FrameCallback makes the cast throw.
		if(null!=data) {
			frameCallback = (Choreographer.FrameCallback)data;
		}
	}
	
	@Override
	public void doFrame(long frameTimeNanos) {
		// host.drawFrame() runs on every frame before the optional chained callback.
		host.drawFrame();
		if(null!=frameCallback) {
			frameCallback.doFrame(frameTimeNanos);
		}
	}

	public Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
		return this;
	}
	
	public IPackageToNative getPackageToNative() {
		return holder;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		holder.create(activity, savedInstanceState);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		holder.start(activity);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		holder.resume(activity);
		// The status extra is false on resume and true on pause. The null permission lets any
		// receiver registered for ACTION_STATUS get the broadcast.
		activity.sendBroadcast(new Intent(PaperWrapper.ACTION_STATUS).putExtra(PaperWrapper.EXTRA_STATUS, false), null);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		holder.pause(activity);
		activity.sendBroadcast(new Intent(PaperWrapper.ACTION_STATUS).putExtra(PaperWrapper.EXTRA_STATUS, true), null);
	}

	@Override
	public void onActivityStopped(Activity activity) {
		holder.stop(activity);
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity,
			Bundle outState) {
		// The outgoing bundle from the save event is passed to the holder's restoreState.
		holder.restoreState(activity, outState);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		holder.destroy(activity);
	}
	
}
