/*
 * Click handler that resets one widget's settings. It removes the widget's custom shared
 * preferences, refreshes the widget, then, when a configuration fragment is current, reattaches
 * the pager adapter and writes the values read back from WidgetSystem into the seek bars and check
 * boxes of MainFragment and OtherFragment. The controls are reached through the static rootView
 * fields of those two fragments, so both fragment views must exist before a reset. The preferences
 * are removed before anything is read back, so the reads see this widget's state after the reset.
 */
package com.velterex.icsomething.widget.black;

import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

class ConfResetClickListener implements android.view.View.OnClickListener
{
	final WidgetConf_black_2_2 activity;

	ConfResetClickListener(WidgetConf_black_2_2 activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{

		// Remove shared prefs
		WidgetSystem.remCusDefSharedPref(activity.context, activity.appWidgetId);

		// Refresh widget
		activity.refreshWidget();

		// Refresh UI

		if (activity.viewPager != null || activity.pagerAdapter != null)
		{
			if (activity.current_fragment != null)
			{
				// Setting the adapter again and notifying it asks the pager to recreate its pages
				// from the reset settings.
				activity.viewPager.setAdapter(activity.pagerAdapter);
				activity.pagerAdapter.notifyDataSetChanged();

				// Each bar is found by id under MainFragment's static root view; a null root or a
				// missing id would throw on the setProgress calls below.
				SeekBar mainBar_icon = (SeekBar) MainFragment.rootView
						.findViewById(R.id.main_text_bar_icon);
				SeekBar mainBar_city = (SeekBar) MainFragment.rootView
						.findViewById(R.id.main_text_bar_city);
				SeekBar mainBar_time = (SeekBar) MainFragment.rootView
						.findViewById(R.id.main_text_bar_time);
				SeekBar mainBar_date = (SeekBar) MainFragment.rootView
						.findViewById(R.id.main_text_bar_date);
				SeekBar mainBar_temp = (SeekBar) MainFragment.rootView
						.findViewById(R.id.main_text_bar_temp);
				SeekBar mainBar_this_content = (SeekBar) MainFragment.rootView
						.findViewById(R.id.main_text_bar_this_content);

				SeekBar mainBar_week_icon = (SeekBar) MainFragment.rootView
						.findViewById(R.id.main_text_bar_week_icon);
				SeekBar mainBar_week_date = (SeekBar) MainFragment.rootView
						.findViewById(R.id.main_text_bar_week_date);
				SeekBar mainBar_week_temp = (SeekBar) MainFragment.rootView
						.findViewById(R.id.main_text_bar_week_temp);

				// Each size is read for this widget's appWidgetId after the removal above, with
				// the setting type passed as its SettType value.
				int size_icon = WidgetSystem.getSize(activity.context,
						activity.appWidgetId,
						WidgetSystem$SettType.ICON.getValue());
				int size_city = WidgetSystem.getSize(activity.context,
						activity.appWidgetId,
						WidgetSystem$SettType.CITY.getValue());
				int size_time = WidgetSystem.getSize(activity.context,
						activity.appWidgetId,
						WidgetSystem$SettType.TIME.getValue());
				int size_date = WidgetSystem.getSize(activity.context,
						activity.appWidgetId,
						WidgetSystem$SettType.DATE.getValue());
				int size_temp = WidgetSystem.getSize(activity.context,
						activity.appWidgetId,
						WidgetSystem$SettType.TEMP.getValue());
				int size_this_content = WidgetSystem.getSize(activity.context,
						activity.appWidgetId,
						WidgetSystem$SettType.CONTENT.getValue());
				int size_week_icon = WidgetSystem.getSize(activity.context,
						activity.appWidgetId,
						WidgetSystem$SettType.WEEK_ICON.getValue());
				int size_week_date = WidgetSystem.getSize(activity.context,
						activity.appWidgetId,
						WidgetSystem$SettType.WEEK_DATE.getValue());
				int size_week_temp = WidgetSystem.getSize(activity.context,
						activity.appWidgetId,
						WidgetSystem$SettType.WEEK_TEMP.getValue());

				// SeekBar clamps each progress to its own range, so a size outside the bar's 0 to
				// max range shows at the nearest end.
				mainBar_icon.setProgress(size_icon);
				mainBar_city.setProgress(size_city);
				mainBar_time.setProgress(size_time);
				mainBar_date.setProgress(size_date);
				mainBar_temp.setProgress(size_temp);
				mainBar_this_content.setProgress(size_this_content);

				mainBar_week_icon.setProgress(size_week_icon);
				mainBar_week_date.setProgress(size_week_date);
				mainBar_week_temp.setProgress(size_week_temp);

				// The remaining controls come from OtherFragment's static root view, which must
				// likewise be created.
				SeekBar daysWeek = (SeekBar) OtherFragment.rootView
						.findViewById(R.id.etn_days_week);
				CheckBox enableWorldTime = (CheckBox) OtherFragment.rootView
						.findViewById(R.id.enable_world_time);
				CheckBox enableShortcut = (CheckBox) OtherFragment.rootView
						.findViewById(R.id.enable_shortcut);

				// days_week is read with the DAYS_WEEK default and cast to int; both check-box
				// settings are read with true as their default.
				int def_days_week = (int) WidgetSystem.getDefSharedPref(
						activity.context, activity.appWidgetId, "days_week",
						WidgetSystem$DefUI.DAYS_WEEK.getValue());
				boolean def_enable_world_time = WidgetSystem
						.getDefSharedPref(activity.context,
								activity.appWidgetId, "enable_world_time",
								true);
				boolean def_enable_shortcut = WidgetSystem.getDefSharedPref(
						activity.context, activity.appWidgetId,
						"enable_shortcut", true);

				daysWeek.setProgress(def_days_week);
				enableWorldTime.setChecked(def_enable_world_time);
				enableShortcut.setChecked(def_enable_shortcut);

			}

		}

	}
}
