/*
 * Declares a scene that observers subscribe to, and the observer's four callbacks for elements
 * being added, removed and updated.
 */
package com.dalretec.space.api;

import com.dalretec.space.IPackage;
import com.dalretec.spacev2.GlElement;

public interface IScene {
    public void addObserver(ISceneObserver observer);

    public void removeObserver(ISceneObserver observer);

    /**
     * An update goes in three steps: onBeginUpdate returns a package, the new values are written
     * into it, and onEndUpdate sends it.
     */
    public interface ISceneObserver {
        public void onAddElement(GlElement element);

        public void onRemoveElement(GlElement element);

        public IPackage onBeginUpdate(GlElement element);

        /**
         * Returns whether the package was handled; GlScene ignores the result.
         */
        public boolean onEndUpdate(IPackage elements);
    }
}
