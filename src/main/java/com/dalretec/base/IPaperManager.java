/*
 * Manages papers for a Context: registers a center, receives create and destroy signals, and
 * exposes its Context, center and GL scene.
 */
package com.dalretec.base;

import android.content.Context;

import com.dalretec.api.IPaperCenter;
import com.dalretec.space.api.IScene;

public interface IPaperManager {
    public void register(Context context, IPaperCenter activityCenter);

    public void onCreate(Context context);


    public Context getContext();


    public IPaperCenter getCenter();

    public IScene getGlScene();

    public void onDestroy(Context context);

}
