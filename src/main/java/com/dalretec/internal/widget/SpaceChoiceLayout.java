/*
 * Places one head view and one choice child, which is a SpaceLineLayout bar or a
 * SpaceCircularLayout, at one of nine anchor points inside this container. The anchor, the head's
 * pixel size and the choice child's share of the container come from styled attributes read in the
 * XML constructors. A bar's direction comes from its own layout params. addView sorts each child
 * by its class, attaches the shared click listener to the head, drops any earlier choice child and
 * bends a bar's direction to suit the anchor. onMeasure and onLayout then size and place the head
 * as an itemSize square and the choice child as a groupSize fraction of the container. A head view
 * must be added before either pass runs, because both passes compare every child against it.
 */
package com.dalretec.internal.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import unnamed.ChoiceToggleListener;
import unnamed.YapaSessionHolder;

/**
 * Children are placed in this view's own coordinates, with (0, 0) at its top left. The l, t, r and
 * b passed to onLayout are used only for their differences and their midpoints.
 */
public class SpaceChoiceLayout extends ViewGroup
{
    /**
     * Used as a raw pixel count when the attribute is absent. It is not converted from dp. It sets
     * both the head's side and the thickness of a bar.
     */
    private static final int DEFAULT_ITEM_SIZE = 30;
    /**
     * Fraction of a container dimension given to the choice child. With the default 0.6 and a 1000
     * px wide container, a full horizontal bar is (int)(0.6 * 1000) = 600 px wide.
     */
    private static final float DEFAULT_GROUP_SIZE = 0.6f;

    /**
     * The nine anchors are numbered 3 * column + row, with columns left, center and right and rows
     * top, middle and bottom. For example, BOTTOM_RIGHT is 3 * 2 + 2 = 8. A value outside 0..8
     * matches no case in the layout switches, so no child gets placed.
     */
    public static final int POSITION_TOP_LEFT = 0;
    public static final int POSITION_MIDDLE_LEFT = 1;
    public static final int POSITION_BOTTOM_LEFT = 2;
    public static final int POSITION_TOP_CENTER = 3;
    public static final int POSITION_CENTER = 4;
    public static final int POSITION_BOTTOM_CENTER = 5;
    public static final int POSITION_TOP_RIGHT = 6;
    public static final int POSITION_MIDDLE_RIGHT = 7;
    public static final int POSITION_BOTTOM_RIGHT = 8;

    /**
     * Side of the square head view in pixels. It is also the cross-axis thickness of a bar child.
     */
    protected int itemSize = DEFAULT_ITEM_SIZE;

    /**
     * Multiplied by the container width or height, or by the smaller of the two for a circular
     * child, to size the choice child.
     */
    protected float groupSize = DEFAULT_GROUP_SIZE;

    /**
     * The anchor that every child of this layout is placed against. It is also copied into each
     * child's LayoutParams.position.
     */
    protected int position = POSITION_TOP_LEFT;

    /**
     * The most recently added child that is neither a line nor a circular layout. onLayout and
     * onMeasure pick it out by equals().
     */
    public View headView = null;

    /**
     * The single line or circular child now shown. addView removes the previous one before storing
     * a new one.
     */
    public View currentChild = null;

    /**
     * Makes only the first choice child added start INVISIBLE. Later replacements keep whatever
     * visibility they arrive with.
     */
    protected boolean needsInitialHide = true;

    /**
     * One listener instance, built with this layout, that addView attaches to each head view it
     * receives.
     */
    protected OnClickListener clickListener = null;

