/*
 * Builds the first settings page for one widget id. It lists the companion's weather records from
 * its content provider, and a tap stores the chosen record for the widget. Nine size bars and
 * eight colour buttons are each tied to a sett type value by view id. Each change is saved through
 * WidgetSystem and followed by activity.refreshWidget().
 */
package com.velterex.icsomething.widget.black;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * First settings page: the city the widget shows, the text and icon sizes, and the colours.
 */
public class MainFragment extends Fragment implements AdapterView.OnItemClickListener,
		SeekBar.OnSeekBarChangeListener, View.OnClickListener, ColorPickerDialog.OnColorChangedListener {
	private static final String ARG_PAGE_CODE = "page_code";
	private static final String ARG_WIDGET_ID = "widget_id";

	/**
	 * Each pair holds a seek bar's view id and the sett type value under which its size is read
	 * and saved.
	 */
	private static final int[][] SIZE_BARS = {
			{ R.id.main_text_bar_icon, WidgetSystem$SettType.ICON.getValue() },
			{ R.id.main_text_bar_city, WidgetSystem$SettType.CITY.getValue() },
			{ R.id.main_text_bar_time, WidgetSystem$SettType.TIME.getValue() },
			{ R.id.main_text_bar_date, WidgetSystem$SettType.DATE.getValue() },
			{ R.id.main_text_bar_temp, WidgetSystem$SettType.TEMP.getValue() },
			{ R.id.main_text_bar_this_content, WidgetSystem$SettType.CONTENT.getValue() },
			{ R.id.main_text_bar_week_icon, WidgetSystem$SettType.WEEK_ICON.getValue() },
			{ R.id.main_text_bar_week_date, WidgetSystem$SettType.WEEK_DATE.getValue() },
			{ R.id.main_text_bar_week_temp, WidgetSystem$SettType.WEEK_TEMP.getValue() } };
	/**
	 * Each pair holds a button's view id and the sett type value that becomes the colour key of
	 * the dialog it opens.
	 */
	private static final int[][] COLOR_BUTTONS = {
			{ R.id.main_color_city, WidgetSystem$SettType.CITY.getValue() },
			{ R.id.main_color_time, WidgetSystem$SettType.TIME.getValue() },
			{ R.id.main_color_date, WidgetSystem$SettType.DATE.getValue() },
			{ R.id.main_color_temp, WidgetSystem$SettType.TEMP.getValue() },
			{ R.id.main_color_content, WidgetSystem$SettType.CONTENT.getValue() },
			{ R.id.main_color_week_date, WidgetSystem$SettType.WEEK_DATE.getValue() },
			{ R.id.main_color_week_temp, WidgetSystem$SettType.WEEK_TEMP.getValue() },
			{ R.id.main_color_bg, WidgetSystem$SettType.BG.getValue() } };

	/**
	 * The field is static, so each onCreateView replaces it and all instances share the last
	 * inflated page.
	 */
	public static View rootView;
	private int appWidgetId;
	private WidgetConf_black_2_2 activity;
	private ArrayList<Map<String, Object>> cities = new ArrayList<Map<String, Object>>();

	public static MainFragment newInstance(WidgetConf_black_2_2$FragmentPageCode pageCode, int appWidgetId) {
		MainFragment fragment = new MainFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE_CODE, pageCode.getValue());
		args.putInt(ARG_WIDGET_ID, appWidgetId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (WidgetConf_black_2_2) activity;
		// The fragment registers itself with the activity on attach, so the activity field is set
		// before onCreateView uses it.
		this.activity.onSectionAttached(WidgetConf_black_2_2$FragmentPageCode.MainFragment, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		appWidgetId = getArguments().getInt(ARG_WIDGET_ID);
		rootView = inflater.inflate(R.layout.fragment_widget_conf_main, container, false);

		// Fills the same list object that the adapter below receives, so loading must happen
		// before the adapter is set.
		loadCities();
		ListView cityList = (ListView) rootView.findViewById(R.id.main_city_list);
		cityList.setAdapter(new WidgetConf_ListAdapter(activity, cities, R.layout.uisetting_item_row,
				new String[] { "title", "wea_src", "subtitle", "value" },
				new int[] { R.id.uisetting_item_title, R.id.uisetting_item_icon, R.id.uisetting_item_subtitle, R.id.uisetting_item_value }));
		cityList.setOnItemClickListener(this);

		for (int[] bar : SIZE_BARS) {
			SeekBar seekBar = (SeekBar) rootView.findViewById(bar[0]);
			// The saved size is restored before the listener is attached.
			seekBar.setProgress(WidgetSystem.getSize(activity, appWidgetId, bar[1]));
			seekBar.setOnSeekBarChangeListener(this);
		}
		for (int[] button : COLOR_BUTTONS) {
			rootView.findViewById(button[0]).setOnClickListener(this);
		}
		return rootView;
	}

	/** The companion's records, in the order that the widget cycles them. */
	private void loadCities() {
		cities.clear();
		// The language code picks the localised columns, for example "en" reads city_en and
		// country_en.
		String lang = WidgetSystem.getDefSharedPref(activity, appWidgetId, "SYS_LANG_CITY", "en");
		// This is the companion's temperature unit, with °C as the default.
		String unit = WidgetSystem.readOtherAppPref(activity, "pref_temp_unit", "\u00B0C");
		// Rows come ordered by contiCode, then by wid, and the adapter shows them in that order.
		String sqlstmt = "select * from wea_rec as a inner join wea_current as b on a.wid=b.rec_id order by contiCode,a.wid ASC";
		Cursor cursor = activity.getContentResolver().query(
				Uri.parse("content://" + WidgetSystem.getInstdPkgName(activity) + "/rec_db/wea_rec/1"), null, sqlstmt, null, null);
		// A null cursor leaves the list empty, because it was cleared above.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			String city = cursor.getString(cursor.getColumnIndex("custom_cityName"));
			// An empty custom name falls back to the localised city column.
			if (city.equals("")) {
				city = cursor.getString(cursor.getColumnIndex("city_" + lang));
			}
			String temp = cursor.getString(cursor.getColumnIndex("temp"));
			// Only a numeric temperature is converted from °C to the unit and given a degree sign;
			// any other text is shown unchanged.
			if (MyFunc.isNumeric(temp)) {
				temp = WeatherCalcSystem.converTemp("\u00B0C", unit, Integer.parseInt(temp)) + "\u00B0";
			}
			Map<String, Object> row = new HashMap<String, Object>();
			// The wid is kept as text and is what onItemClick saves as gridIdx.
			row.put("wid", cursor.getString(cursor.getColumnIndex("wid")));
			row.put("title", city);
			row.put("wea_src", cursor.getString(cursor.getColumnIndex("wea_src")));
			row.put("subtitle", cursor.getString(cursor.getColumnIndex("country_" + lang)));
			row.put("value", temp);
			cities.add(row);
		}
		cursor.close();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes cities directly, because the adapter shows that list in the same
		// order.
		Map<String, Object> row = cities.get(position);
		WidgetSystem.setDefSharedPref(activity, appWidgetId, "gridIdx", (String) row.get("wid"));
		WidgetSystem.setDefSharedPref(activity, appWidgetId, "gridCity", (String) row.get("title"));
		activity.refreshWidget();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/** Saves the size when the drag ends, as the days bar does. */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The seek bar's view id is matched to its sett type. The widget is refreshed even when no
		// entry matches.
		for (int[] bar : SIZE_BARS) {
			if (bar[0] == seekBar.getId()) {
				WidgetSystem.setSize(activity, appWidgetId, seekBar.getProgress(), bar[1]);
			}
		}
		activity.refreshWidget();
	}

	@Override
	public void onClick(View v) {
		for (int[] button : COLOR_BUTTONS) {
			if (button[0] == v.getId()) {
				// The dialog gets the button's sett type as its colour key, and it reports back
				// through colorConfirmed.
				new ColorPickerDialog(activity, this, appWidgetId, button[1]).show();
			}
		}
	}

	@Override
	public void colorConfirmed(int key, int alphaKey, int newColor) {
		// newColor carries the alpha from the sliders. The colour is saved first, then its alpha
		// is saved separately under alphaKey.
		WidgetSystem.setColor(activity, key, newColor, alphaKey);
		WidgetSystem.setAlpha(activity, key, Color.alpha(newColor), alphaKey);
		activity.refreshWidget();
	}
}
