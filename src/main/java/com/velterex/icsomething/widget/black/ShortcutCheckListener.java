/*
 * Stores the checkbox's state under "enable_shortcut" for the configured widget on each click,
 * then asks the hosting configuration activity to refresh the widget.
 */
package com.velterex.icsomething.widget.black;

import android.view.View;
import android.widget.CheckBox;

class ShortcutCheckListener implements View.OnClickListener {

    final OtherFragment fragment;
    private CheckBox checkBox;

    public ShortcutCheckListener(OtherFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        // The checkbox has already toggled itself before this listener runs, so the new state is
        // what gets saved.
        WidgetSystem.setDefSharedPref(fragment.context, OtherFragment.widgetId, "enable_shortcut", checkBox.isChecked());
        ((WidgetConf_black_2_2) fragment.context).refreshWidget();
    }
}
