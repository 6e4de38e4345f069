/*
 * Drives the search screens the way a user would: typing into fields, clicking, and opening the
 * screen each step starts through Screens.open(next(...)). List rows are read by their map keys,
 * such as _lines and _startstation. The answers come from the bus server that Screens.start runs
 * before each test, so the expected stops and lines are those of its data. Most tests end on the
 * live board, the tab1 screen RTtime1 of RTtime, where the selected waiting stop shows where a
 * chosen ride boards.
 */
package demo.login;

import static demo.login.Screens.click;
import static demo.login.Screens.next;
import static demo.login.Screens.open;
import static demo.login.Screens.row;
import static demo.login.Screens.rows;
import static demo.login.Screens.tapRow;
import static demo.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** 站站查询, 按线路查, 按站点查, 按车牌查 and the history list, each from the grid to the live board. */
@RunWith(AppRunner.class)
public class SearchTest {

	@Before
	public void setUp() {
		Screens.start();
	}

	/**
	 * Returns once the plan list has rows or the no-result toast has shown, so callers can check
	 * either outcome. If neither appears within about five seconds, Screens.until throws.
	 */
	private static hcresult plans(String start, String end) throws Exception {
		azzc search = Screens.fromGrid(0);
		type(search, R.id.EditSta, start);
		type(search, R.id.EditEnd, end);
		click(search, R.id.btnsear);
		hcresult plans = open(next(search));
		Screens.until(() -> rows(plans, R.id.hcResultLV) > 0 || ShadowToast.showedToast("未查询到换乘信息"));
		return plans;
	}

	/**
	 * The stop selected in the board's spinner.
	 */
	private static String waitingStop(RTtime1 board) {
		return ((Spinner) board.findViewById(R.id.rtime_waitingstation)).getSelectedItem().toString();
	}

	@Test
	public void transferPlanRideOpensBoardAtBoardingStop() throws Exception {
		hcresult plans = plans("火车站", "体育中心");
		assertEquals(1, rows(plans, R.id.hcResultLV));
		assertEquals("1路→2路", row(plans, R.id.hcResultLV, 0, "_lines"));
		assertEquals("换乘1次", row(plans, R.id.hcResultLV, 0, "_type"));
		tapRow(plans, R.id.hcResultLV, 0);
		hcdetail rides = open(next(plans));
		// One transfer gives two rides. Row 1 is the second ride, on 2路, boarding at 赣州公园 and
		// riding two stops.
		assertEquals(2, rows(rides, R.id.hcdetail));
		assertEquals("乘坐2路", row(rides, R.id.hcdetail, 1, "_chengzuo"));
		assertEquals("赣州公园", row(rides, R.id.hcdetail, 1, "_startstation"));
		assertEquals("2", row(rides, R.id.hcdetail, 1, "_stationcount"));
		tapRow(rides, R.id.hcdetail, 1);
		RTtime rttime = open(next(rides));
		// The board opened from the tapped ride must preselect the stop where that ride boards.
		RTtime1 board = open(Screens.tab(rttime, "tab1"));
		assertEquals("赣州公园", waitingStop(board));
	}

