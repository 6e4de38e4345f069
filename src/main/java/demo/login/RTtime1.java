/*
 * Shows one bus line's stations as a horizontal strip, with spinners for the waiting station, the
 * alert mode and the alert distance. A Handler-posted runnable polls a Hessian remote service on a
 * worker thread, then marks bus positions in the strip on the UI thread. It can also alert through
 * a toast, vibration or sound when the nearest bus comes within the chosen number of stations.
 * When lastPage is "verhicleFind" it tracks only the vehicle named by carname; otherwise it
 * reports up to two buses approaching the selected station. The adapter, changeimg and the
 * runnable share the static dataObjects and imgObjects arrays, and the flags in Network.
 */
package demo.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.caucho.hessian.client.HessianProxyFactory;
import com.devsmart.android.ui.HorizontialListView;
import com.zendetro.xnyl.hessian.api.RemoteHessianService;
import com.zendetro.xnyl.hessian.domain.VCarStationDomain;
import com.zendetro.xnyl.hessian.domain.ZsjtVehicleDomain;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

//实时查询页面
public class RTtime1 extends Activity {
	private Spinner stastop = null;
	private Spinner mode = null;
	private Spinner stadis = null;
	private ArrayAdapter<CharSequence> adapterStop = null;
	private ArrayAdapter<CharSequence> adapterMode = null;
	private ArrayAdapter<CharSequence> adapterStadis = null;
	private List<CharSequence> dataStop = null;
	private List<CharSequence> dataMode = null;
	private List<CharSequence> dataStadis = null;
	private TextView line_name = null;
	private TextView line_time = null;
	private TextView nearBusInfo = null;
	private TextView nearBusInfo2 = null;
	
	private String lastPage = null;
	HorizontialListView listview;
	/**
	 * Parallel arrays sized to the station count: the label and image code for each strip cell;
	 * getCount reads their length.
	 */
	private static String[] dataObjects = null;
	/**
	 * Image codes per cell: 0 is the plain drawable, 1 marks a bus position, 2 marks the selected
	 * waiting station.
	 */
	private static Integer[] imgObjects = null;
	
