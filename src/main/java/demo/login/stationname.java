/*
 * Shows the stations handed in by the previous screen as a numbered list and, when one is tapped,
 * asks a remote Hessian service for the lines that serve that station. onCreate builds the rows
 * from two intent extras and binds them through a SimpleAdapter. The item click listener reads the
 * tapped row back from the ListView, builds the service proxy and runs the call on a new thread.
 * That thread fills the activity's line lists and starts genlist with them as extras.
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
import com.zendetro.xnyl.hessian.domain.LineInfo;
import com.zendetro.xnyl.hessian.domain.LineInfoList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class stationname extends Activity {
	private Intent list_intent;
	/**
	 * The line lists are recreated on every item click and filled by the worker thread in matching
	 * order, so index i of each belongs to the same line.
	 */
	private ArrayList<String> linexuhao_list;  //添加线路序号变量  
	private ArrayList<String> linename_list;  //添加线路名称变量  
	private ArrayList<String> mid_list;
	private ArrayList<String> sta_end_list;
	private ArrayList<String> stationxuhao_list;  //添加站点序号变量  
	private ArrayList<String> stationname_list;  //添加站点名称变量 
	
	//起点终点时间
	private ArrayList<String> sta_end_time_list;
	Button _btnback;
	
	private ArrayList<String> dir_list;


	
	private ListView datalist = null;							// listview 声明
	private SimpleAdapter simpleAdapter = null;
	/**
	 * Kept so the inner classes can pass this activity to the Network calls.
	 */
	Activity activity=this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.stationlist);

		datalist = (ListView) super.findViewById(R.id.stationlistselect);	// 取得listview
		stationxuhao_list = new ArrayList<String>();						// 设置数据源表.用于存放序号
		stationname_list = new ArrayList<String>();						// 设置数据源表.用于存放值
		_btnback = (Button) findViewById(R.id.back9);
		_btnback.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				stationname.this.finish();

			}

		});
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();					// 准备listview里面需要的数据
		list_intent=getIntent();//接受Intent传递过来的数据  
		
		// Both extras must be present, and the name list must be at least as long as the number
		// list, because the loop reads index i from each; these assignments replace the empty
		// lists made above.
		stationxuhao_list=(ArrayList<String>)list_intent.getSerializableExtra("station_xuhao_list"); //同这里的字符串必须保持一致  
		stationname_list=(ArrayList<String>)list_intent.getSerializableExtra("station_name_list"); //同这里的字符串必须保持一致  
		for (int i = 0; i <stationxuhao_list.size(); i++) {												// 逐项组装列表数据
			HashMap<String, Object> map = new HashMap<String, Object>();
			// These keys must match the from-array given to the adapter, which maps them to
			// stationlistid and stationlist_name in each row.
			map.put("_station_xuhao_list",stationxuhao_list.get(i));								// 从原本的数据源表中取数据
			map.put("_stationname_list", stationname_list.get(i));									// 从原本的数据源表中取数据
			list.add(map);
		}

		// 使用simpleAdapter来将数据与显示模板进行绑定
		simpleAdapter = new SimpleAdapter(this,
				list,											// 设置listview的数据
				R.layout.stationlist_item,						// 设置listview中定义的单项样式
				new String[] {									// 将序号和站点名称两个字符串数据绑定在了一起
					"_station_xuhao_list",
					"_stationname_list", 
				},
				new int[] {										// 这是用来绑定id
							R.id.stationlistid,
							R.id.stationlist_name,
					  });

		datalist.setAdapter(simpleAdapter);							// 设置绑定数据
		datalist.setOnItemClickListener(new OnItemClickListenerImpl());					    	        // 绑定一个监听事件
	}
	
	/** 添加一个按键监听事件 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {			// 手机键盘按键事件
		if (keyCode == KeyEvent.KEYCODE_BACK) {		// 侦听back键
			finish();					// 结束这个层次
		}
		// Back finishes the activity; returning false for every key leaves the event unmarked as
		// handled.
		return false;
	}

	/** 自定义一个onItemClick监听 */
	class OnItemClickListenerImpl implements AdapterView.OnItemClickListener {

		@SuppressWarnings("rawtypes")
		@Override
		public void onItemClick(AdapterView<?> adapter, View view,
				int position, long id) {
			// The lookup runs on a worker thread; a network or remote-call failure there is printed
			// and reported with a toast.
			try {
			if(Network.Check(activity)){
				// Recreated on each click so results from an earlier tap are not carried into the
				// next screen.
				linexuhao_list = new ArrayList<String>();  					// 初始化变量 
				linename_list=new ArrayList<String>();
				mid_list=new ArrayList<String>();
				sta_end_list=new ArrayList<String>();
				sta_end_time_list=new ArrayList<String>();
				dir_list=new ArrayList<String>();
				//定义url服务器端地址
				String url = getResources().getString(R.string.server) + "getLineByName";  
				// 构建服务器连接对象
				HessianProxyFactory factory = new HessianProxyFactory();
				// 是否使用Hessian2协议
				factory.setHessian2Reply(false);
				// 设置读取超时时间
				factory.setReadTimeout(5000);
				// 构建服务器远程接口对象
				final RemoteHessianService service = (RemoteHessianService) factory.create(
					RemoteHessianService.class, url, stationname.this.getClassLoader());
				// The row is the HashMap built in onCreate, so the raw cast holds and
				// "_stationname_list" gives the tapped station's name.
				HashMap<String, Object> item = (HashMap) datalist.getItemAtPosition(position);															// getItemAtPosition 表示绑定的自身资源
				
				final String str=(String) item.get("_stationname_list");
				// Set on the main thread before the lookup starts, so these values change even
				// when the call later fails.
				Network.findStaionName=str;
				Network.findStaionNo=-1;//标记查询方式
			
				new Thread(new Runnable() {
				public void run() {
				try {
				LineInfoList result = service.getLinelistInfoByStationName(str); 
		        
				// A null result shows a toast and opens no screen.
				if (result==null) {
					Network.toast(activity, "未查询到线路信息");
				} else {
					// Any other error code, or an empty result list, still falls through and opens
					// genlist with empty lists.
					if ("000000".equals(result.getResultError())) {  				// 描述查询结果是否成功
						
						List<LineInfo> list = result.getResultList();
			            if (list!=null && !list.isEmpty()) {  						// 查询结果非空 
			            		// Each line adds one entry to each of the five lists, with "" for
			            		// a null field, so the lists stay index-aligned; three returned
			            		// lines give five lists of size three.
			            		for (LineInfo s : list) {  
			            			if (s.getDir_list()!=null)dir_list.add(s.getDir_list());else dir_list.add("");
					                if (s.getLinename_list()!=null)linename_list.add(s.getLinename_list());else linename_list.add("");  
					                if (s.getId()!=null)linexuhao_list.add(s.getId());else linexuhao_list.add("");
					                if (s.getMid_list()!=null)mid_list.add(s.getMid_list());else mid_list.add("");
					                if (s.getSta_end_time_list()!=null)sta_end_time_list.add(s.getSta_end_time_list());else  sta_end_time_list.add("");
			            		}
			            }  
					}
			        Intent intentActivity = new Intent(); 
			        //使用setClass(Context packageContext, Class<?> cls)设定要跳转的class 
			        intentActivity.setClass(getApplicationContext(), genlist.class); 
			        //传递多个变量值 
			        Bundle bundle = new Bundle();
			        // The value 2 is passed under the key "genlist" alongside the list extras.
			        bundle.putInt("genlist", 2);
					//将Bundle对象附加到Intent对象中
			        intentActivity.putExtras(bundle);
			        
			        intentActivity.putExtra("linexuhao_list",linexuhao_list);   //将线路序号参数传递给下一界面进行显示   
			        intentActivity.putExtra("linename_list",linename_list); //将线路名称参数传递给下一界面进行显示  
			        intentActivity.putExtra("sta_end_time_list",sta_end_time_list); //将起终点时间参数传递给下一界面进行显示 
			        intentActivity.putExtra("mid_list",mid_list);
			        intentActivity.putExtra("dir_list",dir_list);
			        //跳转到线路列表界面 
			        startActivity(intentActivity); 
			        
				}			
				} catch (Exception e) {
					e.printStackTrace();
					Network.toast(activity, "未查询到线路信息");
				}
				}
				}).start();
			}
			}catch (Exception e) {
            	// Failures before the thread starts, such as while building the proxy, are only
            	// printed; no toast is shown.
            	e.printStackTrace();
            }
	
		}
	}
	@Override
	public void onResume() {
		super.onResume();		
		// Paired with the call in onPause so the analytics agent sees each visible session of this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();		
		MobclickAgent.onPause(this);
	}
}
