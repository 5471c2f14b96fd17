/*
 * Holds one surface holder's state for a wrapper: holder and user data start null, state 0 and
 * visibility level 4, and width, height and format stay 0 until set.
 */
package unnamed;

import android.view.SurfaceHolder;

import com.dalretec.space.paper.PaperWrapper;

public class PaperHolderState {
    public PaperHolderState(final PaperWrapper owner) {
        wrapper = owner;

        userData = null;
        state = 0;
        holder = null;
        visibilityLevel = 4;
    }

    public Object userData;
    public int state;
    public SurfaceHolder holder;

    public int surfaceWidth;
    public int surfaceHeight;
    public int surfaceFormat;

    public int visibilityLevel;

    final PaperWrapper wrapper;
}
