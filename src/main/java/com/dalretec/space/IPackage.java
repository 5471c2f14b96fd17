/*
 * Declares the value buffer passed between Java and the renderer, with one write overload per type
 * and matching reads. It also declares two channel interfaces: one allocates and sends packages,
 * and the other takes the packages that come back.
 */
package com.dalretec.space;

/**
 * A typed buffer of values that goes to the renderer, or comes back from it. Values are read in
 * the order they were written.
 */
public interface IPackage {
    public boolean release();

    public boolean write(int val);

    public boolean write(long val);

    public boolean write(float val);

    /**
     * An element's content string goes in through this overload; GlElement casts it to Object to
     * select it.
     */
    public boolean write(Object val);

    public boolean writeArray(int[] val);

    public boolean writeArray(float[] val);

    public int readInt();

    public long readLong();

    public float readFloat();

    public Object readObject();

    /**
     * The channel to the renderer: packages are allocated here and handed over by notifyPackage.
     */
    public interface IPackageToNative {
        public IPackage allocPackage();

        public void notifyPackage(IPackage pkg);
    }

    /**
     * Receives the packages that the renderer sends back.
     */
    public interface IPackageHandleNative {
        public void handleNativePackage(IPackage pkg);
    }
}
