/*
 * Runs RTtime1, the live board of the "1路" line, under Robolectric, driving it through its
 * spinners, star check box and the simulated main looper. setUp opens a fresh RTtime for "1路" with
 * direction 0 and its tab1 board for each test. waitAt and refresh set the waiting stop and alert
 * mode, then wait for the board's next answer. The tests check the board's texts, the alert toast
 * and vibration, favourites stored under fav_stops in the "network_url" preferences, the refresh
 * count, the jump to wireless settings when the network is lost, and the map tab's markers.
 */
package demo.login;

import static demo.login.Screens.next;
import static demo.login.Screens.open;
import static demo.login.Screens.row;
import static demo.login.Screens.rows;
import static demo.login.Screens.tapRow;
import static demo.login.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.mapapi.map.ItemizedOverlay;
import com.amap.mapapi.map.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The live board of 1路 上行 (RTtime1), its alert, the favourites and the line's map. */
@RunWith(AppRunner.class)
public class BoardTest {

	private RTtime rttime;
	private RTtime1 board;

	@Before
	public void setUp() throws Exception {
		Screens.start();
		rttime = open(Screens.lineBoard("1路", 0));
		board = open(Screens.tab(rttime, "tab1"));
	}

	/** Waits at stop index stop with the alert mode given, and lets the board refresh. */
	private void waitAt(int stop, int mode) throws InterruptedException {
		((Spinner) board.findViewById(R.id.alert_mode)).setSelection(mode);
		((Spinner) board.findViewById(R.id.rtime_waitingstation)).setSelection(stop);
		// Lets the spinners' selection callbacks run before the refresh is awaited.
		Screens.idle();
		refresh(board);
	}

	/** Lets the second pass after which the board refreshes, and waits for its answer. */
	private static void refresh(RTtime1 board) throws InterruptedException {
		// Clearing the toast record and the tip first makes sure the wait below sees only this
		// refresh's answer, not an earlier one.
		ShadowToast.reset();
		((TextView) board.findViewById(R.id.rtime_tostartstation_tips)).setText("");
		// idleFor advances Robolectric's simulated clock, so no real second passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Screens.until(() -> !text(board, R.id.rtime_tostartstation_tips).isEmpty());
	}

	private static boolean vibrating() {
		Context app = RuntimeEnvironment.getApplication();
		// The shadow vibrator reports whether a vibration is currently active.
		return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	@Test
	public void boardShowsNearestAndNextBus() throws Exception {
		// At stop index 5 in mode 3, the nearest bus is 2 stops away and the next is 4.
		waitAt(5, 3);
		assertEquals("最近公交：2站（赣B10002到达：文清路站，距离：约1300米，约3分钟后到达）",
				text(board, R.id.rtime_tostartstation_tips));
		assertEquals("下一公交：4站（赣B10001到达：客家大道站，距离：约2770米，约6分钟后到达）",
				text(board, R.id.rtime_tostartstation_2));
	}

	@Test
	public void alertOnlyWithinChosenStopsAndByMode() throws Exception {
		// Three steps pin the alert rule by example: stop 5 in mode 0 gives neither toast nor
		// vibration, stop 4 in mode 3 gives a toast only, and stop 2 in mode 2 gives both.
		waitAt(5, 0);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(vibrating());

		waitAt(4, 3);
		assertEquals("车辆即将到站", ShadowToast.getTextOfLatestToast());
		assertFalse(vibrating());

		waitAt(2, 2);
		assertEquals("车辆即将到站", ShadowToast.getTextOfLatestToast());
		assertTrue(vibrating());
	}

	@Test
	public void starKeepsFavouriteThatGjscLooksUp() throws Exception {
		CheckBox star = (CheckBox) board.findViewById(R.id.star);
		// Checking the star stores a favourite that gjsc lists as one row; tapping that row opens
		// genlist with two rows.
		star.setChecked(true);
		gjsc favourites = open(gjsc.class);
		assertEquals(1, rows(favourites, R.id.sclist));
		assertEquals("1路，上行(火车站->赣南医学院)", row(favourites, R.id.sclist, 0, "linename"));
		tapRow(favourites, R.id.sclist, 0);
		genlist lines = open(next(favourites));
		assertEquals(2, rows(lines, R.id.genselect));

		// With fav_stops holding only "1路,", the row leads to no screen.
		board.getSharedPreferences("network_url", 0).edit().putString("fav_stops", "1路,").commit();
		favourites = open(gjsc.class);
		tapRow(favourites, R.id.sclist, 0);
		assertNull(shadowOf(favourites).getNextStartedActivity());

		// Checking and then unchecking leaves the stored string exactly as it was.
		star.setChecked(true);
		star.setChecked(false);
		assertEquals("1路,", board.getSharedPreferences("network_url", 0).getString("fav_stops", ""));

		// An entry for "11路" must not count as this line: a fresh board starts unchecked, and
		// check then uncheck leaves that entry untouched.
		String other = "11路，上行(火车站->赣南医学院),";
		board.getSharedPreferences("network_url", 0).edit().putString("fav_stops", other).commit();
		CheckBox again = (CheckBox) open(Screens.tab(rttime, "tab1")).findViewById(R.id.star);
		assertFalse(again.isChecked());
		again.setChecked(true);
		again.setChecked(false);
		assertEquals(other, board.getSharedPreferences("network_url", 0).getString("fav_stops", ""));
	}

	@Test
	public void refreshGoesOnWhileBusIsIdleAndAfterNetworkReturns() throws Exception {
		// A board opened with lastPage "verhicleFind" and a carname follows that car.
		RTtime1 follower = open(new Intent(Screens.tab(rttime, "tab1")).putExtra("lastPage", "verhicleFind")
				.putExtra("carname", "赣B20002"));
		// Three 10-second steps must give exactly three refreshes.
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		}
		assertEquals(3, follower.clocknum);

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = cm.getActiveNetworkInfo();
		// With no active network, opening the board must start the wireless settings screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<RTtime1> shown = Robolectric.buildActivity(RTtime1.class, Screens.tab(rttime, "tab1")).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, Screens.next(shown.get()).getAction());
		shadowOf(cm).setActiveNetworkInfo(connected);
		// After the network returns, pause and resume must bring the board's refresh back.
		shown.pause().resume();
		refresh(shown.get());
	}

	@Test
	public void mapTabShowsLineStationsAndItsBuses() throws Exception {
		mapview map = open(Screens.tab(rttime, "tab2"));
		MapView mapView = (MapView) map.findViewById(R.id.mapview);
		ItemizedOverlay<?> markers = (ItemizedOverlay<?>) mapView.getOverlays().get(0);
		// The 8 markers are stations at indexes 0 to 5, then buses at 6 and 7, in the order
		// mapview adds them.
		Screens.until(() -> markers.size() == 8);
		assertEquals("火车站", markers.getItem(0).getTitle());
		assertEquals("赣B10002", markers.getItem(6).getTitle());
		assertEquals("赣B10001", markers.getItem(7).getTitle());
		// In line mode a tap is refused and whereToGo stays empty.
		assertFalse(markers.onTap(0));
		assertEquals("", Network.whereToGo);
	}
}
