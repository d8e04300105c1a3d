/*
 * Stores per-widget appearance and state in the default SharedPreferences, under keys suffixed
 * with "_" and the widget id. It also reads settings and JSON lists from the preference file of a
 * separately installed companion package, and queries that package's content provider for records
 * and condition names. Widget code uses these helpers to wire click PendingIntents onto a
 * RemoteViews, to compute the displayed clock text, and to schedule a repeating per-widget update
 * alarm aligned to the next minute. startTimer and stopTimer share an id list saved under a
 * caller-given key: stopTimer saves the live ids and cancels their alarms, and startTimer reads
 * them back, redraws the time and re-arms each alarm.
 */
package com.velterex.icsomething.widget.black;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;

public class WidgetSystem {

    /**
     * Shown in place of a condition or wind name when the lookup returns no cursor, no row or a
     * null value.
     */
    public final static String NA = "N/A";
    /**
     * Set by setLangFromOther from the companion's language setting; being static it is
     * process-wide rather than per widget, so the most recent call decides its value.
     */
    public static Locale NOW_LOCALE;

	/**
	 * Request codes for the PendingIntents built below. Each click target gets its own code, and
	 * UPDATE_ALARM is the one code shared by every per-widget update alarm.
	 */
	public static enum EventCode {
        UPDATE_ALARM(0),
		MAIN(100),
		UPDATE(101),
		PREV(102),
		NEXT(103),
		CONTACT(104),
		SETT(105),
		CALENDAR(106),
		ALARM(107),
		CUS_CITY(108),
		CUS_TIME(109),
        CUS_DATE(110),
        CUS_TEMP(111);
		
		private int value;
		
		private EventCode(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
	};

    /**
     * Broadcast actions set on the click intents in registerRemoteviewEvent, one per clickable
     * view; the widget id travels in the extras and the data URI, not in the action.
     */
    public interface Action {
        public static final String WIDGET_CALENDAR = "com.velterex.icsomething.widget.black.ACTION_WIDGET_CALENDAR";
        public static final String WIDGET_ALARM = "com.velterex.icsomething.widget.black.ACTION_WIDGET_ALARM";
        public static final String WIDGET_MAIN = "com.velterex.icsomething.widget.black.ACTION_WIDGET_MAIN";
        public static final String WIDGET_PREV = "com.velterex.icsomething.widget.black.ACTION_WIDGET_PREV";
        public static final String WIDGET_NEXT = "com.velterex.icsomething.widget.black.ACTION_WIDGET_NEXT";
        public static final String WIDGET_UPDATE = "com.velterex.icsomething.widget.black.ACTION_WIDGET_UPDATE";
        public static final String WIDGET_CONTACT = "com.velterex.icsomething.widget.black.ACTION_WIDGET_CONTACT";
        public static final String WIDGET_SETT = "com.velterex.icsomething.widget.black.ACTION_WIDGET_SETT";
        public static final String WIDGET_CUS_CITY = "com.velterex.icsomething.widget.black.ACTION_WIDGET_CUS_CITY";
        public static final String WIDGET_CUS_TIME = "com.velterex.icsomething.widget.black.ACTION_WIDGET_CUS_TIME";
        public static final String WIDGET_CUS_DATE = "com.velterex.icsomething.widget.black.ACTION_WIDGET_CUS_DATE";
        public static final String WIDGET_CUS_TEMP = "com.velterex.icsomething.widget.black.ACTION_WIDGET_CUS_TEMP";
        public static final String WIDGET_FORCE_RESTART = "com.velterex.icsomething.widget.black.ACTION_FORCE_RESTART_WIDGET";
        public static final String WIDGET_EXE_UPDATE = "com.velterex.icsomething.widget.black.ACTION_WIDGET_EXE_UPDATE";
    }

    /**
     * Package names probed with queryIntentActivities. AUTHORITY_PRO also serves as the content
     * provider authority in isDBExist, getWindName and getWeatherName, because those take it from
     * getInstdPkgName.
     */
    public interface ICWeatherPackage {
        public static final String AUTHORITY_PRO = "com.velterex.icsomething";
        public static final String AUTHORITY_TRIAL = "com.velterex.globalweather";
    }
    
	/**
	 * Table names used under the sys_db path of the companion's provider URIs; only
	 * WEATHER_CONDITION_CODES is queried here.
	 */
	public interface SYS_TABLE {
        public static final String TIMEZONE = "timezone";
		public static final String CITY = "city";
		public static final String STATE = "state";
		public static final String COUNTRY = "country";
		public static final String CONTINENT = "continent";
		public static final String CURRENCY = "currency";
        public static final String AIRPORT = "airport";
        public static final String NWS_WEA_SYMOBLE = "nws_wea_symbol";
        public static final String MET_WEA_SYMOBLE = "met_wea_symbol";
        public static final String WEATHER_CONDITION_CODES = "weatherConditionCodes";
	}

	/**
	 * Table names used under the rec_db path; only WEA_REC is queried here, by isDBExist.
	 */
	public interface REC_TABLE {
		public static final String WEA_REC = "wea_rec";
		public static final String OWM_CURRENT = "owm_current";
		public static final String OWM_DAY = "owm_day";
		public static final String OWM_HOUR = "owm_hour";
		public static final String MET_CURRENT = "met_current";
		public static final String MET_DAY = "met_day";
		public static final String MET_HOUR = "met_hour";
		public static final String NWS_CURRENT = "nws_current";
		public static final String NWS_DAY = "nws_day";
		public static final String NWS_HOUR = "nws_hour";
        public static final String WEA_HOUR = "wea_hour";
        public static final String WEA_DAY = "wea_day";
        public static final String WEA_CURRENT = "wea_current";
        public static final String FIO_CURRENT = "fio_current";
        public static final String FIO_DAY = "fio_day";
        public static final String FIO_HOUR = "fio_hour";
	}

	public interface ALL_DATABASE {
        public static final String DATABASE_REC = "rec_db";
        public static final String DATABASE_SYS = "sys_db";
	}

	/**
	 * Preference keys. Keys passed to the widgetId overloads get "_" and the id appended, so
	 * COLOR_CITY for widget 12 is stored as color_city_12. Keys read through readOtherAppPref,
	 * such as PREF_LANG and WORLDTIME_SERVERTIME, are looked up unsuffixed in the companion's
	 * WORLD_PREF file.
	 */
	public interface WidgetSharePref {		
		public static final String COLOR_CITY = "color_city";
		public static final String COLOR_TIME = "color_time";
		public static final String COLOR_DATE = "color_date";
		public static final String COLOR_TEMP = "color_temp";
		public static final String COLOR_CONTENT = "color_content";
		public static final String COLOR_WEEK_DATE = "color_week_date";		
		public static final String COLOR_WEEK_TEMP = "color_week_temp";		
		public static final String COLOR_BG = "color_bg";

		public static final String ALPHA_CITY = "alpha_city";
		public static final String ALPHA_TIME = "alpha_time";
		public static final String ALPHA_DATE = "alpha_date";
		public static final String ALPHA_TEMP = "alpha_temp";
		public static final String ALPHA_CONTENT = "alpha_content";
		public static final String ALPHA_WEEK_DATE = "alpha_week_date";		
		public static final String ALPHA_WEEK_TEMP = "alpha_week_temp";
		public static final String ALPHA_BG = "alpha_bg";

		public static final String SIZE_ICON = "size_icon";
		public static final String SIZE_CITY = "size_city";
		public static final String SIZE_TIME = "size_time";
		public static final String SIZE_DATE = "size_date";
		public static final String SIZE_TEMP = "size_temp";
		public static final String SIZE_CONTENT = "size_content";		
		public static final String SIZE_WEEK_ICON = "size_week_icon";
		public static final String SIZE_WEEK_DATE = "size_week_date";	
		public static final String SIZE_WEEK_TEMP = "size_week_temp";
		
		public static final String ENABLE_WORLD_TIME = "enable_world_time";
		public static final String DAYS_WEEK = "days_week";
		public static final String ENABLE_SHORTCUT = "enable_shortcut";

		public static final String CUS_CITY = "cus_city";		
		public static final String CUS_TIME = "cus_time";
		public static final String CUS_DATE = "cus_date";
		public static final String CUS_TEMP = "cus_temp";
		
		public static final String ICON_SET = "icon_set";

        public static final String WEATHER_FAVORITE_PAGE = "favorite_page";

