/*
 * Page-change listener for the configuration activity's ViewPager; on each selected page it sets
 * the pager's current item to that position with smooth scrolling turned off.
 */
package com.velterex.icsomething.widget.black;

import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;

class ConfPageChangeListener extends SimpleOnPageChangeListener
{
	final WidgetConf_black_2_2 activity;

	ConfPageChangeListener(WidgetConf_black_2_2 activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position)
	{
		activity.viewPager.setCurrentItem(position, false);
	}
}
