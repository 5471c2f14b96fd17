/*
 * Switches a root view between immersive full-screen and normal system UI. The visible flag drives
 * it: when it is true, applyUiFlags hides the navigation and status bars. A click on the toggle
 * view inverts the flag, tells the SpaceViewController whether scrolling is enabled, and reapplies
 * the flags. While attached, the controller watches system UI changes and, if the navigation bar
 * reappears in immersive mode, posts hideRunnable to hide it again.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;

public class ImmersiveModeController implements View.OnClickListener, View.OnSystemUiVisibilityChangeListener {
    private View rootView;
    private View toggleView;
    private Activity activity;
    /**
     * True means the immersive flags are applied and the bars are hidden; it also decides whether
     * scrolling is enabled.
     */
    private boolean visible = true;

    private SpaceViewController listener;

    /**
     * The previous system UI visibility, used to find which flags changed.
     */
    private int lastUiVisibility = 0;

    public ImmersiveModeController(View view) {
        rootView = view;
        activity = (Activity) rootView.getContext();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        applyUiFlags();
    }

    public void setListener(SpaceViewController listener) {
        this.listener = listener;
    }

    public void setToggleView(View toggleView) {
        if (null != this.toggleView) {
            this.toggleView.setOnClickListener(null);
        }

        this.toggleView = toggleView;

        if (null != this.toggleView) {
            this.toggleView.setOnClickListener(this);
        }
    }

    /**
     * 0 attaches the controller and any other value detaches it. In both cases the flags are
     * reapplied at the end.
     */
    public void setAttached(int attached) {
        if (attached == 0) {
            rootView.setOnSystemUiVisibilityChangeListener(this);
            if (null != activity.getActionBar()) {
                activity.getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            }

            if (null != toggleView) {
                toggleView.setOnClickListener(this);
            }

            notifyListener();
        } else {
            rootView.setOnSystemUiVisibilityChangeListener(null);
            if (null != activity.getActionBar()) {
                activity.getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            }

            if (null != toggleView) {
                toggleView.setOnClickListener(null);
            }
        }

        applyUiFlags();
    }

    @Override
    public void onSystemUiVisibilityChange(int vis) {
        // XOR gives the changed bits; for example, if only HIDE_NAVIGATION was set before and vis
        // is 0, then diff has HIDE_NAVIGATION set.
        int diff = lastUiVisibility ^ vis;
        lastUiVisibility = vis;
        // navigation bar came back while hidden mode is on: hide it again shortly
        if (visible &&
                (diff & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0 && (vis & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            // Any pending hide is cancelled first, so repeated changes leave only one hide queued,
            // due 33 ms after the latest change.
            rootView.removeCallbacks(hideRunnable);
            rootView.postDelayed(hideRunnable, 33);
        }
    }

    @Override
    public void onClick(View v) {
        visible = !visible;
        notifyListener();
        applyUiFlags();
    }

    /**
     * The field initializer runs before the constructor body, so the runnable exists before any
     * callback can post it.
     */
    protected Runnable hideRunnable = new ImmersiveHideRunnable(this);

    final void applyUiFlags() {
        // The three layout flags are set in every mode, so content keeps drawing under the system
        // bars whether or not they are shown.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        if (visible) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }

        rootView.setSystemUiVisibility(flags);
    }

    private void notifyListener() {
        if (null != listener) {
            // Scrolling is enabled exactly when the controller is in immersive mode.
            listener.setScrollEnabled(visible);
        }
    }
}