    /**
     * The listener is created before the attributes are read. Children are added only after
     * construction, so addView always finds a listener.
     */
    public SpaceChoiceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clickListener = new ChoiceToggleListener(this);
        readAttributes(attrs);
    }

    public SpaceChoiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        clickListener = new ChoiceToggleListener(this);
        readAttributes(attrs);
    }

    /**
     * The code-only constructor reads no attributes, so the defaults stay in place: 30 px items, a
     * 0.6 share and the TOP_LEFT anchor.
     */
    public SpaceChoiceLayout(Context context) {
        super(context);
        clickListener = new ChoiceToggleListener(this);
    }

    /**
     * With a null attribute set, nothing changes and the field defaults stay. The styleable array
     * and every attribute index used here come from the same YapaSessionHolder resource provider,
     * so they must agree with one another.
     */
    private void readAttributes(AttributeSet attrs) {
        if (null != attrs) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, YapaSessionHolder.getResource().getStyledAttributes_yapachoice());

            // getLayoutDimension returns a pixel size, or the MATCH_PARENT (-1) or WRAP_CONTENT
            // (-2) constants if the attribute holds one of those enum values. Such a negative
            // value would flow into itemSize unchanged.
            itemSize = a.getLayoutDimension(YapaSessionHolder.getResource().getStyledAttribute_yapachoice_itemSize(), DEFAULT_ITEM_SIZE);
            groupSize = a.getFloat(YapaSessionHolder.getResource().getStyledAttribute_yapachoice_groupSize(), DEFAULT_GROUP_SIZE);
            position = a.getInt(YapaSessionHolder.getResource().getStyledAttribute_yapachoice_position(), POSITION_TOP_LEFT);

            // A TypedArray must be recycled after use so the framework can reuse it. No attribute
            // is read after this point.
            a.recycle();
        }
    }

    /**
     * Sorts the new child by role and rewrites fields of its params. Because this runs after
     * super.addView, the params object being changed is the one the child now holds.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        assert(params instanceof LayoutParams);
        // The cast requires the caller to pass this class's LayoutParams. Inflation reaches this
        // point through generateLayoutParams(AttributeSet), and the plain addView(View) path
        // through generateDefaultLayoutParams; both return this class's LayoutParams.
        LayoutParams choiceLayoutParams = (LayoutParams) params;
        choiceLayoutParams.position = position;

        // A child is sorted by class alone: SpaceLineLayout becomes a line, SpaceCircularLayout
        // becomes circular, and any other class becomes the head.
        if (child instanceof SpaceLineLayout) {
            choiceLayoutParams.viewType = LayoutParams.VIEW_LINE;
        } else if (child instanceof SpaceCircularLayout) {
            choiceLayoutParams.viewType = LayoutParams.VIEW_CIRCULAR;
        } else {
            choiceLayoutParams.viewType = LayoutParams.VIEW_HEAD;
        }

        // A head child gets the shared click listener and replaces the headView reference, then
        // returns early. Its itemSize param is not updated, and it never touches currentChild or
        // the initial-hide flag.
        if (LayoutParams.VIEW_HEAD == choiceLayoutParams.viewType) {
            assert(null == headView);
            child.setOnClickListener(clickListener);
            headView = child;
            return ;
        }

        // Only one choice child is kept; a new one replaces the previous one
        if (null != currentChild) {
            // By now super.addView has already attached the new child, so for a moment both choice
            // children are attached. Only the older one is removed here.
            removeView(currentChild);
            currentChild = null;
        }

        currentChild = child;

        // The flag is cleared on first use. A second choice child added later is therefore not
        // hidden, even if the first one was never shown.
        if (needsInitialHide) {
            currentChild.setVisibility(View.INVISIBLE);
            needsInitialHide = false;
        }

        // Runs for both line and circular children, before the circular case returns below.
        choiceLayoutParams.itemSize = itemSize;

        // A circular child has no direction, so only a bar goes through the direction fixes below.
        // A position outside 0..8 also leaves the direction untouched, since no case matches.
        if (LayoutParams.VIEW_LINE != choiceLayoutParams.viewType) {
            return ;
        }

        // Adjust the line direction to fit the layout's position
        switch (position) {
            // LINE_LEFT, LINE_HORIZONTAL and LINE_RIGHT are horizontal bars that run left of
            // center, centered, and right of center. LINE_UP, LINE_VERTICAL and LINE_DOWN are vertical
            // bars that run above center, centered, and below center. In a corner, each bar is
            // forced to point away from the corner. At top left, that means growing rightward
            // (LINE_RIGHT) and downward (LINE_DOWN). An unknown value is turned into LINE_DOWN
            // here.
            case POSITION_TOP_LEFT:
                switch (choiceLayoutParams.lineDirection) {
                    case LayoutParams.LINE_LEFT:
                    case LayoutParams.LINE_HORIZONTAL:
                    case LayoutParams.LINE_RIGHT:
                        choiceLayoutParams.lineDirection = LayoutParams.LINE_RIGHT;
                        break;
                    case LayoutParams.LINE_UP:
                    case LayoutParams.LINE_VERTICAL:
                    case LayoutParams.LINE_DOWN:
                        choiceLayoutParams.lineDirection = LayoutParams.LINE_DOWN;
                        break;
                    default:
                        choiceLayoutParams.lineDirection = LayoutParams.LINE_DOWN;
                        break;
                }
                break;
            // At the middle of the left edge, a horizontal bar is forced to LINE_RIGHT. Vertical
            // directions, and any unknown value, are kept as they are, because the bar sits on the
            // vertical center line and can run up, down or both ways.
            case POSITION_MIDDLE_LEFT:
                switch (choiceLayoutParams.lineDirection) {
                    case LayoutParams.LINE_LEFT:
                    case LayoutParams.LINE_HORIZONTAL:
                    case LayoutParams.LINE_RIGHT:
                        choiceLayoutParams.lineDirection = LayoutParams.LINE_RIGHT;
                        break;
                    case LayoutParams.LINE_UP:
                    case LayoutParams.LINE_VERTICAL:
                    case LayoutParams.LINE_DOWN:
                    default:
                        break;
                }
                break;
            // Mirror of TOP_LEFT for the bottom row. Vertical bars and unknown values become
            // LINE_UP, so the bar grows up from the bottom edge.
            case POSITION_BOTTOM_LEFT:
                switch (choiceLayoutParams.lineDirection) {
                    case LayoutParams.LINE_LEFT:
                    case LayoutParams.LINE_HORIZONTAL:
                    case LayoutParams.LINE_RIGHT:
                        choiceLayoutParams.lineDirection = LayoutParams.LINE_RIGHT;
                        break;
                    case LayoutParams.LINE_UP:
                    case LayoutParams.LINE_VERTICAL:
                    case LayoutParams.LINE_DOWN:
                        choiceLayoutParams.lineDirection = LayoutParams.LINE_UP;
                        break;
                    default:
                        choiceLayoutParams.lineDirection = LayoutParams.LINE_UP;
                        break;
                }
                break;
            // On the top edge's center, horizontal bars keep their direction and can grow either
            // way from centerX. Vertical bars are forced to LINE_DOWN, and unknown values stay as
            // they are.
            case POSITION_TOP_CENTER:
                switch (choiceLayoutParams.lineDirection) {
                    case LayoutParams.LINE_LEFT:
                    case LayoutParams.LINE_HORIZONTAL:
                    case LayoutParams.LINE_RIGHT:
                        break;
                    case LayoutParams.LINE_UP:
                    case LayoutParams.LINE_VERTICAL:
                    case LayoutParams.LINE_DOWN:
                        choiceLayoutParams.lineDirection = LayoutParams.LINE_DOWN;
                        break;
                    default:
                        break;
                }
                break;
            // At the center, every direction has room to grow, so nothing is changed.
            case POSITION_CENTER:
                switch (choiceLayoutParams.lineDirection) {
                    case LayoutParams.LINE_LEFT:
                    case LayoutParams.LINE_HORIZONTAL:
                    case LayoutParams.LINE_RIGHT:
                        break;
                    case LayoutParams.LINE_UP:
                    case LayoutParams.LINE_VERTICAL:
                    case LayoutParams.LINE_DOWN:
                        break;
                    default:
                        break;
                }
                break;
            // Mirror of TOP_CENTER. A vertical bar is forced to LINE_UP so it grows up from the
            // bottom edge.
            case POSITION_BOTTOM_CENTER:
                switch (choiceLayoutParams.lineDirection) {
                    case LayoutParams.LINE_LEFT:
                    case LayoutParams.LINE_HORIZONTAL:
                    case LayoutParams.LINE_RIGHT:
                        break;
                    case LayoutParams.LINE_UP:
                    case LayoutParams.LINE_VERTICAL:
                    case LayoutParams.LINE_DOWN:
                        choiceLayoutParams.lineDirection = LayoutParams.LINE_UP;
                        break;
                    default:
                        break;
                }
                break;
            // At the right edge a horizontal bar must grow leftward, which is LINE_LEFT.
            case POSITION_TOP_RIGHT:
                switch (choiceLayoutParams.lineDirection) {
                    case LayoutParams.LINE_LEFT:
                    case LayoutParams.LINE_HORIZONTAL:
                    case LayoutParams.LINE_RIGHT:
                        choiceLayoutParams.lineDirection = LayoutParams.LINE_LEFT;
                        break;
                    case LayoutParams.LINE_UP:
                    case LayoutParams.LINE_VERTICAL:
                    case LayoutParams.LINE_DOWN:
                        choiceLayoutParams.lineDirection = LayoutParams.LINE_DOWN;
                        break;
                    default:
                        choiceLayoutParams.lineDirection = LayoutParams.LINE_DOWN;
                        break;
                }
                break;
            // Mirror of MIDDLE_LEFT. Horizontal bars become LINE_LEFT, while vertical and unknown
            // values are kept.
            case POSITION_MIDDLE_RIGHT:
                switch (choiceLayoutParams.lineDirection) {
                    case LayoutParams.LINE_LEFT:
                    case LayoutParams.LINE_HORIZONTAL:
                    case LayoutParams.LINE_RIGHT:
                        choiceLayoutParams.lineDirection = LayoutParams.LINE_LEFT;
                        break;
                    case LayoutParams.LINE_UP:
                    case LayoutParams.LINE_VERTICAL:
                    case LayoutParams.LINE_DOWN:
                    default:
                        break;
                }
                break;
            // Mirror of TOP_RIGHT for the bottom row. Horizontal bars become LINE_LEFT, and
            // vertical bars and unknown values become LINE_UP.
            case POSITION_BOTTOM_RIGHT:
                switch (choiceLayoutParams.lineDirection) {
                    case LayoutParams.LINE_LEFT:
                    case LayoutParams.LINE_HORIZONTAL:
                    case LayoutParams.LINE_RIGHT:
                        choiceLayoutParams.lineDirection = LayoutParams.LINE_LEFT;
                        break;
                    case LayoutParams.LINE_UP:
                    case LayoutParams.LINE_VERTICAL:
                    case LayoutParams.LINE_DOWN:
                        choiceLayoutParams.lineDirection = LayoutParams.LINE_UP;
                        break;
                    default:
                        choiceLayoutParams.lineDirection = LayoutParams.LINE_UP;
                        break;
                }
                break;
        }
    }

    /**
     * Places the head view, then the line or circular child. The line path is taken only for
     * VIEW_LINE. Every other non-head child, including VIEW_CIRCULAR, goes through the circular
     * path.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The head check comes first for each child, so it is placed even though its viewType is
        // VIEW_HEAD. headView is dereferenced on every pass, so it must be set whenever any child
        // exists.
        for (int i = 0; i < getChildCount(); ++i) {
            final View child = getChildAt(i);

            // equals is used, not a viewType check. An earlier head view that was later replaced
            // still carries VIEW_HEAD, so it falls through to the circular path.
            if (headView.equals(child)) {
                layoutHeadChild(child, l, t, r, b);
                continue;
            }
            if (((LayoutParams)child.getLayoutParams()).viewType == LayoutParams.VIEW_LINE) {
                layoutLineChild(child, l, t, r, b);
            } else {
                layoutCircularChild(child, l, t, r, b);
            }
        }
    }

    /**
     * First picks the bar's size from the anchor and direction, then places it against that
     * anchor. A bar that runs from the center toward one edge gets half the length of one that
     * spans across the center.
     */
    private void layoutLineChild(View child, int l, int t, int r, int b) {
        int containerH = b - t;
        int containerW = r - l;
        LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
        int childInflateH = 0;
        int childInflateW = 0;

        // Along its axis a bar is groupSize times the matching container side, and across it is
        // itemSize thick. For example, in a 1000x600 container with 0.6 and 30 px, horizontal is
        // 600x30 and vertical is 30x360.
        if (POSITION_TOP_LEFT == position) {
            switch (layoutParams.lineDirection) {
                case LayoutParams.LINE_LEFT:
                case LayoutParams.LINE_HORIZONTAL:
                case LayoutParams.LINE_RIGHT:
                    childInflateW = (int) (groupSize * containerW);
                    childInflateH = itemSize;
                    break;
                case LayoutParams.LINE_UP:
                case LayoutParams.LINE_VERTICAL:
                case LayoutParams.LINE_DOWN:
                    childInflateW = itemSize;
                    childInflateH = (int) (groupSize * containerH);
                    break;
                default:
                    // Only this anchor logs an unknown direction. At other anchors an unknown
                    // direction leaves the size at 0x0.
                    Log.w("lineGroupLayout", "Don't know params : " + layoutParams.lineDirection);
                    break;
            }
        } else if (POSITION_MIDDLE_LEFT == position) {
            switch (layoutParams.lineDirection) {
                case LayoutParams.LINE_LEFT:
                case LayoutParams.LINE_HORIZONTAL:
                case LayoutParams.LINE_RIGHT:
                    childInflateW = (int) (groupSize * containerW);
                    childInflateH = itemSize;
                    break;
                case LayoutParams.LINE_UP:
                case LayoutParams.LINE_DOWN:
                    childInflateW = itemSize;
                    // The cast applies before the division, so (int)(0.6 * 600) / 2 = 360 / 2 =
                    // 180. LINE_UP and LINE_DOWN run from centerY to one side, so they get half
                    // the length of LINE_VERTICAL, which spans both sides.
                    childInflateH = (int) (groupSize * containerH) / 2;
                    break;
                case LayoutParams.LINE_VERTICAL:
                    childInflateW = itemSize;
                    childInflateH = (int) (groupSize * containerH);
                    break;
            }
        } else if (POSITION_BOTTOM_LEFT == position) {
            switch (layoutParams.lineDirection) {
                case LayoutParams.LINE_LEFT:
                case LayoutParams.LINE_HORIZONTAL:
                case LayoutParams.LINE_RIGHT:
                    childInflateW = (int) (groupSize * containerW);
                    childInflateH = itemSize;
                    break;
                case LayoutParams.LINE_UP:
                case LayoutParams.LINE_VERTICAL:
                case LayoutParams.LINE_DOWN:
                    childInflateW = itemSize;
                    childInflateH = (int) (groupSize * containerH);
                    break;
            }
        } else if (POSITION_TOP_CENTER == position) {
            switch (layoutParams.lineDirection) {
                case LayoutParams.LINE_LEFT:
                case LayoutParams.LINE_RIGHT:
                    // In the center column, LINE_LEFT and LINE_RIGHT start or end at centerX, so
                    // they get half the width. For example, (int)(0.6 * 1000) / 2 = 300.
                    childInflateW = (int) (groupSize * containerW) / 2;
                    childInflateH = itemSize;
                    break;
                case LayoutParams.LINE_HORIZONTAL:
                    childInflateW = (int) (groupSize * containerW);
                    childInflateH = itemSize;
                    break;
                case LayoutParams.LINE_UP:
                case LayoutParams.LINE_VERTICAL:
                case LayoutParams.LINE_DOWN:
                    childInflateW = itemSize;
                    childInflateH = (int) (groupSize * containerH);
                    break;
            }
        } else if (POSITION_CENTER == position) {
            switch (layoutParams.lineDirection) {
                case LayoutParams.LINE_LEFT:
                case LayoutParams.LINE_RIGHT:
                    childInflateW = (int) (groupSize * containerW) / 2;
                    childInflateH = itemSize;
                    break;
                case LayoutParams.LINE_HORIZONTAL:
                    childInflateW = (int) (groupSize * containerW);
                    childInflateH = itemSize;
                    break;
                case LayoutParams.LINE_UP:
                case LayoutParams.LINE_DOWN:
                    childInflateW = itemSize;
                    childInflateH = (int) (groupSize * containerH) / 2;
                    break;
                case LayoutParams.LINE_VERTICAL:
                    childInflateW = itemSize;
                    childInflateH = (int) (groupSize * containerH);
                    break;
            }
        } else if (POSITION_BOTTOM_CENTER == position) {
            switch (layoutParams.lineDirection) {
                case LayoutParams.LINE_LEFT:
                case LayoutParams.LINE_RIGHT:
                    childInflateW = (int) (groupSize * containerW) / 2;
                    childInflateH = itemSize;
                    break;
                case LayoutParams.LINE_HORIZONTAL:
                    childInflateW = (int) (groupSize * containerW);
                    childInflateH = itemSize;
                    break;
                case LayoutParams.LINE_UP:
                case LayoutParams.LINE_VERTICAL:
                case LayoutParams.LINE_DOWN:
                    childInflateW = itemSize;
                    childInflateH = (int) (groupSize * containerH);
                    break;
            }
        } else if (POSITION_TOP_RIGHT == position) {
            switch (layoutParams.lineDirection) {
                case LayoutParams.LINE_LEFT:
                case LayoutParams.LINE_HORIZONTAL:
                case LayoutParams.LINE_RIGHT:
                    childInflateW = (int) (groupSize * containerW);
                    childInflateH = itemSize;
                    break;
                case LayoutParams.LINE_UP:
                case LayoutParams.LINE_VERTICAL:
                case LayoutParams.LINE_DOWN:
                    childInflateW = itemSize;
                    childInflateH = (int) (groupSize * containerH);
                    break;
            }
        } else if (POSITION_MIDDLE_RIGHT == position) {
            switch (layoutParams.lineDirection) {
                case LayoutParams.LINE_LEFT:
                case LayoutParams.LINE_HORIZONTAL:
                case LayoutParams.LINE_RIGHT:
                    childInflateW = (int) (groupSize * containerW);
                    childInflateH = itemSize;
                    break;
                case LayoutParams.LINE_UP:
                case LayoutParams.LINE_DOWN:
                    childInflateW = itemSize;
                    childInflateH = (int) (groupSize * containerH) / 2;
                    break;
                case LayoutParams.LINE_VERTICAL:
                    childInflateW = itemSize;
                    childInflateH = (int) (groupSize * containerH);
                    break;
            }
        } else if (POSITION_BOTTOM_RIGHT == position) {
            switch (layoutParams.lineDirection) {
                case LayoutParams.LINE_LEFT:
                case LayoutParams.LINE_HORIZONTAL:
                case LayoutParams.LINE_RIGHT:
                    childInflateW = (int) (groupSize * containerW);
                    childInflateH = itemSize;
                    break;
                case LayoutParams.LINE_UP:
                case LayoutParams.LINE_VERTICAL:
                case LayoutParams.LINE_DOWN:
                    childInflateW = itemSize;
                    childInflateH = (int) (groupSize * containerH);
                    break;
            }
        }

        // These centers are in local coordinates, taken from the container size rather than from l
        // and t. This differs from the circular and head methods, which take an absolute midpoint
        // and subtract l or t.
        int centerX = (r - l) / 2;
        int centerY = (b - t) / 2;

        // Centered spans run from center minus half to center plus half, so an odd size loses one
        // pixel. For example, a 31 px bar gets halves of 15 and is laid out 30 px thick.
        int childHalfW = childInflateW / 2;
        int childHalfH = childInflateH / 2;

        switch (position) {
            case POSITION_TOP_LEFT:
                // Corner anchors place the bar flush with the corner whatever its direction,
                // because addView has already pointed it away from the corner.
                child.layout(0, 0, childInflateW, childInflateH);
                break;
            case POSITION_MIDDLE_LEFT:
                if (LayoutParams.LINE_LEFT == layoutParams.lineDirection
                        || LayoutParams.LINE_HORIZONTAL == layoutParams.lineDirection
                        || LayoutParams.LINE_RIGHT == layoutParams.lineDirection) {
                    // A horizontal bar at the left edge is always groupSize wide here and is
                    // centered on centerY. For example, with 600 height and 30 thickness it spans
                    // y 285..315.
                    child.layout(0, centerY - childHalfH, childInflateW, centerY + childHalfH);
                } else if (LayoutParams.LINE_UP == layoutParams.lineDirection) {
                    // LINE_UP ends at centerY and grows upward, while LINE_DOWN starts at
                    // centerY and grows downward. Each uses the halved height computed above.
                    child.layout(0, centerY - childInflateH, childInflateW, centerY);
                } else if (LayoutParams.LINE_VERTICAL == layoutParams.lineDirection) {
                    child.layout(0, centerY - childHalfH, childInflateW, centerY + childHalfH);
                } else if (LayoutParams.LINE_DOWN == layoutParams.lineDirection) {
                    // With the halved height of 180 and centerY 300, LINE_DOWN occupies y
                    // 300..480.
                    child.layout(0, centerY, childInflateW, centerY + childInflateH);
                }
                break;
            case POSITION_BOTTOM_LEFT:
                // The bottom edge is pinned at containerH, so the bar's top is containerH minus
                // its height whatever its direction.
                child.layout(0, containerH - childInflateH, childInflateW,
                        containerH);
                break;
            case POSITION_TOP_CENTER:
                if (LayoutParams.LINE_UP == layoutParams.lineDirection
                        || LayoutParams.LINE_VERTICAL == layoutParams.lineDirection
                        || LayoutParams.LINE_DOWN == layoutParams.lineDirection) {
                    // A vertical bar hangs from y 0, centered on centerX. For example, with
                    // itemSize 30 and centerX 500, it spans x 485..515.
                    child.layout(centerX - childHalfW, 0, centerX + childHalfW, childInflateH);
                } else if (LayoutParams.LINE_LEFT == layoutParams.lineDirection) {
                    // LINE_LEFT ends at centerX and grows leftward, while LINE_RIGHT starts at
                    // centerX and grows rightward. Each uses the halved width.
                    child.layout(centerX - childInflateW, 0, centerX, childInflateH);
                } else if (LayoutParams.LINE_HORIZONTAL == layoutParams.lineDirection) {
                    child.layout(centerX - childHalfW, 0, centerX + childHalfW, childInflateH);
                } else if (LayoutParams.LINE_RIGHT == layoutParams.lineDirection) {
                    child.layout(centerX, 0, centerX + childInflateW, childInflateH);
                }
                break;
            case POSITION_CENTER:
                // Worked case for a 1000x600 container, 0.6 and 30 px. LINE_UP is 30x180 and lands
                // at (485, 120, 515, 300), while LINE_RIGHT is 300x30 and lands at (500, 285, 800,
                // 315).
                if (LayoutParams.LINE_UP == layoutParams.lineDirection) {
                    child.layout(centerX - childHalfW, centerY - childInflateH, centerX + childHalfW, centerY);
                } else if (LayoutParams.LINE_VERTICAL == layoutParams.lineDirection) {
                    child.layout(centerX - childHalfW, centerY - childHalfH, centerX + childHalfW, centerY + childHalfH);
                } else if (LayoutParams.LINE_DOWN == layoutParams.lineDirection) {
                    child.layout(centerX - childHalfW, centerY, centerX + childHalfW, centerY + childInflateH);
                } else if (LayoutParams.LINE_LEFT == layoutParams.lineDirection) {
                    child.layout(centerX - childInflateW, centerY - childHalfH, centerX, centerY + childHalfH);
                } else if (LayoutParams.LINE_HORIZONTAL == layoutParams.lineDirection) {
                    child.layout(centerX - childHalfW, centerY - childHalfH, centerX + childHalfW, centerY + childHalfH);
                } else if (LayoutParams.LINE_RIGHT == layoutParams.lineDirection) {
                    child.layout(centerX, centerY - childHalfH, centerX + childInflateW, centerY + childHalfH);
                }
                break;
            case POSITION_BOTTOM_CENTER:
                if (LayoutParams.LINE_UP == layoutParams.lineDirection
                        || LayoutParams.LINE_VERTICAL == layoutParams.lineDirection
                        || LayoutParams.LINE_DOWN == layoutParams.lineDirection) {
                    // Vertical bars rest on the bottom edge. LINE_DOWN was already turned into
                    // LINE_UP by addView, so here all three share the same rectangle.
                    child.layout(centerX - childHalfW, containerH - childInflateH, centerX + childHalfW, containerH);
                } else if (LayoutParams.LINE_LEFT == layoutParams.lineDirection) {
                    child.layout(centerX - childInflateW, containerH - childInflateH, centerX, containerH);
                } else if (LayoutParams.LINE_HORIZONTAL == layoutParams.lineDirection) {
                    child.layout(centerX - childHalfW, containerH - childInflateH, centerX + childHalfW, containerH);
                } else if (LayoutParams.LINE_RIGHT == layoutParams.lineDirection) {
                    child.layout(centerX, containerH - childInflateH, centerX + childInflateW, containerH);
                }
                break;
            case POSITION_TOP_RIGHT:
                // r - l is this view's width, so the right edge of the bar lines up with the right
                // edge of the container.
                child.layout(r - l - childInflateW, 0, r - l, childInflateH);
                break;
            case POSITION_MIDDLE_RIGHT:
                if (LayoutParams.LINE_LEFT == layoutParams.lineDirection
                        || LayoutParams.LINE_HORIZONTAL == layoutParams.lineDirection
                        || LayoutParams.LINE_RIGHT == layoutParams.lineDirection) {
                    // Mirror of MIDDLE_LEFT, with the bar's right side fixed at the container's
                    // right edge.
                    child.layout(r - l - childInflateW, centerY - childHalfH, r - l, centerY + childHalfH);
                } else if (LayoutParams.LINE_UP == layoutParams.lineDirection) {
                    child.layout(r - l - childInflateW, centerY - childInflateH, r - l, centerY);
                } else if (LayoutParams.LINE_VERTICAL == layoutParams.lineDirection) {
                    child.layout(r - l - childInflateW, centerY - childHalfH, r - l, centerY + childHalfH);
                } else if (LayoutParams.LINE_DOWN == layoutParams.lineDirection) {
                    child.layout(r - l - childInflateW, centerY, r - l, centerY + childInflateH);
                }
                break;
            case POSITION_BOTTOM_RIGHT:
                // Both far edges are pinned, using the container width r - l and height b - t.
                child.layout(r - l - childInflateW, b - t - childInflateH, r - l, b - t);
                break;
        }
    }

    /**
     * The child is a square of groupSize times the container's shorter side. On an edge's middle
     * anchor it is laid out half as deep along the axis that points away from that edge. Corners
     * and the center get the full square.
     */
    private void layoutCircularChild(View child, int l, int t, int r, int b) {
        // Using the shorter side keeps the square inside both dimensions. For example, 1000x600
        // gives 600, and with 0.6 the square is 360, so the half is 180.
        int childSizeDest = Math.min(r - l, b - t);
        // These are midpoints in the parent's coordinates. Each layout call below subtracts l or t
        // to turn them into this view's local coordinates.
        int centerX = (l + r) / 2;
        int centerY = (t + b) / 2;
        int childInflateSize = (int) (groupSize * childSizeDest);
        int childHalfInflateSize = childInflateSize / 2;

        switch (position) {
            case POSITION_TOP_LEFT:
                child.layout(0, 0, childInflateSize, childInflateSize);
                break;
            case POSITION_MIDDLE_LEFT:
                // Only half the square's width is used against the left edge. For 1000x600 this
                // gives (0, 120, 180, 480), while onMeasure gave the child a full 360x360.
                child.layout(0, centerY - childHalfInflateSize - t, childHalfInflateSize,
                        centerY + childHalfInflateSize - t);
                break;
            case POSITION_BOTTOM_LEFT:
                child.layout(0, b - childInflateSize - t, childInflateSize,
                        b - t);
                break;
            case POSITION_TOP_CENTER:
                // Against the top edge the slot is full width but only half height. For example,
                // it spans x 320..680 and y 0..180.
                child.layout(centerX - childHalfInflateSize - l, 0, centerX + childHalfInflateSize - l, childHalfInflateSize);
                break;
            case POSITION_CENTER:
                // A full square centered in the container. For example, it lands at (320, 120,
                // 680, 480) for 1000x600 at 0.6.
                child.layout(centerX - childHalfInflateSize - l, centerY - childHalfInflateSize - t,
                        centerX + childHalfInflateSize - l, centerY + childHalfInflateSize - t);
                break;
            case POSITION_BOTTOM_CENTER:
                // Mirror of TOP_CENTER, so the half-height slot rests on the bottom edge.
                child.layout(centerX - childHalfInflateSize - l, b - t - childHalfInflateSize,
                        centerX + childHalfInflateSize - l, b - t);
                break;
            case POSITION_TOP_RIGHT:
                child.layout(r - l - childInflateSize, 0, r - l, childInflateSize);
                break;
            case POSITION_MIDDLE_RIGHT:
                // Mirror of MIDDLE_LEFT, so a half-width slot sits at the right edge.
                child.layout(r - l - childHalfInflateSize, centerY - childHalfInflateSize - t, r - l,
                        centerY + childHalfInflateSize - t);
                break;
            case POSITION_BOTTOM_RIGHT:
                child.layout(r - l - childInflateSize, b - t - childInflateSize, r - l,
                        b - t);
                break;
        }
    }

    /**
     * The head is always an itemSize square placed at the same anchor as the choice child, so the
     * choice child extends out from it.
     */
    private void layoutHeadChild(View child, int l, int t, int r, int b) {
        int centerX = (l + r) / 2;
        int centerY = (t + b) / 2;
        int childInflateSize = itemSize;
        int childHalfInflateSize = childInflateSize / 2;

        switch (position) {
            case POSITION_TOP_LEFT:
                child.layout(0, 0, childInflateSize, childInflateSize);
                break;
            case POSITION_MIDDLE_LEFT:
                // The head is centered on the left edge's midpoint. For example, with itemSize 30
                // and a height of 600, it spans y 285..315.
                child.layout(0, centerY - childHalfInflateSize - t, childInflateSize,
                        centerY + childHalfInflateSize - t);
                break;
            case POSITION_BOTTOM_LEFT:
                child.layout(0, b - childInflateSize - t, childInflateSize,
                        b - t);
                break;
            case POSITION_TOP_CENTER:
                // The head is centered horizontally and flush with the top edge. With width 1000
                // it spans x 485..515.
                child.layout(centerX - childHalfInflateSize - l, 0, centerX + childHalfInflateSize - l, childInflateSize);
                break;
            case POSITION_CENTER:
                child.layout(centerX - childHalfInflateSize - l, centerY - childHalfInflateSize - t,
                        centerX + childHalfInflateSize - l, centerY + childHalfInflateSize - t);
                break;
            case POSITION_BOTTOM_CENTER:
                // Mirror of TOP_CENTER, flush with the bottom edge at b - t.
                child.layout(centerX - childHalfInflateSize - l, b - t - childInflateSize,
                        centerX + childHalfInflateSize - l, b - t);
                break;
            case POSITION_TOP_RIGHT:
                child.layout(r - l - childInflateSize, 0, r - l, childInflateSize);
                break;
            case POSITION_MIDDLE_RIGHT:
                // The head is flush right and centered vertically, in the same row as a
                // MIDDLE_RIGHT bar.
                child.layout(r - l - childInflateSize, centerY - childHalfInflateSize - t, r - l,
                        centerY + childHalfInflateSize - t);
                break;
            case POSITION_BOTTOM_RIGHT:
                child.layout(r - l - childInflateSize, b - t - childInflateSize, r - l,
                        b - t);
                break;
        }
    }

    /**
     * The spec sizes are taken as the container size in every mode. Children are measured against
     * these values before the layout pass assigns their real bounds.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        for (int i = 0; i < getChildCount(); ++i) {
            final View child = getChildAt(i);

            if (headView.equals(child)) {
                // The head gets an itemSize hint in each direction. UNSPECIFIED lets it report any
                // size, and onLayout later forces it into an itemSize square anyway.
                child.measure(MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.UNSPECIFIED));
                continue;
            }

            LayoutParams layoutParams = (LayoutParams) child
                    .getLayoutParams();
            int childInflateW = 0;
            int childInflateH = 0;

            // Bars are measured at the full groupSize length even where onLayout later gives them
            // half. Only their laid-out bounds reflect the halving.
            if (layoutParams.viewType == LayoutParams.VIEW_LINE) {
                switch (layoutParams.lineDirection) {
                    case LayoutParams.LINE_LEFT:
                    case LayoutParams.LINE_HORIZONTAL:
                    case LayoutParams.LINE_RIGHT:
                        childInflateW = (int) (groupSize * width);
                        childInflateH = itemSize;
                        break;

                    case LayoutParams.LINE_UP:
                    case LayoutParams.LINE_VERTICAL:
                    case LayoutParams.LINE_DOWN:
                        childInflateW = itemSize;
                        childInflateH = (int) (groupSize * height);
                        break;
                }
            } else if (layoutParams.viewType == LayoutParams.VIEW_CIRCULAR) {
                // The circular child is measured as the full square, using the smaller spec size.
                int widthMin = Math.min(width, height);
                childInflateW = childInflateH = (int) (groupSize * widthMin);
            }

            // A non-head child that is neither a line nor circular, such as a replaced head, is
            // measured as 0x0.
            child.measure(MeasureSpec.makeMeasureSpec(childInflateW, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(childInflateH, MeasureSpec.UNSPECIFIED));
        }

        // resolveSize is given the spec size itself, so every mode returns that size and the
        // layout fills what the parent offers. Under UNSPECIFIED that size may be 0.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * Builds params from XML, so lineDirection is read there. Called through
     * generateLayoutParams(AttributeSet) during inflation.
     */
    public LayoutParams newLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Uses MATCH_PARENT in both directions. The constructor resets viewType and lineDirection, and
     * addView overwrites viewType and, for a bar, lineDirection.
     */
    protected LayoutParams newDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Wraps foreign params. Only this class's own params keep viewType and lineDirection, while
     * the rest fall back to defaults.
     */
    protected LayoutParams newLayoutParamsCopy(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any other params class fails this check. ViewGroup then converts it through
        // generateLayoutParams below.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return newDefaultLayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return newLayoutParamsCopy(p);
    }

    /**
     * The framework's inflation hook, which returns this class's LayoutParams so addView's cast
     * succeeds for XML children.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return newLayoutParams(attrs);
    }

    /**
     * Per-child data read by the layout: the role chosen by addView, the bar direction, and copies
     * of the anchor and item size.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public static final int VIEW_HEAD = 0;
        public static final int VIEW_LINE = 1;
        public static final int VIEW_CIRCULAR = 2;
        /**
         * One of VIEW_HEAD, VIEW_LINE or VIEW_CIRCULAR, set by addView from the child's class.
         */
        public int viewType = VIEW_HEAD;

        /**
         * There are three horizontal and three vertical directions. The switches group them as
         * 0..2 and 3..5, and the middle one of each group spans across the center.
         */
        public static final int LINE_LEFT = 0;
        public static final int LINE_HORIZONTAL = 1;
        public static final int LINE_RIGHT = 2;
        public static final int LINE_UP = 3;
        public static final int LINE_VERTICAL = 4;
        public static final int LINE_DOWN = 5;
        /**
         * Written by addView from the parent's anchor. copyFrom does not carry it over, so a
         * copied params object starts at 0 until it is added.
         */
        public int position = 0;

        /**
         * LINE_RIGHT is also the fallback when XML omits the attribute. addView may rewrite it for
         * corner and edge anchors.
         */
        public int lineDirection = LINE_RIGHT;

        /**
         * addView replaces this with the layout's itemSize for choice children.
         */
        public int itemSize = DEFAULT_ITEM_SIZE;

        /**
         * Only lineDirection is read from XML, defaulting to LINE_RIGHT. viewType is decided
         * later, from the child's class.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            // The MarginLayoutParams constructor reads the standard width, height and margin
            // attributes from the same set.
            super(c, attrs);

            if (null != attrs) {
                // The same styleable as the container is used, so lineDirection is read from the
                // child's own XML attributes.
                TypedArray a = c.obtainStyledAttributes(attrs, YapaSessionHolder.getResource().getStyledAttributes_yapachoice());
                lineDirection = a.getInt(YapaSessionHolder.getResource().getStyledAttribute_yapachoice_lineDirection(), LINE_RIGHT);
                a.recycle();
            }
        }

        /**
         * Used by generateDefaultLayoutParams. The child's role stays unset until addView.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
            resetDefaults();
        }

        /**
         * Used when ViewGroup converts foreign params. Sizes and margins come through the super
         * constructor.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                copyFrom((LayoutParams) source);
            } else {
                resetDefaults();
            }
        }

        /**
         * Java picks this overload for MarginLayoutParams arguments because it is more specific.
         * It behaves the same as the general one.
         */
        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                copyFrom((LayoutParams) source);
            } else {
                resetDefaults();
            }
        }

        /**
         * viewType is reset to VIEW_HEAD, which would mean the head view. addView sets the real
         * role once the child is known.
         */
        private void resetDefaults() {
            // Both fields get the same values as their field initializers.
            viewType = VIEW_HEAD;
            lineDirection = LINE_RIGHT;
        }

        /**
         * Only viewType and lineDirection are copied. position and itemSize keep their defaults
         * until addView writes them.
         */
        private void copyFrom(LayoutParams source) {
            viewType = source.viewType;
            lineDirection = source.lineDirection;
        }
    }
}
