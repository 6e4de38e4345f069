/*
 * An immutable coordinate pair; Converter.getEncryPoint returns one for each shifted result.
 */
package demo.login;

/**
 * 坐标点：x 为经度，y 为纬度
 */
public class Point {

	private final double x;
	private final double y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
