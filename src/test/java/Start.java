/*
 * Runs the app against stubs/data.json on the fixed port 8089 and prints every visible text, then
 * the texts of any showing dialog, then the number of banner dots. This shows the screen's content
 * without a device.
 */
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chengnuo.cnjf.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The app's start under Robolectric: mvn -q test -Dtest=Start */
public class Start extends AppTest {
	@Test
	public void start() throws Exception {
		launch(new File("stubs/data.json"), StubServer.PORT);
		waitLoaded();
		// Because the condition is never true, this is a plain 1.2 s wait during which the looper
		// keeps running, so later replies and dialogs can arrive before printing.
		waitFor(1200, () -> false);
		print(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			print(dialog.getWindow().getDecorView());
		}
		System.out.println("轮播图圆点：" + ((ViewGroup) view(R.id.ll_vp)).getChildCount() + "个");
	}

	static void print(View view) {
		// isShown is false when the view or any ancestor is hidden, so a whole hidden subtree is
		// skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
