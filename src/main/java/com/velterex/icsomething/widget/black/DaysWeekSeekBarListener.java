/*
 * Saves the seek bar position under the "days_week" key for OtherFragment.widgetId when a drag
 * ends, shows it as progress over maximum, and has the hosting configuration activity refresh the
 * widget.
 */
package com.velterex.icsomething.widget.black;

import android.widget.SeekBar;
import android.widget.TextView;

class DaysWeekSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final OtherFragment fragment;
    private TextView label;

    public DaysWeekSeekBarListener(OtherFragment fragment, SeekBar seekBar, TextView label) {
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        WidgetSystem.setDefSharedPref(fragment.context, OtherFragment.widgetId, "days_week", seekBar.getProgress());
        // For progress 3 and max 7 the label reads "3/7"; it only changes when tracking stops,
        // since onProgressChanged does nothing.
        label.setText(seekBar.getProgress() + "/" + seekBar.getMax());
        ((WidgetConf_black_2_2) fragment.context).refreshWidget();
    }
}
