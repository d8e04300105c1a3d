/*
 * Checks the companion record store through Widget_SQL_REC in two ways. First, each clean call
 * must delete one record's rows from one table and nothing else. Second, a server-time update must
 * copy the companion's server time and the current time into wea_rec and notify observers. All
 * results are read back through the companion provider's rec_db URI.
 */
package com.velterex.icsomething.widget.black;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetRecordsTest {
	private static final Uri REC_DB = Uri.parse("content://com.velterex.icsomething/rec_db/wea_rec");
	private final Host host = new Host();
	private final Application app = host.app;

	/**
	 * Passes a whole statement in the selection slot and returns column 0 of the first row as
	 * text, so a count(*) comes back as a string such as "0".
	 */
	private String query(String sql) {
		try (Cursor c = app.getContentResolver().query(REC_DB, null, sql, null, null)) {
			c.moveToFirst();
			return c.getString(0);
		}
	}

	@Test
	public void eachCleanDeletesOnlyThatRecordsRowsOfItsTable() {
		String[] seeded = { "owm_current", "owm_day", "owm_hour", "met_current", "met_day", "met_hour", "nws_current", "nws_day", "nws_hour" };
		// Seeds rows for records 1 and 2 straight into the database file, then closes it before
		// Widget_SQL_REC works on it. The wea_ tables are not seeded here and rely on rows already
		// present.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("icsomething_rec_db.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		for (String table : seeded) {
			db.execSQL("insert into " + table + " (rec_id) values ('1'), ('2')");
		}
		db.close();
		Widget_SQL_REC rec = new Widget_SQL_REC(app);
		rec.clean_OWM_CURRENT("1");
		rec.clean_OWM_FORECAST_DAY("1");
		rec.clean_OWM_FORECAST_HOUR("1");
		rec.clean_MET_CURRENT("1");
		rec.clean_MET_FORECAST_DAY("1");
		rec.clean_MET_FORECAST_HOUR("1");
		rec.clean_NWS_CURRENT("1");
		rec.clean_NWS_FORECAST_DAY("1");
		rec.clean_NWS_FORECAST_HOUR("1");
		rec.clean_WEA_REC("1");
		rec.clean_WEA_CURRENT("1");
		rec.clean_WEA_FORECAST_DAY("1");
		rec.clean_WEA_FORECAST_HOUR("1");
		String[] cleaned = { "owm_current", "owm_day", "owm_hour", "met_current", "met_day", "met_hour", "nws_current",
				"nws_day", "nws_hour", "wea_rec", "wea_current", "wea_day", "wea_hour" };
		for (String table : cleaned) {
			// wea_rec keys its rows by wid; every other table keys them by rec_id.
			String id = table.equals("wea_rec") ? "wid" : "rec_id";
			// No rows of record 1 may remain while record 2 keeps some, so a clean deletes by id
			// and never empties the whole table.
			assertEquals(table, "0", query("select count(*) from " + table + " where " + id + "='1'"));
			assertTrue(table, Integer.parseInt(query("select count(*) from " + table + " where " + id + "='2'")) > 0);
		}
	}

	@Test
	public void updateServerTimeWritesBothValuesAndNotifies() throws Exception {
		// The server time comes from the companion's worldtime_serverTime pref; userTimeInMillis
		// must be taken at or after before.
		host.companionPrefs().edit().putString("worldtime_serverTime", "2025-07-01 12:00:00").commit();
		long before = System.currentTimeMillis();
		new Widget_SQL_REC(app).update_WEA_ServerTime(app, "2");
		assertEquals("2025-07-01 12:00:00", query("select serverTime from wea_rec where wid='2'"));
		assertTrue(Long.parseLong(query("select userTimeInMillis from wea_rec where wid='2'")) >= before);
		// Record 1 keeps its existing values, so the update touches only the wid it is given.
		assertEquals("2025-06-01 06:00:00|1748757600000", query("select serverTime || '|' || userTimeInMillis from wea_rec where wid='1'"));
		// The first notified URI must be wea_rec, which is what observers of the companion data
		// react to.
		assertEquals("content://com.velterex.icsomething/rec_db/wea_rec",
				shadowOf(app.getContentResolver()).getNotifiedUris().get(0).uri.toString());
	}
}
