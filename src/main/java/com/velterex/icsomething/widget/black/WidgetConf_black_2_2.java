/*
 * Runs the configuration screen for one home-screen weather widget. On start it checks the main
 * app's database, wires a two-page ViewPager and reads the widget id from the launching intent. It
 * then sets RESULT_CANCELED, draws a sample preview onto the real widget using the stored style,
 * and hosts a live view of that widget over the wallpaper, sized from launcher cell dimensions.
 * Listener classes and pages call back into refreshWidget and onSectionAttached and share the
 * appWidgetId and current_pageCode fields. MainThread, given this activity, later binds real data,
 * reports success and uses showToastOnUiThread to reach the UI thread.
 */
package com.velterex.icsomething.widget.black;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 小工具設定
 */
public class WidgetConf_black_2_2 extends ActionBarActivity {
	/**
	 * Time in ms of the last warned back press; while it is 0, the first press always only warns.
	 */
	private long lastBackPressTime = 0;

	private String widgetLabel;
	Context context;
	/**
	 * Creates the live preview view; it is built in onCreate with host id 2048 and must exist
	 * before finishSetAppWidget runs.
	 */
	private AppWidgetHost appWidgetHost = null;
	private FrameLayout widgetContainer = null;
	/**
	 * Preview size in pixels from the last finishSetAppWidget call.
	 */
	private int cellWidth;
	private int cellHeight;
	private AppWidgetHostView hostView = null;
	/**
	 * Stays INVALID_APPWIDGET_ID until onCreate reads it from the launching intent; the binding
	 * thread and the pager adapter read it from here.
	 */
	int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	ViewPager viewPager;
	WidgetConf_black_2_2$SectionsPagerAdapter pagerAdapter;
	public Fragment current_fragment;
	/**
	 * Written by the pager adapter when it builds a page and by onSectionAttached.
	 */
	public WidgetConf_black_2_2$FragmentPageCode current_pageCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_widget_config_black_2_2);
		context = this;

		// 若資料庫不存在
		WidgetSystem$DBSTATUS db_status = WidgetSystem.isDBExist(context);
		// APP_NOT_EXIST opens UninstedMainActivity and finishes. DB_NOT_EXIST shows a toast and
		// opens the main app with isDeleteDB set to true.
		switch (db_status) {
		case APP_NOT_EXIST:
			startActivity(new Intent(context, UninstedMainActivity.class));
			finish();
			break;
		case DB_NOT_EXIST:
			Toast.makeText(context, context.getString(R.string.db_not_exist),
					Toast.LENGTH_SHORT).show();
			// 回主程式
			launchMainProgram(context, true);
		default:
			// The pager and its page listener are wired before the intent is read.
			pagerAdapter = new WidgetConf_black_2_2$SectionsPagerAdapter(this, getSupportFragmentManager());
			viewPager = (ViewPager) findViewById(R.id.pager);
			viewPager.setAdapter(pagerAdapter);

			viewPager.setOnPageChangeListener(new ConfPageChangeListener(this));
			
			Bundle extras = getIntent().getExtras();
			// Without extras there is no widget id, so the activity finishes.
			if (extras == null) {
				finish();
			} else {
				appWidgetId = extras.getInt(
						AppWidgetManager.EXTRA_APPWIDGET_ID,
						AppWidgetManager.INVALID_APPWIDGET_ID);

				// 失敗
				Intent resultValue = new Intent();
				// RESULT_CANCELED is set up front, so leaving by any path other than a successful
				// bind reports a cancelled configuration.
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
						appWidgetId);
				setResult(RESULT_CANCELED, resultValue);

				// Order matters here: language is applied before setInitData pushes the preview to
				// the real widget, and widgetContainer and appWidgetHost must exist before
				// finishSetAppWidget uses them.
				WidgetSystem.setLangFromOther(context, appWidgetId);
				setInitData(context);
				setWallpaperBackground(context);

				widgetContainer = (FrameLayout) this
						.findViewById(R.id.widget_container);
				appWidgetHost = new AppWidgetHost(getApplicationContext(),
						2048);
				// Grid size 1 matches the seek bar's initial progress set in
				// setWallpaperBackground and doubles the preview width.
				finishSetAppWidget(appWidgetId, 1);
			}

			Button btnApply = (Button) findViewById(R.id.btn_apply);
			btnApply.setOnClickListener(new ConfApplyClickListener(this));

			ImageButton btnReset = (ImageButton) findViewById(R.id.btn_reset);
			btnReset.setOnClickListener(new ConfResetClickListener(this));
			break;
		}
	}

	/**
	 * Opens the installed main app's MainActivity with isDeleteDB in the extras. If the package
	 * has no launch intent, getLaunchIntentForPackage returns null and the resulting exception is
	 * only logged.
	 */
	public void launchMainProgram(Context context, boolean _isDeleteDB) {
		// / 強制release記憶體
		System.gc();

		// 取得已安裝主程式的包名
		String pkgName = WidgetSystem.getInstdPkgName(context);
		PackageManager pckMan = context.getPackageManager();
		try {
			Intent intent = pckMan.getLaunchIntentForPackage(pkgName);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// 開啟主程式
			intent.setComponent(new ComponentName(pkgName, pkgName
					+ ".MainActivity"));
			intent.putExtra("isDeleteDB", _isDeleteDB);

			context.startActivity(intent);

		} catch (Exception e) {
			Log.e("Exception", e + "");
		}
	}
	
	/**
	 * Maps a prefix ("gridDay", "gridTemp", "gridImg" or "day") and a slot from 1 to 7 to its
	 * layout id; an unknown prefix or any other index returns 0.
	 */
	public static int getViewId(String prefix, int index) {
		int result = 0;
		switch (index) {
		case 1:
			if (prefix.equals("gridDay"))
				result = R.id.gridDay_1;
			else if (prefix.equals("gridTemp"))
				result = R.id.gridTemp_1;
			else if (prefix.equals("gridImg"))
				result = R.id.gridImg_1;
			else if (prefix.equals("day"))
				result = R.id.widget_black2_2_day1;
			break;
		case 2:
			if (prefix.equals("gridDay"))
				result = R.id.gridDay_2;
			else if (prefix.equals("gridTemp"))
				result = R.id.gridTemp_2;
			else if (prefix.equals("gridImg"))
				result = R.id.gridImg_2;
			else if (prefix.equals("day"))
				result = R.id.widget_black2_2_day2;
			break;
		case 3:
			if (prefix.equals("gridDay"))
				result = R.id.gridDay_3;
			else if (prefix.equals("gridTemp"))
				result = R.id.gridTemp_3;
			else if (prefix.equals("gridImg"))
				result = R.id.gridImg_3;
			else if (prefix.equals("day"))
				result = R.id.widget_black2_2_day3;
			break;
		case 4:
			if (prefix.equals("gridDay"))
				result = R.id.gridDay_4;
			else if (prefix.equals("gridTemp"))
				result = R.id.gridTemp_4;
			else if (prefix.equals("gridImg"))
				result = R.id.gridImg_4;
			else if (prefix.equals("day"))
				result = R.id.widget_black2_2_day4;
			break;
		case 5:
			if (prefix.equals("gridDay"))
				result = R.id.gridDay_5;
			else if (prefix.equals("gridTemp"))
				result = R.id.gridTemp_5;
			else if (prefix.equals("gridImg"))
				result = R.id.gridImg_5;
			else if (prefix.equals("day"))
				result = R.id.widget_black2_2_day5;
			break;
		case 6:
			if (prefix.equals("gridDay"))
				result = R.id.gridDay_6;
			else if (prefix.equals("gridTemp"))
				result = R.id.gridTemp_6;
			else if (prefix.equals("gridImg"))
				result = R.id.gridImg_6;
			else if (prefix.equals("day"))
				result = R.id.widget_black2_2_day6;
			break;
		case 7:
			if (prefix.equals("gridDay"))
				result = R.id.gridDay_7;
			else if (prefix.equals("gridTemp"))
				result = R.id.gridTemp_7;
			else if (prefix.equals("gridImg"))
				result = R.id.gridImg_7;
			else if (prefix.equals("day"))
				result = R.id.widget_black2_2_day7;
			break;
		}
		return result;
	}

	/**
	 * Renders a sample preview directly onto the real widget. It uses placeholder text and icons
	 * and the current date, together with the stored colours, alphas, sizes, forecast-slot count
	 * and shortcut flag, so style changes are visible before any data is bound.
	 */
	public void setInitData(Context context) {
		int cityColor, timeColor, dateColor, tempColor, contentColor, weekDateColor, weekTempColor, bgColor;
		int cityAlpha, timeAlpha, dateAlpha, tempAlpha, contentAlpha, weekDateAlpha, weekTempAlpha, bgAlpha;
		int iconSize, citySize, timeSize, dateSize, tempSize, contentSize, weekIconSize, weekDateSize, weekTempSize;
		int daysWeek;
		boolean enableShortcut;
		// 取得設定值
		cityColor = WidgetSystem.getColor(context, appWidgetId, WidgetSystem$SettType.CITY.getValue());
		timeColor = WidgetSystem.getColor(context, appWidgetId, WidgetSystem$SettType.TIME.getValue());
		dateColor = WidgetSystem.getColor(context, appWidgetId, WidgetSystem$SettType.DATE.getValue());
		tempColor = WidgetSystem.getColor(context, appWidgetId, WidgetSystem$SettType.TEMP.getValue());
		contentColor = WidgetSystem.getColor(context, appWidgetId, WidgetSystem$SettType.CONTENT.getValue());
		weekDateColor = WidgetSystem.getColor(context, appWidgetId, WidgetSystem$SettType.WEEK_DATE.getValue());
		weekTempColor = WidgetSystem.getColor(context, appWidgetId, WidgetSystem$SettType.WEEK_TEMP.getValue());
		bgColor = WidgetSystem.getColor(context, appWidgetId, WidgetSystem$SettType.BG.getValue());
		cityAlpha = WidgetSystem.getAlpha(context, appWidgetId, WidgetSystem$SettType.CITY.getValue());
		timeAlpha = WidgetSystem.getAlpha(context, appWidgetId, WidgetSystem$SettType.TIME.getValue());
		dateAlpha = WidgetSystem.getAlpha(context, appWidgetId, WidgetSystem$SettType.DATE.getValue());
		tempAlpha = WidgetSystem.getAlpha(context, appWidgetId, WidgetSystem$SettType.TEMP.getValue());
		contentAlpha = WidgetSystem.getAlpha(context, appWidgetId, WidgetSystem$SettType.CONTENT.getValue());
		weekDateAlpha = WidgetSystem.getAlpha(context, appWidgetId, WidgetSystem$SettType.WEEK_DATE.getValue());
		weekTempAlpha = WidgetSystem.getAlpha(context, appWidgetId, WidgetSystem$SettType.WEEK_TEMP.getValue());
		bgAlpha = WidgetSystem.getAlpha(context, appWidgetId, WidgetSystem$SettType.BG.getValue());
		iconSize = WidgetSystem.getSize(context, appWidgetId, WidgetSystem$SettType.ICON.getValue());
		citySize = WidgetSystem.getSize(context, appWidgetId, WidgetSystem$SettType.CITY.getValue());
		timeSize = WidgetSystem.getSize(context, appWidgetId, WidgetSystem$SettType.TIME.getValue());
		dateSize = WidgetSystem.getSize(context, appWidgetId, WidgetSystem$SettType.DATE.getValue());
		tempSize = WidgetSystem.getSize(context, appWidgetId, WidgetSystem$SettType.TEMP.getValue());
		contentSize = WidgetSystem.getSize(context, appWidgetId, WidgetSystem$SettType.CONTENT.getValue());
		weekIconSize = WidgetSystem.getSize(context, appWidgetId, WidgetSystem$SettType.WEEK_ICON.getValue());
		weekDateSize = WidgetSystem.getSize(context, appWidgetId, WidgetSystem$SettType.WEEK_DATE.getValue());
		weekTempSize = WidgetSystem.getSize(context, appWidgetId, WidgetSystem$SettType.WEEK_TEMP.getValue());
		daysWeek = (int) WidgetSystem.getDefSharedPref(context, appWidgetId, "days_week", WidgetSystem$DefUI.DAYS_WEEK.getValue());
		enableShortcut = WidgetSystem.getDefSharedPref(context, appWidgetId, "enable_shortcut", true);

		// 抓元件和設框
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget_black_2_2);
		// 控制顯示
		remoteViews.setImageViewResource(R.id.widget_black2_2_weather_icon, WidgetSystem.getWeaSrcRes("0"));
		// Fixed sample values stand in for live data; "0" selects the source icon through
		// getWeaSrcRes.
		remoteViews.setTextViewText(R.id.widget_black2_2_city_text, "City name");
		remoteViews.setTextViewText(R.id.widget_black2_2_time_text, "08:00");
		
		Bitmap myBitmap = MyFunc.setWidgetWeaImgRes(context, "w02d", iconSize);
		remoteViews.setImageViewBitmap(R.id.widget_black2_2_main_weather_icon, myBitmap);

		remoteViews.setTextViewText(R.id.widget_black2_2_main_weather_temp, "25°");
		remoteViews.setTextViewText(R.id.widget_black2_2_week_text, WorldTime.getCurretWeek(WidgetSystem.NOW_LOCALE)
				+ ", " + WorldTime.getShortDate(WorldTime.getCurretTime()));

		remoteViews.setTextViewText(R.id.widget_black2_2_wea_info_descp_cloud, "70%");
		remoteViews.setTextViewText(R.id.widget_black2_2_wea_info_descp_pressure, "1000 hPa");
		remoteViews.setTextViewText(R.id.widget_black2_2_wea_info_descp_humi, "60%");
		remoteViews.setTextViewText(R.id.widget_black2_2_wea_info_descp_wind, "1 m/s, E");

		remoteViews.setTextViewText(R.id.widget_black2_2_wea_info_descp_sunrise, "06:00");
		remoteViews.setTextViewText(R.id.widget_black2_2_wea_info_descp_sunset, "17:00");

		remoteViews.setTextViewText(R.id.widget_black2_2_top_timezone_text, "");
		remoteViews.setTextViewText(R.id.widget_black2_2_top_time_text,
				WorldTime.getCurretTime());

		remoteViews.setInt(R.id.widget_black2_2_main_layout, "setBackgroundColor",
				Color.argb(bgAlpha, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));

		remoteViews.setTextViewText(R.id.widget_alarm_text, "SAT 10:00 AM");
		
		// 顏色透明度設定
		remoteViews.setTextColor(R.id.widget_black2_2_city_text, Color.argb(cityAlpha, Color.red(cityColor), Color.green(cityColor), Color.blue(cityColor)));
		remoteViews.setTextColor(R.id.widget_black2_2_time_text, Color.argb(timeAlpha, Color.red(timeColor), Color.green(timeColor), Color.blue(timeColor)));
		remoteViews.setTextColor(R.id.widget_black2_2_main_weather_temp, Color.argb(tempAlpha, Color.red(tempColor), Color.green(tempColor), Color.blue(tempColor)));
		remoteViews.setTextColor(R.id.widget_black2_2_week_text, Color.argb(dateAlpha, Color.red(dateColor), Color.green(dateColor), Color.blue(dateColor)));
		remoteViews.setTextColor(R.id.widget_black2_2_wea_info_descp_cloud, Color.argb(contentAlpha, Color.red(contentColor), Color.green(contentColor), Color.blue(contentColor)));
		remoteViews.setTextColor(R.id.widget_black2_2_wea_info_descp_pressure, Color.argb(contentAlpha, Color.red(contentColor), Color.green(contentColor), Color.blue(contentColor)));
		remoteViews.setTextColor(R.id.widget_black2_2_wea_info_descp_humi, Color.argb(contentAlpha, Color.red(contentColor), Color.green(contentColor), Color.blue(contentColor)));
		remoteViews.setTextColor(R.id.widget_black2_2_wea_info_descp_wind, Color.argb(contentAlpha, Color.red(contentColor), Color.green(contentColor), Color.blue(contentColor)));
		remoteViews.setTextColor(R.id.widget_black2_2_wea_info_descp_sunrise, Color.argb(contentAlpha, Color.red(contentColor), Color.green(contentColor), Color.blue(contentColor)));
		remoteViews.setTextColor(R.id.widget_black2_2_wea_info_descp_sunset, Color.argb(contentAlpha, Color.red(contentColor), Color.green(contentColor), Color.blue(contentColor)));
		remoteViews.setTextColor(R.id.widget_black2_2_top_timezone_text, Color.argb(contentAlpha, Color.red(contentColor), Color.green(contentColor), Color.blue(contentColor)));
		remoteViews.setTextColor(R.id.widget_black2_2_top_time_text, Color.argb(contentAlpha, Color.red(contentColor), Color.green(contentColor), Color.blue(contentColor)));
		// 尺寸大小設定
		remoteViews.setFloat(R.id.widget_black2_2_city_text, "setTextSize", citySize);
		remoteViews.setFloat(R.id.widget_black2_2_time_text, "setTextSize", timeSize);
		remoteViews.setFloat(R.id.widget_black2_2_main_weather_temp, "setTextSize", tempSize);
		remoteViews.setFloat(R.id.widget_black2_2_week_text, "setTextSize", dateSize);
		remoteViews.setFloat(R.id.widget_black2_2_wea_info_descp_cloud, "setTextSize", contentSize);
		remoteViews.setFloat(R.id.widget_black2_2_wea_info_descp_pressure, "setTextSize", contentSize);
		remoteViews.setFloat(R.id.widget_black2_2_wea_info_descp_humi, "setTextSize", contentSize);
		remoteViews.setFloat(R.id.widget_black2_2_wea_info_descp_wind, "setTextSize", contentSize);
		remoteViews.setFloat(R.id.widget_black2_2_wea_info_descp_humi, "setTextSize", contentSize);
		remoteViews.setFloat(R.id.widget_black2_2_wea_info_descp_sunrise, "setTextSize", contentSize);
		remoteViews.setFloat(R.id.widget_black2_2_wea_info_descp_sunset, "setTextSize", contentSize);
		remoteViews.setFloat(R.id.widget_black2_2_top_timezone_text, "setTextSize", contentSize);
		remoteViews.setFloat(R.id.widget_black2_2_top_time_text, "setTextSize", contentSize);
		
		Calendar cal;
		String[] day;
		String tmp, gridDay;
		// Slot i shows the date i days after today as MM/dd, so slot 1 is tomorrow. The same
		// visibility rule as the binding thread hides slots past days_week, or the whole strip
		// when days_week is 0.
		for (int i = 1; i <= MyFunc.forecastDay; i++) {
			cal = Calendar.getInstance();
			cal.add(Calendar.DATE, i);
			tmp = new SimpleDateFormat("yyyy-MM-dd", WorldTime.CONF_LOCALE).format(new Date(cal.getTimeInMillis()));
			day = tmp.split("-");
			gridDay = day[1] + "/" + day[2];

			remoteViews.setTextViewText(getViewId("gridDay", i), gridDay);
			remoteViews.setTextViewText(getViewId("gridTemp", i), "25°");
			remoteViews.setImageViewBitmap(getViewId("gridImg", i), MyFunc.setWidgetWeaImgRes(context, "c_w02d", weekIconSize));

			remoteViews.setTextColor(getViewId("gridDay", i), Color.argb(weekDateAlpha, Color.red(weekDateColor), Color.green(weekDateColor), Color.blue(weekDateColor)));
			remoteViews.setTextColor(getViewId("gridTemp", i), Color.argb(weekTempAlpha, Color.red(weekTempColor), Color.green(weekTempColor), Color.blue(weekTempColor)));
			remoteViews.setFloat(getViewId("gridDay", i), "setTextSize", weekDateSize);
			remoteViews.setFloat(getViewId("gridTemp", i), "setTextSize", weekTempSize);
			if (daysWeek == 0) {
				remoteViews.setInt(R.id.widget_weather_date_layout, "setVisibility", View.GONE);
				remoteViews.setInt(getViewId("day", i), "setVisibility", View.GONE);
			} else if (i <= daysWeek) {
				remoteViews.setInt(R.id.widget_weather_date_layout, "setVisibility", View.VISIBLE);
				remoteViews.setInt(getViewId("day", i), "setVisibility", View.VISIBLE);
			} else {
				remoteViews.setInt(R.id.widget_weather_date_layout, "setVisibility", View.VISIBLE);
				remoteViews.setInt(getViewId("day", i), "setVisibility", View.GONE);
			}
		}
		
		if (enableShortcut) 
			remoteViews.setInt(R.id.widget_shortcut_layout, "setVisibility", View.VISIBLE);
		else 
			remoteViews.setInt(R.id.widget_shortcut_layout, "setVisibility", View.GONE);
		
		// Because the update targets the real widget id, the home-screen widget itself shows this
		// preview until real data is bound.
		appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
	}
	
	/**
	 * Draws text onto a new 160 by 84 ARGB_4444 bitmap in the bundled Vegur-Light font, centred at
	 * x 80 with its baseline at y 60. setAlpha comes after setColor, so textAlpha replaces the
	 * colour's own alpha; textSize is in sp and is converted to pixels.
	 */
	public Bitmap drawText(String text, int color, int textAlpha, int textSize) {
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Vegur-Light.otf");
		
		Bitmap bitmap = Bitmap.createBitmap(160, 84, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		// new antialised Paint
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setSubpixelText(true);

		textPaint.setTypeface(font);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(color);
		textPaint.setAlpha(textAlpha);
		float realSize = DisplayConvert.SP2PX(context, textSize);
		textPaint.setTextSize(realSize);

		canvas.drawText(text, 160/2, 60, textPaint);
		return bitmap;
	}

	/**
	 * MainThread calls this from its own thread; runOnUiThread runs the ToastRunnable on the UI
	 * thread.
	 */
	final void showToastOnUiThread(Context ctx, String message) {
		this.runOnUiThread(new ToastRunnable(this, ctx, message));
	}

	/**
	 * Inflates the menu but returns false, so the menu is not shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_widget_config, menu);
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Called with the page that is currently attached, keeping current_pageCode and
	 * current_fragment in step with the pager.
	 */
	public void onSectionAttached(WidgetConf_black_2_2$FragmentPageCode code, Fragment fragment) {
		this.current_pageCode = code;
		this.current_fragment = fragment;
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		// Back needs two presses within 2000 ms. A press at time t only shows back_btn_msg and
		// records t; a second press at t + 1500 ms passes the check and goes back, while one at t
		// + 2500 ms warns again. Repeats from a held key fall through to the default handler.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// double check back button
			if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
				super.onBackPressed();
			} else {
				Toast.makeText(context, getString(R.string.back_btn_msg),
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Uses piece 0 of a 1 by 1 ImageSplitter split of the device wallpaper as the screen
	 * background, so the preview appears over it. The grid-size seek bar is set to "4X2" at
	 * progress 1 and gets its listener only inside this branch; with no wallpaper drawable, both
	 * keep their layout defaults.
	 */
	private void setWallpaperBackground(Context context) {
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);

		Drawable wallpaperDrawable = wallpaperManager.getDrawable();
		if (wallpaperDrawable != null) {
			ImageSplitter mImageSplitter = new ImageSplitter(context, wallpaperDrawable, 1, 1);
			Bitmap bgBitmap = mImageSplitter.getPiece(0);

			RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.conf_main_layout);
			Drawable bgDrawable = new BitmapDrawable(context.getResources(), bgBitmap);

			mainLayout.setBackground(bgDrawable);

			TextView gridSize_show = (TextView) findViewById(R.id.widget_grid_size_show);
			SeekBar gridSize = (SeekBar) findViewById(R.id.widget_grid_size);
			gridSize_show.setText("4X2");
			gridSize.setProgress(1);

			// / 事件註冊
			gridSize.setOnSeekBarChangeListener(new GridSizeSeekListener(this, gridSize, gridSize_show, WidgetSystem$SettType.CITY.getValue()));
		}
	}

	/**
	 * Redraws the sample preview with the latest stored style and rebuilds the hosted view at the
	 * seek bar's current grid size.
	 */
	public void refreshWidget() {
		SeekBar gridSize = (SeekBar) findViewById(R.id.widget_grid_size);
		setInitData(context);
		finishSetAppWidget(appWidgetId, gridSize.getProgress());
	}

	/**
	 * finish setup.
	 * @param appWidgetId
	 */
	public void finishSetAppWidget(int appWidgetId, int gridSize) {
		// Rebuilds the in-screen preview: a host view for the widget is sized from its provider's
		// minimum size and the grid size, then replaces whatever widgetContainer held. An id with
		// no provider info leaves the container unchanged.
		AppWidgetProviderInfo appWidgetInfo = AppWidgetManager.getInstance(getBaseContext()).getAppWidgetInfo(appWidgetId);

		if (appWidgetInfo != null) {
			hostView = appWidgetHost.createView(getBaseContext(), appWidgetId, appWidgetInfo);
			int[] dim = getLauncherCellDimensions(appWidgetInfo.minWidth, appWidgetInfo.minHeight, gridSize);
			cellWidth = dim[0];
			cellHeight = dim[1];

			// The label is read again from the manager; for example "Black 2x2" becomes
			// "Black_2x2".
			widgetLabel = AppWidgetManager.getInstance(getBaseContext()).getAppWidgetInfo(appWidgetId).label;
			// / 過濾掉奇怪的文字 僅保留0-9 a-z A-Z
			widgetLabel = widgetLabel.replaceAll("[^a-zA-Z0-9]", "_");

			ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			hostView.setLayoutParams(p);

			// Clearing first means repeated calls from refreshWidget replace the preview instead
			// of stacking views.
			widgetContainer.removeAllViews();
			widgetContainer.addView(hostView, cellWidth, cellHeight);
		}
	}

	/**
	 * no more than a crazy math calculation.
	 */
	public int[] getLauncherCellDimensions(int minWidth, int minHeight, int gridSize) {
		// Estimates the widget's on-screen size from the launcher cell dimensions. spanX and spanY
		// equal floor(min / smallerSize) + 1: with smallerSize 80 and minWidth 146, (146 + 80) /
		// 80 gives 2 cells.
		Resources resources = getResources();
		int cellWidth = resources.getDimensionPixelSize(R.dimen.cell_width);
		int cellHeight = resources.getDimensionPixelSize(R.dimen.cell_height);
		int widthGap = resources.getDimensionPixelSize(R.dimen.width_gap);
		int heightGap = resources.getDimensionPixelSize(R.dimen.height_gap);
		int cellSize = resources.getDimensionPixelSize(R.dimen.cell_size);

		// Always assume we're working with the smallest span to make sure we
		// reserve enough space in both orientations.
		int smallerSize = Math.min(cellWidth, cellHeight);
		// 佔用的格數
		int spanX = (minWidth + smallerSize) / smallerSize;
		int spanY = (minHeight + smallerSize) / smallerSize;

		// 依照小工具規格做出相對應的補正值
		int offsetWidth = 0;
		int offsetHeight = 0;
		// The correction is chosen from the runtime class name. For this class only the
		// WidgetConf_black_2_2 branch matches, taking 12 dp from the width and adding 34 dp to the
		// height; a name matching no branch leaves both offsets at 0.
		if(this.getClass().getName().contains("WidgetConf_black_1_1")) {
			offsetWidth = DisplayConvert.DP2PX(context, 6);
			offsetHeight = DisplayConvert.DP2PX(context, 17);
		} 
		else if(this.getClass().getName().contains("WidgetConf_black_2_1")) {
			offsetWidth = DisplayConvert.DP2PX(context, 12);
			offsetHeight = DisplayConvert.DP2PX(context, 17);
		}
		else if(this.getClass().getName().contains("WidgetConf_black_2_2")) {
			offsetWidth = DisplayConvert.DP2PX(context, 12);
			offsetHeight = DisplayConvert.DP2PX(context, 34);
		}
		else if(this.getClass().getName().contains("WidgetConf_black_4_2")) {
			offsetWidth = DisplayConvert.DP2PX(context, 24);
			offsetHeight = DisplayConvert.DP2PX(context, 34);
		}
		
		// Example: 2 spans of cellSize 74 with widthGap 10 and a 24 px offset give 2*74 + 10 - 24
		// = 134 px. gridSize 1 then doubles only the width, 2 doubles both, and any other value
		// keeps them as computed.
		int width = spanX * cellSize + ((spanX - 1) * widthGap) - offsetWidth;
		int height = spanY * cellSize + ((spanY - 1) * heightGap) + offsetHeight;
		switch (gridSize) {
		case 1:
			width = width * 2;
			break;
		case 2:
			width = width * 2;
			height = height * 2;
			break;
		}
		return new int[] { width, height };
	}
}
