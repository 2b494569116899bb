/*
 * Exercises the home screen against served data: the banner pager and dots, the recommended loan's
 * fields, labels and countdown, both date formats, pull-to-refresh, reload on resume, thread
 * cleanup on destroy, empty lists, and refresh while offline. Several fields are joined with "|"
 * so that one assertion shows every mismatch at once.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.chengnuo.cnjf.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quavalor.p2papp.activity.ZKBCApplication;
import com.quavalor.p2papp.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {
	@Test
	public void showsBannersAndRecommendedLoanThenRefreshes() throws Exception {
		launch(data(BANNERS, BIDDING, UP_TO_DATE));
		long loaded = System.currentTimeMillis();
		assertEquals("首页", text(R.id.tv_title));
		// Interest "12.5%" loses its sign, "6个月" is split into number and unit, "100000元" loses
		// its unit, and progress 45.678 is shown with two decimals.
		assertEquals("测试标|12.5|6|个月|100000|45.68%|立即投资", text(R.id.tv_loan_title) + "|" + text(R.id.tv_interest)
				+ "|" + text(R.id.tv_term) + "|" + text(R.id.investTimeUnit) + "|" + text(R.id.tv_amount)
				+ "|" + text(R.id.tv_progress) + "|" + text(R.id.btn_seeDetail));
		// The bar holds only the whole part of 45.678.
		assertEquals(45, ((ProgressBar) view(R.id.progress)).getProgress());
		assertEquals(View.VISIBLE, view(R.id.iv_type).getVisibility());
		// The end time is in 2030, so the countdown has a day part.
		assertTrue(text(R.id.tv_time).matches("\\d+天\\d+小时\\d+分\\d+秒后截止"));
		String first = text(R.id.tv_time);
		// The countdown updates while the screen is shown, so its text must change within 3 s.
		waitFor(3000, () -> !text(R.id.tv_time).equals(first));
		assertFalse(text(R.id.tv_time).equals(first));

		ViewGroup dots = view(R.id.ll_vp);
		assertEquals(3, dots.getChildCount());
		// The enabled dot marks the current page.
		assertTrue(dots.getChildAt(0).isEnabled() && !dots.getChildAt(1).isEnabled());
		ViewPager pager = view(R.id.viewpager);
		// The second banner has no jump address, so a click starts nothing.
		pager.getChildAt(1).performClick();
		assertNull(started());
		pager.getChildAt(0).performClick();
		// The server sends "/one" back as a full address on itself, hence CommonUtils.URL + "one".
		assertEquals(CommonUtils.URL + "one", started().getDataString());
		// The wait is measured from load rather than from now: by about 6 s after load the pager
		// must have moved to page 1 by itself.
		waitFor(loaded + 6000 - System.currentTimeMillis(), () -> pager.getCurrentItem() == 1);
		assertTrue(!dots.getChildAt(0).isEnabled() && dots.getChildAt(1).isEnabled());

		// The data is rewritten before the pull, so the refresh receives new banners and a full
		// loan that is already past due.
		write(data("{bannerurl:'/b4.png',jumpUrl:'/four'},{bannerurl:'/b5.png'},{bannerurl:'/b6.png'}",
				String.format(LOAN, "满标", "30天", "2020-01-01 00:00:00"), UP_TO_DATE));
		PullToRefreshScrollView ptr = pull();
		assertTrue(ptr.isRefreshing());
		// An end time in 2020 is already past, so the row reads 已截止 at once.
		waitFor(10000, () -> !ptr.isRefreshing() && text(R.id.tv_time).equals("已截止"));
		assertEquals("已满标|30|天|已截止", text(R.id.btn_seeDetail) + "|" + text(R.id.tv_term) + "|"
				+ text(R.id.investTimeUnit) + "|" + text(R.id.tv_time));
		// The same child now opens /four, which shows that the adapter received the new jump list.
		pager.getChildAt(0).performClick();
		assertEquals(CommonUtils.URL + "four", started().getDataString());
	}

	@Test
	public void statusCountdownAndDateFormats() throws Exception {
		// Each pair is the status sent and the button label expected for it.
		String[][] statuses = { { "未开始", "未开始" }, { "投标中", "立即投资" }, { "满标", "已满标" }, { "还款中", "还款中" },
				{ "已还款", "已还款" } };
		for (String[] status : statuses) {
			launch(data(BANNERS, String.format(LOAN, status[0], "6个月", "2030-06-30 20:00:00"), UP_TO_DATE));
			assertEquals(status[1], text(R.id.btn_seeDetail));
			// The countdown row is visible only while bidding is open.
			assertEquals(status[0].equals("投标中") ? View.VISIBLE : View.GONE, view(R.id.ll_time).getVisibility());
		}
		// Seconds from now, date pattern, expected text. 93784 s is 1 day, 2 h, 3 min and 4 s, and
		// the seconds digit may have ticked down before the read. 7384 s shows no day part, so
		// zero parts are left out.
		Object[][] countdowns = { { 93784, "yyyy/MM/dd HH:mm:ss", "1天2小时3分\\d秒后截止" },
				{ 7384, "yyyy-MM-dd HH:mm:ss", "2小时3分\\d秒后截止" }, { 184, "yyyy/MM/dd HH:mm:ss", "3分\\d秒后截止" },
				{ 30, "yyyy-MM-dd HH:mm:ss", "\\d+秒后截止" }, { -60, "yyyy/MM/dd HH:mm:ss", "已截止" } };
		for (Object[] countdown : countdowns) {
			// Alternating slash and dash patterns checks that both end-time formats are parsed.
			String end = new SimpleDateFormat((String) countdown[1])
					.format(new Date(System.currentTimeMillis() + (Integer) countdown[0] * 1000L));
			launch(data(BANNERS, String.format(LOAN, "投标中", "6个月", end), UP_TO_DATE));
			assertTrue(text(R.id.tv_time), text(R.id.tv_time).matches((String) countdown[2]));
		}
	}

	@Test
	public void twoBannersAcrossReloadAndDestroy() throws Exception {
		launch(data(TWO, BIDDING, UP_TO_DATE));
		ViewPager pager = view(R.id.viewpager);
		// With TWO, the second banner has a jump address, /two.
		pager.getChildAt(1).performClick();
		assertEquals(CommonUtils.URL + "two", started().getDataString());
		// A baseline count of java.util.Timer threads, named "Timer-N", and of threads whose stack
		// runs Fragment_Home code.
		long timers = threads("Timer-"), carousels = threads("Fragment_Home");
		write(data(TWO, String.format(LOAN, "投标中", "30天", "2030/06/30 20:00:00"), UP_TO_DATE));
		((ZKBCApplication) activity.getApplication()).isNeedRefresh = true;
		// Pause and resume with isNeedRefresh set causes a reload; the new term "30天" shows that
		// the new data arrived.
		controller.pause().resume();
		assertTrue(waitFor(10000, () -> text(R.id.investTimeUnit).equals("天")));
		// Page 2 maps back to banner 0, the case where an ImageView has to leave its old page.
		pager.setCurrentItem(2);
		// After the reload the timer count must return to the baseline, so the old countdown timer
		// was replaced rather than added to.
		assertTrue(waitFor(2000, () -> threads("Timer-") == timers));
		controller.pause().stop().destroy();
		// Destroy must leave two fewer threads across both counts together.
		assertTrue(waitFor(5000, () -> threads("Timer-") + threads("Fragment_Home") == timers + carousels - 2));
	}

	/**
	 * A thread counts when its name or any frame of its stack contains the given text.
	 */
	static long threads(String name) {
		return Thread.getAllStackTraces().entrySet().stream()
				.filter(e -> (e.getKey().getName() + Arrays.toString(e.getValue())).contains(name)).count();
	}

	@Test
	public void emptyBannersAndLoansShowDefaults() throws Exception {
		launch(data("", "", UP_TO_DATE));
		// With no loans, the no-data area shows in place of the loan area.
		assertEquals(View.VISIBLE, view(R.id.ll_nodata_container).getVisibility());
		assertEquals(View.GONE, view(R.id.ll_invest_container).getVisibility());
		ViewPager pager = view(R.id.viewpager);
		// Even with no banners, the pager and the dot row each hold one child.
		assertEquals(1, pager.getChildCount());
		assertEquals(1, ((ViewGroup) view(R.id.ll_vp)).getChildCount());
	}

	@Test
	public void offlineToastsNetError() throws Exception {
		launch(data(TWO, BIDDING, UP_TO_DATE));
		// With no active network, CommonUtils.isNetLink returns false.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// A pull while offline does not start a refresh and shows the net_error toast instead.
		assertFalse(pull().isRefreshing());
		assertEquals(activity.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
		((ViewPager) view(R.id.viewpager)).setCurrentItem(2);
	}

	/** Pulls the screen down as a finger does. */
	PullToRefreshScrollView pull() {
		PullToRefreshScrollView ptr = view(R.id.ptr_refresh);
		long t = SystemClock.uptimeMillis();
		// Down at y=200, a move every 20 px, and up at 600: a 400 px drag, which the first test
		// shows starts a refresh.
		for (int y = 200; y <= 600; y += 20) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 200 ? MotionEvent.ACTION_DOWN
					: y == 600 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		return ptr;
	}
}
