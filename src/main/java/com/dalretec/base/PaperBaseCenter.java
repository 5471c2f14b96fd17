/*
 * Abstract base for paper centers that adds nothing to IPaperCenter itself.
 */
package com.dalretec.base;

import com.dalretec.api.IPaperCenter;

public abstract class PaperBaseCenter implements IPaperCenter {

}
