package Bluepin.lib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Lets go of a view that is done with: its drawables and touch listener, its children, and its
 * place in its parent.
 */
public class ViewUnbindHelper {

	public static void unbindReferences(View view) {
		if (view == null)
			return;
		try {
			unbind(view);
		} catch (Throwable e) {
		}
		if (view.getParent() instanceof ViewGroup)
			((ViewGroup) view.getParent()).removeView(view);
	}

	private static void unbind(View view) {
		view.setOnTouchListener(null);
		view.setBackground(null);
		if (view instanceof ImageView)
			((ImageView) view).setImageDrawable(null);
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				unbind(group.getChildAt(i));
			group.removeAllViews();
		}
	}
}
