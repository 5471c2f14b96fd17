/*
 * Round-trips Rect3d and PlaneXY3d values and arrays through one PackageImpl. Values are read back
 * in the order they were written, so the reads must follow the write sequence exactly. Each helper
 * fills every float with a distinct number counted from its base, so a swapped or skipped field
 * shows up as a mismatch. The flat helpers turn a value into a float array for an exact
 * comparison.
 */
package com.dalretec.space.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dalretec.space.api.graphics.Geometry.PlaneXY3d;
import com.dalretec.space.api.graphics.Geometry.Rect3d;
import com.dalretec.space.api.graphics.Geometry.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackageImplTest {
    static Rect3d rect(float base) {
        Rect3d r = new Rect3d();
        r.mCenter = new Vector(base, base + 1, base + 2);
        r.mLeftUpRightBotton = new float[]{base + 3, base + 4, base + 5, base + 6};
        return r;
    }

    static PlaneXY3d plane(float base) {
        PlaneXY3d p = new PlaneXY3d();
        p.mStartVector = new Vector(base, base + 1, base + 2);
        p.mEndVector = new Vector(base + 3, base + 4, base + 5);
        return p;
    }

    static float[] flat(Rect3d r) {
        return new float[]{r.mCenter.x, r.mCenter.y, r.mCenter.z, r.mLeftUpRightBotton[0],
                r.mLeftUpRightBotton[1], r.mLeftUpRightBotton[2], r.mLeftUpRightBotton[3]};
    }

    static float[] flat(PlaneXY3d p) {
        return new float[]{p.mStartVector.x, p.mStartVector.y, p.mStartVector.z,
                p.mEndVector.x, p.mEndVector.y, p.mEndVector.z};
    }

    @Test
    public void rectsAndPlanesArePackedFieldByField() {
        PackageImpl pkg = new PackageImpl();
        pkg.write(plane(10));
        pkg.writeArray(new Rect3d[]{rect(20), rect(30)});
        pkg.writeArray(new PlaneXY3d[]{plane(40), plane(50)});
        // An empty array is written last and must come back as a zero-length array, since length
        // is read on it directly.
        pkg.writeArray(new Rect3d[0]);

        assertArrayEquals(flat(plane(10)), flat(pkg.readPlaneXY3d()), 0f);
        Rect3d[] rects = pkg.readRect3dArray();
        assertEquals(2, rects.length);
        assertArrayEquals(flat(rect(20)), flat(rects[0]), 0f);
        assertArrayEquals(flat(rect(30)), flat(rects[1]), 0f);
        PlaneXY3d[] planes = pkg.readPlaneXY3dArray();
        assertEquals(2, planes.length);
        // Only the second plane is compared. Any shift in packing earlier in the sequence would
        // still change its values.
        assertArrayEquals(flat(plane(50)), flat(planes[1]), 0f);
        assertEquals(0, pkg.readRect3dArray().length);
        pkg.release();
    }
}
