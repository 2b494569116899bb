/*
 * Base for the Robolectric tests. launch writes a JSON data file, starts a local HTTP server on
 * that file the first time in a test, points CommonUtils.URL at the server, and builds
 * Activity_Main through its start-up lifecycle. It then polls until the loan section has filled.
 * waitFor idles the main looper between short sleeps so that callbacks posted by network threads
 * get to run. Later launches in the same test reuse the server and the file, so a test can rewrite
 * the data and launch again.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.chengnuo.cnjf.R;
import com.quavalor.p2papp.activity.Activity_Main;
import com.quavalor.p2papp.utils.CommonUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as a user does: the stubs/ server on a data file, then Activity_Main. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * The three %s slots are status, term and end time, and %% survives format as a single "%".
	 * The JSON uses single quotes, which Gson's lenient parser accepts.
	 */
	static final String LOAN = "{loanid:'7',classify:'1',title:'测试标',status:'%s',interest:'12.5%%',"
			+ "term:'%s',amount:'100000元',progress:45.678,endtime:'%s'}";
	static final String BIDDING = String.format(LOAN, "投标中", "6个月", "2030/06/30 20:00:00");
	/**
	 * Three banners, of which only the first has a jump address; in TWO both banners have one.
	 */
	static final String BANNERS = "{bannerurl:'/b1.png',jumpUrl:'/one'},{bannerurl:'/b2.png'},{bannerurl:'/b3.png'}";
	static final String TWO = "{bannerurl:'/b1.png',jumpUrl:'/one'},{bannerurl:'/b2.png',jumpUrl:'/two'}";
	/**
	 * Version 1.0 brings no update prompt, while 1.1 does (see UpdateTest).
	 */
	static final String UP_TO_DATE = "{version:'1.0',pkgurl:'/new.apk',upgradeProperties:'1'}";
	HttpServer server;
	File data;
	Activity activity;
	ActivityController<Activity_Main> controller;

	/**
	 * Builds the data file body; pass "" for an empty list.
	 */
	static String data(String banners, String loans, String update) {
		return "{bannerList:[" + banners + "],investList:[" + loans + "],update:" + update + "}";
	}

	void launch(File data, int port) throws Exception {
		// Only the first launch in a test starts the server, so later launches keep its port and
		// CommonUtils.URL stays valid. Port 0 lets the system choose a free port.
		if (server == null) {
			server = StubServer.start(data, port);
			CommonUtils.URL = "http://localhost:" + server.getAddress().getPort() + "/";
		}
		// setup() runs create, start, resume and visible, the same as a user opening the app.
		controller = Robolectric.buildActivity(Activity_Main.class).setup();
		activity = controller.get();
	}

	/** Launches the app on a data file that holds json, and waits till the loan part has loaded. */
	void launch(String json) throws Exception {
		// A fresh temp directory is used because files written next to data.json, such as new.apk,
		// are served from there.
		if (data == null) {
			data = new File(Files.createTempDirectory("stub").toFile(), "data.json");
		}
		write(json);
		launch(data, 0);
		waitLoaded();
	}

	void write(String json) throws IOException {
		Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	void waitLoaded() throws InterruptedException {
		// Either a countdown text or a visible no-data area counts as loaded, which covers data
		// with and without loans.
		waitFor(10000, () -> text(R.id.tv_time).length() > 0
				|| view(R.id.ll_nodata_container).getVisibility() == View.VISIBLE);
	}

	/**
	 * Returns the final check so that callers can assert on it; when millis is zero or negative,
	 * the condition is checked once without idling.
	 */
	static boolean waitFor(long millis, BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean()
				&& System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		return done.getAsBoolean();
	}

	@SuppressWarnings("unchecked")
	<T extends View> T view(int id) {
		return (T) activity.findViewById(id);
	}

	String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}
}
