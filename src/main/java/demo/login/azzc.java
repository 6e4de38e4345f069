/*
 * A route screen with start and end station fields, prefilled from values kept in Network. Either
 * field's text changes reload that field's suggestions from Network.getZhandian(). The swap button
 * exchanges the two texts. The search button is handled by the activity's own onClick: it refuses
 * identical start and end, otherwise it passes both to hcresult. A helper pair stores both texts
 * in one comma-separated history and offers its newest entries to both fields. A handler on the
 * main thread closes the progress dialog when a worker posts message 1.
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
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

public class azzc extends Activity implements OnClickListener {
	AutoCompleteTextView _editSta,_editEnd; 	
	Button _jhtb,_btnsear,_btnmap1,_btnmap2,_btnback,_btnhis;
	private ProgressDialog myDialog;
	/**
	 * History key in the "network_url" preferences file for this screen. It is separate from the
	 * "xianlu" key of the station-name screen.
	 */
	String key = "zhandian";
	int count = 5;
	 
	 protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.azzc);
	        _editSta = (AutoCompleteTextView) findViewById(R.id.EditSta);
            _editEnd = (AutoCompleteTextView) findViewById(R.id.EditEnd);
	        Button search = (Button) findViewById(R.id.btnsear);
	        // Start and end are prefilled from the shared Network.whereIam and Network.whereToGo
	        // values.
	        if(Network.whereIam!=""){
	        	_editSta.setText(Network.whereIam);
	        }
	        if(Network.whereToGo!=""){
	        	_editEnd.setText(Network.whereToGo);
	        }
	        
	        _jhtb = (Button)findViewById(R.id.jhtb);
	        _jhtb.setOnClickListener(new jhtb_ClickListener());
	        _btnback = (Button)findViewById(R.id.back4);
	        _btnback.setOnClickListener(new btnback_ClickListener());
	        // The activity itself handles the search button, through onClick below.
	        search.setOnClickListener(this);
	        _editSta.addTextChangedListener(new _editStaTextWatcher());
	        // Clears the shared Network.findStaionName each time this screen is created.
	        Network.findStaionName = "";
	        _editSta.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AutoCompleteTextView view = (AutoCompleteTextView) v;
	                view.showDropDown();
				}
			});
	        // As with the click listener, focus opens the suggestion list without waiting for
	        // input.
	        _editSta.setOnFocusChangeListener(new OnFocusChangeListener() {
	             public void onFocusChange(View v, boolean hasFocus) {
	            	 AutoCompleteTextView view = (AutoCompleteTextView) v;
		                if (hasFocus) {
		                    view.showDropDown();
		                }
	             }
	         });
	       
	       
	        _editEnd.addTextChangedListener(new _editEndTextWatcher());
	        _editEnd.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AutoCompleteTextView view = (AutoCompleteTextView) v;
	                view.showDropDown();
				}
			});
	        _editEnd.setOnFocusChangeListener(new OnFocusChangeListener() {
	             public void onFocusChange(View v, boolean hasFocus) {
	            	 AutoCompleteTextView view = (AutoCompleteTextView) v;
		                if (hasFocus) {
		                    view.showDropDown();
		                }
	             }
	         });
	    }
	 
	 
	 /**
	  * Both fields use this method: a text change in either one rebuilds that field's adapter from
	  * the server station list. If anything throws, the field keeps its previous adapter.
	  */
	 private void initAutoComplete_editSta(AutoCompleteTextView _edit){
		 try{
				String hisArrays[]=Network.getZhandian();				
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,hisArrays);
				_edit.setAdapter(adapter);
				_edit.setThreshold(1);
		 }catch(Exception e){
				e.printStackTrace();
		}
	}
	 	 
	/**
	 * One adapter, made from the first count history entries, is set on both fields, so start and
	 * end offer the same list. The field argument is not read; key is used instead.
	 */
	private void initAutoComplete(String field,AutoCompleteTextView _editSta,AutoCompleteTextView _editEnd) {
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
	        _editEnd.setAdapter(adapter);
	        _editEnd.setThreshold(1);
	        _editEnd.setCompletionHint("最近的"+count+"条记录");
	        _editEnd.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AutoCompleteTextView view = (AutoCompleteTextView) v;
	                view.showDropDown();
				}
			});
	        _editEnd.setOnFocusChangeListener(new OnFocusChangeListener() {
	             public void onFocusChange(View v, boolean hasFocus) {
	            	 AutoCompleteTextView view = (AutoCompleteTextView) v;
		                if (hasFocus) {
		                    view.showDropDown();
		                }
	             }
	         });
	}
 
	private void saveHistory(String field, AutoCompleteTextView auto1,AutoCompleteTextView auto2) {
		String text1 = auto1.getText().toString();
		String text2 = auto2.getText().toString();
		SharedPreferences sp = getSharedPreferences("network_url", Context.MODE_PRIVATE);
		String longhistory = sp.getString(field, "");
		// A plain substring test on text + ",". With history "xabc," a typed "abc" counts as
		// present and is not added.
		if (!longhistory.contains(text1 + ",")){
			StringBuilder sb = new StringBuilder(longhistory);
			sb.insert(0, text1 + ",");
			longhistory = sb.toString();
			
		}
		// text2 is inserted in front of text1. Starting from an empty history with start "A" and
		// end "B", this gives "A," and then "B,A,".
		if (!longhistory.contains(text2 + ",")){
			StringBuilder sb = new StringBuilder(longhistory);
			sb.insert(0, text2 + ",");
			longhistory = sb.toString();
		}
		// Written under key but read from field; the two match when callers pass key, as
		// btnsear_ClickListener does.
		sp.edit().putString(key, longhistory).commit();
	}
	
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
		MobclickAgent.onPause(this);
	}
	
	/**
	 * The texts are compared exactly and case-sensitively. Equal start and end shows a toast and
	 * stays on this screen; otherwise hcresult is opened.
	 */
	public void onClick(View v) {
		try {

			 String result1 = _editSta.getText().toString();	
			 String result2 = _editEnd.getText().toString();	
			 if(result1.equals(result2)){
         		Toast.makeText(getApplicationContext(), "始发站与目的站相同，请重新输入", Toast.LENGTH_SHORT).show();
         		return  ;
         	}
			 Intent intent = new Intent();
			 intent.setClass(getApplicationContext(),hcresult.class);
			 // hcresult reads the values under these two extra names.
			 intent.putExtra("_editSta",result1);
			 intent.putExtra("_editEnd",result2);
			 startActivity(intent);
		 	 
		}catch(Exception e){
				e.printStackTrace();
		}

	}
	     /**
	      * Opens mapview with ditu=1 in the bundle.
	      */
	     class btnmap1_ClickListener implements OnClickListener {
			
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),mapview.class);
				Bundle bundle = new Bundle();
		        bundle.putInt("ditu",1);		        
		        intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	  
	     class jhtb_ClickListener implements OnClickListener {
			
			/**
			 * Swaps the texts. Each setText fires its field's text watcher, so both adapters are
			 * rebuilt.
			 */
			public void onClick(View v) {
				String starget = _editSta.getText().toString();
				String send = _editEnd.getText().toString();
				_editSta.setText(send);
				_editEnd.setText(starget);
			}
		}
	     class btnback_ClickListener implements OnClickListener {	 
				public void onClick(View v) {
					azzc.this.finish();
				}
		 }
	     /**
	      * Opens mapview with ditu=2 in the bundle.
	      */
	     class btnmap2_ClickListener implements OnClickListener {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),mapview.class);
				Bundle bundle = new Bundle();
		        bundle.putInt("ditu",2);		        
		        intent.putExtras(bundle);
				startActivity(intent);
			}
	     }
	     class btnsear_ClickListener implements OnClickListener {
				
				public void onClick(View v) {
					// Indeterminate and not cancelable; it closes only when message 1 reaches the
					// handler.
					myDialog = ProgressDialog.show(azzc.this, "", "正在查询中", true,false);
				    new Thread(new Runnable() {  
		                public void run() {  
		                    // Message 1 is sent before the save, so the dialog closes as soon as
		                    // the main thread handles it, not after the work is done.
		                    handler.sendEmptyMessage(1);  
				            saveHistory(key,_editSta,_editEnd);
				            initAutoComplete(key,_editSta,_editEnd);
				            // Unlike onClick, this path opens hcresult without the _editSta and
				            // _editEnd extras.
				            Intent intent = new Intent();
							intent.setClass(getApplicationContext(),hcresult.class);
							startActivity(intent);
		                }  
				    }).start();  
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
					initAutoComplete_editSta(_editSta);
				}
		 }
		 class _editEndTextWatcher implements TextWatcher {
				public void afterTextChanged(Editable s) {
				}

				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					// The end field reuses the start field's rebuild, so both draw suggestions
					// from the same server station list.
					initAutoComplete_editSta(_editEnd);
				}
		 }
		 /**
		  * Created on the main thread by the field initializer, so handleMessage runs there. Only
		  * code 1 is acted on: it dismisses myDialog.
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
}
