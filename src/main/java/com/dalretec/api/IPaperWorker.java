/*
 * Describes a worker that gives its name and layout id, looks up views, and receives onCreate,
 * onResume, onPause and onDestroy calls, each passed the paper manager.
 */
package com.dalretec.api;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalretec.base.IPaperManager;

public interface IPaperWorker {
    public String getWorkerName();

    public int getLayoutId();

    public Context getContext();

    public View findViewById(int id);

    public void onCreate(IPaperManager activityManager, View rootView, Bundle savedInstanceState);

    public void onResume(IPaperManager activityManager);

    public void onPause(IPaperManager activityManager);

    public void onDestroy(IPaperManager activityManager);


}
