/*
 * Wraps a native buffer, referenced by a long handle, into which typed values are written and from
 * which they are read back through JNI methods. A handle of 0 means no buffer. Every write
 * allocates one on first use, while reads expect one to exist already. release frees the buffer
 * and returns the handle to 0, and copyToNew hands the handle to a new wrapper, leaving this one
 * empty. Geometry values are flattened into float arrays under a numeric type code, 7 floats per
 * Rect3d and 6 per PlaneXY3d, and rebuilt from the same layout when read.
 */
package com.dalretec.space.impl;

import com.dalretec.space.IPackage;
import com.dalretec.space.api.graphics.Geometry.PlaneXY3d;
import com.dalretec.space.api.graphics.Geometry.Rect3d;
import com.dalretec.space.api.graphics.Geometry.Vector;

public class PackageImpl implements IPackage {
    /**
     * Runs once when the class is initialized, so YapaHolder.loadNativeLibrary() has run before
     * any native method below can be called.
     */
    static
    {
        YapaHolder.loadNativeLibrary();
    }

    static final int TYPE_RECT3D = 0;
    static final int TYPE_PLANE_XY3D = 1;
    /**
     * Array codes are the element code plus 128, so TYPE_RECT3D_ARRAY is 128 and
     * TYPE_PLANE_XY3D_ARRAY is 129. These are the codes passed to nativeWrite3D and nativeRead3D
     * for arrays, while single records use the plain codes.
     */
    static final int TYPE_ARRAY = 128;
    static final int TYPE_RECT3D_ARRAY = TYPE_RECT3D + 128;
    static final int TYPE_PLANE_XY3D_ARRAY = TYPE_PLANE_XY3D + 128;
    public static final int TYPE_ID_4 = 4;
    public static final int TYPE_ID_5 = 5;
    public static final int TYPE_ID_6 = 6;
    public static final int TYPE_ID_7 = 7;



    private native long nativeAlloc();
    private native void nativeRelease(long nativeHandle);
    private native void nativeWriteBool(long nativeHandle, boolean val);
    private native void nativeWriteInt(long nativeHandle, int val);
    private native void nativeWriteLong(long nativeHandle, long val);
    private native void nativeWriteFloat(long nativeHandle, float val);
    private native void nativeWriteDouble(long nativeHandle, double val);
    private native void nativeWriteString(long nativeHandle, String val);
    private native void nativeWriteObject(long nativeHandle, Object val);

    private native void nativeWriteBoolArray(long nativeHandle, boolean[] val);
    private native void nativeWriteIntArray(long nativeHandle, int[] val);
    private native void nativeWriteLongArray(long nativeHandle, long[] val);
    private native void nativeWriteFloatArray(long nativeHandle, float[] val);
    private native void nativeWriteDoubleArray(long nativeHandle, double[] val);
    private native void nativeWriteStringArray(long nativeHandle, String[] val);
    private native void nativeWriteObjectArray(long nativeHandle, Object[] val);

    private native boolean nativeReadBool(long nativeHandle);
    private native int nativeReadInt(long nativeHandle);
    private native long nativeReadLong(long nativeHandle);
    private native float nativeReadFloat(long nativeHandle);
    private native double nativeReadDouble(long nativeHandle);
    private native String nativeReadString(long nativeHandle);
    private native Object nativeReadObject(long nativeHandle);

    private native boolean[] nativeReadBoolArray(long nativeHandle);
    private native int[] nativeReadIntArray(long nativeHandle);
    private native long[] nativeReadLongArray(long nativeHandle);
    private native float[] nativeReadFloatArray(long nativeHandle);
    private native double[] nativeReadDoubleArray(long nativeHandle);


    private native void nativeWrite3D(long nativeHandle, int type, float[] array);
    private native float[] nativeRead3D(long nativeHandle, int type);


    /**
     * This handle is the wrapper's only link to native memory, and nothing in this class frees it
     * on its own. release must be called, or ownership passed on through copyToNew or resetHandle.
     */
    protected long nativeHandle = 0;
    PackageImpl(){}
    /**
     * Adopts an existing handle, as copyToNew does; the new instance then owns it.
     */
    PackageImpl(long nativeHandle){this.nativeHandle = nativeHandle;}

    public long getHandle() {
        return nativeHandle;
    }

    /**
     * Drops the handle without freeing it, so whoever took the handle beforehand must call release
     * on it.
     */
    public void resetHandle() {
        nativeHandle = 0;
    }

    /**
     * Allocates only while the handle is 0, so repeated calls keep the same buffer. It returns
     * true whatever nativeAlloc returns, including 0.
     */
    public boolean alloc() {
        if(0 == nativeHandle)
            nativeHandle = nativeAlloc();

        return true;
    }

    public IPackage copyToNew() {
        // Moves the handle instead of duplicating the buffer. Afterwards this instance holds 0, so
        // its release does nothing and its next write allocates a fresh buffer, while the returned
        // package owns the old one.
        PackageImpl pkg = new PackageImpl(nativeHandle);
        resetHandle();
        return pkg;
    }

