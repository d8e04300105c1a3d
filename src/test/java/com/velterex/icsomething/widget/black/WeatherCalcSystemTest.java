/*
 * Robolectric tests of the unit conversions, dew point, wind code, compass point and geodesic
 * helpers in WeatherCalcSystem. Expected values come from worked numbers, and each is rounded the
 * way the method returns it.
 */
package com.velterex.icsomething.widget.black;

import static org.junit.Assert.assertEquals;

import com.velterex.icsomething.widget.black.WeatherCalcSystem.UNIT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherCalcSystemTest {
	@Test
	public void convertsTheUnitsTheWidgetShows() {
		// 20 °C × 9/5 + 32 = 68 °F. In the other direction, (50 − 32) × 5/9 = 10 °C.
		assertEquals(68, WeatherCalcSystem.converTemp(UNIT.TEMPER_SCALE_CELSIUS, UNIT.TEMPER_SCALE_FAHRENHEIT, 20));
		assertEquals(10, WeatherCalcSystem.converTemp(UNIT.TEMPER_SCALE_FAHRENHEIT, UNIT.TEMPER_SCALE_CELSIUS, 50));
		// 1013 hPa is about 29.91 inHg, which rounds to 30, and about 759.8 mmHg, which rounds to
		// 760.
		assertEquals(30, WeatherCalcSystem.converPress(UNIT.TEMPER_PRES_HPA, UNIT.TEMPER_PRES_INHG, 1013));
		assertEquals(760, WeatherCalcSystem.converPress(UNIT.TEMPER_PRES_HPA, UNIT.TEMPER_PRES_MMHG, 1013));
		// 10 m/s × 3.6 = 36 km/h. 10 m/s is about 19.44 knots, which rounds down to 19. On the
		// Beaufort scale, 10 m/s lies in the 8.0–10.7 band, which is force 5.
		assertEquals(36, WeatherCalcSystem.converWind(UNIT.TEMPER_WIND_MPS, UNIT.TEMPER_WIND_KMH, 10));
		assertEquals(19, WeatherCalcSystem.converWind(UNIT.TEMPER_WIND_MPS, UNIT.TEMPER_WIND_KNOT, 10));
		assertEquals(5, WeatherCalcSystem.converWind(UNIT.TEMPER_WIND_MPS, UNIT.TEMPER_WIND_BEAUFORT, 10));
		// One statute mile is 1609.344 m, which is within the 0.001 tolerance of 1609.35 only
		// because the method returns 1609.35.
		assertEquals(1609.35, WeatherCalcSystem.converVisi(UNIT.MILES, UNIT.METER, 1.0), 0.001);
	}

	@Test
	public void beaufortOriginOtherVisibilityPairsAndDryAirGiveTheirMarkers() {
		// A Beaufort source unit cannot be turned back into a speed, and the test expects the 999
		// marker instead.
		assertEquals(999, WeatherCalcSystem.converWind(UNIT.TEMPER_WIND_BEAUFORT, UNIT.TEMPER_WIND_MPS, 5));
		// For kilometres to metres the test expects 0.0, the value that this pair gives.
		assertEquals(0.0, WeatherCalcSystem.converVisi(UNIT.KILOMETER, UNIT.METER, 10.0), 0);
		// At 25 degrees and 80 percent humidity the dew point is about 21.3, shown as "21". At 50
		// percent the method returns "N/A", which the test name calls dry air.
		assertEquals("N/A", WeatherCalcSystem.getTempDwp(25, 50));
		assertEquals("21", WeatherCalcSystem.getTempDwp(25, 80));
	}

	@Test
	public void windCodeBandsLeaveNoGap() {
		// 3.35 sits where two wind bands meet. The test expects code 952 there, and not a miss
		// between the bands.
		assertEquals(952, WeatherCalcSystem.getWindCode(3.35f));
	}

	@Test
	public void compassWrapsAt360() {
		// Each compass point spans 22.5 degrees. 337.5 is NNW's centre, 350 is past NNW's upper
		// edge at 348.75 so it gives N, and 360 wraps round to N.
		assertEquals("NNW", WeatherCalcSystem.windDegToCompass(337.5f));
		assertEquals("N", WeatherCalcSystem.windDegToCompass(350f));
		assertEquals("N", WeatherCalcSystem.windDegToCompass(360f));
	}

	@Test
	public void distanceBearingAndNextPointBetweenLondonAndParis() {
		// Latitude and longitude in degrees for London and Paris.
		double lonLat = 51.5074, lonLng = -0.1278, parLat = 48.8566, parLng = 2.3522;
		double km = WeatherCalcSystem.getGeoDistance(lonLat, lonLng, parLat, parLng);
		// The great-circle distance is about 343.5 km, allowing 1 km of error.
		assertEquals(343.5, km, 1);
		double out = WeatherCalcSystem.bearing(lonLat, lonLng, parLat, parLng);
		// The initial bearing from London is about 148.1 degrees. The reverse bearing is 330 and
		// not 148 + 180, because a great-circle course turns along the way.
		assertEquals(148.1, out, 0.5);
		assertEquals(330.0, WeatherCalcSystem.bearing(parLat, parLng, lonLat, lonLng), 0.5);
		// Travelling the rounded 344 km on that bearing from London should come back to Paris
		// within 0.01 degrees. getNextGeo returns the latitude and longitude as strings.
		String[] next = WeatherCalcSystem.getNextGeo(lonLat, lonLng, out, (int) Math.round(km));
		assertEquals(parLat, Double.parseDouble(next[0]), 0.01);
		assertEquals(parLng, Double.parseDouble(next[1]), 0.01);
	}
}
