/*
 * Builds the second settings page for one widget id. It has forecast days, world time and shortcut
 * switches, and four tap targets, each stored under a pref key. One OnItemClickListener serves two
 * lists: tapping a target row records which target is being picked and opens a dialog of
 * launchable apps. Tapping an app there saves its package under that target's key and rebuilds the
 * target rows.
 */
package com.velterex.icsomething.widget.black;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Second settings page: forecast days, world time, the shortcut bar, and the apps that taps on
 * city, time, date and temperature open.
 */
public class OtherFragment extends Fragment implements AdapterView.OnItemClickListener {
	private static final String ARG_PAGE_CODE = "page_code";
	private static final String ARG_WIDGET_ID = "widget_id";
	/** Tap targets and the pref key of each; the titles are the rows' labels. */
	private static final String[] CUS_KEYS = { "cus_city", "cus_time", "cus_date", "cus_temp" };
	/**
	 * The titles line up by index with CUS_KEYS; they label the rows and the title of the app
	 * dialog.
	 */
	private static final String[] CUS_TITLES = { "City", "Time", "Date", "Temperature" };

	/**
	 * These fields are static, so each onCreateView replaces them and all instances share the last
	 * values.
	 */
	public static View rootView;
	public static int widgetId;
	Context context;
	private ArrayList<Map<String, Object>> targets = new ArrayList<Map<String, Object>>();
	/**
	 * Holds the rows of the app dialog; showAppList rebuilds it each time the dialog opens.
	 */
	private ArrayList<Map<String, Object>> apps = new ArrayList<Map<String, Object>>();
	private ListView targetList;
	private AlertDialog appDialog;
	/**
	 * Holds the index into CUS_KEYS of the target whose app is being chosen, and it must be set
	 * before the dialog opens.
	 */
	private int pickingTarget;

	public static OtherFragment newInstance(WidgetConf_black_2_2$FragmentPageCode pageCode, int appWidgetId) {
		OtherFragment fragment = new OtherFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE_CODE, pageCode.getValue());
		args.putInt(ARG_WIDGET_ID, appWidgetId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The context is set on attach, and every pref read in onCreateView depends on it.
		context = activity;
		((WidgetConf_black_2_2) activity).onSectionAttached(WidgetConf_black_2_2$FragmentPageCode.OtherFragment, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		widgetId = getArguments().getInt(ARG_WIDGET_ID);
		rootView = inflater.inflate(R.layout.fragment_widget_conf_other, container, false);

		SeekBar daysWeek = (SeekBar) rootView.findViewById(R.id.etn_days_week);
		TextView daysWeekShow = (TextView) rootView.findViewById(R.id.etn_days_week_show);
		// The bar runs from 0 to forecastDay (7), so the label reads, for example, "3/7".
		daysWeek.setMax(MyFunc.forecastDay);
		daysWeek.setProgress((int) WidgetSystem.getDefSharedPref(context, widgetId, "days_week", WidgetSystem$DefUI.DAYS_WEEK.getValue()));
		daysWeekShow.setText(daysWeek.getProgress() + "/" + daysWeek.getMax());
		daysWeek.setOnSeekBarChangeListener(new DaysWeekSeekBarListener(this, daysWeek, daysWeekShow));

		CheckBox worldTime = (CheckBox) rootView.findViewById(R.id.enable_world_time);
		worldTime.setChecked(WidgetSystem.getDefSharedPref(context, widgetId, "enable_world_time", true));
		worldTime.setOnClickListener(new WorldTimeCheckListener(this, worldTime));
		rootView.findViewById(R.id.default_set_enable_world_time).setOnClickListener(new WorldTimeToggleClickListener(this));

		CheckBox shortcut = (CheckBox) rootView.findViewById(R.id.enable_shortcut);
		shortcut.setChecked(WidgetSystem.getDefSharedPref(context, widgetId, "enable_shortcut", true));
		shortcut.setOnClickListener(new ShortcutCheckListener(this, shortcut));
		rootView.findViewById(R.id.default_set_shortcut).setOnClickListener(new ShortcutToggleClickListener(this));

		targetList = (ListView) rootView.findViewById(R.id.cus_app_list);
		// targetList must be assigned before this call, because loadTargets sets its adapter.
		loadTargets();
		targetList.setOnItemClickListener(this);
		return rootView;
	}

	/** A row a tap target: its name over the package that it opens. */
	private void loadTargets() {
		targets.clear();
		for (int i = 0; i < CUS_KEYS.length; i++) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("title", CUS_TITLES[i]);
			row.put("subtitle", WidgetSystem.getDefSharedPref(context, widgetId, CUS_KEYS[i], ""));
			targets.add(row);
		}
		// A new adapter is built each time, so the rows show the package that was just saved.
		targetList.setAdapter(newListAdapter(targets));
	}

	private WidgetCus_ListAdapter newListAdapter(ArrayList<Map<String, Object>> items) {
		return new WidgetCus_ListAdapter(context, items, R.layout.cusx_app_black_gadget_item_row,
				new String[] { "title", "subtitle" }, new int[] { R.id.cusx_app_title, R.id.cusx_app_subtitle });
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The parent tells the two lists apart: the target list opens the picker, and any other
		// list is the app dialog.
		if (parent == targetList) {
			pickingTarget = position;
			showAppList();
		} else {
			// The app's package, held in "subtitle", is saved under the key of the target chosen
			// earlier, and the rows are then reloaded.
			WidgetSystem.setDefSharedPref(context, widgetId, CUS_KEYS[pickingTarget], (String) apps.get(position).get("subtitle"));
			appDialog.dismiss();
			loadTargets();
		}
	}

	/** Lists the launchable apps: label over package. */
	private void showAppList() {
		apps.clear();
		PackageManager pm = context.getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// There is one row for each launcher activity, so an app with two launcher entries appears
		// twice with the same package.
		for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("title", info.loadLabel(pm).toString());
			row.put("subtitle", info.activityInfo.packageName);
			apps.add(row);
		}
		ListView appList = new ListView(context);
		appList.setAdapter(newListAdapter(apps));
		appList.setOnItemClickListener(this);
		// The dialog is titled with the target being chosen and is kept so that a tap can dismiss
		// it.
		appDialog = new AlertDialog.Builder(context).setTitle(CUS_TITLES[pickingTarget]).setView(appList).show();
	}
}