    @Override
    public boolean release() {
        // Frees the buffer once and zeros the handle, so a second release, or a release on an
        // empty package, does nothing.
        if(0 != nativeHandle)
        {
            nativeRelease(nativeHandle);
            nativeHandle = 0;
        }

        return true;
    }


    public boolean write(boolean val) {
        // Every write allocates first, so writing to a new or released package starts a fresh
        // buffer. Every write returns true.
        alloc();
        nativeWriteBool(nativeHandle, val);
        return true;
    }

    @Override
    public boolean write(int val){
        alloc();
        nativeWriteInt(nativeHandle, val);
        return true;
    }

    @Override
    public boolean write(long val) {
        alloc();
        nativeWriteLong(nativeHandle, val);
        return true;
    }

    @Override
    public boolean write(float val) {
        alloc();
        nativeWriteFloat(nativeHandle, val);
        return true;
    }

    public boolean write(double val) {
        alloc();
        nativeWriteDouble(nativeHandle, val);
        return true;
    }
    public boolean write(Rect3d val) {
        alloc();
        // Rect3d layout: indices 0 to 2 hold the center x, y, z, and 3 to 6 the four
        // mLeftUpRightBotton values, in the order readRect3d expects.
        float[] arr = new float[7];

        arr[0] = val.mCenter.x;
        arr[1] = val.mCenter.y;
        arr[2] = val.mCenter.z;
        arr[3] = val.mLeftUpRightBotton[0];
        arr[4] = val.mLeftUpRightBotton[1];
        arr[5] = val.mLeftUpRightBotton[2];
        arr[6] = val.mLeftUpRightBotton[3];
        nativeWrite3D(nativeHandle, TYPE_RECT3D, arr);
        return true;
    }

    public boolean write(PlaneXY3d val){
        alloc();
        // PlaneXY3d layout: the start vector's x, y, z at 0 to 2 and the end vector's at 3 to 5,
        // matching readPlaneXY3d.
        float[] arr = new float[6];
        arr[0] = val.mStartVector.x;
        arr[1] = val.mStartVector.y;
        arr[2] = val.mStartVector.z;
        arr[3] = val.mEndVector.x;
        arr[4] = val.mEndVector.y;
        arr[5] = val.mEndVector.z;
        nativeWrite3D(nativeHandle, TYPE_PLANE_XY3D, arr);
        return true;
    }

    public boolean write(String val) {
        alloc();
        nativeWriteString(nativeHandle, val);
        return true;
    }

    @Override
    public boolean write(Object val) {
        alloc();
        nativeWriteObject(nativeHandle, val);
        return true;
    }

    public boolean writeArray(boolean[] val) {
        alloc();
        nativeWriteBoolArray(nativeHandle, val);
        return true;
    }

    @Override
    public boolean writeArray(int[] val) {
        alloc();
        nativeWriteIntArray(nativeHandle, val);
        return true;
    }

    public boolean writeArray(long[] val) {
        alloc();
        nativeWriteLongArray(nativeHandle, val);
        return true;
    }

    @Override
    public boolean writeArray(float[] val) {
        alloc();
        nativeWriteFloatArray(nativeHandle, val);
        return true;
    }

    public boolean writeArray(double[] val) {
        alloc();
        nativeWriteDoubleArray(nativeHandle, val);
        return true;
    }

    public boolean writeArray(Rect3d[] val){
        alloc();
        // Records are packed back to back with stride 7, so element 2 fills indices 14 to 20. An
        // empty input writes a zero-length array under the array type code.
        float[] arr = new float[val.length * 7];
        int index = 0;
        for(Rect3d r : val)
        {
            arr[7 * index + 0] = r.mCenter.x;
            arr[7 * index + 1] = r.mCenter.y;
            arr[7 * index + 2] = r.mCenter.z;
            arr[7 * index + 3] = r.mLeftUpRightBotton[0];
            arr[7 * index + 4] = r.mLeftUpRightBotton[1];
            arr[7 * index + 5] = r.mLeftUpRightBotton[2];
            arr[7 * index + 6] = r.mLeftUpRightBotton[3];
            ++index;
        }

        nativeWrite3D(nativeHandle, TYPE_RECT3D_ARRAY, arr);
        return true;
    }
    public boolean writeArray(PlaneXY3d[] val){
        alloc();
        // Stride 6 here, so element 2 fills indices 12 to 17. An empty input again writes a
        // zero-length array.
        float[] arr = new float[val.length * 6];
        int index = 0;
        for(PlaneXY3d r : val)
        {
            arr[6 * index + 0] = r.mStartVector.x;
            arr[6 * index + 1] = r.mStartVector.y;
            arr[6 * index + 2] = r.mStartVector.z;
            arr[6 * index + 3] = r.mEndVector.x;
            arr[6 * index + 4] = r.mEndVector.y;
            arr[6 * index + 5] = r.mEndVector.z;
            ++index;
        }

        nativeWrite3D(nativeHandle, TYPE_PLANE_XY3D_ARRAY, arr);
        return true;
    }

