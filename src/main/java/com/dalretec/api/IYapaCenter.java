/*
 * Declares what an app gives the space screen: its option values, its status, an optional control
 * panel, a double-tap listener, whether to keep brightness, and the intent of the first work.
 */
package com.dalretec.api;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;

import com.dalretec.base.IYapaManager;

/**
 * The app's part of a space screen: its options, its mode and its first worker.
 */
public interface IYapaCenter {
    public int getDefaultSystemSettings();

    public int spaceStatus();

    /**
     * null lets the library make its own control panel.
     */
    public IYapaControl setupControl();

    public int[] getCenterSettings();

    public boolean keepBrightness();

    public GestureDetector.SimpleOnGestureListener setupDoubleTapListener();

    /**
     * It receives the manager, so the intent can be built from manager.context(), as ExampleCenter
     * does.
     */
    public Intent onActivityCreated(IYapaManager manager, Bundle savedInstanceState);
}
