/*
 * Shows a line's real-time vehicles in two tabs, a station-board view (RTtime1) and a map view
 * (mapview), and passes both the same nine extras this activity received. onCreate reads the
 * extras, copies them into one intent per tab, then adds the tabs. The back key sets the shared
 * Network.mapviewType before finishing, and resume and pause are reported to MobclickAgent.
 */
package demo.login;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TabHost;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/** 
 * 实时车的tab页 
 * 保存实时车辆需要用到的参数 
 * 
 */
public class RTtime extends TabActivity {
	/**
	 * Never read; onCreate works on the local tabHost from getTabHost() instead.
	 */
	TabHost mTabHost;
	/**
	 * The empty defaults are overwritten in onCreate, and become null for any extra missing from
	 * the launching intent.
	 */
	String linename="",linetime="",lineid="",linedir="",startEndTime="",lastPage="",carname="";
	private ArrayList<String> stationnamelist,stationnolist,stationdistancelist;
	private Intent list_intent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rttime_zp);
		Resources res = getResources(); 
		TabHost tabHost =getTabHost();

		Intent intent = getIntent(); 
		
		// getSerializableExtra returns null for an absent key, and such nulls are forwarded
		// unchanged to both tabs.
		linename=(String) intent.getSerializableExtra("linename");
		stationnamelist=(ArrayList<String>) intent.getSerializableExtra("stationnamelist");
		startEndTime=(String) intent.getSerializableExtra("startEndTime");
		lineid=(String) intent.getSerializableExtra("lineid");
		linedir=(String) intent.getSerializableExtra("linedir");
		stationnolist=(ArrayList<String>) intent.getSerializableExtra("stationnolist");
		stationdistancelist=(ArrayList<String>) intent.getSerializableExtra("stationdistancelist");
		lastPage=(String) intent.getSerializableExtra("lastPage");
		carname=(String) intent.getSerializableExtra("carname");
		
		// The TabHost starts each tab as its own activity from these intents, so both must carry
		// identical extras to show the same line.
		Intent intentzb = new Intent(this,RTtime1.class);//站牌模式
		Intent intentdt = new Intent(this,mapview.class);//地图模式
		
		intentzb.putExtra("linename", linename);
		intentzb.putExtra("stationnamelist", stationnamelist);
		intentzb.putExtra("startEndTime", startEndTime);
		intentzb.putExtra("lineid", lineid);
		intentzb.putExtra("linedir", linedir);
		intentzb.putExtra("stationnolist", stationnolist);
		intentzb.putExtra("stationdistancelist", stationdistancelist);
		intentzb.putExtra("lastPage", lastPage);
		intentzb.putExtra("carname", carname);
		
		intentdt.putExtra("linename", linename);
		intentdt.putExtra("stationnamelist", stationnamelist);
		intentdt.putExtra("startEndTime", startEndTime);
		intentdt.putExtra("lineid", lineid);
		intentdt.putExtra("linedir", linedir);
		intentdt.putExtra("stationnolist", stationnolist);
		intentdt.putExtra("stationdistancelist", stationdistancelist);
		intentdt.putExtra("lastPage", lastPage);
		intentdt.putExtra("carname", carname);
		
		// Added first, this station-board tab is index 0, ahead of the map tab.
		TabHost.TabSpec spec = tabHost.newTabSpec("tab1").setIndicator("站牌模式",res.getDrawable(R.drawable.zpms_1)).setContent(intentzb);
		tabHost.addTab(spec); 
		
		spec = tabHost.newTabSpec("tab2").setIndicator("地图模式",res.getDrawable(R.drawable.dtms_1)).setContent(intentdt);
		tabHost.addTab(spec);  

	}

	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//监听返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Written before finish() so that later readers of the shared static see "allStation".
			Network.mapviewType = "allStation";
			finish();
	    }		  
		// Reports every key as unhandled, including back after finish().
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
}
