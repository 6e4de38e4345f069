package busservice;

import com.caucho.hessian.server.HessianSkeleton;
import com.sun.net.httpserver.HttpServer;
import com.zendetro.xnyl.hessian.api.RemoteHessianService;
import com.zendetro.xnyl.hessian.domain.LineInfo;
import com.zendetro.xnyl.hessian.domain.LineInfoList;
import com.zendetro.xnyl.hessian.domain.Solution;
import com.zendetro.xnyl.hessian.domain.SolutionList;
import com.zendetro.xnyl.hessian.domain.VCarStationDomain;
import com.zendetro.xnyl.hessian.domain.VCarStationListDomain;
import com.zendetro.xnyl.hessian.domain.VStationLatLngDomain;
import com.zendetro.xnyl.hessian.domain.VStationLatLngListDomain;
import com.zendetro.xnyl.hessian.domain.VStationnameDomain;
import com.zendetro.xnyl.hessian.domain.VStationnameListDomain;
import com.zendetro.xnyl.hessian.domain.ZsjtLineDomain;
import com.zendetro.xnyl.hessian.domain.ZsjtLineListDomain;
import com.zendetro.xnyl.hessian.domain.ZsjtStationDomain;
import com.zendetro.xnyl.hessian.domain.ZsjtStationListDomain;
import com.zendetro.xnyl.hessian.domain.ZsjtVehicleDomain;
import com.zendetro.xnyl.hessian.domain.ZsjtVehicleListDomain;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * 远程公交服务的替代品（stand-in）：原来的赣州公交 Hessian 服务已无法获得，这里用 JDK 的 HttpServer
 * 和 Hessian 自带的 HessianSkeleton，按小数据文件 stubs/data/bus.txt 回答 RemoteHessianService
 * 的各个方法（POST 到 &lt;server&gt;getLineByName）；其它 GET 请求按文件名返回 stubs/data 下的文件
 * （如更新检查用的 version.xml、update.apk）。路径相对于工作目录，即项目根目录。
 */
public class BusServer implements RemoteHessianService {

	private static final String DATA = "stubs/data";
	private static HttpServer server;

	private final Map<String, String[]> stations = new LinkedHashMap<>(); // 站名 -> 站名, 纬度, 经度
	private final Map<String, String[]> lines = new LinkedHashMap<>(); // 线路id -> id, 名称, 首班, 末班, 上行各站...
	private final Map<String, String> dists = new HashMap<>(); // "站A|站B" -> 相邻两站米数（双向）
	private final List<String[]> buses = new ArrayList<>(); // 车牌, 线路id, 方向, 上一站编号, 过站米数, 经度, 纬度, 运营

	BusServer(Path file) throws IOException {
		for (String s : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			String[] f = s.trim().split("\\s+");
			String[] v = Arrays.copyOfRange(f, 1, f.length);
			switch (f[0]) {
			case "S": stations.put(v[0], v); break;
			case "L": lines.put(v[0], v); break;
			case "D": dists.put(v[0] + "|" + v[1], v[2]); dists.put(v[1] + "|" + v[0], v[2]); break;
			case "B": buses.add(v); break;
			default: // 注释或空行
			}
		}
	}

