/*
 * Gives the manager the example's answers: zero for both settings values and the status, an empty
 * settings array, no control panel or double-tap listener of its own, brightness not held, and
 * ExampleWorker as the work to start.
 */
package com.dalretec.example;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;

import com.dalretec.api.IYapaCenter;
import com.dalretec.api.IYapaControl;
import com.dalretec.base.IYapaManager;

/**
 * General mode with the default options; the library's own control panel; ExampleWorker first.
 */
public class ExampleCenter implements IYapaCenter {
    @Override
    public int getDefaultSystemSettings() {
        return 0;
    }

    @Override
    public int spaceStatus() {
        return 0;
    }

    @Override
    public IYapaControl setupControl() {
        return null;
    }

    @Override
    public int[] getCenterSettings() {
        // An empty array rather than null, so a loop over it runs zero times.
        return new int[0];
    }

    @Override
    public boolean keepBrightness() {
        return false;
    }

    @Override
    public GestureDetector.SimpleOnGestureListener setupDoubleTapListener() {
        return null;
    }

    @Override
    public Intent onActivityCreated(IYapaManager manager, Bundle savedInstanceState) {
        // The intent is explicit: it names ExampleWorker by class within the manager's own context
        // and carries no action, data or extras.
        return new Intent().setComponent(new ComponentName(manager.context(), ExampleWorker.class));
    }
}
