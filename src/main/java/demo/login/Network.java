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
		return zhandian;
	}

	public static void setZhandian(String[] zhandian) {
		Network.zhandian = zhandian;
	}

	public static String[] getXianlu() {
		return xianlu;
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
	 * Returns false when no active network exists, after showing a toast and opening wireless
	 * settings with request code 1.
	 */
	public static boolean Check(Activity activity)
    {
		  boolean flag = true;
		  ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	      NetworkInfo ni = cm.getActiveNetworkInfo(); // 获取当前活动的网络信息
	      // A null active network info means no connection; a present but disconnected network
	      // still returns true.
	      if (ni == null) { // 判断当前网络是否已经连接
	    	  flag = false;
	          Toast.makeText(activity, "当前的网络连接不可用", Toast.LENGTH_SHORT).show();
	          Intent i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
	          activity.startActivityForResult(i, 1); // 如果为未连接，则进入网络设置界面
	          
	      }
	      return flag;
	      
    }

}