		public static final String GRID_IDX = "gridIdx";	
		public static final String GRID_CITY = "gridCity";		
		public static final String GRID_SRC = "gridSrc";
		public static final String GRID_NEXT_IDX = "gridNextIdx";
		public static final String GRID_PREV_IDX = "gridPrevIdx";		
		public static final String GRID_WIND = "gridWind";
		public static final String GRID_WEA_VALUE = "gridWeaValue";
		public static final String GRID_TIMEZONE_ID = "gridTimeZoneId";
		public static final String GRID_SERVER_TIME = "gridServerTime";
		public static final String GRID_USERTIME_IN_MILLIS = "gridUserTimeInMillis";
		public static final String GRID_FULLTIME = "gridFullTime";
		public static final String GRID_SUNRISE = "gridSunrise";
		public static final String GRID_SUNSET = "gridSunset";
		public static final String GRID_TEMP = "gridTemp";
		public static final String GRID_IMG = "gridImg";
		public static final String GRID_HUMI = "gridHumi";
		public static final String GRID_PRESS = "gridPress";
		public static final String GRID_CLOUD = "gridCloud";
		public static final String GRID_ONUPDATE_TIME = "gridOnupdateTime";

		/**
		 * Name of the companion package's preference file, not a key inside it.
		 */
		public static final String WORLD_PREF = "pro_world_preference";
		public static final String SYS_LANG_COUNTRY = "SYS_LANG_COUNTRY";
		public static final String SYS_LANG_CITY = "SYS_LANG_CITY";
		public static final String PREF_TEMP_UNIT = "pref_temp_unit";
		public static final String PREF_WIND_UNIT = "pref_wind_unit";
		public static final String PREF_PRESS_UNIT = "pref_press_unit";
		public static final String PREF_TIME_MODE = "pref_time_mode";
		public static final String PREF_LANG = "pref_lang";
		public static final String WORLDTIME_SERVERTIME = "worldtime_serverTime";
		public static final String WORLDTIME_USERTIMEINMILLIS = "worldtime_userTimeInMillis";
	}
	
	/**
	 * Looks up the stored color for one element, chosen by matching settType against each SettType
	 * value. ICON and WEEK_ICON have no color key and give 0, as does a settType that no value
	 * matches. BG defaults to Color.BLACK and the others to Color.WHITE. The value is read through
	 * the long getter and cast back, because the int setter writes a long.
	 */
	public static int getColor(Context context, int widgetId, int settType) {		
		int rstColor = 0;
		
		for (WidgetSystem$SettType wdgSettType : WidgetSystem$SettType.values()) {
			if (wdgSettType.getValue() == settType) {
				switch (wdgSettType) {
				case ICON:
					break;
				case CITY:
					rstColor = (int) WidgetSystem
							.getDefSharedPref(context, widgetId,
									WidgetSharePref.COLOR_CITY, Color.WHITE);
					break;
				case TIME:
					rstColor = (int) WidgetSystem
							.getDefSharedPref(context, widgetId,
									WidgetSharePref.COLOR_TIME, Color.WHITE);
					break;
				case DATE:
					rstColor = (int) WidgetSystem
							.getDefSharedPref(context, widgetId,
									WidgetSharePref.COLOR_DATE, Color.WHITE);
					break;
				case TEMP:					
					rstColor = (int) WidgetSystem
							.getDefSharedPref(context, widgetId,
									WidgetSharePref.COLOR_TEMP, Color.WHITE);
					break;
				case CONTENT:
					rstColor = (int) WidgetSystem
							.getDefSharedPref(context, widgetId,
									WidgetSharePref.COLOR_CONTENT, Color.WHITE);
					break;
				case WEEK_ICON:
					break;
				case WEEK_DATE:
					rstColor = (int) WidgetSystem.getDefSharedPref(context, widgetId,
							WidgetSharePref.COLOR_WEEK_DATE, Color.WHITE);					
					break;
				case WEEK_TEMP:					
					rstColor = (int) WidgetSystem.getDefSharedPref(context, widgetId,
							WidgetSharePref.COLOR_WEEK_TEMP, Color.WHITE);				
					break;
				case BG:
					rstColor = (int) WidgetSystem.getDefSharedPref(context, widgetId,
							WidgetSharePref.COLOR_BG, Color.BLACK);
				
				break;
				}
			}
		}			
		
		return rstColor;
	}

	/**
	 * Writes the color under the element's per-widget key. ICON, WEEK_ICON and unmatched types
	 * store nothing, so a later getColor for them still returns 0.
	 */
	public static void setColor(Context context, int widgetId, int color, int settType) {
		for (WidgetSystem$SettType wdgSettType : WidgetSystem$SettType.values()) {
			if (wdgSettType.getValue() == settType) {
				switch (wdgSettType) {
				case ICON: 
					break;
				case CITY:  
					setDefSharedPref(context, widgetId, WidgetSharePref.COLOR_CITY, color);
					break;
				case TIME:					
					setDefSharedPref(context, widgetId, WidgetSharePref.COLOR_TIME, color);
					break;
				case DATE:					
					setDefSharedPref(context, widgetId, WidgetSharePref.COLOR_DATE, color);					
					break;
				case TEMP: 
					setDefSharedPref(context, widgetId, WidgetSharePref.COLOR_TEMP, color);
					break;
				case CONTENT: 
					setDefSharedPref(context, widgetId, WidgetSharePref.COLOR_CONTENT, color);
					break;
				case WEEK_ICON: 					
					break;
				case WEEK_DATE: 
					setDefSharedPref(context, widgetId, WidgetSharePref.COLOR_WEEK_DATE, color);					
					break;
				case WEEK_TEMP: 
					setDefSharedPref(context, widgetId, WidgetSharePref.COLOR_WEEK_TEMP, color);					
					break;
				case BG: 
					setDefSharedPref(context, widgetId, WidgetSharePref.COLOR_BG, color);
					break;
				}
			}
		}
	}
	
	/**
	 * Same lookup as getColor, but for opacity. Every element that has an alpha key defaults to
	 * 255; ICON, WEEK_ICON and unmatched types return 0.
	 */
	public static int getAlpha(Context context, int widgetId, int settType) {		
		int rstAlpha = 0;
		
		for (WidgetSystem$SettType wdgSettType : WidgetSystem$SettType.values()) {
			if (wdgSettType.getValue() == settType) {
				switch (wdgSettType) {
				case ICON:
					break;
				case CITY:
					rstAlpha = (int) WidgetSystem
							.getDefSharedPref(context, widgetId,
									WidgetSharePref.ALPHA_CITY, 255);
					break;
				case TIME:
					rstAlpha = (int) WidgetSystem
							.getDefSharedPref(context, widgetId,
									WidgetSharePref.ALPHA_TIME, 255);
					break;
				case DATE:
					rstAlpha = (int) WidgetSystem
							.getDefSharedPref(context, widgetId,
									WidgetSharePref.ALPHA_DATE, 255);
					break;
				case TEMP:					
					rstAlpha = (int) WidgetSystem
							.getDefSharedPref(context, widgetId,
									WidgetSharePref.ALPHA_TEMP, 255);
					break;
				case CONTENT:
					rstAlpha = (int) WidgetSystem
							.getDefSharedPref(context, widgetId,
									WidgetSharePref.ALPHA_CONTENT, 255);
					break;
				case WEEK_ICON:
					break;
				case WEEK_DATE:
					rstAlpha = (int) WidgetSystem.getDefSharedPref(context, widgetId,
							WidgetSharePref.ALPHA_WEEK_DATE, 255);					
					break;
				case WEEK_TEMP:					
					rstAlpha = (int) WidgetSystem.getDefSharedPref(context, widgetId,
							WidgetSharePref.ALPHA_WEEK_TEMP, 255);				
					break;
				case BG:
					rstAlpha = (int) WidgetSystem.getDefSharedPref(context, widgetId,
							WidgetSharePref.ALPHA_BG, 255);
				
				break;
				}
			}
		}			
		
		return rstAlpha;
	}

