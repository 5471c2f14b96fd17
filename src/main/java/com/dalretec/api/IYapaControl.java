/*
 * Declares a control panel an IYapaCenter may supply: setup builds it into a parent view, set
 * takes an observer, and reset and onWhat act on it afterwards.
 */
package com.dalretec.api;

import android.os.Bundle;
import android.view.ViewGroup;

import com.dalretec.base.IYapaManager;

public interface IYapaControl {
    public void setup(IYapaManager manager, ViewGroup parent, Bundle savedInstanceState);

    public void set(IYapaControlObserver observer);

    public void reset();

    public void onWhat(int what, int code);
}
