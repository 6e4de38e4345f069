/*
 * Shows the start screen: an eight-cell grid whose icons and captions come from two parallel
 * arrays. A click on a cell opens a query screen or the map screen, sends share text, or asks to
 * exit. onCreate first starts an update check and sets the shared Network.mapviewType. If
 * Network.Check passes, it starts a worker thread that loads line names and then station names
 * through a Hessian proxy and stores them in Network. testConnectivityManager reports the current
 * connection state with toasts. onResume and onPause forward to the analytics agent.
 */
package demo.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.caucho.hessian.client.HessianProxyFactory;
import com.zendetro.xnyl.hessian.api.RemoteHessianService;
import com.zendetro.xnyl.hessian.domain.VStationnameDomain;
import com.zendetro.xnyl.hessian.domain.ZsjtLineDomain;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActMain extends Activity {

	GridView _gridView1;
	TextView _txtLoginName;
	/**
	 * Filled once in onCreate and read again by ItemClickListener, so it is both the adapter's
	 * icon source and the click dispatch table.
	 */
	private int[] images = null;
	private String[] texts = null;
	Activity activity = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_main);
		// 开始检查更新
		UpdateManager updateManager = new UpdateManager(this);
		updateManager.checkUpdate();
		// 结束检查更新
		_txtLoginName = (TextView) findViewById(R.id.txtLoginName);
		_gridView1 = (GridView) findViewById(R.id.gridView1);
		_txtLoginName.setText("赣州掌上公交客户端 ");
		// 初始化主界面

		images = new int[] { R.drawable.azzc, R.drawable.axlc,
				R.drawable.azdc,R.drawable.acpc,R.drawable.adtc,R.drawable.gjsc,
				R.drawable.menu_tjhy, R.drawable.exit };

		texts = new String[] { "站站查询", "按线路查", "按站点查","按车牌查","按地点查","公交收藏", "好友推荐", "退出系统"};

		// Each map is one grid cell; the adapter binds key itemImage to the cell's image view and
		// key itemText to its text view.
		ArrayList<HashMap<String, Object>> lst = new ArrayList<HashMap<String, Object>>();

		// The two arrays are parallel, entry i giving both the icon and the caption of grid cell i.
		for (int i = 0; i < images.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();

			map.put("itemImage", images[i]);
			map.put("itemText", texts[i]);
			lst.add(map);
		}
		// Written into Network's static field every time this screen is created, before any cell
		// can open the map screen.
		Network.mapviewType="allStation";
		SimpleAdapter adapter = new SimpleAdapter(this, lst,
				R.layout.layout_gridview_item, new String[] { "itemImage",
						"itemText" }, new int[] { R.id.imageView_ItemImage,
						R.id.textView_ItemText });

		_gridView1.setAdapter(adapter);
		_gridView1.setOnItemClickListener(new ItemClickListener());
		// 获取线路和站点列表
		try {
			// When the check fails, no thread starts and Network keeps whatever line and station
			// names it already held.
			if (Network.Check(activity)) {
				// 名称在后台线程加载：界面线程不能做网络请求
				new Thread(new Runnable() {
				@Override
				public void run() {
				try {
				String server = ActMain.this.getResources().getString(R.string.server);
				String url = server + "getLineByName";

				HessianProxyFactory proxyFactory = new HessianProxyFactory();
				// Asks the server for Hessian 1 style replies rather than Hessian 2.
				proxyFactory.setHessian2Reply(false);
				// Five seconds per remote call. Both calls run on the worker thread, so a slow
				// server does not hold up the start screen.
				proxyFactory.setReadTimeout(5000);
				// The proxy reads the server address from resources and adds the method path. Both
				// remote calls below go through this one proxy.
				RemoteHessianService remote = (RemoteHessianService) proxyFactory
						.create(
								RemoteHessianService.class,
								url,
								ActMain.this.getClassLoader());
				List<ZsjtLineDomain> list = remote
						.getLineByName("").getResultList();
				// A null line list skips the station request too, so station names are only
				// refreshed after a line request succeeds.
				if (list != null) {
					String[] xianlu = new String[list.size()];
					int i = 0;
					for (ZsjtLineDomain domain : list) {
						xianlu[i] = domain.getLinename();
						i++;
					}
					Network.setXianlu(xianlu);
					// 站点
					List<VStationnameDomain> list2 = remote
							.getStationNameByName("").getResultList();
					if (list2 != null) {
						// stationstr keeps comma-ended names seen so far. For the names A, B, A,
						// the second A is skipped because ",A,B," holds ",A,", which leaves
						// listbuf as [A, B].
						String stationstr = "";
						List<String> listbuf = new ArrayList<String>();
						for (VStationnameDomain domain : list2) {
							String stationName = domain.getStaname();
							// A name is added only if stationstr does not already hold it as a
							// whole entry; listbuf keeps names in the order they were added.
							if (!("," + stationstr).contains("," + stationName + ",")) {
								stationstr += stationName + ",";
								listbuf.add(stationName);
							}
						}
						// Copies the unique names into a fixed-size array for Network.setZhandian,
						// keeping their first-seen order.
						String[] zhandian = new String[listbuf.size()];
						for (int q = 0; q < listbuf.size(); q++) {
							zhandian[q] = listbuf.get(q);
						}
						Network.setZhandian(zhandian);
					}
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
				}).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles taps on the grid cells. Each case starts another screen, opens a chooser or shows
	 * the exit dialog.
	 */
	class ItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Dispatches on images[position], so a grid position maps to an action only while images
			// stays in the same order as the adapter rows built from it.
			switch (images[position]) {
			case R.drawable.azzc:
				// 按站站查
				ActMain.this.startActivity(new Intent(ActMain.this, azzc.class));
				break;

			case R.drawable.axlc:
				ActMain.this.startActivity(new Intent(ActMain.this, axlc.class));
				break;
			case R.drawable.azdc:
				ActMain.this.startActivity(new Intent(ActMain.this, azdc.class));
				break;
			case R.drawable.acpc:
				ActMain.this.startActivity(new Intent(ActMain.this, acpc.class));
				break;
			case R.drawable.adtc:
				// The map screen is reached through an explicit class and gets the int extra ditu
				// set to 4 in its bundle.
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), mapview.class);
				Bundle bundle = new Bundle();
				bundle.putInt("ditu", 4);
				intent.putExtras(bundle);
				ActMain.this.startActivity(intent);
				break;	
				case R.drawable.gjsc:
					ActMain.this.startActivity(new Intent(ActMain.this, gjsc.class));
					break;

			case R.drawable.menu_tjhy:
				// Sends plain text through the system chooser, so the user picks the app that
				// shares it.
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_TEXT, "赣州掌上公交客户端@");
				shareIntent.setType("text/plain");
				startActivity(Intent.createChooser(shareIntent, "好友分享"));
				break;
			case R.drawable.exit:
				showTips();
				break;
			}
		}

		/** 退出确定提示框 */
		private void showTips() {
			// 创建退出对话框
			AlertDialog isExit = new AlertDialog.Builder(ActMain.this)
					.setTitle("提示").setMessage("是否退出赣州掌上公交客户端")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						// Ends the whole process at once, not only this activity.
						public void onClick(DialogInterface dialog, int which) {
							// 退出
							System.exit(0);
						}

					}).setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								// An empty handler: the dialog just closes and the app keeps
								// running.
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.create();
			isExit.show();
		}

		public boolean onKeyDown(int keyCode, KeyEvent event) {
			return false;
		}

	}

	/**
	 * Shows toasts and log entries about the connection state. It never returns a result to the
	 * caller.
	 */
	public void testConnectivityManager() {
		// 1.获得ConnectivityManager对象
		ConnectivityManager connMgr = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// 2.获取当前活动的网络连接信息
		NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
		if (netInfo == null) {
			// 当前的网络连接不可用
			Toast.makeText(this, "当前的网络连接不可用", Toast.LENGTH_SHORT).show();
			// With no active network it opens the wireless settings with request code 1, then
			// still goes on to the mobile and wifi checks below.
			startActivityForResult(
					new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS),
					1);
		} else {
			boolean isAvailable = netInfo.isAvailable();

			if (isAvailable) {
				Log.i("通知", "当前的网络连接可用");
				Toast.makeText(this, "当前的网络连接可用", Toast.LENGTH_SHORT).show();
			} else {
				Log.i("通知", "当前的网络连接不可用");
				Toast.makeText(this, "当前的网络连接不可用", Toast.LENGTH_SHORT).show();

			}

		}

		// 检查3G网络状态
		State state = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
				.getState();
		if (State.CONNECTED == state) {
			Log.i("通知", "3G网络已连接");
			Toast.makeText(this, "3G网络已连接", Toast.LENGTH_SHORT).show();
		}

		// 检查WIFI网络状态
		state = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();
		if (State.CONNECTED == state) {
			Log.i("通知", "WIFI网络已连接");
			Toast.makeText(this, "WIFI网络已连接", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the onPause call so the analytics agent sees each visible period of this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
