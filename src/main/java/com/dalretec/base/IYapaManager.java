/*
 * Declares the manager a space screen works through. An activity registers its center and then
 * forwards onCreate; workers are started, finished and laid out through it; observers hear mode
 * changes; and it reports the scene, the workers and the stand sizes.
 */
package com.dalretec.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.dalretec.api.IYapaCenter;
import com.dalretec.api.IYapaWorker;
import com.dalretec.space.api.IScene;

import java.util.List;

/**
 * The space screen's manager, as YapaToolkit.getYapaManager hands it to an activity.
 */
public interface IYapaManager {
    public IScene getScene();

    public int workCount();

    public IYapaWorker getWorker(int position);

    public List getWorkers();

    /**
     * ExampleActivity calls this before it sets its root view and before onCreate.
     */
    public void register(Activity activity, IYapaCenter center);

    public void onCreate(Bundle savedInstanceState);

    public void addObserver(IYapaObserver observer);

    public void removeObserver(IYapaObserver observer);

    public Context context();

    public Looper looper();

    public void startWork(Intent intent, Bundle options);

    public void finishWork(IYapaWorker worker);

    public void goBackWork();

    public void requestLayout(IYapaWorker worker);

    public void update(IYapaWorker worker, int what, Object arg, Object extras);

    /**
     * ResizeWorkersRunnable treats true as meaning the space is a SpaceManager and casts it.
     */
    public boolean spaceInOut();

    public int getStandWidth();

    public int getStandHeight();

    public int getNormalSize();

    /**
     * what 0 reports the space mode (a Boolean), what 1 the orientation mode (an Integer).
     */
    public interface IYapaObserver {
        public void observer(int what, Object data);
    }
}
