/*
 * Tests SpaceUtils against a real GlScene. A list-backed package and a recording observer turn
 * each add or update into a string. One test checks that the root is added once, is updated for
 * each current observer and keeps its id; another checks that ids are positive and distinct.
 */
package com.dalretec.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dalretec.space.IPackage;
import com.dalretec.space.api.IScene.ISceneObserver;
import com.dalretec.space.base.GlScene;
import com.dalretec.spacev2.ContentAttributeEnty;
import com.dalretec.spacev2.GlElement;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SpaceUtilsTest {
    /** Writes what it is given into a list. */
    static class ListPackage implements IPackage {
        /**
         * Values keep their boxed types, Integer for int and Long for long, and both print plainly
         * inside the recorded strings.
         */
        final List<Object> values = new ArrayList<Object>();

        public boolean release() { return true; }
        public boolean write(int val) { return values.add(val); }
        public boolean write(long val) { return values.add(val); }
        public boolean write(float val) { return values.add(val); }
        public boolean write(Object val) { return values.add(val); }
        public boolean writeArray(int[] val) { return values.add(val); }
        public boolean writeArray(float[] val) { return values.add(val); }
        /**
         * Reads return zero or null because these tests only write.
         */
        public int readInt() { return 0; }
        public long readLong() { return 0; }
        public float readFloat() { return 0; }
        public Object readObject() { return null; }
    }

    /** Records each call, and what the updates wrote. */
    static class Recorder implements ISceneObserver {
        final List<String> calls = new ArrayList<String>();

        public void onAddElement(GlElement element) {
            ListPackage pkg = new ListPackage();
            // Flag 1 writes the id and then the content, so a root with id 7 records "add [7,
            // lake.jpg]".
            element.writeToPackage(pkg, 1);
            calls.add("add " + pkg.values);
        }

        public void onRemoveElement(GlElement element) {
            calls.add("remove");
        }

        public IPackage onBeginUpdate(GlElement element) {
            ListPackage pkg = new ListPackage();
            // Only the id goes in here; GlScene.updateRoot then appends the content before
            // onEndUpdate records the whole list.
            element.writeToPackage(pkg, 0);
            return pkg;
        }

        public boolean onEndUpdate(IPackage elements) {
            calls.add("update " + ((ListPackage) elements).values);
            return true;
        }
    }

    @Test
    public void theRootIsAddedOnceThenUpdatedForEachObserver() {
        GlScene scene = new GlScene();
        Recorder first = new Recorder(), second = new Recorder();
        scene.addObserver(first);
        scene.addObserver(second);

        SpaceUtils.updateRootContent(scene, new ContentAttributeEnty("lake.jpg"));
        ListPackage idOnly = new ListPackage();
        // The id is read back through a flag-0 write because GlElement has no getter for it; the
        // counter is shared, so its value depends on earlier calls.
        scene.getRoot().writeToPackage(idOnly, 0);
        Object id = idOnly.values.get(0);
        SpaceUtils.updateRootContent(scene, new ContentAttributeEnty("hill.jpg"));
        // Removing the second observer before the third call is why its list ends at hill.jpg.
        scene.removeObserver(second);
        SpaceUtils.updateRootContent(scene, new ContentAttributeEnty("sea.jpg"));

        assertEquals(List.of("add [" + id + ", lake.jpg]", "update [" + id + ", hill.jpg]",
                "update [" + id + ", sea.jpg]"), first.calls);
        assertEquals(List.of("add [" + id + ", lake.jpg]", "update [" + id + ", hill.jpg]"), second.calls);
    }

    @Test
    public void eachIdIsNewAndPositive() {
        // Two calls in a row must give different positive ids, whatever ids earlier tests already
        // took.
        long a = SpaceUtils.idGenerater(0), b = SpaceUtils.idGenerater(0);
        assertTrue(a > 0 && b > 0);
        assertNotEquals(a, b);
    }
}
