/*
 * Per-activity controller that inflates the control layout into a parent view, forwards option
 * requests to an observer, and relays manager events to registered WhatListeners. create registers
 * one instance per Context in a static map, and get looks it up. set must supply the observer
 * before setup, setOption, getOption or setFullscreenView use it. reset drops both the observer
 * and the map entry.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import com.dalretec.api.IYapaControl;
import com.dalretec.api.IYapaControlObserver;
import com.dalretec.base.IYapaManager;
import com.dalretec.widget.SpaceControlLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 空间交互控制
 * 每个activity都会存在相应的控制器
 */
public class SpaceControl implements IYapaControl, IYapaManager.IYapaObserver
{
	// Activity context是唯一的
	private static Map instances = new ArrayMap();

	protected IYapaManager manager;
	protected SpaceControlLayout controlLayout;
	protected IYapaControlObserver observer;
	/**
	 * Listeners are called in the order they were added; duplicates are kept, and each copy gets
	 * every event.
	 */
	protected List listeners = new ArrayList();

	private SpaceControl()
	{
	}

	/**
	 * 获取SpaceControl实例
	 * @param context - Activity context is unique
	 * @return - Control for context
	 */
	public static SpaceControl create(Context context)
	{
		// With assertions disabled, a second create for the same context replaces the stored
		// control.
		assert (instances.containsKey(context) == false);
		SpaceControl control = new SpaceControl();
		instances.put(context, control);
		return control;
	}

	public static SpaceControl get(Context context)
	{
		// Returns null until create has run for this exact context.
		return (SpaceControl) instances.get(context);
	}

	@Override
	public void observer(int event, Object data)
	{
		switch (event)
		{
		case 0:
			// Event 0 carries a Boolean and is passed on as onWhat(0, 1) for true and onWhat(0, 0)
			// for false; other events are ignored.
			if (((Boolean) data).booleanValue())
				onWhat(0, 1);
			else
				onWhat(0, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void setup(IYapaManager manager, ViewGroup parent, Bundle bundle)
	{
		this.manager = manager;
		this.manager.addObserver(this);
		Context context = this.manager.context();
		// 初始化Menu
		ViewGroup.inflate(context, YapaSessionHolder.getResource().getLayout_yapa_control_layout(), parent);
		// 得到SpaceControlLayout
		controlLayout = (SpaceControlLayout) parent.findViewById(YapaSessionHolder.getResource().getView_space_control());
		// When the inflated layout holds the fullscreen view, its id is reported with code 20000,
		// so the observer must already be set.
		View v = controlLayout.findViewById(YapaSessionHolder.getResource().getView_yapa_fullscreen());
		if (null != v)
		{
			observer.updateWhat(20000,v.getId());
		}
		parent.bringChildToFront(controlLayout);
	}

	@Override
	public void set(IYapaControlObserver observer)
	{
		this.observer = observer;
	}

	@Override
	public void reset()
	{
		observer = null;
		// The key here is the layout's context, which matches the create key only when the layout
		// was inflated with that same activity context. setup must have run first, or
		// controlLayout is null.
		instances.remove(controlLayout.getContext());
	}

	/**
	 * 判断是否进入Space
	 * @return 进入返回 TRUE
	 */
	public boolean isSpaceInOut()
	{
		return this.manager.spaceInOut();
	}

	/**
	 * 设置全屏View
	 * 
	 * @param view
	 */
    public void setFullscreenView(View view)
    {
        if (null != view)
        {
        	observer.updateWhat(20000,view.getId());
        }
        else
        {
        	// A null view is reported as id 0.
        	observer.updateWhat(20000,0);
        }
    }
    

    /**
     * 执行相应事件
     * 
     * @param opt
     */
	public void setOption(int opt)
	{
		observer.updateOption(opt);
	}
	/**
	 * 得到对应控制项选项
	 * @param action
	 *            控制内容
	 * @return 控制状态
	 */
	public int getOption(int action)
	{
		return observer.getOption(action);
	}

	public void addListener(WhatListener l)
	{
		listeners.add(l);
	}

	public void removeListener(WhatListener l)
	{
		listeners.remove(l);
	}

	/**
	 * 数值改变时回调
	 * 
	 * @param what
	 *            回调内容
	 * @param code
	 *            状态
	 */
	@Override
	public void onWhat(int what, int code)
	{
		Iterator it = listeners.iterator();
		while (it.hasNext())
			((WhatListener) it.next()).onValueChanged(what, code);
	}
}
