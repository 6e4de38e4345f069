package demo.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.Toast;

import com.zendetro.xnyl.hessian.domain.VStationLatLngListDomain;

public class Network {
	
	public static String[] zhandian;
	public static String[] xianlu;
	
	public static String[] getZhandian() {
		// 尚未加载（或没有网络）时给空列表
		return zhandian == null ? new String[0] : zhandian;
	}

	public static void setZhandian(String[] zhandian) {
		Network.zhandian = zhandian;
	}

	public static String[] getXianlu() {
		return xianlu == null ? new String[0] : xianlu;
	}

	public static void setXianlu(String[] xianlu) {
		Network.xianlu = xianlu;
	}

	public static String findStaionName = ""; // 站点名
	
	/**
	 * -1 means no station number has been set.
	 */
	public static Integer findStaionNo = -1; // 站点编号
	
	public static String whereIam = ""; //位置
	
	public static String whereToGo = ""; //目的地
	
	public static String mapviewType = ""; //地图显示页面来源

	public static Boolean handler = true;
	
	public static VStationLatLngListDomain latlnglist = null;

	/**
	 * Returns false when no network is connected, after showing a toast and opening wireless
	 * settings with request code 1, on the UI thread also when called from a worker thread.
	 */
	public static boolean Check(final Activity activity)
    {
		  boolean flag = true;
		  ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	      NetworkInfo ni = cm.getActiveNetworkInfo(); // 获取当前活动的网络信息
	      // A null active network info, or one still connecting or disconnected, means no
	      // connection.
	      if (ni == null || !ni.isConnected()) { // 判断当前网络是否已经连接
	    	  flag = false;
	    	  activity.runOnUiThread(new Runnable() {
	    		  public void run() {
	          Toast.makeText(activity, "当前的网络连接不可用", Toast.LENGTH_SHORT).show();
	          Intent i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
	          activity.startActivityForResult(i, 1); // 如果为未连接，则进入网络设置界面
	    		  }
	    	  });
	      }
	      return flag;
	      
    }

	/**
	 * 在界面线程显示提示：后台线程的查询没有结果或出错时用
	 */
	public static void toast(final Activity activity, final String text) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

}
