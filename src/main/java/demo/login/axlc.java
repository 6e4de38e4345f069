/*
 * An Android screen for looking up bus lines by name. As the user types, the input offers
 * suggestions from Network.getXianlu(). The search button calls a Hessian remote service on a
 * worker thread and fills parallel string lists, one entry per line found, which it hands to
 * genlist. A progress dialog is shown before that thread starts and closed by handler message 1
 * from its finally block. Search history is kept as one comma-separated string in
 * SharedPreferences "network_url" under key; saveHistory, initAutoComplete and
 * btnhis_ClickListener share it.
 */
package demo.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AutoCompleteTextView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.caucho.hessian.client.HessianProxyFactory;
import com.zendetro.xnyl.hessian.api.RemoteHessianService;
import com.zendetro.xnyl.hessian.domain.LineInfo;
import com.zendetro.xnyl.hessian.domain.LineInfoList;
import com.zendetro.xnyl.hessian.domain.ZsjtLineDomain;
import com.zendetro.xnyl.hessian.domain.ZsjtLineListDomain;
import com.zendetro.xnyl.hessian.domain.ZsjtStationDomain;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class axlc extends Activity {
	AutoCompleteTextView _editlinesear;
	Button _btnlinesear;
	/**
	 * These lists run in parallel: index i in each holds one field of the i-th line returned. They
	 * are recreated before every search and passed to genlist as Intent extras.
	 */
	private ArrayList<String> linexuhao_list;
	private ArrayList<String> linename_list;
	private ArrayList<String> mid_list;
	private ArrayList<String> sta_end_list;
	private ArrayList<String> sta_end_time_list;
	private ArrayList<String> station_list;
	private ArrayList<String> dir_list;
	Button _btnhis;
	Button _btnback;
	private ProgressDialog myDialog;
    /**
     * Names both the SharedPreferences entry holding the history and the Intent extra through
     * which btnhis_ClickListener passes that history to lsjl.
     */
    String key = "lsjl";
    /**
     * Caps how many history entries the dropdown shows: with 7 stored names, only the first 5
     * appear.
     */
    int count = 5;
	/**
	 * Held so anonymous classes and the worker thread can pass this Activity to Network.Check and
	 * Network.toast.
	 */
	Activity activity=this;
	public static final String LIST_KEY="com.cn.daming.ArrayList";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.axlc);
        _editlinesear = (AutoCompleteTextView)findViewById(R.id.EditLineSear);
        _btnlinesear = (Button)findViewById(R.id.btnlinesear);
        _btnlinesear.setOnClickListener(new btnlinesear_ClickListener());
        _btnback = (Button)findViewById(R.id.back2);
        _btnback.setOnClickListener(new btnback_ClickListener());
        // Clears the shared static search state to "" and -1 each time this screen is created.
        Network.findStaionName="";
		Network.findStaionNo=-1;
		// Every edit rebuilds the suggestion adapter through EDITTextWatcher.
		_editlinesear.addTextChangedListener(new EDITTextWatcher());
		// Tapping the field opens the suggestion list without waiting for a typed character.
		_editlinesear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AutoCompleteTextView _edit = (AutoCompleteTextView) v;
				_edit.showDropDown();
			}
		});
		// Opens the suggestions as soon as the field gains focus; losing focus does nothing.
		_editlinesear.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AutoCompleteTextView _edit = (AutoCompleteTextView) v;
				if (hasFocus) {
					_edit.showDropDown();
				}
			}
		});
  }
    public void initlist(){
    }
    /**
	 * @Title: initAutoComplete
	 * @Description: 为输入框加载历史纪录（自动初始化下拉表）
	 * @param @param field - 未使用
	 * @param @param _edit - 需要加载的输入框
	 */
	private void initAutoComplete(String field, AutoCompleteTextView _edit) {
		SharedPreferences sp = getSharedPreferences("network_url", Context.MODE_PRIVATE);
		String longhistory = sp.getString(key, "");
		// split drops trailing empty strings, so "a,b," gives ["a","b"]. An empty stored value
		// gives one empty entry.
		String[] hisArrays = longhistory.split(",");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, hisArrays);
		// Only the oldest count names are kept, e.g. 8 stored names become the first 5.
		if (hisArrays.length > count) {
			String[] newArrays = new String[count];
			System.arraycopy(hisArrays, 0, newArrays, 0, count);
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_dropdown_item_1line, newArrays);
		}
		_edit.setAdapter(adapter);
		// A threshold of 1 makes suggestions appear after the first typed character.
		_edit.setThreshold(1);
	}
	   private void _editlinesearAutoComplete( AutoCompleteTextView _edit) {
			// The suggestions come only from Network.getXianlu(), not from the stored history, and
			// a new adapter is built on every keystroke.
			String[] hisArrays=Network.getXianlu();
			ArrayAdapter<String> adapter	= new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, hisArrays);
			_edit.setAdapter(adapter);_edit.setThreshold(1);
		}
	/**
	* @Title: saveHistory
	* @Description: 按输入内容查询线路，并把查到的线路名称添加到历史纪录中
	* @param @param field - 未使用
	* @param @param _edit - 输入框
	 */
	private void saveHistory(String field, AutoCompleteTextView _edit) {
		// Looks up the typed text with getLineByName and appends each returned line name plus ","
		// to the stored history string.
		String text =  _edit.getText().toString();
		SharedPreferences sp = getSharedPreferences("network_url", Context.MODE_PRIVATE);
		String longhistory = sp.getString(key, "");
		HessianProxyFactory factory;
		try {
			String url = getResources().getString(R.string.server)+"getLineByName";
			factory = new HessianProxyFactory();
			factory.setHessian2Reply(false);
			// Server replies taking longer than 5000 ms throw, which lands in the catch below and
			// leaves history unchanged.
			factory.setReadTimeout(5000);
			RemoteHessianService remote = 
					(RemoteHessianService) factory.create(RemoteHessianService.class, url, this.getClassLoader());
			// This call blocks whichever thread calls saveHistory until the server answers.
			List<ZsjtLineDomain> lineList = remote.getLineByName(text).getResultList();
			if(lineList!=null){
				StringBuilder sb = new StringBuilder(longhistory);
				String lineName="";
				for(ZsjtLineDomain linedomain:lineList){
					lineName=linedomain.getLinename();
					// Duplicates are checked against the history read before the loop, with the
					// trailing comma included in the match.
					if(!longhistory.contains(lineName + ",")){
						sb.append(lineName + ",");
					}
				}
				// commit() writes synchronously and returns only after the preference file is
				// updated.
				sp.edit().putString(key,sb.toString()).commit();
			}else{
				Toast.makeText(getApplicationContext(), "未查询到线路信息", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


    class btnback_ClickListener implements OnClickListener{

		public void onClick(View v) {
			 // Closes this screen, returning to whatever launched it.
			 axlc.this.finish();
		}
    }
    class btnhis_ClickListener implements OnClickListener{

		public void onClick(View v) {
			SharedPreferences sp = getSharedPreferences("network_url", Context.MODE_PRIVATE);
			String longhistory = sp.getString(key, "");
			// Same parsing and 5-entry truncation as initAutoComplete, repeated here for the
			// click.
			String[] hisArrays = longhistory.split(",");
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
					android.R.layout.simple_dropdown_item_1line, hisArrays);
			if (hisArrays.length > count) {
				String[] newArrays = new String[count];
				System.arraycopy(hisArrays, 0, newArrays, 0, count);
				adapter = new ArrayAdapter<String>(getApplicationContext(),
						android.R.layout.simple_dropdown_item_1line, newArrays);
			}
			_editlinesear.setAdapter(adapter);
			Intent intent=new Intent();
			// lsjl receives the full, untruncated history array, not the shortened one shown in
			// the dropdown.
			intent.putExtra(key, hisArrays);
			intent.setClass(getApplicationContext(), lsjl.class);
			startActivity(intent);
		}
   }

    class btnlinesear_ClickListener implements OnClickListener{

		public void onClick(View v) {
			try{
			   // If Network.Check returns false, the click does nothing.
			   if(Network.Check(activity)){
				// Fresh lists stop entries from an earlier search from piling up with the new
				// results.
				linexuhao_list = new ArrayList<String>();
				linename_list = new ArrayList<String>();
				mid_list = new ArrayList<String>();
				sta_end_list = new ArrayList<String>();
				sta_end_time_list = new ArrayList<String>();
				station_list = new ArrayList<String>();
				dir_list= new ArrayList<String>();
				HessianProxyFactory factory;
				// The endpoint is the R.string.server base plus "getLineByName". The proxy is
				// built here on the UI thread, but it is only called from the worker thread.
				String url = getResources().getString(R.string.server)+"getLineByName";
					factory = new HessianProxyFactory();
					factory.setHessian2Reply(false);
					factory.setReadTimeout(5000);
				 
					final RemoteHessianService remote = 
							(RemoteHessianService) factory.create(RemoteHessianService.class, url, axlc.this.getClassLoader());
						 // The dialog is not cancelable, so it stays until handler receives
						 // message 1.
						 myDialog = ProgressDialog.show(axlc.this, "", "正在查询中", true, false);
						new Thread(new Runnable() {
								@Override
								public void run() {
								try {
					// The request runs on this worker thread while the progress dialog is shown.
					LineInfoList result = remote.getLinelistInfoByLineName(_editlinesear.getText().toString());				
					// A null result shows the message and returns, but the finally block still
					// sends message 1.
					if(result==null){
						Network.toast(activity, "未查询到线路信息");
						return;
					}
					   // "000000" is the success code. Any other code leaves the lists empty, yet
					   // genlist is still started with them.
					   if("000000".equals(result.getResultError())){
					   List<LineInfo> list= result.getResultList();
					   if (list == null || list.isEmpty()) {
					   } else {
							// A null field becomes "" so all five lists keep the same length; 3
							// lines give 3 entries in each list.
							for (LineInfo li : list) {
								//dir_list
								if (li.getDir_list()!=null) {
									dir_list.add(li.getDir_list());
								} else {
									dir_list.add("");
								}
								//线路名称
								if (li.getLinename_list() != null) {
									linename_list.add(li.getLinename_list());
								} else {
									linename_list.add("");
								}
								//id
								if (li.getId() != null) {
									linexuhao_list.add(li.getId());
								} else {
									linexuhao_list.add("");
								}
								//mid
								if (li.getMid_list() != null) {
									mid_list.add(li.getMid_list());
								} else {
									mid_list.add("");
								}
								//首末班
								if (li.getSta_end_time_list() != null) {
									sta_end_time_list.add(li.getSta_end_time_list());
								} else {
									sta_end_time_list.add("");
								}		
							
							}
						}
					   }
									// genlist gets the five lists under their own names;
									// sta_end_list and station_list are not sent.
									Intent intent=new Intent();
										intent.setClass(getApplicationContext(), genlist.class);
										intent.putExtra("linexuhao_list", linexuhao_list);
			                             intent.putExtra("linename_list", linename_list);
			                             intent.putExtra("sta_end_time_list", sta_end_time_list);
			                             intent.putExtra("mid_list", mid_list);
			                             intent.putExtra("dir_list", dir_list);
				                         startActivity(intent);      
								} catch (Exception e) {
									e.printStackTrace();
									Network.toast(activity, "未查询到线路信息");
								} finally {
									// The dismiss message is sent once the lookup has ended, so
									// the dialog closes as the next screen or the message shows.
									handler.sendEmptyMessage(1);
								}
								} 
							}).start();
					}
				} catch (Exception e) {
					// Errors while building the proxy or showing the dialog are only logged, and
					// no worker thread starts.
					e.printStackTrace();
				}
		}
        	 
    }
    /**
     * This Handler is created during construction on the UI thread, so handleMessage runs there.
     * That lets the worker thread close the dialog safely.
     */
    private Handler handler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        switch (msg.what) {
		        // Message 1 is the only code handled; other codes are ignored.
		        case 1:
		        	myDialog.dismiss();
	    	        break;
	        }
	    }
    };

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen. The method returns false for every key, so each key event is
		// reported as not handled.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.finish();
		}
		return false;
	}
    /**
	* @ClassName: EDITTextWatcher
	* @Description: 对输入框内容进行监听，并自动适应输入提示框
	* 
	 */
	class EDITTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Each text change replaces the adapter with the full list from Network.getXianlu().
			_editlinesearAutoComplete(_editlinesear);
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}
	
    @Override
   	public void onResume() {
   		super.onResume();
   		// MobclickAgent.onResume and onPause are paired so Umeng can time the session on this
   		// screen.
   		MobclickAgent.onResume(this);
   	}

   	@Override
   	public void onPause() {
   		super.onPause();
   		MobclickAgent.onPause(this);
   	}

   	/**
   	 * A synchronous lookup on the calling thread. For each line it also fetches the stations with
   	 * getStationsByLineid(lineId, 0) to find the start and end names. The display name is built as
   	 * "Name(start->end)".
   	 */
   	public void onClick(View v) {

   		   try {
   				linexuhao_list = new ArrayList<String>();
   				linename_list = new ArrayList<String>();
   				mid_list = new ArrayList<String>();
   				sta_end_list = new ArrayList<String>();
   				sta_end_time_list = new ArrayList<String>();
   				station_list = new ArrayList<String>();
   				dir_list= new ArrayList<String>();
   				HessianProxyFactory factory;
   				String url = getResources().getString(R.string.server)+"getLineByName";
   					factory = new HessianProxyFactory();
   					factory.setHessian2Reply(false);
   					factory.setReadTimeout(5000);
   				 
   					RemoteHessianService remote = 
   							(RemoteHessianService) factory.create(RemoteHessianService.class, url, this.getClassLoader());
   					ZsjtLineListDomain result = remote.getLineByName(_editlinesear.getText().toString());
					if("000000".equals(result.getResultError())){
						List<ZsjtLineDomain> list = result.getResultList();
						if(!list.isEmpty()){
							for(ZsjtLineDomain zdomain:list){
								
								linexuhao_list.add(""+(linexuhao_list.size()+1));
								mid_list.add(zdomain.getLineid());
								// For example, start "06:00" and end "22:00" give
								// "首末班06:00->22:00".
								sta_end_time_list.add("首末班"+zdomain.getStarttime()+"->"+zdomain.getEndtime());
									String  lineId = zdomain.getLineid();
									List<ZsjtStationDomain> zdomainlist = remote.getStationsByLineid(lineId, 0).getResultList();
									String sta_name = "";
									String end_name = "";
									// Status "0" marks the start station and "1" the end. If
									// several stations share a status, the last one wins, and a
									// missing status leaves "".
									for(ZsjtStationDomain domaintemp:zdomainlist){
										if(domaintemp.getStatus()!=null){
											if(domaintemp.getStatus().equals("0")){//起点
												sta_name = domaintemp.getStaname();
											}
											if(domaintemp.getStatus().equals("1")){//终点
												end_name = domaintemp.getStaname();
											}
										}
									}
									linename_list.add(zdomain.getLinename()+"("+sta_name+"->"+end_name+")");
							
						}
							
					
					}
				}
   					// A Handler on the calling thread's looper, so mTasks runs only after this
   					// onClick returns.
   					Handler handler = new Handler();

   					// 新建一个新的Runnable对象
   					Runnable mTasks = new Runnable() {

   						public void run() {
   							
   							Intent intent=new Intent();
							intent.setClass(getApplicationContext(), genlist.class);
						    Bundle bundle=new Bundle();
							// Adds the int extra "genlist" = 1, which the worker-thread search
							// does not send. No dir_list is passed on this path.
							bundle.putInt("genlist", 1);
							intent.putExtras(bundle);
							intent.putExtra("linexuhao_list", linexuhao_list);
	                         intent.putExtra("linename_list", linename_list);
	                         intent.putExtra("sta_end_time_list", sta_end_time_list);
	                         intent.putExtra("mid_list", mid_list);
		                     startActivity(intent); 
		                     // Finishes this screen after launching genlist, so Back from genlist
		                     // does not return here.
		                     axlc.this.finish();
		                     
   						}

   					};

   					ProgressDialog myDialog1;
   					// This dialog is cancelable and is shown before the task is posted, so it is
   					// visible while the launch waits in the queue.
   					myDialog1 = ProgressDialog.show(axlc.this, "正在查询中1", "正在查询中1", true, true);
   				   handler.post(mTasks);
				  
   				} catch (Exception e) {
   					e.printStackTrace();
   				}

   	
   		
   	}


}
