package com.velterex.icsomething.widget.black;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

public class Widget_SQL_REC
{
	private Context context = null;
	private String pkgName = null;

	public Widget_SQL_REC(Context context)
	{
		this.context = context;
		this.pkgName = WidgetSystem.getInstdPkgName(context);
	}

	public void clean_OWM_CURRENT(String rec_id)
	{
		// clean current db
		String where = "rec_id=" + rec_id;
		// Every owm_current row with a matching rec_id is removed, and the row count returned by
		// delete is discarded.
		context.getContentResolver().delete(
				Uri.parse("content://" + pkgName + "/rec_db/owm_current"),
				where, null);

	}

	public void clean_OWM_FORECAST_DAY(String rec_id)
	{
		// clean day db
		String where = "rec_id=" + rec_id;
		context.getContentResolver().delete(
				Uri.parse("content://" + pkgName + "/rec_db/owm_day"), where,
				null);

	}

	public void clean_OWM_FORECAST_HOUR(String rec_id)
	{
		// clean hour db
		String where = "rec_id=" + rec_id;
		context.getContentResolver().delete(
				Uri.parse("content://" + pkgName + "/rec_db/owm_hour"), where,
				null);

	}

	public void clean_MET_CURRENT(String rec_id)
	{
		// clean current db
		String where = "rec_id=" + rec_id;
		context.getContentResolver().delete(
				Uri.parse("content://" + pkgName + "/rec_db/met_current"),
				where, null);

	}

	public void clean_MET_FORECAST_DAY(String rec_id)
	{
		// clean day db
		String where = "rec_id=" + rec_id;
		context.getContentResolver().delete(
				Uri.parse("content://" + pkgName + "/rec_db/met_day"), where,
				null);

	}

	public void clean_MET_FORECAST_HOUR(String rec_id)
	{
		// clean hour db
		String where = "rec_id=" + rec_id;
		context.getContentResolver().delete(
				Uri.parse("content://" + pkgName + "/rec_db/met_hour"), where,
				null);

	}

	public void clean_NWS_CURRENT(String rec_id)
	{
		// clean current db
		String where = "rec_id=" + rec_id;
		context.getContentResolver().delete(
				Uri.parse("content://" + pkgName + "/rec_db/nws_current"),
				where, null);

	}

	public void clean_NWS_FORECAST_DAY(String rec_id)
	{
		// clean day db
		String where = "rec_id=" + rec_id;
		context.getContentResolver().delete(
				Uri.parse("content://" + pkgName + "/rec_db/nws_day"), where,
				null);

	}

	public void clean_NWS_FORECAST_HOUR(String rec_id)
	{
		// clean hour db
		String where = "rec_id=" + rec_id;
		context.getContentResolver().delete(
				Uri.parse("content://" + pkgName + "/rec_db/nws_hour"), where,
				null);

	}

	/**
	 * wea_rec rows are matched on wid, not on rec_id like the other tables.
	 */
	public void clean_WEA_REC(String wid)
	{
		// clean record db
		String where = "wid=" + wid;
		context.getContentResolver().delete(
				Uri.parse("content://" + pkgName + "/rec_db/wea_rec"), where,
				null);

	}

	public void clean_WEA_CURRENT(String pkg_rec_id)
	{
		// clean current db
		String where = "rec_id=" + pkg_rec_id;
		context.getContentResolver().delete(
				Uri.parse("content://" + pkgName + "/rec_db/wea_current"), where,
				null);

	}

	public void clean_WEA_FORECAST_DAY(String rec_id)
	{
		// clean day db
		String where = "rec_id=" + rec_id;
		context.getContentResolver().delete(
				Uri.parse("content://" + pkgName + "/rec_db/wea_day"), where,
				null);

	}

	public void clean_WEA_FORECAST_HOUR(String pkg_rec_id)
	{
		// clean hour db
		String where = "rec_id=" + pkg_rec_id;
		context.getContentResolver().delete(
				Uri.parse("content://" + pkgName + "/rec_db/wea_hour"), where,
				null);

	}

	public void update_WEA_ServerTime(Context context, String wid)
	{
		// The server time comes from another app's preference worldtime_serverTime, with the
		// current local time in yyyy-MM-dd HH:mm:ss passed as the default.
		String serverTime = WidgetSystem.readOtherAppPref(context, "worldtime_serverTime", WorldTime.getCurretTime());
		
		ContentValues cv = new ContentValues();
		cv.put("serverTime", serverTime);
		// The device time at which serverTime was stored, in the same form as the userTimeInMillis
		// that WorldTime's constructor uses to measure elapsed time.
		cv.put("userTimeInMillis", System.currentTimeMillis());
		
		String whereContion = "wid=" + wid;
		// The update runs through the context argument rather than the field, and the notify=true
		// query parameter travels in the URI the provider receives.
		context.getContentResolver().update(
				Uri.parse("content://" + pkgName + "/rec_db/wea_rec?notify=true"), cv, whereContion, null);
		
	}
	

}
