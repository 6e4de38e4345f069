/*
 * Lists saved favourite entries and, on a tap, asks the server for lines matching that entry's
 * name, then opens genlist with the results. onCreate reads one comma-separated string from shared
 * preferences and shows each piece as a row, and the row position indexes back into the linename
 * array. A tap splits the entry on a full-width comma, and only two-part entries go on to the
 * lookup, which runs on a new thread. The reply is flattened into five parallel list fields that
 * genlist reads by the same extra names.
 */
package demo.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.caucho.hessian.client.HessianProxyFactory;
import com.zendetro.xnyl.hessian.api.RemoteHessianService;
import com.zendetro.xnyl.hessian.domain.LineInfo;
import com.zendetro.xnyl.hessian.domain.LineInfoList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class gjsc extends Activity {
	// 显示一般查询的线路结果
	private ListView linesc = null;
	private SimpleAdapter simpleAdapter = null;
	/**
	 * Lets the Runnable below reach the activity, since this inside it is the Runnable.
	 */
	Activity activity=this;
	String[] linename=null;
	private ArrayList<String> linexuhao_list;// 线路序号
	private ArrayList<String> linename_list;// 线路名
	private ArrayList<String> sta_end_time_list;// 首末班时间
	private ArrayList<String> mid_list;// 线路id
	private ArrayList<String> dir_list;// 上下行标志
	String key = "fav_stops";
	
private Intent list_intent;
	Button _btnback;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.gjsc);
		linesc = (ListView) super.findViewById(R.id.sclist);// 得到ListView对象的引用

		_btnback = (Button) findViewById(R.id.back6);
		_btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		/* 定义站点表中保存的内容 */
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		SharedPreferences prefs = getSharedPreferences("network_url", Context.MODE_PRIVATE);
		String temp = prefs.getString(key, "");
		// String.split drops trailing empty strings: "A,B," gives ["A","B"], while an absent or
		// empty value gives [""], which is one blank row.
		linename = temp.split(",");
		
			for (int i = 0; i < linename.length; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();

				map.put("linename", linename[i]);

				list.add(map);

			}
			// One row per entry, binding the "linename" key to linelistsc_name.
			simpleAdapter = new SimpleAdapter(this, list, R.layout.linesc,
					new String[] { "linename" },
					new int[] { R.id.linelistsc_name });
			this.linesc.setAdapter(simpleAdapter);
			linesc.setOnItemClickListener(new ItemClick1Listener());
		
	
	}

	private class ItemClick1Listener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) 
		{
			try {
				if (Network.Check(activity)) {
							// Splits on the full-width comma "，", not the ASCII comma that
							// separates entries. An entry "12，上行" yields two parts and continues,
							// while a blank or comma-free entry yields one part and the tap does
							// nothing.
							String[] liname=linename[position].split("，");
						if(liname.length==2){
							String realname=liname[0];
							String realdirname=liname[1].contains("上行")?"up":"down";								
								
									// Fresh lists on each tap; the worker thread fills these
									// fields and then hands them to genlist.
									linexuhao_list = new ArrayList<String>();
									linename_list = new ArrayList<String>();
									mid_list = new ArrayList<String>();
									sta_end_time_list = new ArrayList<String>();
									dir_list = new ArrayList<String>();
									new Thread(new Runnable() {
									public void run() {
									try {
									// 声明与服务端的WebService 接口
									String url = getResources().getString(
											R.string.server)
											+ "getLineByName";

									HessianProxyFactory factory = new HessianProxyFactory();
									factory.setHessian2Reply(false);
									// Hessian 1 replies and a 5000 ms read timeout, the same
									// settings genlist uses.
									factory.setReadTimeout(5000);
									RemoteHessianService remoteHessianService = (RemoteHessianService) factory
											.create(RemoteHessianService.class, url,
													getClassLoader());
									LineInfoList result = remoteHessianService
											.getLinelistInfoByLineName(realname);
									// A null reply shows a toast and starts nothing.
									if (result == null) {
										Network.toast(activity, "未查询到线路信息");
									} else {
										// Only this result code fills the lists. With any other
										// code the else branch still starts genlist, with five
										// empty lists and so no rows.
										if ("000000".equals(result.getResultError())) {
											List<LineInfo> temp = result.getResultList();
											if (temp != null && !temp.isEmpty()) {
												// Each LineInfo adds exactly one entry to every
												// list, with "" in place of null, so the five lists
												// stay the same length and genlist can index them
												// all by one position.
												for (LineInfo li : temp) {
													// 得到线路编号，名称，id,首末班车时间
													if (li.getDir_list() != null) {
														dir_list.add(li.getDir_list());
													} else {
														dir_list.add("");
													}
													if (li.getLinename_list() != null) {
														linename_list.add(li.getLinename_list());
													} else {
														linename_list.add("");
													}
													if (li.getId() != null) {
														// The row number that genlist shows is the LineInfo
														// id.
														linexuhao_list.add(li.getId());
													} else {
														linexuhao_list.add("");
													}
													if (li.getMid_list() != null) {
														mid_list.add(li.getMid_list());
													} else {
														mid_list.add("");
													}
													if (li.getSta_end_time_list() != null) {
														sta_end_time_list.add(li
																.getSta_end_time_list());
													} else {
														sta_end_time_list.add("");
													}

												}
											}
										}

									Intent intent = new Intent();
		
										intent.setClass(getApplicationContext(),
												genlist.class);
										Bundle extras = new Bundle();
										// genlist does not use this "genlist" value.
										extras.putInt("genlist", 1);
										intent.putExtras(extras);

										// These extra names must match those genlist reads with
										// getSerializableExtra; ArrayList is Serializable, so
										// putExtra stores each list whole.
										intent.putExtra("linexuhao_list", linexuhao_list);
										intent.putExtra("linename_list", linename_list);
										intent.putExtra("sta_end_time_list",
												sta_end_time_list);
										intent.putExtra("mid_list", mid_list);
										intent.putExtra("dir_list", dir_list);

										startActivity(intent);
									}
									} catch (Exception e) {
										// Any failure during the lookup, including a failed or
										// timed-out remote call, is printed and ends in a toast.
										e.printStackTrace();
										Network.toast(activity, "未查询到线路信息");
									}
									}
									}).start();
						}
					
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
	 * The back key finishes the activity, and no key is reported as handled.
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
