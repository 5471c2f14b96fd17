/*
 * Gives access to the library's resource ids through one object: every getter takes no input,
 * keeps no state and returns the same int on every call. The getters come in four kinds,
 * drawables, layouts, styled attributes and views. Each kind is in alphabetical order of resource
 * name, and each getter is named after the resource it returns.
 */
package com.dalretec.base;

import com.dalretec.R;
import com.dalretec.api.IYapaResource;

/**
 * Loaded by name in YapaSessionHolder.getResource(); each getter returns its R value.
 */
public class YapaResource implements IYapaResource {
    /**
     * Kept public and argument-free, which creating an instance from the class name alone
     * requires.
     */
    public YapaResource() {
    }

    /**
     * Drawable getters are named getDrawable_ followed by the exact resource name; a new drawable
     * needs a getter that follows the same pattern.
     */
    public int getDrawable_fullscreen_locked() {
        return R.drawable.fullscreen_locked;
    }

    public int getDrawable_fullscreen_unlocked() {
        return R.drawable.fullscreen_unlocked;
    }

    /**
     * space_camera and space_camera_rotation sit together only because the getters follow
     * alphabetical order.
     */
    public int getDrawable_space_camera() {
        return R.drawable.space_camera;
    }

    public int getDrawable_space_camera_rotation() {
        return R.drawable.space_camera_rotation;
    }

    public int getDrawable_space_enter() {
        return R.drawable.space_enter;
    }

    public int getDrawable_space_exit() {
        return R.drawable.space_exit;
    }

    /**
     * space_opaque and space_transparent, further down, are apart for the same alphabetical
     * reason.
     */
    public int getDrawable_space_opaque() {
        return R.drawable.space_opaque;
    }

    public int getDrawable_space_ortho() {
        return R.drawable.space_ortho;
    }

    /**
     * space_perespective is written as it stands because it must match the resource name exactly.
     */
    public int getDrawable_space_perespective() {
        return R.drawable.space_perespective;
    }

    public int getDrawable_space_screencurve() {
        return R.drawable.space_screencurve;
    }

    /**
     * The screen drawables run screencurve, screenone, screenplan, screentwo, so screenplan falls
     * between the two number-named ones.
     */
    public int getDrawable_space_screenone() {
        return R.drawable.space_screenone;
    }

    public int getDrawable_space_screenplan() {
        return R.drawable.space_screenplan;
    }

    public int getDrawable_space_screentwo() {
        return R.drawable.space_screentwo;
    }

    public int getDrawable_space_transparent() {
        return R.drawable.space_transparent;
    }

    public int getDrawable_space_windowhide() {
        return R.drawable.space_windowhide;
    }

    public int getDrawable_space_windowmulti() {
        return R.drawable.space_windowmulti;
    }

    /**
     * space_windownorotation and space_windowrotation sit beside the three per-axis variants _x,
     * _y and _z.
     */
    public int getDrawable_space_windownorotation() {
        return R.drawable.space_windownorotation;
    }

    public int getDrawable_space_windowrotation() {
        return R.drawable.space_windowrotation;
    }

    public int getDrawable_space_windowrotation_x() {
        return R.drawable.space_windowrotation_x;
    }

    public int getDrawable_space_windowrotation_y() {
        return R.drawable.space_windowrotation_y;
    }

    public int getDrawable_space_windowrotation_z() {
        return R.drawable.space_windowrotation_z;
    }

    public int getDrawable_space_windowshow() {
        return R.drawable.space_windowshow;
    }

    public int getDrawable_space_windowsingle() {
        return R.drawable.space_windowsingle;
    }

    /**
     * Layout getters start here, the yapa_control_ layouts first and then the yapa_root_ ones.
     */
    public int getLayout_yapa_control_group() {
        return R.layout.yapa_control_group;
    }

    public int getLayout_yapa_control_layout() {
        return R.layout.yapa_control_layout;
    }

    public int getLayout_yapa_control_screen() {
        return R.layout.yapa_control_screen;
    }

    public int getLayout_yapa_control_size() {
        return R.layout.yapa_control_size;
    }

