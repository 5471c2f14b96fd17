/*
 * Sets up the manager under test in a fixed order. onCreate fetches a manager and registers this
 * activity with the static center the test has set. It then installs a YayaRootView as content and
 * finally passes the saved state to the manager.
 */
package com.dalretec.example;

import android.app.Activity;
import android.os.Bundle;

import com.dalretec.api.IYapaCenter;
import com.dalretec.base.IYapaManager;
import com.dalretec.base.YapaToolkit;
import com.dalretec.base.YayaRootView;

/** ExampleActivity's way, with the center a test gives it. */
public class SpaceActivity extends Activity {
    /**
     * The field is static so a test can set it before the activity is built; each onCreate reads
     * it once, at register.
     */
    public static IYapaCenter center;
    public IYapaManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = YapaToolkit.getYapaManager(this);
        manager.register(this, center);
        setContentView(new YayaRootView(this));
        manager.onCreate(savedInstanceState);
    }
}
