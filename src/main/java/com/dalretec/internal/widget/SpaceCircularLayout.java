/*
 * Places its children on a circular arc, or on a full circle, inside its own bounds, and turns
 * each child so that its top faces away from the arc's center. The arc's position and every item's
 * size come from the SpaceChoiceLayout.LayoutParams that this view itself carries. onMeasure
 * measures each child at that item size and takes the offered size for itself. onLayout then picks
 * a center point, a radius and an angle range for the chosen position, spreads the children evenly
 * over that range, and records each child's rotation in its SpaceCircularLayout.LayoutParams.
 */
package com.dalretec.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SpaceCircularLayout extends ViewGroup {

    public SpaceCircularLayout(Context context) {
        super(context);
    }

    public SpaceCircularLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpaceCircularLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The cast throws ClassCastException unless the parent gave this view
        // SpaceChoiceLayout.LayoutParams. itemSize serves as both width and height, so every child
        // gets a square slot.
        final SpaceChoiceLayout.LayoutParams layoutParams = (SpaceChoiceLayout.LayoutParams) getLayoutParams();

        final int height = b - t;
        final int width = r - l;

        final int itemWidth = layoutParams.itemSize;
        final int itemHeight = layoutParams.itemSize;
        // Halves are truncated, so an odd itemSize of 61 gives halfWidth 30, and each child box
        // below becomes 60 pixels wide around its arc point.
        final int halfWidth = itemWidth / 2;
        final int halfHeight = itemHeight / 2;

        //The angle at which it starts
        double startingAngle = 0.0f;
        //The angle at which it ends
        double endingAngle = 0.0f;

        int centerX = 0;
        int centerY = 0;
        double radius = 0.0f;

        final int childCount = getChildCount();
        double angle = 0.0f;

        // If position matches no case, center, radius and step all stay zero, and every child is
        // centered on this view's top-left corner with rotation 90.
        switch (layoutParams.position)
        {
            case SpaceChoiceLayout.POSITION_TOP_LEFT:
                // Arc around the top-left corner
                radius = (double) height - (double) halfHeight;
                // Both ends of the arc are inset by asin(half / radius), so the first and last
                // item centers sit half an item from the straight edges and their boxes stay
                // inside the view. Example: height 300 and itemSize 60 give radius 270 and an
                // inset of asin(30 / 270), about 0.111 rad. The first center then lands at about y
                // = 30, so that item's top meets y = 0. When height is less than itemSize the
                // argument exceeds 1 and Math.asin returns NaN.
                angle = Math.asin(((double) halfHeight) / radius);
                startingAngle = (0.0f) + angle;
                endingAngle = (Math.PI / 2) - angle;
                centerX = 0;
                centerY = 0;
                // The step divides the range by childCount - 1, so the first and last children sit
                // exactly on the two ends. Continuing the example, four children get a step of
                // (1.460 - 0.111) / 3, about 0.450 rad. A single child gets step zero and sits at
                // the starting angle.
                if(childCount > 1)
                    angle = ((endingAngle - startingAngle) / ((double)childCount - 1.0));
                else
                    angle = 0.0;
                break;
            case SpaceChoiceLayout.POSITION_MIDDLE_LEFT:
                // Arc around the middle of the left edge
                radius = (double) width - (double) halfWidth;
                angle = Math.asin(((double) halfWidth) / radius);
                // Angles use screen coordinates, where y grows downward: 0 points right, PI / 2
                // points down and -PI / 2 points up. This range therefore sweeps from up, through
                // right, to down.
                startingAngle = (-Math.PI / 2) + angle;
                endingAngle = (Math.PI / 2) - angle;
                centerX = 0;
                centerY = height / 2;
                if(childCount > 1)
                    angle = ((endingAngle - startingAngle) / ((double)childCount - 1.0));
                else
                    angle = 0.0;
                break;
            case SpaceChoiceLayout.POSITION_BOTTOM_LEFT:
                // Arc around the bottom-left corner
                radius = (double) width - (double) halfWidth;
                angle = Math.asin(((double) halfWidth) / radius);
                startingAngle = (-Math.PI / 2) + angle;
                endingAngle = 0.0f - angle;
                centerX = 0;
                centerY = height;
                if(childCount > 1)
                    angle = ((endingAngle - startingAngle) / ((double)childCount - 1.0));
                else
                    angle = 0.0;
                break;
            case SpaceChoiceLayout.POSITION_TOP_CENTER:
                // Arc around the middle of the top edge
                radius = (double) height - (double) halfHeight;
                angle = Math.asin(((double) halfHeight) / radius);
                startingAngle = (0.0) + angle;
                endingAngle = (Math.PI) - angle;
                centerX = width / 2;
                centerY = 0;
                if(childCount > 1)
                    angle = ((endingAngle - startingAngle) / ((double)childCount - 1.0));
                else
                    angle = 0.0;
                break;
            case SpaceChoiceLayout.POSITION_CENTER:
                // Full circle around the center of the view
                radius = (double) (height / 2) - (double) halfHeight;
                startingAngle = (0.0);
                endingAngle = (2.0 * Math.PI);
                centerX = width / 2;
                centerY = height / 2;
                // A full circle ends where it starts, so the step divides by childCount, not
                // childCount - 1. Four children get angles 0, PI / 2, PI and 3 * PI / 2, and none
                // lands on another. No edge inset applies here.
                if(childCount > 1)
                    angle = ((endingAngle - startingAngle) / ((double)childCount));
                else
                    angle = 0.0;
                break;
            case SpaceChoiceLayout.POSITION_BOTTOM_CENTER:
                // Arc around the middle of the bottom edge
                radius = (double) (width / 2) - (double) halfWidth;
                angle = Math.asin(((double) halfWidth) / radius);
                startingAngle = (-Math.PI) + angle;
                endingAngle = (0.0) - angle;
                centerX = width / 2;
                centerY = height;
                if(childCount > 1)
                    angle = ((endingAngle - startingAngle) / ((double)childCount - 1.0));
                else
                    angle = 0.0;
                break;
            case SpaceChoiceLayout.POSITION_TOP_RIGHT:
                // Arc around the top-right corner
                radius = (double) width - (double) halfWidth;
                angle = Math.asin(((double) halfWidth) / radius);
                startingAngle = (Math.PI / 2) + angle;
                endingAngle = (Math.PI) - angle;
                centerX = width;
                centerY = 0;
                if(childCount > 1)
                    angle = ((endingAngle - startingAngle) / ((double)childCount - 1.0));
                else
                    angle = 0.0;
                break;
            case SpaceChoiceLayout.POSITION_MIDDLE_RIGHT:
                // Arc around the middle of the right edge
                radius = (double) width - (double) halfWidth;
                angle = Math.asin(((double) halfWidth) / radius);
                startingAngle = (Math.PI / 2) + angle;
                endingAngle = (3.0 * (Math.PI / 2)) - angle;
                centerX = width;
                centerY = height / 2;
                if(childCount > 1)
                    angle = ((endingAngle - startingAngle) / ((double)childCount - 1.0));
                else
                    angle = 0.0;
                break;
            case SpaceChoiceLayout.POSITION_BOTTOM_RIGHT:
                // Arc around the bottom-right corner
                radius = (double) width - (double) halfWidth;
                angle = Math.asin(((double) halfWidth) / radius);
                startingAngle = (Math.PI) + angle;
                endingAngle = (3.0 * (Math.PI / 2)) - angle;
                centerX = width;
                centerY = height;
                if(childCount > 1)
                    angle = ((endingAngle - startingAngle) / ((double)childCount - 1.0));
                else
                    angle = 0.0;
                break;
        }

        for (int i = 0; i < childCount; ++i) {
            final View child = getChildAt(i);

            // The int cast truncates toward zero, so each offset can come out up to one pixel
            // nearer the center than the exact value.
            final int add_x = (int)(radius * Math.cos( startingAngle + i * angle));
            final int add_y = (int)(radius * Math.sin( startingAngle + i * angle));


            // (cl, ct) is the child's center point. The box spans halfWidth and halfHeight on each
            // side of it, taken from itemSize and not from the child's measured size.
            final int cl = centerX + add_x;
            final int ct = centerY + add_y;

            final int cr = cl + halfWidth;
            final int cb = ct + halfHeight;

            child.layout(cl - halfWidth, ct - halfHeight, cr, cb);

            // This cast depends on checkLayoutParams: when addView meets any other params type, it
            // swaps in one made by generateLayoutParams.
            SpaceCircularLayout.LayoutParams param = (LayoutParams) child.getLayoutParams();
            // Adding 90 degrees to the point's direction turns the child so that its top edge
            // faces outward along the radius. A child at angle 0, right of the center, gets
            // rotation 90.
            param.angle = Math.toDegrees(startingAngle + i * angle) + 90;
            // setRotation is called only when the current rotation differs by more than 0.0001
            // degrees, so a layout pass with unchanged geometry leaves the property alone.
            if(Math.abs(child.getRotation() - param.angle) > 0.0001f)
            {
                child.setRotation((float)param.angle);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        final SpaceChoiceLayout.LayoutParams layoutParams = (SpaceChoiceLayout.LayoutParams) getLayoutParams();
        int measureChildSize = layoutParams.itemSize;

        for(int i = 0; i < getChildCount(); ++i)
        {
            final View child = getChildAt(i);

            // Each child is measured at itemSize in UNSPECIFIED mode, so it may report any size.
            // onLayout ignores that result and uses itemSize.
            child.measure(MeasureSpec.makeMeasureSpec(measureChildSize, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(measureChildSize, MeasureSpec.UNSPECIFIED));
        }

        // resolveSize receives the spec's own size, so in every mode this view measures exactly
        // the offered size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }


    /**
     * Per-child params. angle holds the rotation, in degrees, that onLayout last gave the child,
     * and the copy constructor carries it over.
     */
    public static class LayoutParams extends MarginLayoutParams
    {
        double angle = 0.0f;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(SpaceCircularLayout.LayoutParams source) {
            super(source);

            angle = source.angle;
        }
    }

    public SpaceCircularLayout.LayoutParams createLayoutParams(AttributeSet attriset)
    {
        return new SpaceCircularLayout.LayoutParams(this.getContext(), attriset);
    }

    protected SpaceCircularLayout.LayoutParams createDefaultLayoutParams() {
        // Children added without params default to filling both dimensions, but onLayout still
        // sizes them from itemSize.
        return new SpaceCircularLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected SpaceCircularLayout.LayoutParams createLayoutParams(ViewGroup.LayoutParams layoutparams) {
        return new SpaceCircularLayout.LayoutParams(layoutparams);
    }

    /**
     * Returning false for any other type makes ViewGroup.addView convert the params through
     * generateLayoutParams, which keeps the child cast in onLayout from failing.
     */
    protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutparams) {
        return layoutparams instanceof SpaceCircularLayout.LayoutParams;
    }

    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutparams) {
        return createLayoutParams(layoutparams);
    }

    /**
     * Used during XML inflation for each child tag; it forwards to the public
     * createLayoutParams(AttributeSet).
     */
    public ViewGroup.LayoutParams generateLayoutParams (AttributeSet attr) {
        return createLayoutParams(attr);
    }
}