	public static synchronized void start(String serverUrl) {
		if (server != null) {
			return;
		}
		try {
			URI uri = URI.create(serverUrl);
			String hessianPath = (uri.getPath().isEmpty() ? "/" : uri.getPath()) + "getLineByName";
			HessianSkeleton skeleton = new HessianSkeleton(new BusServer(Path.of(DATA, "bus.txt")), RemoteHessianService.class);
			HttpServer s = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 80), 0);
			s.createContext("/", ex -> {
				try (ex) {
					String p = ex.getRequestURI().getPath();
					if ("POST".equals(ex.getRequestMethod()) && p.equals(hessianPath)) {
						ex.getResponseHeaders().set("Content-Type", "x-application/hessian");
						ex.sendResponseHeaders(200, 0);
						// 应用请求 Hessian 1 应答（'c' 1 0），但 hessian 4 的客户端只会读 Hessian 2 应答，
						// 所以把请求头改成 'c' 2 0（Hessian 1 调用、Hessian 2 应答）
						byte[] head = ex.getRequestBody().readNBytes(3);
						if (head.length == 3 && head[0] == 'c') {
							head[1] = 2;
						}
						skeleton.invoke(new SequenceInputStream(new ByteArrayInputStream(head), ex.getRequestBody()), ex.getResponseBody());
					} else {
						// 其它路径：按最后一段文件名取 stubs/data 下的文件
						Path f = Path.of(DATA, p.substring(p.lastIndexOf('/') + 1));
						if (Files.isRegularFile(f)) {
							byte[] b = Files.readAllBytes(f);
							ex.sendResponseHeaders(200, b.length);
							ex.getResponseBody().write(b);
						} else {
							ex.sendResponseHeaders(404, -1);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
			s.start();
			server = s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static void main(String[] args) {
		// HttpServer 的分发线程不是守护线程，main 返回后服务继续运行
		start(args.length > 0 ? args[0] : "http://127.0.0.1:18093/");
	}

	// ---------- 工具方法 ----------

	private static String code(List<?> list) {
		return list.isEmpty() ? "000001" : "000000";
	}

	private static <T> List<T> orNull(List<T> list) {
		return list.isEmpty() ? null : list;
	}

	/** 线路某方向的站名（行车顺序），下行为上行的倒序 */
	private List<String> route(String[] l, int dir) {
		List<String> r = new ArrayList<>(Arrays.asList(l).subList(4, l.length));
		if (dir == 1) {
			Collections.reverse(r);
		}
		return r;
	}

	/** 线路某方向的站点：stano 从 1 起，frontbusdistance 为到下一站的米数，status 0 起点 1 终点 2 中间 */
	private List<ZsjtStationDomain> stationsOf(String[] l, int dir) {
		List<String> r = route(l, dir);
		List<ZsjtStationDomain> list = new ArrayList<>();
		for (int i = 0; i < r.size(); i++) {
			boolean last = i == r.size() - 1;
			ZsjtStationDomain d = new ZsjtStationDomain();
			d.setStaname(r.get(i));
			d.setStano(String.valueOf(i + 1));
			d.setFrontbusdistance(last ? "0" : dists.get(r.get(i) + "|" + r.get(i + 1)));
			d.setStatus(i == 0 ? "0" : last ? "1" : "2");
			d.setLineid(l[0]);
			d.setDir(String.valueOf(dir));
			list.add(d);
		}
		return list;
	}

	/** 所有线路的两个方向 */
	private List<List<ZsjtStationDomain>> rides() {
		List<List<ZsjtStationDomain>> all = new ArrayList<>();
		for (String[] l : lines.values()) {
			all.add(stationsOf(l, 0));
			all.add(stationsOf(l, 1));
		}
		return all;
	}

	private static int indexOf(List<ZsjtStationDomain> ride, String name) {
		for (int i = 0; i < ride.size(); i++) {
			if (ride.get(i).getStaname().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	private static ZsjtLineDomain line(String[] l) {
		ZsjtLineDomain d = new ZsjtLineDomain();
		d.setLineid(l[0]);
		d.setLinename(l[1]);
		d.setStarttime(l[2]);
		d.setEndtime(l[3]);
		return d;
	}

	/** 例如 "1路，上行(火车站->赣南医学院)" */
	private LineInfo info(int id, String[] l, int dir) {
		List<String> r = route(l, dir);
		LineInfo li = new LineInfo();
		li.setId(String.valueOf(id));
		li.setLinename_list(l[1] + "，" + (dir == 0 ? "上行" : "下行") + "(" + r.get(0) + "->" + r.get(r.size() - 1) + ")");
		li.setMid_list(l[0]);
		li.setDir_list(String.valueOf(dir));
		li.setSta_end_time_list("首末班" + l[2] + "->" + l[3]);
		return li;
	}

	/** 符合条件的线路，每条线路上下行各一条；没有则为 null */
	private LineInfoList infos(Predicate<String[]> p) {
		List<LineInfo> list = new ArrayList<>();
		for (String[] l : lines.values()) {
			if (p.test(l)) {
				list.add(info(list.size() + 1, l, 0));
				list.add(info(list.size() + 1, l, 1));
			}
		}
		if (list.isEmpty()) {
			return null;
		}
		LineInfoList r = new LineInfoList();
		r.setResultError("000000");
		r.setResultList(list);
		return r;
	}

	// ---------- RemoteHessianService ----------

	public ZsjtLineListDomain getLineByName(String lineName) {
		List<ZsjtLineDomain> list = new ArrayList<>();
		for (String[] l : lines.values()) {
			if (l[1].contains(lineName)) {
				list.add(line(l));
			}
		}
		ZsjtLineListDomain r = new ZsjtLineListDomain();
		r.setResultError(code(list));
		r.setResultList(orNull(list));
		return r;
	}

	public VStationnameListDomain getStationNameByName(String stationName) {
		List<VStationnameDomain> list = new ArrayList<>();
		for (String name : stations.keySet()) {
			if (name.contains(stationName)) {
				VStationnameDomain d = new VStationnameDomain();
				d.setStaname(name);
				list.add(d);
			}
		}
		VStationnameListDomain r = new VStationnameListDomain();
		r.setResultError(code(list));
		r.setResultList(orNull(list));
		return r;
	}

	public LineInfoList getLinelistInfoByLineName(String lineName) {
		return infos(l -> l[1].contains(lineName));
	}

	public LineInfoList getLinelistInfoByStationName(String stationis) {
		return infos(l -> route(l, 0).contains(stationis));
	}

	public LineInfoList getLinelistInfoByBusName(String bus) {
		for (String[] b : buses) {
			if (b[0].equals(bus)) {
				int dir = Integer.parseInt(b[2]);
				LineInfo li = info(1, lines.get(b[1]), dir);
				List<String> names = new ArrayList<>(), nos = new ArrayList<>(), ds = new ArrayList<>();
				for (ZsjtStationDomain s : stationsOf(lines.get(b[1]), dir)) {
					names.add(s.getStaname());
					nos.add(s.getStano());
					ds.add(s.getFrontbusdistance());
				}
				li.setStation_name_list(names);
				li.setStation_no_list(nos);
				li.setStation_distance_list(ds);
				LineInfoList r = new LineInfoList();
				r.setBussiness(b[7]);
				r.setResultError("000000");
				r.setResultList(new ArrayList<>(List.of(li)));
				return r;
			}
		}
		return null;
	}

	public ZsjtStationListDomain getStationsByLineid(String lineNum, int direct) {
		List<ZsjtStationDomain> list = lines.containsKey(lineNum) ? stationsOf(lines.get(lineNum), direct) : new ArrayList<>();
		ZsjtStationListDomain r = new ZsjtStationListDomain();
		r.setResultError(code(list));
		r.setResultList(orNull(list));
		return r;
	}

	public ZsjtLineDomain getLineInfoByID(String lineId) {
		return lines.containsKey(lineId) ? line(lines.get(lineId)) : null;
	}

	public ZsjtLineDomain getLineById(String lineId) {
		return getLineInfoByID(lineId);
	}

	public ZsjtStationListDomain getLineNameByStation(String stationName) {
		List<ZsjtStationDomain> list = new ArrayList<>();
		for (List<ZsjtStationDomain> ride : rides()) {
			int i = indexOf(ride, stationName);
			if (i >= 0) {
				list.add(ride.get(i));
			}
		}
		ZsjtStationListDomain r = new ZsjtStationListDomain();
		r.setResultError(code(list));
		r.setResultList(orNull(list));
		return r;
	}

	public ZsjtVehicleListDomain getBusInfoByName(String busName) {
		List<ZsjtVehicleDomain> list = new ArrayList<>();
		for (int i = 0; i < buses.size(); i++) {
			String[] b = buses.get(i);
			if (b[0].equals(busName)) {
				ZsjtVehicleDomain v = new ZsjtVehicleDomain();
				v.setId(String.valueOf(i + 1));
				v.setBuslicname(b[0]);
				v.setLineid(b[1]);
				v.setDir(b[2]);
				v.setBusdir(b[2]);
				v.setPrenearsno(b[3]);
				v.setPrenearstadis(b[4]);
				v.setBuslng(Float.valueOf(b[5]));
				v.setBuslog(Float.valueOf(b[6]));
				v.setIsinbussiness(b[7]);
				list.add(v);
			}
		}
		ZsjtVehicleListDomain r = new ZsjtVehicleListDomain();
		r.setResultError(code(list));
		r.setResultList(orNull(list));
		return r;
	}

	/** tag 为方向；运营中、尚未驶过该站的车辆，最近的在前 */
	public VCarStationListDomain getNearBusInfoByLineId(String lineId, String stationNo, int tag) {
		List<String[]> found = new ArrayList<>();
		for (String[] b : buses) {
			if (b[1].equals(lineId) && b[2].equals(String.valueOf(tag)) && "1".equals(b[7])
					&& Integer.parseInt(b[3]) <= Integer.parseInt(stationNo)) {
				found.add(b);
			}
		}
		found.sort(Comparator.comparingInt((String[] b) -> Integer.parseInt(b[3]))
				.thenComparingInt(b -> Integer.parseInt(b[4])).reversed());
		List<VCarStationDomain> list = new ArrayList<>();
		for (String[] b : found) {
			VCarStationDomain d = new VCarStationDomain();
			d.setPrenearsno(b[3]);
			d.setPrenearstadis(b[4]);
			d.setStano(b[3]);
			d.setStaname(route(lines.get(lineId), tag).get(Integer.parseInt(b[3]) - 1));
			d.setBuslicname(b[0]);
			d.setBuslng(b[5]);
			d.setBuslog(b[6]);
			d.setLineid(b[1]);
			d.setBusdir(b[2]);
			list.add(d);
		}
		VCarStationListDomain r = new VCarStationListDomain();
		r.setResultError(code(list));
		r.setResultList(orNull(list));
		return r;
	}

	/** 先找直达；没有直达时找一次换乘（每对线路方向取第一个换乘站） */
	public SolutionList getChangeLnBySE(String start_name, String end_name) {
		if (!stations.containsKey(start_name) || !stations.containsKey(end_name)) {
			return null;
		}
		List<List<ZsjtStationDomain>> all = rides();
		List<Solution> list = new ArrayList<>();
		for (List<ZsjtStationDomain> a : all) {
			int i = indexOf(a, start_name), j = indexOf(a, end_name);
			if (i >= 0 && i < j) {
				list.add(plan(list.size() + 1, start_name, end_name, a.get(i), a.get(j)));
			}
		}
		if (list.isEmpty()) {
			for (List<ZsjtStationDomain> a : all) {
				for (List<ZsjtStationDomain> b : all) {
					int i = indexOf(a, start_name), j = indexOf(b, end_name);
					if (i < 0 || j < 0 || a.get(0).getLineid().equals(b.get(0).getLineid())) {
						continue;
					}
					for (int k = i + 1; k < a.size(); k++) {
						int x = indexOf(b, a.get(k).getStaname());
						if (x >= 0 && x < j) {
							list.add(plan(list.size() + 1, start_name, end_name, a.get(i), a.get(k), b.get(x), b.get(j)));
							break;
						}
					}
				}
			}
		}
		if (list.isEmpty()) {
			return null;
		}
		SolutionList r = new SolutionList();
		r.setResultError("000000");
		r.setResultList(list);
		return r;
	}

	/** 每段乘车的上车站和下车站：直达 2 个，换乘 4 个 */
	private Solution plan(int id, String start, String end, ZsjtStationDomain... st) {
		Solution s = new Solution();
		s.setId(String.valueOf(id));
		s.setNameStart(start);
		s.setNameEnd(end);
		s.setStations(st);
		s.setTransferType(st.length == 2 ? "1" : "2");
		s.setLineName1(lines.get(st[0].getLineid())[1]);
		if (st.length == 4) {
			s.setLineName2(lines.get(st[2].getLineid())[1]);
		}
		return s;
	}

	public VStationLatLngListDomain getAllStations(String city) {
		List<VStationLatLngDomain> list = new ArrayList<>();
		for (String[] s : stations.values()) {
			VStationLatLngDomain d = new VStationLatLngDomain();
			d.setId(String.valueOf(list.size() + 1));
			d.setStaname(s[0]);
			d.setStalat(s[1]);
			d.setStalng(s[2]);
			list.add(d);
		}
		VStationLatLngListDomain r = new VStationLatLngListDomain();
		r.setResultError(code(list));
		r.setResultList(orNull(list));
		return r;
	}
}
