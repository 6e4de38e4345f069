/*
 * Builds one row per string in the intent's string-array extra and binds the rows through a
 * SimpleAdapter to the history item layout. The screen closes on the back button or the Back key.
 * No state outlives onCreate apart from the views and the adapter.
 */
package demo.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 历史记录页面：列出调用方在 "lsjl" 中传入的记录，序号从1开始。
 */
public class lsjl extends Activity {
	private ListView datalist = null;
	private SimpleAdapter simpleAdapter = null;
	private TextView textview = null;
	Button _btnback;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.hisselect);
		datalist = (ListView) super.findViewById(R.id.hisselect);
		textview = (TextView) super.findViewById(R.id.histitle);
		_btnback = (Button) findViewById(R.id.back10);
		_btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// azdc 打开时不带记录
		String[] history = getIntent().getStringArrayExtra("lsjl");
		// A missing extra gives an empty list instead of a NullPointerException.
		if (history != null) {
			for (int i = 0; i < history.length; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// The index is stored as a string; an array {"A", "B"} gives the rows "1"/"A" and
				// "2"/"B".
				map.put("_hisindex", String.valueOf(i + 1));
				map.put("_hisname", history[i]);
				list.add(map);
			}
		}
		// Keys and view ids pair up by position: _hisindex goes to historyindex and _hisname to
		// historyitem_name.
		simpleAdapter = new SimpleAdapter(this, list, R.layout.historylist_item,
				new String[] { "_hisindex", "_hisname" },
				new int[] { R.id.historyindex, R.id.historyitem_name });
		this.datalist.setAdapter(simpleAdapter);
		// The title is set in code whatever the layout holds.
		textview.setText("历史记录");
	}

	/**
	 * Back finishes the activity; false is returned for every key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
