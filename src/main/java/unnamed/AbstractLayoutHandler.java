/*
 * Base class for the stack layout handlers. inflateLayout first lets a subclass inflate its own
 * layout into the target frame. It then looks up the YapaView and the stack layout by resource id
 * and keeps the frame as the root. setLayoutHidden lets the subclass resize the stack layout, then
 * asks its parent to lay out again. release drops all four references, so afterwards the getters
 * return null and setLayoutHidden throws NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class AbstractLayoutHandler implements StackLayoutHandler {
    protected ViewGroup stackLayout;
    protected ViewGroup rootLayout;
    protected View yapaView;
    protected SpaceLayoutManager manager;

    public AbstractLayoutHandler(SpaceLayoutManager manager) {
        this.manager = manager;
    }

    @Override
    public void inflateLayout(FrameLayout target, Context context) {
        // These asserts require a handler that has not been inflated yet. They are checked only
        // when Java assertions are enabled.
        assert null == yapaView;
        assert null == stackLayout;
        assert null == rootLayout;

        // The subclass inflates first so that the lookups below can find the new views; an id that
        // is not found yields null.
        inflateRoot(target, context);
        yapaView = target.findViewById(YapaSessionHolder.getResource().getView_com_dalretec_internal_view_YapaView());
        stackLayout = (ViewGroup) target.findViewById(YapaSessionHolder.getResource().getView_com_dalretec_internal_layout_YapaStackLayout());

        rootLayout = target;
    }

    protected abstract void inflateRoot(FrameLayout target, Context context);

    @Override
    public void setLayoutHidden(boolean hidden) {
        applyLayoutHidden(hidden);
        // Changing the layout params alone does not resize the view, so the parent is asked to
        // measure and lay out again.
        stackLayout.getParent().requestLayout();
    }

    protected abstract void applyLayoutHidden(boolean hidden);

    @Override
    public void release() {
        yapaView = null;
        stackLayout = null;
        rootLayout = null;
        manager = null;
    }

    @Override
    public View getYapaView() {
        return yapaView;
    }

    @Override
    public ViewGroup getRootLayout() {
        return rootLayout;
    }

    @Override
    public ViewGroup getStackLayout() {
        return stackLayout;
    }
}
