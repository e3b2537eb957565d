package BezierPath;

/**
 * A rectangle of origin x, y and size width x height.
 */
public class CGRect {

	public float x, y, width, height;

	public void set(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/** True for a point inside the rectangle or on its edge. */
	public boolean contains(float x, float y) {
		return x >= this.x && x <= this.x + width && y >= this.y && y <= this.y + height;
	}
}
