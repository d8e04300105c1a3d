/*
 * Static helpers for a weather widget: unit conversion for temperature, pressure, wind speed and
 * visibility, compass and Beaufort labels, localized condition names read through a content
 * provider, and great-circle geometry. There are no instance fields and no shared state, so the
 * methods can be called in any order. Each converter picks its formula by calling equals on the
 * unit strings from UNIT, so callers must pass those exact constants, and a null origin unit
 * throws NullPointerException. A unit pair that no branch handles leaves the result at zero rather
 * than failing.
 */
package com.velterex.icsomething.widget.black;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

public class WeatherCalcSystem{
	/**
	 * Precipitation kinds, each paired with a fixed integer from 0 to 4 that getVal exposes, so
	 * the code can be stored or compared as a number instead of by ordinal.
	 */
	public enum PREC_TYPE{
		NONE(0),
		RAIN(1),
		SNOW(2),
		SLEET(3),
		HAIL(4);

		private int value;
		PREC_TYPE(int val){
			this.value = val;
		}
		public int getVal(){
			return this.value;
		}
	}
	/**
	 * Unit labels that double as the keys the converters match with equals, so changing a string
	 * here changes which branch a caller's unit selects. The temperature labels include the degree
	 * sign written as an escape. TEMPER_HUMI and TEMPER_CLOUD share the same text.
	 */
	public interface UNIT{
		String TEMPER_SCALE = "\u00b0";
		String TEMPER_SCALE_CELSIUS = "\u00b0C";
		String TEMPER_SCALE_FAHRENHEIT = "\u00b0F";

		//distance units
		String MILES = "miles";
		String FOOT = "ft";
		String KILOMETER = "km";
		String METER = "m";

		String TEMPER_WIND_MPS = "m/s";
		String TEMPER_WIND_KMH = "km/h";
		String TEMPER_WIND_KNOT = "knot";
		String TEMPER_WIND_NMH = "NM/h";
		String TEMPER_WIND_MPH = "mph";
		String TEMPER_WIND_BEAUFORT = "Beaufort";

		String TEMPER_PRECIPITATION = "mm";
		String TEMPER_HUMI = "%";

		String TEMPER_CLOUD = "%";

		String TEMPER_PRES_HPA = "hPa";
		String TEMPER_PRES_INHG = "inHg";
		String TEMPER_PRES_MMHG = "mmHg";
		String TEMPER_PRES_TORR = "Torr";
		String TEMPER_PRES_MBAR = "mbar";
		String TEMPER_PRES_BAR = "bar";
		String TEMPER_PRES_KPA = "kPa";
		String TEMPER_PRES_PA = "Pa";
		String TEMPER_PRES_NM = "N/m2";
		String TEMPER_PRES_ATM = "atm";
		String TEMPER_PRES_LBFFT = "lbf/ft2";
		String TEMPER_PRES_LBFIN = "lbf/in2";
		String TEMPER_PRES_PSI = "PSI";
		String TEMPER_PRES_KGFCM = "kgf/cm2";
		String TEMPER_PRES_KGFM = "kgf/m2";
		String TEMPER_PRES_MMHO = "mmH2O";
	}
	
