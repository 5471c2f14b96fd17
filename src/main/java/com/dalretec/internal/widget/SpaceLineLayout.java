/*
 * Lays its children out as squares of the supplied itemSize in a row along the top edge or a
 * column along the left edge, a fixed step apart. The step comes from the available length and the
 * child count. Direction and item size come from the SpaceChoiceLayout.LayoutParams this view
 * carries. onMeasure measures the children at that size, and onLayout works out the step and the
 * index before which one extra step is inserted.
 */
package com.dalretec.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SpaceLineLayout extends ViewGroup {

    public SpaceLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SpaceLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpaceLineLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int height = b - t;
        final int width = r - l;


        int dw = 0;
        int dh = 0;
        int begin_x = 0;
        int begin_y = 0;

        // Each case divides by count or count + 1 in integer arithmetic, so a line without
        // children has nothing to lay out and returns here.
        final int count = getChildCount();
        if (0 == count) return;
        int startIndex = 0;

        final SpaceChoiceLayout.LayoutParams params = (SpaceChoiceLayout.LayoutParams)getLayoutParams();
        final int itemLength = params.itemSize;
        final int itemLengthHalf = params.itemSize / 2;

        switch (params.lineDirection)
        {
            case SpaceChoiceLayout.LayoutParams.LINE_LEFT:{
                // The step leaves half an item of slack. Width 400, itemSize 60 and five children
                // give dw = 370 / 5 = 74 and lefts 0, 74, 148, 222, 296. A startIndex equal to
                // count never matches a loop index, so no extra step is added.
                dw = (width - itemLengthHalf) / count;
                begin_x = 0;
                begin_y = 0;
                startIndex = count;
                } break;
            case SpaceChoiceLayout.LayoutParams.LINE_HORIZONTAL:{
                // An odd count divides by count + 1 and an even count by count, and the child at
                // startIndex is pushed one extra step along. Example: width 400, itemSize 60 and
                // four children give dw = 85 and startIndex 2. The lefts are then 0, 85, 255, 340,
                // and the slot at 170 stays empty.
                if(0 != (count % 2))
                    dw = (width - itemLength) / (count + 1);
                else
                    dw = (width - itemLength) / (count);

                startIndex = (count + 1) / 2;

                begin_x = 0;
                begin_y = 0;

            } break;
            case SpaceChoiceLayout.LayoutParams.LINE_RIGHT:{
                dw = (width - itemLengthHalf) / count;
                // Starting at -itemLengthHalf, with the extra step before index 0, shifts the row
                // right. With width 400, itemSize 60 and five children, the lefts become 44, 118,
                // 192, 266, 340, and the last child ends at 400.
                begin_x = -itemLengthHalf;
                begin_y = 0;
                startIndex = 0;
                } break;
            case SpaceChoiceLayout.LayoutParams.LINE_UP:{
                dh = (height - itemLengthHalf) / count;
                begin_x = 0;
                begin_y = 0;
                startIndex = count;
            } break;
            case SpaceChoiceLayout.LayoutParams.LINE_VERTICAL:{
                if(0 != (count % 2))
                    dh = (height - itemLength) / (count + 1);
                else
                    dh = (height - itemLength) / (count);

                startIndex = (count + 1) / 2;
                begin_x = 0;
                begin_y = 0;

            } break;
            case SpaceChoiceLayout.LayoutParams.LINE_DOWN:{
                dh = (height - itemLengthHalf) / count;
                begin_x = 0;
                begin_y = -itemLengthHalf;
                startIndex = 0;
            } break;
        }


        //Layout each of the children using the appropriate spacing
        int end_x = 0;
        int end_y = 0;
        for(int i=0; i<getChildCount(); i++)
        {
            // For a known direction only one of dw and dh is nonzero, so the other coordinate
            // stays at its start value. An unknown direction leaves both at zero and stacks every
            // child at the origin.
            if(startIndex == i)
            {
                begin_x += dw;
                begin_y += dh;
            }

            final View child = getChildAt(i);

            end_x = begin_x + itemLength;
            end_y = begin_y + itemLength;

            // Each child is laid out at itemSize in both dimensions, whatever its measured size.
            child.layout(begin_x, begin_y, end_x, end_y);


            begin_x += dw;
            begin_y += dh;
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

            child.measure(MeasureSpec.makeMeasureSpec(measureChildSize, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(measureChildSize, MeasureSpec.UNSPECIFIED));
        }

        // resolveSize receives the spec's own size, so this view measures exactly the offered size
        // in every mode.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
