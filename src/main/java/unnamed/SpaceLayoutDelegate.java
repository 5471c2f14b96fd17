/*
 * Contract used to build the space layout inside a FrameLayout for a given manager, hide or show
 * it, release it, and return its YapaView, root and stack layouts.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalretec.base.IYapaManager;

public interface SpaceLayoutDelegate {
    public void applyLayout(IYapaManager client, FrameLayout target, Context context);
    public void setLayoutHidden(boolean hidden);
    public void release();
    public View getYapaView();
    public ViewGroup getRootLayout();
    public ViewGroup getStackLayout();
}
