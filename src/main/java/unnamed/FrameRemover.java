/*
 * A Runnable that unregisters the holder as a frame callback from the running thread's
 * Choreographer.
 */
package unnamed;

import android.view.Choreographer;

import com.dalretec.space.impl.YapaHolder;

public final class FrameRemover implements Runnable {
	final YapaHolder holder;
	public FrameRemover(YapaHolder holder) {
		this.holder = holder;
	}
	@Override
	public void run() {
		Choreographer.getInstance().removeFrameCallback(holder);
	}
	
}
