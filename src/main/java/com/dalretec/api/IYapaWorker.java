/*
 * Declares a worker's contract: the layout it uses, whether it is shown, Activity-like lifecycle
 * callbacks that receive the manager, a save hook, and how it is drawn in space mode through its
 * work type, frame size, opacity and alpha.
 */
package com.dalretec.api;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import com.dalretec.base.IYapaManager;

/**
 * One screen of work, shown in the stack layout or, in space mode, drawn into a texture.
 */
public interface IYapaWorker {
    public int getLayoutId();

    public boolean isVisible(IYapaManager manager);

    public void onCreate(IYapaManager manager, View rootView, Bundle savedInstanceState);

    public void onStart(IYapaManager manager);

    public void onResume(IYapaManager manager);

    public void onPause(IYapaManager manager);

    public void onStop(IYapaManager manager);

    public void onDestroy(IYapaManager manager);

    /**
     * RecordingWorker puts a tag into outState here and looks for it in the bundle its onCreate
     * receives.
     */
    public void onSaveInstanceState(IYapaManager manager, Bundle outState);

    public boolean isSingle();

    public int getWorkType();

    public Point frameSize();

    public boolean isOpaque(IYapaManager manager);

    public float getAlpha(IYapaManager manager);
}
