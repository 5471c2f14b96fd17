/*
 * Builds the example's space screen: it gets this activity's manager from YapaToolkit, registers
 * an ExampleCenter with it, sets a YayaRootView as the content view and then passes the saved
 * state to the manager.
 */
package com.dalretec.example;

import android.app.Activity;
import android.os.Bundle;

import com.dalretec.base.IYapaManager;
import com.dalretec.base.YapaToolkit;
import com.dalretec.base.YayaRootView;

/**
 * An app's space screen: the center is registered before the root view asks it for the layout,
 * and onCreate runs once the root layout is in place.
 */
public class ExampleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IYapaManager manager = YapaToolkit.getYapaManager(this);
        manager.register(this, new ExampleCenter());
        setContentView(new YayaRootView(this));
        // savedInstanceState is null on a first launch and is passed on unchanged.
        manager.onCreate(savedInstanceState);
    }
}
