package demo.login;

import android.widget.GridView;
import android.widget.TextView;

import busservice.BusServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The start: runs the stubs/ bus server, launches ActMain under Robolectric (the app's host here)
 * and prints what the screen shows. Run by the README's start command, not by the test suite.
 */
@RunWith(AppRunner.class)
public class Launcher {

	@Test
	public void start() {
		// The stub server must listen at the app's server address before ActMain is built, so
		// calls the screen makes on start reach it.
		BusServer.start(RuntimeEnvironment.getApplication().getString(R.string.server));
		ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
		System.out.println(((TextView) main.findViewById(R.id.txtLoginName)).getText());
		GridView grid = (GridView) main.findViewById(R.id.gridView1);
		StringBuilder captions = new StringBuilder();
		// Prints the caption of every grid item on one line, separated by spaces.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			captions.append(((Map<?, ?>) grid.getAdapter().getItem(i)).get("itemText")).append(' ');
		}
		System.out.println(captions.toString().trim());
	}
}
