/*
 * Pairs an id fixed at construction with replaceable content, and writes them into a package for
 * the renderer.
 */
package com.dalretec.spacev2;

import com.dalretec.space.IPackage;

/**
 * An element of the scene: its id, and the content it shows.
 */
public class GlElement {
    protected long id;
    protected ContentAttributeEnty content;

    public GlElement(long id) {
        this.id = id;
    }

    public ContentAttributeEnty getContent() {
        return content;
    }

    public void setContent(ContentAttributeEnty content) {
        this.content = content;
    }

    /**
     * Writes the id; flag 1 writes the content after it.
     */
    public void writeToPackage(IPackage pkg, int flag) {
        pkg.write(id);
        if (1 == flag) {
            writeContent(pkg);
        }
    }

    public void writeContent(IPackage pkg) {
        // The cast selects write(Object) for the string; content must be set first, because a null
        // content makes content.content throw.
        pkg.write((Object) content.content);
    }
}
