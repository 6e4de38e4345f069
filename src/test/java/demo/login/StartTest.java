/*
 * Exercises the start screen ActMain: its eight-cell grid, the names it preloads into Network, its
 * update check, the share and exit cells, and its behaviour with no network. Screens.start runs
 * before each test to start the bus server and clear Network's fields. A test that stops the
 * server therefore has to start it again.
 */
package demo.login;

import static demo.login.Screens.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.GridView;

import busservice.BusServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The start screen: grid, preload, update check, share, exit, and no network. */
@RunWith(AppRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Screens.start();
	}

	@Test
	public void startShowsGridAndPreloadsNames() throws Exception {
		ActMain main = Screens.open(ActMain.class);
		Screens.until(() -> Network.zhandian != null);
		// Compared exactly, trailing space included.
		assertEquals("赣州掌上公交客户端 ", Screens.text(main, R.id.txtLoginName));
		assertEquals(8, ((GridView) main.findViewById(R.id.gridView1)).getCount());
		// Three lines and fourteen stations, the first being 火车站, are expected from the server's
		// data.
		assertArrayEquals(new String[] { "1路", "2路", "8路" }, Network.xianlu);
		assertEquals(14, Network.zhandian.length);
		assertEquals("火车站", Network.zhandian[0]);
	}

	@Test
	public void upToDateShowsToast() throws Exception {
		Screens.open(ActMain.class);
		Screens.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void newerVersionDownloadsAndInstalls() throws Exception {
		// An installed versionCode of 0 makes the check find a newer version, so the 软件更新 dialog
		// shows.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("demo.login").versionCode = 0;
		ActMain main = Screens.open(ActMain.class);
		Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件更新", shadowOf(notice).getTitle());
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting the dialog starts an install Intent for an APK. The downloaded file's length
		// must equal that of update.apk under stubs/data, read relative to the working directory.
		Intent install = next(main);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(new File("stubs/data/update.apk").length(), apk.length());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void laterOrUnreadableVersionLeavesGrid() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("demo.login").versionCode = 0;
		ActMain main = Screens.open(ActMain.class);
		Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		// Declining closes the dialog and starts nothing.
		notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.idle();
		assertFalse(notice.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());

		// With the server down, the test expects no dialog, no toast and the grid still shown.
		// BusServer.start only starts a server when none is running, so the finally block brings
		// it back for later tests.
		BusServer.stop();
		try {
			ShadowAlertDialog.reset();
			// Cleared so that the dialog and toast from the first half cannot fail the null checks
			// below.
			ShadowToast.reset();
			main = Screens.open(ActMain.class);
			Thread.sleep(500); // the refused check's worker thread
			Screens.idle();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			assertNull(ShadowToast.getTextOfLatestToast());
			assertEquals(8, ((GridView) main.findViewById(R.id.gridView1)).getCount());
		} finally {
			Screens.start();
		}
	}

	@Test
	public void shareGoesThroughChooser() throws Exception {
		// Cell 6 starts a chooser that wraps an ACTION_SEND Intent carrying the app's text.
		ActMain main = Screens.tapGrid(6);
		Intent chooser = next(main);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("赣州掌上公交客户端@", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void exitAsksFirst() throws Exception {
		ShadowAlertDialog.reset();
		// Cell 7 must show a confirming dialog; after the reset it is the latest one.
		Screens.tapGrid(7);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals("是否退出赣州掌上公交客户端", shadowOf(exit).getMessage());
	}

	@Test
	public void noNetworkOpensWirelessSettingsOnly() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// A null active network stands for no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		ActMain main = Screens.open(ActMain.class);
		// Checked straight after open: nothing is preloaded without a network.
		assertNull(Network.xianlu);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, next(main).getAction());

		acpc search = Screens.open(acpc.class);
		Screens.type(search, R.id.editCarNo, "赣B10001");
		ShadowToast.reset();
		Screens.click(search, R.id.btnbussear);
		// The plate search shows a toast and opens wireless settings once; a second started Intent
		// would fail the null check.
		assertEquals("当前的网络连接不可用", ShadowToast.getTextOfLatestToast());
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, next(search).getAction());
		assertNull(shadowOf(search).getNextStartedActivity());

		azdc stations = Screens.open(azdc.class);
		Screens.type(stations, R.id.EditStaName, "赣州");
		// With no names preloaded, the station field has nothing to suggest.
		assertEquals(0, ((android.widget.AutoCompleteTextView) stations.findViewById(R.id.EditStaName)).getAdapter().getCount());
	}
}
