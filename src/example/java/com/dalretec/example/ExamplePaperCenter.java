/*
 * Gives the wallpaper a center: its listener logs each onPaper code and each broadcast action
 * under one tag, startSpace does nothing, and onActivityCreated names ExamplePaperWorker as the
 * worker to start.
 */
package com.dalretec.example;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dalretec.api.IPaperListener;
import com.dalretec.base.IPaperManager;
import com.dalretec.base.PaperBaseCenter;

/**
 * The wallpaper's center: a listener that logs what it hears, and ExamplePaperWorker as its worker.
 */
public class ExamplePaperCenter extends PaperBaseCenter {
    private static final String TAG = "ExamplePaperCenter";

    /**
     * One listener instance lives as long as the center, so listener() returns the same object on
     * every call.
     */
    private final IPaperListener listener = new IPaperListener() {
        @Override
        public void onPaper(int code, IPaperManager manager) {
            Log.d(TAG, "onPaper " + code);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent with no action logs as "onReceive null".
            Log.d(TAG, "onReceive " + intent.getAction());
        }
    };

    @Override
    public IPaperListener listener() {
        return listener;
    }

    @Override
    public void startSpace(IPaperManager activityManager) {
    }

    @Override
    public Intent onActivityCreated(IPaperManager activityManager, Bundle savedState) {
        return new Intent().setComponent(
                new ComponentName(activityManager.getContext(), ExamplePaperWorker.class));
    }
}
