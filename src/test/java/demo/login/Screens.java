package demo.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import busservice.BusServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the stubs/ bus server, and a user's taps from one screen to the next,
 * each next screen built from the Intent that the previous one started.
 */
final class Screens {

	/** As on a device: a connection made from the main thread fails with NetworkOnMainThreadException. */
	private static final ProxySelector DEVICE = new ProxySelector() {
		@Override
		public List<Proxy> select(URI uri) {
			// URL connections ask the default ProxySelector before connecting. Throwing here makes
			// a main-thread request fail as it would on a device, instead of passing under
			// Robolectric.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				throw new NetworkOnMainThreadException();
			}
			// Worker threads connect directly to the local bus server.
			return Collections.singletonList(Proxy.NO_PROXY);
		}

		@Override
		public void connectFailed(URI uri, SocketAddress address, IOException e) {
		}
	};

	/** Starts the bus server at R.string.server and clears what the screens share through Network. */
	static void start() {
		// This returns at once when the server already runs, so only the first test in the JVM
		// starts it.
		BusServer.start(RuntimeEnvironment.getApplication().getString(R.string.server));
		ProxySelector.setDefault(DEVICE);
		// Network's static fields outlive each test in the same JVM. They are reset so that no
		// test sees names or choices left by another.
		Network.xianlu = null;
		Network.zhandian = null;
		Network.findStaionName = "";
		Network.findStaionNo = -1;
		Network.whereIam = "";
		Network.whereToGo = "";
		Network.mapviewType = "";
		Network.handler = true;
		Network.latlnglist = null;
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		// The Intent must name its component; an implicit Intent gives a null component here.
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** The next screen that activity started, waiting for those started from a worker thread. */
	static Intent next(Activity activity) throws InterruptedException {
		// Waits up to 250 × 20 ms, about 5 s. idle() runs first, so a start already posted to the
		// main looper is seen without sleeping.
		for (int i = 0; i < 250; i++) {
			idle();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no screen started");
	}

	/** Runs the main looper until done holds, as the answers of worker threads arrive. */
	static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		// done is checked once more after the loop, so an answer arriving in the last round still
		// passes.
		if (!done.getAsBoolean()) {
			throw new AssertionError("not shown in time");
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static void tapRow(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		// The row view comes from the adapter so the item listener gets a real view. The position
		// doubles as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	static Object row(Activity activity, int listId, int position, String key) {
		// Rows are expected to be Maps keyed by column names such as "_hisname"; any other item
		// type fails the cast.
		return ((Map<?, ?>) ((ListView) activity.findViewById(listId)).getItemAtPosition(position)).get(key);
	}

	static int rows(Activity activity, int listId) {
		return ((ListView) activity.findViewById(listId)).getCount();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The Intent of one of RTtime's tabs: tab1 站牌模式 (RTtime1), tab2 地图模式 (mapview). */
	static Intent tab(RTtime rttime, String tag) {
		TabHost tabHost = rttime.getTabHost();
		return shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getContentAsIntent();
	}

	/** The start screen, once it has its names and its update answer, with one grid cell tapped: 0 站站查询 ... 7 退出系统. */
	static ActMain tapGrid(int cell) throws InterruptedException {
		ActMain main = open(ActMain.class);
		// Waits for both answers of the start screen, the names and the "已经是最新版本" toast. Otherwise
		// a late toast could become the latest one seen on the screen the tap opens.
		until(() -> Network.zhandian != null && ShadowToast.showedToast("已经是最新版本"));
		GridView grid = (GridView) main.findViewById(R.id.gridView1);
		// No view is passed; the cell index serves as both position and id.
		grid.performItemClick(null, cell, cell);
		idle();
		return main;
	}

	/** The screen that a grid cell opens, the start screen's names preloaded. */
	static <T extends Activity> T fromGrid(int cell) throws Exception {
		ActMain main = tapGrid(cell);
		return open(next(main));
	}

	/** 按线路查 from the grid: the line's row of genlist tapped, up to the live board RTtime. */
	static Intent lineBoard(String line, int row) throws Exception {
		axlc search = fromGrid(1);
		type(search, R.id.EditLineSear, line);
		click(search, R.id.btnlinesear);
		genlist lines = open(next(search));
		tapRow(lines, R.id.genselect, row);
		return next(lines);
	}
}
