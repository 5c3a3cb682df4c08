/*
 * Opens a time picker seeded with the activity's reserved hour and minute in 12-hour mode (false
 * for is24HourView); OrderDetailTimeSetListener writes the result back and updates timeView.
 */
package norsaria.companyuser.mobileapp.ui;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;

class OrderDetailTimeClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;
    final TextView            timeView;

    OrderDetailTimeClickListener(OrderDetailActivity activity, TextView timeView) {
        this.activity = activity;
        this.timeView = timeView;
    }


    @Override
    public void onClick(View view) {
        new TimePickerDialog(activity, new OrderDetailTimeSetListener(this),
                activity.reservedHour, activity.reservedMinute, false).show();
    }
}
