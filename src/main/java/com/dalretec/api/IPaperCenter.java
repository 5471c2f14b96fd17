/*
 * Defines what a paper center must provide: a listener, a way to start a space through a paper
 * manager, and an Intent built from the manager and saved state when an activity is created.
 */
package com.dalretec.api;

import android.content.Intent;
import android.os.Bundle;

import com.dalretec.base.IPaperManager;

public interface IPaperCenter {
    public static final String workComponentArray = "#componentNames";
    public static final String workBundleExtra = "#papers";

    public static final String ACTION_ACTIVITY_PANO = "com.dalretec.space.ACTIONPANO";

    public static final String PANO_CONTENTENTY = "#contententy";

    public IPaperListener listener();

    public void startSpace(IPaperManager activityManager);

    public Intent onActivityCreated(IPaperManager activityManager, Bundle savedState);
}
