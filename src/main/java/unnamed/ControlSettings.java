/*
 * Holds the packed options word, an enabled flag and three scale factors, starting from the
 * center's default system settings. updateOption receives numbered requests and changes a bit, a
 * bit group or a scale. Most changes are reported to the control via onWhat and to the context via
 * dispatchOption. Option changes then send the whole options word to native in a package headed by
 * 5, and scaleZ changes send a package headed by 4, 7. saveState and restoreState round-trip all
 * five fields through a Bundle, and sendAll pushes both packages.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.dalretec.api.IYapaControl;
import com.dalretec.api.IYapaControlObserver;
import com.dalretec.space.IPackage;

public class ControlSettings implements IYapaControlObserver{
	protected SpaceProxy context;
	protected IYapaControl control;

	/**
	 * Bits in use: 1, 2, 4, 8 (only pulsed), 0x10 to 0x80 as flags, 0xf00 as colour mode, 0x1000,
	 * 0x2000 for orientation and 0x4000 for network state.
	 */
	protected int options = 0;
	protected boolean enabled = true;
	protected float scaleX = 1.0f;
	protected float scaleY = 1.0f;
	/**
	 * All three scales start at 1 and are restored to 1 by request 16.
	 */
	protected float scaleZ = 1;

	/**
	 * Example: a default of 0x80004100 gives enabled false and options 0x4100, and what 19 is then
	 * dispatched with 0x4100.
	 */
	public ControlSettings(SpaceProxy context, IYapaControl control) {
		this.context = context;
		options = this.context.getYapaCenter().getDefaultSystemSettings();
		// the highest bit of the default settings carries the enabled flag
		enabled = 0 == (0x80000000&options);
		// After this mask the flag is held only in enabled; getOption(10002) gives it back as
		// Integer.MIN_VALUE.
		options = 0x7fffffff&options;
		this.control = control;
		updateWhat(19, 0x4f00&options);
	}

	@Override
	public void updateWhat(int what, int value) {
		context.dispatchOption(what, value);
	}
	
	@Override
	public void updateOption(int what) {
		switch (what){
		case 0:
			options ^= 1;
			// Bit 0 is reported only through dispatchOption, never to control.onWhat.
			updateWhat(0, options&1);
			sendOptions();
			break;
		case 1:
			options ^= 2;
			notifyBit1();
			sendOptions();
			break;
		case 2:
			options ^= 4;
			notifyBit2();
			sendOptions();
			break;
		case 3:
			// Bit 3 is seen only by native and is never notified, so options is left as it was.
			pulseBit3();
			break;
		case 4:
			options ^= 0x10;
			notifyBit4();
			sendOptions();
			break;
		case 5:
			options ^= 0x20;
			notifyBit5();
			sendOptions();
			break;
		case 6:
			options ^= 0x40;
			notifyBit6();
			sendOptions();
			break;
		case 7:
			options ^= 0x80;
			notifyBit7();
			sendOptions();
			break;
		case 8:
			{
				// cycles 0 -> 0x100 -> 0x200 -> 0x400 -> 0x800 -> 0
				int colorMode = options&0xf00;
				// If more than one colour bit is set, for example 0x900 from a restored state, no
				// case matches and the bits stay as they are, but they are still notified and
				// sent.
				switch(colorMode) {
				case 0:
					options |= 0x100;
					break;
				case 0x100:
					options ^= colorMode;
					options |= 0x200;
					break;
				case 0x200:
					options ^= colorMode;
					options |= 0x400;
					break;
				case 0x400:
					options ^= colorMode;
					options |= 0x800;
					break;
				case 0x800:
					options ^= colorMode;
					break;
				}
				
				notifyMode8();
				sendOptions();
			}
			break;
		case 9:
			// The bit is reported to the control, but unlike the other flags no options package is
			// sent.
			options ^= 0x1000;
			notifyBit12();
			break;
		case 10:
			// Decrements stop only once the scale is below 0.5, so the smallest value reached is
			// roughly 0.45. Increments have no upper limit, and X and Y changes are never sent to
			// native.
			if (scaleX < 0.5)
				break;
			scaleX -= 0.05d;
			updateWhat(10, 0);
			break;
		case 11:
			scaleX += 0.05d;
			updateWhat(11, 0);
			break;
		case 12:
			if (scaleY < 0.5)
				break;
			scaleY -= 0.05d;
			updateWhat(12, 0);
			break;
		case 13:
			scaleY += 0.05d;
			updateWhat(13, 0);
			break;
		case 14:
			if (scaleZ < 0.5)
				break;
			scaleZ -= 0.05d;
			sendScale();
			break;
		case 15:
			scaleZ += 0.05d;
			sendScale();
			break;
		case 16:
			scaleX = 1.0f;
			scaleY = 1.0f;
			scaleZ = 1;
			sendScale();
			updateWhat(16, 0);
			break;
		case 17:// orientation
			{
				int screenOrient = context.getActivity().getRequestedOrientation();
				// Only an explicit portrait or landscape request is handled; any other requested
				// orientation leaves the bit alone.
				if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT != screenOrient && ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE != screenOrient)
					break;
				boolean changed = 0x2000 == (options&0x2000) 
						&& ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == screenOrient;
				changed = changed || (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE == screenOrient 
						&& 0x2000 != (options&0x2000));
				// The bit flips only when it disagrees, so afterwards 0x2000 is set exactly when
				// portrait is requested. Example: landscape with the bit set clears it and sends;
				// landscape with it clear sends nothing.
				if(!changed) {
					options ^= 0x2000;
					notifyOrientation();
					sendOptions();
				}
			}
			break;
		case 18:
			{
				int networkState = options&0x4000;
				switch(networkState) {
				case 0:
					options |= 0x4000;
					break;
				case 0x4000:
					options ^= networkState;
					break;
				}
				notifyBit14();
				sendOptions();
			}
			break;
		case 19:
			{
				int colorMode = options&0xf00;
				// Toggles between no colour mode and 0x800; any other mode such as 0x100 stays
				// unchanged but is still sent.
				switch(colorMode) {
				case 0:
					options |= 0x800;
					break;
				case 0x800:
					options ^= colorMode;
					break;
				}
				notifyBit11();
				sendOptions();
			}
			break;
		case 10000:
			updateWhat(10000, 0);
			break;
		}
	}
	
	@Override
	public int getOption(int option) {
		switch (option) {
		case 0:
			return options&1;
		case 1:
			return options&2;
		case 2:
			return options&4;
		case 8:
			return options&0xf00;
		case 9:
			return options&0x1000;
		case 4:
			return options&0x10;
		case 6:
			return options&0x40;
		case 7:
			return options&0x80;
		case 5:
			return options&0x20;
		case 10002:
			return enabled ? 0 : Integer.MIN_VALUE;
		case 17:// orientation
			return options&0x2000;
		case 18:
			return options&0x4000;
		case 19:
			return options&0xf00;
		}
		return -1;
	}
	

	@Override
	public float getValue(int what) {
		switch(what){
		case 0:
			return scaleX;
		case 1:
			return scaleY;
		case 2:
			return scaleZ;
		}
		throw new RuntimeException("Don't know what: "+what);
	}
	
	void notifyBit12() {
		int x = options&0x1000;
		control.onWhat(9, x);
	}
	void notifyMode8() {
		int colorMode = options&0xf00;
		control.onWhat(8, colorMode);
		updateWhat(8, colorMode);
	}
	void notifyBit7() {
		int x = options&0x80;
		control.onWhat(7, x);
	}
	void notifyBit6() {
		int x = options&0x40;
		control.onWhat(6, x);
	}
	void notifyBit5() {
		int x = options&0x20;
		control.onWhat(5, x);
	}
	void notifyBit4() {
		int x = options&0x10;
		control.onWhat(4, x);
		updateWhat(4, x);
	}
	// sends the options once with bit 3 flipped, then restores it
	void pulseBit3() {
		options ^= 8;
		sendOptions();
		options ^= 8;
	}
	void notifyBit2() {
		int x = options&4;
		control.onWhat(2, x);
	}
	void notifyBit1() {
		int x = options&2;
		control.onWhat(1, x);
	}
	
	void notifyOrientation() {
		int screenOrient = options&0x2000;
		control.onWhat(17, screenOrient);
		updateWhat(17, screenOrient);
	}
	void notifyBit14() {
		int networkState = options&0x4000;
		control.onWhat(18, networkState);
		// Dispatches the colour and network bits together, as the constructor does, rather than
		// only bit 14.
		updateWhat(18, options&0x4f00);
	}
	void notifyBit11() {
		int colorMode = options&0xf00;
		control.onWhat(19, colorMode);
		updateWhat(19, options&0x4f00);
	}
	/**
	 * Reads options when called, which is why pulseBit3 can send a flipped value and then restore
	 * it.
	 */
	void sendOptions() {
		IPackage pkg = context.getPackageToNative().allocPackage();
		pkg.write(5);
		pkg.write(options);
		context.getPackageToNative().notifyPackage(pkg);
	}
	
	/**
	 * Only scaleZ is carried in this package.
	 */
	void sendScale() {
		IPackage pkg = context.getPackageToNative().allocPackage();
		pkg.write(4);
		pkg.write(7);
		pkg.write(scaleZ);
		context.getPackageToNative().notifyPackage(pkg);
	}
	/**
	 * The keys must match those in restoreState.
	 */
	public void saveState(Bundle outState) {
		final String kOptions = "#control#s";
		final String kEnabled = "#control#f";
		final String kScaleX = "#control#x";
		final String kScaleY = "#control#y";
		final String kScaleZ = "#control#z";
		outState.putInt(kOptions, options);
		outState.putBoolean(kEnabled, enabled);
		outState.putFloat(kScaleX, scaleX);
		outState.putFloat(kScaleY, scaleY);
		outState.putFloat(kScaleZ, scaleZ);
	}

	/**
	 * Missing keys fall back to the Bundle defaults of 0, false and 0.0f. Nothing is sent here;
	 * sendAll pushes the restored values.
	 */
	public void restoreState(Bundle savedInstanceState) {
		if (null == savedInstanceState)
			return;
		final String kOptions = "#control#s";
		final String kEnabled = "#control#f";
		final String kScaleX = "#control#x";
		final String kScaleY = "#control#y";
		final String kScaleZ = "#control#z";
		options = savedInstanceState.getInt(kOptions);
		enabled = savedInstanceState.getBoolean(kEnabled);
		scaleX = savedInstanceState.getFloat(kScaleX);
		scaleY = savedInstanceState.getFloat(kScaleY);
		scaleZ = savedInstanceState.getFloat(kScaleZ);
		
	}
	

	/**
	 * Sets bit 0 silently; it reaches native only with the next sendOptions or sendAll.
	 */
	public void enableBit0(Bundle savedInstanceState) {
		options |= 1;
	}

	/**
	 * 发送所有设置
	 */
	public void sendAll() {
		// Options go out first, then scaleZ.
		sendOptions();
		sendScale();
	}

}