	private Intent list_intent;
	private ArrayList<String> stationnamelist;
	private ArrayList<String> stationnolist;
	private ArrayList<String> stationdistancelist;
	String linename = "";
	String linetime = "";
	String lineid = "";
	String linedir = "";
	String businfo1 = "";
	String businfo2 = "";
	String carname = "";
	/**
	 * Counts completed refresh runs; it is only incremented.
	 */
	int clocknum = 0;
	Activity activity = this;
	/**
	 * Strip indices marked for the nearest and next bus in the previous refresh; -1 means nothing
	 * is marked yet.
	 */
	int lastZhan1 = -1;
	int lastZhan2 = -1;
	/**
	 * Index of the waiting station marked last time, so a change of station can clear its mark and
	 * re-arm the alert.
	 */
	int lastLocation = -1;
	int lastcarLocation = -1;
	/**
	 * Station count from the nearest bus to the waiting station in the latest result; -1 until the
	 * first result, which blocks the alert.
	 */
	int numZhanbus1 = -1;
	private SoundPool pool;
	int lastNoise = -1;
	int lastWaiter = -1;
	String key ="fav_stops";
	Vibrator  vib;
	/**
	 * Set once the alert has fired for the current waiting station, so each refresh does not
	 * repeat it.
	 */
	Boolean isnoise = false;
    int sourceid;
	/**
	 * The branches follow the order of dataMode: 0 vibrates and plays the sound, 1 plays the
	 * sound, 2 vibrates, anything else shows only the toast. A loop value of 4 plays the clip five
	 * times.
	 */
	public void setListenType(){
		if (mode.getSelectedItemPosition() == 0) {
			Toast.makeText(getApplicationContext(), "车辆即将到站", Toast.LENGTH_SHORT).show();
			vib.vibrate(3000);
			pool.play(sourceid, 1.0f, 1.0f, 0, 4, 1.0f);
		} else if (mode.getSelectedItemPosition() == 1) {
			Toast.makeText(getApplicationContext(), "车辆即将到站", Toast.LENGTH_SHORT).show();
			pool.play(sourceid, 1.0f, 1.0f, 0, 4, 1.0f);
		} else if (mode.getSelectedItemPosition() == 2) {
			Toast.makeText(getApplicationContext(), "车辆即将到站", Toast.LENGTH_SHORT).show();
			vib.vibrate(3000);
		} else {
			Toast.makeText(getApplicationContext(), "车辆即将到站", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rttime_zp1);
		line_name = (TextView) super.findViewById(R.id.rtime_router);
		line_time = (TextView) super.findViewById(R.id.rtime_startendtime);
		nearBusInfo = (TextView) super.findViewById(R.id.rtime_tostartstation_tips);
		nearBusInfo2 = (TextView) super.findViewById(R.id.rtime_tostartstation_2);
		Network.mapviewType = "rttime1";
		dataStop = new ArrayList<CharSequence>();
		dataStadis = new ArrayList<CharSequence>();
		
		list_intent = this.getIntent();
		stationnamelist = new ArrayList<String>();
		stationnolist = new ArrayList<String>();
		stationdistancelist = new ArrayList<String>();
		// All values come from the launching intent; stationnamelist must be present, because its
		// size() is used right below.
		linename = (String) list_intent.getSerializableExtra("linename");
		stationnamelist = (ArrayList<String>) list_intent.getSerializableExtra("stationnamelist");
		linetime = (String) list_intent.getSerializableExtra("startEndTime");
		lineid = (String) list_intent.getSerializableExtra("lineid");
		linedir = (String) list_intent.getSerializableExtra("linedir");
		stationnolist = (ArrayList<String>) list_intent.getSerializableExtra("stationnolist");
		stationdistancelist = (ArrayList<String>) list_intent.getSerializableExtra("stationdistancelist");
		lastPage = (String) list_intent.getSerializableExtra("lastPage");
		carname = (String) list_intent.getSerializableExtra("carname");
		// The arrays are static, so each onCreate replaces the strip data for every instance.
		dataObjects = new String[stationnamelist.size()];
		imgObjects = new Integer[stationnamelist.size()];
		//初始化图片数组和文字列表
		if (!stationnamelist.isEmpty()){
			for(int i=0;i<stationnamelist.size();i++){
				dataObjects[i] = stationnamelist.get(i);
				imgObjects[i] = 0;
				
				dataStop.add(stationnamelist.get(i));
				// Remembers the index of the station searched for elsewhere, so the
				// waiting-station spinner can open on it.
				if(Network.findStaionName!=""&&Network.findStaionName.equals(stationnamelist.get(i))){
					Network.findStaionNo = i;
				}
			}
		}
		
		stastop = (Spinner) super.findViewById(R.id.rtime_waitingstation);
		stastop.setPrompt("选择站点");
		adapterStop = new ArrayAdapter<CharSequence>(this,android.R.layout.simple_spinner_item, dataStop);
		adapterStop.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		stastop.setAdapter(adapterStop); 
		stastop.setOnItemSelectedListener(new SpinnerSelectedListener());
		// With no match, the last station is preselected. Either way, SpinnerSelectedListener
		// starts polling once the spinner reports its selection.
		if(Network.findStaionNo != -1){
			stastop.setSelection(Network.findStaionNo);	
		}else{
			stastop.setSelection(stationnamelist.size()-1);	
		}
		
		
		// The position of each entry is what setListenType tests, so the order must match its
		// branches.
		dataMode = new ArrayList<CharSequence>();
		dataMode.add("震动+响铃");
		dataMode.add("只响铃");
		dataMode.add("只震动");
		dataMode.add("静音");
		mode = (Spinner) super.findViewById(R.id.alert_mode);
		mode.setPrompt("提醒方式");
		adapterMode = new ArrayAdapter<CharSequence>(this,android.R.layout.simple_spinner_item, dataMode);
		adapterMode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mode.setAdapter(adapterMode); 
		mode.setOnItemSelectedListener(new SpinnerSelectedListener2());
		
		// Position p means alert when the nearest bus is p+1 stations away or closer; for example,
		// position 1 alerts at 0 to 2 stations.
		dataStadis = new ArrayList<CharSequence>();
		dataStadis.add("距离一站提醒");
		dataStadis.add("距离二站提醒");
		dataStadis.add("距离三站提醒");
		dataStadis.add("距离四站提醒");
		dataStadis.add("距离五站提醒");
		stadis = (Spinner) super.findViewById(R.id.rtime_stationsalert);
		stadis.setPrompt("选择距离提醒");
		adapterStadis = new ArrayAdapter<CharSequence>(this,android.R.layout.simple_spinner_item, dataStadis);
		adapterStadis.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		stadis.setAdapter(adapterStadis); 
		stadis.setOnItemSelectedListener(new SpinnerSelectedListener3());
		
        //定义控件
        listview = (HorizontialListView) findViewById(R.id.listview);
        //设置控件数据适配器
        listview.setAdapter(mAdapter);
        line_name.setText(linename);
        line_time.setText(linetime);
        vib=(Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);
		// Allows up to 10 simultaneous streams on the system stream; sourceid is the handle that
		// pool.play needs.
		pool= new SoundPool(10,AudioManager.STREAM_SYSTEM,5);
        sourceid =pool.load(this,R.raw.gps,0);	
        
        final CheckBox cb=(CheckBox)activity.findViewById(R.id.star);
		SharedPreferences sp=getSharedPreferences("network_url",Context.MODE_PRIVATE);
		String longhistory=sp.getString(key, "");
		// 收藏以逗号分隔，只认整条线路名
		cb.setChecked(("," + longhistory).contains("," + linename + ","));
		// Favorites are entries each followed by a comma, e.g. "12,5,". Adding prepends
		// "linename,". Removing 12 turns ",12,5," into ",5," and then "5,", so other names that
		// merely contain 12 are not touched.
		OnCheckedChangeListener cblistener = new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				SharedPreferences sp=getSharedPreferences("network_url",Context.MODE_PRIVATE);
				String longhistory=sp.getString(key, "");
				if(isChecked){
					if(!("," + longhistory).contains("," + linename + ",")){
						StringBuilder sb=new StringBuilder(longhistory);
						sb.insert(0,linename+",");						
						sp.edit().putString(key,sb.toString()).commit();
					}	
				}else{
					if(("," + longhistory).contains("," + linename + ",")){
						longhistory = ("," + longhistory).replace("," + linename + ",", ",").substring(1);
						sp.edit().putString(key,longhistory).commit();							
					}	
				}	
			}
		};
		cb.setOnCheckedChangeListener(cblistener);
	}
	
    //数据适配器
    private BaseAdapter mAdapter = new BaseAdapter() {
        // The strip length always equals the station count taken from the intent.
        @Override
        public int getCount() {
            return dataObjects.length;
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem  , null);

            ImageView image1 = (ImageView)retval.findViewById(R.id.image1);
            image1.setScaleType(ImageView.ScaleType.FIT_END);
            // Codes outside 0 to 2 leave the image at the layout default.
            switch (imgObjects[position]){
            case 0:
	            image1.setImageResource(R.drawable.lk);
	            break;
            case 1:
                image1.setImageResource(R.drawable.lk_red);
                break;
            case 2:
                image1.setImageResource(R.drawable.lk_greenpeople);
                break;
            }
            TextView title = (TextView) retval.findViewById(R.id.title);
            title.setText(dataObjects[position]);
            return retval;
        }
    };

	/**
	 * Changes only the backing array; the strip redraws after the caller runs
	 * mAdapter.notifyDataSetChanged().
	 */
	void changeimg(int index,int image) {
		imgObjects[index] = image;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops polling and clears Network.handler before finishing, and restores the map
		// view type for the previous screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handler.removeCallbacks(runnable);
			Network.handler = false;
			Network.mapviewType = "allStation";
			this.finish();
		}
		// The key is never reported as consumed.
		return false;
	}
	
	/**
	 * The distance spinner is read by position inside the refresh, so this listener does nothing.
	 */
	public class SpinnerSelectedListener3 implements OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
			
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * The mode spinner is read by position in setListenType, so this listener does nothing.
	 */
	public class SpinnerSelectedListener2 implements OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
			
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	public class SpinnerSelectedListener implements OnItemSelectedListener {		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
			 // Removing first keeps a single pending refresh, so repeated selections do not stack
			 // timers. The refresh then starts one second after each choice.
			 handler.removeCallbacks(runnable); 	
			 handler.postDelayed(runnable, 1000);
		     // The runnable only queries while this flag is true, so choosing a station is what
		     // enables polling.
		     Network.handler=true;
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 回到本页（如从网络设置回来）后继续刷新
		handler.removeCallbacks(runnable);
		// Removing first avoids a second timer chain when polling is already scheduled.
		handler.postDelayed(runnable, 1000);
	}
	
	/**
	 * Polling is not stopped here; only Back and onDestroy remove the callbacks.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onDestroy() {
		// Callbacks are removed before the SoundPool is released.
		handler.removeCallbacks(runnable);
		Network.handler = false;
		pool.release();
		super.onDestroy();
	}
	
	/**
	 * Created on the UI thread at construction, so the runnable runs there and can read the
	 * spinners and views directly.
	 */
	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			try {	
				// On a failed check, or when Network.handler is false, run returns before
				// re-posting, so polling stops until a selection or onResume posts it again.
				if (!Network.Check(RTtime1.this.activity)) {
					return;
				}else{
					if (Network.handler) {
						String url = getResources().getString(R.string.server)+ "getLineByName";
						HessianProxyFactory factory = new HessianProxyFactory();
						// A Hessian 1 reply with a 5 second read timeout; a fresh proxy is built
						// on every refresh.
						factory.setHessian2Reply(false);
						factory.setReadTimeout(5000);
						final RemoteHessianService remote = (RemoteHessianService) factory.create(RemoteHessianService.class, url,getClassLoader());
						
						// 查询在后台线程进行，结果回到界面线程显示；下一次刷新照常在10秒后
						if(lastPage.equals("verhicleFind")){
							new Thread(new Runnable() {
							public void run() {
							try {
							// Blocking remote call on the worker thread. The views are only
							// changed inside runOnUiThread, and failures are just printed.
							final List<ZsjtVehicleDomain>	busList = remote.getBusInfoByName(carname).getResultList();
							runOnUiThread(new Runnable() {
							public void run() {
							if (busList!=null&&busList.size()!=0) {
								 ZsjtVehicleDomain domaintemp = busList.get(0);
								 // A vehicle flagged "0" or with no flag is skipped, leaving the
								 // previous mark and text in place.
								 if("0".equals(domaintemp.getIsinbussiness()) || domaintemp.getIsinbussiness()==null ){
				     					return;
			     				  }  
								 int carPositonID = 0;
								 // The last station whose number matches wins. With no match, the
								 // car is shown at index 0.
								 for (int tempi = 0; tempi < stationnolist.size(); tempi++) {
									 if (stationnolist.get(tempi).equals(domaintemp.getPrenearsno())) {
										carPositonID = tempi;	 
									 }
								 }
								 // The old car mark is cleared before the new one is set, so only
								 // one cell shows the car.
								 if (lastcarLocation != -1) {
									   changeimg(lastcarLocation,0);
								 }	
								 changeimg(carPositonID,1);								
								 lastcarLocation=carPositonID;//记录上一次车站点
								 
								 String thebusinfo = "车牌号："+carname+"，最近一次位置在："+stationnamelist.get(carPositonID);
								 nearBusInfo.setText(thebusinfo);
								 nearBusInfo2.setText("");
								 mAdapter.notifyDataSetChanged();
							} else {
								return;
							}
							}
							});
							} catch (Exception e) {
								e.printStackTrace();
							}
							}
							}).start();
						}else {
						// Read on the UI thread before the worker starts, so the worker uses a
						// fixed index.
						final int currentS = stastop.getSelectedItemPosition();					
						adapterStop.notifyDataSetChanged();
						// Bus marks from the last refresh are cleared before new ones arrive.
						if (lastZhan1 != -1) {
							changeimg(lastZhan1,0);
						}						
						if (lastZhan2 != -1) {
							changeimg(lastZhan2,0);
						}

						// A new waiting station clears the old mark and re-arms the alert.
						if (lastLocation != -1&&lastLocation!=currentS) {
							changeimg(lastLocation,0);
							isnoise = false;
						}
						lastLocation=currentS;//记录上一次选择的站点
						changeimg(currentS,2);						
						// Station numbers must parse as integers; the server query takes them as a
						// string.
						final int cunrentStaionNo = Integer.parseInt(stationnolist.get(currentS));
						final String selectStop =  String.valueOf(cunrentStaionNo);					
						new Thread(new Runnable() {
						public void run() {
						try {
						final List<VCarStationDomain> busStationList = remote.getNearBusInfoByLineId(lineid,selectStop,Integer.parseInt(linedir)).getResultList();					
						runOnUiThread(new Runnable() {
						public void run() {
						try {
						int i=0;
						String lastDistance="";
						// A null list and an empty list both clear the bus text.
						if (busStationList==null) {
							nearBusInfo.setText("");
							nearBusInfo2.setText("");
						}else if(!busStationList.isEmpty()){
							nearBusInfo.setText("");
							nearBusInfo2.setText("");
							for (VCarStationDomain busStationdomain : busStationList) {
								String businfo="";
								// The bus's stations to go are the selected station number minus
								// its previous-station number, which assumes numbers rise by one
								// along the list.
								int newbusNo = Integer.parseInt(busStationdomain.getPrenearsno());
								String busName = busStationdomain.getBuslicname();
								int numZhan = cunrentStaionNo - newbusNo;
								String nameZhan = busStationdomain.getStaname();
								//累计公交所在站到当前站的距离
								int juliZhan=0;
								// Sums the segment distances before the selected index. For
								// example, currentS 7 and numZhan 3 add entries 4, 5 and 6, say
								// 400+600+500 = 1500 m. If numZhan is 0 or less, the sum stays 0.
								for (int tempi=0;tempi<numZhan;tempi++) {
								juliZhan = juliZhan + Integer.parseInt(stationdistancelist.get(currentS-numZhan+tempi));
								}
								// At 500 m per minute, 1500 m rounds to 3 minutes.
								int fenzhongZhan = Math.round(juliZhan/500f);
								
								businfo = String.valueOf(numZhan) + "站（" + busName + "到达：" + nameZhan + "站，距离：约" + juliZhan + "米，约"+ String.valueOf(fenzhongZhan) + "分钟后到达）";

								// The first entry is taken as the nearest bus and drives the
								// alert; the second fills the next-bus line, and the loop stops,
								// so at most two buses are shown.
								if(i == 0){
									lastDistance = busStationdomain.getPrenearstadis();
									lastZhan1 = currentS - numZhan;
									businfo1 = "最近公交："+businfo;
									numZhanbus1 = numZhan;
									changeimg(currentS - numZhan,1);
								}else if(i == 1){
									lastZhan2 = currentS - numZhan;
									businfo2= "下一公交："+businfo;
									changeimg(currentS - numZhan,1);
									break;
								}
								i++;
							}
							nearBusInfo.setText(businfo1);
							nearBusInfo2.setText(businfo2);
							// Cleared after display, so when only one bus returns the next-bus
							// line stays empty on the following refresh.
							businfo1 = "";
							businfo2 = "";
							// 只提醒一次，换了候车站点后重新提醒
							if (numZhanbus1<=stadis.getSelectedItemPosition()+1&&numZhanbus1>-1&&(numZhanbus1!=0||!(Math.abs(Double.valueOf(lastDistance))>10))&&isnoise == false){
									isnoise = true;
									setListenType();	
							}
						} else {
							nearBusInfo.setText("");
							nearBusInfo2.setText("");
						}			
						mAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
						}
						});
						} catch (Exception e) {
							e.printStackTrace();
						}
						}
						}).start();
					}
				} else {
					return;
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
			// Re-posting after each pass sets the 10 second interval. The adapter refresh here
			// happens before the worker's results arrive.
			clocknum++;
			handler.postDelayed(this, 10000);
			mAdapter.notifyDataSetChanged();
		}
	};
}