    public boolean writeArray(String[] val) {
        alloc();
        nativeWriteStringArray(nativeHandle, val);
        return true;
    }

    public boolean writeArray(Object[] val) {
        alloc();
        nativeWriteObjectArray(nativeHandle, val);
        return true;
    }

    public boolean readBool() {
        // Reads never allocate. The assert is checked only when Java assertions are enabled;
        // otherwise a 0 handle goes straight to the native call.
        assert 0 != nativeHandle;
        return nativeReadBool(nativeHandle);
    }

    @Override
    public int readInt(){
        assert 0 != nativeHandle;
        return nativeReadInt(nativeHandle);
    }

    @Override
    public long readLong() {
        assert 0 != nativeHandle;
        return nativeReadLong(nativeHandle);
    }

    @Override
    public float readFloat() {
        assert 0 != nativeHandle;
        return nativeReadFloat(nativeHandle);
    }

    public double readDouble() {
        assert 0 != nativeHandle;
        return nativeReadDouble(nativeHandle);
    }
    public Rect3d readRect3d() {
        assert 0 != nativeHandle;
        // The returned array must hold at least 7 floats, or indexing it throws
        // ArrayIndexOutOfBoundsException.
        float[] arr = nativeRead3D(nativeHandle, TYPE_RECT3D);
        Rect3d r = new Rect3d();
        r.mCenter = new Vector(arr[0], arr[1], arr[2]);
        r.mLeftUpRightBotton[0] = arr[3];
        r.mLeftUpRightBotton[1] = arr[4];
        r.mLeftUpRightBotton[2] = arr[5];
        r.mLeftUpRightBotton[3] = arr[6];
        return r;
    }

    public PlaneXY3d readPlaneXY3d(){
        assert 0 != nativeHandle;
        // The returned array must hold at least 6 floats, or indexing it throws
        // ArrayIndexOutOfBoundsException.
        float[] arr = nativeRead3D(nativeHandle, TYPE_PLANE_XY3D);
        PlaneXY3d r = new PlaneXY3d();
        r.mStartVector = new Vector(arr[0], arr[1], arr[2]);
        r.mEndVector = new Vector(arr[3], arr[4], arr[5]);
        return r;
    }
    public String readString() {
        assert 0 != nativeHandle;
        return nativeReadString(nativeHandle);
    }

    @Override
    public Object readObject() {
        assert 0 != nativeHandle;
        return nativeReadObject(nativeHandle);
    }

    public boolean[] readBoolArray() {
        assert 0 != nativeHandle;
        return nativeReadBoolArray(nativeHandle);
    }
    public int[] readIntArray() {
        assert 0 != nativeHandle;
        return nativeReadIntArray(nativeHandle);
    }
    public long[] readLongArray() {
        assert 0 != nativeHandle;
        return nativeReadLongArray(nativeHandle);
    }
    public float[] readFloatArray() {
        assert 0 != nativeHandle;
        return nativeReadFloatArray(nativeHandle);
    }
    public double[] readDoubleArray() {
        assert 0 != nativeHandle;
        return nativeReadDoubleArray(nativeHandle);
    }
    public Rect3d[] readRect3dArray() {
        assert 0 != nativeHandle;
        float[] arr = nativeRead3D(nativeHandle, TYPE_RECT3D_ARRAY);

        // Integer division drops a trailing partial record, so 15 floats yield two Rect3d values
        // and the last float is ignored. An empty array yields an empty result.
        Rect3d[] rs = new Rect3d[arr.length / 7];
        for(int i=0; i<rs.length; ++i){
            Rect3d r = new Rect3d();
            r.mCenter = new Vector(arr[7 * i + 0], arr[7 * i + 1], arr[7 * i + 2]);
            r.mLeftUpRightBotton[0] = arr[7 * i + 3];
            r.mLeftUpRightBotton[1] = arr[7 * i + 4];
            r.mLeftUpRightBotton[2] = arr[7 * i + 5];
            r.mLeftUpRightBotton[3] = arr[7 * i + 6];
            rs[i] = r;
        }

        return rs;
    }

    public PlaneXY3d[] readPlaneXY3dArray(){
        assert 0 != nativeHandle;
        float[] arr = nativeRead3D(nativeHandle, TYPE_PLANE_XY3D_ARRAY);

        // Integer division by the stride of 6 drops any partial record, so 13 floats yield two
        // planes.
        PlaneXY3d[] rs = new PlaneXY3d[arr.length / 6];
        for(int i=0; i<rs.length; ++i){
            PlaneXY3d r = new PlaneXY3d();
            r.mStartVector = new Vector(arr[6 * i + 0], arr[6 * i + 1], arr[6 * i + 2]);
            r.mEndVector = new Vector(arr[6 * i + 3], arr[6 * i + 4], arr[6 * i + 5]);
            rs[i] = r;
        }

        return rs;
    }
}
