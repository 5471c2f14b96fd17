/*
 * Contract for a scene controller. It is initialized, resumed and paused with a Context, keeps an
 * integer status, binds a native client to a GlScene and is released at the end.
 */
package unnamed;

import android.content.Context;

import com.dalretec.space.IPackage.IPackageToNative;
import com.dalretec.space.base.GlScene;

public interface SceneController {
    public void init(Context context);
    public void onResume(Context context);
    public void onPause(Context context);

    public void setStatus(Context context, int status);

    public int getStatus();
    public void release();
    public void bindScene(IPackageToNative client, GlScene scenegraph);

}
