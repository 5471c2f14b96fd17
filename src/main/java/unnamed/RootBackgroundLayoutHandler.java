/*
 * Layout handler that inflates the root background layout and hides its stack layout by shrinking
 * it to zero size. Here the stack layout sits inside a FrameLayout.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RootBackgroundLayoutHandler extends AbstractLayoutHandler {

    public RootBackgroundLayoutHandler(SpaceLayoutManager manager) {
        super(manager);
    }

    @Override
    protected void inflateRoot(FrameLayout target, Context context) {
        FrameLayout.inflate(context, YapaSessionHolder.getResource().getLayout_yapa_root_background(), target);
    }

    @Override
    protected void applyLayoutHidden(boolean hidden) {
        // Unlike the other handlers, these are FrameLayout params, so in this layout the stack
        // layout's parent must be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) stackLayout.getLayoutParams();
        if (hidden) {
            // A size of 0 by 0 hides the stack layout while keeping it in the view tree;
            // MATCH_PARENT restores it.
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
