/*
 * Supplies the activity's ViewPager with one fragment per FragmentPageCode, matching each page
 * position to the code that has that value.
 */
package com.velterex.icsomething.widget.black;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Locale;

/**
 * Pager adapter returning the configuration fragments.
 */
public class WidgetConf_black_2_2$SectionsPagerAdapter extends FragmentPagerAdapter {
	final WidgetConf_black_2_2 activity;

	public WidgetConf_black_2_2$SectionsPagerAdapter(WidgetConf_black_2_2 activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	/**
	 * Finds the code whose value equals position and records it in the activity's current_pageCode
	 * as a side effect. It then builds that page's fragment with the code and the widget id; a
	 * position with no matching code gives null.
	 */
	@Override
	public Fragment getItem(int position) {
		// Return a fragment
		Fragment Fragment = null;

		for (WidgetConf_black_2_2$FragmentPageCode code : WidgetConf_black_2_2$FragmentPageCode.values()) {
			if (code.getValue() == position) {
				switch (code) {
				case MainFragment:
					activity.current_pageCode = WidgetConf_black_2_2$FragmentPageCode.MainFragment;
					Fragment = MainFragment.newInstance(activity.current_pageCode, activity.appWidgetId);
					return Fragment;

				case OtherFragment:
					activity.current_pageCode = WidgetConf_black_2_2$FragmentPageCode.OtherFragment;
					Fragment = OtherFragment.newInstance(activity.current_pageCode, activity.appWidgetId);
					return Fragment;
				}
			}
		}
		return null;
	}

	/**
	 * The page count equals the number of FragmentPageCode constants.
	 */
	@Override
	public int getCount() {
		return WidgetConf_black_2_2$FragmentPageCode.values().length;
	}

	/**
	 * Positions 0 to 2 all return the conf_main_title string, upper-cased in the default locale;
	 * any other position returns null.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		Locale l = Locale.getDefault();
		switch (position) {
		case 0:
			return activity.getString(R.string.conf_main_title).toUpperCase(l);
		case 1:
			return activity.getString(R.string.conf_main_title).toUpperCase(l);
		case 2:
			return activity.getString(R.string.conf_main_title).toUpperCase(l);
		}
		return null;
	}
}
