/*
 * A Runnable that removes and then reposts the holder, so one pending frame callback remains on
 * this thread's Choreographer.
 */
package unnamed;

import android.view.Choreographer;

import com.dalretec.space.impl.YapaHolder;

public final class FrameRestarter implements Runnable {
	final YapaHolder holder;
	public FrameRestarter(YapaHolder holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		Choreographer vsync = Choreographer.getInstance();
		vsync.removeFrameCallback(holder);
		vsync.postFrameCallback(holder);
	}

}
