/*
 * Saves the checkbox state under "enable_world_time" for OtherFragment.widgetId on every click;
 * unlike the shortcut listener, it requests no widget refresh.
 */
package com.velterex.icsomething.widget.black;

import android.view.View;
import android.widget.CheckBox;

class WorldTimeCheckListener implements View.OnClickListener {

    final OtherFragment fragment;
    private CheckBox checkBox;

    public WorldTimeCheckListener(OtherFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        // isChecked already reflects the toggle from this click.
        WidgetSystem.setDefSharedPref(fragment.context, OtherFragment.widgetId, "enable_world_time", checkBox.isChecked());
    }
}
