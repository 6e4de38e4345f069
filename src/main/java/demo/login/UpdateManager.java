/*
 * Checks for and installs a newer app build in a fixed chain of steps. checkUpdate runs isUpdate
 * on a worker thread, and isUpdate fills mHashMap and versionUrl from the server's version file.
 * If the file shows a newer version, the notice dialog can open the download dialog, which starts
 * downloadApkThread. That thread reads the url entry and versionUrl, writes the package into the
 * app's files directory and reports through mHandler; the handler updates the progress bar and
 * finally calls installApk. Because the download relies on state that isUpdate stores, isUpdate
 * must have succeeded before showDownloadDialog runs.
 */
package demo.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 检查更新：读取服务端的版本文件（版本号 version、版本名 name、安装包地址 url），与本程序的
 * versionCode 比较；有新版本时提示，下载安装包到程序的存储中并打开安装界面。
 */
public class UpdateManager {
	/* 下载中 */
	private static final int DOWNLOAD = 1;
	/* 下载结束 */
	private static final int DOWNLOAD_FINISH = 2;
	private Context mContext;
	/* 版本文件的内容 */
	private HashMap<String, String> mHashMap = new HashMap<String, String>();
	private URL versionUrl;
	private File apkFile;
	private int progress;
	private boolean cancelUpdate = false;
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object. The
	 * object must therefore be built on the main thread so that dialogs and the progress bar are
	 * touched there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				// progress is written by the download thread and only read here, so a message can
				// show a later value than the one current when it was sent.
				mProgress.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				mDownloadDialog.dismiss();
				// The dialog is closed before the installer screen opens.
				installApk();
				break;
			}
		}
	};

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 检测软件更新：版本文件在后台线程读取，结果回到界面线程提示；读不到时不做任何提示
	 */
	public void checkUpdate() {
		new Thread() {
			@Override
			public void run() {
				try {
					// Any failure in isUpdate (network, XML, missing version) jumps to the catch
					// below, so neither a dialog nor a toast appears.
					final boolean update = isUpdate();
					mHandler.post(new Runnable() {
						public void run() {
							if (update) {
								showNoticeDialog();
							} else {
								Toast.makeText(mContext, R.string.soft_update_no, Toast.LENGTH_LONG).show();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Compares the server's "version" entry with this build's versionCode. For example, a server
	 * version of 12 against a versionCode of 11 gives true, while 11 against 11 gives false. A
	 * missing or non-numeric entry makes parseInt throw.
	 */
	private boolean isUpdate() throws Exception {
		int versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		// Kept in a field because downloadApkThread resolves the package address relative to this
		// URL.
		versionUrl = new URL(mContext.getString(R.string.server) + "version.xml");
		HttpURLConnection conn = (HttpURLConnection) versionUrl.openConnection();
		// The 5 s limit applies to each read from the stream.
		conn.setReadTimeout(5000);
		InputStream is = conn.getInputStream();
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
		is.close();
		NodeList nodes = root.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				// Only element children of the root are taken, with trimmed text. A repeated tag
				// overwrites the earlier value, and the map is never cleared between checks.
				mHashMap.put(node.getNodeName(), node.getTextContent().trim());
			}
		}
		return Integer.parseInt(mHashMap.get("version")) > versionCode;
	}

	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage(R.string.soft_update_info);
		builder.setPositiveButton(R.string.soft_update_updatebtn, new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The positive button leads straight into the download; the negative one only
				// closes the notice.
				showDownloadDialog();
			}
		});
		builder.setNegativeButton(R.string.soft_update_later, new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_updating);
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		// mProgress is assigned before the thread starts, so DOWNLOAD messages always find a
		// progress bar.
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);
		builder.setNegativeButton(R.string.soft_update_cancel, new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The flag is checked only after each chunk is written, so one more chunk can
				// arrive after cancelling.
				cancelUpdate = true;
			}
		});
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		new downloadApkThread().start();
	}

	/**
	 * 下载安装包；安装包地址可以相对于版本文件的地址
	 */
	private class downloadApkThread extends Thread {
		@Override
		public void run() {
			try {
				URL url = new URL(versionUrl, mHashMap.get("url"));
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setReadTimeout(5000);
				// This is -1 when the server sends no length, and progress is derived from it
				// below.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				// The file takes its name from the last path segment of the address; a file of the
				// same name in the files directory is overwritten.
				apkFile = new File(mContext.getFilesDir(), new File(url.getPath()).getName());
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte buf[] = new byte[1024];
				do {
					int numread = is.read(buf);
					// read returns -1 at end of stream. DOWNLOAD_FINISH, and therefore
					// installation, is sent only here and never after a cancel.
					if (numread <= 0) {
						mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
						break;
					}
					fos.write(buf, 0, numread);
					count += numread;
					// The float division avoids integer truncation: 512 of 2048 bytes gives 25.
					progress = (int) (((float) count / length) * 100);
					mHandler.sendEmptyMessage(DOWNLOAD);
				} while (!cancelUpdate); // 点击取消就停止下载
				fos.close();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// This MIME type makes the system open its package installer for the file.
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}
}