	/**
	 * Maps a direction in degrees onto 16 compass points, each 22.5 degrees wide. Adding 0.5
	 * before flooring centres each sector on its point. For example, 350 gives 15.56 + 0.5, which
	 * floors to 16, and 16 % 16 is index 0, "N". An input of 100 gives 4.94, which floors to 4,
	 * "E". Inputs below -11.25 floor to a negative value, and the resulting negative index makes
	 * the array access throw.
	 */
	public static String windDegToCompass(float num){
		double val = Math.floor((num / 22.5) + 0.5);
	    String[] arr = new String[] {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S",  "SSW","SW", "WSW", "W", "WNW", "NW", "NNW"};
	    return arr[(int) ((val) % 16)];
	}
	
	/**
	 * Converts visibility only between miles and meters. Identical units return the input object
	 * unchanged. Every other pair returns 0.0. MyFunc.digitTwo is applied to each converted value.
	 */
	public static Double converVisi(String origUnit, String distUnit, Double origVisi) {
		if(origUnit.equals(distUnit)){
			return origVisi;
		} else {
			Double res = 0.0d;
			if(origUnit.equals(UNIT.MILES)){
				if (distUnit.equals(UNIT.METER)) {
					// Dividing by the miles-per-meter factor yields meters. For example, 1 mile /
					// 0.00062137 is about 1609.35.
					res = MyFunc.digitTwo(origVisi/0.00062137D);
				}
			}else if(origUnit.equals(UNIT.METER)){
				if(distUnit.equals(UNIT.MILES)){
					res = MyFunc.digitTwo(origVisi*0.000621371192D);
				}
			}
			return res;
		}
	}

	/*====================TEMPERATURE CONVERSION=================================================================*/
	public static int converTemp(String origUnit, String dstUnit, int origTemp){
		if(origUnit.equals(dstUnit)){
			return origTemp;
		}else{
			int res = 0;
			if(origUnit.equals(UNIT.TEMPER_SCALE_CELSIUS)){
				if (dstUnit.equals(UNIT.TEMPER_SCALE_FAHRENHEIT)) {
					// For example, 20°C gives 20 × 1.8 + 32 = 68.
					res = Math.round((origTemp * 1.8f) + 32);
				}
			}else if(origUnit.equals(UNIT.TEMPER_SCALE_FAHRENHEIT)){
				if(dstUnit.equals(UNIT.TEMPER_SCALE_CELSIUS)){
					// The subtraction is done in int, and the division by 1.8f is done in float.
					// For example, 50°F gives 18 / 1.8 = 10.
					res = Math.round((origTemp - 32)/1.8f);
				}
			}
			return res;
		}
	}
	
	/*====================PRESSURE CONVERSION=================================================================*/
	public static long converPress(String origUnit,String dstUnit,int orig){
		long res = 0;
		if(origUnit.equals(dstUnit)){
			res = orig;
		}else{
			// hPa and mbar share one block because they are numerically equal. The mbar and hPa
			// destinations are distinct strings from the origin, so the equality check above
			// misses them, and they need the identity branch inside the block.
			if(origUnit.equals(UNIT.TEMPER_PRES_HPA) || origUnit.equals(UNIT.TEMPER_PRES_MBAR)){//hPa,mBar is same thing
				if(dstUnit.equals(UNIT.TEMPER_PRES_BAR)){//bar
					res = Math.round(orig*0.001);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_KPA)){//kPa
					res = Math.round(orig*0.1);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_MBAR) || dstUnit.equals(UNIT.TEMPER_PRES_HPA)){//mBar,hPa
					res = orig;
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_PA) || dstUnit.equals(UNIT.TEMPER_PRES_NM)){//Pa,N/m^2
					res =  orig*100;
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_ATM)){//atm
					res = Math.round(orig*0.00098692327);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_MMHG) || dstUnit.equals(UNIT.TEMPER_PRES_TORR)){//mmHg,Torr
					res = Math.round(orig*0.75006168);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_LBFFT)){//lbf/ft^2
					res = Math.round(orig*2.0885435);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_LBFIN) || dstUnit.equals(UNIT.TEMPER_PRES_PSI)){//lbf/in^2 pound per square inch
					res = Math.round(orig*0.014503774);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_INHG)){//inHg
					res = Math.round(orig*0.029529988);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_KGFCM)){//kgf/cm^2
					res = Math.round(orig*0.0010197162);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_KGFM)||dstUnit.equals(UNIT.TEMPER_PRES_MMHO)){//kgf/m^2
					res = Math.round(orig*10.197162);
				}
			}
			// Factors in this block are 1000 times those of the hPa block, since 1 bar is 1000
			// hPa.
			if(origUnit.equals(UNIT.TEMPER_PRES_BAR)){
				if(dstUnit.equals(UNIT.TEMPER_PRES_HPA) || dstUnit.equals(UNIT.TEMPER_PRES_MBAR)){
					res = orig*1000;
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_KPA)){
					res = orig*100;
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_PA) || dstUnit.equals(UNIT.TEMPER_PRES_NM)){
					res = 100000*orig;
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_ATM)){//atm
					res = Math.round(orig*0.98692327);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_MMHG) || dstUnit.equals(UNIT.TEMPER_PRES_TORR)){//mmHg,Torr
					res = Math.round(orig*750.06168);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_LBFFT)){//lbf/ft^2
					res = Math.round(orig*2088.5435);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_LBFIN) || dstUnit.equals(UNIT.TEMPER_PRES_PSI)){//lbf/in^2 pound per square inch
					res = Math.round(orig*14.503774);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_INHG)){//inHg
					res = Math.round(orig*29.529988);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_KGFCM)){//kgf/cm^2
					res = Math.round(orig*1.0197162);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_KGFM)||dstUnit.equals(UNIT.TEMPER_PRES_MMHO)){//kgf/m^2
					res = Math.round(orig*10197.162);
				}
			}
			if(origUnit.equals(UNIT.TEMPER_PRES_KPA)){
				if(dstUnit.equals(UNIT.TEMPER_PRES_HPA) || dstUnit.equals(UNIT.TEMPER_PRES_MBAR)){
					res = orig*10;
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_BAR)){
					res = Math.round(orig*0.01);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_PA) || dstUnit.equals(UNIT.TEMPER_PRES_NM)){
					res = orig*1000;
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_ATM)){//atm
					res = Math.round(orig*0.0098692327);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_MMHG) || dstUnit.equals(UNIT.TEMPER_PRES_TORR)){//mmHg,Torr
					res = Math.round(orig*7.5006168);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_LBFFT)){//lbf/ft^2
					res = Math.round(orig*20.885435);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_LBFIN) || dstUnit.equals(UNIT.TEMPER_PRES_PSI)){//lbf/in^2 pound per square inch
					res = Math.round(orig*0.14503774);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_INHG)){//inHg
					res = Math.round(orig*0.29529988);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_KGFCM)){//kgf/cm^2
					res = Math.round(orig*0.010197162);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_KGFM)||dstUnit.equals(UNIT.TEMPER_PRES_MMHO)){//kgf/m^2
					res = Math.round(orig*101.97162);
				}
			}
			// Pa and N/m2 are equal, so the Pa/N/m2 destination branch returns the value
			// unchanged. Rounding makes any value under 50 000 Pa become 0 bar.
			if(origUnit.equals(UNIT.TEMPER_PRES_PA) || origUnit.equals(UNIT.TEMPER_PRES_NM)){
				if(dstUnit.equals(UNIT.TEMPER_PRES_BAR)){
					res = Math.round(orig*0.00001);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_KPA)){
					res = Math.round(orig*0.001);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_MBAR) || dstUnit.equals(UNIT.TEMPER_PRES_HPA)){
					res = Math.round(orig*0.01);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_PA) || dstUnit.equals(UNIT.TEMPER_PRES_NM)){
					res = orig;
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_ATM)){//atm
					res = Math.round(orig*0.0000098692327);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_MMHG) || dstUnit.equals(UNIT.TEMPER_PRES_TORR)){//mmHg,Torr
					res = Math.round(orig*0.0075006168);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_LBFFT)){//lbf/ft^2
					res = Math.round(orig*0.020885435);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_LBFIN) || dstUnit.equals(UNIT.TEMPER_PRES_PSI)){//lbf/in^2 pound per square inch
					res = Math.round(orig*0.00014503774);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_INHG)){//inHg
					res = Math.round(orig*0.00029529988);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_KGFCM)){//kgf/cm^2
					res = Math.round(orig*0.000010197162);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_KGFM)||dstUnit.equals(UNIT.TEMPER_PRES_MMHO)){//kgf/m^2
					res = Math.round(orig*0.10197162);
				}
			}
			// Uses the standard atmosphere of 101325 Pa. For example, 1 atm gives 760 mmHg
			// exactly, via the integer multiplication.
			if (origUnit.equals(UNIT.TEMPER_PRES_ATM)){
				if(dstUnit.equals(UNIT.TEMPER_PRES_BAR)){
					res = Math.round(orig*1.01325);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_KPA)){
					res = Math.round(orig*101.325);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_MBAR) || dstUnit.equals(UNIT.TEMPER_PRES_HPA)){
					res = Math.round(orig*1013.25);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_PA) || dstUnit.equals(UNIT.TEMPER_PRES_NM)){
					res = orig*101325;
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_MMHG) || dstUnit.equals(UNIT.TEMPER_PRES_TORR)){//mmHg,Torr
					res = orig*760;
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_LBFFT)){//lbf/ft^2
					res = Math.round(orig*2116.2167);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_LBFIN) || dstUnit.equals(UNIT.TEMPER_PRES_PSI)){//lbf/in^2 pound per square inch
					res = Math.round(orig*14.695949);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_INHG)){//inHg
					res = Math.round(orig*29.92126);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_KGFCM)){//kgf/cm^2
					res = Math.round(orig*1.0332275);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_KGFM)||dstUnit.equals(UNIT.TEMPER_PRES_MMHO)){//kgf/m^2
					res = Math.round(orig*10332.275);
				}
			}
			
			// Torr and mmHg are treated as the same unit, so the mmHg/Torr destination is an
			// identity branch.
			if(origUnit.equals(UNIT.TEMPER_PRES_TORR) || origUnit.equals(UNIT.TEMPER_PRES_MMHG)){//Torr,mmHg
				if(dstUnit.equals(UNIT.TEMPER_PRES_BAR)){
					res = Math.round(orig*0.0013332237);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_KPA)){
					res = Math.round(orig*0.13332237);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_MBAR) || dstUnit.equals(UNIT.TEMPER_PRES_HPA)){
					res = Math.round(orig*1.3332237);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_PA) || dstUnit.equals(UNIT.TEMPER_PRES_NM)){
					res = Math.round(orig*133.32237);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_ATM)){//atm
					res = Math.round(orig*0.0013157895);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_MMHG) || dstUnit.equals(UNIT.TEMPER_PRES_TORR)){//mmHg,Torr
					res = orig;
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_LBFFT)){//lbf/ft^2
					res = Math.round(orig*2.7844957);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_LBFIN) || dstUnit.equals(UNIT.TEMPER_PRES_PSI)){//lbf/in^2 pound per square inch
					res = Math.round(orig*0.019336776);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_INHG)){//inHg
					res = Math.round(orig*0.039370079);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_KGFCM)){//kgf/cm^2
					res = Math.round(orig*0.0013595098);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_KGFM)||dstUnit.equals(UNIT.TEMPER_PRES_MMHO)){//kgf/m^2
					res = Math.round(orig*13.595098);
				}
			}
			
			if(origUnit.equals(UNIT.TEMPER_PRES_LBFFT)){
				if(dstUnit.equals(UNIT.TEMPER_PRES_BAR)){
					res = Math.round(orig*0.00047880257);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_KPA)){
					res = Math.round(orig*0.047880257);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_MBAR) || dstUnit.equals(UNIT.TEMPER_PRES_HPA)){
					res = Math.round(orig*0.47880257);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_PA) || dstUnit.equals(UNIT.TEMPER_PRES_NM)){
					res = Math.round(orig*47.880257);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_ATM)){//atm
					res = Math.round(orig*0.0004725414);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_MMHG) || dstUnit.equals(UNIT.TEMPER_PRES_TORR)){//mmHg,Torr
					res = Math.round(orig*0.35913146);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_LBFIN) || dstUnit.equals(UNIT.TEMPER_PRES_PSI)){//lbf/in^2 pound per square inch
					res = Math.round(orig*0.0069444444);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_INHG)){//inHg
					res = Math.round(orig*0.014139034);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_KGFCM)){//kgf/cm^2
					res = Math.round(orig*0.00048824274);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_KGFM)||dstUnit.equals(UNIT.TEMPER_PRES_MMHO)){//kgf/m^2
					res = Math.round(orig*4.8824274);
				}
			}
			
			// lbf/in2 and PSI are aliases. One square foot is 144 square inches, which gives the
			// exact integer factor to lbf/ft2.
			if(origUnit.equals(UNIT.TEMPER_PRES_LBFIN) || origUnit.equals(UNIT.TEMPER_PRES_PSI)){
				if(dstUnit.equals(UNIT.TEMPER_PRES_BAR)){
					res = Math.round(orig*0.06894757);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_KPA)){
					res = Math.round(orig*6.894757);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_MBAR) || dstUnit.equals(UNIT.TEMPER_PRES_HPA)){
					res = Math.round(orig*68.94757);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_PA) || dstUnit.equals(UNIT.TEMPER_PRES_NM)){
					res = Math.round(orig*6894.757);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_ATM)){//atm
					res = Math.round(orig*0.068045961);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_MMHG) || dstUnit.equals(UNIT.TEMPER_PRES_TORR)){//mmHg,Torr
					res = Math.round(orig*51.71493);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_LBFFT)){//lbf/ft^2
					res = orig*144;
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_LBFIN) || dstUnit.equals(UNIT.TEMPER_PRES_PSI)){//lbf/in^2 pound per square inch
					res = orig;
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_INHG)){//inHg
					res = Math.round(orig*2.0360209);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_KGFCM)){//kgf/cm^2
					res = Math.round(orig*0.070306955);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_KGFM)||dstUnit.equals(UNIT.TEMPER_PRES_MMHO)){//kgf/m^2
					res = Math.round(orig*703.06955);
				}
			}
			
			if(origUnit.equals(UNIT.TEMPER_PRES_INHG)){
				if(dstUnit.equals(UNIT.TEMPER_PRES_BAR)){
					res = Math.round(orig*0.033863882);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_KPA)){
					res = Math.round(orig*3.3863882);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_MBAR) || dstUnit.equals(UNIT.TEMPER_PRES_HPA)){
					res = Math.round(orig*33.863882);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_PA) || dstUnit.equals(UNIT.TEMPER_PRES_NM)){
					res = Math.round(orig*3386.3882);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_ATM)){//atm
					res = Math.round(orig*0.033421053);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_MMHG) || dstUnit.equals(UNIT.TEMPER_PRES_TORR)){//mmHg,Torr
					res = Math.round(orig*25.4);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_LBFFT)){//lbf/ft^2
					res = Math.round(orig*70.72619);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_LBFIN) || dstUnit.equals(UNIT.TEMPER_PRES_PSI)){//lbf/in^2 pound per square inch
					res = Math.round(orig*0.4911541);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_KGFCM)){//kgf/cm^2
					res = Math.round(orig*0.034531549);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_KGFM)||dstUnit.equals(UNIT.TEMPER_PRES_MMHO)){//kgf/m^2
					res = Math.round(orig*345.31549);
				}
			}
			
			if(origUnit.equals(UNIT.TEMPER_PRES_KGFCM)){
				if(dstUnit.equals(UNIT.TEMPER_PRES_BAR)){
					res = Math.round(orig*0.980665);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_KPA)){
					res = Math.round(orig*98.0665);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_MBAR) || dstUnit.equals(UNIT.TEMPER_PRES_HPA)){
					res = Math.round(orig*980.665);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_PA) || dstUnit.equals(UNIT.TEMPER_PRES_NM)){
					res = Math.round(orig*98066.5);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_ATM)){//atm
					res = Math.round(orig*0.96784111);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_MMHG) || dstUnit.equals(UNIT.TEMPER_PRES_TORR)){//mmHg,Torr
					res = Math.round(orig*735.55924);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_LBFFT)){//lbf/ft^2
					res = Math.round(orig*2048.1615);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_LBFIN) || dstUnit.equals(UNIT.TEMPER_PRES_PSI)){//lbf/in^2 pound per square inch
					res = Math.round(orig*14.223344);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_INHG)){//inHg
					res = Math.round(orig*28.959025);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_KGFM)||dstUnit.equals(UNIT.TEMPER_PRES_MMHO)){//kgf/m^2
					res = orig*10000;
				}
			}
			
			// kgf/m2 and mmH2O are treated as equal, matching the 10.197162 factor used for both
			// in the hPa block.
			if(origUnit.equals(UNIT.TEMPER_PRES_KGFM) || origUnit.equals(UNIT.TEMPER_PRES_MMHO)){
				if(dstUnit.equals(UNIT.TEMPER_PRES_BAR)){
					res = Math.round(orig*0.0000980665);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_KPA)){
					res = Math.round(orig*0.00980665);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_MBAR) || dstUnit.equals(UNIT.TEMPER_PRES_HPA)){
					res = Math.round(orig*0.0980665);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_PA) || dstUnit.equals(UNIT.TEMPER_PRES_NM)){
					res = Math.round(orig*9.80665);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_ATM)){//atm
					res = Math.round(orig*0.000096784111);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_MMHG) || dstUnit.equals(UNIT.TEMPER_PRES_TORR)){//mmHg,Torr
					res = Math.round(orig*0.73555924);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_LBFFT)){//lbf/ft^2
					res = Math.round(orig*0.20481615);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_LBFIN) || dstUnit.equals(UNIT.TEMPER_PRES_PSI)){//lbf/in^2 pound per square inch
					res = Math.round(orig*0.0014223344);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_INHG)){//inHg
					res = Math.round(orig*0.0028959025);
				}else if(dstUnit.equals(UNIT.TEMPER_PRES_KGFCM)){//kgf/cm^2
					res = Math.round(orig*0.0001);
				}else if (dstUnit.equals(UNIT.TEMPER_PRES_KGFM)||dstUnit.equals(UNIT.TEMPER_PRES_MMHO)){//kgf/m^2
					res = orig;
				}
			}
			// Every converted pressure, including a 0 from an unhandled pair, is written to the
			// error log under the tag "rst". Same-unit calls skip this branch.
			Log.e("rst",res+"");
		}
		return res;
	}

	/*====================SPEED CONVERSION=================================================================*/
	public static long converWind(String origUnit,String dstUnit,int origWind){
		long res = 0;
		if(origUnit.equals(dstUnit)){
			res = origWind;
		}else if(origUnit.equals(UNIT.TEMPER_WIND_BEAUFORT)){
			res = 999;
		}
		else{
			if(origUnit.equals(UNIT.TEMPER_WIND_MPS)){
				if(dstUnit.equals(UNIT.TEMPER_WIND_KMH)){
					res = Math.round(origWind * 3.6);
				}else if(dstUnit.equals(UNIT.TEMPER_WIND_KNOT) || dstUnit.equals(UNIT.TEMPER_WIND_NMH)){
					res = Math.round(origWind * 1.943844);
				}else if(dstUnit.equals(UNIT.TEMPER_WIND_MPH)){
					res = Math.round(origWind * 2.236936);
				}else if(dstUnit.equals(UNIT.TEMPER_WIND_BEAUFORT)){
					// Beaufort destinations first convert the speed to knots, because
					// toBeaufortForce takes knots. For example, 10 m/s × 1.943844 is 19.4, which
					// rounds to 19 knots, which is force 5.
					res = toBeaufortForce((int)Math.round(origWind * 1.943844));
				}
			}
			if(origUnit.equals(UNIT.TEMPER_WIND_KMH)){
				if(dstUnit.equals(UNIT.TEMPER_WIND_MPS)){
					res = Math.round(origWind*0.277778);
				}else if(dstUnit.equals(UNIT.TEMPER_WIND_KNOT) || dstUnit.equals(UNIT.TEMPER_WIND_NMH)){
					res = Math.round(origWind*0.539957);
				}else if(dstUnit.equals(UNIT.TEMPER_WIND_MPH)){
					res = Math.round(origWind * 0.621371);
				}else if(dstUnit.equals(UNIT.TEMPER_WIND_BEAUFORT)){
					res = toBeaufortForce((int)Math.round(origWind*0.539957));
				}
			}
			if(origUnit.equals(UNIT.TEMPER_WIND_KNOT) || origUnit.equals(UNIT.TEMPER_WIND_NMH)){
				if(dstUnit.equals(UNIT.TEMPER_WIND_MPS)){
					res = Math.round(origWind * 0.514444);
				}else if(dstUnit.equals(UNIT.TEMPER_WIND_KNOT) || dstUnit.equals(UNIT.TEMPER_WIND_NMH)){
					// Knot and NM/h are different strings for the same unit, so this identity
					// branch is needed.
					res = origWind;
				}else if(dstUnit.equals(UNIT.TEMPER_WIND_MPH)){
					res = Math.round(origWind * 1.150779);
				}else if(dstUnit.equals(UNIT.TEMPER_WIND_BEAUFORT)){
					res = toBeaufortForce(origWind);
				}
			}
			if(origUnit.equals(UNIT.TEMPER_WIND_MPH)){
				if(dstUnit.equals(UNIT.TEMPER_WIND_KMH)){
					res = Math.round(origWind * 1.609344);
				}else if(dstUnit.equals(UNIT.TEMPER_WIND_KNOT) || dstUnit.equals(UNIT.TEMPER_WIND_NMH)){
					res = Math.round(origWind*0.868976D);
				}else if(dstUnit.equals(UNIT.TEMPER_WIND_MPS)){
					res = Math.round(origWind * 0.44704D);
				}else if(dstUnit.equals(UNIT.TEMPER_WIND_BEAUFORT)){
					res = toBeaufortForce((int)Math.round(origWind*0.868976D));
				}
			}
		}
		return res;
	}
	/*beaufort force from a wind speed in knots*/
	private static long toBeaufortForce(int speed){
		long res = 0;
		if(speed>= 1){
			if(speed>=1 && speed<=3){
				res = 1;
			}else if(speed>=4 && speed<=6){
				res = 2;
			}else if(speed>=7 && speed<=10){
				res = 3;
			}else if(speed>=11 && speed<=16){
				res = 4;
			}else if(speed>=17 && speed<=21){
				res = 5;
			}else if(speed>=22 && speed<=27){
				res = 6;
			}else if(speed>=28 && speed<=33){
				res = 7;
			}else if(speed>=34 && speed<=40){
				res = 8;
			}else if(speed>=41 && speed<=47){
				res = 9;
			}else if(speed>=48 && speed<=55){
				res = 10;
			}else if(speed>=56 && speed<=63){
				res = 11;
			}else if(speed>=64){
				res = 12;
			}
		}
		return res;
	}
	
	/*获取天气名字*/
	public static String getWeatherName(Context mcontext,int appWidgetId,String wid){
		String openUri = "content://";
		String rst = "N/A";
		if(wid == null){
			return rst;
		}
		openUri = openUri + WidgetSystem.getInstdPkgName(mcontext);
		String defLang = WidgetSystem.getDefSharedPref(mcontext, appWidgetId, "SYS_LANG_COUNTRY","en");
		openUri += "/rec_db/wea_rec/1";

		Cursor code = mcontext.getContentResolver().query(Uri.parse(openUri), null,
                "select * from weatherConditionCodes where wid="
                        + DatabaseUtils.sqlEscapeString(wid),null, null);
        if(code == null){
            Toast.makeText(mcontext, mcontext.getString(R.string.nodata), Toast.LENGTH_SHORT).show();
        }else{
        	if(code.moveToFirst()){
        		rst = code.getString(code.getColumnIndex("mean_"+defLang));
        	}
        	// The cursor is closed on every non-null path, whether or not a row was found.
        	code.close();
        }
        return rst;
	}
	/*获取风名字*/
	public static String getWindName(Context mcontext,int appWidgetId,String wid){
		String openUri = "content://";
		String rst = "N/A";
		if(wid == null){
			return rst;
		}
		openUri = openUri + WidgetSystem.getInstdPkgName(mcontext);
		String defLang = WidgetSystem.getDefSharedPref(mcontext, appWidgetId, "SYS_LANG_COUNTRY","en");
		openUri += "/rec_db/wea_rec/1";

		Cursor code = mcontext.getContentResolver().query(Uri.parse(openUri), null,
                "select * from weatherConditionCodes where wid="
                        + DatabaseUtils.sqlEscapeString(wid),null, null);
        if(code == null){
            Toast.makeText(mcontext, mcontext.getString(R.string.nodata), Toast.LENGTH_SHORT).show();
        }else{
        	if(code.moveToFirst()){
        		rst = code.getString(code.getColumnIndex("mean_"+defLang));
        	}
        	code.close();
        }
        return rst;
	}
	/*通过风速 m/s 获取 风的 code*/
	public static int getWindCode(float windSpeed){
		int rst = 0;
		if(windSpeed < 0.3f){
			rst = 951;
		}else if(windSpeed>=0.3f && windSpeed < 3.4f){
			rst = 952;
		}else if(windSpeed >= 3.4f && windSpeed <5.5f){
			rst = 953;
		}else if(windSpeed >= 5.5f && windSpeed < 8.0f){
			rst = 954;
		}else if(windSpeed >= 8.0f && windSpeed < 10.8f){
			rst = 955;
		}else if(windSpeed >= 10.8f && windSpeed < 13.9f){
			rst = 956;
		}else if(windSpeed >= 13.9f && windSpeed < 17.2f){
			rst = 957;
		}else if(windSpeed >= 17.2f && windSpeed < 20.8f){
			rst = 958;
		}else if(windSpeed >= 20.8f && windSpeed < 24.5f){
			rst = 959;
		}else if(windSpeed >= 24.5f && windSpeed < 28.5f){
			rst = 960;
		}else if(windSpeed >= 28.5f && windSpeed < 32.7f){
			rst = 961;
		}else if(windSpeed >= 32.7f){
			rst = 962;
		}
		return rst;
	}
	/**
	 * Haversine distance between two points.
	 * @return distance in km
	 */
	public static double getGeoDistance(double lat1, double lng1, double lat2, double lng2){
		int radius=6371;
		double dLat = degreesToRadians(lat2-lat1);
		double dLon = degreesToRadians(lng2-lng1);
		lat1=degreesToRadians(lat1);
		lat2=degreesToRadians(lat2);

		double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
				Math.cos(lat1) * Math.cos(lat2) *
				Math.sin(dLon/2) * Math.sin(dLon/2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
		double d = radius * c;
		return d;
	}
	
	private static double degreesToRadians(double degrees) {
	    return degrees * (Math.PI / 180);
	}
	/**
	 * @param brng  北偏东343.4545deg
	 * @param distance 单位km
	 * @return String lat,String lng
	 */
	public static String[] getNextGeo(double latitude,double longitude,double brng,int distance){
		// Computes the destination point on a sphere from a start point, a bearing in degrees
		// clockwise from north and a whole-kilometre distance. distance / radius is evaluated in
		// double because radius is a double. Results are returned as decimal-degree strings, and
		// longitude is not wrapped into ±180. For example, from (0, 0) at bearing 90 for 111 km,
		// the latitude stays 0 and the longitude is about 0.998.
		double radius=6371;//km
		brng = degreesToRadians(brng);
		latitude = degreesToRadians(latitude);
		longitude = degreesToRadians(longitude);
		double lat2 = Math.asin(Math.sin(latitude)*Math.cos(distance/radius)
                +Math.cos(latitude)*Math.sin(distance/radius)*Math.cos(brng));
        double lon2 = longitude + Math.atan2(Math.sin(brng)*Math.sin(distance/radius)*Math.cos(latitude),
		        Math.cos(distance/radius)-Math.sin(latitude)*Math.sin(lat2));
		return new String[]{Math.toDegrees(lat2)+"",Math.toDegrees(lon2)+""};
	}

	/**
	 * Initial great-circle bearing from the first point to the second, in degrees. atan2 yields
	 * -180 to 180, and adding 360 then taking % 360 maps that into [0, 360). For example, from (0,
	 * 0) to (0, -1) gives -90, which becomes 270.
	 */
	protected static double bearing(double lat1, double lon1, double lat2, double lon2) {

		lat1 = Math.toRadians(lat1);
		lat2 = Math.toRadians(lat2);
		double dLon = Math.toRadians(lon2 - lon1);

		double y = Math.sin(dLon) * Math.cos(lat2);
		double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
		double brng = Math.atan2(y, x);
		brng = Math.toDegrees(brng);

		return (brng + 360) % 360;
	}
	
	/**
	 * Subtracts 4 × the square root of the humidity from the temperature and rounds. For example,
	 * 30 degrees at 64% gives 30 - 32 = -2. A negative humidity makes sqrt return NaN, which
	 * Math.round turns into 0.
	 */
	public static int getTempApp(int tempmax,int humi){
		int tempApp = (int)(Math.round(tempmax - (4*Math.sqrt(humi))));
		return tempApp;
	}
	
	/**
	 * Estimates dew point as temperature minus (100 - humidity) / 5, using integer division, and
	 * only when humidity is above 50. Otherwise it returns "N/A". For example, 30 degrees at 72%
	 * gives 28 / 5 = 5, so the result is "25".
	 */
	public static String getTempDwp(int tempMax,int humi){
		int tempDwp = 0;
		if(humi > 50){
			tempDwp = Math.round(tempMax - ((100 - humi)/5));
			return tempDwp+"";
		}
		return "N/A";
	}
}
