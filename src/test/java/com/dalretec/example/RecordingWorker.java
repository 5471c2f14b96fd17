/*
 * Extends ExampleWorker for tests: each lifecycle callback appends a "RecordingWorker.event"
 * string to one static list. onCreate also hooks the view's touches and background draws, and
 * onSaveInstanceState stores a tag that a later onCreate adds to its event.
 */
package com.dalretec.example;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.dalretec.base.IYapaManager;

import java.util.ArrayList;
import java.util.List;

/** ExampleWorker that records its callbacks, the touches its view gets (x, y, time) and its draws. */
public class RecordingWorker extends ExampleWorker {
    /**
     * Static, so it collects events from every instance in the process and keeps them until
     * something clears it.
     */
    public static final List<String> events = new ArrayList<String>();
    public final List<float[]> touches = new ArrayList<float[]>();
    public int draws;
    public View view;

    void record(String event) {
        // getClass gives the runtime name, so a subclass records under its own name.
        events.add(getClass().getSimpleName() + "." + event);
    }

    @Override
    public void onCreate(IYapaManager manager, View rootView, Bundle savedInstanceState) {
        super.onCreate(manager, rootView, savedInstanceState);
        view = rootView;
        // A first creation records "RecordingWorker.create"; after a save, the bundle's tag adds
        // ":RecordingWorker".
        record("create" + (null == savedInstanceState ? "" : ":" + savedInstanceState.getString("tag")));
        // The listener returns the result of touches.add, which is true, so every touch is
        // consumed.
        rootView.setOnTouchListener((v, e) -> touches.add(new float[]{e.getX(), e.getY(), e.getEventTime()}));
        rootView.setBackground(new ColorDrawable(0xFF336699) {
            @Override
            public void draw(Canvas canvas) {
                // Counts each draw of the background, which happens whenever the view itself
                // draws.
                draws++;
                super.draw(canvas);
            }
        });
    }

    @Override
    public void onStart(IYapaManager manager) {
        record("start");
    }

    @Override
    public void onResume(IYapaManager manager) {
        record("resume");
    }

    @Override
    public void onPause(IYapaManager manager) {
        record("pause");
    }

    @Override
    public void onStop(IYapaManager manager) {
        record("stop");
    }

    @Override
    public void onDestroy(IYapaManager manager) {
        record("destroy");
    }

    @Override
    public void onSaveInstanceState(IYapaManager manager, Bundle outState) {
        outState.putString("tag", getClass().getSimpleName());
    }
}
