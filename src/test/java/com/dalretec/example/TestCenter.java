/*
 * Gives each test fixed answers. spaceStatus and getDefaultSystemSettings return the two
 * constructor values unchanged. onActivityCreated always names RecordingWorker, resolved against
 * the manager's context, as the first worker to show.
 */
package com.dalretec.example;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.dalretec.base.IYapaManager;

/** ExampleCenter with the status, the default options and the first worker a test picks. */
public class TestCenter extends ExampleCenter {
    final int status;
    final int settings;

    public TestCenter(int status, int settings) {
        this.status = status;
        this.settings = settings;
    }

    @Override
    public int spaceStatus() {
        return status;
    }

    @Override
    public int getDefaultSystemSettings() {
        return settings;
    }

    @Override
    public Intent onActivityCreated(IYapaManager manager, Bundle savedInstanceState) {
        return new Intent().setComponent(new ComponentName(manager.context(), RecordingWorker.class));
    }
}
