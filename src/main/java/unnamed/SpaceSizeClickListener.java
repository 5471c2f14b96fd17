/*
 * Click handler for the size menu. The width, height and deep buttons map to option pairs, reduce
 * then increase (10/11, 12/13, 14/15), and reset gives 16. The option is sent to the activity's
 * SpaceControl, while the group id returns to the group menu.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import com.dalretec.widget.SpaceControlLayout;
import com.dalretec.widget.SpaceSizeLayout;

/**
 * Size点击事件监听器
 */
public class SpaceSizeClickListener implements View.OnClickListener
{
	final SpaceSizeLayout sizeLayout;

	public SpaceSizeClickListener(SpaceSizeLayout layout)
	{
		sizeLayout = layout;
	}

	public void onClick(View v)
	{
		ViewParent p = sizeLayout.getParent();
		if (!(p instanceof SpaceControlLayout))
		{
			Log.w("SpaceGroup", "Group ??");
			return;
		}
		// For example, a click on the increase-height view sends setOption(13); an unmatched id
		// sends -1.
		int option = -1;
		if (YapaSessionHolder.getResource().getView_yapa_increase_width() == v.getId())
		{
			option = 11;
		}
		else if (YapaSessionHolder.getResource().getView_yapa_reduce_width() == v.getId())
		{
			option = 10;
		}
		else if (YapaSessionHolder.getResource().getView_yapa_increase_height() == v.getId())
		{
			option = 13;
		}
		else if (YapaSessionHolder.getResource().getView_yapa_reduce_height() == v.getId())
		{
			option = 12;
		}
		else if (YapaSessionHolder.getResource().getView_yapa_increase_deep() == v.getId())
		{
			option = 15;
		}
		else if (YapaSessionHolder.getResource().getView_yapa_reduce_deep() == v.getId())
		{
			option = 14;
		}
		else if (YapaSessionHolder.getResource().getView_space_resetsize() == v.getId())
		{
			option = 16;
		}
		else if (YapaSessionHolder.getResource().getView_yapa_group() == v.getId())
		{
			SpaceControlLayout control = (SpaceControlLayout) p;
			control.inflateControl(YapaSessionHolder.getResource().getLayout_yapa_control_group());
			return;
		}
		// As with the other menus, this needs a SpaceControl created for the layout's context.
		SpaceControl control = SpaceControl.get(sizeLayout.getContext());
		control.setOption(option);
	}
}
