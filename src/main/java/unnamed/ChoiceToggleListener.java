package unnamed;

import android.view.View;

import com.dalretec.internal.widget.SpaceChoiceLayout;

/**
 * Click listener that toggles the current child of a SpaceChoiceLayout between VISIBLE and
 * INVISIBLE, reacting only to clicks on that layout's head view.
 */
public class ChoiceToggleListener implements View.OnClickListener {
    final SpaceChoiceLayout layout;

    public ChoiceToggleListener(SpaceChoiceLayout outer) {
        this.layout = outer;
    }

    @Override
    public final void onClick(View v) {
        if( v.equals(layout.headView) ) {
            if( View.VISIBLE == layout.currentChild.getVisibility() ) {
                layout.currentChild.setVisibility(View.INVISIBLE);
            }
            else {
                // INVISIBLE keeps the child's space, so showing it again requests a layout to
                // refresh its contents.
                layout.currentChild.setVisibility(View.VISIBLE);
                layout.currentChild.requestLayout();
            }
        }
    }
}
