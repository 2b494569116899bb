/*
 * Shows the home tab: an auto-rotating banner pager with indicator dots, a single recommended loan
 * card with a live countdown, and an app-update prompt. Loading runs as a chain: getPhotoes
 * fetches banners, its success callback calls requestRecommendTender, and that callback calls
 * doUpdate before it fills the loan card. The background pagerThread and the UI share
 * atomicInteger as the current pager position, and count and number track the indicator dots. A
 * one-second Timer writes the countdown text through timeHandler, and onDestroy stops both the
 * thread and the timer.
 */
package com.quavalor.p2papp.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.chengnuo.cnjf.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quavalor.p2papp.activity.Activity_TenderDetail;
import com.quavalor.p2papp.activity.ZKBCApplication;
import com.quavalor.p2papp.adapter.Adapter_Viewpager;
import com.quavalor.p2papp.model.Model_CheckUpdate;
import com.quavalor.p2papp.model.Model_CommonBanner;
import com.quavalor.p2papp.model.Model_CommonTender;
import com.quavalor.p2papp.model.Model_Tender;
import com.quavalor.p2papp.service.UpdateService;
import com.quavalor.p2papp.utils.AlertDialog;
import com.quavalor.p2papp.utils.CommonUtils;
import com.quavalor.p2papp.utils.DialogUtils;
import com.quavalor.p2papp.utils.StringUtil;
import com.quavalor.p2papp.utils.VolleyUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 首页
 * 
 */
