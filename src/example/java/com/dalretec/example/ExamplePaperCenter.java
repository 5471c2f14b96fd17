package com.dalretec.example;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.dalretec.api.IPaperListener;
import com.dalretec.base.IPaperManager;
import com.dalretec.base.PaperBaseCenter;

/**
 * The wallpaper's center: no listener, and ExamplePaperWorker as its worker.
 */
public class ExamplePaperCenter extends PaperBaseCenter {
    @Override
    public IPaperListener listener() {
        return null;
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
