/*
 * Shifts a longitude/latitude pair by offsets computed from two trigonometric polynomials, then
 * converts those offsets to degrees using the ellipsoid radii of curvature at the input latitude.
 * getEncryPoint is the only public entry point and returns a new Point.
 */
package demo.login;

/**
 * 坐标转换：WGS-84（GPS 坐标）转 GCJ-02（国内地图使用的坐标）
 */
public class Converter {

	private static final double A = 6378245.0; // 克拉索夫斯基椭球长半轴
	private static final double EE = 0.00669342162296594323; // 第一偏心率的平方

	/**
	 * @param x 经度
	 * @param y 纬度
	 * @return 偏移后的坐标
	 */
	public Point getEncryPoint(double x, double y) {
		// Both polynomials take the input shifted by fixed offsets of 105 and 35 degrees; x feeds
		// the longitude terms and y the latitude terms.
		double dLat = transformLat(x - 105.0, y - 35.0);
		double dLng = transformLng(x - 105.0, y - 35.0);
		double radLat = y / 180.0 * Math.PI;
		double magic = Math.sin(radLat);
		// magic becomes 1 - e²·sin²φ, the term shared by both radii of curvature below.
		magic = 1 - EE * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		// Dividing by the meridian radius a(1-e²)/magic^1.5 turns the latitude offset from length
		// units into degrees.
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
		// Dividing by the parallel radius a·cosφ/√magic does the same for longitude, so the degree
		// shift grows as cosφ shrinks toward the poles.
		dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new Point(x + dLng, y + dLat);
	}

	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320.0 * Math.sin(y / 30.0 * Math.PI)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLng(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		return ret;
	}
}