public class Fragment_Home extends Fragment_Base implements
		OnPageChangeListener, OnRefreshListener<ScrollView> {
	/**
	 * Inflated once and reused across onCreateView calls, so injection and initView run only the
	 * first time.
	 */
	private View mView;
	private ZKBCApplication app;
	/**
	 * Holds the last parsed recommendation response; the detail button reads its first list entry,
	 * so it must stay non-null or have an empty list before any data arrives.
	 */
	private Model_CommonTender model = new Model_CommonTender();

	private ImageOptions imageOptions;

	@ViewInject(R.id.ll_vp)
	LinearLayout ll_vp;
	@ViewInject(R.id.viewpager)
	ViewPager viewpager;
	@ViewInject(R.id.ptr_refresh)
	PullToRefreshScrollView ptr_refresh;
	@ViewInject(R.id.ll_invest_container)
	LinearLayout ll_investLayout;
	@ViewInject(R.id.ll_nodata_container)
	LinearLayout ll_nodata_container;

	@ViewInject(R.id.ll_time)
	LinearLayout ll_time;
	@ViewInject(R.id.tv_loan_title)
	TextView tv_loan_title;
	@ViewInject(R.id.tv_interest)
	TextView tv_interest;
	@ViewInject(R.id.tv_term)
	TextView tv_term;
	@ViewInject(R.id.tv_amount)
	TextView tv_amount;
	@ViewInject(R.id.iv_type)
	ImageView iv_type;
	@ViewInject(R.id.tv_progress)
	TextView tv_progress;
	@ViewInject(R.id.progress)
	ProgressBar progress;
	@ViewInject(R.id.tv_time)
	TextView tv_time;
	@ViewInject(R.id.btn_seeDetail)
	Button btn_seeDetail;
	@ViewInject(R.id.investTimeUnit)
	TextView investTimeUnit;
	/**
	 * Banner pages and their jump URLs are kept index-aligned and handed together to
	 * Adapter_Viewpager.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<String> list_jumpUrl = new ArrayList<String>();

	private Model_CommonBanner banner = new Model_CommonBanner();

	/**
	 * count is the index of the currently enabled indicator dot; number counts dots created by
	 * addPoints and is 2 only in the two-banner layout.
	 */
	private int count = 0;
	private int number = 0;
	private Timer timer;
	/**
	 * Countdown end time in epoch millis, read by the timer task each tick; 0 when the loan has
	 * already closed.
	 */
	private long time;
	/**
	 * Pager position shared between pagerThread, which increments it, and onPageSelected, which
	 * resets it to the position the user swiped to.
	 */
	private AtomicInteger atomicInteger;
	private Thread pagerThread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (ZKBCApplication) getActivity().getApplicationContext();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Records on the application object which tab is current, each time the view is requested.
		app.TAG = "tab_home";

		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_home, null);
			x.view().inject(this, mView);
			initView();
		}

		// A cached view may still be attached to the container from an earlier creation; it has to
		// be detached, or returning it would fail because a view can have only one parent.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}

		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A flag set elsewhere on the application triggers one reload on resume and is cleared so
		// later resumes don't reload again.
		if (app.isNeedRefresh) {
			getPhotoes();
			app.isNeedRefresh = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (pagerThread != null)
			pagerThread.interrupt();
		if (timer != null)
			timer.cancel();
	}

	/**
	 * Only one loader config is built; it is shared by every banner ImageView and shows loading
	 * and failure drawables in place of the image.
	 */
	private void initView() {
		setTitleText(mView, "首页");
		imageOptions = new ImageOptions.Builder().setPlaceholderScaleType(ScaleType.CENTER)
				.setImageScaleType(ScaleType.CENTER_CROP)/*
														 * 加载进来的图片剪切方式
														 */
				.setLoadingDrawableId(R.drawable.banner_loading)/* 加载过程中显示 */
				.setFailureDrawableId(R.drawable.banner_default)/* 加载失败显示 */
				.build();
		ptr_refresh.setMode(Mode.PULL_FROM_START);
		ptr_refresh.setOnRefreshListener(this);
		// The rotation thread starts before any banners exist; viewHandler ignores its ticks until
		// the pager has children.
		changePagerThread();
		getPhotoes();
	}

	@Event(value = { R.id.btn_seeDetail })
	private void Onclick(View view) {
		// Ignores clicks until a recommendation with a non-empty loan id has loaded; the id is
		// then passed as the "loanId" extra.
		if (model == null || model.getInvestList() == null
				|| model.getInvestList().size() == 0
				|| CommonUtils.isEmpty(model.getInvestList().get(0).getLoanid())) {
			return;
		}
		Intent intent = new Intent(getActivity(), Activity_TenderDetail.class);
		intent.putExtra("loanId", model.getInvestList().get(0).getLoanid());
		startActivity(intent);
	}

	/**
	 * Requests a single tender (page 1, page size 1), since the card only ever shows the first
	 * result.
	 */
	private void requestRecommendTender() {
		if (!CommonUtils.isNetLink(getActivity())) {
			CommonUtils.showToast(getActivity(), getString(R.string.net_error));
			DialogUtils.dismisLoading();
			ptr_refresh.onRefreshComplete();
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("searchtype", "1");
			map.put("searchname", "50");
			map.put("pageno", "1");
			map.put("pagesize", "1");
			map.put("isindex", "0");

			JSONObject obj = new JSONObject(map);
			CommonUtils.e("yulu", "获取首页推荐标上传的参数：" + obj.toString());
			// Cancels every pending request tagged with this activity before queuing a new one, so
			// overlapping refreshes don't deliver stale results.
			VolleyUtil.getQueue(getActivity()).cancelAll(getActivity());
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					CommonUtils.URL + "searchInvestList", obj,
					new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							CommonUtils.e("yulu", "获取首页推荐返回的数据："
									+ response.toString());
							// This request ends the loading dialog that getPhotoes opened and ends
							// the pull-to-refresh state.
							DialogUtils.dismisLoading();
							ptr_refresh.onRefreshComplete();
							// The update check is queued from here, so it runs only after a
							// successful tender response; its own cancelAll call then can't drop
							// this already delivered request.
							doUpdate();
							model = new Gson().fromJson(response.toString(),
									Model_CommonTender.class);
							if (model.getInvestList() != null
									&& model.getInvestList().size() > 0) {
								initTenderView(model.getInvestList().get(0));

								// An empty list swaps the card for the no-data container instead
								// of leaving the old values showing.
								ll_investLayout.setVisibility(View.VISIBLE);
								ll_nodata_container.setVisibility(View.GONE);
							} else {
								ll_investLayout.setVisibility(View.GONE);
								ll_nodata_container.setVisibility(View.VISIBLE);
							}
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							DialogUtils.dismisLoading();
							ptr_refresh.onRefreshComplete();
						}
					});
			jsonObjectRequest.setTag(getActivity());
			VolleyUtil.getQueue(getActivity()).add(jsonObjectRequest);
		}
	}

	private void initTenderView(Model_Tender m_loan) {
		// INVISIBLE rather than GONE keeps the badge's space so the title doesn't shift.
		if (m_loan.getClassify() != null
				&& m_loan.getClassify().equals("1"))
			iv_type.setVisibility(View.VISIBLE);
		else
			iv_type.setVisibility(View.INVISIBLE);

		tv_loan_title.setText(m_loan.getTitle());

		// Maps the server status label to the button text; only the in-bidding state shows the
		// countdown row, and any unknown label falls through to the final branch.
		if (m_loan.getStatus().equals("未开始")) {
			btn_seeDetail.setText("未开始");
			ll_time.setVisibility(View.GONE);
		} else if (m_loan.getStatus().equals("投标中")) {
			btn_seeDetail.setText("立即投资");
			ll_time.setVisibility(View.VISIBLE);
		} else if (m_loan.getStatus().equals("满标")) {
			btn_seeDetail.setText("已满标");
			ll_time.setVisibility(View.GONE);
		} else if (m_loan.getStatus().equals("还款中")) {
			btn_seeDetail.setText("还款中");
			ll_time.setVisibility(View.GONE);
		} else {
			btn_seeDetail.setText("已还款");
			ll_time.setVisibility(View.GONE);
		}

		tv_interest.setText(CommonUtils.getNumFromStr(m_loan.getInterest()));

		// A term containing the day character gets a day unit; anything else is shown in months,
		// and the numeric part is pulled out separately.
		if (m_loan.getTerm().contains("天")) {
			investTimeUnit.setText("天");
		} else {
			investTimeUnit.setText("个月");
		}
		tv_term.setText(CommonUtils.getNumFromStr(m_loan.getTerm()));
		tv_amount.setText(m_loan.getAmount().replace("元", ""));
		// The progress value is turned into a string so the label can show two decimals while the
		// bar gets the integer part, e.g. 45.67 shows "45.67%" with a bar value of 45.
		String pbstr = m_loan.getProgress() + "";
		tv_progress.setText(CommonUtils.getTwoPoint(pbstr) + "%");
		if (pbstr != null && pbstr.contains("."))
			pbstr = pbstr.substring(0, pbstr.indexOf("."));
		progress.setProgress(Integer.valueOf(pbstr));
		String format = "";
		// The end time may arrive with slashes or dashes as date separators, so the parse pattern
		// is chosen from the string itself.
		if (m_loan.getEndtime().contains("/")) {
			format = "yyyy/MM/dd HH:mm:ss";
		} else {
			format = "yyyy-MM-dd HH:mm:ss";
		}
		long tempTime = getMills(m_loan.getEndtime(), format);
		// An end time already past shows the closed text and sets time to 0; otherwise the
		// countdown starts and overwrites tv_time every second.
		if (tempTime <= System.currentTimeMillis()) {
			time = 0;
			tv_time.setText("已截止");
		} else {
			time = tempTime;
			startCount();
		}
	}

	/**
	 * 开启定时倒计时
	 */
	private void startCount() {

		TimerTask timertask = new TimerTask() {

			@Override
			public void run() {
				// Whole seconds remaining, e.g. 90061 s gives 1 day, 1 hour, 1 minute, 1 second.
				int leftTime = (int) ((time - System.currentTimeMillis()) / 1000);

				Message msg = timeHandler.obtainMessage();
				if (leftTime <= 0) {

					msg.obj = "已截止";
				} else {
					int day_temp = leftTime / 86400;
					int second_temp = leftTime % 86400;
					int hour_temp = second_temp / 3600;
					int minute_temp = second_temp % 3600 / 60;
					int miao_temp = second_temp % 3600 % 60;

					msg.obj = day_temp + "天" + hour_temp + "小时" + minute_temp
							+ "分" + miao_temp + "秒后截止";

					// Leading zero units are dropped step by step: no day part when days are 0,
					// then no hour, then only seconds.
					if (day_temp == 0) {
						msg.obj = hour_temp + "小时" + minute_temp + "分"
								+ miao_temp + "秒后截止";
					}

					if (day_temp == 0 && hour_temp == 0) {
						msg.obj = minute_temp + "分" + miao_temp + "秒后截止";
					}
					if (day_temp == 0 && hour_temp == 0 && minute_temp == 0) {
						msg.obj = miao_temp + "秒后截止";
					}
				}

				// The timer thread can't touch views, so the text goes to timeHandler for the main
				// thread to set.
				msg.sendToTarget();
			}
		};

		// Any earlier countdown is cancelled so a refresh never leaves two timers writing to
		// tv_time.
		if (timer != null)
			timer.cancel();
		// Daemon timer, ticking at once and then every 1000 ms.
		timer = new Timer(true);
		timer.schedule(timertask, 0, 1000);
	}

	@SuppressLint("HandlerLeak")
	private Handler timeHandler = new Handler() {
		public void handleMessage(Message msg) {
			tv_time.setText((String) msg.obj);
		};
	};

	/**
	 * Parses dateString with the given pattern in the default time zone and returns epoch millis
	 * via Calendar.
	 */
	@SuppressLint("SimpleDateFormat")
	public static long getMills(String dateString, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);

		Date curDate = null;
		try {
			curDate = formatter.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Calendar now = Calendar.getInstance();
		now.setTime(curDate);
		return now.getTimeInMillis();
	}

	/**
	 * Fetches the banner list with an empty JSON body, shows the loading dialog, and on success
	 * moves on to the recommendation request.
	 */
	private void getPhotoes() {
		if (!CommonUtils.isNetLink(getActivity())) {
			CommonUtils.showToast(getActivity(), getString(R.string.net_error));
			ptr_refresh.onRefreshComplete();
		} else {
			DialogUtils.showLoading(getActivity());
			Map<String, String> map = new HashMap<String, String>();
			JSONObject obj = new JSONObject(map);
			CommonUtils.e("yulu", "获取轮播图时上传的参数：" + obj.toString());
			VolleyUtil.getQueue(getActivity()).cancelAll(getActivity());
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					CommonUtils.URL + "getBannerList", obj,
					new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							CommonUtils.e("yulu", "获取轮播图时返回的数据："
									+ response.toString());
							banner = new Gson().fromJson(response.toString(),
									Model_CommonBanner.class);
							// Dot counters are reset before rebuilding so number only reflects
							// dots made for this response.
							number = 0;
							count = 0;
							if (banner.getBannerList() != null
									&& banner.getBannerList().size() > 0) {
								setViewPagerData();
							} else {
								// With no banners, a single default image and its dot are shown so
								// the pager area isn't blank.
								imageViews.clear();
								list_jumpUrl.clear();
								ll_vp.removeAllViews();
								addPagerView("", R.drawable.banner_default, 0);
								viewpager.setAdapter(new Adapter_Viewpager(imageViews, list_jumpUrl));
							}
							// Runs after either banner branch, which chains the tender request and
							// update check off a successful banner load.
							requestRecommendTender();
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							ptr_refresh.onRefreshComplete();
							DialogUtils.dismisLoading();
						}
					});
			jsonObjectRequest.setTag(getActivity());
			VolleyUtil.getQueue(getActivity()).add(jsonObjectRequest);
		}
	}

	private void setViewPagerData() {
		imageViews.clear();
		list_jumpUrl.clear();
		ll_vp.removeAllViews();
		// With exactly two banners, four pages are built (A, B, A, B) but only two dots, and
		// number becomes 2 so onPageSelected maps pages to dots with position % 2.
		if (banner.getBannerList().size() == 2) {
			for (int i = 0; i < 2; i++) {
				addImageView(banner.getBannerList().get(0).getBannerurl(), 0, i);
				addImageView(banner.getBannerList().get(1).getBannerurl(), 0, i);
				list_jumpUrl.add(banner.getBannerList().get(0).getJumpUrl());
				list_jumpUrl.add(banner.getBannerList().get(1).getJumpUrl());
				addPoints(i);
			}
		} else {
			// For other sizes each banner gets one page and one dot; an empty jump URL is stored
			// as "" to keep the lists aligned.
			for (int i = 0; i < banner.getBannerList().size(); i++) {
				addPagerView(banner.getBannerList().get(i).getBannerurl(), 0, i);
				if (CommonUtils.isEmpty(banner.getBannerList().get(i)
						.getJumpUrl())) {
					list_jumpUrl.add("");
				} else {
					list_jumpUrl.add(banner.getBannerList().get(i).getJumpUrl());
				}
			}
		}

		// Restarts rotation from the first page so the next tick goes to page 1.
		atomicInteger.set(0);
		viewpager.setAdapter(new Adapter_Viewpager(imageViews, list_jumpUrl));
		viewpager.setOnPageChangeListener(this);
	}

	/**
	 * Adds a page without a dot; used only where dots are added separately by addPoints.
	 */
	private void addImageView(String url, int resid, int i) {
		ImageView view = new ImageView(getActivity());
		view.setScaleType(ScaleType.CENTER_CROP);

		if (!CommonUtils.isEmpty(url)) {
			x.image().bind(view, url, imageOptions);
		} else {
			if (resid != 0)
				view.setImageResource(resid);
		}

		imageViews.add(view);
	}

	/**
	 * Creates one indicator dot whose enabled state marks it as current through the selector
	 * drawable, and counts it in number.
	 */
	private void addPoints(int i) {

		// 创建点
		ImageView pointView = new ImageView(getActivity());
		pointView.setPadding(20, 0, 0, 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,// 宽
				LinearLayout.LayoutParams.WRAP_CONTENT);// 高
		params.rightMargin = 20;
		pointView.setLayoutParams(params);
		pointView.setImageResource(R.drawable.selectot_points);
		// Only the dot whose index equals count starts enabled; count is 0 after a reload, so the
		// first dot is lit.
		if (i == count) {
			pointView.setEnabled(true);
		} else {
			pointView.setEnabled(false);
		}
		ll_vp.addView(pointView);
		number++;
	}

	/**
	 * Adds a page and its matching dot in one step, without touching number.
	 */
	private void addPagerView(String url, int resid, int i) {
		ImageView view = new ImageView(getActivity());
		view.setScaleType(ScaleType.CENTER_CROP);

		if (!CommonUtils.isEmpty(url)) {
			x.image().bind(view, url, imageOptions);
		} else {
			if (resid != 0)
				view.setImageResource(resid);
		}

		imageViews.add(view);

		// 创建点
		ImageView pointView = new ImageView(getActivity());
		pointView.setPadding(20, 0, 0, 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,// 宽
				LinearLayout.LayoutParams.WRAP_CONTENT);// 高
		params.rightMargin = 20;
		pointView.setLayoutParams(params);
		pointView.setImageResource(R.drawable.selectot_points);
		if (i == count) {
			pointView.setEnabled(true);
		} else {
			pointView.setEnabled(false);
		}
		ll_vp.addView(pointView);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Keeps the rotation counter at the visible page so automatic advance continues from a manual
	 * swipe.
	 */
	@Override
	public void onPageSelected(int position) {
		atomicInteger.set(position);

		int pointIndex;
		// e.g. with the four-page two-banner layout, page 3 lights dot 1; otherwise the dot index
		// is the position modulo the page count.
		if (number == 2) {
			pointIndex = position % 2;
		} else {
			pointIndex = position % imageViews.size();
		}
		// Turns off the previously lit dot before lighting the new one and remembering it in
		// count.
		ll_vp.getChildAt(count).setEnabled(false);
		ll_vp.getChildAt(pointIndex).setEnabled(true);
		count = pointIndex;
	}

	/**
	 * 定时更换viewPager显示图片
	 */
	private void changePagerThread() {
		atomicInteger = new AtomicInteger();
		// Every 4 seconds sends the next position to viewHandler; an interrupt during sleep, as in
		// onDestroy, ends the loop.
		pagerThread = new Thread(new Runnable() {

			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(4000);
					} catch (InterruptedException e) {
						return;
					}

					viewHandler.sendEmptyMessage(atomicInteger.incrementAndGet());
				}
			}
		});
		pagerThread.start();
	}

	private final Handler viewHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Ticks that arrive before the pager has any pages are ignored.
			if (viewpager != null && viewpager.getChildCount() > 0)
				viewpager.setCurrentItem(msg.what);
		}
	};

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		getPhotoes();
	}

	private String versionStr;
	private int height;
	private int width;

	/**
	 * 更新app
	 */
	private void doUpdate() {
		// Fills height and width before they are put into the request map; calling it later would
		// send zeros.
		getDeviceHeightAndWidth();
		Map<String, String> map = new HashMap<String, String>();
		map.put("version", getVersion());
		map.put("deviceheight", height + "");
		map.put("devicewidth", width + "");
		map.put("devicetype", "android");

		JSONObject obj = new JSONObject(map);
		CommonUtils.e("yulu", "版本更新上传的参数：" + obj.toString());
		VolleyUtil.getQueue(getActivity()).cancelAll(getActivity());
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				CommonUtils.URL + "checkUpdate", obj,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						CommonUtils.e("yulu", "版本更新返回的数据：" + response.toString());
						try {
							final Model_CheckUpdate model = new Gson()
									.fromJson(response.toString(),
											Model_CheckUpdate.class);
							// A prompt appears only when a package URL is present; "1" offers an
							// optional download, "2" shows a non-cancelable dialog whose other
							// button exits the process.
							if (model != null && !StringUtil.isBlank(model.getPkgurl())) {
								if (model.getUpgradeProperties().equals("1")) {
									new AlertDialog(getActivity()).builder()
											.setTitle("提示")
											.setMsg("亲,有新版本了,更省流量更强大\r\n是否下载最新版本?")
											.setPositiveButton("下载",
													new OnClickListener() {
														@Override
														public void onClick(View v) {
															// The download is handed to UpdateService with the
															// app name and package URL as extras.
															Intent intent = new Intent(
																	getActivity(),
																	UpdateService.class);
															intent.putExtra(
																	"Key_App_Name",
																	getActivity().getString(R.string.app_name));
															intent.putExtra(
																	"Key_Down_Url",
																	model.getPkgurl());
															CommonUtils
																	.showToast(
																			getActivity(),
																			"正在下载，请稍候…");
															getActivity().startService(intent);
														}
													})
											.setNegativeButton("取消", new OnClickListener() {
														@Override
														public void onClick(View v) {

														}
													}).show();
								} else if (model.getUpgradeProperties().equals("2")) {
									// app有新版本更新，客户端需要强制进行版本更新
									new AlertDialog(getActivity()).builder()
											.setTitle("提示")
											.setMsg("亲,有新版本了,更省流量更强大\r\n是否下载最新版本?")
											.setPositiveButton("下载", new OnClickListener() {
														@Override
														public void onClick(View v) {
															Intent intent = new Intent(
																	getActivity(),
																	UpdateService.class);
															intent.putExtra(
																	"Key_App_Name",
																	getActivity().getString(R.string.app_name));
															intent.putExtra(
																	"Key_Down_Url",
																	model.getPkgurl());
															CommonUtils
																	.showToast(
																			getActivity(),
																			"正在下载，请稍候…");
															getActivity().startService(intent);
														}
													})
											.setNegativeButton("退出", new OnClickListener() {
														@Override
														public void onClick(View v) {
															System.exit(0);
														}
													}).setCancelable(false)
											.show();
								}
							}
						} catch (Exception e) {
							CommonUtils.showToast(getActivity(), getString(R.string.net_exception));
						}
					}
				}, new ErrorListener() {
					// Update-check failures are ignored silently so they never block the home
					// page.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		jsonObjectRequest.setTag(getActivity());
		VolleyUtil.getQueue(getActivity()).add(jsonObjectRequest);
	}

	private void getDeviceHeightAndWidth() {
		WindowManager windowManager = (WindowManager) getActivity()
				.getApplicationContext().getSystemService(
						Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		height = display.getHeight();
		width = display.getWidth();
	}

	/**
	 * Returns the installed versionName, or null if the package lookup throws.
	 */
	private String getVersion() {
		String versionName = null;
		try {
			PackageManager manager = getActivity().getApplicationContext()
					.getPackageManager();
			PackageInfo info = manager.getPackageInfo(getActivity()
					.getApplicationContext().getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
		}
		return versionName;
	}
}
