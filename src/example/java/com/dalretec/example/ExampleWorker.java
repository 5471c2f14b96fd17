/*
 * Defines the simplest space worker: its view is the platform's one-line list item, filled in
 * onCreate with a greeting that names the worker's runtime class. It always asks to be shown,
 * opaque and at full alpha, in a 640 by 360 frame, and leaves its lifecycle and save callbacks
 * empty for subclasses such as RecordingWorker.
 */
package com.dalretec.example;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalretec.api.IYapaWorker;
import com.dalretec.base.IYapaManager;

/**
 * A worker whose view is one line of text.
 */
public class ExampleWorker implements IYapaWorker {
    @Override
    public int getLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public boolean isVisible(IYapaManager manager) {
        return true;
    }

    /**
     * The cast expects rootView to be the TextView at the root of simple_list_item_1; getClass
     * makes a subclass greet with its own name, so RecordingWorker shows "Hello from
     * RecordingWorker".
     */
    @Override
    public void onCreate(IYapaManager manager, View rootView, Bundle savedInstanceState) {
        ((TextView) rootView).setText("Hello from " + getClass().getSimpleName());
    }

    @Override
    public void onStart(IYapaManager manager) {
    }

    @Override
    public void onResume(IYapaManager manager) {
    }

    @Override
    public void onPause(IYapaManager manager) {
    }

    @Override
    public void onStop(IYapaManager manager) {
    }

    @Override
    public void onDestroy(IYapaManager manager) {
    }

    @Override
    public void onSaveInstanceState(IYapaManager manager, Bundle outState) {
    }

    @Override
    public boolean isSingle() {
        return false;
    }

    @Override
    public int getWorkType() {
        return 0;
    }

    @Override
    public Point frameSize() {
        return new Point(640, 360);
    }

    @Override
    public boolean isOpaque(IYapaManager manager) {
        return true;
    }

    @Override
    public float getAlpha(IYapaManager manager) {
        return 1.0f;
    }
}
