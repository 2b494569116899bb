/*
 * Covers the update check at launch. For a newer version, the dialog's positive button starts
 * UpdateService with the app name and package address, and the service writes the served bytes and
 * asks to install them. An equal version shows no dialog, upgradeProperties "2" gives a dialog
 * that cannot be cancelled and has 退出 as its negative button, and a reply without
 * upgradeProperties shows the net_exception toast.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.chengnuo.cnjf.R;
import com.quavalor.p2papp.service.UpdateService;
import com.quavalor.p2papp.utils.CommonUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends AppTest {
	/**
	 * Waits up to 3 s for the latest dialog to be something other than the loading dialog; returns
	 * null if only the loading dialog appeared or no dialog did.
	 */
	AlertDialog updateDialog() throws InterruptedException {
		waitFor(3000, () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof ProgressDialog ? null : (AlertDialog) dialog;
	}

	@Test
	public void newerVersionDownloadsAndOffersInstall() throws Exception {
		launch(data(BANNERS, BIDDING, "{version:'1.1',pkgurl:'/new.apk',upgradeProperties:'1'}"));
		// Written as new.apk next to the data file so the server serves it, which lets the
		// download be compared byte for byte.
		byte[] apk = { 'P', 'K', 0, 1, 2 };
		Files.write(new File(data.getParentFile(), "new.apk").toPath(), apk);
		AlertDialog dialog = updateDialog();
		assertEquals("提示", shadowOf(dialog).getTitle());
		assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the click's work, so the toast and the service start are recorded.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("正在下载，请稍候…", ShadowToast.getTextOfLatestToast());
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), intent.getComponent().getClassName());
		assertEquals(activity.getString(R.string.app_name), intent.getStringExtra("Key_App_Name"));
		assertEquals(CommonUtils.URL + "new.apk", intent.getStringExtra("Key_Down_Url"));

		// Robolectric only records started services, so the test builds one from the recorded
		// intent; startCommand hands the intent to IntentService's worker thread.
		Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
		// The download runs on the worker thread, so the test polls until the install activity has
		// been recorded.
		waitFor(5000, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = started();
		assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", install.getAction() + " " + install.getType());
		// The installer's file must hold exactly the bytes served.
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void upToDateForcedAndUnreadableReplies() throws Exception {
		launch(data(BANNERS, BIDDING, UP_TO_DATE));
		// Version 1.0 is not newer, so only the loading dialog ever appears.
		assertEquals(null, updateDialog());

		launch(data(BANNERS, BIDDING, "{version:'2.0',pkgurl:'/new.apk',upgradeProperties:'2'}"));
		AlertDialog dialog = updateDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());

		// This reply lacks upgradeProperties, and the app answers it with the net_exception toast.
		launch(data(BANNERS, BIDDING, "{version:'2.0',pkgurl:'/new.apk'}"));
		waitFor(5000, () -> activity.getString(R.string.net_exception).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(activity.getString(R.string.net_exception), ShadowToast.getTextOfLatestToast());
	}
}
