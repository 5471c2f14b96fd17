/*
 * Click handler for the group menu: it maps the clicked view's id to a submenu layout and has the
 * enclosing SpaceControlLayout inflate it. Clicks are ignored when the group layout isn't inside a
 * SpaceControlLayout.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import com.dalretec.widget.SpaceControlLayout;
import com.dalretec.widget.SpaceGroupLayout;

/**
 * Group点击事件监听器
 */
public class SpaceGroupClickListener implements View.OnClickListener
{
	final SpaceGroupLayout groupLayout;

	public SpaceGroupClickListener(SpaceGroupLayout layout)
	{
		groupLayout = layout;
	}

	public void onClick(View v)
	{
		ViewParent p = groupLayout.getParent();
		if (!(p instanceof SpaceControlLayout))
		{
			Log.w("SpaceGroup", "Group ??");
			return;
		}
		// Any id other than system, screen or size falls back to the group layout itself, so the
		// group menu is reinflated.
		int layout = YapaSessionHolder.getResource().getLayout_yapa_control_group();
		if (YapaSessionHolder.getResource().getView_yapa_system() == v.getId())
		{
			layout = YapaSessionHolder.getResource().getLayout_yapa_control_system();
		}
		else if (YapaSessionHolder.getResource().getView_yapa_screen() == v.getId())
		{
			layout = YapaSessionHolder.getResource().getLayout_yapa_control_screen();
		}
		else if (YapaSessionHolder.getResource().getView_yapa_size() == v.getId())
		{
			layout = YapaSessionHolder.getResource().getLayout_yapa_control_size();
		}
		SpaceControlLayout control = (SpaceControlLayout) p;
		control.inflateControl(layout);
	}
}
