/*
 * Queries transfer plans for a start and end station and lists them, then hands a chosen plan to
 * hcdetail. onCreate binds a SimpleAdapter to listItem and queries getChangeLnBySE through a
 * Hessian proxy on a worker thread. On the UI thread it stores the answer in solutions and appends
 * one row per plan. ItemClickListener later reads solutions at the tapped position, so rows and
 * plans must stay in the same order.
 */
package demo.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.caucho.hessian.client.HessianProxyFactory;
import com.zendetro.xnyl.hessian.api.RemoteHessianService;
import com.zendetro.xnyl.hessian.domain.Solution;
import com.zendetro.xnyl.hessian.domain.SolutionList;
import com.zendetro.xnyl.hessian.domain.ZsjtStationDomain;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 换乘方案页面：按 azzc 传来的起点和终点查询换乘方案，点一个方案把它的各段乘车交给 hcdetail。
 */
public class hcresult extends Activity {
	Activity activity = this;
	Button _btnback;
	private ListView lst = null;
	private SimpleAdapter simpleAdapter = null;
	/**
	 * Starts empty so a tap before any answer arrives finds no plan. It is replaced only on the UI
	 * thread, the same thread the click listener runs on.
	 */
	private List<Solution> solutions = new ArrayList<Solution>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.hcresult);
		lst = (ListView) super.findViewById(R.id.hcResultLV);
		_btnback = (Button) findViewById(R.id.back8);
		_btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final String start = (String) getIntent().getSerializableExtra("_editSta");
		final String end = (String) getIntent().getSerializableExtra("_editEnd");
		// The adapter keeps this list; rows are appended to it later and then shown with
		// notifyDataSetChanged.
		final ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		simpleAdapter = new SimpleAdapter(this, listItem, R.layout.hcresult_list,
				new String[] { "_fangan", "_lines", "_type" },
				new int[] { R.id.colume1, R.id.colume2, R.id.colume3 });
		this.lst.setAdapter(simpleAdapter);
		lst.setOnItemClickListener(new ItemClickListener());
		// When Network.Check returns false, no query runs and the list stays empty.
		if (Network.Check(activity)) {
			// 换乘方案在后台线程查询，回到界面线程显示
			new Thread(new Runnable() {
				public void run() {
					try {
						String url = getResources().getString(R.string.server) + "getLineByName";
						HessianProxyFactory factory = new HessianProxyFactory();
						// With this set to false, the proxy asks for Hessian 1 replies; the
						// timeout limits each read to 5 s.
						factory.setHessian2Reply(false);
						factory.setReadTimeout(5000);
						RemoteHessianService remote = (RemoteHessianService) factory.create(
								RemoteHessianService.class, url, getClassLoader());
						// The remote call blocks this worker thread, and any exception from it
						// lands in the catch below.
						final SolutionList result = remote.getChangeLnBySE(start, end);
						runOnUiThread(new Runnable() {
							public void run() {
								if (result == null) {
									Toast.makeText(getApplicationContext(), "未查询到换乘信息", Toast.LENGTH_SHORT).show();
								} else if ("000000".equals(result.getResultError()) && result.getResultList() != null) {
									solutions = result.getResultList();
									for (int x = 0; x < solutions.size(); x++) {
										Solution s = solutions.get(x);
										// Transfer type "1" is shown as a direct ride and every
										// other value as one transfer. For example, lines "1路" and
										// "11路" with type "2" show as "1路→11路" and "换乘1次".
										boolean direct = "1".equals(s.getTransferType());
										HashMap<String, Object> map = new HashMap<String, Object>();
										map.put("_fangan", "方案" + (x + 1));
										map.put("_lines", direct ? s.getLineName1() : s.getLineName1() + "→" + s.getLineName2());
										map.put("_type", direct ? "直达" : "换乘1次");
										listItem.add(map);
									}
									simpleAdapter.notifyDataSetChanged();
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						Network.toast(activity, "未查询到换乘信息");
					}
				}
			}).start();
		}
	}

	/**
	 * 方案的站点按乘车段成对排列：上车站、下车站，每段一对。
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes solutions directly, which holds because rows were appended in list
			// order starting at 0.
			Solution s = solutions.get(position);
			ArrayList<String> chengzuo = new ArrayList<String>();
			ArrayList<String> route = new ArrayList<String>();
			ArrayList<String> startstation = new ArrayList<String>();
			ArrayList<String> stationcount = new ArrayList<String>();
			ArrayList<String> endstation = new ArrayList<String>();
			ArrayList<String> lineid = new ArrayList<String>();
			ArrayList<String> linedir = new ArrayList<String>();
			ArrayList<String> waitStation = new ArrayList<String>();
			ZsjtStationDomain[] stations = s.getStations();
			// The condition i + 1 < length drops a trailing unpaired station. For example, 4
			// stations give legs (0,1) and (2,3), and 5 stations give the same two legs.
			for (int i = 0; i + 1 < stations.length; i += 2) {
				ZsjtStationDomain board = stations[i];
				ZsjtStationDomain alight = stations[i + 1];
				String line = i == 0 ? s.getLineName1() : s.getLineName2();
				chengzuo.add("乘坐" + line);
				route.add(line);
				startstation.add(board.getStaname());
				// The stop count is alighting stano minus boarding stano, so 3 and 8 give "5". A
				// non-numeric stano throws here and the tap fails.
				stationcount.add(String.valueOf(Integer.parseInt(alight.getStano()) - Integer.parseInt(board.getStano())));
				endstation.add(alight.getStaname());
				lineid.add(board.getLineid());
				linedir.add(board.getDir());
				// waitStation holds the boarding station's number for each leg.
				waitStation.add(board.getStano());
			}
			// All eight lists carry one entry per leg in the same order, so hcdetail can read them
			// by a shared index.
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), hcdetail.class);
			intent.putExtra("chengzuo", chengzuo);
			intent.putExtra("route", route);
			intent.putExtra("startstation", startstation);
			intent.putExtra("stationcount", stationcount);
			intent.putExtra("endstation", endstation);
			intent.putExtra("lineid", lineid);
			intent.putExtra("linedir", linedir);
			intent.putExtra("waitStation", waitStation);
			startActivity(intent);
		}
	}

	/**
	 * Back finishes the activity; false is returned for every key, Back included.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	public void onResume() {
		super.onResume();
		// Umeng analytics pauses and resumes its session with the activity, so each onResume has a
		// matching onPause.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
