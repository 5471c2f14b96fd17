/*
 * Layout handler that inflates the landscape-left root layout and hides its stack layout by
 * setting both of its dimensions to zero.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class LandscapeLeftLayoutHandler extends AbstractLayoutHandler {

    public LandscapeLeftLayoutHandler(SpaceLayoutManager manager) {
        super(manager);
    }

    @Override
    protected void inflateRoot(FrameLayout rootLayout, Context context) {
        FrameLayout.inflate(context, YapaSessionHolder.getResource().getLayout_yapa_root_landspace_left(), rootLayout);
    }

    @Override
    protected void applyLayoutHidden(boolean hidden) {
        // The cast requires the stack layout's parent to be a LinearLayout. Otherwise a
        // ClassCastException is thrown.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) stackLayout.getLayoutParams();
        if (hidden) {
            // Zero width and height collapse the stack layout; MATCH_PARENT below restores its
            // full size. The base class then requests a new layout.
            params.width = 0;
            params.height = 0;
            stackLayout.setLayoutParams(params);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            stackLayout.setLayoutParams(params);
        }
    }
}