    public int getLayout_yapa_control_system() {
        return R.layout.yapa_control_system;
    }

    public int getLayout_yapa_root_background() {
        return R.layout.yapa_root_background;
    }

    /**
     * The root layouts come in four placements: two landspace ones, left and right, and two
     * portrait ones, bottom and top; the landspace spelling follows the resource name.
     */
    public int getLayout_yapa_root_landspace_left() {
        return R.layout.yapa_root_landspace_left;
    }

    public int getLayout_yapa_root_landspace_right() {
        return R.layout.yapa_root_landspace_right;
    }

    public int getLayout_yapa_root_portrait_bottom() {
        return R.layout.yapa_root_portrait_bottom;
    }

    public int getLayout_yapa_root_portrait_top() {
        return R.layout.yapa_root_portrait_top;
    }

    public int getStyledAttribute_yapachoice_groupSize() {
        return R.styleable.yapachoice_groupSize;
    }

    public int getStyledAttribute_yapachoice_itemSize() {
        return R.styleable.yapachoice_itemSize;
    }

    public int getStyledAttribute_yapachoice_lineDirection() {
        return R.styleable.yapachoice_lineDirection;
    }

    public int getStyledAttribute_yapachoice_position() {
        return R.styleable.yapachoice_position;
    }

    /**
     * This is the only getter that returns an array. It is the one passed to
     * obtainStyledAttributes, and the four getters above give the positions for reading values out
     * of the result.
     */
    public int[] getStyledAttributes_yapachoice() {
        return R.styleable.yapachoice;
    }

    /**
     * View id getters close the class; the first two keep their long com_dalretec_internal_ names
     * because they must match the id names exactly.
     */
    public int getView_com_dalretec_internal_layout_YapaStackLayout() {
        return R.id.com_dalretec_internal_layout_YapaStackLayout;
    }

    public int getView_com_dalretec_internal_view_YapaView() {
        return R.id.com_dalretec_internal_view_YapaView;
    }

    public int getView_space_control() {
        return R.id.space_control;
    }

    public int getView_space_resetsize() {
        return R.id.space_resetsize;
    }

    public int getView_yapa_back() {
        return R.id.yapa_back;
    }

    public int getView_yapa_background_control() {
        return R.id.yapa_background_control;
    }

    public int getView_yapa_calibration() {
        return R.id.yapa_calibration;
    }

    public int getView_yapa_camera_projection() {
        return R.id.yapa_camera_projection;
    }

    public int getView_yapa_camera_rotation() {
        return R.id.yapa_camera_rotation;
    }

    public int getView_yapa_fullscreen() {
        return R.id.yapa_fullscreen;
    }

    public int getView_yapa_group() {
        return R.id.yapa_group;
    }

    public int getView_yapa_increase_deep() {
        return R.id.yapa_increase_deep;
    }

    public int getView_yapa_increase_height() {
        return R.id.yapa_increase_height;
    }

    public int getView_yapa_increase_width() {
        return R.id.yapa_increase_width;
    }

    public int getView_yapa_reduce_deep() {
        return R.id.yapa_reduce_deep;
    }

    public int getView_yapa_reduce_height() {
        return R.id.yapa_reduce_height;
    }

    public int getView_yapa_reduce_width() {
        return R.id.yapa_reduce_width;
    }

    public int getView_yapa_rotation_control() {
        return R.id.yapa_rotation_control;
    }

    public int getView_yapa_screen() {
        return R.id.yapa_screen;
    }

    public int getView_yapa_screennumber_control() {
        return R.id.yapa_screennumber_control;
    }

    public int getView_yapa_screenshape_control() {
        return R.id.yapa_screenshape_control;
    }

    public int getView_yapa_size() {
        return R.id.yapa_size;
    }

    public int getView_yapa_spacecontrol() {
        return R.id.yapa_spacecontrol;
    }

    public int getView_yapa_system() {
        return R.id.yapa_system;
    }

    public int getView_yapa_visible_control() {
        return R.id.yapa_visible_control;
    }

    public int getView_yapa_window_control() {
        return R.id.yapa_window_control;
    }
}
