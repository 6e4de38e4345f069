/*
 * Shows a list of bus lines passed in as parallel string lists in the launching intent, and on a
 * tap loads that line's stations from the server and opens RTtime with them. onCreate reads the
 * lists and binds one row per index of linexuhao_list. The tapped row's position is then the index
 * into mid_list, dir_list, linename_list and sta_end_time_list, so all the lists must stay
 * aligned. The station lookup runs on a new thread through a Hessian proxy, and its results reach
 * RTtime as intent extras.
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
import android.widget.TextView;

import com.caucho.hessian.client.HessianProxyFactory;
import com.zendetro.xnyl.hessian.api.RemoteHessianService;
import com.zendetro.xnyl.hessian.domain.ZsjtStationDomain;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class genlist extends Activity {
	// 显示一般查询的线路结果
	private ListView datalist = null;

	private SimpleAdapter simpleAdapter = null;
	private TextView textview = null;
	/**
	 * Kept so the anonymous Runnable below can reach the activity, since this inside it means the
	 * Runnable.
	 */
	Activity activity = this;
	private ArrayList<String> linexuhao_list;// 线路序号
	private ArrayList<String> linename_list;// 线路名
	private ArrayList<String> sta_end_time_list;// 首末班时间
	private ArrayList<String> mid_list;// 线路id
	private ArrayList<String> dir_list;// 上下行标志
	private ArrayList<String> stationxuhao_list;// 站点序号
	private ArrayList<String> stationname_list;// 站点名字
	private ArrayList<String> sta_end_list;// 起始结束站点

	private Intent list_intent;
	Button _btnback;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.genlist);
		datalist = (ListView) super.findViewById(R.id.genselect);// 得到ListView对象的引用
		textview = (TextView) super.findViewById(R.id.genlisttitle);

		_btnback = (Button) findViewById(R.id.back5);
		_btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});
		/* 定义线路表中保存的内容 */
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		list_intent = getIntent();

		// Unchecked casts of the five lists sent by the caller; an absent extra leaves the field
		// null.
		linexuhao_list = (ArrayList<String>) list_intent
				.getSerializableExtra("linexuhao_list");
		linename_list = (ArrayList<String>) list_intent
				.getSerializableExtra("linename_list");
		sta_end_time_list = (ArrayList<String>) list_intent
				.getSerializableExtra("sta_end_time_list");
		mid_list = (ArrayList<String>) list_intent
				.getSerializableExtra("mid_list");
		dir_list = (ArrayList<String>) list_intent
				.getSerializableExtra("dir_list");

		// The row count comes from linexuhao_list alone, so linename_list and sta_end_time_list
		// must hold at least as many entries, or get(i) throws.
		for (int i = 0; i < linexuhao_list.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();

			map.put("_linexuhao", linexuhao_list.get(i));
			map.put("_xlhisname", linename_list.get(i));
			map.put("_xlhistime", sta_end_time_list.get(i));

			list.add(map);

		}
		// Keys map to view ids by array order: _linexuhao to genlistid, _xlhisname to
		// genlist_name, _xlhistime to genlist_time.
		simpleAdapter = new SimpleAdapter(this, list, R.layout.genlist_item,
				new String[] { "_linexuhao", "_xlhisname", "_xlhistime" },
				new int[] { R.id.genlistid, R.id.genlist_name,
						R.id.genlist_time });
		this.datalist.setAdapter(simpleAdapter);
		// Rows are added in list order, so a tapped position equals the index used in every list.
		datalist.setOnItemClickListener(new ItemClick1Listener());

			textview.setText("线路信息");

	}

	class ItemClick1Listener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position,
				long id) {
			// The lookup runs on a worker thread; an exception there is printed and reported
			// with a toast.
			try {
				if (Network.Check(activity)) {
					// Android forbids network calls on the main thread, so the remote lookup runs
					// here; position is final so the Runnable can read it.
					new Thread(new Runnable() {
					public void run() {
					try {
					String url = getResources().getString(R.string.server)
							+ "getLineByName";
					HessianProxyFactory factory = new HessianProxyFactory();
					// Asks for Hessian 1 replies and waits at most 5000 ms for a read.
					factory.setHessian2Reply(false);
					factory.setReadTimeout(5000);
					RemoteHessianService remoteHessianService = (RemoteHessianService) factory
							.create(RemoteHessianService.class, url,
									getClassLoader());
					ArrayList<String> stationnamelist = new ArrayList<String>();
					ArrayList<String> stationnolist = new ArrayList<String>();
					ArrayList<String> stationdistancelist = new ArrayList<String>();
					int dirtemp = 1;
					
					// Only the exact string "0" maps to direction 0; any other value, such as "1"
					// or "", maps to 1.
					if (dir_list.get(position).equals("0")) {
						dirtemp = 0;
					} else {
						dirtemp = 1;
					}
					// If getResultList() returns null, the loop below throws and the catch shows
					// the toast.
					List<ZsjtStationDomain> zsjtstationDomainlist = remoteHessianService
							.getStationsByLineid(mid_list.get(position), dirtemp)
							.getResultList();

					// The three lists grow together, one entry per station in server order, so
					// index i in each describes the same stop.
					for (ZsjtStationDomain domaintemp : zsjtstationDomainlist) {
						stationnamelist.add(domaintemp.getStaname());
						stationnolist.add(domaintemp.getStano());
						stationdistancelist.add(domaintemp.getFrontbusdistance());
					}
					// Passes the tapped line's name, times, id and raw direction string, plus the
					// station lists; lastPage and carname are fixed tags for this path.
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), RTtime.class);
					intent.putExtra("linename", linename_list.get(position));
					intent.putExtra("stationnamelist", stationnamelist);
					intent.putExtra("startEndTime",
							sta_end_time_list.get(position));
					intent.putExtra("lineid", mid_list.get(position));
					intent.putExtra("linedir", dir_list.get(position));
					intent.putExtra("stationnolist", stationnolist);
					intent.putExtra("stationdistancelist", stationdistancelist);					
					intent.putExtra("lastPage", "genlist");
					intent.putExtra("carname", "nocar");
					startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						Network.toast(activity, "未查询到站点信息");
					}
					}
					}).start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * The back key finishes the activity; false is returned for every key, so none is reported as
	 * handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
		}
		return false;
	}

	/**
	 * 友盟统计方法
	 */
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below; the two calls bracket each time the activity is
		// in the foreground.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
