/*
 * Hands out scene ids and keeps a scene's root content: the first call creates the root, and later
 * calls replace its content and push it out.
 */
package com.dalretec.base;

import com.dalretec.space.base.GlScene;
import com.dalretec.spacev2.ContentAttributeEnty;
import com.dalretec.spacev2.GlElement;

import java.util.concurrent.atomic.AtomicLong;

public class SpaceUtils {
    /**
     * Shared by all callers and threads; it starts at zero, so the first id is 1.
     */
    private static final AtomicLong lastId = new AtomicLong();

    /**
     * A new positive id on each call, whatever the work type.
     */
    public static long idGenerater(int workType) {
        return lastId.incrementAndGet();
    }

    /**
     * The first call adds the scene's root with the entity; later calls update its content.
     */
    public static void updateRootContent(GlScene scene, ContentAttributeEnty entity) {
        GlElement root = scene.getRoot();
        if (null == root) {
            // The root gets its content before addRoot, so each observer's onAddElement already
            // sees it.
            root = new GlElement(idGenerater(0));
            root.setContent(entity);
            scene.addRoot(root);
        } else {
            root.setContent(entity);
            scene.updateRoot();
        }
    }
}
