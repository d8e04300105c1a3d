package com.velterex.icsomething.widget.black;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.TimeZone;

public class WorldTimeTest {
	private TimeZone saved;

	@Before
	public void pinZone() {
		saved = TimeZone.getDefault();
		// Not UTC, so parsing and formatting must agree on the device zone.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(saved);
	}

	@Test
	public void cityTimeIsServerUtcPlusZoneOffsetPlusTimeSinceItWasRead() {
		// Server time read an hour ago; Taipei is UTC+8.
		WorldTime time = new WorldTime("2020-01-15 10:00:00", "Asia/Taipei", System.currentTimeMillis() - 3600000L);
		// 10:00 UTC plus 8 hours plus 1 hour elapsed gives 19:00.
		assertEquals("19:00", time.getGridTime());
		assertEquals("07:00 PM", time.getGridTimeAmPm());
		assertEquals("2020-01-15", WorldTime.getShortDate(time.getGridFullTime()));
		// Read 30 days ago: more milliseconds than an int holds.
		time = new WorldTime("2020-01-15 10:00:00", "Asia/Taipei", System.currentTimeMillis() - 30 * 86400000L);
		// 30 days is 2,592,000,000 ms, past the int maximum of 2,147,483,647, and 2020-01-15 plus
		// 30 days gives 2020-02-14.
		assertEquals("2020-02-14", WorldTime.getShortDate(time.getGridFullTime()));
	}

	@Test
	public void shortDateKeepsTextItCannotParse() {
		// Text that cannot be parsed comes back unchanged.
		assertEquals("N/A", WorldTime.getShortDate("N/A"));
	}
}
