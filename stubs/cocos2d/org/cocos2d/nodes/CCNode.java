// Stand-in for cocos2d-android's CCNode, written for this project: a node of the scene tree (children ordered by z,
// tags, position, anchor, scale, rotation, visibility, opacity, content size) that runs actions and draws with a Canvas.
package org.cocos2d.nodes;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	private final List<CCNode> children = new CopyOnWriteArrayList<>();
	private final List<CCAction> actions = new CopyOnWriteArrayList<>();
	private CCNode parent;
	private int tag = -1, zOrder, opacity = 255;
	private float x, y, anchorX, anchorY, width, height, rotation, scaleX = 1, scaleY = 1;
	private boolean visible = true, running;
	/** false for layers and scenes: the anchor is then only the centre of rotation and scale, not an offset. */
	protected boolean relativeAnchorPoint = true;

	public List<CCNode> getChildren() {
		return children;
	}

	public CCNode getParent() {
		return parent;
	}

	public CCNode addChild(CCNode child) {
		return child == null ? this : addChild(child, child.zOrder, child.tag);
	}

	public CCNode addChild(CCNode child, int z) {
		return child == null ? this : addChild(child, z, child.tag);
	}

	/** A null child (an image that could not be loaded) is skipped. */
	public CCNode addChild(CCNode child, int z, int tag) {
		if (child == null)
			return this;
		if (child.parent != null)
			child.parent.children.remove(child);
		child.zOrder = z;
		child.tag = tag;
		child.parent = this;
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z)
			i--;
		children.add(i, child);
		if (running)
			child.onEnter();
		return this;
	}

	public CCNode getChildByTag(int tag) {
		for (CCNode c : children)
			if (c.tag == tag)
				return c;
		return null;
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (child == null || !children.remove(child))
			return;
		if (running)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.parent = null;
	}

	public void removeChildByTag(int tag, boolean cleanup) {
		removeChild(getChildByTag(tag), cleanup);
	}

	public void removeSelf() {
		if (parent != null)
			parent.removeChild(this, true);
	}

	public CGPoint getPosition() {
		return CGPoint.make(x, y);
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setAnchorPoint(CGPoint p) {
		setAnchorPoint(p.x, p.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorX = x;
		anchorY = y;
	}

	public CGSize getContentSize() {
		return CGSize.make(width, height);
	}

	public void setContentSize(CGSize s) {
		width = s.width;
		height = s.height;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	/** Degrees, clockwise. */
	public float getRotation() {
		return rotation;
	}

	public void setRotation(float r) {
		rotation = r;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public int getOpacity() {
		return opacity;
	}

	public void setOpacity(int o) {
		opacity = Math.max(0, Math.min(255, o));
	}

	public CCAction runAction(CCAction action) {
		action.start(this);
		actions.add(action);
		return action;
	}

	public void stopAllActions() {
		actions.clear();
	}

	public int numberOfRunningActions() {
		return actions.size();
	}

	/** The director's loop: advances this node's actions by dt seconds; finished ones are removed. */
	public void stepActions(float dt) {
		for (CCAction a : actions) {
			if (!actions.contains(a))
				continue;
			a.step(dt);
			if (a.isDone())
				actions.remove(a);
		}
	}

	public void onEnter() {
		running = true;
		for (CCNode c : children)
			c.onEnter();
	}

	public void onEnterTransitionDidFinish() {
		for (CCNode c : children)
			c.onEnterTransitionDidFinish();
	}

	public void onExit() {
		running = false;
		for (CCNode c : children)
			c.onExit();
	}

	public void cleanup() {
		stopAllActions();
		for (CCNode c : children)
			c.cleanup();
	}

	/** Adds this node and the nodes below it, in drawing order, to out (the director steps and touches them). */
	public void collectNodes(List<CCNode> out) {
		out.add(this);
		for (CCNode c : children)
			c.collectNodes(out);
	}

	/** This node's transform in its parent's space: position, rotation and scale about the anchor point. */
	private Matrix transform() {
		Matrix m = new Matrix();
		float ax = anchorX * width, ay = anchorY * height;
		m.setTranslate(relativeAnchorPoint ? x : x + ax, relativeAnchorPoint ? y : y + ay);
		m.preRotate(-rotation);
		m.preScale(scaleX, scaleY);
		m.preTranslate(-ax, -ay);
		return m;
	}

	/** A design-space (world) point in this node's own space, where its content spans (0,0)-(width,height). */
	public CGPoint convertToNodeSpace(CGPoint p) {
		Matrix m = new Matrix(), inv = new Matrix();
		for (CCNode n = this; n != null; n = n.parent)
			m.postConcat(n.transform());
		if (!m.invert(inv))
			return CGPoint.make(Float.NaN, Float.NaN);
		float[] pt = { p.x, p.y };
		inv.mapPoints(pt);
		return CGPoint.make(pt[0], pt[1]);
	}

	/** Draws this node and its visible children (z below 0 under it) on a canvas set to its parent's space. */
	public void visit(Canvas canvas, Paint paint) {
		if (!visible)
			return;
		canvas.save();
		canvas.concat(transform());
		boolean drawn = false;
		for (CCNode c : children) {
			if (!drawn && c.zOrder >= 0) {
				draw(canvas, paint);
				drawn = true;
			}
			c.visit(canvas, paint);
		}
		if (!drawn)
			draw(canvas, paint);
		canvas.restore();
	}

	/** Draws this node's own content in its space; a plain node has none. */
	public void draw(Canvas canvas, Paint paint) {
	}
}
