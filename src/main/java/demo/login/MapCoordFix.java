/*
 * Passes a longitude/latitude pair through Converter.getEncryPoint only when longitude is strictly
 * between 70 and 136 and latitude strictly between 1 and 54; otherwise it returns the input
 * unchanged.
 */
package demo.login;

/**
 * 坐标系统修正类
 */
public class MapCoordFix {
	
	/**
	 * @param x 经度
	 * @param y 纬度
	 * @return 修正后的坐标
	 */
	public static double[] Fix(double x, double y)
	{
		double[] xy = {x, y};
		// 坐标过小或超出范围时不做修正
		if (Math.abs(x) <= 1 || Math.abs(y) <= 1 || x <= 70 || x >= 136 || y <= 1 || y >= 54) {
		} else {
			try {
				Converter converter = new Converter();
				Point point = converter.getEncryPoint(x, y);
				xy = new double[]{point.getX(), point.getY()};
				} catch (Exception e) {
					// A thrown conversion yields 0, 0 rather than the original point.
					xy = new double[] { .0, .0 };
			}
		}
		
		return xy;
	}
}