	/**
	 * Stores opacity per widget; like setColor, it ignores ICON and WEEK_ICON.
	 */
	public static void setAlpha(Context context, int widgetId, int alpha, int settType) {
		for (WidgetSystem$SettType wdgSettType : WidgetSystem$SettType.values()) {
			if (wdgSettType.getValue() == settType) {
				switch (wdgSettType) {
				case ICON: 
					break;
				case CITY:  
					setDefSharedPref(context, widgetId, WidgetSharePref.ALPHA_CITY, alpha);
					break;
				case TIME:					
					setDefSharedPref(context, widgetId, WidgetSharePref.ALPHA_TIME, alpha);
					break;
				case DATE:					
					setDefSharedPref(context, widgetId, WidgetSharePref.ALPHA_DATE, alpha);					
					break;
				case TEMP: 
					setDefSharedPref(context, widgetId, WidgetSharePref.ALPHA_TEMP, alpha);
					break;
				case CONTENT: 
					setDefSharedPref(context, widgetId, WidgetSharePref.ALPHA_CONTENT, alpha);
					break;
				case WEEK_ICON: 					
					break;
				case WEEK_DATE: 
					setDefSharedPref(context, widgetId, WidgetSharePref.ALPHA_WEEK_DATE, alpha);					
					break;
				case WEEK_TEMP: 
					setDefSharedPref(context, widgetId, WidgetSharePref.ALPHA_WEEK_TEMP, alpha);					
					break;
				case BG: 
					setDefSharedPref(context, widgetId, WidgetSharePref.ALPHA_BG, alpha);
					break;
				}
			}
		}
	}
	
	/**
	 * Returns the stored size, defaulting to the matching WidgetSystem$DefUI value. BG has no case
	 * here, so it and any unmatched settType give 0.
	 */
	public static int getSize(Context context, int widgetId, int settType) {		
		int rstSize = 0;
		
		for (WidgetSystem$SettType wdgSettType : WidgetSystem$SettType.values()) {
			if (wdgSettType.getValue() == settType) {
				switch (wdgSettType) {
				case ICON:					
					rstSize = (int) WidgetSystem.getDefSharedPref(context, widgetId, WidgetSharePref.SIZE_ICON, WidgetSystem$DefUI.ICON.getValue());
					break;
				case CITY:					
					rstSize = (int) WidgetSystem.getDefSharedPref(context, widgetId, WidgetSharePref.SIZE_CITY, WidgetSystem$DefUI.CITY.getValue());					
					break;
				case TIME:					
					rstSize = (int) WidgetSystem.getDefSharedPref(context, widgetId, WidgetSharePref.SIZE_TIME, WidgetSystem$DefUI.TIME.getValue());
					break;
				case DATE:					
					rstSize = (int) WidgetSystem.getDefSharedPref(context, widgetId, WidgetSharePref.SIZE_DATE, WidgetSystem$DefUI.DATE.getValue());
					break;
				case TEMP:					
					rstSize = (int) WidgetSystem.getDefSharedPref(context, widgetId, WidgetSharePref.SIZE_TEMP, WidgetSystem$DefUI.TEMP.getValue());
					break;
				case CONTENT:					
					rstSize = (int) WidgetSystem.getDefSharedPref(context, widgetId, WidgetSharePref.SIZE_CONTENT, WidgetSystem$DefUI.CONTENT.getValue());
					break;
				case WEEK_ICON:					
					rstSize = (int) WidgetSystem.getDefSharedPref(context, widgetId, WidgetSharePref.SIZE_WEEK_ICON, WidgetSystem$DefUI.WEEK_ICON.getValue());
					break;
				case WEEK_DATE:
					rstSize = (int) WidgetSystem.getDefSharedPref(context, widgetId, WidgetSharePref.SIZE_WEEK_DATE, WidgetSystem$DefUI.WEEK_DATE.getValue());					
					break;
				case WEEK_TEMP:					
					rstSize = (int) WidgetSystem.getDefSharedPref(context, widgetId, WidgetSharePref.SIZE_WEEK_TEMP, WidgetSystem$DefUI.WEEK_TEMP.getValue());			
					break;
				}
			}
		}	

		return rstSize;
	}
	
	/**
	 * Stores the size per widget for each element except BG, which has no size key.
	 */
	public static void setSize(Context context, int widgetId, int size, int settType) {
		for (WidgetSystem$SettType wdgSettType : WidgetSystem$SettType.values()) {
			if (wdgSettType.getValue() == settType) {
				switch (wdgSettType) {
				case ICON: 					
					setDefSharedPref(context, widgetId, WidgetSharePref.SIZE_ICON, size);					
					break;
				case CITY:  					
					setDefSharedPref(context, widgetId, WidgetSharePref.SIZE_CITY, size);					
					break;
				case TIME:					
					setDefSharedPref(context, widgetId, WidgetSharePref.SIZE_TIME, size);					
					break;
				case DATE:					
					setDefSharedPref(context, widgetId, WidgetSharePref.SIZE_DATE, size);					
					break;
				case TEMP: 					
					setDefSharedPref(context, widgetId, WidgetSharePref.SIZE_TEMP, size);					
					break;
				case CONTENT: 					
					setDefSharedPref(context, widgetId, WidgetSharePref.SIZE_CONTENT, size);					
					break;
				case WEEK_ICON: 					
					setDefSharedPref(context, widgetId, WidgetSharePref.SIZE_WEEK_ICON, size);					
					break;
				case WEEK_DATE: 					
					setDefSharedPref(context, widgetId, WidgetSharePref.SIZE_WEEK_DATE, size);					
					break;
				case WEEK_TEMP: 					
					setDefSharedPref(context, widgetId, WidgetSharePref.SIZE_WEEK_TEMP, size);					
					break;
				}
			}
		}
	}
	
	/**
	 * Maps a numeric source string to its label drawable; for example, the value of
	 * MyFunc.WEA_SRC.OWM gives R.drawable.label_owm. The string is parsed on each loop pass, so a
	 * non-numeric wea_src throws NumberFormatException, and a number that no source carries
	 * returns 0.
	 */
	public static int getWeaSrcRes(String wea_src) {
		int rstId = 0;
		
		for (MyFunc.WEA_SRC src : MyFunc.WEA_SRC.values()) {
            if (src.getVal() == Integer.parseInt(wea_src)) {
                switch (src) {
				case NONE:
					rstId = R.drawable.label_weatherapi;
					break;
				case OWM:
					rstId = R.drawable.label_owm;
					break;
				case MET:
					rstId = R.drawable.label_metno;
					break;
				case NWS:
					rstId = R.drawable.label_nws;
					break;
				case CWB:
					rstId = R.drawable.label_cwb;
					break;
				case FIO:
					rstId = R.drawable.label_forecast;
					break;
				}
			}
		}
		return rstId;
	}
	
	/**
	 * Global setter: the key is used as given, with no widget suffix, and commit writes
	 * synchronously before returning.
	 */
	public static void setDefSharedPref(Context context, String key, int value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static void setDefSharedPref(Context context, String key, String value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * The widgetId overloads store under key + "_" + widgetId, so reads must pass the same key and
	 * id to find the value.
	 */
	public static void setDefSharedPref(Context context, int widgetId, String key, boolean value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean(key + "_" + widgetId, value);
		editor.commit();
	}
	
	public static void setDefSharedPref(Context context, int widgetId, String key, String value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(key + "_" + widgetId, value);
		editor.commit();
	}

	public static void setDefSharedPref(Context context, int widgetId, String key, long value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putLong(key + "_" + widgetId, value);
		editor.commit();
	}
	
	/**
	 * Stores the int with putLong so the long getter below can read it back. Reading such a key
	 * with getInt would throw ClassCastException. Example: setDefSharedPref(ctx, 5, SIZE_CITY, 18)
	 * stores 18L under size_city_5, and getSize casts it back to 18.
	 */
	public static void setDefSharedPref(Context context, int widgetId, String key, int value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putLong(key + "_" + widgetId, value);
		editor.commit();
	}
	
	public static String getDefSharedPref(Context context, String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
	}
	
	/**
	 * The boolean overload reads key + "_" + widgetId; PREF_TIME_MODE and ENABLE_WORLD_TIME are
	 * read this way in updateFullTime.
	 */
	public static boolean getDefSharedPref(Context context, int widgetId, String key, boolean defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key + "_" + widgetId, defValue);
	}

	public static String getDefSharedPref(Context context, int widgetId, String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key + "_" + widgetId, defValue);
	}
	
	/**
	 * Also the reader for values written by the int setter, since those are stored as long.
	 */
	public static long getDefSharedPref(Context context, int widgetId, String key, long defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getLong(key + "_" + widgetId, defValue);
	}

    /**
     * Removes one per-widget key; removing a key that is absent changes nothing.
     */
    public static void remDefSharedPref(Context context, int widgetId, String key) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.remove(key + "_" + widgetId);
        editor.commit();
    }

