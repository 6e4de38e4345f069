/*
 * Finds a vehicle by plate number and opens the RTtime screen for the line it runs on. The plate
 * field offers a dropdown of recent entries, kept newest first as one comma-joined string under
 * the key "chepai" in the "network_url" preferences. The search button checks the network, then
 * queries the Hessian service on a worker thread. It fills parallel lists, one slot per returned
 * line, and starts RTtime with the first line's data. A second onClick path saves history and
 * shows a progress dialog that the handler's message 1 closes. It then chains vehicle, station and
 * line lookups. onResume and onPause forward to the analytics agent.
 */
package demo.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.caucho.hessian.client.HessianProxyFactory;
import com.zendetro.xnyl.hessian.api.RemoteHessianService;
import com.zendetro.xnyl.hessian.domain.LineInfo;
import com.zendetro.xnyl.hessian.domain.LineInfoList;
import com.zendetro.xnyl.hessian.domain.StaionList;
import com.zendetro.xnyl.hessian.domain.ZsjtLineDomain;
import com.zendetro.xnyl.hessian.domain.ZsjtStationDomain;
import com.zendetro.xnyl.hessian.domain.ZsjtStationListDomain;
import com.zendetro.xnyl.hessian.domain.ZsjtVehicleDomain;
import com.umeng.analytics.MobclickAgent;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class acpc extends Activity {
	Button _btnback;
	Button _btnsear;
	Button _btnhis;
	Button _btnlinesear;
	/**
	 * Preference key that the plate history is read from and written under.
	 */
	String key="chepai";
	AutoCompleteTextView	_editCarNo ;
	/**
	 * Cap on the dropdown: with 7 stored entries only the first 5, the newest, are offered.
	 */
	int count = 5;
	/**
	 * Outer activity, kept so inner listeners can pass it to Network.Check and Network.toast.
	 */
	Activity activity = this;
	/**
	 * The five string lists and stat_list are parallel: index i of each comes from the same
	 * LineInfo of the latest search, and all are cleared before each new search.
	 */
	private ArrayList<String> linexuhao_list = new ArrayList<String>();
	private ArrayList<String> linename_list = new ArrayList<String>();
	private ArrayList<String> mid_list = new ArrayList<String>();
	private ArrayList<String> sta_end_time_list = new ArrayList<String>();
	private List<StaionList> stat_list = new ArrayList<StaionList>();
	private ArrayList<String> dir_list = new ArrayList<String>();
	/**
	 * Set in onClick just before its worker thread starts; only the handler dismisses it.
	 */
	private ProgressDialog myDialog;
	// 消息1：关闭进度条
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					myDialog.dismiss();
					break;
				default:
					break;
			}
		}
	};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acpc);
        
        _btnlinesear = (Button) this.findViewById(R.id.btnlinesear); 
        _editCarNo =  (AutoCompleteTextView) this.findViewById(R.id.editCarNo); 
        _btnsear = (Button) this.findViewById(R.id.btnbussear); 
        _btnsear.setOnClickListener(new btnsear_ClickListener());		
		_btnback = (Button) this.findViewById(R.id.back1);
		_btnback.setOnClickListener(new btnback_ClickListener());
		// Builds the history dropdown once the field exists; the static search fields below are
		// reset on every create.
		initAutoComplete(key,_editCarNo);
		Network.findStaionName="";//查询的模糊站点名称
		Network.findStaionNo=-1;
    }

	 private void initAutoComplete(String field,AutoCompleteTextView _editCarNo) {
	   SharedPreferences sp = getSharedPreferences("network_url", Context.MODE_PRIVATE);
	   // split drops trailing empty strings, so "A1,B2," gives ["A1","B2"], while an empty history
	   // gives one empty entry.
	   String [] hisArrays = sp.getString(key, "").split(","); 
	   ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, hisArrays);
	   //只保留最近的count条记录
	   if(hisArrays.length>count){   
	    String[] newArrays = new String[count];        
        System.arraycopy(hisArrays, 0, newArrays,0, count);   
        adapter= new ArrayAdapter<String>(this,     
         android.R.layout.simple_dropdown_item_1line,newArrays);   
       }   
	   _editCarNo.setAdapter(adapter);
	   // Suggestions appear after one typed character; the click and focus listeners below open
	   // the dropdown even with nothing typed.
	   _editCarNo.setThreshold(1);
	   _editCarNo.setCompletionHint("最近的"+count+"条记录");
	   _editCarNo.setOnClickListener(new View.OnClickListener() {
		     @Override
		     public void onClick(View v) {
		      AutoCompleteTextView view = (AutoCompleteTextView) v;
		      view.showDropDown();
		     }
		    });
	   _editCarNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		     @Override
		     public void onFocusChange(View v, boolean hasFocus) {
		      AutoCompleteTextView view = (AutoCompleteTextView) v;
		      if (hasFocus) {
		       view.showDropDown();
		      }
		     }
		    });
	}

	 private void saveHistory(String field,AutoCompleteTextView _editCarNo) {   
	     String text1 = _editCarNo.getText().toString();   
	     SharedPreferences sp = getSharedPreferences("network_url", Context.MODE_PRIVATE);   
	    String longhistory = sp.getString(field, "");   
	    // Only a whole entry counts as present, so "12" or "3" against "123," still counts as
	    // new; an empty field is not stored.
	    if (text1.length() > 0 && !("," + longhistory).contains("," + text1 + ",")) {   
	     // The new entry goes in front, so the first count entries that initAutoComplete keeps are
	     // the most recent: history "B2," plus "A1" becomes "A1,B2,".
	     StringBuilder sb = new StringBuilder(longhistory);   
	     sb.insert(0, text1 + ",");   
	     // commit writes synchronously, so the following initAutoComplete call already reads the
	     // new string.
	     sp.edit().putString(key, sb.toString()).commit();   
	   }   
	  } 
	 
	 /**
	  * Back finishes the screen at once; every key, back included, returns false.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK) 
			{
				finish();//finish当前Activity
			}
			return false;
		}
	 
	 public void onResume(){
		    super.onResume();
		    // Analytics sessions follow the activity's resume and pause.
		    MobclickAgent.onResume(this);
	 }
	 public void onPause(){
		  super.onPause();
		  MobclickAgent.onPause(this);
	 }
	 class btnback_ClickListener implements View.OnClickListener{
		   public void onClick(View v) {
			   finish();		  
		   }
		}
	 
	 public void onClick(View v) {
		 // History is saved before the dropdown is rebuilt so the current plate appears in it.
		 saveHistory(key,_editCarNo);
		  initAutoComplete(key,_editCarNo);
		     final String carNo = ((EditText) this.findViewById(R.id.editCarNo))
						.getText().toString();
				    String baseurl =getResources().getString(R.string.server);	
				    final String url = baseurl+"getLineByName";				    
					final HessianProxyFactory factory = new HessianProxyFactory();
					try {
						// Indeterminate and not cancelable, so it stays until message 1 reaches
						// the handler.
						myDialog = ProgressDialog.show(this, "", "正在查询中",true,false);
						new Thread(new Runnable()
				        {
				            @Override
				            public void run()
				            {
							try {
							// Asks for Hessian 1 replies and gives each read 5 seconds.
							factory.setHessian2Reply(false);
							factory.setReadTimeout(5000L);
								RemoteHessianService remote = null;
									try {
										remote = (RemoteHessianService) factory.create(RemoteHessianService.class, url,getClassLoader());
									} catch (MalformedURLException e1) {		
										e1.printStackTrace();
									}	
								// Only the first vehicle in the result is used. Its direction
								// string must parse as an integer, or parseInt throws and the
								// lookup ends in the catch below.
								final ZsjtVehicleDomain vehicleDomain = remote.getBusInfoByName(carNo).getResultList().get(0);
										// The station list is fetched for the vehicle's line in
										// its current direction, and the line record separately
										// for its times.
										ZsjtStationListDomain stations = remote.getStationsByLineid(
												vehicleDomain.getLineid(),
												Integer.parseInt(vehicleDomain.getDir()));
										ZsjtLineDomain line = remote.getLineInfoByID(vehicleDomain.getLineid());
										
										ArrayList<String> stationnamelist =new ArrayList<String>();
										List<ZsjtStationDomain> result = stations.getResultList();
									
										for (ZsjtStationDomain domaintemp : result)
										{
												stationnamelist.add(domaintemp.getStaname());
										}
										Intent intent =new Intent();
										intent.setClass(getApplicationContext(),RTtime.class);
										// Line label is first to last station: stations [A, B, C]
										// give "A -> C"; an empty list throws and lands in the
										// catch.
										String linenamString = stationnamelist.get(0)+" -> "+ stationnamelist.get(stationnamelist.size()-1);
										// Start and end times are joined with one space into a
										// single extra.
										String linetime =line.getStarttime()+" "+line.getEndtime();
										intent.putExtra("linename",linenamString);
										intent.putExtra("stationnamelist",stationnamelist);
										intent.putExtra("startEndTime", linetime);
										Bundle bundle = new Bundle();
										bundle.putInt("RTtime", 3);
										intent.putExtras(bundle);
										startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// Message 1 closes the progress dialog once the lookup has
								// ended, found or not.
								handler.sendEmptyMessage(1);
							}
							}
				        }).start();
					} catch (Exception e) {
						e.printStackTrace();
						}
				    
	 }
	 /**
	  * Main search path: network check, then a worker-thread lookup, then RTtime or a message.
	  */
	 class btnsear_ClickListener implements View.OnClickListener {
			public void onClick(View v) {
				// When the check fails, nothing else happens here.
				if (Network.Check(activity))
				{
					// 清空上一次查询的结果
					dir_list.clear();
					linename_list.clear();
					linexuhao_list.clear();
					mid_list.clear();
					sta_end_time_list.clear();
					stat_list.clear();
					// Read on the UI thread before the worker starts and captured as final for it.
					final String carNo = ((EditText) findViewById(R.id.editCarNo))
							.getText().toString();
					// 查询在后台线程进行：界面线程不能做网络请求
					new Thread(new Runnable() {
					@Override
					public void run() {
					try {
						String baseurl1 =getResources().getString(R.string.server);
						final String url = baseurl1 + "getLineByName";
						final HessianProxyFactory factory = new HessianProxyFactory();
						factory.setHessian2Reply(false);
						// This path waits up to 10 seconds per read, twice the other path.
						factory.setReadTimeout(10000L);
						RemoteHessianService remote = null;
						try {
							remote = (RemoteHessianService) factory.create(
									RemoteHessianService.class, url,
									getClassLoader());
						
						LineInfoList result = remote
								.getLinelistInfoByBusName(carNo);
						// A null result shows a not-found dialog on the UI thread; the return
						// leaves run before any intent is built.
						if(result == null)
						{
							runOnUiThread(new Runnable() {
							public void run() {
							AlertDialog.Builder builder2 = new AlertDialog.Builder(acpc.this);
							String mess = "未查询到车辆："+carNo +",请重新输入";
							builder2.setMessage(mess).setCancelable(false)
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													dialog.cancel();
												}
											});
							AlertDialog showmessages = builder2.create();
							showmessages.show();
							}
							});
							return;
						}
						// A missing or "0" business flag shows the not-operating dialog and
						// likewise returns.
						if(result.getBussiness() == null
								|| result.getBussiness().equals("0"))
						{
							runOnUiThread(new Runnable() {
							public void run() {
							final AlertDialog.Builder builder1 = new AlertDialog.Builder(acpc.this);
							String mess = "车辆：" + carNo + "，当前未运营";
							builder1.setMessage(mess).setCancelable(false)
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													dialog.cancel();
												}
											});
							AlertDialog showmessages = builder1.create();
							showmessages.show();
							}
							});
							return;
						}
							
						// Only the code "000000" fills the lists; any other code leaves them
						// empty, so the index-0 reads below throw and the toast is shown.
						if ("000000".equals(result.getResultError())) {
							final List<LineInfo> resultList = result
									.getResultList();
							if (resultList != null && !resultList.isEmpty()) {
								for (LineInfo li : resultList) {
									// Null fields become "" so every list gains exactly one entry
									// per LineInfo and indexes stay aligned.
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
										sta_end_time_list.add(li.getSta_end_time_list());
									} else {
										sta_end_time_list.add("");
									}
									// Station fields are copied only when present; unset ones keep
									// whatever StaionList holds by default.
									StaionList sl = new StaionList();
									if (li.getStation_name_list() != null) {
										sl.setSta_name_list(li
												.getStation_name_list());
									}
									if (li.getStation_distance_list() != null) {
										sl.setSta_distance_list(li
												.getStation_distance_list());
									}
									if (li.getStation_no_list() != null) {
										sl.setSta_no_list(li.getStation_no_list());
									}
									stat_list.add(sl);
								}
					
							}
						}	
						}catch (MalformedURLException e1) {
							e1.printStackTrace();
						}
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), RTtime.class); 
						// Every extra is read from index 0, so only the first matched line is
						// shown. When nothing was added, this throws IndexOutOfBoundsException,
						// which the catch below reports.
						intent.putExtra("linename",	linename_list.get(0));	
						intent.putExtra("stationnamelist",new ArrayList<String>(stat_list.get(0).getSta_name_list()));	
						intent.putExtra("startEndTime",	sta_end_time_list.get(0));
						intent.putExtra("lineid",mid_list.get(0));
						intent.putExtra("linedir",dir_list.get(0));				
						intent.putExtra("stationnolist",new ArrayList<String>(stat_list.get(0).getSta_no_list()));
						// RTtime also gets "verhicleFind" under "lastPage" and the searched plate
						// under "carname".
						intent.putExtra("lastPage", "verhicleFind");
						intent.putExtra("carname",carNo);
						Bundle bundle = new Bundle();
						bundle.putInt("RTtime", 3);
						intent.putExtras(bundle);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						// Any failure in the lookup or intent building, including an empty result,
						// ends in this one message.
						Network.toast(activity, "未查询到车辆信息");
					} 
					}
					}).start();
				}
					
			}
	}
}
