/*
 * Checks, by measured bounds, how the layout widgets place their children. SpaceChoiceLayout puts
 * a head at one of nine positions with a bar or circle beside it, and addView rewrites a bar's
 * requested direction from that position. SpaceLineLayout and SpaceCircularLayout space out their
 * items, and YapaStackLayout shows only its top entry. Helpers build a choice layout from
 * attributes, force an exact measure and layout, and read a child's frame as a Rect, so each
 * expectation is a literal rectangle.
 */
package com.dalretec.internal.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalretec.R;
import com.dalretec.internal.layout.YapaStackLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetLayoutTest {
    final Activity context = Robolectric.buildActivity(Activity.class).create().get();

    /**
     * Measures with EXACTLY specs and lays out at the origin. The view therefore takes the given
     * size whatever it asks for, and its children get their frames within the test call.
     */
    static void place(View view, int width, int height) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /**
     * Left, top, right and bottom relative to the parent, which is the frame the expected
     * rectangles are written in.
     */
    static Rect bounds(View view) {
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** A choice layout at the position, itemSize 40 px, groupSize 0.5. */
    SpaceChoiceLayout choice(int position) {
        // The attribute set is built in code, so each call gives a fresh layout with only these
        // three attributes, their values given as text.
        return new SpaceChoiceLayout(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.position, String.valueOf(position))
                .addAttribute(R.attr.itemSize, "40px")
                .addAttribute(R.attr.groupSize, "0.5")
                .build());
    }

    /** The direction addView leaves on a bar that asks for the given one. */
    int barDirection(int position, int asked) {
        // Bare params with zero size, since only lineDirection matters here.
        SpaceChoiceLayout.LayoutParams params = new SpaceChoiceLayout.LayoutParams(0, 0);
        params.lineDirection = asked;
        // addView may rewrite lineDirection in the same params object that is read back below. The
        // result is therefore whatever the layout stored into it.
        choice(position).addView(new SpaceLineLayout(context), params);
        return params.lineDirection;
    }

    @Test
    public void theChoiceLayoutPlacesItsHeadAndItsBarOrCircleAtEachPosition() {
        // Positions run down each column first. position / 3 picks the column, at x 0, 480 or 960
        // (1000 - 40). position % 3 picks the row, at y 0, 230 or 460 (500 - 40). For example,
        // position 5 is column 1, row 2, so its 40 px head sits at (480, 460).
        Rect[] heads = {new Rect(0, 0, 40, 40), new Rect(0, 230, 40, 270), new Rect(0, 460, 40, 500),
                new Rect(480, 0, 520, 40), new Rect(480, 230, 520, 270), new Rect(480, 460, 520, 500),
                new Rect(960, 0, 1000, 40), new Rect(960, 230, 1000, 270), new Rect(960, 460, 1000, 500)};
        // A bar is 500 px wide (groupSize 0.5 of 1000) and 40 px high (itemSize), on the head's
        // row. By column, it starts at the left edge, is centred from 250 to 750, or ends at the
        // right edge.
        Rect[] bars = {new Rect(0, 0, 500, 40), new Rect(0, 230, 500, 270), new Rect(0, 460, 500, 500),
                new Rect(250, 0, 750, 40), new Rect(250, 230, 750, 270), new Rect(250, 460, 750, 500),
                new Rect(500, 0, 1000, 40), new Rect(500, 230, 1000, 270), new Rect(500, 460, 1000, 500)};
        // at an edge's middle the circle is half as wide or high
        Rect[] circles = {new Rect(0, 0, 250, 250), new Rect(0, 125, 125, 375), new Rect(0, 250, 250, 500),
                new Rect(375, 0, 625, 125), new Rect(375, 125, 625, 375), new Rect(375, 375, 625, 500),
                new Rect(750, 0, 1000, 250), new Rect(875, 125, 1000, 375), new Rect(750, 250, 1000, 500)};
        for (int position = 0; position < 9; position++) {
            SpaceChoiceLayout layout = choice(position);
            View head = new View(context);
            layout.addView(head);
            SpaceChoiceLayout.LayoutParams params = new SpaceChoiceLayout.LayoutParams(0, 0);
            params.lineDirection = SpaceChoiceLayout.LayoutParams.LINE_HORIZONTAL;
            SpaceLineLayout bar = new SpaceLineLayout(context);
            bar.addView(new View(context));
            // The params go on the bar before addView, so the choice layout sees LINE_HORIZONTAL
            // when the bar arrives.
            bar.setLayoutParams(params);
            layout.addView(bar);
            // Every position uses the same 1000 by 500 size, so all expected rectangles share one
            // frame.
            place(layout, 1000, 500);
            assertEquals("head at " + position, heads[position], bounds(head));
            assertEquals("bar at " + position, bars[position], bounds(bar));

            // At a corner the circle is 250 by 250, half the 500 px height. Position 8, for
            // example, puts it at the bottom right, x 750 to 1000 and y 250 to 500.
            View circle = new SpaceCircularLayout(context);
            layout.addView(circle);
            place(layout, 1000, 500);
            // Three views were added yet only two remain, so adding the circle took an earlier
            // child out.
            assertEquals(2, layout.getChildCount());
            assertEquals("circle at " + position, circles[position], bounds(circle));
        }
    }

    @Test
    public void barsPointAwayFromTheirCorner() {
        // Reads back the direction addView leaves for a horizontal, a vertical and an unrecognised
        // request at each position. In the table, the horizontal result depends only on the column
        // (2, 1, 0 for columns 0, 1, 2). The vertical result depends only on the row (5, 4, 3 for
        // rows 0, 1, 2).
        int horizontal = SpaceChoiceLayout.LayoutParams.LINE_HORIZONTAL;
        int vertical = SpaceChoiceLayout.LayoutParams.LINE_VERTICAL;
        // 9 serves as an unrecognised direction. At the four corners (positions 0, 2, 6, 8) it is
        // replaced by the value a vertical request gets there. At every other position it is left
        // as 9.
        int unknown = 9;
        int[][] expected = {
                // horizontal, vertical, unknown, for positions 0 to 8
                {2, 5, 5}, {2, 4, 9}, {2, 3, 3},
                {1, 5, 9}, {1, 4, 9}, {1, 3, 9},
                {0, 5, 5}, {0, 4, 9}, {0, 3, 3}};
        for (int position = 0; position < 9; position++) {
            assertEquals("horizontal at " + position, expected[position][0], barDirection(position, horizontal));
            assertEquals("vertical at " + position, expected[position][1], barDirection(position, vertical));
            assertEquals("unknown at " + position, expected[position][2], barDirection(position, unknown));
        }
    }

    @Test
    public void lineAndCircularLayoutsPlaceTheirChildren() {
        // One params object is shared by the line and changed in place between layouts. The second
        // place call therefore sees LINE_UP without another setLayoutParams.
        SpaceChoiceLayout.LayoutParams params = new SpaceChoiceLayout.LayoutParams(0, 0);
        params.itemSize = 100;
        params.lineDirection = SpaceChoiceLayout.LayoutParams.LINE_HORIZONTAL;
        SpaceLineLayout line = new SpaceLineLayout(context);
        line.setLayoutParams(params);
        for (int i = 0; i < 3; i++) {
            line.addView(new View(context));
        }
        // Three 100 px items in a 500 px line leave 200 px free. The asserts show 100 px of it
        // between the second and third items, and 100 px after the third.
        place(line, 500, 100);
        // a centred line leaves a gap at its middle
        assertEquals(new Rect(0, 0, 100, 100), bounds(line.getChildAt(0)));
        assertEquals(new Rect(100, 0, 200, 100), bounds(line.getChildAt(1)));
        assertEquals(new Rect(300, 0, 400, 100), bounds(line.getChildAt(2)));

        params.lineDirection = SpaceChoiceLayout.LayoutParams.LINE_UP;
        // Facing up in a 100 by 400 area, items are 116 px apart: child 1 spans y 116 to 216 and
        // child 2 spans 232 to 332. That is a 16 px space after each 100 px item; child 0 is not
        // checked.
        place(line, 100, 400);
        assertEquals(new Rect(0, 116, 100, 216), bounds(line.getChildAt(1)));
        assertEquals(new Rect(0, 232, 100, 332), bounds(line.getChildAt(2)));
        // a line without children lays out too
        line.removeAllViews();
        place(line, 100, 400);

        SpaceChoiceLayout.LayoutParams around = new SpaceChoiceLayout.LayoutParams(0, 0);
        around.itemSize = 100;
        around.position = SpaceChoiceLayout.POSITION_CENTER;
        SpaceCircularLayout circle = new SpaceCircularLayout(context);
        circle.setLayoutParams(around);
        for (int i = 0; i < 4; i++) {
            circle.addView(new View(context));
        }
        // The radius of 150 is 200 minus half the 100 px item. Centres fall at (350, 200), (200,
        // 350), (50, 200) and (200, 50) for children 0 to 3, stepping a quarter turn clockwise on
        // screen.
        place(circle, 400, 400);
        // a full circle of radius 150 around (200, 200), each child turned to face out
        Rect[] expected = {new Rect(300, 150, 400, 250), new Rect(150, 300, 250, 400),
                new Rect(0, 150, 100, 250), new Rect(150, 0, 250, 100)};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i], bounds(circle.getChildAt(i)));
            // Rotation grows with the index: 90, 180, 270 and 360 degrees. Child 3 therefore reads
            // 360, not 0.
            assertEquals(90f * (i + 1), circle.getChildAt(i).getRotation(), 0.01f);
        }
    }

    @Test
    public void theStackShowsOnlyItsTopChild() {
        YapaStackLayout stack = new YapaStackLayout(context);
        View[] views = {new View(context), new View(context), new View(context)};
        for (View view : views) {
            stack.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The visibility checked belongs to each view's own parent, and the three parents differ.
        // So the stack wraps every child and hides or shows the wrapper, not the added view.
        assertEquals(View.INVISIBLE, ((View) views[0].getParent()).getVisibility());
        assertEquals(View.INVISIBLE, ((View) views[1].getParent()).getVisibility());
        assertEquals(View.VISIBLE, ((View) views[2].getParent()).getVisibility());

        // removeView, given the inner view, drops its wrapper too (count 2), and the new top's
        // wrapper becomes visible.
        stack.removeView(views[2]);
        assertEquals(2, stack.getChildCount());
        assertEquals(View.VISIBLE, ((View) views[1].getParent()).getVisibility());

        // one put below the top starts hidden
        View below = new View(context);
        // Index 0 inserts below the current top, which keeps its visibility.
        stack.addView(below, 0);
        assertEquals(View.INVISIBLE, ((View) below.getParent()).getVisibility());
        assertEquals(View.VISIBLE, ((View) views[1].getParent()).getVisibility());
    }
}