	@Test
	public void directPlansComeFirstAndEqualNamesAreRefused() throws Exception {
		hcresult plans = plans("火车站", "南门口");
		// A direct route exists here, so the test expects a single 直达 row.
		assertEquals(1, rows(plans, R.id.hcResultLV));
		assertEquals("直达", row(plans, R.id.hcResultLV, 0, "_type"));

		assertEquals("未查询到换乘信息", toastOf(plans("火车站", "赣州中学")));

		azzc search = Screens.fromGrid(0);
		type(search, R.id.EditSta, "火车站");
		type(search, R.id.EditEnd, "火车站");
		click(search, R.id.btnsear);
		assertEquals("始发站与目的站相同，请重新输入", ShadowToast.getTextOfLatestToast());
		// Equal names are refused on the search screen itself: a toast is shown and no screen is
		// started.
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	private static String toastOf(hcresult plans) {
		// Asserting that there are no rows first ties the toast to an empty result.
		assertEquals(0, rows(plans, R.id.hcResultLV));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void lineSearchListsDirectionsAndOpensBoard() throws Exception {
		Intent board = Screens.lineBoard("1路", 1);
		// Row 1 is 1路's second entry, its 下行 direction. The extras carry line id 1, direction 1
		// and six stops numbered from 1 in riding order, starting at 赣南医学院.
		assertEquals("1路，下行(赣南医学院->火车站)", board.getStringExtra("linename"));
		assertEquals("1", board.getStringExtra("lineid"));
		assertEquals("1", board.getStringExtra("linedir"));
		assertEquals("赣南医学院", board.getStringArrayListExtra("stationnamelist").get(0));
		assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6"), board.getStringArrayListExtra("stationnolist"));
	}

	@Test
	public void stationSearchListsLinesAndPreselectsStation() throws Exception {
		azdc search = Screens.fromGrid(2);
		type(search, R.id.EditStaName, "赣州公园");
		click(search, R.id.btnstasear);
		stationname stations = open(next(search));
		assertEquals("赣州公园", row(stations, R.id.stationlistselect, 0, "_stationname_list"));
		tapRow(stations, R.id.stationlistselect, 0);
		genlist lines = open(next(stations));
		// The test expects four line rows for 赣州公园, with row 2 being 2路 上行.
		assertEquals(4, rows(lines, R.id.genselect));
		assertEquals("2路，上行(汽车站->体育中心)", row(lines, R.id.genselect, 2, "_xlhisname"));
		tapRow(lines, R.id.genselect, 2);
		RTtime1 board = open(Screens.tab(open(next(lines)), "tab1"));
		assertEquals("赣州公园", waitingStop(board));
	}

	@Test
	public void plateSearchFollowsThatBus() throws Exception {
		acpc search = Screens.fromGrid(3);
		type(search, R.id.editCarNo, "赣B10002");
		click(search, R.id.btnbussear);
		Intent found = next(search);
		assertEquals("verhicleFind", found.getStringExtra("lastPage"));
		RTtime1 board = open(Screens.tab(open(found), "tab1"));
		// Advancing the looper clock by one second runs main-thread tasks posted with a delay;
		// only then does the test wait for the tip text.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		Screens.until(() -> !Screens.text(board, R.id.rtime_tostartstation_tips).isEmpty());
		assertEquals("车牌号：赣B10002，最近一次位置在：文清路", Screens.text(board, R.id.rtime_tostartstation_tips));
	}

	@Test
	public void unknownOrIdlePlateGetsDialog() throws Exception {
		// Both an unknown plate and a plate not in service get a dialog, and neither opens a
		// screen.
		acpc search = Screens.fromGrid(3);
		type(search, R.id.editCarNo, "赣B99999");
		click(search, R.id.btnbussear);
		Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("未查询到车辆：赣B99999,请重新输入", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		type(search, R.id.editCarNo, "赣B20002");
		// Reset so that Screens.until waits for the new dialog instead of finding the first one.
		ShadowAlertDialog.reset();
		click(search, R.id.btnbussear);
		Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("车辆：赣B20002，当前未运营", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void historyListIsNumbered() throws Exception {
		// Opened directly with the lsjl extra. Rows are numbered from 1, each entry is shown as
		// given, and back10 finishes the screen.
		lsjl history = open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), lsjl.class)
				.putExtra("lsjl", new String[] { "12", "3" }));
		assertEquals(2, rows(history, R.id.hisselect));
		assertEquals("1", row(history, R.id.hisselect, 0, "_hisindex"));
		assertEquals("12", row(history, R.id.hisselect, 0, "_hisname"));
		assertEquals("2", row(history, R.id.hisselect, 1, "_hisindex"));
		assertEquals("3", row(history, R.id.hisselect, 1, "_hisname"));
		click(history, R.id.back10);
		assertTrue(history.isFinishing());
	}
}
