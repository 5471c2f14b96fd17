/*
 * Click handler for the screen menu. Each known view id becomes an option number from 4 to 9,
 * which is sent through the activity's SpaceControl. The group id instead reinflates the group
 * menu in the parent SpaceControlLayout.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import com.dalretec.widget.SpaceControlLayout;
import com.dalretec.widget.SpaceScreenLayout;

/**
 * Screen点击事件监听器
 */
public class SpaceScreenClickListener implements View.OnClickListener
{
	final SpaceScreenLayout screenLayout;

	public SpaceScreenClickListener(SpaceScreenLayout layout)
	{
		screenLayout = layout;
	}

	public void onClick(View v)
	{
		ViewParent p = screenLayout.getParent();
		if (!(p instanceof SpaceControlLayout))
		{
			Log.w("SpaceGroup", "Group ??");
			return;
		}
		// An id that matches none of the branches still sends option -1.
		int option = -1;
		if (YapaSessionHolder.getResource().getView_yapa_screennumber_control() == v.getId())
		{
			option = 4;
		}
		else if (YapaSessionHolder.getResource().getView_yapa_visible_control() == v.getId())
		{
			option = 5;
		}
		else if (YapaSessionHolder.getResource().getView_yapa_window_control() == v.getId())
		{
			option = 6;
		}
		else if (YapaSessionHolder.getResource().getView_yapa_screenshape_control() == v.getId())
		{
			option = 7;
		}
		else if (YapaSessionHolder.getResource().getView_yapa_rotation_control() == v.getId())
		{
			option = 8;
		}
		else if (YapaSessionHolder.getResource().getView_yapa_background_control() == v.getId())
		{
			option = 9;
		}
		else if (YapaSessionHolder.getResource().getView_yapa_group() == v.getId())
		{
			SpaceControlLayout control = (SpaceControlLayout) p;
			control.inflateControl(YapaSessionHolder.getResource().getLayout_yapa_control_group());
			return;
		}
		// The lookup uses the layout's context, so SpaceControl.create must have run for that
		// activity, or this returns null.
		SpaceControl control = SpaceControl.get(screenLayout.getContext());
		control.setOption(option);
	}
}
