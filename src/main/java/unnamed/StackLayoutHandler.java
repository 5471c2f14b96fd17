package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One handler per chosen root layout. SpaceLayoutManager forwards hiding, release and the view
 * getters to it.
 */
public interface StackLayoutHandler {
    public void inflateLayout(FrameLayout target, Context context);
    public void setLayoutHidden(boolean hidden);
    public void release();
    public View getYapaView();
    public ViewGroup getRootLayout();
    public ViewGroup getStackLayout();
}
