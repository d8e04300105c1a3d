/*
 * Date and time helpers built on SimpleDateFormat with a fixed US locale. Static methods parse,
 * format and shift timestamps in the yyyy-MM-dd HH:mm:ss form. An instance takes a stored source
 * time, moves it forward by the time elapsed since it was recorded plus a zone's UTC offset, and
 * keeps the result in a Calendar that the getGrid methods format in several patterns. When
 * conversion fails the Calendar stays null, and every instance getter then returns null.
 */
package com.velterex.icsomething.widget.black;

import android.util.Log;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class WorldTime
{
	/**
	 * Fixes month names, day names and digits for every pattern here except getGridWeek() and
	 * getCurretWeek, which take their locale elsewhere.
	 */
	public static Locale CONF_LOCALE = Locale.US;
	public static String DEF_TIME_ZONE_ID = "UTC";

	private String fullTime = null;
	private String hour = null;
	private String minute = null;
	private String second = null;
	private String hourMinute = null;
	private String date = null;
	private String dateTime = null;
	private String weekday = null;

	private Calendar calendar = null;

	public WorldTime(String sourceTime, String zoneId, long userTimeInMillis)
	{

		// elapsedMillis is how long ago, by this device's clock, the source time was recorded. For
		// example, 90000 ms elapsed and a zone offset of 3600000 ms turn 10:00:00 into 11:01:30.
		long userCurrentMillis = System.currentTimeMillis();
		long elapsedMillis = userCurrentMillis - userTimeInMillis;

		// shift the source time by the elapsed milliseconds
		sourceTime = timeZoneConvert(sourceTime, zoneId, elapsedMillis);

		// timeZoneConvert returns null when a string is null or parsing fails, and the Calendar is
		// then never created.
		if (sourceTime != null)
		{
			calendar = Calendar.getInstance();
			calendar.setTime(strToDate(sourceTime));
		}
	}

	/**
	 * Parses the leading yyyy-MM-dd of edt, then splits Date.toString output (weekday, month, day,
	 * time, ...) on spaces. It joins a space, the day of month, CRLF and the upper-cased month
	 * abbreviation, so day 05 of March becomes " 05\r\nMAR".
	 */
	public static String getEDate(String edt)
	{
		SimpleDateFormat sdf_yMMdd = new SimpleDateFormat("yyyy-MM-dd",
				CONF_LOCALE);
		ParsePosition pos = new ParsePosition(0);
		String strtime = sdf_yMMdd.parse(edt, pos).toString();
		String[] str_time = strtime.split(" ");
		String date = " " + str_time[2] + "\r\n" + str_time[1].toUpperCase();
		return date;
	}

	/**
	 * Parses dateTime with the caller's pattern and returns the short weekday name, such as Mon,
	 * in CONF_LOCALE.
	 */
	public static String getDayOfWeek(String dateTime, String dateFormat)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, CONF_LOCALE);
		Date date = null;
		try
		{
			date = sdf.parse(dateTime);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		sdf = new SimpleDateFormat("E", CONF_LOCALE);
		return sdf.format(date);
	}

	/**
	 * Returns null for null input and for text that does not start with yyyy-MM-dd HH:mm:ss; in
	 * the second case the stack trace is printed.
	 */
	public static Date strToDate(String strDate)
	{

		Date strtodate = null;
		if (strDate != null)
		{
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", CONF_LOCALE);
			try
			{
				strtodate = formatter.parse(strDate);
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
		return strtodate;
	}

	/**
	 * Keeps only the date part of a string that starts with yyyy-MM-dd, so a value with a trailing
	 * time loses the time; input that fails to parse comes back unchanged.
	 */
	public static String getShortDate(String strDate)
	{
		String value = strDate;
		if (strDate != null)
		{
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
					CONF_LOCALE);
			try
			{
				Date strtodate = formatter.parse(strDate);
				value = formatter.format(strtodate);
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * These current-time helpers format new Date() in the device's default time zone, unlike
	 * getMobiUTC.
	 */
	public static String getCurretGridTime()
	{

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", CONF_LOCALE);
		return sdf.format(new Date());
	}

	public static String getCurretGridTimeAmPm()
	{

		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", CONF_LOCALE);
		return sdf.format(new Date());
	}

	// "2010-10-10 10:10:10"
	public static String getCurretTime()
	{

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				CONF_LOCALE);
		return sdf.format(new Date());
	}

	// "2010-10-10 10:10 AM"
	public static String getCurretTimeAmPm()
	{

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm a",
				CONF_LOCALE);
		return sdf.format(new Date());
	}

	public static String getCurretWeek(Locale locale)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE", locale);
		return sdf.format(new Date());
	}

	// Get add second (sec)

	public String getAddSecGridFullTime(int addSecond)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				CONF_LOCALE);

		// calendar.add changes the stored time, so calls accumulate: adding 30 twice moves it 60
		// seconds, and every later getter sees the moved time.
		if (calendar != null)
		{
			calendar.add(Calendar.SECOND, addSecond);
			fullTime = sdf.format(calendar.getTime());
		}
		return fullTime;
	}

	// Get add minute (min)

	public String getAddMinGridFullTime(int addMin)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				CONF_LOCALE);

		if (calendar != null)
		{
			// Calendar carries the overflow into hours and days, so adding 90 minutes to 23:00
			// gives 00:30 of the next day.
			calendar.add(Calendar.MINUTE, addMin);
			fullTime = sdf.format(calendar.getTime());
		}
		return fullTime;
	}

	public String getGridFullTime()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				CONF_LOCALE);

		if (calendar != null)
		{
			// fullTime is shared with both add methods, so all three return the latest full time
			// formatted by any of them.
			fullTime = sdf.format(calendar.getTime());
		}

		return fullTime;

	}

	public String getGridSecond()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("ss", CONF_LOCALE);

		if (calendar != null)
		{
			second = sdf.format(calendar.getTime());
		}

		return second;
	}

	public String getGridHour()
	{
		// HH is the 24-hour field, 00 to 23.
		SimpleDateFormat sdf = new SimpleDateFormat("HH", CONF_LOCALE);

		if (calendar != null)
		{
			hour = sdf.format(calendar.getTime());
		}

		return hour;
	}

	public String getGridMinute()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("mm", CONF_LOCALE);

		if (calendar != null)
		{
			minute = sdf.format(calendar.getTime());
		}

		return minute;
	}

	public String getGridTime()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", CONF_LOCALE);

		if (calendar != null)
		{
			hourMinute = sdf.format(calendar.getTime());
		}

		return hourMinute;
	}

	public String getGridTimeAmPm()
	{
		// hh with a gives a 12-hour time with an AM/PM marker, so 13:05 becomes 01:05 PM; this
		// method and getGridTime both write hourMinute.
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", CONF_LOCALE);

		if (calendar != null)
		{
			hourMinute = sdf.format(calendar.getTime());
		}

		return hourMinute;
	}

	public Date getGridDateRaw()
	{

		if (calendar != null)
		{
			// Calendar.getTime returns a new Date, so changing it does not move the stored
			// calendar.
			return calendar.getTime();
		}
		else
		{
			return null;
		}
	}

	public String getGridDate()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", CONF_LOCALE);

		if (calendar != null)
		{
			date = sdf.format(calendar.getTime());
		}

		return date;
	}

	// "10-10 10:10"
	public String getGridDateTime()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", CONF_LOCALE);

		if (calendar != null)
		{
			dateTime = sdf.format(calendar.getTime());
		}

		return dateTime;
	}

	public String getGridDateTimeAmPm()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd hh:mm a",
				CONF_LOCALE);

		if (calendar != null)
		{
			dateTime = sdf.format(calendar.getTime());
		}

		return dateTime;
	}

	public String getGridWeek()
	{
		// Uses the device's default locale, so the weekday name follows the system language; the
		// overload below takes the locale from the caller.
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE",
				Locale.getDefault());

		if (calendar != null)
		{
			weekday = sdf.format(calendar.getTime());
		}

		return weekday;

	}

	public String getGridWeek(Locale locale)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE", locale);

		if (calendar != null)
		{
			weekday = sdf.format(calendar.getTime());
		}

		return weekday;

	}

	/**
	 * Converts seconds, as in a Unix timestamp, to the milliseconds that Java dates use, so 1500
	 * becomes 1500000.
	 */
	public static long getAndoidTimestamp(long timestamp)
	{
		return timestamp * 1000;
	}

	/**
	 * Parses sourceTime in the device's zone, adds offset and the zone's UTC offset at the parsed
	 * instant, and formats the sum in the same pattern. For example, 10:00:00 with offset 60000
	 * and a +2 h zone gives 12:01:00. An unknown zoneId resolves to GMT, which adds zero.
	 */
	public static String timeZoneConvert(String sourceTime, String zoneId,
			long offset)
	{

		String result = null;
		if (sourceTime != null && zoneId != null)
		{
			long defOffset = 0;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					CONF_LOCALE);
			TimeZone timeZone = TimeZone.getTimeZone(zoneId);

			try
			{
				long offseted = sdf.parse(sourceTime).getTime() + offset;
				long offset_ms = defOffset
						+ timeZone.getOffset(sdf.parse(sourceTime).getTime());
				long newTime = offseted + offset_ms;
				Date date = new Date(newTime);
				result = sdf.format(date);

			}
			catch (ParseException e)
			{
				// java.text.ParseException: cur_time -> Unparseable date:
				// "2009年9月26日 下午7:15:00"
				Log.e(e.toString(), e.toString());
			}
		}

		return result;
	}

	/**
	 * Performs the same conversion with an int offset, but formats the result with the caller's
	 * formatter, whose pattern and zone decide the output; the input must still be in yyyy-MM-dd
	 * HH:mm:ss form.
	 */
	public static String timeZoneConvert(String sourceTime, String zoneId,
			int offset, SimpleDateFormat sdf)
	{

		String result = null;
		if (sourceTime != null && zoneId != null)
		{
			long defOffset = 0;
			SimpleDateFormat sdf_src = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", CONF_LOCALE);
			TimeZone timeZone = TimeZone.getTimeZone(zoneId);

			try
			{
				long offseted = sdf_src.parse(sourceTime).getTime() + offset;
				long offset_ms = defOffset
						+ timeZone.getOffset(sdf_src.parse(sourceTime)
								.getTime());
				long newTime = offseted + offset_ms;
				Date date = new Date(newTime);
				result = sdf.format(date);

			}
			catch (ParseException e)
			{
				// java.text.ParseException: cur_time -> Unparseable date:
				// "2009年9月26日 下午7:15:00"
				Log.e(e.toString(), e.toString());
			}
		}

		return result;
	}

	public static String getMobiUTC()
	{

		// UTC, GMT, WET 皆為 +00:00

		TimeZone timeZone = TimeZone.getTimeZone("UTC");
		Calendar calendar = Calendar.getInstance(timeZone);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				CONF_LOCALE);
		// The formatter's zone must be set, because a Date holds only an instant and sdf.format
		// ignores the Calendar's zone.
		sdf.setTimeZone(timeZone);
		String utc = sdf.format(calendar.getTime());

		return utc;
	}

}
