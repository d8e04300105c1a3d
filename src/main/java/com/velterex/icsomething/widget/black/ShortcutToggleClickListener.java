/*
 * Flips the checkbox with id enable_shortcut in the shared OtherFragment.rootView, whatever view
 * was clicked, then saves its new state and refreshes the widget.
 */
package com.velterex.icsomething.widget.black;

import android.view.View;
import android.widget.CheckBox;

class ShortcutToggleClickListener implements View.OnClickListener {

    final OtherFragment fragment;

    ShortcutToggleClickListener(OtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox) OtherFragment.rootView.findViewById(R.id.enable_shortcut);
        // setChecked does not run the checkbox's own click listener, so the state has to be saved
        // below.
        if (checkBox.isChecked()) checkBox.setChecked(false);
        else checkBox.setChecked(true);
        WidgetSystem.setDefSharedPref(fragment.context, OtherFragment.widgetId, "enable_shortcut", checkBox.isChecked());
        ((WidgetConf_black_2_2) fragment.context).refreshWidget();
    }
}
