/*
 * Keeps one root element and notifies a list of observers: addRoot announces the root, and
 * updateRoot sends the root's content to each observer in turn.
 */
package com.dalretec.space.base;

import com.dalretec.space.IPackage;
import com.dalretec.space.api.IScene;
import com.dalretec.spacev2.GlElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the scene's root element and tells each observer when it is added or updated.
 */
public class GlScene implements IScene {
    /**
     * A plain list, so an observer added twice hears every call twice.
     */
    protected List<ISceneObserver> observers = new ArrayList<ISceneObserver>();
    protected GlElement root;

    @Override
    public void addObserver(ISceneObserver observer) {
        observers.add(observer);
    }

    @Override
    public void removeObserver(ISceneObserver observer) {
        observers.remove(observer);
    }

    public GlElement getRoot() {
        return root;
    }

    public void addRoot(GlElement element) {
        // Any earlier root is replaced without onRemoveElement being called.
        root = element;
        for (ISceneObserver observer : observers) {
            observer.onAddElement(element);
        }
    }

    public void updateRoot() {
        for (ISceneObserver observer : observers) {
            // Needs a root; SpaceUtils.updateRootContent calls this only after one has been added.
            IPackage elements = observer.onBeginUpdate(root);
            root.writeContent(elements);
            observer.onEndUpdate(elements);
        }
    }
}
