/*
 * Shows stations, and in line mode a line's buses, as tappable markers on an AMap view. The mode
 * comes from the static Network.mapviewType, read once in onCreate. A worker thread fills the
 * shared static station cache Network.latlnglist once per process and, in line mode, queries the
 * line's online buses. The UI thread then adds all markers through showMarkers and populates the
 * overlay once. Outside line mode, a tapped station name goes into Network.whereIam or
 * Network.whereToGo before azzc opens; a location overlay centres the map on the first fix and is
 * switched off in onDestroy.
 */
package demo.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.map.ItemizedOverlay;
import com.amap.mapapi.map.MapController;
import com.amap.mapapi.map.MapView;
import com.caucho.hessian.client.HessianProxyFactory;
import com.umeng.analytics.MobclickAgent;
import com.zendetro.xnyl.hessian.api.RemoteHessianService;
import com.zendetro.xnyl.hessian.domain.VCarStationDomain;
import com.zendetro.xnyl.hessian.domain.VCarStationListDomain;
import com.zendetro.xnyl.hessian.domain.VStationLatLngDomain;
import com.zendetro.xnyl.hessian.domain.VStationLatLngListDomain;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图模式：实时车页面（rttime1）显示本线路站点和在线车辆，其他入口显示全部站点，点击站点回填到站站查询
 */
public class mapview extends Activity {

