/*
 * Lets an observer take model updates and report options and values by integer key.
 */
package com.dalretec.api;

public interface IYapaControlObserver {
    public void updateWhat(int model, int what);

    public void updateOption(int model);

    public int getOption(int key);

    public float getValue(int key);
}
