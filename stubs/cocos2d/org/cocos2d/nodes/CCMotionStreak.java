// Stand-in for cocos2d-android's CCMotionStreak, written for this project: a trail of the positions it was given,
// kept in segments (ribbon_.addNewseg() starts a new one) and drawn as lines in its parent's space.
package org.cocos2d.nodes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.types.CGPoint;

public class CCMotionStreak extends CCNode {
	public final CCRibbon ribbon_ = new CCRibbon();

	public static class CCRibbon {
		final List<List<CGPoint>> segments = new ArrayList<>();

		public void addNewseg() {
			segments.add(new ArrayList<>());
		}
	}

	@Override
	public void setPosition(CGPoint p) {
		super.setPosition(p);
		if (ribbon_.segments.isEmpty())
			ribbon_.addNewseg();
		ribbon_.segments.get(ribbon_.segments.size() - 1).add(p);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		CGPoint at = getPosition();
		paint.setColor(Color.WHITE);
		paint.setAlpha(getOpacity());
		paint.setStrokeWidth(8);
		for (List<CGPoint> seg : ribbon_.segments)
			for (int i = 1; i < seg.size(); i++)
				canvas.drawLine(seg.get(i - 1).x - at.x, seg.get(i - 1).y - at.y, seg.get(i).x - at.x, seg.get(i).y - at.y, paint);
	}
}
