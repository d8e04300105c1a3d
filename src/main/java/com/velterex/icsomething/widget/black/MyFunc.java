package com.velterex.icsomething.widget.black;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.AlarmClock;
import android.provider.ContactsContract;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared constants and helpers of the widget: times, weather sources, icons, system apps.
 */
public class MyFunc {
	/**
	 * In milliseconds.
	 */
	public static final long oneMins = 60 * 1000L;
	public static final long oneHour = 60 * oneMins;
	/** Forecast days shown; getViewId serves days 1..7. */
	public static final int forecastDay = 7;
	/** Row limit of the hourly query. */
	public static final int time_section = 48;

	public static final String adProviderNo_hr = "banner-uninst-main";
	public static final String adProviderNo_page = "interstitial-uninst-main";

	/** The companion's weather sources, by their wea_src value. */
	public static enum WEA_SRC {
		/**
		 * These numbers match the wea_src column, so existing values stay fixed when sources are
		 * added.
		 */
		NONE(0),
		OWM(1),
		MET(2),
		NWS(3),
		CWB(4),
		FIO(5);

		private int value;

		private WEA_SRC(int value) {
			this.value = value;
		}

		public int getVal() {
			return value;
		}
	};

	public static Bitmap drawableToBitmap(Context context, Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		// The drawable's own bitmap is returned without drawing a new one.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without their own size take the screen's.
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth()
				: context.getResources().getDisplayMetrics().widthPixels;
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight()
				: context.getResources().getDisplayMetrics().heightPixels;
		// ARGB_8888 keeps transparency, and the drawable is stretched to fill the whole bitmap.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/** True only for text that Integer.parseInt takes. */
	public static boolean isNumeric(String str) {
		try {
			// Also false for null, for values outside the int range, and for decimals such as
			// "12.5".
			Integer.parseInt(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** The next alarm clock as "SAT 10:00 AM", or null when none is set. */
	public static String getNextAlarm(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		AlarmManager.AlarmClockInfo next = am.getNextAlarmClock();
		if (next == null) {
			return null;
		}
		// Locale.US keeps English day names and AM/PM on any device. Upper-casing turns "Sat" into
		// "SAT".
		return new SimpleDateFormat("EEE hh:mm a", Locale.US).format(new Date(next.getTriggerTime())).toUpperCase(Locale.US);
	}

	/**
	 * The weather icon drawable named by the code ("w02d", "c_w02d"), falling back to the no-data
	 * icon w99d, as a bitmap whose side grows with the size setting: 24dp plus 4dp a step.
	 */
	public static Bitmap setWidgetWeaImgRes(Context context, String iconCode, int size) {
		int resId = 0;
		if (iconCode != null) {
			// getIdentifier returns 0 for an unknown name, which also triggers the fallback.
			resId = context.getResources().getIdentifier(iconCode, "drawable", context.getPackageName());
		}
		if (resId == 0) {
			resId = R.drawable.w99d;
		}
		Bitmap icon = BitmapFactory.decodeResource(context.getResources(), resId);
		// For example, size 2 gives 32dp, which is 64px at density 2.
		int side = DisplayConvert.DP2PX(context, 24 + size * 4);
		return Bitmap.createScaledBitmap(icon, side, side, true);
	}

	public static boolean isNetWorkConn(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network counts as not connected.
		return info != null && info.isConnected();
	}

	public static void launchContact(Context context) {
		startNewTask(context, new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI));
	}

	public static void launchSett(Context context) {
		startNewTask(context, new Intent(Settings.ACTION_SETTINGS));
	}

	public static void launchCalendar(Context context) {
		startNewTask(context, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR));
	}

	public static void launchAlarm(Context context) {
		startNewTask(context, new Intent(AlarmClock.ACTION_SHOW_ALARMS));
	}

	public static void launchApp(Context context, String pkgName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
		// An app without a launch entry is skipped without any message.
		if (intent != null) {
			startNewTask(context, intent);
		}
	}

	private static void startNewTask(Context context, Intent intent) {
		// Needed to start an activity from a context that is not an activity, such as a widget's
		// receiver.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Locale of the companion's language codes, as getSysLangCity knows them. */
	public static Locale getLocale(String lang) {
		if (lang.equals("tw")) {
			return Locale.TRADITIONAL_CHINESE;
		} else if (lang.equals("cn")) {
			return Locale.SIMPLIFIED_CHINESE;
		} else if (lang.equals("jp")) {
			return Locale.JAPANESE;
		} else if (lang.equals("ko")) {
			return Locale.KOREAN;
		} else if (lang.equals("de")) {
			return Locale.GERMAN;
		} else if (lang.equals("fr")) {
			return Locale.FRENCH;
		}
		// Any other code, "en" included, maps to English.
		return Locale.ENGLISH;
	}

	/** Rounds to two decimals. */
	public static double digitTwo(double value) {
		// For example, 3.14159 gives 3.14.
		return Math.round(value * 100) / 100.0d;
	}
}
