/*
 * Holds the single content string of a scene element; it is Serializable, and
 * GlElement.writeContent writes its content into packages.
 */
package com.dalretec.spacev2;

import java.io.Serializable;

/**
 * What a pano broadcast puts into the scene's root: the content that names the panorama.
 */
public class ContentAttributeEnty implements Serializable {
    private static final long serialVersionUID = 1L;

    public String content;

    public ContentAttributeEnty(String content) {
        this.content = content;
    }
}
