/*
 * Lets the user type a station name and look up matching stations on a remote Hessian service.
 * Each edit reloads the field's suggestions from Network.getZhandian(). The search button checks
 * the network and shows a progress dialog, then queries the server on a worker thread. That thread
 * fills two parallel lists and opens the stationname screen with them. The thread then posts
 * message 1 to the handler, which closes the dialog on the main thread. Back, from either the back
 * button or the back key, simply finishes the activity.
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.caucho.hessian.client.HessianProxyFactory;
import com.zendetro.xnyl.hessian.api.RemoteHessianService;
import com.zendetro.xnyl.hessian.domain.VStationnameDomain;
import com.zendetro.xnyl.hessian.domain.VStationnameListDomain;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class azdc extends Activity  {
	AutoCompleteTextView _editSta; 	
	Button _btnsear,_btnback,_btnhis,_btnmap,_btnmap3;
	/**
	 * Preference key for this screen's search history in the "network_url" preferences file,
	 * shared by saveHistory and initAutoComplete.
	 */
	String key = "xianlu";
	/**
	 * Upper bound on how many history entries initAutoComplete offers; also shown in the
	 * completion hint.
	 */
	int count = 5;
	private ProgressDialog myDialog;
	/**
	 * station_name_list and station_xuhao_list are parallel: index k of each describes the same
	 * station, and xuhao holds its 1-based position as a string. Both are replaced with new lists
	 * before every query and then handed to stationname.
	 */
	private ArrayList<String> station_name_list ;
	private ArrayList<String> station_xuhao_list ;
	/**
	 * Lets the anonymous and inner listener classes pass this activity to Network helpers without
	 * writing azdc.this.
	 */
	Activity activity = this;
	
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.azdc);
	        _editSta = (AutoCompleteTextView)findViewById(R.id.EditStaName);
	        _btnsear = (Button) findViewById(R.id.btnstasear);
	        _btnsear.setOnClickListener(new btnstasear_ClickListener());
	        _btnback = (Button)findViewById(R.id.back3);
	        _btnback.setOnClickListener(new btnback_ClickListener());
	        _editSta.addTextChangedListener(new _editStaTextWatcher());
	        // Clicking or focusing the field opens the suggestion list at once, so entries appear
	        // before anything is typed.
	        _editSta.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AutoCompleteTextView view = (AutoCompleteTextView) v;
	                view.showDropDown();
				}
			});
	        _editSta.setOnFocusChangeListener(new OnFocusChangeListener() {
	             public void onFocusChange(View v, boolean hasFocus) {
	            	 AutoCompleteTextView view = (AutoCompleteTextView) v;
		                if (hasFocus) {
		                    view.showDropDown();
		                }
	             }
	         });
	    }
	 
	
	 
	 /**
	  * Rebuilds the suggestion adapter from Network.getZhandian() on every text change; before the
	  * names are loaded that is an empty list.
	  */
	 private void _editStainitAutoComplete(AutoCompleteTextView _edit){
			String hisArrays[] = null;
			try {
				hisArrays = Network.getZhandian();
			} catch (Exception e) {
				e.printStackTrace();
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,hisArrays);
			_edit.setAdapter(adapter);
			// Threshold 1 makes suggestions filter from the first typed character.
			_edit.setThreshold(1);
	 }
	 
	 
	/**
	 * Builds suggestions from the comma-separated history rather than the server list. For
	 * example, history "a,b,c,d,e,f," splits to six entries (String.split drops the trailing empty
	 * one). Six is more than count 5, so only a to e are offered. The field argument is not read;
	 * key is used instead.
	 */
	private void initAutoComplete(String field,AutoCompleteTextView _editSta) {
		 SharedPreferences sp = getSharedPreferences("network_url", Context.MODE_PRIVATE);
	        String histtory = sp.getString(key, "");
	        String[] hisArrays = histtory.split(",");
	        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, hisArrays);
	        if(hisArrays.length > count){
	            String[] newArrays = new String[count];
	        	 System.arraycopy(hisArrays, 0, newArrays, 0, count);
	            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, newArrays);
	        }
	        _editSta.setAdapter(adapter);
	        _editSta.setThreshold(1);
	        // Hint shown under the drop-down list, stating the count limit.
	        _editSta.setCompletionHint("最近的"+count+"条记录");
	        _editSta.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AutoCompleteTextView view = (AutoCompleteTextView) v;
	                view.showDropDown();
				}
			});
	        _editSta.setOnFocusChangeListener(new OnFocusChangeListener() {
	             public void onFocusChange(View v, boolean hasFocus) {
	            	 AutoCompleteTextView view = (AutoCompleteTextView) v;
		                if (hasFocus) {
		                    view.showDropDown();
		                }
	             }
	         });
	       
	}
 
	/**
	 * Prepends the typed text plus a comma unless it is already a whole entry. It reads
	 * from field but writes to key, so the two should be passed the same.
	 */
	private void saveHistory(String field,AutoCompleteTextView _editSta) {
		String text1 = _editSta.getText().toString();
		SharedPreferences sp = getSharedPreferences("network_url", Context.MODE_PRIVATE);
		String longhistory1 = sp.getString(field, "");
		// Wrapping both sides in commas makes the test match whole entries. With history
		// "abc,def," it looks for ",def," in ",abc,def," and finds it, so nothing changes. A typed
		// "bc" is not found, so the history becomes "bc,abc,def,".
		if (!("," + longhistory1).contains("," + text1 + ",")){
			StringBuilder sb = new StringBuilder(longhistory1);
			sb.insert(0, text1 + ",");
			sp.edit().putString(key, sb.toString()).commit();
		}
	}
	
	/**
	 * Back finishes the activity. False is returned for every key, so this method reports no key
	 * as consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume so that each resumed session is closed when the
		// screen pauses.
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Synchronous form of the search. It saves the typed text to history first, then calls the
	 * server on the calling thread and opens stationname. Unlike the search button, it does no
	 * network check, shows no dialog and has no null test on the result.
	 */
	public void onClick(View v) {
		saveHistory(key, _editSta);
		try {
			station_xuhao_list = new ArrayList<String>();
    		station_name_list = new ArrayList<String>();
    		String path = getResources().getString(R.string.server)+"getLineByName";
			HessianProxyFactory factory = new HessianProxyFactory();
			// Hessian client settings: Hessian 1 replies and a 5000 ms read timeout, so an
			// unanswered call ends in an exception after five seconds.
			factory.setHessian2Reply(false);
			factory.setReadTimeout(5000);
			RemoteHessianService remote = (RemoteHessianService) factory.create(RemoteHessianService.class, path,this.getClassLoader());
			VStationnameListDomain result = remote.getStationNameByName(_editSta.getText().toString());
			// For any result code other than "000000" the lists stay empty, but stationname is
			// still opened.
			if("000000".equals(result.getResultError())){
    			int i = 0;
    			List<VStationnameDomain> plist = result.getResultList();
        		if(!plist.isEmpty()){
        			for (VStationnameDomain zdomain: plist) {
            				if(zdomain.getStaname()!=null){
            					// i grows only for named entries, so the numbering has no gaps.
            					// Results [A, null, B] give numbers "1","2" and names A, B.
            					station_xuhao_list.add(String.valueOf(++i));
            					station_name_list.add(zdomain.getStaname());
            				}
            		}
        		}
			}
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(),stationname.class);
			Bundle bundle = new Bundle();
	        // genlist=2 travels in the bundle, while the two lists are added as separate ArrayList
	        // extras.
	        bundle.putInt("genlist", 2);
	        intent.putExtras(bundle);
	        intent.putExtra("station_xuhao_list", station_xuhao_list);
			intent.putExtra("station_name_list", station_name_list);
			startActivity(intent);
		}catch(Exception e){
				e.printStackTrace();
		}
	}

	/**
	 * The field initializer runs on the main thread, so this handler processes messages there.
	 * Worker threads send message 1 to close the progress dialog; other message codes are ignored.
	 */
	private Handler handler = new Handler(){  
	        @Override  
	        public void handleMessage(Message msg) {  
	            switch (msg.what) {  
	            case 1:  
	                myDialog.dismiss();  
	                break;  
	            }  
	        }  
	    };
	     /**
	      * Search button: checks the network, shows a dialog, then queries the server and opens the
	      * result screen from a worker thread.
	      */
	     class btnstasear_ClickListener implements OnClickListener {

			public void onClick(View v) {
				try{
					// Without a connection the click stops here, before any dialog is shown.
					if(!Network.Check(activity)){
						return;
					}else{
						station_xuhao_list = new ArrayList<String>();
						station_name_list = new ArrayList<String>();
						String path = getResources().getString(R.string.server) + "getLineByName";
						HessianProxyFactory factory = new HessianProxyFactory();
						factory.setHessian2Reply(false);
						factory.setReadTimeout(5000);
						// The proxy and the new lists are built on the UI thread; only the remote
						// call and the filling of the lists run on the worker thread.
						final RemoteHessianService remote = (RemoteHessianService) factory.create(RemoteHessianService.class, path, getClassLoader());
						 // Indeterminate and not cancelable, so it stays up until message 1
						 // dismisses it.
						 myDialog = ProgressDialog.show(azdc.this, "", "正在查询中", true, false);
						    new Thread(new Runnable() {  
						            public void run() {  
						            try {
						// Reads the field's text at the moment the worker runs, not at the moment
						// of the click.
						VStationnameListDomain result = remote.getStationNameByName(_editSta.getText().toString());
						if(result!=null){
							if ("000000".equals(result.getResultError())) {
								int i = 0;
								List<VStationnameDomain> plist = result.getResultList();
								if (!plist.isEmpty()) {
									for (VStationnameDomain zdomain : plist) {
										if (zdomain.getStaname() != null) {
											station_xuhao_list.add(String.valueOf(++i));
											station_name_list.add(zdomain.getStaname());
										}
									}
								}
							}
						}else{
							Network.toast(activity, "未查询到站点信息");
							// Returning here still runs the finally block, so the dialog is
							// dismissed even when the server returned nothing.
							return ;
						}
							 	Intent intent = new Intent();
							 	intent.setClass(getApplicationContext(),stationname.class);
								Bundle bundle = new Bundle();
						        bundle.putInt("genlist", 2);
						        intent.putExtras(bundle);
						        intent.putExtra("station_xuhao_list", station_xuhao_list);
								intent.putExtra("station_name_list", station_name_list);
								startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
									Network.toast(activity, "未查询到站点信息");
								} finally {
									// Runs on every way out of the try (success, null result or
									// exception), so the dialog does not stay open.
									handler.sendEmptyMessage(1);
								}
				                }  
						    }).start();  
					  }
				}catch(Exception e){
						e.printStackTrace();
				}
				}
		}
	
	 /**
	  * Opens mapview with ditu=3 in the bundle.
	  */
	 class btnmap3_ClickListener implements OnClickListener {
			
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),mapview.class);
				Bundle bundle = new Bundle();
		        bundle.putInt("ditu",3);		        
		        intent.putExtras(bundle);
				startActivity(intent);
			}
	 }
     class btnback_ClickListener implements OnClickListener {	 
			public void onClick(View v) {
				azdc.this.finish();
			}
	 }
	 /**
	  * Opens lsjl with no extras.
	  */
	 class btnhis_ClickListener implements OnClickListener {	 
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),lsjl.class);
				
				startActivity(intent);		    
			}
	 }	
	 class _editStaTextWatcher implements TextWatcher {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The whole adapter is rebuilt on every change, even when the station list itself
				// is the same.
				_editStainitAutoComplete(_editSta);
			}
	 }
}