	private MapView mapView;
	private MapController mapController;
	private MyLocationOverlayProxy myLocationOverlay;
	private boolean rttime1; // 是否从实时车页面进入
	/**
	 * Without the extra this is 0, so a tap fills the destination.
	 */
	private int ditu; // 1：选起点，其他：选终点

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapview);
		mapView = (MapView) findViewById(R.id.mapview);
		mapController = mapView.getController();
		mapController.setZoom(14);

		final Intent intent = getIntent();
		ditu = intent.getIntExtra("ditu", 0);
		rttime1 = "rttime1".equals(Network.mapviewType);
		final StationOverlay stationOverlay = new StationOverlay(getResources().getDrawable(R.drawable.da_marker_red));
		// The overlay is attached empty; its items show only after showMarkers calls ready.
		mapView.getOverlays().add(stationOverlay);

		if (!Network.Check(this)) {
			// Offline, only what an earlier visit left in the cache is shown; with no cache,
			// nothing is shown.
			showMarkers(stationOverlay, intent, null);
		} else {
			// 站点和车辆在后台线程查询，回到界面线程标注
			new Thread(new Runnable() {
				public void run() {
					List<VCarStationDomain> busList = null;
					try {
						HessianProxyFactory factory = new HessianProxyFactory();
						factory.setHessian2Reply(false);
						factory.setReadTimeout(5000);
						RemoteHessianService remote = (RemoteHessianService) factory.create(RemoteHessianService.class,
								getResources().getString(R.string.server) + "getLineByName", getClassLoader());
						// 全部站点坐标只加载一次
						if (Network.latlnglist == null) {
							VStationLatLngListDomain all = remote.getAllStations("赣州");
							// The cache is set only on code "000000", so a failed load is tried
							// again on the next open.
							if (all != null && "000000".equals(all.getResultError())) {
								Network.latlnglist = all;
							}
						}
						if (rttime1) {
							// 以终点站编号查询，线路上所有在线车辆都会返回
							String lineid = (String) intent.getSerializableExtra("lineid");
							String linedir = (String) intent.getSerializableExtra("linedir");
							ArrayList<String> stationnolist = (ArrayList<String>) intent.getSerializableExtra("stationnolist");
							// The last station number of the list is passed. An empty list or a
							// non-numeric linedir throws, is caught below, and leaves busList
							// null.
							VCarStationListDomain buses = remote.getNearBusInfoByLineId(lineid,
									stationnolist.get(stationnolist.size() - 1), Integer.parseInt(linedir));
							if (buses != null && "000000".equals(buses.getResultError())) {
								busList = buses.getResultList();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// busList is copied into a final local so the UI runnable can capture it;
					// after any failure it still carries whatever loaded.
					final List<VCarStationDomain> found = busList;
					runOnUiThread(new Runnable() {
						public void run() {
							// Markers are added on the UI thread because the overlay belongs to
							// the map view.
							showMarkers(stationOverlay, intent, found);
						}
					});
				}
			}).start();
		}

		// 我的位置：首次定位后把地图移到当前位置
		myLocationOverlay = new MyLocationOverlayProxy(this, mapView);
		myLocationOverlay.enableMyLocation();
		mapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.runOnFirstFix(new Runnable() {
			public void run() {
				// 回到界面线程再取位置：那时定位结果已经保存
				runOnUiThread(new Runnable() {
					public void run() {
						mapController.animateTo(myLocationOverlay.getMyLocation());
					}
				});
			}
		});
	}

	/**
	 * 标注站点（全部或本线路的）和车辆
	 */
	private void showMarkers(StationOverlay stationOverlay, Intent intent, List<VCarStationDomain> busList) {
		// 站点标注
		List<VStationLatLngDomain> stations = Network.latlnglist == null ? null : Network.latlnglist.getResultList();
		// A null cache means no station markers, though buses can still be shown.
		if (stations != null) {
			if (rttime1) {
				ArrayList<String> stationnamelist = (ArrayList<String>) intent.getSerializableExtra("stationnamelist");
				if (stationnamelist != null) {
					// Markers follow the order of stationnamelist. Each name takes the first cache
					// entry with the same name, and names missing from the cache are skipped.
					for (String name : stationnamelist) {
						for (VStationLatLngDomain station : stations) {
							if (name != null && name.equals(station.getStaname())) {
								stationOverlay.add(station.getStalng(), station.getStalat(), name, null);
								break;
							}
						}
					}
				}
			} else {
				for (VStationLatLngDomain station : stations) {
					stationOverlay.add(station.getStalng(), station.getStalat(), station.getStaname(), null);
				}
			}
		}
		// 车辆标注
		if (busList != null) {
			Drawable busMarker = getResources().getDrawable(R.drawable.bus1);
			for (VCarStationDomain bus : busList) {
				stationOverlay.add(bus.getBuslng(), bus.getBuslog(), bus.getBuslicname(), busMarker);
			}
		}
		// populate runs once, after every add; items added later would not show until it ran
		// again.
		stationOverlay.ready();
	}

	/**
	 * 站点和车辆标注层，标题为站名（车辆为车牌号）
	 */
	class StationOverlay extends ItemizedOverlay<OverlayItem> {

		private final List<OverlayItem> items = new ArrayList<OverlayItem>();

		StationOverlay(Drawable defaultMarker) {
			super(defaultMarker);
		}

		/** 经纬度为服务器给出的字符串，修正后加入；坐标无效的跳过 */
		void add(String lng, String lat, String title, Drawable marker) {
			try {
				// The result is read as xy[0] longitude and xy[1] latitude. A null or unparsable
				// string throws and the item is skipped in the catch.
				double[] xy = MapCoordFix.Fix(Double.parseDouble(lng), Double.parseDouble(lat));
				// GeoPoint takes latitude first, in integer microdegrees truncated by the cast, so
				// 25.85 becomes 25850000.
				OverlayItem item = new OverlayItem(new GeoPoint((int) (xy[1] * 1E6), (int) (xy[0] * 1E6)), title, "");
				if (marker != null) {
					item.setMarker(marker);
				}
				items.add(item);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		void ready() {
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			// Index i follows the order of the add calls.
			return items.get(i);
		}

		@Override
		public int size() {
			return items.size();
		}

		@Override
		public boolean onTap(int index) {
			// In line mode a tap is left unhandled and opens nothing.
			if (rttime1) {
				return false;
			}
			String name = getItem(index).getTitle();
			// ditu 1 sets the start station and any other value the destination; azzc then opens
			// to use it.
			if (ditu == 1) {
				Network.whereIam = name;
			} else {
				Network.whereToGo = name;
			}
			startActivity(new Intent(mapview.this, azzc.class));
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Location updates stop before the activity goes away.
		myLocationOverlay.disableMyLocation();
		super.onDestroy();
	}
}
