/*
 * Forwards Application lifecycle events to a NativePackageHandler, but only for the one Activity
 * given at construction. The handler is created lazily on that Activity's first create event. When
 * the Activity is destroyed, the delegate forwards the event, unregisters itself from the
 * Application and destroys that Activity's YapaSessionHolder. Every event other than create uses
 * the handler directly, so onActivityCreated must reach this delegate before any other event.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleDelegate implements Application.ActivityLifecycleCallbacks {
    protected Activity activity;
    protected Application.ActivityLifecycleCallbacks callbacks;

    public ActivityLifecycleDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Callbacks registered on the Application receive events for every Activity, so events for
        // any other Activity are ignored.
        if( !this.activity.equals(activity) ) {
            return;
        }

        // The handler is built only once; a second create event for the same Activity reuses it.
        if( null == callbacks ) {
            callbacks = new NativePackageHandler(activity);
        }

        callbacks.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if( !this.activity.equals(activity) ) {
            return;
        }

        callbacks.onActivityDestroyed(activity);

        // The delegate unregisters itself before tearing down the holder, so it receives no more
        // events for this Activity. YapaSessionHolder.get requires that a holder was created for
        // this Activity.
        this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        YapaSessionHolder holder = YapaSessionHolder.get(this.activity);
        holder.destroy();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if( !this.activity.equals(activity) ) {
            return;
        }

        callbacks.onActivityPaused(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if( !this.activity.equals(activity) ) {
            return;
        }

        callbacks.onActivityResumed(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if( !this.activity.equals(activity) ) {
            return;
        }

        callbacks.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if( !this.activity.equals(activity) ) {
            return;
        }

        callbacks.onActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if( !this.activity.equals(activity) ) {
            return;
        }

        callbacks.onActivityStopped(activity);
    }
}
