/*
 * Groups small mutable value classes: a vector of three floats, a point that is only a vector, a
 * 3D rectangle, and a plane given by a start and an end vector.
 */
package com.dalretec.space.api.graphics;

/**
 * Plain 3D values that go to the renderer in packages.
 */
public class Geometry {
    public static class Vector {
        public float x;
        public float y;
        public float z;

        public Vector(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    public static class Point extends Vector {
        public Point(float x, float y, float z) {
            super(x, y, z);
        }
    }

    /**
     * A rectangle around mCenter; mLeftUpRightBotton holds its left, up, right and bottom.
     */
    public static class Rect3d {
        public Vector mCenter;
        /**
         * Each Rect3d starts with a zeroed four-float array, while mCenter stays null until it is
         * set.
         */
        public float[] mLeftUpRightBotton = new float[4];
    }

    public static class PlaneXY3d {
        public Vector mStartVector;
        public Vector mEndVector;
    }
}
