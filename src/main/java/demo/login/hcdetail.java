/*
 * Shows the legs of a transfer plan, one row each, from parallel lists passed in the launching
 * intent, and on a tap opens RTtime for that leg's line. The tap fetches the line's stations and
 * then its line record over Hessian on a new thread. From these it finds the start and end stop
 * names and the index of the boarding stop, and builds a title and a timetable string. The
 * boarding-stop index goes out through static fields on Network, and the station lists go as
 * intent extras. All eight lists are indexed by the same row position, so they must stay aligned.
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

import com.caucho.hessian.client.HessianProxyFactory;
import com.zendetro.xnyl.hessian.api.RemoteHessianService;
import com.zendetro.xnyl.hessian.domain.ZsjtLineDomain;
import com.zendetro.xnyl.hessian.domain.ZsjtStationDomain;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class hcdetail extends Activity {
	// 程序返回按钮
	Activity activity = this;
	Button _btnback, _btnhcresult;
	private ListView lst = null;
	private SimpleAdapter simpleAdapter = null;
	// 车组，路线，始发，站数，终到
	private ArrayList<String> chengzuo = new ArrayList<String>();
	private ArrayList<String> route = new ArrayList<String>();
	private ArrayList<String> startstation = new ArrayList<String>();
	private ArrayList<String> stationcount = new ArrayList<String>();
	private ArrayList<String> endstation = new ArrayList<String>();
	private ArrayList<String> lineid = new ArrayList<String>();
	private ArrayList<String> linedir = new ArrayList<String>();
	private ArrayList<String> waitStation =new ArrayList<String>();
	private Intent list_intent;
	/**
	 * A field, not a local. Each tap starts it again at 0, so a tap whose boarding stop matches no
	 * station opens at the first stop.
	 */
	Integer waitNo=0;
	/**
	 * Built once in onCreate and read by every lookup thread.
	 */
	String url="";
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.hcdetail);
		lst = (ListView) super.findViewById(R.id.hcdetail);
		_btnback = (Button) findViewById(R.id.back7);
		_btnback.setOnClickListener(new btnback_ClickListener());
		url = getResources().getString(R.string.server)
				+ "getLineByName";
		
		list_intent = getIntent();
		
		chengzuo = (ArrayList<String>) list_intent
				.getSerializableExtra("chengzuo");
		route = (ArrayList<String>) list_intent
				.getSerializableExtra("route");
		startstation = (ArrayList<String>) list_intent
				.getSerializableExtra("startstation");
		stationcount = (ArrayList<String>) list_intent
				.getSerializableExtra("stationcount");
		endstation = (ArrayList<String>) list_intent
				.getSerializableExtra("endstation");
		lineid = (ArrayList<String>) list_intent
				.getSerializableExtra("lineid");
		linedir = (ArrayList<String>) list_intent
				.getSerializableExtra("linedir");
		waitStation=(ArrayList<String>) list_intent.getSerializableExtra("waitStation");
		
		lst = (ListView) super.findViewById(R.id.hcdetail);
		_btnback = (Button) findViewById(R.id.back7);
		_btnback.setOnClickListener(new btnback_ClickListener());
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// Row count follows chengzuo; the other four display lists, and lineid, linedir and
		// waitStation used on a tap, must be at least as long.
		for (int x = 0; x < chengzuo.size(); x++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("_chengzuo", chengzuo.get(x));
			map.put("_route", route.get(x));
			map.put("_startstation", startstation.get(x));
			map.put("_stationcount", stationcount.get(x));
			map.put("_endstation", endstation.get(x));
			listItem.add(map);
		}

		// Column keys map to view ids by array order, for example _stationcount to
		// hcdetail_stationCount.
		simpleAdapter = new SimpleAdapter(this, listItem,
				R.layout.hcdetail_list, new String[] { "_chengzuo", "_route",
						"_startstation", "_stationcount", "_endstation", },
				new int[] { R.id.hcdetail_chengzuo, R.id.hcdetail_router,
						R.id.hcdetail_startStation, R.id.hcdetail_stationCount,
						R.id.hcdetail_endStation, });
		this.lst.setAdapter(simpleAdapter);
		lst.setOnItemClickListener(new ItemClickListener());
		
		
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position,
				long id) {
			try {
				if (Network.Check(activity)) {
					// Network work must leave the main thread; the final position lets the
					// Runnable pick this leg's entries.
					new Thread(new Runnable() {
					public void run() {
					try {
					HessianProxyFactory factory = new HessianProxyFactory();
					factory.setHessian2Reply(false);
					// The read timeout here is 10000 ms, twice the one used by genlist and gjsc.
					factory.setReadTimeout(10000);
					RemoteHessianService remoteHessianService = (RemoteHessianService) factory
							.create(RemoteHessianService.class, url,
									getClassLoader());

					ArrayList<String> stationnamelist = new ArrayList<String>();
					ArrayList<String> stationnolist = new ArrayList<String>();
					ArrayList<String> stationdistancelist = new ArrayList<String>();

					
					String lineStr="";
					
					// "0" labels the leg 上行 and any other value, null included, labels it 下行;
					// "0".equals needs no null check here.
					if("0".equals(linedir.get(position))){
						lineStr="上行";
					}else{
						lineStr="下行";
					}
					// parseInt throws on a non-numeric direction. The catch below prints it and
					// shows a toast.
					List<ZsjtStationDomain> zsjtStationDomainlist = remoteHessianService
							.getStationsByLineid(lineid.get(position), Integer.parseInt(linedir.get(position))).getResultList();
					String sta_name="";
					String end_name="";
					// A null station list skips the line lookup and shows the toast in the else
					// branch.
					if (zsjtStationDomainlist != null) {
						int num_temp=0;
						waitNo=0;
						for (ZsjtStationDomain domaintemp : zsjtStationDomainlist) {
							stationnamelist.add(domaintemp.getStaname());
							stationnolist.add(domaintemp.getStano());
							stationdistancelist.add(domaintemp
									.getFrontbusdistance());
							// Every listed station is counted in num_temp, so waitNo is its index
							// in stationnolist.
							if (domaintemp.getStatus() != null) {
								// Status "0" marks the start stop and "1" the end stop. If several
								// stations carry one status the last one wins, and if none does
								// the name stays "".
								if(domaintemp.getStatus().equals("0")){
									 sta_name = domaintemp.getStaname();
								}
								if(domaintemp.getStatus().equals("1")){
									 end_name = domaintemp.getStaname();
								}
							}
							// Compares against the boarding stop for this leg.
							if(waitStation.get(position).equals(domaintemp.getStano())){
								// With station numbers A, B, C and a boarding stop of "B", waitNo
								// becomes 1; if more than one station matches, the last index
								// wins.
								waitNo=num_temp;
							}
							num_temp++;
						}

						// A second remote call, made only after the stations have arrived, fetches
						// the times and the line name.
						ZsjtLineDomain zsjt = remoteHessianService
								.getLineInfoByID(lineid.get(position));

						// Checked again after the calls; when it returns false, no toast appears
						// and nothing opens.
						if (Network.Check(activity)) {
							if (zsjt == null) {
								Network.toast(activity, "未查询到线路信息");
							} else {
								// Start "06:00" and end "22:00" give "首末班06:00->22:00".
								String sta_end_time = "首末班" + zsjt.getStarttime()
										+ "->" + zsjt.getEndtime();
								// Line name "5", direction "0", start X and end Y give
								// "5，上行(X->Y)", with a full-width comma.
								String linename=zsjt.getLinename()+"，"+lineStr+"("+sta_name+"->"+end_name+")";
								Intent intent = new Intent();
								intent.setClass(getApplicationContext(),
										RTtime.class);															
								// Written just before startActivity, so the shared static fields
								// hold a cleared name and this tap's boarding-stop index.
								Network.findStaionName="";
								Network.findStaionNo=waitNo;
								intent.putExtra("linename", linename);
								intent.putExtra("stationnamelist",
										stationnamelist);
								intent.putExtra("startEndTime", sta_end_time);
								intent.putExtra("lineid", lineid.get(position));
								intent.putExtra("linedir", linedir.get(position));
								intent.putExtra("stationnolist", stationnolist);
								intent.putExtra("stationdistancelist",
										stationdistancelist);
								// Fixed tags for this path; genlist sends "genlist" and "nocar"
								// instead.
								intent.putExtra("lastPage", "huancheng");
								intent.putExtra("carname", "carnum");
								startActivity(intent);

							}
						}
					}
					else{
						Network.toast(activity, "未查询到站点信息");
					}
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

	class btnback_ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			finish();
		}
	}

	/**
	 * The back key finishes the activity; false is returned for every key.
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
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