	/**
	 * Clears the whole default preference file, including every widget's keys and the id lists
	 * saved by stopTimer.
	 */
	public static void clrAllDefSharedPref(Context context) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.clear();
		editor.commit();
	}
	
	/**
	 * Drops one widget's customization keys, so later reads fall back to the defaults in getColor,
	 * getAlpha and getSize. CUS_CITY and CUS_TEMP are not in this list and stay stored.
	 */
	public static void remCusDefSharedPref(Context context, int widgetId) {
		remDefSharedPref(context, widgetId, WidgetSharePref.COLOR_CITY);
		remDefSharedPref(context, widgetId, WidgetSharePref.COLOR_TIME);
		remDefSharedPref(context, widgetId, WidgetSharePref.COLOR_DATE);
		remDefSharedPref(context, widgetId, WidgetSharePref.COLOR_TEMP);
		remDefSharedPref(context, widgetId, WidgetSharePref.COLOR_CONTENT);
		remDefSharedPref(context, widgetId, WidgetSharePref.COLOR_WEEK_DATE);
		remDefSharedPref(context, widgetId, WidgetSharePref.COLOR_WEEK_TEMP);
		remDefSharedPref(context, widgetId, WidgetSharePref.COLOR_BG);
		remDefSharedPref(context, widgetId, WidgetSharePref.ALPHA_CITY);
		remDefSharedPref(context, widgetId, WidgetSharePref.ALPHA_TIME);
		remDefSharedPref(context, widgetId, WidgetSharePref.ALPHA_DATE);
		remDefSharedPref(context, widgetId, WidgetSharePref.ALPHA_TEMP);
		remDefSharedPref(context, widgetId, WidgetSharePref.ALPHA_CONTENT);
		remDefSharedPref(context, widgetId, WidgetSharePref.ALPHA_WEEK_DATE);
		remDefSharedPref(context, widgetId, WidgetSharePref.ALPHA_WEEK_TEMP);
		remDefSharedPref(context, widgetId, WidgetSharePref.ALPHA_BG);
		remDefSharedPref(context, widgetId, WidgetSharePref.SIZE_ICON);
		remDefSharedPref(context, widgetId, WidgetSharePref.SIZE_CITY);
		remDefSharedPref(context, widgetId, WidgetSharePref.SIZE_TIME);
		remDefSharedPref(context, widgetId, WidgetSharePref.SIZE_DATE);
		remDefSharedPref(context, widgetId, WidgetSharePref.SIZE_TEMP);
		remDefSharedPref(context, widgetId, WidgetSharePref.SIZE_CONTENT);
		remDefSharedPref(context, widgetId, WidgetSharePref.SIZE_WEEK_ICON);
		remDefSharedPref(context, widgetId, WidgetSharePref.SIZE_WEEK_DATE);
		remDefSharedPref(context, widgetId, WidgetSharePref.SIZE_WEEK_TEMP);
		remDefSharedPref(context, widgetId, WidgetSharePref.ENABLE_WORLD_TIME);
		remDefSharedPref(context, widgetId, WidgetSharePref.DAYS_WEEK);
		remDefSharedPref(context, widgetId, WidgetSharePref.ENABLE_SHORTCUT);
		remDefSharedPref(context, widgetId, WidgetSharePref.CUS_TIME);
		remDefSharedPref(context, widgetId, WidgetSharePref.CUS_DATE);
	}
	
	/**
	 * Removes the widget's language and time mode, its appearance and toggle keys, and its cached
	 * GRID_* weather and time state. Afterwards every per-widget read falls back to its default.
	 */
	public static void remBasicDefSharedPref(Context context, int widgetId, String className) {
		remDefSharedPref(context, widgetId, WidgetSharePref.SYS_LANG_COUNTRY);
		remDefSharedPref(context, widgetId, WidgetSharePref.SYS_LANG_CITY);
		remDefSharedPref(context, widgetId, WidgetSharePref.PREF_TIME_MODE);
		remDefSharedPref(context, widgetId, WidgetSharePref.COLOR_CITY);
		remDefSharedPref(context, widgetId, WidgetSharePref.COLOR_TIME);
		remDefSharedPref(context, widgetId, WidgetSharePref.COLOR_DATE);
		remDefSharedPref(context, widgetId, WidgetSharePref.COLOR_TEMP);
		remDefSharedPref(context, widgetId, WidgetSharePref.COLOR_CONTENT);	
		remDefSharedPref(context, widgetId, WidgetSharePref.COLOR_WEEK_DATE);
		remDefSharedPref(context, widgetId, WidgetSharePref.COLOR_WEEK_TEMP);
		remDefSharedPref(context, widgetId, WidgetSharePref.COLOR_BG);
		remDefSharedPref(context, widgetId, WidgetSharePref.ALPHA_CITY);
		remDefSharedPref(context, widgetId, WidgetSharePref.ALPHA_TIME);
		remDefSharedPref(context, widgetId, WidgetSharePref.ALPHA_DATE);
		remDefSharedPref(context, widgetId, WidgetSharePref.ALPHA_TEMP);
		remDefSharedPref(context, widgetId, WidgetSharePref.ALPHA_CONTENT);	
		remDefSharedPref(context, widgetId, WidgetSharePref.ALPHA_WEEK_DATE);
		remDefSharedPref(context, widgetId, WidgetSharePref.ALPHA_WEEK_TEMP);
		remDefSharedPref(context, widgetId, WidgetSharePref.ALPHA_BG);
		remDefSharedPref(context, widgetId, WidgetSharePref.SIZE_ICON);
		remDefSharedPref(context, widgetId, WidgetSharePref.SIZE_CITY);
		remDefSharedPref(context, widgetId, WidgetSharePref.SIZE_TIME);
		remDefSharedPref(context, widgetId, WidgetSharePref.SIZE_DATE);
		remDefSharedPref(context, widgetId, WidgetSharePref.SIZE_TEMP);
		remDefSharedPref(context, widgetId, WidgetSharePref.SIZE_CONTENT);
		remDefSharedPref(context, widgetId, WidgetSharePref.SIZE_WEEK_ICON);
		remDefSharedPref(context, widgetId, WidgetSharePref.SIZE_WEEK_DATE);
		remDefSharedPref(context, widgetId, WidgetSharePref.SIZE_WEEK_TEMP);
		remDefSharedPref(context, widgetId, WidgetSharePref.ENABLE_WORLD_TIME);
		remDefSharedPref(context, widgetId, WidgetSharePref.DAYS_WEEK);
		remDefSharedPref(context, widgetId, WidgetSharePref.ENABLE_SHORTCUT);		
		remDefSharedPref(context, widgetId, WidgetSharePref.CUS_TIME);
		remDefSharedPref(context, widgetId, WidgetSharePref.CUS_DATE);
		remDefSharedPref(context, widgetId, WidgetSharePref.GRID_IDX);
		remDefSharedPref(context, widgetId, WidgetSharePref.GRID_CITY);
		remDefSharedPref(context, widgetId, WidgetSharePref.GRID_SRC);
		remDefSharedPref(context, widgetId, WidgetSharePref.GRID_NEXT_IDX);
		remDefSharedPref(context, widgetId, WidgetSharePref.GRID_PREV_IDX);
		remDefSharedPref(context, widgetId, WidgetSharePref.GRID_WIND);
		remDefSharedPref(context, widgetId, WidgetSharePref.GRID_WEA_VALUE);
		remDefSharedPref(context, widgetId, WidgetSharePref.GRID_TIMEZONE_ID);
		remDefSharedPref(context, widgetId, WidgetSharePref.GRID_SERVER_TIME);
		remDefSharedPref(context, widgetId, WidgetSharePref.GRID_USERTIME_IN_MILLIS);
		remDefSharedPref(context, widgetId, WidgetSharePref.GRID_FULLTIME);
		remDefSharedPref(context, widgetId, WidgetSharePref.GRID_SUNRISE);
		remDefSharedPref(context, widgetId, WidgetSharePref.GRID_SUNSET);
		remDefSharedPref(context, widgetId, WidgetSharePref.GRID_TEMP);
		remDefSharedPref(context, widgetId, WidgetSharePref.GRID_HUMI);
		remDefSharedPref(context, widgetId, WidgetSharePref.GRID_PRESS);
		remDefSharedPref(context, widgetId, WidgetSharePref.GRID_CLOUD);
		remDefSharedPref(context, widgetId, WidgetSharePref.GRID_IMG);
		remDefSharedPref(context, widgetId, WidgetSharePref.GRID_ONUPDATE_TIME);
		
		// Only this class name also has per-day forecast keys. For widget 9 and day 2, the removed
		// keys are gridDay_2_9, gridTemp_2_9 and gridImg_2_9, since remDefSharedPref appends the
		// id after the day suffix.
		if (className.equals("com.velterex.icsomething.widget.black.Widget_black_2_2")) {
			for (int i = 1; i <= MyFunc.forecastDay; i++) {
				remDefSharedPref(context, widgetId, "gridDay_" + i);
				remDefSharedPref(context, widgetId, WidgetSharePref.GRID_TEMP + "_" + i);
				remDefSharedPref(context, widgetId, WidgetSharePref.GRID_IMG + "_" + i);
			}							
		}
	}
	
	/**
	 * Reports the companion as installed when the package manager resolves at least one activity
	 * for an intent restricted to AUTHORITY_PRO, and returns null otherwise. Every readOther and
	 * setOther helper and every provider lookup goes through this, so they only ever target the
	 * pro package.
	 */
	public static String getInstdPkgName(Context context) {
		List<ResolveInfo> list;
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent().setPackage(ICWeatherPackage.AUTHORITY_PRO);
		list = pm.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
		// A null result list is handled the same as an empty one.
		if (list != null && list.size() >= 1) {
			return ICWeatherPackage.AUTHORITY_PRO;
		}
		
		return null;
	}

    /**
     * Same probe as getInstdPkgName, but for the trial package name.
     */
    public static String getTrialPkgName(Context context) {
        List<ResolveInfo> list;
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent().setPackage(ICWeatherPackage.AUTHORITY_TRIAL);
        list = pm.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        if (list != null && list.size() >= 1) {
            return ICWeatherPackage.AUTHORITY_TRIAL;
        }

        return null;
    }

	/**
	 * Reads a JSON array string from the companion's WORLD_PREF file. Returns null when the
	 * companion is absent or its context cannot be created, and an empty list when the key is
	 * missing or the JSON does not parse; otherwise it returns one string per element.
	 * setIntentExtra treats null and empty the same way.
	 */
	public static ArrayList<String> readOtherStringArrayPref(Context context, String key) {
        ArrayList<String> tempArr = null;
        String instdPkgName = getInstdPkgName(context);
        if (instdPkgName == null) {
            return tempArr;
        }

		Context ctx;
		try {
			// The foreign package context is used only to open the companion's preference file.
			ctx = context.createPackageContext(instdPkgName, Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("readOtherStringArrayPref", "Not found this package");
			return tempArr;
		}
		// MODE_MULTI_PROCESS makes the preferences reload from disk, so values the companion wrote
		// in its own process are seen.
		final String VALUES = ctx.getSharedPreferences(WidgetSharePref.WORLD_PREF, Context.MODE_MULTI_PROCESS).getString(key, null);
        tempArr = new ArrayList<String>();
		if (VALUES != null) {
			try {
				// A malformed string throws here, before any element is added, so the list comes
				// back empty rather than partly filled.
				JSONArray json = new JSONArray(VALUES);
				for (int i = 0; i < json.length(); i++) {
					tempArr.add(json.optString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return tempArr;
	}
    
    /**
     * Reads one boolean from the companion's WORLD_PREF file, returning defValue when the
     * companion is absent or its context cannot be created. The String, long and int overloads
     * below follow the same steps with the matching getter.
     */
    public static boolean readOtherAppPref(Context context, String key, boolean defValue) {
        Context ctx;
        try {
            String instdPkgName = getInstdPkgName(context);
            if (instdPkgName == null) {
                return defValue;
            }

            ctx = context.createPackageContext(instdPkgName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("readOtherAppPref", "Not found this package");
            return defValue;
        }

        // A stored value of another type under this key throws ClassCastException rather than
        // returning defValue.
        defValue = ctx.getSharedPreferences(WidgetSharePref.WORLD_PREF, Context.MODE_MULTI_PROCESS).getBoolean(key, defValue);
        return defValue;
    }

    public static String readOtherAppPref(Context context, String key, String defValue) {
        Context ctx;
        try {
            String instdPkgName = getInstdPkgName(context);
            if (instdPkgName == null) {
                return defValue;
            }

            ctx = context.createPackageContext(instdPkgName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("readOtherAppPref", "Not found this package");
            return defValue;
        }

        defValue = ctx.getSharedPreferences(WidgetSharePref.WORLD_PREF, Context.MODE_MULTI_PROCESS).getString(key, defValue);
        return defValue;
    }

    public static long readOtherAppPref(Context context, String key, long defValue) {
        Context ctx;
        try {
            String instdPkgName = getInstdPkgName(context);
            if (instdPkgName == null) {
                return defValue;
            }

            ctx = context.createPackageContext(instdPkgName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("readOtherAppPref", "Not found this package");
            return defValue;
        }

        defValue = ctx.getSharedPreferences(WidgetSharePref.WORLD_PREF, Context.MODE_MULTI_PROCESS).getLong(key, defValue);
        return defValue;
    }

    public static int readOtherAppPref(Context context, String key, int defValue) {
        Context ctx;
        try {
            String instdPkgName = getInstdPkgName(context);
            if (instdPkgName == null) {
                return defValue;
            }

            ctx = context.createPackageContext(instdPkgName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("readOtherAppPref", "Not found this package");
            return defValue;
        }

        defValue = ctx.getSharedPreferences(WidgetSharePref.WORLD_PREF, Context.MODE_MULTI_PROCESS).getInt(key, defValue);
        return defValue;
    }

	/**
	 * Writes a string into the companion's WORLD_PREF file through its package context. When the
	 * companion is absent, the call returns without storing anything.
	 */
	public static void setOtherAppPref(Context context, String key, String value) {
        Context ctx;
        try {
            String instdPkgName = getInstdPkgName(context);
            if (instdPkgName == null) {
                return;
            }

            ctx = context.createPackageContext(instdPkgName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("readOtherAppPref", "Not found this package");
            return;
        }

		SharedPreferences.Editor editor = ctx.getSharedPreferences(WidgetSharePref.WORLD_PREF, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

    /**
     * Long counterpart of the setter above, with the same early return when the companion is
     * missing.
     */
    public static void setOtherAppPref(Context context, String key, long value) {
        Context ctx;
        try {
            String instdPkgName = getInstdPkgName(context);
            if (instdPkgName == null) {
                return;
            }
            
            ctx = context.createPackageContext(instdPkgName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("readOtherAppPref", "Not found this package");
            return;
        }

        SharedPreferences.Editor editor = ctx.getSharedPreferences(WidgetSharePref.WORLD_PREF, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

	/**
	 * Returns 0.0 when the package is not installed, since version keeps its initial value. A
	 * versionName that does not start with a digit is left unchanged by the regex, and parseFloat
	 * then throws NumberFormatException.
	 */
	public static float getVersionName(PackageManager pm, String packageName) {
		String version = "0.0";
		try {
			PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Only the leading major.minor part is a number: "1.2.3" and "2.0-beta" give 1.2 and 2.0.
		return Float.parseFloat(version.replaceFirst("^(\\d+(\\.\\d+)?).*", "$1"));
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity, such as the receiver
	 * context that a widget click arrives with.
	 */
	public static void StartActivity(Context context, Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Same launch, with one int extra added under key.
	 */
	public static void StartActivity(Context context, Class<?> cls, String key, int val) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(key, val);
		context.startActivity(intent);
	}

	/**
	 * True exactly when getInstdPkgName finds the pro package.
	 */
	public static boolean isAPPExist(Context context) {
		return (getInstdPkgName(context) != null);
	}

	/**
	 * Sorts the companion's state into four cases: package missing; provider returned no cursor; a
	 * cursor with no rows in wea_rec; or a cursor with rows. The selection argument is a whole SQL
	 * statement, so how it is applied depends on the companion's provider.
	 */
	public static WidgetSystem$DBSTATUS isDBExist(Context context) {
		String authority = getInstdPkgName(context);
		WidgetSystem$DBSTATUS rstCode;
		
		if (authority == null) {
			rstCode = WidgetSystem$DBSTATUS.APP_NOT_EXIST;			
		} else {
			final Cursor c = context.getContentResolver().query(Uri.parse("content://" + authority + "/" + ALL_DATABASE.DATABASE_REC + 
					"/" + REC_TABLE.WEA_REC + "/1"), null, "select contiCode from " + REC_TABLE.WEA_REC, null, null);
			if (c == null) {
				rstCode = WidgetSystem$DBSTATUS.DB_NOT_EXIST;
			} else {
				// The cursor is closed only on this branch, because the other branch has none to
				// close.
				rstCode = ((c.getCount() == 0) ? WidgetSystem$DBSTATUS.DB_EXIST_REC_NOT_EXIST : WidgetSystem$DBSTATUS.DB_EXIST_REC_EXIST);
				c.close();
			}
		}
		return rstCode;
	}

	/**
	 * Looks up a wind code in the companion's weatherConditionCodes table and returns the column
	 * mean_ plus language, for example mean_fr for "fr". Any missing piece gives NA: no cursor, no
	 * matching row, or a null cell. A null wind becomes the text null through String.valueOf and
	 * is matched as that text.
	 */
	public static String getWindName(Context context, String wind,
			String language) {
		String rstWindDir = null;

		String authority = getInstdPkgName(context);
		// single quotes are doubled so the value cannot break out of the SQL literal
		String q = "select * from " + SYS_TABLE.WEATHER_CONDITION_CODES
				+ " where wid='"
				+ String.valueOf(wind).replace("'", "''") + "'";
		Uri uri = Uri.parse("content://" + authority + "/"
				+ ALL_DATABASE.DATABASE_SYS + "/"
				+ SYS_TABLE.WEATHER_CONDITION_CODES + "/1");
		final Cursor c = context.getContentResolver()
				.query(uri, null, q, null, null);

		if (c == null) {
			rstWindDir = NA;
		} else {
			// Only the first matching row is used if several rows share the wid.
			if (c.moveToFirst()) {
				rstWindDir = c.getString(c
						.getColumnIndex("mean_" + language));
			}
			c.close();
			if (rstWindDir == null) {
				rstWindDir = NA;
			}
		}
		
		return rstWindDir;
	}

	/**
	 * Same query as getWindName against the same table, keyed by the icon name; the result falls
	 * back to NA in the same three cases.
	 */
	public static String getWeatherName(Context context, String iconName,
			String language) {
		String rstWeather = null;

		String authority = getInstdPkgName(context);
		// single quotes are doubled so the value cannot break out of the SQL literal
		String q = "select * from " + SYS_TABLE.WEATHER_CONDITION_CODES
				+ " where wid='"
				+ String.valueOf(iconName).replace("'", "''") + "'";
		Uri uri = Uri.parse("content://" + authority + "/"
				+ ALL_DATABASE.DATABASE_SYS + "/"
				+ SYS_TABLE.WEATHER_CONDITION_CODES + "/1");
		final Cursor c = context.getContentResolver()
				.query(uri, null, q, null, null);

		if (c == null) {
			rstWeather = NA;
		} else {
			if (c.moveToFirst()) {
				rstWeather = c.getString(c
						.getColumnIndex("mean_" + language));
			}
			c.close();
			if (rstWeather == null) {
				rstWeather = NA;
			}
		}
		
		return rstWeather;
	}
	
	/**
	 * Compares minutes since midnight. At 18:30, now is 1110; sunrise 06:15 gives 375 and sunset
	 * 18:45 gives 1125, so the result is true. The window is half-open: true at sunrise, false at
	 * sunset.
	 */
	public static boolean isDaytime(WorldTime worldtime, String sunrise, String sunset) {
		boolean rstIsDaytime = false;

		// getGridHour and getGridMinute must return numeric strings, or parseInt throws
		// NumberFormatException.
		int mapNowTime = Integer.parseInt(worldtime.getGridHour()) * 60 +
				Integer.parseInt(worldtime.getGridMinute());
		
		int mapSunrise = 0;
		// A value without a colon counts as 0, that is midnight. So a sunset without a colon makes
		// every time night, and a sunset earlier than sunrise also gives false throughout.
		if (sunrise.indexOf(":") != -1) {
			String[] sunriseAry = sunrise.split(":");
			mapSunrise = Integer.parseInt(sunriseAry[0]) * 60 + Integer.parseInt(sunriseAry[1]);
		}
		
		int mapSunset = 0;
		if (sunset.indexOf(":") != -1) {
			String[] sunsetAry = sunset.split(":");
			mapSunset = Integer.parseInt(sunsetAry[0]) * 60 + Integer.parseInt(sunsetAry[1]);
		}
		
		if (mapNowTime >= mapSunrise && mapNowTime < mapSunset) {
			rstIsDaytime = true;
		}
		
		return rstIsDaytime; 
	}
	
	/**
	 * Passes through the seven codes listed and maps any other code to en. setLangFromOther stores
	 * the result as SYS_LANG_CITY, while SYS_LANG_COUNTRY keeps the unmapped code.
	 */
	private static String getSysLangCity(String language) {	
		if (language.equals("en") || language.equals("tw") || language.equals("cn") || language.equals("jp") || language.equals("ko") ||
        language.equals("de") || language.equals("fr")) {
			return language;
		} else {
			return "en";
		}
	}
	
	/**
	 * Copies the time mode, language and server-time anchor from the companion into this widget's
	 * own keys, so updateFullTime can run from local preferences alone. When the companion is
	 * absent, each value takes its default: 24-hour mode, en, WorldTime.getMobiUTC and the current
	 * clock.
	 */
	public static void setLangFromOther(Context context, int widgetId) {
		final boolean PREF_TIME_MODE_SETTING = WidgetSystem.readOtherAppPref(context, WidgetSharePref.PREF_TIME_MODE, true);
		final String PREF_LANG_SETTING = WidgetSystem.readOtherAppPref(context, WidgetSharePref.PREF_LANG, "en");
		final String SERVER_TIME = WidgetSystem.readOtherAppPref(context, WidgetSharePref.WORLDTIME_SERVERTIME, WorldTime.getMobiUTC());
		final long USER_TIME_IN_MILLIS = WidgetSystem.readOtherAppPref(context, WidgetSharePref.WORLDTIME_USERTIMEINMILLIS, System.currentTimeMillis());

		String SYS_LANG_CITY = getSysLangCity(PREF_LANG_SETTING);
		
		setDefSharedPref(context, widgetId, WidgetSharePref.PREF_TIME_MODE, PREF_TIME_MODE_SETTING);
		setDefSharedPref(context, widgetId, WidgetSharePref.SYS_LANG_COUNTRY, PREF_LANG_SETTING);
		setDefSharedPref(context, widgetId, WidgetSharePref.SYS_LANG_CITY, SYS_LANG_CITY);
		setDefSharedPref(context, widgetId, WidgetSharePref.GRID_SERVER_TIME, SERVER_TIME);
		setDefSharedPref(context, widgetId, WidgetSharePref.GRID_USERTIME_IN_MILLIS, USER_TIME_IN_MILLIS);
		
		// Also updates the static NOW_LOCALE, which is shared by all widgets rather than stored
		// per widget.
		NOW_LOCALE = MyFunc.getLocale(PREF_LANG_SETTING);
	}
	
	/**
	 * 註冊REMOTE VIEW的EVENT
	 * @param scheme
	 * @param context
	 * @param widgetId
	 * @param appWidgetmanager
	 * @param remoteView
	 */
	public static RemoteViews registerRemoteviewEvent(String scheme, Context context, int widgetId, AppWidgetManager appWidgetmanager, RemoteViews remoteView) {		        

        Intent syncRefreshIntent = new Intent();
        syncRefreshIntent.setAction( WidgetSystem.Action.WIDGET_UPDATE);
        syncRefreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId );
        syncRefreshIntent.setData(Uri.withAppendedPath(Uri.parse(scheme + "://widget/id/"), String.valueOf(widgetId)));
        PendingIntent pendengRefreshIntent = PendingIntent.getBroadcast(context, EventCode.UPDATE.getValue(), syncRefreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The RemoteViews passed in is modified and returned, so the caller must still push it
        // with updateAppWidget for the clicks to take effect.
        remoteView.setOnClickPendingIntent(R.id.leftImg, pendengRefreshIntent);

        syncRefreshIntent = new Intent();
        syncRefreshIntent.setAction( WidgetSystem.Action.WIDGET_CONTACT);
        syncRefreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId );                
        syncRefreshIntent.setData(Uri.withAppendedPath(Uri.parse(scheme + "://widget/id/"), String.valueOf(widgetId)));
        pendengRefreshIntent = PendingIntent.getBroadcast(context, EventCode.CONTACT.getValue(), syncRefreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.contact, pendengRefreshIntent);
        
        syncRefreshIntent = new Intent();
        syncRefreshIntent.setAction( WidgetSystem.Action.WIDGET_SETT);
        syncRefreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId );                
        syncRefreshIntent.setData(Uri.withAppendedPath(Uri.parse(scheme + "://widget/id/"), String.valueOf(widgetId)));
        pendengRefreshIntent = PendingIntent.getBroadcast(context, EventCode.SETT.getValue(), syncRefreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.sett, pendengRefreshIntent);

        syncRefreshIntent = new Intent();
        syncRefreshIntent.setAction( WidgetSystem.Action.WIDGET_CALENDAR);
        syncRefreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId );                
        syncRefreshIntent.setData(Uri.withAppendedPath(Uri.parse(scheme + "://widget/id/"), String.valueOf(widgetId)));
        pendengRefreshIntent = PendingIntent.getBroadcast(context, EventCode.CALENDAR.getValue(), syncRefreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.world_time_calendar, pendengRefreshIntent);

        syncRefreshIntent = new Intent();
        syncRefreshIntent.setAction( WidgetSystem.Action.WIDGET_ALARM);
        syncRefreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId );                
        syncRefreshIntent.setData(Uri.withAppendedPath(Uri.parse(scheme + "://widget/id/"), String.valueOf(widgetId)));
        pendengRefreshIntent = PendingIntent.getBroadcast(context, EventCode.ALARM.getValue(), syncRefreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.world_time_alarm, pendengRefreshIntent);
        
        syncRefreshIntent = new Intent();
        syncRefreshIntent.setAction( WidgetSystem.Action.WIDGET_PREV);
        syncRefreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);                
        syncRefreshIntent.setData(Uri.withAppendedPath(Uri.parse(scheme + "://widget/id/"), String.valueOf(widgetId)));
        pendengRefreshIntent = PendingIntent.getBroadcast(context, EventCode.PREV.getValue(), syncRefreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.prev, pendengRefreshIntent);

        syncRefreshIntent = new Intent();
        syncRefreshIntent.setAction( WidgetSystem.Action.WIDGET_NEXT);
        syncRefreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);                
        syncRefreshIntent.setData(Uri.withAppendedPath(Uri.parse(scheme + "://widget/id/"), String.valueOf(widgetId)));
        pendengRefreshIntent = PendingIntent.getBroadcast(context, EventCode.NEXT.getValue(), syncRefreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.next, pendengRefreshIntent);

        syncRefreshIntent = new Intent();
        syncRefreshIntent.setAction( WidgetSystem.Action.WIDGET_MAIN);
        syncRefreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);                
        syncRefreshIntent.setData(Uri.withAppendedPath(Uri.parse(scheme + "://widget/id/"), String.valueOf(widgetId)));
        pendengRefreshIntent = PendingIntent.getBroadcast(context, EventCode.MAIN.getValue(), syncRefreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.main, pendengRefreshIntent);

        // The city, time, date and temperature texts also act as buttons, each sending its own
        // CUS_ action.
        syncRefreshIntent = new Intent();
        syncRefreshIntent.setAction( WidgetSystem.Action.WIDGET_CUS_CITY);
        syncRefreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);                
        syncRefreshIntent.setData(Uri.withAppendedPath(Uri.parse(scheme + "://widget/id/"), String.valueOf(widgetId)));
        pendengRefreshIntent = PendingIntent.getBroadcast(context, EventCode.CUS_CITY.getValue(), syncRefreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.cityname, pendengRefreshIntent);
        
        syncRefreshIntent = new Intent();
        syncRefreshIntent.setAction( WidgetSystem.Action.WIDGET_CUS_TIME);
        syncRefreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);                
        syncRefreshIntent.setData(Uri.withAppendedPath(Uri.parse(scheme + "://widget/id/"), String.valueOf(widgetId)));
        pendengRefreshIntent = PendingIntent.getBroadcast(context, EventCode.CUS_TIME.getValue(), syncRefreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.world_time_time, pendengRefreshIntent);

        syncRefreshIntent = new Intent();
        syncRefreshIntent.setAction( WidgetSystem.Action.WIDGET_CUS_DATE);
        syncRefreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);                
        syncRefreshIntent.setData(Uri.withAppendedPath(Uri.parse(scheme + "://widget/id/"), String.valueOf(widgetId)));
        pendengRefreshIntent = PendingIntent.getBroadcast(context, EventCode.CUS_DATE.getValue(), syncRefreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.world_time_date, pendengRefreshIntent);

        syncRefreshIntent = new Intent();
        syncRefreshIntent.setAction( WidgetSystem.Action.WIDGET_CUS_TEMP);
        syncRefreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);                
        syncRefreshIntent.setData(Uri.withAppendedPath(Uri.parse(scheme + "://widget/id/"), String.valueOf(widgetId)));
        pendengRefreshIntent = PendingIntent.getBroadcast(context, EventCode.CUS_TEMP.getValue(), syncRefreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.wtemp, pendengRefreshIntent);

		return remoteView;
	}
	
	/**
	 * Adds the city extras to a launch intent according to the first entry of the companion's
	 * favorite_page list. With no list or an empty one, both contiCode and idx are added. A first
	 * entry of 0 adds only contiCode, 1 adds only idx, and any other number adds neither. A
	 * non-numeric first entry throws NumberFormatException.
	 */
	public static Intent setIntentExtra(Context ctx, Intent intent, String idx, String contiCode) {
		ArrayList<String> ary = readOtherStringArrayPref(ctx, WidgetSharePref.WEATHER_FAVORITE_PAGE);
        if (ary == null) {
            intent = putIdxExtra(putContiCodeExtra(intent, contiCode), idx);
        } else if(ary.size()==0) {
            intent = putIdxExtra(putContiCodeExtra(intent, contiCode), idx);
        } else {
            switch(Integer.parseInt(ary.get(0).toString()))
            {
                case 0:
                    intent = putContiCodeExtra(intent, contiCode);                    
                    break;
                case 1:
                    intent = putIdxExtra(intent, idx);                    
                    break;
            }
        }        
        return intent;    
	}

	/**
	 * A null contiCode leaves the intent unchanged; otherwise the value is merged into the
	 * existing extras under the key contiCode.
	 */
	private static Intent putContiCodeExtra(Intent intent, String contiCode) {
		if(contiCode!=null) {
			Bundle bundle = new Bundle();
			bundle.putString("contiCode", contiCode);				
			intent.putExtras(bundle);
		}
		return intent;
	}
	
	/**
	 * Same as putContiCodeExtra, but for the key idx; a null idx adds nothing.
	 */
	private static Intent putIdxExtra(Intent intent, String idx) {
		if(idx!=null) {
			Bundle bundle = new Bundle();
			bundle.putString("idx", idx);				
			intent.putExtras(bundle);
		}
		return intent;
	}
	
	/**
	 * Stores the list as one JSON array string. An empty list stores null, which the editor treats
	 * as removing the key, so getStringArrayPref then returns an empty list.
	 */
	public static void setStringArrayPref(Context context, String key, ArrayList<String> values) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		JSONArray a = new JSONArray();
		for (int i = 0; i < values.size(); i++) {
			a.put(values.get(i));
		}
		if (!values.isEmpty()) {
			editor.putString(key, a.toString());
		} else {
			editor.putString(key, null);
		}
		editor.commit();
	}

	/**
	 * Never returns null: a missing key or unparsable JSON gives an empty list. A stored
	 * ["3","17"] yields the strings 3 and 17 in that order.
	 */
	public static ArrayList<String> getStringArrayPref(Context context, String key) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String json = prefs.getString(key, null);
		ArrayList<String> urls = new ArrayList<String>();
		if (json != null) {
			try {
				JSONArray a = new JSONArray(json);
				for (int i = 0; i < a.length(); i++) {
					String url = a.optString(i);
					urls.add(url);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return urls;
	}
	
    /**
     * Parses each string as an int, in order; any non-numeric entry throws NumberFormatException,
     * and no array is returned.
     */
    public static int[] convStrary2Intary (String[] strary) {
        int[] intary = new int[strary.length];
        for (int i=0; i<strary.length; i++) {
            intary[i]=Integer.parseInt(strary[i]);
        }
        return intary;
    }
	
	/**
	 * For each widget id that stopTimer saved under key, refreshes the stored full time, re-arms
	 * that widget's alarm, and pushes a new RemoteViews holding only the time text plus the click
	 * handlers. Ids come from the saved list, not from AppWidgetManager, so a widget added after
	 * that list was written is not covered here.
	 */
	public static void startTimer(String scheme, Context context, String key, int remoteViewId) {
		AppWidgetManager appWidgetmanager = null;
		RemoteViews remoteView = null;
		ArrayList<String> array = null;
			
		if ((array = getStringArrayPref(context, key)) != null) {	
			for (int id : convStrary2Intary(array.toArray(new String[0]))) {
				// updateFullTime must run before setAlarm, because setAlarm reads the
				// GRID_FULLTIME value just stored here to work out the seconds left in the minute.
				String fullTime = updateFullTime(context, id);
				
				setAlarm(scheme, context, id);
				
				appWidgetmanager = AppWidgetManager.getInstance(context);
				remoteView =new RemoteViews(context.getPackageName(), remoteViewId);
				remoteView.setTextViewText(R.id.gridTime, fullTime);
				// The handlers are registered again because a freshly built RemoteViews carries no
				// click intents from earlier updates.
				appWidgetmanager.updateAppWidget(id, registerRemoteviewEvent(scheme, context, id, appWidgetmanager, remoteView));
			}
		}
	}
	
	/**
	 * Builds a WorldTime from the widget's stored server time and millis anchor. It uses the
	 * widget's time zone when world time is on, and the device zone when it is off. It saves the
	 * full timestamp under GRID_FULLTIME, then returns the 24-hour text when PREF_TIME_MODE is
	 * true and the AM/PM text otherwise.
	 */
	public static String updateFullTime(Context ctx, int widgetId) {
        String serverTime = getDefSharedPref(ctx, widgetId, WidgetSharePref.GRID_SERVER_TIME, WorldTime.getMobiUTC());
        long userTimeInMillis = getDefSharedPref(ctx, widgetId, WidgetSharePref.GRID_USERTIME_IN_MILLIS, System.currentTimeMillis());
        // GRID_TIMEZONE_ID falls back to the device zone id, so a widget that never stored a zone
        // shows device-zone time even with world time on.
        String localeId = getDefSharedPref(ctx, widgetId, WidgetSharePref.GRID_TIMEZONE_ID, TimeZone.getDefault().getID());
        boolean isWorldTime = WidgetSystem.getDefSharedPref(ctx, widgetId, WidgetSharePref.ENABLE_WORLD_TIME, true);
        boolean timeMode = WidgetSystem.getDefSharedPref(ctx, widgetId, WidgetSharePref.PREF_TIME_MODE, true);//true為24小時制，false為12小時制

        // 取得世界時間
        WorldTime cityTime;

        if (!isWorldTime) {
            cityTime = new WorldTime(serverTime, TimeZone.getDefault().getID(), userTimeInMillis);
        } else {
            cityTime = new WorldTime(serverTime, localeId, userTimeInMillis);
        }

        WidgetSystem.setDefSharedPref(ctx, widgetId, WidgetSharePref.GRID_FULLTIME, cityTime.getGridFullTime());

        return (timeMode)?cityTime.getGridTime():cityTime.getGridTimeAmPm();
	}
	
	/**
	 * Saves the ids of every current instance of cls under key and cancels their update alarms;
	 * startTimer with the same key reverses this. With no instances, the previously saved list is
	 * left as it was, and the cancel loop does nothing.
	 */
	public static void stopTimer(String scheme, Context context, Class<?> cls, String key) {
		AppWidgetManager appWidgetmanager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = appWidgetmanager.getAppWidgetIds(new ComponentName(context, cls));
		
		if (appWidgetIds.length > 0) {
			// Turns the id array into strings through its printed form. [3, 17] splits on the
			// brackets into "" and "3, 17", and element 1 split on ", " gives "3" and "17".
			ArrayList<String> array = new ArrayList<String>(Arrays.asList(Arrays.toString(appWidgetIds).split("[\\[\\]]")[1].split(", ")));
			setStringArrayPref(context, key, array);		
		}

		cancelAlarm(scheme, context, appWidgetIds);
	}

	/**
	 * Arms the repeating update so its first firing lands on the next minute boundary of the
	 * stored time. If GRID_FULLTIME reads 10:04:42, the first trigger is 18 seconds away; at
	 * second 0 it is a full minute away rather than immediate.
	 */
	public static void setAlarm(String scheme, Context context, int widgetId) {				
		String fullTime = getDefSharedPref(context, widgetId, WidgetSharePref.GRID_FULLTIME, WorldTime.getCurretTime());
		Date date = WorldTime.strToDate(fullTime);
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
			
		// elapsedRealtime matches the ELAPSED_REALTIME alarm type used below and is unaffected by
		// wall-clock changes.
		final long now = SystemClock.elapsedRealtime(); // 開機到現在所經歷的毫秒數
		setAlarm(scheme, context, now + ((60 - ca.get(Calendar.SECOND)) * 1000), widgetId);
	}

    /**
     * secondsNow is the first trigger as elapsedRealtime in milliseconds; the alarm then repeats
     * every MyFunc.oneMins. ELAPSED_REALTIME does not wake the device. Calling again for the same
     * widget replaces the earlier alarm, because the PendingIntent matches.
     */
    public static void setAlarm(String scheme, Context context, long secondsNow, int widgetId) {
        Intent syncRefreshIntent = new Intent();
        syncRefreshIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] appWidgetIds = new int[] {widgetId};
        syncRefreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        syncRefreshIntent.setData(Uri.withAppendedPath(Uri.parse(scheme + "://widget/id/"), String.valueOf(widgetId)));
        // Every widget uses request code UPDATE_ALARM, and the per-widget data URI keeps their
        // alarms apart.
        PendingIntent pendengRefreshIntent = PendingIntent.getBroadcast(context, EventCode.UPDATE_ALARM.getValue() , syncRefreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.ELAPSED_REALTIME,
                secondsNow,
                MyFunc.oneMins,
                pendengRefreshIntent);
    }

    /**
     * Builds an intent that matches the one in setAlarm in action, data URI and request code.
     * Extras take no part in PendingIntent matching, so the single-id extra here still cancels the
     * alarm whose intent carried EXTRA_APPWIDGET_IDS.
     */
    public static void cancelOneAlarm(String scheme, Context context, int widgetId) {
        Intent syncRefreshIntent = new Intent();
        syncRefreshIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        syncRefreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        syncRefreshIntent.setData(Uri.withAppendedPath(Uri.parse(scheme + "://widget/id/"), String.valueOf(widgetId)));

        PendingIntent pendengRefreshIntent = PendingIntent.getBroadcast(context, EventCode.UPDATE_ALARM.getValue() , syncRefreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendengRefreshIntent);
    }

	/**
	 * Does the same cancellation as cancelOneAlarm for each id; an empty array does nothing.
	 */
	public static void cancelAlarm(String scheme, Context context, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			Intent syncRefreshIntent = new Intent();
			syncRefreshIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			syncRefreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			syncRefreshIntent.setData(Uri.withAppendedPath(Uri.parse(scheme + "://widget/id/"), String.valueOf(appWidgetId)));

			PendingIntent pendengRefreshIntent = PendingIntent.getBroadcast(
					context, EventCode.UPDATE_ALARM.getValue() , syncRefreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pendengRefreshIntent);
		}
	}
	
	/**
	 * Scans from the first row and returns the position of the first row whose wid equals
	 * compareIdx, leaving the cursor on that row. Returns -1 when no row matches. The cursor is
	 * closed only when it has no rows, so in every other case the caller still owns it.
	 */
	public static int getCurrentPosition(Cursor cursor, String compareIdx) {
		if (cursor.moveToFirst()) {
			for (int j = 0; j < cursor.getCount(); j++) {
				// A row whose wid is null throws NullPointerException here.
				if (cursor.getString(cursor.getColumnIndex("wid")).equals(compareIdx)) {
					return cursor.getPosition();
				}
				cursor.moveToNext();
			}
		} else {
            cursor.close();
			return -1;
		}
		return -1;
	}
	
	/**
	 * The cursor must already be on row pos, since the current wid is read before any move.
	 * Neighbours wrap around: with cnt 5, pos 4 gives next 0 and prev 3, and pos 0 gives prev 4;
	 * with cnt 1, all three are the same row. The cursor ends on prevIdx.
	 */
	public static void setCurNextPrevIdx(Context context, int widgetId, Cursor cursor, int cnt, int pos) {
		int nextIdx = (pos == cnt - 1)?0:pos + 1;
		int prevIdx = (pos == 0)?cnt - 1:pos - 1;
		
		setDefSharedPref(context, widgetId, WidgetSharePref.GRID_IDX, cursor.getString(cursor.getColumnIndex("wid")));
		cursor.moveToPosition(nextIdx);
		setDefSharedPref(context, widgetId, WidgetSharePref.GRID_NEXT_IDX, cursor.getString(cursor.getColumnIndex("wid")));
		cursor.moveToPosition(prevIdx);
		setDefSharedPref(context, widgetId, WidgetSharePref.GRID_PREV_IDX, cursor.getString(cursor.getColumnIndex("wid")));
	}

    /**
     * Sends an implicit broadcast for serviceAction with idx stored as a String under
     * EXTRA_APPWIDGET_ID, so a receiver must read it with getStringExtra, not getIntExtra.
     */
    public static void sendBroadcastToService(Context context, String serviceAction, String idx) {
        Intent intent = new Intent(serviceAction);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, idx);
        context.sendBroadcast(intent);
    }
}
