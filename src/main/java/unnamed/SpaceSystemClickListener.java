/*
 * Click handler for the system menu. Four buttons map to options 0 to 3 and the back button to
 * 10000, all sent through the activity's SpaceControl. The group id reinflates the group menu
 * instead.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import com.dalretec.widget.SpaceControlLayout;
import com.dalretec.widget.SpaceSystemLayout;

/**
 * System点击事件监听器
 */
public class SpaceSystemClickListener implements View.OnClickListener
{
	final SpaceSystemLayout systemLayout;

	public SpaceSystemClickListener(SpaceSystemLayout layout)
	{
		systemLayout = layout;
	}

	public void onClick(View v)
	{
		ViewParent p = systemLayout.getParent();
		// Outside a SpaceControlLayout the click is logged and dropped, since inflateControl needs
		// that parent.
		if (!(p instanceof SpaceControlLayout))
		{
			Log.w("SpaceGroup", "Group ??");
			return;
		}
		// Unmatched ids keep -1, which is still sent.
		int option = -1;
		if (YapaSessionHolder.getResource().getView_yapa_spacecontrol() == v.getId())
		{
			option = 0;
		}
		else if (YapaSessionHolder.getResource().getView_yapa_camera_projection() == v.getId())
		{
			option = 1;
		}
		else if (YapaSessionHolder.getResource().getView_yapa_camera_rotation() == v.getId())
		{
			option = 2;
		}
		else if (YapaSessionHolder.getResource().getView_yapa_calibration() == v.getId())
		{
			option = 3;
		}
		else if (YapaSessionHolder.getResource().getView_yapa_back() == v.getId())
		{
			option = 10000;
		}
		else if (YapaSessionHolder.getResource().getView_yapa_group() == v.getId())
		{
			SpaceControlLayout control = (SpaceControlLayout) p;
			control.inflateControl(YapaSessionHolder.getResource().getLayout_yapa_control_group());
			return;
		}
		SpaceControl control = SpaceControl.get(systemLayout.getContext());
		control.setOption(option);
	}
}
