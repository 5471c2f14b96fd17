/*
 * An abstract Handler that also acts as an activity lifecycle callback and as a YapaRootManager.
 * It keeps the SpaceProxy and the native package sink passed to its constructor, and it holds a
 * list of workers. It builds IYapaWorker instances by reflection from an Intent's component, from
 * a bundle of class names or from a bundle key, each through a no-arg constructor. Scene and
 * activity come from the proxy. Several other accessors return null or do nothing here. The proxy
 * observes its own scene only between activity resume and pause.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dalretec.api.IYapaCenter;
import com.dalretec.api.IYapaControl;
import com.dalretec.api.IYapaWorker;
import com.dalretec.base.IYapaManager.IYapaObserver;
import com.dalretec.space.IPackage.IPackageToNative;
import com.dalretec.space.api.IScene;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWorkerHandler extends Handler implements Application.ActivityLifecycleCallbacks, YapaRootManager {
	
	protected SpaceProxy manager;
	protected IPackageToNative packageToNative;
	/**
	 * A raw list. getWorker casts each element to IYapaWorker, so only workers may be put in it.
	 * getWorkers hands out this same list, so a caller's changes show up in workCount.
	 */
	protected List workers = new ArrayList();
	
	public BaseWorkerHandler(SpaceProxy manager, IPackageToNative packageToNative) {
		super();
		this.manager = manager;
		this.packageToNative = packageToNative;
		
	}
	
	public void attachHost(BaseWorkerHandler host) {
		
	}
	
	@Override
	public IScene getScene() {
		return manager.getScene();
	}
	
	@Override
	public int workCount() {
		return workers.size();
	}
	
	@Override
	public IYapaWorker getWorker(int position) {
		return (IYapaWorker)workers.get(position);
	}

	@Override
	public List getWorkers() {
		return workers;
	}

	@Override
	public void register(Activity activity, IYapaCenter center) {
		
		
	}
	
	@Override
	public void onCreate(Bundle instance) {
		
	}
	
	@Override
	public void addObserver(IYapaObserver observer) {
		
	}
	
	@Override
	public void removeObserver(IYapaObserver observer) {
		
	}

	@Override
	public Context context() {
		return null;
	}

	@Override
	public Looper looper() {
		return null;
	}
	
	static final String WORK_PREFIX = "#work#";
	/**
	 * The two prefixes combine to "#work#c".
	 */
	static final String WORK_C_PREFIX = WORK_PREFIX+"c";
	static final String WORKER_CLASS_KEY = "#worker#class";
	
	/**
	 * Any failure in the reflective step is printed and yields null: a missing class, a class with
	 * no accessible no-arg constructor, a class that is not an IYapaWorker, or an exception thrown
	 * by its constructor. The asserts apply only when assertions are enabled. Without them, an
	 * Intent with no component throws NullPointerException at getClassName, which is outside the
	 * try.
	 */
	protected IYapaWorker createWorker(Intent intent) {
		IYapaWorker worker =null;
		ComponentName component = intent.getComponent();
		assert null!=component;
		String className = component.getClassName();	
		assert null!=className;
		try {
			Class objectClass = Class.forName(className);
			worker = (IYapaWorker)objectClass.getDeclaredConstructor().newInstance();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return worker;
	}
	
	/**
	 * With no "#workers" bundle, the result is a one-element array from createWorker, which may
	 * hold null. Otherwise there is one slot per entry in "#componentNames". A class that fails
	 * leaves null in its slot, so three names with one bad class give an array of length three
	 * with one null. If the bundle has no such array, names is null and names.length throws.
	 */
	protected IYapaWorker[] createWorkers(Intent intent) {
		Bundle workersBundle = intent.getBundleExtra("#workers");
		if(null==workersBundle) {
			return new IYapaWorker[]{createWorker(intent)}; 
		} else {
			String[] names =workersBundle.getStringArray("#componentNames");
			IYapaWorker[] workers = new IYapaWorker[names.length];
			for(int i=0;i<names.length;i++) {
				try {
					Class objectClass = Class.forName(names[i]);
					workers[i] = (IYapaWorker)objectClass.getDeclaredConstructor().newInstance();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			return workers;
		}
	}
	
	/**
	 * A missing key gives a null className. Class.forName then throws NullPointerException, which
	 * is caught, so the method returns null.
	 */
	protected IYapaWorker createWorkerFromBundle(Bundle bundle) {
		String className = bundle.getString(WORKER_CLASS_KEY);
		try {
			return (IYapaWorker)Class.forName(className).getDeclaredConstructor().newInstance();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public Application.ActivityLifecycleCallbacks getActivityCallbacks() {
		return this;
	}

	@Override
	public IPackageToNative getPackageToNative() {
		return null;
	}

	@Override
	public SpaceViewController getViewController() {
		return null;
	}

	@Override
	public IYapaControl getYapaControl() {
		return null;
	}

	@Override
	public SpaceLayoutDelegate getLayoutDelegate() {
		return null;
	}

	@Override
	public IYapaCenter getYapaCenter() {
		return null;
	}

	@Override
	public Activity getActivity() {
		return manager.getActivity();
	}
	
	@Override
	public Handler getHandler() {
		return this;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		manager.scene.addObserver(manager);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		manager.scene.removeObserver(manager);
	}
}
