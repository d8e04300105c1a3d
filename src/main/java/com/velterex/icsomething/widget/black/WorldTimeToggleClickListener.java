/*
 * Inverts the enable_world_time checkbox in OtherFragment.rootView, ignoring which view was
 * clicked, and saves the result for OtherFragment.widgetId.
 */
package com.velterex.icsomething.widget.black;

import android.view.View;
import android.widget.CheckBox;

class WorldTimeToggleClickListener implements View.OnClickListener {

    final OtherFragment fragment;

    WorldTimeToggleClickListener(OtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox) OtherFragment.rootView.findViewById(R.id.enable_world_time);
        // setChecked fires no click listener, so the state is stored explicitly below.
        if (checkBox.isChecked()) checkBox.setChecked(false);
        else checkBox.setChecked(true);
        WidgetSystem.setDefSharedPref(fragment.context, OtherFragment.widgetId, "enable_world_time", checkBox.isChecked());
    }
}
